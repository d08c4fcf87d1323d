/*
 * Holds one map object (the player role, an NPC, a building, a box or other scenery) as its map
 * position, size, speed, facing and an optional SPX animation. A constructor chooses TYPE through
 * setSP, which fills in the size and per-type defaults. Callers then move it with screenMove or
 * move, test overlap with collision, collisionEx, collide or kongzhigu, and each tick call update
 * and then draw. The spx field is shared by update, setAction, setFrame and draw, so it must be
 * set before those calls unless TYPE is OTHER, which update and draw skip.
 */
import javax.microedition.lcdui.Graphics;

public class SP {

    /**
     * Action indices into the SPX animation, paired right and left per pose; the N_ constants
     * carry the same values and are what TING passes to setAction.
     */
    public static int R_STAY_R = 0;   
    public static int R_STAY_L = 1;   
    public static int R_RUN_R = 2;  
    public static int R_RUN_L = 3;  
    public static int R_ATK0_R = 4; 
    public static int R_ATK0_L = 5; 
    public static int R_ATK1_R = 6; 
    public static int R_ATK1_L = 7; 

    public static int N_STAY_R = 0;   
    public static int N_STAY_L = 1;   
    public static int N_RUN_R = 2;  
    public static int N_RUN_L = 3;  
    public static int N_ATK0_R = 4; 
    public static int N_ATK0_L = 5; 
    public static int N_ATK1_R = 6; 
    public static int N_ATK1_L = 7;

    /**
     * Both constructors set this to -1.
     */
    public int	reLiveTime = 0;
    public int sprId = 0;      
    public boolean beAttack = false;
    public int	NZ = 0;

    //base action
    public int actIndex;
    public boolean stay;
    public int SW /*size*/, 
				   SWC /*size of compressed*/,
				   wait /*wait count*/,
				   AW /*number of action*/;
    /**
     * mx/my are the map position used by move, the hit tests and draw; sx/sy are a separate screen
     * position that only screenMove bounds and changes.
     */
    public int ox /*begin x*/,oy /*begin y*/,
			   sx /*screen x*/, sy /*screen y*/,
			   mx /*map x*/;
    public int my /*map y*/;
    /**
     * Centre of the 40-pixel box that kongzhigu tests against.
     */
    public int gx,gy;
    public int W /*width*/,H /*height*/;
    /**
     * CT counts ticks: update increments it and wraps it to 0 after 500, and setAction resets it.
     */
    public int offX /*X offset*/, offY /*Y offset*/,
			   frame /*frame*/,
			   CT;

    //other
    public int deleteHp = 0;
    //SP 
    public int TYPE;
	/**
	 * Distance covered by one step of move or screenMove.
	 */
	public int SPD_X, SPD_Y;
	/**
	 * Holds one of UP, DOWN, LEFT, RIGHT (0 to 3); TING and kongzhigu switch on it.
	 */
	public byte DIR;
	static final byte UP = 0;  
    static final byte DOWN = 1;  
    static final byte LEFT = 2;   
    static final byte RIGHT = 3;   
    
    public int rolegen;
	//role
   public static final byte ROLE = 0;
	//NPC
	public static final byte NPC0 =10;
	/**
	 * Type codes must all differ, map codes included, because setSP uses them as case labels and a
	 * duplicate would not compile.
	 */
	public static final byte NPC1 =11;
	public static final byte NPC2 =12;
	public static final byte NPC3 =13;
	public static final byte NPC9 =19;
	public static final byte NPC10 =20;
	public static final byte NPC11 =21;
	public static final byte NPC12 =22;
	public static final byte NPC13 =23;
	public static final byte NPC14 =24;
	public static final byte NPC15 =25;
	
	public static final byte NPC4 =14;
	public static final byte NPC5 =15;
	public static final byte NPC6 =16;
	public static final byte NPC7 =17;
	public static final byte NPC8 =18;
	//BOX
	public static final byte BOX1 =33;
	//other
	public static final byte OTHER = 111;            
             
    //Map
    public static final byte Jz0 = 1;
	public static final byte Jz1 = 2;
	public static final byte Jz2 = 3;
	public static final byte Jz3 = 4;
	public static final byte Jz4 = 5;
	public static final byte Jz5 = 6;
	public static final byte Jz6 = 7;
	public static final byte Jz7 = 8;
	public static final byte Jz8 = 9;
	public static final byte Jz9 = 26;
	public static final byte guaiwu = 27;
	public static final byte save = 28;
	public static final byte renwukon = 29;
	
