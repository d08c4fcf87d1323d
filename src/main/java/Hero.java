/*
 * Holds the state of a three-member party as static arrays indexed 0 to 2 by hero, plus shared
 * money, party size, an item list and skill data. initNew fills the starting values for a new
 * game; init separately allocates the equipment grid and item list; gengxin rebuilds the skill
 * description text from JNgonj. Because JNgonj is only allocated in initNew, gengxin must not run
 * before initNew or it throws a NullPointerException.
 */
import java.util.Vector;

public class Hero {
	public static String name[]= new String[3]; //主角姓名
	
	public static int moneny;
	public static int level[]= new int[3];  //等级
	public static int exp[]= new int[3];
	public static int maxExp[]= new int[3];   //现经验和最大经验
	
	public static int hp[]= new int[3];
	public static int maxHp[]= new int[3];    //现生命和最大生命
	public static int mp[]= new int[3];
	public static int maxMp[]= new int[3];    //现内力和最大内力
	public static int ATK[]= new int[3];   //攻击力
	public static int TZ[]= new int[3];   //体质
	public static int FY[]= new int[3];   //防御
	public static int MZ[]= new int[3];   //命中
	public static int DS[]= new int[3];   //闪避率
	public static int BJ[]= new int[3];    //爆击率
	public static int FJ[]= new int[3];    //反击率
	public static int LJ[]= new int[3];   //连击率
	public static int QL[]= new int[3];
	
	public static int headID[]= new int[3];      //盔甲部位
	public static int armorID[]= new int[3];     //盾部位
	public static int gloveID[]= new int[3];     //手套部位
	public static int shoesID[]= new int[3];     //鞋子部位
	public static int accID[]= new int[3];       //项链部位
	public static int weaponID[]= new int[3];    //武器部位
	
	/**
	 * Null until init runs; init gives each of the 3 heroes 6 slots, the same count as the six
	 * slot ID arrays below.
	 */
	public static TOOLE equip[][];
	
	/**
	 * Raw Vector, null until init; calling init again discards its contents.
	 */
	public static Vector vItem;   //物品栏
	
	/**
	 * Each hero has 4 entries; initNew sets every one to 1.
	 */
	public static int jingmai[][]= new int[3][4];
	
	public static String JN[][]= new String[3][3];  //武功名字
	public static String JNjieshao[][] = new String[3][3];  //武功介绍
	/**
	 * Allocated by initNew as 3 by 15. For each hero, columns 0 to 2 hold the three skills' effect
	 * values and columns 3 to 5 their inner-power costs. Columns 9 to 11 are set to 1 and columns
	 * 12 to 14 repeat columns 3 to 5. Columns 6 to 8 stay 0.
	 */
	public static int JNgonj[][];
	
	public static int shiyong;
	public static int renshu;

	
	
	/**
	 * Resets only the equipment grid and item list; stats and skills are untouched.
	 */
	public static final void init(){
		equip= new TOOLE[3][6];
		vItem= new Vector();
	}
	
