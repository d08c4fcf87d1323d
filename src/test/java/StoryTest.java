import static org.junit.Assert.*;

import org.junit.Test;

/** Plays the story from the opening to the ending, on foot, through its scenes and story battles. */
public class StoryTest extends GameTest {
	/**
	 * Picks world-map entry xun and waits until its map is entered.
	 */
	static void world(int xun) throws Exception {
		state(13);
		MPqun m = (MPqun) get(game, "mpqun");
		while (m.xun != xun) {
			key(-2);
		}
		key(-5);
		state(8);
	}

	/** Wins the story battle that has begun: each hero strikes a standing enemy. */
	static void fight(int stage) throws Exception {
		state(4);
		ZHANDOU b = (ZHANDOU) get(game, "zhando");
		assertEquals(stage, MainCanvas.renwukongzhi);
		// The stage 7 battle has three enemies; every other story battle has five.
		assertEquals("the story's line-up", stage == 7 ? 3 : 5, b.suijrenshu);
		long end = System.currentTimeMillis() + 180000;
		while (num("mainState") == 4 && System.currentTimeMillis() < end) {
			if (!b.xingdong && !b.kongzhi && !b.putong && !b.shengli && !b.taopaoshib && !b.vSp[b.dangqian].chuzhao) {
				while (b.xuanzegon != 0) {
					key(-2);
				}
				key(-5);
				while (b.vSp[b.qishishu + b.zhurengong].HP <= 0) {
					key(-2);
				}
				key(-5);
			}
			Thread.sleep(50);
		}
		assertEquals(stage + 1, MainCanvas.renwukongzhi);
	}

	static void scene(int map, int stage) throws Exception {
		// Waits until the scene is over, with no hint (tishi) and no lock (kLOCK), so that walking
		// keys are not lost.
		confirmUntil("stage " + stage, () -> MainCanvas.renwukongzhi == stage && MainCanvas.mapIndex == map
				&& num("mainState") == 8 && !(Boolean) get(game, "tishi") && !MainCanvas.kLOCK);
	}

	/** From the landing at (57,27) on map 2 to the door at (12,43). */
	static void palace() throws Exception {
		walkTo(57, 5);
		walkTo(21, 5);
		walkTo(21, 40);
		walkTo(12, 40);
		walkOnto(12, 43, -2);
	}

	/** From the landing at (13,45) on map 2 to the world map. */
	static void leaveTown() throws Exception {
		walkTo(12, 45);
		walkTo(12, 40);
		walkTo(21, 40);
		walkTo(21, 5);
		walkTo(57, 5);
		walkTo(57, 27);
		walkOnto(59, 27, -4);
	}

	@Test
	public void openingToEnding() throws Exception {
		newGame();
		for (int i = 0; i < 3; i++) { // heroes strong enough for every story battle
			Hero.ATK[i] = 9000;
			Hero.FY[i] = 9000;
		}
		walkTo(10, 10);
		walkOnto(10, 51, -2);
		scene(2, 3);
		walkTo(47, 5);
		walkOnto(47, 19, -2);
		scene(2, 5); // 南宫府, then back in town
		walkTo(47, 5);
		walkTo(57, 5);
		walkTo(57, 27);
		walkOnto(59, 27, -4);
		world(1);
		walkOnto(8, 3, -1);
		walkOnto(42, 38, -1);
		state(4);
		ZHANDOU b = (ZHANDOU) get(game, "zhando");
		waitFor("the party's turn", () -> !b.xingdong && !b.kongzhi && !b.vSp[b.dangqian].chuzhao);
		while (b.xuanzegon != 2) {
			key(-2);
		}
		// Roll 0 lets a field escape succeed (see BattleTest.escape); in this story battle the
		// escape still fails.
		GT.rnd = new java.util.Random() {
			public int nextInt() {
				return 0;
			}
		};
		key(-5);
		waitFor("the escape fails", () -> b.taopaoshib);
		GT.rnd = new java.util.Random();
		fight(7);
		scene(5, 9);
		assertEquals("南宫媚 joins", 2, Hero.renshu);
		walkOnto(48, 22, -1);
		walkOnto(52, 9, -1);
		fight(11);
		scene(6, 13);
		walkOnto(7, 43, -2);
		walkOnto(3, 49, -2);
		walkOnto(2, 37, -2);
		world(0);
		palace();
		scene(2, 15); // the palace, then back in town
		leaveTown();
		world(2);
		walkOnto(3, 4, -1);
		walkOnto(53, 4, -1);
		walkOnto(16, 25, -1);
		fight(17);
		scene(9, 19);
		walkOnto(53, 47, -2);
		walkOnto(43, 51, -2);
		walkOnto(4, 43, -2);
		world(0);
		palace();
		scene(2, 21);
		leaveTown();
		world(3);
		walkOnto(13, 18, -2);
		scene(10, 23); // 綦江军营, then back at 綦江
		walkOnto(50, 4, -1);
		world(4);
		walkOnto(48, 4, -1);
		walkOnto(65, 26, -1);
		walkOnto(30, 25, -2);
		fight(25);
		scene(13, 27);
		walkOnto(21, 4, -1);
		walkOnto(47, 49, -2);
		walkOnto(2, 38, -2);
		world(3);
		walkOnto(13, 18, -2);
		scene(10, 29);
		walkOnto(50, 4, -1);
		world(5);
		walkOnto(4, 48, -2);
		walkOnto(29, 11, -1);
		fight(31);
		state(17);
		// The ending counts as scrolling once yy is above 0 and its text is set.
		waitFor("the ending text scrolls", () -> num("yy") > 0 && get(game, "substring") != null);
		confirmUntil("the main menu", () -> num("mainState") == 2);
	}
}
