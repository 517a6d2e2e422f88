/*
 * Fixed-size dialog for withdrawing coins from a wallet balance, with a read-only balance field,
 * an amount field, and confirm and cancel buttons. initViews creates every child once and places
 * it at absolute coordinates; onLayout is left empty, so those positions stand. setBalance stores
 * the balance that WithdrawConfirmListener checks the amount against. The busy flag set on confirm
 * blocks further requests until resetBusy clears it. Both listeners close the dialog through
 * showCentered.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

@SuppressLint("NewApi")
public class WithdrawDialog extends ViewGroup {
	

	EditText balanceInput = null;
	EditText amountInput = null;
	Button confirmButton = null;
	Button cancelButton = null;

	/**
	 * Upper limit for an accepted amount; setBalance keeps it in step with the balance field's
	 * text.
	 */
	int balance = 0;
	
	/**
	 * Set once a withdrawal is sent; while it is true, the confirm button only shows a toast.
	 */
	boolean busy = false;
	
	Context context = null;
	
	public WithdrawDialog(Context context) {
		super(context);
		this.context = context;
		this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
		initViews();
	}
	

	private void initViews() {
		
		TextView title = new TextView(context);
		title.setText("【提取金币】");
		title.setTextSize(20);
		title.setTextColor(0xffffffff);
		addView(title);
		title.layout(73, 8, 263, 37);
		
		TextView balanceText = new TextView(context);
		balanceText.setText("钱包余额：");
		balanceText.setTextColor(0xff123456);
		addView(balanceText);
		balanceText.layout(23, 57, 143, 82);
		balanceInput = new EditText(context);
		balanceInput.setSingleLine(true);
		balanceInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_TEXT_VARIATION_NORMAL);
		// Not focusable, so the balance is shown but cannot be typed into.
		balanceInput.setFocusable(false);
		addView(balanceInput);
		balanceInput.layout(93, 49, 238, 91);
		
		TextView amountText = new TextView(context);
		amountText.setText("提取金额：");
		amountText.setTextColor(0xff123456);
		addView(amountText);
		amountText.layout(23, 101, 143, 124);
		amountInput = new EditText(context);
		amountInput.setSingleLine(true);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_TEXT_VARIATION_NORMAL);
		amountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_PREVIOUS);
		addView(amountInput);
		amountInput.layout(93, 92, 238, 134);
		
		confirmButton = new Button(context);
		confirmButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_yes2"));
		confirmButton.setTextColor(0xFFFFFFFF);
		confirmButton.setOnClickListener(new WithdrawConfirmListener(this));
		addView(confirmButton);
		confirmButton.layout(38, 147, 126, 147 + 37);

		cancelButton = new Button(context);
		cancelButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_no2"));
		cancelButton.setTextColor(0xFFFFFFFF);
		cancelButton.setOnClickListener(new WithdrawCancelListener(this));
		addView(cancelButton);
		cancelButton.layout(140, 147, 228, 147 + 37);
		
		this.invalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
	}


	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {

	}
	
	public void resetBusy() {
		if(busy) {
			busy = false;
		}
	}

	public void setBalance(int balance) {
		this.balance = balance;
		this.balanceInput.setText(this.balance + "");
	}
	
	public boolean showCentered() {
		if(this.isShown()) {
			// Hides the dialog when it is visible, at a point offset from the screen centre by
			// half of 200 x 100, and returns true; when the dialog is already hidden, it does
			// nothing and returns false.
			GameUtils.hideView(this, GameUtils.getScreenWidth() / 2 - 200/2, GameUtils.getScreenHeight() / 2 - 100/2);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The default handler still sees the touch, but the method always reports it consumed, so
		// touches never fall through to views behind the dialog.
		super.onTouchEvent(event);
		return true;
	}
}
