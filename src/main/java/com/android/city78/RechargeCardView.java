/*
 * A recharge-card dialog built once in the constructor. It holds a title, a numeric single-line
 * password field, two radio buttons that set payTarget (0 account, 1 wallet), and submit and
 * cancel buttons, each at fixed pixel bounds. The listener classes read and write its package
 * fields directly. SubmitRechargeListener sets busy, and only clearBusy resets it. showCentered
 * and hideCentered pass GameUtils a point derived from the screen centre.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class RechargeCardView extends ViewGroup {
	/**
	 * Set by SubmitRechargeListener when it sends a request, cleared only by clearBusy; while
	 * true, further submits are refused.
	 */
	boolean busy = false;
	Context context = null;
	Button cancelButton, rechargeButton;
	EditText cardPasswordInput;
	RadioButton accountRadio, walletRadio;
	int payTarget = 0;

	public RechargeCardView(Context context) {
		super(context);
		this.context = context;
		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId("drawable", "msg_box_green"))));
		buildLayout();
	}

	@SuppressLint("NewApi")
	private void buildLayout() {
		TextView titleLabel = new TextView(this.context);
		titleLabel.setText("充值卡充值");
		titleLabel.setTextSize(20.0f);
		titleLabel.setTextColor(0xFFFFFFFF);
		this.addView(titleLabel);

		// Children get fixed bounds here because onLayout is empty, so the framework never moves
		// them.
		titleLabel.layout(109, 10, 263, 37);

		TextView cardLabel = new TextView(this.context);
		cardLabel.setText("充值卡密码：");
		cardLabel.setTextColor(0xFF123456);
		this.addView(cardLabel);
		cardLabel.layout(15, 55, 143, 80);
		// 充值卡密码输入框
		cardPasswordInput = new EditText(this.context);
		cardPasswordInput.setSingleLine(true);
		cardPasswordInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		cardPasswordInput
				.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
						| EditorInfo.IME_ACTION_PREVIOUS);
		this.addView(cardPasswordInput);
		cardPasswordInput.layout(103,48,303,85);
		
		accountRadio = new RadioButton(this.context);
		accountRadio.setText("充值到账号");
		walletRadio = new RadioButton(this.context);
		walletRadio.setText("充值到钱包");
        
		accountRadio.setTextColor(0xFF8F0000);
		walletRadio.setTextColor(0xFF8F0000);
		
		payTarget = 0;
		// The radio checks mirror payTarget. The two listeners keep the radios exclusive because
		// they are not in a RadioGroup.
		if (payTarget == 0) {
			accountRadio.setChecked(true);
			walletRadio.setChecked(false);
		} else {
			accountRadio.setChecked(false);
			walletRadio.setChecked(true);
		}
		
		accountRadio.setOnClickListener(new SelectAccountListener(this));
		walletRadio.setOnClickListener(new SelectWalletListener(this));
		
		this.addView(accountRadio);
		this.addView(walletRadio);
		
		accountRadio.layout(23, 97,173, 130);
		walletRadio.layout(173, 97, 323,130);
		
		rechargeButton = new Button(this.context);
		rechargeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_chong"));
		rechargeButton.setTextColor(0xFFFFFFFF);
		rechargeButton
				.setOnClickListener(new SubmitRechargeListener(this));
		this.addView(rechargeButton);
		
		rechargeButton.layout(58, 142, 146, 179);
		
		cancelButton = new Button(this.context);
		cancelButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_no3"));
		cancelButton.setTextColor(0xFFFFFFFF);
		cancelButton
				.setOnClickListener(new CancelRechargeListener(this));
		this.addView(cancelButton);
		
		cancelButton.layout(173,142, 261, 179);
		
		this.invalidate();
	}
	
	public void clearBusy(){
		busy = false;
	}

	/**
	 * Returns false without acting when already shown; the point passed is the screen centre moved
	 * 140 left and 125 up.
	 */
	public boolean showCentered() {
		if (this.isShown())
			return false;
		GameUtils.showView(RechargeCardView.this,
				(GameUtils.getScreenWidth() / 2) - 140,
				(GameUtils.getScreenHeight() / 2) - 125);

		return true;
	}

	/**
	 * Returns false without acting when already hidden, and passes the same point as showCentered.
	 */
	public boolean hideCentered() {
		if (!this.isShown())
			return false;
		GameUtils.hideView(RechargeCardView.this,
				(GameUtils.getScreenWidth() / 2) - 140,
				(GameUtils.getScreenHeight() / 2) -125);
		return true;
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {

	}

	@Override
	protected void onDraw(Canvas arg0) {

	}

	/**
	 * Claims every touch that reaches the dialog itself, so taps on its empty areas are not passed
	 * on to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}
}
