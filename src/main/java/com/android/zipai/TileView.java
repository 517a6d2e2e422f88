/*
 * Draws one tile and slides it across the table. A move call stores the face value, seat and
 * shape, lays the view out at the source point, and starts a slide to the destination. onDraw then
 * picks a face or back sprite from the table's image arrays, based on the seat mapped through
 * seatToView. resetPosition places the view back at the saved destination.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

public class TileView extends View {
	ZipaiTableView table;

	byte tileValue, orientation;
	boolean faceDown, vertical;
	int startX, startY;
	int tileSize, animDuration;

	public TileView(Context context, ZipaiTableView table) {
		super(context);
		this.table = table;
		// This is the default duration that moveTo and moveToPoints pass on.
		this.animDuration = 300;
		this.setTileSize(this.table.handWidth);
	}

	public void setFaceDown() {
		this.faceDown = true;
	}

	public void setTileSize(int tileWidth) {
		this.tileSize = tileWidth;
	}

	public void moveTo(boolean faceDown, boolean vertical, byte orientation,
			byte id, int srcX, int srcY, int destX, int destY, boolean hideWhenDone) {

		moveToWithDuration(faceDown, vertical, orientation, id, srcX, srcY,
				destX, destY, true, animDuration);
	}
	
	public void moveToWithDuration(boolean faceDown, boolean vertical, byte orientation,
			byte id, int srcX, int srcY, int destX, int destY, boolean hideWhenDone, int duration) {

		this.setVisibility(View.VISIBLE);
		this.orientation = orientation;
		this.tileValue = id;
		this.faceDown = faceDown;
		this.vertical = vertical;

		// The destination is saved so resetPosition can relayout the view there after the
		// animation is cleared.
		this.startX = destX;
		this.startY = destY;

		int vi = table.seatToView(this.orientation);
		// Vertical tiles are square, lenShort by lenShort. At view seat 0 a tile is narrow and
		// tall, lenShort by 3*lenShort. At other seats it is 3*lenShort wide and lenShort high.
		int lenShort = this.tileSize, lenLong = this.tileSize * 3;
		int width = lenLong, height = lenShort;

		if (this.vertical) { // 宽高相同
			width = lenShort;
			height = lenShort;
		} else if (vi == 0) { // 自己的座位：窄而高
			width = lenShort;
			height = lenLong;
		}
		// The view is laid out at the source point. The slide is then given as an offset from
		// there, destX-srcX by destY-srcY.
		this.layout(srcX, srcY, srcX + width, srcY + height);
		this.invalidate();
		GameUtils.slideViewWithDuration(this, 0, 0, destX - srcX, destY - srcY, true, duration);
		if (hideWhenDone)
			this.setVisibility(View.GONE);
	}

	public void moveToPoints(boolean faceDown, boolean vertical,
			byte orientation, byte id, Point src, Point dest, boolean hideWhenDone) {

		moveToPointsWithDuration(faceDown, vertical, orientation, id, src, dest, hideWhenDone, animDuration);
	}
	
	public void moveToPointsWithDuration(boolean faceDown, boolean vertical,
			byte orientation, byte id, Point src, Point dest, boolean hideWhenDone, int duration) {

		moveToWithDuration(faceDown, vertical, orientation, id, src.x, src.y, dest.x, dest.y, hideWhenDone, duration);
	}

	/**
	 * Clears any running animation first, so the slide doesn't keep moving the view after it is
	 * relaid out at (startX, startY). The current size is kept.
	 */
	public void resetPosition() {
		this.clearAnimation();
		this.layout(startX, startY, startX + this.getWidth(), startY
				+ this.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int vi = table.seatToView(this.orientation);
		int lenShort = this.tileSize;
		int lenLong = lenShort * 3;
		// When faceDown is true the tile's face is drawn from its value. Otherwise the back or the
		// meld background is drawn.
		if (this.faceDown) { // 显示牌面
			if (this.vertical) {
				int c = 0;
				int r = 0;
				// The sprite cell depends on the view seat. At seat 1 the column is mirrored, so
				// value 13 gives column 6, row 1. At seat 0 row and column swap, so 13 gives row
				// 3, column 1. Elsewhere 13 gives column 3, row 1.
				if (vi == 1) {
					c = 9 - this.tileValue % 10;
					r = this.tileValue / 10;
				} else if (vi == 0) {
					r = this.tileValue % 10;
					c = this.tileValue / 10;
				} else {
					c = this.tileValue % 10;
					r = this.tileValue / 10;
				}
				table.discardCardImages[vi].draw(canvas, c, r, 0, 0,
						lenShort, lenShort);
			} else {
				int c = this.tileValue % 10;
				int r = this.tileValue / 10;
				if (vi == 0) {
					// Image arrays are indexed by (vi+1)/2 in integer division, so view 0 uses
					// entry 0, views 1 and 2 share entry 1, and view 3 uses entry 2.
					table.handCardImages[(vi + 1) / 2].draw(canvas, r, c, 0,
							0, lenShort, lenLong);
				} else {
					table.handCardImages[(vi + 1) / 2].draw(canvas, r, c, 0,
							0, lenLong, lenShort);
				}
			}
		} else { // 显示牌背
			if (this.vertical) {
				table.meldBgColorImages[(vi + 1) / 2].draw(canvas, 0, 0, lenShort,
						lenShort);
			} else {
				if (vi == 0) {
					table.backCardImages[(vi + 1) / 2].draw(canvas, 0, 0,
							lenShort, lenLong);
				} else {
					table.backCardImages[(vi + 1) / 2].draw(canvas, 0, 0,
							lenLong, lenShort);
				}
			}
		}
	}
}
