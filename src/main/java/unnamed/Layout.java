/*
 * A mutable rectangle; Menu.place sets only the y of each row it lays out.
 */
package unnamed;

/**
 * A rectangle.
 */
public final class Layout {
	public int x;
	public int y;
	public int width;
	public int height;
}
