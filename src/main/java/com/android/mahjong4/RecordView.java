/*
 * Draws a player's record card on top of the base PlayerCardView. It reads packed integers from
 * extraValues and columnValues and decodes them with division and remainder. It then draws best
 * win, a power score, a charm score, the best hand's tiles with jing and fu masks, the hand-type
 * name and the record time. Tile images come from the owning MahjongTable's discard sprite sheet,
 * while the local sparrow sheet only supplies frame sizes for spacing.
 */
package com.android.mahjong4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;

import java.text.DecimalFormat;

public class RecordView extends PlayerCardView {
	SpriteSheet sparrowSprite;
	Bitmap fuMask = null;
	Bitmap jingMask = null;
	
	public RecordView(Context context, GameView game) {
		super(context, game);
		this.pending = true;
		
		// Only the frame width and height of this sheet are used in onDraw, to space and size the
		// tiles.
		sparrowSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		
		fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		
		// Fixed card size in pixels; the tile row is centered against getCardWidth.
		this.setSize(334, 252);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without an avatar only the base card is drawn and none of the record text.
		if (this.avatar == null) {
		    return;
		}
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		
		// extraValues[0] packs two fields in decimal: 12034 gives type 34 and maxpoint 12.
		int type = this.extraValues[0] % 1000;
        int maxpoint = this.extraValues[0] / 1000;
        int date = this.extraValues[1];
        int fu = this.extraValues[5] / 1000;
        // extraValues[6] packs decimal pairs: 120503 gives jing0 12 and jing1 5, and because the
        // low pair 3 is above zero jing2 becomes jing0, 12; a low pair of 0 makes jing2 0.
        int jing0 = this.extraValues[6] / 10000;
        int jing1 = this.extraValues[6] % 10000 / 100;
        int jing2 = this.extraValues[6] % 100 <= 0 ? 0 : jing0;
        // extraValues[5] is split the same way as extraValues[0]: 7002 gives fu 7 and winway 2.
        int winway = this.extraValues[5] % 1000;
        
        float rate = 0;
        int total = this.wins + this.losses + this.draws + this.escapes;
        // Guards against dividing by zero when no games are recorded.
        if(total > 0) {
            rate = 100f * this.wins / total;
            
        }
            
        // date is packed as year(8 bits) | month(6) | day(6) | hour(6) | minute(6)
        int year = date / 16777216;
        int month = date % 16777216 / 262144;
        int day = date % 262144 / 4096;
        // For a date of 12*64+5 = 773 this gives hour 12 and minute 5.
        int hour = date % 4096 / 64;
        int minute = date % 64;
        
        DecimalFormat df = new DecimalFormat("0.00");
        df.format(rate);
        df.format(rate);
        
        // The two-digit pattern pads year and minute, so minute 5 prints as 05; month, day and
        // hour are printed unpadded.
        df = new DecimalFormat("00");
        
        String dateText = df.format(year);
        
        String minuteText = df.format(minute);
        
        canvas.drawText("最大赢取：" + maxpoint, 10, 154, paint);

        // Each win counts 3 and each loss or escape takes off 1; 2 wins, 1 loss and 1 escape give
        // 4.
        int power = this.wins * 3 - this.losses - this.escapes;
        // A negative score is shown as 0 followed by a minus sign instead of the negative number.
        if (power < 0) {
            canvas.drawText("战力：" + 0 + " -", 123, 154, paint);
        }
        else {
            canvas.drawText("战力：" + power, 123, 154, paint);
        }
        
        // The first two column values add to the score and the last two take away from it; below
        // zero it is shown like the power score.
        int charm = this.columnValues[0] + this.columnValues[1] - this.columnValues[2] - this.columnValues[3];
        if (charm < 0) {
            canvas.drawText("魅力：" + 0 + " -", 236, 154, paint);
        }
        else {
            canvas.drawText("魅力：" + charm, 236, 154, paint);
        }
        
        canvas.drawText("最大牌型：", 10, 172, paint);
        
        // A zero or negative first hand value means no best hand is stored, so the tile row and
        // hand name are skipped.
        if (this.extraValues[2] > 0)
        {
            // each of the three values holds six tiles as base-35 digits
            int[] tens = new int[7];
            tens[0] = 1;
            tens[1] = 35;
            for (int ct = 2; ct < 7; ++ct)
            {
                // tens[x] is 35 to the power x; tens[6] = 35^6 = 1838265625 still fits in an int.
                tens[ct] = tens[ct - 1] * 35;
            }

            int[] tiles = new int[18];
            for (int ct = 0; ct < 18; ++ct)
            {
                tiles[ct] = 0;
            }
            
            int tileCount = 0;
            int count = 0;
            int flag = 0;
            for (int y = 0; y < 3; ++y)
            {
                for (int x = 0; x < 6; ++x)
                {
                    // Digit x of value y is (v % 35^(x+1)) / 35^x; for v = 3 + 5*35 = 178 this
                    // gives tiles 3 and 5, then zeros.
                    tiles[y * 6 + x] = this.extraValues[y + 2] % tens[x + 1] / tens[x];
                    if (tiles[y * 6 + x] > 0)
                    {
                        tileCount++;
                    }
                }
            }

            // Left edge that centers the row: a 334-pixel card with four 40-pixel frames starts at
            // (334 - 160) / 2 = 87.
            count = (this.getCardWidth() - sparrowSprite.getFrameWidth() * tileCount) / 2;
            for (int ct = 0; ct < tileCount; ++ct)
            {
                // Drawing stops at the first empty digit, so tiles must fill the low digits
                // without gaps to all be drawn.
                if (tiles[ct] <= 0)
                    break;

                ((MahjongTable)this.game).bigDiscardSheets[0].drawFrame(canvas, 0, tiles[ct] - 1, count, 179, sparrowSprite.getFrameWidth(), sparrowSprite.getFrameHeight());
                // A jing2 of 0 never matches here because only tiles above zero are drawn.
                if (tiles[ct] == jing2 || tiles[ct] == jing1)
                {
                    canvas.drawBitmap(jingMask, count, 179, null);
                }
                // flag limits the fu mask to the first matching tile even when the same code
                // appears more than once.
                if (flag == 0 && tiles[ct] == fu)
                {
                    canvas.drawBitmap(fuMask, count, 179, null);
                    flag = 1;
                }
                count += sparrowSprite.getFrameWidth();
            }
            String s = ResultBoardView.handTypeName(type);
            // A winway above zero puts its name in front of the hand-type name.
            if (winway > 0)
                s = ResultBoardView.winWayName(winway) + " - " + ResultBoardView.handTypeName(type);
            float width = paint.measureText(s);
            // measureText is used so the label is centered horizontally on the card.
            canvas.drawText(s, (this.getCardWidth() - width) / 2f, 219, paint);
        }
        
        // The stored year has two digits, so a fixed prefix completes it.
        canvas.drawText("记录日期：20" + dateText + "-" + month + "-" + day + " " + hour + ":" + minuteText, 10, 237, paint);		
	}
}