	/**
	 * Each description pairs effect column k with cost column k+3. For example, JNgonj[0][0]=120
	 * and JNgonj[0][3]=20 give "对敌方1人造成120%的伤害。\n消耗20内力。" followed by the flavour line. Call this
	 * after changing JNgonj so the text matches the numbers.
	 */
	public static void gengxin(){  //更新武功介绍列表
		JNjieshao[0][0]=null;JNjieshao[0][1]=null;JNjieshao[0][2]=null;
		JNjieshao[1][0]=null;JNjieshao[1][1]=null;JNjieshao[1][2]=null;
		JNjieshao[2][0]=null;JNjieshao[2][1]=null;JNjieshao[2][2]=null;
		JNjieshao[0][0]= "对敌方1人造成"+JNgonj[0][0]+"%的伤害。\n消耗"+JNgonj[0][3]+"内力。\n秦良玉家传的凌厉枪法。";
		JNjieshao[0][1]= "对敌方1人造成"+JNgonj[0][1]+"%的伤害。\n消耗"+JNgonj[0][4]+"内力。\n撕裂敌人的肌肤，使之不断流血。";
		JNjieshao[0][2]= "对敌方1人造成"+JNgonj[0][2]+"%的伤害。\n消耗"+JNgonj[0][5]+"内力。\n几乎失传的项羽独创的霸道枪法，刚猛无比。";
		
		JNjieshao[1][0]= "对敌方1人造成"+JNgonj[1][0]+"%的伤害。\n消耗"+JNgonj[1][3]+"内力。\n收放自如的奥妙剑法。";
		JNjieshao[1][1]= "对敌方1人造成"+JNgonj[1][1]+"%的伤害。\n消耗"+JNgonj[1][4]+"内力。\n变幻莫测，峰回路转的精妙剑法。";
		JNjieshao[1][2]= "对敌方1人造成"+JNgonj[1][2]+"%的伤害。\n消耗"+JNgonj[1][5]+"内力。\n融合了两仪四象八卦的玄奇剑法，威力无比。"; 

		// This skill's value is shown as a flat amount of health restored, not as a percentage.
		JNjieshao[2][0]= "回复我方一人"+JNgonj[2][0]+"体力。\n消耗"+JNgonj[2][3]+"内力。\n对伤者吟唱颂歌，可以恢复少许体力。";
		JNjieshao[2][1]= "对敌方1人造成"+JNgonj[2][1]+"%的伤害。\n消耗"+JNgonj[2][4]+"内力。\n古籍中暗藏的毒辣招式，招招夺命。";
		JNjieshao[2][2]= "对敌方1人造成"+JNgonj[2][2]+"%的伤害。\n消耗"+JNgonj[2][5]+"内力。\n据传为蚩尤所创刀法，久已失传，威力惊人。";
		System.out.println("成功");
	}

