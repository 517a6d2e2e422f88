/*
 * Builds a betting panel with two amount labels, a seek bar and seven action buttons, and turns
 * the player's choice into check, call or raise requests on the PokerTable it was given.
 * setBetInfo must run before the panel is useful. It stores the owed amount, the cap and the
 * minimum raise, derives the default raise, sizes the seek bar and picks whether the check or the
 * call button shows. The listener objects hold this panel and read or write its package-private
 * fields (chosen, progress, the labels, table), so the panel and its listeners share that state.
 * hideBar and the showBar flag of setBetInfo switch the panel between hidden and shown through
 * GameUtils.slideView.
 */
package com.android.poker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.city78.GameUtils;

public class BetPanel extends ViewGroup {

	/**
	 * Zero selects the check path in performAction and setBetInfo; any positive value selects the
	 * call path.
	 */
	int bet = 0;
	/**
	 * Raise amount currently committed: setBetInfo resets it to getMinRaise(), and BetSeekListener
	 * overwrites it when a drag ends.
	 */
	int chosen = 0;
	/**
	 * Seek bar value mirrored while dragging; unlike chosen, it is not clamped until the drag
	 * stops.
	 */
	int progress = 0;
	int minRaise = 0;
	/**
	 * setBetInfo also caps this at 9999999, and performAction sends it through sendRaise once bet
	 * reaches it.
	 */
	int maxBet = 9999999;
	/**
	 * When true, both labels go through GameUtils.formatMoney instead of plain integer text.
	 */
	boolean moneyFormat = false;
	TextView betLabel = null;
	TextView raiseLabel = null;
	Button checkButton = null;
	Button callButton = null;
	Button raiseButton = null;
	Button addThreeButton = null;
	Button addNineButton = null;
	Button allInButton = null;
	Button foldButton = null;
	PokerTable table = null;
	SeekBar betSeekBar = null;
	
	public BetPanel(Context context, PokerTable table) {
		super(context);
		
		this.table = table;
		setBackgroundColor( Color.TRANSPARENT );
		setBackgroundDrawable( new BitmapDrawable( GameUtils.loadBitmap( GameUtils.getResId( "drawable", "box_green" ) ) ) );
		betLabel = new TextView( context );
		betLabel.setText("  0");
		betLabel.setTextSize( 20 );
		betLabel.setBackgroundResource( GameUtils.getResId( "drawable", "button_white" ) );
		betLabel.setTextColor( Color.WHITE );
		addView( betLabel );
		raiseLabel = new TextView( context );
		raiseLabel.setText("+0");
		raiseLabel.setTextSize( 20 );
		raiseLabel.setBackgroundResource( GameUtils.getResId( "drawable", "button_white" ) );
		raiseLabel.setTextColor( Color.YELLOW );
		addView( raiseLabel );
		// Max stays 0 until setBetInfo sets it to maxBet, so the bar cannot move before then.
		betSeekBar = new SeekBar( context, null, android.R.attr.progressBarStyleHorizontal );
		betSeekBar.setThumb( new BitmapDrawable( GameUtils.loadBitmap( GameUtils.getResId( "drawable", "game_seek_thumb" ) ) ) );
		betSeekBar.setThumbOffset( 0 );
		betSeekBar.setMax(0);
		betSeekBar.setProgress(progress);
		// Each listener is given this panel and acts through its fields and table.
		betSeekBar.setOnSeekBarChangeListener(new BetSeekListener(this));
		addView( betSeekBar );
		checkButton = new Button( GameUtils.getContext() );
		checkButton.setBackgroundResource( GameUtils.getResId( "drawable", "bt_rp" ) );
		checkButton.setTextSize( 12 );
		checkButton.setOnClickListener( new CheckClickListener(this) );
		callButton = new Button( GameUtils.getContext() );
		callButton.setBackgroundResource( GameUtils.getResId( "drawable", "bt_gz" ) );
		callButton.setTextSize( 12 );
		callButton.setOnClickListener( new CallClickListener(this) );
		raiseButton = new Button( GameUtils.getContext() );
		raiseButton.setBackgroundResource( GameUtils.getResId( "drawable", "bt_jz" ) );
		raiseButton.setTextSize( 12 );
		raiseButton.setOnClickListener( new RaiseListener(this) );
		addThreeButton = new Button( GameUtils.getContext() );
		addThreeButton.setBackgroundResource( GameUtils.getResId( "drawable", "bt_add3" ) );
		addThreeButton.setTextSize( 12 );
		addThreeButton.setOnClickListener( new RaiseThreeListener(this) );
		addNineButton = new Button( GameUtils.getContext() );
		addNineButton.setBackgroundResource( GameUtils.getResId( "drawable", "bt_add9" ) );
		addNineButton.setTextSize( 12 );
		addNineButton.setOnClickListener( new RaiseNineListener(this) );
		allInButton = new Button( GameUtils.getContext() );
		allInButton.setBackgroundResource( GameUtils.getResId( "drawable", "bt_qy" ) );
		allInButton.setTextSize( 12 );
		allInButton.setOnClickListener( new CallAllListener(this) );
		foldButton = new Button( GameUtils.getContext() );
		foldButton.setBackgroundResource( GameUtils.getResId( "drawable", "bt_qp" ) );
		foldButton.setTextSize( 12 );
		foldButton.setOnClickListener( new FoldListener(this) );
		// Children get no layout params; onLayout positions all of them.
		addView( checkButton );
		addView( callButton );
		addView( raiseButton );
		addView( addThreeButton );
		addView( addNineButton );
		addView( allInButton );
		addView( foldButton );		
		checkButton.setTextColor(Color.WHITE);
		callButton.setTextColor(Color.WHITE);
		addThreeButton.setTextColor(Color.WHITE);
		raiseButton.setTextColor(Color.WHITE);
		addNineButton.setTextColor(Color.WHITE);
		allInButton.setTextColor(Color.WHITE);
		foldButton.setTextColor(Color.WHITE);
	}
	
