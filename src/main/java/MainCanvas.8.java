import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Members used here but declared in other parts of the class:
//   public void getInputStream()
//   private void kongzhi()
//   private void cMS(int index)
//   public boolean isSPAtScreen(SP spr)
//   public boolean isCellPass(int cellxId, int cellyId)
//   public void roleMoveWay(int way)
//   public int isHaveScript(int id)
//   public void clearKey()
//   private void chushizhuju()
//   public void loadRoleData()
//   public void huany()
//   public void isHaveRecords()
//   private void qinko(int i)
public class MainCanvas extends Canvas implements Runnable {
	public static boolean kLOCK = false;
	public static int toMapX = 0; 
	public static int toMapY = 0; 
	public boolean isLoad = false;
	
	public static boolean isSound = false; 
	static int mapIndex = 0;
	public int menuIndex = 0;
	public boolean pushAnyKey = false;

	public int loadTime = 0;

	public int width = 0;
	public int height = 0;
	public int cellWidth = 0;
	public int cellHeight = 0;

	private static boolean PushSoftLeft = false;
	private static boolean PushSoftRight = false;
	private static boolean PushDecide = false;
	private static boolean PushUp = false;
	private static boolean PushDown = false;
	private static boolean PushLeft = false;
	private static boolean PushRight = false;
	private static boolean PushAnyKey = false;
	private int spPoint;
	SP role = null;
	static SP[] vSp = new SP[150];
	SPX[] vSpx = new SPX[150];
	int cunID;
	private Image bei;
	private Image menu;
	private Image ch;
	private int bangzhuh = 9;

	private int kongz = 0;
	private boolean sfjin;
	private int mapzhuancun;
	private MAP map;
	
	private boolean diren = false;

	private int x = 0;
	private int y = 0;
	boolean haveScript = false;

	int offMapY = 0;

	public int[] cunchu = new int[5];

	boolean isRecord = false;

	int RI = 8;
	boolean isFA = false;
	int padge_A = 0;
	int padge_H = 0;
	private int[] weizhi;
	private Image logo;
	private Image last;
	private Image out;
	private Image exit;
	int currentNpcID;
	int nextCellID;

	private void updateHELP() {
		if (PushUp) {
			clearKey();
			if (padge_H > 0) {
				padge_H--;
			}
		}
		if (PushDown) {
			clearKey();
			if (GT.rowNum >= (bangzhuh) && padge_H < (GT.rowNum - bangzhuh + 1) + 2) {
				padge_H++;
			}

		}
		if (PushSoftRight || PushSoftLeft) {
			clearKey();

			cMS(1);

		}

	}

	private void huanyuanweizhi(boolean k) {
		if (k) {
			if (weizhi != null) {
				mapIndex = weizhi[0];
				x = weizhi[1];
				y = weizhi[2];
				if (map != null) {
					map.Speed(x, y, offMapY);
				}

				role.mx = weizhi[3];
				role.my = weizhi[4];
				role.sx = weizhi[5];
				role.sy = weizhi[6];
				weizhi = null;
			}
		} else {
			if (weizhi == null) {
				weizhi = new int[7];
			}
			weizhi[0] = mapIndex;
			weizhi[1] = x;
			weizhi[2] = y;
			weizhi[3] = role.mx;
			weizhi[4] = role.my;
			weizhi[5] = role.sx;
			weizhi[6] = role.sy;

		}

	}

    private void switchToMap(int mapIndex, int toMapX, int toMapY) {
        cMS(7);
        mapzhuancun = MainCanvas.mapIndex;
        MainCanvas.mapIndex = mapIndex;
        MainCanvas.toMapX = toMapX;
        MainCanvas.toMapY = toMapY;
        kongzhi();
    }