	//npc
	public  int NPCZT;   //NPC state
	public  int NPCren;   //NPC character index
	public  int NPChuaq;
	/**
	 * Counted by YDong and cleared by setAction.
	 */
	public  int dongy ;     //movement step counter
	public  int viD   ;
	public  int SHdon  ;
	public  int suij   ;    //确定随机状态的超时时间；
	
	/**
	 * move raises ce by one per call until it reaches shijianzhou, then leaves it there.
	 */
	public int shijianzhou=20,ce;
	public int otherType = 0;
	public static final int JZ_TIME = 5;
	public static final int HC_TIME = 20;
	public SPX spx = null;
	/**
	 * Builds a new SPX from spxx and resets it to position (0,0), action 0, frame 0. setSP runs
	 * after offY is zeroed, so the building types' offY wins.
	 */
	public SP(int type, SPX spxx)
	{
		reLiveTime = -1;
		offX = 0; 
		offY = 0;
		beAttack = false;
		actIndex = 0;
		spx = null;
		spx = new SPX(spxx);
		spx.setPosition(0, 0);
		spx.setAction(0);
		spx.setFrame(0);
		setSP(type);
		setPos(0,0);
		CT = 0;
	}
	/**
	 * Leaves spx null, which suits TYPE OTHER; any other type needs spx assigned before update,
	 * draw, setAction or setFrame.
	 */
	public SP(int type)
	{
		reLiveTime = -1;
		offX = 0; 
		offY = 0;
		beAttack = false;
		actIndex = 0;
		spx = null;
		setSP(type);
		setPos(0,0);
		CT = 0;
	}
	/**
	 * Assigns only the fields its case lists, so a second call keeps leftovers from the earlier
	 * type, such as offY. OTHER and any unlisted code change only TYPE. Example: Jz1 gives W=66,
	 * H=96, offY=48, which collision uses to lift the hit box by half its height.
	 */
	public void setSP(int type)
	{
		TYPE = type;
		switch(TYPE)
		{
			// renwukon shares the role setup.
			case ROLE:
			case renwukon:
				deleteHp = 0;
				Visible = true;
				stay = true; 
				rolegen = 0;
				W = 12;
				H = 12;
				SPD_X = 5;
				SPD_Y = 5;
				DIR = 1;
				break;
			case Jz0://老树
				
				Visible = true;
				W = 120;
				H = 72;
				offY = H/2;
				break;
			case Jz1://林间石房
				Visible = true;
				W = 66;
				H = 96;
				offY = H/2;
				break;
			case Jz2://林间木房
				Visible = true;
				W = 155;
				H = 72;
				offY = H/2;
				break;
			case Jz3:
				Visible = true;
				W = 112;
				H = 62;
				offY = H/2;
				break;	
			case Jz4:
				Visible = true;
				W = 42;
				H = 20;
				offY = H/2;
				break;	
			case Jz5://云彩
				Visible = true;
				W = 48;
				H = 20;
				offY = H/2;
				break;	
			case Jz6:
				Visible = true;
				W = 16;
				H = 20;
				offY = H/2;
				break;	
			case Jz7:
				Visible = true;
				// Zero size shrinks the collision box to the single point (mx, my).
				W = 0;
				H = 0;
				offY = H/2;
				break;	
			case Jz8:
				Visible = true;
				W = 0;
				H = 0;
				offY = H/2;
				break;	
			case  NPC0:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren =0;
				NPChuaq =5;
				W = 20;
				H = 12;
				DIR =1;
				break;	
			case NPC1:
				Visible = true;
				stay = true;
				NPCZT = 0; 
				NPCren =1;
				NPChuaq =4;
				W = 20;
				H = 12;
				DIR =3;
				break;	
			case NPC2:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren =2;
				NPChuaq =4;
				W = 20;
				H = 12;
				DIR =3;
				break;	
			case NPC3:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren =3;
				NPChuaq =4;
				W = 20;
				H = 12;
				DIR =3;
				break;	
			case NPC4:
				Visible = true;
				stay = true;
				NPCZT = 1;
				NPCren =4;
				NPChuaq =4;
				dongy =0 ;
				viD =0;
				SHdon =0;
				suij =10;
				W = 20;
				H = 12;
				SPD_X = 2;
				SPD_Y = 2;
				DIR =3;
				break;	
			case NPC5:
				Visible = true;
				stay = true;
				NPCZT = 1;
				NPCren =5;
				NPChuaq =3;
				dongy =0 ;
				viD =0;
				SHdon =0;
				suij =13;
				W = 20;
				H = 12;
				SPD_X = 2;
				SPD_Y = 2;
				DIR =3;
				break;	
			case NPC6:
				Visible = true;
				stay = true;
				NPCZT = 1;
				NPCren =6;
				NPChuaq =2;
				dongy =0 ;
				viD =0;
				SHdon =0;
				suij =13;
				W = 20;
				H = 12;
				SPD_X = 2;
				SPD_Y = 2;
				DIR =3;
				break;	
			case NPC7:
				Visible = true;
				stay = true;
				NPCZT = 1;
				NPCren =7;
				NPChuaq =2;
				dongy =0 ;
				viD =0;
				SHdon =0;
				suij =13;
				W = 20;
				H = 12;
				SPD_X = 2;
				SPD_Y = 2;
				DIR =3;
				break;	
			case NPC8:
				Visible = true;
				stay = true;
				NPCZT = 1;
				NPCren =8;
				NPChuaq =2;
				dongy =0 ;
				viD =0;
				SHdon =0;
				suij =13;
				W = 20;
				H = 12;
				SPD_X = 2;
				SPD_Y = 2;
				DIR =3;
				break;		
			case NPC10:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren = 15;
				NPChuaq = 3;
				W = 20;
				H = 12;
				DIR = 3;
				break;	
			case  NPC9:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren =14;
				NPChuaq =2;
				W = 20;
				H = 12;
				DIR =3;
				break;	
			case NPC11:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren = 16;
				NPChuaq = 3;
				W = 20;
				H = 12;
				DIR = 3;
				break;	
			case NPC12:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren = 17;
				NPChuaq = 3;
				W = 20;
				H = 12;
				DIR = 3;
				break;	
			case NPC13:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren = 18;
				NPChuaq = 4;
				W = 20;
				H = 12;
				DIR = 3;
				break;	
			//-----------
			case NPC14:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren = 19;
				NPChuaq = 3;
				W = 20;
				H = 12;
				DIR = 3;
				break;	
				
			case NPC15:
				Visible = true;
				stay = true;
				NPCZT = 0;
				NPCren = 20;
				NPChuaq = 1;
				W = 20;
				H = 12;
				DIR = 3;
				break;	
			//-----------
				
			case Jz9:
				Visible = true;
				W = 50;
				H = 20;
				offY = H/2;
				break;	 
			// Set up like NPC4 to NPC8 except that suij is not assigned, so it keeps its current
			// value (0 on a new object).
			case guaiwu:
				Visible = true;
				stay = true;
				NPCZT = 1;
				NPCren = 7;
				NPChuaq = 2;
				dongy = 0;
				viD = 0;
				SHdon = 0;
				W = 20;
				H = 12;
				SPD_X = 2;
				SPD_Y = 2;
				DIR = 3;
				break;
			case save:
				Visible = true;
				Visible = true;
				stay = true;
				NPCren=21;
				W = 16;
				H = 16;
				offY = H/2;
				DIR =3;
				break;	
			case BOX1:
				Visible = true;
				stay = true;
				W = 16;
				H = 10;
				offY = H/2;
				break;
				
				
		}
	}
	
//--------------------npc函------------------------
	public void  NPCAone(int c){
		 switch(c)
		 {
			 case 0:
			      NPCren= 9;	 
				  NPChuaq = 2;
				  break;	
			 case 1:
				  NPCZT = 0;
			      NPCren= 10;	 
				  NPChuaq = 2;
				  break;	
			 default :	
		 }
	}

