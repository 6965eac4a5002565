/*
 * Edits one short line of text with multi-tap key input. setText starts editing; onKey passes each
 * key to the MultiTapInput buffer and may end or resume editing; processInput, called each frame,
 * applies the buffer's current character to the text. When editing ends, committed holds the final
 * text. Keys 8 and 27 also check the text against a banned-name list that is loaded once from a
 * resource.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class TextEntry {
    private BaseCanvas canvas;
    /**
     * True from setText until editing ends; processInput does nothing while it is false.
     */
    private boolean active;
    private String editing;
    private String committed;
    private MultiTapInput textBuffer;
    /**
     * Last code returned by onKey; processInput reads it on every call until the next key arrives.
     */
    private int lastKey;
    private static final String[] caseModes = new String[]{
        "abc",
        "Abc",
        "ABC"
    };
    public boolean cursorVisible;
    public boolean hashPressed = false;
    /**
     * Creates a new text entry component.
     * @param canvas The canvas used for key input and current time.
     */
    public TextEntry(BaseCanvas canvas) {
        this.canvas = canvas;
        textBuffer = new MultiTapInput();
    }

    /** Starts editing with the given initial text. */
    public final void setText(String text) {
        active = true;
        committed = text;
        editing = text;
        textBuffer.reset(true);
    }

    /**
     * Ends editing whatever the argument: clears active, resets the buffer and shows the cursor.
     */
    private void setActive(boolean active) {
        this.active = false;
        textBuffer.reset(false);
        cursorVisible = true;
    }

    public final boolean isActive() {
        return active;
    }

    public final String getCommitted() {
        return committed;
    }

    public final String getEditing() {
        return editing;
    }

    public final int onKey(int key) {
        int keyCode;
        if (active) {
            keyCode = textBuffer.pressKey(key);
            // A full-length entry ends editing when the buffer's timeout has run out, or when its
            // keyChanged flag is set, which is cleared here.
            if (editing.length() >= HighScoreScreen.maxInputLength) { 
                if (textBuffer.timeout <= 0) {
                    setActive(false);
                } else if (textBuffer.keyChanged) {
                    textBuffer.keyChanged = false;
                    setActive(false);
                }
            }
        } else if (canvas.isKeyHeld(4) || hashPressed) {
            // While inactive, a held key 4 or a pending hash press reopens editing on the current
            // text.
            setText(editing);
            keyCode = key;
        } else {
            keyCode = key;
        }        
        lastKey = keyCode;
        // setText reactivates editing with the current text, and processInput then commits it. A
        // banned name is cleared first and state becomes 16.
        if (keyCode == 8 || keyCode == 27) {
            if (GameEngine.bannedNames == null) {
                int idx = 0;
                // The list must hold at most Config.bannedNameCount lines, and every slot is compared
                // below, so each one must be filled.
                GameEngine.bannedNames = new String[Config.bannedNameCount];

                // word list: one word per line, '~' stands for a line break, '$' ends the list
                ByteArrayInputStream stream = new ByteArrayInputStream(GraphicsUtil.loadBytes(1024));
                // read returns -1 at the end, which the cast turns into 0xFFFF. That is neither
                // '$' nor a line break, so the data must end with '$' and every line with a break,
                // or these loops never stop.
                char ch = (char) stream.read();

                while (true) {
                    if (ch != '$') {
                        GameEngine.bannedNames[idx] = "";
                        while (!(ch == '\n' || ch == '\r')) {
                            if (ch == '~') {
                                // For example, the line a~b becomes "a", a newline, then "b".
                                GameEngine.bannedNames[idx] = GameEngine.bannedNames[idx] + '\n';
                                ch = (char) stream.read();
                            } else {
                                GameEngine.bannedNames[idx] = GameEngine.bannedNames[idx] + ch;
                                ch = (char) stream.read();
                            }
                        }
                        // Steps past the line break, and past a second break character too, so CR
                        // LF counts as one line end.
                        ch = (char) stream.read();

                        if (ch == '\n'
                                || ch == '\r') {
                            ch = (char) stream.read();
                        }
                    } else {
                        break;
                    }
                    idx++;
                }
            }
            GameEngine.nameBanned = false;
            for (int i = 0; i < GameEngine.bannedNames.length; i++) {
                // Only the upper-cased list entry is compared, so a banned "abc" matches an edited
                // "ABC" but not "abc".
                if (editing.equals(GameEngine.bannedNames[i].toUpperCase())) {
                    GameEngine.nameBanned = true;
                    break;
                }
            }
            if (GameEngine.nameBanned) {
                editing = "";
                setText(editing);
                GameEngine.state = 16;
            } else {
                setText(editing);
            }
        }
        return keyCode;
    }

    /**
     * Consumes pending input.
     *
     * @return true while editing is active.
     */
    public final boolean processInput() {
        boolean acted = false;
        if (active) {
            textBuffer.tick(canvas.currentTime());
            char displayChar = textBuffer.getChar();
            // Keys 8 and 27 end editing, with the current text as committed.
            if (lastKey == 8 || lastKey == 27) {
                committed = editing;
                active = false;
                textBuffer.reset(false);
            } else if (displayChar != '\b' && displayChar != '\u007f' && lastKey != 4 && !hashPressed) {
                // Only characters above space are added. When isOutputReady is true and text
                // exists, the new character replaces the last one instead of extending the text.
                if (displayChar != ' ' && displayChar > ' ') {
                    if (textBuffer.isOutputReady() && editing.length() > 0) {
                        editing = editing.substring(0, editing.length() - 1);
                    }
                    editing = editing + displayChar;
                }
            } else {
                // Delete characters, key 4 or a hash press remove one character, and an empty text
                // ends editing with an empty commit. lastKey is not cleared here, so while it
                // stays 4 each call removes one more character.
                hashPressed = false;
                if (editing.length() > 0) {
                    editing = editing.substring(0, editing.length() - 1);
                } else {
                    committed = editing;
                    active = false;
                    textBuffer.reset(false);
                }
            }
            acted = true;
        }
        return acted;
    }
}
