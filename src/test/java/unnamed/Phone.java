package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import main.GameMIDlet;

/**
 * Runs the MIDlet in MicroEmulator in this JVM on a 360x640 touch screen, with a JAD of everyday values
 * that the given "Key: value" lines add to or replace, and plays it as a player would.
 */
final class Phone {
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;
	static final int UP = -1;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int RIGHT = -4;
	static final int FIRE = -5;
	static final int KEY_POUND = '#';
	static final int CLEAR = -8;

	/** properties may begin with emulator options, such as "--rms", "file". */
	static void start(String... properties) throws Exception {
		List<String> args = new Vector<String>();
		while (properties.length > 0 && properties[0].startsWith("--")) {
			args.add(properties[0]);
			args.add(properties[1]);
			properties = java.util.Arrays.copyOfRange(properties, 2, properties.length);
		}
		StringBuilder jad = new StringBuilder();
		String[] base = { "MIDlet-1: Game,,main.GameMIDlet", "MIDlet-Name: Game", "MIDlet-Version: 1.0.0",
				"MIDlet-Vendor: Developers", "Locale: multi", "Client-Logo-Enabled: false",
				"Wrapper-URL: http://localhost:9/" };
		for (String line : base) {
			String key = line.substring(0, line.indexOf(':') + 1);
			boolean replaced = false;
			for (String p : properties) {
				replaced |= p.startsWith(key);
			}
			if (!replaced) {
				jad.append(line).append('\n');
			}
		}
		for (String p : properties) {
			jad.append(p).append('\n');
		}
		File file = File.createTempFile("game", ".jad");
		file.deleteOnExit();
		try (FileWriter out = new FileWriter(file)) {
			out.write(jad.toString());
		}
		// as the phone sets it
		System.setProperty("microedition.profiles", "MIDP-2.0");
		args.addAll(java.util.Arrays.asList("--appclassloader", "system", "--resizableDevice", "360", "640",
				"--propertiesjad", file.getPath(), "main.GameMIDlet"));
		Headless.main(args.toArray(new String[0]));
	}

	/** LoadingScreen's state once the title scene exists, else -1. */
	static int titleState() {
		return GameScreen.instance != null && GameScreen.instance.titleScreen != null ? LoadingScreen.state : -1;
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Lets n frames of the game run. */
	static void frames(int n) throws Exception {
		Thread.sleep(n * 90L);
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(GameMIDlet.getInstance()).getDisplayAccess();
	}

	static void press(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		frames(1);
	}

	/** A key press and release, with a frame for each. */
	static void key(int keyCode) throws Exception {
		press(keyCode);
		display().keyReleased(keyCode);
		frames(1);
	}

	static void digit(int digit) throws Exception {
		key(Canvas.KEY_NUM0 + digit);
	}

	static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		frames(2);
		display().pointerReleased(x, y);
		frames(2);
	}

	/** The screen as the phone shows it. */
	static BufferedImage screen() {
		J2SEMutableImage image = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		java.awt.Image awt = image.getImage();
		BufferedImage copy = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
		copy.getGraphics().drawImage(awt, 0, 0, null);
		return copy;
	}

	/** From now on, the calls the MIDlet makes to the phone, as "name argument". */
	static List<String> calls() {
		List<String> calls = new Vector<String>();
		MicroEmulator real = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args != null && args[0] instanceof String ? " " + args[0] : ""));
					return method.invoke(real, args);
				}));
		return calls;
	}

	/** The scene the scene manager holds under id. */
	static Screen scene(int id) throws Exception {
		return ((Screen[]) get(Screen.current, "scenes"))[id];
	}

	/** The game scene's value of a field. */
	static Object get(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static Object call(Object owner, String name) throws Exception {
		java.lang.reflect.Method method = owner.getClass().getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(owner);
	}

	/** A level is being played: the game scene is up and its loading is over. */
	static boolean inLevel() {
		return GameEngine.currentScene == 2 && !GameEngine.loading && GameEngine.state == 4;
	}

	/** From the main menu into a level, with sound off. */
	static Platformer play() throws Exception {
		while (MainMenu.items()[GameEngine.menuSelection] != 69) {
			key(RIGHT);
		}
		digit(5);
		waitFor("a level", Phone::inLevel);
		frames(2);
		return (Platformer) scene(2);
	}

	/** The main menu's highlighted item. */
	static int menuItem() {
		return MainMenu.items()[GameEngine.menuSelection];
	}

	/** From the start to the main menu: English, sound off, then the title. */
	static void toMainMenu() throws Exception {
		waitFor("language menu", () -> titleState() == 0);
		frames(2);
		key(SOFT_LEFT);
		waitFor("sound question", () -> LoadingScreen.state == 4);
		key(SOFT_RIGHT);
		waitFor("title", () -> LoadingScreen.state == 3);
		digit(5);
		waitFor("main menu", () -> GameEngine.currentScene == 1 && GameEngine.menuState == 0);
		frames(2);
	}
}
