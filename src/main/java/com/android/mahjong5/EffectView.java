/*
 * Animates one tile picture on the table, either sliding it from a start point to an end point or
 * popping it up inside a bubble frame. The three public play methods all pass into
 * playEffectDuration, which stores the seat, tile and effect type that onDraw reads later, and
 * sizes the view from MahjongTable's per-seat tile dimensions. finish snaps the view to the stored
 * end point once the animation is cleared.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

public class EffectView extends View {

	MahjongTable game;
	/**
	 * Default animation length used by playEffect and playEffectAt; playEffectFrom supplies its
	 * own duration.
	 */
	int duration;
	int effectType;
	int posX, posY;
	int offsetX = 0, offsetY = 0;
	byte tile, seat;

	public EffectView(Context context, MahjongTable g) {
		super(context);
		this.game = g;

		duration = 300;
	}

	/**
	 * Lays the view out at the end point kept in posX and posY, so the tile stays where the slide
	 * stopped.
	 */
	public void finish() {
		clearAnimation();
		layout(posX, posY, posX + this.getWidth(), posY + this.getHeight());
	}

	public void playEffect(int type, byte s, byte t, int x, int y, int x1, int y1, boolean vis) {
		// Always passes true for vis and the default duration, so the view is hidden right after
		// its animation starts.
		playEffectDuration(type, s, t, x, y, x1, y1, true, duration);
	}

	public void playEffectDuration(int type, byte s, byte t, int x, int y,
			int x1, int y1, boolean vis, int dur) {
		this.setVisibility(View.VISIBLE);
		this.seat = s;
		this.tile = t;
		this.effectType = type;
		posX = x1;
		posY = y1;
		offsetX = 0;
		offsetY = 0;

		// Sizes depend on the seat as seen from this device, which seatToView gives.
		int ss = game.seatToView(seat);
		int w = game.getTileWidth(), h = game.getTileHeight();
		if (effectType == 0) {
			w = game.getBackWidth(ss);
			h = game.getBackHeight(ss);
		} else if (effectType == 1) {
			w = game.getStandWidth(ss);
			h = game.getStandHeight(ss);
		} else if (effectType == 2 || effectType == 3 || effectType == 4) {
			w = game.getOutWidth(ss);
			h = game.getOutHeight(ss);
		}

		// types 3 and 4 use a square frame with the tile centered in it
		if (effectType == 3 || effectType == 4) {
			// Example: a 30 by 40 tile gives l = 60, offsetX = 15 and offsetY = 10.
			int l = w > h ? w + 20 : h + 20;
			offsetX = (l - w) / 2;
			offsetY = (l - h) / 2;
			h = w = l;
		}

		layout(x, y, x + w, y + h);
		this.invalidate();

		// Slides from the laid-out start point by the distance to the end point; the bubble types
		// instead grow from the centre of the square.
		if (effectType != 3 && effectType != 4)
			GameUtils.slideViewWithDuration(this,0, 0, x1 - x,
					y1 - y, true, dur);
		else
			GameUtils.showView(this, w / 2, h / 2);

		if (vis)
			this.setVisibility(View.GONE);
	}

	public void playEffectAt(int type, byte s, byte t, Point p0, Point p1,
			boolean vis) {
		playEffectDuration(type, s, t, p0.x, p0.y, p1.x, p1.y, vis, duration);
	}

	public void playEffectFrom(int type, byte s, byte t, Point p0,
			Point p1, boolean vis, int dd) {
		playEffectDuration(type, s, t, p0.x, p0.y, p1.x, p1.y, vis, dd);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int ss = game.seatToView(seat);
		if (effectType == 3 || effectType == 4)
			game.outTileIcon.draw(canvas, 0, 0, this.getWidth(),
					this.getHeight());

		if (effectType == 0) {
			if (ss == 0 || ss == 2)
				game.bigBackBitmap.drawFrame(canvas, 0, 0, 0, 0, this.getWidth(),
						this.getHeight());
			else
				game.bigBackSide.drawFrame(canvas, 0, 0, 0, 0, getWidth(), getHeight());
		} else if (effectType == 1) {
			if (ss == 0) {
				byte t = game.tileFrame(tile);
				game.showTileSheet.drawFrame(canvas, 0, t - 1, 0, 0,
						this.getWidth(), getHeight());
			} else if (ss == 1)
				game.bigStandBitmap.draw(canvas, 0, 0,
						this.getWidth(), this.getHeight());
			else if (ss == 2)
				game.bigStandSide.draw(canvas, 0, 0, getWidth(),
						getHeight());
			else if (ss == 3)
				game.bigStandTop.draw(canvas, 0, 0, this
						.getWidth(), this.getHeight());
		} else if (effectType == 2 || effectType == 3 || effectType == 4) {
			byte t = game.tileFrame(tile);
			if (effectType == 3 || effectType == 4) {
				// The tile is drawn at its normal out size, inset by the offsets, and the bubble
				// overlay then covers the whole square.
				game.bigOutSheets[ss].drawFrame(canvas, 0, t - 1, offsetX, offsetY,
						game.getOutWidth(ss), game.getOutHeight(ss));
				game.bubbleIcon.draw(canvas, 0, 0, getWidth(),
						getHeight());
			} else
				game.bigOutSheets[ss].drawFrame(canvas,0, t - 1, 0, 0,
						getWidth(), getHeight());
		}
	}

}
