/*
 * Runs a two-mode shop panel. Buy mode lists the item ids in MainCanvas.storeItem, and any other
 * storeType lists the hero's inventory in Hero.vItem. All state is static and shared. keyPressed
 * moves the focused index and the list scroll offset, changes the purchase quantity, and on
 * confirm either pays for the focused item or sells one unit of it through useItem. drawStore
 * paints the highlighted list and a looping description of the focused entry, and gouwu paints the
 * confirm box for that same index. useItem also equips gear and applies restore items for the
 * active character.
 */
import javax.microedition.lcdui.Graphics;

public class GOUNWU {
	
	public static final byte TYPE_RESTORE = 0;	//补充物品
	public static final byte TYPE_WEAPON = 1;	//武器
	public static final byte TYPE_HAT = 2;	//帽子
	public static final byte TYPE_GLOVE = 3;	//护手
	public static final byte TYPE_ARMOR = 4;	//护甲
	public static final byte TYPE_SHOES = 5;	//鞋子
	public static final byte TYPE_ACC = 6;	//佩戴

	/**
	 * Read once when the class loads, so these keep the screen size MainCanvas held at that
	 * moment.
	 */
	public static int SCREEN_W = MainCanvas.SCREEN_W; 
	public static int SCREEN_H = MainCanvas.SCREEN_H;
	public static int showStoreNum = 4;//显示4行
	/**
	 * storeY is the top of the visible list window. storeOffY is where row 0 is drawn, and it
	 * drops one font height for each row scrolled past, so it stays at or above storeY.
	 */
	public static int storeY = 0;
	public static int storeOffY = storeY;//开始坐标
	/**
	 * Focused row, indexing storeItem in buy mode and vItem in sell mode.
	 */
	public static int index;
	public static int storeType;//0为购买，否则为卖出
	public static String[] substring;
	/**
	 * Pixels the description text has scrolled upward.
	 */
	public static int yy;
	/**
	 * These flags record a completed purchase, a sale, or a purchase the money could not cover. In
	 * this class only chushihua clears them.
	 */
	public static boolean goumai;
	public static boolean maichu;
	public static boolean NOmone;
	
	/**
	 * Code 2 moves the focus up and code 8 moves it down. Codes 4 and 6 change the quantity, 5
	 * confirms, and any other code is ignored.
	 */
	public static void keyPressed(int keyCode){
		switch(keyCode){
		case 2:
			if(storeType == 0){//购物
				if(MainCanvas.storeItem.length > 0){
					if(index <= 0){
						index = 0;
					}else{
						index--;
						// The focused row's y is storeOffY + index*height. Example: with height
						// 12, storeOffY -24 and index 1, y is -12, which is above storeY 0, so
						// storeOffY becomes -12 and that row sits at the window top.
						int focusHeihgt = storeOffY + index*MainCanvas.font.getHeight();
						if(focusHeihgt < storeY){
							storeOffY += MainCanvas.font.getHeight();
						}
					}
				}
			}else{
				if(Hero.vItem.size() > 0){
					if(index <= 0){
						index = 0;
					}else{
						index--;
						int focusHeihgt = storeOffY + index*MainCanvas.font.getHeight();
						if(focusHeihgt < storeY){
							storeOffY += MainCanvas.font.getHeight();
						}
					}
				}
			}
			// Restarts the description scroll after every up press, even when the focus was
			// already at the first row.
			yy = 0;
			break;
		case 8:
			if(storeType == 0){//购物
				if(MainCanvas.storeItem.length > 0){
					if(index >= MainCanvas.storeItem.length - 1){
						index = MainCanvas.storeItem.length - 1;
					}else{
						index++;
						// Scrolls when the row passes the last visible row. Example: with height
						// 12 and 4 rows, moving to index 4 while storeOffY is 0 gives 48, which is
						// more than 36, so storeOffY becomes -12.
						int focusHeihgt = storeOffY + index*MainCanvas.font.getHeight();
						if(focusHeihgt > storeY + (showStoreNum -1)*MainCanvas.font.getHeight()){
							storeOffY -= MainCanvas.font.getHeight();
						}
					}
				}
			}else{
				if(Hero.vItem.size() > 0){
					if(index >= Hero.vItem.size() - 1){
						index = Hero.vItem.size() - 1;
					}else{
						index++;
						int focusHeihgt = storeOffY + index*MainCanvas.font.getHeight();
						if(focusHeihgt > storeY + (showStoreNum -1)*MainCanvas.font.getHeight()){
							storeOffY -= MainCanvas.font.getHeight();
						}
					}
				}
			}
			yy = 0;
			break;
		case 4:
			// The quantity wraps between 1 and 99 in both directions; pressing 4 at 1 gives 99.
			if(zongshu > 1){
				zongshu--;
			}else{
				zongshu = 99;
			}
			break;
		case 6:
			if(zongshu < 99){
				zongshu++;
			}else{
				zongshu = 1;
			}
			break;
		case 5:
			//放入包
			if(storeType == 0){//购买
				// The total is unit price times quantity; price 30 with quantity 4 needs 120.
				// Money is deducted only after S_getItem receives the id and the count, and the
				// quantity then returns to 1.
				if(Hero.moneny >= (MainCanvas.dataItem[MainCanvas.storeItem[index]].price * zongshu)){
					MainCanvas.S_getItem(2, MainCanvas.storeItem[index], zongshu);
					Hero.moneny = Hero.moneny - (MainCanvas.dataItem[MainCanvas.storeItem[index]].price * zongshu);
					zongshu = 1;
					goumai = true;
				}else{
					NOmone = true;
				}
			}else{//卖出
				// Selling ignores zongshu and sells one unit. The cached description and scroll
				// are reset because the entry may disappear from the list.
				substring = null;
				yy = 0;
				useItem(0);
				maichu = true;
			}
			break;
		}
	}
	
