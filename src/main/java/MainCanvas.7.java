import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable  { 
	 public static int SCREEN_W = 360;// 布局宽度
	 public static int SCREEN_H = 640;// 布局高度
	 public static boolean kLOCK = false;
	 public static int toMapX = 0;
	 public static int toMapY = 0;
	 public boolean isLoad = false;
	 static int mapIndex = 0;
	 public  int menuIndex = 0;
	 public  int width = 0;
	 public int height = 0;
	 public byte[][] mapfData;
	 private int chuxzongshu = 0;
	
	  Image img_point = null;
	  Image tan = null;
	
	  Image img_biaoqing = null;
	private int subState = -1;
    private int spPoint;
 SP role = null;
 static SP[] vSp = new SP[150];    //存储每个地图的精灵
 SPX[] vSpx = new SPX[150];   //NPC行走图
 int cunID;
 boolean shengli;
 ZHANDOU zhando;
 MPqun mpqun;
 public static int renwukongzhi;
 private Image qiao;
 private Image gongdian;
 public int rollIndex = 0;
 private MAP map;
 private int[] weizhi;
 private int x = 0;
 private int y = 0;
 int offMapY = 0;
 public static Image bei2;
 private void updateGAMELOAD()
	 	{
	 
	 		try {
	 			qiao = null;
		 		gongdian = null;
	 			L();
	 			if (zhando != null) {
	 				zhando.qingkong();
	 			}
	 			role = null;
	 			zhando = null;
	 			chuxzongshu = 0;
	 			rollIndex = 0;
	 			subState = 11;
	 			menuIndex = 0;
	 			L();
	 			map = null;
	 			img_biaoqing = null;
	 			bei2 = null;
	 			mpqun = null;
	 			L();
	 			for (int i = 0; i < vSp.length; i++) {
	 				vSp[i] = null;
	 			}
	 			for (int i = 0; i < vSpx.length; i++) {
	 				vSpx[i] = null;
	 			}
	 			L();
	 		bei2= GT.createImage("/ui/bei2.png");
	 		img_point= GT.createImage("/ui/point.png");
	 		tan= GT.createImage("/ui/tan.png");
	 		  img_biaoqing= GT.createImage("/ui/biaoq.png");
	 			vSpx[0] = new SPX("/spr/100.sprite", "/spr/100.png");
	 			L();
	 		
	 			if (mapIndex == 18 ) {
	 				 vSpx[25] = new SPX("/NPC/2.sprite", "/NPC/2.png");
		   				 vSpx[13] = new SPX("/NPC/38.sprite", "/NPC/38.png");
		   				 addSp(25, SP.N_ATK0_R, 10, 15);
		   				 addSp(13, SP.N_ATK0_R, 8, 14);
		   				 addSp(13, SP.N_ATK0_R, 12, 14);
		   				 vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
		   				 vSpx[21] = new SPX("/spr/102.sprite", "/spr/102.png");
		   				 addSp(10, SP.N_ATK0_L, 13, 18);
		   				 addSp(21, SP.N_ATK0_L, 7, 18);
	 			}
	 			if ((renwukongzhi == 13 || renwukongzhi == 19) && mapIndex == 14) {
	 				 vSpx[19] = new SPX("/NPC/8.sprite", "/NPC/8.png");
					 vSpx[12] = new SPX("/NPC/52.sprite", "/NPC/52.png");
	 				 vSpx[25] = new SPX("/NPC/2.sprite", "/NPC/2.png");
	 				vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
	   				 vSpx[21] = new SPX("/spr/102.sprite", "/spr/102.png");
	   				vSpx[13] = new SPX("/NPC/4.sprite", "/NPC/4.png");
	   			int csd=5;//格子整体偏移
	   				    if (renwukongzhi == 13) {
	   				 addSp(13, SP.N_ATK0_L, 10+csd, 15+csd);
	   				    }
	   				    if (renwukongzhi == 19) {
	   			 vSpx[20] = new SPX("/NPC/13.sprite", "/NPC/13.png");
	   			 addSp(13, SP.N_ATK0_L, 8+csd, 15+csd);
	   			 addSp(20, SP.N_ATK0_L, 12+csd, 15+csd);
	   				    }
	   				 addSp(10, SP.N_ATK0_L, 13+csd, 18+csd);
	   				 addSp(21, SP.N_ATK0_L, 7+csd, 18+csd);
	   			
	   				 addSp(19, SP.N_STAY_R, 10+csd, 10+csd);
	   				addSp(12, SP.N_ATK0_R, 7+csd, 9+csd);
	   				addSp(12, SP.N_ATK0_R, 13+csd, 9+csd);
	   			
	   				 addSp(25, SP.N_ATK1_L, 3+csd, 13+csd);
	   				 addSp(25, SP.N_ATK1_L, 3+csd, 21+csd);
	   			  addSp(25, SP.N_ATK1_R, 16+csd, 13+csd);
	   				 addSp(25, SP.N_ATK1_R, 16+csd, 21+csd);
	 			}
	 			
	 		if (renwukongzhi == 3 && mapIndex == 3) {
	 			vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
	 			vSpx[11] = new SPX("/NPC/39.sprite", "/NPC/39.png");
	 			addSp(11, SP.N_ATK0_R, 10, 15);
	   				 addSp(10, SP.N_ATK0_L, 13, 18);
	 			}
	 		if (renwukongzhi == 0 && mapIndex == 0) {
					 vSpx[29] = new SPX("/NPC/19.sprite", "/NPC/19.png");
					 vSpx[10] = new SPX("/spr/101.sprite", "/spr/101.png");
	 			}
	 		 if (mapIndex == 1) {
	 			vSpx[10] = new SPX("/NPC/16.sprite", "/NPC/16.png");
	 	   	vSpx[11] = new SPX("/NPC/43.sprite", "/NPC/43.png");
	 	vSpx[12] = new SPX("/NPC/54.sprite", "/NPC/54.png");
	 	vSpx[13] = new SPX("/NPC/4.sprite", "/NPC/4.png");
	 	vSpx[14] = new SPX("/NPC/12.sprite", "/NPC/12.png");
	vSpx[15] = new SPX("/NPC/52.sprite", "/NPC/52.png");
			}
	 		 L();	
	 		if (mapIndex == 2) {
				 vSpx[16] = new SPX("/NPC/39.sprite", "/NPC/39.png");
				 vSpx[17] = new SPX("/NPC/38.sprite", "/NPC/38.png");
				 vSpx[18] = new SPX("/NPC/2.sprite", "/NPC/2.png");
				 vSpx[19] = new SPX("/NPC/13.sprite", "/NPC/13.png");
				 vSpx[20] = new SPX("/NPC/53.sprite", "/NPC/53.png");
				 vSpx[21] = new SPX("/NPC/19.sprite", "/NPC/19.png");
				 vSpx[22] = new SPX("/NPC/4.sprite", "/NPC/4.png");
				 vSpx[23] = new SPX("/NPC/52.sprite", "/NPC/52.png");
				 vSpx[24] = new SPX("/NPC/16.sprite", "/NPC/16.png");
				 vSpx[25] = new SPX("/NPC/54.sprite", "/NPC/54.png");
	 		}L();	
	 		
	 		
	 		
	 		
	 			isLoad = false;
	 			if (false != false) {
	 				// 读取地图索引和位置
	 				if (weizhi != null) {
	 					mapIndex = weizhi[0];
	 					x = weizhi[1];
	 					y = weizhi[2];
	 					if (map != null) {
	 						map.Speed(x, y, offMapY);
	 					}
	 				}
	 			}
	 			loadMap(SAY.ZYmap[0][mapIndex],SAY.ZYmap[1][mapIndex]);
	
	 			if (SAY.ZYmap[2][mapIndex] != "" && map == null) {
	 				map = new MAP(SAY.ZYmap[2][mapIndex], SAY.ZYmap[3][mapIndex], SCREEN_W, SCREEN_H, 24);
	 				map.Speed(x, y, offMapY);
	 			}
	 			L();
	 			role = new SP(0, vSpx[0]);
	 			role.DIR = 3;
	 			L();
	 			vSp[spPoint++] = role;
	 		
	 		 if (mapIndex == 1) {
	 			addSp(10, SP.N_ATK1_L, 13, 17);
	 			addSp(11, SP.N_STAY_R, 26, 18);
	 			addSp(12, SP.N_STAY_R, 36, 5);
	 			addSp(13, SP.N_ATK0_R, 17, 6);
	 			addSp(14, SP.N_ATK0_R, 30, 20);
	 			addSp(15, SP.N_ATK0_R, 17, 10);
	 			}
	 			L();
	 		if (mapIndex == 2) {
	 			addSp(16, SP.N_ATK1_L, 14, 20);
	 			addSp(17, SP.N_ATK1_L, 41, 41);
	 			addSp(18, SP.N_ATK1_L, 34, 28);
	 			 NPCaddSp(17, SP.N_ATK0_R, 7, 43,1);
	 			 NPCaddSp(18, SP.N_ATK0_R, 11, 47,0);
	 			 NPCaddSp(18, SP.N_ATK0_R, 16, 47,0);
	 			 NPCaddSp(18, SP.N_ATK0_R, 44, 22,1);
	 			 NPCaddSp(18, SP.N_ATK0_R, 51, 22,2);
	 			
	 			addSp(19, SP.N_ATK1_R, 53, 44);
	 			addSp(20, SP.N_STAY_R, 32, 11);
	 			addSp(21, SP.N_ATK1_L, 10, 26);
	 			addSp(22, SP.N_ATK0_R, 11, 12);
	 			addSp(23, SP.N_ATK1_L, 7, 16);
	 			addSp(24, SP.N_ATK1_L, 35, 54);
	 			
	 			
	 			addSp(25, SP.N_STAY_R, 48, 41);
	 			
	 		}L();
	
	 		for (int cx = 0; cx < width; cx++) {
	 			for (int cy = 0; cy < height; cy++) {
	 				if (mapIndex == 2) {
	 					if (mapfData[cx][cy] == 110) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[28]==null) {
	 							vSpx[28] = new SPX("/NPC/save.sprite", "/NPC/save.png");
	 						}
	 						addSpBOX(28, 0, cx, cy);
	 					}
	 				} else if (!(mapIndex == 14 || mapIndex == 2 || mapIndex == 13) &&mapfData[cx][cy] == 37) {
	 					if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[28]==null) {
	 						vSpx[28] = new SPX("/NPC/save.sprite", "/NPC/save.png");
	 					}
	 					addSpBOX(28, 0, cx, cy);
	 				}
	 			}
	 		}
	 			
	 		if (mapIndex == 0 || mapIndex == 3 || mapIndex == 18) {
	 			for (int cx = 0; cx < width; cx++) {
	 				for (int cy = 0; cy < height; cy++) {
	 					if (mapfData[cx][cy] == 1) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 0, cx, cy);

	 					}
	 					if (mapfData[cx][cy] == 2) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 1, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 3) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 2, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 4) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 3, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 5) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 4, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 6) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 5, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 7) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 6, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 8) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[9]==null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 7, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 9) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 8, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 10) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) && vSpx[9] == null) {
	 							vSpx[9] = new SPX("/OP/o8.sprite", "/OP/o8.png");
	 						}
	 						addSpBOX(9, 9, cx, cy);
	 					}
	 				}
	 			}
	 		} L();
			
	 		  if (mapIndex == 4 || mapIndex == 5 || mapIndex == 7 || mapIndex == 8 ||mapIndex == 9 
	 		   	  || mapIndex == 10 || mapIndex == 11 ||mapIndex == 12||mapIndex == 15||mapIndex == 16||mapIndex == 17) {
	 		   for (int cx = 0; cx < width; cx++) {
	 		    for (int cy = 0; cy < height; cy++) {
	 		     if (mapfData[cx][cy] ==31) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[27]==null) {
	 		       vSpx[27] = new SPX("/NPC/guai.sprite", "/NPC/guai.png");
	 		      }
	 		      addSp(27, SP.N_ATK1_L, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] == 53) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[33]==null) {
	 		       vSpx[33] = new SPX("/OP/box2.sprite", "/OP/box2.png");
	 		      }
	 		      addSpBOX(33, 0, cx, cy);
	 		     }  
	 		    }
	 		   } 		   
	 		  }  
	 		 if (mapIndex == 6||mapIndex == 13) {
		   		   for (int cx = 0; cx < width; cx++) {
		   			    for (int cy = 0; cy < height; cy++) {
		   			     if (mapfData[cx][cy] ==105) {
		   			      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[27]==null) {
		   			       vSpx[27] = new SPX("/NPC/guai.sprite", "/NPC/guai.png");
		   			      }
		   			      addSp(27, SP.N_ATK1_L, cx, cy);
		   			     }   
		   			     if (mapfData[cx][cy] ==106) {
		   			      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[33]==null) {
		   			       vSpx[33] = new SPX("/OP/box2.sprite", "/OP/box2.png");
		   			      }
		   			      addSpBOX(33, 0, cx, cy);
		   			     }  
		   			    }
		   			   }	   
		   		  }
		  if (mapIndex == 4 || mapIndex == 5 || mapIndex == 7 || mapIndex == 8 ||mapIndex == 9 
	 		   	  || mapIndex == 10 || mapIndex == 11 ||mapIndex == 12||mapIndex == 15||mapIndex == 16||mapIndex == 17) {
	 		   for (int cx = 0; cx < width; cx++) {
	 		    for (int cy = 0; cy < height; cy++) {
	 		    	  if (mapIndex == 4||mapIndex == 5||mapIndex == 15||mapIndex == 16||mapIndex == 17) {
	 		    		  if (mapfData[cx][cy] ==1) {
	 		 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[5]==null) {
	 		 		       vSpx[5] = new SPX("/OP/o4.sprite", "/OP/o4.png");
	 		 		      }
	 		 		      addSpBOX(5, 0, cx, cy);
	 		 		     }   
	 		    	  }else {
	 		    		  if (mapfData[cx][cy] ==1) {
	 			 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[6]==null) {
	 			 		       vSpx[6] = new SPX("/OP/o5.sprite", "/OP/o5.png");
	 			 		      }
	 			 		      addSpBOX(6, 0, cx, cy);
	 			 		     }  
	 		  		}
	 		     if (mapfData[cx][cy] ==4) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 0, cx, cy);
	 		     }   
	 		    
	 		     if (mapfData[cx][cy] ==5) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 1, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] ==6) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 2, cx, cy);
	 		     }  
	 		     if (mapfData[cx][cy] ==7) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 3, cx, cy);
	 		     }  
	 		     if (mapfData[cx][cy] ==8) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 4, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] ==9) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 5, cx, cy);
	 		     }   
	 		     if (mapfData[cx][cy] ==10) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 		       vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 		      }
	 		      addSpBOX(7, 6, cx, cy);
	 		     }
	 		    
	 		     if (mapfData[cx][cy] ==2) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[26]==null) {
	 		       vSpx[26] = new SPX("/OP/jy.sprite", "/OP/jy.png");
	 		      }
	 		      addSpBOX(26, 0, cx, cy);
	 		     }   
	 		    
	 		     if (mapfData[cx][cy] ==3) {
	 		      if ( !(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[26]==null) {
	 		       vSpx[26] = new SPX("/OP/jy.sprite", "/OP/jy.png");
	 		      }
	 		      addSpBOX(26, 1, cx, cy);
	 		     }   
	 		    }
	 		   } 		   
	 		  } 
	 		
	 		if (mapIndex == 1 || mapIndex == 2) {
	 			for (int cx = 0; cx < width; cx++) {
	 				for (int cy = 0; cy < height; cy++) {
	 					if (mapfData[cx][cy] == 37) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12) &&vSpx[1]==null) {
	 							vSpx[1] = new SPX("/OP/o0.sprite", "/OP/o0.png");
	 						}
	 						addSpBOX(1, 0, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 38) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[1]==null) {
	 							vSpx[1] = new SPX("/OP/o0.sprite", "/OP/o0.png");
	 						}
	 						addSpBOX(1, 1, cx, cy);
	 					}
	 					
	 					
	 					if (mapfData[cx][cy] == 39) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[2]==null) {
	 							vSpx[2] = new SPX("/OP/o1.sprite", "/OP/o1.png");
	 						}
	 						addSpBOX(2, 0, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 40) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[3]==null) {
	 							vSpx[3] = new SPX("/OP/o2.sprite", "/OP/o2.png");
	 						}
	 						addSpBOX(3, 0, cx, cy);
	 					
	 					}
	 					
	 					
	 					if (mapfData[cx][cy] == 41) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[4]==null) {
	 							vSpx[4] = new SPX("/OP/o3.sprite", "/OP/o3.png");
	 						}
	 						addSpBOX(4, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 42) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[4]==null) {
	 							vSpx[4] = new SPX("/OP/o3.sprite", "/OP/o3.png");
	 						}
	 						addSpBOX(4, 1, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 43) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[5]==null) {
	 							vSpx[5] = new SPX("/OP/o4.sprite", "/OP/o4.png");
	 						}
	 						addSpBOX(5, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 44) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[6]==null) {
	 							vSpx[6] = new SPX("/OP/o5.sprite", "/OP/o5.png");
	 						}
	 						addSpBOX(6, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 45) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 0, cx, cy);
	 					}	
	 					if (mapfData[cx][cy] == 46) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 1, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 47) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 2, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 48) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 3, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 49) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 4, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 50) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 5, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 51) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[7]==null) {
	 							vSpx[7] = new SPX("/OP/o6.sprite", "/OP/o6.png");
	 						}
	 						addSpBOX(7, 6, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 52) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 0, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 53) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 1, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 54) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 2, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 55) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 3, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 56) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 4, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 57) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 5, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 58) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 6, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 59) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 7, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 60) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 8, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 61) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 9, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 62) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 10, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 63) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 11, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 64) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 12, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 65) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 13, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 66) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 14, cx, cy);
	 					}
	 					if (mapfData[cx][cy] == 67) {
	 						if (!(cx == role.mx / 12 || cy == role.my / 12)&&vSpx[8]==null) {
	 							vSpx[8] = new SPX("/OP/o7.sprite", "/OP/o7.png");
	 						}
	 						addSpBOX(8, 15, cx, cy);
	 					}
	 				}
	 			}
	 		} L();
	 		
	 			for (int i = 0; i < spPoint; i++) {
	 				if (vSp[i].Visible) {//隐藏刚被击败的怪
	 					if (vSp[i].TYPE == 27 && vSp[i].sprId == cunID && shengli) {
	 						vSp[i].Visible = false;
	 						shengli = !shengli;
	 					}
	 				}
	 			}
	 			
	 			if (mapIndex == 0 || mapIndex == 1 || mapIndex == 2|| mapIndex == 3|| mapIndex == 14) {
	 				qinko(1);
	 			} else if (mapIndex == 6||mapIndex == 13) {
	 				qinko(2);
	 			} else {	
	 				qinko(3);
	 			}	
	 		 L();
	 				moveTo(toMapX, toMapY);
	 			huanyuanweizhi(true);
	 			huanyuanjilu();
	 		
	 			L();
	 			role.setAction(0);
	 			L();
	 			role.setFrame(0);
	 			L();
	 			kLOCK = false;
	 			isLoad = false;
	 			cMS( 8);
	 			
	 		
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 		}
	 	}

}
