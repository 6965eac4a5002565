package unnamed;

/**
 * Sets the level sequence to its start, level 0 with no score.
 */
final class LevelLoader {
	LevelLoader() {
		GameEngine.currentLevel = 0;
		GameEngine.score = 0L;
	}
}
