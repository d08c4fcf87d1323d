import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {

	public int rollIndex = 0;

	int tempActIndex = 0;
	private boolean laidianhua;
	private boolean sfjin;

	int yy = 0;
	int ceshi;
	private Image exit;
	public Image bgImg = null;

	public static int SCREEN_W = 360;
	public static int SCREEN_H = 640;
	public static boolean kLOCK = false;

	String[] TXT_HELP = null;
	String[] TXT_ABOUT = null;
	public static int toMapX = 0;
	public static int toMapY = 0;
	public int[] mapX = { 7, 15, 15, 5, 5, 5, 5, 5, 5, 5, 2, 2, 2, 2, 2, 16,
			2, 2, 2, 2 };
	public int[] mapY = { 14, 10, 25, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
			15, 15, 15, 15, 15, 15, 15 };
	public int levelUpTime = 0;
	public boolean isLoad = false;
	public boolean firstIn = false;
	public static boolean isSound = false;
	public int systempoint = 0;
	static int mapIndex = 0;
	public int suoyin = 0;
	public int menuIndex = 0;
	public boolean pushAnyKey = false;
	public int loadTime = 0;

	public int sayLine;
	public String[] sayText = null;
	public String[] sayTextname = null;
	public byte[] mapData = null;
	public byte[] temp = null;
	public int dataIndex = 0;
	public int width = 0;
	public int height = 0;
	public int cellWidth = 0;
	public int cellHeight = 0;
	public byte[][] mapbData;
	public byte[][] mapfData;
	private int chuxzongshu = 0;

	Image img_logo = null;
	Image[] img_menu = null;
	Image[] img_ui = null;
	Image img_cai = null;
	Image[] img_interface = null;
	Image[] imag_zhu = null;
	Image img_point = null;
	Image tan = null;
	Image img_biaoqing = null;

	public int sayIndex = 0;

	public static Font font;

	private static final byte M_MAP_SL_LOAD = 46;
	private static final byte M_MAP_SL = 47;
	private static final byte M_LOGO = 0;
	private static final byte M_SOUNDSET = 9;
	private static final byte M_MENULOAD = 1;
	private static final byte M_MAINMENU = 2;
	private static final byte M_HELP = 3;
	private static final byte M_tuichu = 50;
	private static final byte M_SET = 45;
	private static final byte M_SCENELOAD = 5;
	private static final byte M_SCENE = 6;
	private static final byte M_GAMELOAD = 7;
	private static final byte M_GAME = 8;
	private static final byte M_GAME_MAP = 13;
	private static final byte S_SAY = 10;
	private static final byte S_MainGame = 11;
	private static final byte S_MENU_Z = 24;
	private static final byte S_MENU_X = 16;
	private static final byte S_GAME_GOU = 12;
	private static final byte jieshu = 17;
	private static final byte S_GANBO = 27;
	private static final byte S_ZHANDOU = 4;
	private int mainState = -1;
	private int subState = -1;
	public static int counter = 0;

	private static int ThreadSpeed = 50;
	private TheMIDlet app = null;
	private Thread thread = null;

	static final byte UP = 0;
	static final byte DOWN = 1;
	static final byte LEFT = 2;
	static final byte RIGHT = 3;

	private static boolean PushSoftLeft = false;
	private static boolean PushSoftRight = false;
	private static boolean PushDecide = false;
	private static boolean PushUp = false;
	private static boolean PushDown = false;
	private static boolean PushLeft = false;
	private static boolean PushRight = false;
	private static boolean PushStar = false;
	private static boolean PushShap = false;
	private static boolean PushAnyKey = false;
	private static boolean PushKey0 = false;
	private static boolean PushKey1 = false;
	private static boolean PushKey3 = false;
	private static boolean PushKey7 = false;
	private static boolean PushKey9 = false;
	private int spPoint;
	int efPoint;

	static final int SP_MAX = 150;
	SP role = null;
	static SP[] vSp = new SP[SP_MAX];
	SPX[] vSpx = new SPX[SP_MAX];
	int cunID;
	boolean shengli;
	int speakIndex = 0;
	ZHANDOU zhando;

	public MainCanvas(TheMIDlet midlet) {
		this.setFullScreenMode(true);
		app = midlet;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		pushAnyKey = true;
		tempActIndex = M_LOGO;
		pushAnyKey = false;
		cMS(M_LOGO);
		// 创建并启动进程
		thread = new Thread(this);
		thread.start();
		loadItem();
	}

	public void zhandou(Graphics g) {
		g.drawImage(bgImg, 0, 0, 0);
		if (zhando != null) {
			zhando.paint(g);
		}
		if (zhando != null && !zhando.xingdong && !zhando.shibai
				&& !zhando.shengli) {
			huizhizhuan(g);
			GT.drawRS(g, "返回", SCREEN_W - font.stringWidth("返回"), SCREEN_H
					- font.getHeight() - 4, 0, 0xffffff, 0);
		}
	}

	String[] substring;

	private void shenglila(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (substring == null) {
			substring = GT.getStrings(
					"为此，平播结束！大明王朝又走上了国泰民安，四海大同的日子。正如明神宗在捷报的早朝中所言：“……这一切全是仰赖天地之洪福，祖宗之佑庇……”。 正当数十万明军在论功行赏之时，秦良玉夫妇却率领自己的一干人马悄悄溜回了石柱。钦差李化龙竟装着耳朵聋眼睛瞎，一点不言其功。\n"
							+ "后来，以刘大刀刘廷等明将忿忿不平，自筹银两打造银牌一面，上面用黄金铸成“女中丈夫”四字，赠与良玉。",
					SCREEN_W - 40);

		}
		if (substring != null) {
			g.setColor(255, 255, 255);
			GT.drawString(g, substring, 20, SCREEN_H - yy, 0, 30, font);
		}
	}

	public void getInputStream() {
		String url = "http://game-portal.example";
		try {
			app.platformRequest(url);
			if (laidianhua == false) {
				laidianhua = true;
				stopMusic();
			}
			clearKey();
		} catch (Exception e) {
		}
	}

	private boolean shifou = false;

	private void tuichuy(Graphics g) {
		if (exit == null)
			exit = GT.createImage("/logo/exit.png");
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (shifou == false) {
			if (last == null)
				last = GT.createImage("/logo/last.png");
			g.drawImage(last, (SCREEN_W - last.getWidth()) / 2,
					(SCREEN_H - last.getHeight()) / 2, 0);
			g.drawRegion(exit, 0, 0, 39, 19, 0, 10, SCREEN_H - 40, 0);
			g.drawRegion(exit, 39, 0, 39, 19, 0, SCREEN_W - 49, SCREEN_H - 40,
					0);
			g.drawRegion(exit, 78, 5, 13, 13, 0, 23, SCREEN_H - 40 + 3, 0);
			g.drawRegion(exit, 92, 6, 12, 12, 0, SCREEN_W - 49 + 13, SCREEN_H
					- 40 + 3, 0);
		} else {
			if (out == null)
				out = GT.createImage("/logo/out.png");
			g.drawImage(out, (SCREEN_W - out.getWidth()) / 2, (SCREEN_H - out
					.getHeight()) / 2, 0);
			g.drawRegion(exit, 0, 0, 39, 19, 0, 10, SCREEN_H - 40, 0);
			g.drawRegion(exit, 39, 0, 39, 19, 0, SCREEN_W - 49, SCREEN_H - 40,
					0);
			g.drawRegion(exit, 104, 4, 29, 14, 0, 15, SCREEN_H - 40 + 3, 0);
			g.drawRegion(exit, 133, 4, 29, 13, 0, SCREEN_W - 49 + 5, SCREEN_H
					- 40 + 3, 0);
		}
	}

	private Image last;
	private Image out;

	private void tuichuanj() {
		if (shifou == false) {
			if (PushSoftLeft) {
				clearKey();
				cMS(M_MENULOAD);
				last = null;
				out = null;
				exit = null;
			}

			if (PushSoftRight) {
				clearKey();
				shifou = true;
				last = null;
			}
		}
		if (shifou == true) {
			if (PushSoftLeft) {
				clearKey();
				getInputStream();
			}
			if (PushSoftRight) {
				clearKey();
				try {
					app.destroyApp(false);
				} catch (Exception e) {
				}
			}
		}
	}

	// ==========================主渲染方法===================================
	protected void paint(Graphics g) {
		g.setFont(font);
		switch (mainState) { // switch
		case M_LOGO:
			drawLOGO(g);
			break;
		case M_MAINMENU:// 游戏主菜单
			drawMAINMENU(g);
			break; // case
		case M_HELP:
			drawHELP(g);
			break; // case
		case S_ZHANDOU:
			zhandou(g);
			break;
		case M_SCENELOAD:
			drawSCENELOAD(g);
			break;
		case M_SCENE:
			drawSCENE(g);
			break;
		case M_GAMELOAD:
			drawGAMELOAD(g);
			break;
		case M_GAME:
			drawGAME(g);
			break; // case
		case M_SOUNDSET:
			drawSOUNDSET(g);
			break;
		case M_GAME_MAP:
			huizhimp(g);
			break;
		case jieshu:
			shenglila(g);
			break;
		case S_GANBO:
			ceshi(g);
			break;
		case M_SET:
			drawSET(g);
			break;
		case M_MAP_SL:
			drawMAP_SL(g);
			break;
		case M_tuichu:
			tuichuy(g);
			break;
		default:
			break;
		}// switch
		GT.reClip(g);
		g.setColor(0xff0000);
		g.setColor(0, 0, 0);
		if (laidianhua) {
			g.setColor(0, 0, 0);
			g.fillRect(0, (SCREEN_H - font.getHeight()) / 2, SCREEN_W, font
					.getHeight());
			g.setColor(255, 255, 255);
			g.drawString("按此继续", (SCREEN_W - font.stringWidth("按此继续")) / 2,
					(SCREEN_H - font.getHeight()) / 2, 0);
		}
	}

	private void ceshi(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}

	private boolean doNotDrawStringBuyStep = false;
	private int pointer = 0;
	private Vector linePointer;
	private boolean drawOnePageFinish = false;
	private boolean drawOneSentenceFinish = false;
	private int pageNum = 0;
	private int pointerStar = 0;
	private int cko;
	private Image bei;
	private Image menu;
	private Image ch;

	private void drawstringToScreen1(Graphics gr, String s, int x, int y) {
		int maxLineWidth = SCREEN_W - 80;
		int maxlineNum = 4;
		int cde = 0xffffff;
		if (linePointer == null) {
			linePointer = new Vector();
		}
		int sLength = s.length();
		int index1 = 0;
		int index2 = 0;

		// 绘制出已经在linpointer中的
		try {
			for (int i = 0; i < linePointer.size(); i++) {
				index1 = (i == 0) ? 0 : Integer.parseInt((String) linePointer
						.elementAt(i - 1));
				if (i == 0 && pageNum != 0) {
					index1 = pointerStar;
				}
				index2 = (i == 0) ? Integer.parseInt((String) linePointer
						.elementAt(i))
						: Integer.parseInt((String) linePointer.elementAt(i));
				String tem = s.substring(index1, index2);
				drawOneLine(gr, tem, x, y, cde);
				y += font.getHeight();
			}
		} catch (Exception e) {
		}
		// 查看是否满了一屏
		if (drawOneSentenceFinish == false && drawOnePageFinish == false) {
			while (drawOneSentenceFinish == false
					&& drawOnePageFinish == false) {
				int lineWidth = 0;
				// 判断是否有上一行
				if (linePointer.size() > 0) {
					int lastLine = Integer.parseInt((String) linePointer
							.elementAt(linePointer.size() - 1));
					String tem = s.substring(lastLine, pointer);
					lineWidth = drawOneLine(gr, tem, x, y, cde);
					pointer++;
				} else {
					String tem = s.substring(pointerStar, pointer);
					lineWidth = drawOneLine(gr, tem, x, y, cde);
					pointer++;
				}
				// 结束
				if (pointer > sLength) {
					linePointer.addElement("" + (pointer - 1));
					doNotDrawStringBuyStep = false;
					drawOneSentenceFinish = true;
				}

				// 换行
				if (lineWidth >= maxLineWidth) {
					if (linePointer.size() >= maxlineNum - 1) {
						linePointer.addElement("" + pointer);
						doNotDrawStringBuyStep = false;
						drawOnePageFinish = true; // 一页画完
					} else {
						linePointer.addElement("" + pointer);
					}
				}
				if (doNotDrawStringBuyStep == false)
					break;
			}
		}
	}

	public int drawOneLine(Graphics g, String s, int x, int y, int sed) {
		int sLength = s.length();
		int stringWidth = 0;
		for (int i = 0; i < sLength; i++) {
			g.setColor(sed);
			g.setColor(0xffffff);
			if (!doNotDrawStringBuyStep) {
				g.drawChar(s.charAt(i), x, y, 0);
			}
			x += font.charWidth(s.charAt(i));
			stringWidth += font.charWidth(s.charAt(i));
		}
		return stringWidth;
	}

	private Image cg1;
	private Image cg2;

	private void drawMAP_SL(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (rollIndex == 0) {
			if (cg1 != null) {
				g.drawImage(cg1, 0, 0, 0);
				drawstringToScreen1(
						g,
						"　　明朝万历年初,倭寇（现日本）屡犯沿海,至中叶愈发猖厥。",
						30, cg1.getHeight());
			}
		}
		if (rollIndex == 1) {
			if (cg2 != null) {
				g.drawImage(cg2, 0, 0, 0);
				drawstringToScreen1(
						g,
						"　　万历二十年神宗降旨,令西南三省各司按其实力,分别出兵抗倭,唯播州（今遵义市）宣慰使杨应龙抗旨,并集结红黑青白蓝九股五色生苗举旗反明。为此，朝廷震动......",
						30, cg2.getHeight());
			}
		}
		GT.reClip(g);
		g.setColor(0xffffff);
		g.drawString("按此跳过", SCREEN_W / 2, SCREEN_H - 40, 17);
	}

	private void drawSET(Graphics g) {
		if (bei != null)
			g.drawImage(bei, 0, 0, 0);
		if (isSound) {
			GT.drawRS(g, "音乐：<开>", (SCREEN_W - font.stringWidth("音乐：<开>")) / 2,
					(SCREEN_H - font.getHeight()) / 2 - 20, 0,
					0xffffff, 0);
		} else {
			GT.drawRS(g, "音乐：<关>", (SCREEN_W - font.stringWidth("音乐：<开>")) / 2,
					(SCREEN_H - font.getHeight()) / 2 - 20, 0,
					0xffffff, 0);
		}
		String s = "<用触摸笔调整>";
		GT.drawRS(g, s, (SCREEN_W - font.stringWidth(s)) / 2, (SCREEN_H - font
				.getHeight()) / 2 + 20, 0, 0xffffff, 0);
		GT.drawRS(g, "返回", SCREEN_W - font.stringWidth("返回"), SCREEN_H
				- font.getHeight() - 4, 0, 0xffffff, 0);
	}

	private void drawSOUNDSET(Graphics g) {
		String s = "是否开启音乐？";
		g.setColor(0x00000000);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (bei == null) {
			bei = GT.createImage("/menu/bei.png");
		}
		if (bei != null) {
			g.drawImage(bei, 0, 0, 0);
		}
		g.setColor(0xffffff);
		GT.drawRS(g, s, (SCREEN_W - font.stringWidth(s)) / 2, (SCREEN_H - font
				.getHeight()) / 2, 0, 0xffffff, 0);

		g.setColor(0xffffff);
		GT.drawRS(g, "当然", 0, SCREEN_H - font.getHeight() - 4, 0, 0xffffff,
				0);
		GT.drawRS(g, "不可", SCREEN_W - font.stringWidth("不可"), SCREEN_H
				- font.getHeight() - 4, 0, 0xffffff, 0);
	}

	private void drawSCENELOAD(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		GT.reClip(g);
	}

	int toRight = MainCanvas.SCREEN_W / 2 - 55;
	MPqun mpqun;
	Submenu submenu;
	ZIcaidan zicaidan;
	boolean heipingmu;
	boolean tishi;
	String tishiju;
	int shijianzhou;

	private void drawSCENE(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		drawMap(g);
		if (subState == S_SAY) {
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			drawSay(g, 0, SCREEN_H - 120);
		}
		GT.reClip(g);
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_W, 50);
		g.fillRect(0, SCREEN_H - 40, SCREEN_W, 40);
		GT.reClip(g);
	}

	// 地图选择界面的按键处理：移动选项，确定后切换到所选地图
	private void upMP() {
		if (PushUp || PushLeft) {
			clearKey();
			mpqun.ke(6);
		}
		if (PushDown || PushRight) {
			clearKey();
			mpqun.ke(4);
		}
		if (PushDecide) {
			clearKey();
			sfjin = false;
			if (mpqun.xun == 0) {
				switchToMap(2, 57, 27);
			}
			if (mpqun.xun == 1) {
				switchToMap(4, 2, 36);
			}
			if (mpqun.xun == 2) {
				switchToMap(7, 4, 41);
			}
			if (mpqun.xun == 3) {
				switchToMap(10, 50, 4);
			}
			if (mpqun.xun == 4) {
				switchToMap(11, 2, 39);
			}
			if (mpqun.xun == 5) {
				switchToMap(15, 5, 4);
			}
		}
	}

	private void huizhimp(Graphics g) {
		if (mpqun != null)
			mpqun.paint(g);
		huizhizhuan(g);
	}

}
