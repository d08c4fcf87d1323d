import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable{

	public static int SCREEN_W=360,SCREEN_H=640;
	public static boolean kLOCK = false;
	public static int toMapX=0,toMapY=0;
	public int[] mapX={7,15,15,5,5,5,5,5,5,5,2,2,2,2,2,16,2,2,2,2 };
	public int[] mapY={14,10,25,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15 };
	public boolean isLoad=false;
	public boolean firstIn=false;
	public static boolean isSound=false;
	
	static int  mapIndex=0;   //地图索引
	public int suoyin=0;
	public int  loadTime=0;
	public int sayLine;
    public String[] sayText =null;
    public String[]sayTextname=null;
    private int chuxzongshu=0;
    Image img_cai=null;
    Image img_interface[]= null;
    Image[] imag_zhu=null;
	public int sayIndex=0;
	public static Font font ;
	private int mainState = -1;
	private int subState = -1;
	public static int counter = 0;
	private static boolean PushSoftLeft 	= false; 	// 确定
	private static boolean PushSoftRight 	= false;	// 取消
	private static boolean PushDecide 		= false;
	private static boolean PushUp 	= false;
	private static boolean PushDown 	= false;
	private static boolean PushLeft 	= false;
	private static boolean PushRight 	= false;
	private static boolean PushKey0		= false;
	private int spPoint;
	int efPoint;
	SP role=null;
    static SP[] vSp=new SP[150];
    SPX[]   vSpx=new SPX[150];
	boolean shengli;
	int speakIndex=0;
	ZHANDOU zhando;
	String substring[];
	
    private boolean doNotDrawStringBuyStep  = false		;
    private int pointer = 0;
    private Vector linePointer;
    private boolean drawOnePageFinish 	= false;
    private boolean drawOneSentenceFinish = false;
    private int pageNum = 0				;
    private int pointerStar 			= 0	;
        private int cko;
	MPqun mpqun;
	Submenu submenu;
    ZIcaidan zicaidan;
    boolean heipingmu;
    boolean tishi;
    String tishiju;
    public static int renwukongzhi;
    private int zhx;
    private int zhy;
    private Image qiao;
    private Image gongdian;
    private String[] tc;
    private Image cg1;
    private Image cg2;
    int yy=0;
	private boolean cunchudian;
	private MAP map;
	private boolean diren=false;
	private int[] weizhi;
	int currentScriptIndex = -1;
	boolean scriptIng;
	private int x=0,y=0;
	public Image mapTile=null;
	String scriptFile[];
	public Image mapSmallTile=null;
	int offMapY=0;
	public int[] cunchu = new int[5];

	public void zhandouanjian()
	{
		if (PushUp) {
			clearKey();
			zhando.keyPressed(2);
		}
		if (PushLeft) {
			clearKey();
			zhando.keyPressed(4);
		}
		if (PushDown) {
			clearKey();
			zhando.keyPressed(8);
		}
		if (PushRight) {
			clearKey();
			zhando.keyPressed(6);
		}
		if (PushSoftRight) {
			clearKey();
			zhando.keyPressed(0);
		}
		if (PushSoftLeft||PushDecide) {
			clearKey();
			zhando.keyPressed(5);
		}
		if (zhando.taopao) {
			zhando.taopjl=GT.getRandEx(0, 100);
			/**这些任务阶段不能逃跑*/
			if (renwukongzhi==7||renwukongzhi==31||renwukongzhi==25||renwukongzhi==11
					||renwukongzhi==17) {
				zhando.taopjl=80;
			}
			zhando.taopao=false;
			if (zhando.taopjl<10) {
				sfjin=false;
				shengli=true;
				zhando.huanyuan();
				cMS(7);
			}
			else {
				zhando.taopaoshib=true;
			}
		}
		zhando.AI();
		if (zhando.shegn) {
			sfjin=false;
			shengli=true;
			shenglic();
			cMS(7);
			return;
		}
		if (zhando.shibaia) {
			qingkong();
			qinko(0);
			return;
		}
	}

	public int rollIndex=0;
	private Image al;

    private void AutoEvent()
    {
    	
    	setSoftKey();
        switch (mainState)
        {
            case 0:{
                updateLOGO();
            }break;
            case 1:{
               updateMENULOAD();
            }break;
            case 2:{
            	updateMAINMENU();
            }break;
            case 3:{
            	updateHELP();
            }break;
            case 4:{
            	zhandouanjian();
            }break;
            case 5:{
            	updateSCENELOAD();
            }break;
            case 6:{
            	updateSCENE();
            }break; 
            case 7:
            {
            	if(sfjin==true)
            	{
            		updateGAMEMAP();
            	}
            	else
            	{
            		updateGAMELOAD();
            	}
            }break;
            
            case 8:{
            	updateGAME();	
            }break;
            case 9:{
            	updateSOUNDSET();
            }break;
            case 13:{
            	upMP();
            }break;
            case 17:{
            	if(substring!=null)
            	{
            		if (yy<substring.length*(font.getHeight()+2)+10*(font.getHeight()+2)) 
                	{
    					yy+=2;
    				}
            		else
            		{
            			yy=0;
            			qingkong();
            		}
            	}
            }break;
            case 27:{
            	updateSCENELOAD();
            }break;
            case 45:{
            	updateSET();
            }break;
            case 47:{
            	updateMAP_SL();
            }break;
            case 46:{
            	updateMAP_SL_LOAD();
            }break;
            case 50:
            {
            	tuichuanj();
            }break;
            
        }
    }
	private void updateMAP_SL() 
	{
		if (drawOneSentenceFinish) 
		{
			if (cko<20) {
				cko++;
			}else 
			{
				rollIndex++;
				if (rollIndex==2) 
				{
					mapIndex=suoyin;
		        	cMS(5);
		        	cg1=null;
		        	cg2=null;
		        	rollIndex=0;
				}
				linePointer .removeAllElements();
				pointer = 0;
				pointerStar = 0;
				pageNum = 0;
		    	drawOnePageFinish = false;
		    	drawOneSentenceFinish = false;
		    	cko=0;
			}
			return;
		}
		if (drawOnePageFinish) 
		{
			pageNum++;
			pointerStar=pointer;
			linePointer .removeAllElements();
			drawOnePageFinish=false;
			drawOneSentenceFinish=false;
			return;
		}
    	if (PushKey0) 
    	{
    		clearKey();
    		mapIndex=suoyin;
        	cg1=null;
        	cg2=null;
        	rollIndex=0;
			doNotDrawStringBuyStep  = false		;
		    pointer = 0;
		    linePointer = null;
		    drawOnePageFinish 	= false;
		    drawOneSentenceFinish = false;
		    pageNum = 0				;
		    pointerStar = 0	;
		    cMS(5);
		}
	}
    
	private void updateMAP_SL_LOAD() 
	{
		L();
		cMS(47);
	}
	private void updateSET() 
	{
		if (PushSoftRight) 
		{
			clearKey();
            cMS(1);
		}
		if (PushRight) 
		{
			clearKey();
			isSound=!isSound;
		}
		if (PushLeft) 
		{
			clearKey();
			isSound=!isSound;
		}
	}
	
	public void setSoftKey()
	{
    	
		switch(mainState)
		{
			case 8:
			{
				switch(subState)
				{
				
					case 11:{
						if (tc!=null) {
							al=null;
							tc=null;
						}
					}
					break;
					case 12:{
						if (tc!=null) {
							al=null;
							tc=null;
						}
					}
					break;
				}
			
			}break;
		}
	}
	private void updateSay(int delay)
	{
		int pausedDelayCopy = delay;
		
		if ((sayLine + 1) >= (sayText.length - 1)) {
			
			if (PushDecide) {
				
				clearKey();
				counter=0;
				sayLine = 0;
				rollIndex ++;
				if (sayIndex < 16 || sayIndex > 20 || sayIndex == 17 || sayIndex == 18) {
				    subState = 11;
				}
				else {
					cSS(12);
				}
			}
		}else {
			if (PushDecide) {
				clearKey();
				counter=0;
				sayLine+=2;
			}
			
		}
	}
	
	public void drawKuangWA (Graphics g,int indexX,int indexY,int offsetY,int offsetD){
     	g.setColor(100,65,189);
		g.fillRect(0,0,SCREEN_W,SCREEN_H);
		g.drawRegion(img_interface[4],0,0,24,25,2,      0,SCREEN_H-25,0);
		g.drawRegion(img_interface[4],0,0,24,25,0,      SCREEN_W-24,SCREEN_H-25,0);
		
		g.drawRegion(img_interface[9],0,0,121,27,0,0,0,0);
		g.drawRegion(img_interface[9],0,0,121,27,2,      120,0,0);
		g.drawRegion(img_interface[10],0,0,25,13,0,      78,8,0);
		g.drawRegion(img_interface[10],25,0,25,13,0,      22,8,0);
		g.drawRegion(img_interface[10],50,0,25,13,0,      138,8,0);
		g.drawRegion(img_interface[10],75,0,25,13,0,      192,8,0);
		
		switch(indexX){
		}
	}

     public boolean ispeng4(int x,int y,int w,int h,int x2,int y2,int w2,int h2){
    	boolean b=false;
    	if(Math.abs(x-x2)<(w+w2)/2 && Math.abs(y-y2)<(h+h2)/2){
    		b=true;
    	}
    	return b;
      }
	
	public void drawClip(Graphics g,Image i,int x,int y,int w,int h,int rx,int ry,int pos){
		g.setClip(x, y, w, h);
		g.drawImage(i, x-rx, y-ry, pos);
		
	}

	private void drawSay(Graphics g,int x,int y)
	{
		if (sayText == null&&sayTextname==null) { 
			return;
		}
		/**底色*/
		int wh = 55;
		MENkun(g, 0, SCREEN_H - wh, SCREEN_W, wh,true);
		/**人物名字底色*/
		MENkun(g, 0, SCREEN_H - wh - 30, font.stringWidth(SAY.name[sayIndex]) + 10, 30, true);
		
		/**人物名字*/
		GT.drawRS(g, SAY.name[sayIndex], 0+(font.stringWidth(SAY.name[sayIndex]) + 10-font.stringWidth(SAY.name[sayIndex]))/2,SCREEN_H - wh - 30+ (30-font.getHeight())/2,0,0xFFF2C5,0);
		
		/**闪烁的继续提示*/
		int cet=(SCREEN_W -23);
		int yc = SCREEN_H - wh + 40;
		if ((counter/2) % 2 == 0) {
			
			g.drawRegion(al,0,11,19,10,0,cet+0,yc,0);
			g.drawRegion(al,19,4,10,17,0,cet+7,yc-15,0);
		}else{
			
			g.drawRegion(al,0,0,19,11,0,cet+0,yc-1,0);
			g.drawRegion(al,19,4,10,17,0,cet+7,yc-20,0);
		}
		
		int offx = 14;
		int xy=12;
		g.setColor(0xfff2c5);
		if ((sayLine) < (sayText.length-1)) 
		{
			
			g.drawString(sayText[sayLine], x+offx-2,y+4+24-2+xy-7,0);
			g.drawString(sayText[sayLine+1], x+offx-2, y+4+24-2+20 + xy-7+5, 0);
		}
		else 
		{
			g.drawString(sayText[sayLine], x+offx-2,y+4+24-2 + xy-7, 0);
		}
		kLOCK=false;
		
	}
	
	private void updateSCENELOAD()
	{
		L();
		for (int i = 0; i < vSp.length; i++) {
			vSp[i]=null;
		}for (int i = 0; i < vSpx.length; i++) {
			vSpx[i]=null;
		}
		L();
		mapIndex=suoyin;
		L();
		  vSpx[0]=new SPX("/spr/100.sprite","/spr/100.png");
		  addSp(0, 0, 5,14); 
		L();
		cMS(6);
	}
	private void updateSCENE() 
	{
		if (subState == 10&&kLOCK==false) {
			updateSay(60);
		}
		for (int i = 0; i < spPoint; i++)
		 {
	         if (vSp[i].Visible) {
	           	  vSp[i].update();
	         }
		 }
		firstIn=true;
		isLoad=false;
		rollIndex=0;
		mapIndex=suoyin;
		toMapX=mapX[mapIndex];
		toMapY=mapY[mapIndex];
		cMS(7);
	if (PushKey0) {
		cMS(46);
		clearKey();
		rollIndex=0;
		firstIn=true;
		isLoad=false;
		mapIndex=suoyin;
		toMapX=mapX[mapIndex];
		toMapY=mapY[mapIndex];
		cMS(7);
	}
	}
	
	int tempActIndex=0;
	
	private boolean laidianhua;
	private boolean sfjin;
	private int mapzhuancun;
	private void updateGAME(){
		switch(subState)
		{
			case 10:{
				if (kLOCK==false) {
					updateSay(60);
				}
				
			}break;
		 case 11: { 
				updateMainGame();	
		 }break;
			case 12:{  

				if (PushUp) {
					clearKey();
					submenu.ke(2);
				}
                if (PushDown) {
                	clearKey();
                	submenu.ke(8);
                }
                if (PushLeft) {
                	clearKey();
                	submenu.ke(4);
                }
                if (PushRight) {
                	clearKey();
                	submenu.ke(6);
                }
                if (PushSoftRight) {
					cSS(11);
					submenu = null;
				}
                if (PushSoftLeft||PushDecide) {
					clearKey();
					switch (submenu.weixuan) {
					case 0:
						if (submenu.xuanzewenzi==0) {
							GOUNWU.storeType=0;
							submenu.weixuan=1;
							submenu.shijian=0;
						}
						else if (submenu.xuanzewenzi==1) {
							GOUNWU.storeType=1;
							submenu.weixuan=1;
							submenu.shijian=0;
						}
						else if (submenu.xuanzewenzi==2) {
							cSS(11);
							submenu = null;
							break;
						}
						break;
					case 1:
						submenu.ke(5);
						break;
					}
                                    
				}
				
			}break;
			case 16:{
				if (PushUp) {
					clearKey();
                	zicaidan.keyPressed(2);
                }
                if (PushDown) {
                	clearKey();
                	zicaidan.keyPressed(8);
                }
                if (PushLeft) {
                	clearKey();
                	zicaidan.keyPressed(4);
                }
                if (PushRight) {
                	clearKey();
                	zicaidan.keyPressed(6);
                }
                if (PushSoftRight) {
                	clearKey();
                	if (zicaidan.kongc) {
                		zicaidan.kongc=false;
                		break;
					}
                	if (!zicaidan.xuanze) {
                		cSS(11);
                    	Hero.shiyong=0;
                    	zicaidan = null;
					}else {
						zicaidan.keyPressed(1);
					}
				}
                if (zicaidan!=null&&zicaidan.kongc) {
                	if (PushSoftLeft) {
                		clearKey();
	                	qingkong();
	                	qinko(0);
	                	zicaidan=null;
	                	break;
					} 
				}
                if (PushSoftLeft||PushDecide) {
                	clearKey();
                	if (zicaidan.xuanze&&zicaidan.index==4&&zicaidan.wupin==3&&!zicaidan.kongc) {
                		zicaidan.kongc=true;
                		break;
					}
                	zicaidan.keyPressed(5);
                	clearKey(); 
				}
			}break;
		}
	}
	private void qingkong() {
		cMS(1);
    	freeImage();
    	substring=null;
    	renwukongzhi=0;
    	heipingmu=false;
    	tishi=false;
    	tishiju=null;
    	Hero.shiyong=0;
    	rollIndex=0;
    	mapIndex=0;
    	mapzhuancun=0;
    	zhx=0;
    	zhy=0;
    	map=null;
    	x=0;
    	y=0;
    	toMapX=0;
    	toMapY=0;
    	mpqun=null;
    	isLoad=false;
    	weizhi=null;
    	mapSmallTile=null;
    	mapTile=null;
    	diren=false;
    	sfjin=false;
    	gongdian=null;
    	qiao=null;
    	map=null;
    	mapTile=null;
    	zicaidan=null;
    	if (zhando!=null) {
    		zhando.qingkong();
		}
    	zhando=null;
		kLOCK=false;
	    chuxzongshu=0;
	    haveEnemy=false;
	    imag_zhu=null;
	    imag_zhu =null;
	    img_cai=null;
	    loadTime=0;
	    efPoint=0;
		
		role=null;
		for (int i = 0; i < cunchu.length; i++) {
			cunchu[i]=0;
		}
		speakIndex=0;
		haveEnemy=false; 
		superIndex=0;
		offMapY=0;
		role=null;
		for (int i = 0; i < vSp.length; i++) {
			vSp[i]=null;
		}
		for (int i = 0; i < vSpx.length; i++) {
			vSpx[i]=null;
		}
		
	}
	protected void hideNotify() {
		if (laidianhua==false) {
			laidianhua=true;
			stopMusic();
		}
		clearKey();
		}
	
	
	private void run_Script()
	{
		/**该脚本跳转*/
		String file = scriptFile[currentScriptIndex].substring(0, 2);
		int fx = Integer.parseInt(scriptFile[currentScriptIndex].substring(2));
		if (file.equals("ho")) 
		{
			juqing();
		}
		if (file.equals("to")) 
		{
				if (fx/10000!=3&&fx/10000!=14&&fx/10000!=18) {
					switchToMap(fx/10000,fx%10000/100,fx%100);
				}
				else {
					if (fx/10000==3) {
						if (renwukongzhi==3) {
							switchToMap(fx/10000,fx%10000/100,fx%100);
						}
					}
					else if (fx/10000==14) {
						if (renwukongzhi==13||renwukongzhi==19) {
							switchToMap(fx/10000,fx%10000/100,fx%100);
						}
					}
					else if (fx/10000==18) {
						if (renwukongzhi==21||renwukongzhi==27) {
							switchToMap(fx/10000,fx%10000/100,fx%100);
						}
					}
				}
		}
		if (file.equals("ma")) 
		{
			switchToMap(fx/10000,fx%10000/100,fx%100);
			sfjin=true;
		}
		scriptIng = false;
	}
	boolean haveEnemy = false;
	
	private void updateMainGame(){
		try {
			if (cunchudian) {
				if (PushSoftLeft) {
					clearKey();
					cundang();
					saveRoleData();
					cunchudian=false;
				}
				if(PushSoftRight) {
                	clearKey();
                	cunchudian=false;
				}
				return;
			}
			if (renwukongzhi!=2) {
				KZ();
			}
				if(PushSoftLeft) {
                	clearKey();
					cSS(16);
                	Hero.shiyong=0;
				}
			     	
		     	if (chuxzongshu==0) {
					haveEnemy=false;
				}
		        
			for (int i = 0; i < spPoint; i++)
			 {
		         if (vSp[i].Visible) {
		        	 shootCheck(role);
		           	 vSp[i].update();
		           	 if (vSp[i].TYPE!=0&&kLOCK==false) {
		           		AI(vSp[i]);
					}
		         }
			 }
			
			if (scriptIng && !haveEnemy) 
			{
				run_Script();
			}
			return;	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void superAttack(){
		if (role.actIndex>=SP.R_ATK1_R&&role.actIndex<=SP.R_ATK1_L) {
			if (role.spx.sequenceIndex>=6) {
				superIndex=0;
			}
		}
		if (role.actIndex>=SP.R_ATK0_R&&role.actIndex<=SP.R_ATK0_L) {
			if (role.spx.sequenceIndex>=3) {
				superIndex=0;
			}
		}
		
		}
	private int superIndex=0;
	private int donzhuan;
}
