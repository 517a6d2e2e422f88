/*
 * Renders one speech bubble holding text, a built-in face animation, a photo or a painting, one
 * content view at a time. Callers set a direction, then call a show method, which clears the old
 * content and sets bubbleWidth and bubbleHeight. computeOffset then turns an anchor point into the
 * bubble's top-left corner from those sizes. Media modes drop the bubble background, and onLayout
 * re-stretches the media view to the current size.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class TalkBubbleView extends ViewGroup {
	int contentType = 0; // 0=文字，1=表情，2=照片，3=绘画
	/**
	 * Values 1 to 4 choose the background and the corner computeOffset anchors at; 0 or any other
	 * value uses talk_pop1 and leaves computeOffset at (0,0).
	 */
	int direction = 0;
	int bubbleWidth = 160;
	int bubbleHeight = 40;
	TextView textView = null;
	ImageView photoView = null;
	ImageView imageView = null;
	GifView gifView = null;
	int unusedIndex = 0;
	Context context = null;
	public TalkBubbleView(Context context)
	{
		super(context);
		this.context = context;
		this.bubbleHeight = 100;
	}

	public int getBubbleWidth()
	{
		return bubbleWidth;
	}

	/**
	 * Directions 1 and 3 place the bubble right of x, 2 and 4 left of it; 1 and 2 put it above y,
	 * 3 and 4 below. E.g. direction 2 at (300,200) with a 160x40 bubble gives (140,160).
	 */
	public Point computeOffset(int x, int y)
	{
		Point point = new Point();
		if (direction == 1)
		{
			point.x = x;
			point.y = y - bubbleHeight;
		}
		else if (direction == 2)
		{
			point.x = x - bubbleWidth;
			point.y = y - bubbleHeight;
		}
		else if (direction == 3)
		{
			point.x = x;
			point.y = y;
		}
		else if (direction == 4)
		{
			point.x = x - bubbleWidth;
			point.y = y;
		}
		return point;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
		if (direction == 2)
		{
			this.setBackgroundResource(GameUtils.getResId("drawable", "talk_pop2"));
		}
		else if (direction == 3)
		{
			this.setBackgroundResource(GameUtils.getResId("drawable", "talk_pop3"));
		}
		else if (direction == 4)
		{
			this.setBackgroundResource(GameUtils.getResId("drawable", "talk_pop4"));
		}
		else
		{
			this.setBackgroundResource(GameUtils.getResId("drawable", "talk_pop1"));
		}
	}

	public void showText(String text)
	{
		contentType = 0;
		// Reapplies the bubble background, which the media modes clear with null.
		setDirection(this.direction);
		Paint paint = new Paint();
		paint.setTextSize(15);
		// Width 100 gives a 120 column, a 160-wide bubble and (int)(0.83+1)*20+15=35 height. Width
		// 300 gives 185 wide, a 140 column, 3 lines and 75 high.
		float width = paint.measureText(text);
		int textWidth;
		if (width >= 150)
		{
			bubbleWidth = 185;
			textWidth = 140;
			bubbleHeight = (int)(width / 150.0f + 1.0f) * 20 + 12;
		}
		else
		{
			textWidth = (int)width + 20;
			bubbleWidth = textWidth + 40;
			bubbleHeight = 32;
		}
		bubbleHeight = (int)(width / textWidth + 1.0f) * 20 + 15;
		clearContent();
		textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(15);
		textView.setTextColor(0xff123456);
		addView(textView);
		// Directions 1 and 3 inset the text 37 from the left, the others 15.
		if (direction == 1 || direction == 3)
		{
			textView.layout(37, 5, 37 + textWidth, bubbleHeight - 2);
		}
		else
		{
			textView.layout(15, 8, 15 + textWidth, bubbleHeight - 2);
		}
	}

	public int getBubbleHeight()
	{
		return bubbleHeight;
	}

	/**
	 * Decodes base64 data via Base64Codec and GameUtils, rounds the corners and shows a 100x100
	 * frame with no bubble background. These 100, 90 and 64 widths for photo, sticker and face
	 * fall in ChatListView.addMessage's photo, paint and gif width bands.
	 */
	public void showImage(String picBase64)
	{
		contentType = 2;
		bubbleWidth = 100;
		bubbleHeight = 100;
		clearContent();
		setBackgroundDrawable(null);
		imageView = new ImageView(context);
		Bitmap bitmap = GameUtils.decodeBitmap(Base64Codec.decode(picBase64));
		imageView.setBackgroundDrawable(new BitmapDrawable(GameUtils.roundCorners(bitmap)));
		addView(imageView);
		imageView.layout(0, 0, bubbleWidth, bubbleHeight);
	}

	/**
	 * Removes whichever content views exist and nulls them, so each show method starts from an
	 * empty bubble; a second call finds nothing to remove.
	 */
	public void clearContent()
	{
		if (textView != null)
		{
			removeView(textView);
			textView = null;
		}
		if (imageView != null)
		{
			removeView(imageView);
			imageView = null;
		}
		if (gifView != null)
		{
			removeView(gifView);
			gifView = null;
		}
	}

	/**
	 * Works like showImage but at 90x66, recorded as content type 3.
	 */
	public void showSticker(String imageString)
	{
		contentType = 3;
		bubbleWidth = 90;
		bubbleHeight = 66;
		clearContent();
		setBackgroundDrawable(null);
		imageView = new ImageView(context);
		Bitmap bitmap = GameUtils.decodeBitmap(Base64Codec.decode(imageString));
		imageView.setBackgroundDrawable(new BitmapDrawable(GameUtils.roundCorners(bitmap)));
		addView(imageView);
		imageView.layout(0, 0, bubbleWidth, bubbleHeight);
	}

	/**
	 * Recognises only "face=0" to "face=11", matched exactly; any other name leaves faceId 0 and
	 * keeps the current content, size and background.
	 */
	public void showFace(String faceName)
	{
		int faceId = 0;
		if (faceName.compareTo("face=0") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face0");
		}
		else if (faceName.compareTo("face=1") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face1");
		}
		else if (faceName.compareTo("face=2") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face2");
		}
		else if (faceName.compareTo("face=3") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face3");
		}
		else if (faceName.compareTo("face=4") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face4");
		}
		else if (faceName.compareTo("face=5") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face5");
		}
		else if (faceName.compareTo("face=6") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face6");
		}
		else if (faceName.compareTo("face=7") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face7");
		}
		else if (faceName.compareTo("face=8") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face8");
		}
		else if (faceName.compareTo("face=9") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face9");
		}
		else if (faceName.compareTo("face=10") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face10");
		}
		else if (faceName.compareTo("face=11") == 0)
		{
			faceId = GameUtils.getResId("drawable", "face11");
		}
		if (faceId > 0)
		{
			contentType = 1;
			bubbleWidth = 64;
			bubbleHeight = 64;
			clearContent();
			setBackgroundDrawable(null);
			// The GifView is the child that is added and laid out; onLayout keeps it at 64x64.
			gifView = new GifView(context, null, faceId);
			imageView = new ImageView(context);
			imageView.setImageResource(faceId);
			addView(gifView);
			gifView.layout(0, 0, bubbleWidth, bubbleHeight);
		}
	}

	@Override
	protected void onLayout(boolean b, int i, int i1, int i2, int i3)
	{
		// Text (type 0) is not touched here, so the frame set in showText holds; media views are
		// stretched to the whole bubble.
		switch (contentType)
		{

		case 1:
			if (gifView != null)
			{
				gifView.layout(0, 0, bubbleWidth, bubbleHeight);
			}
			break;
		case 2:
		case 3:
			if (imageView != null)
			{
				imageView.layout(0, 0, bubbleWidth, bubbleHeight);
			}
			break;
		}
	}

	/**
	 * Consumes all touches; every action ends in returning true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		switch (motionEvent.getAction())
		{

		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:

		}
		return true;
	}
}
