package unnamed;

/**
 * The player's hit box. Its statics hold the player's position and frame size.
 */
final class Paddle extends Hitbox {
	static short boxx;
	static short boxy;
	static short player_w;
	static short player_h;
}
