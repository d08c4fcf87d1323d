/*
 * Startup screen drawn in stages chosen by static flags: the logo, else the music prompt, else the
 * logo reveal driven by index; each frame draws only the first stage whose flag is set. The
 * constructor resets every flag and index.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 开机画面：游戏标志、是否开启音乐的询问、进入菜单前的标志效果
public class splashCanvas {
	public static boolean showGameLogo;
	public static boolean showSoundAsk;
	public static boolean enableSoundEffect;
	public static boolean showLogoEffect;
	public static int index;
	private Image logo;

	public splashCanvas() {
		showGameLogo = true;
		showSoundAsk = true;
		enableSoundEffect = false;
		showLogoEffect = false;
		index = 0;
		logo = GT.createImage("/menu/logo.png");
	}

	public void paint(Graphics g) {
		int w = MainCanvas.SCREEN_W, h = MainCanvas.SCREEN_H;
		if (showGameLogo) {
			g.drawImage(logo, (w - logo.getWidth()) / 2, (h - logo.getHeight()) / 2, 0);
		} else if (showSoundAsk) {
			String s = "是否开启音乐？";
			GT.drawRS(g, s, (w - MainCanvas.font.stringWidth(s)) / 2, 340, 0, 0xffffff, 0);
			GT.drawRS(g, "是", 89 + (35 - MainCanvas.font.stringWidth("是")) / 2, 396 + 10, 0, 0xffffff, 0);
			GT.drawRS(g, "否", 226 + (61 - MainCanvas.font.stringWidth("否")) / 2, 389 + 14, 0, 0xffffff, 0);
		} else if (showLogoEffect) {
			// 标志自上而下逐渐展开
			int shown = logo.getHeight() * index / 33;
			// Clip height grows with index: a 66-pixel logo at index 11 shows 22 rows, and index
			// 33 shows it whole.
			g.setClip((w - logo.getWidth()) / 2, (h - logo.getHeight()) / 2, logo.getWidth(), shown);
			g.drawImage(logo, (w - logo.getWidth()) / 2, (h - logo.getHeight()) / 2, 0);
			// The clip must be restored here, or later drawing stays confined to the logo strip.
			GT.reClip(g);
		}
	}
}
