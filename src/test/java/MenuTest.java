/*
 * Checks the help pages, the music setting and the more-games entry by touching where their labels
 * are drawn, worked out from the game's font. fw gives a label's width and textY the touch row;
 * e.g. a 20-pixel font gives 640 - 20 - 4 + 2 = 618.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MenuTest extends GameTest {
	static int fw(String s) {
		return MainCanvas.font.stringWidth(s);
	}

	static int textY() {
		return 640 - MainCanvas.font.getHeight() - 4 + 2;
	}

	@Test
	public void helpScrollsAndGoesBack() throws Exception {
		menu(3);
		state(3);
		// Touches 20 pixels right of centre to page forward, and 20 left to page back.
		touch((360 - fw("下翻")) / 2 + 20 + 2, textY());
		assertEquals(1, num("padge_H"));
		touch((360 - fw("上翻")) / 2 - 20 + 2, textY());
		assertEquals(0, num("padge_H"));
		touch(340, 620);
		state(2);
	}

	@Test
	public void settingsToggleMusic() throws Exception {
		menu(4);
		state(45);
		boolean before = MainCanvas.isSound;
		int y = (640 - MainCanvas.font.getHeight()) / 2 - 20 + 2;
		touch(180, y);
		assertEquals(!before, MainCanvas.isSound);
		touch(180, y);
		assertEquals(before, MainCanvas.isSound);
		touch(340, 620);
		state(2);
	}

	@Test
	public void moreGamesOpensThePortal() throws Exception {
		Vector shown = new Vector();
		Message.addListener((level, title, text, e) -> shown.addElement(text));
		menu(2);
		waitFor("the portal request", () -> shown.toString().contains("http://game-portal.example"));
		assertTrue((Boolean) get(game, "laidianhua"));
		touch(180, 320);
		assertFalse((Boolean) get(game, "laidianhua"));
		assertEquals(2, num("mainState"));
	}
}
