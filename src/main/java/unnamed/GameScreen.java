/*
 * Runs the game's canvas in two phases. While loading, each render call advances
 * GameEngine.startupStep, builds the engine, sprites, font, button layout, sounds and scenes at
 * fixed steps, and draws a progress display. Once loaded, render hands drawing to the SceneManager
 * and pads each frame toward 80 ms. update turns pointer presses into SceneManager key presses by
 * hit-testing rectangles chosen from GameEngine.currentScene, menuState and state, and
 * handlePointer turns pointer releases into key releases. Much of the state, such as hitIndex,
 * selectedItem and pendingSelect, is public static and is set here as pointer input is matched.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.GameMIDlet;

public final class GameScreen extends BaseCanvas
{
    /**
     * Created by loadSounds at startup step 8, or on the first playSound once soundOn is set;
     * onKey and stopSound check it for null because it may not exist yet.
     */
    private SoundChannels sounds;
    public LoadingScreen titleScreen;    
    public ScrollableText scrollingText;
    /**
     * Set by the constructor to the most recently built GameScreen.
     */
    public static GameScreen instance;    
    /**
     * While true, render draws only the pause screen, and update skips button hit tests so the
     * next press simply resumes.
     */
    public static boolean paused;
    /**
     * Set when onKey receives key 1 during loading; the constructor clears it.
     */
    public static boolean exitRequested;
    /**
     * Copied into hitIndex when the first menu row is tapped.
     */
    public static byte casingState;
    public static SpriteSet[] spriteSetB;
    public static SpriteSet[] spriteSetA;
    public static SpriteSet[] spriteSetC;
    public static StringUtil texts;    
    public static TextRenderer wrapper;
    public static BitmapFont font;
    public static boolean soundOn; 
    /**
     * Created at startup step 4 and loaded at step 7.
     */
    private GameEngine gameData;
    /**
     * Set at startup step 10; until then update ignores pointer input and render never draws
     * scenes.
     */
    private boolean loaded;
    /**
     * True from construction until progress reaches 100; while true, render runs the startup steps
     * and onKey does not pause or resume the scene manager.
     */
    private boolean loading;
    /**
     * These four loading images are loaded on the first loading frame and set back to null when
     * loading finishes.
     */
    private Image bgImage;
    private Image iconImage;
    private Image barImage;
    private Image barEdgeImage;
    /**
     * Built at step 8 and handed to scene 0 at step 9.
     */
    private Options titleOptions;
    public SceneManager sceneManager;	
    private static int sleepMs = 0;
    /**
     * startupStep times 5, capped at 100.
     */
    private int progress;
    private int frameCost;
    /**
     * Moves the sliding bar image right by barOffset times progressDiv pixels.
     */
    private int barOffset;
    
    /**
     * Number of squares drawPickerBar draws this frame; cycles 0, 1, 2, 3, then back to 0.
     */
    private int barCount = 0;           
    private int barStartX;
    private long lastFrameTime = 0;
    private int barSegments = 3;
    /**
     * Size of one progress square in pixels, 4 percent of the screen width, computed on the first
     * call only.
     */
    private int barUnit;
    public static boolean pendingSelect;
    /**
     * Left x of every item row used by hitItem.
     */
    public static int scrollOffset = 0;
    /**
     * Top y of each tappable row, indexed by hitItem; update loops over its full length in state
     * 2, so it must be non-null there.
     */
    public static int[] itemY;
    /**
     * Read from GameEngine when the class loads; step 6 assigns them again once the screen size
     * and font heights are known.
     */
    public static int itemWidth = GameEngine.screenWidth;
    public static int itemHeight = GameEngine.headerHeight;
    /**
     * Index of the row whose tap last sent key 27.
     */
    public static int hitIndex;
    /**
     * Coordinates of the latest pointer event, overwritten by each press, drag or release.
     */
    private static int xTarget;
    private static int yTarget;
    /**
     * Top-left corner of each button's hit box, indexed by the BTN_ constants; slot 0, which has
     * no constant, is the left soft key.
     */
    public static int[] buttonX;
    public static int[] buttonY;
    /**
     * Gap between the right soft key box and the right screen edge.
     */
    private static int screenMargin = 50;
    
    /**
     * Gap between both soft key boxes and the bottom screen edge.
     */
    private static int buttonHitSize = 50;
    
    /**
     * One more than the highest BTN_ index (18), so every constant is a valid index into buttonX
     * and buttonY.
     */
    private static int buttonCount = 19;
    private static byte BTN_SOFT_RIGHT = 1;
    public static byte BTN_SCROLL_UP = 2;
    public static byte BTN_SCROLL_DOWN = 3;
    private static byte BTN_TABLE_LEFT = 4;
    private static byte BTN_TABLE_RIGHT = 5;
    public static byte BTN_KEY_1 = 6;
    private static byte BTN_KEY_2 = 7;
    private static byte BTN_KEY_3 = 8;
    private static byte BTN_KEY_4 = 9;
    private static byte BTN_KEY_5 = 10;
    private static byte BTN_KEY_6 = 11;
    private static byte BTN_KEY_7 = 12;
    private static byte BTN_KEY_8 = 13;
    private static byte BTN_KEY_9 = 14;
    private static byte BTN_KEY_0 = 15;
    private static byte BTN_KEY_POUND = 16;
    public static byte BTN_LEFT = 17;
    public static byte BTN_RIGHT = 18;
    /**
     * Width and height of each box tested by hitSprite; half of hitHeight gives the half-size of
     * the arrow squares.
     */
    public static int hitWidth = 50;
    public static int hitHeight = 50;
    /**
     * BTN_KEY_ index of the keypad box last tapped in state 7, with itemSelected marking it;
     * handlePointer clears itemSelected on the next release or drag.
     */
    public static byte selectedItem;
    public static boolean itemSelected;
    
    /**
     * Starts at startupStep 0, so the first render frame runs no step and only increments the
     * counter.
     */
    public GameScreen(MIDlet midlet)
    {
        super(midlet);
        instance = this;
        loading = true; 
        exitRequested = false;
        GameEngine.startupStep = 0;
    }
    
    /**
     * Key 1 stops and mutes sound, pauses the scene manager unless loading or
     * GameEngine.pauseBlocked, and during loading sets exitRequested. Key 2 clears input and
     * resumes unless paused, loading or in state 10. Key 5 re-enables sound. Every key then goes
     * to the base canvas.
     */
    public final void onKey(int key)
    {
        switch(key)
        {
        case 0:
        default:
            break;
            
        case 1:
            if(sounds != null)
            {
                sounds.stopCurrent();
                sounds.setEnabled(false);
            }
            if(!loading && !GameEngine.pauseBlocked)
			{
				sceneManager.pause();
			}
			if(loading)
			{
			    exitRequested = true;
			}
			break;
		
		case 2:
		    resetInput();
		    if (!paused)
		    {
			    if (!loading && GameEngine.state != 10)
                {
                    sceneManager.resume();
                }
		    }
		    break;
		
		case 5:
			if (sounds != null)
			{
				sounds.setEnabled(true);
			}
			break;
		}
	    super.onKey(key);
	}
	/**
	 * Consumes at most one pointer event per call. Press checks run in a fixed order and mostly
	 * return on the first match, so earlier regions win where boxes overlap.
	 */
	public final void update()
	{
		int width = getWidth();
		// Pointer input is only handled on 360 pixel wide screens
		if (!loaded || 360 != width)
		{
			return;
		}
		// In state 10, pending input is discarded instead of matched.
		if (GameEngine.state == 10)
		{
			skipInput();
			return;
		}
		
		processInput();
		if (!PointerInput.hasEvent())
		{
			return;
		}
		PointerInput.nextEvent();
		byte pointerEvent = PointerInput.getEventType();
		switch (pointerEvent)
		{
			case 1:
				xTarget = PointerInput.getX();
				yTarget = PointerInput.getY();
				if (!loading && !paused)
				{
					// On the title screen in state 3, any tap sends key 21 and moves the screen to
					// state 10.
					if (LoadingScreen.state == 3)
					{
						sceneManager.pressKey(21);
						LoadingScreen.state = 10;
						return;
					}
					
					// A 30 pixel margin grows the 50 by 50 soft key box to 110 by 110; slot 0 at
					// (0, H-50) accepts x from -30 to 80 and y from H-80 to H+30. softkeyReversed
					// swaps codes 27 and 29.
					if (GameEngine.shownLeftLabel != -1 && hitSprite(xTarget, yTarget, 0, 30))
					{
						sceneManager.pressKey(GameMIDlet.softkeyReversed ? 29 : 27);
						return;
					}
					
					if (GameEngine.shownRightLabel != -1 && hitSprite(xTarget, yTarget, BTN_SOFT_RIGHT, 30))
					{
						sceneManager.pressKey(GameMIDlet.softkeyReversed ? 27 : 29);
						return;
					}
					
					if (GameEngine.currentScene == 1 || LoadingScreen.state == 0)
					{
						if (GameEngine.menuState == 0 || GameEngine.menuState == 5 || GameEngine.menuState == 8 || LoadingScreen.state == 0)
						{
							// Only row 0 is tested here, and hitIndex takes casingState rather
							// than the row index.
							if (hitItem(xTarget, yTarget, 0))
							{
								hitIndex = casingState;
								sceneManager.pressKey(27);
								return;
							}
							
							// The arrow squares are centred on their button point; with hitHeight
							// 50 each accepts 25 pixels either side. The left arrow sends key 5
							// and the right sends key 2.
							if (!hitSpriteSquare(xTarget, yTarget, BTN_LEFT, hitHeight >> 1))
							{
								if (hitSpriteSquare(xTarget, yTarget, BTN_RIGHT, hitHeight >> 1))
								{
									sceneManager.pressKey(2);
									return;
								}
							}
							else
							{
								sceneManager.pressKey(5);
								return;
							}
						}
						
						// Scroll arrows in menu states 2 and 3 use a 20 pixel margin, giving a 90
						// by 90 box.
						if (GameEngine.menuState == 2 || GameEngine.menuState == 3)
						{
							if (hitSprite(xTarget, yTarget, BTN_SCROLL_UP, 20))
							{
								sceneManager.pressKey(1);
								return;
							}
							
							if (hitSprite(xTarget, yTarget, BTN_SCROLL_DOWN, 20))
							{
								sceneManager.pressKey(6);
								return;
							}
						}
						
						if (GameEngine.menuState == 6)
						{
							if (hitSprite(xTarget, yTarget, BTN_TABLE_LEFT, 10))
							{
								sceneManager.pressKey(2);
								return;
							}
							
							if (hitSprite(xTarget, yTarget, BTN_TABLE_RIGHT, 10))
							{
								sceneManager.pressKey(5);
								return;
							}					
						}
					}
					
					if (GameEngine.currentScene == 2)
					{				
						if(GameEngine.state == 4)
						{
							// Slots are tried in the order 5, 0, 1, 2, 3, 4. Each sends its key,
							// records the slot and sets pendingSelect.
							if (hitBall(xTarget, yTarget, 5))
							{
								sceneManager.pressKey(27);
								Platformer.setSelectedSlot(5);
								pendingSelect = true;
								return;
							}
							
							if (hitBall(xTarget, yTarget, 0))
							{
								sceneManager.pressKey(1);
								Platformer.setSelectedSlot(0);
								pendingSelect = true;
								return;
							}
							
							if (hitBall(xTarget, yTarget, 1))
							{
								sceneManager.pressKey(6);
								Platformer.setSelectedSlot(1);
								pendingSelect = true;
								return;
							}
							
							if (hitBall(xTarget, yTarget, 2))
							{
								sceneManager.pressKey(2);
								Platformer.setSelectedSlot(2);
								pendingSelect = true;
								return;
							}
							
							if (hitBall(xTarget, yTarget, 3))
							{
								sceneManager.pressKey(5);
								Platformer.setSelectedSlot(3);
								pendingSelect = true;
								return;
							}
							
							if (hitBall(xTarget, yTarget, 4))
							{							
								sceneManager.pressKey(21);
								Platformer.setSelectedSlot(4);
								pendingSelect = true;
								return;
							}
							
						}
						
						if(GameEngine.state == 2)
						{
							// Rows are skipped on pages 2 and 3, and the first matching row wins.
							for(int i = 0; i < itemY.length; i++)
							{
								if (!(Platformer.currentPage == 3 || Platformer.currentPage == 2))
								{
									if (hitItem(xTarget, yTarget, i))
									{
										hitIndex = i;
										sceneManager.pressKey(27);
										return;
									}
								}
							}
							
							if (Platformer.currentPage == 2)
							{
								if(hitSprite(xTarget, yTarget, BTN_SCROLL_UP, 0))
								{
									sceneManager.pressKey(1);
									return;
								}
								
								if(hitSprite(xTarget, yTarget, BTN_SCROLL_DOWN, 0))
								{
									sceneManager.pressKey(6);
									return;
								}
							}
						}
					}
										
					// In state 3 the scroll arrows are checked in any scene, with no margin.
					if(GameEngine.state == 3)
					{
						if(hitSprite(xTarget, yTarget, BTN_SCROLL_UP, 0))
						{
							sceneManager.pressKey(1);
							return;
						}
						
						if(hitSprite(xTarget, yTarget, BTN_SCROLL_DOWN, 0))
						{
							sceneManager.pressKey(6);
							return;
						}
					}
						
					// These checks do not return, so every matching box sends its key; BTN_KEY_0
					// to BTN_KEY_9 send 16 to 25 and pound sends 3, and the last match sets
					// selectedItem.
					if(GameEngine.state == 7)
					{					
						if (hitSprite(xTarget, yTarget, BTN_KEY_0, 0))
						{
							sceneManager.pressKey(16);
							selectedItem = BTN_KEY_0;
							itemSelected = true;					
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_1, 0))
						{
							sceneManager.pressKey(17);
							selectedItem = BTN_KEY_1;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_2, 0))
						{
							sceneManager.pressKey(18);
							selectedItem = BTN_KEY_2;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_3, 0))
						{
							sceneManager.pressKey(19);
							selectedItem = BTN_KEY_3;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_4, 0))
						{
							sceneManager.pressKey(20);
							selectedItem = BTN_KEY_4;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_5, 0))
						{
							sceneManager.pressKey(21);
							selectedItem = BTN_KEY_5;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_6, 0))
						{
							sceneManager.pressKey(22);
							selectedItem = BTN_KEY_6;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_7, 0))
						{
							sceneManager.pressKey(23);
							selectedItem = BTN_KEY_7;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_8, 0))
						{
							sceneManager.pressKey(24);
							selectedItem = BTN_KEY_8;
							itemSelected = true;
						}
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_9, 0))
						{
							sceneManager.pressKey(25);
							selectedItem = BTN_KEY_9;
							itemSelected = true;
						}					
						
						if (hitSprite(xTarget, yTarget, BTN_KEY_POUND, 0))
						{
							sceneManager.pressKey(3);
							selectedItem = BTN_KEY_POUND;
							itemSelected = true;
						}					
					}
				}
				
				// Any press while paused resumes the scene manager, then restarts sound 0 on the
				// title screen in state 3 or on the main menu in menuState 0.
				if (paused)
				{
					paused = false;
					sceneManager.resume();
					if (soundOn && !paused)
					{
						if (sceneManager.currentScene() == 0)
						{
							if(LoadingScreen.state == 3)
							{
								playSound((byte) 0);
							}
						}
						
						if (sceneManager.currentScene() == 1)
						{
							if(GameEngine.menuState == 0)
							{
								playSound((byte) 0);
							}
						}
					}
				}
				break;
				
			// Event types 2 and 3 both take the new position and go to handlePointer.
			case 2:
				xTarget = PointerInput.getX();
				yTarget = PointerInput.getY();
				handlePointer(xTarget, yTarget);
				break;
			
			case 3:
				xTarget = PointerInput.getX();
				yTarget = PointerInput.getY();
				handlePointer(xTarget, yTarget);
				break;
		}
	}
	/**
	 * Draws one of three modes: the loading display, the pause screen, or the scenes. Exceptions
	 * are printed and swallowed, so one failed frame does not stop the loop.
	 */
	public final void render(Graphics graphics)
	{
		try
		{
			if (loading)
			{
				graphics.setColor(0);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				
				// The screen size is read again on every loading frame, before any step uses it.
				GameEngine.screenWidth = (short)getScreenWidth();
				GameEngine.screenHeight = (short)getScreenHeight();
				
				// One initialisation step runs per loading frame
				if (GameEngine.startupStep == 4)
				{
					paused = false;
					// Step 4 creates the engine and scene manager, which every later step relies
					// on.
					gameData = new GameEngine();
					sceneManager = new SceneManager();
					sceneManager.addLayer(6, gameData);
				}
				
				if (GameEngine.startupStep == 5)
				{
					// Sprites load one step before the font reads their heights.
					spriteSetB = GraphicsUtil.loadSprites(3072);
					spriteSetA = GraphicsUtil.loadSprites(2048);
					spriteSetC = GraphicsUtil.loadSprites(26624);
				}
				
				if (GameEngine.startupStep == 6)
				{
					// The font is switched to each sprite set in turn to read its line height,
					// then header height.
					font = new BitmapFont();
					font.setStyle(spriteSetB);
					GameEngine.lineHeight = (byte)font.getHeight();
					font.setStyle(spriteSetA);
					GameEngine.headerHeight = (byte)font.getHeight();
					PointerInput.setEnabled(true);
					PointerInput.setDragEnabled(false);
					
					// Button positions use the screen size read at the top of each loading frame.
					// Slot 0 sits at the bottom left and BTN_SOFT_RIGHT at the bottom right, both 50
					// pixels up.
					buttonX = new int[buttonCount];
					buttonY = new int[buttonCount];
					buttonX[BTN_SCROLL_UP] = 0;
					buttonY[BTN_SCROLL_UP] = 0;
					buttonX[BTN_SCROLL_DOWN] = 0;
					buttonY[BTN_SCROLL_DOWN] = 0;
					buttonX[0] = 0;
					// With a 360 by 640 screen, slot 0 sits at (0, 590) and the right soft key at
					// (310, 590).
					buttonY[0] = GameEngine.screenHeight - buttonHitSize;
					buttonX[BTN_SOFT_RIGHT] = GameEngine.screenWidth - screenMargin;
					buttonY[BTN_SOFT_RIGHT] = GameEngine.screenHeight - buttonHitSize;
					buttonX[BTN_TABLE_LEFT] = 0;
					buttonY[BTN_TABLE_LEFT] = 0;
					buttonX[BTN_TABLE_RIGHT] = 0;
					buttonY[BTN_TABLE_RIGHT] = 0;
					itemWidth = GameEngine.screenWidth;
					// itemHeight depends on headerHeight, which is set a few lines above.
					itemHeight = GameEngine.headerHeight;
				}
				
				if (GameEngine.startupStep == 7)
				{
					// Step 7 needs the font from step 6 and gameData from step 4.
					wrapper = new TextRenderer(this);					
					gameData.load();
					scrollingText = new ScrollableText(this);
				}
				
				if (GameEngine.startupStep == 8)
				{
					loadSounds();
					// titleOptions must exist before step 9 passes it to scene 0.
					titleOptions = new Options();
					titleOptions.paused = true;
					titleOptions.cheats = true;
					titleOptions.timeout = 70;
				}
								
				if (GameEngine.startupStep == 9)
				{
					// Step 9 registers the title, main menu and platformer scenes under ids 0, 1
					// and 2.
					titleScreen = new LoadingScreen();
					sceneManager.addScene(0, titleScreen, titleOptions);
					sceneManager.addScene(1, new MainMenu(), null);
					sceneManager.addScene(2, new Platformer(), null);
				}
				
				if (GameEngine.startupStep == 10)
				{
					// Step 10 shows the title scene and sets loaded, so update starts taking
					// pointer input from this frame on.
					sceneManager.showScene(0, true);
					GameEngine.currentScene = 0;
					loaded = true;
				}
				
				if (bgImage == null)
				{
					bgImage = GraphicsUtil.loadImage(19456);
				}
				
				if (iconImage == null)
				{
					iconImage = GraphicsUtil.loadImage(19459);
				}
				
				if (barImage == null)
				{
					barImage = GraphicsUtil.loadImage(19457);
				}
				
				if (barEdgeImage == null)
				{
					barEdgeImage = GraphicsUtil.loadImage(19458);
				}
				
				graphics.drawImage(bgImage, 0, 0, 20);
				// The icon is centred vertically; the subtraction binds before the shift, so H 640
				// and icon height 100 give y 270.
				graphics.drawImage(iconImage, 10, GameEngine.screenHeight - iconImage.getHeight() >> 1, 20);
				
				if (GameEngine.startupStep < 100)
				{
					GameEngine.startupStep++;
				}
				
				// startupStep counts loading frames, so progress reaches 100 after 20 frames; for
				// example startupStep 7 gives 35. The steps at 4 to 10 all run before that point.
				progress = GameEngine.startupStep * 100 / 20;
				
				// progress is a multiple of 50 only at startupStep 10 and 20, so the moving bar
				// restarts there and otherwise slides 5 units per frame.
				if (progress % 50 == 0)
				{
					barOffset = 0;
				}
				else
				{
					barOffset += 5;
				}
				
				if (progress >= 100)
				{
					progress = 100;
				}
					
				graphics.setColor(0xffffff);
				
				// The sliding bar starts just right of the icon and edge image.
				int progressBarEnd = iconImage.getWidth()+ barEdgeImage.getWidth();
				
			    // Screen width rounded down to a multiple of 100, plus 4. For width 360 this gives
			    // 304, so progressDiv is 3 and each 5 unit step of barOffset moves the bar 15
			    // pixels.
			    int totalWidth = (GameEngine.screenWidth / 100) * 100 + 4;
				
				int progressDiv = totalWidth / 100;
				int centerY = (GameEngine.screenHeight - iconImage.getHeight() >> 1) + (barImage.getHeight() >> 1);
				
				graphics.drawImage(barImage, progressBarEnd + barOffset * progressDiv, centerY, 20);
					
				// The edge image shows only while barOffset is 0 to 10, which covers the first
				// three frames after each reset.
				if (barOffset >= 0 && barOffset <= 10)
				{
					int edgeImageW = barEdgeImage.getWidth();
					centerY = (GameEngine.screenHeight - iconImage.getHeight() >> 1) - 3;
					graphics.drawImage(barEdgeImage, (edgeImageW >> 1) + iconImage.getWidth() - 2, centerY, 20);
				}
					
				drawProgressBar(graphics);
					
				// Loading ends here. startupStep is reset to 0 and the loading images are dropped so
				// they can be collected.
				if (progress >= 100)
				{
					// The next frame takes the paused or loaded branch instead.
					loading = false;
					GameEngine.startupStep = 0;
					bgImage = null;
					iconImage = null;
					barImage = null;
					barEdgeImage = null;
				}
			}
			else if (paused)
			{
				// Text 6 is centred horizontally using anchor 17, which is TOP plus HCENTER, at y
				// (H - headerHeight) / 2.
				graphics.setColor(0xff, 0xff, 0xff);
				graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
				font.setStyle(spriteSetB);
				font.drawString(graphics, texts.get(6), GameEngine.screenWidth >> 1, GameEngine.screenHeight - GameEngine.headerHeight >> 1, 17);
			}
			else if (loaded)
			{
				sceneManager.draw(graphics);
				
				// A frame that took 1 to 79 ms sleeps the rest of 80 ms; a 30 ms frame sleeps 50
				// ms. An elapsed time of 0, or of 80 or more, adds no delay.
				frameCost = GameEngine.frameTimer.getElapsed();
				if (frameCost > 0 && frameCost < 80)
				{
					sleepMs = 80 - frameCost;
					
					try
					{
						Thread.sleep(sleepMs);
					}
					catch (Exception e)
					{
					}
				}
			}
			graphics.drawString(new StringBuffer().append(GameMIDlet.upsellUrl).toString(), 0, -100, Graphics.TOP | Graphics.LEFT);
			return;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return;
	}
	
	/**
	 * Ends the application through the MIDlet's destroyApp with false.
	 */
	public static void exitApp()
	{
		GameMIDlet.getInstance().destroyApp(false);
	}
	
	/**
	 * Loads sound channels 0 to 4 from fixed resource ids, then calls GraphicsUtil.flush.
	 */
	private void loadSounds()
	{
		// Each channel loads only if it is not yet loaded, so calling this again reloads nothing
		// already present.
		if (sounds == null)
		{
			sounds = new SoundManager(this, 7);
		}
		
		if(!sounds.isLoaded(0))
		{
			sounds.load(0, 7171, 1, 1);
		}
		
		if(!sounds.isLoaded(1))
		{
			sounds.load(1, 7168, 1, 1);
		}
		
		if(!sounds.isLoaded(2))
		{
			sounds.load(2, 7169, 1, 1);
		}
		
		if(!sounds.isLoaded(3))
		{
			sounds.load(3, 7172, 1, 1);
		}
		
		if(!sounds.isLoaded(4))
		{
			sounds.load(4, 7170, 1, 1);
		}
	
		if(!sounds.isLoaded(1))
		{
			sounds.load(1, 7168, 1, 1);
		}
			
		GraphicsUtil.flush();
	}
	
	public final void playSound(byte channel)
	{
		// No sound starts before soundOn is set. The channels are loaded on first use, and a sound
		// starts only while channel 0 is not playing.
		if (!soundOn)
		{
			return;
		}
		
		if(sounds == null)
		{
			loadSounds();
		}
		if(!sounds.isPlaying(0))
		{
			// Enabling is needed because stopSound and onKey key 1 disable the sounds.
			sounds.setEnabled(true);
			sounds.queue(channel);
		}
	}
	
	/**
	 * Stops the current sound and disables output; a later playSound enables it again.
	 */
	public final void stopSound()
	{
		if(sounds != null)
		{
			sounds.stopCurrent();
			sounds.setEnabled(false);
		}
	}
	
	/**
	 * Tapping at y 110 with itemY[1] 100 and itemHeight 20 hits row 1 in scene 2, since the row
	 * spans y 100 to 120.
	 */
	private static boolean hitItem(int x, int y, int i)
	{
		// itemY must hold index i. In currentScene 2 a row spans the screen width at one item height;
		// otherwise it spans itemWidth at twice the height.
		if (GameEngine.currentScene == 2)
		{
			if (!inRect(x, y, scrollOffset, itemY[i], GameEngine.screenWidth, itemHeight))
			{
				return false;
			}
			return true;
		}
		
		if (!inRect(x, y, scrollOffset, itemY[i], itemWidth, itemHeight << 1))
		{
			return false;
		}
		return true;
	}
	/**
	 * Every edge is inclusive, so a box with x 0 and w 50 accepts px from 0 to 50, which is 51
	 * pixels.
	 */
	private static boolean inRect(int px, int py, int x, int y, int w, int h)
	{
		if (px < x)
		{
			return false;
		}
		
		if (px > x + w)
		{
			return false;
		}
		
		if (py < y)
		{
			return false;
		}
		
		if (py > y + h)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Slot 4 is sized from the player and the other slots from frame 0. Each box is padded 25
	 * pixels on every side.
	 */
	private static boolean hitBall(int px, int py, int i)
	{
		if (i == 4)
		{
			if (!inRect(px, py, Platformer.slotX[i] - 25, Platformer.slotY[i] - 25, 
			Platformer.playerW + 50, Platformer.playerH + 50))
			{
				return false;
			}
			return true;
		}
		else
		{
			if (!inRect(px, py, Platformer.slotX[i] - 25, Platformer.slotY[i] - 25, 
			Platformer.frames[0].width + 50, Platformer.frames[0].height + 50))
			{
				return false;
			}
			return true;
		}
	}
	/**
	 * Tests the hitWidth by hitHeight box at button i, grown by marg on every side.
	 */
	private static boolean hitSprite(int px, int py, int i, int marg)
	{
		if (inRect(px, py, buttonX[i] - marg, buttonY[i] - marg, 
		hitWidth + (marg << 1), hitHeight + (marg << 1)) == false)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Tests a square of side 2 times marg whose top-left is marg up and left of the button point,
	 * so it is centred there and ignores hitWidth.
	 */
	private static boolean hitSpriteSquare(int px, int py, int i, int marg)
	{
		if (inRect(px, py, buttonX[i] - marg, buttonY[i] - marg, marg 
		<< 1,marg << 1) == false)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Clears pendingSelect and itemSelected, then releases whichever soft key box contains the
	 * point.
	 */
	private void handlePointer(int x, int y)
	{    	
		int key = 0;
        
		pendingSelect = false;
		itemSelected = false;
		
		if (hitSprite(x, y, 0, 30))
		{
			key = 27;
			if (GameMIDlet.softkeyReversed)
			{
				key = 29;
			}
			sceneManager.releaseKey(key);			
		}
		
		if (hitSprite(x, y, BTN_SOFT_RIGHT, 30))
		{
			key = 29;
			if (GameMIDlet.softkeyReversed)
			{
				key = 27;
			}
			sceneManager.releaseKey(key);
		}

		// Releases the value in key, which is 0 when no soft key box matched.
		if (GameEngine.currentScene == 1 || LoadingScreen.state == 0)
		{
			sceneManager.releaseKey(key);
		}
		
		// In the platformer's state 4, slots 0 to 3 release the same keys their press sent.
		if (GameEngine.currentScene == 2 && GameEngine.state == 4)
		{
			if (hitBall(x, y, 0))
			{
				sceneManager.releaseKey(1);
				return;
			}
				
			if (hitBall(x, y, 1))
			{
				sceneManager.releaseKey(6);
				return;
			}
				
			if (hitBall(x, y, 2))
			{
				sceneManager.releaseKey(2);
				return;
			}
				
			if (hitBall(x, y, 3))
			{
				sceneManager.releaseKey(5);
				return;
			}				
		}
	}
	
	/**
	 * Draws barCount squares in a centred row. With width 360: barUnit is 14 and barStartX is (360
	 * - 84) >> 1 = 138, so squares fall at x 152, 180 and 208, with y at H - 56.
	 */
	private void drawProgressBar(Graphics aGraphics)
	{
		Graphics gfx = aGraphics;
		
		lastFrameTime = System.currentTimeMillis();
		
		if (barUnit == 0)
		{
			barUnit = GameEngine.screenWidth * 4 / 100;
		}

		barStartX = GameEngine.screenWidth - barUnit * 2 * barSegments >> 1;
		
		for (int bar = 0; bar < barCount; bar++)
		{
			gfx.setColor(0xffffff);
			gfx.fillRect(barStartX + barUnit + barUnit * 2 * bar, 
			GameEngine.screenHeight - (barUnit << 2), barUnit, barUnit);
		}
		
		
		// Busy-waits until 200 ms have passed since this call began, so the 20 loading frames take
		// at least 4 seconds.
		while (System.currentTimeMillis() - lastFrameTime < 200)
		{
			Thread.yield();
		}
		
		barCount++;
		if (barCount == barSegments + 1)
		{
			barCount = 0;
		}
	}
    
}
