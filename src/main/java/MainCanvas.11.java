import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class MainCanvas extends Canvas implements Runnable {

    //地图index
    static int mapIndex = 0;
    //主角坐标
    SP role = null;
    //人物是否操控
    public static int renwukongzhi;
    private Image out;

    private int x = 0, y = 0;
    // 道具数据
    public static TOOLE[] dataItem;

    // 主人公数据
    private static int[][] dataStore = new int[][]{
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14},
            {15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29},
            {30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54}
    };


    // 获得道具

    public static String strNews = "";
    public static boolean bShowInfo = false;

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
        InputStream itemStream = this.getClass().getResourceAsStream("/duihua/item.bin");
        DataInputStream itemIn = new DataInputStream(itemStream);
        try {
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

    // 存储
    public int[] cunchu = new int[1 + 4];

    //还原记录
    public void huanyuanjilu() {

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

    public void cundang() {

        cunchu[0] = role.mx;
        cunchu[1] = role.my;
        cunchu[2] = role.sx;
        cunchu[3] = role.sy;
        cunchu[4] = 1;


    }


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

            cunchu[4] = 0;

            byte[] data = out.toByteArray();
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

    boolean isRecord = false;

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
    private InputStream in = null;

    /**
     * 按当前音频编号播放背景音乐
     */
    private void startMusic() {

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

    private int shengyin;

}
