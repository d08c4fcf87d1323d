import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {
  public static int SCREEN_W = 360;

  public static int SCREEN_H = 640;

  public static boolean kLOCK = false;
  public static boolean isSound = false;

  public boolean pushAnyKey = false;

  public int width = 0; // PRIVATE GLOBAL (MAP WIDTH ...)

  public int height = 0; // PRIVATE GLOBAL (MAP HEIGHT ...)

  public int cellWidth = 0; // PRIVATE GLOBAL (MAP CELL WIDTH ...)

  public int cellHeight = 0; // PRIVATE GLOBAL (MAP CELL HEIGHT ...)

  public byte[][] mapbData;

  public byte[][] mapfData;

  public static Font font;

  private int mainState = -1;

  private int subState = -1;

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

  private boolean shifou = false;


  boolean heipingmu;
  boolean tishi;

  public static int renwukongzhi;

  private boolean laidianhua;
  private boolean cunchudian;

  private int x = 0;
  private int y = 0;

  public void drawBackImage() {
    // "bgg" DRAW START ...
    // (裁剪法 ...)
    bgg.setColor(0);

		/* 计算出x在第几个(列)地图方块 ... */
    bgg.fillRect(0, 0, bgImg.getWidth(), bgImg.getHeight());
    int gx = -x / WH;

		/* 计算出y在第几个(行)地图方块 ... */
    int gy = -y / WH;

		/* 计算出要绘制的列数 ... */
    int gw = gx + showCellW + 1;

		/* 计算出要绘制的行数 ... */
    int gh = gy + showCellH + 1;

    int id = 0;

		/* 绘制地图 ... */
    int cx = 0;
    int cy = 0;

		/* 每行可绘制多少个地图图片 ... */
    int cw = mapTile.getWidth() / WH;

		/* 行 ... */
    for (int i = gy; i < gh; i++) {
      cy = (i - gy) * WH;
      if (i < 0 || i >= height) {
        continue;
      }

			/* 列 ... */
      for (int j = gx; j < gw; j++) {
        if (j < 0 || j >= width) {
          continue;
        }

				/* 读取图片索引 ... */
        id = mapbData[j][i];
        id = Math.abs(id);

				/* 绘制位置 ... */
        cx = (j - gx) * WH;

				/* 绘制 ... */
        bgg.setClip(cx, cy, cellWidth, cellHeight);
        if (id != 0) { // 如果为零，则表示透明 ...
          bgg.drawImage(mapTile, cx - (id - 1) % cw * WH,
              cy - (id - 1) / cw * WH, 0);
        }
      }
    }

		/* 存储上次绘制起点所在的列, 行 ... */
    oldStartX = gx;
    oldStartY = gy;
    bgg.setClip(0, 0, SCREEN_W, SCREEN_H);
  }

  // 返回该编号对应脚本的索引, 没有则返回 -1
  public int isHaveScript(int id) {
    for (int i = 0; i < scriptIndex.length; i++) {
      if (id == scriptIndex[i]) {
        if (scriptFile[i] != null) {
          return i;
        }
      }
    }
    return -1;
  }

  int offMapY = 0;

  public void paint_F_Map(Graphics g) {
    int id = 0;

		/* 每行可绘制多少个图片 ... */
    int cw = mapTile.getWidth() / cellWidth;

		/* 绘制前景地图 ... */
    g.setColor(0);

    /*
     * 根据屏幕大小开始和结束绘制地图 ...
     */
    int startX = -x / cellWidth;
    int endX = (-x + SCREEN_W) / cellWidth + 1;

    int startY = -y / cellHeight;
    int endY = (-y + SCREEN_H) / cellHeight + 1;

		/* 起始方块在屏幕上的偏移 ... */
    int screenX = -x / cellWidth * cellWidth + x;
    int screenY = -y / cellHeight * cellHeight + y;


    for (int i = startX; i < endX; i++) {
      if (i < 0 || i >= width) {
        continue;
      }

			/* 绘制列位置 ... */
      int sx = screenX + (i - startX) * WH;

      for (int j = startY; j < endY; j++) {
        if (j < 0 || j >= height) {
          continue;
        }
				/* 绘制行位置 ... */
        int sy = screenY + (j - startY) * WH + offMapY;

				/* 读取图片索引 ... */
        id = mapfData[i][j];

        if (id != 0) {
          if (id < 0) {
            id *= -1;
          }

					/* 图块在贴图中的位置 ... */
          int px = (id - 1) % cw * WH;
          int py = (id - 1) / cw * WH;

          if (id != 0 && id <= mapNum - 1 && id != 105 && id != 106) {

						/* 绘制图片 ... */
            g.setClip(sx, sy, cellWidth, cellHeight);
            g.drawImage(mapTile, sx - px, sy - py, 0);
          }
        }
      }
    }
  }

  int WH = 12;
  boolean isFirstCreate = false;

  /** 地图一页绘制的行, 列 **/
  int showCellW;
  int showCellH;

  public Image mapTile = null;
  public int mapNum;
  String[] scriptFile;
  int[] scriptIndex;


  public Image bgImg = null;
  public Graphics bgg;


  public int oldStartX;
  public int oldStartY;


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

    case 0:
      if (fang(x, y, 89, 396, 35,
          40)) {
        PushSoftLeft = true;
      }
      if (fang(x, y, 226, 389, 61,
          47)) {
        PushSoftRight = true;
      }
      break;

    case 2:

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
    case 3:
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
    case 4:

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
    case 8:
      upGAMENE(x, y);
      break;
    case 13:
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
    case 45:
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
    case 47:
      if (fang(x, y, 0, SCREEN_H - 80,
          SCREEN_W, 80)) {
        PushKey0 = true;
      }
      break;
    case 50:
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

  private void upGAMENE(int x, int y) {
    switch (subState) {
    case 10:
      if (fang(x, y, 0, SCREEN_H - 80,
          SCREEN_W, 80)) {
        PushDecide = true;
      }
      break;
    case 11:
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
    case 12:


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
    case 16:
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

    if (x > x1 && x < x1 + w && y > y1 && y < y1 + h) {
      return true;
    }
    return false;
  }

  protected void pointerReleased(int x, int y) {
    clearKey();
  }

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

  public static Image bei2;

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

  public static TOOLE[] dataItem;

  private static int[][] dataStore;

  public static String strNews;

  public static boolean bShowInfo;

  public static int[] storeItem;

  private void S_store(int id) {
    storeItem = new int[dataStore[id].length];
    for (int i = 0; i < dataStore[id].length; i++) {
      storeItem[i] = dataStore[id][i];
    }
  }

}
