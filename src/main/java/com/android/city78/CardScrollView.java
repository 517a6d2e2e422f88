/*
 * Horizontal strip of game cards that the user drags and flings sideways, with a rubber-band
 * stretch at each end. addCard places cards in a row and recomputes maxScroll.
 * onInterceptTouchEvent takes the gesture from the cards once the finger moves past the touch
 * slop. onTouchEvent then moves the view by each drag step and tracks overscroll, while the
 * GestureDetector routes flings to onFling, whose Scroller animation computeScroll plays back
 * frame by frame.
 */
package com.android.city78;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class CardScrollView extends ViewGroup implements GestureDetector.OnGestureListener
{
	/**
	 * Logical scroll position, kept within 0..maxScroll; during a drag the view's scroll X equals
	 * scrollOffset + leftOverscroll - rightOverscroll.
	 */
	int scrollOffset = 0;
	/**
	 * How far the card row extends past the view width, or 0 when all cards fit; set by addCard.
	 */
	int maxScroll = 0;
	/**
	 * Rubber-band distance dragged past maxScroll; scrolled back on finger up.
	 */
	int leftOverscroll = 0;
	/**
	 * Rubber-band distance dragged back past offset 0, handled like leftOverscroll.
	 */
	int rightOverscroll = 0;
	private float touchDownX;
	/**
	 * 1 while a horizontal drag or an unfinished fling owns the gesture, else 0.
	 */
	private int dragging = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private int touchSlop;
	List<LogoView> cards = new ArrayList<LogoView>();
	public GameClient navigator;
	public int selectedIndex = -1;
	int pendingScroll = 0;
	boolean moved = false;
	int viewWidth = 480;
	int viewHeight = 320;
	int extraSpace = 0;
	Context context;
	
	public CardScrollView(Context context, int w, int h)
	{
		super(context);
		viewWidth = w;
		viewHeight = h;
		this.context = context;
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	/**
	 * Resets selection, cards, bounds and overscroll together so new addCard calls start from
	 * offset 0.
	 */
	public void clearCards()
	{
		selectedIndex = -1;
		cards.clear();
		removeAllViews();
		maxScroll = 0;
		scrollOffset = 0;
		leftOverscroll = 0;
		rightOverscroll = 0;
		scrollTo(0, 0);
	}
	
	/**
	 * Refreshes the logo of the first card whose gameId equals roomId; does nothing when none
	 * matches.
	 */
	public void selectCard(int roomId)
	{
		int len = cards.size();
		int i;
		for(i = 0; i < len; i++)
		{
			LogoView card = cards.get(i);
			if(roomId == card.gameInfo.gameId)
			{
				//更新logo
				card.updateLogo();
				break;
			}
		}
	}
	
	/**
	 * Each card goes at its own stored logo rectangle; the bounds passed in are not used.
	 */
	public void layoutCards(int l, int t, int r, int b)
	{
		int len = cards.size();
		int i;
		for(i = 0; i < len; i++)
		{
			LogoView card = cards.get(i);
			card.layout(card.getLogoLeft(), card.getLogoTop(),
					card.getLogoLeft() + card.getLogoWidth(),
					card.getLogoTop() + card.getLogoHeight());
		}
	}
	
	public void addCard(GameInfo config)
	{
		LogoView card = new LogoView(context, config);
		cards.add(card);
		//设置坐标
		int distance = (viewWidth - card.getLogoWidth()*2)/3;
		// Gaps are (viewWidth - 2*logoWidth)/3. Example with viewWidth 480 and logoWidth 150: gap
		// 60, cards at x 60, 270, 480; three cards need 60 + 3*210 = 690, so maxScroll becomes
		// 210.
		card.setPosition(distance + (cards.size() - 1)*(card.getLogoWidth() + distance),
				(viewHeight - 200) / 2);
		int keepSpace = distance + cards.size()*(card.getLogoWidth() + distance);
		maxScroll = 0;
		if(keepSpace > viewWidth)
		{
			maxScroll = keepSpace - viewWidth;
		}
		addView(card);
		layoutCards(0, 0, viewWidth, viewHeight);
		scrollTo(0, 0);
	}
	
	@Override
	public void computeScroll()
	{
		// While a fling runs, moves to the scroller's current X and requests another frame,
		// advancing the animation one step per draw.
		if(scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public boolean onDown(MotionEvent e)
	{
		// Returning true lets the detector report the down as handled, so the view keeps receiving
		// the rest of the gesture that onFling needs.
		return true;
	}

	// fling action;
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if(leftOverscroll != 0 || rightOverscroll != 0)
		{
			return false;
		}
		// Negated because a leftward swipe has negative velocity but must raise the scroll X, then
		// damped to three quarters; the scroller clamps the end to 0..maxScroll.
		int velocity = -(int) velocityX;
		velocity = velocity*3/4;
		scroller.fling(scrollOffset, 0, velocity, 0,
				0, maxScroll, 0, 0);
		// scrollOffset jumps to the end point at once; a touch during the fling resyncs it in
		// onTouchEvent.
		scrollOffset = scroller.getFinalX();
		computeScroll();
		return false;
	}

	public void onLongPress(MotionEvent e)
	{

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{

	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	
	// 拦截水平方向的滑动；
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Steals the event stream from the cards when a fling is still running at touch down, or
		// once the finger has moved more than touchSlop horizontally.
		int action = event.getAction();
		float x = event.getX();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				this.touchDownX = x;
				this.dragging = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				boolean xMoved = (int) Math.abs(x - touchDownX) > touchSlop;
				if(xMoved)
				{
					dragging = 1;
				}
				break;
			case MotionEvent.ACTION_UP:
				dragging = 0;
				break;
			default:
				break;
		}
		return 0 == dragging ? false : true;
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		layoutCards(l, t, r, b);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		float currentX = event.getX();
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Stops a running fling where it is and replaces the end point onFling stored with
				// the current X.
				if(!scroller.isFinished())
				{
					scroller.forceFinished(true);
					this.scrollOffset = scroller.getCurrX();
				}
				moved = false;
				touchDownX = currentX;	
				break;
			case MotionEvent.ACTION_UP:
				// On release, any overscroll is undone in one step, returning the view to offset 0
				// or maxScroll.
				if(leftOverscroll > 0)
				{
					scrollBy(-leftOverscroll, 0);
					invalidate();
					leftOverscroll = 0;
				}
				else if(rightOverscroll > 0)
				{
					scrollBy(rightOverscroll, 0);
					invalidate();
					rightOverscroll = 0;
				}
				dragging = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if(event.getPointerCount() != 1)
				{
					break;
				}
				// Finger movement since the previous event, sign flipped for scrollBy; touchDownX
				// advances so each move applies only its own delta.
				int scrollSteps = (int) (touchDownX - currentX);	
				touchDownX = currentX;
				if(scrollSteps < 0) // 朝左滑动
				{
					moved = true;
					if(leftOverscroll == 0) // 未旋出左边
					{
						if(scrollOffset > 0) // 只要当前有拉出，则进行回缩
						{
							// Clamped so the offset stops at 0: at offset 30, a step of -50
							// becomes -30.
							scrollSteps = Math.max(-scrollOffset, scrollSteps);
							scrollOffset += scrollSteps;
							scrollBy(scrollSteps, 0);
						}
						else if(scrollOffset == 0) // 已经滑动到最左
						{
							Log.d("right_excess_move", "" + rightOverscroll);
							// At offset 0 the view moves half the finger distance: a step of -10
							// scrolls -5 and adds 5 to rightOverscroll; a step of -1 gives 0 by
							// truncation.
							rightOverscroll -= (scrollSteps/2);
							scrollBy(scrollSteps/2, 0);
						}
					}
					else if(leftOverscroll > 0) // 拉出左边
					{
						// Moving back first unwinds leftOverscroll; a larger step scrolls only the
						// remainder.
						if(leftOverscroll >= -scrollSteps)
						{
							leftOverscroll += scrollSteps;
							scrollBy(scrollSteps, 0);
						}
						else
						{
							scrollBy(-leftOverscroll, 0);
							leftOverscroll = 0;
						}
					}
				}
				else if(scrollSteps > 0) // 朝右滑动
				{
					moved = true;
					if(rightOverscroll == 0) // 未旋出右边
					{
						if(maxScroll - scrollOffset > 0) // 进行回弹
						{
							scrollSteps = Math.min(maxScroll - scrollOffset, scrollSteps);
							scrollOffset += scrollSteps;
							scrollBy(scrollSteps, 0);
						}
						else if(maxScroll - scrollOffset == 0  // 滑动到最右
							&& leftOverscroll <= 100)
						{
							// Half of each step is added while leftOverscroll is at most 100, so
							// it ends at 100 plus half of one step at most.
							leftOverscroll += (scrollSteps/2);
							scrollBy(scrollSteps / 2, 0);
						}
					}
					else if(rightOverscroll > 0) // 旋出右边
					{
						if(rightOverscroll >= scrollSteps)
						{
							rightOverscroll -= scrollSteps;
							scrollBy(scrollSteps, 0);
						}
						else
						{
							scrollBy(rightOverscroll, 0);
							rightOverscroll = 0;
						}
					}
				}
				break;
		}
		// The detector's result becomes the return value.
		return gestureDetector.onTouchEvent(event);
	}
}