 /**
  * Does not call init, so equip and vItem still need init before use.
  */
 public static final void initNew(){
	 
	 renshu=1;
	 name[0]= "秦良玉";
	 name[1]= "慕容雪";
	 name[2]= "南宫媚";
	 
	 // 升级加点
	 jingmai[0][0]=1; jingmai[0][1]=1;	jingmai[0][2]=1; jingmai[0][3]=1;
	 jingmai[1][0]=1; jingmai[1][1]=1;  jingmai[1][2]=1; jingmai[1][3]=1;
	 jingmai[2][0]=1;	jingmai[2][1]=1;  jingmai[2][2]=1; jingmai[2][3]=1; 
	 
	 //武功
	 JN[0][0]= "三连枪";
	 JN[0][1]= "索命枪";
	 JN[0][2]= "霸王枪";
	 
	 JN[1][0]= "无双剑";
	 JN[1][1]= "乾坤剑";
	 JN[1][2]= "四象剑"; 

	 JN[2][0]= "静心吟";
	 JN[2][1]= "独龙斩";
	 JN[2][2]= "蚩恨刀";
	 
	 // The array is created here, so any earlier reads of JNgonj see null.
	 JNgonj= new int[3][15];		 
	 //战士
	 JNgonj[0][0] = 120; JNgonj[0][1]= 50;	JNgonj[0][2]= 150; JNgonj[0][3] = 20;	JNgonj[0][4]= 10;	JNgonj[0][5]= 50;
	 JNgonj[0][9] = 1;   JNgonj[0][10]= 1;  JNgonj[0][11]= 1;  JNgonj[0][12] = 20; JNgonj[0][13]= 10;	JNgonj[0][14]= 50;
	 //剑侠
	 JNgonj[1][0] = 150; JNgonj[1][1]= 50;	JNgonj[1][2]= 100; JNgonj[1][3] = 25;	JNgonj[1][4]= 65;	JNgonj[1][5]= 20;
	 JNgonj[1][9] = 1;   JNgonj[1][10]= 1;   JNgonj[1][11]= 1;  JNgonj[1][12] = 25; JNgonj[1][13]= 65;	JNgonj[1][14]= 20;
	 //道士
	 JNgonj[2][0] = 200; JNgonj[2][1]=150;  JNgonj[2][2]=100; JNgonj[2][3]=50; JNgonj[2][4]=50;	JNgonj[2][5]=120;
	 JNgonj[2][9] = 1;   JNgonj[2][10]= 1;   JNgonj[2][11]= 1;  JNgonj[2][12] = 50; JNgonj[2][13]= 50;	JNgonj[2][14]= 120;
	 
	 // Builds the same strings that gengxin produces from the values just set.
	 JNjieshao[0][0]="对敌方1人造成"+JNgonj[0][0]+"%的伤害。\n消耗"+JNgonj[0][3]+"内力。\n秦良玉家传的凌厉枪法。";
	 JNjieshao[0][1]="对敌方1人造成"+JNgonj[0][1]+"%的伤害。\n消耗"+JNgonj[0][4]+"内力。\n撕裂敌人的肌肤，使之不断流血。";
	 JNjieshao[0][2]="对敌方1人造成"+JNgonj[0][2]+"%的伤害。\n消耗"+JNgonj[0][5]+"内力。\n几乎失传的项羽独创的霸道枪法，刚猛无比。";
	
	 JNjieshao[1][0]="对敌方1人造成"+JNgonj[1][0]+"%的伤害。\n消耗"+JNgonj[1][3]+"内力。\n收放自如的奥妙剑法。";
	 JNjieshao[1][1]="对敌方1人造成"+JNgonj[1][1]+"%的伤害。\n消耗"+JNgonj[1][4]+"内力。\n变幻莫测，峰回路转的精妙剑法。";
	 JNjieshao[1][2]="对敌方1人造成"+JNgonj[1][2]+"%的伤害。\n消耗"+JNgonj[1][5]+"内力。\n融合了两仪四象八卦的玄奇剑法，威力无比。";	 
	 
	 JNjieshao[2][0]="回复我方一人"+JNgonj[2][0]+"体力。\n消耗"+JNgonj[2][3]+"内力。\n对伤者吟唱颂歌，可以恢复少许体力。";
	 JNjieshao[2][1]="对敌方1人造成"+JNgonj[2][1]+"%的伤害。\n消耗"+JNgonj[2][4]+"内力。\n古籍中暗藏的毒辣招式，招招夺命。";
	 JNjieshao[2][2]="对敌方1人造成"+JNgonj[2][2]+"%的伤害。\n消耗"+JNgonj[2][5]+"内力。\n据传为蚩尤所创刀法，久已失传，威力惊人。";
	 
 	 //装备  盔甲 盾 项链 手套 鞋子 武器
	 headID[0]= 58;  armorID[0]= 59;  gloveID[0]= 60;  shoesID[0]= 61;  accID[0]= 62;  weaponID[0]= 55;
	 headID[1]= 58;  armorID[1]= 59;  gloveID[1]= 60;  shoesID[1]= 61;  accID[1]= 62;  weaponID[1]= 56;
	 headID[2]= 58;  armorID[2]= 59;  gloveID[2]= 60;  shoesID[2]= 61;  accID[2]= 62;  weaponID[2]= 57;
	 
	 moneny=0;
	 
	 //秦良玉 等级 经验 生命 内力 攻击  体质 防御 命中 闪避 暴击 反击 连击 破甲          
	 level[0]=1;  exp[0]=0;  maxExp[0]=160;    hp[0]=580;  maxHp[0]=580;  mp[0]=400;  maxMp[0]=400; ATK[0]=65;  TZ[0]=0;  FY[0]=50;   MZ[0]=70;   DS[0]=15;  BJ[0]=10;  FJ[0]=0;  LJ[0]=5; QL[0]=0 ;
	 //慕容雪    等级 经验 生命 内力 攻击  体质 防御 命中 闪避 暴击 反击 连击 破甲          
	 level[1]=1;  exp[1]=0;  maxExp[1]=160;    hp[1]=590;  maxHp[1]=590;  mp[1]=410;  maxMp[1]=410; ATK[1]=80;  TZ[1]=0;  FY[1]=60;   MZ[1]=70;   DS[1]=15;  BJ[1]=10;  FJ[1]=0;  LJ[1]=5; QL[1]=0 ;
	 //南宫媚    等级 经验 生命 内力 攻击  体质 防御 命中 闪避 暴击 反击 连击 破甲          
	 level[2]=1;  exp[2]=0;  maxExp[2]=160;    hp[2]=560;  maxHp[2]=560;  mp[2]=450;  maxMp[2]=450; ATK[2]=70;  TZ[2]=0;  FY[2]=40;   MZ[2]=70;   DS[2]=15;  BJ[2]=10;  FJ[2]=0;  LJ[2]=5; QL[2]=0 ;
	 
 }
}