	/**
	 * Purchase quantity, kept between 1 and 99 by keys 4 and 6.
	 */
	public static int zongshu = 1;
	
	//当进入面板的时候调用一下，进行初始化
	public static void chushihua(){
		index = 0;
		storeY = 0;
		substring = null;
		storeOffY = storeY;
		storeType = 0;
		yy = 0;
		zongshu = 1;
		goumai = false;
		maichu = false;
		NOmone = false;
	}
	
	public static void drawStore(Graphics g){
		//绘制焦点
		g.setColor(0, 180, 225);
		// Positions assume a 176x220 area centred on the screen. The focus bar uses the same y
		// formula as row index, so it follows storeOffY as the list scrolls.
		g.fillRect((SCREEN_W - 176) / 2 + 3, (SCREEN_H - 220) / 2 - 12 + 52 + storeOffY + index*MainCanvas.font.getHeight(), 170, MainCanvas.font.getHeight());
		
		//绘制列表
		g.setClip((SCREEN_W - 176) / 2 + 3, (SCREEN_H - 220) / 2 - 12 + 52 + storeY, 170, showStoreNum*MainCanvas.font.getHeight());
		// The clip set above limits drawing to showStoreNum rows, which hides rows scrolled out of
		// the window.
		g.setColor(0, 0, 0);
		if(storeType == 0){
			for(int i = 0; i < MainCanvas.storeItem.length; i++){
				g.drawString(MainCanvas.dataItem[MainCanvas.storeItem[i]].name, (SCREEN_W - 176) / 2 + 6, (SCREEN_H - 220) / 2 - 12 + 52 + storeOffY + i*MainCanvas.font.getHeight(), 0);
				// The price is right-aligned so its right edge sits 2 px inside the 176-wide area.
				g.drawString(MainCanvas.dataItem[MainCanvas.storeItem[i]].price+"",(SCREEN_W - 176) / 2 - 2 + 176 - MainCanvas.font.stringWidth(MainCanvas.dataItem[MainCanvas.storeItem[i]].price+""), (SCREEN_H - 220) / 2 - 12 + 52 + storeOffY + i*MainCanvas.font.getHeight(), 0);
			}
		}else{
			// Sell prices are half the price with integer division (25 shows 12), which is the
			// amount useItem(0) pays.
			if(Hero.vItem.size() > 0){
				for(int i = 0; i < Hero.vItem.size(); i++){
					TOOLE item = (TOOLE)Hero.vItem.elementAt(i);
					//绘制名称
					g.drawString(item.name+"("+item.num+")", (SCREEN_W - 176) / 2 + 6, (SCREEN_H - 220) / 2 - 12 + 52 + storeOffY + i*MainCanvas.font.getHeight(), 0);
					//绘制卖出价格
					g.drawString((item.price/2)+"",(SCREEN_W - 176) / 2 - 2 + 176 - MainCanvas.font.stringWidth((item.price/2)+""), (SCREEN_H - 220) / 2 - 12 + 52 + storeOffY + i*MainCanvas.font.getHeight(), 0);
				}
			}else{
				g.drawString("没有任何物品", (SCREEN_W - 176) / 2 + 6, (SCREEN_H - 220) / 2 - 12 + 52 + storeOffY, 0);
			}
		}
		
		if(storeType == 0){
			if(MainCanvas.storeItem.length > 0){
				substring = null;
				// Re-wraps the focused entry's description to 135 px on every draw.
				substring = GT.getStrings(MainCanvas.dataItem[MainCanvas.storeItem[index]].dis, 135);
			}
		}else{
			if(Hero.vItem.size() > 0){
				TOOLE item = (TOOLE)Hero.vItem.elementAt(index);
				substring = null;
				substring = GT.getStrings(item.dis, 135);
			}
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xf1c86c);
		// The description window is 156x36 and starts at B+155, where B = (SCREEN_H-220)/2-12.
		g.setClip((SCREEN_W - 166) / 2 + 5, (SCREEN_H - 220) / 2 - 12 +150 + 5, 156, 36);
		//说明文字循环向上滚动
		if(substring != null){
			// The step per line is font height + 2. With height 12 and 3 lines the limit is
			// 42+28=70, so yy climbs 2 per frame up to 70 and then restarts at 0.
			if(yy < substring.length*(MainCanvas.font.getHeight() + 2)+2*(MainCanvas.font.getHeight() + 2)){
				yy+=2;
			}else{
				yy = 0;
			}
			// The text top is B+197-yy. At yy 0 the text begins 6 px below the 36 px window and
			// then scrolls up through it.
			GT.drawString(g, substring, (SCREEN_W - 166) / 2 + 5, (SCREEN_H - 220) / 2 - 12 +150 + 47 - yy, 0, 20, MainCanvas.font);
		}
		// Restores the full-screen clip so later drawing is not confined to the description box.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}
	
	//绘制商品栏
	public static void gouwu(Graphics g){
		// In sell mode the box shows a fixed quantity of 1 and half the price, which matches what
		// useItem(0) does.
		if(storeType == 0){
			g.drawString("<"+MainCanvas.dataItem[MainCanvas.storeItem[index]].name+">",(SCREEN_W - 100) / 2 + (100 - MainCanvas.font.stringWidth("<"+MainCanvas.dataItem[MainCanvas.storeItem[index]].name+">")) / 2 ,(SCREEN_H - 100) / 2 + 10 , 0 );
			g.drawString("总价："+(MainCanvas.dataItem[MainCanvas.storeItem[index]].price * zongshu),(SCREEN_W - 100) / 2 + (100 - MainCanvas.font.stringWidth("总价："+(MainCanvas.dataItem[MainCanvas.storeItem[index]].price * zongshu))) / 2 ,(SCREEN_H - 100) / 2 + 70 , 0 );
			g.drawString("x"+zongshu,(SCREEN_W - 100) / 2 +(100 - MainCanvas.font.stringWidth("x"+zongshu)) / 2 ,(SCREEN_H - 100) / 2 + 40, 0 );
		}else{
			if(Hero.vItem.size() > 0){
				TOOLE item = (TOOLE)Hero.vItem.elementAt(index);
				g.drawString("<"+item.name+">",(SCREEN_W - 100) / 2 + (100 - MainCanvas.font.stringWidth("<"+item.name+">")) / 2 ,(SCREEN_H - 100) / 2 + 10 , 0 );
				g.drawString("总价："+(item.price/2),(SCREEN_W - 100) / 2 + (100 - MainCanvas.font.stringWidth("总价："+(item.price/2))) / 2 ,(SCREEN_H - 100) / 2 + 70 , 0 );
				g.drawString("x"+1,(SCREEN_W - 100) / 2 +(100 - MainCanvas.font.stringWidth("x1")) / 2 ,(SCREEN_H - 100) / 2 + 40, 0 );
			}
		}
	}

	/**
	 * Returns true when the inventory holds at least one entry.
	 */
	public static boolean pand(){
		if(Hero.vItem.size() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * @param type 0.卖出道具     1.使用道具
	 * */
	public static void useItem(int type){
		// Builds per-character equipment bonus sums over every slot; the maxHp sum raises the HP
		// cap below. The arrays hold three characters, so Hero.equip needs at most three rows.
		int[] ATK = new int[3];
		int[] FY = new int[3];
		int[] maxHp = new int[3];
		for(int gc = 0;gc < Hero.equip.length;gc++){
			for(int i = 0;i < Hero.equip[gc].length;i++){
				ATK[gc]+=Hero.equip[gc][i].addAtt;
				FY[gc]+=Hero.equip[gc][i].addDef;
				maxHp[gc]+=Hero.equip[gc][i].addHp_Max;
			}
		}
		if(Hero.vItem.size() > 0){
			TOOLE item = (TOOLE)Hero.vItem.elementAt(index);
			if(type == 0){
				// An entry whose price is negative is not sold; its count and the money stay
				// unchanged.
				if(item.price >= 0){
					item.num--;
					//加价格
					Hero.moneny += (item.price/2);
				}
			}else{
				switch(item.type){
				case GOUNWU.TYPE_WEAPON://武器
					// Slot layout: 0 hat, 1 armor, 2 glove, 3 shoes, 4 accessory, 5 weapon. The id
					// of the item currently in the slot goes to S_getItem(3, id, 1) before the new
					// item replaces it.
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][5].id, 1);
					Hero.equip[Hero.shiyong][5] = item;
					item.num--;
					break;
				case GOUNWU.TYPE_HAT://帽子
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][0].id, 1);
					Hero.equip[Hero.shiyong][0] = item;
					item.num--;
					break;
				case GOUNWU.TYPE_GLOVE://护手
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][2].id, 1);
					Hero.equip[Hero.shiyong][2] = item;
					item.num--;
					break;
				case GOUNWU.TYPE_ARMOR://护甲
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][1].id, 1);
					Hero.equip[Hero.shiyong][1] = item;
					item.num--;
					break;
				case GOUNWU.TYPE_RESTORE://补充物品
					Hero.hp[Hero.shiyong] += item.addHp;
					Hero.mp[Hero.shiyong] += item.addMp;
					// HP is capped at the base maximum plus the equipment bonus, so base 100 with
					// +20 from gear caps at 120. MP is capped at the base maxMp only.
					if(Hero.hp[Hero.shiyong] > Hero.maxHp[Hero.shiyong]+maxHp[Hero.shiyong]){
						Hero.hp[Hero.shiyong] = Hero.maxHp[Hero.shiyong]+maxHp[Hero.shiyong];
					}
					if(Hero.mp[Hero.shiyong] > Hero.maxMp[Hero.shiyong]){
						Hero.mp[Hero.shiyong] = Hero.maxMp[Hero.shiyong];
					}
					item.num--;
					break;
				case GOUNWU.TYPE_SHOES://鞋子
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][3].id, 1);
					Hero.equip[Hero.shiyong][3] = item;
					item.num--;
					break;
				case GOUNWU.TYPE_ACC://佩戴
					MainCanvas.S_getItem(3, Hero.equip[Hero.shiyong][4].id, 1);
					Hero.equip[Hero.shiyong][4] = item;
					item.num--;
					break;
				}
			}
			// A used-up entry is removed. If it was last, index then equals the new size and focus
			// jumps to the top: selling index 2 of 3 leaves size 2, so index becomes 0. Otherwise
			// index now points at the entry that followed.
			if(item.num <= 0){
				Hero.vItem.removeElementAt(index);
				if(index == Hero.vItem.size()){
					index = 0;
					storeOffY = storeY;
				}
			}
		}
	}
}
