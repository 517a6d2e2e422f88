/*
 * Keypad dialog for typing a six-digit room number. Touches on twelve fixed rectangles become key
 * codes for pressDigit: 0–9 are digits, 10 deletes and 11 clears. onDraw shows the value in six
 * boxes, and the enter button validates it and joins the room by that number. Touches handled by
 * the base layout never reach the keypad logic.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

public class RoomNumberDialog extends PanelLayout{
	
    Button enterButton;
    Button cancelButton;
    
	int buttonCount = 12;
	RectF[] buttonRects = new RectF[buttonCount];
	/**
	 * Index of the rectangle under the last touch-down; also 0 when the touch-down hit none.
	 */
	int pressedIndex = 0;
	/**
	 * Kept as an int, so leading zeros are never stored.
	 */
	int inputNumber = 0;
	
	public RoomNumberDialog(Context ctx){
		
		super(ctx);
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "enter_room"))));
		enterButton = addLabeledButtonAt("", GameUtils.getResId("drawable", "bt_enter_room"), new EnterClickListener(this), 55, 234, 116, 44);
		cancelButton = addLabeledButtonAt("", GameUtils.getResId("drawable", "bt_cancel"), new CancelClickListener(this), 200, 234, 80, 44);
		
		// The array index is the key code passed to pressDigit.
		buttonRects[0] = new RectF(209, 183, 277, 227);
	    buttonRects[1] = new RectF(49, 183, 93, 227);
	    buttonRects[2] = new RectF(101, 183, 145, 227);
	    buttonRects[3] = new RectF(154, 183, 198, 227);
	    buttonRects[4] = new RectF(49, 136, 93, 180);
	    buttonRects[5] = new RectF(101, 136, 145, 180);
	    buttonRects[6] = new RectF(154, 136, 198, 180);
	    buttonRects[11] = new RectF(209, 136, 277, 180);
	    buttonRects[7] = new RectF(50, 89, 94, 133);
	    buttonRects[8] = new RectF(103, 89, 147, 133);
	    buttonRects[9] = new RectF(156, 89, 200, 133);
	    buttonRects[10] = new RectF(209, 89, 277, 133);
	}
	
	final void submitRoom(){
		
		// At least six digits are needed: 99999 is rejected, while 100000 passes this check.
		if (inputNumber < 100000){
			GameUtils.showToast("请输入6位数房号");
			return;
		}
		
		// x % 10000 % 1000 equals x % 1000, so numbers ending in 000, such as 123000, are
		// rejected, while 123001 passes.
		if (inputNumber % 10000 % 1000 <= 0){
			GameUtils.showToast("请输入有效的6位数房号");
			return;
		}
		
		GameUtils.getClient().joinRoomById(inputNumber);
		hideCentered();
	}
	
	@Override
	public void hideCentered(){

		if (isShown()) {
			GameUtils.hideView(this, 220, 155);
		}
	}
	
	public void pressDigit(int digit){

		// Backspace drops the last digit by integer division, so 4521 becomes 452; values below 10
		// fall to 0.
		if (digit == 10){
			if (inputNumber < 10) 
				inputNumber = 0;
			inputNumber /= 10;
		}
		else
		if (digit == 11)
			inputNumber = 0;
		else
		if (inputNumber <= 100000)
			inputNumber = inputNumber * 10 + digit; 
	}
	
	@Override
	public void showCentered() {

		GameUtils.showView(this, 220, 155);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		
		// Splits the value into six decimal digits, most significant first.
		int[] numbers = {
				(inputNumber % 1000000) / 100000, 
				(inputNumber % 100000) / 10000, 
				(inputNumber % 10000) / 1000, 
				(inputNumber % 1000) / 100, 
				(inputNumber % 100) / 10, 
				(inputNumber % 10) / 1
		};
		
		Paint paint = new Paint();
		paint.setColor(0x2F123456);
		RectF rect = new RectF(8, 10, getWidth() - 8, 37);
		int code = -1;
		for (int i = 0 ; i < 6; i++){
			rect.set(86 + i * 27, 54, 111 + i * 27, 79);
			canvas.drawRoundRect(rect, 4, 4, paint);
			// code ends as the index of the first nonzero digit, or -1 when all are zero.
			if (code < 0 && numbers[i] > 0) code = i;
		}
		
		if (inputNumber > 0 && code >= 0){
			paint.setColor(Color.YELLOW);
			paint.setTextSize(24);
			// Digits from the first nonzero one fill the boxes from the left, so 42 puts 4 in box
			// 0 and 2 in box 1, 27 px apart.
			for (int i = 0 ; i < 6 - code; i++){
				rect.set(86 + i * 27, 54, 111 + i * 27, 79);
				canvas.drawText(""+(numbers[code + i]), 86 + i * 27 + 5, 74, paint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
        // Events the base layout consumes stop here.
        if (super.onTouchEvent(event)) return true;
		
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:		//按下
			
			// pressedIndex ends at the hit rectangle, or at 0 when none contains the point.
			for(int i = 0; i < buttonCount; i++){
				if(buttonRects[i].contains(x, y)){
					pressedIndex = i;
					break;
				}
				else pressedIndex = 0;
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:	//移动


			break;
			
		case MotionEvent.ACTION_UP://抬起
			
			// A key fires only when the release lands in the same rectangle as the touch-down.
			for(int i = 0; i < buttonCount; i++){
				if(buttonRects[i].contains(x, y)){
					if(i == pressedIndex){
						GameUtils.playSound("sound/pop.mp3");
						pressedIndex = i;
						pressDigit(i);
						break;
					}
				}
			}
			
			break;
		}
		
		// Redraws after every event so digit changes show at once, and returns true to keep
		// receiving the gesture.
		invalidate();
		return true;
	}

}
