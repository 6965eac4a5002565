/*
 * The constructor keeps no layout; reset sets index and row to -1 and scroll offset and hover
 * index to 0.
 */
package unnamed;

public final class Selection {
	public int selectedIndex;
	public int selectedRow;
	public int scrollOffset;
	public int hoverIndex;

	public Selection(Menu layout) {
		this.reset();
	}

	public final void reset() {
		this.selectedIndex = -1;
		this.selectedRow = -1;
		this.scrollOffset = 0;
		this.hoverIndex = 0;
	}
}
