package unnamed;

/**
 * A language's texts by id, and string helpers.
 */
public final class StringUtil {
	private String[] texts;

	StringUtil(String[] texts) {
		this.texts = texts;
	}

	/** Text id, or null when the bundle has none. */
	public final String get(int id) {
		if (id < 1 || id >= this.texts.length) {
			return null;
		}
		return this.texts[id];
	}

	/** Equal apart from case and surrounding blanks. */
	public static boolean matches(String a, String b) {
		return a.trim().toLowerCase().equals(b.trim().toLowerCase());
	}

	public static void replaceAll(StringBuffer buffer, String from, String to) {
		int at = buffer.toString().indexOf(from);
		while (at >= 0) {
			buffer.delete(at, at + from.length());
			buffer.insert(at, to);
			at = buffer.toString().indexOf(from, at + to.length());
		}
	}
}
