/*
 * Touch listener that drags its view by the finger's movement, keeps the view inside the screen
 * size from GameUtils, and passes each new top-left corner to the game view through setMenuRect.
 * The last raw position is saved on each down and move, so each move applies only the step since
 * the previous event.
 */
package com.android.city78;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener
{
	final GameView activity;
	int lastRawX;
	int lastRawY;
	
    DragTouchListener(GameView paramGame)
    {
        activity = paramGame;
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw coordinates are screen-based, so they do not shift as the view moves; for
				// example, last x 100 and now 130 gives deltaX 30.
				int deltaX = (int) event.getRawX() - lastRawX;
				int deltaY = (int) event.getRawY() - lastRawY;
				
				int l = v.getLeft() + deltaX;
				int t = v.getTop()  + deltaY;
				int r = v.getRight() + deltaX;
				int b = v.getBottom() + deltaY;
				
				// 设置不能出界
				if (l < 0) {
					l = 0;
					r = l + v.getWidth();
				}
		
				// For example, with screen width 720, view width 200 and r 750, r becomes 720 and
				// l becomes 520, so the view keeps its size.
				if (r > GameUtils.getScreenWidth()) {
					r = GameUtils.getScreenWidth();
					l = r - v.getWidth();
				}
		
				if (t < 0) {
					t = 0;
					b = t + v.getHeight();
				}
		
				if (b > GameUtils.getScreenHeight()) {
					b = GameUtils.getScreenHeight();
					t = b - v.getHeight();
				}
				v.layout(l, t, r, b); //重新设置view边界
				activity.setMenuRect(l, t);
				
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				break;
		}
		
		// Returning false does not consume the event, so the view's own touch handling still runs
		// after this listener.
		return false;
		 
	}
}
