/*
 * Draws a player's record card on top of the PlayerCardView base: the best win, strength and charm
 * figures, the best hand's tiles with its name, and when the record was made. Every figure is
 * unpacked from the inherited extraValues and columnValues arrays and the win and loss counters.
 * Nothing beyond the base card is drawn until avatar is set. requestAction turns the packed hand
 * code into the label shown under the tiles.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;

import java.text.DecimalFormat;

public class ResultView extends PlayerCardView {

	Bitmap fuMask = null;
	Bitmap jingMask = null;


	public ResultView(Context context,GameView gv) {
		super(context,gv);

		pending = true;
		// Only this sheet's frame size is used; the tiles themselves are drawn from the table's
		// bigOutSheets[0].
		tileImage = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1,
				42);

		fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		
		this.setSize(334, 252);

	}
	
	/**
	 * Maps hand codes 1 to 14 to their display label; any other code, including 0, gives an empty
	 * string.
	 */
	public String requestAction(int currentAction)
	{
	    switch(currentAction){
	        case 1 :
	            return "平胡";
	        case 2 :
	            return "碰碰胡";
	        case 3 :
	        	return "7对";
	        case 4 :
	            return "胡幺九";
	        case 5 :
	            return "清一色";
	        case 6 :
	            return "清碰胡";
	        case 7 :
	            return "将碰胡";
	        case 8 :
	        	return "龙7对";
	        case 9 :
	        	return "清7对";
	        case 10 :
	        	return "清幺九";
	        case 11 :
	            return "清龙7对";
	        case 12 :
	            return "地胡";
	        case 13 :
	            return "人胡";
	        case 14 :
	        	return "天胡";
	    }

		return "";
	}
	
	SpriteSheet tileImage;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        
        if (avatar != null) {
            Paint p = new Paint();
            p.setColor(0xFFFFFFFF);
            p.setAntiAlias(true);
            p.setTypeface(Typeface.SANS_SERIF);
            
            // The low three decimal digits hold the hand code and the rest hold the best win, so
            // 5012 gives hand code 12 and best win 5.
            int handType = extraValues[0] % 1000;
			int maxHandType = extraValues[0] / 1000;
			int startTime = extraValues[1];
			int maxHandTiles = extraValues[5];
			int jokerTile = extraValues[6];
			
			int totalCount = level+losses+draws+escapes;
			float rate = 0;
			if (totalCount >0)
			{
				rate = 100.0F * level / totalCount;
			}
			
			// date is packed as year*2^24 + month*2^18 + day*2^12 + hour*2^6 + minute
			int year,month,day,hour,minute;
			year = startTime/16777216;
			month = (startTime%16777216)/262144;
			day =(startTime%262144)/4096;
			hour = (startTime%4096)/64;
			minute = startTime%64;
			
			DecimalFormat df   =   new   DecimalFormat( "0.00");
			df.format(rate);
			df.format(rate);
			DecimalFormat dm = new DecimalFormat("00");
			String syear,sminute;
			syear = dm.format(year);
			sminute = dm.format(minute);
			
            canvas.drawText("最大赢取：" + maxHandType, 10, 154, p);
            // Three points per win, minus one per loss and one per escape; a negative result is
            // shown as "0 -".
            int handPower = (level * 3 - losses -escapes);
            if (handPower < 0)
            	canvas.drawText("战力：0 -",123, 154, p);
            else
            	canvas.drawText("战力：" +  handPower ,123, 154, p);
            
            // First two column values minus the last two; a negative result is also shown as "0
            // -".
            int charmValue = columnValues[0]+columnValues[1] - columnValues[2]- columnValues[3];
            if (charmValue < 0)
            	canvas.drawText("魅力：0 -", 236, 154, p);
            else
            	canvas.drawText("魅力：" + charmValue, 236, 154, p);
		
			canvas.drawText("最大牌型：", 10, 172, p);
			
            // The tile strip and hand name are drawn only when extraValues[2] is positive.
            if (extraValues[2]> 0){
            	int[] t = new int[18];
            	int pows[] = new int[7];
            	pows[0] = 1;
            	pows[1] = 35;
            	for (int m = 2; m< 7;m++)
            		pows[m] = pows[m-1]*35;
            	for (int m=0;m<18;m++)
            		t[m] = 0;
            	
            	// each value packs six tiles as base-35 digits
            	int n = 0;
            	for (int m=0;m<3;m++)
            	{
            		for (int n1 = 0;n1 < 6; n1++)
            		{
            			// Digit n1 is (value mod 35^(n1+1)) / 35^n1; for example 178 = 3 + 5 * 35
            			// yields 3, then 5, then zeros.
            			t[m*6 + n1] = (extraValues[m+2]%pows[n1+1]) / pows[n1];
	            		if (t[m*6+n1] > 0)
	            			n++;
            		}
            	}
                int w = tileImage.getFrameWidth();
                int h = tileImage.getFrameHeight();
                // n counts every non-zero digit over all three values, and the strip is centred
                // for n tiles; the loop below stops early at the first zero.
                int x = (getCardWidth() - w * n) / 2;
                int y = 179;
                
        		boolean fuMaskDrawn = false;
                for (int k=0;k<n && t[k]> 0;k++)
                {
                	((MahjongTable)game).bigOutSheets[0].drawFrame(canvas,0, t[k]-1, x, y, tileImage.getFrameWidth(), tileImage.getFrameHeight());

                	if (t[k] == 0) {
	        			canvas.drawBitmap(jingMask, x, y, null);
                	}
                	
                	// Only the first tile equal to extraValues[5] gets the overlay, even when that
                	// tile appears more than once.
                	if (!fuMaskDrawn && t[k] == maxHandTiles) {
        				canvas.drawBitmap(fuMask, x, y, null);
        				fuMaskDrawn = true;
            		}

                	x += tileImage.getFrameWidth();
                }
                
				String actionName = requestAction(handType);
				float wd = p.measureText(actionName);
				canvas.drawText(actionName, (this.getCardWidth() - wd) / 2,
						219, p);
            }
            
            // Year and minute are padded to two digits, and the year is prefixed with "20"; month,
            // day and hour are printed unpadded.
            canvas.drawText("记录日期：20" + syear + "-" + month + "-" + day +" " + hour + ":" +sminute, 10, 237, p);
        }
	}
}
