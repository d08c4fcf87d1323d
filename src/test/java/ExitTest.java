/*
 * Opens menu entry 5 twice: a left touch returns to mainState 2, and on the second visit a right
 * touch sets shifou, a left touch must show the portal request through the emulator's Message
 * listener, and after the centre touch dismisses it a right touch ends the MIDlet.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class ExitTest extends GameTest {
	@Test
	public void exitScreens() throws Exception {
		menu(5);
		state(50);
		touch(30, 600);
		state(2);
		menu(5);
		state(50);
		touch(330, 600);
		assertTrue((Boolean) get(game, "shifou"));
		Vector shown = new Vector();
		Message.addListener((level, title, text, e) -> shown.addElement(text));
		touch(30, 600);
		waitFor("the portal request", () -> shown.toString().contains("http://game-portal.example"));
		touch(180, 320);
		TheMIDlet midlet = TheMIDlet.instance;
		touch(330, 600);
		waitFor("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