	/**
	 * Every matched case stops the NPC (NPCZT 0) with NPChuaq 1; unmatched values change nothing.
	 */
	public void NPCBone(int c)
	{
	 switch(c)
	 {
		 case 0:
			  NPCZT = 0;
		      NPCren= 11;	 
			  NPChuaq = 1;
			  break;	
		 case 1:
			  NPCZT = 0;
		      NPCren= 12;	 
			  NPChuaq = 1;
			  break;	
		 case 2:
			  NPCZT = 0;
		      NPCren= 13;	 
			  NPChuaq = 1;
			  break;	
		 default :	
	 }
	}
	

	/**
	 * Paces repeated actions: returns true z times in a row, then false once and restarts. Example
	 * with z=2 from dongy=0: true, true, false, true. When z<=0 it always returns false. setAction
	 * also zeroes dongy, so changing action restarts the cycle.
	 */
	public boolean YDong(int z)
	{
		if(dongy<z){
			dongy++;
			return true;
		}
		dongy=0;
		return false;
	}
	
	
	/**
	 * menggu, BTon and BTone resize variants and set offY to H/2; an unmatched c leaves the size
	 * unchanged.
	 */
	public void menggu(int c){
		switch(c)
	    {
		case 0:                    
			W = 48;
			H = 28;
			offY = H/2;
		  	break;	
		case 1:
			W = 46;
			H = 26;
			offY = H/2;
			break;	
		}
	}
	
	
	public void BTon(int c){
		switch(c)
	    {
		case 0:                    
			W = 48;
			H = 20;
			offY = H/2;
		  	break;	
		case 1:
			W = 16;
			H = 14;
			offY = H/2;
			break;	
		case 2:
			W = 40;
			H = 24;
			offY = H/2;
			break;	
		case 3:
			W = 46;
			H = 24;
			offY = H/2;
			break;	
		case 4:
			W = 0;
			H = 0;
			offY = H/2;
			break;	
		case 5:
			W = 16;
			H = 10;
			offY = H/2;
			break;	
		case 6:
			W = 16;
			H = 12;
			offY = H/2;
			break;	
		case 7:
			W = 18;
			H = 14;
			offY = H/2;
			break;	
		case 8:
			W = 18;
			H = 12;
			offY = H/2;
			break;	
		case 9:
			W = 46;
			H = 18;
			offY = H/2;
			break;	
		}
	}

	
	public void BTone(int c){
		switch(c)
	    {
		case 0:                    
			W = 48;
			H = 16;
			offY = H/2;
		  	break;	
		case 1:
			W = 16;
			H = 12;
			offY = H/2;
			break;	
		case 2:
			W = 8;
			H = 10;
			offY = H/2;
			break;	
		case 3:
			W = 16;
			H = 10;
			offY = H/2;
			break;	
		case 4:
			W = 48;
			H = 10;
			offY = H/2;
			break;	
		case 5:
			W = 22;
			H = 20;
			offY = H/2;
			break;	
		case 6:
			W = 28;
			H = 14;
			offY = H/2;
			break;	
		case 7:
			W = 10;
			H = 8;
			offY = H/2;
			break;	
		case 8:
			W = 8;
			H = 10;
			offY = H/2;
			break;	
		case 9:
			W = 16;
			H = 8;
			offY = H/2;
			break;	
		case 10:
			W = 8;
			H = 10;
			offY = H/2;
			break;	
		case 11:
			W = 13;
			H = 10;
			offY = H/2;
			break;	
		case 12:
			W = 19;
			H = 16;
			offY = H/2;
			break;	
		case 13:
			W = 16;
			H = 12;
			offY = H/2;
			break;	
		case 14:
			W = 22;
			H = 16;
			offY = H/2;
			break;	
		case 15:
			W = 22;
			H = 20;
			offY = H/2;
			break;	
		}
	}
	
	
	public boolean Visible = false;
	public boolean isRight = true;
	


