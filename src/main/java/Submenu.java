/*
 * Draws and drives a shop screen in two modes chosen by weixuan: a three-entry menu (buy, sell,
 * leave) and the store view. In store view, paint draws the panel from gouwuchu and the GOUNWU
 * listing, then an action box while goumai is set, a confirmation box while zaicig is set, and
 * timed result banners raised by GOUNWU flags. ke moves the matching cursor, forwards listing keys
 * to GOUNWU and steps goumai and zaicig through browse, choose, confirm and back. paint and ke
 * share shijian, so keys wait until a banner ends.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Submenu {
	private Image panelImage, cornerImage;// 背景图片，外框四个角框
	private int SCREEN_W, SCREEN_H;// 屏幕宽高
	public int xun;// 临时选项索引
	public int q;// 临时数值
	private int heroIndex;

	/**
	 * Keeps the screen size that every box is centred on, and the hero index that gouwuchu uses
	 * for the header name; GOUNWU.chushihua runs on each construction.
	 */
	public Submenu(int SW, int SH, int heroIndex) {
		SCREEN_W = SW;
		SCREEN_H = SH;
		this.heroIndex = heroIndex;
		panelImage = GT.createImage("/menu/bei.png");
		cornerImage = GT.createImage("/ui/bei1.png");
		GOUNWU.chushihua();
	}

	// 边框参数：角宽，角高，三条边线颜色，背景色
	private int frame[] = {
			15,
			15,
			0xffffff, 0xf1c16c, 0x3a3c3a,
			0xadac98, };
	// --------------------商店---------------------------------------------------
	public int xuanzewenzi, weixuan;
	/**
	 * True while the two-entry action box is open; key 5 opens it from browsing and clears it once
	 * a choice is made.
	 */
	public boolean goumai = false;
	/**
	 * True while the confirmation box is open; keys 4, 6 and 5 reach GOUNWU only in this state.
	 */
	public boolean zaicig = false;
	/**
	 * Action box cursor: 0 takes the action, 1 goes back. It wraps between the two and keeps its
	 * value when the box reopens.
	 */
	public int suan;
	/**
	 * Banner frame counter: paint raises it each frame up to 20, then zeroes it and clears the
	 * flag, so a banner lasts about 21 paints.
	 */
	public int shijian;

	public void paint(Graphics g) {
		if (weixuan == 0) {
			GOUN(g, "购买", "出售", "离开", xuanzewenzi);
		}

		if (weixuan == 1) {
			// 购物区域
			gouwuchu(g);
			// 购物内容
			GOUNWU.drawStore(g);

			// 购物与出售的界面
			if (goumai) {
				if (GOUNWU.storeType == 0) {
					GOUNchakan(g, "购买", "返回", suan);
				}
				if (GOUNWU.storeType == 1) {
					GOUNchakan(g, "出售", "返回", suan);
				}
			}

			// 再次确认的界面
			if (zaicig) {
				// 确认框背景
				MainCanvas.MENkun(g, (SCREEN_W - 150) / 2,
						(SCREEN_H - 150) / 2, 150, 150, true);
				g.setColor(0xffffff);
				GOUNWU.gouwu(g);
			}
			if (GOUNWU.goumai) {
				if (shijian < 20) {
					shijian++;
				} else {
					shijian = 0;
					GOUNWU.goumai = false;
				}
				// 购买成功菜单框背景
				MainCanvas.MENkun(g, (SCREEN_W - 169) / 2, (SCREEN_H - 40) / 2,
						169, 40, true);
				g.setColor(0xf1c16c);
				// Centres the text in the 169-wide box: with SCREEN_W 240 and a text width of 80,
				// x = 35 + 44 = 79.
				g.drawString("购买成功！", (SCREEN_W - 169) / 2
						+ (169 - MainCanvas.font.stringWidth("购买成功！")) / 2,
						(SCREEN_H - 40) / 2 + 10, 0);
			}
			if (GOUNWU.maichu) {
				if (shijian < 20) {
					shijian++;
				} else {
					shijian = 0;
					GOUNWU.maichu = false;
				}
				// 出售成功菜单框背景
				MainCanvas.MENkun(g, (SCREEN_W - 169) / 2, (SCREEN_H - 40) / 2,
						169, 40, true);
				g.setColor(0xf1c16c);
				g.drawString("出售成功！", (SCREEN_W - 169) / 2
						+ (169 - MainCanvas.font.stringWidth("出售成功！")) / 2,
						(SCREEN_H - 40) / 2 + 10, 0);
			}
			if (GOUNWU.NOmone) {
				if (shijian < 20) {
					shijian++;
				} else {
					shijian = 0;
					GOUNWU.NOmone = false;
				}
				// 金额不足菜单框背景
				MainCanvas.MENkun(g, (SCREEN_W - 169) / 2, (SCREEN_H - 40) / 2,
						169, 40, true);
				g.setColor(0xf1c16c);
				g.drawString("金额不足！", (SCREEN_W - 169) / 2
						+ (169 - MainCanvas.font.stringWidth("金额不足！")) / 2,
						(SCREEN_H - 40) / 2 + 10, 0);
			}
		}

		// 确定和返回菜单
		GT.drawRS(g, "确定", 0, SCREEN_H - MainCanvas.font.getHeight() - 4, 0,
				0xffffff, 0);
		GT.drawRS(g, "返回",
				SCREEN_W - MainCanvas.font.stringWidth("返回"), SCREEN_H
						- MainCanvas.font.getHeight() - 4, 0, 0xffffff, 0);
	}

	// 购物主菜单框
	public void gouwuchu(Graphics g) {
		// The main panel is 176 by 220, centred and raised 12 pixels. Every offset below (27, 52,
		// 142, 150) is measured from that raised top edge.
		yaopin(g, (SCREEN_W - 176) / 2, (SCREEN_H - 220) / 2 - 12, 176, 220,
				true);

		// 币种部分
		MainCanvas.MENkun(g, (SCREEN_W - 166) / 2,
				(SCREEN_H - 220) / 2 - 12 + 150, 166, 47, true);
		// 购物内容框线

		g.setColor(0xf1c16c);
		g.fillRect((SCREEN_W - 176) / 2 + 2,
				(SCREEN_H - 220) / 2 - 12 + 27, 172, 2);
		// 购物名框线
		g.fillRect((SCREEN_W - 176) / 2 + 2,
				(SCREEN_H - 220) / 2 - 12 + 52, 172, 2);
		// 钱币与武将框线
		g.fillRect((SCREEN_W - 176) / 2 + 2,
				(SCREEN_H - 220) / 2 - 12 + 142, 172, 2);
		// These 1-pixel lines recolour the lower row of the first two bars and the row just above
		// the third.
		g.setColor(0xadac98);
		g
				.fillRect((SCREEN_W - 176) / 2 + 2, (SCREEN_H - 220) / 2 - 12
						+ 27 + 1, 172, 1);
		g
				.fillRect((SCREEN_W - 176) / 2 + 2, (SCREEN_H - 220) / 2 - 12
						+ 52 + 1, 172, 1);
		g.fillRect((SCREEN_W - 176) / 2 + 2, (SCREEN_H - 220) / 2 - 12+ 142
				- 1, 172, 1);
		// 武将名
		GT.drawRS(g, "<" + SAY.name[heroIndex] + ">", (SCREEN_W - 176) / 2
				+ (176 - MainCanvas.font.stringWidth("<" + SAY.name[heroIndex]
						+ ">"))
				/ 2, (SCREEN_H - 220) / 2 - 12 + 5, 0, 0xffffff, 0);
		// 钱币
		GT.drawRS(g, "银两:" + Hero.moneny, (SCREEN_W - 176) / 2 + 5, (SCREEN_H - 220)
				/ 2 - 12 + 27 + 4, 0, 0xffffff, 0);

	}

	// 购物后的選擇菜单框
	private void GOUNchakan(Graphics g, String sx, String xx, int index) {
		g.setColor(0xf1c16c);
		// Same box as GOUN, but rows step by font height plus 3 and the highlight is 23 pixels
		// tall. The return label sits at row 2 minus half a font height. With a 16-pixel font,
		// suan 1 puts the bar at top+24 and the label at top+27.
		g.drawRect((SCREEN_W - 62) / 2, (SCREEN_H - 72) / 2, 62, 72 + extraH);
		// 上下左右由粗变细的线条
		g.setColor(0xffffff);
		g.drawRect((SCREEN_W - 64) / 2, (SCREEN_H - 74) / 2, 64, 74 + extraH);
		g.setColor(0xbaad8d);
		g.fillRect((SCREEN_W - 60) / 2, (SCREEN_H - 70) / 2, 61, 71 + extraH);
		g.setColor(0, 180, 225);
		g.fillRect((SCREEN_W - 60) / 2, (SCREEN_H - 70) / 2 + 4 + index
				* (MainCanvas.font.getHeight() + 3)
				+ (MainCanvas.font.getHeight()) / 2 - 7, 61, 23);

		g.setColor(0, 0, 0);
		g.drawString(sx, (SCREEN_W - 60) / 2
				+ (60 - MainCanvas.font.stringWidth(sx)) / 2,
				(SCREEN_H - 70) / 2 + 4 + 0
						* (MainCanvas.font.getHeight() + 3)
						+ (MainCanvas.font.getHeight()) / 2 - 7, 0);
		g.drawString(xx, (SCREEN_W - 60) / 2
				+ (60 - MainCanvas.font.stringWidth(xx)) / 2,
				(SCREEN_H - 70) / 2 + 4 + 2
						* (MainCanvas.font.getHeight() + 3)
						- (MainCanvas.font.getHeight()) / 2 - 7, 0);
	}

	/**
	 * Extra pixels added to the height of the frames and fill in both menu boxes.
	 */
	int extraH = 50;

	// 商店主菜单框（购买、出售、离开）
	private void GOUN(Graphics g, String sx, String xx, String kx, int index) {
		g.setColor(0xf1c16c);
		g.drawRect((SCREEN_W - 62) / 2, (SCREEN_H - 72) / 2, 62, 72 + extraH);
		// 上下左右由粗变细的线条
		g.setColor(0xffffff);
		g.drawRect((SCREEN_W - 64) / 2, (SCREEN_H - 74) / 2, 64, 74 + extraH);
		g.setColor(0xbaad8d);
		g.fillRect((SCREEN_W - 60) / 2, (SCREEN_H - 70) / 2, 61, 71 + extraH);
		g.setColor(0, 180, 225);
		// The highlight lands at top + 4 + (index + 1) * font height, the same y as that option's
		// label. With a 16-pixel font, index 1 sits at top+36.
		g.fillRect((SCREEN_W - 60) / 2, (SCREEN_H - 70) / 2 + 4 + index
				* MainCanvas.font.getHeight() + MainCanvas.font.getHeight(), 61,
				MainCanvas.font.getHeight());

		g.setColor(0, 0, 0);
		g.drawString(sx, (SCREEN_W - 60) / 2
				+ (60 - MainCanvas.font.stringWidth(sx)) / 2,
				(SCREEN_H - 70) / 2 + 4 + 0
						* MainCanvas.font.getHeight()
						+ MainCanvas.font.getHeight(), 0);
		g.drawString(xx, (SCREEN_W - 60) / 2
				+ (60 - MainCanvas.font.stringWidth(xx)) / 2,
				(SCREEN_H - 70) / 2 + 4 + 1
						* MainCanvas.font.getHeight()
						+ MainCanvas.font.getHeight(), 0);
		g.drawString(kx, (SCREEN_W - 60) / 2
				+ (60 - MainCanvas.font.stringWidth(kx)) / 2,
				(SCREEN_H - 70) / 2 + 4 + 2
						* MainCanvas.font.getHeight()
						+ MainCanvas.font.getHeight(), 0);
	}

	private void yaopin(Graphics graphics, int x, int y, int w, int h,
			boolean framed) {
		// panelImage is anchored at the screen origin but clipped to the box, so only the part
		// under the box shows.
		if (framed) {
			graphics.setColor(frame[5]);
			graphics.fillRect(x, y, w, h);

			graphics.setClip(x, y, w, h);
			graphics.drawImage(panelImage, 0, 0, 0x14);
			graphics.setClip(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
		}
		// 画边框
		// 第一条边框--------------------------------------------------
		// 上下两线
		graphics.setColor(frame[2]);
		// Three 1-pixel rings run between the corners, so each edge is shortened by twice the
		// corner size. With w 176, a top line is 146 wide and starts 15 in.
		graphics.fillRect(x + frame[0], y, w - (frame[0] << 1), 1);
		graphics.fillRect(x + frame[0], y + h - 2, w - (frame[0] << 1), 1);
		// 左右两线
		graphics.fillRect(x, y + frame[1], 1, h - (frame[1] << 1));
		graphics.fillRect(x + w - 1, y + frame[1], 1, h - (frame[1] << 1));

		// 第二条边框--------------------------------------------------
		graphics.setColor(frame[3]);
		graphics.fillRect(x + frame[0], y + 1, w - (frame[0] << 1), 1);
		graphics.fillRect(x + frame[0], y + h - 1, w - (frame[0] << 1), 1);

		graphics.fillRect(x + 1, y + frame[1], 1, h - (frame[1] << 1));
		graphics.fillRect(x + w - 2, y + frame[1], 1, h - (frame[1] << 1));

		// 第三条边框----------------------------------------------------
		graphics.setColor(frame[4]);
		graphics.fillRect(x + frame[0], y + 2, w - (frame[0] << 1), 1);
		graphics.fillRect(x + frame[0], y + h - 3, w - (frame[0] << 1), 1);

		graphics.fillRect(x + 2, y + frame[1], 1, h - (frame[1] << 1));
		graphics.fillRect(x + w - 3, y + frame[1], 1, h - (frame[1] << 1));
		// 四角----------------------------------------------------------
		// 左上
		graphics.setClip(x, y, frame[0], frame[1]);
		graphics.drawImage(cornerImage, x, y, 0x14);
		// 右上
		graphics.setClip(x + w - frame[0], y, frame[0], frame[1]);
		graphics.drawImage(cornerImage, x + w - (frame[0] << 1), y, 0x14);
		// 左下
		graphics.setClip(x, y + h - frame[1], frame[0], frame[1]);
		graphics.drawImage(cornerImage, x, y + h - (frame[1] << 1), 0x14);
		// 右下
		graphics.setClip(x + w - frame[0], y + h - frame[1], frame[0],
				frame[1]);
		graphics.drawImage(cornerImage, x + w - (frame[0] << 1), y + h
				- (frame[1] << 1), 0x14);
		// 还原
		graphics.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	public void ke(int key) {
		// Keys 2 and 8 step xuanzewenzi back and forward, wrapping over 0..2; ke never sets
		// weixuan.
		if (weixuan == 0) {
			if (key == 2) {
				if (xuanzewenzi > 0) {
					xuanzewenzi--;
				} else {
					xuanzewenzi = 2;
				}
			}
			if (key == 8) {
				if (xuanzewenzi < 2) {
					xuanzewenzi++;
				} else {
					xuanzewenzi = 0;
				}
			}
		}
		// Store keys are ignored while a banner counter is running.
		if (weixuan == 1 && shijian == 0) {
			if (!goumai && !zaicig) {
				if (key == 2) {
					GOUNWU.keyPressed(2);
				}
				if (key == 8) {
					GOUNWU.keyPressed(8);
				}
			}
			if (goumai) {
				if (key == 2) {
					if (suan > 0) {
						suan--;
					} else {
						suan = 1;
					}
				}
				if (key == 8) {
					if (suan < 1) {
						suan++;
					} else {
						suan = 0;
					}
				}
			}
			if (zaicig) {
				if (key == 4) {
					GOUNWU.keyPressed(4);
				}
				if (key == 6) {
					GOUNWU.keyPressed(6);
				}
			}
			// Key 5 advances the flow. From browsing it opens the action box, but for storeType 1
			// only when GOUNWU.pand() is true. In the box, suan 0 moves on to confirmation and
			// suan 1 closes it. In confirmation, GOUNWU gets the key and both boxes close.
			if (key == 5) {
				if (!goumai && !zaicig) {
					if (GOUNWU.storeType == 1) {
						if (!GOUNWU.pand()) {
							return;
						}
					}
					goumai = true;
				} else if (goumai) {
					if (suan == 0) {
						zaicig = true;
						goumai = false;
					} else if (suan == 1) {
						zaicig = false;
						goumai = false;
					}
				} else if (zaicig) {
					GOUNWU.keyPressed(5);
					zaicig = false;
					goumai = false;
				}
			}
		}
	}
}
