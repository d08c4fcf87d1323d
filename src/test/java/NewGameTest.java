/*
 * Follows a new game through the opening scene on map 0: the first lines must be sayIndex 30, then
 * 29. Lines are confirmed until vSp[40] is hidden, vSp[41] has moved to y 408 or less and map 1 is
 * reached with renwukongzhi at 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest extends GameTest {
	@Test
	public void introPagesAndOpeningScene() throws Exception {
		menu(0);
		state(47);
		touch(180, 600);
		state(8);
		assertEquals(0, MainCanvas.mapIndex);
		waitFor("the first line", () -> num("subState") == 10);
		assertEquals(30, num("sayIndex"));
		touch(180, 600);
		waitFor("the next line", () -> num("subState") == 10 && num("sayIndex") == 29);
		SP husband = MainCanvas.vSp[40];
		assertEquals(29, husband.TYPE);
		confirmUntil("he leaves", () -> !husband.Visible);
		SP npc = MainCanvas.vSp[41];
		assertEquals(10, npc.TYPE);
		confirmUntil("the NPC arrives", () -> npc.my <= 408);
		confirmUntil("the hero walks off map 0", () -> MainCanvas.mapIndex == 1 && num("mainState") == 8);
		assertEquals(1, MainCanvas.renwukongzhi);
	}
}
