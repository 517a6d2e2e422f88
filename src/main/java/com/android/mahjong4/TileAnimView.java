/*
 * Floating view that animates one tile between two screen points for a given seat. A play call
 * sets the seat, tile and animation type, sizes the view from the table's per-view tile metrics,
 * places it at the start point and starts the movement. onDraw later reads those same fields to
 * pick the sprite, so a play call must come before the view is drawn. Types 0 and 1 show backs and
 * standing tiles, type 2 a discard face, and types 3 and 4 an enlarged discard with mark and
 * bubble instead of a slide.
 */
package com.android.mahjong4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

public class TileAnimView extends View {
	MahjongTable table;
	/**
	 * Set to the destination point, not the origin, so snapToStart jumps to where the animation
	 * ends.
	 */
	int startX, startY;
	int duration;
	int animType;
	byte seat;
	byte tile;
	/**
	 * Inset of the tile inside the enlarged square used by types 3 and 4; zero for all other
	 * types.
	 */
	int offsetX = 0;
	int offsetY = 0;
	
	public TileAnimView(Context context, MahjongTable table) {
		super(context);
		this.table = table;
		this.duration = 300;
	}
	
	/**
	 * Cancels any running animation and places the view at the stored destination, keeping its
	 * current size.
	 */
	public void snapToStart() {
		this.clearAnimation();
		this.layout(this.startX, this.startY, this.startX + this.getWidth(), this.startY + this.getHeight());
	}
	
	public void playBetween(int type, byte seat, byte tile, int fromX, int fromY, int toX, int toY, boolean hideAtEnd) {
		playBetweenTimed(type, seat, tile, fromX, fromY, toX, toY, true, this.duration);
	}
	
	/**
	 * Reads the table's metrics at call time, so the tile size follows the seat's current view
	 * position.
	 */
	public void playBetweenTimed(int type, byte seat, byte tile, int fromX, int fromY, int toX, int toY, boolean hideAtEnd, int duration) {
		setVisibility(VISIBLE);
		this.seat = seat;
		this.tile = tile;
		this.animType = type;
		this.startX = toX;
		this.startY = toY;
		this.offsetX = 0;
		this.offsetY = 0;
		
		// Maps the seat to a view position 0-3; the table sprites are chosen by this value, not
		// the seat.
		int group = this.table.seatToView(this.seat);
		int width = this.table.getTileWidth();
		int height = this.table.getTileHeight();
		
		// Any type outside 0-4 keeps the plain tile width and height.
		if (this.animType == 0) {
			width = this.table.getBackWidth(group);
			height = this.table.getBackHeight(group);
		}
		else if (this.animType == 1) {
			width = this.table.getStandWidth(group);
			height = this.table.getStandHeight(group);
		}
		else if (this.animType == 2 || this.animType == 3 || this.animType == 4) {
			width = this.table.getOutWidth(group);
			height = this.table.getOutHeight(group);
		}
		
		// flip animations use a square view with a margin around the tile
		if (this.animType == 3 || this.animType == 4) {
			// The square side is the larger edge plus 20; a 30x40 tile gives 60, with offsets 15
			// and 10 to center it.
			int maxWidth = width > height ? width + 20 : height + 20;
			this.offsetX = (maxWidth - width) / 2;
			this.offsetY = (maxWidth - height) / 2;
			width = height = maxWidth;
		}
		
		// The view starts at the origin and the slide moves it by the difference to the
		// destination.
		this.layout(fromX, fromY, fromX + width, fromY + height);
		this.invalidate();
		
		if (this.animType == 3 || this.animType == 4) {
			// Types 3 and 4 stay in place and use showView with the view's center, rather than
			// sliding.
			GameUtils.showView(this, width / 2, height / 2);
		}
		else {
			// The offsets are relative to the view's current position, so 0,0 is the start point.
			GameUtils.slideViewWithDuration(this, 0, 0, toX - fromX, toY - fromY, true, duration);
		}
		
        if (hideAtEnd)
            this.setVisibility(GONE);
	}
	
    public void playBetweenPoints(int type, byte seat, byte tile, Point fromPt, Point toPt, boolean hideAtEnd) {
        playBetweenTimed(type, seat, tile, fromPt.x, fromPt.y, toPt.x, toPt.y, hideAtEnd, this.duration);
    }

    public void playBetweenPointsTimed(int type, byte seat, byte tile, Point fromPt, Point toPt, boolean hideAtEnd, int duration) {
        playBetweenTimed(type, seat, tile, fromPt.x, fromPt.y, toPt.x, toPt.y, hideAtEnd, duration);
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	int group = this.table.seatToView(this.seat);
    	byte spriteIndex;
    	
    	// The mark is drawn first so the tile and bubble appear on top of it.
    	if (this.animType == 3 || this.animType == 4) {
    		this.table.outMark.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
    	}
    	
    	if (this.animType == 0) {
    		// Views 0 and 2 share one back sprite and views 1 and 3 share the other.
    		if (group == 0 || group == 2)
    			this.table.bigBackA.drawFrame(canvas, 0, 0, 0, 0, this.getWidth(), this.getHeight());
    		else
    			this.table.bigBackB.drawFrame(canvas, 0, 0, 0, 0, this.getWidth(), this.getHeight());
    	}
    	else if (animType == 1) {
    		// Only view 0 shows a face for a standing tile; the other views draw a plain per-view
    		// standing sprite and ignore the tile.
    		if (group == 0) {
    			spriteIndex = this.table.tileToSpriteIndex(this.tile);
    			this.table.bigHandSheet.drawFrame(canvas, 0, spriteIndex - 1, 0, 0, this.getWidth(), this.getHeight());
    		}
    		else {
    			if (group == 1)
    				this.table.bigStandA.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
    			else if (group == 2)
    				this.table.bigStandB.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
    			else if (group == 3)
    				this.table.bigStandC.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
    		}
    	}
    	else if (animType == 2 || animType == 3 || animType == 4) {
    		spriteIndex = this.table.tileToSpriteIndex(this.tile);
    		if (animType == 3 || animType == 4) {
    			// The face is drawn at its normal discard size at the inset offsets, then the
    			// bubble covers the whole enlarged square.
    			this.table.bigDiscardSheets[group].drawFrame(canvas, 0, spriteIndex - 1, offsetX, offsetY, this.table.getOutWidth(group), this.table.getOutHeight(group));
    			this.table.bubbleSprite.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
    		}
    		else {
    			this.table.bigDiscardSheets[group].drawFrame(canvas, 0, spriteIndex - 1, 0, 0, this.getWidth(), this.getHeight());
    		}
    	}
    }
}
