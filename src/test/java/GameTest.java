import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/** Starts the real game in MicroEmulator's headless launcher and drives it through MainCanvas. */
public abstract class GameTest {
	static MainCanvas game;

	@BeforeClass
	public static void start() throws Exception {
		if (game != null) {
			return;
		}
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "TheMIDlet" });
		waitFor("the game starts", () -> TheMIDlet.instance != null && get(TheMIDlet.instance, "mainCanvas") != null);
		game = (MainCanvas) get(TheMIDlet.instance, "mainCanvas");
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(String what, Check c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			Thread.sleep(10);
		}
	}

	static Object get(Object o, String name) throws Exception {
		Field f = field(o instanceof Class ? (Class) o : o.getClass(), name);
		return f.get(o instanceof Class ? null : o);
	}

	static int num(String name) throws Exception {
		return ((Number) get(game, name)).intValue();
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o instanceof Class ? (Class) o : o.getClass(), name).set(o instanceof Class ? null : o, value);
	}

	private static Field field(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static void touch(int x, int y) throws Exception {
		game.pointerPressed(x, y);
		Thread.sleep(150);
		game.pointerReleased(x, y);
		Thread.sleep(60);
	}

	static void key(int code) throws Exception {
		game.keyPressed(code);
		Thread.sleep(150);
		game.keyReleased(code);
		Thread.sleep(60);
	}

	/** From the start or the main menu: answers the sound question, then opens menu entry i. */
	static void menu(int i) throws Exception {
		if (num("mainState") == 0) {
			waitFor("the sound question", () -> !splashCanvas.showGameLogo);
			touch(250, 410);
		}
		state(2);
		if (!(Boolean) get(game, "pushAnyKey")) {
			touch(180, 300);
		}
		waitFor("the menu entries", () -> (Boolean) get(game, "pushAnyKey"));
		while (num("menuIndex") != i) {
			touch(220, 600);
		}
		touch(170, 600);
	}

	static void state(int mainState) throws Exception {
		waitFor("mainState " + mainState, () -> num("mainState") == mainState);
	}
}
