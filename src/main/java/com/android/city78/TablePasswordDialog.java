/*
 * Shows a fixed-size VIP table dialog with the table name, a password field and yes/no buttons,
 * all placed at absolute coordinates when it is built. The button listeners read its
 * package-visible fields. The confirm listener compares passwordInput with password and calls
 * callback.tryEnterSeat(tableId, seatId). Both listeners end in dismiss, which hides the view
 * through GameUtils.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TablePasswordDialog extends ViewGroup {
	Context context;
	String tableName;
	/**
	 * Expected password; an empty string means the table is open. It must not be null, because
	 * buildViews and the confirm listener call length() on it.
	 */
	String password;
	int seatId;
	int tableId;
	EditText nameInput;
	EditText passwordInput;

	public RoomConnection callback;

	public TablePasswordDialog(Context context, RoomConnection callback,
			int tableId, int seatId, String name, String password) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.tableId = tableId;
		this.seatId = seatId;
		this.tableName = name;
		this.password = password;

		BitmapDrawable background = new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box")));
		this.setBackgroundDrawable(background);

		// Must run after the fields are set, because the title and the name field depend on
		// password and tableName.
		buildViews();
	}

	private void buildViews() {
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		addView(titleView);
		// Encrypted tables get a smaller prompt asking for the password in a wider box; open
		// tables get a larger sit-down title.
		if (password.length() > 0) {
			titleView.setTextSize(12);
			titleView.setText("VIP桌子已加密，请输入密码");
			titleView.layout(39, 12, 39 + 232, 12 + 23);
		} else {
			titleView.setTextSize(16);
			titleView.setText("坐下VIP桌子");
			titleView.layout(83, 10, 83 + 168, 10 + 25);
		}

		TextView nameLabel = new TextView(context);
		nameLabel.setText("桌子名称：");
		nameLabel.setTextColor(0xff123456);
		addView(nameLabel);
		nameLabel.layout(11, 48, 11 + 120, 48 + 25);
		nameInput = new EditText(context);
		nameInput.setSingleLine(true);
		nameInput.setTextSize(12);
		// Not focusable, so the table name is display-only.
		nameInput.setFocusable(false);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_PREVIOUS);
		addView(nameInput);
		nameInput.setText(tableName);
		nameInput.layout(81, 41, 81 + 145, 41 + 37);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setText("桌子密码：");
		passwordLabel.setTextColor(0xff123456);
		addView(passwordLabel);
		passwordLabel.layout(11, 90, 11 + 120, 90 + 25);

		passwordInput = new EditText(context);
		passwordInput.setSingleLine(true);
		passwordInput.setTextSize(12);
		passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_PREVIOUS);
		addView(passwordInput);
		passwordInput.layout(81, 83, 81 + 145, 83 + 37);

		Button yesButton = new Button(context);
		yesButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_yes2"));
		yesButton.setTextColor(0xffefffff);
		yesButton.setOnClickListener(new PasswordConfirmClickListener(this));
		addView(yesButton);
		yesButton.layout(31, 128, 31 + 80, 128 + 37);
		Button noButton = new Button(context);
		noButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_no2"));
		noButton.setTextColor(0xffefffff);
		noButton.setOnClickListener(new DialogCancelClickListener(this));
		addView(noButton);
		noButton.layout(131, 128, 131 + 80, 128 + 37);

		this.invalidate();
	}

	/**
	 * Returns whether the dialog was showing. Only a shown dialog is passed to GameUtils.hideView,
	 * with a point 100 left of and 50 above the screen centre.
	 */
	public boolean dismiss() {
		boolean isShown = this.isShown();
		if (isShown) {
			GameUtils.hideView(this, GameUtils.getScreenWidth() / 2 - 100, GameUtils.getScreenHeight() / 2 - 50);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Empty, so the frames set in buildViews are never changed by a layout pass.
	 */
	@Override
	protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
	}

	/**
	 * Draws nothing itself; the background drawable and children still appear.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}
}
