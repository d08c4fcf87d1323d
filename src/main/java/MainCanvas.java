/*
 * Runs a full-screen MIDP game: a background thread ticks about every 50 ms, calls AutoEvent to
 * update the current mainState, then repaints synchronously through paint, which dispatches on the
 * same state. Key and touch handlers only raise static Push flags, which update code reads and
 * clears with clearKey. Story progress is the stage in renwukongzhi, with rollIndex stepping
 * through the current scripted scene. Map loading fills the tile grids from resource files, spawns
 * sprites into vSp from sheets in vSpx and enters M_GAME; battles run in a ZHANDOU object and come
 * back through the loading state. Progress is saved as one RecordStore record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class MainCanvas extends Canvas implements Runnable {

	/**
	 * Step number inside the current scripted sequence. cSay/updateSay, fuSTRing and bianliang
	 * each move it on by one, and every story branch in linshi resets it to 0 when it hands over
	 * to the next stage. On the intro screen it picks which of the two pictures is shown.
	 */
	public int rollIndex = 0;

	/**
	 * Copied from role.DIR at the start of each KZ call, so it holds the facing the player had
	 * before this tick's input.
	 */
	int tempActIndex = 0;
	/**
	 * Pause flag, set by hideNotify and getInputStream. While it is true, run skips AutoEvent and
	 * music handling and paint draws a centred resume prompt. A touch on the screen, or key 5 or
	 * select, clears it.
	 */
	private boolean laidianhua;
	/**
	 * Chooses the loader that AutoEvent runs in M_GAMELOAD. True goes to updateGAMEMAP (battle,
	 * map picker or ending) and false to updateGAMELOAD (a full map rebuild). Battle triggers set
	 * it; winning, escaping and the map picker clear it before reloading.
	 */
	private boolean sfjin;

	/**
	 * Shared counter. The ending screen scrolls its text by it, and huode uses it to time the info
	 * popup from 0 to 10 frames. KZanjian resets it to 0 before it raises a popup.
	 */
	int yy = 0;
	int ceshi;
	private Image exit;
	public Image bgImg = null;

	/**
	 * The touch regions in pointerPressed and the fixed positions on the logo and menu screens are
	 * written for these values. Changing them moves the drawing but not the hit areas.
	 */
	public static int SCREEN_W = 360;
	public static int SCREEN_H = 640;
	/**
	 * Input lock while a scripted scene runs. keyPressed and keyReleased ignore keys, upGAMENE
	 * ignores touches in free play, updateMainGame skips sprite AI, and touching an enemy does not
	 * start a battle. cSay sets it and drawSay clears it once the line is on screen.
	 */
	public static boolean kLOCK = false;

	String[] TXT_HELP = null;
	String[] TXT_ABOUT = null;
	/**
	 * Entry cell, in map cells, that updateGAMELOAD walks the player to through moveTo after the
	 * map is built.
	 */
	public static int toMapX = 0;
	public static int toMapY = 0;
	/**
	 * Default entry cell for each map, indexed by mapIndex (20 entries, in step with mapY).
	 * updateSCENE uses it when play starts from the intro.
	 */
	public int[] mapX = { 7, 15, 15, 5, 5, 5, 5, 5, 5, 5, 2, 2, 2, 2, 2, 16,
			2, 2, 2, 2 };
	public int[] mapY = { 14, 10, 25, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
			15, 15, 15, 15, 15, 15, 15 };
	public int levelUpTime = 0;
	public boolean isLoad = false;
	public boolean firstIn = false;
	/**
	 * Read by run on every tick. False stops and closes the player; true makes startMusic create
	 * and start the current track.
	 */
	public static boolean isSound = false;
	public int systempoint = 0;
	/**
	 * Current map number. It indexes the columns of SAY.ZYmap (data file, tile image, extra layer
	 * and display name) and selects the per-map sprite setup in updateGAMELOAD.
	 */
	static int mapIndex = 0;
	public int suoyin = 0;
	public int menuIndex = 0;
	public boolean pushAnyKey = false;
	public int loadTime = 0;

	/**
	 * Index of the first of the two dialogue lines that drawSay shows; updateSay moves it on by
	 * two for each confirm press.
	 */
	public int sayLine;
	public String[] sayText = null;
	public String[] sayTextname = null;
	/**
	 * Raw and decoded map bytes live only while loadMap runs; both are set to null once the grids
	 * below are filled.
	 */
	public byte[] mapData = null;
	public byte[] temp = null;
	public int dataIndex = 0;
	public int width = 0;
	public int height = 0;
	public int cellWidth = 0;
	public int cellHeight = 0;
	/**
	 * Tile grids indexed [column][row]: mapbData is the background layer and mapfData the
	 * foreground and marker layer. A negative id in either grid makes the cell impassable for
	 * isCellPass, while the painters draw its absolute value.
	 */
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

	/**
	 * mainState and subState share one range of byte codes. S_ZHANDOU, jieshu and S_GANBO are used
	 * as mainState values (battle, ending scroll and a blank screen). S_SAY, S_MainGame, S_MENU_X
	 * and S_GAME_GOU are subState values.
	 */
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
	/**
	 * Both start at -1, which matches no case, until the constructor calls
	 * changeMainState(M_LOGO).
	 */
	private int mainState = -1;
	private int subState = -1;
	/**
	 * Frame counter advanced once per tick and wrapped to 0 after 600. Every state change and
	 * every dialogue that opens resets it. The blinking prompts and the two-frame animations test
	 * its parity.
	 */
	public static int counter = 0;

	/**
	 * Minimum number of milliseconds between two ticks of run, so the game updates at most about
	 * 20 times a second.
	 */
	private static int ThreadSpeed = 50;
	/**
	 * The MIDlet, used to open platform links and to destroy the application from the exit dialog.
	 */
	private TheMIDlet app = null;
	private Thread thread = null;

	static final byte UP = 0;
	static final byte DOWN = 1;
	static final byte LEFT = 2;
	static final byte RIGHT = 3;

	/**
	 * Input latches shared between the event handlers (keyPressed, pointerPressed) and the game
	 * thread (AutoEvent). A handler only sets a flag; the update code that acts on it calls
	 * clearKey, so a held key does not repeat an action that clears keys.
	 */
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
	/**
	 * spPoint is the number of used slots in vSp. Every sprite loop runs from 0 to spPoint - 1,
	 * and each state change that rebuilds a map resets it to 0.
	 */
	private int spPoint;
	int efPoint;

	/**
	 * Capacity of both sprite tables: vSp has room for 150 live sprites and vSpx for 150 sheets.
	 */
	static final int SP_MAX = 150;
	/**
	 * The player sprite. After a map load it is also one of the entries of vSp, so it takes part
	 * in the drawing and collision loops.
	 */
	SP role = null;
	/**
	 * vSp holds the live sprites of the current map. vSpx holds the loaded sheets indexed by type,
	 * and addSp, NPCaddSp and addSpBOX build a sprite of type t from vSpx[t].
	 */
	static SP[] vSp = new SP[SP_MAX];
	SPX[] vSpx = new SPX[SP_MAX];
	/**
	 * sprId of the enemy the player walked into. After a won or escaped battle, the reload hides
	 * the sprite in the slot that matches it.
	 */
	int cunID;
	/**
	 * Set when a battle is won or escaped; updateGAMELOAD uses it to hide the matching enemy once
	 * and then flips it back to false.
	 */
	boolean shengli;
	int speakIndex = 0;
	/**
	 * The battle in progress. updateGAMEMAP creates it when a battle is requested, and
	 * updateGAMELOAD or qingkong releases it.
	 */
	ZHANDOU zhando;

	/**
	 * Enters M_LOGO, which creates the splash object, before the tick thread starts, so the first
	 * tick already has a state to update. The item table is then read from item.bin on the calling
	 * thread.
	 */
	public MainCanvas(TheMIDlet midlet) {
		this.setFullScreenMode(true);
		app = midlet;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		// The flag ends up false, so the main menu first shows its press-to-continue screen.
		pushAnyKey = true;
		tempActIndex = M_LOGO;
		pushAnyKey = false;
		changeMainState(M_LOGO);
		// 创建并启动进程
		thread = new Thread(this);
		thread.start();
		loadItem();
	}

	/**
	 * Battle screen: the map snapshot in bgImg, then the battle itself. The on-screen pad and the
	 * back label appear only while the battle waits for the player, that is, when no action is
	 * playing and the fight is neither lost nor won.
	 */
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

	/**
	 * Lines of the ending text, built once on the first frame and dropped by qingkong.
	 */
	String[] substring;

	/**
	 * Ending scroll. The text block starts at SCREEN_H - yy, and AutoEvent adds 2 to yy each tick,
	 * so the lines rise from the bottom edge. At yy = 100 the first line is drawn at y = 540.
	 */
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

	/**
	 * Hands a web address to the platform through platformRequest, then pauses the game the same
	 * way hideNotify does: music stops and the resume prompt shows when the player returns. Any
	 * failure is ignored.
	 */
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

	/**
	 * Page of the exit dialog: false for the first question, true for the second.
	 */
	private boolean shifou = false;

	/**
	 * Exit dialog. Its images are loaded on first use and kept until tuichuanj leaves the dialog.
	 * Both pages draw the two button plates, the first 78 pixels of the exit strip, in the bottom
	 * corners; only the labels cut from further along the strip and the centre picture change with
	 * shifou.
	 */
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

	/**
	 * First page: the left soft key returns to the menu and drops the dialog images; the right
	 * soft key moves to the second page. Second page: left opens the platform link and right asks
	 * the MIDlet to destroy itself.
	 */
	private void tuichuanj() {
		if (shifou == false) {
			if (PushSoftLeft) {
				clearKey();
				changeMainState(M_MENULOAD);
				last = null;
				out = null;
				exit = null;
			}

			if (PushSoftRight) {
				// clearKey runs before shifou becomes true. Without that, the same right press
				// would also reach the destroyApp branch in the block below during this tick.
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
		// Dispatches on mainState. States with no case here, such as M_MENULOAD and M_MAP_SL_LOAD,
		// draw nothing of their own on this frame.
		g.setFont(font);
		switch (mainState) {
		case M_LOGO:
			drawLOGO(g);
			break;
		case M_MAINMENU:// 游戏主菜单
			drawMAINMENU(g);
			break;
		case M_HELP:
			drawHELP(g);
			break;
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
			break;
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
		}
		// The sub-painters leave their own clip rectangles behind; reClip runs before the pause
		// overlay so the overlay is not cut off.
		GT.reClip(g);
		g.setColor(0xff0000);
		g.setColor(0, 0, 0);
		// Pause overlay: a black band across the middle with the resume text, drawn over whatever
		// state is showing.
		if (laidianhua) {
			g.setColor(0, 0, 0);
			g.fillRect(0, (SCREEN_H - font.getHeight()) / 2, SCREEN_W, font
					.getHeight());
			g.setColor(255, 255, 255);
			g.drawString("按此继续", (SCREEN_W - font.stringWidth("按此继续")) / 2,
					(SCREEN_H - font.getHeight()) / 2, 0);
		}
	}

	/**
	 * The S_GANBO state only blanks the screen; its update step, updateSCENELOAD, moves on to
	 * M_SCENE on the same tick.
	 */
	private void ceshi(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * Typewriter state for the intro screen. While this flag is false, the loop in
	 * drawstringToScreen1 reveals one character per frame. drawOneLine measures characters but
	 * skips drawing them while it is true.
	 */
	private boolean doNotDrawStringBuyStep = false;
	/**
	 * Number of characters of the sentence revealed so far, counted from the start of the whole
	 * string.
	 */
	private int pointer = 0;
	/**
	 * End indexes of the finished lines of the current page, stored as decimal strings. An empty
	 * vector means the page has no finished line yet.
	 */
	private Vector linePointer;
	/**
	 * drawOnePageFinish is set when the fourth line of a page breaks, and drawOneSentenceFinish
	 * when pointer passes the end of the string. updateMAP_SL reacts to both and clears them.
	 */
	private boolean drawOnePageFinish = false;
	private boolean drawOneSentenceFinish = false;
	/**
	 * pageNum counts the pages already shown; pointerStar is the string index where the current
	 * page begins.
	 */
	private int pageNum = 0;
	private int pointerStar = 0;
	/**
	 * Pause counter after a sentence is complete; updateMAP_SL counts it up to 20 ticks.
	 */
	private int cko;
	private Image bei;
	private Image menu;
	private Image ch;

	/**
	 * Typewriter renderer. Each call first redraws the finished lines recorded in linePointer,
	 * then draws the line in progress from the last break (or the page start) up to pointer, and
	 * adds one character. A line breaks on the first character that brings it to 280 pixels
	 * (SCREEN_W - 80), not on a word boundary.
	 */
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
				// Each finished line starts where the previous one ended. On later pages the first
				// line starts at pointerStar instead of 0.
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
			// With doNotDrawStringBuyStep false, the break at the bottom of the loop ends it after
			// one pass, so one character appears per frame.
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
					// pointer has gone one past the string length, so pointer - 1 equals
					// s.length() and the last line ends exactly at the end of the string.
					linePointer.addElement("" + (pointer - 1));
					doNotDrawStringBuyStep = false;
					drawOneSentenceFinish = true;
				}

				// 换行
				if (lineWidth >= maxLineWidth) {
					// With three breaks already stored, this break ends the fourth line and
					// therefore the page (maxlineNum is 4).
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

	/**
	 * Walks s character by character from x and returns the sum of font.charWidth over all
	 * characters; the caller uses it to decide when to break the line. The characters are drawn
	 * only when doNotDrawStringBuyStep is false, but the width is measured either way.
	 */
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

	/**
	 * Intro screen: rollIndex 0 shows the first picture with its sentence, 1 the second. The text
	 * starts right under the picture, at x = 30. The skip hint at the bottom sits over the touch
	 * area that sets PushKey0 in pointerPressed.
	 */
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

	/**
	 * Settings screen with the music switch. Both labels are centred on the width of the "on"
	 * text, so the text does not shift when the switch is toggled.
	 */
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

	/**
	 * Startup music question, with yes in the left soft key area and no in the right. The
	 * background image is loaded on the first frame if it is missing.
	 */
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

	/**
	 * Scene loading only blanks the screen; updateSCENELOAD does the work.
	 */
	private void drawSCENELOAD(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		GT.reClip(g);
	}

	/**
	 * Half the screen width minus 55, that is 125 on a 360-pixel screen.
	 */
	int toRight = MainCanvas.SCREEN_W / 2 - 55;
	/**
	 * Panels built on first use: the map picker, the shop panel opened after certain dialogues,
	 * and the in-game menu. Each is set to null on certain exits and rebuilt the next time it is
	 * needed.
	 */
	MPqun mpqun;
	Submenu submenu;
	ZIcaidan zicaidan;
	/**
	 * heipingmu blacks out the game view, and tishi shows tishiju in a framed box. fuSTRing raises
	 * both and bianliang lowers them; touches and keys are ignored while either is set.
	 */
	boolean heipingmu;
	boolean tishi;
	String tishiju;
	/**
	 * Ticks elapsed in the current caption pause; bianliang counts it up and resets it.
	 */
	int shijianzhou;

	/**
	 * Scene view: the map, the dialogue if one is open, then black bars over the top 50 and the
	 * bottom 40 pixels.
	 */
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
		// Map picker table: xun 0 to 5 loads maps 2, 4, 7, 10, 11 and 15 at fixed entry cells.
		// changeMainState(M_GAME_MAP) reads the same table in reverse to preselect the map the
		// player came from.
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
			// switchToMap only changes the state. Clearing sfjin here makes the next tick run the
			// full map build instead of returning to the picker.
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

	/**
	 * Map picker screen: the picker's own drawing plus the on-screen direction pad.
	 */
	private void huizhimp(Graphics g) {
		if (mpqun != null)
			mpqun.paint(g);
		huizhizhuan(g);
	}
    /**
     * Save prompt is open. It is set by confirming next to a save point and cleared by either
     * answer. While it is set, updateMainGame handles only the two answers.
     */
    private boolean cunchudian;


    /**
     * Map scroll offset in pixels. A world point is drawn at (world x + x, world y + y), and
     * mapCanMove keeps x between 0 and SCREEN_W minus the map width.
     */
    private int x = 0;
    private int y = 0;

    /**
     * Extra vertical shift added when the map layers and sprites are drawn.
     */
    int offMapY = 0;

    /**
     * Loading screen. The bar grows by 20 pixels for each advanceLoad call and the label shows
     * loadTime * 2 percent, so loadTime 10 gives a 205-pixel bar and "20%". Keys are cleared every
     * frame, so presses made while loading are dropped.
     */
    private void drawGAMELOAD(Graphics g) {
        clearKey();
        g.setColor(0x000000);
        g.fillRect(0, 0, SCREEN_W, SCREEN_H);
        g.setColor(0x808080);
        g.drawRect(0, SCREEN_H - font.getHeight() - 4 - 4, SCREEN_W, 4);
        g.setColor(0xB0B0B0);
        g.fillRect(0, SCREEN_H - font.getHeight() - 4 - 4, 5 + loadTime * 2 * 10, 4);
        String ce[] = {"古语云：", "三千劲旅拥貔貅，", "夜响刀环不自由；", "料敌如神操胜算，", "裙钗一例合封侯。"};
        g.setColor(0xffffff);
        for (int i = 0; i < ce.length; i++) {
            g.drawString(ce[i], (SCREEN_W - font.stringWidth(ce[i])) / 2, 20 + i * (font.getHeight() + 4), 0);
        }
        GT.drawRS(g, "加载中..." + loadTime * 2 + "%", SCREEN_W - font.stringWidth("加载中..." + loadTime * 2 + "%"), SCREEN_H - font.getHeight() - 4, 0, 0xffffff, 0);
    }

    /**
     * Draws sprites back to front. The on-screen sprites among the first spPoint slots are
     * collected with their my values, sorted by my in ascending order with an exchange sort, and
     * drawn in that order, so a sprite lower on the screen covers one above it. For example, my
     * values 300, 120 and 210 are drawn as 120, 210, 300.
     */
    private void drawSP(Graphics g) {
        int iTemp = 0;
        int showMax = 0;
        int[] spdata = new int[spPoint];
        int[] sp_y_data = new int[spPoint];
        for (int i = 0; i < sp_y_data.length; i++) {
            if (isSPAtScreen(vSp[i])) {
                sp_y_data[showMax] = vSp[i].my;
                spdata[showMax] = i;
                showMax++;
            }
        }
        // sort on-screen sprites by y so lower ones are drawn over higher ones
        for (int i = 0; i < showMax; i++) {
            // Swaps the y key and the slot index together so the two arrays stay paired.
            for (int j = i + 1; j < showMax; j++) {
                if (sp_y_data[i] > sp_y_data[j]) {
                    iTemp = sp_y_data[i];
                    sp_y_data[i] = sp_y_data[j];
                    sp_y_data[j] = iTemp;

                    iTemp = spdata[i];
                    spdata[i] = spdata[j];
                    spdata[j] = iTemp;
                }
            }
        }
        for (int i = 0; i < showMax; i++) {
            if (vSp[spdata[i]] != null) {
                if (vSp[spdata[i]].Visible) {
                    vSp[spdata[i]].draw(g, x, y + offMapY);
                }
            }

        }
    }

    /**
     * Layer order of a game frame: map and sprites; story overlays from linshi, which also
     * advances the scripted scenes; the NPC highlight; dialogue; the shop or in-game menu; popups;
     * and last the menu button.
     */
    private void drawGAME(Graphics g) {
        try {

            drawMap(g);
            g.setClip(0, 0, SCREEN_W, SCREEN_H);
            drawUI(g);
            linshi(g);

            huizdui(g);
            if (subState == S_SAY) {
                g.setClip(0, 0, SCREEN_W, SCREEN_H);
                drawSay(g, 0, SCREEN_H - 80);
            }
            if (subState == S_GAME_GOU) {
                if (submenu != null) {
                    submenu.paint(g);
                }
                huizhizhuan(g);
            }
            if (subState == S_MENU_X) {
                if (zicaidan != null) {
                    zicaidan.paint(g);
                }
                huizhizhuan(g);
            }


            huode(g);
            // The menu label and pad show only in free play: no popup, dialogue, panel, save
            // prompt or script lock is active.
            if (!bShowInfo && subState != S_MENU_X && subState != S_GAME_GOU && subState != S_SAY && !cunchudian && !kLOCK) {
                huizhizhuan(g);
                GT.drawRS(g, "菜单", 0, SCREEN_H - font.getHeight() - 4, 0, 0xffffff, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caption timer used after fuSTRing. Each call adds one to shijianzhou until it reaches i; the
     * call after that clears the black screen and the caption and advances rollIndex. With
     * shijiankong = 20 a caption stays for 21 ticks, a little over a second at 50 ms per tick.
     */
    public void bianliang(int i) {
        int ic = i;
        if (shijianzhou < ic) {
            shijianzhou++;

        } else {
            heipingmu = false;
            tishi = false;
            tishiju = null;
            shijianzhou = 0;
            rollIndex++;
        }
    }


    /**
     * Caption length in ticks, passed to bianliang by every scripted sequence.
     */
    int shijiankong = 20;
    /**
     * Slot of the sprite last marked by panduan for two of the dialogue pairings; the opening
     * scene walks this sprite off the bottom of the screen.
     */
    int zhuanchuID;
    /**
     * Story stage. linshi, juqing, kongzhi, shenglic and run_Script test it and move it forward,
     * and it is the first value written to the save record. Stages 7, 11, 17, 25 and 31 are the
     * story battles in which zhandouanjian blocks escaping.
     */
    public static int renwukongzhi;
    private int zhx;
    private int zhy;

    /**
     * Starts a caption: black screen on, caption text set, and rollIndex advanced at once so the
     * next tick lands on the bianliang step that times it. GT.strsToShow is reset before the new
     * text is set.
     */
    private void fuSTRing(String st) {
        heipingmu = true;
        tishi = true;
        GT.strsToShow = null;
        tishiju = null;
        tishiju = st;
        rollIndex++;

    }


    /**
     * Converts a world position to the bubble's screen position (scroll offset added, 10 pixels
     * left and 60 up) and draws row 0 of img_biaoqing there.
     */
    private void huizhik(Graphics g, int xx, int yy) {
        huizhik(g, 0, xx + x - 10, yy + y - 60);
    }

    /**
     * While a dialogue is open, marks its speaker. A sprite is marked when its TYPE matches the
     * dialogue file in sayIndex, for example TYPE 10 with file 25. In stages 2 and 14 a sprite is
     * also marked when it matches the current step.
     */
    private void panduan(Graphics g) {
        for (int i = 0; i < spPoint; i++) {
            if (vSp[i].Visible) {
                if (vSp[i].TYPE == 29 && sayIndex == 29) {
                    huizhik(g, vSp[i].mx, vSp[i].my);
                    zhuanchuID = i;
                }
                if (vSp[i].TYPE == 10 && sayIndex == 25) {
                    huizhik(g, vSp[i].mx, vSp[i].my);
                    zhuanchuID = i;
                }
                if (vSp[i].TYPE == 0 && sayIndex == 30) {
                    huizhik(g, vSp[i].mx, vSp[i].my);

                }
                if (vSp[i].TYPE == 11 && sayIndex == 27) {
                    huizhik(g, vSp[i].mx, vSp[i].my);

                }
                if (renwukongzhi == 14) {
                    if (vSp[i].TYPE == 19 && sayIndex == 24) {
                        huizhik(g, 0, vSp[i].mx + x - 10, vSp[i].my + y - 60);
                    }
                    if (vSp[i].TYPE == 13 && sayIndex == 22) {
                        huizhik(g, 0, vSp[i].mx + x - 10, vSp[i].my + y - 60);
                    }

                }

                if (renwukongzhi == 2) {
                    if (rollIndex == 3 && vSp[i].TYPE == 21) {
                        huizhik(g, 0, vSp[i].mx + x - 10, vSp[i].my + y - 60);
                    }
                    if (rollIndex == 6 && vSp[i].TYPE == 24) {
                        huizhik(g, 0, vSp[i].mx + x - 10, vSp[i].my + y - 60);
                    }
                    if (rollIndex == 8 && vSp[i].TYPE == 25) {
                        huizhik(g, 0, vSp[i].mx + x - 10, vSp[i].my + y - 60);
                    }
                    if (rollIndex == 11 && vSp[i].TYPE == 28) {
                        huizhik(g, 0, vSp[i].mx + x - 10, vSp[i].my + y - 60);
                    }
                }


            }
        }
    }

    /**
     * Called after a won battle. Moves the story battles (7, 11, 17, 25, 31) to the stage that
     * plays their follow-up. 31 becomes 32 with sfjin set, so the following load goes through
     * updateGAMEMAP, which switches to the ending when it sees 32.
     */
    private void shenglic() {
        if (renwukongzhi == 7) {
            renwukongzhi = 8;
        }
        if (renwukongzhi == 11) {
            renwukongzhi = 12;
        }
        if (renwukongzhi == 17) {
            renwukongzhi = 18;
        }
        if (renwukongzhi == 25) {
            renwukongzhi = 26;
        }
        if (renwukongzhi == 31) {
            renwukongzhi = 32;
            sfjin = true;
        }


    }

	/**
	 * Requests a battle: updateGAMEMAP opens one when this is true and clears it afterwards.
	 */
	private boolean diren = false;

	/**
	 * Story driver, run from drawGAME on every painted game frame. It draws markers on target
	 * tiles, starts a stage when the player reaches its map, and steps the current scene by
	 * rollIndex. The blocks run top to bottom in one call, so a stage set by an early block can be
	 * picked up by a later block in the same frame.
	 */
	private void linshi(Graphics g) {
		// Speaker marks only matter while a dialogue line is open.
		if (subState == S_SAY) {
			panduan(g);
		}

		// Marker tiles, in map cells, showing where the current stage continues. Some tiles are
		// shared by two stages on the same map.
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

		// Entering map 2 in stage 1 completes it; the block for stage 2 further down turns this
		// into stage 3 in the same call.
		if (renwukongzhi == 1 && mapIndex == 2) {
			renwukongzhi = 2;
		}

		// Reaching map 3 in stage 3, or maps 14 and 18 in the stages below, sets the player's
		// action and starts the next scripted stage. updateGAMELOAD places the scene's characters
		// on these maps for these stages.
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
			// Each scripted stage follows one pattern. It locks input, plays cSay lines and
			// fuSTRing captions keyed by rollIndex, then unlocks, resets rollIndex and moves to
			// the next stage, often with a map switch. cSay(type, index, speaker) shows entry
			// index of dialogue file say<type>.str.
			kLOCK = true;

			// cSay is called again on every frame for the same step, but only the first call opens
			// the line; the later calls return at once because subState is already S_SAY.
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
				// Each caption step in these scenes is followed by a bianliang step, which holds
				// the black screen for shijiankong ticks.
				fuSTRing("赶往播州战场剿灭杨应龙。");
			}
			if (rollIndex == 5) {
				bianliang(shijiankong);
			}
			// The stage ends by loading map 10 at cell (13, 20), with the story moved to stage 29.
			if (rollIndex == 6) {

				renwukongzhi = 29;
				kLOCK = false;
				rollIndex = 0;
				switchToMap(10, 13, 20);
			}
		}

		// Stage 26 is a caption only; it unlocks and moves to 27 without a map change.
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

		// The battle trigger stages (24, 30, 16, 10, 6) share one recipe. They advance to the
		// battle stage, save the current map and position with huanyuanweizhi(false), and request
		// a battle through sfjin and diren before entering M_GAMELOAD. The reload after the battle
		// restores the saved position, and shenglic moves the stage on if the fight was won.
		if (renwukongzhi == 24) {

			renwukongzhi = 25;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			changeMainState(M_GAMELOAD);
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
			changeMainState(M_GAMELOAD);
		}

		if (renwukongzhi == 16) {

			renwukongzhi = 17;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			changeMainState(M_GAMELOAD);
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
				// The two characters sent away in this step are hidden by type (13 and 20) before
				// the caption shows.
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

			// Returns to map 2 at cell (13, 45), the same spot that stage 14 uses.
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
				// The same hiding step as in stage 20, here for type 13 only.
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
				// Hero.renshu is set to 2 at this step; it is part of the save record.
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
			changeMainState(M_GAMELOAD);
		}

		if (renwukongzhi == 6) {

			renwukongzhi = 7;

			kLOCK = false;
			rollIndex = 0;

			huanyuanweizhi(false);

			sfjin = true;
			diren = true;
			changeMainState(M_GAMELOAD);
		}

		// Stage 4 is the longest dialogue. At step 19 it calls switchToMap, whose kongzhi call
		// sees stage 4 at step 19, moves the story to stage 5 and resets rollIndex to 0.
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

		// Stage 2 is a pass-through: this block turns it into stage 3. While it is set,
		// updateMainGame and upGAMENE ignore directions.
		if (renwukongzhi == 2) {
			renwukongzhi = 3;

			kLOCK = false;
			rollIndex = 0;
		}

		// 开场剧情
		if (renwukongzhi == 0) {
			// Opening scene. Step 0 places the player at cell (13, 30), using cellWidth for both
			// axes, and adds the scene's two characters before the first caption.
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
					// The sprite in zhuanchuID is moved with move(1) each tick until its my
					// reaches 30 pixels past the screen height; then it is hidden and the scene
					// moves on.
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
				// Slot 41 of vSp is addressed directly, so this step depends on the order in which
				// updateGAMELOAD fills vSp for this map. The sprite rises 5 pixels per tick until
				// its my is 408 or less.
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
			// Holds the down flag on every frame until the player's my passes the screen height,
			// so the player walks without input. kongzhi releases the flag and starts stage 1 when
			// the next map switch happens.
			if (rollIndex == 23 && role.my < SCREEN_H) {
				PushDown = true;
			}
		}

		if (heipingmu) {

			g.setColor(0x000000);

			g.fillRect(0, 0, SCREEN_W, 50);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);

		}

		// Caption box: a framed box 20 pixels in from both sides. The caption text is handed to
		// GT.xianshibangz.
		if (tishi) {
			MENkun(g, 20, 0, SCREEN_W - 40, SCREEN_H, true);
			g.setColor(255, 255, 255);
			if (tishiju != null) {
				GT.xianshibangz(g, tishiju, SCREEN_W - 80, 30, (SCREEN_H - 80) / 2 + (80 - font.getHeight()) / 2 - 10,
						0, 10);
			}
		}

	}

	/**
	 * Called for "ho" script cells from run_Script. Stepping on such a cell on the right map moves
	 * a marker stage (5, 9, 15, 23, 29) to the battle trigger stage, which linshi handles on its
	 * next pass.
	 */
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

	/**
	 * Called from every switchToMap. It ends the two walking phases, stage 0 at step 23 and stage
	 * 4 at step 19, by releasing the down key and starting the next stage.
	 */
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

	/**
	 * bangzhuh is passed to GT.drawString with the help text and also bounds scrolling in
	 * updateHELP.
	 */
	private int guanyuh = 10;
	private int bangzhuh = 9;
	private Image al;
	private int mapzhuancun;
	boolean haveEnemy = false;
	private MAP map;
	int padge_H = 0;

	private Image logo;
	public int yyok = 0;

	/**
	 * Tile size in pixels, used by every painter and by addSpBOX. Collision and addSp positions
	 * use cellWidth and cellHeight from the map file instead, so the two line up only when the
	 * map's cells are 12 pixels.
	 */
	int WH = 12;// 瓷砖大小

	// **********************************HELP**************************
	private void drawHELP(Graphics g) {
		// Help page. The text lines are built once; padge_H and bangzhuh are passed to
		// GT.drawString, and updateHELP moves padge_H through the two page labels at the bottom.
		g.setColor(0x0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (bei != null) {
			g.drawImage(bei, 0, 0, 0);
		}
		GT.drawRS(g, "帮助", (SCREEN_W - font.stringWidth("帮助")) / 2, 30, 0,
				0xffffff, 0);
		if (TXT_HELP == null) {
			padge_H = 0;
			TXT_HELP = GT
					.getStrings(
							"[游戏名称]\n凤舞三国红颜拔剑\n[内容简介]\n问天、问地、问情！问世间几人能够潇洒以对！红颜奇缘，又有几人不为之动容！她＝红颜+名女人！他＝英雄+？。如果今生没有相遇，那生命会像一口枯井了无生趣！但是，上天如此垂青于你！怎奈，情路坎坷！还要你好好把握。\n[操作说明]\n使用触摸笔进行相应操作\n注：本游戏不支持实体键盘及横屏游戏。\n[公司名称]\n示例游戏工作室\n[客服电话]\n000-00000000\n[客服邮箱]\nsupport@mail.example\n",
							SCREEN_W - 60);
		}
		g.setColor(0x0);
		if (TXT_HELP != null)
			GT.drawString(g, TXT_HELP, 30, 60, padge_H, bangzhuh, font);

		g.setColor(0xffffff);
		GT.drawRS(g, "返回", SCREEN_W - font.stringWidth("返回"), SCREEN_H
				- font.getHeight() - 4, 0, 0xffffff, 0);
		GT.drawRS(g, "上翻", (SCREEN_W - font.stringWidth("上翻")) / 2 - 20,
				SCREEN_H - font.getHeight() - 4, 0, 0xffffff, 0);
		GT.drawRS(g, "下翻", (SCREEN_W - font.stringWidth("下翻")) / 2 + 20,
				SCREEN_H - font.getHeight() - 4, 0, 0xffffff, 0);
	}



	// **********************************MAINMENU**********************************

	private void drawMAINMENU(Graphics g) {

		// Before the first press the menu shows the logo with a prompt. After it, a bar rises from
		// the bottom and shows the current entry with arrows on both sides.
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (!pushAnyKey) {
			if (logo != null) {
				g.drawImage(logo, 0, 0, 0);
			}
			// counter % 8 <= 4 is true for 5 of every 8 ticks, so the prompt blinks with a
			// slightly longer on phase.
			if (counter % 8 <= 4) {
				g.setColor(0xffffff);
				g.drawString("按屏幕继续", (SCREEN_W - font.stringWidth("按屏幕继续"))
						/ 2, SCREEN_H - 40, 0);
			}
		} else {

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			if (logo != null) {
				g.drawImage(logo, 0, 0, 0);
			}
			String[] men = { "披挂上阵", "前人遗迹", "更多游戏", "沙场训话", "擂鼓鸣金",
					"归隐山林" };
			// xiangshang grows by one per frame up to 3, sliding the bar up in 15-pixel steps
			// until its top is at SCREEN_H - 45 (595 on a 640-pixel screen). That is the height at
			// which pointerPressed looks for the arrows and the entry.
			if (xiangshang < 3) {
				xiangshang++;
			}
			// Only the low 24 bits give the colour, because MIDP's setColor ignores the top byte,
			// so this fill is opaque.
			g.setColor(0xC85C4B3A);
			g.fillRect(0, SCREEN_H - xiangshang * 15, SCREEN_W, font
					.getHeight() + 10);
			// Entry 2, which opens the platform link, is drawn in red.
			if (menuIndex == 2) {
				g.setColor(0xff0000);
				g.drawString(men[menuIndex], (SCREEN_W - font
						.stringWidth(men[menuIndex])) / 2, SCREEN_H
						- xiangshang * 15 + font.getHeight() / 2 - 5, 0);

			} else {
				g.setColor(0xffffff);
				g.drawString(men[menuIndex], (SCREEN_W - font
						.stringWidth(men[menuIndex])) / 2, SCREEN_H
						- xiangshang * 15 + font.getHeight() / 2 - 5, 0);

			}
			// The arrows jump 2 pixels outward on alternate pairs of ticks ((counter / 2) % 2),
			// which gives a small pulse.
			if ((counter / 2) % 2 == 0) {
				g.drawRegion(ch, 0, 0, 30, 27, 0, (SCREEN_W - font
						.stringWidth(men[menuIndex])) / 2
						- 30, SCREEN_H - xiangshang * 15, 0);
				g.drawRegion(ch, 30, 0, 30, 27, 0, (SCREEN_W - font
						.stringWidth(men[menuIndex])) / 2
						+ 0 + font.stringWidth(men[menuIndex]), SCREEN_H
						- xiangshang * 15, 0);
			} else {
				g.drawRegion(ch, 0, 0, 30, 27, 0, (SCREEN_W - font
						.stringWidth(men[menuIndex])) / 2
						- 30 - 2, SCREEN_H - xiangshang * 15, 0);
				g.drawRegion(ch, 30, 0, 30, 27, 0, (SCREEN_W - font
						.stringWidth(men[menuIndex])) / 2
						+ 0 + font.stringWidth(men[menuIndex]) + 2, SCREEN_H
						- xiangshang * 15, 0);

			}

		}

	}

	
	private void drawMENULOAD(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		GT.reClip(g);
	}

	// **********************************************************************************

	private void drawLOGO(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		ccedl.paint(g);
	}

	/**
	 * kongz counts ticks for the splash hold times in updateLOGO. tiaozk is the frame, from 0 to
	 * 3, of the marker animation in tanhao.
	 */
	private int kongz = 0;
	int tiaozk;

	// ********************** 地图 ********************************

	private Image qiao;

	private Image gongdian;
	static int cd;
	private String[] tc;
	splashCanvas ccedl;

	/**
	 * Layer order: the tile background from the bgImg cache; the foreground layer under everything
	 * on map 14; the extra MAP layer; fixed props; exit markers; the sorted sprites; the
	 * foreground layer over the sprites on maps 6 and 13; fixed pieces on top; and the map name in
	 * the top right corner.
	 */
	private void drawMap(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		// createBufferImg must run before drawBgImg, so that the cached background already matches
		// this frame's scroll position.
		createBufferImg();
		drawBgImg(g);
		GT.reClip(g);
		if (mapIndex == 14) {
			paint_F_Map(g);
			GT.reClip(g);
		}
		if (map != null) {
			map.paint_B_Map(g);
			GT.reClip(g);
		}
		paint_A_Map(g);
		GT.reClip(g);
		// Animated exit markers appear only in free play and only while haveEnemy is false.
		if (mainState == M_GAME && !haveEnemy) {
			if (mapIndex == 0) {
				drawPoint(g, 13, 50);
			}
			if (mapIndex == 1) {
				drawPoint(g, 8, 6);
				drawPoint(g, 10, 51);
				drawPoint(g, 31, 51);
				
			}
			if (mapIndex == 2) {
				drawPoint(g, 21, 1);
				drawPoint(g, 48, 1);
			}
			if (mapIndex == 4) {
				drawPoint(g, 2, 37);
				drawPoint(g, 8, 1);
			}
			if (mapIndex == 5) {
				drawPoint(g, 3, 49);
				drawPoint(g, 48, 20);
			}
			if (mapIndex == 6) {
				drawPoint(g, 7, 43);
			}
			if (mapIndex == 7) {
				drawPoint(g, 4, 43);
				drawPoint(g, 3, 2);
			}
			if (mapIndex == 8) {
				drawPoint(g, 43, 51);
				drawPoint(g, 53, 2);
			}
			if (mapIndex == 9) {
				drawPoint(g, 53, 47);
			}
			if (mapIndex == 10) {
				drawPoint(g, 50, 2);
			}
			if (mapIndex == 11) {
				drawPoint(g, 1, 38);
				drawPoint(g, 48, 2);
			}
			if (mapIndex == 12) {
				drawPoint(g, 47, 49);
				drawPoint(g, 65, 24);
			}
			if (mapIndex == 13) {
				drawPoint(g, 21, 2);
			}
			if (mapIndex == 15) {
				drawPoint(g, 5, 2);
				drawPoint(g, 64, 21);
				drawPoint(g, 4, 48);
			}
			if (mapIndex == 16) {
				drawPoint(g, 1, 4);
			}
			if (mapIndex == 17) {
				drawPoint(g, 1, 39);
			}

		}
		GT.reClip(g);
		drawSP(g);
		GT.reClip(g);
		if (mapIndex == 6 || mapIndex == 13) {
			paint_F_Map(g);
			GT.reClip(g);
		}
		paint_C_Map(g);
		g.setColor(0xffffff);
		// Row 4 of SAY.ZYmap holds the display name of each map.
		g.drawString(SAY.ZYmap[4][mapIndex], SCREEN_W
				- font.stringWidth(SAY.ZYmap[4][mapIndex]), 5, 0);
	}

	// 画动画飘
	public void drawPoint(Graphics g, int tileX, int tileY) {
		// Two 19 x 32 frames that alternate every tick; the position is the tile times WH plus the
		// scroll offset.
		if ((counter) % 2 == 0) {
			g.drawRegion(img_point, 0, 0, 19, 32, 0, tileX * WH + x, tileY
					* WH + y, 0);
		} else {
			g.drawRegion(img_point, 19, 0, 19, 32, 0, tileX * WH + x, tileY
					* WH + y, 0);
		}
	}

	// 画感叹号
	public void tanhao(Graphics g, int tileX, int tileY) {
		// Four 18 x 39 frames. tiaozk is shared, so every marker drawn in a frame advances the
		// same counter.
		if(tiaozk<3){
			tiaozk++;
		}else{
			tiaozk=0;
		}
		g.drawRegion(tan, 0+tiaozk*18, 0, 18, 39, 0, tileX * WH + x, tileY
				* WH + y, 0);
	}
	
	
	
	/**
	 * Pieces drawn over the sprites on map 2 at fixed pixel positions. The second image is loaded
	 * on first use and dropped on each map load.
	 */
	private void paint_C_Map(Graphics g) {
		if (mapIndex == 2) {
			if (vSpx[8] != null) {
				g.drawRegion(vSpx[8].image, 0, 24, 48, 17, 0, x + 48, y + 288
						+ offMapY, 0);
			}
			if (gongdian == null) {
				gongdian = GT.createImage("/map/gongdian.png");
			}
			if (gongdian != null) {
				g.drawImage(gongdian, x + 108 + 33 - 10,
						y + 444 + offMapY - 5, 0);
			}
		}
	}

	/**
	 * Bridge pieces drawn under the sprites on map 2 at fixed pixel positions. Transform 2 is
	 * Sprite.TRANS_MIRROR, so each right half is the left half mirrored.
	 */
	private void paint_A_Map(Graphics g) {
		if (mapIndex == 2) {
			if (qiao == null) {
				qiao = GT.createImage("/map/qiao.png");
			}
			if (qiao != null) {
				g.drawRegion(qiao, 0, 0, 32, 71, 0, x + 288, y + 516
						+ offMapY, 0);
				g.drawRegion(qiao, 0, 0, 32, 71, 2, x + 288 + 30, y + 516
						+ offMapY, 0);
				g.drawRegion(qiao, 0, 0, 60, 71, 0, x + 684, y + 300
						+ offMapY, 0);
				g.drawRegion(qiao, 60, 0, 33, 57, 0, x + 228, y + 0 + offMapY,
						0);
				g.drawRegion(qiao, 60, 0, 33, 57, 2, x + 228 + 33, y + 0
						+ offMapY, 0);
				g.drawRegion(qiao, 60, 0, 33, 57, 0, x + 552, y + 0 + offMapY,
						0);
				g.drawRegion(qiao, 60, 0, 33, 57, 2, x + 552 + 33, y + 0
						+ offMapY, 0);
			}
		}
		
		if (mapIndex == 8) {
			qiaohuiz(g, 41, 50, 0, 0);
		}
	}

	/**
	 * Places the same two-piece bridge at tile (xx, yy) on 12-pixel tiles, with an extra pixel
	 * offset.
	 */
	private void qiaohuiz(Graphics g, int xx, int yy, int offX, int offY) {
		if (qiao == null) {
			qiao = GT.createImage("/map/qiao.png");
		}
		g.drawRegion(qiao, 60, 0, 33, 57, 0, x + xx * 12 + offX, y + yy * 12
				+ offMapY + offY, 0);
		g.drawRegion(qiao, 60, 0, 33, 57, 2, x + xx * 12 + 33 + offX, y + yy
				* 12 + offMapY + offY, 0);
	}

	/**
	 * Tick loop with no exit. A tick runs only when ThreadSpeed ms have passed since the last one,
	 * and the thread yields between ticks. One tick is: update (skipped while paused), a
	 * synchronous repaint, the frame counter, then music. An exception ends only the current tick.
	 */
	public void run() {
		long lastTick = 0, spare = 0;
		while (true) {
			Thread.yield();
			try {
				if (System.currentTimeMillis() - lastTick >= ThreadSpeed) {
					lastTick = System.currentTimeMillis();

					if (!laidianhua) {
						AutoEvent();
					}
					// serviceRepaints blocks until paint has finished, so this tick's update and
					// paint never overlap.
					repaint();
					serviceRepaints();
					counter++; // 用作循环
					if (counter > 600) {
						counter = 0;
					}
					// Music is checked every tick. startMusic creates a player only when none
					// exists, so after qinko closes one, the new track starts on the next tick.
					if (laidianhua == false) {
						if (isSound == false) {
							stopMusic();
						} else {
							startMusic();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

//	以下为场景事件的处理
	private void updateSOUNDSET() {
		// The left soft key turns music on and the right turns it off; both go to the menu loader.
		if (PushSoftLeft) {
			PushSoftLeft = false;
			isSound = true;
			changeMainState(M_MENULOAD);
		}
		if (PushSoftRight) {
			PushSoftRight = false;
			isSound = false;
			changeMainState(M_MENULOAD);
		}
		qinko(0);
	}

	


	/**
	 * Opens dialogue line index of file /duihua/say<type>.str, but only if no dialogue is open.
	 * Calling it on every frame from linshi therefore has no effect until updateSay closes the
	 * current line and advances rollIndex. The open dialogue holds kLOCK until drawSay has drawn
	 * it.
	 */
	private void cSay(int type, int index, int speaker) {
		speakIndex = speaker;
		if (subState != S_SAY) {
			kLOCK = true;
			sayText = null;
			sayIndex = type;
			tc = null;
			tc = getHelpString(index, "/duihua/say" + this.sayIndex + ".str");
			sayText = GT.getStrings(tc[0], SCREEN_W - 62);
			al = null;
			al = GT.createImage("/ui/al.png");
			counter = 0;
			sayLine = 0;
			subState = S_SAY;
		}
	}

	/**
	 * The .str files are a run of writeUTF strings. The method skips index entries and returns the
	 * next one in a one-element array; for index 3 it reads four strings and keeps the fourth. A
	 * read failure is printed and leaves the element null.
	 */
	private String[] getHelpString(int index, String url) {
		InputStream in = getClass().getResourceAsStream(url);
		DataInputStream dis = new DataInputStream(in);
		// 跳过前 index 条文本
		for (int i = 0; i < index; i++) {
			try {
				dis.readUTF();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String[] temp = new String[1];
		try {
			temp[0] = dis.readUTF();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	// 子spState的转换
	private void changeSubState(int index) {
		// Opening the shop: stock list 0, 2 or 1 is chosen by the dialogue file that led here (20,
		// 19 or 16). The panel is built only if none exists, so the stock is set once per visit.
		counter = 0;
		switch (index) {
		case S_MainGame:
			kLOCK = false;
			break;


		case S_GAME_GOU:
			if (submenu == null) {
			
				submenu = new Submenu(SCREEN_W, SCREEN_H,sayIndex);
				if (sayIndex == 20) {
					S_store(0);
				}
				if (sayIndex == 19) {
					S_store(2);
				}
				if (sayIndex == 16) {
					S_store(1);
				}
			}
			break;

		// The in-game menu is built once and kept until it is closed.
		case S_MENU_X:
			img_menu = null;
			if (zicaidan == null) {
				zicaidan = new ZIcaidan(SCREEN_W, SCREEN_H);
			}
			break;
		}
		// subState is set after the setup, so the new panel exists before the next paint uses it.
		subState = index;
	}

	// mainState的转换
	private void changeMainState(int index) {
		// The state is set and painted synchronously before the per-state setup, so the new
		// screen, often a loading screen, is visible while the setup below runs. counter and
		// loadTime restart for every state.
		mainState = index;
		repaint();
		serviceRepaints();
		counter = 0;
		loadTime = 0;
		switch (index) {
		case M_LOGO:
			if (ccedl == null) {
				ccedl = new splashCanvas();
			}
			break;
		// Menu loader: clears the splash and the scroll offset, and forgets all live sprites by
		// resetting spPoint, before updateMENULOAD loads the menu images.
		case M_MENULOAD:
			repaint();
			serviceRepaints();
			TXT_HELP = null;
			ccedl = null;
			x = 0;
			advanceLoad();
			y = yyok;
			loadTime = 0;
			spPoint = 0;
			efPoint = 0;
			role = null;

			break;
		case M_MAINMENU:
			TXT_HELP = null;
			TXT_ABOUT = null;
			break;

		case M_HELP:
			padge_H = 0;
			break;

		// Each loading state calls advanceLoad, which paints a frame, then drops the player, all
		// sprites and the UI images, and asks for garbage collection before its update step builds
		// the next screen.
		case M_SCENELOAD:
			TXT_HELP = null;
			loadTime = 0;
			advanceLoad();
			role = null;
			spPoint = 0;
			efPoint = 0;
			freeImage();
			freeSpSrc();
			repaint();
			serviceRepaints();
			break;
		case M_SCENE:
			subState = 0;
			rollIndex = 0;
			break;

		// The advanceLoad calls between these steps only move the progress bar and repaint.
		case M_GAMELOAD:
			advanceLoad();
			GT.getRandEx(100, 102);

			advanceLoad();
			TXT_HELP = null;
			advanceLoad();
			role = null;
			advanceLoad();
			spPoint = 0;
			efPoint = 0;
			advanceLoad();
			freeImage();
			freeSpSrc();
			repaint();
			serviceRepaints();
			break;

		case M_GAME:
			changeSubState(S_MainGame);
			break;
		case M_SOUNDSET:
			loadTime = 0;
			img_logo = null;
			img_menu = null;
			bei = GT.createImage("/menu/bei.png");
			break;
		// Map picker: music switches to track 0, and a new picker preselects the entry for the map
		// just left (mapzhuancun), using the reverse of the table in upMP.
		case M_GAME_MAP:
			qinko(0);
			if (mpqun == null) {
				mpqun = new MPqun();
				if (mapzhuancun == 2) {
					mpqun.xun = 0;
				}
				if (mapzhuancun == 4) {
					mpqun.xun = 1;
				}

				if (mapzhuancun == 7) {
					mpqun.xun = 2;
				}
				if (mapzhuancun == 10) {
					mpqun.xun = 3;
				}
				if (mapzhuancun == 11) {
					mpqun.xun = 4;
				}
				if (mapzhuancun == 15) {
					mpqun.xun = 5;
				}

			}
			break;

		case S_GANBO:
			TXT_HELP = null;
			advanceLoad();
			loadTime = 0;
			role = null;
			spPoint = 0;
			efPoint = 0;
			freeImage();
			freeSpSrc();
			repaint();
			serviceRepaints();
			break;

		// Intro loader: it also drops the menu images, since the intro does not use them.
		case M_MAP_SL_LOAD:
			TXT_HELP = null;
			subState = 0;
			advanceLoad();
			loadTime = 0;
			role = null;
			spPoint = 0;
			bei = null;
			menu = null;
			ch = null;
			logo = null;
			efPoint = 0;
			freeImage();
			freeSpSrc();
			repaint();
			serviceRepaints();
			break;

		// Both intro pictures are loaded once; updateMAP_SL drops them when it leaves.
		case M_MAP_SL:
			subState = 0;
			rollIndex = 0;
			if (cg1 == null) {
				cg1 = GT.createImage("/cg/cg1.png");
			}
			if (cg2 == null) {
				cg2 = GT.createImage("/cg/cg2.png");
			}

			break;
		// The exit dialog drops the menu background and the logo.
		case M_tuichu:
			padge_H = 0;
			bei = null;
			logo = null;
			break;

		}
	}

	/**
	 * Releases the UI images so the next load rebuilds them; the advanceLoad calls keep the
	 * loading bar moving.
	 */
	public void freeImage() {
		img_menu = null;
		advanceLoad();
		img_point = null;
		tan=null;
		
		img_biaoqing = null;
		img_ui = null;
		advanceLoad();
	}
	/**
	 * Position saved before a battle, as {mapIndex, x, y, role.mx, role.my, role.sx, role.sy}.
	 * huanyuanweizhi(true) restores it once after the reload and then clears it.
	 */
	private int[] weizhi;
	/**
	 * Script state for the cell under the player: currentScriptIndex points into scriptFile, and
	 * scriptIng asks updateMainGame to run that script.
	 */
	int currentScriptIndex = -1;
	boolean scriptIng;
	public Image mapTile=null;
	/**
	 * Command strings of the current map's script cells, in step with scriptIndex.
	 */
	String scriptFile[];
	public Image mapSmallTile=null;
	/**
	 * Save point state {mx, my, sx, sy, flag}. cundang fills it; a flag of 1 tells huanyuanjilu to
	 * put the player back there after loading.
	 */
	public int[] cunchu = new int[5];

	/**
	 * Battle input. Directions are passed as keypad codes 2, 4, 8 and 6, the right soft key as 0
	 * and confirm as 5. After the input it handles a requested escape, runs the battle's AI, then
	 * checks for victory and defeat.
	 */
	public void zhandouanjian()
	{
		if (PushUp) {
			clearKey();
			zhando.keyPressed(2);
		}
		if (PushLeft) {
			clearKey();
			zhando.keyPressed(4);
		}
		if (PushDown) {
			clearKey();
			zhando.keyPressed(8);
		}
		if (PushRight) {
			clearKey();
			zhando.keyPressed(6);
		}
		if (PushSoftRight) {
			clearKey();
			zhando.keyPressed(0);
		}
		if (PushSoftLeft||PushDecide) {
			clearKey();
			zhando.keyPressed(5);
		}
		// taopjl comes from GT.getRandEx(0, 100), and a value below 10 escapes. In the story
		// battles (stages 7, 11, 17, 25, 31) it is forced to 80, so escaping fails there.
		if (zhando.taopao) {
			zhando.taopjl=GT.getRandEx(0, 100);
			/**这些任务阶段不能逃跑*/
			if (renwukongzhi==7||renwukongzhi==31||renwukongzhi==25||renwukongzhi==11
					||renwukongzhi==17) {
				zhando.taopjl=80;
			}
			zhando.taopao=false;
			// Escaping reloads the map like a win, and shengli hides the touched enemy, but
			// shenglic is not called, so the story stage does not advance.
			if (zhando.taopjl<10) {
				sfjin=false;
				shengli=true;
				zhando.huanyuan();
				changeMainState(M_GAMELOAD);
			}
			else {
				zhando.taopaoshib=true;
			}
		}
		zhando.AI();
		// Victory: shenglic advances the story battles, and the reload through updateGAMELOAD
		// restores the pre-battle position and hides the defeated enemy.
		if (zhando.shegn) {
			sfjin=false;
			shengli=true;
			shenglic();
			changeMainState(M_GAMELOAD);
			return;
		}
		// Defeat resets the whole game to the menu and switches music to track 0.
		if (zhando.shibaia) {
			qingkong();
			qinko(0);
			return;
		}
	}

    /**
     * One update step per tick, chosen by mainState. setSoftKey runs first to release the dialogue
     * resources left over from a finished line.
     */
    private void AutoEvent()
    {
    	
    	setSoftKey();
        switch (mainState)
        {
            case M_LOGO:{
                updateLOGO();
            }break;
            case M_MENULOAD:{
               updateMENULOAD();
            }break;
            case M_MAINMENU:{
            	updateMAINMENU();
            }break;
            case M_HELP:{
            	updateHELP();
            }break;
            case S_ZHANDOU:{
            	zhandouanjian();
            }break;
            case M_SCENELOAD:{
            	updateSCENELOAD();
            }break;
            case M_SCENE:{
            	updateSCENE();
            }break; 
            case M_GAMELOAD:
            {
            	// See sfjin: true returns from a trigger to the battle, the map picker or the
            	// ending; false rebuilds the map.
            	if(sfjin==true)
            	{
            		updateGAMEMAP();
            	}
            	else
            	{
            		updateGAMELOAD();
            	}
            }break;
            
            case M_GAME:{
            	updateGAME();	
            }break;
            case M_SOUNDSET:{
            	updateSOUNDSET();
            }break;
            case M_GAME_MAP:{
            	upMP();
            }break;
            // Ending scroll. yy grows by 2 per tick until the text plus ten extra lines of
            // fontHeight + 2 pixels have passed, then the game resets to the menu. With 20 lines
            // and a 16-pixel font that is 30 * 18 = 540 pixels, or 270 ticks.
            case jieshu:{
            	if(substring!=null)
            	{
            		if (yy<substring.length*(font.getHeight()+2)+10*(font.getHeight()+2)) 
                	{
    					yy+=2;
    				}
            		else
            		{
            			yy=0;
            			qingkong();
            		}
            	}
            }break;
            case S_GANBO:{
            	updateSCENELOAD();
            }break;
            case M_SET:{
            	updateSET();
            }break;
            case M_MAP_SL:{
            	updateMAP_SL();
            }break;
            case M_MAP_SL_LOAD:{
            	updateMAP_SL_LOAD();
            }break;
            case M_tuichu:
            {
            	tuichuanj();
            }break;
            
        }
    }
	/**
	 * Intro sequence. A finished sentence waits 20 ticks and then moves to the next picture; after
	 * the second picture the intro ends with a scene load. A full page is cleared and the next
	 * page starts at pointer. Otherwise the method waits for the skip press.
	 */
	private void updateMAP_SL() 
	{
		if (drawOneSentenceFinish) 
		{
			if (cko<20) {
				cko++;
			}else 
			{
				rollIndex++;
				// The second picture was the last. The map index is taken from suoyin and the
				// scene loader starts; the typewriter reset below still runs.
				if (rollIndex==2) 
				{
					mapIndex=suoyin;
		        	changeMainState(M_SCENELOAD);
		        	cg1=null;
		        	cg2=null;
		        	rollIndex=0;
				}
				// Resets the typewriter for the next sentence.
				linePointer .removeAllElements();
				pointer = 0;
				pointerStar = 0;
				pageNum = 0;
		    	drawOnePageFinish = false;
		    	drawOneSentenceFinish = false;
		    	cko=0;
			}
			return;
		}
		if (drawOnePageFinish) 
		{
			pageNum++;
			// The next page starts exactly where the last line of the full page ended.
			pointerStar=pointer;
			linePointer .removeAllElements();
			drawOnePageFinish=false;
			drawOneSentenceFinish=false;
			return;
		}
    	// Skipping resets the whole typewriter, including linePointer, which drawstringToScreen1
    	// recreates when it is needed.
    	if (PushKey0) 
    	{
    		clearKey();
    		mapIndex=suoyin;
        	cg1=null;
        	cg2=null;
        	rollIndex=0;
			doNotDrawStringBuyStep  = false		;
		    pointer = 0;
		    linePointer = null;
		    drawOnePageFinish 	= false;
		    drawOneSentenceFinish = false;
		    pageNum = 0				;
		    pointerStar = 0	;
		    changeMainState(M_SCENELOAD);
		}
	}
    
	private void updateMAP_SL_LOAD() 
	{
		advanceLoad();
		changeMainState(M_MAP_SL);
	}
	/**
	 * The right soft key leaves; the left and right directions both toggle music.
	 */
	private void updateSET() 
	{
		if (PushSoftRight) 
		{
			clearKey();
            changeMainState(M_MENULOAD);
		}
		if (PushRight) 
		{
			clearKey();
			isSound=!isSound;
		}
		if (PushLeft) 
		{
			clearKey();
			isSound=!isSound;
		}
	}
	
	/**
	 * Once a dialogue has closed into free play or the shop, its text and arrow image are
	 * released.
	 */
	public void setSoftKey()
	{
    	
		switch(mainState)
		{
			case M_GAME:
			{
				switch(subState)
				{
				
					case S_MainGame:{
						if (tc!=null) {
							al=null;
							tc=null;
						}
					}
					break;
					case S_GAME_GOU:{
						if (tc!=null) {
							al=null;
							tc=null;
						}
					}
					break;
				}
			
			}break;
		}
	}
	/**
	 * Dialogue advance. A confirm either moves two lines on or, once sayLine + 1 >= length - 1,
	 * closes the dialogue, advances rollIndex and resets sayLine. For 5 lines, sayLine goes 0,
	 * then 2, then 4, where 5 >= 4 holds, so the next confirm closes the dialogue.
	 */
	private void updateSay(int delay)
	{
		int pausedDelayCopy = delay;
		
		if ((sayLine + 1) >= (sayText.length - 1)) {
			
			if (PushDecide) {
				
				clearKey();
				counter=0;
				sayLine = 0;
				rollIndex ++;
				// Dialogue files 16, 19 and 20 open the shop afterwards; every other file returns
				// to free play.
				if (sayIndex < 16 || sayIndex > 20 || sayIndex == 17 || sayIndex == 18) {
				    subState = S_MainGame;
				}
				else {
					changeSubState(S_GAME_GOU);
				}
			}
		}else {
			if (PushDecide) {
				clearKey();
				counter=0;
				sayLine+=2;
			}
			
		}
	}
	
	/**
	 * Fills the screen and draws fixed pieces of img_interface 4, 9 and 10; transform 2 mirrors
	 * the left pieces.
	 */
	public void drawKuangWA (Graphics g,int indexX,int indexY,int offsetY,int offsetD){
     	g.setColor(100,65,189);
		g.fillRect(0,0,SCREEN_W,SCREEN_H);
		g.drawRegion(img_interface[4],0,0,24,25,2,      0,SCREEN_H-25,0);
		g.drawRegion(img_interface[4],0,0,24,25,0,      SCREEN_W-24,SCREEN_H-25,0);
		
		g.drawRegion(img_interface[9],0,0,121,27,0,0,0,0);
		g.drawRegion(img_interface[9],0,0,121,27,2,      120,0,0);
		g.drawRegion(img_interface[10],0,0,25,13,0,      78,8,0);
		g.drawRegion(img_interface[10],25,0,25,13,0,      22,8,0);
		g.drawRegion(img_interface[10],50,0,25,13,0,      138,8,0);
		g.drawRegion(img_interface[10],75,0,25,13,0,      192,8,0);
		
		switch(indexX){
		}
	}

     /**
      * Overlap test for two boxes given by their centres and sizes: they overlap when the distance
      * between centres is below half the summed sizes on both axes. Centres 10 apart with widths 8
      * and 14 overlap, since 10 < 11.
      */
     public boolean ispeng4(int x,int y,int w,int h,int x2,int y2,int w2,int h2){
    	boolean b=false;
    	if(Math.abs(x-x2)<(w+w2)/2 && Math.abs(y-y2)<(h+h2)/2){
    		b=true;
    	}
    	return b;
      }
	
	/**
	 * Draws the w x h region at (rx, ry) of image i at (x, y) by clipping; the clip is left set
	 * for the caller.
	 */
	public void drawClip(Graphics g,Image i,int x,int y,int w,int h,int rx,int ry,int pos){
		g.setClip(x, y, w, h);
		g.drawImage(i, x-rx, y-ry, pos);
		
	}

	/**
	 * Dialogue box: a 55-pixel framed panel at the bottom, a name tab sized to the speaker's name,
	 * a blinking arrow, and one or two lines starting at sayLine.
	 */
	private void drawSay(Graphics g,int x,int y)
	{
		if (sayText == null&&sayTextname==null) { 
			return;
		}
		/**底色*/
		int wh = 55;
		// MENkun draws from bei2, which updateGAMELOAD loads.
		MENkun(g, 0, SCREEN_H - wh, SCREEN_W, wh,true);
		/**人物名字底色*/
		MENkun(g, 0, SCREEN_H - wh - 30, font.stringWidth(SAY.name[sayIndex]) + 10, 30, true);
		
		/**人物名字*/
		GT.drawRS(g, SAY.name[sayIndex], 0+(font.stringWidth(SAY.name[sayIndex]) + 10-font.stringWidth(SAY.name[sayIndex]))/2,SCREEN_H - wh - 30+ (30-font.getHeight())/2,0,0xFFF2C5,0);
		
		/**闪烁的继续提示*/
		int cet=(SCREEN_W -23);
		int yc = SCREEN_H - wh + 40;
		if ((counter/2) % 2 == 0) {
			
			g.drawRegion(al,0,11,19,10,0,cet+0,yc,0);
			g.drawRegion(al,19,4,10,17,0,cet+7,yc-15,0);
		}else{
			
			g.drawRegion(al,0,0,19,11,0,cet+0,yc-1,0);
			g.drawRegion(al,19,4,10,17,0,cet+7,yc-20,0);
		}
		
		int offx = 14;
		int xy=12;
		g.setColor(0xfff2c5);
		if ((sayLine) < (sayText.length-1)) 
		{
			
			g.drawString(sayText[sayLine], x+offx-2,y+4+24-2+xy-7,0);
			g.drawString(sayText[sayLine+1], x+offx-2, y+4+24-2+20 + xy-7+5, 0);
		}
		else 
		{
			g.drawString(sayText[sayLine], x+offx-2,y+4+24-2 + xy-7, 0);
		}
		// Unlocks input only after the line has been drawn, so a confirm cannot dismiss a line
		// before it is seen.
		kLOCK=false;
		
	}
	
	/**
	 * Scene setup: clears both sprite tables, loads the player's sheet, places one sprite of type
	 * 0 at cell (5, 14), then enters M_SCENE.
	 */
	private void updateSCENELOAD()
	{
		advanceLoad();
		for (int i = 0; i < vSp.length; i++) {
			vSp[i]=null;
		}for (int i = 0; i < vSpx.length; i++) {
			vSpx[i]=null;
		}
		advanceLoad();
		mapIndex=suoyin;
		advanceLoad();
		  vSpx[0]=new SPX("/spr/100.sprite","/spr/100.png");
		  addSp(0, 0, 5,14); 
		advanceLoad();
		changeMainState(M_SCENE);
	}
	/**
	 * The scene lasts one tick. After updating the sprites, it takes the map from suoyin and the
	 * entry cell from mapX/mapY, then goes to M_GAMELOAD, which builds the map through
	 * updateGAMELOAD while sfjin is false.
	 */
	private void updateSCENE() 
	{
		if (subState == S_SAY&&kLOCK==false) {
			updateSay(60);
		}
		for (int i = 0; i < spPoint; i++)
		 {
	         if (vSp[i].Visible) {
	           	  vSp[i].update();
	         }
		 }
		firstIn=true;
		isLoad=false;
		rollIndex=0;
		mapIndex=suoyin;
		toMapX=mapX[mapIndex];
		toMapY=mapY[mapIndex];
		changeMainState(M_GAMELOAD);
	if (PushKey0) {
		changeMainState(M_MAP_SL_LOAD);
		clearKey();
		rollIndex=0;
		firstIn=true;
		isLoad=false;
		mapIndex=suoyin;
		toMapX=mapX[mapIndex];
		toMapY=mapY[mapIndex];
		changeMainState(M_GAMELOAD);
	}
	}
	private void updateGAME(){
		switch(subState)
		{
			case S_SAY:{
				if (kLOCK==false) {
					updateSay(60);
				}
				
			}break;
		 case S_MainGame: { 
				updateMainGame();	
		 }break;
			// Shop input. With weixuan 0 the panel is on its first choice: entries 0 and 1 set
			// GOUNWU.storeType and open the item list, and entry 2 leaves. With weixuan 1, confirm
			// goes to the panel as key 5.
			case S_GAME_GOU:{  

				if (PushUp) {
					clearKey();
					submenu.ke(2);
				}
                if (PushDown) {
                	clearKey();
                	submenu.ke(8);
                }
                if (PushLeft) {
                	clearKey();
                	submenu.ke(4);
                }
                if (PushRight) {
                	clearKey();
                	submenu.ke(6);
                }
                if (PushSoftRight) {
					changeSubState(S_MainGame);
					submenu = null;
				}
                if (PushSoftLeft||PushDecide) {
					clearKey();
					switch (submenu.weixuan) {
					case 0:
						if (submenu.xuanzewenzi==0) {
							GOUNWU.storeType=0;
							submenu.weixuan=1;
							submenu.shijian=0;
						}
						else if (submenu.xuanzewenzi==1) {
							GOUNWU.storeType=1;
							submenu.weixuan=1;
							submenu.shijian=0;
						}
						else if (submenu.xuanzewenzi==2) {
							changeSubState(S_MainGame);
							submenu = null;
							break;
						}
						break;
					case 1:
						submenu.ke(5);
						break;
					}
                                    
				}
				
			}break;
			// In-game menu input. kongc is a confirm state: the right soft key cancels it, and the
			// left soft key resets the game to the menu through qingkong. It is entered by
			// confirming while xuanze is set, index is 4 and wupin is 3.
			case S_MENU_X:{
				if (PushUp) {
					clearKey();
                	zicaidan.keyPressed(2);
                }
                if (PushDown) {
                	clearKey();
                	zicaidan.keyPressed(8);
                }
                if (PushLeft) {
                	clearKey();
                	zicaidan.keyPressed(4);
                }
                if (PushRight) {
                	clearKey();
                	zicaidan.keyPressed(6);
                }
                if (PushSoftRight) {
                	clearKey();
                	// The right soft key backs out one level at a time: first the confirm, then
                	// the open selection (key 1), then the menu itself.
                	if (zicaidan.kongc) {
                		zicaidan.kongc=false;
                		break;
					}
                	if (!zicaidan.xuanze) {
                		changeSubState(S_MainGame);
                    	Hero.shiyong=0;
                    	zicaidan = null;
					}else {
						zicaidan.keyPressed(1);
					}
				}
                if (zicaidan!=null&&zicaidan.kongc) {
                	if (PushSoftLeft) {
                		clearKey();
	                	qingkong();
	                	qinko(0);
	                	zicaidan=null;
	                	break;
					} 
				}
                if (PushSoftLeft||PushDecide) {
                	clearKey();
                	if (zicaidan.xuanze&&zicaidan.index==4&&zicaidan.wupin==3&&!zicaidan.kongc) {
                		zicaidan.kongc=true;
                		break;
					}
                	zicaidan.keyPressed(5);
                	clearKey(); 
				}
			}break;
		}
	}
	/**
	 * Returns to the title from any point. It enters M_MENULOAD, then clears the story stage,
	 * scroll, map, battle, sprites and the in-memory save point. The record store is not touched,
	 * so a saved game can still be loaded.
	 */
	private void qingkong() {
		changeMainState(M_MENULOAD);
    	freeImage();
    	substring=null;
    	renwukongzhi=0;
    	heipingmu=false;
    	tishi=false;
    	tishiju=null;
    	Hero.shiyong=0;
    	rollIndex=0;
    	mapIndex=0;
    	mapzhuancun=0;
    	zhx=0;
    	zhy=0;
    	map=null;
    	x=0;
    	y=0;
    	toMapX=0;
    	toMapY=0;
    	mpqun=null;
    	isLoad=false;
    	weizhi=null;
    	mapSmallTile=null;
    	mapTile=null;
    	diren=false;
    	sfjin=false;
    	gongdian=null;
    	qiao=null;
    	map=null;
    	mapTile=null;
    	zicaidan=null;
    	if (zhando!=null) {
    		zhando.qingkong();
		}
    	zhando=null;
		kLOCK=false;
	    chuxzongshu=0;
	    haveEnemy=false;
	    imag_zhu=null;
	    imag_zhu =null;
	    img_cai=null;
	    loadTime=0;
	    efPoint=0;
		
		role=null;
		for (int i = 0; i < cunchu.length; i++) {
			cunchu[i]=0;
		}
		speakIndex=0;
		haveEnemy=false; 
		superIndex=0;
		offMapY=0;
		role=null;
		for (int i = 0; i < vSp.length; i++) {
			vSp[i]=null;
		}
		for (int i = 0; i < vSpx.length; i++) {
			vSpx[i]=null;
		}
		
	}
	/**
	 * Called when the canvas is hidden: pauses the game the way getInputStream does and drops held
	 * keys.
	 */
	protected void hideNotify() {
		if (laidianhua==false) {
			laidianhua=true;
			stopMusic();
		}
		clearKey();
		}
	
	
	private void run_Script()
	{
		/**该脚本跳转*/
		String file = scriptFile[currentScriptIndex].substring(0, 2);
		// Each script entry is a two-letter command followed by fx = map * 10000 + cellX * 100 +
		// cellY, so "to021345" gives map 2, cell (13, 45). "ho" calls juqing; "to" switches map,
		// with maps 3, 14 and 18 allowed only in the stages that use them.
		int fx = Integer.parseInt(scriptFile[currentScriptIndex].substring(2));
		if (file.equals("ho")) 
		{
			juqing();
		}
		if (file.equals("to")) 
		{
				if (fx/10000!=3&&fx/10000!=14&&fx/10000!=18) {
					switchToMap(fx/10000,fx%10000/100,fx%100);
				}
				else {
					if (fx/10000==3) {
						if (renwukongzhi==3) {
							switchToMap(fx/10000,fx%10000/100,fx%100);
						}
					}
					else if (fx/10000==14) {
						if (renwukongzhi==13||renwukongzhi==19) {
							switchToMap(fx/10000,fx%10000/100,fx%100);
						}
					}
					else if (fx/10000==18) {
						if (renwukongzhi==21||renwukongzhi==27) {
							switchToMap(fx/10000,fx%10000/100,fx%100);
						}
					}
				}
		}
		// "ma" switches map and sets sfjin, so the next tick goes to updateGAMEMAP, which opens
		// the map picker unless a battle is pending.
		if (file.equals("ma")) 
		{
			switchToMap(fx/10000,fx%10000/100,fx%100);
			sfjin=true;
		}
		scriptIng = false;
	}
	
	/**
	 * Free-play update. The save prompt is modal. Otherwise the player moves (except in stage 2),
	 * the left soft key opens the menu, every visible sprite updates and, unless input is locked,
	 * runs AI. Last, the script under the player runs if spriteCanMove flagged one and no enemy is
	 * flagged.
	 */
	private void updateMainGame(){
		try {
			if (cunchudian) {
				if (PushSoftLeft) {
					clearKey();
					cundang();
					saveRoleData();
					cunchudian=false;
				}
				if(PushSoftRight) {
                	clearKey();
                	cunchudian=false;
				}
				return;
			}
			// Stage 2 keeps the player still.
			if (renwukongzhi!=2) {
				KZ();
			}
				if(PushSoftLeft) {
                	clearKey();
					changeSubState(S_MENU_X);
                	Hero.shiyong=0;
				}
			     	
		     	// haveEnemy is cleared here while chuxzongshu is 0; each map load resets that
		     	// count.
		     	if (chuxzongshu==0) {
					haveEnemy=false;
				}
		        
			for (int i = 0; i < spPoint; i++)
			 {
		         if (vSp[i].Visible) {
		        	 shootCheck(role);
		           	 vSp[i].update();
		           	 if (vSp[i].TYPE!=0&&kLOCK==false) {
		           		AI(vSp[i]);
					}
		         }
			 }
			
			if (scriptIng && !haveEnemy) 
			{
				run_Script();
			}
			return;	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears superIndex once the attack action reaches frame 6 (for the R_ATK1 range) or frame 3
	 * (for the R_ATK0 range), so KZ can pick an idle action again.
	 */
	public void superAttack(){
		if (role.actIndex>=SP.R_ATK1_R&&role.actIndex<=SP.R_ATK1_L) {
			if (role.spx.sequenceIndex>=6) {
				superIndex=0;
			}
		}
		if (role.actIndex>=SP.R_ATK0_R&&role.actIndex<=SP.R_ATK0_L) {
			if (role.spx.sequenceIndex>=3) {
				superIndex=0;
			}
		}
		
		}
	private int superIndex=0;
	private int donzhuan;

	public static Image bei2;

	public static boolean bShowInfo = false;

	/**
	 * Player control for one tick. Directions are checked in the order up, down, left, right, and
	 * only the first held one acts: it sets the facing and the walking action, then moves one step
	 * if spriteCanMove allows. Confirm interacts through KZanjian. With nothing pressed, each
	 * walking action is swapped for the action paired with it.
	 */
	private void KZ() {
		if (superIndex > 0) {
			superAttack();
		}

		tempActIndex = role.DIR;
		if (PushUp) {
			role.setDir(UP);
			chaoxiang = 0;
			// 通过改编Sp的actIndex为不同值来切换不同状态
			role.setAction(role.R_STAY_L);
			if (spriteCanMove(role)) {
				// 传进一个Sp的核心杂值方向跟图片无关
				roleMoveWay(0);
			}
		} else if (PushDown) {

			role.setDir(DOWN);
			chaoxiang = 1;
			role.setAction(role.R_STAY_R);
			if (spriteCanMove(role)) {
				roleMoveWay(1);
			}
		} else if (PushLeft) {
			role.isRight = false;
			chaoxiang = 2;
			role.setDir(LEFT);
			role.setAction(role.R_RUN_R);
			if (spriteCanMove(role)) {
				roleMoveWay(2);

			}
		} else if (PushRight) {
			role.isRight = true;
			chaoxiang = 3;
			role.setDir(RIGHT);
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

	/**
	 * Returns false when the map is at its left edge and the player is less than 20 pixels from
	 * the screen's left side, or when the map is at its right edge and the player is within 50
	 * pixels of the map's right end.
	 */
	public boolean sieng(SP spr) {

		if (x == 0 && role.sx < 20 || x == SCREEN_W - width * cellWidth
				&& width * cellWidth < role.mx + 50) {
			return false;
		}
		return true;

	}

	/**
	 * Squared distance in pixels, which avoids a square root; positions 3 and 4 pixels apart on
	 * the two axes give 25.
	 */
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

	/**
	 * Highlights a character of types 10 to 25 or 28 that the player is touching: a bubble over it
	 * and, outside dialogue and the shop, its name in a box at the top.
	 */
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
					if (subState != S_SAY && subState != S_GAME_GOU) {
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

	/**
	 * Three 18 x 21 frames in row i. donzhuan is shared, so every call steps the same animation.
	 */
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

	/**
	 * Info popup: shown while yy counts from 0 to 10, then hidden. The save prompt below uses the
	 * same 128-pixel box layout that upGAMENE uses for its two answers.
	 */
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

	/**
	 * Confirm key. A touched chest (TYPE 33 at action 0) gives item icc in quantity shuliang when
	 * the roll ic is 5 or 9, and otherwise shows a "nothing" popup; either way its action becomes
	 * 1, and only chests at action 0 respond. A save point opens the save prompt. A character of
	 * types 10 to 25 speaks a line chosen from its dialogue file.
	 */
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

	/**
	 * Wandering for types 14 to 18 and 27, when NPCZT is 1 and the player is not touching them.
	 * States viD 0 to 3 wait on YDong(30), then become walk states 5, 4, 6 and 7 (down, up, left,
	 * right). A walk state steps until it is blocked, its count ce reaches shijianzhou, or
	 * kongzhigu stops it; then it calls TING and waits on YDong(suij) before setting kongdong.
	 */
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
								spr.setDir(DOWN);
								spr.setAction(spr.N_STAY_R);
							}
							break;
						case 1:
							if (!spr.YDong(30)) {
								spr.viD = 4;
								spr.setDir(UP);
								spr.setAction(spr.N_STAY_L);
							}
							break;
						case 2:
							if (!spr.YDong(30)) {
								spr.viD = 6;
								spr.setDir(LEFT);
								spr.setAction(spr.N_RUN_R);
							}
							break;
						case 3:

							if (!spr.YDong(30)) {
								spr.viD = 7;
								spr.setDir(RIGHT);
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
					// kongdong picks a new direction at random from the three the sprite was not
					// walking in; for example, a sprite walking up (viD 4) turns left, right or
					// down.
					if (spr.kongdong) {
						if (spr.viD == 4) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 2;
								spr.setDir(LEFT);
								spr.setAction(spr.N_ATK1_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 3;
								spr.setDir(RIGHT);
								spr.setAction(spr.N_ATK1_L);
							}
							if (spr.SHdon == 2) {
								spr.viD = 0;
								spr.setDir(DOWN);
								spr.setAction(spr.N_ATK0_R);
							}
						}
						if (spr.viD == 5) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 2;
								spr.setDir(LEFT);
								spr.setAction(spr.N_ATK1_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 3;
								spr.setDir(RIGHT);
								spr.setAction(spr.N_ATK1_L);
							}
							if (spr.SHdon == 2) {
								spr.viD = 1;
								spr.setDir(UP);
								spr.setAction(spr.N_ATK0_L);
							}
						}
						if (spr.viD == 6) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 0;
								spr.setDir(DOWN);
								spr.setAction(spr.N_ATK0_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 3;
								spr.setDir(RIGHT);
								spr.setAction(spr.N_ATK1_L);
							}
							if (spr.SHdon == 2) {
								spr.viD = 1;
								spr.setDir(UP);
								spr.setAction(spr.N_ATK0_L);
							}
						}
						if (spr.viD == 7) {
							spr.SHdon = GT.getRandEx(0, 2);
							if (spr.SHdon == 0) {
								spr.viD = 0;
								spr.setDir(DOWN);
								spr.setAction(spr.N_ATK0_R);
							}
							if (spr.SHdon == 1) {
								spr.viD = 2;
								spr.setDir(LEFT);
								spr.setAction(spr.N_ATK1_R);
							}
							if (spr.SHdon == 2) {
								spr.viD = 1;
								spr.setDir(UP);
								spr.setAction(spr.N_ATK0_L);
							}

						}

						// Resets the step count for the next walk.
						spr.ce = 0;
						spr.kongdong = false;
					}
				}
			}

		}
	}

	private byte chaoxiang = 1;

	/**
	 * Loader used when sfjin is set. It clears the map and all sprites, then opens a pending
	 * battle (diren), the map picker, or the ending when the stage is 32. The pre-battle position
	 * in weizhi is kept for the later reload.
	 */
	private void updateGAMEMAP() {

		try {
			qiao = null;
			rollIndex = 0;
			gongdian = null;
			advanceLoad();
			chuxzongshu = 0;
			subState = S_MainGame;

			menuIndex = 0;
			advanceLoad();
			map = null;

			img_biaoqing = null;
			bei2 = null;
			advanceLoad();
			role = null;
			for (int i = 0; i < vSp.length; i++) {
				vSp[i] = null;
			}
			for (int i = 0; i < vSpx.length; i++) {
				vSpx[i] = null;
			}
			advanceLoad();
			kLOCK = false;
			mapSmallTile = null;
			mapTile = null;
			// The ending takes priority over both other outcomes.
			if (renwukongzhi != 32) {
				if (diren) {
					if (zhando == null) {
						zhando = new ZHANDOU();
					}
					advanceLoad();
					changeMainState(S_ZHANDOU);
				} else {
					changeMainState(M_GAME_MAP);
				}
			}
			if (renwukongzhi == 32) {
				changeMainState(jieshu);
			}
			// The battle request is used once.
			diren = false;
		} catch (Exception e) {
		}
	}
 /**
  * Full map build. It drops the previous map, battle and sprites; loads the UI images, the
  * player's sheet and the per-map character sheets and story characters; reads the tile map and
  * script table; and creates the player. It then spawns props, enemies, chests and save points
  * from marker codes, hides a just-defeated enemy, picks music, walks the player to the entry
  * cell, restores saved positions and enters M_GAME.
  */
 private void updateGAMELOAD()
	 	{
	 
	 		try {
	 			qiao = null;
		 		gongdian = null;
	 			advanceLoad();
	 			if (zhando != null) {
	 				zhando.qingkong();
	 			}
	 			role = null;
	 			zhando = null;
	 			chuxzongshu = 0;
	 			rollIndex = 0;
	 			subState = S_MainGame;
	 			menuIndex = 0;
	 			advanceLoad();
	 			map = null;
	 			img_biaoqing = null;
	 			bei2 = null;
	 			mpqun = null;
	 			advanceLoad();
	 			for (int i = 0; i < vSp.length; i++) {
	 				vSp[i] = null;
	 			}
	 			for (int i = 0; i < vSpx.length; i++) {
	 				vSpx[i] = null;
	 			}
	 			advanceLoad();
	 		bei2= GT.createImage("/ui/bei2.png");
	 		img_point= GT.createImage("/ui/point.png");
	 		tan= GT.createImage("/ui/tan.png");
	 		  img_biaoqing= GT.createImage("/ui/biaoq.png");
	 			// vSpx[0] is the player's sheet; both role and the scene sprite use it.
	 			vSpx[0] = new SPX("/spr/100.sprite", "/spr/100.png");
	 			advanceLoad();
	 		
	 			// On map 18, and on maps 14 and 3 in their story stages, characters are added
	 			// before the player, so on those maps the player is not in slot 0 of vSp.
	 			if (mapIndex == 18 ) {
	 				 vSpx[25] = new SPX("/NPC/2.sprite", "/NPC/2.png");
		   				 vSpx[13] = new SPX("/NPC/38.sprite", "/NPC/38.png");
		   				 addSp(25, SP.N_ATK0_R, 10, 15);
		   				 addSp(13, SP.N_ATK0_R, 8, 14);
		   				 addSp(13, SP.N_ATK0_R, 12, 14);
		   				 vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
		   				 vSpx[21] = new SPX("/spr/102.sprite", "/spr/102.png");
		   				 addSp(10, SP.N_ATK0_L, 13, 18);
		   				 addSp(21, SP.N_ATK0_L, 7, 18);
	 			}
	 			if ((renwukongzhi == 13 || renwukongzhi == 19) && mapIndex == 14) {
	 				 vSpx[19] = new SPX("/NPC/8.sprite", "/NPC/8.png");
					 vSpx[12] = new SPX("/NPC/52.sprite", "/NPC/52.png");
	 				 vSpx[25] = new SPX("/NPC/2.sprite", "/NPC/2.png");
	 				vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
	   				 vSpx[21] = new SPX("/spr/102.sprite", "/spr/102.png");
	   				vSpx[13] = new SPX("/NPC/4.sprite", "/NPC/4.png");
	   			// The whole layout on map 14 is shifted by 5 cells on both axes.
	   			int csd=5;//格子整体偏移
	   				    if (renwukongzhi == 13) {
	   				 addSp(13, SP.N_ATK0_L, 10+csd, 15+csd);
	   				    }
	   				    if (renwukongzhi == 19) {
	   			 vSpx[20] = new SPX("/NPC/13.sprite", "/NPC/13.png");
	   			 addSp(13, SP.N_ATK0_L, 8+csd, 15+csd);
	   			 addSp(20, SP.N_ATK0_L, 12+csd, 15+csd);
	   				    }
	   				 addSp(10, SP.N_ATK0_L, 13+csd, 18+csd);
	   				 addSp(21, SP.N_ATK0_L, 7+csd, 18+csd);
	   			
	   				 addSp(19, SP.N_STAY_R, 10+csd, 10+csd);
	   				addSp(12, SP.N_ATK0_R, 7+csd, 9+csd);
	   				addSp(12, SP.N_ATK0_R, 13+csd, 9+csd);
	   			
	   				 addSp(25, SP.N_ATK1_L, 3+csd, 13+csd);
	   				 addSp(25, SP.N_ATK1_L, 3+csd, 21+csd);
	   			  addSp(25, SP.N_ATK1_R, 16+csd, 13+csd);
	   				 addSp(25, SP.N_ATK1_R, 16+csd, 21+csd);
	 			}
	 			
	 		if (renwukongzhi == 3 && mapIndex == 3) {
	 			vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
	 			vSpx[11] = new SPX("/NPC/39.sprite", "/NPC/39.png");
	 			addSp(11, SP.N_ATK0_R, 10, 15);
	   				 addSp(10, SP.N_ATK0_L, 13, 18);
	 			}
	 		if (renwukongzhi == 0 && mapIndex == 0) {
					 vSpx[29] = new SPX("/NPC/19.sprite", "/NPC/19.png");
					 vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
	 			}
	 		 if (mapIndex == 1) {
	 			vSpx[10] = new SPX("/NPC/16.sprite", "/NPC/16.png");
	 	   	vSpx[11] = new SPX("/NPC/43.sprite", "/NPC/43.png");
	 	vSpx[12] = new SPX("/NPC/54.sprite", "/NPC/54.png");
	 	vSpx[13] = new SPX("/NPC/4.sprite", "/NPC/4.png");
	 	vSpx[14] = new SPX("/NPC/12.sprite", "/NPC/12.png");
	vSpx[15] = new SPX("/NPC/52.sprite", "/NPC/52.png");
			}
	 		 advanceLoad();	
	 		if (mapIndex == 2) {
				 vSpx[16] = new SPX("/NPC/39.sprite", "/NPC/39.png");
				 vSpx[17] = new SPX("/NPC/38.sprite", "/NPC/38.png");
				 vSpx[18] = new SPX("/NPC/2.sprite", "/NPC/2.png");
				 vSpx[19] = new SPX("/NPC/13.sprite", "/NPC/13.png");
				 vSpx[20] = new SPX("/NPC/53.sprite", "/NPC/53.png");
				 vSpx[21] = new SPX("/NPC/19.sprite", "/NPC/19.png");
				 vSpx[22] = new SPX("/NPC/4.sprite", "/NPC/4.png");
				 vSpx[23] = new SPX("/NPC/52.sprite", "/NPC/52.png");
				 vSpx[24] = new SPX("/NPC/16.sprite", "/NPC/16.png");
				 vSpx[25] = new SPX("/NPC/54.sprite", "/NPC/54.png");
	 		}advanceLoad();	
	 		
	 		
	 		
	 		
	 			isLoad = false;
	 			if (false != false) {
	 				// 读取地图索引和位置
	 				if (weizhi != null) {
	 					mapIndex = weizhi[0];
	 					x = weizhi[1];
	 					y = weizhi[2];
	 					if (map != null) {
	 						map.Speed(x, y, offMapY);
	 					}
	 				}
	 			}
	 			// ZYmap rows 0 and 1 give the map data and tile image paths; rows 2 and 3 give the
	 			// optional extra layer handed to MAP.
	 			loadMap(SAY.ZYmap[0][mapIndex],SAY.ZYmap[1][mapIndex]);
	
	 			if (SAY.ZYmap[2][mapIndex] != "" && map == null) {
	 				map = new MAP(SAY.ZYmap[2][mapIndex], SAY.ZYmap[3][mapIndex], SCREEN_W, SCREEN_H, 24);
	 				map.Speed(x, y, offMapY);
	 			}
	 			advanceLoad();
	 			// Direction 3 is RIGHT, as in the UP/DOWN/LEFT/RIGHT constants.
	 			role = new SP(0, vSpx[0]);
	 			role.DIR = 3;
	 			advanceLoad();
	 			vSp[spPoint++] = role;
	 		
	 		 if (mapIndex == 1) {
	 			addSp(10, SP.N_ATK1_L, 13, 17);
	 			addSp(11, SP.N_STAY_R, 26, 18);
	 			addSp(12, SP.N_STAY_R, 36, 5);
	 			addSp(13, SP.N_ATK0_R, 17, 6);
	 			addSp(14, SP.N_ATK0_R, 30, 20);
	 			addSp(15, SP.N_ATK0_R, 17, 10);
	 			}
	 			advanceLoad();
	 		if (mapIndex == 2) {
	 			addSp(16, SP.N_ATK1_L, 14, 20);
	 			addSp(17, SP.N_ATK1_L, 41, 41);
	 			addSp(18, SP.N_ATK1_L, 34, 28);
	 			 // Types 17 and 18 are added through NPCaddSp with an extra parameter (0, 1 or 2),
	 			 // which is passed to their setup.
	 			 NPCaddSp(17, SP.N_ATK0_R, 7, 43,1);
	 			 NPCaddSp(18, SP.N_ATK0_R, 11, 47,0);
	 			 NPCaddSp(18, SP.N_ATK0_R, 16, 47,0);
	 			 NPCaddSp(18, SP.N_ATK0_R, 44, 22,1);
	 			 NPCaddSp(18, SP.N_ATK0_R, 51, 22,2);
	 			
	 			addSp(19, SP.N_ATK1_R, 53, 44);
	 			addSp(20, SP.N_STAY_R, 32, 11);
	 			addSp(21, SP.N_ATK1_L, 10, 26);
	 			addSp(22, SP.N_ATK0_R, 11, 12);
	 			addSp(23, SP.N_ATK1_L, 7, 16);
	 			addSp(24, SP.N_ATK1_L, 35, 54);
	 			
	 			
	 			addSp(25, SP.N_STAY_R, 48, 41);
	 			
	 		}advanceLoad();
	
	 		// Save points come from marker 110 on map 2 and from marker 37 on the other maps
	 		// except 13 and 14. Each marker cell gets a type 28 sprite on the 12-pixel grid.
	 		for (int cx = 0; cx < width; cx++) {
	 			for (int cy = 0; cy < height; cy++) {
	 				if (mapIndex == 2) {
	 					if (mapfData[cx][cy] == 110) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[28]==null) {
	 							vSpx[28] = new SPX("/NPC/save.sprite", "/NPC/save.png");
	 						}
	 						addSpBOX(28, 0, cx, cy);
	 					}
	 				} else if (!(mapIndex == 14 || mapIndex == 2 || mapIndex == 13) &&mapfData[cx][cy] == 37) {
	 					if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[28]==null) {
	 						vSpx[28] = new SPX("/NPC/save.sprite", "/NPC/save.png");
	 					}
	 					addSpBOX(28, 0, cx, cy);
	 				}
	 			}
	 		}
	 			
	 		// On maps 0, 3 and 18, marker codes 1 to 10 become type 9 props with action code - 1.
	 		if (mapIndex == 0 || mapIndex == 3 || mapIndex == 18) {
	 			for (int cx = 0; cx < width; cx++) {
	 				for (int cy = 0; cy < height; cy++) {
	 					if (mapfData[cx][cy] == 1) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 0, cx, cy);

	 					}
	 					if (mapfData[cx][cy] == 2) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 1, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 3) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 2, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 4) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 3, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 5) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 4, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 6) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 5, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 7) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 6, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 8) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[9]==null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 7, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 9) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 8, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 10) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 9, cx, cy);
	 					}
	 				}
	 			}
	 		} advanceLoad();
			
	 		  // On the listed maps, marker 31 spawns a wandering enemy (type 27) and marker 53 a
	 		  // chest (type 33). The sheet is created when the first matching cell is found.
	 		  if (mapIndex == 4 || mapIndex == 5 || mapIndex == 7 || mapIndex == 8 ||mapIndex == 9 
	 		   	  || mapIndex == 10 || mapIndex == 11 ||mapIndex == 12||mapIndex == 15||mapIndex == 16||mapIndex == 17) {
	 		   for (int cx = 0; cx < width; cx++) {
	 		    for (int cy = 0; cy < height; cy++) {
	 		     if (mapfData[cx][cy] ==31) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[27]==null) {
	 		       vSpx[27] = new SPX("/NPC/guai.sprite", "/NPC/guai.png");
	 		      }
	 		      addSp(27, SP.N_ATK1_L, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] == 53) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[33]==null) {
	 		       vSpx[33] = new SPX("/OP/box2.sprite", "/OP/box2.png");
	 		      }
	 		      addSpBOX(33, 0, cx, cy);
	 		     }  
	 		    }
	 		   } 		   
	 		  }  
	 		 // Maps 6 and 13 use markers 105 and 106 for the same two spawns; paint_F_Map skips
	 		 // these ids, so the markers are not drawn as tiles.
	 		 if (mapIndex == 6||mapIndex == 13) {
		   		   for (int cx = 0; cx < width; cx++) {
		   			    for (int cy = 0; cy < height; cy++) {
		   			     if (mapfData[cx][cy] ==105) {
		   			      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[27]==null) {
		   			       vSpx[27] = new SPX("/NPC/guai.sprite", "/NPC/guai.png");
		   			      }
		   			      addSp(27, SP.N_ATK1_L, cx, cy);
		   			     }   
		   			     if (mapfData[cx][cy] ==106) {
		   			      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[33]==null) {
		   			       vSpx[33] = new SPX("/OP/box2.sprite", "/OP/box2.png");
		   			      }
		   			      addSpBOX(33, 0, cx, cy);
		   			     }  
		   			    }
		   			   }	   
		   		  }
		  // The remaining props on these maps: marker 1 becomes type 5 or 6 depending on the map,
		  // markers 4 to 10 become type 7 with action code - 4, and markers 2 and 3 become type 26
		  // with action code - 2.
		  if (mapIndex == 4 || mapIndex == 5 || mapIndex == 7 || mapIndex == 8 ||mapIndex == 9 
	 		   	  || mapIndex == 10 || mapIndex == 11 ||mapIndex == 12||mapIndex == 15||mapIndex == 16||mapIndex == 17) {
	 		   for (int cx = 0; cx < width; cx++) {
	 		    for (int cy = 0; cy < height; cy++) {
	 		    	  if (mapIndex == 4||mapIndex == 5||mapIndex == 15||mapIndex == 16||mapIndex == 17) {
	 		    		  if (mapfData[cx][cy] ==1) {
	 		 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[5]==null) {
	 		 		       vSpx[5] = new SPX("/OP/o4.sprite", "/OP/o4.png");
	 		 		      }
	 		 		      addSpBOX(5, 0, cx, cy);
	 		 		     }   
	 		    	  }else {
	 		    		  if (mapfData[cx][cy] ==1) {
	 			 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[6]==null) {
	 			 		       vSpx[6] = new SPX("/OP/o5.sprite", "/OP/o5.png");
	 			 		      }
	 			 		      addSpBOX(6, 0, cx, cy);
	 			 		     }  
	 		  		}
	 		     if (mapfData[cx][cy] ==4) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 0, cx, cy);
	 		     }   
	 		    
	 		     if (mapfData[cx][cy] ==5) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 1, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] ==6) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 2, cx, cy);
	 		     }  
	 		     if (mapfData[cx][cy] ==7) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 3, cx, cy);
	 		     }  
	 		     if (mapfData[cx][cy] ==8) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 4, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] ==9) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 5, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] ==10) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 6, cx, cy);
	 		     }
	 		    
	 		     if (mapfData[cx][cy] ==2) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[26]==null) {
	 		       vSpx[26] = new SPX("/OP/jy.sprite", "/OP/jy.png");
	 		      }
	 		      addSpBOX(26, 0, cx, cy);
	 		     }   
	 		    
	 		     if (mapfData[cx][cy] ==3) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[26]==null) {
	 		       vSpx[26] = new SPX("/OP/jy.sprite", "/OP/jy.png");
	 		      }
	 		      addSpBOX(26, 1, cx, cy);
	 		     }   
	 		    }
	 		   } 		   
	 		  } 
	 		
	 		// On maps 1 and 2, marker codes 37 to 67 become prop types 1 to 8, each code picking a
	 		// fixed action within its type.
	 		if (mapIndex == 1 || mapIndex == 2) {
	 			for (int cx = 0; cx < width; cx++) {
	 				for (int cy = 0; cy < height; cy++) {
	 					if (mapfData[cx][cy] == 37) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[1]==null) {
	 							vSpx[1] = new SPX("/OP/o0.sprite", "/OP/o0.png");
	 						}
	 						addSpBOX(1, 0, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 38) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[1]==null) {
	 							vSpx[1] = new SPX("/OP/o0.sprite", "/OP/o0.png");
	 						}
	 						addSpBOX(1, 1, cx, cy);
	 					}
	 					
	 					
	 					if (mapfData[cx][cy] == 39) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[2]==null) {
	 							vSpx[2] = new SPX("/OP/o1.sprite", "/OP/o1.png");
	 						}
	 						addSpBOX(2, 0, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 40) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[3]==null) {
	 							vSpx[3] = new SPX("/OP/o2.sprite", "/OP/o2.png");
	 						}
	 						addSpBOX(3, 0, cx, cy);
	 					
	 					}
	 					
	 					
	 					if (mapfData[cx][cy] == 41) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[4]==null) {
	 							vSpx[4] = new SPX("/OP/o3.sprite", "/OP/o3.png");
	 						}
	 						addSpBOX(4, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 42) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[4]==null) {
	 							vSpx[4] = new SPX("/OP/o3.sprite", "/OP/o3.png");
	 						}
	 						addSpBOX(4, 1, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 43) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[5]==null) {
	 							vSpx[5] = new SPX("/OP/o4.sprite", "/OP/o4.png");
	 						}
	 						addSpBOX(5, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 44) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[6]==null) {
	 							vSpx[6] = new SPX("/OP/o5.sprite", "/OP/o5.png");
	 						}
	 						addSpBOX(6, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 45) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 46) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 1, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 47) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 2, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 48) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 3, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 49) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 4, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 50) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 5, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 51) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 6, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 52) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 0, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 53) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 1, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 54) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 2, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 55) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 3, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 56) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 4, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 57) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 5, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 58) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 6, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 59) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 7, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 60) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 8, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 61) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 9, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 62) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 10, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 63) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 11, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 64) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 12, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 65) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 13, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 66) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 14, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 67) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 15, cx, cy);
	 					}
	 				}
	 			}
	 		} advanceLoad();
	 		
	 			// The same map data fills the slots in the same order on every reload, so the
	 			// enemy touched before the battle gets the same sprId and is hidden here. shengli
	 			// is flipped so that only one enemy is hidden.
	 			for (int i = 0; i < spPoint; i++) {
	 				if (vSp[i].Visible) {//隐藏刚被击败的怪
	 					if (vSp[i].TYPE == 27 && vSp[i].sprId == cunID && shengli) {
	 						vSp[i].Visible = false;
	 						shengli = !shengli;
	 					}
	 				}
	 			}
	 			
	 			// Music track per map: 1 for maps 0 to 3 and 14, 2 for maps 6 and 13, and 3 for
	 			// the rest. The track starts on the next tick.
	 			if (mapIndex == 0 || mapIndex == 1 || mapIndex == 2|| mapIndex == 3|| mapIndex == 14) {
	 				qinko(1);
	 			} else if (mapIndex == 6||mapIndex == 13) {
	 				qinko(2);
	 			} else {	
	 				qinko(3);
	 			}	
	 		 advanceLoad();
	 				// The player is first walked to the entry cell by simulated steps, which also
	 				// scroll the map. A position saved before a battle, and then a save point,
	 				// override it in that order.
	 				moveTo(toMapX, toMapY);
	 			huanyuanweizhi(true);
	 			huanyuanjilu();
	 		
	 			advanceLoad();
	 			role.setAction(0);
	 			advanceLoad();
	 			role.setFrame(0);
	 			advanceLoad();
	 			kLOCK = false;
	 			isLoad = false;
	 			changeMainState(M_GAME);
	 			
	 		
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 		}
	 	}
	boolean haveScript = false;

	boolean isRecord = false;

	int RI = 8;
	boolean isFA = false;
	int padge_A = 0;
	int currentNpcID;
	int nextCellID;

	/**
	 * Help scrolling: up stops at 0; down moves only when GT.rowNum is at least bangzhuh and
	 * padge_H is below rowNum - bangzhuh + 3. With rowNum 20 and bangzhuh 9, padge_H can reach 14.
	 */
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

			changeMainState(M_MENULOAD);

		}

	}

	/**
	 * true restores the position saved before a battle, if any, and clears it. false stores the
	 * map, scroll and player position, reusing the array when it already exists.
	 */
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

    /**
     * Sets the loading state first, which repaints the loading screen, then remembers the map
     * being left in mapzhuancun and sets the target map and entry cell. The parameters shadow the
     * static fields, hence the class-qualified names.
     */
    private void switchToMap(int mapIndex, int toMapX, int toMapY) {
        changeMainState(M_GAMELOAD);
        // Read when the map picker opens, to preselect the map just left.
        mapzhuancun = MainCanvas.mapIndex;
        MainCanvas.mapIndex = mapIndex;
        MainCanvas.toMapX = toMapX;
        MainCanvas.toMapY = toMapY;
        kongzhi();
    }

	/**
	 * Main menu. The first press only reveals the menu; after that, left and right cycle through
	 * the six entries (wrapping from 0 to 5 and back), and confirm runs the selected one.
	 * isHaveRecords reopens the record store on every tick to decide whether "continue" loads a
	 * save.
	 */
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
					changeMainState(M_MAP_SL_LOAD);
					chushizhuju();
					break;
				case 1:
					// Continue: loads the saved record, takes the save point position as the entry
					// cell (pixels / 12), rebuilds the equipment from the stored ids and drops the
					// menu images before the map loads. Without a save it starts a new game.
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

						changeMainState(M_GAMELOAD);
					} else {
						changeMainState(M_MAP_SL_LOAD);
						chushizhuju();
					}
					break;
				case 2:
					getInputStream();
					break;
				case 3:
					changeMainState(M_HELP);
					break;
				case 4:
					changeMainState(M_SET);
					break;
				case 5:
					changeMainState(M_tuichu);
					break;
				}
			}
		}
	}
    /**
     * Bumps the progress counter and repaints at once, so the loading bar moves while long work
     * continues on the game thread.
     */
    public int advanceLoad() {
        loadTime ++ ;
        repaint();
        serviceRepaints();
        return loadTime;
    }
	/**
	 * Loads any missing menu images and goes straight to the main menu.
	 */
	private void updateMENULOAD() {
		kLOCK = false;
		advanceLoad();
		if (bei == null) {
			bei = GT.createImage("/menu/bei.png");
		}
		if (ch == null) {
			ch = GT.createImage("/ch.png");
		}

		if (logo == null) {
			logo = GT.createImage("/menu/logo.png");
		}

		advanceLoad();

				changeMainState(M_MAINMENU);



	}

	/**
	 * Splash timing. The game logo is held for 21 ticks and the sound question waits for a soft
	 * key. The logo animation then runs to index 33 and holds for 16 more ticks before the menu
	 * loader.
	 */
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
				changeMainState(M_MENULOAD);
				qinko(0);
			}
		}
	}

    /**
     * Only asks the VM to collect garbage; the callers have already dropped the references.
     */
    public void freeSpSrc() {
        System.gc();
    }

	/**
	 * Builds a sprite of type sprTpye from vSpx[sprTpye] at the given cell, at pixel position cell
	 * * cellWidth/cellHeight (also stored as gx/gy), with initial action dir. It takes over the
	 * first hidden slot of the same type, otherwise it appends at spPoint; in both cases sprId is
	 * the slot index.
	 */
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
				vSp[j].sprId = j;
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
				vSp[j].sprId = j;
				k = true;
				break;
			}
		}
		if (k == false) {
			daDan.sprId = spPoint;
			vSp[spPoint++] = daDan;
		}

	}

	/**
	 * Like addSp but for props: positions use a fixed 12-pixel grid with no gx/gy, and types 8, 9
	 * and 26 get dir as their variant.
	 */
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
				vSp[j].sprId = j;
				k = true;
				break;
			}
		}
		if (k == false) {
			daDan.sprId = spPoint;
			vSp[spPoint++] = daDan;
		}

	}

	/**
	 * Walks the player by repeated roleMoveWay calls: right for p cells plus 8 pixels, then down
	 * for q cells plus 8 pixels. For p = 13, 12-pixel cells and a step of 4 pixels, that is 164 /
	 * 4 = 41 steps. Walls are not checked.
	 */
	public void moveTo(int p, int q) {

		for (int i = 0; i < p * cellWidth + 8; i += role.SPD_X) {
			roleMoveWay(3);
		}
		for (int i = 0; i < q * cellHeight + 8; i += role.SPD_Y) {
			roleMoveWay(1);
		}
	}

	boolean checkNextCell;

	/**
	 * Movement test for the player. It first flags the script of the cell under the player in
	 * scriptIng. It then takes the box after one step in sp.DIR and refuses when the box leaves
	 * the map, enters the top 30 pixels, or has any of nine sample points (corners, edge middles,
	 * centre) on a blocked cell. Last, the first on-screen sprite the box touches decides the
	 * result.
	 */
	public boolean spriteCanMove(SP sp) {
		int mapX, mapY;

		nextCellID = -1;
		checkNextCell = false;
		scriptIng = false;
		currentScriptIndex = -1;
		// Cell number in row-major order: a player at pixel (150, 300) on a 60-cell-wide map with
		// 12-pixel cells is on cell 25 * 60 + 12 = 1512.
		int cellid = (role.my / cellHeight) * width + (role.mx / cellWidth);
		int s_id;
		currentNpcID = 0;
		if (haveScript) {

			s_id = isHaveScript(cellid);
			if (s_id != -1) {
				// currentNpcID was just set to 0, so this matches every cell except cell 0.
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
							// Touching an enemy while input is unlocked saves the position,
							// requests a battle, records the enemy's slot in cunID and refuses the
							// move.
							if (vSp[i].TYPE == 27) {
								huanyuanweizhi(false);
								sfjin = true;
								diren = true;
								changeMainState(M_GAMELOAD);
								cunID = vSp[i].sprId;
								return false;
							} else {
								return true;
							}
						} else if (notCollision == false) {
							// Props, characters, chests and save points block the player; any
							// other touched sprite lets the move through.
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

	/**
	 * Builds the same one-step box as spriteCanMove and tests it against every on-screen sprite
	 * with collide, in both directions.
	 */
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
    boolean isFirstCreate = false;
    int showCellW;
    int showCellH;
    
    /**
     * Movement test for wandering sprites. It uses the same box and nine tile samples as
     * spriteCanMove, but the map edge is the only bound, no scripts are checked, and any touch
     * with a visible sprite other than the player blocks the move.
     */
    public boolean spriteCanMoveEx(SP spr)
    {
        nextCellID = -1;
        checkNextCell = false;
        int cellid= 0;
        //得到碰撞矩形的绝对坐标
		int mapX = spr.mx-(spr.W>>1);
		int mapY = spr.my-(spr.H>>1);
		int mapW = spr.W;
		int mapH = spr.H;
		//计算MAPX,MAPY的坐标的坐标值
		switch( spr.DIR )
		{
		  case 0:mapY-=spr.SPD_Y;
		  break;
		  case 1:mapY+=spr.SPD_Y;
		  break;
		  case 2:mapX-=spr.SPD_X;
		  break;
		  case 3:mapX+=spr.SPD_X;
		  break;
		}
        //判断是否出界
		if(mapX < 0 || mapY < 0 || (mapX+mapW) >= width*cellWidth ||(mapY+ mapH) >= height*cellHeight)
		{
			return false;
		}
		else
		{
		    //判断上部中间
		    nextCellID = cellid;			
			if(!isCellPass((mapX+(mapW>>1))/cellWidth,(mapY)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断下部中间
			nextCellID = cellid;			
			if(!isCellPass((mapX+(mapW>>1))/cellWidth,(mapY+mapH)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
		    //判断左侧中间
			nextCellID = cellid;			
			if(!isCellPass(mapX/cellWidth,(mapY+(mapH>>1))/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断右侧中间
			nextCellID = cellid;			
			if(!isCellPass((mapX+mapW)/cellWidth,(mapY+(mapH>>1))/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			
			//判断左上角
			nextCellID = cellid;			
			if(!isCellPass(mapX/cellWidth,mapY/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断右上角
			nextCellID = cellid;			
			if(!isCellPass((mapX+mapW)/cellWidth,mapY/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断右下角
			nextCellID = cellid;			
			if(!isCellPass((mapX+mapW)/cellWidth,(mapY+mapH)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断左下角
			nextCellID = cellid;			
			if(!isCellPass(mapX/cellWidth,(mapY+mapH)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断中心点
			nextCellID = cellid;			
			if(!isCellPass((mapX+(mapW>>1))/cellWidth,(mapY+(mapH>>1))/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//进行其他元素的碰撞判断
		 boolean notCollision = true;
		 for( int i=0; i<spPoint; i++ ) //线性搜索
		 {
		     if( vSp[i].TYPE == 0 )
			 {
			  continue;
			 }
			 if( !vSp[i].Visible )
			 {
				  continue; //不可见的跳过
             } 
			 if(Math.abs(vSp[i].mx-spr.mx)/cellWidth>=200 || Math.abs(vSp[i].my-spr.my)/cellHeight>=200)continue;
             if( vSp[i].sprId != spr.sprId){
                 if( vSp[i].collision( mapX, mapY ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+mapW, mapY ) ) notCollision = false;
                 else if( vSp[i].collision( mapX, mapY+mapH ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+mapW, mapY+mapH ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+(mapW>>1), mapY+(mapH>>1) ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+(mapW>>1), mapY ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+(mapW>>1), mapY+mapH ) ) notCollision = false;
                 else if( vSp[i].collision( mapX, mapY+(mapH>>1) ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+mapW, mapY+(mapH>>1) ) ) notCollision = false;
                 if(!notCollision){
                    if( vSp[i].TYPE==1 || vSp[i].TYPE==2 || vSp[i].TYPE==3 || vSp[i].TYPE==4 || vSp[i].TYPE==5 ||vSp[i].TYPE==6 || vSp[i].TYPE==7||
						vSp[i].TYPE==8 || vSp[i].TYPE==9 || vSp[i].TYPE==10|| vSp[i].TYPE==11|| vSp[i].TYPE==12|| vSp[i].TYPE==13|| vSp[i].TYPE==14||
					    vSp[i].TYPE==15|| vSp[i].TYPE==16|| vSp[i].TYPE==17|| vSp[i].TYPE==18||vSp[i].TYPE==19||vSp[i].TYPE==20||vSp[i].TYPE==21||vSp[i].TYPE==22||vSp[i].TYPE==23||vSp[i].TYPE==24||vSp[i].TYPE==25||
						vSp[i].TYPE==33||vSp[i].TYPE==26||vSp[i].TYPE==27||vSp[i].TYPE==28)
				    {
				      	notCollision=false;
		            }
	                else
					{
			          notCollision=false;
			        }
                    break;
                  }
			  }
		    }
			return notCollision;
			
		}	
	}
    /**
     * On-screen test with 10 pixels of slack on the left and right and 60 extra pixels at the
     * bottom, in world coordinates shifted by the scroll offset.
     */
    public boolean isSPAtScreen(SP spr)
    {
            if(spr.mx+spr.W/2+10 > -x && 
         	   spr.my+spr.H/2 > -y &&
        	   spr.mx-spr.W/2-10 < -x+SCREEN_W && 
        	   spr.my-spr.H/2 < -y+SCREEN_H+60)
        	{
        		return true;
        	}
            return false;
    }
	/**
	 * A cell outside the map, or with a negative id in either layer, blocks movement.
	 */
	public boolean isCellPass(int cellxId,int cellyId)
    {
        if(cellxId >= 0 && cellxId < width && cellyId >= 0 && cellyId < height)
        {
        	if(mapbData[cellxId][cellyId] >= 0 && mapfData[cellxId][cellyId] >= 0)
                return true;
        	else
        		return false;
        }
        else
        	return false;
    }
	/**
	 * Resets the scroll and the player to the origin and walks to the given cell again; it also
	 * asks for a full background redraw.
	 */
	public void moveToMap(int cellx,int celly)
	{
				x=y=yyok;
				if(map != null)
				{
					map.Speed(x, y, offMapY);
				}
				role.mx=0;
				role.my=0;
				role.sx=0;
				role.sy=0;
		   isFirstCreate = true; 
			    moveTo(cellx,celly);
			kLOCK=false;
	}
			
	 /**
	  * When the player is at or past the screen centre in the direction of travel and mapCanMove
	  * scrolls the map, role.move is called. Otherwise role.screenMove is called with the screen
	  * bounds.
	  */
	 public void roleMoveWay(int way)
	{
	    if(isRoleAtCenter(way))
	    {
			if(mapCanMove(way,role.SPD_X,role.SPD_Y))
			{
				role.move(way);
			}
			else
			{
				role.screenMove(way,0,0,SCREEN_W,SCREEN_H);
			}
	    }
	    else
	    {
	        role.screenMove(way,0,0,SCREEN_W,SCREEN_H);
	    }
	}
    /**
     * Compares the player's screen position, with sy taken 30 pixels up, against the screen
     * centre. Moving right counts as centred once sx reaches 180 on a 360-pixel screen; moving
     * left counts as centred while sx is at most 180.
     */
    public boolean isRoleAtCenter(int way)
	{
	        int roleCenterX = role.sx;
			int roleCenterY = role.sy-30;
			int appCenterX = SCREEN_W/2;
			int appCenterY = SCREEN_H/2;
			if(way == 3)
			{
			    if(roleCenterX < appCenterX)
			        return false;
				return true;
			} 
			else if(way == 2)
			{
			    if(roleCenterX > appCenterX)
			        return false;
				return true;
			} 
			else if(way == 1)
			{
			   if(roleCenterY < appCenterY)
					return false;
				return true;
			} 
			else if(way == 0)
			{
			    if(roleCenterY > appCenterY)
			          return false;
				return true;
		    }
		    
		    return true;
	}
	/**
	 * Scrolls the map one step when it can and returns whether it did. For a 720-pixel-wide map on
	 * a 360 screen, x = -356 with step 4 becomes -360; at -360 the test -364 > -364 fails, so the
	 * map stops scrolling.
	 */
	public boolean mapCanMove(int way,int step,int step1)
	{
		switch(way)
		{
		    case 0://上
		    	if (y < 0) {
					y += step1;
					if (y > 0) {
						y = yyok;
					}
		
					if (map != null) {
						map.Speed(x, y, offMapY);
					}
		            return true;
				}
				return false;
		
		     case 1://下
		         if(y - step1 > SCREEN_H-height*cellHeight - step1)
		         {
		        	y -= step1;
		        	if(y < SCREEN_H-height*cellHeight)
		        	{
		        		y = SCREEN_H-height*cellHeight;
		        	}
		        	if(map!=null)
		        	{
		        		map.Speed(x,y,offMapY);
		        	}
					return true;
		         }
				 return false;
				 
		     case 2://左
		         if(x < 0)
		         {
		             x += step;
		             if(x > 0)
		             {
		            	 x = 0;
		             }

		             if(map!=null)
		             {
		            	 map.Speed(x,y,offMapY);
		             }
		             return true;
		         }
		         return false;

		     case 3://右
		         if(x - step > SCREEN_W-width*cellWidth - step)
		         {
		             x -= step;
		             if(x < SCREEN_W-width*cellWidth)
		             {
		            	 x = SCREEN_W-width*cellWidth;
		             }

		             if(map!=null)
		             {
		            	 map.Speed(x,y,offMapY);
		             }
		             return true;
		         }
		         return false;      
		}

		return true;
	}
    public int mapNum;
    int[] scriptIndex;
    /**
     * A strip one tile row high, used to shift the contents of bgImg by a tile; bgg and bfg draw
     * into bgImg and into this strip.
     */
    public  Image	bgBufferImg=null;
    
    public Graphics	bgg;
    public Graphics	bfg;
    
    /**
     * Byte counter and loop flag for the two-pass file read in loadMap; sIIII and sQQQQ do the
     * same for loadSmallMap.
     */
    int IIII = 0;
    boolean QQQQ = true;

    /**
     * Drops the previous tile grids and tileset before the new tileset is read.
     */
    public void loadMapSrc(String image)
    {
        freeMapSrc();
        mapTile = GT.createImage(image);
        System.gc();
    }
    public void loadSmallMapSrc(String image)
    {
        freeSmallMapSrc();
        mapSmallTile = GT.createImage(image);
        System.gc();
    }
    public void freeMapSrc()
    {
        mapbData=null;
        mapfData=null;
        mapTile = null;
        System.gc();
    }
    public void freeSmallMapSrc()
    {
        mapbDataS=null;
        mapfDataS=null;
        mapSmallTile = null;
        System.gc();
    }
    int sIIII = 0;
    boolean sQQQQ = true;
    public 	byte[] tempS = null;
	public 	byte[] mapSData = null;
	public int widthS = 0;
	public int heightS = 0;
	public int cellWidthS = 0;
	public int cellHeightS = 0;
    public byte[][] mapbDataS;
	public byte[][] mapfDataS;
	
	public int oldStartX;
	public int oldStartY;
    /**
     * Reads a map file in two passes. The first pass counts its bytes one at a time while growing
     * buf by one slot per byte; the second reopens the resource and reads that many bytes, which
     * are passed through GT.getBytes before parsing. Layout: width, height, cell width and cell
     * height as one byte each, then a background id and a foreground id for each cell, row by row.
     */
    public void loadSmallMap(String map,String image)
    {
		loadSmallMapSrc(image);

		int[] buf = new int[1];
		int[] tmp = new int[1];

		try
		{
			InputStream countStream = getClass().getResourceAsStream(map);

			sQQQQ = true;
			sIIII = 0;

			//逐字节读取，统计资源长度
			while(sQQQQ)
			{
				buf[sIIII] = countStream.read();
				if(buf[sIIII] != -1)
				{
					//对tmp数组复制
					System.arraycopy(buf, 0, tmp, 0, buf.length);

					buf = null;
					sIIII++;
					buf = new int[sIIII + 1];

					//对buf数组复制
					System.arraycopy(tmp, 0, buf, 0, tmp.length);

					tmp = null;
					tmp = new int[sIIII + 1];
					
				} else
				{
					sQQQQ = false;
				}
			}
			tmp = null;
			countStream.close();
			countStream = null;

			InputStream dataStream = getClass().getResourceAsStream(map);
			// buf holds one slot per byte plus the final -1, hence length - 1.
			tempS = new byte[buf.length - 1];
			dataStream.read(tempS);

			dataStream.close();
			dataStream = null;
		} catch (Exception e)
		{
			;
		}

		mapSData = GT.getBytes(tempS);

		dataIndex = 0;
		widthS = mapSData[dataIndex++];
		heightS = mapSData[dataIndex++];
	
		cellWidthS = mapSData[dataIndex++];
		cellHeightS = mapSData[dataIndex++];
		
	
		mapbDataS = new byte[widthS][heightS]; //每行的格子数和总行数
		mapfDataS = new byte[widthS][heightS];
		for(int i=0;i<heightS;i++){
		  for(int j=0;j<widthS;j++){
		   mapbDataS[j][i] = mapSData[dataIndex++];
		   mapfDataS[j][i] = mapSData[dataIndex++];
	      }
	    }
          
		mapSData = null;
		tempS = null;

		buf = null;
    }
    /**
     * Draws the visible background cells straight to the screen. Tile ids are 1-based into a
     * tileset cw tiles wide, and 0 means empty. With cw = 10, id 15 is taken from (48, 12): column
     * (15 - 1) % 10 = 4 and row 1, each times 12.
     */
    public void paint_B_Map(Graphics g)
	{
		if(mapTile == null)
		{
			return;
		}
		int id = 0;
		int cw = mapTile.getWidth() / cellWidth;
		g.setColor(0x000000);

		int startX = -x / cellWidth;//绘制的map开始x轴坐标格子
		int endX = (-x + SCREEN_W) / cellWidth + 1;//结束x轴坐标格子
		int startY = -y / cellHeight;//绘制地图开始y轴坐标格子
		int endY = (-y + SCREEN_H) / cellHeight + 1;//结束坐标格子
		// Screen position of the first visible cell: for x = -30 and 12-pixel cells, startX is 2
		// and screenX is 24 - 30 = -6.
		int screenX = -x / cellWidth * cellWidth + x;
		int screenY = -y / cellHeight * cellHeight + y;
		for(int i = startX; i < endX; i++)
		{
			if(i >= 0 && i < width)
			{
				int sx = screenX + (i - startX) * WH;
				for(int j = startY; j < endY; j++)
				{
					if(j >= 0 && j < height)
					{
						int sy = screenY + (j - startY) * WH+offMapY;
						id = mapbData[i][j];
						if(id != 0)
						{
						 if( id<0)
						 {
						  id*=-1;
						 }
						 int px = ((id-1) % cw) * WH;//图块在图集中的X偏移
						 int py = ((id-1) / cw) * WH;//图块在图集中的Y偏移
						  if(id != 0)
				    	  {
				         
				     	  g.setClip(sx, sy, cellWidth, cellHeight);
				     	  g.drawImage(mapTile, sx-px, sy-py, 0);
					      }
						}
					}
				}
			}
		}
	}
    /**
     * Uses the same two-pass read and grid layout as loadSmallMap, followed by the script table.
     * It then resets the scroll, sizes the tile cache and counts the tileset's tiles.
     * isFirstCreate makes the next createBufferImg call redraw the whole cache.
     */
    public void loadMap(String map,String image)
    {
       isFirstCreate = true;
       loadMapSrc(image);

		int[] buf = new int[1];
		int[] tmp = new int[1];

		try
		{
			InputStream countStream = getClass().getResourceAsStream(map);

			QQQQ = true;
			IIII = 0;

			//逐字节读取，统计资源长度
			while(QQQQ)
			{
				buf[IIII] = countStream.read();
				if(buf[IIII] != -1)
				{
					//对tmp数组复制
					System.arraycopy(buf, 0, tmp, 0, buf.length);

					buf = null;
					IIII++;
					buf = new int[IIII + 1];

					//对buf数组复制
					System.arraycopy(tmp, 0, buf, 0, tmp.length);

					tmp = null;
					tmp = new int[IIII + 1];
				} else
				{
					QQQQ = false;
				}
			}
			tmp = null;
			countStream.close();
			countStream = null;

			InputStream dataStream = getClass().getResourceAsStream(map);
			temp = new byte[buf.length - 1];
			dataStream.read(temp);

			dataStream.close();
			dataStream = null;
		} catch (Exception e)
		{
			;
		}

		mapData = GT.getBytes(temp);

		dataIndex = 0;
   
		width = mapData[dataIndex++];
		
		height = mapData[dataIndex++];
		cellWidth = mapData[dataIndex++];
		cellHeight = mapData[dataIndex++];
		
		mapbData = new byte[width][height]; //每行的格子数和总行数
		mapfData = new byte[width][height];
		
		for(int i=0;i<height;i++){
		  for(int j=0;j<width;j++){
		   mapbData[j][i] = mapData[dataIndex++];
		   mapfData[j][i] = mapData[dataIndex++];
	      }
	    }
        
        //脚本表：格子索引(2字节)、文件名长度、文件名
        int num = mapData[dataIndex++];
        // Script table: a count byte, then for each entry a two-byte cell number (high byte
        // first), a length byte, and that many bytes of command text.
        if(num>0)
        {
    	    haveScript = true;
    	    scriptFile=new String[num];
    	    scriptIndex = new int[num];
    	    for(int i=0;i<num;i++)
    	    {
    	        byte aa=mapData[dataIndex++];
        	    byte b=mapData[dataIndex++];
        	    // The low byte is masked to 0-255 before it is joined: bytes 0x05 and 0xE8 give 5
        	    // * 256 + 232 = 1512.
        	    int fn=(aa << 8) | (255&b);
        	    int ln=mapData[dataIndex++];
        	    scriptIndex[i]=fn;
        	    // String(byte[], int, int) decodes with the platform's default encoding.
        	    scriptFile[i]=new String(mapData,dataIndex,ln);
        	    dataIndex+=ln;
        	}
        }
        else
        {
        	haveScript = false;
        }

		mapData = null;
		temp = null;

		buf = null;
		
        x=0; y=0;
		// Tiles needed to cover the screen: 360 / 12 = 30 gives 31 columns, and 640 / 12 = 53
		// gives 54 rows.
		if(SCREEN_W/cellWidth == 0)
			showCellW = SCREEN_W/cellWidth;
		else
			showCellW = SCREEN_W/cellWidth+1;
		if(SCREEN_H/cellHeight == 0)
			showCellH = SCREEN_H/cellHeight;
		else
			showCellH = SCREEN_H/cellHeight+1;//填充的宽r和高度最少显示多少个图片（各假设一个图片整数显示）

		// The caches are created once and reused for every later map, so their size comes from the
		// first map's cells. With 12-pixel cells, bgImg is 32 x 55 tiles, or 384 x 660 pixels.
		if(bgImg==null){
			bgImg=Image.createImage((showCellW+1)*WH,(showCellH+1)*WH);
		}
		if(bgBufferImg==null){
			bgBufferImg  =Image.createImage((showCellW+1)*WH,cellHeight);
		}
		
		bgg=bgImg.getGraphics();
		bfg=bgBufferImg.getGraphics();
		// Number of tiles in the tileset; paint_F_Map uses it as the upper bound for ids.
		mapNum=mapTile.getWidth()/cellWidth*(mapTile.getHeight()/cellHeight);  //按格子大小分割后的图块总数
    
    }
    
    /**
     * bgImg holds whole tiles starting at tile -x / WH, so it is drawn shifted by the remainder: x
     * = -30 gives dx = -30 + 24 = -6.
     */
    public void drawBgImg(Graphics g){
        if(mapTile == null)return;
    	int dx=x+-x/WH*WH,dy=y+-y/WH*WH;
    	g.setClip(0,0,SCREEN_W,SCREEN_H);
    	g.drawImage(bgImg,dx,dy,0);
    }
    /**
     * Keeps bgImg in step with scrolling. The first call after loadMap redraws it completely.
     * After that, when the first visible tile column or row changes, the cache is moved one tile
     * through the strip buffer and only the uncovered column or row is drawn. One direction is
     * handled per call, by exactly one tile.
     */
    public  void createBufferImg()
    {
    	if(mapTile == null)return;
		if(isFirstCreate)
		{
		    drawBackImage();
			isFirstCreate = false;
			return;
		}
		    
        int gx=-x/WH,gy=-y/WH,gw=showCellW+1,gh=showCellH+1;
        // i is the last visible row and j the last visible column; the upward branch below uses i
        // as the row to fill.
        int i=gy+gh-1,j=gx+gw-1;
        
        int id=0,cy=0,cw;
        
        cw=mapTile.getWidth()/WH;
        bgg.setClip(0,0,bgImg.getWidth(),bgImg.getHeight());
    	
	        //缓存图左移一格，补画最右一列
	        if(oldStartX < gx)
	        {
	            // Copies each row one tile to the left through the strip, from the bottom row up.
	            for(i=showCellH;i>=0;i--)
	            {
				    cy = i*cellWidth;
					bfg.fillRect(0,0,bgBufferImg.getWidth(), bgBufferImg.getHeight());
					bfg.drawImage(bgImg,-cellWidth,-cy,0);
	                bgg.drawImage(bgBufferImg,0,cy,0);
	            }
	
	            bgg.setColor(0x00000);
	
	   			if(j>=0 && j<width)
				{
					for(i=gy;i<gy+gh;i++)
					{
						if(i>=0 && i<height)
						{
							id = Math.abs(mapbData[j][i]);
							cy = (i-gy)*WH;
						    bgg.setClip((j-gx)*WH,cy,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,(j-gx)*WH-((id-1)%cw)*WH,cy-((id-1)/cw)*WH,0);
						}
					}
				}
	            
	            oldStartX = gx;
	            return;
	        }
	
	        //缓存图右移一格，补画最左一列
	        if(oldStartX > gx)
	        {
	            // Rows are copied one tile to the right; the strip is not cleared in this branch.
	            for(i=showCellH;i>=0;i--)
	            {
	            	bfg.drawImage(bgImg,0,-(i*WH),0);
	                bgg.drawImage(bgBufferImg,cellWidth,i*WH,0);
	            }
				if( gx>=0 && gx<width )
				{
					for(i=gy;i<gy+gh;i++)
					{
						if(i>=0 && i<height)
						{
							id = Math.abs(mapbData[gx][i]);
							cy = (i-gy)*WH;
						    bgg.setClip(0,cy,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,-((id-1)%cw)*WH,cy-((id-1)/cw)*WH,0);
						}
					}
				}
	            oldStartX = gx;
	            return;
	        }
	
	        //缓存图上移一格，补画最下一行
	        if(oldStartY < gy)
	        {
	            // Moves rows up one at a time, top to bottom, so each row is read before it is
	            // overwritten.
	            for(j=1;j<=showCellH;j++)
	            {
					bfg.fillRect(0,0,bgBufferImg.getWidth(), bgBufferImg.getHeight());
					bfg.drawImage(bgImg,0,-j*cellHeight,0);
	
	                bgg.drawImage(bgBufferImg,0,(j-1)*cellHeight,0);
	            }
				if( i>=0 && i<height )
				{
					for(j=gx;j<gx+gw;j++)
					{
						if(j>=0 && j<width)
						{
							id = Math.abs(mapbData[j][i]);
							cy = (i-gy)*WH;
						    bgg.setClip((j-gx)*WH,cy,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,(j-gx)*WH-((id-1)%cw)*WH,cy-((id-1)/cw)*WH,0);
						}
					}
				}
	            oldStartY = gy;
	            return;
	        }
	
	        //缓存图下移一格，补画最上一行
	        if(oldStartY > gy)
	        {
	            // Moves rows down starting from the bottom, so each row is copied before the row
	            // above it lands on it.
	            for(j=showCellH;j>=0;j--)
	            {
	                bfg.fillRect(0,0,bgBufferImg.getWidth(), bgBufferImg.getHeight());
					bfg.drawImage(bgImg,0,-(j*WH),0);
	
	                bgg.drawImage(bgBufferImg,0,(j+1)*WH,0);
	            }
				if( gy>=0 && gy<height )
				{
					for(j=gx;j<gx+gw;j++)
					{
						if(j>=0 && j<width)
						{
							id = Math.abs(mapbData[j][gy]);
							bgg.setClip((j-gx)*WH,0,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,(j-gx)*WH-((id-1)%cw)*WH,-((id-1)/cw)*WH,0);
						}
					}
				}
	            oldStartY = gy;
	            return;
	          }
    }

  /**
   * Full redraw of the cache for the current scroll position. It then records the start column and
   * row for the incremental updates that follow.
   */
  public void drawBackImage() {
    bgg.setColor(0);

		/* 计算出x在第几个(列)地图方块 */
    bgg.fillRect(0, 0, bgImg.getWidth(), bgImg.getHeight());
    int gx = -x / WH;

		/* 计算出y在第几个(行)地图方块 */
    int gy = -y / WH;

		/* 计算出要绘制的列数 */
    int gw = gx + showCellW + 1;

		/* 计算出要绘制的行数 */
    int gh = gy + showCellH + 1;

    int id = 0;

		/* 绘制地图 */
    int cx = 0;
    int cy = 0;

		/* 每行可绘制多少个地图图片 */
    int cw = mapTile.getWidth() / WH;

		/* 行 */
    for (int i = gy; i < gh; i++) {
      // Rows and columns outside the map stay black from the fill above.
      cy = (i - gy) * WH;
      if (i < 0 || i >= height) {
        continue;
      }

			/* 列 */
      for (int j = gx; j < gw; j++) {
        if (j < 0 || j >= width) {
          continue;
        }

				/* 读取图片索引 */
        id = mapbData[j][i];
        id = Math.abs(id);

				/* 绘制位置 */
        cx = (j - gx) * WH;

				/* 绘制 */
        bgg.setClip(cx, cy, cellWidth, cellHeight);
        if (id != 0) { // 如果为零，则表示透明
          bgg.drawImage(mapTile, cx - (id - 1) % cw * WH,
              cy - (id - 1) / cw * WH, 0);
        }
      }
    }

		/* 存储上次绘制起点所在的列, 行 */
    oldStartX = gx;
    oldStartY = gy;
    // Leaves the cache's clip covering the screen area.
    bgg.setClip(0, 0, SCREEN_W, SCREEN_H);
  }

  // 返回该编号对应脚本的索引, 没有则返回 -1
  public int isHaveScript(int id) {
    // Linear search through the script cells; returns the entry index for cell id, or -1 when
    // there is none.
    for (int i = 0; i < scriptIndex.length; i++) {
      if (id == scriptIndex[i]) {
        if (scriptFile[i] != null) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Draws the foreground layer the same way as paint_B_Map, but skips ids of mapNum or more and
   * the spawn markers 105 and 106, so marker codes read in updateGAMELOAD do not show as tiles.
   */
  public void paint_F_Map(Graphics g) {
    int id = 0;

		/* 每行可绘制多少个图片 */
    int cw = mapTile.getWidth() / cellWidth;

		/* 绘制前景地图 */
    g.setColor(0);

    /*
     * 根据屏幕大小开始和结束绘制地图
     */
    int startX = -x / cellWidth;
    int endX = (-x + SCREEN_W) / cellWidth + 1;

    int startY = -y / cellHeight;
    int endY = (-y + SCREEN_H) / cellHeight + 1;

		/* 起始方块在屏幕上的偏移 */
    int screenX = -x / cellWidth * cellWidth + x;
    int screenY = -y / cellHeight * cellHeight + y;


    for (int i = startX; i < endX; i++) {
      if (i < 0 || i >= width) {
        continue;
      }

			/* 绘制列位置 */
      int sx = screenX + (i - startX) * WH;

      for (int j = startY; j < endY; j++) {
        if (j < 0 || j >= height) {
          continue;
        }
				/* 绘制行位置 */
        int sy = screenY + (j - startY) * WH + offMapY;

				/* 读取图片索引 */
        id = mapfData[i][j];

        if (id != 0) {
          if (id < 0) {
            id *= -1;
          }

					/* 图块在贴图中的位置 */
          int px = (id - 1) % cw * WH;
          int py = (id - 1) / cw * WH;

          if (id != 0 && id <= mapNum - 1 && id != 105 && id != 106) {

						/* 绘制图片 */
            g.setClip(sx, sy, cellWidth, cellHeight);
            g.drawImage(mapTile, sx - px, sy - py, 0);
          }
        }
      }
    }
  }


  /**
   * Touch handler: turns a touch into Push flags using fixed regions laid out for 360 x 640. A
   * touch anywhere resumes a paused game, and touches are ignored during captions. The direction
   * pad is a 106-pixel square centred at the bottom: 30-pixel bands at the top and bottom for up
   * and down, 34-pixel columns at the sides for left and right, and a 38 x 42 centre for confirm.
   */
  protected void pointerPressed(int x, int y) {

    if(x>0&&x<SCREEN_W&&y>0&&y<SCREEN_H&&laidianhua){
        laidianhua=false;
        return;
    }
    if(laidianhua){
      return;
    }
    if(heipingmu){
      return;
    }
    if(tishi){
      return;
    }
    switch (mainState) {

    case M_LOGO:
      // Answers to the sound question on the splash, at fixed positions.
      if (fang(x, y, 89, 396, 35,
          40)) {
        PushSoftLeft = true;
      }
      if (fang(x, y, 226, 389, 61,
          47)) {
        PushSoftRight = true;
      }
      break;

    case M_MAINMENU:

      // Before the menu appears, any touch inside the screen reveals it.
      if(!pushAnyKey){
        if (x>0&&x<SCREEN_W&&y>0&&y<SCREEN_H) {
          PushAnyKey = true;
        }
        break;
      }
      if (fang(x, y, 121, 595, 30,
          27)) {
        PushLeft = true;
      }
      if (fang(x, y, 209, 595, 35,
          27)) {
        PushRight = true;
      }
      if (fang(x, y, 155,
          596, 49,
          25)) {
        PushDecide = true;
      }
      break;
    case M_HELP:
      if (fang(x, y, SCREEN_W-50, SCREEN_H - 50, 50,
          50)) {
        PushSoftRight = true;
      }
      if (fang(x, y,
          (SCREEN_W-(font.stringWidth("上翻"))) / 2-20,
          SCREEN_H - font.getHeight()-4,
          font.stringWidth("下翻"), font.getHeight())) {
        PushUp = true;
      }
      if (fang(x, y,
          (SCREEN_W-(font.stringWidth("下翻"))) / 2+20,
          SCREEN_H - font.getHeight()-4,
          font.stringWidth("下翻"), font.getHeight())) {
        PushDown = true;
      }
      break;
    case S_ZHANDOU:

      // The bands overlap in the pad's corners, so a touch there sets two directions. At (130,
      // 540) both up and left are set, and KZ then acts on up.
      if (fang(x, y, (SCREEN_W-106) / 2, SCREEN_H - 106,
          106, 30)) {
        PushUp = true;
      }
      if (fang(x, y, (SCREEN_W-106) / 2,
          SCREEN_H - 106 + 74, 106, 30)) {
        PushDown = true;
      }
      if (fang(x, y, (SCREEN_W-106) / 2, SCREEN_H - 106,
          34, 106)) {
        PushLeft = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2 + 72, SCREEN_H - 106, 34, 106)) {
        PushRight = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2 + 34, SCREEN_H -  106 + 32,
          38, 42)) {
        PushDecide = true;
      }
      if (fang(x, y, SCREEN_W - 50, SCREEN_H - 50, 50,
          50)) {
        PushSoftRight = true;
      }
      break;
    case M_GAME:
      upGAMENE(x, y);
      break;
    case M_GAME_MAP:
      if (fang(x, y, (SCREEN_W - 106) / 2, SCREEN_H - 106,
              106, 30)) {
        PushUp = true;
      }
      if (fang(x, y, (SCREEN_W - 106) / 2,
              SCREEN_H - 106 + 74, 106, 30)) {
        PushDown = true;
      }
      if (fang(x, y, (SCREEN_W - 106) / 2, SCREEN_H - 106,
              34, 106)) {
        PushLeft = true;
      }
      if (fang(x, y,
              (SCREEN_W - 106) / 2 + 72, SCREEN_H - 106, 34, 106)) {
        PushRight = true;
      }
      if (fang(x, y,
              (SCREEN_W - 106) / 2 + 34, SCREEN_H -  106 + 32,
              38, 42)) {
        PushDecide = true;
      }
      break;
    case M_SET:
      if (fang(x, y, SCREEN_W - 50, SCREEN_H - 50, 50,
          50)) {
        PushSoftRight = true;
      }
      if (fang(x, y,
          (SCREEN_W -font.stringWidth("音乐：<开>")) / 2,
          (SCREEN_H - font.getHeight() ) / 2-20, font.stringWidth("音乐：<开>"), font.getHeight())) {
        isSound=!isSound;
      }
      break;
    case M_MAP_SL:
      if (fang(x, y, 0, SCREEN_H - 80,
          SCREEN_W, 80)) {
        PushKey0 = true;
      }
      break;
    case M_tuichu:
      if(!shifou){
        if (fang(x, y, 0, SCREEN_H - 80,
            80, 80)) {
          PushSoftLeft = true;
        }
        if (fang(x, y, SCREEN_W - 80, SCREEN_H - 80, 80,
            80)) {
          PushSoftRight = true;
        }
        break;
      }
      if (fang(x, y, 0, SCREEN_H - 80,
          80, 80)) {
        PushSoftLeft = true;
      }
      if (fang(x, y, SCREEN_W - 80, SCREEN_H - 80, 80,
          80)) {
        PushSoftRight = true;
      }
      break;
    default:
      break;
    }

  }

  /**
   * In-game touches by subState. Dialogue advances on touches in the bottom 80 pixels. Free play
   * uses the pad and the menu button in the lower left. The save prompt maps its two labels to the
   * soft keys.
   */
  private void upGAMENE(int x, int y) {
    switch (subState) {
    case S_SAY:
      if (fang(x, y, 0, SCREEN_H - 80,
          SCREEN_W, 80)) {
        PushDecide = true;
      }
      break;
    case S_MainGame:
      if (kLOCK) {
        return;
      }
      if (cunchudian) {
        if (fang(x, y,
            (SCREEN_W-128) / 2+3,
            (SCREEN_H-128) / 2 + (125 - font.getHeight()),
            font.stringWidth("确定"),
            font.getHeight())) {
          PushSoftLeft = true;
        }
        if (fang(x, y,
            (SCREEN_W-128) / 2 +3+ (121 - font.stringWidth("返回")),
            (SCREEN_H-128) / 2 + (125 - font.getHeight()),
            font.stringWidth("返回"), font.getHeight())) {
          PushSoftRight = true;
        }
        break;
      }
      // The pad is ignored in stage 2.
      if (renwukongzhi == 2) {//此时不响应方向键和确定键

      } else {
        if (fang(x, y,
            (SCREEN_W-106) / 2, SCREEN_H - 106, 106, 30)) {
          PushUp = true;
        }
        if (fang(x, y,
            (SCREEN_W-106) / 2,
            SCREEN_H - 106 + 74, 106, 30)) {
          PushDown = true;
        }
        if (fang(x, y,
            (SCREEN_W-106) / 2, SCREEN_H - 106, 34, 106)) {
          PushLeft = true;
        }
        if (fang(x, y,
            (SCREEN_W-106) / 2 + 72, SCREEN_H - 106, 34,
            106)) {
          PushRight = true;
        }
        if (fang(x, y,
            (SCREEN_W-106) / 2 + 34,
            SCREEN_H - 106 + 32, 38, 42)) {
          PushDecide = true;
        }
      }
      if (fang(x, y, 0, SCREEN_H - 50,
          50,
          50)) {
        PushSoftLeft = true;
      }
      break;
    case S_GAME_GOU:


      if (fang(x, y,
          (SCREEN_W-106) / 2, SCREEN_H - 106, 106, 30)) {
        PushUp = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2,
          SCREEN_H - 106 + 74, 106, 30)) {
        PushDown = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2, SCREEN_H - 106, 34, 106)) {
        PushLeft = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2 + 72, SCREEN_H - 106, 34, 106)) {
        PushRight = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2 + 34, SCREEN_H - 106 + 32, 38, 42)) {
        PushSoftLeft = true;
      }
      if (fang(x, y, SCREEN_W - 50, SCREEN_H - 50, 50,
          50)) {
        PushSoftRight = true;
      }
      if (fang(x, y,  0, SCREEN_H - 50, 50,
          50)) {
        PushSoftLeft = true;
      }
      break;
    case S_MENU_X:
      if (fang(x, y, (SCREEN_W-106) / 2, SCREEN_H - 106,
          106, 30)) {
        PushUp = true;
      }
      if (fang(x, y, (SCREEN_W-106) / 2,
          SCREEN_H - 106 + 74, 106, 30)) {
        PushDown = true;
      }
      if (fang(x, y, (SCREEN_W-106) / 2, SCREEN_H - 106,
          34, 106)) {
        PushLeft = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2 + 72, SCREEN_H - 106, 34, 106)) {
        PushRight = true;
      }
      if (fang(x, y,
          (SCREEN_W-106) / 2 + 34, SCREEN_H -  106 + 32, 38, 42)) {
        PushSoftLeft = true;
      }
      if (fang(x, y, SCREEN_W - 50, SCREEN_H - 50, 50,
          50)) {
        PushSoftRight = true;
      }
      if (fang(x, y,  0, SCREEN_H - 50, 50,
          50)) {
        PushSoftLeft = true;
      }
      break;
    default:
      break;
    }
  }
  private Image zhuantoux;
  private void  huizhizhuan (Graphics g){
    if(zhuantoux==null){
      zhuantoux = GT.createImage("/zhuantoux.png");
    }
    g.drawImage(zhuantoux,(SCREEN_W-zhuantoux.getWidth())/2,SCREEN_H-zhuantoux.getHeight(),0);
  }

  // 点(x, y)是否在矩形(x1, y1, w, h)内
  private boolean fang(int x, int y, int x1, int y1, int w, int h) {

    // Strict comparisons, so a touch exactly on a rectangle's edge does not count.
    if (x > x1 && x < x1 + w && y > y1 && y < y1 + h) {
      return true;
    }
    return false;
  }

  /**
   * Releasing the touch clears every flag; an update that did not see the flag between press and
   * release misses the touch.
   */
  protected void pointerReleased(int x, int y) {
    clearKey();
  }

  /**
   * Key handler. While the game is paused, only key 5 or select resumes it and other keys are
   * dropped. Keys are also dropped during captions and while input is locked. Codes -1 to -7 are
   * the common device codes for the arrows, select and soft keys, while 21, 22, -11, -21 and -22
   * are further soft key codes. Keypad 2, 4, 6 and 8 double as the arrows.
   */
  public void keyPressed(int e) {
    if(e!=-5&&e!=KEY_NUM5||!laidianhua){
      if(laidianhua){
        return;
      }
      if(heipingmu){
        return;
      }
      if(tishi){
        return;
      }
      if (kLOCK) {
        return;
      }

      // Any accepted key also counts as "any key" for the menu's first screen.
      PushAnyKey = true;
      switch (e) {
        case 21:// 软键
        case -21:// 软键
        case -6:// 软键
          PushSoftLeft = true;
          break;
        case 22:// 软键
        case -11:// 软键
        case -22:// 软键
        case -7:// 软键
          PushSoftRight = true;
          break;
        case -1:
        case KEY_NUM2:
          PushUp = true;
          break;
        case -2:
        case KEY_NUM8:
          PushDown = true;
          break;
        case -3:
        case KEY_NUM4:
          PushLeft = true;
          break;

        case -4:
        case KEY_NUM6:
          PushRight = true;
          break;
        case KEY_STAR:
          PushStar = true;
          break;
        case KEY_POUND:
          PushShap = true;
          break;
        case KEY_NUM0:
          PushKey0 = true;
          break;
        case KEY_NUM1:
          PushKey1 = true;
          break;
        case KEY_NUM3:
          PushKey3 = true;
          break;
        case KEY_NUM7:
          PushKey7 = true;
          break;
        case KEY_NUM9:
          PushKey9 = true;
          break;
        case KEY_NUM5:

        case -5:
          PushDecide = true;
          break;
      }
      return;
    }
    laidianhua=false;
  }

  /**
   * Releases the flag of the released key; releases are also ignored while kLOCK is set.
   */
  public void keyReleased(int e) {
    if (kLOCK) {
      return;
    }

    PushAnyKey = false;

    switch (e) {
    case 21:// 软键
    case -21:// 软键
    case -6:// 软键
      PushSoftLeft = false;
      break;
    case 22:// 软键
    case -11:// 软键
    case -22:// 软键
    case -7:// 软键
      PushSoftRight = false;
      break;
    case -1:
    case KEY_NUM2:
      PushUp = false;
      break;
    case -2:
    case KEY_NUM8:
      PushDown = false;
      break;
    case -3:
    case KEY_NUM4:
      PushLeft = false;
      break;

    case -4:
    case KEY_NUM6:
      PushRight = false;
      break;
    case KEY_STAR:
      PushStar = false;
      break;
    case KEY_POUND:
      PushShap = false;
      break;
    case KEY_NUM0:
      PushKey0 = false;
      break;
    case KEY_NUM1:
      PushKey1 = false;
      break;
    case KEY_NUM3:
      PushKey3 = false;
      break;
    case KEY_NUM7:
      PushKey7 = false;
      break;
    case KEY_NUM9:
      PushKey9 = false;
      break;
    case KEY_NUM5:

    case -5:
      PushDecide = false;
      break;
    }

  }

  /**
   * Called by each consumer after it acts, so a press is handled once.
   */
  public void clearKey() {
    PushSoftLeft = false;
    PushSoftRight = false;
    PushDecide = false;
    PushUp = false;
    PushDown = false;
    PushLeft = false;
    PushRight = false;
    PushStar = false;
    PushShap = false;
    PushAnyKey = false;
    PushKey0 = false;
    PushKey1 = false;
    PushKey3 = false;
    PushKey7 = false;
    PushKey9 = false;
  }

  /**
   * Framed box used for dialogues, captions and popups. When black is set, GT.Btou is called for
   * the area inset by 3 pixels. Each side gets a dark 3-pixel border with a light inner line,
   * shortened for the corners, and four 12 x 8 corner pieces are clipped from bei2, which
   * updateGAMELOAD loads. The clip is reset to the full screen at the end.
   */
  public static void MENkun(Graphics g, int x, int y, int w, int h,
      boolean black) {
    if (black) {
      GT.Btou(g, x + 3, y + 3, w - 6, h - 6, 0xC85C4B3A);
    }
    g.setColor(0x3B0003);
    g.fillRect(x + 12, y, w - 24, 3);
    g.setColor(0xFFF7C9);
    g.fillRect(x + 12, y + 1, w - 24, 1);

    g.setColor(0x3B0003);
    g.fillRect(x + 12, y + h - 3, w - 24, 3);
    g.setColor(0xFFF7C9);
    g.fillRect(x + 12, y + h - 3 + 1, w - 24, 1);

    g.setColor(0x3B0003);
    g.fillRect(x, y + 8, 3, h - 16);
    g.setColor(0xFFF7C9);
    g.fillRect(x + 1, y + 8, 1, h - 16);

    g.setColor(0x3B0003);
    g.fillRect(x + w - 3, y + 8, 3, h - 16);
    g.setColor(0xFFF7C9);
    g.fillRect(x + w - 3 + 1, y + 8, 1, h - 16);

    g.setClip(x, y, 12, 8);
    g.drawImage(bei2, x, y, 20);
    g.setClip(x + w - 12, y, 12, 8);
    g.drawImage(bei2, x + w - 24, y, 20);

    g.setClip(x, y + h - 8, 12, 8);
    g.drawImage(bei2, x, y + h - 16, 20);
    g.setClip(x + w - 12, y + h - 8, 12, 8);
    g.drawImage(
        bei2,
        x + w - 24,
        y + h - 16, 20);
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
  }

  /**
   * New game. Resets Hero, fills the three rows of six equipment slots from the item table using
   * the starting ids, adds each item's addHp_Max to the matching Hero.hp, and grants 10 each of
   * items 0 and 1.
   */
  private void chushizhuju() {
    Hero.init();
    Hero.initNew();
    Hero.equip[0][0] = dataItem[Hero.headID[0]];
    Hero.equip[0][1] = dataItem[Hero.armorID[0]];
    Hero.equip[0][2] = dataItem[Hero.gloveID[0]];
    Hero.equip[0][3] = dataItem[Hero.shoesID[0]];
    Hero.equip[0][4] = dataItem[Hero.accID[0]];
    Hero.equip[0][5] = dataItem[Hero.weaponID[0]];

    Hero.equip[1][0] = dataItem[Hero.headID[1]];
    Hero.equip[1][1] = dataItem[Hero.armorID[1]];
    Hero.equip[1][2] = dataItem[Hero.gloveID[1]];
    Hero.equip[1][3] = dataItem[Hero.shoesID[1]];
    Hero.equip[1][4] = dataItem[Hero.accID[1]];
    Hero.equip[1][5] = dataItem[Hero.weaponID[1]];

    Hero.equip[2][0] = dataItem[Hero.headID[2]];
    Hero.equip[2][1] = dataItem[Hero.armorID[2]];
    Hero.equip[2][2] = dataItem[Hero.gloveID[2]];
    Hero.equip[2][3] = dataItem[Hero.shoesID[2]];
    Hero.equip[2][4] = dataItem[Hero.accID[2]];
    Hero.equip[2][5] = dataItem[Hero.weaponID[2]];
    int[] ATK = new int[3];
    int[] FY = new int[3];
    int[] maxHp = new int[3];
    for (int gc = 0; gc < Hero.equip.length; gc++) {
      for (int i = 0; i < Hero.equip[gc].length; i++) {
        ATK[gc] += Hero.equip[gc][i].addAtt;
        FY[gc]+=Hero.equip[gc][i].addDef;
        Hero.hp[gc] += Hero.equip[gc][i].addHp_Max;
      }
    }
    S_getItem(0, 0, 10);
    S_getItem(0, 1, 10);
  }

  /**
   * Item table from item.bin, in file order. Equipment ids and S_getItem index it by position,
   * while inventory entries are merged by their id field.
   */
  public static TOOLE[] dataItem;

  /**
   * Stock of the shop that is currently open, copied from one row of dataStore.
   */
  public static int[] storeItem;

  /**
   * Copies stock list id into storeItem: list 0 holds items 0-14, list 1 items 15-29 and list 2
   * items 30-54.
   */
  private void S_store(int id) {
    storeItem = new int[dataStore[id].length];
    for (int i = 0; i < dataStore[id].length; i++) {
      storeItem[i] = dataStore[id][i];
    }
  }

    // 主人公数据
    private static int[][] dataStore = new int[][]{
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14},
            {15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29},
            {30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54}
    };


    // 获得道具

    public static String strNews = "";

    /**
     * Adds num of item id to Hero.vItem. An existing entry with the same id gets its count raised;
     * otherwise a copy of the table item is appended. Type 10 also announces the gain in the
     * popup.
     */
    public static void S_getItem(int type, int id, int num) {
        if (type == 10) {
            strNews = new StringBuffer("获得:").append(dataItem[id].name).append("x").append(num).toString();
            bShowInfo = true;
        }
        TOOLE nowItem = new TOOLE();
        nowItem.copyItem(dataItem[id]);
        nowItem.num = num;
        for (int i = 0; i < Hero.vItem.size(); i++) {
            TOOLE item = (TOOLE) Hero.vItem.elementAt(i);
            if (item.id == id) {
                item.num += num;
                return;
            }
        }

        Hero.vItem.addElement(nowItem);
    }


    /**
     * 根据item.bin文件加载道具数据
     */
    private void loadItem() {
        // Item file layout: a count byte, then for each item a byte id, name and description
        // strings, byte type and byte level, a short price and six short stat bonuses, read in
        // exactly this order.
        InputStream itemStream = this.getClass().getResourceAsStream("/duihua/item.bin");
        DataInputStream itemIn = new DataInputStream(itemStream);
        try {
            // The count is a signed byte, so the file can hold at most 127 items.
            byte itemNum = itemIn.readByte();   // 道具数目
            dataItem = new TOOLE[itemNum];      // 道具数组
            for (int i = 0; i < itemNum; i++) {
                dataItem[i] = new TOOLE();
                dataItem[i].id = itemIn.readByte();        // id
                dataItem[i].name = itemIn.readUTF();        // name
                dataItem[i].dis = itemIn.readUTF();        // dis
                dataItem[i].type = itemIn.readByte();        // type
                dataItem[i].level = itemIn.readByte();        // level
                dataItem[i].price = itemIn.readShort();        // price

                dataItem[i].addAtt = itemIn.readShort();        // addAtt
                dataItem[i].addDef = itemIn.readShort();        // addDef
                dataItem[i].addHp_Max = itemIn.readShort();        // addHp_Max
                dataItem[i].addMp_Max = itemIn.readShort();        // addMp_Max
                dataItem[i].addHp = itemIn.readShort();        // addHp
                dataItem[i].addMp = itemIn.readShort();        // addMp
            }
            itemIn.close();
            itemStream = null;
            itemIn = null;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 载入主人公数据
     */
    public void loadRoleData() {
        // Reads record 1 in exactly the order saveRoleData writes it; a change to one must be made
        // to the other, or every later field shifts. Items go through S_getItem, so they merge
        // with whatever Hero.vItem already holds. A failure stops reading and keeps the fields
        // read so far.
        try {
            RecordStore db = RecordStore.openRecordStore("datafemsRs1", true);
            if (db.getNumRecords() > 0) {
                ByteArrayInputStream in =
                        new ByteArrayInputStream(db.getRecord(1));
                DataInputStream input = new DataInputStream(in);

                // 人物是否操控
                renwukongzhi = input.readInt();
                // mapIndex
                mapIndex = input.readInt();
                // 主角x
                x = input.readInt();
                // 主角y
                y = input.readInt();
                //储存数组
                for (int i = 0; i < cunchu.length; i++) {
                    cunchu[i] = input.readInt();
                }
                // 主人公钱数
                Hero.moneny = input.readInt();
                // 主人公人数
                Hero.renshu = input.readInt();

                // 主人公装备
                Hero.headID[0] = input.readInt();                                    // 主人公头盔
                Hero.armorID[0] = input.readInt();                                    // 主人公盔甲
                Hero.gloveID[0] = input.readInt();                                    // 主人公手套
                Hero.shoesID[0] = input.readInt();                                    // 主人公鞋子
                Hero.accID[0] = input.readInt();                                    // 主人公项链
                Hero.weaponID[0] = input.readInt();                                    // 主人公武器

                Hero.headID[1] = input.readInt();
                Hero.armorID[1] = input.readInt();
                Hero.gloveID[1] = input.readInt();
                Hero.shoesID[1] = input.readInt();
                Hero.accID[1] = input.readInt();
                Hero.weaponID[1] = input.readInt();

                Hero.headID[2] = input.readInt();
                Hero.armorID[2] = input.readInt();
                Hero.gloveID[2] = input.readInt();
                Hero.shoesID[2] = input.readInt();
                Hero.accID[2] = input.readInt();
                Hero.weaponID[2] = input.readInt();

                int size = input.readInt();                        // 主人公物品
                for (int i = 0; i < size; i++) {
                    // Each item is a byte id followed by an int count, the pair that saveRoleData
                    // writes.
                    int id = input.readByte();
                    int num = input.readInt();
                    S_getItem(2, id, num);                        // 获得该物品
                }
                // 主人公等级
                for (int j = 0; j < Hero.level.length; j++) {
                    Hero.level[j] = input.readInt();
                }
                // 主人公经验
                for (int j = 0; j < Hero.exp.length; j++) {
                    Hero.exp[j] = input.readInt();
                }
                // 下一等级所需经验
                for (int j = 0; j < Hero.maxExp.length; j++) {
                    Hero.maxExp[j] = input.readInt();
                }
                // 主人公体力
                for (int j = 0; j < Hero.hp.length; j++) {
                    Hero.hp[j] = input.readInt();
                }
                // 主人公最大体力
                for (int j = 0; j < Hero.maxHp.length; j++) {
                    Hero.maxHp[j] = input.readInt();
                }
                // 主人公灵力
                for (int j = 0; j < Hero.mp.length; j++) {
                    Hero.mp[j] = input.readInt();
                }
                // 主人公最大灵力
                for (int j = 0; j < Hero.maxMp.length; j++) {
                    Hero.maxMp[j] = input.readInt();
                }

                // 主人公攻击
                for (int j = 0; j < Hero.ATK.length; j++) {
                    Hero.ATK[j] = input.readInt();
                }
                // 主人公体制
                for (int j = 0; j < Hero.TZ.length; j++) {
                    Hero.TZ[j] = input.readInt();
                }
                // 主人公防御
                for (int j = 0; j < Hero.FY.length; j++) {
                    Hero.FY[j] = input.readInt();
                }
                for (int j = 0; j < Hero.MZ.length; j++) {
                    Hero.MZ[j] = input.readInt();
                }
                for (int j = 0; j < Hero.DS.length; j++) {
                    Hero.DS[j] = input.readInt();
                }
                // 主人公暴击
                for (int j = 0; j < Hero.BJ.length; j++) {
                    Hero.BJ[j] = input.readInt();
                }
                // 主人公防击
                for (int j = 0; j < Hero.FJ.length; j++) {
                    Hero.FJ[j] = input.readInt();
                }
                // 主人公连击
                for (int j = 0; j < Hero.LJ.length; j++) {
                    Hero.LJ[j] = input.readInt();
                }
                // 主人公潜力
                for (int j = 0; j < Hero.QL.length; j++) {
                    Hero.QL[j] = input.readInt();
                }


                for (int gc = 0; gc < Hero.jingmai.length; gc++) {
                    for (int i = 0; i < Hero.jingmai[gc].length; i++) {
                        Hero.jingmai[gc][i] = input.readInt();
                    }
                }
                for (int gc = 0; gc < Hero.JNgonj.length; gc++) {
                    for (int i = 0; i < Hero.JNgonj[gc].length; i++) {
                        Hero.JNgonj[gc][i] = input.readInt();
                    }
                }
                input.close();
                in.close();
            }
            db.closeRecordStore();
        } catch (Exception e) {
        }

    }

    //还原记录
    public void huanyuanjilu() {

        // Applies a save point position once, when the flag is 1, then clears the whole array so
        // that later reloads keep their own entry cell.
        if (cunchu[4] == 1) {
            role.mx = cunchu[0];
            role.my = cunchu[1];
            role.sx = cunchu[2];
            role.sy = cunchu[3];

            for (int i = 0; i < cunchu.length; i++) {
                cunchu[i] = 0;
            }
        }
    }

    /**
     * Records the player's position at a save point and sets the flag; updateMainGame calls
     * saveRoleData right after.
     */
    public void cundang() {

        cunchu[0] = role.mx;
        cunchu[1] = role.my;
        cunchu[2] = role.sx;
        cunchu[3] = role.sy;
        cunchu[4] = 1;


    }


    /**
     * Rebuilds the equipment slots from the ids that loadRoleData read.
     */
    public void huany() {
        Hero.equip[0][0] = MainCanvas.dataItem[Hero.headID[0]];
        Hero.equip[0][1] = MainCanvas.dataItem[Hero.armorID[0]];
        Hero.equip[0][2] = MainCanvas.dataItem[Hero.gloveID[0]];
        Hero.equip[0][3] = MainCanvas.dataItem[Hero.shoesID[0]];
        Hero.equip[0][4] = MainCanvas.dataItem[Hero.accID[0]];
        Hero.equip[0][5] = MainCanvas.dataItem[Hero.weaponID[0]];

        Hero.equip[1][0] = MainCanvas.dataItem[Hero.headID[1]];
        Hero.equip[1][1] = MainCanvas.dataItem[Hero.armorID[1]];
        Hero.equip[1][2] = MainCanvas.dataItem[Hero.gloveID[1]];
        Hero.equip[1][3] = MainCanvas.dataItem[Hero.shoesID[1]];
        Hero.equip[1][4] = MainCanvas.dataItem[Hero.accID[1]];
        Hero.equip[1][5] = MainCanvas.dataItem[Hero.weaponID[1]];

        Hero.equip[2][0] = MainCanvas.dataItem[Hero.headID[2]];
        Hero.equip[2][1] = MainCanvas.dataItem[Hero.armorID[2]];
        Hero.equip[2][2] = MainCanvas.dataItem[Hero.gloveID[2]];
        Hero.equip[2][3] = MainCanvas.dataItem[Hero.shoesID[2]];
        Hero.equip[2][4] = MainCanvas.dataItem[Hero.accID[2]];
        Hero.equip[2][5] = MainCanvas.dataItem[Hero.weaponID[2]];

    }

    /**
     * 保存主人公数据
     */
    public void saveRoleData() {
        // Writes the whole game as one record: story stage, map, scroll, save point, money and
        // renshu, 18 equipment ids, the items, then every per-hero stat array and two nested
        // arrays. Record 1 is overwritten if it exists, otherwise added. Failures are ignored.
        try {
            RecordStore db = RecordStore.openRecordStore("datafemsRs1", true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream bao = new DataOutputStream(out);

            // 人物是否操控
            bao.writeInt(renwukongzhi);
            // mapIndex
            bao.writeInt(mapIndex);
            // 主角x
            bao.writeInt(x);
            // 主角y
            bao.writeInt(y);

            //储存数组
            for (int i = 0; i < cunchu.length; i++) {
                // The flag written here is 1, because cundang set it just before, so loading puts
                // the player back at the save point.
                bao.writeInt(cunchu[i]);
            }

            // 主人公钱数
            bao.writeInt(Hero.moneny);
            // 主人公人数
            bao.writeInt(Hero.renshu);
            // 主人公装备
            bao.writeInt(Hero.equip[0][0].id);                                    // 主人公头盔
            bao.writeInt(Hero.equip[0][1].id);                                    // 主人公盔甲
            bao.writeInt(Hero.equip[0][2].id);                                    // 主人公手套
            bao.writeInt(Hero.equip[0][3].id);                                    // 主人公鞋子
            bao.writeInt(Hero.equip[0][4].id);                                    // 主人公项链
            bao.writeInt(Hero.equip[0][5].id);                                    // 主人公武器

            bao.writeInt(Hero.equip[1][0].id);                                    // 主人公头盔
            bao.writeInt(Hero.equip[1][1].id);                                    // 主人公盔甲
            bao.writeInt(Hero.equip[1][2].id);                                    // 主人公手套
            bao.writeInt(Hero.equip[1][3].id);                                    // 主人公鞋子
            bao.writeInt(Hero.equip[1][4].id);                                    // 主人公项链
            bao.writeInt(Hero.equip[1][5].id);                                    // 主人公武器

            bao.writeInt(Hero.equip[2][0].id);                                    // 主人公头盔
            bao.writeInt(Hero.equip[2][1].id);                                    // 主人公盔甲
            bao.writeInt(Hero.equip[2][2].id);                                    // 主人公手套
            bao.writeInt(Hero.equip[2][3].id);                                    // 主人公鞋子
            bao.writeInt(Hero.equip[2][4].id);                                    // 主人公项链
            bao.writeInt(Hero.equip[2][5].id);                                    // 主人公武器

            // 主人公物品
            bao.writeInt(Hero.vItem.size());
            for (int i = 0; i < Hero.vItem.size(); i++) {
                TOOLE item = (TOOLE) Hero.vItem.elementAt(i);
                bao.writeByte(item.id);
                bao.writeInt(item.num);
            }

            // 主人公等级
            for (int j = 0; j < Hero.level.length; j++) {
                bao.writeInt(Hero.level[j]);
            }
            // 主人公经验
            for (int j = 0; j < Hero.exp.length; j++) {
                bao.writeInt(Hero.exp[j]);
            }
            // 下一等级所需经验
            for (int j = 0; j < Hero.maxExp.length; j++) {
                bao.writeInt(Hero.maxExp[j]);
            }
            // 主人公体力
            for (int j = 0; j < Hero.hp.length; j++) {
                bao.writeInt(Hero.hp[j]);
            }
            // 主人公最大体力
            for (int j = 0; j < Hero.maxHp.length; j++) {
                bao.writeInt(Hero.maxHp[j]);
            }
            // 主人公灵力
            for (int j = 0; j < Hero.mp.length; j++) {
                bao.writeInt(Hero.mp[j]);
            }
            // 主人公最大灵力
            for (int j = 0; j < Hero.maxMp.length; j++) {
                bao.writeInt(Hero.maxMp[j]);
            }

            // 主人公攻击
            for (int j = 0; j < Hero.ATK.length; j++) {
                bao.writeInt(Hero.ATK[j]);
            }
            // 主人公体制
            for (int j = 0; j < Hero.TZ.length; j++) {
                bao.writeInt(Hero.TZ[j]);
            }
            // 主人公防御
            for (int j = 0; j < Hero.FY.length; j++) {
                bao.writeInt(Hero.FY[j]);
            }
            for (int j = 0; j < Hero.MZ.length; j++) {
                bao.writeInt(Hero.MZ[j]);
            }
            for (int j = 0; j < Hero.DS.length; j++) {
                bao.writeInt(Hero.DS[j]);
            }
            // 主人公暴击
            for (int j = 0; j < Hero.BJ.length; j++) {
                bao.writeInt(Hero.BJ[j]);
            }
            // 主人公防击
            for (int j = 0; j < Hero.FJ.length; j++) {
                bao.writeInt(Hero.FJ[j]);
            }
            // 主人公连击
            for (int j = 0; j < Hero.LJ.length; j++) {
                bao.writeInt(Hero.LJ[j]);
            }
            // 主人公潜力
            for (int j = 0; j < Hero.QL.length; j++) {
                bao.writeInt(Hero.QL[j]);
            }

            for (int gc = 0; gc < Hero.jingmai.length; gc++) {
                for (int i = 0; i < Hero.jingmai[gc].length; i++) {
                    bao.writeInt(Hero.jingmai[gc][i]);
                }
            }
            for (int gc = 0; gc < Hero.JNgonj.length; gc++) {
                for (int i = 0; i < Hero.JNgonj[gc].length; i++) {
                    bao.writeInt(Hero.JNgonj[gc][i]);
                }
            }

            // The in-memory flag is cleared after writing, so later map loads in this session do
            // not jump back to the save point.
            cunchu[4] = 0;

            byte[] data = out.toByteArray();
            // Only one record is used; setRecord(1) relies on it being the first id the store
            // handed out.
            if (db.getNumRecords() > 0) {
                db.setRecord(1, data, 0, data.length);
            } else {
                db.addRecord(data, 0, data.length);
            }
            bao.close();
            out.close();
            db.closeRecordStore();
        } catch (Exception e) {

        }
    }

    /**
     * Sets isRecord from whether the store holds any record; the store is created if it is
     * missing.
     */
    public void isHaveRecords() {
        RecordStore db;
        try {
            db = RecordStore.openRecordStore("datafemsRs1", true);
            if (db.getNumRecords() > 0) {
                isRecord = true;
            } else {
                isRecord = false;
            }
            db.closeRecordStore();
        } catch (Exception e) {
        }
    }


    //音乐
    private Player bgMusic = null;
    /**
     * Resource stream behind the current player.
     */
    private InputStream in = null;

    /**
     * 按当前音频编号播放背景音乐
     */
    private void startMusic() {

        // Creates a looping MIDI player for the track number in shengyin when none exists, then
        // realizes, prefetches and starts it. It runs every tick while music is on; start on a
        // player that is already started returns at once.
        try {
            switch (shengyin) {

                case 0:
                    // 当前音频对象为空
                    if (bgMusic == null) {
                        // 获取音频数据
                        in = this.getClass().getResourceAsStream("/Sound/caidan.mid");
                        bgMusic = Manager.createPlayer(in, "audio/midi");
                    }
                    break;
                case 1:
                    // 当前音频对象为空
                    if (bgMusic == null) {
                        // 获取音频数据
                        in = this.getClass().getResourceAsStream("/Sound/beijing.mid");
                        bgMusic = Manager.createPlayer(in, "audio/midi");
                    }
                    break;
                case 2:
                    // 当前音频对象为空
                    if (bgMusic == null) {
                        // 获取音频数据
                        in = this.getClass().getResourceAsStream("/Sound/dixia.mid");
                        bgMusic = Manager.createPlayer(in, "audio/midi");
                    }
                    break;
                case 3:
                    // 当前音频对象为空
                    if (bgMusic == null) {
                        // 获取音频数据
                        in = this.getClass().getResourceAsStream("/Sound/yewai.mid");
                        bgMusic = Manager.createPlayer(in, "audio/midi");
                    }
                    break;
                case 4:
                    // 当前音频对象为空
                    if (bgMusic == null) {
                        // 获取音频数据
                        in = this.getClass().getResourceAsStream("/Sound/sount.mid");
                        bgMusic = Manager.createPlayer(in, "audio/midi");
                    }
                    break;

            }


            // 设置音频播放方式
            bgMusic.setLoopCount(-1);
            bgMusic.realize();
            bgMusic.prefetch();
            bgMusic.start();

        } catch (Exception e) {
        }
    }

    // 关闭当前音乐并设置新的音频编号
    private void qinko(int i) {
        // Closes the current player and selects track i; if music is on, the run loop creates and
        // starts the new track on its next tick.
        try {
            if (bgMusic != null) {
                bgMusic.close();
                bgMusic = null;
            }
        } catch (Exception e) {
        }

        shengyin = i;
    }

    /**
     * 停止背景音乐
     */
    private void stopMusic() {
        // Stops, rewinds and closes the player, so the next startMusic creates a new one.
        try {
            if (bgMusic != null) {
                bgMusic.stop();
                bgMusic.setMediaTime(0);
                bgMusic.close();
                bgMusic = null;
            }
        } catch (MediaException e) {
        }
    }

    /**
     * Track number set by qinko; startMusic maps 0 to 4 to the five MIDI resources.
     */
    private int shengyin;

}
