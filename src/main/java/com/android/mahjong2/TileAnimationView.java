/*
 * Shows one mahjong tile and animates it. showAtSpeed stores the seat, tile and view type, sizes
 * the view from the table's per-seat tile dimensions, lays it out at the start point and either
 * slides it toward the target or, for the framed types 3 and 4, plays a show effect from its
 * centre. onDraw then picks the sprite from the view type and the seat's on-screen position given
 * by seatToView. stop clears the animation and snaps the view onto the stored target.
 */
package com.android.mahjong2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

public class TileAnimationView extends View {
	byte seat;
	byte tileIndex;
	// 0: tile back, 1: standing tile, 2: tile face, 3 and 4: enlarged tile face in a frame
	int viewType;
	MahjongTable table;
	/**
	 * Default length used by showAt and showBetween; the constructor sets it to 300.
	 */
	int duration;
	int targetX, targetY;
	/**
	 * Insets of the tile inside the square frame; only types 3 and 4 make them non-zero.
	 */
	int offsetX = 0;
	int offsetY = 0;
	
	public TileAnimationView(Context context, MahjongTable table) {
		super(context);
		this.table = table;
		duration = 300;
	}
	
	/**
	 * Keeps the current width and height while moving the view to the target.
	 */
	public void stop() {
		this.clearAnimation();
		layout(targetX, targetY, targetX+getWidth(), targetY+getHeight());
	}
	
	// draw a tile at specified (x, y) coordinate, playing animation towards (targetX, targetY)
	public void showAt(int type, byte seat, byte tileIndex, int x1, int y1, int x2, int y2, boolean hideAfterFinish) {
		// Passes true for hideAfterFinish whatever the argument, and uses the default duration.
		this.showAtSpeed(type, seat, tileIndex, x1, y1, x2, y2, true, duration);
	}
	
	public void showAtSpeed(int type, byte seat, byte tileIndex, int x1, int y1, int x2, int y2, boolean hideAfterFinish, int dur) {
		setVisibility(View.VISIBLE);
		this.seat = seat;
		this.tileIndex = tileIndex;
		this.viewType = type;
		this.targetX = x2;
		this.targetY = y2;
		// Cleared on every call so offsets from a framed tile never shift a later plain one.
		offsetX = 0;
		offsetY = 0;
		
		int seatIndex = table.seatToView(this.seat);
		int width = table.getTileWidth();
		int height = table.getTileHeight();
		// Type 0 takes back sizes, 1 standing face sizes and 2 to 4 face sheet sizes; any other
		// type keeps the generic tile size.
		if (this.viewType == 0) {
			width = table.getBackWidth(seatIndex);
			height = table.getBackHeight(seatIndex);
		} else if (this.viewType == 1) {
			width = table.getFaceWidth(seatIndex);
			height = table.getFaceHeight(seatIndex);
		} else if (this.viewType == 2
				|| this.viewType == 3
				|| this.viewType == 4) {
			width = table.getFaceSheetWidth(seatIndex);
			height = table.getFaceSheetHeight(seatIndex);
		}
		
		// The frame is a square 20 larger than the tile's longer side with the tile centred; e.g.
		// 40 by 56 gives size 76 and offsets 18 and 10.
		if (this.viewType == 3
			||this.viewType == 4) {
			int size;
			if (width > height) {
				size = width + 20;
			} else {
				size = height + 20;
			}
			offsetX = (size - width) / 2;
			offsetY = (size - height) / 2;
			height = size;
			width = size;
		}
		
		// Layout comes before invalidate so onDraw sees the new width and height.
		layout(x1, y1, x1+width, y1+height);
		invalidate();
		
		if (this.viewType == 3
			|| this.viewType == 4) {
			GameUtils.showView(this, width/2, height/2);
		} else {
			GameUtils.slideViewWithDuration(this, 0, 0, x2-x1, y2-y1, true, dur);
		}
		if (hideAfterFinish) {
			this.setVisibility(View.GONE);
		}
		
	}
	
	public void showBetween(int type, byte seat, byte tileIndex, Point p1, Point p2, boolean hideAfterFinish) {
		this.showAtSpeed(type, seat, tileIndex, p1.x, p1.y, p2.x, p2.y, hideAfterFinish, duration);
	}
	
	public void showBetweenSpeed(int type, byte seat, byte tileIndex, Point p1, Point p2, boolean hideAfterFinish, int dur) {
		this.showAtSpeed(type, seat, tileIndex, p1.x, p1.y, p2.x, p2.y, hideAfterFinish, dur);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int seatIndex = table.seatToView(this.seat);
		
		// Framed types paint the frame over the whole view first, then the tile at its offset and
		// the pao overlay on top.
		if (this.viewType == 3
				|| this.viewType == 4) {
			table.outSheet.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
		} 
			
		
		if (this.viewType == 0) {
			// Every view position other than 0 and 2 uses the alternate back sprite.
			if (seatIndex != 0 && seatIndex != 2) {
				table.backSpriteAlt.drawCell(canvas, 0, 0, 0, 0, this.getWidth(), this.getHeight());
			} else {
				table.backSprite.drawCell(canvas, 0, 0, 0, 0, this.getWidth(), this.getHeight());
			}
		} else if (this.viewType == 1) {
			// Only view position 0 shows the real face of a standing tile; positions 1 to 3 each
			// draw one fixed standing sprite.
			if (seatIndex == 0) {
				byte tileVal = this.table.toSpriteIndex(this.tileIndex);
				table.showSheetFront.drawCell(canvas, 0, tileVal-1, 0, 0, this.getWidth(), this.getHeight());
			} else if (seatIndex == 1) {
				table.standSprite.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
			} else if (seatIndex == 2) {
				table.standSpriteAlt.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
			}  else if (seatIndex == 3) {
				table.standSpriteThird.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
			}
		} else if (this.viewType == 2
				|| this.viewType == 3
				|| this.viewType == 4) {
				// The sprite cell drawn is tileVal-1, so a tile value of 1 draws cell 0.
				byte tileVal = this.table.toSpriteIndex(this.tileIndex);
				if (this.viewType == 3
					|| this.viewType == 4) {
					table.bigOutSheets[seatIndex].drawCell(canvas, 0, tileVal-1, offsetX, offsetY, 
							table.getFaceSheetWidth(seatIndex), table.getFaceSheetHeight(seatIndex));
					table.paoSheet.draw(canvas, 0, 0, this.getWidth(), this.getHeight());
				} else { 
					table.bigOutSheets[seatIndex].drawCell(canvas, 0, tileVal-1, 0, 0, this.getWidth(), this.getHeight());
				}
		}
	}
}