	/**
	 * Animates only while Visible, so CT stays in 0..500.
	 */
	public void update()
	{
		if(Visible)
		{
			if(TYPE != OTHER)
			{
				spx.update();
			}
			
			CT++;
			if(CT>500)CT = 0;
		}
	}
	
	
	public void setDir(byte dir)
	{
		DIR = dir;
	}
	
	/**
	 * Starts the map and screen positions at the same point; screenMove can later move them apart.
	 */
	public void setPos(int dx, int dy)
	{
		mx = sx = dx;
		my = sy = dy;
	}
	
	/**
	 * Acts only on a change, so calling it every tick with the same action does not restart the
	 * animation; a change resets the frame, CT and the YDong counter.
	 */
	public void setAction(int act)
	{
		if(actIndex != act)
		{
			actIndex = act;
			spx.setAction(act);
			spx.setFrame(0);
			CT = 0;
			dongy=0;
		}
	}
	
	public void setFrame(int index)
	{
		spx.setFrame(index);
	}	
	
	/**
	 * The mx and my parameters shadow the fields and act as the minimum x and y; mw and mh are the
	 * maxima. The bound is tested before stepping, so it can overshoot: sy=98, mh=100, SPD_Y=5
	 * gives 103. The map position moves only when the screen position does.
	 */
	public void screenMove(int way, int mx, int my, int mw, int mh)
	{
		switch(way)
		{
		case UP:
			if(sy > my)
			{
				sy -= SPD_Y;
				move(way);
			}
			break;
		case DOWN:
			if(sy < mh)
			{
				sy += SPD_Y;
				move(way);
			}
			break;
		case LEFT:
			if(sx > mx)
			{
				sx -= SPD_X;
				move(way);
			}
			break;
		case RIGHT:
			if(sx < mw)
			{
				sx += SPD_X;
				move(way);
			}
			break;
		}		
	}
	
