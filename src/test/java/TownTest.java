/*
 * Plays through the town on map 2 at story stage 5: shops, the in-game menu, saving and
 * continuing. The methods run in name order because each relies on what the one before bought,
 * equipped or saved. toTown starts a new game and plays the scene at 南宫府 before any test runs.
 * Results are read from Hero's static fields and, through reflection, from the canvas.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TownTest extends GameTest {
	@BeforeClass
	public static void toTown() throws Exception {
		newGame();
		walkTo(10, 10);
		walkOnto(10, 51, -2);
		state(8);
		walkTo(47, 5);
		walkOnto(47, 19, -2); // 南宫府, then back in town at stage 5
		confirmUntil("the scene at 南宫府 ends", () -> MainCanvas.mapIndex == 2 && MainCanvas.renwukongzhi == 5 && num("mainState") == 8);
	}

	static Submenu shop() throws Exception {
		return (Submenu) get(game, "submenu");
	}

	/** Talks to the keeper next to the hero and waits for the store. */
	static void talk() throws Exception {
		// The hero must already touch the keeper: the first confirm opens the line (subState 10)
		// and the second the store (subState 12).
		key(-5);
		waitFor("the keeper's line", () -> num("subState") == 10);
		key(-5);
		waitFor("the store", () -> num("subState") == 12);
	}

	/**
	 * Returns num of the first bag entry with this id, or 0 when none has it.
	 */
	static int count(int id) {
		for (int i = 0; i < Hero.vItem.size(); i++) {
			TOOLE t = (TOOLE) Hero.vItem.elementAt(i);
			if (t.id == id) {
				return t.num;
			}
		}
		return 0;
	}

	@Test
	public void a_shops() throws Exception {
		walkTo(48, 38);
		approach(MainCanvas.vSp[nearestIndex(25)]);
		talk();
		assertEquals(0, MainCanvas.storeItem[0]); // say20: the store of restore items
		key(-5); // 购买
		assertEquals(1, shop().weixuan);
		// With only 10 money the purchase is refused with NOmone, and the next purchase waits
		// until the notice and shijian have cleared.
		Hero.moneny = 10;
		key(-5);
		key(-5);
		key(-5);
		assertTrue("金额不足", GOUNWU.NOmone);
		waitFor("the notice", () -> !GOUNWU.NOmone && shop().shijian == 0);
		Hero.moneny = 1000;
		int before = count(0);
		key(-5);
		key(-5);
		key(-5);
		assertEquals(before + 1, count(0));
		// A purchase costs the full price and a sale later returns price / 2, rounded down by
		// integer division.
		assertEquals(1000 - MainCanvas.dataItem[0].price, Hero.moneny);
		key(-7); // 返回
		waitFor("back on the map", () -> num("subState") == 11);
		talk();
		key(-2);
		key(-5); // 出售
		assertEquals(1, GOUNWU.storeType);
		int money = Hero.moneny;
		waitFor("the notice", () -> shop().shijian == 0 && !GOUNWU.goumai);
		key(-5);
		key(-5);
		key(-5);
		assertEquals(before, count(0));
		assertEquals(money + MainCanvas.dataItem[0].price / 2, Hero.moneny);
		key(-7);
		waitFor("back on the map", () -> num("subState") == 11);

		walkTo(21, 40);
		walkTo(10, 29);
		approach(MainCanvas.vSp[nearestIndex(21)]);
		talk();
		assertEquals(15, MainCanvas.storeItem[0]); // say16: weapons
		key(-5);
		key(-5);
		key(-5);
		key(-5); // buys 铁枪
		waitFor("the notice", () -> shop().shijian == 0 && !GOUNWU.goumai);
		key(-2);
		key(-5);
		key(-5);
		key(-5); // buys 钢枪, above the heroes' level
		// One each of ids 15 and 16 must now be in the bag.
		assertEquals(1, count(15));
		assertEquals(1, count(16));
		key(-7);
		waitFor("back on the map", () -> num("subState") == 11);
		talk();
		key(-2);
		key(-2);
		key(-5); // 离开
		waitFor("back on the map", () -> num("subState") == 11);

		walkTo(21, 40);
		walkTo(33, 54);
		approach(MainCanvas.vSp[nearestIndex(24)]);
		talk();
		// The armour store is checked only for its first stock entry.
		assertEquals(30, MainCanvas.storeItem[0]); // say19: armour
		key(-7);
		waitFor("back on the map", () -> num("subState") == 11);
	}

	static ZIcaidan menu() throws Exception {
		ZIcaidan m = (ZIcaidan) get(game, "zicaidan");
		// Paints the menu on an off-screen image before returning it, and the tests read its
		// fields only after this paint.
		m.paint(javax.microedition.lcdui.Image.createImage(360, 640).getGraphics());
		return m;
	}

	@Test
	public void b_gameMenu() throws Exception {
		key(-6); // 菜单
		waitFor("the menu", () -> num("subState") == 16);
		assertEquals(0, menu().index);
		key(-5); // 人物
		// -4 moves shiyong to the next hero and -3 moves it back.
		key(-4);
		assertEquals("the next hero", 1, Hero.shiyong);
		key(-3);
		key(-5);
		assertEquals("her skills", 5, menu().index);
		key(-5);
		key(-7);
		assertFalse(menu().xuanze);

		key(-4);
		assertEquals(1, menu().index); // 道具
		key(-5);
		// hp is set to 100 so the gain can be compared with addHp exactly.
		Hero.hp[0] = 100;
		int potions = count(0);
		key(-5);
		key(-5);
		key(-5);
		assertEquals(100 + MainCanvas.dataItem[0].addHp, Hero.hp[0]);
		assertEquals(potions - 1, count(0));
		// Two moves down select id 15; wearing it puts id 55 back in the bag, and the next entry,
		// id 16, is refused.
		key(-2);
		key(-2);
		assertEquals(15, ((TOOLE) Hero.vItem.elementAt(menu().wupin)).id);
		key(-5);
		key(-5);
		key(-5);
		assertEquals("the weapon is worn", 15, Hero.equip[0][5].id);
		assertEquals("the old one is back in the bag", 1, count(55));
		assertEquals(16, ((TOOLE) Hero.vItem.elementAt(menu().wupin)).id);
		key(-5);
		key(-5);
		key(-5);
		assertTrue("等级不足", menu().zhuangbeikong);
		assertEquals(15, Hero.equip[0][5].id);
		assertEquals(1, count(16));
		waitFor("the notice", () -> !menu().zhuangbeikong);
		key(-7);

		key(-4);
		key(-5);
		assertEquals(2, menu().index); // 装备
		key(-7);
		key(-4);
		assertEquals(3, menu().index); // 经脉
		key(-5);
		// 499 is one short: the raise needs 500, uses all of it, takes jingmai[0][0] from 1 to 2
		// and adds 3 to FY.
		Hero.QL[0] = 499;
		key(-5);
		assertTrue("潜力不足", menu().qianliNO);
		assertEquals(1, Hero.jingmai[0][0]);
		waitFor("the notice", () -> !menu().qianliNO);
		Hero.QL[0] = 500;
		int fy = Hero.FY[0];
		key(-5);
		assertEquals(2, Hero.jingmai[0][0]);
		assertEquals(0, Hero.QL[0]);
		assertEquals(fy + 3, Hero.FY[0]);
		key(-7);

		key(-4);
		assertEquals(4, menu().index); // 系统
		key(-5);
		key(-5);
		assertEquals(6, menu().index); // 提示说明
		String[] hint = (String[]) get(menu(), "substring");
		// The hint page's first line must be a prefix of SAY.tieshi[5].
		assertTrue(SAY.tieshi[5].startsWith(hint[0]));
		key(-7);
		key(-2);
		key(-5);
		assertEquals(7, menu().index); // 音效设定
		boolean sound = MainCanvas.isSound;
		key(-4);
		assertEquals(!sound, MainCanvas.isSound);
		key(-7);
		key(-2);
		key(-5);
		assertEquals(8, menu().index); // 沙场训练
		key(-2);
		assertEquals(1, menu().padge_H);
		key(-7);
		key(-7);
		key(-7); // 返回
		waitFor("the menu closes", () -> num("subState") == 11);
	}

	@Test
	public void c_save() throws Exception {
		// isHaveRecords refreshes isRecord; there is no save before the confirm at the TYPE 28
		// point.
		game.isHaveRecords();
		assertFalse(game.isRecord);
		approach(nearest(28));
		key(-5);
		assertTrue((Boolean) get(game, "cunchudian"));
		key(-7); // 返回
		assertFalse((Boolean) get(game, "cunchudian"));
		game.isHaveRecords();
		assertFalse(game.isRecord);
		// The save is written only after the confirm with -6.
		key(-5);
		key(-6); // 确定
		assertFalse((Boolean) get(game, "cunchudian"));
		game.isHaveRecords();
		assertTrue(game.isRecord);
	}

	@Test
	public void d_continue() throws Exception {
		// Noted before leaving for the main menu; continuing from entry 1 must restore each value,
		// along with the weapon and jingmai set in b_gameMenu.
		int mx = hero().mx, my = hero().my, money = Hero.moneny, potions = count(0);
		key(-6);
		waitFor("the menu", () -> num("subState") == 16);
		key(-3);
		key(-5);
		key(-2);
		key(-2);
		key(-2);
		key(-5); // 返回主选单
		assertTrue(menu().kongc);
		key(-6);
		state(2);
		menu(1); // 前人遗迹
		state(8);
		assertEquals(2, MainCanvas.mapIndex);
		assertEquals(5, MainCanvas.renwukongzhi);
		assertEquals(mx, hero().mx);
		assertEquals(my, hero().my);
		assertEquals(money, Hero.moneny);
		assertEquals(potions, count(0));
		assertEquals(15, Hero.equip[0][5].id);
		assertEquals(2, Hero.jingmai[0][0]);
	}

	/**
	 * Index of nearest's sprite in vSp, or -1 when nothing is found.
	 */
	static int nearestIndex(int type) throws Exception {
		SP s = nearest(type);
		for (int i = 0; i < num("spPoint"); i++) {
			if (MainCanvas.vSp[i] == s) {
				return i;
			}
		}
		return -1;
	}
}
