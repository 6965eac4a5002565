package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads resources by id. Each resource is one file in the jar's /res/ folder named by its decimal id:
 * <id>.png is a picture; a picture with an <id>.set beside it is a sprite set, the .set holding each
 * frame as "x y w h", one a line (frame i of a font is the glyph of character 32 + i); <id>.txt is text
 * in UTF-8, one a line, line n holding text n (the word list 1024 is read as bytes); <id>.wav is a sound.
 */
public final class GraphicsUtil {

	private static InputStream open(int id, String extension) {
		return GraphicsUtil.class.getResourceAsStream("/res/" + id + extension);
	}

	private static byte[] read(InputStream in) {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			try {
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		return out.toByteArray();
	}

	/** SoundManager's type of a resource: 1 for a wave sound, else 0. */
	public static byte getResourceType(int id) {
		InputStream in = open(id, ".wav");
		if (in == null) {
			return 0;
		}
		try {
			in.close();
		} catch (IOException e) {
		}
		return 1;
	}

	/** The bytes of a sound or text. */
	public static byte[] loadBytes(int id) {
		return read(open(id, getResourceType(id) == 1 ? ".wav" : ".txt"));
	}

	public static Image loadImage(int id) {
		try {
			return Image.createImage("/res/" + id + ".png");
		} catch (IOException e) {
			System.out.println("no picture " + id);
			return null;
		}
	}

	public static SpriteSet[] loadSprites(int id) {
		Image sheet = loadImage(id);
		String[] lines = lines(read(open(id, ".set")));
		SpriteSet[] sprites = new SpriteSet[lines.length - 1];
		for (int i = 0; i < sprites.length; i++) {
			int[] frame = new int[4];
			String line = lines[i + 1];
			for (int k = 0; k < 4; k++) {
				int end = line.indexOf(' ');
				frame[k] = Integer.parseInt(end < 0 ? line : line.substring(0, end));
				line = line.substring(end + 1);
			}
			sprites[i] = new SpriteSet(sheet, frame[0], frame[1], frame[2], frame[3]);
		}
		return sprites;
	}

	public static StringUtil loadTexts(int id) {
		return new StringUtil(lines(read(open(id, ".txt"))));
	}

	/** Splits UTF-8 data at its line ends; element n is line n, counted from 1. */
	private static String[] lines(byte[] data) {
		String text;
		try {
			text = new String(data, "UTF-8");
		} catch (IOException e) {
			text = new String(data);
		}
		int count = 1;
		for (int i = text.indexOf('\n'); i >= 0 && i < text.length() - 1; i = text.indexOf('\n', i + 1)) {
			count++;
		}
		String[] lines = new String[count + 1];
		int start = 0;
		for (int n = 1; n <= count; n++) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			lines[n] = text.substring(start, end > start && text.charAt(end - 1) == '\r' ? end - 1 : end);
			start = end + 1;
		}
		return lines;
	}

	/** Releases what loading left behind. */
	public static void flush() {
		System.gc();
	}
}
