/*
 * Answers the sound question with key -7, expects music off, and expects menu entry 1 without a
 * save to lead to mainState 47.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartQuietTest extends GameTest {
	@Test
	public void noLeavesMusicOff() throws Exception {
		waitFor("the sound question", () -> !splashCanvas.showGameLogo);
		key(-7);
		state(2);
		assertFalse(MainCanvas.isSound);
		menu(1); // 前人遗迹 with no save
		state(47);
	}
}
