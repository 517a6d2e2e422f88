/*
 * Builds a chat log by hand. Each addMessage call appends exactly four children: the avatar, a
 * sender label, a bubble or picture view, and the message text view. It also records whether the
 * message is the user's own, then forces a layout. onLayout walks the children in groups of four,
 * using the matching senderFlags entry and the text view's content to place each group. It then
 * writes the measured total height back into height, which getListHeight reports.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ChatListView extends ViewGroup {
	/**
	 * List width, used as the right edge when placing other people's messages.
	 */
	int width = 480;
	/**
	 * Starts at the constructor value; addMessage grows it by a per-message estimate and onLayout
	 * then replaces it with the measured total.
	 */
	int height = 320;
	/**
	 * One "yes" or "no" per message, in the same order as the four-child groups; onLayout reads
	 * entry j/4 for children j to j+3.
	 */
	ArrayList<String> senderFlags = new ArrayList<String>();
	Context context = null;
	
	public ChatListView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		this.context = context;
	}

	public int getListWidth() {
		return width;
	}
	
	/**
	 * Child order is the contract with onLayout: avatar (which must be an ImageView), sender
	 * label, third view, then message text, so every branch below adds exactly two views after the
	 * first two.
	 */
	public void addMessage(boolean myMessage, Object avatar, String sender,
			Object photo, String text)
	{
		if (myMessage)
		{
			senderFlags.add("yes");
		}
		else
		{
			senderFlags.add("no");
		}
		GameUtils.logDebug("talk[" + sender + "]:" + text);
		TextView senderView = new TextView(GameUtils.getContext());
		senderView.setText(sender);
		senderView.setTextColor(0xbf000000);
		senderView.setBackgroundColor(0x80abcdef);
		senderView.setGravity(Gravity.CENTER);
		addView((ImageView)avatar);
		addView(senderView);
		TextView chatView = new TextView(GameUtils.getContext());
		if (text == null)
		{
			chatView.setText("");
		}
		else
		{
			chatView.setText(text);
		}
		chatView.setTextColor(0xff0f3000);
		// With no text, the text view gets a marker naming the media kind, which onLayout matches
		// to pick the frame size. The kind comes from the photo's current width, e.g. 100 gives
		// photo, 90 gives paint, 64 gives gif. A width of 0, as before its first layout, lands in
		// the gif branch, which needs photo to be a GifView.
		if (text == null || text.length() < 1)
		{
			if (photo != null)
			{
				if (((View)photo).getWidth() > 90)
				{
					chatView.setText("<<photo/>>");
					ImageView photoView = new ImageView(GameUtils.getContext());
					photoView.setBackgroundDrawable(((ImageView) photo).getBackground());
					addView(photoView);
				}
				else if (((View)photo).getWidth() > 64)
				{
					chatView.setText("<<paint/>>");
					ImageView photoView = new ImageView(GameUtils.getContext());
					photoView.setBackgroundDrawable(((ImageView) photo).getBackground());
					addView(photoView);
				}
				else
				{
					chatView.setText("<<gif/>>");
					GifView gif = new GifView(GameUtils.getContext(), null, ((GifView) photo).getResId());
					addView(gif);
				}
			}
			else
			{
				// Empty placeholder keeps the group at four children when there is neither text
				// nor photo.
				addView(new ImageView(GameUtils.getContext()));
			}
			addView(chatView);
		}
		else
		{
			ImageView popView = new ImageView(GameUtils.getContext());
			if (myMessage)
			{
				popView.setImageResource(GameUtils.getResId("drawable", "talk_pop1"));
			}
			else
			{
				popView.setImageResource(GameUtils.getResId("drawable", "talk_pop2"));
			}
			popView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(popView);
			addView(chatView);
		}
		// Rough growth so the layout call below has room; onLayout overwrites height with the
		// exact total.
		if (text == null || text.length() < 1)
		{
			height += 100;
		}
		else {
			height += 70;
		}
		layout(0, 0, getListWidth(), getListHeight());
	}
	
	public int getListHeight() {
		return height;
	}
	
	@Override
	protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
		// Starts one pixel down; each message advances it by 70 plus whatever its bubble or
		// picture exceeds 60 by.
		int scrollTop = 1;
		
		int count = getChildCount();
		for (int j = 0; j < count; j += 4)
		{
			View header = getChildAt(j);
			TextView senderView = (TextView)getChildAt(j + 1);
			boolean myMessage = senderFlags.get(j / 4).contains("yes");
			int textWidth = 0;
			int linkLeft = 0;
			// Own messages keep the avatar at x=2 with content 70 to its right. Others start from
			// the right edge minus a 60-wide avatar and a 2px margin, e.g. 480-62=418.
			if (myMessage)
			{
				linkLeft = 2;
			}
			else
			{
				linkLeft = getListWidth() - 2 - 60;
			}
			View gifView = getChildAt(j + 2); // pop background or picture
			TextView msgView = (TextView)getChildAt(j + 3);
			msgView.setTextSize(15);
			int pphotoLen = 0;
			String faceString = msgView.getText().toString();
			// Media frames are fixed at 90x66, 100x100 or 64x64 and shifted 10px away from the
			// avatar. For others, linkLeft first moves left so the avatar still lands at 418 for
			// width 480, e.g. paint gives a frame from 308 to 398.
			if (faceString.equals("<<paint/>>"))
			{
				int leftOffset = 10;
				if (myMessage)
				{
					linkLeft += 70;
					leftOffset = 10;
				}
				else
				{
					linkLeft -= 100;
					leftOffset = -10;
				}
				gifView.layout(linkLeft + leftOffset, scrollTop, linkLeft + leftOffset + 90, scrollTop + 66);
				pphotoLen = 66;
				textWidth = 90;
			}
			else if (faceString.equals("<<photo/>>"))
			{
				int leftOffset = 10;
				if (myMessage)
				{
					linkLeft += 70;
					leftOffset = 10;
				}
				else
				{
					linkLeft -= 110;
					leftOffset = -10;
				}
				gifView.layout(linkLeft + leftOffset, scrollTop, linkLeft + leftOffset + 100, scrollTop + 100);
				pphotoLen = 100;
				textWidth = 100;
			}
			else if (faceString.equals("<<gif/>>"))
			{
				int leftOffset = 10;
				if (myMessage)
				{
					linkLeft += 70;
					leftOffset = 10;
				}
				else
				{
					linkLeft -= 74;
					leftOffset = -10;
				}
				gifView.layout(linkLeft + leftOffset, scrollTop, linkLeft + leftOffset + 64, scrollTop + 64);
				pphotoLen = 64;
				textWidth = 64;
			}
			else if (faceString.length() > 0)
			{
				// Text is measured at size 15. At 150px or wider, the bubble is 185 with a 140
				// column; otherwise the column is width+20 and the bubble is 40 wider. Height is
				// 20 per estimated line plus 15, e.g. width 100 gives column 120, (int)1.83=1 line
				// and height 35, and width 300 gives 3 lines and height 75.
				Paint paint = new Paint();
				paint.setTextSize(15);
				float width = paint.measureText(faceString);
				int innerWidth;
				if (width >= 150)
				{
					textWidth = 185;
					pphotoLen = (int)(1.0f + width / 150.0f) * 20 + 12;
					innerWidth = 140;
				}
				else
				{
					innerWidth = (int)width + 20;
					textWidth = innerWidth + 40;
				}
				pphotoLen = (int)(1.0f + width / innerWidth) * 20 + 15;
				if (myMessage)
				{
					linkLeft += 70;
				}
				else
				{
					linkLeft -= textWidth + 10;
				}
				// Bubbles shorter than 50 are pushed down so they end 50 below the row top; the
				// 35-high example gets barY 15.
				int barY = 0;
				if (pphotoLen < 50)
				{
					barY = 50 - pphotoLen;
				}
				gifView.layout(linkLeft, scrollTop + barY, linkLeft + textWidth, scrollTop + barY + pphotoLen);
				if (myMessage)
				{
					msgView.layout(linkLeft + 37, scrollTop + 7 + barY, linkLeft + 37 + innerWidth, scrollTop + pphotoLen + barY - 2);
				}
				else
				{
					msgView.layout(linkLeft + 15, scrollTop + 7 + barY, linkLeft + 15 + innerWidth, scrollTop + pphotoLen + barY - 2);
				}
			}
			// Content taller than 60 pushes the avatar and the next row down by the excess, e.g. a
			// 75 bubble adds 15 and a 100 photo adds 40. Empty text with no photo matches no
			// branch above, so its placeholder and text view are left unplaced and textWidth stays
			// 0.
			if (pphotoLen > 60)
			{
				pphotoLen -= 60;
				scrollTop += pphotoLen;
			}
			int linkTop = scrollTop;
			int left;
			if (myMessage)
			{
				// Avatar mirrors the content: 70 left of own content, or 10 right of others'
				// content, which is listWidth-62.
				left = linkLeft - 70;
			}
			else
			{
				left = linkLeft + textWidth + 10;
			}
			int top = linkTop;
			header.layout(left, top, left + 60, top + 60);
			senderView.setTextSize(15);
			Paint paint = new Paint();
			paint.setTextSize(15);
			String senderName = senderView.getText().toString();
			float width = paint.measureText(senderName);
			// Names wider than the 60px avatar get a 40px strip starting 20 down, so they can
			// wrap; shorter names get the bottom 20px.
			if (width > 60)
			{
				senderView.layout(left, linkTop + 20, left + 60, linkTop + 60);
			}
			else
			{
				senderView.layout(left, linkTop + 40, left + 60, linkTop + 60);
			}
			scrollTop += 70;
		}
		// Publishes the measured total so getListHeight and the next addMessage build on it.
		height = scrollTop;
	}
}
