/*
 * Animates one tile image for a seat. showTileAt sizes the view from the mode and the seat's
 * on-screen position, lays it out at the start point, and then either scales it up (modes 3 and 4)
 * or slides it toward the end point. The end point is kept in originX and originY so that refresh
 * can drop the animation and pin the view there. onDraw picks its artwork from the same mode and
 * position: tile backs, hand faces, played tiles, or an enlarged tile framed by a bubble.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

public class TileEffectView extends View {
	MahjongTable table;
	byte seat;
	byte tileIndex;
	int mode;
	int originX; // 终点
	int originY; // 终点
	int offsetX = 0; // 扩头偏移
	int offsetY = 0; // 扩头偏移
	/**
	 * Duration used by the overloads that take no duration argument.
	 */
	int defaultDuration;

	public TileEffectView(Context context, MahjongTable client) {
		super(context);
		table = client;
		defaultDuration = 300;
	}

	/**
	 * 终点定位
	 * */
	public void refresh() {
		// Drops any running animation and lays the view out at the stored end point, keeping its
		// current size.
		clearAnimation();
		layout(originX, originY, originX + getWidth(), originY + getHeight());
	}

	/**
	 * Forwards with the default duration and passes true for hide, whatever its own hide argument
	 * is.
	 */
	public void showTile(int action, byte seat, byte tile, int x, int y,
			int ex, int ey, boolean hide) {
		showTileAt(action, seat, tile, x, y, ex, ey, true, defaultDuration);
	}

	public void showTileAt(int action, byte seat, byte tile, int sx, int sy,
			int ex, int ey, boolean hide, int duration) {
		setVisibility(View.VISIBLE);
		this.seat = seat;
		tileIndex = tile;
		mode = action;
		originX = ex;
		originY = ey;
		offsetX = 0;
		offsetY = 0;
		int pos = table.seatToView(this.seat);
		int w = table.getTileWidth();
		int h = table.getTileHeight();
		// The mode picks the size: 0 uses the seat's tile size, 1 the inner tile size, and 2 to 4
		// use sheetCountAt and sheetSizeAt. Any other mode keeps the generic tile size.
		if (mode == 0) {
			w = table.getTileWidth(pos);
			h = table.getTileHeight(pos);
		} else if (mode == 1) {
			w = table.getTileInnerWidth(pos);
			h = table.getTileInnerHeight(pos);
		} else if (mode == 2 || mode == 3 || mode == 4) {
			w = table.sheetCountAt(pos);
			h = table.sheetSizeAt(pos);
		}
		if (mode == 3 || mode == 4) { // 大动画扩头设定
			// Squares the view to the larger side plus 20 and centres the tile using the offsets.
			// For w 40 and h 56 this gives z 76, offsetX 18 and offsetY 10.
			int z;
			if (w > h) {
				z = w + 20;
			} else {
				z = h + 20;
			}
			offsetX = (z - w) / 2;
			offsetY = (z - h) / 2;
			w = h = z;
		}
		// The view is laid out at the start point. Slide modes then move it by the end-minus-start
		// delta, so going from (100, 400) to (160, 200) moves it by (60, -200).
		layout(sx, sy, sx + w, sy + h);
		invalidate();
		if (mode == 3 || mode == 4) { // 放大缩小
			GameUtils.showView(this, w / 2, h / 2);
		} else { // 滑动
			GameUtils
					.slideViewWithDuration(this, 0, 0, ex - sx, ey - sy, true, duration);
		}
		// When hide is set, the view is made GONE right after the animation call.
		if (hide)
			setVisibility(View.GONE);
	}

	public void showTileBetween(int action, byte seat, byte tile, Point begin,
			Point end, boolean hide) {
		showTileAt(action, seat, tile, begin.x, begin.y, end.x, end.y, hide,
				defaultDuration);
	}

	public void showTileBetweenFor(int action, byte seat, byte tile,
			Point begin, Point end, boolean hide, int duration) {
		showTileAt(action, seat, tile, begin.x, begin.y, end.x, end.y, hide,
				duration);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int idx;
		idx = table.seatToView(seat);
		// Modes 3 and 4 paint the background sheet over the whole view first, then the tile at its
		// offset, then the bubble sheet on top.
		if (mode == 3 || mode == 4) { // 大动画
			table.sparrowOutSheet.draw(canvas, 0, 0, this.getWidth(),
					this.getHeight());
		}
		if (mode == 0) { // 手牌背面
			// View positions 0 and 2 share one back sheet, and positions 1 and 3 share the other.
			if (idx == 0 || idx == 2) {
				table.back02Sheet.drawFrame(canvas, 0, 0, 0, 0, this.getWidth(),
						this.getHeight());
			} else {
				table.back13Sheet.drawFrame(canvas, 0, 0, 0, 0, this.getWidth(),
						this.getHeight());
			}
		} else if (mode == 1) { // 手牌
			// Only position 0 draws the tile's face; the other positions draw a fixed standing
			// sheet whatever the tile is.
			if (idx == 0) {
				int buf = table.tileToSheetIndex(tileIndex);
				table.bigHandSheet.drawFrame(canvas, 0, buf - 1, 0, 0, this
						.getWidth(), this.getHeight());
			} else if (idx == 1) {
				table.stand1Sheet.draw(canvas, 0, 0, this.getWidth(), this
						.getHeight());
			} else if (idx == 2) {
				table.stand2Sheet.draw(canvas, 0, 0, this.getWidth(), this
						.getHeight());
			} else if (idx == 3) {
				table.stand3Sheet.draw(canvas, 0, 0, this.getWidth(), this
						.getHeight());
			}
		} else if (mode == 2 || mode == 3 || mode == 4) { // 出牌
			// tileToSheetIndex returns a 1-based frame, hence the minus one in each drawFrame
			// call.
			int buf = table.tileToSheetIndex(tileIndex);
			if (mode == 3 || mode == 4) { // 扩头
				// The tile keeps its unexpanded size and sits at the offset inside the enlarged
				// square.
				table.bigOutSheets[idx]
						.drawFrame(canvas, 0, buf - 1, offsetX,
								offsetY, table.sheetCountAt(idx),
								table.sheetSizeAt(idx));
				
				table.bubbleSheet.draw(canvas, 0, 0, this.getWidth(), this
						.getHeight());
			} else {
				table.bigOutSheets[idx].drawFrame(canvas, 0, buf - 1, 0, 0, this
						.getWidth(), this.getHeight());
			}
		}
	}
}
