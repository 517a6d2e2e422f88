/*
 * Builds a fixed-size nickname change box. It shows the current name read-only, an input for the
 * new name, and OK and cancel buttons wired to their listeners. Children are placed once, with
 * absolute coordinates, in buildLayout; the empty onLayout leaves those positions unchanged.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

@SuppressLint("NewApi")
public class NicknameDialog extends ViewGroup {

	Button okButton, cancelButton;
	EditText nameOld, nameNew;
	Context context2;

	public NicknameDialog(Context context) {
		super(context);
		context2 = context;
		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
		buildLayout();
	}

	/**
	 * Each child is added before it is laid out, using pixel rectangles relative to the dialog
	 * background.
	 */
	private void buildLayout() {
		TextView view1 = new TextView(context2);
		view1.setText("【修改昵称】");
		view1.setTextSize(20);
		view1.setTextColor(0xFFFFFFFF);
		addView(view1);
		view1.layout(73, 8, 263, 37);

		TextView view2 = new TextView(context2);
		view2.setText("旧的昵称：");
		view2.setTextColor(0xFF123456);
		addView(view2);
		view2.layout(23, 57, 143, 82);

		nameOld = new EditText(context2);
		nameOld.setSingleLine(true);
		nameOld.setInputType(InputType.TYPE_CLASS_TEXT);
		// Not focusable, so the old name can be displayed but not typed into; setOldName fills it.
		nameOld.setFocusable(false);
		addView(nameOld);
		nameOld.layout(93, 49, 238, 91);
		TextView view3 = new TextView(context2);
		view3.setText("新的昵称：");
		view3.setTextColor(0xFF123456);
		addView(view3);
		view3.layout(23, 101, 143, 124);

		nameNew = new EditText(context2);
		nameNew.setSingleLine(true);
		nameNew.setInputType(InputType.TYPE_CLASS_TEXT);
		// Keeps the IME inline rather than in a full-screen extract editor.
		nameNew.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_PREVIOUS);
		addView(nameNew);
		nameNew.layout(93, 92, 238, 134);

		okButton = new Button(context2);
		okButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_ok"));
		okButton.setTextColor(0xFFFFFFFF);
		okButton.setOnClickListener(new NicknameOkListener(this));
		addView(okButton);
		okButton.layout(38, 147, 126, 184);

		cancelButton = new Button(context2);
		cancelButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_no"));
		cancelButton.setTextColor(0xFFFFFFFF);
		cancelButton.setOnClickListener(new NicknameCancelListener(this));
		addView(cancelButton);
		cancelButton.layout(140, 147, 228, 184);

		invalidate();
	}

	public void setOldName(String nick) {
		nameOld.setText(nick);
	}

	/**
	 * Returns false and does nothing when the dialog is not on screen. Otherwise it hides the
	 * dialog, using a target point 100 left of and 50 above the screen center.
	 */
	public boolean hideIfShown() {
		if (!isShown())
			return false;
		GameUtils.hideView(this, GameUtils.getScreenWidth() / 2 - 100, GameUtils.getScreenHeight() / 2 - 50);
		return true;
	}

	protected void onDraw(Canvas canvas) {
	}

	/**
	 * Left empty so the positions set in buildLayout are kept.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}
}