	private void updateMAINMENU() {
		isHaveRecords();
		if (pushAnyKey == false) {
			if (PushAnyKey) {
				clearKey();
				pushAnyKey = true;
				menuIndex = 0;
			}
		} else {
			if (PushLeft) {
				clearKey();
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = 5;
				}
			}
			if (PushRight) {
				clearKey();
				menuIndex++;
				if (menuIndex > 5) {
					menuIndex = 0;
				}
			}

			if (PushSoftRight) {
				clearKey();
			}
			if (PushDecide || PushSoftLeft) {
				clearKey();
				switch (menuIndex) {
				case 0:
					cMS(46);
					chushizhuju();
					break;
				case 1:
					if (isRecord) {
						Hero.init();
						Hero.initNew();
						isLoad = true;

						loadRoleData();
						toMapX = cunchu[0] / 12;
						toMapY = cunchu[1] / 12;
						huany();

						menu = null;
						bei = null;
						ch = null;
						logo = null;

						cMS(7);
					} else {
						cMS(46);
						chushizhuju();
					}
					break;
				case 2:
					getInputStream();
					break;
				case 3:
					cMS(3);
					break;
				case 4:
					cMS(45);
					break;
				case 5:
					cMS(50);
					break;
				}
			}
		}
	}
    public int L() {
        loadTime ++ ;
        repaint();
        serviceRepaints();
        return loadTime;
    }
	private void updateMENULOAD() {
		kLOCK = false;
		L();
		if (bei == null) {
			bei = GT.createImage("/menu/bei.png");
		}
		if (ch == null) {
			ch = GT.createImage("/ch.png");
		}

		if (logo == null) {
			logo = GT.createImage("/menu/logo.png");
		}

		L();

				cMS(2);



	}

	private void updateLOGO() {
		if (splashCanvas.showGameLogo) {
			if (kongz < 20) {
				kongz++;
			} else {
				splashCanvas.showGameLogo = false;
				kongz = 0;
			}
		}
		if (splashCanvas.showSoundAsk) {
			if (PushSoftLeft) {
				PushSoftLeft = false;
				isSound = true;
				splashCanvas.enableSoundEffect = true;
				splashCanvas.showLogoEffect = true;
				splashCanvas.showSoundAsk = false;

			}
			if (PushSoftRight) {
				PushSoftRight = false;
				isSound = false;
				splashCanvas.enableSoundEffect = false;
				splashCanvas.showLogoEffect = true;
				splashCanvas.showSoundAsk = false;

			}
			qinko(4);

		}
		if (!splashCanvas.showSoundAsk && splashCanvas.index < 33) {
			splashCanvas.index++;
		}
		if (splashCanvas.index >= 33) {
			if (kongz < 15) {
				kongz++;
			} else {
				splashCanvas.showLogoEffect = false;
				cMS(1);
				qinko(0);
			}
		}
	}

    public void freeSpSrc() {
        System.gc();
    }

	public void addSp(int sprTpye, int dir, int cellxId, int cellyId) {
		// sprTpye: sprite type, dir: facing direction, cellxId/cellyId: map cell
		boolean k = false;
		GT.getRandEx(0, 2);

		SP daDan = new SP(sprTpye, vSpx[sprTpye]);

		daDan.mx = cellxId * cellWidth;
		daDan.my = cellyId * cellHeight;
		daDan.gx = cellxId * cellWidth;
		daDan.gy = cellyId * cellHeight;
		daDan.setAction(dir);
		daDan.Visible = true;
		daDan.isRight = false;
		// reuse a hidden sprite slot of the same type if there is one
		for (int j = 0; j < spPoint; j++) {
			if (vSp[j].TYPE == sprTpye && vSp[j].Visible == false) {
				vSp[j] = daDan;
				vSp[j].sprId = spPoint;
				k = true;
				break;
			}
		}
		if (k == false) {

			daDan.sprId = spPoint;
			vSp[spPoint++] = daDan;
		}

	}

	public void NPCaddSp(int sprTpye, int dir, int cellxId, int cellyId, int a) {

		boolean k = false;
		SP daDan = new SP(sprTpye, vSpx[sprTpye]);
		daDan.mx = cellxId * cellWidth;
		daDan.my = cellyId * cellHeight;
		daDan.gx = cellxId * cellWidth;
		daDan.gy = cellyId * cellHeight;
		daDan.setAction(dir);
		if (daDan.TYPE == 17) {
			daDan.NPCAone(a);
		}
		if (daDan.TYPE == 18) {
			daDan.NPCBone(a);
		}

		daDan.Visible = true;
		daDan.isRight = false;
		for (int j = 0; j < spPoint; j++) {
			if (vSp[j].TYPE == sprTpye && vSp[j].Visible == false) {
				vSp[j] = daDan;
				vSp[j].sprId = spPoint;
				k = true;
				break;
			}
		}
		if (k == false) {
			daDan.sprId = spPoint;
			vSp[spPoint++] = daDan;
		}

	}

	public void addSpBOX(int sprTpye, int dir, int cellxId, int cellyId) {

		boolean k = false;

		SP daDan = new SP(sprTpye, vSpx[sprTpye]);
		daDan.mx = cellxId * 12;
		daDan.my = cellyId * 12;
		daDan.setAction(dir);
		if (daDan.TYPE == 8) {
			daDan.BTone(dir);
		}
		if (daDan.TYPE == 26) {
			daDan.menggu(dir);
		}
		if (daDan.TYPE == 9) {
			daDan.BTon(dir);
		}
		daDan.Visible = true;
		daDan.isRight = false;
		for (int j = 0; j < spPoint; j++) {
			if (vSp[j].TYPE == sprTpye && vSp[j].Visible == false) {
				vSp[j] = daDan;
				vSp[j].sprId = spPoint;
				k = true;
				break;
			}
		}
		if (k == false) {
			daDan.sprId = spPoint;
			vSp[spPoint++] = daDan;
		}

	}

	public void moveTo(int p, int q) {

		for (int i = 0; i < p * cellWidth + 8; i += role.SPD_X) {
			roleMoveWay(3);
		}
		for (int i = 0; i < q * cellHeight + 8; i += role.SPD_Y) {
			roleMoveWay(1);
		}
	}

	int currentScriptIndex = -1;

	boolean checkNextCell;
	boolean scriptIng;

	public boolean spriteCanMove(SP sp) {
		int mapX, mapY;

		nextCellID = -1;
		checkNextCell = false;
		scriptIng = false;
		currentScriptIndex = -1;
		int cellid = (role.my / cellHeight) * width + (role.mx / cellWidth);
		int s_id;
		currentNpcID = 0;
		if (haveScript) {

			s_id = isHaveScript(cellid);
			if (s_id != -1) {
				if (currentNpcID != cellid) {
					currentNpcID = cellid;
					scriptIng = true;
					currentScriptIndex = s_id;

				}

			}

		}

		mapX = sp.mx - (sp.W >> 1);
		mapY = sp.my - (sp.H >> 1);
		// 0 up, 1 down, 2 left, 3 right
		switch (sp.DIR) {
		case 0:
			mapY -= sp.SPD_Y;
			break;
		case 1:
			mapY += sp.SPD_Y;
			break;
		case 2:
			mapX -= sp.SPD_X;
			break;
		case 3:
			mapX += sp.SPD_X;
			break;
		}

		if (mapX >= 0 && mapY >= 30 && mapX + sp.W < width * cellWidth
				&& mapY + sp.H < height * cellHeight) {
			nextCellID = cellid;

			if (isCellPass((mapX + (sp.W >> 1)) / cellWidth,
					mapY / cellHeight) == false) {
				checkNextCell = true;

				return false;

			}

			nextCellID = cellid;
			if (isCellPass((mapX + (sp.W >> 1)) / cellWidth,
					(mapY + sp.H) / cellHeight) == false) {
				checkNextCell = true;

				return false;

			}
			nextCellID = cellid;

			if (isCellPass(mapX / cellWidth,
					(mapY + (sp.H >> 1)) / cellHeight) == false) {
				checkNextCell = true;

				return false;
			}
			nextCellID = cellid;

			if (isCellPass((mapX + sp.W) / cellWidth,
					(mapY + (sp.H >> 1)) / cellHeight) == false) {
				checkNextCell = true;

				return false;
			}
			nextCellID = cellid;

			if (isCellPass(mapX / cellWidth, mapY / cellHeight) == false) {
				checkNextCell = true;

				return false;
			}
			nextCellID = cellid;

			if (isCellPass((mapX + sp.W) / cellWidth, mapY / cellHeight) == false) {
				checkNextCell = true;

				return false;
			}
			nextCellID = cellid;

			if (isCellPass((mapX + sp.W) / cellWidth,
					(mapY + sp.H) / cellHeight) == false) {
				checkNextCell = true;

				return false;

			}
			nextCellID = cellid;

			if (isCellPass(mapX / cellWidth, (mapY + sp.H) / cellHeight) == false) {
				checkNextCell = true;

				return false;
			}
			nextCellID = cellid;

			if (isCellPass((mapX + (sp.W >> 1)) / cellWidth,
					(mapY + (sp.H >> 1)) / cellHeight) == false) {
				checkNextCell = true;

				return false;
			}
			int w1;
			int h1;
			boolean notCollision = true;
			for (int i = 0; i < spPoint; i++) {
				notCollision = true;
				if (vSp[i].Visible && isSPAtScreen(vSp[i])) {
					w1 = Math.abs(vSp[i].mx - sp.mx) / cellWidth;
					h1 = Math.abs(vSp[i].my - sp.my) / cellHeight;

					if (vSp[i].sprId != sp.sprId && w1 < 200 && h1 < 200) {
						if (vSp[i].collision(mapX, mapY)) {
							notCollision = false;
						} else if (vSp[i].collision(mapX + sp.W, mapY)) {
							notCollision = false;
						} else if (vSp[i].collision(mapX, mapY + sp.H)) {
							notCollision = false;
						} else if (vSp[i].collision(mapX + sp.W, mapY + sp.H)) {
							notCollision = false;
						}
						else if (vSp[i].collision(mapX + (sp.W >> 1), mapY
								+ (sp.H >> 1))) {
							notCollision = false;
						} else if (vSp[i].collision(mapX + (sp.W >> 1), mapY)) {
							notCollision = false;
						} else if (vSp[i].collision(mapX + (sp.W >> 1), mapY
								+ sp.H)) {
							notCollision = false;
						} else if (vSp[i].collision(mapX, mapY + (sp.H >> 1))) {
							notCollision = false;
						} else if (vSp[i].collision(mapX + sp.W, mapY
								+ (sp.H >> 1))) {
							notCollision = false;
						}

						// the player touching an enemy starts a battle
						if ((notCollision == false) && sp.TYPE == 0
								&& vSp[i].TYPE == 27 && kLOCK == false) {
							if (vSp[i].TYPE == 27) {
								huanyuanweizhi(false);
								sfjin = true;
								diren = true;
								cMS(7);
								cunID = vSp[i].sprId;
								return false;
							} else {
								return true;
							}
						} else if (notCollision == false) {
							if (sp.TYPE == 0
									&& (vSp[i].TYPE == 1 || vSp[i].TYPE == 2
											|| vSp[i].TYPE == 3
											|| vSp[i].TYPE == 4
											|| vSp[i].TYPE == 5
											|| vSp[i].TYPE == 6
											|| vSp[i].TYPE == 7
											|| vSp[i].TYPE == 8
											|| vSp[i].TYPE == 9
											|| vSp[i].TYPE == 10
											|| vSp[i].TYPE == 11
											|| vSp[i].TYPE == 12
											|| vSp[i].TYPE == 13
											|| vSp[i].TYPE == 14
											|| vSp[i].TYPE == 15
											|| vSp[i].TYPE == 16
											|| vSp[i].TYPE == 17
											|| vSp[i].TYPE == 18
											|| vSp[i].TYPE == 19
											|| vSp[i].TYPE == 20
											|| vSp[i].TYPE == 21
											|| vSp[i].TYPE == 22
											|| vSp[i].TYPE == 23
											|| vSp[i].TYPE == 24
											|| vSp[i].TYPE == 25
											|| vSp[i].TYPE == 33
											|| vSp[i].TYPE == 26 || vSp[i].TYPE == 28)) {
								return false;
							} else {
								return true;
							}
						}
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public void shootCheck(SP sp) {
		boolean spColl = false;
		nextCellID = -1;

		checkNextCell = false;

		int cellid = 0;

		int mapX = sp.mx - (sp.W >> 1);
		int mapY = sp.my - (sp.H >> 1);
		switch (sp.DIR) {
		case 0:
			mapY -= sp.SPD_Y;
			break;
		case 1:
			mapY += sp.SPD_Y;
			break;
		case 2:
			mapX -= sp.SPD_X;
			break;
		case 3:
			mapX += sp.SPD_X;
			break;
		}

		int w1;
		int h1;

		boolean notCollision = true;
		for (int i = 0; i < spPoint; i++) {

			if (vSp[i].Visible && isSPAtScreen(vSp[i])) {
				w1 = Math.abs(vSp[i].mx - sp.mx) / cellWidth;
				h1 = Math.abs(vSp[i].my - sp.my) / cellHeight;

				if (vSp[i].sprId != sp.sprId && w1 < 200 && h1 < 200) {
					int ax = vSp[i].mx - (vSp[i].W / 2);
					int ay = vSp[i].my - (vSp[i].H / 2);
					if (vSp[i].collide(mapX, mapY, sp.W, sp.H)) {
						notCollision = false;
					} else if (sp.collide(ax, ay, vSp[i].W, vSp[i].H)) {
						notCollision = false;
					}

					else {
						notCollision = true;
					}
				}

			}

		}

		return;
	}

}
