/*
 * Runs one game screen: it loads images over twenty paced load steps behind a progress screen,
 * then plays levels where the player slides along the bottom while objects drop from a spawn line
 * and a recurring attack falls from above. paint is the per-frame entry. While GameEngine.loading
 * is set it only advances loading; otherwise it draws the current GameEngine.state and, in state
 * 4, moves the player and tests collisions. onKey and onKeyReleased set flags and states that the
 * next paint acts on. resetLevel must follow the load steps, because it sizes every box from the
 * loaded images.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class Platformer extends Screen {
  /**
   * Taken from GameScreen.instance in the constructor; used for sound playback and for the
   * scrolling text on menu page 2 and in state 3.
   */
  private GameScreen gameScreen;
  
  /**
   * Built by onFocus(false) and dropped by onVisibility(false); paint in state 2, showPage and the
   * state-2 keys dereference it, so it has to exist while the menu is shown.
   */
  private static Menu menu;
  
  /**
   * The shared Screen cast to GameEngine, handed to the Menu constructor.
   */
  private GameEngine engine;
  
  /**
   * Menu page on show: paint and onKey treat page 2 as scrolling text, page 3 as a wrapped text
   * box and the others as an item list.
   */
  public static int currentPage;
  
  /**
   * Copied from the current page's selected item each time paint draws the item list.
   */
  public static int selectedOption;
  
  /**
   * Serves two guards: paint sets it once load step 10 has reset the score tally, and
   * markLevelDone saves only while it is false and then sets it, so callers clear it first to
   * force a save.
   */
  private boolean initialized;
  
  private Image backdropImage;
  
  private Image sprite1Image;
  
  private Image sprite2Image;
  
  private Image sprite3Image;
  
  private Image playerImage;
  
  private Image playerAltImage;
  
  private Image gameOverImage;
  
  private Image winImage;
  
  /**
   * Player collision body; paint copies Paddle's static box into it just before each
   * checkCollisions.
   */
  private Paddle collider = new Paddle();
  
  /**
   * Falling pickup: on contact it refills lives to Config.maxLives and starts the warning effect.
   * It spawns on the third of the screen away from the player, and an x of 0 means it has not
   * spawned and is not drawn.
   */
  private Bounds sprite1 = new Bounds();
  
  /**
   * Falling pickup that restores GameConfig.sprite4Heal energy; spawns on the third away from the
   * player.
   */
  private MovableHitbox sprite4 = new MovableHitbox();
  
  /**
   * Dropped above the player's centre; contact costs GameConfig.sprite2Damage energy and 15
   * distance.
   */
  private MovableHitbox sprite2 = new MovableHitbox();
  
  /**
   * Spawns on the player's own third; contact costs GameConfig.sprite3Damage energy and 15
   * distance.
   */
  private MovableHitbox sprite3 = new MovableHitbox();
  
  /**
   * Drawn with sprite3's image, frame and speed and spawned on the player's third; its collision
   * area is set to zero size each frame, and contact costs sprite5Damage energy and 25 distance.
   */
  private Bounds sprite5 = new Bounds();
  
  /**
   * Created by onFocus(false); updateGame draws the spawn choice 0 to 4 from it.
   */
  private Random random;
  
  /**
   * Left limit for Paddle.boxx; drawPlayer and updateAndDraw clamp to minX and maxX, and
   * resetLevel sets maxX one player frame plus 10 px inside the right edge.
   */
  private short minX;
  
  private short maxX;
  
  /**
   * Counts 1 up to frameMax in updateGame while energy lasts, then restarts at 1.
   */
  private short frame = 1;
  
  /**
   * Set by key 21 in state 4; updateGame clears it once jumpTimer passes 5, and while it is set
   * the hit timer is paused.
   */
  private boolean jumpPressed;
  
  /**
   * The distance travelled, grown by scrollSpeed each update. The level goal is
   * (level + 1) * levelDistance.
   */
  private int distance = 1;
  
  /**
   * Player energy, kept between 0 and GameConfig.maxEnergy: damage floors it at 0, heals and the
   * state-4 update clamp it at the maximum, and reaching 0 starts the dying sequence.
   */
  private short energy = 1000;
  
  /**
   * Counts spawn events; on levels 0 to 2 its parity turns choices 2 and 3 into 0 or 1.
   */
  private short spawnCounter;
  
  /**
   * Upper bound for frame; resetLevel sets it back to 8.
   */
  private short frameMax = 8;
  
  private boolean upHeld;
  
  private boolean downHeld;
  
  /**
   * Direction flags set by keys 5/22 and 2/20 while energy lasts; any key release clears both, and
   * paint moves the player while one is set.
   */
  private boolean scrollRight;
  
  private boolean scrollLeft;
  
  /**
   * Counts updateGame calls while jumpPressed is set; the sixth call ends the jump.
   */
  private short jumpTimer = 0;
  
  /**
   * Set by resetLevel and cleared by updateAndDraw, which skips its game step on the frame it
   * finds it set.
   */
  private boolean resetPending = false;
  
  /**
   * Set when the player dies or wins; while set updateAndDraw stops drawing the play scene, paint
   * stops movement, and keys 1 and 6 are ignored.
   */
  private boolean finished = false;
  
  /**
   * Set by any overlap in checkCollisions, armed or not; updateGame clears it after seven calls,
   * counting only while no jump is running.
   */
  private boolean hitFlag;
  
  private short hitTimer;
  
  /**
   * Armed flags: an object's collision effect applies once per spawn even though the overlap can
   * last several frames; spawning re-arms it.
   */
  private boolean sprite3Armed;
  
  private boolean sprite2Armed;
  
  private boolean sprite1Armed;
  
  private boolean sprite4Armed;
  
  private boolean sprite5Armed;
  
  /**
   * Active flags: the object is falling. They are cleared when it reaches the bottom, is touched,
   * or the level ends, and a cleared object is parked back above groundLine.
   */
  private boolean sprite2Active;
  
  private boolean sprite1Active;
  
  private boolean sprite3Active;
  
  private boolean sprite4Active;
  
  private boolean sprite5Active;
  
  /**
   * Set when a level is passed; stops updateGame and scoring until resetLevel clears it.
   */
  private boolean levelComplete;
  
  /**
   * Set by updateGame once energy is 0; with finished and outOfHealth it makes updateAndDraw play
   * the laser and then the game-over switch.
   */
  private boolean dying;
  
  /**
   * Current level counted from 0; chooses the attack set, fall speeds, spawn limits and the
   * distance goal (level + 1) * levelDistance.
   */
  private short level;
  
  /**
   * Sums each level's bonus as it is added to GameEngine.score.
   */
  private int totalScore;
  
  private boolean gameWon;
  
  private boolean firstFrame = false;
  
  /**
   * updateAndDraw runs its game step only while this is true; resetLevel and releasing keys 6, 8
   * or 21 set it.
   */
  private boolean running = true;
  
  /**
   * Distance gained per updateGame call; it also steps animTimer and sizes the window of the spawn
   * test.
   */
  private short scrollSpeed;
  
  /**
   * Resting y for the player's top edge, the screen height minus the player image height;
   * Paddle.boxy eases toward it one pixel per update.
   */
  private int groundY;
  
  /**
   * Centred x of one player frame: the start position, and the pivot at which holding a direction
   * turns runFrame up or down.
   */
  private int scrollThresholdX;
  
  private boolean landing;
  
  /**
   * Points from shooting attacks plus the end-of-level or death bonus; it is added to
   * GameEngine.score when a level is passed or a score is saved.
   */
  private int bonusScore;
  
  /**
   * Grows by scrollSpeed each state-4 frame and wraps to 0 once it reaches 10000.
   */
  private short animTimer;
  
  /**
   * Distance between spawns; resetLevel sets 37.
   */
  private short spawnPeriod = 50;
  
  /**
   * Lets the death branch of updateGame clamp bonusScore only once per life.
   */
  private boolean deathDone;
  
  /**
   * Latch allowing one spawn per spawnPeriod crossing.
   */
  private boolean spawnedThisCycle;
  
  /**
   * 0 to 4 pick sprite2, sprite1, sprite3, sprite5 and sprite4 in that order; 5 spawns nothing.
   */
  private int spawnChoice;
  
  /**
   * updateGame runs only while this is true; resetLevel sets it.
   */
  private boolean active = true;
  
  private int scoreTicker = 0;
  
  /**
   * Drawn centred behind the play scene, the menu and the between-level message.
   */
  private Image centerImage;
  
  /**
   * One charge image per stance, drawn centred under the HUD bar by drawPlayer.
   */
  private Image chargeImage0;
  
  private Image chargeImage1;
  
  private Image chargeImage2;
  
  /**
   * Horizontal strip of GameConfig.hudFrames frames, drawn centred at Config.hudBarY and stepped
   * every second frame.
   */
  private Image hudBarImage;
  
  private int hudFrame = 0;
  
  private int hudTick = 0;
  
  /**
   * Player frame column and movement momentum: drawWalk toggles it between 0 and 1 every three
   * frames, holding a direction walks it up to playerFrames - 1 or back down, and the player only
   * moves while it is above 0.
   */
  private int runFrame = 0;
  
  /**
   * Either 0 or 2; passed as the transform to renderer.drawRegion for the player and picks the
   * side of the attack image and the line drawn to the player.
   */
  private int facing;
  
  /**
   * Cycles 0, 1, 2 every two updates; chooses the charge image and the walk or attack frame
   * column.
   */
  private int stance = 0;
  
  private Image walkImage;
  
  private Image meterImage;
  
  private Image sprite4Image;
  
  private Image heartImage;
  
  private Image shotImage;
  
  private Image bounceImage;
  
  private Image attackImage;
  
  private Image bombImage;
  
  private Image bombFlashImage;
  
  private Image explosionImage;
  
  private Image explosionImage2;
  
  /**
   * Number of levels, set to 8 by onFocus; passing level levelCount - 1 wins the game.
   */
  private int levelCount;
  
  /**
   * Spawns of each choice this level, counted against a per-level limit; once a limit is reached
   * that choice becomes 5 and nothing spawns.
   */
  private int spawn4Count;
  
  private int spawn4Limit;
  
  private int spawn1Count;
  
  private int spawn1Limit;
  
  private int spawn0Count;
  
  private int spawn0Limit;
  
  private int spawn2Count;
  
  private int spawn2Limit;
  
  private int spawn3Count;
  
  private int spawn3Limit;
  
  /**
   * Frame and tick of the HUD icon that drawHud cuts from sprite4Image.
   */
  private int meterFrame;
  
  private int meterTick;
  
  /**
   * Shots available: firing needs 1 to Config.maxLives and spends one, and touching sprite1
   * refills to the maximum.
   */
  private int lives;
  
  /**
   * Spawn line from Config.spawnLine; parked objects sit just above it and can only spawn from
   * there.
   */
  private int groundLine;
  
  /**
   * Per-object fall speeds set by resetLevel, rising with the level.
   */
  private int sprite2Speed;
  
  private int sprite3Speed;
  
  private int sprite1Speed;
  
  private int sprite4Speed;
  
  /**
   * Set by advanceLevel when energy is 0; it hides the falling objects, the attack and the
   * player's attack art, and selects the laser step.
   */
  private boolean outOfHealth;
  
  /**
   * Frame and tick of the falling sprite4 animation, stepped each drawn frame.
   */
  private int meter4Frame;
  
  private int meter4Tick;
  
  /**
   * While set the hit animation replaces the player sprite and further explosion or spark damage
   * is skipped; drawHitEffect clears it when its frames run out.
   */
  private boolean hitEffectActive;
  
  /**
   * The player's projectile; clearShot parks it at (-50, -50) after it hits.
   */
  private Layout shotBox;
  
  /**
   * The shot image falling beside the bomb in attacks 0 and 1; when it reaches the player's height
   * band a ground explosion starts.
   */
  private Layout bombBoxA;
  
  /**
   * Falling platform of attacks 4 and 5.
   */
  private Layout platformBox;
  
  /**
   * Bomb box of attacks 0 and 1; it falls until it reaches the player's mid-height.
   */
  private Layout bombBox;
  
  /**
   * Spark of attacks 0 and 1; drawAttack places it at bombTargetX/Y, and contact with the player
   * while bombFalling costs energy.
   */
  private Layout sparkBox;
  
  private Layout playerBox;
  
  private Layout explosionBox;
  
  /**
   * 0 and 1 drop a bomb with a falling shot from left or right, 2 and 3 drop only the flash image,
   * and 4 and 5 drop a bouncing platform; chooseAttack picks it by level.
   */
  private int attackType;
  
  /**
   * Start x of the bomb for attacks 0 and 1; resetLevel derives both from the bomb width and
   * screen width.
   */
  private int bombStartX;
  
  private int bombEndX;
  
  /**
   * Spark position; it starts at the Config target for the attack's side and moves once the bomb
   * passes dropLine.
   */
  private int bombTargetX;
  
  private int bombTargetY;
  
  /**
   * Position of the flash image for attacks 0 to 3.
   */
  private int attackX;
  
  private int attackY;
  
  /**
   * The spark can still hit; cleared when it leaves the bottom of the screen or hits.
   */
  private boolean bombFalling;
  
  /**
   * An explosion is animating; drawExplosion clears it and picks the next attack when the frames
   * end.
   */
  private boolean explosionActive;
  
  /**
   * The attack may still start its ground explosion; cleared once any explosion starts.
   */
  private boolean platformReady;
  
  /**
   * The bomb, flash and falling shot of attacks 0 and 1 are still drawn.
   */
  private boolean attackReady;
  
  /**
   * Hides the platform of attacks 4 and 5 while its explosion runs.
   */
  private boolean bounceActive;
  
  /**
   * 0 no explosion, 1 the shot destroyed the attack (explosionImage), -1 the attack reached the
   * ground (explosionImage2); bombs move only while it is 0.
   */
  private int explosionMode;
  
  /**
   * Shot in flight: -1 left, 1 right, 0 none; firing is allowed only at 0.
   */
  private int shotDir;
  
  /**
   * Copy of the shot direction used to draw the firing pose; cleared on release of key 6, 8 or 21,
   * or once the shot is 10 px above the player.
   */
  private int shotDirAlt;
  
  private Image projectileImage;
  
  private boolean shotFired;
  
  /**
   * Lets updateAndDraw skip the game step on the first frame after resetLevel.
   */
  private boolean firstUpdate;
  
  private Image sparkImage;
  
  private int explosionX;
  
  private int explosionY;
  
  /**
   * explosionFrame advances every second drawExplosion call; explosionFrameCount holds one frame
   * width of explosionImage2 for the side-damage test.
   */
  private int explosionFrame;
  
  private int explosionTick;
  
  private int explosionFrameCount;
  
  /**
   * Last of attacks 0, 1, 4 or 5 drawn; drawExplosion uses it to pick the side for the ground
   * explosion.
   */
  private int lastAttackType;
  
  private Image hitEffectImage;
  
  /**
   * Hit animation frame; it advances every call and resets past GameConfig.hitEffectLastFrame.
   */
  private int hitEffectFrame = 0;
  
  private int hitEffectTick = 0;
  
  private Image warningImage;
  
  private int warningFrame = 0;
  
  private int warningTick = 0;
  
  /**
   * While set the warning replaces the player sprite; drawWarning clears it once its frames run
   * out.
   */
  private boolean warningActive = false;
  
  private Image laserImage;
  
  private int laserFrame = 0;
  
  private int laserTick = 0;
  
  /**
   * Set once the laser has played through, which lets updateAndDraw finish the death sequence.
   */
  private boolean laserDone = false;
  
  private int bounceTick;
  
  private int bounceFrame;
  
  private int sprite2Tick;
  
  private int sprite2Frame;
  
  private int sprite3Tick;
  
  private int sprite3Frame;
  
  private int shotTick;
  
  private int shotFrame;
  
  /**
   * At 0 the next hit vibrates once and sets it to 1. chooseAttack resets it for attacks 0, 1, 4
   * and 5, and spawn checks reset it while sprite2, sprite3 or sprite5 is on screen.
   */
  private int sparkTimer;
  
  /**
   * Vibration length passed to Display.vibrate, in milliseconds.
   */
  private int vibrateDuration;
  
  /**
   * Loading percent: loadStep * 100 / 20, capped at 100.
   */
  private int loadProgress;
  
  /**
   * Set to 1 when loading completes; the next paint then runs resetLevel.
   */
  private int pendingInit;
  
  /**
   * Slide offset of the loading bar image, in steps of 5.
   */
  private int loadOffset;
  
  private Image loadBg;
  
  private Image loadLogo;
  
  private Image loadBar;
  
  private Image loadSpark;
  
  /**
   * Number of loading dots drawn; cycles 0 to loadBarCount.
   */
  private int loadBarIndex = 0;
  
  private int loadBarX;
  
  /**
   * Start time of the current loading step, used for its 200 ms pacing.
   */
  private long frameStart = 0L;
  
  private int loadBarCount = 3;
  
  private int loadBarSize;
  
  /**
   * Static generator for randomRange.
   */
  private static FastRandom rng = new FastRandom();
  
  /**
   * Counts updates since the bomb passed dropLine; values 2 to 15 animate the falling shot.
   */
  private int fallCounter;
  
  /**
   * x of the attack image when facing 0 (attackX1) or 2 (attackX2).
   */
  private int attackX1;
  
  private int attackX2;
  
  /**
   * Ticks for the walk toggle and the stance cycle.
   */
  private int walkTick = 0;
  
  private int stanceTick = 0;
  
  /**
   * Six screen slots; drawPieces fills slots 2 to 5 each state-4 frame.
   */
  public static int[] slotX = new int[6];
  
  public static int[] slotY = new int[6];
  
  /**
   * Sizes of frames[0], frames[4] and frames[1], refreshed by drawPieces.
   */
  private static int tileHeight;
  
  private static int tileWidth;
  
  private static int tileWidth2;
  
  private static int tileHeight2;
  
  /**
   * Set by setSelectedSlot; drawPieces draws the opaque frame selectedSlotIndex over slot
   * selectedSlot.
   */
  private static int selectedSlot;
  
  private static int selectedSlotIndex;
  
  /**
   * Loaded once at load step 15 and kept across unloads; frameSet holds copies with alpha 170.
   */
  public static SpriteSet[] frames;
  
  private static SpriteSet[] frameSet;
  
  /**
   * Copies of Paddle's player size, published by drawPieces each frame.
   */
  public static int playerW;
  
  public static int playerH;
  
  /**
   * Takes the shared engine, marks the game as in play and sets state 4, which paint treats as
   * play once GameEngine.loading is false.
   */
  public Platformer() {
    engine = (GameEngine)Screen.shared;
    AppState.inGame = true;
    GameEngine.state = 4;
    gameScreen = GameScreen.instance;
  }
  
  /**
   * Loads the images for one load step or screen state. In state 4 only steps 1, 5, 10 and 15 load
   * anything, and state 2 refreshes Menu instead. States 19 and 20 each load one full-screen
   * image.
   */
  private void loadImages(int step, int state) {
    switch (state) {
      case 2:
        Menu.refresh();
        break;
      case 4:
        if (step == 1) {
          centerImage = GraphicsUtil.loadImage(35840);
          chargeImage0 = GraphicsUtil.loadImage(33792);
          chargeImage1 = GraphicsUtil.loadImage(33793);
          chargeImage2 = GraphicsUtil.loadImage(33794);
          hudBarImage = GraphicsUtil.loadImage(34816);
          return;
        } 
        if (step == 5) {
          playerImage = GraphicsUtil.loadImage(18432);
          playerAltImage = GraphicsUtil.loadImage(20480);
          bombImage = GraphicsUtil.loadImage(43009);
          bombFlashImage = GraphicsUtil.loadImage(43008);
          hitEffectImage = GraphicsUtil.loadImage(11264);
          warningImage = GraphicsUtil.loadImage(11265);
          laserImage = GraphicsUtil.loadImage(9216);
          return;
        } 
        if (step == 10) {
          explosionImage = GraphicsUtil.loadImage(13312);
          explosionImage2 = GraphicsUtil.loadImage(14336);
          return;
        } 
        if (step == 15) {
          backdropImage = GraphicsUtil.loadImage(16384);
          sprite1Image = GraphicsUtil.loadImage(38913);
          sprite2Image = GraphicsUtil.loadImage(39936);
          sprite3Image = GraphicsUtil.loadImage(40961);
          walkImage = GraphicsUtil.loadImage(36864);
          attackImage = GraphicsUtil.loadImage(21504);
          meterImage = GraphicsUtil.loadImage(36865);
          sprite4Image = GraphicsUtil.loadImage(37888);
          heartImage = GraphicsUtil.loadImage(37889);
          shotImage = GraphicsUtil.loadImage(38912);
          bounceImage = GraphicsUtil.loadImage(41984);
          projectileImage = GraphicsUtil.loadImage(40960);
          sparkImage = GraphicsUtil.loadImage(12288);
          // frames is static, so it and its translucent copies are built only on the first load.
          if (frames == null) {
            frames = GraphicsUtil.loadSprites(28672);
            // frameSet gets one alpha-170 copy per frame; drawPieces paints these as the faint
            // pieces.
            frameSet = new SpriteSet[frames.length];
            for (int index = 0; index < frames.length; index++)
              frameSet[index] = frames[index].withAlpha(170); 
            return;
          } 
        } 
        break;
      case 19:
        gameOverImage = GraphicsUtil.loadImage(4096);
        return;
      case 20:
        winImage = GraphicsUtil.loadImage(25600);
        return;
      default:
        break;
    } 
  }
  
  /**
   * Drops the image references a state's load step set so they can be collected; for state 4 that
   * is every image of steps 1, 5, 10 and 15, while the static frames stay. Drawing state 4
   * afterwards needs those steps reloaded.
   */
  private void unloadImages(int state) {
    switch (state) {
      case 2:
        break;
      case 4:
        if (walkImage != null)
          walkImage = null; 
        if (attackImage != null)
          attackImage = null; 
        if (meterImage != null)
          meterImage = null; 
        if (sprite4Image != null)
          sprite4Image = null; 
        if (heartImage != null)
          heartImage = null; 
        if (sprite1Image != null)
          sprite1Image = null; 
        if (sprite3Image != null)
          sprite3Image = null; 
        if (sprite2Image != null)
          sprite2Image = null; 
        if (shotImage != null)
          shotImage = null; 
        if (bounceImage != null)
          bounceImage = null; 
        if (bombImage != null)
          bombImage = null; 
        if (bombFlashImage != null)
          bombFlashImage = null; 
        if (projectileImage != null)
          projectileImage = null; 
        if (hitEffectImage != null)
          hitEffectImage = null; 
        if (warningImage != null)
          warningImage = null; 
        if (laserImage != null)
          laserImage = null; 
        if (sparkImage != null)
          sparkImage = null; 
        if (explosionImage != null)
          explosionImage = null; 
        if (explosionImage2 != null)
          explosionImage2 = null; 
        if (centerImage != null)
          centerImage = null; 
        if (chargeImage0 != null)
          chargeImage0 = null; 
        if (chargeImage1 != null)
          chargeImage1 = null; 
        if (chargeImage2 != null)
          chargeImage2 = null; 
        if (playerImage != null)
          playerImage = null; 
        if (playerAltImage != null)
          playerAltImage = null; 
        if (backdropImage != null)
          backdropImage = null; 
        if (hudBarImage != null) {
          hudBarImage = null;
          return;
        } 
        break;
      case 19:
        if (gameOverImage != null) {
          gameOverImage = null;
          return;
        } 
        break;
      case 20:
        if (winImage != null) {
          winImage = null;
          return;
        } 
        break;
      default:
        break;
    } 
  }
  
  /**
   * Per-frame entry. While loading it draws the progress screen and loads one step; otherwise it
   * runs any pending reset, draws the state, and in state 4 runs the movement, shot and collision
   * update after drawing.
   */
  public final void paint(Graphics graphics) {
    if (!GameEngine.loading) {
      GameEngine.frameTimer.update();
      // drawLoading sets pendingInit once all steps are loaded, so resetLevel runs here with every
      // image present.
      if (pendingInit == 1)
        resetLevel(); 
      switch (GameEngine.state) {
        case 1:
          updateAndDraw(graphics);
          break;
        case 2: {
          // Pages 1 and 3 show the play scene behind the menu.
          if (currentPage == 1 || currentPage == 3)
            updateAndDraw(graphics); 
          // Anchor 3 centres the image on both axes; anchors 17 and 20 used below mean top-centre
          // and top-left.
          graphics.drawImage(centerImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
          int page = currentPage;
          menu.content.top = 60;
          if (page != -1) {
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            if (page == 2) {
              if (menu.pages[page].titleId != -1) {
                GameScreen.font.setStyle(GameScreen.spriteSetB);
                GameScreen.font.drawString(graphics, GameScreen.texts.get(menu.pages[page].titleId), GameEngine.screenWidth >> 1, 8, 17);
              } 
              menu.gameScreen.scrollingText.paint(graphics, menu.content.top, true);
              graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
            } else if (page == 3) {
              GameScreen.font.setStyle(GameScreen.spriteSetB);
              GameEngine.drawFrame(graphics, 0, Menu.textBoxTop - Menu.textMargin, GameEngine.screenWidth, Menu.textBoxHeight);
              GameScreen.wrapper.draw(graphics, Menu.textMargin, Menu.textBoxTop + (Menu.textBoxHeight - GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() >> 2), 17);
            } else {
              GameScreen.font.setStyle(GameScreen.spriteSetB);
              selectedOption = menu.pages[page].selected;
              int count = menu.itemCount;
              // A first item with textId -2 hides the whole list.
              if (menu.items[0].textId == -2)
                count = 0; 
              // Rows stop at the first unused visible slot (-1) or at an item whose textId is -1.
              for (int row = 0; row < count && menu.visibleItems[row] != -1 && menu.items[menu.visibleItems[row]].textId != -1; row++) {
                int item = menu.visibleItems[row];
                GameScreen.font.setStyle(GameScreen.spriteSetA);
                if (menu.items[item].textId != -1 && menu.items[item].textId != -2) {
                  String text = GameScreen.texts.get(menu.items[item].textId);
                  GameScreen.font.stringWidth(text.toUpperCase());
                  // The selected item gets an arrow image at each screen edge, 6 px below its row
                  // top.
                  if (menu.pages[page].selected == item) {
                    graphics.drawImage(GameEngine.arrowLeft, 2, menu.rows[row].y + 6, 20);
                    graphics.drawImage(GameEngine.arrowRight, GameEngine.screenWidth - GameEngine.arrowLeft.getWidth() - 2, menu.rows[row].y + 6, 20);
                  } 
                  GameScreen.font.drawString(graphics, text, GameEngine.screenWidth >> 1, menu.rows[row].y, 17);
                } 
              } 
            } 
            if (page == 2) {
              GameEngine.drawLabels(menu.pages[page].leftLabel, menu.pages[page].rightLabel, graphics);
            } else {
              GameEngine.drawLabels(menu.pages[page].leftLabel, menu.pages[page].rightLabel, graphics);
            } 
            graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
          } 
          break;
        }
        // State 3 shows text 12 as a title with the scrolling text below it, starting 15 +
        // headerHeight + 8 px down.
        case 3: {
          graphics.setColor(0);
          graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
          String text = GameScreen.texts.get(12);
          GameScreen.font.setStyle(GameScreen.spriteSetA);
          GameScreen.font.drawString(graphics, text, GameEngine.screenWidth >> 1, 8, 17);
          gameScreen.scrollingText.paint(graphics, 15 + GameEngine.headerHeight + 8, true);
          graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
          break;
        }
        // Pressing play in the menu sets state 4 directly, so no load runs here; cursor -1 clears
        // any menu highlight.
        case 4:
          updateAndDraw(graphics);
          GameEngine.cursor = -1;
          break;
        // State 7 is high-score entry; its screen updates and paints itself each frame.
        case 7:
          graphics.setColor(0);
          graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
          GameEngine.highScores.update();
          GameEngine.highScores.paint(graphics);
          break;
        // Centres a framed box of wrapped text 10. With 3 lines of 12 px and a margin of 4 the box
        // is 72 + 8 = 80 px, so on a 320 px screen its top is (320 - 80) >> 1 = 120.
        case 15: {
          graphics.setColor(0);
          graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
          String text = GameScreen.texts.get(10);
          GameScreen.wrapper.wrap(GameScreen.font, text, GameEngine.screenWidth - (Menu.textMargin << 1));
          GameScreen.font.setStyle(GameScreen.spriteSetB);
          Menu.textBoxHeight = (GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() << 1) + (Menu.textMargin << 1);
          Menu.textBoxTop = GameEngine.screenHeight - Menu.textBoxHeight >> 1;
          GameEngine.drawFrame(graphics, 0, Menu.textBoxTop - Menu.textMargin, GameEngine.screenWidth, Menu.textBoxHeight);
          // Text starts a quarter of the spare box height lower: (80 - 36) >> 2 = 11, so at y 131
          // in the example.
          GameScreen.wrapper.draw(graphics, Menu.textMargin, Menu.textBoxTop + (Menu.textBoxHeight - GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() >> 2), 17);
          GameEngine.drawLabels(2, 3, graphics);
          break;
        }
        // State 16 shows text 49 in a box twice the text height, centred vertically, with only
        // label 50.
        case 16: {
          graphics.setColor(0);
          graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
          GameScreen.font.setStyle(GameScreen.spriteSetB);
          GameScreen.wrapper.wrap(GameScreen.font, GameScreen.texts.get(49), GameEngine.screenWidth - Menu.textMargin - 10);
          int lines = GameScreen.wrapper.lineCount();
          int boxHeight = GameScreen.font.stringHeight("A") * lines << 1;
          // boxTop is half the screen height minus half the box height; with 320 and 72 that gives
          // 124.
          int boxTop = (GameEngine.screenHeight >> 1) - (boxHeight >> 1);
          GameEngine.drawFrame(graphics, 0, boxTop, GameEngine.screenWidth, boxHeight);
          GameScreen.wrapper.draw(graphics, Menu.textMargin, boxTop + (GameScreen.font.charHeight('R') >> 1), 17);
          GameEngine.drawLabels(50, -1, graphics);
          break;
        }
        case 17:
          updateAndDraw(graphics);
          break;
        // State 18 is the between-level message drawn by updateAndDraw.
        case 18:
          updateAndDraw(graphics);
          GameEngine.drawLabels(34, -1, graphics);
          break;
        // State 19 is the game-over screen drawn by updateAndDraw.
        case 19:
          updateAndDraw(graphics);
          GameEngine.drawLabels(34, 42, graphics);
          break;
        // State 20 is the win screen: winImage with text 67, lowered by two line gaps.
        case 20:
          graphics.setColor(0);
          graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
          graphics.drawImage(winImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
          GameScreen.font.setStyle(GameScreen.spriteSetC);
          GameScreen.wrapper.wrap(GameScreen.font, GameScreen.texts.get(67), GameEngine.screenWidth - (Menu.textMargin << 2));
          Menu.textBoxHeight = (GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() << 1) + (Menu.textMargin << 1);
          Menu.textBoxTop = (GameEngine.screenHeight - Menu.textBoxHeight >> 1) + (GameScreen.font.lineGap() << 1);
          GameScreen.wrapper.draw(graphics, Menu.textMargin, Menu.textBoxTop + (Menu.textBoxHeight - GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() >> 2), 17);
          GameEngine.drawLabels(34, -1, graphics);
          break;
        default:
          break;
      } 
      // Second phase, after drawing: in state 4 the attack, shot, player movement and collisions
      // advance here, besides the game step updateAndDraw may already have run this frame.
      switch (GameEngine.state) {
        case 4:
          if (!resetPending) {
            updateAttack();
            if (shotDir != 0)
              updateShot(); 
            // updateGame runs here while the level is going; its counters and distance advance on
            // each call it gets.
            if (!levelComplete && active) {
              updateGame();
              if (!finished) {
                if (scrollLeft) {
                  // Each update while runFrame is above 0 moves the player half a frame width:
                  // with 24 px frames, 12 px.
                  if (runFrame > 0)
                    Paddle.boxx -= playerImage.getWidth() / GameConfig.playerFrames >> 1; 
                  // Moving left, runFrame falls while the player is right of centre and rises up
                  // to playerFrames - 1 once it is at or left of it, with facing switching from 0
                  // to 2.
                  if (runFrame > 1 && Paddle.boxx >= scrollThresholdX) {
                    runFrame--;
                    facing = 0;
                  } else if (Paddle.boxx <= scrollThresholdX) {
                    if (runFrame < GameConfig.playerFrames - 1)
                      runFrame++; 
                    facing = 2;
                  } 
                } else if (scrollRight) {
                  if (runFrame > 0)
                    Paddle.boxx += playerImage.getWidth() / GameConfig.playerFrames >> 1; 
                  // Moving right mirrors this: runFrame rises at or right of centre with facing 0,
                  // and falls left of it with facing 2.
                  if (Paddle.boxx >= scrollThresholdX) {
                    if (runFrame < GameConfig.playerFrames - 1)
                      runFrame++; 
                    facing = 0;
                  } else if (runFrame > 1 && Paddle.boxx <= scrollThresholdX) {
                    runFrame--;
                    facing = 2;
                  } 
                } 
                // Hit areas are refreshed from the current positions, so collisions use this
                // frame's movement.
                collider.setArea(Paddle.boxx, Paddle.boxy, Paddle.player_w, Paddle.player_h);
                sprite2.setArea(sprite2.x, sprite2.y, sprite2.width, sprite2.height);
                sprite3.setArea(sprite3.x, sprite3.y, sprite3.width, sprite3.height);
                sprite1.setArea(sprite1.x, sprite1.y, sprite1.width, sprite1.height);
                sprite4.setArea(sprite4.x, sprite4.y, sprite4.width, sprite4.height);
                // sprite5's area has zero size.
                sprite5.setArea(sprite5.x, sprite5.y, (short)0, (short)0);
                checkCollisions();
              } 
              // Heals in checkCollisions can push energy over the maximum; it is clamped back
              // here.
              if (energy > GameConfig.maxEnergy)
                energy = GameConfig.maxEnergy; 
              addScore();
            } 
            // animTimer wraps to 0 at 10000, and that frame does not add scrollSpeed.
            if (animTimer >= 10000) {
              animTimer = 0;
              return;
            } 
            animTimer += scrollSpeed;
          } 
          break;
        default:
          break;
      } 
      return;
    } 
    // drawLoading advances loadStep before this call, so the step loaded is the one just reached,
    // 1 to 20; load steps 1, 5, 10 and 15 carry images.
    drawLoading(graphics);
    loadImages(GameEngine.loadStep, 4);
    // At step 10 the score tally is reset and saved once; initialized keeps this from repeating.
    if (GameEngine.loadStep == 10 && !initialized) {
      HighScoreScreen.resetScore();
      markLevelDone();
      initialized = true;
    } 
    // The distance meter sits a quarter of the way down the screen.
    Config.meterY = GameEngine.screenHeight >> 2;
  }
  
  /**
   * Draws one loading frame and paces it to at least 200 ms. loadStep 0 to 20 needs 21 calls, so
   * loading takes at least 4.2 s; at 100 percent it hands over to state 4.
   */
  private void drawLoading(Graphics graphics) {
    if (loadBg == null)
      loadBg = GraphicsUtil.loadImage(19456); 
    if (loadLogo == null)
      loadLogo = GraphicsUtil.loadImage(19459); 
    if (loadBar == null)
      loadBar = GraphicsUtil.loadImage(19457); 
    if (loadSpark == null)
      loadSpark = GraphicsUtil.loadImage(19458); 
    graphics.drawImage(loadBg, 0, 0, 20);
    graphics.drawImage(loadLogo, 10, GameEngine.screenHeight - loadLogo.getHeight() >> 1, 20);
    // Twenty steps reach 100: step 7 gives 35 percent.
    loadProgress = GameEngine.loadStep * 100 / 20;
    // The bar image restarts its slide at 0 and 50 percent, at steps 0, 10 and 20, and otherwise
    // moves 5 units per step.
    if (loadProgress % 50 == 0) {
      loadOffset = 0;
    } else {
      loadOffset += 5;
    } 
    if (loadProgress >= 100)
      loadProgress = 100; 
    graphics.setColor(16777215);
    // barSpan rounds the width down to hundreds plus 4: 240 gives 204, so each offset unit moves
    // the bar 204 / 100 = 2 px, and offset 45 at step 19 moves it 90 px.
    int barSpan = GameEngine.screenWidth / 100 * 100 + 4;
    graphics.drawImage(loadBar, loadSpark.getWidth() + loadLogo.getWidth() + loadOffset * (barSpan / 100), (GameEngine.screenHeight - loadLogo.getHeight() >> 1) + (loadBar.getHeight() >> 1), 20);
    // The spark shows only for offsets 0 to 10, the first three steps after each restart.
    if (loadOffset >= 0 && loadOffset <= 10)
      graphics.drawImage(loadSpark, (loadSpark.getWidth() >> 1) + loadLogo.getWidth() - 2, (GameEngine.screenHeight - loadLogo.getHeight() >> 1) - 3, 20); 
    frameStart = System.currentTimeMillis();
    // Dots are 4 percent of the width: 9 px on a 240 px screen.
    if (loadBarSize == 0)
      loadBarSize = (GameEngine.screenWidth << 2) / 100; 
    // Centres loadBarCount dot cells of two dot widths each: (240 - 18 * 3) >> 1 = 93.
    loadBarX = GameEngine.screenWidth - (loadBarSize << 1) * loadBarCount >> 1;
    for (int dot = 0; dot < loadBarIndex; dot++) {
      graphics.setColor(16777215);
      graphics.fillRect(loadBarX + loadBarSize + (loadBarSize << 1) * dot, GameEngine.screenHeight - (loadBarSize << 2), loadBarSize, loadBarSize);
    } 
    // Busy-waits, yielding, until 200 ms have passed since frameStart, so each step stays visible.
    while (System.currentTimeMillis() - frameStart < 200L)
      Thread.yield(); 
    loadBarIndex++;
    // The dot count runs 0 to loadBarCount and wraps.
    if (loadBarIndex == loadBarCount + 1)
      loadBarIndex = 0; 
    if (loadProgress < 100) {
      GameEngine.loadStep++;
      return;
    } 
    // Loading done: play starts, loadStep is 0 again and the loading images are dropped;
    // pendingInit makes the next paint run resetLevel.
    GameEngine.state = 4;
    GameEngine.loading = false;
    GameEngine.loadStep = 0;
    pendingInit = 1;
    loadBg = null;
    loadLogo = null;
    loadBar = null;
    loadSpark = null;
  }
  
  /**
   * Puts every per-level value back for GameEngine.currentLevel. It reads the sizes of many
   * state-4 images, so it needs load steps 5, 10 and 15 done; it ends in state 4 with resetPending
   * set, which skips one game step.
   */
  private void resetLevel() {
    running = true;
    animTimer = 1;
    sprite3Armed = true;
    sprite2Armed = true;
    sprite1Armed = true;
    sprite4Armed = true;
    sprite5Armed = true;
    frame = 1;
    energy = GameConfig.maxEnergy;
    level = GameEngine.currentLevel;
    // Distance starts at this level's start point, so the meter begins empty and the goal is one
    // levelDistance further.
    distance = (short)(level * Config.levelDistance);
    landing = true;
    finished = false;
    scoreTicker = 0;
    jumpTimer = 0;
    sprite5Active = false;
    sprite4Active = false;
    sprite3Active = false;
    sprite1Active = false;
    sprite2Active = false;
    scoreTicker = 0;
    dying = false;
    levelComplete = false;
    gameWon = false;
    spawn4Count = 0;
    // From level 5 on, the sprite4 limit drops by the whole level rather than half: with a base of
    // 6, level 6 allows 0.
    if (GameEngine.currentLevel < 5) {
      spawn4Limit = GameConfig.spawn4Base - GameEngine.currentLevel / 2;
    } else {
      spawn4Limit = GameConfig.spawn4Base - GameEngine.currentLevel;
    } 
    spawn1Count = 0;
    spawn1Limit = GameConfig.spawn1Base - GameEngine.currentLevel / 2;
    spawn0Count = 0;
    // Damage objects get more spawns as levels rise: base plus level plus 2.
    spawn0Limit = GameConfig.spawn0Base + (GameEngine.currentLevel + 2);
    spawn2Count = 0;
    spawn2Limit = GameConfig.spawn2Base + (GameEngine.currentLevel + 2);
    spawn3Count = 0;
    spawn3Limit = GameConfig.spawn3Base + (GameEngine.currentLevel + 2);
    active = true;
    bonusScore = 0;
    deathDone = false;
    spawnCounter = 0;
    spawnPeriod = 37;
    scrollSpeed = 1;
    totalScore = 0;
    spawnedThisCycle = false;
    resetPending = true;
    sparkTimer = 0;
    vibrateDuration = 100;
    runFrame = 0;
    facing = 0;
    bounceTick = 0;
    bounceFrame = 0;
    sprite2Tick = 0;
    sprite2Frame = 0;
    sprite3Tick = 0;
    sprite3Frame = 0;
    shotTick = 0;
    shotFrame = 0;
    fallCounter = 0;
    attackX1 = 0;
    attackX2 = 0;
    pendingInit = 0;
    scrollLeft = false;
    scrollRight = false;
    groundLine = Config.spawnLine;
    energy = GameConfig.maxEnergy;
    // maxX keeps one player frame plus 10 px inside the right edge: 240 - 24 - 10 = 206.
    maxX = (short)(GameEngine.screenWidth - playerImage.getWidth() / GameConfig.playerFrames - 10);
    minX = 10;
    // Width of one explosionImage2 frame, used for the side-damage test in updateAndDraw.
    explosionFrameCount = explosionImage2.getWidth() / GameConfig.explosionFrames;
    // Resting height: the player's top sits one player image height above the bottom.
    groundY = GameEngine.screenHeight - playerImage.getHeight();
    // Centred player x: (240 - 24) >> 1 = 108 on a 240 px screen with 24 px frames.
    scrollThresholdX = (short)(GameEngine.screenWidth - playerImage.getWidth() / GameConfig.playerFrames >> 1);
    shotBox = new Layout();
    bombBoxA = new Layout();
    platformBox = new Layout();
    bombBox = new Layout();
    sparkBox = new Layout();
    playerBox = new Layout();
    explosionBox = new Layout();
    firstUpdate = true;
    // The falling shot boxes are one shot frame wide.
    bombBoxA.width = shotImage.getWidth() / Config.shotFrames;
    bombBox.width = shotImage.getWidth() / Config.shotFrames;
    // The projectile starts one shot frame off the left edge.
    shotBox.x = -(shotImage.getWidth() / Config.shotFrames);
    bombBoxA.height = shotImage.getHeight();
    bombBox.height = shotImage.getHeight();
    explosionX = 0;
    explosionY = 0;
    platformBox.width = bounceImage.getWidth() / Config.bounceFrames;
    platformBox.height = bounceImage.getHeight();
    explosionMode = 0;
    hitEffectActive = false;
    sparkBox.width = sparkImage.getWidth();
    sparkBox.height = sparkImage.getHeight();
    bounceActive = false;
    spawnPeriod = 37;
    running = true;
    resetPending = true;
    sprite1.height = (short)sprite1Image.getHeight();
    sprite1.width = (short)sprite1Image.getWidth();
    Paddle.player_w = (short)(playerImage.getWidth() / GameConfig.playerFrames);
    Paddle.player_h = (short)playerImage.getHeight();
    sprite4.width = (short)(sprite4Image.getWidth() / GameConfig.sprite4Frames);
    sprite4.height = (short)sprite4Image.getHeight();
    // The player starts at the centre.
    Paddle.boxx = (short)scrollThresholdX;
    sprite2.width = (short)(sprite2Image.getWidth() / Config.sprite2Frames);
    sprite2.height = (short)sprite2Image.getHeight();
    sprite3.width = (short)(sprite3Image.getWidth() / Config.sprite3Frames);
    sprite3.height = (short)sprite3Image.getHeight();
    // With a 40 px bomb, bombStartX = -20 + 50 = 30 and bombEndX = (240 + 40 >> 1) - 40 = 100.
    bombStartX = -(bombImage.getWidth() >> 1) + 50;
    bombEndX = (GameEngine.screenWidth + bombImage.getWidth() >> 1) - 40;
    shotDir = 0;
    shotDirAlt = 0;
    stance = 0;
    warningTick = 0;
    warningFrame = 0;
    meterFrame = 0;
    meterTick = 0;
    meter4Frame = 0;
    meter4Tick = 0;
    hitEffectFrame = 0;
    hitEffectTick = 0;
    hitEffectActive = false;
    bombFalling = false;
    shotFired = false;
    bombTargetX = 0;
    bombTargetY = 0;
    explosionFrame = 0;
    explosionTick = 0;
    explosionActive = false;
    platformReady = true;
    attackReady = true;
    warningActive = false;
    laserTick = 0;
    laserFrame = 0;
    laserDone = false;
    lives = Config.maxLives;
    // Each object starts parked just above groundLine, where it can be spawned from.
    sprite2.y = (short)(groundLine - sprite2Image.getHeight());
    sprite3.y = (short)(groundLine - sprite3Image.getHeight());
    sprite1.y = (short)(groundLine - sprite1Image.getHeight());
    sprite4.y = (short)(groundLine - sprite4Image.getHeight());
    hudFrame = 0;
    hudTick = 0;
    // chooseAttack needs the layouts and bomb x values set above.
    chooseAttack();
    outOfHealth = false;
    // Fall speeds rise with the level; sprite1 and sprite4 start one step faster than the others.
    sprite2Speed = Config.sprite2SpeedBase + (level - 1);
    sprite3Speed = GameConfig.sprite3SpeedBase + (level - 1);
    sprite1Speed = GameConfig.sprite1SpeedBase + level;
    sprite4Speed = GameConfig.sprite4SpeedBase + level;
    frameMax = 8;
    // Scroll speed is base + 2 on levels 0 and 1, the base on levels 2 to 4, and sprite4Speed,
    // base + level, from level 5.
    if (GameEngine.currentLevel <= 1) {
      scrollSpeed = (short)(GameConfig.sprite4SpeedBase + 2);
    } else if (GameEngine.currentLevel > 1 && GameEngine.currentLevel < 5) {
      scrollSpeed = (short)GameConfig.sprite4SpeedBase;
    } else {
      scrollSpeed = (short)sprite4Speed;
    } 
    GameEngine.state = 4;
  }
  
  /**
   * With false, builds the menu on page 0 and resets loading, sound, the random source, the level
   * count and lives. With true during play it stops movement and switches to the menu in state 2.
   */
  public final void onFocus(boolean resumed) {
    if (!resumed) {
      (menu = new Menu(engine)).init(8, 4);
      showPage(0, true);
      GameEngine.loadStep = 0;
      gameScreen.stopSound();
      random = new Random();
      levelCount = 8;
      meterTick = 0;
      lives = Config.maxLives;
      return;
    } 
    if (GameEngine.state == 4) {
      scrollLeft = false;
      scrollRight = false;
      Menu.refresh();
      GameEngine.state = 2;
    } 
  }
  
  /**
   * Any visibility change stops sound and movement; hiding also drops the menu.
   */
  public final void onVisibility(boolean visible) {
    gameScreen.stopSound();
    scrollLeft = false;
    scrollRight = false;
    if (!visible && menu != null)
      menu = null; 
  }
  
  /**
   * Shows a menu page: -1 maps to page 0 with a reset, and reset clears the page's saved
   * selection. Each page fills the menu differently before paint draws it.
   */
  private void showPage(int page, boolean reset) {
    GameScreen.font.setStyle(GameScreen.spriteSetB);
    if (page == -1) {
      page = 0;
      currentPage = 0;
      reset = true;
    } 
    currentPage = page;
    menu.mode = 4;
    menu.scroll = 0;
    // reset is true when the page changes, so returning to the same page keeps its selection.
    if (reset)
      menu.pages[page].reset(); 
    menu.setMaxVisible(5);
    switch (page) {
      case 0: {
        // The second item's label is GameEngine.soundLabel, so the list shows the current sound
        // text, which onKey swaps between 8 and 9.
        int[] labels = { 19, GameEngine.soundLabel, 12, 20 };
        int[] actions = { -1, 0, 2, 3 };
        int length = labels.length;
        menu.setPage(page, labels, actions, -1, -1, length, -1, -1, -1, -1);
        menu.setItems(page, labels, length);
        return;
      }
      case 2: {
        // Lines that fit below the 60 px top: (320 - 16 - 60) / 16 = 15 on a 320 px screen with 16
        // px lines.
        int lines = (GameEngine.screenHeight - GameEngine.lineHeight - 60) / GameEngine.lineHeight;
        String text = GameScreen.texts.get(44);
        gameScreen.scrollingText.setText(text, lines, false);
        menu.setPage(page, null, null, 12, -1, 0, -1, 0, -1, 1);
        break;
      }
      case 3:
        GameScreen.wrapper.wrap(GameScreen.font, GameScreen.texts.get(39), GameEngine.screenWidth - (Menu.textMargin << 2));
        GameScreen.font.setStyle(GameScreen.spriteSetB);
        // The box is twice the text height plus two textMargins, centred vertically; paint draws
        // page 3 with these values.
        Menu.textBoxHeight = (GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() << 1) + (Menu.textMargin << 1);
        Menu.textBoxTop = GameEngine.screenHeight - Menu.textBoxHeight >> 1;
        menu.setPage(page, null, null, -1, -1, 0, -1, 0, 2, 3);
        return;
      default:
        break;
    } 
  }
  
  /**
   * Handles a key press. State 2 drives the menu, state 7 passes keys to high-score entry, state 4
   * sets play flags, and keys 8, 21, 27 and 29 then act by state. Presses during loading are
   * ignored.
   */
  public final void onKey(int key) {
    if (GameEngine.loading)
      return; 
    switch (GameEngine.state) {
      case 2:
        switch (key) {
          // On page 2 up and down scroll the text; elsewhere they move the menu selection.
          case 1:
          case 18:
            if (currentPage == 2) {
              gameScreen.scrollingText.scroll(true);
              return;
            } 
            menu.moveUp(currentPage);
            return;
          case 6:
          case 24:
            if (currentPage == 2) {
              gameScreen.scrollingText.scroll(false);
              return;
            } 
            menu.moveDown(currentPage);
            break;
          case 21:
          case 27: {
            boolean started = false;
            // The selection comes from the touched row index plus the first visible item.
            menu.pages[currentPage].selected = (byte)(GameScreen.hitIndex + menu.visibleItems[0]);
            switch (currentPage) {
              case 0:
                if (menu.items[menu.pages[currentPage].selected].textId != -1 && menu.items[menu.pages[currentPage].selected].textId != -2)
                  switch (menu.items[menu.pages[currentPage].selected].textId) {
                    // Selecting sound text 8 turns sound off and shows 9; text 9 turns it on,
                    // shows 8 and plays sound 3.
                    case 8:
                      GameEngine.soundLabel = 9;
                      GameScreen.soundOn = false;
                      gameScreen.stopSound();
                      break;
                    case 9:
                      GameEngine.soundLabel = 8;
                      GameScreen.soundOn = true;
                      gameScreen.stopSound();
                      gameScreen.playSound((byte)3);
                      break;
                    // Text 19 starts play in state 4 and restarts the frame timer; started keeps
                    // the menu from changing page.
                    case 19:
                      started = true;
                      GameEngine.frameTimer.reset();
                      GameEngine.state = 4;
                      GameEngine.cursor = -1;
                      break;
                    default:
                      break;
                  }  
                break;
              case 3:
                // On page 3 key 27 leaves to screen 1 and drops the images of states 4, 2, 19 and
                // 20; keys 8 and 21 do nothing.
                if (key != 8 && key != 21) {
                  GameEngine.menuSelection = 0;
                  GameEngine.menuPage = 0;
                  Screen.switchTo(1, true);
                  unloadImages(4);
                  unloadImages(2);
                  unloadImages(19);
                  unloadImages(20);
                  break;
                } 
                return;
              default:
                break;
            } 
            // Otherwise the menu moves to its next page, resetting the selection only when the
            // page changes.
            if (!started && menu.canSelect(currentPage)) {
              int next = menu.nextPage(currentPage);
              boolean changed = (next != currentPage);
              showPage(next, changed);
            } 
            return;
          }
          // Key 29 goes back a page when the menu allows it.
          case 29:
            if (menu.canGoBack(currentPage))
              showPage(menu.previousPage(currentPage), false); 
            return;
          default:
            break;
        } 
        return;
      default:
        // In state 7 every key goes to high-score entry except 29, which drops the game images and
        // leaves to screen 1.
        if (GameEngine.state == 7) {
          switch (key) {
            case 29:
              GameEngine.menuSelection = 0;
              GameEngine.menuPage = 0;
              unloadImages(4);
              unloadImages(19);
              unloadImages(20);
              Screen.switchTo(1, true);
              return;
            default:
              // map the game key codes for digits onto their character codes
              if (key == 16)
                key = 48; 
              if (key == 17)
                key = 49; 
              if (key == 18)
                key = 50; 
              if (key == 19)
                key = 51; 
              if (key == 20)
                key = 52; 
              if (key == 21)
                key = 53; 
              if (key == 22)
                key = 54; 
              if (key == 23)
                key = 55; 
              if (key == 24)
                key = 56; 
              if (key == 25)
                key = 57; 
              // Key 3 becomes 35 and also sets hashPressed on the high-score screen.
              if (key == 3) {
                key = 35;
                GameEngine.highScores.hashPressed = true;
              } 
              GameEngine.highScores.onKey(key);
              return;
          } 
        } 
        switch (GameEngine.state) {
          // Play flags need energy left; up and down also need the game not finished.
          case 4:
            switch (key) {
              case 1:
                if (energy > 0 && !finished)
                  upHeld = true; 
                break;
              case 2:
              case 20:
                if (energy > 0)
                  scrollLeft = true; 
                break;
              case 5:
              case 22:
                if (energy > 0)
                  scrollRight = true; 
                break;
              case 6:
                if (energy > 0 && !finished)
                  downHeld = true; 
                break;
              case 21:
                if (energy > 0)
                  jumpPressed = true; 
                break;
              case 25:
                if (GameMIDlet.cheatEnabled) {
                  // distance now equals the goal, so advanceLevel's strict test fails on this
                  // call; the next updateGame adds scrollSpeed and completes the level.
                  distance = (level + 1) * Config.levelDistance;
                  advanceLevel();
                } 
                break;
              default:
                break;
            } 
            break;
          default:
            break;
        } 
        // Keys below act by state after the flags above are set, so key 21 in state 4 both starts
        // the jump timer and fires.
        switch (key) {
          case 1:
          case 18:
            if (GameEngine.state == 3) {
              gameScreen.scrollingText.scroll(true);
              return;
            } 
            break;
          case 6:
          case 24:
            if (GameEngine.state == 3)
              gameScreen.scrollingText.scroll(false); 
            break;
          case 8:
          case 21:
          case 27:
            switch (GameEngine.state) {
              // Leaving the state-3 text starts play.
              case 3:
                GameEngine.state = 4;
                GameEngine.cursor = -1;
                return;
              case 4:
                // Key 27 during play opens menu page 0 in state 2 and then returns, since only
                // keys 21 and 8 fire.
                if (key == 27) {
                  showPage(0, true);
                  GameEngine.state = 2;
                  loadImages(0, GameEngine.state);
                } 
                // A shot needs none in flight and 1 to Config.maxLives lives left.
                if ((key != 21 && key != 8) || shotDir != 0 || lives > Config.maxLives || lives <= 0)
                  return; 
                // Attacks 0, 3 and 4 send the shot left; 1, 2 and 5 send it right.
                if (attackType != 4 && attackType != 0 && attackType != 3) {
                  if (attackType != 5 && attackType != 1 && attackType != 2) {
                    shotDirAlt = 0;
                    shotDir = 0;
                  } else {
                    shotDirAlt = 1;
                    shotDir = 1;
                  } 
                } else {
                  shotDirAlt = -1;
                  shotDir = -1;
                } 
                // Each shot spends one life; sprite1 refills them.
                shotFired = true;
                lives--;
                shotBox.width = projectileImage.getWidth();
                shotBox.height = projectileImage.getHeight();
                // A left shot starts at the player's left edge and a right shot at its right edge,
                // both just above the player's top.
                if (shotDir == -1) {
                  shotBox.x = Paddle.boxx;
                } else if (shotDir == 1) {
                  shotBox.x = Paddle.boxx + playerImage.getWidth() / GameConfig.playerFrames;
                } 
                shotBox.y = Paddle.boxy - shotBox.height;
                if (lives >= 0) {
                  gameScreen.playSound((byte)2);
                  return;
                } 
                return;
              // In state 15 keys other than 21 and 8 restart loading from step 0.
              case 15:
                if (key != 21 && key != 8) {
                  GameEngine.loading = true;
                  GameEngine.loadStep = 0;
                  return;
                } 
                return;
              case 16:
                GameEngine.showHelp = false;
                GameEngine.state = 7;
                return;
              case 17:
                if (key != 21 && key != 8)
                  return; 
                return;
              // Moves from the between-level message into the next level, whose values resetLevel
              // rebuilds.
              case 18:
                gameScreen.stopSound();
                scrollRight = false;
                scrollLeft = false;
                GameEngine.state = 4;
                resetLevel();
                return;
              case 19:
                if (key != 21 && key != 8) {
                  // bonusScore is counted only for the submitted score, then taken off so
                  // GameEngine.score keeps its value.
                  GameEngine.score += bonusScore;
                  GameEngine.highScores.setScore(GameEngine.score + GameEngine.extraScore);
                  GameEngine.state = 7;
                  GameEngine.score -= bonusScore;
                  gameScreen.stopSound();
                  return;
                } 
                return;
              case 20:
                scrollRight = false;
                scrollLeft = false;
                gameScreen.stopSound();
                // On the last level the game is marked won and the level returns to 0; a positive
                // score goes to high-score entry in state 7.
                if (level == levelCount - 1) {
                  finished = true;
                  gameWon = true;
                  level = 0;
                  GameEngine.currentLevel = 0;
                } 
                if (GameEngine.score > 0L) {
                  GameEngine.highScores.setScore(GameEngine.score);
                  GameEngine.state = 7;
                } 
                unloadImages(20);
                return;
              default:
                return;
            } 
          case 29:
            switch (GameEngine.state) {
              case 3:
                return;
              // Restarts from zero: images dropped, scores and level cleared, loading begun again.
              // With initialized cleared, load step 10 resets and saves the tally once more.
              case 15:
                unloadImages(4);
                GameEngine.scoreSaved = false;
                GameEngine.score = 0L;
                GameEngine.extraScore = 0L;
                level = 0;
                GameEngine.score = 0L;
                GameEngine.currentLevel = 0;
                markLevelDone();
                initialized = false;
                GameEngine.loading = true;
                GameEngine.loadStep = 0;
                return;
              // Leaves to screen 1 without saving, dropping the game images.
              case 17:
                GameEngine.menuSelection = 0;
                GameEngine.menuPage = 0;
                GameEngine.extraScore = 0L;
                unloadImages(4);
                Screen.switchTo(1, true);
                return;
              case 19:
                gameScreen.stopSound();
                // Game over dropped the play images, so all four load steps run again before
                // resetLevel restarts the level.
                loadImages(1, 4);
                loadImages(5, 4);
                loadImages(10, 4);
                loadImages(15, 4);
                unloadImages(19);
                GameEngine.extraScore = 0L;
                resetLevel();
                return;
              default:
                return;
            } 
          default:
            break;
        } 
        return;
    } 
  }
  
  /**
   * Handles a key release. In state 4 releasing key 6, 8 or 21 sets running and clears the firing
   * pose.
   */
  public final void onKeyReleased(int key) {
    // Any release stops horizontal movement, whatever key was let go.
    scrollLeft = false;
    scrollRight = false;
    switch (GameEngine.state) {
      case 4:
        switch (key) {
          case 1:
            if (upHeld) {
              upHeld = false;
              return;
            } 
            return;
          case 2:
          case 20:
            scrollLeft = false;
            return;
          case 5:
          case 22:
            scrollRight = false;
            return;
          case 6:
            if (downHeld)
              downHeld = false; 
            break;
          case 8:
          case 21:
            break;
          default:
            return;
        } 
        // Keys 6, 8 and 21 reach here; releasing them sets running and restores the normal player
        // image.
        running = true;
        shotDirAlt = 0;
        break;
      default:
        break;
    } 
  }
  
  /**
   * Returns a value from min to max inclusive. Java's remainder keeps the sign of nextInt, so abs
   * folds it: for 2 to 5 the span is 4, remainders -3 to 3 become 0 to 3, and adding 2 gives 2 to
   * 5.
   */
  private static int randomRange(int min, int max) {
    return Math.abs(rng.nextInt() % (max + 1 - min)) + min;
  }
  
  /**
   * Picks the next attack for the level and places its pieces just above the screen on the chosen
   * side, then makes it ready to fall and explode.
   */
  private void chooseAttack() {
    // Levels 0 to 2 use attacks 2 to 5, levels 3 and 4 use 0 to 3, and levels 5 to 7 use all six;
    // other levels keep the previous type.
    switch (level) {
      case 0:
      case 1:
      case 2:
        attackType = randomRange(2, 5);
        break;
      case 3:
      case 4:
        attackType = randomRange(0, 3);
        break;
      case 5:
      case 6:
      case 7:
        attackType = randomRange(0, 5);
        break;
      default:
        break;
    } 
    switch (attackType) {
      // Attack 0 enters from the left: the bomb starts half its height above the top and the flash
      // starts at the right edge.
      case 0:
        bombBox.x = bombStartX;
        if (attackType == 4)
          bombBox.x = GameEngine.screenWidth - bounceImage.getWidth() / Config.bounceFrames; 
        bombBoxA.x = bombBox.x + (bombBoxA.width >> 1);
        bombTargetX = Config.bombTargetLeftX;
        bombTargetY = Config.bombTargetLeftY;
        bombBox.y = -bombImage.getHeight() >> 1;
        bombBoxA.y = -(bombBox.y / 2 + shotImage.getHeight());
        attackX = GameEngine.screenWidth - bombFlashImage.getWidth() + 5;
        attackY = -bombFlashImage.getHeight();
        bombFalling = true;
        break;
      // Attack 1 mirrors attack 0: the bomb starts at bombEndX and the flash at the left edge.
      case 1:
        bombBox.x = bombEndX;
        bombBoxA.x = bombBox.x;
        bombTargetX = Config.bombTargetRightX;
        bombTargetY = Config.bombTargetRightY;
        bombBox.y = -bombImage.getHeight() / 2;
        bombBoxA.y = -(bombBox.y / 2 + shotImage.getHeight());
        attackX = 0;
        attackY = -bombFlashImage.getHeight();
        bombFalling = true;
        break;
      // Flash-only attacks start just above the top, near the right edge for 2 and the left for 3.
      case 2:
        attackX = GameEngine.screenWidth - bombFlashImage.getWidth() - (bombFlashImage.getWidth() >> 1);
        attackY = -bombFlashImage.getHeight();
        break;
      case 3:
        attackX = bombFlashImage.getWidth() >> 1;
        attackY = -bombFlashImage.getHeight();
        break;
      // The platform starts one frame in from the left for 4, or two frames in from the right for
      // 5.
      case 4:
        platformBox.x = bounceImage.getWidth() / Config.bounceFrames;
        platformBox.y = -bounceImage.getHeight();
        break;
      case 5:
        platformBox.x = GameEngine.screenWidth - (bounceImage.getWidth() / Config.bounceFrames << 1);
        platformBox.y = -bounceImage.getHeight();
        break;
      default:
        break;
    } 
    // Clearing sparkTimer lets the next hit from this attack vibrate once.
    if (attackType == 0 || attackType == 1 || attackType == 4 || attackType == 5)
      sparkTimer = 0; 
    explosionActive = false;
    platformReady = true;
    attackReady = true;
  }
  
  /**
   * Moves the current attack one step. Bombs fall toward the player's mid-height, flashes fall off
   * the bottom and trigger the next pick, and platforms keep falling until updateAndDraw starts
   * their explosion.
   */
  private void updateAttack() {
    switch (attackType) {
      case 0:
        // The bomb moves only while above the player's mid-height and no explosion is running.
        if (bombBox.y < Paddle.boxy + (Paddle.player_h >> 1)) {
          if (explosionMode == 0) {
            attackY += Config.fallSpeed;
            bombBox.y += Config.fallSpeed;
            bombBoxA.y += Config.fallSpeed;
            bombBox.x -= Config.driftSpeed;
            bombBoxA.x -= Config.driftSpeed;
            attackX++;
          } 
          // Past dropLine the spark moves each call and fallCounter counts up; the spark stops
          // counting as a threat once it passes the bottom of the screen.
          if (bombBox.y >= Config.dropLine) {
            fallCounter++;
            bombTargetY += Config.sparkSpeedY;
            bombTargetX += Config.sparkSpeedX;
            if (bombTargetY > GameEngine.screenHeight) {
              bombFalling = false;
              return;
            } 
            break;
          } 
          // Above dropLine fallCounter stays at 0, so the falling shot shows its first frame.
          fallCounter = 0;
          return;
        } 
        break;
      case 1:
        if (bombBox.y < Paddle.boxy + (Paddle.player_h >> 1)) {
          if (explosionMode == 0) {
            attackY += Config.fallSpeedRight;
            bombBox.y += Config.fallSpeedRight;
            bombBoxA.y += Config.fallSpeedRight;
            bombBox.x += Config.driftSpeed;
            bombBoxA.x += Config.driftSpeed;
            attackX--;
          } 
          if (bombBox.y >= Config.dropLine) {
            fallCounter++;
            bombTargetY += Config.sparkSpeedYRight;
            bombTargetX -= Config.sparkSpeedXRight;
            if (bombTargetY > GameEngine.screenHeight) {
              bombFalling = false;
              return;
            } 
            break;
          } 
          fallCounter = 0;
          return;
        } 
        break;
      // Flash attacks pick the next attack once they fall off the bottom; the other types wait for
      // drawExplosion.
      case 2:
        if (attackY > GameEngine.screenHeight) {
          chooseAttack();
          return;
        } 
        attackY += Config.fallSpeed;
        attackX++;
        return;
      case 3:
        if (attackY > GameEngine.screenHeight) {
          chooseAttack();
          return;
        } 
        attackY += Config.fallSpeed;
        attackX--;
        return;
      // Platforms drift one pixel sideways per call as they fall: left for 4, right for 5.
      case 4:
        platformBox.y += Config.fallSpeed;
        platformBox.x--;
        return;
      case 5:
        platformBox.y += Config.fallSpeed;
        platformBox.x++;
        break;
      default:
        break;
    } 
  }
  
  private void drawSpark(Graphics graphics) {
    // Drawn only for attacks 0 and 1 once the bomb is more than 4 px below dropLine, with
    // transform 2.
    if ((attackType == 0 || attackType == 1) && bombBox.y - 4 > Config.dropLine) {
      if (attackType == 0) {
        GameEngine.renderer.drawRegion(graphics, sparkImage, sparkBox.x, sparkBox.y, 0, 0, sparkImage.getWidth(), sparkImage.getHeight(), 2);
        return;
      } 
      GameEngine.renderer.drawRegion(graphics, sparkImage, sparkBox.x, sparkBox.y, 0, 0, sparkImage.getWidth(), sparkImage.getHeight(), 2);
    } 
  }
  
  /**
   * Moves a shot in flight 7 px sideways and 5 px up per call and ends it when it leaves the
   * screen, which frees shotDir for the next shot.
   */
  private void updateShot() {
    if (shotDir == -1) {
      // A left shot flies until its right edge passes half a bomb width left of the screen.
      if (shotBox.x + shotBox.width > -bombImage.getWidth() >> 1) {
        shotBox.x -= 7;
        shotBox.y -= 5;
        return;
      } 
      shotDir = 0;
      return;
    } 
    if (shotDir == 1) {
      // A right shot flies until its right edge reaches the screen width, then is parked off
      // screen.
      if (shotBox.x + shotBox.width < GameEngine.screenWidth) {
        shotBox.x += 7;
        shotBox.y -= 5;
        return;
      } 
      shotDir = 0;
      clearShot();
    } 
  }
  
  /**
   * Draws the current attack; attacks 0, 1, 4 and 5 also record their type for drawExplosion.
   */
  private void drawAttack(Graphics graphics) {
    switch (attackType) {
      case 0:
        if (attackReady) {
          graphics.drawImage(bombFlashImage, attackX, attackY, 20);
          GameEngine.renderer.drawRegion(graphics, bombImage, bombBox.x, bombBox.y, 0, 0, bombImage.getWidth(), bombImage.getHeight(), 2);
          // fallCounter 2 to 15 animates the falling shot; outside that range attack 0 shows its
          // first frame.
          if (fallCounter > 1 && fallCounter <= 15) {
            drawShot(graphics);
          } else {
            GameEngine.renderer.drawRegion(graphics, shotImage, bombBoxA.x - (bombImage.getWidth() >> 1) + shotImage.getWidth() / Config.shotFrames, bombBoxA.y, 0, 0, shotImage.getWidth() / Config.shotFrames, shotImage.getHeight(), 2);
          } 
          // While the bomb is drawn the spark box follows the moving target.
          sparkBox.x = bombTargetX;
          sparkBox.y = bombTargetY;
          sparkBox.width = sparkBox.width;
          sparkBox.height = sparkBox.height;
        } 
        lastAttackType = attackType;
        return;
      case 1:
        if (attackReady) {
          GameEngine.renderer.drawRegion(graphics, bombFlashImage, attackX, attackY, 0, 0, bombFlashImage.getWidth(), bombFlashImage.getHeight(), 2);
          graphics.drawImage(bombImage, bombBox.x, bombBox.y, 20);
          if (fallCounter > 1 && fallCounter <= 15) {
            drawShot(graphics);
          } else {
            drawClipped(graphics, shotImage, bombBoxA.x, bombBoxA.y, shotImage.getWidth() / Config.shotFrames * shotFrame, 0, shotImage.getWidth() / Config.shotFrames, shotImage.getHeight());
          } 
          sparkBox.x = bombTargetX;
          sparkBox.y = bombTargetY;
          sparkBox.width = sparkBox.width;
          sparkBox.height = sparkBox.height;
        } 
        lastAttackType = attackType;
        return;
      // Flash-only attacks draw just the flash image, attack 3 with transform 2.
      case 2:
        graphics.drawImage(bombFlashImage, attackX, attackY, 20);
        return;
      case 3:
        GameEngine.renderer.drawRegion(graphics, bombFlashImage, attackX, attackY, 0, 0, bombFlashImage.getWidth(), bombFlashImage.getHeight(), 2);
        return;
      case 4:
        if (!bounceActive)
          drawBounce(graphics); 
        lastAttackType = attackType;
        return;
      case 5:
        if (!bounceActive)
          drawBounce(graphics); 
        lastAttackType = attackType;
        break;
      default:
        break;
    } 
  }
  
  /**
   * Acts only while initialized is false; callers clear it first to force the score records
   * to be saved.
   */
  private void markLevelDone() {
    if (!initialized) {
      GameEngine.scoreSaved = true;
      GameEngine.highScores.saveRecords();
      initialized = true;
    } 
  }
  
  /**
   * Draws the backdrop, the animated icon, the energy bar, the level text and the lives.
   */
  private void drawHud(Graphics graphics) {
    graphics.drawImage(backdropImage, 0, 0, 20);
    drawClipped(graphics, sprite4Image, Config.hudIconX, Config.hudIconY, sprite4Image.getWidth() / GameConfig.sprite4Frames * meterFrame, 0, sprite4Image.getWidth() / GameConfig.sprite4Frames, sprite4Image.getHeight());
    // meterTick reaches 1 on every call, so the icon frame advances every frame.
    meterTick++;
    if (meterTick > 0) {
      meterFrame++;
      meterTick = 0;
    } 
    if (meterFrame > GameConfig.sprite4Frames)
      meterFrame = 0; 
    graphics.setColor(255, 255, 0);
    // The bar width scales with energy: 60 * 500 / 1000 = 30 px for a 60 px bar at half energy.
    graphics.fillRect(Config.energyBarX, Config.energyBarY, Config.energyBarWidth * energy / GameConfig.maxEnergy, Config.energyBarHeight);
    GameScreen.font.setStyle(GameScreen.spriteSetB);
    // The level is shown counting from 1.
    GameScreen.font.drawString(graphics, new StringBuffer(String.valueOf(GameScreen.texts.get(48))).append(level + 1).toString(), GameEngine.screenWidth >> 1, Config.hudTextY, 17);
    drawLives(graphics);
  }
  
  /**
   * Draws one heart per life and the text lives/max after them.
   */
  private void drawLives(Graphics graphics) {
    // Hearts are spaced two heart widths apart, leaving one heart's gap between them.
    for (int heart = 0; heart < lives; heart++)
      graphics.drawImage(heartImage, Config.heartX + heartImage.getWidth() * (heart << 1), Config.heartY, 20); 
    // The slash and maximum are placed by measuring the text already drawn.
    GameScreen.font.drawString(graphics, new StringBuffer(String.valueOf(lives)).toString(), Config.livesTextX, Config.hudTextY, 20);
    GameScreen.font.drawString(graphics, "/", Config.livesTextX + GameScreen.font.stringWidth(new StringBuffer(String.valueOf(lives)).toString()), Config.hudTextY, 20);
    GameScreen.font.drawString(graphics, new StringBuffer(String.valueOf(Config.maxLives)).toString(), Config.livesTextX + GameScreen.font.stringWidth(new StringBuffer(String.valueOf(lives)).toString()) + GameScreen.font.stringWidth("/"), Config.hudTextY, 20);
  }
  
  /**
   * Draws the play scene under the player: white fill, centre image, stance art, falling objects,
   * the attack and the animated HUD bar. It also clamps Paddle.boxx to minX and maxX first.
   */
  private void drawPlayer(Graphics graphics) {
    graphics.setColor(16777215);
    graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    graphics.drawImage(centerImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
    // Clamping here keeps the stance and attack art placed from an in-range x.
    if (Paddle.boxx >= maxX)
      Paddle.boxx = maxX; 
    if (Paddle.boxx <= minX)
      Paddle.boxx = minX; 
    // Each stance draws its charge image under the HUD bar and the matching walk or attack frame
    // column.
    if (stance == 0) {
      graphics.drawImage(chargeImage0, GameEngine.screenWidth - chargeImage0.getWidth() >> 1, hudBarImage.getHeight() + Config.hudBarY - Config.chargeOffset, 20);
      if (!outOfHealth)
        if (runFrame <= 1) {
          // With runFrame 0 or 1 the walk frame is drawn centred under the player, 10 px below its
          // mid-height.
          drawClipped(graphics, walkImage, Paddle.boxx + (playerImage.getWidth() / GameConfig.playerFrames - walkImage.getWidth() / GameConfig.stanceFrames >> 1), Paddle.boxy + (playerImage.getHeight() >> 1) + 10, 0, 0, walkImage.getWidth() / GameConfig.stanceFrames, walkImage.getHeight());
        } else if (facing == 0) {
          // Once runFrame is above 1 the attack frame leads by 4 px per runFrame: runFrame 3
          // shifts it 12 px.
          attackX1 = Paddle.boxx + (playerImage.getWidth() / GameConfig.playerFrames - attackImage.getWidth() / GameConfig.stanceFrames >> 1) + (runFrame << 2);
          GameEngine.renderer.drawRegion(graphics, attackImage, attackX1, Paddle.boxy + (playerImage.getHeight() >> 1) + 10, attackImage.getWidth() / GameConfig.stanceFrames * stance, 0, attackImage.getWidth() / GameConfig.stanceFrames, attackImage.getHeight(), 0);
        } else {
          // Facing 2 places the attack frame on the other side and draws it with transform 2.
          attackX2 = Paddle.boxx - (playerImage.getWidth() / GameConfig.playerFrames + attackImage.getWidth() / GameConfig.stanceFrames >> 1) + (playerImage.getWidth() / GameConfig.playerFrames >> 1) + 3;
          GameEngine.renderer.drawRegion(graphics, attackImage, attackX2, Paddle.boxy + (playerImage.getHeight() >> 1) + 10, attackImage.getWidth() / GameConfig.stanceFrames * stance, 0, attackImage.getWidth() / GameConfig.stanceFrames, attackImage.getHeight(), 2);
        }  
    } else if (stance == 1) {
      graphics.drawImage(chargeImage1, GameEngine.screenWidth - chargeImage1.getWidth() >> 1, hudBarImage.getHeight() + Config.hudBarY - Config.chargeOffset, 20);
      if (!outOfHealth)
        if (runFrame <= 1) {
          drawClipped(graphics, walkImage, Paddle.boxx + (playerImage.getWidth() / GameConfig.playerFrames - walkImage.getWidth() / GameConfig.stanceFrames >> 1), Paddle.boxy + (playerImage.getHeight() >> 1) + 10, walkImage.getWidth() / GameConfig.stanceFrames, 0, walkImage.getWidth() / GameConfig.stanceFrames, walkImage.getHeight());
        } else if (facing == 0) {
          attackX1 = Paddle.boxx + (playerImage.getWidth() / GameConfig.playerFrames - attackImage.getWidth() / GameConfig.stanceFrames >> 1) + (runFrame << 2);
          GameEngine.renderer.drawRegion(graphics, attackImage, attackX1, Paddle.boxy + (playerImage.getHeight() >> 1) + 10, attackImage.getWidth() / GameConfig.stanceFrames * stance, 0, attackImage.getWidth() / GameConfig.stanceFrames, attackImage.getHeight(), 0);
        } else {
          attackX2 = Paddle.boxx - (playerImage.getWidth() / GameConfig.playerFrames + attackImage.getWidth() / GameConfig.stanceFrames >> 1) + (playerImage.getWidth() / GameConfig.playerFrames >> 1) + 3;
          GameEngine.renderer.drawRegion(graphics, attackImage, attackX2, Paddle.boxy + (playerImage.getHeight() >> 1) + 10, attackImage.getWidth() / GameConfig.stanceFrames * stance, 0, attackImage.getWidth() / GameConfig.stanceFrames, attackImage.getHeight(), 2);
        }  
    } else if (stance == 2) {
      graphics.drawImage(chargeImage2, GameEngine.screenWidth - chargeImage2.getWidth() >> 1, hudBarImage.getHeight() + Config.hudBarY - Config.chargeOffset, 20);
      if (!outOfHealth)
        if (runFrame <= 1) {
          drawClipped(graphics, walkImage, Paddle.boxx + (playerImage.getWidth() / GameConfig.playerFrames - walkImage.getWidth() / GameConfig.stanceFrames >> 1), Paddle.boxy + (playerImage.getHeight() >> 1) + 10, walkImage.getWidth() / GameConfig.stanceFrames << 1, 0, walkImage.getWidth() / GameConfig.stanceFrames, walkImage.getHeight());
        } else if (facing == 0) {
          attackX1 = Paddle.boxx + (playerImage.getWidth() / GameConfig.playerFrames - attackImage.getWidth() / GameConfig.stanceFrames >> 1) + (runFrame << 2);
          GameEngine.renderer.drawRegion(graphics, attackImage, attackX1, Paddle.boxy + (playerImage.getHeight() >> 1) + 10, attackImage.getWidth() / GameConfig.stanceFrames * stance, 0, attackImage.getWidth() / GameConfig.stanceFrames, attackImage.getHeight(), 0);
        } else {
          attackX2 = Paddle.boxx - (playerImage.getWidth() / GameConfig.playerFrames + attackImage.getWidth() / GameConfig.stanceFrames >> 1) + (playerImage.getWidth() / GameConfig.playerFrames >> 1) + 3;
          GameEngine.renderer.drawRegion(graphics, attackImage, attackX2, Paddle.boxy + (playerImage.getHeight() >> 1) + 10, attackImage.getWidth() / GameConfig.stanceFrames * stance, 0, attackImage.getWidth() / GameConfig.stanceFrames, attackImage.getHeight(), 2);
        }  
    } 
    if (!outOfHealth) {
      // An x of 0 means the object has not spawned yet, so it is skipped.
      if (sprite2.x != 0) {
        sprite2Tick++;
        if (sprite2Tick > 2) {
          sprite2Frame++;
          sprite2Tick = 0;
        } 
        if (sprite2Frame >= Config.sprite2Frames)
          sprite2Frame = 0; 
        drawClipped(graphics, sprite2Image, sprite2.x, sprite2.y, sprite2Image.getWidth() / Config.sprite2Frames * sprite2Frame, 0, sprite2Image.getWidth() / Config.sprite2Frames, sprite2Image.getHeight());
      } 
      if (sprite3.x != 0)
        drawSprite3(graphics); 
      // sprite5 reuses sprite3's image and current animation frame.
      if (sprite5.x != 0)
        drawClipped(graphics, sprite3Image, sprite5.x, sprite5.y, sprite3Image.getWidth() / Config.sprite3Frames * sprite3Frame, 0, sprite3Image.getWidth() / Config.sprite3Frames, sprite3Image.getHeight()); 
      if (sprite1.x != 0)
        graphics.drawImage(sprite1Image, sprite1.x, sprite1.y, 20); 
      if (sprite4.x != 0) {
        drawClipped(graphics, sprite4Image, sprite4.x, sprite4.y, sprite4Image.getWidth() / GameConfig.sprite4Frames * meter4Frame, 0, sprite4Image.getWidth() / GameConfig.sprite4Frames, sprite4Image.getHeight());
        meter4Tick++;
        if (meter4Tick > 0) {
          meter4Frame++;
          meter4Tick = 0;
        } 
        if (meter4Frame > GameConfig.sprite4Frames)
          meter4Frame = 0; 
      } 
      // The attack is drawn over the falling objects.
      drawAttack(graphics);
    } 
    // The HUD bar is centred and advances every second frame.
    int hudX = GameEngine.screenWidth - hudBarImage.getWidth() / GameConfig.hudFrames >> 1;
    drawClipped(graphics, hudBarImage, hudX, Config.hudBarY, hudBarImage.getWidth() / GameConfig.hudFrames * hudFrame, 0, hudBarImage.getWidth() / GameConfig.hudFrames, hudBarImage.getHeight());
    hudTick++;
    if (hudTick > 1) {
      hudFrame++;
      hudTick = 0;
    } 
    if (hudFrame >= GameConfig.hudFrames)
      hudFrame = 0; 
  }
  
  /**
   * Plays the death laser over the player, one frame every laserDelay + 1 calls.
   */
  private void drawLaser(Graphics graphics) {
    drawClipped(graphics, laserImage, Paddle.boxx - playerImage.getWidth() / GameConfig.playerFrames, Paddle.boxy, laserImage.getWidth() / GameConfig.laserFrames * laserFrame, 0, laserImage.getWidth() / GameConfig.laserFrames, laserImage.getHeight());
    laserTick++;
    if (laserTick > GameConfig.laserDelay) {
      laserFrame++;
      laserTick = 0;
    } 
    // laserDone ends the death sequence in updateAndDraw.
    if (laserFrame > GameConfig.laserFrames) {
      laserFrame = 0;
      laserDone = true;
    } 
  }
  
  /**
   * Steps the hit animation every call and clears hitEffectActive after hitEffectLastFrame.
   */
  private void drawHitEffect(Graphics graphics) {
    if (hitEffectActive)
      drawClipped(graphics, hitEffectImage, Paddle.boxx, Paddle.boxy, hitEffectImage.getWidth() / GameConfig.hitEffectFrames * hitEffectFrame, 0, hitEffectImage.getWidth() / GameConfig.hitEffectFrames, hitEffectImage.getHeight()); 
    hitEffectTick++;
    if (hitEffectTick > 0) {
      hitEffectFrame++;
      hitEffectTick = 0;
    } 
    if (hitEffectFrame > GameConfig.hitEffectLastFrame) {
      hitEffectFrame = 0;
      hitEffectActive = false;
    } 
  }
  
  /**
   * Draws the falling platform, stepping its frame every three calls.
   */
  private void drawBounce(Graphics graphics) {
    bounceTick++;
    if (bounceTick > 2) {
      bounceFrame++;
      bounceTick = 0;
    } 
    if (bounceFrame >= Config.bounceFrames)
      bounceFrame = 0; 
    // Attack 4 draws with transform 2; attack 5 draws untransformed.
    if (attackType == 4) {
      GameEngine.renderer.drawRegion(graphics, bounceImage, platformBox.x, platformBox.y, bounceImage.getWidth() / Config.bounceFrames * bounceFrame, 0, bounceImage.getWidth() / Config.bounceFrames, bounceImage.getHeight(), 2);
      return;
    } 
    drawClipped(graphics, bounceImage, platformBox.x, platformBox.y, bounceImage.getWidth() / Config.bounceFrames * bounceFrame, 0, bounceImage.getWidth() / Config.bounceFrames, bounceImage.getHeight());
  }
  
  /**
   * Draws the animated falling shot for attacks 0 and 1, stepping the frame every three calls.
   */
  private void drawShot(Graphics graphics) {
    shotTick++;
    if (shotTick > 2) {
      shotFrame++;
      shotTick = 0;
    } 
    if (shotFrame >= Config.shotFrames)
      shotFrame = 0; 
    if (attackType == 0) {
      GameEngine.renderer.drawRegion(graphics, shotImage, bombBoxA.x - (bombImage.getWidth() >> 1) + shotImage.getWidth() / Config.shotFrames, bombBoxA.y, shotImage.getWidth() / Config.shotFrames * shotFrame, 0, shotImage.getWidth() / Config.shotFrames, shotImage.getHeight(), 2);
      return;
    } 
    if (attackType == 1)
      drawClipped(graphics, shotImage, bombBoxA.x, bombBoxA.y, shotImage.getWidth() / Config.shotFrames * shotFrame, 0, shotImage.getWidth() / Config.shotFrames, shotImage.getHeight()); 
  }
  
  /**
   * Draws the player at x, y: mode 0 uses playerImage with facing as its transform, mode 1 uses
   * the firing pose from playerAltImage.
   */
  private void drawWalk(Graphics graphics, int x, int y, int mode) {
    try {
      // Only runFrame 0 and 1 toggle here, every three calls; higher values are set by movement.
      if (runFrame == 0) {
        walkTick++;
        if (walkTick > 2) {
          runFrame = 1;
          walkTick = 0;
        } 
      } else if (runFrame == 1) {
        walkTick++;
        if (walkTick > 2) {
          runFrame = 0;
          walkTick = 0;
        } 
      } 
      if (mode == 0) {
        GameEngine.renderer.drawRegion(graphics, playerImage, x, y, playerImage.getWidth() / GameConfig.playerFrames * runFrame, 0, playerImage.getWidth() / GameConfig.playerFrames, playerImage.getHeight(), facing);
        return;
      } 
      // The firing pose follows the shot direction: -1 untransformed, 1 with transform 2; 0 draws
      // nothing.
      if (shotDirAlt == -1) {
        GameEngine.renderer.drawRegion(graphics, playerAltImage, x, y, playerAltImage.getWidth() / GameConfig.playerFrames * runFrame, 0, playerAltImage.getWidth() / GameConfig.playerFrames, playerAltImage.getHeight(), 0);
        return;
      } 
      if (shotDirAlt != 1)
        return; 
      GameEngine.renderer.drawRegion(graphics, playerAltImage, x, y, playerAltImage.getWidth() / GameConfig.playerFrames * runFrame, 0, playerAltImage.getWidth() / GameConfig.playerFrames, playerAltImage.getHeight(), 2);
    } catch (Exception exception) {
      exception.printStackTrace();
      System.out.println("11111111111");
    } 
  }
  
  /**
   * Steps the warning animation every call, drawing it while warningActive, and clears the flag
   * once the frames run out.
   */
  private void drawWarning(Graphics graphics) {
    // Aligns the warning frame's right and bottom edges with the player's: a 40 px frame over a 24
    // px player starts 16 px left.
    int x = Paddle.boxx - (warningImage.getWidth() / GameConfig.warningFrames - Paddle.player_w);
    int y = Paddle.boxy - (warningImage.getHeight() - Paddle.player_h);
    if (warningActive)
      drawClipped(graphics, warningImage, x, y, warningImage.getWidth() / GameConfig.warningFrames * warningFrame, 0, warningImage.getWidth() / GameConfig.warningFrames, warningImage.getHeight()); 
    warningTick++;
    if (warningTick > 0) {
      warningFrame++;
      warningTick = 0;
    } 
    if (warningFrame > GameConfig.warningFrames) {
      warningFrame = 0;
      warningActive = false;
    } 
  }
  
  /**
   * progress is the distance into the current level, and the fill height is meterHeight * progress
   * / levelDistance. For example 80 * 250 / 500 = 40 pixels, rising from the bottom. A negative
   * progress falls back to distance.
   */
  private void drawDistanceMeter(Graphics graphics) {
    int progress;
    if ((progress = distance - level * Config.levelDistance) < 0)
      progress = distance; 
    graphics.setColor(0);
    graphics.drawRect(Config.meterX, Config.meterY, Config.meterWidth, Config.meterHeight);
    // The marker's rise divides by levelDistance minus its height, so it climbs a little faster
    // than the fill.
    graphics.drawImage(meterImage, Config.meterX + 1 + (Config.meterWidth - meterImage.getWidth() >> 1), Config.meterY + Config.meterHeight - meterImage.getHeight() - Config.meterHeight * progress / (Config.levelDistance - meterImage.getHeight()), 20);
    graphics.setColor(7, 60, 77);
    graphics.fillRect(Config.meterX, Config.meterY + Config.meterHeight - Config.meterHeight * progress / Config.levelDistance, Config.meterWidth, Config.meterHeight * progress / Config.levelDistance);
  }
  
  /**
   * Moves the spark and draws the running explosion. It ends the explosion once its frames pass
   * the count and the spark is gone, or after 50 frames more at most, then picks the next attack.
   */
  private void drawExplosion(Graphics graphics) {
    // The spark keeps drifting while the explosion runs.
    if (attackType == 1) {
      sparkBox.x -= Config.driftSpeed + 3;
      sparkBox.y += Config.fallSpeed + 1;
    } else if (attackType == 0) {
      sparkBox.y += Config.sparkSpeedY + 1;
      sparkBox.x += Config.sparkSpeedX + 3;
    } 
    int frameCount = GameConfig.explosionFrames;
    if (explosionActive) {
      // Mode 1 draws the shot-hit explosion where the shot met the attack.
      if (explosionMode == 1) {
        explosionBox.x = explosionX;
        explosionBox.y = explosionY;
        explosionBox.width = explosionImage.getWidth() / frameCount;
        explosionBox.height = explosionImage.getHeight();
        drawClipped(graphics, explosionImage, explosionX, explosionY, explosionImage.getWidth() / frameCount * explosionFrame, 0, explosionImage.getWidth() / frameCount, explosionImage.getHeight());
      } else if (explosionMode == -1) {
        explosionBox.x = explosionX;
        explosionBox.y = explosionY;
        explosionBox.width = explosionImage2.getWidth() / frameCount;
        explosionBox.height = explosionImage2.getHeight();
        if (lastAttackType != 4 && lastAttackType != 0) {
          if ((lastAttackType == 5 || lastAttackType == 1) && explosionX > GameEngine.screenWidth >> 1)
            drawClipped(graphics, explosionImage2, explosionX, explosionY, explosionImage2.getWidth() / frameCount * explosionFrame, 0, explosionImage2.getWidth() / frameCount, explosionImage2.getHeight()); 
        } else if (explosionX < GameEngine.screenWidth >> 1) {
          GameEngine.renderer.drawRegion(graphics, explosionImage2, explosionX, explosionY, explosionImage2.getWidth() / frameCount * explosionFrame, 0, explosionImage2.getWidth() / frameCount, explosionImage2.getHeight(), 2);
        } 
      } 
      // The frame advances every second call, so 6 frames last about 14 calls.
      explosionTick++;
      if (explosionTick > 1) {
        explosionFrame++;
        explosionTick = 0;
      } 
      // With the spark gone the explosion ends one step past its last frame.
      if (!bombFalling && explosionFrame > frameCount) {
        explosionFrame = 0;
        explosionBox.x = 0;
        explosionBox.y = 0;
        explosionActive = false;
        bounceActive = false;
        explosionMode = 0;
        chooseAttack();
        return;
      } 
      // A spark still falling can hold the explosion to frame count + 50, about 100 more calls.
      if (explosionFrame > frameCount + 50) {
        explosionFrame = 0;
        explosionBox.x = 0;
        explosionBox.y = 0;
        explosionActive = false;
        bounceActive = false;
        explosionMode = 0;
        chooseAttack();
      } 
    } 
  }
  
  /**
   * Edges count as touching: a box at x 0 width 10 meets one at x 10.
   */
  private static boolean intersects(Layout first, Layout second) {
    if (first.y > second.y + second.height || first.y + first.height < second.y || first.x > second.x + second.width || first.x + first.width < second.x)
      return false; 
    return true;
  }
  
  /**
   * Steps sprite3's frame every three calls and draws it; sprite5 reuses the same frame.
   */
  private void drawSprite3(Graphics graphics) {
    sprite3Tick++;
    if (sprite3Tick > 2) {
      sprite3Frame++;
      sprite3Tick = 0;
    } 
    if (sprite3Frame >= Config.sprite3Frames)
      sprite3Frame = 0; 
    drawClipped(graphics, sprite3Image, sprite3.x, sprite3.y, sprite3Image.getWidth() / Config.sprite3Frames * sprite3Frame, 0, sprite3Image.getWidth() / Config.sprite3Frames, sprite3Image.getHeight());
  }
  
  /**
   * Parks the shot at (-50, -50) so it no longer meets the attack boxes.
   */
  private void clearShot() {
    shotBox.x = -50;
    shotBox.y = -50;
  }
  
  /**
   * In state 4 runs the game step and then draws the scene, effects, HUD and player, or plays the
   * death sequence. States 19 and 18 draw the game-over and between-level text.
   */
  private void updateAndDraw(Graphics graphics) {
    if (GameEngine.state == 4) {
      // The step is skipped on the first frame after a reset and while the level is complete or
      // not running.
      if (!resetPending)
        if (firstUpdate) {
          firstUpdate = false;
        } else if (running && !resetPending) {
          if (!levelComplete) {
            if (active) {
              updateGame();
              if (energy > GameConfig.maxEnergy)
                energy = GameConfig.maxEnergy; 
            } 
          } else if (landing && !finished) {
            landing = false;
          } else if (finished) {
            landing = false;
          } 
        }  
      // Cleared after the skipped step, so later frames update normally.
      if (resetPending)
        resetPending = false; 
      // While not finished the full play scene is drawn and hits are tested.
      if (!finished) {
        drawPlayer(graphics);
        if (Paddle.boxx >= maxX)
          Paddle.boxx = maxX; 
        if (Paddle.boxx <= minX)
          Paddle.boxx = minX; 
        // The firing pose ends once the shot's bottom is more than 10 px above the player.
        if (shotBox.y < Paddle.boxy - shotBox.height - 10)
          shotDirAlt = 0; 
        if (!outOfHealth) {
          playerBox.x = Paddle.boxx;
          playerBox.y = Paddle.boxy + playerImage.getHeight() >> 1;
          playerBox.width = playerImage.getWidth() / GameConfig.playerFrames;
          playerBox.height = playerImage.getHeight() >> 1;
          // A platform entering the band from a quarter of the player's height to its bottom
          // starts a ground explosion: with boxy 260 and height 40, y between 270 and 300.
          if (explosionMode == 0 && platformReady && (attackType == 4 || attackType == 5) && platformBox.y > Paddle.boxy + (Paddle.player_h >> 2) && platformBox.y < Paddle.boxy + Paddle.player_h) {
            // The ground explosion sits at the bottom, at the left edge for attack 4 or one frame
            // in from the right edge.
            explosionX = (attackType == 4) ? 0 : (GameEngine.screenWidth - explosionImage2.getWidth() / GameConfig.explosionFrames);
            explosionY = GameEngine.screenHeight - explosionImage2.getHeight();
            platformReady = false;
            explosionActive = true;
            // Damage only hits a player on the explosion's side: with a frame width of 80, a right
            // explosion at 160 hits a player at 170.
            if (!hitEffectActive && ((explosionX < GameEngine.screenWidth >> 1 && Paddle.boxx < explosionX + explosionFrameCount) || (explosionX > GameEngine.screenWidth >> 1 && Paddle.boxx > explosionX))) {
              hitEffectActive = true;
              if (energy > GameConfig.explosionDamage) {
                energy -= GameConfig.explosionDamage;
              } else {
                energy = 0;
              } 
            } 
            // bounceActive hides the platform during its explosion.
            explosionMode = -1;
            bounceActive = true;
          } else if (explosionMode == 0 && (attackType == 0 || attackType == 1) && bombBoxA.y > Paddle.boxy + (Paddle.player_h >> 2) && bombBoxA.y < Paddle.boxy + Paddle.player_h) {
            explosionX = (attackType == 0) ? 0 : (GameEngine.screenWidth - explosionImage2.getWidth() / GameConfig.explosionFrames);
            explosionY = GameEngine.screenHeight - explosionImage2.getHeight();
            explosionMode = -1;
            platformReady = false;
            attackReady = false;
            explosionActive = true;
            if (!hitEffectActive && ((explosionX < GameEngine.screenWidth >> 1 && Paddle.boxx < explosionX + explosionFrameCount) || (explosionX > GameEngine.screenWidth >> 1 && Paddle.boxx > explosionX))) {
              hitEffectActive = true;
              if (energy > GameConfig.explosionDamage) {
                energy -= GameConfig.explosionDamage;
              } else {
                energy = 0;
              } 
            } 
          } 
          if (attackType == 0 || attackType == 1) {
            if (intersects(bombBoxA, shotBox)) {
              // Shooting the falling shot scores only if no explosion was already running, so one
              // attack scores once.
              if (!explosionActive)
                bonusScore += GameConfig.bombPoints; 
              shotFired = false;
              if (attackType == 0) {
                // The shot-hit explosion appears at the falling shot's box, one frame to the right
                // for attack 0.
                explosionX = bombBoxA.x + explosionImage.getWidth() / GameConfig.explosionFrames;
              } else if (attackType == 1) {
                explosionX = bombBoxA.x;
              } 
              explosionY = bombBox.y + (explosionImage.getHeight() >> 1);
              explosionActive = true;
              explosionMode = 1;
              platformReady = false;
              attackReady = false;
              clearShot();
            } 
            // The spark is tested against the whole player box.
            Layout playerArea = new Layout();
            playerArea.x = Paddle.boxx;
            playerArea.y = Paddle.boxy;
            playerArea.width = Paddle.player_w;
            playerArea.height = Paddle.player_h;
            // A spark hit needs it still falling and no hit effect running; it costs
            // explosionDamage energy, floored at 0.
            if (bombFalling && !hitEffectActive && intersects(sparkBox, playerArea)) {
              bombFalling = false;
              hitEffectActive = true;
              platformReady = false;
              if (energy > GameConfig.explosionDamage) {
                energy -= GameConfig.explosionDamage;
              } else {
                energy = 0;
              } 
            } 
          } 
          if (attackType == 4 || attackType == 5) {
            Layout bounceArea = new Layout();
            bounceArea.x = platformBox.x;
            bounceArea.width = platformBox.width;
            // Only the lower half of the platform can be shot.
            bounceArea.y = platformBox.y + (bounceImage.getHeight() >> 1);
            bounceArea.height = bounceImage.getHeight() >> 1;
            if (intersects(bounceArea, shotBox)) {
              if (!explosionActive)
                bonusScore += GameConfig.bouncePoints; 
              shotFired = false;
              bounceActive = true;
              explosionX = platformBox.x + 10;
              explosionY = platformBox.y + 10;
              explosionActive = true;
              explosionMode = 1;
              platformReady = false;
              clearShot();
            } 
          } 
          // A right-moving projectile is drawn with transform 2.
          if (shotFired && shotDir != 0)
            if (shotDir == -1) {
              graphics.drawImage(projectileImage, shotBox.x, shotBox.y, 20);
            } else {
              GameEngine.renderer.drawRegion(graphics, projectileImage, shotBox.x, shotBox.y, 0, 0, projectileImage.getWidth(), projectileImage.getHeight(), 2);
            }  
          // The first hit per attack vibrates; sparkTimer then blocks more vibration until reset.
          if (hitEffectActive && sparkTimer == 0) {
            vibrate(vibrateDuration);
            sparkTimer = 1;
          } 
          // The HUD and meter are drawn after the scene so they sit on top.
          drawHud(graphics);
          drawDistanceMeter(graphics);
          if (bombFalling && attackType <= 1)
            drawSpark(graphics); 
          // Draws a line from the top centre under the HUD bar to 10 px beside the player's
          // centre, the side following facing.
          graphics.setColor(179, 148, 87);
          if (energy > 0)
            if (facing == 0) {
              graphics.drawLine(GameEngine.screenWidth >> 1, 10 + hudBarImage.getHeight(), Paddle.boxx + (Paddle.player_w >> 1) - 10, Paddle.boxy + 20);
            } else {
              graphics.drawLine(GameEngine.screenWidth >> 1, 10 + hudBarImage.getHeight(), Paddle.boxx + (Paddle.player_w >> 1) + 10, Paddle.boxy + 20);
            }  
          if (warningActive)
            drawWarning(graphics); 
          if (hitEffectActive)
            drawHitEffect(graphics); 
          if (explosionActive)
            drawExplosion(graphics); 
          // The player sprite is skipped while the warning or hit effect shows in its place.
          if (!hitEffectActive && !warningActive)
            if (shotDirAlt == 0) {
              drawWalk(graphics, Paddle.boxx, Paddle.boxy, 0);
            } else if (shotDirAlt == -1) {
              drawWalk(graphics, Paddle.boxx, Paddle.boxy, 1);
            } else if (shotDirAlt == 1) {
              drawWalk(graphics, Paddle.boxx, Paddle.boxy, 1);
            }  
        } 
      } else if (dying && !gameWon) {
        if (!firstFrame)
          firstFrame = true; 
        // When out of health the laser plays over the scene first; after it finishes the game-over
        // switch runs once.
        if (outOfHealth)
          if (!laserDone) {
            drawPlayer(graphics);
            drawLaser(graphics);
          } else {
            // bonus = distance + 2 * maxEnergy, for example 1200 + 2000 = 3200.
            bonusScore = distance + (GameConfig.maxEnergy << 1);
            // The death bonus counts only while markLevelDone saves, then comes off
            // GameEngine.score.
            GameEngine.score += bonusScore;
            initialized = false;
            markLevelDone();
            GameEngine.score -= bonusScore;
            // Only the game-over image stays loaded; retrying from state 19 reloads the rest.
            unloadImages(4);
            loadImages(0, 19);
            GameEngine.state = 19;
            gameScreen.playSound((byte)1);
          }  
      } 
      // The frame pieces are drawn on every state-4 frame, so load step 15 must have loaded
      // frames.
      drawPieces(graphics);
      return;
    } 
    if (GameEngine.state == 19) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
      graphics.drawImage(gameOverImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
      GameScreen.font.setStyle(GameScreen.spriteSetC);
      GameScreen.wrapper.wrap(GameScreen.font, GameScreen.texts.get(68), GameEngine.screenWidth - (Menu.textMargin << 2));
      Menu.textBoxHeight = (GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() << 1) + (Menu.textMargin << 1);
      // The game-over text is raised by two and a half line gaps from centre.
      Menu.textBoxTop = (GameEngine.screenHeight - Menu.textBoxHeight >> 1) - (GameScreen.font.lineGap() << 1) - (GameScreen.font.lineGap() >> 1);
      GameScreen.wrapper.draw(graphics, Menu.textMargin, Menu.textBoxTop + (Menu.textBoxHeight - GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() >> 2), 17);
      // finished stays set until resetLevel clears it.
      finished = true;
      return;
    } 
    if (GameEngine.state == 18) {
      graphics.drawImage(centerImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 3);
      GameScreen.font.setStyle(GameScreen.spriteSetB);
      // Shows text 66 followed by the current score in a centred framed box.
      GameScreen.wrapper.wrap(GameScreen.font, new StringBuffer(String.valueOf(GameScreen.texts.get(66))).append(GameEngine.score).toString(), GameEngine.screenWidth - (Menu.textMargin << 2));
      Menu.textBoxHeight = (GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() << 1) + (Menu.textMargin << 1);
      Menu.textBoxTop = GameEngine.screenHeight - Menu.textBoxHeight >> 1;
      GameEngine.drawFrame(graphics, 0, Menu.textBoxTop - Menu.textMargin, GameEngine.screenWidth, Menu.textBoxHeight);
      GameScreen.wrapper.draw(graphics, Menu.textMargin, Menu.textBoxTop + (Menu.textBoxHeight - GameScreen.font.stringHeight("A") * GameScreen.wrapper.lineCount() >> 2), 17);
    } 
  }
  
  /**
   * Applies the effect of each falling object the player overlaps: damage and distance loss, a
   * lives refill, or a heal. Armed flags limit each effect to once per spawn.
   */
  private void checkCollisions() {
    if (collider.collidesWith(sprite2)) {
      if (sprite2Armed) {
        sprite2Armed = false;
        sprite2Active = false;
        hitEffectActive = true;
        // Hits also push progress back; distance can drop below the level start, which
        // drawDistanceMeter handles.
        distance -= 15;
        // Damage floors energy at 0: energy 30 with damage 50 becomes 0.
        if (energy > GameConfig.sprite2Damage) {
          energy -= GameConfig.sprite2Damage;
        } else {
          energy = 0;
        } 
      } 
      hitFlag = true;
    } 
    if (collider.collidesWith(sprite3)) {
      if (sprite3Armed) {
        sprite3Armed = false;
        sprite3Active = false;
        hitEffectActive = true;
        distance -= 15;
        if (energy > GameConfig.sprite3Damage) {
          energy -= GameConfig.sprite3Damage;
        } else {
          energy = 0;
        } 
      } 
      hitFlag = true;
    } 
    if (collider.collidesWith(sprite1)) {
      if (sprite1Armed) {
        warningActive = true;
        sprite1Armed = false;
        // This pickup refills shots rather than energy.
        lives = Config.maxLives;
        sprite1Active = false;
      } 
      hitFlag = true;
    } 
    if (collider.collidesWith(sprite4)) {
      if (sprite4Armed) {
        warningActive = true;
        sprite4Armed = false;
        // The collected pickup moves above the screen; the next update parks it.
        sprite4.y = -11;
        sprite4Active = false;
        // Heals stop at the maximum: with max 1000 and heal 200, energy 900 becomes 1000.
        if (energy < GameConfig.maxEnergy - GameConfig.sprite4Heal) {
          energy += GameConfig.sprite4Heal;
        } else {
          energy = GameConfig.maxEnergy;
        } 
      } 
      hitFlag = true;
    } 
    if (collider.collidesWith(sprite5)) {
      if (sprite5Armed) {
        sprite5Armed = false;
        hitEffectActive = true;
        // sprite5 costs more distance than the others, 25 instead of 15.
        distance -= 25;
        if (energy > GameConfig.sprite5Damage) {
          energy -= GameConfig.sprite5Damage;
        } else {
          energy = 0;
        } 
      } 
      if (energy > GameConfig.maxEnergy)
        energy = GameConfig.maxEnergy; 
      hitFlag = true;
    } 
  }
  
  /**
   * Vibrates only when vibration is switched on.
   */
  private static void vibrate(int duration) {
    if (GameMIDlet.vibrationOn)
      GameMIDlet.display.vibrate(duration); 
  }
  
  /**
   * Checks the level's end: zero energy marks the player out of health, and passing the distance
   * goal with energy left completes the level or wins the game.
   */
  private void advanceLevel() {
    if (energy == 0)
      outOfHealth = true; 
    // Completion needs distance strictly past the goal, with energy left.
    if (energy > 0 && distance > Config.levelDistance * (level + 1)) {
      // Distance is set to the exact goal so the bonus counts no overshoot.
      distance = (short)(Config.levelDistance * (level + 1));
      if (distance < 0)
        distance = 0; 
      // Bonus is goal distance plus energy left: level 1 with levelDistance 500 and 600 energy
      // adds 1000 + 600 = 1600.
      bonusScore += distance + energy;
      GameEngine.score += bonusScore;
      totalScore += bonusScore;
      clampBonus();
      // Passing level levelCount - 1 wins: the game images are swapped for the win image, the
      // level returns to 0 and the score is saved.
      if (level == levelCount - 1) {
        unloadImages(4);
        loadImages(0, 20);
        GameEngine.state = 20;
        finished = true;
        gameWon = true;
        gameScreen.playSound((byte)4);
        initialized = false;
        level = 0;
        GameEngine.currentLevel = 0;
        markLevelDone();
      } else {
        // Any other level shows the state-18 message; the next key runs resetLevel for the new
        // level.
        GameEngine.state = 18;
        levelComplete = true;
        gameScreen.playSound((byte)4);
        level++;
        GameEngine.currentLevel = (byte)level;
        energy = GameConfig.maxEnergy;
        animTimer = 0;
        spawn4Count = 0;
        spawn4Limit = GameConfig.spawn4Base - GameEngine.currentLevel / 2;
        spawn1Count = 0;
        spawn1Limit = GameConfig.spawn1Base - GameEngine.currentLevel / 2;
        spawn0Count = 0;
        spawn0Limit = GameConfig.spawn0Base + (GameEngine.currentLevel + 2);
        spawn2Count = 0;
        spawn2Limit = GameConfig.spawn2Base + (GameEngine.currentLevel + 2);
        spawn3Count = 0;
        spawn3Limit = GameConfig.spawn3Base + (GameEngine.currentLevel + 2);
        spawnPeriod = (short)(GameConfig.spawnPeriodBase - (GameEngine.currentLevel << 1));
        // Clearing initialized forces markLevelDone to save.
        initialized = false;
        markLevelDone();
      } 
      sprite2Active = false;
      sprite1Active = false;
      sprite3Active = false;
      sprite4Active = false;
      sprite5Active = false;
    } 
  }
  
  /**
   * Keeps bonusScore from going below 0.
   */
  private void clampBonus() {
    if (bonusScore < 0)
      bonusScore = 0; 
  }
  
  /**
   * Adds 100 per update while alive and the level runs.
   */
  private void addScore() {
    if (energy > 0 && !levelComplete)
      scoreTicker += 100; 
  }
  
  /**
   * One game step: timers, distance, level check, animation counters, the death branch, and
   * spawning and falling of objects.
   */
  private void updateGame() {
    // A running jump timer takes priority; the hit timer only counts when no jump is active.
    if (jumpPressed) {
      jumpTimer++;
      if (jumpTimer > 5) {
        jumpTimer = 0;
        jumpPressed = false;
      } 
    } else if (hitFlag) {
      hitTimer++;
      if (hitTimer > 6) {
        hitTimer = 0;
        hitFlag = false;
      } 
    } 
    // Only a living player makes progress. distance gains scrollSpeed per call, and boxy eases
    // one pixel per call toward groundY instead of jumping there.
    if (energy > 0) {
      distance += scrollSpeed;
      if (Paddle.boxy > groundY)
        Paddle.boxy--; 
      if (Paddle.boxy < groundY)
        Paddle.boxy++; 
    } 
    // advanceLevel runs after the distance step, so a crossing is seen on the same call.
    advanceLevel();
    if (energy > 0)
      if (frame >= frameMax) {
        frame = 1;
      } else {
        frame++;
      }  
    // Stance moves 0, 1, 2 and back every two updates.
    if (energy > 0) {
      stanceTick++;
      if (stance == 0 && stanceTick >= 2) {
        stance = 1;
        stanceTick = 0;
      } else if (stance == 1 && stanceTick >= 2) {
        stance = 2;
        stanceTick = 0;
      } else if (stance == 2 && stanceTick >= 2) {
        stance = 0;
        stanceTick = 0;
      } 
    } else {
      // With no energy left, bonusScore is clamped once, pickups rise and damage objects keep
      // falling, and the player is snapped to the ground with dying and finished set.
      if (!deathDone) {
        clampBonus();
        deathDone = true;
      } 
      if (sprite1.y > -13)
        sprite1.y -= sprite1Speed; 
      if (sprite4.y > -11)
        sprite4.y -= sprite4Speed; 
      if (sprite2.y > -13)
        sprite2.y += sprite2Speed; 
      if (sprite3.y > -18)
        sprite3.y += sprite3Speed; 
      if (sprite5.y > -13)
        sprite5.y += sprite3Speed; 
      dying = true;
      Paddle.boxy = (short)groundY;
      finished = true;
    } 
    // Spawning runs only while energy is left and not in state 20. distance rises by scrollSpeed
    // per call, so a small remainder marks the crossing of a multiple of spawnPeriod. With
    // spawnPeriod 37 and scrollSpeed 3, going from 72 to 75 gives 75 % 37 = 1, which is below 3, so
    // one spawn fires. spawnedThisCycle then holds it off until the remainder grows past
    // scrollSpeed.
    if (energy > 0 && GameEngine.state != 20)
      if (energy > 0) {
        // spawn at most one falling object each time the distance crosses a spawn period
        if (distance % spawnPeriod < scrollSpeed && !spawnedThisCycle) {
          spawnedThisCycle = true;
          spawnCounter++;
          spawnChoice = random.nextInt(5);
          if (spawnChoice < 0)
            spawnChoice = -spawnChoice; 
          // Levels 0 to 2 have no sprite3 or sprite5 spawns; those choices alternate between
          // sprite2 and sprite1 by spawnCounter parity.
          if ((spawnChoice == 2 || spawnChoice == 3) && level < 3)
            spawnChoice = (spawnCounter % 2 == 0) ? 0 : 1; 
          // A choice whose object is still on screen, y between 0 and the screen height, becomes
          // 5, so each object falls one at a time.
          if (sprite4.y > 0 && sprite4.y < GameEngine.screenHeight && spawnChoice == 4)
            spawnChoice = 5; 
          if (sprite1.y > 0 && sprite1.y < GameEngine.screenHeight && spawnChoice == 1)
            spawnChoice = 5; 
          if (sprite2.y > 0 && sprite2.y < GameEngine.screenHeight) {
            if (spawnChoice == 0)
              spawnChoice = 5; 
            sparkTimer = 0;
          } 
          if (sprite3.y > 0 && sprite3.y < GameEngine.screenHeight) {
            if (spawnChoice == 2)
              spawnChoice = 5; 
            sparkTimer = 0;
          } 
          if (sprite5.y > 0 && sprite5.y < GameEngine.screenHeight) {
            if (spawnChoice == 3)
              spawnChoice = 5; 
            sparkTimer = 0;
          } 
          // A choice past its level limit becomes 5.
          switch (spawnChoice) {
            case 0:
              if (spawn0Count < spawn0Limit) {
                spawn0Count++;
                break;
              } 
              spawnChoice = 5;
              break;
            case 1:
              if (spawn1Count < spawn1Limit) {
                spawn1Count++;
                break;
              } 
              spawnChoice = 5;
              break;
            case 2:
              if (spawn2Count < spawn2Limit) {
                spawn2Count++;
                break;
              } 
              spawnChoice = 5;
              break;
            case 3:
              if (spawn3Count < spawn3Limit) {
                spawn3Count++;
                break;
              } 
              spawnChoice = 5;
              break;
            case 4:
              if (spawn4Count < spawn4Limit) {
                spawn4Count++;
                break;
              } 
              spawnChoice = 5;
              break;
            default:
              break;
          } 
        } else {
          // Away from the crossing nothing spawns. The latch clears only after distance %
          // spawnPeriod has moved past scrollSpeed, so each multiple fires at most once.
          spawnChoice = 5;
          if (distance % spawnPeriod > scrollSpeed)
            spawnedThisCycle = false; 
        } 
        groundLine = Config.spawnLine;
        // An object spawns only from its parked position at or above groundLine.
        if (spawnChoice == 0 && sprite2.y <= groundLine) {
          // sprite2 drops above the centre of the player's frame.
          sprite2.x = (short)(Paddle.boxx + (playerImage.getWidth() / GameConfig.playerFrames >> 1));
          sprite2Armed = true;
          sprite2Active = true;
        } 
        // A falling object moves until within 10 px of the bottom edge, then is parked again and
        // deactivated.
        if (sprite2.y <= GameEngine.screenHeight - 10 && sprite2Active) {
          sprite2.y += sprite2Speed;
        } else {
          sprite2.y = (short)(groundLine - sprite2Image.getHeight());
          sprite2Active = false;
        } 
        if (spawnChoice == 2 && sprite3.y <= groundLine) {
          // sprite3 and sprite5 spawn on the player's third, sprite1 and sprite4 on the other: on
          // a 240 px screen with the player at 150, sprite3 goes to 160 and sprite1 to 80.
          sprite3.x = (short)((Paddle.boxx > GameEngine.screenWidth >> 1) ? ((GameEngine.screenWidth << 1) / 3) : (GameEngine.screenWidth / 3));
          sprite3Armed = true;
          sprite3Active = true;
        } 
        if (sprite3.y <= GameEngine.screenHeight - 10 && sprite3Active) {
          sprite3.y += sprite3Speed;
        } else {
          sprite3.y = (short)(groundLine - 18);
          sprite3Active = false;
        } 
        if (spawnChoice == 1 && sprite1.y <= groundLine) {
          sprite1.x = (short)((Paddle.boxx < GameEngine.screenWidth >> 1) ? ((GameEngine.screenWidth << 1) / 3) : (GameEngine.screenWidth / 3));
          sprite1Armed = true;
          sprite1Active = true;
        } 
        if (sprite1.y <= GameEngine.screenHeight - 10 && sprite1Active) {
          sprite1.y += sprite1Speed;
        } else {
          sprite1.y = (short)(groundLine - 13);
          sprite1Active = false;
        } 
        if (spawnChoice == 4 && sprite4.y <= groundLine) {
          sprite4.x = (short)((Paddle.boxx < GameEngine.screenWidth >> 1) ? ((GameEngine.screenWidth << 1) / 3) : (GameEngine.screenWidth / 3));
          sprite4Armed = true;
          sprite4Active = true;
        } 
        if (sprite4.y <= GameEngine.screenHeight - 10 && sprite4Active) {
          sprite4.y += sprite4Speed;
        } else {
          sprite4.y = (short)(groundLine - 11);
          sprite4Active = false;
        } 
        if (spawnChoice == 3 && sprite5.y <= groundLine) {
          sprite5.x = (short)((Paddle.boxx > GameEngine.screenWidth >> 1) ? ((GameEngine.screenWidth << 1) / 3) : (GameEngine.screenWidth / 3));
          sprite5Armed = true;
          sprite5Active = true;
        } 
        // sprite5 falls at sprite3's speed.
        if (sprite5.y <= GameEngine.screenHeight - 10 && sprite5Active) {
          sprite5.y += sprite3Speed;
          return;
        } 
        sprite5.y = (short)(groundLine - 13);
        sprite5Active = false;
      }  
  }
  
  /**
   * Draws one frame from a horizontal strip: it clips to the frame rectangle at x, y and draws the
   * whole image shifted left by srcX. A 96 px strip of 4 frames at frame 2 gives srcX 48, width 24
   * and the image drawn at x - 48.
   */
  private static void drawClipped(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height) {
    if (srcX < 0)
      srcX = 0; 
    // Width is trimmed so the clip never reaches past the strip's right edge.
    if (srcX + width > image.getWidth())
      width = image.getWidth() - srcX; 
    if (height > image.getHeight())
      height = image.getHeight(); 
    graphics.setClip(x, y, width, height);
    graphics.drawImage(image, x - srcX, y, 20);
    // The clip goes back to the full screen for later drawing.
    graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
  }
  
  /**
   * Paints three translucent pieces at the left middle, right middle and top right, and while
   * GameScreen.pendingSelect is set an opaque larger frame centred over the selected slot, except
   * slots 0 and 4.
   */
  private static void drawPieces(Graphics graphics) {
    playerW = Paddle.player_w;
    playerH = Paddle.player_h;
    tileHeight = frames[0].getHeight();
    tileWidth = frames[4].getWidth();
    tileHeight2 = frames[1].getHeight();
    tileWidth2 = frames[1].getWidth();
    // Side slots are inset by half the height difference between frames[1] and frames[0].
    slotX[2] = tileHeight2 - tileHeight >> 1;
    slotY[2] = GameEngine.screenHeight >> 1;
    // The right slot mirrors the left inset from the right edge.
    slotX[3] = GameEngine.screenWidth - tileWidth - (tileHeight2 - tileHeight >> 1);
    slotY[3] = GameEngine.screenHeight >> 1;
    slotX[4] = Paddle.boxx;
    slotY[4] = Paddle.boxy;
    slotX[5] = GameEngine.screenWidth - tileWidth;
    slotY[5] = tileHeight;
    // The faint pieces come from frameSet, the alpha-170 copies.
    frameSet[0].paint(graphics, slotX[2], slotY[2], 0);
    frameSet[4].paint(graphics, slotX[3], slotY[3], 0);
    frameSet[2].paint(graphics, slotX[5], slotY[5], 0);
    // The selected frame is shifted by half the size difference so it centres over the piece: 40
    // px over 30 px shifts it 5 px.
    if (GameScreen.pendingSelect && selectedSlot != 4 && selectedSlot != 0)
      frames[selectedSlotIndex].paint(graphics, slotX[selectedSlot] - (tileWidth2 - tileWidth >> 1), slotY[selectedSlot] - (tileHeight2 - tileHeight >> 1), 0); 
  }
  
  /**
   * Slot 2 selects frames[1] and slot 3 frames[5]; other slots keep whatever index was set before.
   */
  public static void setSelectedSlot(int slot) {
    selectedSlot = slot;
    switch (slot) {
      case 2:
        selectedSlotIndex = 1;
        return;
      case 3:
        selectedSlotIndex = 5;
        break;
      default:
        break;
    } 
  }
}
