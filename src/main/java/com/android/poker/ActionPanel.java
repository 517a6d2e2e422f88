/*
 * Builds a small panel with an auto-action checkbox and a close button on a blue box background,
 * and slides it in and out from below. The owning PokerTable is kept so PanelCloseListener can
 * send a fold through it. CheckBoxListener only plays a sound, so the table reads the box through
 * isAutoCheck and clears it with clearAutoAction. hideCentered animates only when the panel is
 * currently shown.
 */
package com.android.poker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;

public class ActionPanel extends PanelLayout
{
	CheckBox autoCheckBox;
	TextView anyBetText = null;
	Button closeButton = null;
	PokerTable screen = null;
	
	public ActionPanel(Context context, PokerTable screen)
	{
		super(context);
		this.screen = screen;
		setBackgroundColor(Color.TRANSPARENT);
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_blue"))));
		
		// The label is drawn as a separate text view, placed inside the checkbox's bounds set
		// below.
		anyBetText = addStyledTextAt("跟任何注", 14, Color.WHITE, 35, 11, 130, 26);
		autoCheckBox = new CheckBox(context);
		// Blank text widens the checkbox so that tapping over the separate label also toggles it.
		autoCheckBox.setText("        ");
		autoCheckBox.setTextSize(10);
		autoCheckBox.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		addView(autoCheckBox);
		// Fixed bounds 3,6 to 133,36 make the 130-pixel-wide touch area cover the label drawn at
		// 35,11.
		autoCheckBox.layout(3, 6, 133, 36);
		autoCheckBox.setOnClickListener(new CheckBoxListener(this));
		
		closeButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_qp"), new PanelCloseListener(this), 102, 4, 56, 35);
		closeButton.setTextSize(12);
		closeButton.setTextColor(Color.WHITE);
	}
	
	public boolean isAutoCheck()
	{
		return autoCheckBox.isChecked();
	}
	
	public void clearAutoAction()
	{
		autoCheckBox.setChecked(false);
	}
	
	@Override
	public void showCentered()
	{
		setVisibility(View.VISIBLE);
		// Starts one pixel below the panel's own height and slides up to its resting place.
		GameUtils.slideView(this, 0, getHeight()+1, 0, 0, true);
	}

	@Override
	public void hideCentered() 
	{
		if( this.isShown() )
		{
			GameUtils.slideView(this, 0, 0, 0, getHeight()+1, false);
			// The panel is marked GONE right after the slide-out starts.
			this.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

			break;

			case MotionEvent.ACTION_MOVE:
	
			break;
	
			case MotionEvent.ACTION_UP:
			break;
		}

		// Every touch is consumed, so taps on the panel never reach views underneath.
		return true;
	}
}
