/*
 * Turns a SeekBar on its side. Drawing is rotated by -90 degrees, measuring and sizing swap width
 * and height, and a touch maps its vertical position to progress, with the top giving the maximum.
 * While a finger moves, the music stream volume is set in proportion to the progress. When the
 * finger lifts, the progress is saved, the client volume and the sound flag are set, the seek bar
 * in the settings view is synced and the host panel is hidden.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	SoundPanel host;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public VerticalSeekBar(SoundPanel paramActivity1, Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.host = paramActivity1;
	}

	protected void onDraw(Canvas paramCanvas) {
		// The canvas is rotated and then shifted by the height, so the horizontal bar's drawing
		// lands inside the view.
		paramCanvas.rotate(-90.0F);
		paramCanvas.translate(-getHeight(), 0.0F);
		super.onDraw(paramCanvas);
	}

	protected synchronized void onMeasure(int paramInt1, int paramInt2) {
		// Measuring with swapped specs and then swapping the result lets the parent see a tall,
		// narrow bar.
		super.onMeasure(paramInt2, paramInt1);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		// Swapped sizes let the superclass lay out its track along the view's height.
		super.onSizeChanged(paramInt2, paramInt1, paramInt4, paramInt3);
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		if (isEnabled()) {
			switch (paramMotionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y maps to progress in reverse. For example, with max 100 and height 400, a touch
                // at y 100 gives 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * paramMotionEvent.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
			}
			// 跟踪滑动过程
			switch(paramMotionEvent.getAction()){
			case MotionEvent.ACTION_UP: {
				int progress=getProgress();//获得SeekBar目前进度
				GameUtils.setVolumeLevel(progress);
				GameUtils.getClient().setVolume((float)(progress/100.0));
				GameUtils.putInt("volume", progress);
				// Progress below 5 turns game sound off, and 5 or more turns it on.
				if (progress<5) {
					GameUtils.getClient().mainView.setSoundEnabled(false);
				}else{
					GameUtils.getClient().mainView.setSoundEnabled(true);
				}
				GameUtils.getClient().mainView.mainMenuView.settingsView.volumeSeek.setProgress(progress);
				host.setVisibility(View.GONE);
			break;
			}
			case MotionEvent.ACTION_MOVE: {
				//调整系统音量
	                  AudioManager audioMgr=(AudioManager)GameUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
	                  int max=audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取系统最大音量
	                  int progress=getProgress();//获得SeekBar目前进度
	                  // Progress is treated as a percentage of the stream's maximum. For example,
	                  // with a maximum of 15 and progress 60 the volume is 9.
	                  int currentVolume=(int)(max*progress/100.0);//音量
	                  audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);//设置系统音量
			}
			}
			return true;
		}
		return false;
	}

	public synchronized void setProgress(int paramInt) {
		super.setProgress(paramInt);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
