/*
 * Starts with JAD properties that enable the upsell and checks that the main menu grows to seven
 * items. It then steps left twice to the more-games item, selects it and waits until the phone's
 * call log shows a platformRequest for the upsell URL, while the menu stays open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** With the JAD's upsell conditions met, More games opens the URL through the phone. */
public class UpsellTest {

	@Test
	public void moreGamesOpensTheUpsellUrl() throws Exception {
		Phone.start("Wap-Type: 2", "Upsell-Enabled: true", "Upsell-URL: http://localhost/more-games",
				"More-Games-Name: GET MORE GAMES");
		Phone.toMainMenu();
		assertEquals(7, MainMenu.items().length);
		List<String> calls = Phone.calls();
		Phone.key(Phone.LEFT);
		Phone.key(Phone.LEFT);
		assertEquals(72, Phone.menuItem());
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the phone's browser", () -> calls.contains("platformRequest http://localhost/more-games"));
		assertEquals(0, GameEngine.menuState);
		assertTrue(GameEngine.currentScene == 1);
	}
}
