/*
 * Preallocates one empty NamedValue per score row, with the row count set by screen height.
 */
package unnamed;

public final class ScoreTable {
	public NamedValue entries[];
	public static String message = "";
	public ScoreTable(GameEngine engine) {
		// Overwrites the shared maxRows, using a different height threshold from HighScoreScreen.
		if (GameEngine.screenHeight > 290) {
			HighScoreScreen.maxRows = 10;
		} else {
			HighScoreScreen.maxRows = 5;
		}
		entries = new NamedValue[HighScoreScreen.maxRows];
		for (byte i = 0; i < HighScoreScreen.maxRows; i++) {
			entries[i] = new NamedValue();
		}
	}
}
