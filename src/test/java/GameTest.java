import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/** Starts the real game in MicroEmulator's headless launcher and drives it through MainCanvas. */
public abstract class GameTest {
	/**
	 * Shared by every test class in the JVM; start() launches the game only once.
	 */
	static MainCanvas game;

	@BeforeClass
	public static void start() throws Exception {
		if (game != null) {
			return;
		}
		// The 360 x 640 screen is what all the touch coordinates in the tests assume.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "360", "640", "TheMIDlet" });
		waitFor("the game starts", () -> TheMIDlet.instance != null && get(TheMIDlet.instance, "mainCanvas") != null);
		game = (MainCanvas) get(TheMIDlet.instance, "mainCanvas");
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(String what, Check c) throws Exception {
		// Gives up after 20 s and checks every 10 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			Thread.sleep(10);
		}
	}

	static Object get(Object o, String name) throws Exception {
		// A Class argument reads a static field. getDeclaredField finds only fields declared on
		// that exact class, not on its superclasses.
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
		// Assertions right after touch() or key() read the state without waiting, so these sleeps
		// are the only time the game gets to handle the press.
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
		// The first touch shows the menu entries; once they show, it is not repeated.
		if (!(Boolean) get(game, "pushAnyKey")) {
			touch(180, 300);
		}
		waitFor("the menu entries", () -> (Boolean) get(game, "pushAnyKey"));
		// Each touch here moves menuIndex on by one, wrapping from 5 back to 0.
		while (num("menuIndex") != i) {
			touch(220, 600);
		}
		touch(170, 600);
	}

	/** Starts a new game and confirms the opening scene's lines until the hero has walked onto map 1. */
	static void newGame() throws Exception {
		menu(0);
		state(47);
		touch(180, 600);
		confirmUntil("the opening ends", () -> MainCanvas.mapIndex == 1 && num("mainState") == 8);
	}

	/** Confirms each line that the game shows until c holds. */
	static void confirmUntil(String what, Check c) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			// Touches only while a line is shown: subState 10 on the map, mainState 8.
			if (num("mainState") == 8 && num("subState") == 10) {
				touch(180, 600);
			}
			Thread.sleep(20);
		}
	}

	static SP hero() throws Exception {
		return (SP) get(game, "role");
	}

	/** Holds a key for about one step of the hero. */
	static void step(int code) throws Exception {
		game.keyPressed(code);
		Thread.sleep(55);
		game.keyReleased(code);
		Thread.sleep(50);
	}

	/** Walks with the arrow keys, first across, then up or down, until the hero stands on the cell, is stopped or the map changes. */
	static void walkTo(int col, int row) throws Exception {
		int map = MainCanvas.mapIndex, stuck = 0, last = -1;
		while (MainCanvas.mapIndex == map && num("mainState") == 8 && stuck < 8) {
			SP r = hero();
			if (r == null || r.mx / 12 == col && r.my / 12 == row) {
				return;
			}
			// Keys: -4 right, -3 left, -2 down, -1 up. The hero moves across first, then up or
			// down.
			step(r.mx / 12 != col ? (r.mx / 12 < col ? -4 : -3) : (r.my / 12 < row ? -2 : -1));
			// mx * 10000 + my packs the position into one int. Eight steps with no move end the
			// walk.
			stuck = r.mx * 10000 + r.my == last ? stuck + 1 : 0;
			last = r.mx * 10000 + r.my;
		}
		// This only prints; callers that care assert the position themselves.
		if (stuck >= 8) {
			System.err.println("walkTo " + col + "," + row + " stopped at " + hero().mx + "," + hero().my);
		}
	}

	/** Walks onto a cell and steps on from it with the given key: a script on the cell runs. */
	static void walkOnto(int col, int row, int code) throws Exception {
		walkTo(col, row);
		if (num("mainState") == 8) { // not when the walk has already stepped onto it
			step(code);
		}
		Thread.sleep(200);
	}

	/** New game, then on foot from map 1 over map 2 and the world map to map 4, where monsters roam. */
	static void toMonsterField() throws Exception {
		newGame();
		walkTo(10, 10);
		walkOnto(10, 51, -2);
		state(8);
		walkTo(57, 27);
		walkOnto(59, 27, -4);
		state(13);
		key(-2);
		key(-5);
		state(8);
	}

	/** The nearest visible sprite of a type. */
	static SP nearest(int type) throws Exception {
		SP r = hero(), m = null;
		for (int k = 0; k < num("spPoint"); k++) {
			SP s = MainCanvas.vSp[k];
			// The nearest sprite is chosen by Manhattan distance.
			if (s.TYPE == type && s.Visible && (m == null || Math.abs(s.mx - r.mx) + Math.abs(s.my - r.my) < Math.abs(m.mx - r.mx) + Math.abs(m.my - r.my))) {
				m = s;
			}
		}
		return m;
	}

	/** Walks toward a sprite until the hero stands next to it (or a battle starts). */
	static void approach(SP m) throws Exception {
		int turn = 0, last = -1;
		for (int i = 0; i < 800 && num("mainState") == 8 && !hero().collisionEx(m); i++) {
			SP r = hero();
			int dx = m.mx - r.mx, dy = m.my - r.my;
			// After a step that does not move the hero, turn is set to 6, so the next steps take
			// the other axis to get round the obstacle.
			boolean across = Math.abs(dx) > Math.abs(dy) != turn > 0;
			step(across ? (dx > 0 ? -4 : -3) : (dy > 0 ? -2 : -1));
			turn = r.mx * 10000 + r.my == last ? 6 : turn - 1;
			last = r.mx * 10000 + r.my;
		}
	}

	/** Walks into the nearest monster: a battle starts. */
	static void chase() throws Exception {
		SP m = nearest(27);
		for (int i = 0; i < 50 && num("mainState") == 8; i++) {
			approach(m);
			// Once next to the monster, this steps into it. 12 is one cell.
			step(m.mx > hero().mx + 12 ? -4 : m.mx < hero().mx - 12 ? -3 : m.my > hero().my ? -2 : -1);
		}
		state(4);
	}

	static void state(int mainState) throws Exception {
		waitFor("mainState " + mainState, () -> num("mainState") == mainState);
	}
}
