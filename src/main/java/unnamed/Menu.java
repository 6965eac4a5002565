package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu: numbered pages, each with a selected item, a title, two soft-key labels, the page each item
 * leads to and the page it goes back to, and the items of the page being shown. At most maxVisible
 * items show at a time, centred as rows whose tops go to GameScreen.itemY so they can be tapped; with
 * one visible item it is a carousel that paint draws between two arrows.
 */
public final class Menu {
	public static int textMargin = 15;
	public static int textBoxHeight;
	public static int textBoxTop;
	public static int lineSpacing = 4;

	/** A page's state. */
	static final class Page {
		byte selected;
		int titleId;
		int leftLabel;
		int rightLabel;
		int nextPage;
		int backPage;
		int[] actions;

		final void reset() {
			this.selected = 0;
		}
	}

	/** An item and its text. */
	static final class Item {
		int textId;
	}

	Page[] pages;
	Item[] items;
	int[] visibleItems;
	Layout[] rows;
	int itemCount;
	Hitbox content = new Hitbox();
	int mode;
	/** First visible item. */
	int scroll;
	GameScreen gameScreen;
	private int maxVisible = 1;
	private int rowGap = 8;
	private int arrowGap = 12;

	public Menu(GameEngine engine) {
		this.gameScreen = GameScreen.instance;
		init(8, 8);
		refresh();
	}

	/** Room for pageCount pages of up to itemCapacity items. */
	public final void init(int pageCount, int itemCapacity) {
		this.pages = new Page[pageCount];
		for (int i = 0; i < pageCount; i++) {
			this.pages[i] = new Page();
		}
		setItemCount(itemCapacity);
	}

	public final void setItemCount(int itemCapacity) {
		this.items = new Item[itemCapacity];
		for (int i = 0; i < itemCapacity; i++) {
			this.items[i] = new Item();
		}
	}

	public final void setMaxVisible(int count) {
		this.maxVisible = count;
	}

	/** rowGap is the room between two rows, arrowGap between a carousel item and its arrows. */
	public final void setItemSpacing(int rowGap, int arrowGap) {
		this.rowGap = rowGap;
		this.arrowGap = arrowGap;
	}

	/**
	 * Sets up a page; actions[i] is the page item i leads to (-1 none), else every item leads to
	 * nextPage. selected -1 keeps the page's selection. -1 labels draw nothing.
	 */
	public final void setPage(int page, int[] textIds, int[] actions, int titleId, int selected, int count,
			int nextPage, int backPage, int leftLabel, int rightLabel) {
		Page p = this.pages[page];
		p.titleId = titleId;
		if (selected != -1) {
			p.selected = (byte) selected;
		}
		p.actions = actions;
		p.nextPage = nextPage;
		p.backPage = backPage;
		p.leftLabel = leftLabel;
		p.rightLabel = rightLabel;
		this.itemCount = count;
	}

	/** Shows the first count of textIds as the items of page. */
	public final void setItems(int page, int[] textIds, int count) {
		for (int i = 0; i < count; i++) {
			this.items[i].textId = textIds[i];
		}
		this.itemCount = count;
		place(page);
	}

	public final void moveUp(int page) {
		if (this.itemCount > 0) {
			select(page, (this.pages[page].selected + this.itemCount - 1) % this.itemCount);
		}
	}

	public final void moveDown(int page) {
		if (this.itemCount > 0) {
			select(page, (this.pages[page].selected + 1) % this.itemCount);
		}
	}

	private void select(int page, int item) {
		this.pages[page].selected = (byte) item;
		GameEngine.menuSelection = (byte) item;
		place(page);
	}

	/** Works out the visible items and their rows around the selected item. */
	private void place(int page) {
		int selected = this.pages[page].selected;
		int visible = Math.min(this.maxVisible, this.itemCount);
		if (selected < this.scroll) {
			this.scroll = selected;
		} else if (selected >= this.scroll + visible) {
			this.scroll = selected - visible + 1;
		}
		int step = GameEngine.headerHeight + this.rowGap;
		int top = GameEngine.screenHeight - visible * step >> 1;
		this.visibleItems = new int[Math.max(this.maxVisible, 1)];
		this.rows = new Layout[this.visibleItems.length];
		GameScreen.itemY = new int[visible];
		for (int row = 0; row < this.visibleItems.length; row++) {
			this.rows[row] = new Layout();
			this.visibleItems[row] = row < visible ? this.scroll + row : -1;
			this.rows[row].y = top + row * step;
			if (row < visible) {
				GameScreen.itemY[row] = this.rows[row].y;
			}
		}
		GameScreen.hitIndex = selected - this.scroll;
	}

	/** The selected item leads to another page. */
	public final boolean canSelect(int page) {
		return nextPage(page) != -1;
	}

	public final int nextPage(int page) {
		Page p = this.pages[page];
		if (p.actions != null) {
			return p.actions[p.selected];
		}
		return p.nextPage;
	}

	public final boolean canGoBack(int page) {
		return this.pages[page].backPage != -1;
	}

	public final int previousPage(int page) {
		return this.pages[page].backPage;
	}

	/**
	 * Draws the page as a carousel: its title, the selected item and, under it, the arrows, whose
	 * centres go to GameScreen's BTN_LEFT and BTN_RIGHT slots.
	 */
	public final void paint(Graphics graphics, int page) {
		Page p = this.pages[page];
		GameScreen.font.setStyle(GameScreen.spriteSetA);
		if (p.titleId != -1) {
			GameScreen.font.drawString(graphics, GameScreen.texts.get(p.titleId), GameEngine.screenWidth >> 1,
					GameEngine.headerHeight, 17);
		}
		int y = this.rows[0].y;
		GameScreen.font.drawString(graphics, GameScreen.texts.get(this.items[p.selected].textId),
				GameEngine.screenWidth >> 1, y, 17);
		int arrowY = y + (GameEngine.headerHeight << 1) + this.arrowGap + (GameEngine.arrowLeft.getHeight() >> 1);
		int offset = GameScreen.hitWidth + this.arrowGap;
		GameScreen.buttonX[GameScreen.BTN_LEFT] = (GameEngine.screenWidth >> 1) - offset;
		GameScreen.buttonY[GameScreen.BTN_LEFT] = arrowY;
		GameScreen.buttonX[GameScreen.BTN_RIGHT] = (GameEngine.screenWidth >> 1) + offset;
		GameScreen.buttonY[GameScreen.BTN_RIGHT] = arrowY;
		graphics.drawImage(GameEngine.arrowLeft, (GameEngine.screenWidth >> 1) - offset, arrowY,
				Graphics.HCENTER | Graphics.VCENTER);
		graphics.drawImage(GameEngine.arrowRight, (GameEngine.screenWidth >> 1) + offset, arrowY,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void dispose() {
		this.pages = null;
		this.items = null;
		this.visibleItems = null;
		this.rows = null;
	}

	/** Sets the margins of the text boxes and the line spacing for the screen and fonts. */
	public static void refresh() {
		textMargin = GameEngine.screenWidth / 24;
		lineSpacing = GameEngine.lineHeight / 5;
	}
}
