import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas implements Runnable {
	/**
	 * 游戏时候屏幕的宽
	 */
	public static int SCREEN_W = 360;
	/**
	 * 游戏时候屏幕的高
	 */
	public static int SCREEN_H = 640;

	public static boolean kLOCK = false;
	/**
	 * 当前地图的编号
	 */
	static int mapIndex = 0;

	public int cellWidth = 0;
	public static Font font;
	
	/*
	 * 指示当前状态
	 */
	private int subState = -1;
	private static boolean PushDown = false;
	/**
	 * vSp 中已使用的精灵数量
	 */
	private int spPoint;
	SP role = null;
	static SP[] vSp = new SP[150];
	boolean heipingmu;
	boolean tishi;
	String tishiju;
	/** 剧情时间控制总控变量 */
	int shijiankong = 20;

	/**
	 * 剧情中走出画面的精灵在 vSp 中的下标
	 */
	int zhuanchuID;
	/**
	 * 游戏任务控制变量
	 */
	public static int renwukongzhi;

	// 剧情步骤记录变量

	/**
	 * 剧情进度控制
	 */
	public int rollIndex = 0;
	private boolean sfjin;

	private boolean diren = false;

	private void linshi(Graphics g) {
		if (subState == 10) {
			panduan(g);
		}

		if (renwukongzhi == 13 && mapIndex == 2) {
			tanhao(g, 12, 43);
		}
		if (renwukongzhi == 19 && mapIndex == 2) {
			tanhao(g, 12, 43);
		}
		if (renwukongzhi == 3 && mapIndex == 2) {
			tanhao(g, 47, 19);
		}

		if (renwukongzhi == 9 && mapIndex == 6) {
			tanhao(g, 52, 8);
		}
		if (renwukongzhi == 15 && mapIndex == 9) {
			tanhao(g, 16, 24);
		}
		if (renwukongzhi == 23 && mapIndex == 13) {
			tanhao(g, 30, 25);
		}
		if (renwukongzhi == 5 && mapIndex == 5) {
			tanhao(g, 42, 38);
		}

		if (renwukongzhi == 21 && mapIndex == 10) {
			tanhao(g, 13, 18);
		}
		if (renwukongzhi == 27 && mapIndex == 10) {
			tanhao(g, 13, 18);
		}

		if (renwukongzhi == 1 && mapIndex == 2) {
			renwukongzhi = 2;
		}

		if (renwukongzhi == 3 && mapIndex == 3) {
			role.setAction(SP.R_ATK0_L);
			renwukongzhi = 4;
		}

		if (renwukongzhi == 13 && mapIndex == 14) {
			role.setAction(SP.R_ATK0_L);
			renwukongzhi = 14;
		}

		if (renwukongzhi == 19 && mapIndex == 14) {
			role.setAction(SP.R_ATK0_L);
			renwukongzhi = 20;
		}

		if (renwukongzhi == 21 && mapIndex == 18) {
			role.setAction(SP.R_ATK0_L);
			renwukongzhi = 22;
		}

		if (renwukongzhi == 27 && mapIndex == 18) {
			role.setAction(SP.R_ATK0_L);
			renwukongzhi = 28;
		}
		if (renwukongzhi == 29 && mapIndex == 17) {
			tanhao(g, 29, 10);
		}

		// 杨应龙
		if (renwukongzhi == 28) {
			kLOCK = true;

			if (rollIndex == 0) {
				cSay(30, 32, 0);
			}
			if (rollIndex == 1) {
				cSay(33, 5, 0);
			}
			if (rollIndex == 2) {
				cSay(30, 33, 0);
			}
			if (rollIndex == 3) {
				cSay(33, 6, 0);
			}
			if (rollIndex == 4) {
				fuSTRing("赶往播州战场剿灭杨应龙。");
			}
			if (rollIndex == 5) {
				bianliang(shijiankong);
			}
			if (rollIndex == 6) {

				renwukongzhi = 29;
				kLOCK = false;
				rollIndex = 0;
				switchToMap(10, 13, 20);
			}
		}

		if (renwukongzhi == 26) {
			kLOCK = true;
			if (rollIndex == 0) {
				fuSTRing("\u56de\u7e64\u6c5f\u519b\u8425\u5411\u5f90\u5b97\u8fbe\u6c47\u62a5\u6218\u51b5\u3002");
			}
			if (rollIndex == 1) {
				bianliang(shijiankong);
			}
			if (rollIndex == 2) {

				kLOCK = false;
				renwukongzhi = 27;
				rollIndex = 0;
			}

		}

		if (renwukongzhi == 24) {

			renwukongzhi = 25;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			cMS(7);
		}

		if (renwukongzhi == 22) {
			kLOCK = true;
			if (rollIndex == 0) {
				cSay(33, 3, 0);
			}
			if (rollIndex == 1) {
				cSay(30, 27, 0);
			}
			if (rollIndex == 2) {
				cSay(33, 4, 0);
			}
			if (rollIndex == 3) {
				cSay(30, 28, 0);

			}
			if (rollIndex == 4) {
				fuSTRing("去宣慰山庄剿灭叛军首领杨应龙。");

			}
			if (rollIndex == 5) {
				bianliang(shijiankong);
			}
			if (rollIndex == 6) {

				renwukongzhi = 23;
				kLOCK = false;
				rollIndex = 0;
				switchToMap(10, 13, 20);
			}

		}

		if (renwukongzhi == 30) {
			renwukongzhi = 31;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			cMS(7);
		}

		if (renwukongzhi == 16) {

			renwukongzhi = 17;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			cMS(7);
		}

		if (renwukongzhi == 20) {
			kLOCK = true;
			if (rollIndex == 0) {
				cSay(30, 24, 0);
			}
			if (rollIndex == 1) {
				cSay(24, 3, 0);
			}
			if (rollIndex == 2) {
				for (int i = 0; i < spPoint; i++) {
					if (vSp[i].Visible && (vSp[i].TYPE == 13 || vSp[i].TYPE == 20)) {
						vSp[i].Visible = false;
					}
				}
				fuSTRing("二人被推出宫殿斩首示众。");
			}
			if (rollIndex == 3) {
				bianliang(shijiankong);
			}
			if (rollIndex == 4) {
				cSay(24, 4, 0);
			}
			if (rollIndex == 5) {
				cSay(30, 25, 0);
			}
			if (rollIndex == 6) {
				cSay(25, 10, 0);
			}
			if (rollIndex == 7) {
				cSay(24, 5, 0);
			}
			if (rollIndex == 8) {
				cSay(30, 26, 0);
			}
			if (rollIndex == 9) {
				fuSTRing("\u79e6\u826f\u7389\u4e09\u4eba\u79bb\u5f00\u5bab\u6bbf\uff0c\u53bb\u7e64\u6c5f\u519b\u8425\u627e\u5f90\u5b97\u8fbe\u62a5\u5230\u3002");
			}
			if (rollIndex == 10) {
				bianliang(shijiankong);
			}

			if (rollIndex == 11) {
				this.renwukongzhi = 21;
				kLOCK = false;
				rollIndex = 0;

				// 进入下一个场景
				this.switchToMap(2, 13, 45);
			}
		}

		if (renwukongzhi == 18) {
			kLOCK = true;

			if (rollIndex == 0) {
				fuSTRing("秦良玉等人一举擒获了黄元和孙时泰，敌军见主帅被擒，皆失去斗志投降。秦良玉三人带兵将两人押回北京城。");

			}
			if (rollIndex == 1) {
				bianliang(shijiankong);

			}
			if (rollIndex == 2) {
				kLOCK = false;

				rollIndex = 0;
				renwukongzhi = 19;

			}

		}

		if (renwukongzhi == 14) {
			kLOCK = true;
			if (rollIndex == 0) {
				fuSTRing("秦良玉三人将仲武押到了皇宫，将这一阴谋和盘托出。经过锦衣卫的严酷审讯，长孙无后又道出了太傅孙时泰就是朝廷中杨应龙的内应。");
			}
			if (rollIndex == 1) {
				bianliang(shijiankong);
			}
			if (rollIndex == 2) {
				cSay(24, 0, 0);
			}
			if (rollIndex == 3) {
				cSay(22, 1, 0);
			}
			if (rollIndex == 4) {
				cSay(24, 1, 0);
			}
			if (rollIndex == 5) {
				for (int i = 0; i < spPoint; i++) {
					if (vSp[i].Visible && vSp[i].TYPE == 13) {
						vSp[i].Visible = false;

					}
				}
				fuSTRing("四个如狼似虎的大内侍卫将长孙无后抬了出去，不一会儿就传来了一声惨叫。");
			}
			if (rollIndex == 6) {
				bianliang(shijiankong);
			}
			if (rollIndex == 7) {
				cSay(24, 2, 0);
			}
			if (rollIndex == 8) {
				cSay(30, 23, 0);
			}
			if (rollIndex == 9) {
				fuSTRing("秦良玉三人离开宫殿，去娘子关追讨叛贼孙时泰。");
			}
			if (rollIndex == 10) {
				bianliang(shijiankong);
			}

			if (rollIndex == 11) {
				this.renwukongzhi = 15;
				kLOCK = false;
				rollIndex = 0;

				// 进入下一个场景
				this.switchToMap(2, 13, 45);
			}
		}

		// 擒长孙无后

		if (renwukongzhi == 12) {
			kLOCK = true;
			if (rollIndex == 0) {
				fuSTRing("秦良玉三人一举擒获了山贼头领长孙无后，通过一番审讯得知他就是杨应龙安插在京城附近的反贼军官。");
			}
			if (rollIndex == 1) {
				bianliang(shijiankong);
			}
			if (rollIndex == 2) {
				kLOCK = false;

				renwukongzhi = 13;
				rollIndex = 0;
			}

		}

		// 招募南宫媚
		if (renwukongzhi == 8) {
			kLOCK = true;
			if (rollIndex == 0) {
				Hero.renshu = 2;
				fuSTRing("南宫媚加入队伍,进山洞寻找山贼头目。");
			}
			if (rollIndex == 1) {
				bianliang(shijiankong);
			}
			if (rollIndex == 2) {
				kLOCK = false;
				renwukongzhi = 9;
				rollIndex = 0;
			}
		}

		if (renwukongzhi == 10) {

			renwukongzhi = 11;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			cMS(7);
		}

		if (renwukongzhi == 6) {

			renwukongzhi = 7;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			cMS(7);
		}

		if (renwukongzhi == 4) {
			kLOCK = true;
			if (rollIndex == 0) {
				cSay(25, 4, 0);
			}
			if (rollIndex == 1) {
				cSay(27, 0, 0);
			}
			if (rollIndex == 2) {
				cSay(30, 14, 0);
			}
			if (rollIndex == 3) {
				cSay(27, 1, 0);
			}
			if (rollIndex == 4) {
				cSay(25, 5, 0);
			}
			if (rollIndex == 5) {
				cSay(27, 2, 0);
			}
			if (rollIndex == 6) {
				cSay(30, 15, 0);
			}
			if (rollIndex == 7) {
				cSay(27, 3, 0);
			}
			if (rollIndex == 8) {
				cSay(30, 16, 0);
			}
			if (rollIndex == 9) {
				cSay(25, 6, 0);
			}
			if (rollIndex == 10) {
				cSay(27, 4, 0);
			}
			if (rollIndex == 11) {
				cSay(30, 17, 0);
			}
			if (rollIndex == 12) {
				cSay(27, 5, 0);
			}
			if (rollIndex == 13) {
				cSay(25, 7, 0);
			}
			if (rollIndex == 14) {
				cSay(30, 18, 0);
			}
			if (rollIndex == 15) {
				fuSTRing("恭喜您开启经络系统！打通经络中的穴位可以大幅度提高人物属性！");
			}
			if (rollIndex == 16) {
				bianliang(shijiankong);
			}
			if (rollIndex == 17) {
				fuSTRing("在百鬼山寨中寻找南宫媚。");
			}
			if (rollIndex == 18) {
				bianliang(shijiankong);
			}
			if (rollIndex == 19) {
				this.switchToMap(2, 47, 22);
			}
		}

		if (renwukongzhi == 2) {
			renwukongzhi = 3;

			kLOCK = false;
			rollIndex = 0;
		}

		// 开场剧情
		if (renwukongzhi == 0) {
			kLOCK = true;
			if (rollIndex == 0) {
				tishiju = null;
				role.setAction(SP.N_ATK1_L);
				role.mx = 13 * cellWidth;
				role.my = 30 * cellWidth;
				addSp(29, SP.N_ATK1_R, 15, 30);
				addSp(10, SP.N_STAY_L, 13, 57);
				fuSTRing("万历二十八年春，石柱宣慰使—马府。");
			}
			if (rollIndex == 1) {
				bianliang(shijiankong);
			}
			if (rollIndex == 2) {
				cSay(30, 0, 0);
			}
			if (rollIndex == 3) {
				cSay(29, 0, 0);
			}
			if (rollIndex == 4) {
				cSay(30, 1, 0);
			}
			if (rollIndex == 5) {
				cSay(29, 1, 0);
			}
			if (rollIndex == 6) {
				cSay(30, 2, 0);
			}
			if (rollIndex == 7) {
				cSay(29, 2, 0);
			}
			if (rollIndex == 8) {
				cSay(30, 3, 0);
			}
			if (rollIndex == 9) {
				cSay(29, 3, 0);
			}
			if (rollIndex == 10) {
				role.setAction(SP.N_ATK0_R);
				vSp[zhuanchuID].setAction(SP.N_STAY_R);
				// 走出屏幕下方后隐藏，进入下一步
				if (vSp[zhuanchuID].my < SCREEN_H + 30) {
					vSp[zhuanchuID].move(1);
				} else {
					vSp[zhuanchuID].Visible = false;
					rollIndex++;
				}
			}
			if (rollIndex == 11) {
				cSay(30, 4, 0);
			}
			if (rollIndex == 12) {
				fuSTRing("一个时辰之后......");
			}
			if (rollIndex == 13) {
				bianliang(shijiankong);
			}
			if (rollIndex == 14) {
				if (vSp[41].my > 408) {
					vSp[41].my = vSp[41].my - 5;
				} else {
					vSp[41].setAction(SP.N_ATK0_L);
					rollIndex++;
				}
			}
			if (rollIndex == 15) {
				cSay(25, 0, 0);
			}
			if (rollIndex == 16) {
				cSay(30, 5, 0);
			}
			if (rollIndex == 17) {
				cSay(25, 1, 0);
			}
			if (rollIndex == 18) {
				cSay(30, 6, 0);
			}
			if (rollIndex == 19) {
				cSay(25, 2, 0);
			}
			if (rollIndex == 20) {
				cSay(30, 7, 0);
			}
			if (rollIndex == 21) {
				vSp[41].Visible = false;
				fuSTRing("去南宫媚家找她。慕容雪加入队伍");
			}
			if (rollIndex == 22) {
				bianliang(shijiankong);
			}
			if (rollIndex == 23 && role.my < SCREEN_H) {
				PushDown = true;
			}
		}

		if (heipingmu) {

			g.setColor(0x000000);

			g.fillRect(0, 0, SCREEN_W, 50);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);

		}

		if (tishi) {
			MENkun(g, 20, 0, SCREEN_W - 40, SCREEN_H, true);
			g.setColor(255, 255, 255);
			if (tishiju != null) {
				GT.xianshibangz(g, tishiju, SCREEN_W - 80, 30, (SCREEN_H - 80) / 2 + (80 - font.getHeight()) / 2 - 10,
						0, 10);
			}
		}

	}

	private void juqing() {

		if (renwukongzhi == 5 && mapIndex == 5) {
			renwukongzhi = 6;
		}

		if (renwukongzhi == 9 && mapIndex == 6) {
			renwukongzhi = 10;
		}

		if (renwukongzhi == 15 && mapIndex == 9) {
			renwukongzhi = 16;
		}
		if (renwukongzhi == 23 && mapIndex == 13) {
			renwukongzhi = 24;
		}
		if (renwukongzhi == 29 && mapIndex == 17) {
			renwukongzhi = 30;
		}

	}

	private void kongzhi() {
		if (renwukongzhi == 0 && rollIndex == 23) {
			PushDown = false;
			renwukongzhi = 1;
			rollIndex = 0;
		}

		if (renwukongzhi == 4 && rollIndex == 19) {

			PushDown = false;
			renwukongzhi = 5;
			rollIndex = 0;
		}

	}

	private void drawUI(Graphics g) {

		GT.reClip(g);

	}

	private void drawABOUT(Graphics g) {

	}

	private int xiangshang;

	private int guanyuh = 10;
	private int bangzhuh = 9;
}
