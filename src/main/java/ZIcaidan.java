/*
 * Draws and drives an in-game pause menu: a top row of five tabs (status, items, equipment,
 * meridians, system), a second-level panel for the active tab, and sub-pages for skill detail,
 * tips, sound and an about text. paint() renders only from the shared fields (index, xuanze,
 * wupin, wupxuan, zongk, substring, yy, storeOffY), and keyPressed() changes those same fields, so
 * each key takes effect on the next paint. Character data comes from the Hero arrays indexed by
 * Hero.shiyong, and equipment bonuses are summed again on every paint and item use. The cached
 * description text substring is set to null whenever the selection changes, so the next paint
 * rebuilds it. The popup flags kongc, qianliNO and zhuangbeikong block all keys while they are
 * set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZIcaidan {
	public Image bei;//背景底图
	public Image word;
	public Image bei1;
	public Image ch;
	public Image shuzi;
	public Image shuzit;
	public Image ren;
	public Image dian;
	/**
	 * yaopin starts each straight edge frame[0] or frame[1] in from the corners and fills the
	 * corners from bei1 clipped to frame[0] by frame[1], so with 15 each edge is w-30 long.
	 */
	private int[] frame = { 15, 15, 0xffffff, 0xf1c86c, 0x3a3c3a, 0xadac98 };//0: 边框周围间距X1,1: 边框周围间距Y1,2: 边框颜色 (最浅)
	//     3: 边框颜色 (中)4: 边框颜色 (最暗)5: 边框背景颜色
	public int index;
	/**
	 * NEM bounces it between -4 and 4 while the top row has focus, and beijing adds it to the
	 * selected tab's x.
	 */
	public int q;// 选中的一级菜单项的水平偏移
	/**
	 * Upward scroll of the description text in pixels: it grows by 2 per paint while xuanze is set
	 * and returns to 0 once all lines plus a few spare lines have passed.
	 */
	public int yy;
	/**
	 * Direction of q's bounce in NEM: true counts up toward 4, false counts down toward -4.
	 */
	boolean zidong;
	/**
	 * False while the top tab row has focus; true after confirm has entered the tab. Most key
	 * handling and the text scrolling depend on it.
	 */
	boolean xuanze;
	/**
	 * arrowOut and arrowShift are shared by every jiantou call with enabled set, so each such call
	 * in a frame moves the bounce one more step.
	 */
	public boolean arrowOut;
	public int arrowShift;
	private int SCREEN_W;// 屏幕宽度
	private int SCREEN_H;// 屏幕高度
	private int WW = 176;// 二级菜单的宽度
	private int HH = 268;// 二级菜单的高度
	/**
	 * Selected skill row (0..2) in the status tab; the skill page (index 5) also uses it to pick
	 * which skill to describe.
	 */
	private int zongk;
	/**
	 * Set on entering a tab so the arrows beside the character name animate; cleared when back
	 * returns to the top row.
	 */
	boolean jiantoutur = false;
	/**
	 * True while the use/back popup covers the item list; wupxuan is then 0 for use and 1 for
	 * back.
	 */
	private boolean wupinyong;//物品判断
	/**
	 * While true, wupxuan is the character index, from 0 to Hero.renshu.
	 */
	private boolean shuishiyong;//使用物品后进入二级菜单 判断选择为哪个人物
	/**
	 * Selected row of the current tab: item index, equipment slot, meridian 0..3 or system row
	 * 0..3.
	 */
	public int wupin;
	public int wupxuan;//物品的选择判断
	/**
	 * Rows are drawn at storeOffY + i*fontHeight and clipped to showStoreNum rows starting at
	 * storeY, so storeOffY equals storeY minus the height of the rows scrolled off the top.
	 */
	private int showStoreNum = 5; // 显示的物品数
	private int storeY = 0; // 物品左上角的Y坐标
	private int storeOffY = storeY;
	/**
	 * Cached lines of the current description; null means paint rebuilds them from the current
	 * selection.
	 */
	private String[] substring;

	/**
	 * Stores the screen size, makes the first character current and loads every image the drawing
	 * helpers use, so paint must not run before construction.
	 */
	public ZIcaidan(int x, int y) {
		SCREEN_W = x;
		SCREEN_H = y;
		Hero.shiyong = 0;
		substring = null;
		bei = GT.createImage("/menu/bei.png");// 加载底图
		bei1 = GT.createImage("/ui/bei1.png");
		word = GT.createImage("/ui/word.png");// 加载菜单文字图
		ch = GT.createImage("/ui/ch.png");//加载三角图
		shuzi = GT.createImage("/ui/num2.png");
		shuzit = GT.createImage("/ui/num.png");
		ren = GT.createImage("/ui/ren.png");
		dian = GT.createImage("/ui/dian.png");
	}

	/**
	 * Draws the meridian figure for meridian ic (0..3): din holds ten dot positions per meridian,
	 * rows ic*10 to ic*10+9. All ten dots are first drawn with the dian region at x 4, and then
	 * the first chongm-1 dots are drawn over with the region at x 0. Level 1 overdraws none, and
	 * 11 overdraws all ten; for example chongm 3 overdraws two.
	 */
	public void ren(Graphics g, int x, int y, int ic, int chongm) {
		// 矩形底框

		MainCanvas.MENkun(g, x, y, 68, 139, true);
		g.drawImage(ren, x, y, 0);

		int[][] din = { { 32, 4 }, {32 ,11}, { 30, 22 }, {26 ,32} , {34 ,39}, {30 ,48 }, { 26 ,52}, {34 ,56} ,{38 ,61} , {41 ,68}
		, {44 ,26}, {38 ,31} , {42 ,38}, {36 ,43} , {30 ,48}, {39 ,51} ,{33 ,56} , {41 ,61}, {43 ,68} , {43 ,75} ,
				{ 32, 19 }, { 27, 24 }, {20 ,26} ,{ 14, 29 }, {12 ,35} ,{ 10 ,41}, {8 ,47} ,{ 6 ,55} , { 6, 63 }, { 7, 70 } , {26 ,53}
		, {32 ,58} ,{ 25 ,63} , {23 ,71}, {21 ,78} , {20 ,86} ,{18 ,94} , { 16 ,101} ,{ 14 ,108} ,{ 13 ,117} };
		for (int i = 0; i < 10; i++) {
			g.drawRegion(dian, 4, 0, 4, 4, 0, x+din[i + (ic*10)][0], y+din[i + (ic*10)][1], 0);
		}
		for (int i = 0; i < chongm-1; i++) {
			g.drawRegion(dian, 0, 0, 4, 4, 0, x+din[i + (ic*10)][0], y+din[i + (ic*10)][1], 0);
		}
	}

	/**
	 * Panel frames are shifted 20 px left (ceshix) and widened by 50 px (ceshiy) from the centred
	 * WW box, while most text still uses the unshifted (SCREEN_W - WW) / 2.
	 */
	int ceshix =20;
	int ceshiy =50;
	/**
	 * Later drawing covers earlier drawing: the backdrop first, then the tab row, the active
	 * panel, the softkey labels and finally any popup.
	 */
	public void paint(Graphics g) {
		g.setFont(MainCanvas.font);
		yaopin(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2,WW+ceshiy,HH,true);//二级菜单底框
		NEM(g, (SCREEN_W - WW) / 2 - ceshix,(SCREEN_H - HH) / 2);//一级菜单
		switch (index) {
		case 0://状态
			// Per-character equipment totals, summed over every slot on each paint; these arrays
			// hold three characters, so Hero.equip must not have more rows.
			int [] ATK =new int[3];
			int [] FY =new int[3];
			int [] maxHp =new int[3];
			for (int gc = 0; gc < Hero.equip.length; gc++) {
			for (int i = 0; i < Hero.equip[gc].length; i++) {
					ATK[gc] = ATK[gc] + Hero.equip[gc][i].addAtt;
					FY[gc] = FY[gc] + Hero.equip[gc][i].addDef;
					maxHp[gc] = maxHp[gc] + Hero.equip[gc][i].addHp_Max;
				}
			}
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17,WW+ceshiy,60,true);
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+60,WW+ceshiy,80,true);
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+60+80,WW+ceshiy,30,true);
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+60+80+30,WW+ceshiy,80,true);

			GT.drawRS(g, Hero.name[Hero.shiyong], (SCREEN_W - WW) / 2+20-10-20, (SCREEN_H - HH) / 2+17+20,0, 0xffffff, 0);//状态标题
			jiantou(g,(SCREEN_W - WW) / 2+20-g.getFont().getHeight()/2-4-5-20, (SCREEN_H - HH) / 2+17+20+6,90,jiantoutur);
			int ccd =55;
			for (int i = 0; i < 4; i++) {
				// Draws word-sheet rows 5 to 8 as a column of labels, each followed by row 19
				// placed 26 px to the right.
				weii(g,105+ccd, (SCREEN_H - HH) / 2+20+i*14,5+i);
				weii(g,131+ccd, (SCREEN_H - HH) / 2+20+i*14,19);
			}
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.level[Hero.shiyong]), 143+ccd, (SCREEN_H - HH) / 2+20+0, 11);
			int y=2;
			xuehei(g,143+ccd, (SCREEN_H - HH) / 2+20+14+1+y);
			// The clip width scales the 36 px bar by exp/maxExp with integer math, multiplying
			// before dividing: exp 30 of 120 gives 36*30/120 = 9 px visible.
			g.setClip(150+ccd, (SCREEN_H - HH) / 2+20+14+2+y, 36*Hero.exp[Hero.shiyong]/Hero.maxExp[Hero.shiyong], 3);
			huizhixue(g, 143+ccd, (SCREEN_H - HH) / 2+20+14+y,1);

			xuehei(g,143+ccd, (SCREEN_H - HH) / 2+20+28+1+y);
			// The maximum includes the equipment HP bonus, so the bar here and the text printed
			// below use the same total.
			g.setClip(150+ccd, (SCREEN_H - HH) / 2+20+28+2+y, 36*Hero.hp[Hero.shiyong]/(Hero.maxHp[Hero.shiyong]+maxHp[Hero.shiyong]), 3);
			huizhixue(g, 143+ccd, (SCREEN_H - HH) / 2+20+28+y,2);

			xuehei(g,143+ccd, (SCREEN_H - HH) / 2+20+42+1+y);
			g.setClip(150+ccd, (SCREEN_H - HH) / 2+20+42+2+y, 36*Hero.mp[Hero.shiyong]/Hero.maxMp[Hero.shiyong], 3);
			huizhixue(g, 143+ccd, (SCREEN_H - HH) / 2+20+42+y,3);

			// The full clip must be restored before the numbers are drawn, or they would be cut to
			// the last bar's width.
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			huizhisi(g,String.valueOf(Hero.exp[Hero.shiyong]),String.valueOf(Hero.maxExp[Hero.shiyong]),150+ccd, (SCREEN_H - HH) / 2+20+14+2+y);
			huizhisi(g,String.valueOf(Hero.hp[Hero.shiyong]),String.valueOf(Hero.maxHp[Hero.shiyong]+maxHp[Hero.shiyong]),150+ccd, (SCREEN_H - HH) / 2+20+28+2+y);
			huizhisi(g,String.valueOf(Hero.mp[Hero.shiyong]),String.valueOf(Hero.maxMp[Hero.shiyong]),150+ccd, (SCREEN_H - HH) / 2+20+42+2+y);
			// 属性名称
			int cy=3;
			// huizhig draws word row c+1, so these calls show rows 9, 11, 13, 14 and 12 in the
			// left column.
			huizhig(g,(SCREEN_W-WW)/2+20,(SCREEN_H-HH)/2+85-cy,8);
			huizhig(g,(SCREEN_W-WW)/2+20,(SCREEN_H-HH)/2+85+14-cy,10 );
			huizhig(g,(SCREEN_W-WW)/2+20,(SCREEN_H-HH)/2+85+28-cy,12);
			huizhig(g,(SCREEN_W-WW)/2+20,(SCREEN_H-HH)/2+85+42-cy,13);
			huizhig(g,(SCREEN_W-WW)/2+20,(SCREEN_H-HH)/2+85+56-cy,11);

			int cx=75;
			huizhig(g,(SCREEN_W-WW)/2+20+cx,(SCREEN_H-HH)/2+85-cy,15);
			huizhig(g,(SCREEN_W-WW)/2+20+cx,(SCREEN_H-HH)/2+85+14-cy,16);
			huizhig(g,(SCREEN_W-WW)/2+20+cx,(SCREEN_H-HH)/2+85+28-cy,17);
			huizhig(g,(SCREEN_W-WW)/2+20+cx,(SCREEN_H-HH)/2+85+42-cy,14);

			int cxx=36;
			int cyy=1;
			// Attack and defence add the equipment totals to the base values, and the TZ line adds
			// the equipment HP total.
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.ATK[Hero.shiyong]+ATK[Hero.shiyong]), (SCREEN_W-WW)/2+20+cxx, (SCREEN_H-HH)/2+85-cy+0+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.TZ[Hero.shiyong]+maxHp[Hero.shiyong]), (SCREEN_W-WW)/2+20+cxx, (SCREEN_H-HH)/2+85-cy+14+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.FY[Hero.shiyong]+FY[Hero.shiyong]), (SCREEN_W-WW)/2+20+cxx, (SCREEN_H-HH)/2+85-cy+28+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.MZ[Hero.shiyong])+"%", (SCREEN_W-WW)/2+20+cxx, (SCREEN_H-HH)/2+85-cy+42+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.QL[Hero.shiyong]), (SCREEN_W-WW)/2+20+cxx, (SCREEN_H-HH)/2+85-cy+56+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.BJ[Hero.shiyong])+"%", (SCREEN_W-WW)/2+20+cx+cxx, (SCREEN_H-HH)/2+85-cy+0+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.FJ[Hero.shiyong])+"%", (SCREEN_W-WW)/2+20+cx+cxx, (SCREEN_H-HH)/2+85-cy+14+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.LJ[Hero.shiyong])+"%", (SCREEN_W-WW)/2+20+cx+cxx, (SCREEN_H-HH)/2+85-cy+28+cyy,11);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.DS[Hero.shiyong])+"%", (SCREEN_W-WW)/2+20+cx+cxx, (SCREEN_H-HH)/2+85-cy+42+cyy,11);


			String  ame1 =  "技能";
			GT.drawRS(g, ame1, (SCREEN_W-g.getFont().stringWidth(ame1))/2, (SCREEN_H-HH)/2+17+60+80+4,  0, 0xffffff, 0);//技能标题
			g.setColor(0, 180, 225);//菜单底框
			// Highlight for the selected skill row, placed with the same 17+60+80+32 offset and
			// font height as the skill rows drawn below.
			g.fillRect(
				(SCREEN_W - WW) / 2 + 2,
				(SCREEN_H - HH) / 2
						+ 17
						+ 60
						+ 80
						+ 32
						+ zongk
						* g.getFont().getHeight(), 172, g
				.getFont().getHeight());
			// Each skill shows JNgonj[...][9+i] in brackets and JNgonj[...][6+i] right-aligned
			// with a percent sign, so each JNgonj row needs at least 9 + JN length entries.
			for (int i = 0; i < Hero.JN[Hero.shiyong].length; i++) {
				GT.drawRS(g, String.valueOf(Hero.JN[Hero.shiyong][i])+"("+Hero.JNgonj[Hero.shiyong][9+i]+")", (SCREEN_W - WW) / 2+5, (SCREEN_H - HH) / 2+17+60+80+32+i*g.getFont().getHeight(),  0, 0xffffff, 0);
				GT.drawRS(g, String.valueOf(Hero.JNgonj[Hero.shiyong][6+i])+"%", (SCREEN_W - WW) / 2-4+(WW-g.getFont().stringWidth(String.valueOf(Hero.JNgonj[Hero.shiyong][6+i])+"%")), (SCREEN_H - HH) / 2+17+60+80+32+i*g.getFont().getHeight(),  0, 0xffffff, 0);
			}
			break;
		case 1: {//道具
			// The items tab has three boxes: money on top, the list in the middle and the
			// description at the bottom.
			yaopin(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17,WW+ceshiy,40,true);//二级菜单底框,显示金钱
			yaopin(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+38,WW+ceshiy,120,true);//二级菜单底框，道具表
			MainCanvas.MENkun(g, (SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+38+38+80,WW+ceshiy,80,true);//二级菜单底框,说明
			// 显示金钱
			huizhig(g,(SCREEN_W - WW) / 2+5,(SCREEN_H - HH) / 2+17+15,20);
			GT.drawNumberEx(g, shuzi,String.valueOf(Hero.moneny), (SCREEN_W - WW) / 2+5+36, (SCREEN_H - HH) / 2+17+15+1,11);
			// 物品选择

			g.setColor(0, 180, 225);//菜单底框
			// Uses the same y formula as the row text, (SCREEN_H-220)/2-12+52+storeOffY+wupin*h,
			// so the highlight scrolls with the list.
			g.fillRect(
					(SCREEN_W - WW) / 2 + 2,
					(SCREEN_H - 220) / 2 - 12
							+ 52
							+ storeOffY
							+ wupin
							* g.getFont().getHeight(), WW - 4, g
							.getFont().getHeight());

			// 物品列表
			g.setColor(0x000000);

			// Clips to showStoreNum rows from storeY, so rows scrolled above or below that window
			// are hidden.
			g.setClip((SCREEN_W - WW) / 2+3,(SCREEN_H - 220) / 2 - 12 +52+storeY, WW, showStoreNum
					* g.getFont().getHeight());
			if (Hero.vItem.size() > 0) {
				for (int i = 0; i < Hero.vItem.size(); i++) {
				TOOLE item = (TOOLE) Hero.vItem.elementAt(i);
				g.drawString(item.name, (SCREEN_W - WW) / 2+6, (SCREEN_H - 220) / 2 - 12+52+storeOffY+i*g.getFont().getHeight(), 0);
				g.drawString("x"+item.num, (SCREEN_W - WW) / 2-6+WW-g.getFont().stringWidth("x"+item.num), (SCREEN_H - 220) / 2 - 12+52+storeOffY+i*g.getFont().getHeight(), 0);

				}
			} else {
				g.drawString("没有任何物品", (SCREEN_W - WW) / 2+6, (SCREEN_H - 220) / 2 - 12+52+storeY, 0);
			}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			//显示物品介绍

			if (Hero.vItem.size() > 0 && substring == null) {
				TOOLE item = (TOOLE) Hero.vItem.elementAt(wupin);
				substring = GT.getStrings(item.dis, 135);
			}
			g.setColor(0xf1c86c);
			int yyc = 20;
			// The description window is 56 px tall; the text scrolls through it.
			g.setClip((SCREEN_W - 166) / 2 + 5, (SCREEN_H - 220) / 2 - 12+150+5+yyc, 156, 56);
			if (substring != null) {
				// With xuanze set, the text rises 2 px per paint and wraps when yy reaches
				// (lines+2)*(h+2). For example, 3 lines at h 12 give a limit of 70, so the text
				// loops every 35 frames.
				if (xuanze) {
					if ( yy < substring.length
							* (g.getFont().getHeight() + 2) + 2* (g.getFont().getHeight() + 2) ){
						yy += 2;
					}else {
						yy =0;
					}
				}
				GT.drawString(g, substring, (SCREEN_W - 166) / 2 + 5,
						(SCREEN_H - 220) / 2 - 12+150
						+67-yy+yyc , 0, 20, g.getFont());
			}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			// The popups are drawn after the list so they sit on top. With more than one companion
			// the chooser offers three names, otherwise two; in both cases wupxuan runs from 0 to
			// Hero.renshu.
			if (wupinyong) {
				GOUNchakan(g,"使用","返回",wupxuan);
			}
			if (shuishiyong) {
				if(Hero.renshu>1){
					GOUN(g,Hero.name[0],Hero.name[1],Hero.name[2],wupxuan);
				}else{
					GOUNchakan(g,Hero.name[0],Hero.name[1],wupxuan);
				}
			}
			break;
		}
		case 2://装备
			yaopin(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17,WW+ceshiy,40,true);//二级菜单底框
			yaopin(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+38,WW+ceshiy,150,true);//二级菜单底框
			// The equipment tab uses the same three-box layout as items, with the description box
			// 30 px lower.
			MainCanvas.MENkun(g, (SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+38+38+80+30,WW+ceshiy,80,true);//二级菜单底框,说明

			// 人物名字选择
			String nane =  Hero.name[Hero.shiyong];
			GT.drawRS(g, nane, (SCREEN_W-g.getFont().stringWidth(nane))/2, (SCREEN_H - HH) / 2+17+20-6,  0, 0xffffff, 0);//状态标题
			jiantou(g,(SCREEN_W-g.getFont().stringWidth(nane))/2-11, (SCREEN_H - HH) / 2+17+20,90,jiantoutur);
			g.setColor(0,180, 225);//菜单底框
			g.fillRect(
+				(SCREEN_W - WW) / 2 + 2,
					(SCREEN_H - 220) / 2 - 12
					+ 52
					+ storeOffY
					+ wupin
					* g.getFont().getHeight(), WW - 4, g
					.getFont().getHeight());
				// 装备列表
				g.setColor(0x000000);
			g.setClip((SCREEN_W - WW) / 2+3,(SCREEN_H - 220) / 2 - 12 +52+storeY, SCREEN_W, showStoreNum
					* g.getFont().getHeight());

			g.setColor(0);
			// Slot labels in order: head, body, hands, feet, accessory, weapon. This matches the
			// slots that useItem fills for item types 2, 4, 3, 5, 6 and 1.
			String[]name={"头部：","身体：","手部：","脚部：","饰品：","武器："};
			// name has six labels, so a character's equipment row may hold at most six slots.
			for (int i = 0; i < Hero.equip[Hero.shiyong].length; i++) {
				g.drawString(name[i]+Hero.equip[Hero.shiyong][i].name,
						(SCREEN_W - WW) / 2+6,
						(SCREEN_H - 220) / 2
								- 12+ 52+ storeOffY+
						+ i
						* g.getFont().getHeight(), 0);
			}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			//显示装备介绍
			if(substring == null){
			// Description of the equipment in the selected slot.
			substring = GT.getStrings(Hero.equip[Hero.shiyong][wupin].dis, 135);
			}
			g.setColor(0xf1c86c);
			int yyc = 20;
			g.setClip((SCREEN_W - 166) / 2 + 5, (SCREEN_H - 220) / 2 - 12+150+5+yyc+30, 156, 56);
				if (substring != null) {
					if (xuanze) {
						if ( yy < substring.length
								* (g.getFont().getHeight() + 2) + 2* (g.getFont().getHeight() + 2) ){
							yy += 2;
						}else {
							yy =0;
						}
					}
					GT.drawString(g, substring, (SCREEN_W - 166) / 2 + 5,
							(SCREEN_H - 220) / 2 - 12+150
							+67-yy+yyc+30 , 0, 20,g.getFont());
				}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			break;
		case 3://经脉

			// Meridians unlock when MainCanvas.renwukongzhi reaches 5; the confirm key checks the
			// same condition before spending potential.
			if(MainCanvas.renwukongzhi>=5){
				MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17,100+ceshiy,40,true);
				yaopin(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+41,100+ceshiy,97,true);//二级菜单底框
				MainCanvas.MENkun(g, (SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+41+98,WW+ceshiy,90,true);//二级菜单底框,说明
				GT.drawRS(g, Hero.name[Hero.shiyong], (SCREEN_W - WW) / 2+(100-g.getFont().stringWidth(Hero.name[Hero.shiyong]))/2, (SCREEN_H - HH) / 2+17+20-6,  0, 0xffffff, 0);//状态标题
				jiantou(g,(SCREEN_W - WW) / 2+(100-g.getFont().stringWidth(Hero.name[Hero.shiyong]))/2-11, (SCREEN_H - HH) / 2+17+20,90,jiantoutur);
				int yyycyy=-5;
		        String[]ne={"任脉","督脉","带脉","冲脉"};
		        g.setColor(0, 180, 225);//菜单底框
				g.fillRect(
							(SCREEN_W - WW) / 2 + 4,
							(SCREEN_H - HH) / 2
									+ 17
									+ 50
									+ wupin
									* g.getFont().getHeight()+yyycyy, 94 , g
									.getFont().getHeight());
				for(int i=0;i<ne.length;i++){
					// Level 11 counts as fully opened and shows the name alone; lower levels show
					// level minus 1, because level 1 is the starting value.
					if(Hero.jingmai[Hero.shiyong][i]==11){
						GT.drawRS(g, ne[i], (SCREEN_W - WW) / 2+4, (SCREEN_H - HH) / 2+17+50+i*g.getFont().getHeight()+yyycyy,  0, 0xffffff, 0);
					}else{
					GT.drawRS(g, ne[i]+"("+(Hero.jingmai[Hero.shiyong][i]-1)+")", (SCREEN_W - WW) / 2+4, (SCREEN_H - HH) / 2+17+50+i*g.getFont().getHeight()+yyycyy,  0, 0xffffff, 0);
				}
				}
				//显示描述
				String [] men={"影响人物防御力与反击率","影响人物攻击力与暴击率","影响人物命中率与躲闪率","影响人物的连击率"};
				String [][] jin={{"%防御力和","%反击率"},{"攻击力和","%暴击率"},{"%命中率和","%躲闪率"},{"","%连击率"}};
				// Row 0 depends on the character, matching the per-character defence and counter
				// gains applied in keyPressed; the inline arrays need Hero.shiyong to be 0..2.
				int[][] shu={{new int[]{3,4,2}[Hero.shiyong],new int[]{4,4,2}[Hero.shiyong]},{5,6},{2,1},{-1,7}};

				g.setColor(0xf1c86c);
				g.setClip((SCREEN_W - 166) / 2 + 5, (SCREEN_H - 220) / 2 - 12+150+5+20-25, 156, 81);
				if (substring == null) {
					if(Hero.jingmai[Hero.shiyong][wupin]==1){
						substring = GT.getStrings(
						men[wupin], 135);
					}else{
						if(shu[wupin][0]>-1){
						substring = GT.getStrings(
								"增加"+(Hero.jingmai[Hero.shiyong][wupin]-1)*shu[wupin][0]+jin[wupin][0]+(Hero.jingmai[Hero.shiyong][wupin]-1)*shu[wupin][1]+jin[wupin][1],145);
						}else{
							substring = GT.getStrings(
								"增加"+jin[wupin][0]+(Hero.jingmai[Hero.shiyong][wupin]-1)*shu[wupin][1]+jin[wupin][1],145);
						}

					}
				}
				if (substring != null) {
					if (xuanze) {
						// This window is taller, so the wrap limit allows four spare lines instead
						// of two.
						if ( yy < substring.length
								* (g.getFont().getHeight() + 2) + 4* (g.getFont().getHeight() + 2))
						{
							yy += 2;
						}else {
							yy =0;
						}
					}
					GT.drawString(g, substring, (SCREEN_W - 166) / 2 + 5,
							(SCREEN_H - 220) / 2 - 12+150
							+67-yy+20 , 0, 20,g.getFont());
				}
				g.setClip(0, 0, SCREEN_W, SCREEN_H);

				// The figure sits to the right of the list and shows the dots for the selected
				// meridian at the current character's level.
				ren(g,(SCREEN_W - WW) / 2+102,(SCREEN_H - HH) / 2+17,wupin,Hero.jingmai[Hero.shiyong][wupin]);
			}else{
			g.setColor(0x000000);
			g.drawString("经脉未开启", (SCREEN_W - g.getFont().stringWidth("经脉未开启")) / 2,
					SCREEN_H / 2, 20);
			}
			break;
		case 4://系统
			int yxxxy=5;
			// Rows 0 to 2 map to pages 6, 7 and 8 on confirm; row spacing is font height plus 10
			// for both the highlight and the text.
			String [] nam={"提示说明","音效设定","沙场训练","返回主选单"};
			g.setColor(0, 180, 225);//菜单底框
			g.fillRect(
							(SCREEN_W - WW) / 2+6,
							(SCREEN_H - HH) / 2
									+ 17
									+ 40
									+ 20
									+ wupin
									* (g.getFont().getHeight()+10
											)-yxxxy, WW-8-6 , g
									.getFont().getHeight());
			g.setColor(0);
			for(int i=0;i<nam.length;i++){
			g.drawString(nam[i]+"", (SCREEN_W - g.getFont().stringWidth(nam[i]+""))/2, (SCREEN_H - HH) / 2+17+40+20+i*(g.getFont().getHeight()+10)-yxxxy,  0);
			}
			break;
		case 5://技能

			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17,WW+ceshiy,30,true);
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+30,WW+ceshiy,180,true);
			// The title uses the skill picked by zongk with its JNgonj[9+zongk] value, and the
			// body is that skill's JNjieshao text.
			GT.drawRS(g, "<"+Hero.JN[Hero.shiyong][zongk]+"("+Hero.JNgonj[Hero.shiyong][9+zongk]+")"+">", (SCREEN_W - g.getFont().stringWidth("<"+Hero.JN[Hero.shiyong][zongk]+"("+Hero.JNgonj[Hero.shiyong][9+zongk]+")"+">"))/2, (SCREEN_H - HH) / 2+17+4,  0, 0xffffff, 0);//状态标题
			g.setColor(0);
			GT.xianshibangz(g, Hero.JNjieshao[Hero.shiyong][zongk], WW-30, (SCREEN_W-WW)/2+15, (SCREEN_H-HH)/2+17+35, 0, 20);
			break;
		case 6://提示说明
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17,WW+ceshiy,30,true);
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17+30,WW+ceshiy,220,true);
			GT.drawRS(g, "<提示说明>",  (SCREEN_W - g.getFont().stringWidth("<提示说明>"))/2, (SCREEN_H - HH) / 2+17+4,   0, 0xffffff, 0);
			if (substring == null) {
			// The tip shown depends on MainCanvas.renwukongzhi and is cached until back clears
			// substring.
			substring = GT.getStrings(SAY.tieshi[MainCanvas.renwukongzhi],145 );
			}
			if (substring != null) {
				GT.drawString(g, substring, (SCREEN_W - WW) / 2+3,
						(SCREEN_H - HH) / 2+17+30+5, 0, 20,g.getFont());
			}
			break;
		case 7://音效设定
			if(MainCanvas.isSound){
				GT.drawRS(g,"音乐：<开>" ,(SCREEN_W-g.getFont().stringWidth("音乐：<开>"))/2,(SCREEN_H-g.getFont().getHeight())/2-20,   0, 0xffffff, 0);
			}else{
				GT.drawRS(g,"音乐：<关>" ,(SCREEN_W-g.getFont().stringWidth("音乐：<开>"))/2,(SCREEN_H-g.getFont().getHeight())/2-20,   0, 0xffffff, 0);
			}
			String  s = "<选左右箭头调整>";
			GT.drawRS(g,s ,(SCREEN_W-g.getFont().stringWidth(s))/2,(SCREEN_H-g.getFont().getHeight())/2+20,   0, 0xffffff, 0);

			break;
		case 8://关于
			MainCanvas.MENkun(g,(SCREEN_W - WW) / 2-ceshix,(SCREEN_H - HH) / 2+17,WW+ceshiy,HH-17,true);
			// The about text is built once per visit; padge_H starts at 0 so it opens at the top.
			if (substring == null) {
				padge_H=0;
				substring = GT.getStrings("[游戏名称]\n凤舞三国红颜拔剑\n[内容简介]\n问天、问地、问情！问世间几人能够潇洒以对！红颜奇缘，又有几人不为之动容！她＝红颜+名女人！他＝英雄+？。如果今生没有相遇，那生命会像一口枯井了无生趣！但是，上天如此垂青于你！怎奈，情路坎坷！还要你好好把握。\n[操作说明]\n使用触摸笔进行相应操作\n注：本游戏不支持实体键盘及横屏游戏。\n[公司名称]\n示例游戏工作室\n[客服电话]\n0000-00000000\n[客服邮箱]\nservice@studio.example\n",
						WW-30*2);
				}

			// padge_H is the scroll position moved by the up and down keys, and bangzhuh is the
			// row count those keys use as their bound.
			g.setColor(255, 255, 255);
				if (substring != null) {
					GT.drawString(g, substring, (SCREEN_W-WW)/2+20,
							(SCREEN_H - HH) / 2+17+15, padge_H, bangzhuh, MainCanvas.font);
				}
			break;
		default:
			break;
		}

		//底框
		GT.drawRS(g, "确定", 0, SCREEN_H - MainCanvas.font.getHeight() - 4, 0, 0xffffff, 0);
		GT.drawRS(g, "返回", SCREEN_W - MainCanvas.font.stringWidth("返回"), SCREEN_H - MainCanvas.font.getHeight() - 4, 0, 0xffffff, 0);
		// Popup timer: the first ten paints raise shijian, and the eleventh resets it and clears
		// the flag, so the message stays for eleven frames and keyPressed ignores keys meanwhile.
		if(zhuangbeikong){
			if(shijian<10){
				shijian++;
			}else{
				shijian=0;
				zhuangbeikong = false;
			}
			MainCanvas.MENkun(g,(SCREEN_W-169)/2,(SCREEN_H-40)/2,169,40,true);
		      g.setColor(0xf1c86c);
			  g.drawString("等级不足！", (SCREEN_W-169)/2+(169-g.getFont().stringWidth("等级不足！"))/2,(SCREEN_H-40)/2+10, 0);
			  }
		// qianliNO uses the same shijian counter. Its text depends on the meridian level, because
		// keyPressed sets the flag both for too little potential and for a meridian already at 11.
		if(qianliNO){
			  if(shijian<10){
				  shijian++;
			  }else{
				  shijian=0;
				  qianliNO = false;
			  }
			  MainCanvas.MENkun(g,(SCREEN_W-169)/2,(SCREEN_H-40)/2,169,40,true);
		      g.setColor(0xf1c86c);
		      if(Hero.jingmai[Hero.shiyong][wupin]<11){

				  g.drawString("潜力不足！", (SCREEN_W-169)/2+(169-g.getFont().stringWidth("潜力不足！"))/2,(SCREEN_H-40)/2+10, 0);
			  }else{
				  g.drawString("已打通！", (SCREEN_W-169)/2+(169-g.getFont().stringWidth("已打通！"))/2,(SCREEN_H-40)/2+10, 0);
			  }
		  }
		// Drawn last so that the return-to-main prompt covers everything else.
		if(kongc){
			huizhitui(g);
		}
	}

	public boolean kongc = false;
	boolean zhuangbeikong;

	/**
	 * Full-screen yes/no prompt sized from MainCanvas's screen values. Nothing in this class
	 * clears kongc, and keyPressed ignores every key while it is set.
	 */
	private void huizhitui(Graphics g) {
		g.setColor(98, 98, 98);
		g.fillRect(0,0,MainCanvas.SCREEN_W,MainCanvas.SCREEN_H);
		MainCanvas.MENkun(g,0,0,MainCanvas.SCREEN_W,MainCanvas.SCREEN_H,true);
		g.setColor(255, 255, 255);
		g.drawString("是否返回主菜单", (MainCanvas.SCREEN_W - MainCanvas.font.stringWidth("是否返回主菜单"))/2, (MainCanvas.SCREEN_H - MainCanvas.font.getHeight())/2, 0);
		g.drawString("是", 3, MainCanvas.SCREEN_H - MainCanvas.font.getHeight() - 4, 0);
		g.drawString("否", MainCanvas.SCREEN_W - MainCanvas.font.stringWidth("否") - 3, MainCanvas.SCREEN_H - MainCanvas.font.getHeight() - 4, 0);
	}
	int padge_H = 0;
	int bangzhuh =  9;
	boolean qianliNO;
	/**
	 * Frame counter shared by the zhuangbeikong and qianliNO popups.
	 */
	int shijian;
	/**
	 * Vertical offset of the selected tab icon: -4 while a tab is open, and set to 0 when q's
	 * bounce reaches either end.
	 */
	public int ced;

	/**
	 * Three-option picker in a 70 px box with two outline rectangles. Row c is highlighted in 23
	 * px steps, and each name is centred in 60 px at 4 + k*(h+3).
	 */
	private void GOUN(Graphics g,String st,String stss,String sts,int c) {
		g.setColor(0xf1c86c);
		g.drawRect((SCREEN_W- 60 - 2)/2 -5, (SCREEN_H - 70 - 2)/2, 70+2, 70+2);
		g.setColor(0xffffff);
		g.drawRect((SCREEN_W - 60 - 4)/2 -5, (SCREEN_H - 70 - 4)/2, 70+4, 70+4);
		g.setColor(0xbaad8d);
		g.fillRect((SCREEN_W - 60)/2 -5, (SCREEN_H - 70)/2, 70+1, 70+1);
		g.setColor(0, 180, 225);//菜单底框
		g.fillRect((SCREEN_W - 60)/2 -5, (SCREEN_H - 70)/2+c*(23), 70+1, 23);
		g.setColor(0,0,0);
		g.drawString(st, (SCREEN_W - 60) / 2+(60-g.getFont().stringWidth(st))/2
				, (SCREEN_H - 70) / 2+4+0*(g.getFont().getHeight()+3), 0);
		g.drawString(stss, (SCREEN_W - 60) / 2+(60-g.getFont().stringWidth(stss))/2
				, (SCREEN_H - 70) / 2+4+1*(g.getFont().getHeight()+3), 0);
		g.drawString(sts, (SCREEN_W - 60) / 2+(60-g.getFont().stringWidth(sts))/2
				, (SCREEN_H - 70) / 2+4+2*(g.getFont().getHeight()+3), 0);
	}

	/**
	 * Two-option version of GOUN: both the highlight and the two labels shift by half the font
	 * height, filling the first and third positions.
	 */
	private void GOUNchakan(Graphics g,String st,String sts,int c) {
		g.setColor(0xf1c86c);
		g.drawRect((SCREEN_W- 60 - 2)/2 -5, (SCREEN_H - 70 - 2)/2, 70+2, 70+2);
		g.setColor(0xffffff);
		g.drawRect((SCREEN_W - 60 - 4)/2 -5, (SCREEN_H - 70 - 4)/2, 70+4, 70+4);
		g.setColor(0xbaad8d);
		g.fillRect((SCREEN_W - 60)/2 -5, (SCREEN_H - 70)/2, 70+1, 70+1);
		g.setColor(0, 180, 225);//菜单底框
		g.fillRect((SCREEN_W - 60)/2 -5, (SCREEN_H - 70)/2+c*(23)+MainCanvas.font.getHeight()/2, 70+1, 23);
		g.setColor(0,0,0);
		g.drawString(st, (SCREEN_W - 60) / 2+(60-g.getFont().stringWidth(st))/2
				, (SCREEN_H - 70) / 2+4+0*(g.getFont().getHeight()+3)+MainCanvas.font.getHeight()/2-5+2, 0);
		g.drawString(sts, (SCREEN_W - 60) / 2+(60-g.getFont().stringWidth(sts))/2
				, (SCREEN_H - 70) / 2+4+2*(g.getFont().getHeight()+3)-MainCanvas.font.getHeight()/2-5-5+4, 0);
	}

	/**
	 * Key codes: 1 back, 2 up, 4 left, 5 confirm, 8 down, 6 right. While any popup flag is set,
	 * the whole method returns at once.
	 */
	public void keyPressed(int keyCode) {
		if(kongc){
			return; 
			}
		if(qianliNO){
			return;
			}
		if(zhuangbeikong){
			return;
			}
		switch (keyCode) {
		case 1://返回
			// Back steps out one level: the skill page returns to status, and pages 6 to 8 return
			// to system. The other tabs reset the selection, scroll and cache state and give focus
			// back to the top row.
			if (xuanze) {
				if (index == 5) {
					index = 0;
				} else if (index == 6 || index == 7 || index == 8) {
					index = 4;
					substring = null;
				} else if (index == 0 || index == 2 || index == 3 || index == 4) {
					wupin = 0;
					wupxuan = 0;
					zongk = 0;
					substring = null;
					yy = 0;
					storeY = 0;
					storeOffY = storeY;
					padge_H = 0;
					xuanze = false;
					jiantoutur = false;
				} else if (index == 1) {
					wupin = 0;
					wupxuan = 0;
					zongk = 0;
					substring = null;
					yy = 0;
					storeY = 0;
					storeOffY = storeY;
					padge_H = 0;
					// In the items tab an open popup closes first, so leaving the tab takes one
					// back press per open level.
					if (!wupinyong && !shuishiyong) {
						xuanze = false;
						wupxuan = 0;
						jiantoutur = false;
					} else if (wupinyong) {
						wupxuan = 0;
						wupinyong = false;
					} else if (shuishiyong) {
						shuishiyong = false;
						wupxuan = 0;
						wupinyong = false;
					}
				}
			}
			break;
		case 2://上
			// Only the local parameter changes; the caller's value is not affected.
			keyCode = 0;
			// The chooser wraps over 0..Hero.renshu and the use/back popup wraps over 0..1.
			if (shuishiyong) {
				if(wupxuan>0){
					wupxuan--;
				}else{
					wupxuan = Hero.renshu;
				}
			}
			if (wupinyong&& !shuishiyong) {
				if(wupxuan>0){
					wupxuan--;
				}else{
					wupxuan = 1;
				}
			}
			// List movement happens only when no item popup is open.
			if (xuanze&& !wupinyong&& !shuishiyong) {
				if(index==0){//人物
					if(zongk>0){
						zongk--;
					}else{
						zongk =2;
					}
				}
				// Up stops at row 0 instead of wrapping. If the new row would sit above storeY,
				// the list scrolls back one row: at h 12 with storeOffY -12, going from row 1 to
				// row 0 gives -12 < 0, so storeOffY becomes 0.
				if(index==1&& Hero.vItem.size() > 0){
					substring = null;
					if(wupin<=0){
						wupin = 0;
						yy =0;
					}else{
						wupin--;
						yy =0;
					int focusHeihgt = (storeOffY+wupin * MainCanvas.font.getHeight());
					if(focusHeihgt < storeY)
						storeOffY += MainCanvas.font.getHeight();
					}
				}
				if(index==2){//装备
					substring = null;
					if(wupin<=0){
						wupin = 0;
						yy =0;
					}else{
						wupin--;
						yy =0;
					int focusHeihgt = (storeOffY+wupin * MainCanvas.font.getHeight());
					if(focusHeihgt < storeY)
						storeOffY += MainCanvas.font.getHeight();
					}
				}
				// The meridian and system rows wrap between 0 and 3.
				if(index==3){
					yy =0;
					substring = null;
					if(wupin>0){
						wupin--;
					}else{
						wupin = 3;
					}
				}
				if(index==4){
					if(wupin>0){
						wupin--;
					}else{
						wupin = 3;
					}
				}
				if (index == 8) {
					if (padge_H > 0) {
						padge_H--;
					}
				}
			}
			break;
		case 4://左
			keyCode = 0;
			// On the top row, left cycles the tabs 4 to 0, resets the character to the first one
			// and drops the cached text.
			if(!xuanze ){
				substring = null;
					Hero.shiyong = 0;
					if(index>0){
						index--;
					}else{
						index=4;
					}
			}
			// Inside status, equipment and meridians, left cycles characters from Hero.renshu down
			// to 0, wrapping.
			if(xuanze ){
				if(index==0||index==2||index==3){
					if(index==3||index==2){
						substring = null;
						yy = 0;
					}
					if(Hero.shiyong>0){
						Hero.shiyong--;
					}else{
						Hero.shiyong = Hero.renshu;
					}
				}
				if(index==7){
					MainCanvas.isSound = !MainCanvas.isSound;
				}

			}
			break;
		case 5://确定
			keyCode = 0;
			if (!xuanze) {//一级菜单
				xuanze = true;
				jiantoutur = true;
			} else if (xuanze) {
				// Confirm on system rows 0 to 2 opens a page. The return keeps the index checks
				// below from running on the new page.
				if (index == 4) {
					if(wupin ==0){
						index=6;
						substring = null;
					}
					if(wupin ==1){
						index=7;
					}
					if(wupin ==2){
						index=8;
						substring = null;
						padge_H = 0;
					}
					return;
				}
				// Raising a meridian costs level*500 potential; for example level 3 costs 1500 and
				// becomes 4. The stat gains match the numbers shown in paint's shu table. Too
				// little potential or level 11 sets the qianliNO popup.
				if(index==3){//经脉
					if(MainCanvas.renwukongzhi>=5){
					if(Hero.jingmai[Hero.shiyong][wupin]<11){
						if(Hero.QL[Hero.shiyong]>=Hero.jingmai[Hero.shiyong][wupin]*500){
							Hero.QL[Hero.shiyong] = Hero.QL[Hero.shiyong]-Hero.jingmai[Hero.shiyong][wupin]*500;
							Hero.jingmai[Hero.shiyong][wupin] = Hero.jingmai[Hero.shiyong][wupin]+1;
							if(wupin ==0){//防御力和反击率
								if(Hero.shiyong==0){
									Hero.FY[Hero.shiyong] =Hero.FY[Hero.shiyong]+3;
									Hero.FJ[Hero.shiyong] =Hero.FJ[Hero.shiyong]+4;
								}
								if(Hero.shiyong==1){
									Hero.FY[Hero.shiyong] =Hero.FY[Hero.shiyong]+4;
									Hero.FJ[Hero.shiyong] =Hero.FJ[Hero.shiyong]+4;
								}
								if(Hero.shiyong==2){
									Hero.FY[Hero.shiyong] =Hero.FY[Hero.shiyong]+2;
									Hero.FJ[Hero.shiyong] =Hero.FJ[Hero.shiyong]+2;
								}
						    }
						    if(wupin ==1){//攻击力和暴击率
						    	Hero.ATK[Hero.shiyong] =Hero.ATK[Hero.shiyong]+5;
						    	Hero.BJ[Hero.shiyong] =Hero.BJ[Hero.shiyong]+6;
							}
						    if(wupin ==2){//命中率和躲闪率
						    	Hero.MZ[Hero.shiyong] =Hero.MZ[Hero.shiyong]+2;
						    	Hero.DS[Hero.shiyong] =Hero.DS[Hero.shiyong]+1;
						    }
						    if(wupin ==3){//连击率
						    	Hero.LJ[Hero.shiyong] =Hero.LJ[Hero.shiyong]+7;
							}
							yy = 0;
							substring = null;
						}else{
							qianliNO = true;
						}
					}else{
						qianliNO = true;
					}
					}
				}
				// Confirm on status opens the skill page, and confirm on the skill page returns to
				// status; the else-if keeps both from running on one press.
				if (index == 0) {// 状态
					GT.strsToShow = null;
					substring = null;
					index = 5;
				} else if (index == 5) {// 技能
					index = 0;
					jiantoutur = true;
				}
				else if (index == 1) {//道具
					substring = null;
					yy = 0;
					if(shuishiyong){
						Hero.shiyong = wupxuan;
						useItem(1);
						shuishiyong = false;
						wupxuan = 0;
						wupinyong = false;
					}else if(!wupinyong&&!shuishiyong){
						wupinyong = true;
					}else if(!shuishiyong){
						if(wupxuan==0&&wupinyong){
							shuishiyong =true;
							wupinyong =false;
							wupxuan = 0;
						}else if(wupxuan==1){
							wupinyong =false;
							wupxuan = 0;
						}
					}
				}
			}
			break;
		case 8://下
			keyCode = 0;
			if (shuishiyong) {
				if(wupxuan<Hero.renshu){
					wupxuan++;
				}else{
					wupxuan = 0;
				}
			}
			if (wupinyong&&!shuishiyong) {
				if(wupxuan<1){
					wupxuan++;
				}else{
					wupxuan = 0;
				}
			}
			if (xuanze&&!wupinyong&&!shuishiyong) {
				// About scrolls down only when GT.rowNum is at least bangzhuh, up to
				// rowNum-bangzhuh+3; for example rowNum 20 and bangzhuh 9 allow padge_H up to 14.
				if(index==8){//关于
				if(GT.rowNum>=bangzhuh){
					if(padge_H < GT.rowNum-bangzhuh+3){
						padge_H++;
						}
						}
				}
				if(index==0){//人物
					if(zongk<2){
						zongk++;
					}else{
						zongk =0;
					}
				}
				if(index==1&& Hero.vItem.size() > 0){
					substring = null;
					// Down stops at the last item. The list scrolls one row once the focus passes
					// the last visible slot, storeY + (showStoreNum-1)*h.
					if(wupin>=Hero.vItem.size()-1){
						wupin = Hero.vItem.size()-1;
						yy =0;
					}else{
						wupin++;
						yy =0;
					int focusHeihgt = (storeOffY + wupin * (MainCanvas.font.getHeight()));
					if(focusHeihgt > storeY + (showStoreNum-1)* (MainCanvas.font.getHeight()))
						storeOffY -= (MainCanvas.font.getHeight());
					}
				}
				if(index==2){
					substring = null;
					// Down stops at the last equipment slot of the current character.
					if(wupin>=Hero.equip[Hero.shiyong].length-1){
						wupin = Hero.equip[Hero.shiyong].length-1;
						yy =0;
					}else{
						wupin++;
						yy =0;
					int focusHeihgt = (storeOffY + wupin * (MainCanvas.font.getHeight()));
					if(focusHeihgt > storeY + (showStoreNum-1)* (MainCanvas.font.getHeight()))
						storeOffY -= (MainCanvas.font.getHeight());
					}
				}
				if(index==3){
					substring = null;
					yy = 0;
					if(wupin<3){
						wupin++;
					}else{
						wupin = 0;
					}
				}
				if(index==4){
					if(wupin<3){
						wupin++;
					}else{
						wupin = 0;
					}
				}
			}
			break;
		case 6://右
			keyCode = 0;
			// On the top row, right cycles the tabs 0 to 4 with the same resets as left.
			if (!xuanze) {//一级菜单更换
				substring = null;
				Hero.shiyong =0;
					if(index<4){
						index++;
					}else{
						index=0;
					}
			}
			if(xuanze ){//二级
				if(index==0||index==2||index==3){
					if(index==3||index==2){
						substring = null;
						yy = 0;
					}
					if(Hero.shiyong<Hero.renshu){
						Hero.shiyong++;
					}else{
						Hero.shiyong =0;
					}
				}
				if(index==7){
					MainCanvas.isSound = !MainCanvas.isSound;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws word row c+1 as a label and row 19 26 px to its right.
	 */
	public void huizhig(Graphics g, int x, int y, int c) {

		weii(g,x, y, c+1);
		weii(g,x+26, y, 19);
	}

	/**
	 * The current value is pushed left by 5 px per character so that it ends near x+15, where row
	 * 20 is drawn; the maximum starts at x+20. Everything sits 7 px above y.
	 */
	public void huizhisi(Graphics g, String s,String j, int x, int y) {
		int cd=7;
		GT.drawNumberEx(g, shuzit,s, x+15-s.length()*5, y-cd, 10);
		weii(g,x+15, y-cd, 20);
		GT.drawNumberEx(g, shuzit,j, x+15+5, y-cd, 10);
	}

	/**
	 * Black 36x3 track at the same x+7 offset as the bar; paint passes y+1 here so the track lines
	 * up with the bar that huizhixue draws at y+3.
	 */
	public void xuehei(Graphics g, int x, int y) {
		g.setColor(0, 0, 0);
		g.fillRect(x+7, y+2, 36, 3);

	}

	/**
	 * The bar is drawn while paint's clip is still active, and jiantou then replaces the clip and
	 * resets it to full screen, so this order keeps the bar cut to its fill width.
	 */
	public void huizhixue(Graphics g, int x, int y,int c) {
		xuekuang(x+7, y+2+1, 36,c,g);
		jiantou(g,x, y,50,false);
	}

	/**
	 * Draws three 1 px rows, light, middle and dark, in the colour set for type 1, 2 or 3; any
	 * other type draws nothing.
	 */
	private static void xuekuang(int x, int y, int w,int type, Graphics g) {
		if(type ==1){
		g.setColor(0xa7ffc1);
		g.fillRect(x, y, w, 1);
		g.setColor(0x00ff4d);
		g.fillRect(x, y+1, w, 1);
		g.setColor(0x6d21);
		g.fillRect(x, y+2, w, 1);
		}else if(type ==2){
			g.setColor(0xffa7a7);
			g.fillRect(x, y, w, 1);
			g.setColor(0xff0000);
			g.fillRect(x, y+1, w, 1);
			g.setColor(0x6d0000);
			g.fillRect(x, y+2, w, 1);
		}else if(type ==3){
			g.setColor(0xa7d3ff);
			g.fillRect(x, y, w, 1);
			g.setColor(0x7fff);
			g.fillRect(x, y+1, w, 1);
			g.setColor(0x366d);
			g.fillRect(x, y+2, w, 1);
		}
	}
	/**
	 * Draws two 7x7 pieces of ch at x and at x+len-7; the right piece draws the image 14 px left
	 * so its clip shows the image's second 7 px. When enabled, arrowShift bounces between -2 and 2
	 * and the two pieces move in opposite directions. The clip ends at full screen.
	 */
	public void jiantou(Graphics graphics, int x, int y, int len,boolean enabled) {
		if (enabled) {
			if (arrowOut) {
				if (++arrowShift == 2) {
					arrowOut = false;
				}
			} else if((--arrowShift == -2)){
				arrowOut = true;
			}
			graphics.setClip(x + arrowShift, y, 7, 7);
			graphics.drawImage(ch, x + arrowShift, y, 20);
			graphics.setClip(x + len - 7 - arrowShift, y, 7, 7);
			graphics.drawImage(ch, x + len - 14 - arrowShift, y, 20);
		} else {
			graphics.setClip(x, y, 7, 7);
			graphics.drawImage(ch, x, y, 20);
			graphics.setClip(x + len - 7, y, 7, 7);
			graphics.drawImage(ch, x + len - 14, y, 20);
		}
		graphics.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * Tab strip 15 px tall with an outline; tab icons are word rows 0 to 4 spaced 40 px apart, and
	 * the selected tab is offset by q horizontally and ced vertically.
	 */
	public void beijing(Graphics graphics, int x, int y) {
		graphics.setColor(0x444444);
		graphics.fillRect(x, y, WW+ceshiy, 15);
		graphics.setColor(0);
		graphics.drawRect(x, y, WW+ceshiy, 16);
		for (int i = 0; i < 5; i++) {
			if (i == index) {
				weii(graphics,x + 10 + i * 40 + q,
								y + 2 + ced,i);
			} else {
				weii(graphics,x + 10 + i * 40,
							y + 2 ,i);
			}
		}
	}

	// 二级菜单
	private void yaopin(Graphics graphics, int x, int y, int w, int h,
			boolean withBg) {
		// The background image is drawn at the screen origin and clipped to the box, so its
		// pattern stays fixed to the screen rather than to the box.
		if (withBg) {
			graphics.setColor(frame[5]);
			graphics.fillRect(x, y, w, h);
			// 背景透明花
			graphics.setClip(x, y, w, h);
			graphics.drawImage(bei, 0, 0, 20);
			graphics.setClip(0, 0, MainCanvas.SCREEN_W,
					MainCanvas.SCREEN_H);
		}

		// Three 1 px edge rings in frame[2], frame[3] and frame[4], each one pixel further inside.
		graphics.setColor(frame[2]);
		graphics.fillRect(x + frame[0], y, w - (frame[0] << 1), 1);
		graphics.fillRect(x + frame[0], y + h - 2, w - (frame[0] << 1), 1);
		graphics.fillRect(x, y + frame[1], 1, h - (frame[1] << 1));
		graphics.fillRect(x + w - 1, y + frame[1], 1, h - (frame[1] << 1));

		graphics.setColor(frame[3]);
		graphics.fillRect(x + frame[0], y + 1, w - (frame[0] << 1), 1);
		graphics.fillRect(x + frame[0], y + h - 1, w - (frame[0] << 1), 1);
		graphics.fillRect(x + 1, y + frame[1], 1, h - (frame[1] << 1));
		graphics.fillRect(x + w - 2, y + frame[1], 1, h - (frame[1] << 1));

		graphics.setColor(frame[4]);
		graphics.fillRect(x + frame[0], y + 2, w - (frame[0] << 1), 1);
		graphics.fillRect(x + frame[0], y + h - 3, w - (frame[0] << 1), 1);
		graphics.fillRect(x + 2, y + frame[1], 1, h - (frame[1] << 1));
		graphics.fillRect(x + w - 3, y + frame[1], 1, h - (frame[1] << 1));

		// Each corner clip is frame[0] by frame[1]. The right and bottom corners draw bei1 shifted
		// by twice that size, so they show its columns or rows 15 to 29.
		graphics.setClip(x, y, frame[0], frame[1]);
		graphics.drawImage(bei1, x, y, 20);
		graphics.setClip(x + w - frame[0], y, frame[0], frame[1]);
		graphics.drawImage(bei1, x + w - (frame[0] << 1), y, 20);
		graphics.setClip(x, y + h - frame[1], frame[0], frame[1]);
		graphics.drawImage(bei1, x, y + h - (frame[1] << 1), 20);
		graphics.setClip(x + w - frame[0], y + h - frame[1], frame[0], frame[1]);
		graphics.drawImage(bei1, x + w - (frame[0] << 1), y + h - (frame[1] << 1), 20);
		graphics.setClip(0, 0, SCREEN_W, SCREEN_H);

	}

	// 画菜单文字图中的第 row 行
	public void weii(Graphics graphics, int x, int y, int row) {
		// Word-sheet rows are 12 px tall and 24 px wide: drawing the sheet row*12 px higher under
		// a 24x12 clip shows only that row; row 3, for example, draws it 36 px up.
		graphics.setClip(x, y, 24, 12);
		graphics.drawImage(word, x, y - row * 12, 20);
		graphics.setClip(0, 0, SCREEN_W, SCREEN_H);

	}



	/**
	 * Type 0 sells one unit for half its price with integer math (price 25 gives 12). Any other
	 * type uses the selected item on Hero.shiyong: item type 0 restores HP and MP, and types 1 to
	 * 6 equip into a fixed slot. Item types outside 0 to 6 change nothing. Equipment totals are
	 * recomputed here so the HP cap includes gear.
	 */
	public void useItem(int type) {

		int [] ATK =new int[3];
		int [] FY =new int[3];
		int [] maxHp =new int[3];
		for (int gc = 0; gc < Hero.equip.length; gc++) {
		for (int i = 0; i < Hero.equip[gc].length; i++) {

				ATK[gc] = ATK[gc] + Hero.equip[gc][i].addAtt;
				FY[gc] = FY[gc] + Hero.equip[gc][i].addDef;
				maxHp[gc] = maxHp[gc] + Hero.equip[gc][i].addHp_Max;
			}
		}
		// An empty inventory leaves everything unchanged.
		if (Hero.vItem.size() > 0) {
			TOOLE item = (TOOLE) Hero.vItem.elementAt(wupin);
			if (type == 0) {
				if (item.price >= 0) {
					item.num--;
					Hero.moneny += item.price / 2;
				}
			} else {
				switch (item.type) {
				case 0:
					Hero.hp[Hero.shiyong] += item.addHp;
					Hero.mp[Hero.shiyong] += item.addMp;
					// The HP cap includes the equipment HP bonus, and the MP cap uses the base
					// maximum only.
					if (Hero.hp[Hero.shiyong] > Hero.maxHp[Hero.shiyong]+maxHp[Hero.shiyong])
						Hero.hp[Hero.shiyong] = Hero.maxHp[Hero.shiyong]+maxHp[Hero.shiyong];
					if (Hero.mp[Hero.shiyong] > Hero.maxMp[Hero.shiyong])
						Hero.mp[Hero.shiyong] = Hero.maxMp[Hero.shiyong];
					item.num--;
					break;
				case 1:
					// If the item's level is above the character's, the popup flag is set and the
					// method returns before any count change or removal.
					if(item.level>Hero.level[Hero.shiyong]){
						zhuangbeikong=true;
					 return;
						}
					// The current slot's id is passed to MainCanvas.S_getItem before the slot is
					// overwritten with the new item.
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][5].id, 1);
					Hero.equip[Hero.shiyong][5] = item;//武器
					item.num--;
					break;
				case 2:
					if(item.level>Hero.level[Hero.shiyong]){
							zhuangbeikong=true;
						 return;
							}
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][0].id, 1);
					Hero.equip[Hero.shiyong][0] = item;//装备
					item.num--;
					break;
				case 3:
					if(item.level>Hero.level[Hero.shiyong]){
						zhuangbeikong=true;
						 return;
							}
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][2].id, 1);
					Hero.equip[Hero.shiyong][2] = item;//装备
					item.num--;
					break;
				case 4:
					if(item.level>Hero.level[Hero.shiyong]){
						zhuangbeikong=true;
						 return;
							}
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][1].id, 1);
					Hero.equip[Hero.shiyong][1] = item;//装备
					item.num--;
					break;
				case 5:
					if(item.level>Hero.level[Hero.shiyong]){
						zhuangbeikong=true;
						 return;
							}
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][3].id, 1);
					Hero.equip[Hero.shiyong][3] = item;//装备
					item.num--;
					break;
				case 6:
					if(item.level>Hero.level[Hero.shiyong]){
						zhuangbeikong=true;
						 return;
							}
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][4].id, 1);
					Hero.equip[Hero.shiyong][4] = item;//装备
					item.num--;
					break;
				
				}
			}

			// A count of 0 or less removes the item. If it was the last row, wupin now equals the
			// size, so the selection and scroll reset to the top; for example, removing row 2 of 3
			// leaves size 2, so wupin becomes 0.
			if (item.num <= 0) {
				Hero.vItem.removeElementAt(wupin);
				if(wupin == Hero.vItem.size()){
					wupin = 0;
					storeOffY = storeY;
				}
			}
		}

	}

	/**
	 * While a tab is open, q and ced are held at -4 with zidong set. On the top row q steps once
	 * per paint toward 4, then back toward -4. ced returns to 0 at the first end reached, so the
	 * selected icon stays 4 px high until then.
	 */
	public void NEM(Graphics g, int x, int y) {
		beijing(g, x, y);
		if (xuanze) {
			q = -4;
			ced = -4;

			zidong = true;
		} else {
			if (zidong) {
				if (++q == 4) {
					ced = 0;

					zidong = false;
				}
			} else if ((--q == -4)) {
				ced = 0;

				zidong = true;
			}
		}
	}

}
