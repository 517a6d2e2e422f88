/*
 * Animates one tile image moving across the table. start sizes the view from the board's
 * dimensions for the seat's view position and the animation type, and lays it out at the source
 * point. For types 3 and 4 it then pops the view in as a square bubble; for other types it slides
 * the view toward the target. Every public entry point goes through start. startX/startY keep the
 * target so resetPosition can snap the view there. onDraw picks the sprite from the same type and
 * view position.
 */
package com.android.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

// ── 打牌动画效果 View ─────────────────────────────────────────────

public class EffectView extends View {

	/**
	 * Seat that picks sizes and sprites; start and onDraw both convert it through
	 * board.seatToView.
	 */
	byte seat;
	/**
	 * Raw tile code; onDraw maps it through board.tileIndex and uses the result minus one as the
	 * frame index, so mapped values start at 1.
	 */
	byte tileIndex;
	
	/**
	 * 0 draws a back sprite, 1 a position-specific sprite, 2 a bigOutSprites frame, and 3 or 4
	 * that frame inside a bubble. Any other value sizes the view as a plain cell and draws
	 * nothing.
	 */
	int animType;
	/**
	 * Inset of the tile inside the square bubble view for types 3 and 4; zero for the other types.
	 */
	int offsetX = 0, offsetY = 0;

	int startX, startY;
	
	int duration;
	MahjongTable board;

	public EffectView(Context context, MahjongTable board) {
		super(context);
		this.board = board;
		// Default duration used by play and playBetween; only playBetweenWithDuration overrides
		// it.
		duration = 300;
	}

	/**
	 * Cancels any running animation, then lays the view out at the stored target point, keeping
	 * its current size.
	 */
	public void resetPosition() {
		this.clearAnimation();
		this.layout(startX, startY, startX + getWidth(), startY + getHeight());
	}

	/**
	 * Passes true for animAfter whatever value it receives, and uses the default duration.
	 */
	public void play(int animType, byte seat, byte tileIndex, int sourcex,
			int sourcey, int targetx, int targety, boolean animAfter) {
		start(animType, seat, tileIndex,
				sourcex, sourcey, targetx, targety, true, duration);
	}

	public void start(int animType, byte seat,
			byte tileIndex, final int sourcex, final int sourcey,
			final int targetx, final int targety, final boolean animAfter, final int duration) {
		this.setVisibility(View.VISIBLE);
		this.seat = seat;
		this.tileIndex = tileIndex;
		this.animType = animType;

		// resetPosition() lays the view out at the animation's end point
		startX = targetx;
		startY = targety;

		// The offsets are reset on every call so that a previous bubble animation cannot shift the
		// drawing of a later plain one.
		offsetX = offsetY = 0;
		int vPos = board.seatToView(this.seat);
		int vWidth = board.getCellWidth(), vHeight = board.getCellHeight();
		if (this.animType == 0) {
			vWidth = board.getTileWidth(vPos);
			vHeight = board.getTileHeight(vPos);
		} else if (this.animType == 1) {
			vWidth = board.getSlotWidth(vPos);
			vHeight = board.getSlotHeight(vPos);
		} else if (this.animType == 2||this.animType == 3||this.animType == 4) {
			vWidth = board.getSpriteWidth(vPos);
			vHeight = board.getSpriteHeight(vPos);
		}
		// The view is squared to the larger side plus 20 and the tile is centred in it. For a
		// 40x60 sprite, vLength is 80, offsetX is 20 and offsetY is 10.
		if (this.animType == 3||this.animType == 4) {
			int vLength = vHeight;
			if (vWidth > vLength)
				vLength = vWidth;
			vLength += 20;
			offsetX = (vLength - vWidth) / 2;
			offsetY = (vLength - vHeight) / 2;
			vWidth = vHeight = vLength;
			
		}
		this.layout(sourcex, sourcey, sourcex + vWidth, sourcey + vHeight);
		this.invalidate();

		// Bubble types appear in place, pivoting on the view's centre. The other types slide by
		// the source-to-target delta over the given duration.
		if(this.animType == 3||this.animType == 4){ 
			GameUtils.showView(this, vWidth/2, vHeight/2);
		}else{
			GameUtils.slideViewWithDuration(this, 0, 0, targetx - sourcex, targety - sourcey,
				true, duration);
		}

		// The view is set to GONE right after the animation has been started.
		if (animAfter)
			this.setVisibility(View.GONE);
	}

	public void playBetween(int animType, byte seat,
			byte tileIndex, Point source, Point target, boolean animAfter) {
		start(animType, seat,
				tileIndex, source.x, source.y, target.x, target.y, animAfter, duration);
	}

	public void playBetweenWithDuration(int animType, byte seat,
			byte tileIndex, Point source, Point target, boolean animAfter, int _duration) {
		start(animType, seat,
				tileIndex, source.x, source.y, target.x, target.y, animAfter, _duration);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int byte1 = board.seatToView(this.seat);
		if (this.animType == 3||this.animType == 4) {
			board.soundSprite.draw(canvas, 0, 0, this.getWidth(), this
					.getHeight());
		}
		
		if (this.animType == 0) {
			// View positions 0 and 2 share one back sprite, and positions 1 and 3 share the other.
			if (byte1 == 0 || byte1 == 2) {
				board.backSprite02.drawFrame(canvas, 0, 0, 0, 0, this.getWidth(),
						this.getHeight());
			} else {
				board.backSprite13.drawFrame(canvas, 0, 0, 0, 0, this.getWidth(),
						this.getHeight());
			}
		} else if (this.animType == 1) {
			if (byte1 == 0) {
				byte byte3 = board.tileIndex(this.tileIndex);
				board.bigShowSprite1.drawFrame(canvas, 0, byte3 - 1, 0, 0,
						this.getWidth(), this.getHeight());
			} else if (byte1 == 1) {
				board.standSprite1.draw(canvas, 0, 0, this.getWidth(), this
						.getHeight());
			} else if (byte1 == 2) {
				board.standSprite2.draw(canvas, 0, 0, this.getWidth(), this
						.getHeight());
			} else if (byte1 == 3) {
				board.standSprite3.draw(canvas, 0, 0, this.getWidth(), this
						.getHeight());
			}
		} else if (this.animType == 2||this.animType == 3||this.animType == 4) {
			byte byte3 = board.tileIndex(this.tileIndex);
			if(this.animType == 3||this.animType == 4){ 
				// The tile is drawn at its sprite size, offset inside the square, and the bubble
				// is stretched over the whole view after it.
				board.bigOutSprites[byte1].drawFrame(canvas, 0, byte3 - 1,
						offsetX, offsetY, board.getSpriteWidth(byte1), board
								.getSpriteHeight(byte1));
				board.paopaoSprite.draw(canvas, 0, 0, this
						.getWidth(), this.getHeight());
			}else{
				board.bigOutSprites[byte1].drawFrame(canvas, 0, byte3 - 1, 0, 0, this
					.getWidth(), this.getHeight());
			}
		}
	}
}
