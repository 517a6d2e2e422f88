/*
 * Shows a round's score sheet. It draws a header and one row per seat with avatar, marker, name
 * and gang, hu, check and point figures, and, when count is 10 or more, a centred strip of tiles.
 * setEntry fills names and avatars per seat, and setScores copies the figures and tiles. onDraw
 * reads both, plus tableState.flag from the table. Touching the sheet slides it off to the right
 * and hides it.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;

public class ScoreView extends View {
    String[] names = new String[4];
    Bitmap[] avatars = new Bitmap[4];
    int[] points = new int[4];
    int[] gangCounts = new int[4];
    int[] huCounts = new int[4];
    int[] checkCounts = new int[4];
    /**
     * Number of entries of tiles to draw; below 10 the strip is left out and the rows are spaced
     * wider.
     */
    int count = 0;
    byte[] tiles = new byte[18];
    byte selectedTile = 0;
    byte extraFlag = 0;
    MahjongTable game = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int action = event.getAction();
    	int x = (int)event.getX();
    	int y = (int)event.getY();
    	
    	// Any press while the sheet is shown dismisses it; every event is consumed, so touches do
    	// not pass on from this view.
    	switch (action) {
    	case MotionEvent.ACTION_DOWN:
    		if(isShown())
    		{
    			GameUtils.slideView(this,0,0,GameUtils.getScreenWidth(),0,false);
    			this.setVisibility(View.GONE);
    		}
            break;
    	}
         
    	 return true;
    }
    
    public ScoreView(Context context,MahjongTable ga) {
        super(context);
        
        game = ga;
        
        for(int i = 0;i<4;i++)
        {
            points[i] = 0;
            gangCounts[i] = 0;
            huCounts[i] = 0;
        }
        
        Bitmap bmp = GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"));
                
        Drawable drawable = new BitmapDrawable(bmp);
                
        this.setBackgroundDrawable(drawable);
        
    }
    
    /**
     * seat is used directly as an index, so it must be 0 to 3; onDraw needs all four avatars once
     * avatars[0] is set.
     */
    public void setEntry (int seat, Bitmap bm, String name)
    {
        avatars [seat] = bm;
        names[seat] = name;
    }

    /**
     * Each int array needs at least four entries and ts at least 18, or the copy throws.
     */
    public void setScores (int[] gc,int[] hc,int[] chk,int[] pt, byte cnt,byte ts[],byte selt,byte extf)
    {
        for (int i=0;i<4;i++)
        {
            gangCounts[i] = gc[i];
            huCounts[i] = hc[i];
            checkCounts[i] = chk[i];
            points[i] = pt[i];
        }
        
        count = cnt;
        
        for (int i=0;i<18 ;i++ )
	
		{
            tiles[i] = ts[i];
		}
        
        selectedTile = selt;
        extraFlag = extf;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw (canvas);
        
        Paint p = new Paint ();
        
        int textSize = 20;
        p.setTextSize(textSize);
        p.setAntiAlias(true);

        p.setColor(0x8FABCDEF);
        int baseline = 26;
        RectF rect = new RectF(39,10,319,40);
        // Without the tile strip the layout shifts: the baseline is 24 instead of 26, and rows
        // start at y 62 instead of 52 and step 43 instead of 37.
        if (count < 10)
        	baseline = 24;
        
        p.setColor(0xFFEFFFFF);
        
        canvas.drawText("用   户", 54,  10 + baseline, p);
        
        canvas.drawText("杠", 187, 10 + baseline, p);
        canvas.drawText("胡", 227, 10 + baseline, p);
        canvas.drawText("查", 267, 10 + baseline, p);
        canvas.drawText("得分", 307, 10 + baseline, p);
        
        // Rows are drawn only once the first seat's avatar is set; each avatar is scaled from a
        // source rectangle the size of avatars[0] into a 32 by 32 box.
        if(avatars[0] != null)
        {
	        int avw = 32, avh = 32;
	        Rect sclip = new Rect(0,0,avatars[0].getWidth(),avatars[0].getHeight());
	        Rect rs = new Rect ();
	        
	        int y =  52;
	        if (count < 10)
	        	y +=10;
	        
	        for (int i = 0; i < 4; i++)
	        {
	        	p.setColor(0x1000008F);
	            rect.set(20, y - 2, getWidth() - 20, y - 2 + 36);
	            canvas.drawRoundRect(rect, 3, 3, p);

	            rs.set(39, y, 39 + avw, y + avh);
	            canvas.drawBitmap(avatars[i],sclip,rs,null);
	            // The row whose index equals game.tableState.flag gets dealerBitmap.
	            if (i == game.tableState.flag)
	                canvas.drawBitmap(game.dealerBitmap, 51,6 + y + 6, null);
	            
	            p.setColor(0xFF8F0000);
	            p.setTextSize(10);
	            int textlen = (int) p.measureText(names[i]);
	            // Names wider than 85 pixels at text size 10 are cut to their first five
	            // characters.
	            if (textlen > 85)
	            	canvas.drawText(names[i].substring(0,5),76, 15+y+ 6, p);
	            else
	            	canvas.drawText(names[i],76, 15+y+ 6, p);
	            
	            p.setColor(0xFF123456);
	            canvas.drawText(gangCounts[i] + "", 150+39, 15 +y+ 6, p);
	            p.setColor(0xFF005F00);
	            canvas.drawText(huCounts[i] + "", 190+39, 15+y+ 6,  p);
	            p.setColor(0xFF00008F);
	            canvas.drawText(checkCounts[i] + "", 230+39, 15 +y+ 6, p);
	            // Points use text size 16; the next row sets size 10 again before drawing its
	            // name.
	            p.setTextSize(16);
	            p.setColor(0xFF8F0000);
	            canvas.drawText(points[i] + "", 270+39, 15+y+ 5, p);
	            
	            y += 37;
	            if (count < 10)
	            	y += 3 * 2;
	        }
	
	        if (count >= 10)
			{

	            int w = game.outTileSheets[0].getFrameWidth();
	            int h = game.outTileSheets[0].getFrameHeight();

	            // The strip of count tiles, each w wide, is centred horizontally, and its rounded
	            // backing extends 6 pixels past it on every side.
	            int x = (getWidth() - count * w) / 2;
	            // With four rows of 37, y ends at 52 + 4 * 37 = 200, so the strip starts at 209.
	            y += 9;
	
	            p.setColor(0x3F168020);
	            p.setStrokeWidth(2);
	            rect.set(x - 6, y - 6, x + count * w + 6, y + h + 6);
	            canvas.drawRoundRect(rect, 5, 5, p);
	            
	    		int maskLeft = -1;
	    		boolean maskDrawn = false;
	
	            // only the first tile matching the selected one gets the mask
	            for (int i = 0; i < count; i++) {
	                // tileFrame gives a 1-based index, so frame t - 1 is drawn.
	                byte t = game.tileFrame(tiles [i]);
	                game.bigOutSheets[0].drawFrame(canvas,0, t-1, x, y, w, h);
	        		if (!maskDrawn && selectedTile == tiles[i]) {
	        			maskDrawn = true;
	        			maskLeft = x;
	        			
	        			rect.set(maskLeft - 1, y - 1, maskLeft + w + 1, y + h + 1);
	        			canvas.drawBitmap(game.fuMaskBottom, x, y, null);
	        		}
	                x += w;
	            }
			}
        }
        
    }
}
