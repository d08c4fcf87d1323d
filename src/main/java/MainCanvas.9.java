import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable {
	public static int SCREEN_W = 360;  // Canvas width
	public static int SCREEN_H = 640;  // Canvas height
	public static boolean kLOCK=false;
	
	public byte[] mapData = null;
	public byte[] temp = null;
	public int dataIndex = 0;
	public int width = 0;
	public int height = 0;
	public int cellWidth =0;
	public int cellHeight = 0;
    public byte[][] mapbData;
	public byte[][] mapfData;
	
	
	private int spPoint;
	SP role = null;
	static SP[] vSp = new SP[150];
	
	private MAP map;
	int nextCellID;
    boolean checkNextCell;
    
    int offMapY = 0;
    
    int WH = 12;
    boolean isFirstCreate = false;
    int showCellW;
    int showCellH;
    
    public boolean spriteCanMoveEx(SP spr)
    {
        nextCellID = -1;
        checkNextCell = false;
        int cellid= 0;
        //得到碰撞矩形的绝对坐标
		int mapX = spr.mx-(spr.W>>1);
		int mapY = spr.my-(spr.H>>1);
		int mapW = spr.W;
		int mapH = spr.H;
		//计算MAPX,MAPY的坐标的坐标值
		switch( spr.DIR )
		{
		  case 0:mapY-=spr.SPD_Y;
		  break;
		  case 1:mapY+=spr.SPD_Y;
		  break;
		  case 2:mapX-=spr.SPD_X;
		  break;
		  case 3:mapX+=spr.SPD_X;
		  break;
		}
        //判断是否出界
		if(mapX < 0 || mapY < 0 || (mapX+mapW) >= width*cellWidth ||(mapY+ mapH) >= height*cellHeight)
		{
			return false;
		}
		else
		{
		    //判断上部中间
		    nextCellID = cellid;			
			if(!isCellPass((mapX+(mapW>>1))/cellWidth,(mapY)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断下部中间
			nextCellID = cellid;			
			if(!isCellPass((mapX+(mapW>>1))/cellWidth,(mapY+mapH)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
		    //判断左侧中间
			nextCellID = cellid;			
			if(!isCellPass(mapX/cellWidth,(mapY+(mapH>>1))/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断右侧中间
			nextCellID = cellid;			
			if(!isCellPass((mapX+mapW)/cellWidth,(mapY+(mapH>>1))/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			
			//判断左上角
			nextCellID = cellid;			
			if(!isCellPass(mapX/cellWidth,mapY/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断右上角
			nextCellID = cellid;			
			if(!isCellPass((mapX+mapW)/cellWidth,mapY/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断右下角
			nextCellID = cellid;			
			if(!isCellPass((mapX+mapW)/cellWidth,(mapY+mapH)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断左下角
			nextCellID = cellid;			
			if(!isCellPass(mapX/cellWidth,(mapY+mapH)/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//判断中心点
			nextCellID = cellid;			
			if(!isCellPass((mapX+(mapW>>1))/cellWidth,(mapY+(mapH>>1))/cellHeight))
			{
				checkNextCell = true;
				return false;
			}
			//进行其他元素的碰撞判断
		 boolean notCollision = true;
		 for( int i=0; i<spPoint; i++ ) //线性搜索
		 {
		     if( vSp[i].TYPE == 0 )
			 {
			  continue;
			 }
			 if( !vSp[i].Visible )
			 {
				  continue; //不可见的跳过
             } 
			 if(Math.abs(vSp[i].mx-spr.mx)/cellWidth>=200 || Math.abs(vSp[i].my-spr.my)/cellHeight>=200)continue;
             if( vSp[i].sprId != spr.sprId){
                 if( vSp[i].collision( mapX, mapY ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+mapW, mapY ) ) notCollision = false;
                 else if( vSp[i].collision( mapX, mapY+mapH ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+mapW, mapY+mapH ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+(mapW>>1), mapY+(mapH>>1) ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+(mapW>>1), mapY ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+(mapW>>1), mapY+mapH ) ) notCollision = false;
                 else if( vSp[i].collision( mapX, mapY+(mapH>>1) ) ) notCollision = false;
                 else if( vSp[i].collision( mapX+mapW, mapY+(mapH>>1) ) ) notCollision = false;
                 if(!notCollision){
                    if( vSp[i].TYPE==1 || vSp[i].TYPE==2 || vSp[i].TYPE==3 || vSp[i].TYPE==4 || vSp[i].TYPE==5 ||vSp[i].TYPE==6 || vSp[i].TYPE==7||
						vSp[i].TYPE==8 || vSp[i].TYPE==9 || vSp[i].TYPE==10|| vSp[i].TYPE==11|| vSp[i].TYPE==12|| vSp[i].TYPE==13|| vSp[i].TYPE==14||
					    vSp[i].TYPE==15|| vSp[i].TYPE==16|| vSp[i].TYPE==17|| vSp[i].TYPE==18||vSp[i].TYPE==19||vSp[i].TYPE==20||vSp[i].TYPE==21||vSp[i].TYPE==22||vSp[i].TYPE==23||vSp[i].TYPE==24||vSp[i].TYPE==25||
						vSp[i].TYPE==33||vSp[i].TYPE==26||vSp[i].TYPE==27||vSp[i].TYPE==28)
				    {
				      	notCollision=false;
		            }
	                else
					{
			          notCollision=false;
			        }
                    break;
                  }
			  }
		    }
			return notCollision;
			
		}	
	}
    public boolean isSPAtScreen(SP spr)
    {
            if(spr.mx+spr.W/2+10 > -x && 
         	   spr.my+spr.H/2 > -y &&
        	   spr.mx-spr.W/2-10 < -x+SCREEN_W && 
        	   spr.my-spr.H/2 < -y+SCREEN_H+60)
        	{
        		return true;
        	}
            return false;
    }
	public boolean isCellPass(int cellxId,int cellyId)
    {
        if(cellxId >= 0 && cellxId < width && cellyId >= 0 && cellyId < height)
        {
        	if(mapbData[cellxId][cellyId] >= 0 && mapfData[cellxId][cellyId] >= 0)
                return true;
        	else
        		return false;
        }
        else
        	return false;
    }
	public void moveToMap(int cellx,int celly)
	{
				x=y=yyok;
				if(map != null)
				{
					map.Speed(x, y, offMapY);
				}
				role.mx=0;
				role.my=0;
				role.sx=0;
				role.sy=0;
		   isFirstCreate = true; 
			    moveTo(cellx,celly);
			kLOCK=false;
	}
			
	 public void roleMoveWay(int way)
	{
	    if(isRoleAtCenter(way))
	    {
			if(mapCanMove(way,role.SPD_X,role.SPD_Y))
			{
				role.move(way);
			}
			else
			{
				role.screenMove(way,0,0,SCREEN_W,SCREEN_H);
			}
	    }
	    else
	    {
	        role.screenMove(way,0,0,SCREEN_W,SCREEN_H);
	    }
	}
    public boolean isRoleAtCenter(int way)
	{
	        int roleCenterX = role.sx;
			int roleCenterY = role.sy-30;
			int appCenterX = SCREEN_W/2;
			int appCenterY = SCREEN_H/2;
			if(way == 3)
			{
			    if(roleCenterX < appCenterX)
			        return false;
				return true;
			} 
			else if(way == 2)
			{
			    if(roleCenterX > appCenterX)
			        return false;
				return true;
			} 
			else if(way == 1)
			{
			   if(roleCenterY < appCenterY)
					return false;
				return true;
			} 
			else if(way == 0)
			{
			    if(roleCenterY > appCenterY)
			          return false;
				return true;
		    }
		    
		    return true;
	}
	public boolean mapCanMove(int way,int step,int step1)
	{
		switch(way)
		{
		    case 0://上
		    	if (y < 0) {
					y += step1;
					if (y > 0) {
						y = yyok;
					}
		
					if (map != null) {
						map.Speed(x, y, offMapY);
					}
		            return true;
				}
				return false;
		
		     case 1://下
		         if(y - step1 > SCREEN_H-height*cellHeight - step1)
		         {
		        	y -= step1;
		        	if(y < SCREEN_H-height*cellHeight)
		        	{
		        		y = SCREEN_H-height*cellHeight;
		        	}
		        	if(map!=null)
		        	{
		        		map.Speed(x,y,offMapY);
		        	}
					return true;
		         }
				 return false;
				 
		     case 2://左
		         if(x < 0)
		         {
		             x += step;
		             if(x > 0)
		             {
		            	 x = 0;
		             }

		             if(map!=null)
		             {
		            	 map.Speed(x,y,offMapY);
		             }
		             return true;
		         }
		         return false;

		     case 3://右
		         if(x - step > SCREEN_W-width*cellWidth - step)
		         {
		             x -= step;
		             if(x < SCREEN_W-width*cellWidth)
		             {
		            	 x = SCREEN_W-width*cellWidth;
		             }

		             if(map!=null)
		             {
		            	 map.Speed(x,y,offMapY);
		             }
		             return true;
		         }
		         return false;      
		}

		return true;
	}
    private int x = 0;
    private int y = 0;
    
	public int yyok=0;

    public Image mapTile = null;
    public int mapNum;
    
    String[] scriptFile;
    int[] scriptIndex;
    boolean haveScript = false;
    
    public Image	bgImg=null;
    public  Image	bgBufferImg=null;
    
    public Graphics	bgg;
    public Graphics	bfg;
    
    int IIII = 0;
    boolean QQQQ = true;

    public void loadMapSrc(String image)
    {
        freeMapSrc();
        mapTile = GT.createImage(image);
        System.gc();
    }
    public void loadSmallMapSrc(String image)
    {
        freeSmallMapSrc();
        mapSmallTile = GT.createImage(image);
        System.gc();
    }
    public void freeMapSrc()
    {
        mapbData=null;
        mapfData=null;
        mapTile = null;
        System.gc();
    }
    public void freeSmallMapSrc()
    {
        mapbDataS=null;
        mapfDataS=null;
        mapSmallTile = null;
        System.gc();
    }
    int sIIII = 0;
    boolean sQQQQ = true;
    public Image mapSmallTile = null;
    public 	byte[] tempS = null;
	public 	byte[] mapSData = null;
	public int widthS = 0;
	public int heightS = 0;
	public int cellWidthS = 0;
	public int cellHeightS = 0;
    public byte[][] mapbDataS;
	public byte[][] mapfDataS;
	
	public int oldStartX;
	public int oldStartY;
    public void loadSmallMap(String map,String image)
    {
		loadSmallMapSrc(image);

		int[] buf = new int[1];
		int[] tmp = new int[1];

		try
		{
			InputStream countStream = getClass().getResourceAsStream(map);

			sQQQQ = true;
			sIIII = 0;

			//逐字节读取，统计资源长度
			while(sQQQQ)
			{
				buf[sIIII] = countStream.read();
				if(buf[sIIII] != -1)
				{
					//对tmp数组复制
					System.arraycopy(buf, 0, tmp, 0, buf.length);

					buf = null;
					sIIII++;
					buf = new int[sIIII + 1];

					//对buf数组复制
					System.arraycopy(tmp, 0, buf, 0, tmp.length);

					tmp = null;
					tmp = new int[sIIII + 1];
					
				} else
				{
					sQQQQ = false;
				}
			}
			tmp = null;
			countStream.close();
			countStream = null;

			InputStream dataStream = getClass().getResourceAsStream(map);
			tempS = new byte[buf.length - 1];
			dataStream.read(tempS);

			dataStream.close();
			dataStream = null;
		} catch (Exception e)
		{
			;
		}

		mapSData = GT.getBytes(tempS);

		dataIndex = 0;
		widthS = (int)mapSData[dataIndex++];
		heightS = (int)mapSData[dataIndex++];
	
		cellWidthS = (int)mapSData[dataIndex++];
		cellHeightS = (int)mapSData[dataIndex++];
		
	
		mapbDataS = new byte[widthS][heightS]; //每行的格子数和总行数
		mapfDataS = new byte[widthS][heightS];
		for(int i=0;i<heightS;i++){
		  for(int j=0;j<widthS;j++){
		   mapbDataS[j][i] = mapSData[dataIndex++];
		   mapfDataS[j][i] = mapSData[dataIndex++];
	      }
	    }
          
		mapSData = null;
		tempS = null;

		buf = null;
    }
    public void paint_B_Map(Graphics g)
	{
		if(mapTile == null)
		{
			return;
		}
		int id = 0;
		int cw = mapTile.getWidth() / cellWidth;
		g.setColor(0x000000);

		int startX = -x / cellWidth;//绘制的map开始x轴坐标格子
		int endX = (-x + SCREEN_W) / cellWidth + 1;//结束x轴坐标格子
		int startY = -y / cellHeight;//绘制地图开始y轴坐标格子
		int endY = (-y + SCREEN_H) / cellHeight + 1;//结束坐标格子
		int screenX = -x / cellWidth * cellWidth + x;
		int screenY = -y / cellHeight * cellHeight + y;
		for(int i = startX; i < endX; i++)
		{
			if(i >= 0 && i < width)
			{
				int sx = screenX + (i - startX) * 12;
				for(int j = startY; j < endY; j++)
				{
					if(j >= 0 && j < height)
					{
						int sy = screenY + (j - startY) * 12+offMapY;
						id = mapbData[i][j];
						if(id != 0)
						{
						 if( id<0)
						 {
						  id*=-1;
						 }
						 int px = ((id-1) % cw) * 12;//图块在图集中的X偏移
						 int py = ((id-1) / cw) * 12;//图块在图集中的Y偏移
						  if(id != 0)
				    	  {
				         
				     	  g.setClip(sx, sy, cellWidth, cellHeight);
				     	  g.drawImage(mapTile, sx-px, sy-py, 0);
					      }
						}
					}
				}
			}
		}
	}
    public void loadMap(String map,String image)
    {
       isFirstCreate = true;
       loadMapSrc(image);

		int[] buf = new int[1];
		int[] tmp = new int[1];

		try
		{
			InputStream countStream = getClass().getResourceAsStream(map);

			QQQQ = true;
			IIII = 0;

			//逐字节读取，统计资源长度
			while(QQQQ)
			{
				buf[IIII] = countStream.read();
				if(buf[IIII] != -1)
				{
					//对tmp数组复制
					System.arraycopy(buf, 0, tmp, 0, buf.length);

					buf = null;
					IIII++;
					buf = new int[IIII + 1];

					//对buf数组复制
					System.arraycopy(tmp, 0, buf, 0, tmp.length);

					tmp = null;
					tmp = new int[IIII + 1];
				} else
				{
					QQQQ = false;
				}
			}
			tmp = null;
			countStream.close();
			countStream = null;

			InputStream dataStream = getClass().getResourceAsStream(map);
			temp = new byte[buf.length - 1];
			dataStream.read(temp);

			dataStream.close();
			dataStream = null;
		} catch (Exception e)
		{
			;
		}

		mapData = GT.getBytes(temp);

		dataIndex = 0;
   
		width = (int)mapData[dataIndex++];
		
		height = (int)mapData[dataIndex++];
		cellWidth = (int)mapData[dataIndex++];
		cellHeight = (int)mapData[dataIndex++];
		
		mapbData = new byte[width][height]; //每行的格子数和总行数
		mapfData = new byte[width][height];
		
		for(int i=0;i<height;i++){
		  for(int j=0;j<width;j++){
		   mapbData[j][i] = mapData[dataIndex++];
		   mapfData[j][i] = mapData[dataIndex++];
	      }
	    }
        
        //脚本表：格子索引(2字节)、文件名长度、文件名
        int num = mapData[dataIndex++];
        if(num>0)
        {
    	    haveScript = true;
    	    scriptFile=new String[num];
    	    scriptIndex = new int[num];
    	    for(int i=0;i<num;i++)
    	    {
    	        byte aa=mapData[dataIndex++];
        	    byte b=mapData[dataIndex++];
        	    int fn=(aa << 8) | (255&b);
        	    int ln=(int) (mapData[dataIndex++]);
        	    scriptIndex[i]=fn;
        	    scriptFile[i]=new String(mapData,dataIndex,ln);
        	    dataIndex+=ln;
        	}
        }
        else
        {
        	haveScript = false;
        }

		mapData = null;
		temp = null;

		buf = null;
		
        x=0; y=0;
		if(SCREEN_W/cellWidth == 0)
			showCellW = (int)(SCREEN_W/cellWidth);
		else
			showCellW = (int)((SCREEN_W/cellWidth+1));
		if(SCREEN_H/cellHeight == 0)
			showCellH = (int)(SCREEN_H/cellHeight);
		else
			showCellH = (int)((SCREEN_H/cellHeight+1));//填充的宽r和高度最少显示多少个图片（各假设一个图片整数显示）

		if(bgImg==null){
			bgImg=Image.createImage((showCellW+1)*WH,(showCellH+1)*WH);
		}
		if(bgBufferImg==null){
			bgBufferImg  =Image.createImage((showCellW+1)*WH,cellHeight);
		}
		
		bgg=bgImg.getGraphics();
		bfg=bgBufferImg.getGraphics();
		mapNum=mapTile.getWidth()/cellWidth*(mapTile.getHeight()/cellHeight);  //按格子大小分割后的图块总数
    
    }
    
    public void drawBgImg(Graphics g){
        if(mapTile == null)return;
    	int dx=x+-x/WH*WH,dy=y+-y/WH*WH;
    	g.setClip(0,0,SCREEN_W,SCREEN_H);
    	g.drawImage(bgImg,dx,dy,0);
    }
    public  void createBufferImg()
    {
    	if(mapTile == null)return;
		if(isFirstCreate)
		{
		    drawBackImage();
			isFirstCreate = false;
			return;
		}
		    
        int gx=-x/WH,gy=-y/WH,gw=showCellW+1,gh=showCellH+1;
        int i=gy+gh-1,j=gx+gw-1;
        
        int id=0,cy=0,cw;
        
        cw=mapTile.getWidth()/WH;
        bgg.setClip(0,0,bgImg.getWidth(),bgImg.getHeight());
    	
	        //缓存图左移一格，补画最右一列
	        if(oldStartX < gx)
	        {
	            for(i=showCellH;i>=0;i--)
	            {
				    cy = i*cellWidth;
					bfg.fillRect(0,0,bgBufferImg.getWidth(), bgBufferImg.getHeight());
					bfg.drawImage(bgImg,-cellWidth,-cy,0);
	                bgg.drawImage(bgBufferImg,0,cy,0);
	            }
	
	            bgg.setColor(0x00000);
	
	   			if(j>=0 && j<width)
				{
					for(i=gy;i<gy+gh;i++)
					{
						if(i>=0 && i<height)
						{
							id = Math.abs(mapbData[j][i]);
							cy = (i-gy)*WH;
						    bgg.setClip((j-gx)*WH,cy,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,(j-gx)*WH-((id-1)%cw)*WH,cy-((id-1)/cw)*WH,0);
						}
					}
				}
	            
	            oldStartX = gx;
	            return;
	        }
	
	        //缓存图右移一格，补画最左一列
	        if(oldStartX > gx)
	        {
	            for(i=showCellH;i>=0;i--)
	            {
	            	bfg.drawImage(bgImg,0,-(i*WH),0);
	                bgg.drawImage(bgBufferImg,cellWidth,i*WH,0);
	            }
				if( gx>=0 && gx<width )
				{
					for(i=gy;i<gy+gh;i++)
					{
						if(i>=0 && i<height)
						{
							id = Math.abs(mapbData[gx][i]);
							cy = (i-gy)*WH;
						    bgg.setClip(0,cy,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,-((id-1)%cw)*WH,cy-((id-1)/cw)*WH,0);
						}
					}
				}
	            oldStartX = gx;
	            return;
	        }
	
	        //缓存图上移一格，补画最下一行
	        if(oldStartY < gy)
	        {
	            for(j=1;j<=showCellH;j++)
	            {
					bfg.fillRect(0,0,bgBufferImg.getWidth(), bgBufferImg.getHeight());
					bfg.drawImage(bgImg,0,-j*cellHeight,0);
	
	                bgg.drawImage(bgBufferImg,0,(j-1)*cellHeight,0);
	            }
				if( i>=0 && i<height )
				{
					for(j=gx;j<gx+gw;j++)
					{
						if(j>=0 && j<width)
						{
							id = Math.abs(mapbData[j][i]);
							cy = (i-gy)*WH;
						    bgg.setClip((j-gx)*WH,cy,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,(j-gx)*WH-((id-1)%cw)*WH,cy-((id-1)/cw)*WH,0);
						}
					}
				}
	            oldStartY = gy;
	            return;
	        }
	
	        //缓存图下移一格，补画最上一行
	        if(oldStartY > gy)
	        {
	            for(j=showCellH;j>=0;j--)
	            {
	                bfg.fillRect(0,0,bgBufferImg.getWidth(), bgBufferImg.getHeight());
					bfg.drawImage(bgImg,0,-(j*WH),0);
	
	                bgg.drawImage(bgBufferImg,0,(j+1)*WH,0);
	            }
				if( gy>=0 && gy<height )
				{
					for(j=gx;j<gx+gw;j++)
					{
						if(j>=0 && j<width)
						{
							id = Math.abs(mapbData[j][gy]);
							bgg.setClip((j-gx)*WH,0,cellWidth,cellHeight);
							if(id != 0)
							   bgg.drawImage(mapTile,(j-gx)*WH-((id-1)%cw)*WH,-((id-1)/cw)*WH,0);
						}
					}
				}
	            oldStartY = gy;
	            return;
	          }
    }
}
