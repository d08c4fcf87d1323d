/*
 * Tests walking, talking, map exits, a closed story door, the world map and boxes in one game,
 * which opening() starts once. The methods run in name order, and each starts where the one before
 * left the hero. Positions are compared in cells by dividing mx and my by 12. openBox puts a
 * constant roll into GT.rnd so a box's contents are fixed.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldTest extends GameTest {
	@BeforeClass
	public static void opening() throws Exception {
		newGame();
	}

	/**
	 * Holds a touch for ms milliseconds; a_walkingScrollsAndStops uses longer holds for longer
	 * walks.
	 */
	static void pad(int x, int y, int ms) throws Exception {
		game.pointerPressed(x, y);
		Thread.sleep(ms);
		game.pointerReleased(x, y);
		Thread.sleep(60);
	}

	@Test
	public void a_walkingScrollsAndStops() throws Exception {
		// The new game leaves the hero at cell (8, 10) of map 1.
		assertEquals(8, hero().mx / 12);
		assertEquals(10, hero().my / 12);
		pad(140, 580, 600); // the touch pad's left side
		assertEquals("the wall at column 5 stops the hero", 6, hero().mx / 12);
		walkTo(8, 10);
		pad(180, 620, 2500); // down: past the middle of the screen the map scrolls
		// A negative y on the canvas shows that the map has scrolled.
		assertTrue("the map scrolls", num("y") < 0);
		walkTo(8, 17);
		// Twelve steps with -4, the key walkTo uses toward higher columns; the NPC stops them at
		// column 11.
		for (int i = 0; i < 12; i++) {
			step(-4);
		}
		assertEquals("the NPC at column 13 stops the hero", 11, hero().mx / 12);
	}

	@Test
	public void b_talking() throws Exception {
		SP npc = MainCanvas.vSp[1];
		assertEquals(10, npc.TYPE);
		// Paints a full frame off screen and reads the pixel at (160, 20); the mask drops the
		// alpha byte.
		Image shot = Image.createImage(360, 640);
		game.paint(shot.getGraphics());
		int[] px = new int[1];
		shot.getRGB(px, 0, 1, 160, 20, 1, 1);
		assertEquals("the name box", 0x3B0003, px[0] & 0xffffff);
		key(-5);
		waitFor("a line", () -> num("subState") == 10);
		// The line shown must be NPCren of the sprite at vSp[1].
		assertEquals(npc.NPCren, num("sayIndex"));
		key(-5);
		waitFor("the line closes", () -> num("subState") == 11);
	}

	@Test
	public void c_exits() throws Exception {
		// Stepping on from (10, 51) with -2 leads to map 2 at (21, 5), and the exit at (21, 3)
		// leads back to map 1 at (10, 48).
		walkOnto(10, 51, -2);
		state(8);
		assertEquals(2, MainCanvas.mapIndex);
		assertEquals(21, hero().mx / 12);
		assertEquals(5, hero().my / 12);
		walkOnto(21, 3, -1);
		state(8);
		assertEquals(1, MainCanvas.mapIndex);
		assertEquals(10, hero().mx / 12);
		assertEquals(48, hero().my / 12);
		walkOnto(10, 51, -2);
		state(8);
		assertEquals(2, MainCanvas.mapIndex);
	}

	@Test
	public void d_storyDoorShutBeforeItsStage() throws Exception {
		// At renwukongzhi 3 the hero reaches row 45 yet stays on map 2.
		assertEquals(3, MainCanvas.renwukongzhi);
		walkTo(21, 40);
		walkTo(12, 40);
		walkTo(12, 45);
		assertEquals(45, hero().my / 12);
		assertEquals(2, MainCanvas.mapIndex);
		walkTo(12, 40);
		walkTo(21, 40);
	}

	@Test
	public void e_worldMap() throws Exception {
		walkTo(21, 5);
		walkTo(57, 27);
		walkOnto(59, 27, -4);
		state(13);
		// xun is the world map cursor: -1 from 0 wraps it to 5, and two -2 presses bring it to 1,
		// which lands at (2, 36) on map 4.
		assertEquals(0, ((MPqun) get(game, "mpqun")).xun);
		key(-1);
		assertEquals(5, ((MPqun) get(game, "mpqun")).xun);
		key(-2);
		key(-2);
		assertEquals(1, ((MPqun) get(game, "mpqun")).xun);
		key(-5);
		state(8);
		assertEquals(4, MainCanvas.mapIndex);
		assertEquals(2, hero().mx / 12);
		assertEquals(36, hero().my / 12);
	}

	/** Walks up to a closed box that the hero can reach, and opens it with the given roll. */
	static void openBox(int roll) throws Exception {
		// Hides every TYPE 27 sprite, then approaches TYPE 33 sprites with actIndex 0 until the
		// hero touches one.
		SP box = null;
		for (int k = 0; k < num("spPoint"); k++) {
			if (MainCanvas.vSp[k].TYPE == 27) {
				MainCanvas.vSp[k].Visible = false; // no roaming monster starts a battle on the way
			}
		}
		for (int k = 0; k < num("spPoint") && (box == null || !hero().collisionEx(box)); k++) {
			if (MainCanvas.vSp[k].TYPE == 33 && MainCanvas.vSp[k].actIndex == 0) {
				box = MainCanvas.vSp[k];
				approach(box);
			}
		}
		assertTrue(hero().collisionEx(box));
		// Here nextInt returns roll itself, not doubled.
		GT.rnd = new java.util.Random() {
			public int nextInt() {
				return roll;
			}
		};
		key(-5);
		GT.rnd = new java.util.Random();
		assertEquals("the box opens", 1, box.actIndex);
		assertTrue(MainCanvas.bShowInfo);
	}

	@Test
	public void f_boxes() throws Exception {
		// A roll of 0 must leave the box empty, and a roll of 10 must give three of bag entry 0.
		openBox(0);
		assertEquals("什么也没有", MainCanvas.strNews);
		TOOLE potion = (TOOLE) Hero.vItem.elementAt(0);
		int num = potion.num;
		// The second box is opened only after the first notice has closed.
		waitFor("the notice", () -> !MainCanvas.bShowInfo);
		openBox(10);
		assertEquals("获得:" + potion.name + "x3", MainCanvas.strNews);
		assertEquals(num + 3, potion.num);
	}
}
