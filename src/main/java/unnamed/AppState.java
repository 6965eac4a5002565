package unnamed;

/**
 * Set once a game has been entered.
 */
public final class AppState {
	public static boolean inGame;
}