	/**
	 * Picks the request for the call button: nothing owed sends a check, an owed amount at or
	 * above maxBet sends maxBet through sendRaise and records it in chosen, anything else sends a
	 * call. Example: bet 300 and maxBet 200 give sendRaise(200, 1).
	 */
	public void performAction() {
		if ( bet == 0 ) {
			table.sendCheck();
		} else if ( maxBet <= bet ) {
			chosen = maxBet;
			table.sendRaise( chosen, 1 );
		} else {
			table.sendCall();
		}
	}
	
	/**
	 * Scales the minimum raise by factor and clips it to what maxBet allows. With nothing owed the
	 * result is min(minRaise*factor, maxBet). Otherwise it is bet*factor if maxBet-bet covers it,
	 * else maxBet-bet, or 0 when bet exceeds maxBet. Example: bet 100 and maxBet 500 give 300 for
	 * factor 3 and 400 for factor 9. Factor 1 matches getMinRaise.
	 */
	public int calcRaiseAmount( int factor ) {
		int temp = 0;
		if ( bet == 0 ) {	/* 加注 */
			if ( maxBet >= minRaise*factor )
				temp = minRaise*factor;
			else
				temp = maxBet;
		} else {			/* 跟注后再加注 */
			if ( maxBet-bet >= bet*factor )
				temp = bet*factor;
			else if ( maxBet >= bet )
				temp = maxBet-bet;
			else
				temp = 0;
		}
		return temp;
	}
	
	/**
	 * A negative bet or maxBet returns before anything is changed, leaving fields and views as
	 * they were.
	 */
	public void setBetInfo( int bet, int maxBet, int minRaise, boolean showBar ) {
		/* 必须要设定下注数值，不能是负数 */
		if ( bet < 0 || maxBet < 0 )
			return;
		/* 大于最大单注时，只能选择矮的 */
		if ( maxBet > 9999999 )
			maxBet = 9999999;
		/* 设定参数 */
		this.bet = bet;
		// The fields are stored before getMinRaise runs, because it reads bet, maxBet and
		// minRaise.
		this.maxBet = maxBet;
		this.minRaise = minRaise;
		chosen = getMinRaise();
		/* 根据条件显示文字 */
		if (moneyFormat)
			betLabel.setText( "  "+GameUtils.formatMoney(bet) );
		else
			betLabel.setText( "  "+bet );
		if (moneyFormat)
			raiseLabel.setText( " +"+GameUtils.formatMoney(chosen) );
		else
			raiseLabel.setText( " +"+chosen );
		/* 设定滚动条 */
		progress = chosen;
		// The seek bar range becomes 0..maxBet with the thumb on the default raise, and progress
		// already holds the same value for BetSeekListener.
		betSeekBar.setMax(this.maxBet);
		betSeekBar.setProgress(chosen);
		/* 重绘 */
		invalidate();
		/* 设定按钮显示 */
		if (this.bet == 0) {
			checkButton.setVisibility(View.VISIBLE);
			callButton.setVisibility(View.GONE);
		} else {
			checkButton.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		}
		/* 显示或隐藏 */
		if (showBar) {
			setVisibility(View.VISIBLE);
			GameUtils.slideView(this, 0, getHeight(), 0, 0, true);
		}
	}
	
	public void setMoneyFormat( boolean moneyFormat ) {
		this.moneyFormat = moneyFormat;
	}
	
	/**
	 * Default raise. With nothing owed it is minRaise clipped to maxBet. Otherwise it is a raise
	 * equal to bet, clipped to maxBet-bet, or 0 if bet exceeds maxBet. Example: bet 300 and maxBet
	 * 500 give 200.
	 */
	public int getMinRaise() {
		int temp = 0;
		if (bet == 0) {		/* 加注 */
			if (maxBet >= minRaise)
				temp = minRaise;
			else
				temp = maxBet;
		} else {			/* 跟注后再加注 */
			if (maxBet-bet >= bet)
				temp = bet;
			else if (maxBet >= bet)
				temp = maxBet-bet;
			else
				temp = 0;
		}
		return temp;
	}
	
	/**
	 * Does nothing when the panel is not shown; otherwise it calls slideView with the current
	 * height as the end offset, the reverse of the showBar path, then sets it GONE.
	 */
	public void hideBar() {
		if (isShown()) {
			int height = getHeight();
			GameUtils.slideView(this, 0, 0, 0, height, false);
			setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw(canvas);
	}
	
	/**
	 * Places children at fixed pixel coordinates and ignores the bounds passed in. Call and check
	 * overlap in one rect, and the other buttons form a three-column grid over two rows.
	 */
	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b ) {
		betLabel.layout(14, 10, 91, 42);
		raiseLabel.layout(94, 10, 171, 42);
		betSeekBar.layout(13, 46, 173, 76);
		callButton.layout(7, 86, 63, 120);
		checkButton.layout(7, 86, 63, 120);
		raiseButton.layout(66, 86, 122, 120);
		allInButton.layout(125, 86, 181, 120);
		addThreeButton.layout(7, 123, 63, 157);
		addNineButton.layout(66, 123, 122, 157);
		foldButton.layout(125, 123, 181, 157);
	}
	
	/**
	 * Returning true for every event consumes touches on the panel, so they do not reach views
	 * underneath.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {}
			break;
			case MotionEvent.ACTION_UP: {
			}
			case MotionEvent.ACTION_MOVE: {
			}
		};
		return true;
	}
}