	/**
	 * UP lowers y and DOWN raises it.
	 */
	public void move(int way)
	{
		if(ce<shijianzhou)
		{
			ce++;
		}
		
		switch(way)
		{
		case UP:
			my -= SPD_Y;
			break;
		case DOWN:
			my += SPD_Y;
			break;
		case LEFT:
			mx -= SPD_X;
			break;
		case RIGHT:
			mx += SPD_X;
			break;
		}		
	}
	public void setSpeed(int sx, int sy)
	{
		SPD_X = sx;
		SPD_Y = sy;
	}
	
	/**
	 * UP, DOWN, LEFT and RIGHT map to ATK0_R, ATK0_L, ATK1_R and ATK1_L in that order; any other
	 * DIR leaves the action unchanged.
	 */
	public void TING()
	{
		if(DIR==0)setAction(N_ATK0_R);
		if(DIR==1)setAction(N_ATK0_L);
		if(DIR==2)setAction(N_ATK1_R);
		if(DIR==3)setAction(N_ATK1_L);
	}
	
	public boolean kongdong = false;
	
		/**
		 * Steps mx by SPD_X whatever DIR is, and leaves the screen position unchanged.
		 */
		public void moveExShoot()
		{
			mx +=SPD_X;
		}
	
	// true when the next step in DIR leaves the 40px box around (gx, gy)
	public boolean kongzhigu()
	{
		// Works on a copy of the next position, so mx and my are not changed. An invisible object
		// always gets false. Example: gx=100, mx=138, SPD_X=5 facing RIGHT gives 143, which is
		// past 140, so true.
		int mapX = mx,
			mapY = my;
		switch(DIR)
		{
		case RIGHT:
			mapX += SPD_X;
			break;
		case LEFT:
			mapX -= SPD_X;
			break;
		case UP:
			mapY -= SPD_Y;
			break;
		case DOWN:
			mapY += SPD_Y;
			break;
		}
		if(Visible)
		{
			if(mapX < gx-40 || mapY < gy-40 || mapX > gx+40 || mapY > gy+40)
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Point test against a box centred on mx, raised by offY, with its edges included. With
	 * offY=H/2 the box spans my-H to my, so it sits on its base point. Returns false while
	 * invisible.
	 */
	public boolean collision(int x, int y)
	{
		if(Visible)
		{
			if(x < mx-(W>>1) || y < (my-(H>>1))-offY || x > mx+(W>>1) || y > (my+(H>>1))-offY)
			{
				return false;
			}	
		}
		return Visible;
	}
	
	/**
	 * Margins by which collisionEx widens this object's box on each side.
	 */
	int zhux = 10;
	int zhuy = 10;
	/**
	 * Centre-based box test with edges included; it ignores offY and Visible. For two objects with
	 * W=20 and zhux=10, x overlaps while the centres are at most 30 apart. With an odd width such
	 * as 15, the box spans mx-7 to mx+8.
	 */
	public boolean collisionEx(SP other)
	{
		if( other.mx-other.W/2 + other.W >= mx-W/2-zhux &&
			mx-W/2+W+zhux >= other.mx-other.W/2 && 
			other.my-other.H/2+other.H >= my-H/2-zhuy&&
			my-H/2+H+zhuy>= other.my-other.H/2)
		{
			return true;
		}
		return false;
	}
	/**
	 * Unlike collision and collisionEx, this test treats (mx, my) as the top-left corner; its
	 * edges are included.
	 */
	public boolean collide(int oX, int oY, int oW, int oH)
	{
		if( mx + W >= oX && 
			oX + oW>= mx && 
			my + H >= oY && 
			oY + oH >= my)
		{
			return true;
		}
		return false;
	}
		
	/**
	 * x and y are added to the map position as a view offset; sx and sy play no part in drawing.
	 */
	public void draw(Graphics g, int x, int y)
	{
		if(Visible)
		{
			int gxx = x + mx;
			int gyy = y + my;
			if(TYPE != OTHER)
			{
				spx.draw(g, gxx, gyy);
			}
		}
	}
}
