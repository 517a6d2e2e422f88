/*
 * Lets the player pick three tiles to swap: onDraw shows the tiles in the player's exchangeHands
 * entry in three slots, and tapping a slot passes its index to game.cancelExchangeTile and
 * redraws. The change button starts hidden, and hideCentered hides it again on each close.
 * dismissToGame calls game.exchangeTiles. Drawing depends on the table's drawFilter, tile sheets
 * and getMySeat.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;

/**
 * 选择交换三张牌视图
 */
public class SwapCardView extends PanelLayout {
	// 用于检测用户点击的协助数据
	Rect[] cardRects;

	Button changeButton;

	// 指向牌桌对象的引用
	MahjongTable game = null;

	public SwapCardView(Context context, MahjongTable game) {
		super(context);
		this.game = game;
		// 初始化
		cardRects = new Rect[3];
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils
				.getResId("drawable", "box_yellow"))));

		// 初始化换牌按钮
		changeButton = addLabeledButton(null, GameUtils.getResId("drawable",
				"bt_change_card"), new ActionClickListener(this));
		// The button starts out of the layout; hideCentered sets it GONE again every time the
		// panel closes.
		changeButton.setVisibility(View.GONE);

		// 初始化协助的数据
		int left = 23;
		// Slots are 42 px wide and 56 px apart, spanning y 50 to 99: x 23-65, 79-121 and 135-177.
		for (int index = 0; index < 3; index++) {
			cardRects[index] = new Rect(left, 50, left + (42), 99);
			left = (0 + (left + 56));
		}
	}

	public void dismissToGame() {
		game.exchangeTiles();
	}

	// 隐藏换牌视图
	@Override
	public void hideCentered() {
		if (isShown()) {
			GameUtils.hideView(this, 150, 130);
			changeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showCentered() {
		if (!isShown()) {
			GameUtils.showView(this, 150, 130);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(game.drawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// 画标题栏
		paint.setColor(0x5F123456);
		RectF rectf = new RectF(8.0F, 11.0F, (getWidth() - 8),
				37.0F);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		paint.setTextSize(16.0F);
		paint.setColor((0xFFFFFFFF));
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(
				"请选择换三张牌",
				(getWidth() / (2)), 29.0F, paint);
		paint.setColor((0x3F123456));

		// 画牌框及选中的牌
		for (int index = 0; index < 3; index++) {
			rectf.set(cardRects[index].left - 2, cardRects[index].top - 2,
					cardRects[index].right + 2, cardRects[index].bottom + 2);
			canvas.drawRoundRect(rectf, 8, 8, paint);
		}
		// Nothing is drawn without a seat; tile i goes into slot i, so a total above three would
		// index past cardRects.
		if (game.getMySeat() >= 0) {
			for (int index = 0; index < game.exchangeHands[game.getMySeat()].total; index++) {
				byte thistile = game
						.tileFrame(game.exchangeHands[game.getMySeat()].tileCounts[index]);
				// The frame index is tileFrame minus one, drawn 8 px right of and 6 px below the
				// slot corner.
				game.showTileSheet.drawScaled(canvas, 0, thistile - 1,
						(cardRects[index].left + 8), (cardRects[index].top + 6),
						game.selfTileSheet.getFrameWidth(), game.selfTileSheet
								.getFrameHeight());
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centres the 90 px button under the slots; a 300 px wide panel puts it at x 105 to 195, y
		// 109 to 149.
		int btnLeft = (getWidth() - 90) / 2;
		changeButton.layout(btnLeft, 109, btnLeft + 90, 149);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Every slot holding the point is passed on, the view redraws even when no slot
				// was hit, and every event is returned as handled.
				for (int index = 0; index < 3; index++) {
					if ((cardRects[index]).contains(x, y)) {
						game.cancelExchangeTile(index);
					}
				}
				invalidate();
				break;
			}
		}
		return (true);
	}
}
