import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {
	public static int SCREEN_W = 360, SCREEN_H = 640;
	public static boolean kLOCK = false;
	String[] TXT_HELP = null, TXT_ABOUT = null;
	public static boolean isSound = false;
	static int mapIndex = 0;
	public int menuIndex = 0;
	public boolean pushAnyKey = false;
	public int loadTime = 0;
	public int sayLine;
	public String[] sayText = null;// 当前文字

	public byte[] temp = null;

	Image img_logo = null;
	Image[] img_menu = null, img_ui = null;
	Image img_point = null;
	Image tan=null;

	Image img_biaoqing = null;

	public int sayIndex = 0;
	public static Font font;
	private int mainState = -1, subState = -1;

	public static int counter = 0;
	private static int ThreadSpeed = 50;
	private static boolean PushSoftLeft = false, PushSoftRight = false;
	private int spPoint;
	int efPoint;
	SP role = null;
	SPX[] vSpx = new SPX[150];

	int speakIndex = 0;

	private Image bei, menu;
	private Image ch;



	MPqun mpqun;
	Submenu submenu;

	ZIcaidan zicaidan;
	private int bangzhuh = 9;
	private int xiangshang;


	public int rollIndex = 0;
	private Image al;
	private boolean laidianhua;
	private int mapzhuancun;
	boolean haveEnemy = false;
	private MAP map;
	int padge_H = 0;

	private Image logo;
	private int x = 0;
	private int y = 0;
	public int yyok = 0;
	int offMapY = 0;

	int WH = 12;// 瓷砖大小

	// **********************************HELP**************************
	private void drawHELP(Graphics g) {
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

		g.setColor(0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (!pushAnyKey) {
			if (logo != null) {
				g.drawImage(logo, 0, 0, 0);
			}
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
			if (xiangshang < 3) {
				xiangshang++;
			}
			g.setColor(0xC85C4B3A);
			g.fillRect(0, SCREEN_H - xiangshang * 15, SCREEN_W, font
					.getHeight() + 10);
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

	private int kongz = 0;
	int tiaozk;

	// ********************** 地图 ********************************

	private Image qiao;

	private Image gongdian;
	static int cd;
	private String[] tc;
	splashCanvas ccedl;
	private Image cg1, cg2;

	private void drawMap(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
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
		if (mainState == 8 && !haveEnemy) {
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
		g.drawString(SAY.ZYmap[4][mapIndex], SCREEN_W
				- font.stringWidth(SAY.ZYmap[4][mapIndex]), 5, 0);
	}

	// 画动画飘
	public void drawPoint(Graphics g, int tileX, int tileY) {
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
		if(tiaozk<3){
			tiaozk++;
		}else{
			tiaozk=0;
		}
		g.drawRegion(tan, 0+tiaozk*18, 0, 18, 39, 0, tileX * WH + x, tileY
				* WH + y, 0);
	}
	
	
	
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

	private void qiaohuiz(Graphics g, int xx, int yy, int offX, int offY) {
		if (qiao == null) {
			qiao = GT.createImage("/map/qiao.png");
		}
		g.drawRegion(qiao, 60, 0, 33, 57, 0, x + xx * 12 + offX, y + yy * 12
				+ offMapY + offY, 0);
		g.drawRegion(qiao, 60, 0, 33, 57, 2, x + xx * 12 + 33 + offX, y + yy
				* 12 + offMapY + offY, 0);
	}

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
					repaint();
					serviceRepaints();
					counter++; // 用作循环
					if (counter > 600) {
						counter = 0;
					}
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
		if (PushSoftLeft) {
			PushSoftLeft = false;
			isSound = true;
			cMS(1);
		}
		if (PushSoftRight) {
			PushSoftRight = false;
			isSound = false;
			cMS(1);
		}
		qinko(0);
	}

	


	private void cSay(int type, int index, int speaker) {
		speakIndex = speaker;
		if (subState != 10) {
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
			subState = 10;
		}
	}

	private String[] getHelpString(int index, String url) {
		InputStream in = "".getClass().getResourceAsStream(url);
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	// 子spState的转换
	private void cSS(int index) {
		counter = 0;
		switch (index) {
		case 11:
			kLOCK = false;
			break;


		case 12:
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

		case 16:
			img_menu = null;
			if (zicaidan == null) {
				zicaidan = new ZIcaidan(SCREEN_W, SCREEN_H);
			}
			break;
		}
		subState = index;
	}

	// mainState的转换
	private void cMS(int index) {
		mainState = index;
		repaint();
		serviceRepaints();
		counter = 0;
		loadTime = 0;
		switch (index) {
		case 0:
			if (ccedl == null) {
				ccedl = new splashCanvas();
			}
			break;
		case 1:
			repaint();
			serviceRepaints();
			TXT_HELP = null;
			ccedl = null;
			x = 0;
			L();
			y = yyok;
			loadTime = 0;
			spPoint = 0;
			efPoint = 0;
			role = null;

			break;
		case 2:
			TXT_HELP = null;
			TXT_ABOUT = null;
			break;

		case 3:
			padge_H = 0;
			break;

		case 5:
			TXT_HELP = null;
			loadTime = 0;
			L();
			role = null;
			spPoint = 0;
			efPoint = 0;
			freeImage();
			freeSpSrc();
			repaint();
			serviceRepaints();
			break;
		case 6:
			subState = 0;
			rollIndex = 0;
			break;

		case 7:
			L();
			GT.getRandEx(100, 102);

			L();
			TXT_HELP = null;
			L();
			role = null;
			L();
			spPoint = 0;
			efPoint = 0;
			L();
			freeImage();
			freeSpSrc();
			repaint();
			serviceRepaints();
			break;

		case 8:
			cSS(11);
			break;
		case 9:
			loadTime = 0;
			img_logo = null;
			img_menu = null;
			bei = GT.createImage("/menu/bei.png");
			break;
		case 13:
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

		case 27:
			TXT_HELP = null;
			L();
			loadTime = 0;
			role = null;
			spPoint = 0;
			efPoint = 0;
			freeImage();
			freeSpSrc();
			repaint();
			serviceRepaints();
			break;

		case 46:
			TXT_HELP = null;
			subState = 0;
			L();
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

		case 47:
			subState = 0;
			rollIndex = 0;
			if (cg1 == null) {
				cg1 = GT.createImage("/cg/cg1.png");
			}
			if (cg2 == null) {
				cg2 = GT.createImage("/cg/cg2.png");
			}

			break;
		case 50:
			padge_H = 0;
			bei = null;
			logo = null;
			break;

		}
	}

	public void freeImage() {
		img_menu = null;
		L();
		img_point = null;
		tan=null;
		
		img_biaoqing = null;
		img_ui = null;
		L();
	}

}
