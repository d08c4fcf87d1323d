/*
 * Shared static helpers for the game: key code and sprite transform constants, random numbers,
 * outlined text, digits drawn from strip images, word-wrapping and paged drawing of text,
 * translucent fills, image loading, a parallel-array quicksort, and LZSS decompression of resource
 * bytes. drawString, getStrings and xianshibangz share the rowNum and strsToShow fields, and every
 * clipped helper resets the clip to the full screen through reClip.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GT {
	/**
	 * Two groups of raw key codes for soft keys, arrows and OK, compared directly against the
	 * codes the canvas receives.
	 */
	public static final int softLeft0 = -6;
	public static final int softRight0 = -7;
	public static final int keyUp0 = -1;
	public static final int keyDown0 = -2;
	public static final int keyLeft0 = -3;
	public static final int keyRight0 = -4;
	public static final int keyOk0 = -5;
	public static final int keyBack = -11;
	
	public static final int softLeft1 = -21;
	public static final int softRight1 = -22;
	public static final int keyUp1 = 1;
	public static final int keyDown1 = 6;
	public static final int keyLeft1 = 2;
	public static final int keyRight1 = 5;
	public static final int keyOk1 = 20;
	
	/**
	 * Numeric keys use the ASCII codes of '0'..'9', '*' and '#'.
	 */
	public static final int key1 = 49;	
	public static final int key2 = 50;	
	public static final int key3 = 51;	
	public static final int key4 = 52;	
	public static final int key5 = 53;	
	public static final int key6 = 54;	
	public static final int key7 = 55;	
	public static final int key8 = 56;	
	public static final int key9 = 57;	
	public static final int key0 = 48;	
	
	public static final int keystar = 42;		//*号键
	public static final int keyshap = 35;		//#号键
	 
	//旋转类型常数
	public static final byte NONE = 0;//不发生旋转
	/**
	 * These values match the TRANS_* transform constants of the MIDP Sprite class.
	 */
	public static final byte MIRROR = 2; //沿X=0对照旋转 
	public static final byte MIRROR_ROT180 = 1; //沿Y=0对照旋转  
	public static final byte ROT180 = 3; //顺时针旋转180度   
	public static final byte ROT90 = 5; //顺时针旋转90度 
	public static final byte MIRROR_ROT270 = 4;//沿X=0对照旋转，并顺时针旋转270度 
	public static final byte MIRROR_ROT90 = 7; //沿X=0对照旋转，并顺时针旋转90度  
	public static final byte ROT270 = 6; //顺时针旋转270度    

	public static int getRand(int i) //返回-i到i之间的一个整数
  {
	  // nextInt() can be negative and the remainder keeps its sign, so the result lies between -i
	  // and i inclusive.
	  int dest=rnd.nextInt()%(i+1);
	  return dest;
  }
	public static int getRandEx(int begin, int end) //返回begin-end的一个整数
    {
  	  // The unsigned shift clears the sign bit, so the remainder is non-negative. With begin 3 and
  	  // end 5 the result is 3, 4 or 5.
  	  return (rnd.nextInt() >>> 1) % (end - begin + 1) + begin;
    }
	
	static Random rnd = new Random(); 
	
	
	//描边的文字
		public static void drawRS(Graphics g, String str, int x, int y, int sc, int fc, int a)
    {
		// The outline colour is drawn at four 1 px offsets first, and the fill colour is drawn
		// last so it stays on top.
		g.setFont(MainCanvas.font);
        g.setColor(sc);
        //先在四周绘制描边
        g.drawString(str,x-1,y,a);
        g.drawString(str,x+1,y,a);
        g.drawString(str,x,y-1,a);		
        g.drawString(str,x,y+1,a);
        g.setColor(fc);		 		
        g.drawString(str,x,y,a);
     }

		//用数字图片绘制数字串
		public static void drawNumber(Graphics g, Image img, String num, int x, int y){
				int digit = 0;
				int h = img.getHeight();
				// The strip has 12 cells: digits 0-9, then '-' in cell 10 and '+' in cell 11.
				// Other characters map outside 0-11.
				int w = img.getWidth() / 12;
		
				for (int i = 0; i < num.length(); i ++) {
					if (num.charAt(i) == '+') {
						digit = 11;
					} else if (num.charAt(i) == '-') {
						digit = 10;
					} else {
						digit = num.charAt(i) - '0';
					}
						g.setClip(x + i * w, y, w, h);
						// The clip exposes one cell at slot i, and the image is shifted left by
						// digit cells. With w 8, i 1 and digit 3, the clip is x+8..x+16 and the
						// image starts at x-16, so cell 3 lands in the clip.
						g.drawImage(img, x + (i - digit) * w, y, 0);
                        // Every character ends with a full-screen clip, so any clip the caller set
                        // earlier is lost.
                        reClip(g);
				}
		} 
		
		//绘制一个数字
		public static void drawUpNum(Graphics g, String num, Image img, int x, int y)
    {
         int digit = 0;
         int h = img.getHeight();
         // A 13-cell strip: '/', '+' and '*' use cell 10, and '%', '-' and '#' use cell 11.
         int w = img.getWidth() / 13;
         for (int i = 0; i < num.length(); i ++)
         {
            if (num.charAt(i) == '/' || num.charAt(i) == '+'|| num.charAt(i) == '*')
                digit = 10;
            else if (num.charAt(i) == '%' || num.charAt(i) == '-'|| num.charAt(i) == '#')  
                digit = 11;
            else  
                digit = num.charAt(i) - '0';
            g.setClip(x + i * w, y, w, h);
            g.drawImage(img, x + (i - digit) * w, y, 0);
            reClip(g);
         }
    }
		  
		 //用数字图片绘制数字串，图片横向分为zong格
		 public static void drawNumberEx(Graphics g, Image img, String num, int x, int y, int zong){
				int digit = 0;
				int h = img.getHeight();
				// The cell count comes from the caller; '%' uses cell 10.
				int w = img.getWidth() / zong;
		
				for (int i = 0; i < num.length(); i ++) {
					if (num.charAt(i) == '%') {
						digit = 10;
					} else {
						digit = num.charAt(i) - '0';
					}
						g.setClip(x + i * w, y, w, h);
						g.drawImage(img, x + (i - digit) * w, y, 0);
                        reClip(g);
				}
		}   
   
		//默认的小号字体
		public static Font _font = Font.getFont(0, 0, Font.SIZE_SMALL);
		
		//最近一次drawString绘制的字符串数组的行数 -1
		public static int rowNum;
		/**
		 * Sets the clip to the whole MainCanvas screen.
		 */
		public static void reClip(Graphics g){
			g.setClip(0, 0, MainCanvas.SCREEN_W, MainCanvas.SCREEN_H);
		}
    /**
     * Draws up to rowCountToDraw lines starting at rowIndex, with rows font height + 2 apart. The
     * start is clamped to 0..length-1 and returned, so callers can keep a valid page position.
     */
    public static int drawString(Graphics g, String[] str, int left, int top, int rowIndex, int rowCountToDraw, Font font){
    	int returnValue = rowIndex;
    	final int rowGap = 2;
    	g.setFont(font);
    	if(returnValue <= 0){
    		returnValue = 0;
    	}
    	// Records the last row index for callers. For example, 5 lines give 4.
    	rowNum = str.length -1;
    	if(returnValue >= (str.length -1)) returnValue=(str.length -1);
    	
    	for(int i=0;(i<rowCountToDraw)&&((i+returnValue) < str.length);i++){
    			g.drawString(str[i+returnValue], left, top + i * (font.getHeight()+rowGap), 0);
    	}
    	return returnValue;
    }
    
    public static String[] strsToShow; // xianshibangz使用的已分行字符串缓存
    /**
     * Splits s into lines no wider than drawWidth using MainCanvas.font widths. It measures
     * s.charAt(0) first, so s must be non-empty.
     */
    public static String[] getStrings(String s, int drawWidth){
    	int begin=0;
  		int end=1;
  		// Starting at minus the first character's width lets a line reach drawWidth. Example: with
  		// drawWidth 135 and 12 px characters, width reaches 144 at character 12, so characters
  		// 0-11 form the line and character 12 starts the next.
  		int lineWidth = -MainCanvas.font.charWidth(s.charAt(0));
  		int line = 0;
  		Vector lineList = new Vector();
  		int wordWidth=0;
  		// The trailing newline forces the last partial line to be emitted.
  		s = new StringBuffer(String.valueOf(s)).append('\n').toString();
  		
  		for (int i = 0; i < s.length(); i++) {
  			 // '*' and '#' are measured as one full-width CJK glyph.
  			 if(s.charAt(i) == '*'||s.charAt(i) == '#'){
 			   wordWidth = MainCanvas.font.charWidth('陶');
 		   }else{
 			   wordWidth = MainCanvas.font.charWidth(s.charAt(i));
 		   };
 	           
 	           lineWidth += wordWidth;
  			// At a newline the newline itself is dropped. At a width break, the character that
  			// overflowed begins the next line.
  			if((lineWidth >= drawWidth) || s.charAt(i) == '\n'){
  				      end=i;
  				      lineList.addElement(new String(s.substring(begin,end)));
  				      begin = i;
  				      if(s.charAt(i) == '\n'){
  				                begin++;
  				      }
  				      line++;
  				      lineWidth = 0;
  			}
  				
  		}
  		
  		String[] strs = new String[lineList.size()];
  		for (int i = 0; i < lineList.size(); i++) {
  			strs[i] = (String)lineList.elementAt(i);
  		}
  		   
  		return strs;
    }

		public static void Btou(Graphics g, int x, int y, int width, int height, int color){
				// processAlpha is true, so the top byte of color acts as alpha; 0x80000000 gives
				// half-transparent black. A new width*height array is allocated on every call.
				int[] pixels = new int[width * height];
		
		
				for (int k1 = 0; k1 < pixels.length; k1 ++) {
					pixels[k1] = color;
				}
		
		
				g.drawRGB(pixels, 0, width, x, y, width, height, true);
		}
		
		//加载图片文件，失败时返回null
		public static Image createImage(String path){
				Image image = null;
		
		
				try {
					image = Image.createImage(path);
				} catch (IOException e) {
				}
		
		
				return image;
		}
		
		 /**
		  * Sorts keys ascending within lo..hi inclusive and moves values in the same steps,
		  * keeping pairs aligned.
		  */
		 public static void qsort(int[] keys, int[] values, int lo, int hi)
		 {
		        if (lo >= hi)
		        {
		            return;
		        }
		
		        int i = lo;
		        int j = hi;
		        // The first key becomes the pivot and leaves a hole. Elements are moved
		        // alternately from the right and the left into the hole until i meets j, and the
		        // pivot then fills the final hole.
		        int pivot = keys[i];
		        int pivotValue = values[i];
		
		        while (i < j)
		        {
		            while (i < j && keys[j] >= pivot)
		            {
		                j--;
		            }
		            if (i < j)
		            {
		                keys[i] = keys[j];
		                values[i] = values[j];
		                i++;
		            }
		            while (i < j && keys[i] <= pivot)
		            {
		                i++;
		            }
		            if (i < j)
		            {
		                keys[j] = keys[i];
		                values[j] = values[i];
		                j--;
		            }  
		        }
		
		        keys[i] = pivot;
		        values[i] = pivotValue;
		        qsort(keys, values, lo, j - 1);
		        qsort(keys, values, j + 1, hi);
		 }
		 

		public static final byte WALK_U = 0;

	 public static byte[] getBytes(byte[] thedata)
		     {
		    	 // Any exception returns the input array unchanged. A stream with no tokens
		    	 // returns an empty array.
		    	 byte[] result = thedata;
		    	 ByteArrayInputStream is = new ByteArrayInputStream(result);
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// 解压数据，出错时返回原始数据
				try
				{
					byte[] buffer = new byte[4];// 4字节文件头
					// The 4 header bytes are read and discarded before decompression.
					is.read(buffer);// 跳过文件头
					unpack(is, baos, 0, 1);
					result = baos.toByteArray();
				}
				catch (Exception e) {
		         }
		         return result;
		    }
	    public static final int unpack(ByteArrayInputStream is, ByteArrayOutputStream os, int good,
	            int gp) {
	        // LZSS decoding with a 4096-byte ring buffer, matches of 3 to 18 bytes and a threshold
	        // of 2. Returns the number of bytes written, or -1 when nothing was produced.
	        final int N = 4096;
	        final int F = 18;
	        final int THRESHOLD = 2;
	        int state = 0;
	        int flags = 0;
	        int c = 0;
	        int r = 0;
	        int k = 0;
	        int j = 0;
	        int i = 0;
	        byte[] text_buf = new byte[N + F - 1];
	        int size = 0;

	        /* initialize state */
	        if (state == 0)
	        {
	                // Writing starts at ring position 4096-18 = 4078 in a zero-filled buffer.
	                r = N - F;
	                flags = 0;
	        }
	        while (true)
	        {
	                // State 2 copies a pending match one byte per pass, re-inserting each byte
	                // into the ring.
	                if ((state == 2) && (k <= j))
	                {
	                        c = text_buf[(i + k) & (N - 1)];
	                        text_buf[r++] = (byte) c;
	                        os.write((byte) c);
	                        good++;
	                        r &= (N - 1);
	                        k++;
	                        size++;
	                        continue;
	                }
	                // OR-ing 0xff00 leaves ones above the flag byte. After eight shifts bit 8
	                // becomes 0, which triggers reading the next flag byte, so one flag byte
	                // governs eight tokens.
	                if (((flags >>>= 1) & 256) == 0)
	                {
	                        if ((c = is.read()) == -1)
	                        {
	                                break;
	                        }
	                        flags = c | 0xff00; /* uses higher byte cleverly */
	                        /* to count eight */
	                }
	                // Flag bit 1 means a literal byte that goes to the output and the ring; flag
	                // bit 0 means an offset/length pair.
	                if ((flags & 1) == 1) /* literal byte */
	                {
	                        if ((c = is.read()) != -1)
	                        {
	                                text_buf[r++] = (byte) c;
	                                r &= (N - 1);
	                                os.write((byte) c);
	                                good++;
	                                size++;
	                                state = 1;
	                                continue;
	                        }
	                }
	                else /* string length, offset pair */
	                {
	                        if (((i = is.read()) != -1)
	                                && ((j = is.read()) != -1))
	                        {
	                                /* offset and length */
	                                i |= (j & 0xf0) << 4;
	                                // The 12-bit offset takes the low 8 bits from the first byte
	                                // and the top nibble of the second, and the length comes from
	                                // the low nibble. Bytes 0x34 0x52 give offset 0x534 and j 4,
	                                // and since the loop runs while k<=j it copies 5 bytes.
	                                j = (j & 0x0f) + THRESHOLD;
	                                k = 0;
	                                state = 2;
	                                continue;
	                        }
	                }
	                // A missing literal or a truncated pair ends decoding.
	                break;
	        }
	        if (size == 0)
	        {
	                return -1;
	        }
	        return size;
	    }

	/**
	 * Wraps str once into the strsToShow cache and then draws rowCount rows from rowIndex in
	 * _font. Later calls reuse the cached lines whatever str they pass until strsToShow is set
	 * back to null.
	 */
	public static void xianshibangz(Graphics g, String str, int width, int x, int y, int rowIndex, int rowCount) {
		// if the prompts has not been cut yet, then cut it
		if (strsToShow == null) {
			String temp = str;
			strsToShow = getStrings(temp, width);
		}

		drawString(g, strsToShow, x, y, rowIndex, rowCount, _font);

	}
}
