/*
 * Checks that a high score outlives the MIDlet by running it twice in separate JVMs that share one
 * temporary user.home, with a file-backed record store. main is the child program: with "save" it
 * drains energy to reach game over, enters a name and saves it; in both modes it prints one TABLE
 * line describing the top slot. run launches a child and returns the text after the last TABLE
 * prefix. The test compares two runs on one home with a run on a fresh one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

/** A saved score is in the table of a new MIDlet on the same record store. */
public class RestartTest {

	/** One run of the MIDlet in its own JVM: "save" plays to game over and saves MAX, "read" prints the table. */
	public static void main(String[] args) throws Exception {
		Phone.start("--rms", "file");
		Phone.toMainMenu();
		if (args[0].equals("save")) {
			// Zero energy ends the run, as in PlayRulesTest; waitFor then holds until state 19.
			Phone.set(Phone.play(), "energy", (short) 0);
			Phone.waitFor("game over", () -> GameEngine.state == 19);
			Phone.key(Phone.SOFT_LEFT);
			// These four digit presses must produce the name MAX that the test expects in the
			// table.
			Phone.digit(6);
			Phone.digit(2);
			Phone.digit(9);
			Phone.digit(9);
			Phone.key(Phone.SOFT_LEFT);
			Phone.waitFor("the score table", () -> GameEngine.currentScene == 1 && GameEngine.menuState == 6);
		}
		NamedValue first = ((NamedValue[][]) Phone.get(GameEngine.highScores, "slots"))[0][0];
		System.out.println("TABLE " + (first == null ? "empty" : first.text + " " + (first.score > 0)));
		// Ends the child JVM so that run's waitFor returns.
		System.exit(0);
	}

	static String run(File home, String what) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs this class's main headless, on the surefire class path when that property is
		// present and the current one otherwise; stderr is merged into the output read below.
		Process process = new ProcessBuilder(java, "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				RestartTest.class.getName(), what).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String table = null;
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			if (line.startsWith("TABLE ")) {
				table = line.substring(6);
			}
		}
		// Output is read to its end before waiting, so the child never blocks on a full pipe;
		// table stays null if no TABLE line came.
		process.waitFor();
		return table;
	}

	@Test
	public void savedScoreIsReadBackAfterARestart() throws Exception {
		File home = Files.createTempDirectory("phone").toFile();
		assertEquals("MAX true", run(home, "save"));
		assertEquals("MAX true", run(home, "read"));
		// A fresh home has no record store file, so its table reads empty.
		assertEquals("empty", run(Files.createTempDirectory("phone").toFile(), "read"));
	}
}
