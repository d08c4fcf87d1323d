import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {
	public static int SCREEN_W = 360;
	public static int SCREEN_H = 640;
	public static boolean kLOCK = false;

	public int menuIndex = 0;
	public int width = 0, cellWidth = 0;
	private int chuxzongshu = 0;
	Image img_biaoqing = null;
	public static Font font;
	private int subState = -1;
	private static boolean PushDecide = false, PushUp = false, PushDown = false, PushLeft = false,
			PushRight = false;
	private int spPoint;
	SP role = null;
	static SP[] vSp = new SP[150];
	SPX[] vSpx = new SPX[150];

	ZHANDOU zhando;
	public static int renwukongzhi;
	private Image qiao;

	private Image gongdian;

	public int rollIndex = 0;

	int tempActIndex = 0;

	private int superIndex = 0;
	private int donzhuan;

	private int x = 0, y = 0;

	// defined the map image
	public Image mapTile = null;
	public Image mapSmallTile = null;

	public static Image bei2;

	public static String strNews;

	public static boolean bShowInfo = false;

	private void KZ() {
		if (superIndex > 0) {
			superAttack();
		}

		tempActIndex = role.DIR;
		if (PushUp) {
			role.setDir((byte) 0);
			chaoxiang = 0;
			// 通过改编Sp的actIndex为不同值来切换不同状态
			role.setAction(role.R_STAY_L);
			if (spriteCanMove(role)) {
				// 传进一个Sp的核心杂值方向跟图片无关
				roleMoveWay(0);
			}
		} else if (PushDown) {

			role.setDir((byte) 1);
			chaoxiang = 1;
			role.setAction(role.R_STAY_R);
			if (spriteCanMove(role)) {
				roleMoveWay(1);
			}
		} else if (PushLeft) {
			role.isRight = false;
			chaoxiang = 2;
			role.setDir((byte) 2);
			role.setAction(role.R_RUN_R);
			if (spriteCanMove(role)) {
				roleMoveWay(2);

			}
		} else if (PushRight) {
			role.isRight = true;
			chaoxiang = 3;
			role.setDir((byte) 3);
			role.setAction(role.R_RUN_L);
			if (spriteCanMove(role)) {
				roleMoveWay(3);
			}
		}

		else if (PushDecide) {
			clearKey();
			KZanjian();
		}

		else if (superIndex <= 0) {
			if (role.actIndex >= role.R_ATK0_R) {

			}
			if (role.actIndex == role.R_STAY_L) {
				role.setAction(role.R_ATK0_L);

			} else if (role.actIndex == role.R_STAY_R) {
				role.setAction(role.R_ATK0_R);

			} else if (role.actIndex == role.R_RUN_R) {
				role.setAction(role.R_ATK1_R);

			} else if (role.actIndex == role.R_RUN_L) {
				role.setAction(role.R_ATK1_L);

			}
		}

	}

	public boolean sieng(SP spr) {

		if (x == 0 && role.sx < 20 || x == SCREEN_W - width * cellWidth
				&& width * cellWidth < role.mx + 50) {
			return false;
		}
		return true;

	}

	public int sprToRole(SP spr) {
		return (spr.mx - role.mx) * (spr.mx - role.mx) + (spr.my - role.my)
				* (spr.my - role.my);
	}

	public int sprToRoleX(SP spr) {
		return (spr.mx - role.mx) * (spr.mx - role.mx);
	}

	public int sprToRoleY(SP spr) {
		return (spr.my - role.my) * (spr.my - role.my);
	}

	private void huizdui(Graphics g) {

		for (int i = 0; i < spPoint; i++) {
			if (vSp[i].Visible
					&& (vSp[i].TYPE == 10 || vSp[i].TYPE == 11
							|| vSp[i].TYPE == 12 || vSp[i].TYPE == 13
							|| vSp[i].TYPE == 14 || vSp[i].TYPE == 15
							|| vSp[i].TYPE == 16 || vSp[i].TYPE == 17
							|| vSp[i].TYPE == 18 || vSp[i].TYPE == 19
							|| vSp[i].TYPE == 20 || vSp[i].TYPE == 21
							|| vSp[i].TYPE == 22 || vSp[i].TYPE == 23
							|| vSp[i].TYPE == 24 || vSp[i].TYPE == 25 || vSp[i].TYPE == 28)) {

				if (role.collisionEx(vSp[i])) {

					huizhik(g, 0, vSp[i].mx + x - 10, vSp[i].my + y - 60);
					if (subState != 10 || subState != 12) {
						MENkun(g, (SCREEN_W - 80) / 2, 20, 80, 26, true);
						GT.drawRS(g, SAY.name[vSp[i].NPCren], (SCREEN_W - 80)
								/ 2
								+ (80 - font.stringWidth(SAY.name[vSp[i].NPCren])) / 2,
								20 + (26 - font.getHeight()) / 2, 0, 0xFFF2C5, 0);

					}

				}

			}

		}
	}

	private void huizhik(Graphics g, int i, int x, int y) {
		if (img_biaoqing != null) {
			if (donzhuan < 2) {
				donzhuan++;
			} else
				donzhuan = 0;

			g.drawRegion(img_biaoqing, 0 + donzhuan * 18, 0 + i * 21, 18, 21, 0,
					x, y, 0);
		}

	}

	private void huode(Graphics g) {
		if (bShowInfo) {
			if (yy < 10)
				yy++;
			else {
				yy = 0;
				bShowInfo = false;
			}

			MENkun(g, (SCREEN_W - 169) / 2, (SCREEN_H - 40) / 2, 169, 40, true);

			g.setColor(0xF1C86C); // 字体的颜色
			g.drawString(strNews, (SCREEN_W - 169) / 2
					+ (169 - font.stringWidth(strNews)) / 2,
					(SCREEN_H - 40) / 2 + 10, 0);

		}

		if (cunchudian) {

			MENkun(g, (SCREEN_W - 128) / 2, (SCREEN_H - 128) / 2, 128, 128,
					true);

			g.setColor(0xF1C86C); // 字体的颜色
			g.drawString("保存进度", (SCREEN_W - 128) / 2
					+ (128 - font.stringWidth("保存进度")) / 2, (SCREEN_H - 128)
					/ 2 + (128 - font.getHeight()) / 2, 0);
			g.drawString("确定", (SCREEN_W - 128) / 2 + 3,
					(SCREEN_H - 128) / 2 + (125 - font.getHeight()), 0);
			g.drawString("返回", (SCREEN_W - 128) / 2 + 3
					+ (121 - font.stringWidth("返回")), (SCREEN_H - 128) / 2
					+ (125 - font.getHeight()), 0);

		}

	}

	int yy = 0;
	private boolean cunchudian;
	int ceshi;

	private void KZanjian() {
		for (int i = 0; i < spPoint; i++) {
			if (vSp[i].Visible) {
				if (vSp[i].TYPE == 33
						&& role.collisionEx(vSp[i])
						&& vSp[i].actIndex == 0) {
					int ic = GT.getRandEx(0, 10);
					if (ic == 5 || ic == 9) {
						int icc = GT.getRandEx(0, 4);
						int shuliang = GT.getRandEx(1, 3);
						S_getItem(10, icc, shuliang);
						yy = 0;
						vSp[i].beAttack = true;
					} else {
						yy = 0;
						bShowInfo = true;
						strNews = "什么也没有";
					}
					vSp[i].setAction(1);
				}

				if (vSp[i].TYPE == 28 && role.collisionEx(vSp[i])
						&& !cunchudian) {
					cunchudian = true;
				}
				if ((vSp[i].TYPE == 10 || vSp[i].TYPE == 11
						|| vSp[i].TYPE == 12 || vSp[i].TYPE == 13
						|| vSp[i].TYPE == 14 || vSp[i].TYPE == 15
						|| vSp[i].TYPE == 16 || vSp[i].TYPE == 17
						|| vSp[i].TYPE == 18 || vSp[i].TYPE == 19
						|| vSp[i].TYPE == 20 || vSp[i].TYPE == 21
						|| vSp[i].TYPE == 22 || vSp[i].TYPE == 23
						|| vSp[i].TYPE == 24 || vSp[i].TYPE == 25)) {
					if (role.collisionEx(vSp[i])) {

						cSay(vSp[i].NPCren,
								GT.getRandEx(0, vSp[i].NPChuaq - 1), 0);

					}
				}

			}
		}
	}

	int juli = 0;
	int julii = 6;
	private MAP map;

	public void AI(SP spr) {
		if (spr.Visible
				&& (spr.TYPE == 14 || spr.TYPE == 15 || spr.TYPE == 16
						|| spr.TYPE == 17 || spr.TYPE == 18 || spr.TYPE == 27)) {
			if (spr.NPCZT == 1) {
				if (!role.collisionEx(spr)) {
					if (!spr.kongdong) {
						switch (spr.viD) {
						case 0:
							if (!spr.YDong(30)) {
								spr.viD = 5;
								spr.setDir((byte) 1);
								spr.setAction(spr.N_STAY_R);
							}
							break;
						case 1:
							if (!spr.YDong(30)) {
								spr.viD = 4;
								spr.setDir((byte) 0);
								spr.setAction(spr.N_STAY_L);
							}
							break;
						case 2:
							if (!spr.YDong(30)) {
								spr.viD = 6;
								spr.setDir((byte) 2);
								spr.setAction(spr.N_RUN_R);
							}
							break;
						case 3:

							if (!spr.YDong(30)) {
								spr.viD = 7;
								spr.setDir((byte) 3);
								spr.setAction(spr.N_RUN_L);
							}
							break;
						case 4:
						
							if (spriteCanMoveEx(spr) && spr.ce < spr.shijianzhou
									&& !spr.kongzhigu())
								spr.move(0);
						
							else {
								spr.TING();
								if (!spr.YDong(spr.suij)) {
									spr.kongdong = true;
								}
							}

							break;
						case 5:
						
							if (spriteCanMoveEx(spr) && spr.ce < spr.shijianzhou
									&& !spr.kongzhigu())
								spr.move(1);
						
							else {
								spr.TING();
								if (!spr.YDong(spr.suij)) {
									spr.kongdong = true;
								}
							}

							break;
						case 6:
						
							if (spriteCanMoveEx(spr) && spr.ce < spr.shijianzhou
									&& !spr.kongzhigu())
								spr.move(2);
						
							else {
								spr.TING();
								if (!spr.YDong(spr.suij)) {
									spr.kongdong = true;
								}
							}
							break;
						case 7:
						
							if (spriteCanMoveEx(spr) && spr.ce < spr.shijianzhou
									&& !spr.kongzhigu())
								spr.move(3);
							
							else {
								spr.TING();
								if (!spr.YDong(spr.suij)) {
									spr.kongdong = true;
								}
							}
							break;
						}
					}
					if (spr.kongdong) {
						if (spr.viD == 4) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 2;
								spr.setDir((byte) 2);
								spr.setAction(spr.N_ATK1_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 3;
								spr.setDir((byte) 3);
								spr.setAction(spr.N_ATK1_L);
							}
							if (spr.SHdon == 2) {
								spr.viD = 0;
								spr.setDir((byte) 1);
								spr.setAction(spr.N_ATK0_R);
							}
						}
						if (spr.viD == 5) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 2;
								spr.setDir((byte) 2);
								spr.setAction(spr.N_ATK1_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 3;
								spr.setDir((byte) 3);
								spr.setAction(spr.N_ATK1_L);
							}
							if (spr.SHdon == 2) {
								spr.viD = 1;
								spr.setDir((byte) 0);
								spr.setAction(spr.N_ATK0_L);
							}
						}
						if (spr.viD == 6) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 0;
								spr.setDir((byte) 1);
								spr.setAction(spr.N_ATK0_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 3;
								spr.setDir((byte) 3);
								spr.setAction(spr.N_ATK1_L);
							}
							if (spr.SHdon == 2) {
								spr.viD = 1;
								spr.setDir((byte) 0);
								spr.setAction(spr.N_ATK0_L);
							}
						}
						if (spr.viD == 7) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 0;
								spr.setDir((byte) 1);
								spr.setAction(spr.N_ATK0_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 2;
								spr.setDir((byte) 2);
								spr.setAction(spr.N_ATK1_R);
							}
							if (spr.SHdon == 2) {
								spr.viD = 1;
								spr.setDir((byte) 0);
								spr.setAction(spr.N_ATK0_L);
							}

						}

						spr.ce = 0;
						spr.kongdong = false;
					}
				}
			}

		}
	}

	private byte chaoxiang = 1;

	private void updateGAMEMAP() {

		try {
			qiao = null;
			rollIndex = 0;
			gongdian = null;
			L();
			chuxzongshu = 0;
			subState = 11;

			menuIndex = 0;
			L();
			map = null;

			img_biaoqing = null;
			bei2 = null;
			L();
			role = null;
			for (int i = 0; i < vSp.length; i++) {
				vSp[i] = null;
			}
			for (int i = 0; i < vSpx.length; i++) {
				vSpx[i] = null;
			}
			L();
			kLOCK = false;
			mapSmallTile = null;
			mapTile = null;
			if (renwukongzhi != 32) {
				if (diren) {
					if (zhando == null) {
						zhando = new ZHANDOU();
					}
					L();
					cMS(4);
				} else {
					cMS(13);
				}
			}
			if (renwukongzhi == 32) {
				cMS(17);
			}
			diren = false;
		} catch (Exception e) {
		}
	}

	private boolean diren = false;

}
