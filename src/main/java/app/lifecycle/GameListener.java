/*
 * Two callbacks: one sets up fields, the other starts the game.
 */
package app.lifecycle;

public interface GameListener {

	public void initFields();

	public void startGame();
}
