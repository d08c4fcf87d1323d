/*
 * Checks the logo, a yes to the sound question, and the menu cursor, which goes from 0 to 5 with
 * the left touch and onward with the right.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void logoSoundQuestionAndMenu() throws Exception {
		state(0);
		assertTrue(splashCanvas.showGameLogo);
		waitFor("the logo ends", () -> !splashCanvas.showGameLogo);
		assertTrue(splashCanvas.showSoundAsk);
		touch(100, 410);
		state(2);
		assertTrue(MainCanvas.isSound);
		assertFalse((Boolean) get(game, "pushAnyKey"));
		touch(180, 300);
		assertTrue((Boolean) get(game, "pushAnyKey"));
		assertEquals(0, num("menuIndex"));
		touch(130, 600);
		assertEquals(5, num("menuIndex"));
		touch(220, 600);
		assertEquals(0, num("menuIndex"));
		touch(220, 600);
		assertEquals(1, num("menuIndex"));
	}
}
