/*
 * Draws one line of text scrolling right to left over a rounded band, moving 5 pixels per draw.
 * Call setScrollText first: it reads getWidth and the text width to fix the start and end
 * positions, so it gets zero width if called before layout. startScroll then shows the view and
 * starts drawing, and it posts message 2 to MarqueHandler after 60 seconds. Each onDraw reposts
 * message 1 after 60 ms and counts full passes. When the requested number of passes is reached it
 * calls stop, which hides the view and clears both messages.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {
	public boolean running = false;
	private float textWidth = 0.0F; 
	private float viewWidth = 0.0F;
	private float scrollX = 0.0F; 
	private float baseline = 0.0F;
	private float startX = 0.0F;
	private int loops = 0; 
	private int loopCount = 0;
	private float scrollLimit = 0.0F; 
	private Paint textPaint = null;
	private String text = ""; 
	private RectF bounds = null;
	Paint bgPaint = null;


	Handler handler = new MarqueHandler(this);

    public MarqueTextView(Context paramContext) {
        this(paramContext, (AttributeSet)null);
    }

    public MarqueTextView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bgPaint = new Paint();
        this.bgPaint.setColor(-2041157472);
        setPadding(-5, 2, -5, 2);
    }

    public void startScroll() {
        this.running = true;
        setVisibility(VISIBLE);
        invalidate();
        // Removing any pending messages before posting keeps at most one of each in the queue.
        if (this.handler.hasMessages(1))
            this.handler.removeMessages(1);
        if (this.handler.hasMessages(2))
            this.handler.removeMessages(2);
        Message localMessage = new Message();
        localMessage.what = 2;
        this.handler.sendMessageDelayed(localMessage, 60000L);
    }

    public void setScrollText(String paramString, int paramInt) {
        setText(paramString);
        // A negative loop count becomes 1. Zero is kept, and then the first finished pass stops
        // the scroll, because loopCount 1 >= 0.
        if (paramInt < 0) {
            paramInt = 1;
        }
        this.loops = paramInt;
        this.loopCount = 0;
        this.textPaint = getPaint();
        this.textPaint.setColor(-1);
        this.text = getText().toString();
        this.textWidth = this.textPaint.measureText(this.text);
        this.viewWidth = getWidth();
        // The text's x is startX - scrollX. It starts at viewWidth, just past the right edge, and
        // ends at -textWidth, fully past the left edge. For example, with view 300 and text 100, x
        // runs from 300 down to -100, which takes 80 steps of 5 pixels.
        this.scrollX = this.textWidth;
        this.startX = (this.viewWidth + this.textWidth);
        this.scrollLimit = (2.0F * this.textWidth + this.viewWidth);
        this.baseline = (getTextSize() + getPaddingTop());
        // The background band has a fixed height of 24 pixels whatever the text size.
        this.bounds = new RectF(0.0F, 0.0F, this.viewWidth, 24.0F);
    }

    public void stop() {
        this.running = false;
        setVisibility(GONE);
        if (this.handler.hasMessages(1))
            this.handler.removeMessages(1);
        if (this.handler.hasMessages(2))
            this.handler.removeMessages(2);
    }

    /**
     * When not running, nothing is drawn, not even the TextView's own text, because super.onDraw
     * is never called.
     */
    public void onDraw(Canvas paramCanvas) {
        if (this.running) {
            paramCanvas.drawRoundRect(this.bounds, 6.0F, 6.0F, this.bgPaint);
            paramCanvas.drawText(this.text, this.startX - this.scrollX, this.baseline, this.textPaint);
            this.scrollX = (this.scrollX + 5.0F);
            // Past the limit, the offset goes back to its starting value and one pass is counted
            // before the loop limit is checked.
            if (this.scrollX > this.scrollLimit) {
                this.scrollX = this.textWidth;
                this.loopCount = (1 + this.loopCount);
                if (this.loopCount >= this.loops) {
                    stop();
                    return;
                }
            }
            Message localMessage = new Message();
            localMessage.what = 1;
            if (this.handler.hasMessages(localMessage.what))
                this.handler.removeMessages(localMessage.what);
            this.handler.sendMessageDelayed(localMessage, 60L);
        }
    }

}
