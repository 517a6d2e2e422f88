/*
 * Shows an end-of-round score board for four seats as an Android view. A caller gives each seat's
 * avatar and name through setPlayer and a round's results through setResult, which copies the
 * per-seat counts and hand tiles and builds a pattern breakdown string plus one summary label per
 * seat. onDraw lays these out as a header row, four seat rows and, for hands of ten or more tiles,
 * a centred tile strip with the breakdown beneath it. Drawing reads shared state from the
 * MahjongTable given to the constructor, such as the dealer seat, tile sheets and masks.
 */
package com.android.mahjong2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class ScoreBoardView extends View{
	/**
	 * Per-seat arrays, each indexed by seat 0 to 3; setPlayer and setResult fill them and onDraw
	 * reads them.
	 */
	String[] playerNames = new String[4];
	String[] scoreSummaries = new String[4];
	Bitmap[] avatars = new Bitmap[4];
	int[] scores = new int[4];
	int[] flowerCounts = new int[4];
	int[] gangCounts = new int[4];
	int[] huCounts = new int[4];
	int tileCount = 0;
	/**
	 * Holds up to 18 hand tiles; only the first tileCount entries are drawn.
	 */
	byte[] tiles = new byte[18];
	/**
	 * Its first match in tiles gets the fu mask, and a value of zero or below hides the breakdown
	 * text.
	 */
	byte lastTile = 0;
	String detailText = "";
	/**
	 * Round flag bits copied by setResult; the bit with value 4 turns on the flower column and
	 * 0x80 the gang column.
	 */
	int flags = 0;
	MahjongTable game = null;
	int multiplier = 1;
	SpriteSheet outSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_yellow/big_out0_sparrow.png"),1,42);
	public ScoreBoardView(Context context,MahjongTable game) {
		super(context);
		this.game = game;
		for(int i = 0;i<4;i++){
			scores[i] = 0;
			flowerCounts[i] = 0;
			huCounts[i] = 0;
		}
		
		// The background is the msg_box drawable, looked up by name at run time.
		this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
	}
	/**
	 * hus, flowers, gangs and scores need at least 4 entries, tiles1 at least 18 and scoreFlags at
	 * least 88. The total fan is the sum of every positive scoreFlags entry, scaled by the
	 * round-type multiplier. roundResult, loser or the table's lastBit then choose which summary
	 * slot is filled, so all of them must lie in 0 to 3.
	 */
	public void setResult(byte roundResult,int roundFlags,int[] hus,int[] flowers,int[] gangs,int[] scores,byte tileCount1,byte[] tiles1,byte[] scoreFlags,byte lastTile,byte roundType,int extraValue,byte extraSeat,byte loser)
	{
		for(int i = 0;i<4;i++){
			huCounts[i] = hus[i];
			this.scores[i] = scores[i];
			gangCounts[i] = gangs[i];
			flowerCounts[i] = flowers[i];
		}
		this.flags = roundFlags;
		this.tileCount = tileCount1;
		for(int i =0;i<18;i++)
			this.tiles[i] = tiles1[i];
		this.lastTile = lastTile;
		detailText = "";
		int score = 0;
		// append the name and fan count of every scoring pattern that applies
		for(int i = 0;i<88;i++)
			if(scoreFlags[i]>0)
			{
				// Each positive entry is added before the switch, so an index with no case still
				// counts toward the total without adding a label.
				score += scoreFlags[i];
				// Each label is followed by its fan and a semicolon, e.g. index 18 with value 2
				// appends its label followed by "2;".
				switch(i)
				{
				case 0:
					detailText += "大四喜"+scoreFlags[i]+";"; 
					break;
				case 1:
					detailText += "大三元"+scoreFlags[i]+";";  
					break;
				case 2:     
					detailText += "绿一色"+scoreFlags[i]+";";
					break;
				case 3:
					detailText += "九莲宝灯"+scoreFlags[i]+";";
					break;
				case 4:
					detailText += "四杠"+scoreFlags[i]+";";
					break;   
				case 5:	
					detailText += "连七对"+scoreFlags[i]+";";
					break;   
				case 6: 	
					detailText += "十三幺"+scoreFlags[i]+";";
					break;   
				case 7:        
					detailText += "清幺九"+scoreFlags[i]+";";
					break;   
				case 8:          
					detailText += "小四喜"+scoreFlags[i]+";";
					break;   
				case 9:       
					detailText += "小三元"+scoreFlags[i]+";";
					break;   
				case 10:          
					detailText += "字一色"+scoreFlags[i]+";";
					break;   
				case 11:            
					detailText += "四暗刻"+scoreFlags[i]+";";
					break;   
				case 12:    
					detailText += "一色双龙会"+scoreFlags[i]+";";
					break;   
				case 13:      
					detailText += "一色四同顺"+scoreFlags[i]+";";
					break;   
				case 14:       
					detailText += "一色四节高"+scoreFlags[i]+";";
					break;   
				case 15:
					detailText += "一色四步高"+scoreFlags[i]+";";
					break;   
				case 16:        	
					detailText += "三杠"+scoreFlags[i]+";";
					break;   
				case 17:              
					detailText += "混幺九"+scoreFlags[i]+";";
					break;   
				case 18:         
					detailText += "七对"+scoreFlags[i]+";";
					break;   
				case 19:      
					detailText += "七星不靠"+scoreFlags[i]+";";
					break;   
				case 20: 
					detailText += "全双刻"+scoreFlags[i]+";";
					break;   
				case 21:   
					detailText += "一色三同顺"+scoreFlags[i]+";";
					break;   
				case 22:    
					detailText += "一色三节高"+scoreFlags[i]+";";
					break;   
				case 23:           	
					detailText += "全大"+scoreFlags[i]+";";
					break;   
				case 24:            	
					detailText += "全中"+scoreFlags[i]+";";
					break;   
				case 25:              
					detailText += "全小"+scoreFlags[i]+";";
					break;   
				case 26:
					detailText += "清龙"+scoreFlags[i]+";";
					break;   
				case 27:       
					detailText += "三色双龙会"+scoreFlags[i]+";";
					break;   
				case 28:            
					detailText += "一色三步高"+scoreFlags[i]+";";
					break;   
				case 29:              
					detailText += "三同刻"+scoreFlags[i]+";";
					break;   
				case 30:            
					detailText += "三暗刻"+scoreFlags[i]+";";
					break;   
				case 31:             
					detailText += "全不靠"+scoreFlags[i]+";";
					break;   
				case 32:               
					detailText += "组合龙"+scoreFlags[i]+";";
					break;   
				case 33:             
					detailText += "大于五"+scoreFlags[i]+";";
					break;   
				case 34:            
					detailText += "小于五"+scoreFlags[i]+";";
					break;   
				case 35:               
					detailText += "三风刻"+scoreFlags[i]+";";
					break;   
				case 36:             
					detailText += "花龙"+scoreFlags[i]+";";
					break;   
				case 37:   
					detailText += "推不倒"+scoreFlags[i]+";";
					break;   
				case 38:     
					detailText += "三色三同顺"+scoreFlags[i]+";";
					break;   
				case 39:              
					detailText += "三色三节高"+scoreFlags[i]+";";
					break;   
				case 40:     
					detailText += "无番和"+scoreFlags[i]+";";
					break;   
				case 41:         
					detailText += "妙手回春"+scoreFlags[i]+";";
					break;   
				case 42:     
					detailText += "海底捞月"+scoreFlags[i]+";";
					break;   
				case 43:          
					detailText += "杠上开花"+scoreFlags[i]+";";
					break;   
				case 44:              
					detailText += "抢杠和"+scoreFlags[i]+";";
					break;   
				case 45:      
					detailText += "碰碰和"+scoreFlags[i]+";";
					break;   
				case 46:              
					detailText += "混一色"+scoreFlags[i]+";";
					break;   
				case 47:           
					detailText += "三色三步高"+scoreFlags[i]+";";
					break;   
				case 48:         
					detailText += "五门齐"+scoreFlags[i]+";";
					break;   
				case 49:         
					detailText += "全求人"+scoreFlags[i]+";";
					break;   
				case 50:           
					detailText += "双暗杠"+scoreFlags[i]+";";
					break;   
				case 51:             
					detailText += "双箭刻"+scoreFlags[i]+";";
					break;   
				case 52:       
					detailText += "全带幺"+scoreFlags[i]+";";
					break;   
				case 53:           
					detailText += "不求人"+scoreFlags[i]+";";
					break;   
				case 54:                
					detailText += "双明杠"+scoreFlags[i]+";";
					break;   
				case 55:            
					detailText += "和绝张"+scoreFlags[i]+";";
					break;   
				case 56:               
					detailText += "箭刻"+scoreFlags[i]+";";
					break;   
				case 57:             
					detailText += "圈风刻"+scoreFlags[i]+";";
					break;   
				case 58:            
					detailText += "门风刻"+scoreFlags[i]+";";
					break;   
				case 59:               
					detailText += "门前清"+scoreFlags[i]+";";
					break;   
				case 60:             
					detailText += "平和"+scoreFlags[i]+";";
					break;   
				case 61:   
					detailText += "四归一"+scoreFlags[i]+";";
					break;   
				case 62:     
					detailText += "双同刻"+scoreFlags[i]+";";
					break;   
				case 63:              
					detailText += "暗杠"+scoreFlags[i]+";";
					break;   
				case 64:     
					detailText += "断幺"+scoreFlags[i]+";";
					break;   
				case 65:         
					detailText += "一般高"+scoreFlags[i]+";";
					break;   
				case 66:     
					detailText += "喜相逢"+scoreFlags[i]+";";
					break;   
				case 67:          
					detailText += "连六"+scoreFlags[i]+";";
					break;   
				case 68:     
					detailText += "老少副"+scoreFlags[i]+";";
					break;   
				case 69: 
					detailText += "幺九刻"+scoreFlags[i]+";";
					break;   
				case 70:         
					detailText += "明杠"+scoreFlags[i]+";";
					break;   
				case 71:      
					detailText += "缺一门"+scoreFlags[i]+";";
					break;   
				case 72:    
					detailText += "无字"+scoreFlags[i]+";";
					break;   
				case 73:    
					detailText += "边张"+scoreFlags[i]+";";
					break;   
				case 74:      
					detailText += "坎张"+scoreFlags[i]+";";
					break;   
				case 75:        
					detailText += "单钓将"+scoreFlags[i]+";";
					break;   
				case 76:  
					detailText += "自摸"+scoreFlags[i]+";";
					break;   
				case 77:      
					detailText += "花牌"+scoreFlags[i]+";";
					break;
				case 78:
					detailText += "缺五"+scoreFlags[i]+";";
					break;
				case 79:
					detailText += "四归二"+scoreFlags[i]+";";
					break;
				case 80:
					detailText += "全带"+scoreFlags[i]+";";
					break;
				case 81:
					detailText += "全将碰"+scoreFlags[i]+";";
					break;
				case 82:
					detailText += "全带五"+scoreFlags[i]+";";
					break;
				case 83:
					detailText += "双暗刻"+scoreFlags[i]+";";
					break;
				case 84:
					detailText += "清一色"+scoreFlags[i]+";";
					break;
				case 85:
					detailText += "精"+scoreFlags[i]+";";
					break;
				}
			}
		// roundType holds a single value, so at most one of these multipliers applies. For
		// example, flags summing to 8 with roundType 128 (the byte 0x80) give 8 x 4 = 32.
		int roundMultiplier = 1;
		if(roundType == 64)
		{
			roundMultiplier = 2;
			detailText += "精吊X"+roundMultiplier+";";
		}
		if(roundType == 256)
		{
			roundMultiplier = 4;
			detailText += "天胡X"+roundMultiplier+";";
		}
		// roundType is a signed byte, so the value 128 arrives as -128; masking with 0xFF turns it
		// back into 128 for this test.
		if((roundType & 0xFF) == 128)
		{
			roundMultiplier = 4;
			detailText += "地胡X"+roundMultiplier+";";
		}
		score *= roundMultiplier;
		// The breakdown ends with the total, e.g. flags of 6 and 2 with no multiplier end in 共8番.
		detailText += "共"+score+"番";
		// All four summaries are cleared first, so seats not named by the chosen branch show empty
		// text.
		for(int i = 0;i<4;i++)
			scoreSummaries[i] = "";
		// Only the first matching branch writes, and a roundType matching none leaves every
		// summary empty. Types 1 and 8 fill both the loser and winner slots, 16 fills the lastBit
		// seat and 32 fills only the loser.
		if(roundType == 64)
		{
			scoreSummaries[roundResult] = "精吊"+score+"番";
		}
		else if(roundType == 256)
		{
			scoreSummaries[game.roundState.lastBit] = "天胡"+score+"番";
		}
		else if((roundType & 0xFF) == 128)
		{
			scoreSummaries[roundResult] = "地胡"+score+"番";
		}
		else if(roundType == 16)
		{
			scoreSummaries[game.roundState.lastBit] = "黄庄";
		}
		else if(roundType == 32)
		{
			scoreSummaries[loser] = "逃跑";
		}
		else if(roundType == 1)
		{
			scoreSummaries[loser] = "点炮";
			scoreSummaries[roundResult] = "胡"+score+"番";
		}
		else if(roundType == 2)
		{
			scoreSummaries[roundResult] = "自摸"+score+"番";
		}
		else if(roundType == 4)
		{
			scoreSummaries[roundResult] = "杠开"+score+"番";
		}
		else if(roundType == 8)
		{
			scoreSummaries[loser] = "点炮";
			scoreSummaries[roundResult] = "抢杠"+score+"番";
		}
	}
	/**
	 * i must be 0 to 3. onDraw draws no rows until seat 0 has an avatar, and it uses seat 0's
	 * avatar size as the source rectangle for all four seats.
	 */
	public void setPlayer(int i,Bitmap bm,String name)
	{
		this.avatars[i] = bm;
		this.playerNames[i] = name;
	}
	/**
	 * True when the bit with value 4 of the copied round flags is set.
	 */
	public boolean hasFlower()
	{
		return (flags & 4) >0;
	}
	public boolean hasGang()
	{
		return (flags & 0x80) >0;
	}
	/**
	 * Draws the header row, four seat rows and, when tileCount is at least 10, the hand strip with
	 * the breakdown text. Shorter hands get more vertical spacing instead: rows start at y 69 and
	 * step 47 px rather than starting at 59 and stepping 37 px.
	 */
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);  
		int canvasWidth = this.getWidth();
		// cw moves the table left and the score column right when both optional columns show; e.g.
		// with both, startX is 32 - 12 = 20 and the score header sits at 20 + 295 + 24 = 339.
		int cw = 0; 
		int gangLeft = 192;
		int flowerLeft = 226;
		int huLeft = 260;		
		boolean hasFlower = this.hasFlower();
		boolean hasGang = this.hasGang();
		// column positions depend on which of the gang/flower columns are shown
		if(!hasFlower&&!hasGang)
			{
			 gangLeft = 0;
	    	 flowerLeft = 0;
			 huLeft = 226;
			}
		else if(hasFlower&&!hasGang)
			{
			 gangLeft = 0;
			 flowerLeft = 206;
	    	 huLeft = 250;
			}
		else if(!hasFlower&&hasGang)
			{
			 gangLeft = 206;
			 flowerLeft = 0;
	    	 huLeft = 250;
			}
		else if(hasFlower&&hasGang)
			{
			 flowerLeft = 228;
			 huLeft = 265;
			 cw = 12;
			}
		int startX = 32 - cw;
		
		int startY = 14;
		Paint paint = new Paint();
		paint.setTextSize(25);
		paint.setAntiAlias(true);
		paint.setColor(0x8FABCDEF);
		RectF rect = new RectF(startX,startY,startX+280,startY+30);
		// Header baseline offset, raised by 2 px when tileCount is below 10.
		int dy= 27;
		if(tileCount<10)
			dy=dy-2;
		paint.setColor(0xFFEFFFFF);
		canvas.drawText("用   户",startX+12,startY+dy, paint);
		if(hasGang)
			{
		  	canvas.drawText("杠", startX+gangLeft, startY+dy, paint);
			}
		if(hasFlower)
			{
		  	canvas.drawText("花", startX+flowerLeft, startY+dy, paint);
			} 
			canvas.drawText("胡", startX+huLeft, startY+dy, paint);
		
		canvas.drawText("得分", startX+295+cw*2, startY+dy, paint);
		// Without a seat 0 avatar only the header is drawn.
		if(avatars[0]==null)
			return;
		int w = avatars[0].getWidth();
		int h = avatars[0].getHeight();
		Rect src = new Rect(0,0,w,h);
		Rect dst = new Rect();
		int y=59;
			if(tileCount<10)
				y+=10;
		for(int i=0;i<4;i++)
		{
			paint.setColor(0x1000008F);
			
			// Each row gets a translucent rounded band spanning the view width minus 20 px
			// margins.
			rect.set(20, y-2,canvasWidth-20, y-2+36);
			canvas.drawRoundRect(rect, 3, 3, paint);
			dst.set(startX,y,startX+32,y+32);
			canvas.drawBitmap(avatars[i], src, dst, null);
			// The seat equal to game.roundState.lastBit gets game.dealerBitmap drawn over its
			// avatar.
			if(i==game.roundState.lastBit)
				canvas.drawBitmap(game.dealerBitmap, startX+12, y+12, null);
			paint.setColor(0xFF8F0000);
			paint.setTextSize(12);
			// Names wider than 85 px at text size 12 are cut to their first five characters.
			if((int)paint.measureText(this.playerNames[i])>85)
				canvas.drawText(this.playerNames[i].substring(0,5),startX+35,y+22,paint);
			else
				canvas.drawText(this.playerNames[i],startX+36,y+22,paint);
			paint.setColor(0xFF123456);
			canvas.drawText(this.scoreSummaries[i],startX+132,y+22,paint);
			if(hasGang)
			{
				paint.setColor(0xFF122356);
				canvas.drawText(""+this.gangCounts[i],startX+gangLeft+4, y+22, paint);
			}
			if(hasFlower)
			{
				paint.setColor(0xFF125623);
			canvas.drawText(""+this.flowerCounts[i],startX+flowerLeft+4,y+22,paint);
			}
			paint.setColor(0xFF1223C6); 
			canvas.drawText(""+this.huCounts[i],startX+huLeft,y+22,paint);
			paint.setTextSize(18);
			paint.setColor(0xFFC61223);
			canvas.drawText(""+this.scores[i],startX+303+cw*2,y+22,paint);
			y+=37;
			if(tileCount<10)
				y+=10;
		}
		if(tileCount>=10)
		{
			int tileW = game.outSheets[0].getFrameWidth();
			int tileH = game.outSheets[0].getFrameHeight();
			 // The strip is centred: e.g. a 480 px view with 14 tiles of 30 px gives start = (480
			 // - 420) / 2 = 30. The frame size comes from outSheets[0], while the frames are drawn
			 // from bigOutSheets[0] at that size.
			 int start = (getWidth()-tileCount*tileW)/2;
			int y2 = y+7;
			paint.setColor(0x3F168020);
			paint.setStrokeWidth(2);
			rect.set(start-6,y2-4,start+tileW*tileCount+6,y2+tileH+4);
			canvas.drawRoundRect(rect, 5, 5,paint);
			boolean hasFu = false;
			for(int i = 0;i<tileCount;i++)
			{
				// toSpriteIndex maps the stored tile byte to a sprite number; the frame index is
				// one less than that number.
				byte tile = game.toSpriteIndex(tiles[i]);
			    game.bigOutSheets[0].drawFrame(canvas, 0, tile-1, start, y2, tileW, tileH);
			    // Every tile equal to the table's lastActionTile gets the jing mask, not just the
			    // first.
			    if(tiles[i]==game.lastActionTile)
				canvas.drawBitmap(game.jingMask0, start, y2, null);
			    // mark only the first occurrence of the last tile
			    if(!hasFu&&lastTile==tiles[i])
				{
				 hasFu = true;
			   	 rect.set(start-1, y2-1, start+tileW+1, y2+tileH+1);
			   	 canvas.drawBitmap(game.fuMask0, start, y2, null);
				}
			    start+= tileW;
			}
			// The breakdown text is centred on the view width by its measured width and drawn 44
			// px below the strip's top.
			if(lastTile >0){
			paint.setColor(0xFF122FA3);
			paint.setStrokeWidth(0);
			paint.setTextSize(12);
			int tileStart = (getWidth()-tileCount*tileW)/2;
			int tipWidth = (int)paint.measureText(detailText);
			start = (getWidth()-tipWidth)/2;
			canvas.drawText(detailText,start,y2+24+20,paint);}}
		
	}
	/**
	 * Any press while the board is shown starts a GameUtils.slideView animation spanning the
	 * screen width and then hides the view. Every event returns true, so touches never pass to the
	 * views beneath it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		int mAction = e.getAction();
		int ex = (int)e.getX();
		int ey = (int)e.getY();
		switch(mAction){
		case MotionEvent.ACTION_DOWN:
		{
		if(isShown()){
			GameUtils.slideView(this,0,0,GameUtils.getScreenWidth(),0, false);
			this.setVisibility(View.GONE);
			}
		}
		break;
		default: 
			{
			 break;
			 }
		}
		return true;
	}
	}
