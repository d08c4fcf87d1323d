/*
 * Runs one turn-based battle: it builds the hero, enemy and effect sprites, and then each frame
 * AI() advances either the current hero's action state machine or the current enemy's, while
 * paint() draws the field, the status panels, the command wheel and any popups. Hero sprites are
 * created first in vSp, enemies follow them at vSp[qishishu + k], and three hidden effect sprites
 * come last. keyPressed picks a command and a target, and gongjikaishi commits the choice by
 * setting the hero's shunxu step. Once every hero has acted, xingdong flips to the enemy phase,
 * which walks D_ren through the enemies and then hands the turn back. AI() decides victory or
 * defeat, pays out rewards and writes hero HP and MP back into Hero.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZHANDOU {
   /**
    * Images loaded once in the constructor; word and but are cell sheets cut up by ziti and
    * yuanxing.
    */
   public Image changjing, but,ch,num1,kuang,wo,word,word1,bei2,bei1,jiantou,shuzit;
   /**
    * One portrait sheet per hero slot, sized Hero.renshu+1; UI draws its top 35-pixel half for a
    * living hero and its bottom half at zero HP.
    */
   public  Image[] zhu0;
   /**
    * Frame counter shared by every popup in paint(): each popup counts it up to its own limit and
    * then resets it to 0.
    */
   public int shijian;
   /**
    * Capacity of vSp and Spx; addSp appends at spPoint, so the heroes, at most five enemies and
    * the three effect sprites all have to fit in these 20 slots.
    */
   int shuliang =20;
   /**
    * Live sprites in creation order; entries 0 to spPoint-1 are filled, and each sprite's sprId is
    * its index here.
    */
   public Dr[] vSp =new Dr[shuliang];
   /**
    * Shared animation data indexed by sprite TYPE: 0 to 2 for heroes, 3 plus a monster number for
    * enemies, and 9 to 11 for the effects shown on healing, skill hits and deaths.
    */
   public SPX[] Spx = new SPX[shuliang];
   /**
    * frame[0] and frame[1] are the width and height of a dikuang corner; frame[2] to frame[4] are
    * the colours of its three border lines, outermost first.
    */
   public int[] frame={15,15,0xffffff,0xf1c86c,0x3a3c3a,0xadac98};
   public boolean xingdong ;//true时敌方行动
   public boolean	gongjuj ;
   /**
    * Highlighted command on the wheel, 0 to 3 with wrap-around: 0 attacks an enemy, 1 opens the
    * skill list, 2 flees and 3 opens the item list.
    */
   public int	xuanzegon ;
	
	public int taopjl ;
	/**
	 * Shows the flee-failed popup in paint() and blocks keys until its 10-frame timer clears it.
	 */
	public boolean taopaoshib ;
	public boolean	taopao ;
    /**
     * vSp index of the hero whose turn it is; AI() moves it past dead heroes while kongdangqian is
     * set.
     */
    public int dangqian ;

   /**
    * Selected skill row, 0 to 2, also used as the offset inside each three-entry group of
    * Hero.JNgonj[dangqian].
    */
   public int xuanjin ;
   public boolean jinengxuan ;
   public boolean yaopinxuan ;
   /**
    * Selected row in Hero.vItem; up and down clamp it to the list instead of wrapping.
    */
   public int wupin ;
   /**
    * Random enemy count minus one for ordinary fights; fixed missions set it too, but their five
    * enemies are created separately.
    */
   public int direnshu ;
   public int spPoint=0;//精灵数量
   /**
    * Number of item rows visible at once.
    */
   public int showStoreNum = 4;
   /**
    * Top of the item scroll window; storeOffY is the current scroll offset, zero or negative, and
    * it is added to every row's y.
    */
   public int storeY=0;
   public int storeOffY=storeY;
   /**
    * Wrapped lines of the description shown under the item or skill list. jiemian builds them only
    * when needed, and they are cleared whenever the selection changes; yy is how far that text has
    * scrolled up.
    */
   String []substring;
   int yy;
    int ZH;
    /**
     * One row per requested enemy; only its length is read, as the wrap limit when cycling
     * zhurengong.
     */
    public int[][]cunhuo;
   /**
    * vSp indices of the hidden heal, skill-hit and death effect sprites, found at the end of
    * zairu.
    */
   public int jiaxuexg,zhandouxg,siwangxg;
   /**
    * vSp index of the first enemy, Hero.renshu+1; enemy k is vSp[qishishu+k].
    */
   public int qishishu;
   /**
    * Set while cycling enemy targets so that AI() keeps stepping zhurengong past enemies that are
    * no longer visible.
    */
   boolean jian=false;
   /**
    * True while the current hero's action animation runs in AI(); cleared when the last step of
    * that action ends.
    */
   public boolean putong;
   /**
    * Small random horizontal shake of the background, set by zhendong during hits and reset to 0
    * when an action ends.
    */
   public int pingmu;
   /**
    * Hero targeted by the heal skill; huifujineng marks heal-target selection, and huifu asks AI()
    * to skip dead heroes.
    */
   public  int huifuren;
   public boolean huifujineng;
    public boolean huifu ;
    /**
     * Set when a hero finishes acting so that AI() moves dangqian on to the next living hero.
     */
    public boolean kongdangqian ;
	/**
	 * True while the player is choosing an enemy target.
	 */
	public boolean zhurengdong ;
	/**
	 * Offset of the targeted enemy from qishishu, kept within 0 to cunhuo.length-1.
	 */
	public int zhurengong ;
	 /**
	  * Hero receiving the selected item; chiyaoshi marks item-target selection, and chiy asks AI()
	  * to skip dead heroes.
	  */
	 public int chiyao ;
	/**
	 * Set once a damage skill is chosen, and stays set while its enemy target is picked and until
	 * the cast finishes.
	 */
	public boolean jinenggongj ;
	public boolean chiyaoshi ;
	public boolean chiy ;
	/**
	 * Shows the not-enough-MP popup; keys are ignored until paint() clears it.
	 */
	public boolean mofabuzu ;
	/**
	 * Per-hero HP bonus summed from Hero.equip in the constructor, added on top of Hero.maxHp
	 * whenever HP is refilled.
	 */
	int[]maxHp=new int [3];
	

    /**
     * Size of the battle panel; drawing adds zx and zy to place it on screen.
     */
    public int WWW=240;
	public int HHH=320;
    /**
     * Offset from qishishu of the enemy currently acting; it is static, so the constructor resets
     * it for each new battle.
     */
    public static int D_ren = 0;
	/**
	 * Loads every image, builds the sprites through zairu, totals each hero's equipment HP bonus,
	 * then picks at random which side moves first.
	 */
	public ZHANDOU()
    {
        D_ren = 0;
        kongzhi=false;
		
        word1= GT.createImage("/fight/uuu.png");
		shuzit = GT.createImage("/ui/num.png");
        bei1 = GT.createImage("/ui/bei1.png");
        changjing = GT.createImage("/fight/changjing.png");
        but = GT.createImage("/fight/but.png");
        ch = GT.createImage("/fight/ch.png");
        num1 = GT.createImage("/fight/num1.png");
        kuang = GT.createImage("/kuang.png");
        wo = GT.createImage("/fight/wo.png");
        word = GT.createImage("/fight/word.png");
        bei2 = GT.createImage("/ui/bei2.png");
        jiantou = GT.createImage("/ui/ch.png");
        zhu0= new Image[Hero.renshu+1];
        for(int i=0;i<zhu0.length;i++) {
            zhu0[i] = GT.createImage("/fight/" + i + ".png");
        }
        zairu();
        // maxHp has three entries, so Hero.equip must have one row per hero and at most three
        // rows.
        for(int i=0;i<Hero.equip.length;i++){
            for(int j=0;j<Hero.equip[i].length;j++){
                maxHp[i] +=  Hero.equip[i][j].addHp_Max;
            }
        }
            // A 0 lets the enemies start: with xingdong and diren both true, AI() goes straight
            // into direnAI for enemy 0.
            int i=  GT.getRandEx(0,1);
        if(i==0){
		    xingdong=true;
		    diren =true;
        }
		else{ 
			xingdong=false;
		}
	

	}
    /**
     * Screen offsets added to every coordinate of the battle panel.
     */
    static int zx=70;
    static int zy=160;
	/**
	 * Enemies requested so far by chuangjiandi; only the first five get sprites, one per weizhi
	 * slot.
	 */
	public int suijrenshu ;
	/**
	 * Standing spots for the enemies, indexed by the order in which they were created.
	 */
	public int[][] weizhi={{110,310},{110,350},{110,390},
		                    {180,335},{180,365}};
	/**
	 * Standing spots for heroes 0 to 2.
	 */
	public int[][] zhuren={{285,320},{285,380},{255,350}};
	/**
	 * Rewards summed over every enemy sprite made by addSp and paid out on victory.
	 */
	public int zjingyan = 0;
	public int zqianl = 0;
	public int zyinliang = 0;

   /**
    * Drops every sprite reference, then refills HP and MP for each hero whose exp is 0, as it is
    * right after a level-up in AI(). The refill counts the equipment bonus, and Hero then
    * recomputes its stats.
    */
   public void qingkong()
    {
		
		for(int i=0;i<vSp.length;i++)
        {
			
			vSp[i] = null;
			
		}
		for(int i=0;i<Spx.length;i++)
        {
			
			Spx[i] = null;
			
		}
        for(int i=0;i<Hero.renshu+1;i++) {
			if(Hero.exp[i]==0) {
				Hero.hp[i] = Hero.maxHp[i] + maxHp[i];
				Hero.mp[i] = Hero.maxMp[i];

				
			}			
			
		}
        Hero.gengxin();
       
	}
    //==========================怪物种类=============================
    public void zairu()
    {
        // Missions 7, 11, 17, 25 and 31 override the random count.
        direnshu =  GT.getRandEx(0, 4);
        if(MainCanvas.renwukongzhi==7){direnshu=2;}
        if(MainCanvas.renwukongzhi==11){direnshu=4;}
        if(MainCanvas.renwukongzhi==17){direnshu=4;}
        if(MainCanvas.renwukongzhi==25||MainCanvas.renwukongzhi==31){direnshu=4;}
        //========================主人
        if(Hero.renshu<2)
        {
           Spx[0] = new SPX("/fightRole/0.sprite", "/fightRole/0.png");
            Spx[1] = new SPX("/fightRole/1.sprite", "/fightRole/1.png");
            addSp(0,Dr.R_zhanl,zhuren[0][0],zhuren[0][1]);
            addSp(1,Dr.R_zhanl,zhuren[1][0],zhuren[1][1]);
        }
        else
        {
            Spx[0] = new SPX("/fightRole/0.sprite", "/fightRole/0.png");
            Spx[1] = new SPX("/fightRole/1.sprite", "/fightRole/1.png");
            Spx[2] = new SPX("/fightRole/2.sprite", "/fightRole/2.png");
            addSp(0,Dr.R_zhanl,zhuren[0][0],zhuren[0][1]);
            addSp(1,Dr.R_zhanl,zhuren[1][0],zhuren[1][1]);
            addSp(2,Dr.R_zhanl,zhuren[2][0],zhuren[2][1]);
        }
        // Ordinary fights create direnshu+1 random monsters and mission 7 creates that many of
        // monster 0; the fixed-roster missions skip this loop and get their five enemies below.
        for(int i=0;i<direnshu+1;i++)
        {
            // 固定阵容的任务不随机生成敌人
                 if(MainCanvas.renwukongzhi==17){}
            else if(MainCanvas.renwukongzhi==25){}
            else if(MainCanvas.renwukongzhi==31){}
            else if(MainCanvas.renwukongzhi==11){}
            else if(MainCanvas.renwukongzhi==7){chuangjiandi(0);}
            else {chuangjiandi(GT.getRandEx(0, 4));}
        }
        // Each fixed roster creates exactly five enemies, which fill the five weizhi slots in
        // creation order.
        if(MainCanvas.renwukongzhi==11)
        {
            chuangjiandi(0);
            chuangjiandi(0);
            chuangjiandi(3);
            chuangjiandi(0);
            chuangjiandi(0);
        }
        if(MainCanvas.renwukongzhi==31)
        {
            chuangjiandi(2);
            chuangjiandi(2);
            chuangjiandi(5);
            chuangjiandi(2);
            chuangjiandi(2);
        }
        if(MainCanvas.renwukongzhi==25)
        {
            chuangjiandi(4);
            chuangjiandi(4);
            chuangjiandi(1);
            chuangjiandi(4);
            chuangjiandi(4);
        }
        if(MainCanvas.renwukongzhi==17)
        {
            chuangjiandi(0);
            chuangjiandi(0);
            chuangjiandi(0);
            chuangjiandi(0);
            chuangjiandi(1);
        }
        cunhuo= new int[suijrenshu][2];
        for(int i=0;i<cunhuo.length;i++)
        {
            cunhuo[i][0]=1;
            cunhuo[i][1]=i;
        }
            qishishu=Hero.renshu+1;
        // addSp makes the effect sprites visible; the loop below hides them at once and remembers
        // their indices, so later code shows them just by setting Visible.
        Spx[9] = new SPX("/xg/0.sprite", "/xg/0.png");
        Spx[10] = new SPX("/xg/1.sprite", "/xg/1.png");
        Spx[11] = new SPX("/xg/2.sprite", "/xg/2.png");
        addSp(9,0,0,0);
        addSp(10,0,0,0);
        addSp(11,0,0,0);

        for( int i=0;i<spPoint;i++)
        {
            if(vSp[i].Visible&&(vSp[i].TYPE == 9 || vSp[i].TYPE == 10 || vSp[i].TYPE == 11))
            {

               vSp[i].Visible=false;
               if(vSp[i].TYPE==9){jiaxuexg=vSp[i].sprId;}
               if(vSp[i].TYPE==10){zhandouxg=vSp[i].sprId;}
               if(vSp[i].TYPE==11){siwangxg=vSp[i].sprId;}
            }
        }
        // direnshi counts down as each death effect finishes, and victory needs it to reach 0.
        direnshi=suijrenshu;
    }
    /**
     * Adds monster i as sprite type 3+i and loads its sprite data only on first use, so duplicates
     * share one SPX. Past five enemies, suijrenshu still grows but no sprite is added.
     */
    public void chuangjiandi(int i)
    {
        if(Spx[3+i] == null){
            Spx[3+i] = new SPX("/monster/" + i + ".sprite", "/monster/" + i + ".png");
        }
        if(suijrenshu<5)
        {
                addSp(3+i,Dr.N_zhanl,weizhi[suijrenshu][0],weizhi[suijrenshu][1]);
        }
        suijrenshu++;
    }
   /**
    * Copies the hero sprites' HP and MP back into Hero after the fight; a hero at 0 HP is stored
    * with 1 HP.
    */
   public void huanyuan()
   {
        if(Hero.renshu<2) {
            Hero.hp[0] = vSp[0].HP;
            Hero.hp[1] = vSp[1].HP;
            Hero.mp[0] = vSp[0].MP;
            Hero.mp[1] = vSp[1].MP;
           if(Hero.hp[0]==0) {  Hero.hp[0]=1;  }
           if(Hero.hp[1]==0) {  Hero.hp[1]=1;  }
        }
        else
        {
            Hero.hp[0] = vSp[0].HP;
            Hero.hp[1] = vSp[1].HP;
            Hero.hp[2] = vSp[2].HP;
            Hero.mp[0] = vSp[0].MP;
            Hero.mp[1] = vSp[1].MP;
            Hero.mp[2] = vSp[2].MP;
            if(Hero.hp[0]==0) {  Hero.hp[0]=1;  }
            if(Hero.hp[1]==0) {  Hero.hp[1]=1;  }
            if(Hero.hp[2]==0) {  Hero.hp[2]=1;  }
        }
   }
    /**
     * True while a death effect plays; the hero AI, the enemy's attack steps and keyPressed wait
     * until it ends.
     */
    public boolean kongzhi=false;
	public boolean diren ;//当前敌人是否正在出手
    /**
     * vSp index of the hero that the acting enemy chose to attack.
     */
    public int gongji ;
    /**
     * huanyuan prevents a second D_ren step after a dead enemy's turn was skipped; shengli and
     * shibai mark victory and defeat; shegn is set once the victory popup has shown for 60 frames.
     */
    boolean huanyuan,shengli,shegn,shibai;
    /**
     * Enemies still alive; victory comes when this reaches 0.
     */
    public int direnshi ;
    /**
     * Frames left before direnAI lets the next enemy act.
     */
    public int yanshi ;
    /**
     * Set 10 frames into the defeat popup.
     */
    public boolean shibaia;
    /**
     * Shows the cannot-use popup for an item that is not type 0.
     */
    boolean wuxiao;
    /**
     * Drives the current hero. With putong false it keeps the idle pose matching HP, handles the
     * targeted enemy's death and ends the turn. With putong true it runs the step in spr.shunxu,
     * which gongjikaishi set to 0 for an attack, 6 for an item, 7 for a damage skill or 8 for a
     * heal skill.
     */
    public void AI(Dr spr) {

		
        if ((spr.TYPE == 0||spr.TYPE == 1||spr.TYPE == 2) ) {
			
                //转换状态
			 if (!putong) {
                 // Snaps the hero back to its home slot each frame, because an attack moved it
                 // next to the target.
                 spr.mx=zhuren[dangqian][0];
                 spr.my=zhuren[dangqian][1];
               // The pose follows HP: below half gives the wounded pose and above half the
               // standing pose, while exactly half keeps the current pose.
               if (spr.HP < spr.MAXHP/2 && spr.HP > 0 ) {
					spr.setAction(Dr.R_zhognshang);					

				}
               if (spr.HP > spr.MAXHP/2 && spr.HP > 0 ) {
					spr.setAction(Dr.R_zhanl);					

				}

                // A dead hero counts as having acted, so the all-acted check below can still start
                // the enemy phase.
                if (spr.HP<=0) {
					spr.caozuo=true;
					spr.setAction(Dr.R_dasi);
					
                }
                // When the targeted enemy has died, the death effect starts once just below it and
                // kongzhi holds everything. Frame 8 of the effect hides the enemy, and frame 15
                // ends the effect and takes one enemy off direnshi.
                if (vSp[qishishu + zhurengong].HP <= 0) {
                    if(!vSp[siwangxg].Visible&&vSp[qishishu + zhurengong].Visible)
                    {
                        kongzhi=true;
                        vSp[siwangxg].Visible=true;
                        vSp[siwangxg].setAction(0);
                        vSp[siwangxg].setFrame(0);
                        vSp[siwangxg].mx = vSp[qishishu + zhurengong].mx;
                        vSp[siwangxg].my = vSp[qishishu + zhurengong].my+5;
                    }
                    if (vSp[siwangxg].Visible) {
					if(vSp[siwangxg].spx.sequenceIndex==8){vSp[qishishu+zhurengong].Visible=false;}						
                    if (vSp[siwangxg].actIndex == 0&&vSp[siwangxg].spx.sequenceIndex==15) {			
						kongzhi=false;
						vSp[siwangxg].Visible = false;
                        direnshi--;
						}
					
					}
				}
                // chuzhao was set when the action was committed. Once the hero is idle again it is
                // marked as having acted, and when every hero has acted the enemies take over
                // after an 80-frame pause.
                if (spr.chuzhao) {
                    spr.chuzhao=false;
                    spr.caozuo=true;
					kongdangqian=true;
					zhurengdong=false;
                    if(Hero.renshu<2){
                        if (vSp[0].caozuo
                                && vSp[1].caozuo) {
                            xingdong=true;
                            shijian();
                            diren=true;
                        }
                    }
                    else
                    {
                        if (vSp[0].caozuo
                                && vSp[1].caozuo && vSp[2].caozuo) {
                            xingdong=true;
                            shijian();
                            diren=true;
                        }
                    }
                }
			 }
			 else {
			  // Hero actions pause while a death effect plays.
			  if (kongzhi) {

			            return;

		          }
                 switch (spr.shunxu) {
                     case 0:
						 // Step 0 moves the hero 40 pixels right of the target and rolls against
						 // spr.LJ: a lower roll picks the three-stage combo (steps 4 and 5),
						 // otherwise a single strike (steps 1 to 3).
						 spr.mx=vSp[qishishu+zhurengong].mx+40;  
						 spr.my=vSp[qishishu+zhurengong].my+5;
						
							int LJ = GT.getRandEx(0, 100);
						
                         if (LJ < spr.LJ) {
                             spr.lianj = true;
                         }
						else {
                            spr.lianj = false;
                        }
                         if (spr.lianj) {
							if(spr.actIndex!= Dr.R_lianj0)
							{	
								spr.setAction(Dr.R_lianj0);
								spr.shunxu = 4;
							}
                        }
                         else if (!spr.lianj) {
						 if(spr.actIndex!=  Dr.R_putong){
							spr.setAction(Dr.R_putong);
                            spr.shunxu = 1;
						}
					
				}
                         break;
                     case 1:
							int roll = GT.getRandEx(0, 100);
                         // The hit lands when roll < MZ - DS; for example, MZ 80 with DS 15 hits
                         // on rolls 0 to 64. A miss gets a second roll by accuracy band: at MZ 70
                         // to 79 a roll under 10 dodges and anything else still hits, at 80 to 89
                         // the dodge limit is 6, and at exactly 90 it is 3. Other MZ values
                         // neither hit nor set duoshan on a miss.
                         if (roll < spr.MZ - vSp[qishishu + zhurengong].DS) {
						gongj(vSp[qishishu + zhurengong], spr);
                        vSp[qishishu + zhurengong].setAction( Dr.N_aida);
						zhendong();
						}else {
							int rollB = GT.getRandEx(0, 100);
                            if (spr.MZ >= 70 && spr.MZ < 80) {
							if(rollB<10)
							{
                                vSp[qishishu + zhurengong].duoshan = true;
							}else{
						gongj(vSp[qishishu + zhurengong], spr);
                        vSp[qishishu + zhurengong].setAction( Dr.N_aida);
						zhendong();
							}
						}
					 
                            else if (spr.MZ >= 80 && spr.MZ < 90) {

							if(rollB<6)
							{
                                vSp[qishishu + zhurengong].duoshan = true;

							}else{
						gongj(vSp[qishishu + zhurengong], spr);
                        vSp[qishishu + zhurengong].setAction( Dr.N_aida);
						zhendong();
							}
						}
                            else if (spr.MZ == 90) {
							
							if(rollB<3)
							{
                                vSp[qishishu + zhurengong].duoshan = true;
							}else{
						gongj(vSp[qishishu + zhurengong], spr);
                        vSp[qishishu + zhurengong].setAction( Dr.N_aida);
						zhendong();
							}
						}
					 }
					 // The hit is resolved in this single frame; step 2 then waits for the
					 // animation.
					 spr.shunxu = 2;
                         break;
                     case 2:
						zhendong();
                         // At frame 8 of the strike the target may counter. A roll under its FJ
                         // plays the target's counter and applies its damage to the hero (step 3);
                         // otherwise both return to standing and the action ends.
                         if (spr.actIndex == Dr.R_putong && spr.spx.sequenceIndex == 8) {
					int rollD = GT.getRandEx(0, 100);
                            if (rollD < vSp[qishishu + zhurengong].FJ) {
						spr.shunxu = 3;
                        vSp[qishishu + zhurengong].setAction(  Dr.N_gongj0);
						spr.setAction(Dr.R_aida);
						gongj(spr, vSp[qishishu + zhurengong]);
					}
					
					else {
                        vSp[qishishu + zhurengong].setAction(  Dr.N_zhanl);
						spr.setAction(Dr.R_zhanl);
						putong = false;
						pingmu=0;
						}
				}
                         break;
                     case 3:
				   zhendong();

                         // Step 3 ends the action when the target's counter animation reaches
                         // frame 8.
                         if (vSp[qishishu + zhurengong].actIndex == Dr.N_gongj0 && vSp[qishishu + zhurengong].spx.sequenceIndex == 8) {

							vSp[qishishu+zhurengong].setAction(Dr.N_zhanl);
							putong = false;
							pingmu=0;
						}
						break;
                     case 4:
				
						zhendong();

					int rollC  = GT.getRandEx(0, 100);
					
                         // Each combo stage rolls its own hit; a miss here always sets the
                         // target's dodge flag, with no second roll.
                         if (rollC  < spr.MZ - vSp[qishishu + zhurengong].DS) {
						gongj(vSp[qishishu + zhurengong], spr);
                        vSp[qishishu + zhurengong].setAction( Dr.N_aida);
						zhendong();
						}else {
                            vSp[qishishu + zhurengong].duoshan = true;
						}
					 spr.shunxu = 5;
						break;
                     case 5:
                         // Frame 8 of each combo stage chains to the next stage and goes back to
                         // step 4 for another hit roll, so a full combo rolls three times; the
                         // action ends after the last stage.
                         if (spr.actIndex == Dr.R_lianj0 && spr.spx.sequenceIndex == 8) {
						 
						
							spr.setAction(Dr.R_lianj1);
							spr.shunxu=4;
					}
                         else if (spr.actIndex == Dr.R_lianj1 && spr.spx.sequenceIndex == 8) {
							spr.setAction(Dr.R_lianj2);
							spr.shunxu=4;
						}
                         else if (spr.actIndex == Dr.R_lianj2 && spr.spx.sequenceIndex == 8) {
                            vSp[qishishu + zhurengong].setAction( Dr.N_zhanl);
							spr.setAction(Dr.R_zhanl);
							putong = false;
							pingmu=0;
						}
						break;
                     case 6:

						
                         // Item use: on the first frame, before the pose is set, it applies the
                         // selected item to hero chiyao and shows the heal effect above them; at
                         // frame 8 it hides the effect and resets the item list state.
                         if (spr.actIndex != Dr.R_yongyao) {
						spr.setAction(Dr.R_yongyao);		
							useItem(1);
                            vSp[jiaxuexg].Visible = true;
                            vSp[jiaxuexg].setAction(  0);
                            vSp[jiaxuexg].mx = vSp[chiyao].mx;
                            vSp[jiaxuexg].my = vSp[chiyao].my - 10;							
						}
                         if (spr.actIndex == Dr.R_yongyao && spr.spx.sequenceIndex == 8) {
                            vSp[jiaxuexg].Visible = false;
							chiyaoshi = false;
							putong = false;
							pingmu=0;
							storeY = 0;
							storeOffY = storeY;
							substring = null;
							yy = 0;
							wupin = 0;
                        }
                         break;
                     case 7:
						 zhendong();

						// Skill attack: on the first frame it pays the MP cost at 3+xuanjin, deals
						// jinengxue damage and shows the hit effect on the target. The counter at
						// 6+xuanjin grows by 5 per cast. At 100 it resets, the level at 9+xuanjin
						// rises, the skill value gains 10 and the cost gains half of 12+xuanjin.
						// Example: a counter starting at 0 reaches 100 on the 20th cast.
						if(spr.actIndex!= Dr.R_shifangj){
						spr.setAction(Dr.R_shifangj);	
							spr.MP-=Hero.JNgonj[dangqian][3+xuanjin];
                            jinengxue(vSp[qishishu+zhurengong], spr);
							
							if(Hero.JNgonj[dangqian][6+xuanjin]<100){Hero.JNgonj[dangqian][6+xuanjin]+=5;}
							if(Hero.JNgonj[dangqian][6+xuanjin]>=100){Hero.JNgonj[dangqian][6+xuanjin]=0;Hero.JNgonj[dangqian][9+xuanjin]++;

                                Hero.JNgonj[dangqian][xuanjin] += 10;
                                Hero.JNgonj[dangqian][3+xuanjin]+=Hero.JNgonj[dangqian][12+xuanjin]/2;Hero.gengxin();
							}

                            vSp[zhandouxg].Visible = true;
                            vSp[zhandouxg].setAction(  0);
                            vSp[zhandouxg].mx = vSp[qishishu+zhurengong].mx;
                            vSp[zhandouxg].my = vSp[qishishu+zhurengong].my + 5;
					}
                         if (spr.actIndex == Dr.R_shifangj && spr.spx.sequenceIndex == 8) {
                            vSp[zhandouxg].Visible = false;
							jinenggongj = false;
							putong = false;
							pingmu=0;
					}
						break;
                     case 8:
						
						
                         if (spr.actIndex != Dr.R_shifangj) {
						spr.setAction(Dr.R_shifangj);
                            // Heal skill: adds the skill value at xuanjin straight to hero
                            // huifuren's HP, capped at MAXHP; the MP cost and counter growth work
                            // as in the damage skill.
                            vSp[huifuren].HP += Hero.JNgonj[dangqian][xuanjin];
                            if (vSp[huifuren].HP > vSp[huifuren].MAXHP) {
                            vSp[huifuren].HP = vSp[huifuren].MAXHP;
                        }
							spr.MP-=Hero.JNgonj[dangqian][3+xuanjin];
						if(Hero.JNgonj[dangqian][6+xuanjin]<100){Hero.JNgonj[dangqian][6+xuanjin]+=5;}
						if(Hero.JNgonj[dangqian][6+xuanjin]>=100){Hero.JNgonj[dangqian][6+xuanjin]=0;Hero.JNgonj[dangqian][9+xuanjin]++;
								Hero.JNgonj[dangqian][xuanjin]+=10;
							Hero.JNgonj[dangqian][3+xuanjin]+=Hero.JNgonj[dangqian][12+xuanjin]/2;
							}
                            vSp[jiaxuexg].Visible = true;
                            vSp[jiaxuexg].setAction(  0);
                            vSp[jiaxuexg].mx = vSp[huifuren].mx;
                            vSp[jiaxuexg].my = vSp[huifuren].my - 10;							
						}
                         if (spr.actIndex == Dr.R_shifangj && spr.spx.sequenceIndex == 8) {
                            vSp[jiaxuexg].Visible = false;
							chiyaoshi = false;
							putong = false;
							pingmu=0;
							storeY = 0;
							storeOffY = storeY;
							substring = null;
							yy = 0;
							wupin = 0;
                        }
                         break;
						default:
						break;
				}
				
			}
			
		}
    }

  /**
   * Picks a new random background shake on each call; calls repeat while a hit animation runs, and
   * the end of the action resets pingmu to 0.
   */
  public void zhendong()
    {
       pingmu=GT.getRandEx(-1, 1);
	}
  
	/**
	 * Skill damage takes the attacker's ATK scaled by the skill value as a percentage, minus DEF,
	 * and never below 1. Example: ATK 50 with value 120 gives 60, so against DEF 20 the target
	 * loses 40. HP may drop below 0, and callers test HP <= 0.
	 */
	public  void jinengxue(Dr spr,Dr attacker) {

        spr.diaol = true;
        spr.tiaoza = 0;
        spr.jishia = 0;
        int damage = attacker.ATK * Hero.JNgonj[dangqian][xuanjin] / 100;
        spr.deleteHp = damage - spr.DEF > 0 ? damage - spr.DEF : 1;
        spr.HP -= spr.deleteHp;
	}
	/**
	 * Plain hit: attacker ATK minus target DEF, never below 1. Example: ATK 30 against DEF 40
	 * still deals 1.
	 */
	public void gongj(Dr spr,Dr attacker) {
		spr.jishia = 0;
        spr.tiaoza = 0;
        spr.diaol = true;
        spr.deleteHp = attacker.ATK - spr.DEF > 0 ? attacker.ATK - spr.DEF : 1;
        spr.HP -= spr.deleteHp;

	}
  /**
   * Sets the pause before the next enemy acts to 80 frames.
   */
  public  void shijian()
	{
        yanshi = 80;
	}
	/**
	 * Drives the enemy at D_ren. diren false means the previous enemy has finished: D_ren steps on
	 * after a yanshi pause, and once past the last enemy every hero's acted flag is cleared and
	 * the turn goes back. diren true runs the attack steps in spr.shunxu, which mirror the hero's
	 * steps.
	 */
	public void direnAI(Dr spr) {
		


        // A death effect started by either side is finished here too, and nothing else runs while
        // it is visible.
        if (vSp[siwangxg].Visible) {
            if (vSp[siwangxg].spx.sequenceIndex == 8) {
                vSp[qishishu + zhurengong].Visible = false;
            }
            if (vSp[siwangxg].actIndex == 0 && vSp[siwangxg].spx.sequenceIndex == 15) {
                kongzhi = false;
                vSp[siwangxg].Visible = false;
                direnshi--;
            }
        }
        if(vSp[siwangxg].Visible){return;}
		if(yanshi>0){yanshi--;}
        else {
            if ((spr.TYPE == 3||spr.TYPE == 4||spr.TYPE == 5||spr.TYPE == 6||spr.TYPE == 7||spr.TYPE == 8)) {
			 if (!diren) {

                 spr.mx=weizhi[D_ren][0];
                 spr.my=weizhi[D_ren][1];
               // A dead enemy gets the death effect at its position. zhurengong is pointed at it,
               // because the effect handling above hides vSp[qishishu+zhurengong] at frame 8.
               if(spr.HP <=0){
                if (spr.actIndex != Dr.N_zhanl) {
                    spr.setAction( Dr.N_zhanl);
                    kongzhi = true;
                    vSp[siwangxg].Visible = true;
                    vSp[siwangxg].setAction(0);
                    vSp[siwangxg].setFrame(0);
                    zhurengong = D_ren;
                    vSp[siwangxg].mx = spr.mx;
                    vSp[siwangxg].my = spr.my - 10;
				}
                 if (spr.actIndex == Dr.N_zhanl && spr.spx.sequenceIndex == 8) {
   						spr.Visible = false;
					}    
                    if (vSp[siwangxg].actIndex == 0 && spr.spx.sequenceIndex == 16) {
						kongzhi = false;
						vSp[siwangxg].Visible = false;
						
					}			
				}

             else if (spr.actIndex != Dr.N_zhanl ) {
                 spr.setAction(  Dr.N_zhanl);
             }
				
                // Refreshes the attacked hero's pose from its HP after the exchange.
                if (vSp[gongji].HP < vSp[gongji].MAXHP/2 && vSp[gongji].HP > 0) {
					vSp[gongji].setAction(Dr.R_zhognshang);					

				}

                if (vSp[gongji].HP > vSp[gongji].MAXHP/2 && vSp[gongji].HP > 0) {
					vSp[gongji].setAction(Dr.R_zhanl);					

				}

                if (vSp[gongji].HP<=0) {
					vSp[gongji].caozuo=true;
					vSp[gongji].setAction(Dr.R_dasi);
					
                }
			// While enemies remain, D_ren moves to the next one. huanyuan is set when the
			// skipped-enemy branch below already moved D_ren, so it is not moved twice.
			if(D_ren<=suijrenshu-1)
            {
               if(!huanyuan) {
                   D_ren++;
                   shijian();
               }
                spr.shunxu = 0;	

                diren=true;				
					
			}
            // After the last enemy, the acted flags are cleared only when all of them were set,
            // the turn flips back to the heroes, and any half-open menu state is dropped.
            if (D_ren > suijrenshu-1 && xingdong)
            {
                if(Hero.renshu<2) {
                    if (vSp[0].caozuo
                            && vSp[1].caozuo) {
                        vSp[0].caozuo = false;
                        vSp[1].caozuo = false;

                    }
                }
                    else {
                        if (vSp[0].caozuo
                                && vSp[1].caozuo && vSp[2].caozuo) {
                            vSp[0].caozuo = false;
                            vSp[1].caozuo = false;
                            vSp[2].caozuo = false;
                        }
                    }
					xingdong=false;
					D_ren = 0;
					zhurengdong = false;
					chiyaoshi = false;
					jinenggongj = false;
					huifujineng = false;
                    // A hero killed during this phase is marked as acted again, since the flags
                    // were just cleared.
                    if (vSp[gongji].HP <= 0) {
                        vSp[gongji].caozuo = true;
                        vSp[gongji].setAction(  Dr.R_dasi);                       
					}	
				}
               if(huanyuan){huanyuan=false;}
			}
			else {
				// An enemy already removed by its death effect is skipped: D_ren moves on at once
				// with a 5-frame pause, and the same end-of-phase check runs.
				if (!spr.Visible) {
					huanyuan=true;
                    if(D_ren<=suijrenshu-1)
                    {
						
								D_ren++;
								diren = false;
						            yanshi=5;
											spr.shunxu = 0;						
						
                    }
                    if (D_ren > suijrenshu-1 && xingdong)
                    {
                        if(Hero.renshu<2) {
                            if (vSp[0].caozuo
                                    && vSp[1].caozuo) {
                                vSp[0].caozuo = false;
                                vSp[1].caozuo = false;

                            }
                        }
                        else {
                            if (vSp[0].caozuo
                                    && vSp[1].caozuo && vSp[2].caozuo) {
                                vSp[0].caozuo = false;
                                vSp[1].caozuo = false;
                                vSp[2].caozuo = false;
                            }
                        }
						xingdong=false;
						zhurengdong = false;
						chiyaoshi = false;
						jinenggongj = false;
						huifujineng = false;
						D_ren = 0;
                        if (vSp[gongji].HP <= 0) {
                            vSp[gongji].caozuo = true;
                            vSp[gongji].setAction(  Dr.R_dasi);
                        }
					}
				
					return;
				}
				if (kongzhi) {
				
					return;
				}
                switch (spr.shunxu)
                {

                    case 0:
                        // Picks a random hero from 0 to qishishu-1; a dead pick leaves shunxu at
                        // 0, so another hero is drawn on the next call.
                        gongji=GT.getRandEx(0, qishishu-1);
                        if(vSp[gongji].HP>0){spr.shunxu = 1;}

                        break;
                    case 1:
						// Moves the enemy 40 pixels left of the hero and rolls LJ for the combo
						// (steps 5 and 6) or a single strike (steps 2 to 4).
						spr.mx=vSp[gongji].mx-40;  
						spr.my=vSp[gongji].my+5; 
						int LJ = GT.getRandEx(0, 100);

                        if (LJ < spr.LJ) {
                            spr.lianj = true;
                        }
						else {
                            spr.lianj = false;
                        }
                        if (spr.lianj) {
							if(spr.actIndex!= Dr.N_gongj1)
							{
								 spr.setAction( Dr.N_gongj1);
								spr.shunxu = 5;

							}
                        }
                        else if (!spr.lianj) {
							if(spr.actIndex!=  Dr.N_gongj0){
                                spr.setAction(  Dr.N_gongj0);
                                spr.shunxu = 2;
							}				
						}
                        break;

                    case 2:
					  int roll = GT.getRandEx(0, 100);

                        // Enemy hit test, roll < MZ - DS, with no second roll: a miss sets the
                        // hero's dodge flag.
                        if (roll < spr.MZ - vSp[gongji].DS) {
                            gongj(vSp[gongji], spr);
                            vSp[gongji].setAction(Dr.N_aida);
                            zhendong();
                        }
                        else {
                            vSp[gongji].duoshan=true;
                        }
                        spr.shunxu = 3;
                        break;
                    case 3:
					zhendong();

                     // At frame 8 the hero may counter with its FJ chance, which leads to step 4;
                     // otherwise both stand, and diren false ends this enemy's turn.
                     if (spr.actIndex == Dr.N_gongj0 && spr.spx.sequenceIndex == 8) {
                         int rollD = GT.getRandEx(0, 100);
                         if (rollD < vSp[gongji].FJ) {
                             spr.shunxu = 4;
                             vSp[gongji].setAction(Dr.R_putong);
                             spr.setAction(Dr.N_aida);
                             gongj(spr, vSp[gongji]);
                         }
                         else {
                             vSp[gongji].setAction(Dr.R_zhanl);
                             spr.setAction(Dr.N_zhanl);
                             diren = false;
                             pingmu = 0;
                         }
                     }
					break;
                    case 4:
						zhendong();

                        if (vSp[gongji].actIndex == Dr.R_putong && vSp[gongji].spx.sequenceIndex == 8) {
                            vSp[gongji].setAction(Dr.R_zhanl);
                            diren = false;
                            pingmu = 0;
                        }
					break;

                    case 5:
						zhendong();

					int rollC = GT.getRandEx(0, 100);

                        if (rollC < spr.MZ - vSp[gongji].DS)
                        {
                            gongj(vSp[gongji], spr);
                            vSp[gongji].setAction(Dr.N_aida);
                            zhendong();
                        }
                        else
                        {
						vSp[gongji].duoshan=true;

					}
					 spr.shunxu = 6;
					break;	
                    case 6:
                        // Combo stages 1 and 2 each go back to step 5 for another roll; stage 3
                        // ends the turn.
                        if (spr.actIndex == Dr.N_gongj1 && spr.spx.sequenceIndex == 8) {
						spr.setAction(Dr.N_gongj2);
						spr.shunxu=5;					

					}
                        else  if (spr.actIndex == Dr.N_gongj2 && spr.spx.sequenceIndex == 8) {
						spr.setAction(Dr.N_gongj3);
						spr.shunxu=5;					

					}
                        else  if (spr.actIndex == Dr.N_gongj3 && spr.spx.sequenceIndex == 8) {
                            vSp[gongji].setAction(Dr.N_zhanl);
							spr.setAction(Dr.R_zhanl);
							diren = false;
							pingmu=0;
						}

					break;
					default:
					break;
				}

			}			
		}
    }

	}
	
  /**
   * Per-frame battle step. Each loop pass updates one visible sprite and also runs the active
   * actor's step, so the actor's state machine advances spPoint times per call. The actor is read
   * again on every pass because D_ren can change. After the loop it checks victory and defeat and
   * advances the pending turn and target cycles.
   */
  public void AI() {
        for (int i = 0; i < spPoint; i++) {
            if (vSp[i].Visible) {
                if(!shengli&&!shibai) {
                    vSp[i].update();
                }
            }
            if(!shengli&&!shibai) {
                if (!xingdong) {
                    AI(vSp[dangqian]);
                }
                else {
					direnAI(vSp[qishishu +D_ren]);
				}
			}
		}
        // Victory: the living heroes take the victory pose, every hero gets the exp, qianl and
        // money sums, and shengli is set so this block runs once.
        if(!shengli&&direnshi==0){
          mofabuzu=false;
          wuxiao=false;
	      if(Hero.renshu<2){
            if(vSp[0].HP>0){vSp[0].setAction(Dr.R_shengl);}
          if(vSp[1].HP>0){vSp[1].setAction(Dr.R_shengl);}
          }
          else
            {
                if(vSp[0].HP>0){vSp[0].setAction(Dr.R_shengl);}
                if(vSp[1].HP>0){vSp[1].setAction(Dr.R_shengl);}
                if(vSp[2].HP>0){vSp[2].setAction(Dr.R_shengl);}
            }
          if(!shengli) {
              for (int i = 0; i < Hero.renshu + 1; i++) {
                  Hero.exp[i] += zjingyan;
                  // Below the threshold, the sprites' HP and MP are saved back to Hero. Otherwise
                  // exp restarts at 0 and, with new level L, maxExp grows by 27L, maxHp by 4+7L
                  // and maxMp by 1+5L, and HP and MP are refilled including the equipment bonus.
                  // Example: reaching level 4 adds 108 exp needed, 32 HP and 21 MP.
                  if (Hero.exp[i] < Hero.maxExp[i]) {
                      huanyuan();
                  } else if (Hero.exp[i] >= Hero.maxExp[i]) {

                      Hero.exp[i] = 0;
                      Hero.level[i]++;
                      Hero.maxExp[i] += Hero.level[i] * 27;
                      Hero.maxHp[i] += 4 + Hero.level[i] * 7;
                      Hero.maxMp[i] += 1 + Hero.level[i] * 5;
                      Hero.ATK[i] += 8;
                      Hero.FY[i] += 16;
                      Hero.hp[i] = Hero.maxHp[i] + maxHp[i];
                      Hero.mp[i] = Hero.maxMp[i];
                      vSp[i].HP = Hero.hp[i];
                      vSp[i].MP = Hero.mp[i];


                  }
                  Hero.QL[i] += zqianl;

              }
              Hero.moneny += zyinliang;
          }  shengli=true; }
        // Defeat comes when every hero's HP is 0 or less.
        if(!shibai)
        {
            if(Hero.renshu<2) {
                if (vSp[0].HP <= 0 && vSp[1].HP <= 0) {
                    shibai = true;
                }
            }
            else
            {
                if (vSp[0].HP <= 0 && vSp[1].HP <= 0 && vSp[2].HP <= 0) {
                    shibai = true;
                }
            }
        }

        // After a hero acts, dangqian moves on one step per frame and wraps after qishishu-1; a
        // dead hero is marked as acted and skipped on the next frame.
        if (!xingdong) {
            if (!kongzhi) {
                if (kongdangqian) {
                    if (dangqian < qishishu-1) {
						dangqian++;
                    } else {
						dangqian = 0;
					}
                    if (vSp[dangqian].HP <= 0) {
						vSp[dangqian].caozuo = true;
					}
                    if (vSp[dangqian].HP > 0) {
						kongdangqian = false;
						
					}						
					 }					
			}
			
		}
        // The three target cycles below keep stepping once per frame until they rest on a living
        // hero or a visible enemy, since xuanzege moves them only once per key.
        if (huifu) {
            if (!kongzhi) {
                if (vSp[huifuren].HP <= 0) {
                    if (huifuren < Hero.renshu) {
						huifuren++;
					}else
						huifuren=0;						
					}
				else if (vSp[huifuren].HP > 0) {
					huifu = false;
				}	
			}		
		}
	 if (chiy) {
            if (!kongzhi) {
                if (vSp[chiyao].HP <= 0) {
                    if (chiyao < Hero.renshu) {
						chiyao++;
					}else
						chiyao=0;						
					}
				else if (vSp[chiyao].HP > 0) {
					chiy = false;
				}					
			}		
		}	if (jian) {
            if (!kongzhi) {
                if (!vSp[qishishu+zhurengong].Visible) {
                    if (zhurengong < cunhuo.length-1) {
						zhurengong++;
					}else 
						zhurengong=0;
					
				}
			
					else if (vSp[qishishu+zhurengong].Visible) {
					jian = false;	
					
				}						
			}
	
		}

		
	}	
 
	
   /**
    * Draws the sprites back to front by y: their indices are sorted by ascending my with a simple
    * exchange sort, so sprites lower on screen are drawn last and cover those above.
    */
   public void drawSP(Graphics g){
		int iTemp = 0;
	   int showMax=0;
        int[] spdata = new int[spPoint];//排序时sp的下标
        int[] sp_y_data = new int[spPoint];//用于排序的y轴坐标值

		for (int i=0;i < sp_y_data.length;i++)
        {
           sp_y_data[showMax] = vSp[i].my;
           spdata[showMax] = i;
                showMax++;
        }
	
	for(int i = 0; i < showMax; i++){//按y轴坐标排序(双重for循环)
      for(int j = i+1; j<showMax; j++){
         if(sp_y_data[i] > sp_y_data[j]){
            iTemp = sp_y_data[i];
            sp_y_data[i] = sp_y_data[j];
            sp_y_data[j] = iTemp;
					
            iTemp = spdata[i];
            spdata[i] = spdata[j];
            spdata[j] = iTemp;
           }
		}
	}
		for (int i=0;i < showMax;i++)
        {
            if (vSp[spdata[i]] != null && vSp[spdata[i]].Visible) {
			vSp[spdata[i]].draw(g,0,0);
               

		}
	    }
	}
	/**
	 * Draws a marker image that sits 2 pixels higher except on every fourth frame, which makes it
	 * bob.
	 */
	public void biaoj(Graphics g,Image image,int x,int y)
    {
        if(MainCanvas.counter % 4 == 0) {
            g.drawImage(image, x, y, 0);
        }
        else {
            g.drawImage(image, x, y - 2, 0);
        }
            }
       /**
        * Draws a 19-pixel green bar under the sprite, clipped to HP/MAXHP of its width; for
        * example, 50 of 100 HP shows 9 pixels. The black frame is drawn after the clip is reset.
        */
       public void drawHp(Graphics g, Dr spr){
		int gx=spr.mx  ;
		int gy=spr.my ;
       g.setClip(gx-9,gy-0	,19*spr.HP/spr.MAXHP ,4);
		g.setColor(0x1c9b00);
		g.fillRect(gx-9,gy-0,19,4);
		GT.reClip(g);
		 g.setColor(0x000000);
        g.drawRect(gx-10,gy-1,20,5);
	}
	 /**
	  * Draws in layers: the background and hero panels, the sprites sorted by y, the command wheel
	  * only while the player can choose, the floating numbers, the turn and target markers, any
	  * active popups, and finally the kuang frame over everything.
	  */
	 public void paint(Graphics g)
     {
        g.setFont(MainCanvas.font);
		UI(g);
		 drawSP(g);
        // The command wheel shows only when no animation, death effect, target choice or end
        // screen is in progress.
        if (!vSp[siwangxg].Visible&&!xingdong && !zhurengdong && !chiyaoshi && !jinenggongj && !huifujineng && !shibai && !shengli) {
			jiemian(g);
		}
        for (int i = 0; i < spPoint; i++) {
            if (vSp[i] != null && vSp[i].Visible) {
               vSp[i].huizhishuzi(g,num1,vSp[i].mx,vSp[i].my-60,false);
                vSp[i].duobi(g,wo,vSp[i].mx,vSp[i].my-60,false);
		}
		}
        if (!xingdong && !shibai && !shengli) {
			
            g.setColor(0xffffff);
		
            g.drawString(vSp[dangqian].name + "-行动中",(WWW-MainCanvas.font.stringWidth(vSp[dangqian].name + "-行动中"))/2+zx, 3+zy, 0);	
		}
        if (!xingdong && !shibai && !shengli) {
            if (huifujineng&&!putong) {
                biaoj(g,ch,zhuren[huifuren][0]-5,zhuren[huifuren][1]-60);
            }				
		
            if (chiyaoshi&&!putong) {
                biaoj(g,ch,zhuren[chiyao][0]-5,zhuren[chiyao][1]-60);
		    }
            if (zhurengdong&&!jian&&!putong&&!chiyaoshi) {

                g.setColor(0xffffff);
                g.drawString(vSp[qishishu+zhurengong].name + "(" + vSp[qishishu+zhurengong].Lv + ")",
                        WWW- MainCanvas.font.stringWidth(vSp[qishishu+zhurengong].name + "(" + vSp[qishishu+zhurengong].Lv + ")")+zx, 30+zy, 0);
                biaoj(g,ch,weizhi[zhurengong][0]-5,weizhi[zhurengong][1]-60);

                // drawHp is called once per visible enemy, always for the selected target, so its
                // bar is drawn while any enemy is still visible.
                for( int i=0;i<spPoint;i++)
                {
                    if(vSp[i].Visible&&(vSp[i].TYPE == 3 || vSp[i].TYPE == 4 || vSp[i].TYPE == 5 ||
                            vSp[i].TYPE == 6 || vSp[i].TYPE == 7 || vSp[i].TYPE == 8)){
                        drawHp(g,vSp[qishishu+zhurengong]);
                    }
                }
		}
        }
        // The 10-frame popups share the shijian counter, and each resets it to 0 when it closes.
        if (mofabuzu) {
            if (shijian < 10) {
                shijian++;
            } else {
                shijian = 0;
                mofabuzu = false;
            }
            MENkun(g, (WWW - 169)/2+zx, (HHH - 40)/2+zy, 169, 40, true);
            g.setColor(0xf1c86c);
            g.drawString("内力不足！", (WWW - 169)/2 + (169 - MainCanvas.font.stringWidth("内力不足！")) / 2+zx, (HHH - 40)/2 + 10+zy, 0);
        }
        if (wuxiao) {
            if (shijian < 10) {
                shijian++;
            } else {
                shijian = 0;
                wuxiao = false;
            }
            MENkun(g, (WWW - 169)/2+zx, (HHH - 40)/2+zy, 169, 40, true);
            g.setColor(0xf1c86c);
            g.drawString("不能使用噢！", (WWW - 169)/2 + (169 - MainCanvas.font.stringWidth("不能使用噢！")) / 2+zx, (HHH - 40)/2 + 10+zy, 0);
        }
		// The victory screen keeps drawing; after 60 frames it sets shegn.
		if (shengli) {
            if (shijian < 60) {
                shijian++;
            } else {
                shijian = 0;
                if(!shegn){shegn=true;}
            }
            MENkun(g, zx-17,zy-17, 240, 320, true);
            g.setColor(0xf1c86c);
            g.drawString("经验增加：" + zjingyan, (WWW - 128)/2 + 3+zx, (HHH - 128)/2 + 3+zy, 0);
            g.drawString("潜力增加：" + zqianl, (WWW - 128)/2 + 3+zx, (HHH - 128)/2 + 3 + MainCanvas.font.getHeight()+zy, 0);
            g.drawString("银两增加：" + zyinliang, (WWW - 128)/2 + 3+zx, (HHH - 128)/2 + 3 + 2 * MainCanvas.font.getHeight()+zy, 0);
            if(Hero.renshu<2){
                g.drawString(vSp[0].name + "等级"+Hero.level[0], (WWW - 128) / 2 + 3+zx, (HHH - 128) / 2 + 3 + 3 * MainCanvas.font.getHeight()+zy, 0);
                g.drawString( vSp[1].name + "等级"+Hero.level[1], (WWW - 128) / 2 + 3+zx, (HHH - 128) / 2 + 3 + 4 * MainCanvas.font.getHeight()+zy, 0);
            }
            else
            {
                g.drawString(vSp[0].name + "等级"+Hero.level[0], (WWW - 128) / 2 + 3+zx, (HHH - 128) / 2 + 3 + 3 * MainCanvas.font.getHeight()+zy, 0);
                g.drawString( vSp[1].name + "等级"+Hero.level[1], (WWW - 128) / 2 + 3+zx, (HHH - 128) / 2 + 3 + 4 * MainCanvas.font.getHeight()+zy, 0);
                g.drawString( vSp[2].name + "等级"+Hero.level[2], (WWW - 128) / 2 + 3+zx, (HHH - 128) / 2 + 3 + 5 * MainCanvas.font.getHeight()+zy, 0);
            }
		}
			// After 10 frames of the defeat popup shibaia is set, the counter restarts, and the
			// popup keeps drawing.
			if (shibai) {
            if (shijian < 10) {
                shijian++;
            } else {
                shijian = 0;
                shibaia=true;
            }
            MENkun(g, (WWW - 169)/2+zx, (HHH - 40)/2+zy, 169, 40, true);
            g.setColor(0xf1c86c);
            g.drawString("游戏结束！", (WWW - 169)/2 + (169 - MainCanvas.font.stringWidth("游戏结束！")) / 2+zx, (HHH - 40)/2 + 10+zy, 0);
		}
			if(taopaoshib)
            {
                if (shijian < 10) {
                    shijian++;
                } else {
                    shijian = 0;
                    taopaoshib=false;
                }
                MENkun(g, (WWW - 169)/2+zx, (HHH - 40)/2+zy, 169, 40, true);
                g.setColor(0xf1c86c);
                g.drawString("逃跑失败！", (WWW - 169)/2 + (169 - MainCanvas.font.stringWidth("逃跑失败！")) / 2+zx, (HHH - 40)/2 + 10+zy, 0);
            }
		g.drawImage(kuang,zx-17,zy-17, 0);
	   }
	
	/**
	 * Commits the hero's action once a target is confirmed and nothing is already running. It sets
	 * chuzhao and putong, then sets shunxu from xuanzegon: 0 for an attack, 6 for an item, 7 for a
	 * damage skill, or 8 for the first skill of a TYPE 2 hero.
	 */
	public void gongjikaishi()
    {
		if( zhurengdong && !vSp[dangqian].chuzhao	 && !putong ) {
			putong = true;
			zhurengdong = false;
			vSp[dangqian].chuzhao=true;
			 if(xuanzegon == 1){ 
                 if(vSp[dangqian].TYPE ==2&&xuanjin==0 ){
                     // For that heal skill, the first call only turns on huifujineng and returns,
                     // with putong and chuzhao already set.
                     if(!huifujineng) {
                         huifujineng = true;
                         return;
                     }else if(huifujineng){vSp[dangqian].shunxu = 8;}
                 }else {vSp[dangqian].shunxu = 7;}
             }
			
			if(xuanzegon == 0){ 
			vSp[dangqian].shunxu = 0;	 
			}
			 
			if(xuanzegon == 3){ 
			vSp[dangqian].shunxu = 6;	 
			}	
			}
		 }
	
	
	/**
	 * Moves whichever target choice is open by one, with wrap-around: enemies over cunhuo.length,
	 * heroes over 0 to Hero.renshu. It sets jian, chiy or huifu so that AI() keeps moving past
	 * invalid targets.
	 */
	public void xuanzege() {
		if (zhurengdong) {
			jian = true;
			if (zhurengong < cunhuo.length-1) {
				zhurengong++;
			} else {
				zhurengong  = 0;
			}
		}	 
		if(chiyaoshi) {
			chiy = true;
			if(chiyao<Hero.renshu) {
				chiyao++;
			}
			else
				chiyao=0;
		}	 
		if(huifujineng) {
			huifu = true;
			if(huifuren<Hero.renshu) {
				huifuren++;
			}
			else
				huifuren=0;
		}	
   }
    /**
     * Menu input for the hero's turn, with key codes 0 back, 2 up, 8 down, 4 left, 6 right and 5
     * confirm. Keys are ignored during a death effect, popups, the enemy phase and while the
     * hero's action plays.
     */
    public void keyPressed(int keyCode) {

        if (kongzhi) {
            return;
        }
		if(shibai&&shengli){return;}
        if(mofabuzu)
        {
			return;
		}
        if(xingdong||taopaoshib){return;}
        if(vSp[dangqian].chuzhao){return;}
        if( wuxiao){return;}


		 switch (keyCode) {
         // Back steps out one layer: skill list to wheel, item list to wheel, item target to item
         // list, skill or heal target to skill list, and enemy target to wheel.
         case 0://返回
             if(jinengxuan) {

                         jinengxuan = false;
                         substring = null;
                         yy=0;
                         xuanjin=0;
                         return;

                     }
                 
             else if ( yaopinxuan) {
                         yaopinxuan = false;
                         storeY = 0;
                         storeOffY = storeY;
                         substring = null;
                         yy=0;
                         wupin=0;
                         return;

                     }
             else  if( chiyaoshi ){
                         chiyaoshi = false;
                         yaopinxuan = true;
                     }
             if( jinenggongj ){
                         jinengxuan = true;
                         jinenggongj = false;
                         jian = false;
                         zhurengdong = false;
                 return;
                     }
					 else if ( zhurengdong ) {
                         zhurengdong = false;
                         return;
                     }

					 else if ( huifujineng ){
                         huifujineng = false;
                         jinengxuan = true;
                         jinenggongj = false;
                         jian = false;
                         zhurengdong = false;
                         return;
                     }
             break;
         case 2://上

                 // Up turns the wheel backwards with wrap-around, moves the skill row 2, 1, 0, 2,
                 // and moves the item row toward 0 without wrapping. Every direction key also
                 // calls xuanzege, so during target choice it moves the target.
                 if ( !chiyaoshi && !huifujineng) {
                     if( !gongjuj&&  !jinengxuan  && !yaopinxuan  && !zhurengdong  ){
                        if (xuanzegon > 0) {
							 xuanzegon--;
                         } else {
							 xuanzegon = 3;
						 }
						
					
					}
						
                     if(  jinengxuan ){
                         substring = null;
                         yy=0;
                         if (  xuanjin > 0) {
							 xuanjin--;
								 } else {				
							 xuanjin = 2;
							 }
						  }
                         if(  yaopinxuan&&Hero.vItem.size()>0) {
                         substring = null;
                         if ( wupin <=0) {
							 wupin= 0;yy=0;
                             } else  {
                                     wupin--;yy=0;
			              // Scrolls the list down one row when the focused row would sit above the
			              // window top. Example with 16-pixel rows: offset -32 and row 1 give -16,
			              // so the offset becomes -16.
			              int focusHeihgt = storeOffY + wupin * MainCanvas.font.getHeight();
			              if (focusHeihgt < storeY) {
								  storeOffY += MainCanvas.font.getHeight();
							  }
						  }
						  }
					}
			xuanzege();

			break;
         case 5://开始
                 // Confirm in the skill list checks MP against the cost at 3+xuanjin. The first
                 // skill of a TYPE 2 hero opens heal-target choice, any other skill opens
                 // enemy-target choice, and too little MP shows the popup.
                 if(  jinengxuan )
                     {
                         if(! jinenggongj) {

                                 if(vSp[dangqian].MP>=Hero.JNgonj[dangqian][3+xuanjin]) {
                                         if (vSp[dangqian].TYPE == 2&&xuanjin==0 ) {
                                                 huifujineng = true;
                                                 jinengxuan = false;
                                             }
									

                                         else  {
                                                 jinengxuan = false;

								
                                                 jinenggongj = true;
                                                 if(!zhurengdong)
                                                     {
													jian=true;	
													 zhurengdong = true;
												 }
							}
                                     }else {mofabuzu=true;}
						}
						return;
					}
				// A second confirm during skill or heal target choice commits the action through
				// gongjikaishi.
				if( jinenggongj ){
                         zhurengdong = true;
						gongjikaishi();
						return;
					}
                 if( huifujineng ) {
						zhurengdong = true;
						gongjikaishi();
						return;
					}
                 if( yaopinxuan  ) {
                         if (  !chiyaoshi) {
                             if (Hero.vItem.size() > 0) {
                                 yaopinxuan = false;
                                 chiyaoshi = true;
                             }
						}
						return;
					}
			
					else if (  chiyaoshi ){
                         if(Hero.vItem.size()>0) {
                             TOOLE lt = (TOOLE) Hero.vItem.elementAt(wupin);
                             if (lt.type != 0) {
                                 wuxiao=true;
                             }
                         }
                         if(wuxiao){return;}
                         if(!wuxiao) {
                                 zhurengdong = true;

                             gongjikaishi();
                         }
						 return;
					 }
			
			// On the wheel, choice 2 marks the hero as acting, sets taopao and returns. Choice 0
			// first opens enemy-target choice, because gongjikaishi does nothing until zhurengdong
			// is set; a second confirm then commits the attack.
			if(!gongjuj&&  !jinengxuan && !yaopinxuan && !chiyaoshi&& !huifujineng ){ 
                         if (xuanzegon == 2&&!taopao) {
                                 vSp[dangqian].chuzhao=true;taopao = true;
							 return;
						}

						gongjikaishi();

                         if (xuanzegon == 0&&!chiyaoshi &&!zhurengdong ) {
							jian=true;	
                             zhurengdong = true;

							 return;
							}
                         if (xuanzegon == 1&&!chiyaoshi&&!jinengxuan) {
							 substring = null;
	                         yy=0;
                             jinengxuan = true;
						}
                         if (xuanzegon == 3&& !chiyaoshi&&!yaopinxuan) {
							 substring = null;
	                         yy=0;
                             yaopinxuan = true;

                         }
                     }
					break;
         case 8://下

			if( !chiyaoshi && !huifujineng) {
					 if(  !gongjuj && !jinengxuan && !yaopinxuan  && !zhurengdong){ 
						if (xuanzegon < 3) {
								 xuanzegon++;
							 } else {
								 xuanzegon = 0;
						 }
					 }
					
                     if(  jinengxuan ){
                         substring = null;
                         yy=0;
                         if ( xuanjin < 2) {
							 xuanjin++;
						 } else {
							 xuanjin = 0;
						 }
						
					}
                         if(  yaopinxuan&&Hero.vItem.size()>0) {
                         substring = null;
                         // Down clamps at the last item and scrolls up one row once the focus
                         // passes the last visible row. With 16-pixel rows and offset 0, row 4
                         // sits at 64 > 48, so the offset becomes -16.
                         if ( wupin >=Hero.vItem.size()-1) {
                                 wupin=Hero.vItem.size()-1; yy=0;
                             } else  {
                                     wupin++;yy=0;
                         int focusHeihgt = storeOffY + wupin * MainCanvas.font.getHeight();
                         if (focusHeihgt >storeY+(showStoreNum-1)* MainCanvas.font.getHeight()) {
							 storeOffY -= MainCanvas.font.getHeight();
						 }
					 }
					}
					}
			xuanzege();

			break;
         case 6://右

                 // Left and right only turn the wheel; during target choice they only move the
                 // target through xuanzege.
                 if( !chiyaoshi && !huifujineng && !gongjuj && !jinengxuan && !yaopinxuan  && !zhurengdong  ) {
					 if (xuanzegon < 3) {
							 xuanzegon++;	
						 } else {
							 xuanzegon = 0;
					 }
				 }

			xuanzege();
		break;
         case 4://左


                 if ( !chiyaoshi && !huifujineng && !gongjuj && !jinengxuan && !yaopinxuan  && !zhurengdong  ) {
					 if (xuanzegon > 0) {
							 xuanzegon--;
						} else {
							 xuanzegon = 3;
						}
				 }

				xuanzege();
					
					break;
				
			}

        return ;
	}

		/**
		 * Draws one 17x17 label cell: row ch of the word sheet, from its first column when tx is
		 * true and its second column otherwise.
		 */
		public void ziti( Graphics  g,int x,int y,int ch,boolean tx)
        {
			g.setClip(x,y,17,17);
			if(tx){g.drawImage(word, x,y-ch*17, 20);}
			else 
				g.drawImage(word, x-17,y-ch*17, 20);
			g.setClip(0,0,MainCanvas.SCREEN_W,MainCanvas.SCREEN_H);
		}
		/**
		 * Draws one 40x40 button cell from but: the second column when tx is true, the first
		 * otherwise.
		 */
		public void yuanxing(Graphics g,int x,int y,boolean tx)
		{
			g.setClip(x,y,40,40);
			if(tx){g.drawImage(but, x-40,y, 20);}
			else 
				g.drawImage(but, x,y, 20);
			g.setClip(0,0,MainCanvas.SCREEN_W,MainCanvas.SCREEN_H);
		}
		
    /**
     * Draws the shaking background, the top bar and one status panel per hero with portrait, state
     * strip and bars; it also clamps a negative hero HP to 0.
     */
    public void UI(Graphics g)
    {

		g.drawImage(changjing,  0+pingmu+zx, 0+zy, 0);
		MENkun(g,0+zx,0+zy,WWW,25, true);
        dikuang(g,0+zx,changjing.getHeight()+zy,WWW,HHH-changjing.getHeight(),true);
        for(int i=0;i<Hero.renshu+1;i++)
        {
            dikuang(g,3+i*((WWW-6)/3)+zx,changjing.getHeight()+3+zy,(WWW-6)/3,HHH-changjing.getHeight()-6,true);
            // The wo strip uses its top row above half HP and its second row when the hero is
            // wounded or dead.
            if (vSp[i].HP < vSp[i].MAXHP/2 && vSp[i].HP > 0) {
				g.drawRegion(zhu0[i], 0, 0, 70, 35, 0,  7+i*((WWW-6)/3)+zx, changjing.getHeight()+3+3+zy, 0);
				g.drawRegion(wo, 0, 13, 31, 13, 0,  7+i*((WWW-6)/3)+((WWW-6)/3-31)/2+zx, changjing.getHeight()+3+3+35+zy, 0);						

				}

            if (vSp[i].HP > vSp[i].MAXHP/2 && vSp[i].HP > 0) {
				g.drawRegion(zhu0[i], 0, 0, 70, 35, 0,  7+i*((WWW-6)/3)+zx, changjing.getHeight()+3+3+zy, 0);
				g.drawRegion(wo, 0, 0, 31, 13, 0,  7+i*((WWW-6)/3)+((WWW-6)/3-31)/2+zx, changjing.getHeight()+3+3+35+zy, 0);						

				
				}
            if (vSp[i].HP <= 0) {
                vSp[i].HP = 0;
				g.drawRegion(zhu0[i], 0, 35, 70, 35, 0,  7+i*((WWW-6)/3)+zx, changjing.getHeight()+3+3+zy, 0);
				g.drawRegion(wo, 0, 13, 31, 13, 0,  7+i*((WWW-6)/3)+((WWW-6)/3-31)/2+zx, changjing.getHeight()+3+3+35+zy, 0);						

				}
            xue(g,(7+i*((WWW-6)/3)+((WWW-6)/3-36)/2-10)+zx,changjing.getHeight()+3+3+35+13+5+ zy,i);
        }
   }
	/**
	 * Draws the HP and MP bars 14 pixels apart, each clipped to value/max of 36 pixels (30 of 120
	 * HP gives 9 pixels), then draws the numbers unclipped on top.
	 */
	public void xue(Graphics g,int x,int y,int ren)
	{  
		xuehei(g,x,1+y);
        g.setClip(x + 7, 2 + y, (36 * vSp[ren].HP) / vSp[ren].MAXHP, 3);
		huizhixue(g,x,y,2);
		xuehei(g,x,1+y+14);
        g.setClip(x + 7, 2 + y + 14, (36 * vSp[ren].MP) / vSp[ren].MAXMP, 3);
		 huizhixue(g,x,y+14,3);
		g.setClip(0, 0, MainCanvas.SCREEN_W,MainCanvas.SCREEN_H);
        huizhisi(g, "" + vSp[ren].HP, "" + vSp[ren].MAXHP, x + 7, 2 + y);
        huizhisi(g, "" + vSp[ren].MP, "" + vSp[ren].MAXMP, x + 7, 2 + y + 14);
	}
	
		/**
		 * Draws current/max with the number sheet: the current value is right-aligned against the
		 * divider at x+15 at 5 pixels per digit, and the maximum starts 5 pixels after the
		 * divider.
		 */
		public void huizhisi(Graphics g,String hp,String hh,int x,int y)
		{
		int pad = 7;
        GT.drawNumberEx(g, shuzit, hp, x + 15 - hp.length()*5,	y-pad ,10);
		g.drawImage(word1,  x + 15,	y-pad , 20);
		GT.drawNumberEx( g, shuzit, hh, x+15+5, y-pad, 10);
		}
		
		  /**
		   * Three one-pixel rows, light, full and dark, make a shaded bar: lx 1 is green, 2 red
		   * and 3 blue.
		   */
		  public static void xuekuang(int x,int y,int w,int lx,Graphics g){
			  if(lx==1){
				g.setColor(0xa7ffc1);
				g.fillRect(x,y,w,1);
				g.setColor(0x00ff4d);
				g.fillRect(x,y+1,w,1);
				g.setColor(0x006d21);
				g.fillRect(x,y+2,w,1);  
			  }else if(lx==2){
                  g.setColor(0xffa7a7);
                  g.fillRect(x, y, w, 1);
                  g.setColor(0xff0000);
                  g.fillRect(x, y + 1, w, 1);
                  g.setColor(0x6d0000);
                  g.fillRect(x, y + 2, w, 1);
              }else if(lx==3){
				g.setColor(0xa7d3ff);
				g.fillRect(x,y,w,1);
				g.setColor(0x007fff);
				g.fillRect(x,y+1,w,1);
				g.setColor(0x00366d);
				g.fillRect(x,y+2,w,1);  
			  }
		  }
		
		/**
		 * Draws the bar and its end caps; its visible width is limited by the clip that xue set.
		 */
		public void huizhixue(Graphics g,int x,int y,int lx)
        {
            xuekuang(x + 7, y + 2 + 1, 36, lx,g);
            jiantou( g, x, y,50);
		}
	/**
	 * Draws 7x7 caps at both ends of a wid-wide bar; the right cap comes from the image's second
	 * 7-pixel column, because the image is drawn 14 pixels in from the bar's right end.
	 */
	public void jiantou( Graphics g, int x, int y,int wid)
    {
        g.setClip(x, y, 7, 7);
        g.drawImage(jiantou, x, y, 20);
        g.setClip(x + wid - 7, y, 7, 7);
        g.drawImage(jiantou, x + wid - 14, y, 20);
        g.setClip(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
	}
	
		public void xuehei(Graphics g,int x,int y)
		{
			g.setColor(0,0,0);
			g.fillRect(x+7,y+2,36,3);
		}
		
		/**
		 * Draws a boxed panel: a grey fill when tong is set, three border lines inset by the
		 * corner size, then four corners, each cut from a different quadrant of bei1 through its
		 * own clip. With 15-pixel corners, the right corners draw bei1 30 pixels in from the right
		 * edge, so the clip shows the image's right half.
		 */
		public void dikuang( Graphics g, int x, int y, int w, int h,boolean tong)
	{
		
		g.setColor(128,128,128);
	if(tong){
		g.setColor(frame[5]);
		g.setColor(90,90,90);
     g.fillRect(x, y, w, h);
		g.setClip(x, y, w, h);
     g.fillRect(0, 0, WWW, HHH);
		g.setClip(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
		}

        g.setColor(frame[2]);
            g.fillRect(x + frame[0], y, w -(frame[0]<<1), 1);
            g.fillRect(x + frame[0], y + h - 2, w - (frame[0] << 1), 1);
            g.fillRect(x, y + frame[1], 1, h - (frame[1] << 1));
            g.fillRect(x + w - 1, y + frame[1], 1, h - (frame[1] << 1));
            g.setColor(frame[3]);
            g.fillRect(x + frame[0], y + 1, w - (frame[0] << 1), 1);
            g.fillRect(x + frame[0], y + h - 1, w - (frame[0] << 1), 1);
            g.fillRect(x + 1, y + frame[1], 1, h - (frame[1] << 1));
            g.fillRect(x + w - 2, y + frame[1], 1, h - (frame[1] << 1));
            g.setColor(frame[4]);
            g.fillRect(x + frame[0], y + 2, w - (frame[0] << 1), 1);
            g.fillRect(x + frame[0], y + h - 3, w - (frame[0] << 1), 1);
            g.fillRect(x + 2, y + frame[1], 1, h - (frame[1] << 1));
            g.fillRect(x + w - 3, y + frame[1], 1, h - (frame[1] << 1));

        g.setClip(x, y, frame[0], frame[1]);
        g.drawImage(bei1, x, y, 20);
        g.setClip(x + w - frame[0], y, frame[0], frame[1]);
        g.drawImage(bei1, x + w - (frame[0] << 1), y, 20);
        g.setClip(x, y + h - frame[1], frame[0], frame[1]);
        g.drawImage(bei1, x, y + h - (frame[1] << 1), 20);
        g.setClip(x + w - frame[0], y + h - frame[1], frame[0], frame[1]);
        g.drawImage(bei1, x + w - (frame[0] << 1), y + h - (frame[1] << 1), 20);
        g.setClip(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
}
/**
 * Draws a popup box: an optional fill from GT.Btou, dark edges with a light centre line (inset 12
 * pixels on the top and bottom edges, 8 on the sides), and 12x8 corners cut from the quadrants of
 * bei2.
 */
public void MENkun( Graphics g, int x, int y, int w, int h,boolean tong)
{

        if (tong) {
            GT.Btou(g, x + 3, y + 3, w - 6, h - 6, 0xC85C4B3A);
        }
        g.setColor(0x3B0003);
        g.fillRect(x + 12, y, w - 24, 3);
        g.setColor(0xFFF7C9);
        g.fillRect(x + 12, y + 1, w - 24, 1);
        g.setColor(0x3B0003);
        g.fillRect(x + 12, y + h - 3, w - 24, 3);
        g.setColor(0xFFF7C9);
        g.fillRect(x + 12, y + h - 3+1, w - 24, 1);

        g.setColor(0x3B0003);
        g.fillRect(x, y + 8, 3, h - 16);
        g.setColor(0xFFF7C9);
        g.fillRect(x + 1, y + 8, 1, h - 16);
        g.setColor(0x3B0003);
        g.fillRect(x + w - 3, y + 8, 3, h - 16);
        g.setColor(0xFFF7C9);
        g.fillRect(x + w - 3+1, y + 8, 1, h - 16);

        g.setClip(x, y, 12, 8);
        g.drawImage(bei2, x, y, 20);
        g.setClip(x + w - 12,y,12,8);
        g.drawImage(bei2, x + w - 24,y,20);
        g.setClip(x, y + h - 8,12,8);
        g.drawImage(bei2, x,  y + h - 16,20);
        g.setClip(x + w - 12,y + h - 8,12,8);
        g.drawImage(bei2, x + w - 24,y + h - 16,20);
        g.setClip(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
}
	
	/**
	 * Draws the command wheel and, over it, the item or skill list when one is open. The four
	 * buttons sit top, right, bottom and left, and xuanzegon 0 to 3 lights them in that order, so
	 * up and down walk around the wheel.
	 */
	public void jiemian(Graphics g)
	{  
		if( !gongjuj &&  !jinengxuan) {

            if (xuanzegon == 0) {
				yuanxing(g,100+zx,84+zy,true);
				yuanxing(g,100+zx,138+zy,false);
				yuanxing(g,73+zx,111+zy,false);
				yuanxing(g,127+zx,111+zy,false);
				ziti(g,111+zx,93+zy,0,true);
				ziti(g,141+zx,122+zy,1,false);
				ziti(g,111+zx,152+zy,3,false);
				ziti(g,83+zx,122+zy,2,false);

			}
            if (xuanzegon == 1) {
                yuanxing(g, 100 + zx, 84 + zy, false);
                yuanxing(g, 100 + zx, 138 + zy, false);
                yuanxing(g, 73 + zx, 111 + zy, false);
                yuanxing(g, 127 + zx, 111 + zy, true);
                ziti(g, 111 + zx, 93 + zy, 0, false);
                ziti(g, 141 + zx, 122 + zy, 1, true);
                ziti(g, 111 + zx, 152 + zy, 3, false);
                ziti(g, 83 + zx, 122 + zy, 2, false);

            }
            if (xuanzegon == 2) {
                yuanxing(g, 100 + zx, 84 + zy, false);
                yuanxing(g, 100 + zx, 138 + zy, true);
                yuanxing(g, 73 + zx, 111 + zy, false);
                yuanxing(g, 127 + zx, 111 + zy, false);
                ziti(g, 111 + zx, 93 + zy, 0, false);
                ziti(g, 141 + zx, 122 + zy, 1, false);
                ziti(g, 111 + zx, 152 + zy, 3, true);
                ziti(g, 83 + zx, 122 + zy, 2, false);

            }
            if (xuanzegon == 3) {
                yuanxing(g, 100 + zx, 84 + zy, false);
                yuanxing(g, 100 + zx, 138 + zy, false);
                yuanxing(g, 73 + zx, 111 + zy, true);
                yuanxing(g, 127 + zx, 111 + zy, false);
                ziti(g, 111 + zx, 93 + zy, 0, false);
                ziti(g, 141 + zx, 122 + zy, 1, false);
                ziti(g, 111 + zx, 152 + zy, 3, false);
                ziti(g, 83 + zx, 122 + zy, 2, true);

            }
		}
		if ( yaopinxuan) {
			dikuang(g,(WWW-176)/2+zx,(HHH-220)/2 +zy,176,220, true);
			dikuang(g,(WWW-176)/2+zx,(HHH-220)/2 +zy,176,30, true);
			dikuang(g,(WWW-176)/2+zx,(HHH-220)/2 +30 +zy,176,100, true);
			GT.drawRS(g, "药品", ((WWW - MainCanvas.font.stringWidth("药品")) / 2+zx), (HHH - 220) / 2 + 8+zy, 0, 0xffffff, 0);
            g.setColor(0, 180, 225);
            // The highlight bar and the rows share storeOffY, so scrolling moves both; the clip
            // limits the list to showStoreNum rows.
            g.fillRect((WWW - 176) / 2 + 3 + zx, 10 + (HHH - 220) / 2 + 33 + storeOffY + wupin * MainCanvas.font.getHeight() + zy, 170, MainCanvas.font.getHeight());
            g.setColor(0, 0, 0);
            g.setClip((WWW - 176) / 2 + 3 + zx, 10 + (HHH - 220) / 2 + 33 + zy, 170, showStoreNum * MainCanvas.font.getHeight());
                if(Hero.vItem.size()>0)
                {
                    for(int i=0;i<Hero.vItem.size();i++)
                    {
                        TOOLE lt = (TOOLE)Hero.vItem.elementAt(i);
                        g.drawString(lt.name,  (WWW - 176) / 2 + 3 + zx, 10 + (HHH - 220) / 2 + 33 + storeOffY + i * MainCanvas.font.getHeight() + zy, 0);
                        g.drawString( "x" +lt.num, (WWW - 176) / 2 + 3 + 176 - 5 - MainCanvas.font.stringWidth("x" + lt.num) - 3+zx, 10 + (HHH - 220) / 2 + 33 + storeOffY + i * MainCanvas.font.getHeight() + zy, 0);
                    }
                }
            g.setClip(0,0,MainCanvas.SCREEN_W,MainCanvas.SCREEN_H);
			g.setColor(0xf1c86c);
			g.setClip((WWW-176)/2 +5+zx,(HHH-220)/2 -12+150+5+20-25 +zy,176,76);
            // The description is wrapped once per selection and scrolls 2 pixels a frame; after
            // its lines plus four more have passed, yy returns to 0 and the scroll starts again.
            if(Hero.vItem.size()>0&&substring==null)
            {
                TOOLE lt = (TOOLE)Hero.vItem.elementAt(wupin);
                substring = GT.getStrings(lt.dis, WWW-95);
		    }
            if (substring != null) {
                if (yy < substring.length * (MainCanvas.font.getHeight() + 2)+4*(MainCanvas.font.getHeight() + 2)) {
                    yy += 2;
                } else {
                    yy = 0;
				}
            	GT.drawString(g, substring, (WWW - 166) / 2 + 5+zx, (HHH - 220) / 2 - 12 + 150 + 67 - yy+20+zy, 0, 20	, MainCanvas.font);
			}
                g.setClip(0,0,MainCanvas.SCREEN_W,MainCanvas.SCREEN_H);

		}
		if( jinengxuan) {
            dikuang(g, (WWW - 176) / 2 + zx, (HHH - 220) / 2 + zy, 176, 220, true);
            dikuang(g, (WWW - 176) / 2 + zx, (HHH - 220) / 2 + zy, 176, 30, true);
            dikuang(g, (WWW - 176) / 2 + zx, (HHH - 220) / 2 + 30 + zy, 176, 100, true);
            GT.drawRS(g, "技能", ((WWW - MainCanvas.font.stringWidth("技能")) / 2+zx), (HHH - 220) / 2 + 8+zy, 0, 0xffffff, 0);

            int yyyyy = 10;
            g.setColor(0, 180, 225);
            g.fillRect((WWW - 176) / 2 + 3 + zx, yyyyy + (HHH - 220) / 2 + 33 + xuanjin * MainCanvas.font.getHeight() + zy, 170, MainCanvas.font.getHeight());
            g.setColor(0xffffff);
            // Each skill row shows its name with the level from 9+i, and its MP cost from 3+i on
            // the right.
            for (int i = 0; i < Hero.JN[dangqian].length; i++) {
                g.drawString(Hero.JN[dangqian][i] + "(" + Hero.JNgonj[dangqian][9 + i] + ")", (WWW - 176) / 2 + 3 + zx, yyyyy + (HHH - 220) / 2 + 33 + i * MainCanvas.font.getHeight() + zy, 0);
                g.drawString(Hero.JNgonj[dangqian][3 + i] + "", (WWW - 176) / 2 + 3 + 176 - 5 - MainCanvas.font.stringWidth(Hero.JNgonj[dangqian][3 + i] + "") - 3 + zx, yyyyy + (HHH - 220) / 2 + 33 + i * MainCanvas.font.getHeight() + zy, 0);
		 }
			g.setColor(0xf1c86c);
			g.setClip((WWW-176)/2 +5+zx,(HHH-220)/2 -12+150+5+20-25 +zy,176,76);
                if(substring==null)
                {
                    substring = GT.getStrings(Hero.JNjieshao[dangqian][xuanjin], WWW-95);
		    }if (substring != null) {
                if (yy < substring.length * (MainCanvas.font.getHeight() + 2) + 4 * (MainCanvas.font.getHeight() + 2)) {
                    yy += 2;
                } else {
                    yy = 0;
                }
                GT.drawString(g, substring, (WWW-166)/2 +5+zx,(HHH-220)/2 -12+150+67-yy+20+zy, 0, 20, MainCanvas.font);
			}
			g.setClip(0,0,MainCanvas.SCREEN_W,MainCanvas.SCREEN_H);
			 
		}
		
	}
	
    /**
     * Applies the selected item. mx 0 sells one for half its price, rounded down (price 25 gives
     * 12). Any other mx uses a type-0 item on hero chiyao, capping HP and MP at their maximums. An
     * empty stack is removed, and if it was the last row the selection and scroll return to the
     * top.
     */
    public void useItem(int mx)
    {
        if (Hero.vItem.size() > 0) {
            TOOLE lt = (TOOLE) Hero.vItem.elementAt(wupin);
            if (mx == 0) {
                if (lt.price >= 0) {
					lt.num--;
                    Hero.moneny += lt.price / 2;	
				}
			}else{
                if (lt.type == 0) {
                     vSp[chiyao].HP += lt.addHp;
                     vSp[chiyao].MP += lt.addMp;
                    if (vSp[chiyao].HP > vSp[chiyao].MAXHP) {
                        vSp[chiyao].HP = vSp[chiyao].MAXHP;
				}
                 if (vSp[chiyao].MP > vSp[chiyao].MAXMP) {
                    vSp[chiyao].MP = vSp[chiyao].MAXMP;
				}
				lt.num--;			
				}
			}	
           if (lt.num <= 0) {
                Hero.vItem.removeElementAt(wupin);
                if (wupin == Hero.vItem.size()) {
                    wupin = 0;
                    storeOffY = storeY;
				}
			}	
		}	

		}	
		
	   
	/**
	 * Creates a sprite of the given type at a position and pose, sharing Spx[type]. Enemy types
	 * add their exp, qianl and money to the battle's reward sums. It reuses the first hidden
	 * sprite of the same type, otherwise it appends at spPoint; either way sprId is set to the
	 * slot index.
	 */
	public void addSp(int type, int dir, int cellx, int celly) {
        boolean flag = false;
        Dr spr = new Dr(type, Spx[type]);
        spr.mx = cellx;//精灵的坐标
        spr.my = celly;
        spr.setAction(dir);
        spr.Visible = true;
           if(type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8)
           {
               zjingyan += spr.D_EXP;
               zqianl += spr.D_qianl;
               zyinliang += spr.D_MONEY;

           }
        for (int i = 0; i < spPoint; i++) {
            if (vSp[i].TYPE == type) {
                if (vSp[i].Visible == false) {
                    vSp[i] = spr;
                    vSp[i].sprId = i;
                    flag = true;
                    break;
                }
            }
        }
        if (flag == false) {
            spr.sprId = spPoint;
            vSp[spPoint++] = spr;
        }
   }	
}
