/*
 * Loads a packed tile map resource, unpacks it with an LZSS-style decoder, and parses its size,
 * two layers of tile numbers and a list of script entries, then draws the visible part of each
 * layer from one tileset image. The constructor stores the screen and tile size before calling
 * loadMap. Speed sets the map's screen offset, which both paint methods read to pick the visible
 * cells.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MAP {
	
	public byte[]mapData = null;
	public byte[]temp = null;
	
	public int dataIndex = 0;
	public int width = 0;  
	public int height = 0;
	public int cellWidth = 0;
	public int cellHeight = 0;
	public byte[][] mapbData;
	public byte[][] mapfData;

	public int x = 0;
	public int y = 0;
	
	public Image mapTile = null;
	
	public int mapNum;    //瓦片数
	//地图脚本
	public String[]scriptFile;             //制定一个脚本String数组，脚本名字
	public int[]scriptIndex;               //指定一个脚本索引索引，但每个脚本的值
	public boolean haveScript = false;     //脚本标志位
	public int count=0;
	public boolean reading=true;

	public int WH=12;     //瓦片高度

	public int showCellW;
	public int showCellH;
	public int SCREEN_W, SCREEN_H;
	
	public int offMapY = 0;               //自定义偏移坐标
	
	public MAP (String spxName , String image,int screenW, int screenH ,int tileSize){
		SCREEN_W=screenW;
		SCREEN_H=screenH;
		WH=tileSize;
		loadMap(spxName, image);
	}
	
	
	/**
	 * x and y are the screen position of the map's top-left corner, and offmg is an extra vertical
	 * shift added to every drawn tile.
	 */
	public void Speed(int ox ,int oy ,int offmg)
	{
		this.x =ox;
		this.y = oy;
		this.offMapY = offmg;
	}

    //地图数据文件###################################################################
	public void loadMap(String map , String image)
	{
		// The tileset must load before parsing, because loadMapSrc calls freeMapSrc, which nulls
		// both layer arrays.
		loadMapSrc(image);
		
		int[]B=new int[1]; 

    	int[]b=new int[1];
    	
		try {
		InputStream mapfile=this.getClass().getResourceAsStream( map );
		reading=true;
		count=0;
		 // This pass only measures the stream by growing B one slot per byte. The slot that
		 // receives -1 is left over, so a 10-byte file ends with B.length 11 and temp is 10 bytes.
		 while (reading) 
		 {
	            B[count]=mapfile.read();
	            if(B[count]!=-1)
	            {
	            	System.arraycopy(B, 0, b, 0, B.length);
	            	B=null; 
	            	count++;
	        		B=new int[count+1];
	        		System.arraycopy(b, 0, B, 0, b.length);
	        		b=null;
	        		b=new int[count+1];
	             }
	              else
	              {
	              	reading=false; 	
	              }
	        }
		  b=null;
		 mapfile.close();
 	    mapfile=null;

  	    mapfile = this.getClass().getResourceAsStream( map  );
 	    temp = new byte[ B.length-1];
 	        new DataInputStream(mapfile).readFully(temp);
 	        mapfile.close();  
 	         mapfile=null;
		}
		 catch (Exception ex) {
		}
		
		// getBytes drops a 4-byte header and unpacks the rest; on an exception it returns the
		// input unchanged.
		mapData = getBytes(temp);
		
		dataIndex = 0;
		 
		// Header bytes are signed, so any size above 127 reads as negative.
		width = mapData[dataIndex++];
		height = mapData[dataIndex++];
		cellWidth = mapData[dataIndex++];
		cellHeight = mapData[dataIndex++];
		
		mapbData = new byte[width][height];
		mapfData = new byte[width][height];
		
		// Cells are stored row by row, each as a back-layer byte followed by a front-layer byte.
		for (int j = 0; j < height; j++)
		{
			for (int k = 0; k < width; k++)
			{
				mapbData[k][j] = mapData[dataIndex++];
				mapfData[k][j] = mapData[dataIndex++];
			} 
		}
		
		// Each script entry is a 2-byte big-endian number, a name-length byte, then the name
		// bytes, decoded with the default charset.
		int initDataLen = mapData[dataIndex++];
		if (initDataLen > 0)
		{
			haveScript = true;
			scriptFile = new String[initDataLen];
			scriptIndex = new int[initDataLen];
			
			for (int i = 0; i < initDataLen; i++)
			{
				byte b1 = mapData[dataIndex++];
				byte b2 = mapData[dataIndex++];
		
				//利用移位算法还原数据
				int dh = b1 << 8 | b2 & 0xFF;
		
				//脚本名长度
				int scriptNameLen = mapData[dataIndex++];
				
				scriptIndex[i] = dh; //资料
				scriptFile[i] = new String(mapData, dataIndex, scriptNameLen);
				
				dataIndex += scriptNameLen;
			}
		} else
		{
			haveScript = false;
		}
		
		mapData = null;
		temp = null;
		B=null;
		x = 0;
		y = 0;
		
		// A nonzero quotient gets one extra cell for a partly shown edge, so 240/16=15 becomes 16;
		// a zero quotient stays zero.
		if(SCREEN_W/cellWidth ==0)
		{
			showCellW = SCREEN_W/cellWidth;
		}
		else
		{
			showCellW = SCREEN_W/cellWidth + 1;
		}
		
		if(SCREEN_H/cellHeight ==0)
		{
			showCellH = SCREEN_H/cellHeight;
		}
		else
		{
			showCellH = SCREEN_H/cellHeight + 1;
		}
		
	
	}
    //#####################################################
	public void loadMapSrc(String image)
	{
		freeMapSrc();
		mapTile = createImage(image);
		 System.gc() ;
	}
	
	public Image createImage(String path)
	{
		Image image = null;
		try
		{
			image = Image.createImage(path);
		} catch (IOException e)
		{
		}
		return image;
	}
	
	
	public void freeMapSrc()
	{
		mapbData = null;
		mapfData = null;
		mapTile = null;
		System.gc() ;
	}
	
	public void paint_B_Map(Graphics g)
	{
		int picX = 0, picY = 0;
		int xWidth = 0;
		int xHeight = 0;
		
		int realCellIndex = 0;
	    
	    int width_cell = mapTile.getWidth()/cellWidth;
		
		g.setColor(0x000000);
		// With x=-40, cellWidth 16 and a 240-wide screen, columns 2 up to but not including 18 are
		// visited.
		int ct2x = -x / cellWidth;              //得到起点
		
		int ct3x = (-x + SCREEN_W) / cellWidth + 1;                      //得到终点
		
		int ct2y = -y / cellHeight;             //得到起点
		
		int ct3y = (-y + SCREEN_H) / cellHeight + 1;                     //得到终点
		
	
		
		
		// Pixel position of column ct2x: for x=-40 this is 32-40=-8, so the first column is partly
		// off screen.
		int ct0x = -x / cellWidth * cellWidth + x ;              //得到起点
		
		int ct0y = -y / cellHeight * cellHeight + y ;             //得到起点
		
	        
	
		
		for (int i = ct2x; i < ct3x; i++) 
		{
			if(i<0 || i>=width)continue;
			// Columns step by WH, the tile size passed in, while the range above is computed from
			// cellWidth.
			picX = ct0x + ((i - ct2x)*WH);
			for (int j = ct2y; j < ct3y; j++) 
			{
				if(j<0 || j>=height)continue;
				picY = ct0y + ((j - ct2y)*WH)+offMapY;
				
				// 0 is an empty cell and negative numbers are drawn as their absolute value.
				// Numbers are 1-based and read across the tileset rows, so number 7 with 5 tiles
				// per row is taken from (WH, WH).
				realCellIndex = mapbData[i][j];

				if(realCellIndex == 0)continue;
				
				if (realCellIndex < 0){
					realCellIndex *= -1;
				}
				
				xWidth = ((realCellIndex - 1) % width_cell) * WH;
				xHeight =( (realCellIndex - 1) / width_cell ) * WH;

			
				
				if(realCellIndex != 0)
				{
   								
					// The clip limits drawing to one cell, so only the wanted tile of the full
					// image shows.
					g.setClip(picX,picY, cellWidth, cellHeight);
					g.drawImage(mapTile, picX-xWidth,picY-xHeight, 0);
									
				}
			}
		}
	}
	
	
	public void paint_F_Map(Graphics g)
	{
		int picX = 0, picY = 0;
		int xWidth = 0;
		int xHeight = 0;
		
		int realCellIndex = 0;
	    
	    int width_cell ;
	    width_cell = mapTile.getWidth()/cellWidth;
		g.setColor(0x000000);
		int ct2x = -x / cellWidth;              //得到起点
		
		int ct3x = (-x + SCREEN_W) / cellWidth + 1;                      //得到终点
		
		int ct2y = -y / cellHeight;             //得到起点
		
		int ct3y = (-y + SCREEN_H) / cellHeight + 1;                     //得到终点
		
	
		
		int ct0x = -x / cellWidth * cellWidth + x ;              //得到起点
		
		int ct0y = -y / cellHeight * cellHeight + y ;             //得到起点
		
		for (int i = ct2x; i < ct3x; i++) 
		{
			if(i<0 || i>=width)continue;
			picX = ct0x + ((i - ct2x)*WH);
			for (int j = ct2y; j < ct3y; j++) 
			{
				if(j<0 || j>=height)continue;
				picY = ct0y + ((j - ct2y)*WH)+offMapY;
				
				realCellIndex = mapfData[i][j];
				
				if(realCellIndex == 0)continue;
				
				if (realCellIndex < 0){
					realCellIndex *= -1;
				}
				
				xWidth = ((realCellIndex - 1) % width_cell) * WH;
				xHeight =( (realCellIndex - 1) / width_cell ) * WH;

				// The front layer copies the tile with drawRegion and draws only numbers up to
				// mapNum - 1.
				if(realCellIndex != 0 && realCellIndex <= mapNum -1 )
				{
					g.drawRegion(mapTile, xWidth, xHeight, cellWidth, cellHeight, 0,picX, picY, 0);
				}
			}
		}
	}

	public byte[] getBytes(byte[] yaso)
	  {
	    byte[] temps = yaso; 
	    

	    		
	    	{
	        ByteArrayInputStream in = new ByteArrayInputStream(temps);
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
			
	    
	      	try
			{
				byte[] fpu = new byte[4];
				in.read(fpu);

			    unpack(in,out,0,1);
				temps = out.toByteArray();
			}
			catch (Exception ex) {}	   
	      
	    }
	    return temps;
	  }
	
 /**
  * Decodes with a 4096-byte ring buffer. Each flag bit, lowest first, marks either a literal byte
  * or a 2-byte reference to earlier output. It returns the number of bytes written, or -1 if none.
  */
 public int unpack(ByteArrayInputStream in , ByteArrayOutputStream out,int count ,int ck)
	{
		
		int N = 4096;  //字典窗口长度（为2的指数）
		int F = 18;    //向前搜索缓冲区的大小
		int THRESHOLD = 2;    //压缩阈值－超过此长度才使用压缩

    
		
		int n = N, f = F, threshold = THRESHOLD;

		int state = 0;   //0:开始 1:刚输出未压缩字符 2:正在展开字典中的重复串
		int i = 0, j = 0, k = 0, r = 0, c = 0;
		int flags = 0;
		


		// Positions are masked to 4095, and writing starts at r = 4078 in a zero-filled buffer.
		byte[] text_buf = new byte[n + f - 1];
		int go = 0;

		if (state == 0)
		{
			r = N - F;
			flags = 0;
		}

		for (;;)
		{
			// Copies j+1 bytes one per pass: a second byte of 0x25 gives j=7, so 8 bytes are
			// copied from position i|0x200.
			if (state == 2 && k <= j)
			{
				c = text_buf[(i + k) & (N - 1)];
				text_buf[r++] = (byte) c;
				out.write((byte)c);
				count++;
				r &= (N - 1);
				k++;
				go++;
				continue;
			}

			// The 0xff00 high bits act as a counter: after eight shifts bit 8 is clear, so the
			// next flag byte is read.
			if (((flags >>>= 1) & 256) == 0)
			{
				if ((c = in.read()) == -1)
				{
					break;
				}
				
				flags = c | 0xff00; /* uses higher byte cleverly to count eight */
			}

			if ((flags & 1) == 1)
			{ //判断是否已经有不能压缩的字符
				if ((c = in.read()) != -1)
				{
					text_buf[r++] = (byte) c;
					r &= (N - 1);
					out.write((byte)c);
					count++;
					go++;
					state = 1;
					continue;
				}
			}
			else if ((i = in.read()) != -1 && (j = in.read()) != -1)
			{
				i |= ((j & 0xf0) << 4); /* position and length */
				j = (j & 0x0f) + threshold;
				k = 0;
				state = 2;
				continue;
			}
			// The end of input in the middle of a literal or a reference also ends decoding.
			break;
		}

		if(go==0)
		{
			return -1;
		}
		else
		{
			return go;
		}
	}
}
