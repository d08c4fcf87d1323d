/*
 * Represents one combatant in battle, either a playable character or an enemy, and holds its
 * stats, sprite and position. The constructor builds a sprite and calls setSP. For heroes, setSP
 * loads stats from the Hero arrays plus equipment bonuses; for enemies, it picks a level through
 * dengji and derives every stat from that level. Each frame, update advances the sprite and the CT
 * counter, and draw renders it offset by a view origin. duobi and huizhishuzi animate a floating
 * sprite region or number on one shared step counter, tiaoza.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dr {
	
	
	// 角色动作编号
	public static int R_zhanl=0;
	public static int R_aida=1;
	public static int R_zhognshang=2;
	public static int R_dasi=3;
	public static int R_yongyao=4;
	public static int R_shengl=5;
	public static int R_putong=6;
	
	public static int R_shifangj=7;
	public static int R_lianj0=8;
	public static int R_lianj1=9;
	public static int R_lianj2=10;
	
	// 敌人动作编号
	public static int N_zhanl=0;
	public static int N_aida=1;
	public static int N_gongj0=2;
	public static int N_gongj1=3;
	public static int N_gongj2=4;
	public static int N_gongj3=5;
	
	public int sprId;
	public boolean attacking=false;// 是否在攻击
	public boolean chuzhao=false;
	public boolean canBeAttack=false;
	

	public int actIndex;
	public int mx, my;
	public int W,H;
	public int frame;
	public int CT;



	public int HP;// 体力

	public int MAXHP;

	public int MP; // 真气，特殊技能
	public int MAXMP;

	public int Lv; // 等级

	public int maxExp;  // 最大经验
	
	public   int deleteHp=0;// 扣除的体力
	
	
	

	public int D_EXP;// 死后获得的经验
	public int D_MONEY;
	public int D_qianl;

	public int ATK; // 物攻击力
	public int DEF; // 物防御力
	public int MZ;
	public int DS;  // 躲闪
	public int BJ;  // 暴击
	public int FJ;
	public int LJ;

	// 主角
	public static final byte Genrole0 = 0;// 秦良玉
	public static final byte Genrole1 = 1;// 慕容雪
	public static final byte Genrole2 = 2;// 南宫媚
	// 敌人资源
	public static final byte DN0 = 3;// 苗洞贼寇
	public static final byte DN1 = 4;// 咒术师
	public static final byte DN2 = 5;// 豺狼
	public static final byte DN3 = 6;// 苗洞猛士
	public static final byte DN4 = 7;// 猛虎
	public static final byte DN5 = 8;// 苗洞士兵
	// 不显示的类型
	public static final byte TXIA0 = 9;
	public static final byte TXIA1 = 10;
	public static final byte TXIA2 = 11;
	
	
	
	public  int TYPE;// 人的类型
	public  String name; 
	

	public static final byte OTHER = 111;

	public boolean Visible = false;

	public SPX spx = null;
public boolean caozuo;
	
	public int shunxu;

	/**
	 * Builds a fresh SPX from spxx and resets it to action 0, frame 0. setSP then fills the stats
	 * and Visible, and the position starts at 0,0.
	 */
	public Dr(int type, SPX spxx) {
	
		actIndex = 0;
		spx = null;
		spx = new SPX(spxx);
		spx.setPosition(0, 0);
		spx.setAction(0);
		spx.setFrame(0);

		setSP(type);
		setPos(0, 0);

		CT = 0;

	}
	
	 /**
	  * Sums the integers from n down to 2, leaving out 1: nTO1(3) is 3+2 = 5, and nTO1(1) is 0
	  * because the loop never runs.
	  */
	 public static int nTO1(int n) {
			//等差数列求和
			//如 nTo1(5) 就是 5+4+3+2 ;     0总为0 而nTo1(-3),总为0
			if(n<=0) return 0;
			int sum=0;
			for(int i=n; i>1; i--){
				sum+=i;
			}
			return sum;
	}
	 

	/**
	 * Clears the combat flags and the pending damage, then fills stats by type. Heroes read index
	 * 0, 1 or 2 of the Hero arrays, and enemies get formula-derived stats. A type with no case
	 * keeps every stat it had before.
	 */
	public void setSP(int type) {
		// 根据不同角色特殊设定
		canBeAttack = false;
		TYPE = type;
		
		attacking=false;
		
		// There is one slot per hero, so Hero.equip must have at most three rows or this indexing
		// throws.
		int[] ATKC = new int[3];
		int[] FY = new int[3];
		int[] maxHp = new int[3];

		// Totals the attack, defence and max-HP bonus of every equipped item for each hero; the
		// totals are added to the base values below.
		for (int gc = 0; gc < Hero.equip.length; gc++) {// gc人物，i装备
			for (int i = 0; i < Hero.equip[gc].length; i++) {
				ATKC[gc] += Hero.equip[gc][i].addAtt;
				FY[gc] += Hero.equip[gc][i].addDef;
				maxHp[gc] += Hero.equip[gc][i].addHp_Max;
			}

		}

		deleteHp=0;
		
		switch (type) {
		case Genrole1:
			name="慕容雪";
			Visible = true;
			Lv= Hero.level[1];
			maxExp= Hero.maxExp[1];
			
			MAXHP = Hero.maxHp[1]+maxHp[1];
			// HP is copied as stored and is not capped at MAXHP.
			HP = Hero.hp[1];
			MP = Hero.mp[1];
			MAXMP = Hero.maxMp[1];

			ATK = Hero.ATK[1] + ATKC[1];
			DEF = Hero.FY[1] + FY[1];
			MZ=Hero.MZ[1];
			DS=Hero.DS[1];
			BJ=Hero.BJ[1];
			FJ=Hero.FJ[1];
			LJ=Hero.LJ[1];
			
		
			
			W=12;
			H=12;
			caozuo =false;
			break;
		case Genrole2:
			name="南宫媚";
			Visible = true;
			Lv= Hero.level[2];
			maxExp= Hero.maxExp[2];
			
			MAXHP = Hero.maxHp[2]+maxHp[2];
			HP = Hero.hp[2];
			MP = Hero.mp[2];
			MAXMP = Hero.maxMp[2];

			ATK = Hero.ATK[2] + ATKC[2];
			
			DEF = Hero.FY[2] + FY[2];
			MZ=Hero.MZ[2];
			DS=Hero.DS[2];
			BJ=Hero.BJ[2];
			FJ=Hero.FJ[2];
			LJ=Hero.LJ[2];
			
			
			W=12;
			H=12;
			
			caozuo =false;
			break;
	

		case Genrole0:
			name="秦良玉";
			Visible = true;
			Lv= Hero.level[0];
			maxExp= Hero.maxExp[0];
			
			MAXHP = Hero.maxHp[0]+maxHp[0];
			HP = Hero.hp[0];
			MP = Hero.mp[0];
			MAXMP = Hero.maxMp[0];

			ATK = Hero.ATK[0] + ATKC[0];
			
			DEF = Hero.FY[0] + FY[0];
			MZ=Hero.MZ[0];
			DS=Hero.DS[0];
			BJ=Hero.BJ[0];
			FJ=Hero.FJ[0];
			LJ=Hero.LJ[0];
			
			
			W=12;
			H=12;
			
			caozuo =false;
			break;
		// The enemy cases fall through. Each guard sets name only when type matches, so every
		// enemy type ends in the shared stat block after DN5.
		case DN0:
			
			if(type==DN0){
				name="苗洞贼寇";
				// The name is replaced for certain values of MainCanvas.renwukongzhi.
				if(MainCanvas.renwukongzhi==7||MainCanvas.renwukongzhi==11){
					name="山贼";	
					}
				
			}
		case DN1:
		
			if(type==DN1){
			    name="咒术师";
				if(MainCanvas.renwukongzhi==17){
					name="孙时泰";	
					}
				if(MainCanvas.renwukongzhi==25){
				name="南戈";	
				}
				
			}
		case DN2:
			if(type==DN2){
			    name="豺狼";
				
			}
			
		case DN3:
			
			if(type==DN3){
			      name="苗洞猛士";
					if(MainCanvas.renwukongzhi==11){
						name="长孙无后";	
					}
					}      
			
		case DN4:
			if(type==DN4){
			
				
				name="猛虎";	
					}
			
		case DN5:
			
			if(type==DN5){
			    name="苗洞士兵";
				if(MainCanvas.renwukongzhi>=25){
					name="杨应龙";	
					}
				}

			// 敌人共用的属性，按等级计算
			Visible = true;
			// Lv = 1 is immediately replaced by dengji, which picks the level from the current
			// map.
			Lv = 1;
			dengji();
			// Worked example for Lv 5, where nTO1(5) = 14: MAXHP = 400 + 6*4 + 14*7 = 522, MAXMP =
			// 200 + 6 + 14*5 = 276, ATK = 100 + 32 = 132, DEF = 30 + 64 = 94.
			MAXHP = 400+(Lv+1)*4+nTO1(Lv)*7;
			HP = MAXHP;
			MAXMP = 200+(Lv+1)*1+nTO1(Lv)*5;
			MP = MAXMP;

			ATK = 100 + 8 * (Lv - 1);
			DEF = 30 + 16 * (Lv - 1);
			
			MZ=50;
			DS=10;
			BJ=10;
			FJ=10;
			LJ=10;
			
			// Rewards scale linearly with level: at Lv 5 these are 85, 75 and 100.
			D_EXP = 17 * (Lv);
			D_MONEY = 15 * (Lv) ;
			D_qianl = 20 * (Lv) ;
			
		
			W=12;
			H=12;
			
		
			break;

		
		
		
		
			
		// These types are made invisible, so update, draw and collision skip them. OTHER changes
		// nothing beyond the resets above.
		case TXIA0:
		case TXIA1:
		
		case TXIA2:
			Visible = false;
			break;
		case OTHER:
			break;

		}

	}
	public boolean fanjichengg=false;
	public boolean lianj = false;
	// 按地图和剧情进度设定敌人等级
	public void dengji(){
		if (MainCanvas.mapIndex == 4) {
			Lv = GT.getRandEx(1, 3);
		} else if (MainCanvas.mapIndex == 5) {

			if (MainCanvas.renwukongzhi == 7) {
				Lv = 7;
			} else {
				Lv = GT.getRandEx(4, 6);
			}

		} else if (MainCanvas.mapIndex == 6) {
			if (MainCanvas.renwukongzhi == 11) {
				Lv = 10;
			} else {
				Lv = GT.getRandEx(7, 10);
			}

		} else if (MainCanvas.mapIndex == 7) {

			Lv = GT.getRandEx(11, 13);

		} else if (MainCanvas.mapIndex == 8) {

			Lv = GT.getRandEx(14, 16);

		} else if (MainCanvas.mapIndex == 9) {
			if (MainCanvas.renwukongzhi == 17) {
				Lv = 20;
			} else {
				Lv = GT.getRandEx(17, 20);
			}

		} 
		else if (MainCanvas.mapIndex == 11) {

			Lv = GT.getRandEx(31, 33);
		} else if (MainCanvas.mapIndex == 12) {
			Lv  = GT.getRandEx(34, 36);
			 
		}  else if (MainCanvas.mapIndex == 13) {
			if (MainCanvas.renwukongzhi == 25) {
			Lv  =40;
			} else {
			Lv  = GT.getRandEx(37, 40);
			}
			
			
		}else if (MainCanvas.mapIndex == 10) {
			
			Lv = GT.getRandEx(21, 30);

		}else if (MainCanvas.mapIndex == 15) {
			
				Lv = GT.getRandEx(41, 50);

		}else if (MainCanvas.mapIndex ==16) {
			
				Lv = GT.getRandEx(51, 60);

		}else if (MainCanvas.mapIndex ==17) {
			
			if (MainCanvas.renwukongzhi == 31) {
				Lv = 88;
			} else {
				Lv = GT.getRandEx(61, 90);
			}

		}
		
		
		else {
			Lv = GT.getRandEx(1, 3);

		}

	}

	

	

	

	/**
	 * diaol and duoshan start the two floating animations. tiaoza is the step counter both
	 * animations share, so every call of either method advances it.
	 */
	boolean diaol = false;
	int jishia = 0;
	int tiaoza = 0;
	boolean duoshan = false;

	/**
	 * While duoshan is set, each call advances tiaoza. Steps 1 to 7 draw the 31x13 region at
	 * (0,26) of st along a path that rises and then drops, with x mirrored by isRight. Step 8
	 * draws nothing, and the next call resets tiaoza to 0 and clears duoshan, so one run lasts
	 * nine calls.
	 */
	public void duobi(Graphics g, Image st, int x, int y, boolean isRight) {
		if (duoshan) {
			if (tiaoza < 8) {
				tiaoza++;
			} else {
				tiaoza = 0;
				duoshan = false;
			}
			if (!isRight) {
				// Without isRight the path drifts right: at step 5 the offset is (+18, +7), and at
				// step 7 it is (+30, +64).
				if (tiaoza == 1) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x, y, 0);
				}
				if (tiaoza == 2) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x + 6, y - 12, 0);
				}
				if (tiaoza == 3) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x + 6, y - 12, 0);
				}
				if (tiaoza == 4) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x + 12, y - 8, 0);
				}
				if (tiaoza == 5) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x + 18, y - 8 + 15, 0);
				}
				if (tiaoza == 6) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x + 18 + 6, y - 8 + 15
							+ 24, 0);
				}
				if (tiaoza == 7) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x + 18 + 6 + 6, y - 8
							+ 15 + 24 + 33, 0);
				}
			} else {
				// isRight mirrors the x offsets, so step 7 lands at (-30, +64).
				if (tiaoza == 1) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x, y, 0);
				}
				if (tiaoza == 2) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x - 6, y - 12, 0);
				}
				if (tiaoza == 3) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x - 6, y - 12, 0);
				}
				if (tiaoza == 4) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x - 12, y - 8, 0);
				}
				if (tiaoza == 5) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x - 18, y - 8 + 15, 0);
				}
				if (tiaoza == 6) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x - 18 - 6, y - 8 + 15
							+ 24, 0);
				}
				if (tiaoza == 7) {
					g.drawRegion(st, 0, 26, 31, 13, 0, x - 18 - 6 - 6, y - 8
							+ 15 + 24 + 33, 0);
				}
			}
		}
	}

	/**
	 * Shows the negated deleteHp along the same path and timing as duobi, so a deleteHp of 35 is
	 * drawn as -35. It runs while diaol is set and clears diaol when the run ends.
	 */
	public void huizhishuzi(Graphics g, Image st, int x, int y, boolean isRight) {
		int xue=-deleteHp;
		if (diaol) {
			if (tiaoza < 8) {
				tiaoza++;
			} else {
				tiaoza = 0;
				diaol = false;
			}
			if (!isRight) {
				if (tiaoza == 1) {
					 
					GT.drawNumber(g, st, ""+ xue , x, y);
				}
				if (tiaoza == 2) {
					GT.drawNumber(g, st, ""+ xue , x + 6, y - 12);
				}
				if (tiaoza == 3) {
					GT.drawNumber(g, st, ""+ xue , x + 6, y - 12);
				}
				if (tiaoza == 4) {
					GT.drawNumber(g, st, "" + xue , x + 12, y - 8);
				}
				if (tiaoza == 5) {
					GT.drawNumber(g, st, ""+ xue , x + 18, y - 8 + 15);
				}
				if (tiaoza == 6) {
					GT.drawNumber(g, st, ""+ xue, x + 18 + 6, y - 8 + 15 + 24);
				}
				if (tiaoza == 7) {
					GT.drawNumber(g, st, ""+ xue , x + 18 + 6 + 6, y - 8
							+ 15 + 24 + 33);
				}
			} else {
				if (tiaoza == 1) {
					GT.drawNumber(g, st, ""+  xue , x, y);
				}
				if (tiaoza == 2) {
					GT.drawNumber(g, st, ""+ xue , x - 6, y - 12);
				}
				if (tiaoza == 3) {
					GT.drawNumber(g, st, "" + xue , x - 6, y - 12);
				}
				if (tiaoza == 4) {
					GT.drawNumber(g, st, "" + xue , x - 12, y - 8);
				}
				if (tiaoza == 5) {
					GT.drawNumber(g, st, ""+ xue , x - 18, y - 8 + 15);
				}
				if (tiaoza == 6) {
					GT.drawNumber(g, st, ""+ xue , x - 18 - 6, y - 8 + 15
							+ 24 );
				}
				if (tiaoza == 7) {
					GT.drawNumber(g, st, ""+ xue , x - 18 - 6 - 6, y - 8
							+ 15 + 24 + 33);
				}
			}
		}
			 
	}

	/**
	 * Advances the sprite only for visible objects that are not OTHER. CT counts visible frames
	 * and wraps from 501 to 0, so it stays between 0 and 500 after each call.
	 */
	public void update() {

		if (Visible) {
			if (TYPE != OTHER) {
				spx.update();
			}

			CT++;
			if (CT > 500) {
				CT = 0;
			}
		}
	}

	public void setPos(int dx, int dy) {
		mx = dx;
		my = dy;
	}

	/**
	 * Does nothing if act is already current, so calling it every frame does not restart the
	 * animation. A change resets the frame and CT.
	 */
	public void setAction(int act) {
		if (actIndex != act) {
			actIndex = act;
			spx.setAction(act);
			spx.setFrame(0);
			CT = 0;
		}
	}

	public void setFrame(int index) {
		spx.setFrame(index);

	}

	/**
	 * Treats (mx, my) as the centre: with mx 100 and W 12, any x from 94 to 106 hits, edges
	 * included. An invisible object always returns false.
	 */
	public boolean collision(int x, int y) {// 点击碰撞
		if (Visible && (x < mx - (W >> 1) || y < my - (H >> 1)
				|| x > mx + (W >> 1) || y > my + (H >> 1))) {
			return false;
		}

		return Visible;
	}

	/**
	 * Treats (mx, my) as the top-left corner, unlike collision, and counts touching edges as
	 * overlap. It does not check Visible.
	 */
	public boolean collide(int oX, int oY, int oW, int oH) {
		if ((mx + W >= oX) && (oX + oW >= mx) && my + H >= oY && oY + oH >= my) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * x and y shift the object's own position, so the sprite is drawn at (x + mx, y + my). OTHER
	 * and invisible objects draw nothing.
	 */
	public void draw(Graphics g, int x, int y) {
		if (Visible) {
			int gx = x + mx;
			int gy = y + my;
			if (TYPE != OTHER) {
				spx.draw(g, gx, gy);
			}

		}

	}

}
