/*
 * Holds public static numeric settings named for energy, spawns, sprite speeds, damage, points and
 * frame counts. None of them is final, so code can change them at run time.
 */
package unnamed;

public final class GameConfig {
	public static short maxEnergy = 1000;
	public static int sprite4SpeedBase = 6;
	public static int spawn4Base = 12;
	public static int spawn0Base = 15;
	public static int spawnPeriodBase = 30;
	public static int spawn1Base = 10;
	public static int spawn2Base = 10;
	/**
	 * tileSize is a byte and maxEnergy a short, so values outside those types' ranges will not
	 * fit.
	 */
	public static byte tileSize = 20;
	public static int spawn3Base = 12;
	public static int hitEffectFrames = 3;
	public static int hitEffectLastFrame = 2;
	public static int stanceFrames = 3;
	public static int explosionDamage = 200;
	public static int sprite2Damage = 200;
	public static int sprite3Damage = 200;
	public static int sprite4Heal = 200;
	public static int bombPoints = 100;
	public static int sprite3SpeedBase = 7;
	public static int sprite5Damage = 200;
	public static int bouncePoints = 100;
	public static int sprite4Frames = 3;
	public static int hudFrames = 3;
	public static int explosionFrames = 4;
	public static int sprite1SpeedBase = 7;
	public static int laserDelay = 1;
	public static int laserFrames = 3;
	public static int playerFrames = 6;
	public static int warningFrames = 3;
}
