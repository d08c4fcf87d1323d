/*
 * Place-selection screen: ke moves the xun cursor through di with wraparound, and paint centres
 * each place name, showing the selected one in red between angle brackets.
 */
import javax.microedition.lcdui.Graphics;

// 大地图：六个可前往的地点，xun 为当前选中的地点
public class MPqun {
	public int xun;
	// 各地点对应的地图编号
	private int[] di = { 2, 4, 7, 10, 11, 15 };

	public void ke(int key) {
		if (key == 6) {
			// Steps back with wraparound, so with six entries xun 0 becomes 5.
			xun = xun > 0 ? xun - 1 : di.length - 1;
		}
		if (key == 4) {
			xun = xun < di.length - 1 ? xun + 1 : 0;
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
		GT.drawRS(g, "大地图", (MainCanvas.SCREEN_W - MainCanvas.font.stringWidth("大地图")) / 2, 40, 0, 0xffffff, 0);
		for (int i = 0; i < di.length; i++) {
			// Names come from row 4 of SAY.ZYmap, indexed by the map number in di, not by i.
			String s = SAY.ZYmap[4][di[i]];
			if (i == xun) {
				s = "<" + s + ">";
			}
			GT.drawRS(g, s, (MainCanvas.SCREEN_W - MainCanvas.font.stringWidth(s)) / 2, 100 + i * 50, 0,
					i == xun ? 0xff0000 : 0xffffff, 0);
		}
	}
}
