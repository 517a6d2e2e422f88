/*
 * Builds an amount picker on a message-box background: a seek bar whose listener writes the chosen
 * amount into coins and coinLabel, plus confirm and cancel buttons whose listeners read coins and
 * targetId back from this dialog. setup is what sets the title, target and upper bound, and it
 * resets the amount to 20 each time. showCentered is the shared exit both buttons call, and it
 * returns false without acting when the view is not shown.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class SponsorDialog extends ViewGroup {
	String title;

	int coins;
	int maxCoins;
	int targetId;

	Button confirmButton;
	Button cancelButton;
	TextView coinLabel;
	SeekBar seekBar;
	Context context;
	GameView callback;

	public SponsorDialog(Context context, GameView callback) {
		super(context);
		this.seekBar = null;
		this.coins = 10;
		this.maxCoins = 100;
		this.targetId = 0;
		this.callback = null;
		this.context = context;
		this.callback = callback;
		// These assignments override the 10 and 100 set just above, so a fresh dialog starts at 20
		// of 200.
		coins = 20;
		maxCoins = 200;
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
		initViews();
	}

	private void initViews() {
		title = "赞助运维基金";

		TextView tmText = new TextView(context);
		tmText.setText("0");
		tmText.setTextSize(16);
		tmText.setTextColor(0xFF123456);
		addView(tmText);
		// Children get absolute bounds here; onLayout repositions only coinLabel and seekBar, so
		// these labels and both buttons keep these bounds.
		tmText.layout(19, 86, 69, 111);

		tmText = new TextView(context);
		tmText.setText("500");
		tmText.setTextSize(16);
		tmText.setTextColor(0xFF123456);
		addView(tmText);
		tmText.layout(190, 86, 240, 111);

		coinLabel = new TextView(context);
		coinLabel.setText("金币：0");
		coinLabel.setTextSize(25);
		coinLabel.setTextColor(0xFFFF0000);
		addView(coinLabel);

		seekBar = new SeekBar(context, null, android.R.attr.progressBarStyleHorizontal);
		seekBar.setThumb(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_seek_thumb"))));
		seekBar.setThumbOffset(0);
		// Until setup runs the bar reaches 500 while maxCoins is 200, so the seek listener clamps
		// anything above 200.
		seekBar.setMax(500);
		seekBar.setProgress(coins);
		seekBar.setOnSeekBarChangeListener(new SponsorSeekListener(this));
		addView(seekBar);

		confirmButton = new Button(context);
		confirmButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_yes2"));
		confirmButton.setTextColor(0xffffffff);
		confirmButton.setOnClickListener(new SponsorConfirmListener(this));
		addView(confirmButton);
		confirmButton.layout(29, 129, 29 + 80, 129 + 36);

		cancelButton = new Button(context);
		cancelButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_no2"));
		cancelButton.setTextColor(0xffffffff);
		cancelButton.setOnClickListener(new SponsorCancelListener(this));
		addView(cancelButton);
		cancelButton.layout(134, 129, 134 + 80, 129 + 36);

		coinLabel.setText("金币：" + coins);
		invalidate();
	}

	// 设置标题、目标和金币上限
	public void setup(String confirm, int target, int maxCount) {
		title = confirm;
		targetId = target;
		coins = 20;
		maxCoins = maxCount;
		coinLabel.setText("金币：" + coins);
		// Matching the bar's max to maxCount keeps drags within the same bound the seek listener
		// clamps to.
		seekBar.setMax(maxCount);
		seekBar.setProgress(coins);
		invalidate();
	}

	// 仅在显示时切换弹窗，返回是否已处理
	public boolean showCentered() {
		if (!this.isShown())
			return false;
		// The point passed is the screen centre shifted by 100 and 50, e.g. 300 and 190 on an 800
		// by 480 screen.
		GameUtils.hideView(this, GameUtils.getScreenWidth() / 2 - 100, GameUtils.getScreenHeight() / 2 - 50);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw title
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setColor(0xFFffffff);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, 120, 28, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		coinLabel.layout(55, 45, 235, 80);
		seekBar.layout(35, 82, 185, 112);
	}
}
