package unnamed;

/**
 * The game's tuning values and its in-game layout. HudRenderer sets the layout for the screen size;
 * the game sets meterY again while it loads.
 */
public final class Config {
	/** Lines of the word list, resource 1024. */
	public static final int bannedNameCount = 8;
	/** Lives, which are also the shots. */
	public static final int maxLives = 5;
	/** Distance of one level. */
	public static final int levelDistance = 4000;
	public static final int shotFrames = 3;
	public static final int bounceFrames = 3;
	public static final int sprite2Frames = 2;
	public static final int sprite3Frames = 2;
	public static final int sprite2SpeedBase = 5;
	public static final int fallSpeed = 8;
	public static final int fallSpeedRight = 8;
	public static final int driftSpeed = 2;
	public static final int sparkSpeedX = 2;
	public static final int sparkSpeedY = 5;
	public static final int sparkSpeedXRight = 2;
	public static final int sparkSpeedYRight = 5;
	/** Falling objects wait above this line, the top of the screen. */
	public static final int spawnLine = 0;
	public static int hudIconX;
	public static int hudIconY;
	public static int energyBarX;
	public static int energyBarY;
	public static int energyBarWidth;
	public static int energyBarHeight;
	public static int hudTextY;
	public static int heartX;
	public static int heartY;
	public static int livesTextX;
	public static int hudBarY;
	public static int chargeOffset;
	public static int meterX;
	public static int meterY;
	public static int meterWidth;
	public static int meterHeight;
	/** Below this line a falling bomb's spark moves. */
	public static int dropLine;
	public static int bombTargetLeftX;
	public static int bombTargetLeftY;
	public static int bombTargetRightX;
	public static int bombTargetRightY;
}
