/*
 * Drives one battle after another on the monster field of map 4. The methods run in name order
 * because each one continues from the battle state the one before it left. The shared static
 * battle is the ZHANDOU read from the canvas's zhando field after each chase, and fighter indexes
 * its vSp array: the qishishu heroes come first and the enemies follow. choose waits until the
 * current fighter may act before it sends keys. Tests that need a fixed outcome put a Random with
 * a constant nextInt into GT.rnd, then restore a fresh Random.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends GameTest {
	/**
	 * Shared by every test method and read again from the canvas after each chase.
	 */
	static ZHANDOU battle;

	@BeforeClass
	public static void toTheField() throws Exception {
		toMonsterField();
	}

	static Dr fighter(int i) {
		// Indexes below qishishu are heroes; the enemies start at qishishu.
		return battle.vSp[i];
	}

	/** Waits until the party may choose, then sends the battle keys. */
	static void choose(int... codes) throws Exception {
		// The check requires that none of the battle's flags is set, that the current fighter
		// dangqian is not in chuzhao and that it still has HP, so the keys reach a fighter that
		// may act.
		waitFor("the party's turn", () -> !battle.xingdong && !battle.kongzhi && !battle.putong && !battle.taopaoshib
				&& !fighter(battle.dangqian).chuzhao && fighter(battle.dangqian).HP > 0);
		for (int c : codes) {
			key(c);
		}
	}

	/** A random source whose every roll GT.getRandEx(0, 100) is r. */
	static java.util.Random rolls(int r) {
		// Only nextInt() is overridden, so other Random methods still give random values; e.g.
		// rolls(20) makes every nextInt() return 40.
		return new java.util.Random() {
			public int nextInt() {
				return r * 2;
			}
		};
	}

	static void escape() throws Exception {
		choose();
		option(2); // 逃跑
		// The roll of 0 is set just before the confirm key, and the real Random is put back only
		// once mainState is 8 again.
		GT.rnd = rolls(0);
		key(-5);
		state(8);
		GT.rnd = new java.util.Random();
	}

	static void option(int n) throws Exception {
		// Moves the cursor with key -2 until xuanzegon equals n; n must be an option the cursor
		// reaches.
		while (battle.xuanzegon != n) {
			key(-2);
		}
	}

	@Test
	public void a_walkingIntoAMonsterStartsABattle() throws Exception {
		// The battle is left open for the tests that follow.
		chase();
		battle = (ZHANDOU) get(game, "zhando");
		assertEquals("two heroes", 2, battle.qishishu);
		assertTrue(battle.suijrenshu >= 1 && battle.suijrenshu <= 5);
		// weizhi keeps where the party stood before the battle: its first entry must be 4, and
		// e_escape compares entries 3 and 4 with the hero's position.
		int[] kept = (int[]) get(game, "weizhi");
		assertEquals(4, kept[0]);
	}

	@Test
	public void b_attack() throws Exception {
		// fighter(qishishu) is the first enemy, and its HP is noted before the strike.
		Dr target = fighter(battle.qishishu);
		int hp = target.HP;
		int heroes = fighter(0).HP + fighter(1).HP;
		choose(-5, -5);
		waitFor("the strike lands", () -> target.HP < hp);
		// deleteHp holds the last strike's damage, so the loss must equal it exactly.
		assertEquals(hp - target.deleteHp, target.HP);
		GT.rnd = rolls(20); // below the enemies' 50 less the heroes' 15: they hit
		choose(-5, -5);
		waitFor("the enemies' turn", () -> battle.xingdong);
		waitFor("the enemies answer", () -> fighter(0).HP + fighter(1).HP < heroes);
		// choose() with no keys only waits for the party's turn, so the new roll applies from the
		// next round.
		choose();
		GT.rnd = rolls(99); // not below it: every enemy misses
		// The heroes' total after the hits must not change in a round where every enemy misses.
		int hit = fighter(0).HP + fighter(1).HP;
		// One choose call per hero completes the round before the enemies act.
		choose(-5, -5);
		choose(-5, -5);
		waitFor("the enemies' turn", () -> battle.xingdong);
		choose();
		GT.rnd = new java.util.Random();
		assertEquals(hit, fighter(0).HP + fighter(1).HP);
	}

	@Test
	public void c_skillsCostMpAndStrikeHarder() throws Exception {
		choose();
		int d = battle.dangqian;
		Dr hero = fighter(d);
		// With MP at 0 the skill is refused: mofabuzu is set and jinenggongj stays false.
		hero.MP = 0;
		option(1); // 技能
		key(-5);
		assertTrue(battle.jinengxuan);
		key(-5);
		assertTrue("not enough MP", battle.mofabuzu);
		assertFalse(battle.jinenggongj);
		waitFor("the notice", () -> !battle.mofabuzu);
		// MP is refilled only after the refusal, so the second attempt can pay.
		hero.MP = hero.MAXMP;
		// The default target is fighter qishishu + zhurengong, the index the fight loops treat as
		// the selected enemy.
		Dr target = fighter(battle.qishishu + battle.zhurengong);
		int hp = target.HP;
		key(-5);
		key(-5);
		waitFor("the skill lands", () -> target.HP < hp);
		assertEquals(hero.MAXMP - Hero.JNgonj[d][3], hero.MP);
		// JNgonj[d][0] is a percentage of ATK and the result never drops below 1; e.g. ATK 50,
		// factor 150 and DEF 20 give 50 * 150 / 100 - 20 = 55.
		assertEquals(Math.max(1, hero.ATK * Hero.JNgonj[d][0] / 100 - target.DEF), target.deleteHp);
		// Compared with ATK - DEF, the damage of a plain strike by the same formula.
		assertTrue(target.deleteHp > hero.ATK - target.DEF);
	}

	@Test
	public void d_itemsHealAndAreUsedUp() throws Exception {
		choose();
		int d = battle.dangqian;
		// chiyao is given the acting hero's index, and that hero, down to 10 HP, is the one
		// expected to heal.
		battle.chiyao = d;
		Dr hero = fighter(d);
		hero.HP = 10;
		// Bag entry 0, picked by the three confirm keys, must heal by addHp and lose one from num.
		TOOLE item = (TOOLE) Hero.vItem.elementAt(0);
		int num = item.num;
		option(3); // 药品
		key(-5);
		key(-5);
		key(-5);
		waitFor("the item heals", () -> hero.HP > 10);
		assertEquals(10 + item.addHp, hero.HP);
		assertEquals(num - 1, item.num);
	}

	@Test
	public void e_escape() throws Exception {
		int[] kept = (int[]) get(game, "weizhi");
		// escape forces a roll of 0, and the hero must come back to map 4 at the position kept in
		// weizhi.
		escape();
		assertEquals(4, MainCanvas.mapIndex);
		assertEquals(kept[3], hero().mx);
		assertEquals(kept[4], hero().my);
	}

	@Test
	public void f_anEnemyFelledByACounterInItsTurnIsTheOneThatFalls() throws Exception {
		chase();
		battle = (ZHANDOU) get(game, "zhando");
		while (battle.suijrenshu < 3) { // two that fall and one that stands
			// Battles with fewer than three enemies are escaped and a new monster chased.
			escape();
			chase();
			battle = (ZHANDOU) get(game, "zhando");
		}
		choose();
		// last is one past the final enemy; e.g. qishishu 2 and suijrenshu 3 give enemies 2, 3 and
		// 4, and last 5.
		int target = battle.qishishu + battle.zhurengong, last = battle.qishishu + battle.suijrenshu;
		for (int i = 0; i < battle.qishishu; i++) {
			fighter(i).HP = fighter(i).MAXHP;
			fighter(i).FJ = 100; // the heroes answer every blow
		}
		for (int i = battle.qishishu; i < last; i++) {
			// Every enemy but the target gets 1 HP, so any counter fells it, while the target's
			// 100000 keeps it standing.
			fighter(i).HP = i == target ? 100000 : 1;
			fighter(i).LJ = 0;
		}
		// Each hero strikes the target once, and the counters come in the enemies' turn that
		// follows.
		for (int i = 0; i < battle.qishishu; i++) {
			choose();
			option(0);
			key(-5);
			key(-5);
		}
		waitFor("the enemies' turn", () -> battle.xingdong);
		choose();
		for (int i = battle.qishishu; i < last; i++) {
			// Only the target may stay Visible.
			assertEquals("enemy " + i + " fell", i == target, fighter(i).Visible);
		}
		assertEquals(1, battle.direnshi);
		escape();
	}

	@Test
	public void g_victory() throws Exception {
		// renshu 2 yields three heroes in battle, and ATK 9000 for all three ends the fight fast.
		Hero.renshu = 2;
		Hero.ATK[0] = Hero.ATK[1] = Hero.ATK[2] = 9000;
		int money = Hero.moneny, level = Hero.level[0];
		// exp one short of maxExp makes the victory's experience raise level[0] by exactly one.
		Hero.exp[0] = Hero.maxExp[0] - 1;
		chase();
		battle = (ZHANDOU) get(game, "zhando");
		assertEquals("three heroes once 南宫媚 has joined", 3, battle.qishishu);
		// cunID names the monster sprite that was met, matched against sprId after the battle.
		int met = num("cunID");
		long end = System.currentTimeMillis() + 120000;
		while (num("mainState") == 4 && System.currentTimeMillis() < end) {
			if (!battle.xingdong && !battle.kongzhi && !battle.putong && !fighter(battle.dangqian).chuzhao
					&& !battle.shengli) {
				// When hero 2 acts and hero 0 has over 300 HP, 300 is taken so the healing skill
				// has room, and it must add exactly JNgonj[2][0].
				if (battle.dangqian == 2 && fighter(0).HP > 300) {
					fighter(0).HP -= 300; // 静心吟 heals a hero
					int hp = fighter(0).HP;
					option(1);
					key(-5);
					key(-5);
					key(-5);
					waitFor("the heal", () -> fighter(0).HP > hp);
					assertEquals(hp + Hero.JNgonj[2][0], fighter(0).HP);
					continue;
				}
				option(0);
				key(-5);
				// Key -2 moves the choice past fallen enemies to one that still has HP.
				while (fighter(battle.qishishu + battle.zhurengong).HP <= 0) {
					key(-2);
				}
				key(-5);
			}
			Thread.sleep(50);
		}
		state(8);
		assertEquals(level + 1, Hero.level[0]);
		assertEquals(money + battle.zyinliang, Hero.moneny);
		for (int k = 0; k < num("spPoint"); k++) {
			if (MainCanvas.vSp[k].sprId == met) {
				assertFalse("the monster that was met is gone", MainCanvas.vSp[k].Visible);
			}
		}
	}

	@Test
	public void h_defeatEndsTheGame() throws Exception {
		// With ATK 1 and HP 1 the party loses, and the loop keeps confirming until mainState
		// leaves 4 or two minutes pass.
		Hero.ATK[0] = Hero.ATK[1] = Hero.ATK[2] = 1;
		chase();
		battle = (ZHANDOU) get(game, "zhando");
		for (int i = 0; i < battle.qishishu; i++) {
			fighter(i).HP = 1;
		}
		long end = System.currentTimeMillis() + 120000;
		while (num("mainState") == 4 && System.currentTimeMillis() < end) {
			if (!battle.xingdong && !battle.putong && !fighter(battle.dangqian).chuzhao && !battle.shibai) {
				key(-5);
				key(-5);
			}
			Thread.sleep(50);
		}
		state(2);
	}
}
