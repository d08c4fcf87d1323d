import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas implements Runnable {

    public static int SCREEN_W = 360;

    public static int SCREEN_H = 640;

    public static boolean kLOCK = false;
    public int loadTime = 0;
    public int sayIndex = 0;


    public static Font font;

    private int subState = -1;
    private int spPoint;
    static SP[] vSp = new SP[150];

    public int rollIndex = 0;
    private boolean sfjin;
    private boolean cunchudian;


    private int x = 0;
    private int y = 0;
    boolean heipingmu;
    boolean tishi;
    String tishiju;

    int offMapY = 0;
    public static boolean bShowInfo;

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

    Submenu submenu;
    ZIcaidan zicaidan;

    private void drawGAME(Graphics g) {
        try {

            drawMap(g);
            g.setClip(0, 0, SCREEN_W, SCREEN_H);
            drawUI(g);
            linshi(g);

            huizdui(g);
            if (subState == 10) {
                g.setClip(0, 0, SCREEN_W, SCREEN_H);
                drawSay(g, 0, SCREEN_H - 80);
            }
            if (subState == 12) {
                if (submenu != null) {
                    submenu.paint(g);
                }
                huizhizhuan(g);
            }
            if (subState == 16) {
                if (zicaidan != null) {
                    zicaidan.paint(g);
                }
                huizhizhuan(g);
            }


            huode(g);
            if (!bShowInfo && subState != 16 && subState != 12 && subState != 10 && !cunchudian && !kLOCK) {
                huizhizhuan(g);
                GT.drawRS(g, "菜单", 0, SCREEN_H - font.getHeight() - 4, 0, 0xffffff, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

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


    int shijiankong = 20;
    int zhuanchuID;
    public static int renwukongzhi;
    int shijianzhou;
    private int zhx;
    private int zhy;

    private void fuSTRing(String st) {
        heipingmu = true;
        tishi = true;
        GT.strsToShow = null;
        tishiju = null;
        tishiju = st;
        rollIndex++;

    }


    private void huizhik(Graphics g, int xx, int yy) {
        huizhik(g, 0, xx + x - 10, yy + y - 60);
    }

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

}
