package unnamed;

/**
 * None of these fields is final, so a change made at runtime is seen by every later reader.
 */
public final class GameConfig {
	public static short maxScore = 1000;
	public static int playerSpeed = 6;
	public static int enemyCount = 12;
	public static int spawnInterval = 15;
	public static int levelTime = 30;
	public static int gridWidth = 10;
	public static int gridHeight = 10;
	/**
	 * tileSize is a byte, so any value above 127 wraps to a negative number.
	 */
	public static byte tileSize = 20;
	public static int hudHeight = 12;
	public static int bonusCount = 3;
	public static int comboLimit = 2;
	public static int stageCount = 3;
	public static int bulletCapacity = 200;
	public static int bulletRange = 200;
	public static int shieldDuration = 200;
	public static int powerUpDuration = 200;
	public static int reloadDelay = 100;
	public static int weaponTier = 7;
	public static int enemyLimit = 200;
	public static int dropChance = 100;
	public static int rowCount = 3;
	public static int columnCount = 3;
	public static int gapSize = 4;
	public static int speedStep = 7;
	public static int startLevel = 1;
	public static int lifeBonus = 3;
	public static int maxLevel = 6;
	public static int pauseTime = 3;
}
