/*
 * Runs the screen for a three-seat game played with 20-card hands: it decodes server packets from
 * onRefresh and onStatusPacket with PacketBuffer into turn, action and round state, then updates
 * per-seat hands, discard piles and meld sets. Each table change is first played as an animation,
 * using FlyingItem sprites when hasExtra is set and CardView children otherwise, and
 * applyPendingAction writes it into the model when the next action arrives. The local hand lives
 * in handPiles and, in card layout type 0, in a 10x3 handGrid that sortHand fills, dragging
 * rearranges and compactGrid tidies. onDrawGame paints each seat and records anchor points that
 * the animation code reads. Discards and claims go out through sendOutCard and sendActionRequest,
 * and a Handler drives the countdown and delayed messages.
 */
package com.android.cards;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.city78.FlyingItem;
import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.PanelLayout;
import com.android.city78.RoomConnection;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;
import com.android.mahjong2.ActionLabelView;

import java.util.Vector;

public class ZipaiGameView extends GameView implements GestureDetector.OnGestureListener {
	static int activeIndex=-1;
	Bitmap background;
	/**
	 * Status codes for this view; their values run from 0 to 5 in the order declared.
	 */
	int statusIdle=0;
	int statusDeal=1;
	int statusWait=2;
	int statusRound=3;
	int statusEnd=4;
	int statusShow=5;
	/**
	 * Values passed to setState; the draw methods treat getState()<=0 as the time between rounds,
	 * when the revealed hands from roundState are drawn instead of live hands.
	 */
	int stateIdle=0;
	int stateMyTurn=1;
	int stateOthersTurn=2;
	int stateSettle=3;
	/**
	 * Codes compared with actionState.type; playActionAnimation and applyPendingAction branch on
	 * them, and any type above actDraw is handled as an action that forms or extends a meld.
	 */
	int actNone=0;
	int actStart=1;
	int actDiscard=2;
	int actPick=3;
	int actDraw=4;
	int actChi=5;
	int actPeng=6;
	int actWei=7;
	int actGang=8;
	/**
	 * Holds the multi-step choice of sequence options (options, picks, step, hover) that
	 * sendActionRequest fills, drawSelectorPanel draws and onTouchEvent advances.
	 */
	ScoreState scoreState=new ScoreState(this);
	SelectionState selection=new SelectionState(this);
	TileChecker tileChecker=new TileChecker();
	/**
	 * Reused view that animates a released card back to its slot in the linear layout; onTouchAt
	 * creates it on first use.
	 */
	CardView dragCard=null;
	int pendingCount=0;
	/**
	 * CardView animations added to tableLayer when hasExtra is false; clearAnimations removes each
	 * one from the layer before clearing the list.
	 */
	Vector<CardView> cardViews=new Vector<CardView>();
	int seatCount=3;
	/**
	 * Counts turns reached without the local player touching the screen; onTouchAt and
	 * sendActionRequest reset it, and when it reaches 3 the notice is shown and message 101 is
	 * scheduled.
	 */
	int autoPassCount=0;
	/**
	 * Ticks left on the turn clock; tickCountdown lowers it by one per tick and stopCountdown sets
	 * it to zero.
	 */
	int countdown=0;
	boolean paused=false;
	boolean gameOver=false;
	boolean drawnOnce=false;
	/**
	 * Card size in pixels; cellSize and most layout offsets are derived from these three values.
	 */
	public int cardWidth=23;
	public int cardHeight=69;
	int cardGap=3;
	/**
	 * Seat number of the dealer, or -1 between rounds; drawFlying draws the dealer icon next to
	 * this seat.
	 */
	int dealerSeat=-1;
	/**
	 * Number shown in the centre info text; round start, restore, round end and refresh code 116
	 * set it.
	 */
	int liuziCount=0;
	int extraValue=0;
	/**
	 * Per-view anchor points, indexed by seatToView (0 is the local seat, 1 the seat drawn by
	 * drawRightHand, 2 the one drawn by drawLeftHand); onCreateViews creates them all.
	 */
	Point[] seatBasePos=new Point[seatCount];
	Point[] handBasePos=new Point[seatCount];
	Point[] tileOrigin=new Point[seatCount];
	/**
	 * lastTilePos, meldTilePos, discardAnchor and dealAnchor are rewritten while drawing, so
	 * animations start and end where tiles were last painted.
	 */
	Point[] lastTilePos=new Point[seatCount];
	Point[] meldTilePos=new Point[seatCount];
	Point[] discardAnchor=new Point[seatCount];
	Point[] dealAnchor=new Point[seatCount];
	Point centerPoint=new Point();
	/**
	 * Indexed by seat number, not view index; for other seats only size is kept up to date during
	 * play.
	 */
	TileList[] handPiles=new TileList[seatCount];
	TileList[] discardPiles=new TileList[seatCount];
	/**
	 * Each seat gets seven Meld slots, allocated once in the constructor and reset between rounds
	 * rather than reallocated.
	 */
	Melds[] meldSets=new Melds[seatCount];
	HandState handState=new HandState(this);
	RoundState roundState=new RoundState(this);
	TurnState turnState=new TurnState(this);
	MeldState meldState=new MeldState(this);
	ResponseState responseState=new ResponseState(this);
	ActionState actionState=new ActionState(this);
	Melds melds=new Melds();
	/**
	 * Set to -1 after each response or action; nothing in this class reads it.
	 */
	int pendingTurnIdx=-1;
	/**
	 * Twenty values read from the full state snapshot in restoreState.
	 */
	int[] seatFlags=new int[20];
	/**
	 * Only size is used here, as the count of cards left to draw: 22 at round start, one less per
	 * actDiscard action, and drawDealtCards shows at most 19 backs.
	 */
	TileList wallTiles=new TileList();
	int spareCount=0;
	int hoverIndex=-1;
	/**
	 * Index into the local hand for the linear layout, or -1 when no card is selected.
	 */
	int selectedIndex=-1;
	/**
	 * Type of the first meld in the last meld action; showActionText chooses the label from it.
	 */
	int lastMeldType=0;
	/**
	 * Nonzero while the opening deal is revealed card by card: it rises by one per 80 ms tick, the
	 * draw code shows only that many cards, and above 22 endCountdown finishes the reveal.
	 */
	int showCount=0;
	/**
	 * Card value whose voice is held back until the matching discard or draw resolves; -1 when
	 * nothing is pending.
	 */
	int pendingVoice=-1;
	boolean sortMode=false;
	/**
	 * Screen rectangle of the local hand, set by drawSelfHand on every frame and used for hit
	 * testing in onTouchAt.
	 */
	Rect handRect=new Rect();
	Rect extraRect=new Rect();
	Rect spareRect=new Rect();
	/**
	 * Index 0 holds the sheet for the local seat and index 1 the rotated sheet for the side seats;
	 * code selects it with (view+1)/2, so view 0 maps to 0 and views 1 and 2 map to 1.
	 */
	SpriteSheet handSheet[] = new SpriteSheet[2];
	SpriteSheet backSheet[] = new SpriteSheet[2];
	SpriteSheet cellBackSheet[] = new SpriteSheet[2];
	/**
	 * Face-up tile sheets indexed by view number, since each side seat draws its own rotated
	 * sheet.
	 */
	SpriteSheet outSheet[] = new SpriteSheet[3];
	ActionLabelView actionLabels[]=new ActionLabelView[3];
	/**
	 * Ten columns of three cells, each a card value or -1; row 0 is the bottom cell of a column,
	 * and cards are kept packed from the bottom up.
	 */
	int [][]handGrid = new int[10][3];
	/**
	 * Snapshot taken by backupGrid before a meld animation; findGridSlot clears each entry it
	 * returns, so repeated card values map to different cells.
	 */
	int [][]handGridBackup = new int[10][3];
	@SuppressWarnings("unused")
	boolean inited=false;
	Paint paint = new Paint();
	int drawState=0;
	ResultView cardsResult=null;
	com.android.zipai.ResultView zipaiResult=null;
	Button dismissButton=null;
	Dialog msgDialog=null;
	/**
	 * Set from refresh code 100 as arg2/1000 and arg2%1000, so 3008 gives round 3 of 8.
	 */
	int roundIndex=0;
	int roundCount=0;
	String soundPrefix = "";
	/**
	 * Card flights drawn by onDrawSecond; each one also spawns star particles into
	 * particleAnimations.
	 */
	Vector<FlyingItem> moveAnimations = new Vector<FlyingItem>();
	Vector<FlyingItem> particleAnimations  = new Vector<FlyingItem>();
	/**
	 * Posts tickRunnable for the countdown and handles delayed messages 105, 106 and 107 queued by
	 * this class.
	 */
	Handler messageHandler= new MessageHandler(this);
	Runnable tickRunnable = new ResumeRunnable(this);
	Context context;
	PanelLayout tableLayer;
	/**
	 * Side of one grid cell, set once in the constructor: (23+3)*3/2 = 39 pixels.
	 */
	int cellSize;
	/**
	 * A dragged card released at or above this y, while the discard button is shown, is sent as a
	 * discard.
	 */
	int actionLimitY;
	SpriteSheet hintSheet;
	SpriteSheet starSheet;
	Bitmap dealerIcon;
	Bitmap clockIcon;
	Bitmap numberIcon;
	SpriteSheet cardMask;
	Button chiButton;
	Button pengButton;
	Button qiButton;
	Button chuButton;
	Button huButton;
	Button sortButton;
	Button startButton;
	Button changeDeskButton;
	Button inviteButton;
	Button escapeButton;
	Button setButton;
	Button arrowButton;
	/**
	 * arrowCount is stored under "show_arrow_count" and outlives the session; arrowShown counts
	 * hints shown in this session, and the hint appears only while arrowCount<10 and arrowShown<3.
	 */
	int arrowCount;
	int arrowShown;
	GameCanvasView canvasView;
	RuleDialog ruleDialog;
	AccompanimentDialog accompanimentDialog;
	CardDialog cardDialog;
	SpriteSheet selectorSheet;
	/**
	 * Builds every child view up front and hides most of them; game events reveal them later. It
	 * needs the room connection for the base class and reads the game type from getRoomInfo to
	 * pick the hint image.
	 */
	public ZipaiGameView(Context context,
			RoomConnection conn) {
		super(context, conn);
		this.context=context;
		this.seatMenu= new ZipaiPlayerCardView(context, this);
		tableLayer= new PanelLayout(context);
		this.addView(tableLayer);
		tableLayer.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		cardWidth= 23;
		cardHeight= 69;
		cardGap = 3;
		// With the sizes above, one grid cell is (23+3)*3/2 = 39 pixels.
		cellSize=(cardWidth+cardGap)*3/2;
	    // On a 320-pixel-high screen this limit is 140, so only a release near the top half sends
	    // a card.
	    actionLimitY=GameUtils.getScreenHeight()/2-20;
		// The grid must start with every cell at -1 before the first draw or sort reads it.
		this.clearHandGrid();

		this.setState(this.stateIdle);
		paint.setAntiAlias(true);
		// Game type 4 and game type 8 each get their own hint image, and every other type uses the
		// default one.
		if(this.getRoomInfo().gameType==4){
			hintSheet=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/hint_phz.png"));	
		}else if(this.getRoomInfo().gameType==8){
			hintSheet=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/hint_back.png"));	
		}else{
		    hintSheet=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/hint_zp.png"));	
		}

		starSheet=new SpriteSheet(GameUtils.loadAssetBitmap("public/stars.png"),5,20);
	    dealerIcon=GameUtils.loadAssetBitmap("zipai/zhuang.png");
	    clockIcon=GameUtils.loadAssetBitmap("zipai/clock.png");
	    numberIcon=GameUtils.loadAssetBitmap("zipai/number.png");
	    cardMask=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/card_mask.png"));
		for(int i=0;i<3;++i){
			actionLabels[i]=new ActionLabelView(context);
		}
		// restoreState and applyPendingAction write into items[k] directly, so all seven Meld
		// objects must exist before any packet arrives.
		for(int i=0;i<seatCount;++i){
			handPiles[i]= new TileList();
			discardPiles[i]= new TileList();
			meldSets[i]= new Melds();
			for(int k=0;k<7;++k){
				meldSets[i].items[k]= new Meld();
			}
		}
		// The claim and discard buttons share one row just below screen centre; each starts
		// hidden, and the packet handlers make the relevant ones visible.
		int midY=GameUtils.getScreenHeight()/2+5;
		chiButton= this.addStyledButtonAt("",
				GameUtils.getResId("drawable","bt_chi"), -1,
				 new ChowClickListener(this), GameUtils.getScreenWidth()/2-92, midY, 41, 41);
		chiButton.setVisibility(View.GONE);
		pengButton= this.addStyledButtonAt("",
				GameUtils.getResId("drawable","bt_peng"), -1,
			new PongClickListener(this), GameUtils.getScreenWidth()/2-46, midY, 41, 41);
		pengButton.setVisibility(View.GONE);
		qiButton= this.addStyledButtonAt("",
				GameUtils.getResId("drawable","bt_qi"), -1,
			new HuClickListener(this), GameUtils.getScreenWidth()/2+41+5, midY, 41, 41);
		qiButton.setVisibility(View.GONE);
		chuButton= this.addStyledButtonAt(null,
	    		GameUtils.getResId("drawable","bt_chu"), 
	    		-1,new PassClickListener(this),GameUtils.getScreenWidth()/2-35,midY,72,41);
		chuButton.setVisibility(View.GONE);
		huButton= this.addStyledButtonAt("",
				GameUtils.getResId("drawable","bt_hu"), -1,
		    new KongClickListener(this),GameUtils.getScreenWidth()/2,midY,41,41);
		huButton.setVisibility(View.GONE);
		sortButton=this.addStyledButtonAt("",
	    		GameUtils.getResId("drawable","bt_sort"),
	    		-1,new SortClickListener(this), GameUtils.getScreenWidth()-37, GameUtils.getScreenHeight()-43,25,20);
		sortButton.setVisibility(View.GONE);
		startButton=this.addStyledButtonAt(null,
	    		GameUtils.getResId("drawable","bt_start"), 
	    		-1,new CancelActionClickListener(this), GameUtils.getScreenWidth()/2-75,midY,72,41);
		startButton.setVisibility(View.GONE);
		changeDeskButton=this.addStyledButtonAt(null,
	    		GameUtils.getResId("drawable","bt_change_desk"),
	    		 -1,new DismissClickListener(this), GameUtils.getScreenWidth()/2+13,midY,72,41);
		changeDeskButton.setVisibility(View.GONE);
		inviteButton=this.addLabeledButtonAt(null,
	    		GameUtils.getResId("drawable","bt_wxyq"), 
	    		new InviteClickListener(this), GameUtils.getScreenWidth()/2+13,midY,72,41);
		inviteButton.setVisibility(View.GONE);
		dismissButton=this.addLabeledButtonAt(null,
	    		GameUtils.getResId("drawable","bt_dismiss"),
	    		new RequestClickListener(this), GameUtils.getScreenWidth()/2+13,midY,72,41);
		dismissButton.setVisibility(View.GONE);
		escapeButton=this.addLabeledButton(null,
	    		GameUtils.getResId("drawable","bt_tuo"), 
	    		new PlayClickListener(this));
		escapeButton.setVisibility(View.GONE);
		setButton=this.addButton(GameUtils.getResId("drawable","bt_set"),
				new ToggleClickListener(this));
		setButton.setVisibility(View.GONE);
		// The labels are added after the buttons, so they are drawn above them.
		for(int i=0;i<3;++i){
			actionLabels[i].setVisibility(View.GONE);
			this.addView(actionLabels[i]);
		}
		arrowButton=this.addStyledButtonAt(null,
	    		GameUtils.getResId("drawable","arrow"), 
	    		-1,new EmptyClickListener(this), 
	    		GameUtils.getScreenWidth()/2-75,GameUtils.getScreenHeight()-30,30,88);
		arrowButton.setVisibility(View.GONE);
		// Read from stored preferences so the drag hint stops appearing after enough showings
		// across sessions.
		arrowCount=GameUtils.getInt("show_arrow_count", 0);
		arrowShown=0;

	    // Full-screen canvas that stays hidden until sendActionRequest needs the player to choose
	    // between sequence options.
	    canvasView=new GameCanvasView(context,this);
	    this.addView(canvasView);
	    canvasView.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
	    canvasView.setVisibility(View.GONE);
		ruleDialog= new RuleDialog(GameUtils.getContext(),this);
		ruleDialog.setVisibility(View.GONE);
		this.addView(ruleDialog);
	    accompanimentDialog=new AccompanimentDialog(GameUtils.getContext(),this);
	    accompanimentDialog.setVisibility(View.GONE);
		this.addView(accompanimentDialog);
	    cardDialog=new CardDialog(GameUtils.getContext(),this);
	    this.addView(cardDialog);
	    cardDialog.setVisibility(View.GONE);
	    // The selection frame image depends on whether the grid layout (type 0) or the linear
	    // layout is in use.
	    if(CardDialog.getLayoutType()==0){
		    selectorSheet=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/card_select2.png"));	
	    }else{
		    selectorSheet=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/card_select.png"));	
	    }

		// Background and card sheets come from the saved choices in cardDialog; loadCardSkin must
		// run before any draw because it fills every sprite sheet array.
		this.setBackgroundTheme(cardDialog.getBackIndex());
	    loadCardSkin(cardDialog.getColorIndex());
		cardsResult= new ResultView(context,this);
		this.addView(cardsResult);
		
		zipaiResult= new com.android.zipai.ResultView(context,this);
		this.addView(zipaiResult);
		this.cardsResult.setVisibility(View.GONE);
		this.zipaiResult.setVisibility(View.GONE);
		this.initViews();
	}
	
	/**
	 * Sets all 30 cells to -1, the empty marker that the draw, sort, drag and compaction code
	 * check for.
	 */
	private void clearHandGrid(){
		for(int i=0;i<10;++i){
			for(int j=0;j<3;++j){
				this.handGrid[i][j]=-1;
			}
		}
	}
	
	/**
	 * Cancels any pending tick first, so two clocks never run at once, then stores the new value
	 * and schedules the next tick.
	 */
	void startCountdown(int value){
		messageHandler.removeCallbacks(tickRunnable);
		this.countdown=value;
		// During the deal reveal the first tick comes after 50 ms and tickCountdown continues at
		// 80 ms; otherwise ticks are one second apart. onRoundStart uses showCount=1 and 23 ticks:
		// after 22 ticks showCount passes 22 and endCountdown runs while countdown is still 1.
		if(this.showCount>0){
			messageHandler.postDelayed(tickRunnable,50);
			this.redraw();	
		}else{
			messageHandler.postDelayed(tickRunnable, 1000);
			setCountdown(this.countdown);
			this.redraw();
		}
	}

	/**
	 * Scans from column 9 toward column 0 and, in each column, from row 2 down, clearing only the
	 * first match, so of duplicate values the right-most and highest copy is removed.
	 */
	public void removeFromGrid(int card){
		for(int i=9;i>=0;--i){
			for(int j=2;j>=0;--j){
				if(this.handGrid[i][j]==card){
					this.handGrid[i][j]=-1;
					return;
				}
			}
		}
	}
	/**
	 * Decides whether the local player may play a card, which also sets the mask drawn over the
	 * card and whether it can be dragged in the grid.
	 */
	boolean canDiscard(int card){
		// Card values must lie between 0 and 20; the -1 that sendOutCard uses for no selection
		// fails here.
		if(card<0 || card>20){
			return false;
		}
		if(this.getTableNo()<0 || this.getMySeat()<0){
			return false;
		}
		// A card held three times cannot be played; for example, with 7,7,7 in hand, canDiscard(7)
		// is false.
		if(this.handPiles[this.getMySeat()].countOf(card)==3){
			return false;
		}else{
			// A card is also locked when it equals the first card of a type-5 meld, or the extra
			// cards[3] of a type-3 meld, that the player already owns.
			for(int i=0;i<this.meldSets[this.getMySeat()].count;++i){
				if(this.meldSets[this.getMySeat()].items[i].type==5 
						&& this.meldSets[this.getMySeat()].items[i].cards[0]==card){
					return false;
				}
			}
			for(int i=0;i<this.meldSets[this.getMySeat()].count;++i){
				if(this.meldSets[this.getMySeat()].items[i].type==3){
					if(card==this.meldSets[this.getMySeat()].items[i].cards[3]){
						return false;
					} 
				}
			}
			return true;
		}
	}
	/**
	 * Maps pattern codes 0 to 8 to fixed display strings; code 0 and any unknown code give an
	 * empty string.
	 */
	String getPatternName(int pt){
		String ptName="";
		switch(pt){
		case 0:
			ptName="";
		    break;
		case 1:
			ptName="\u5bf9\u5b50";
			break;
		case 2:
			ptName="\u987a\u5b50";
			break;
		case 3:
			ptName="\u5403\u987a";
			break;
		case 4:
			ptName="\u504e";
			break;
		case 5:
			ptName="\u78b0";
			break;
		case 6:
			ptName="\u78b0\u56e2\u5706";
			break;
		case 7:
			ptName="\u504e\u56e2\u5706";
			break;
		case 8:
			ptName="\u8f6c\u5f2f";
			break;
		default:
			break;
		}
		return ptName;
	}
	/**
	 * Maps score codes 0 to 22 to fixed display strings, the same count as the 23 pattern values
	 * read in applyRoundEnd; unknown codes give an empty string.
	 */
	String getScoreName(int sc){
		String scName="";
		switch(sc){
			case 0:
				scName="\u7956\u5b59\u5353\u5e26\u62d6";
				break;
			case 1:
				scName="\u4e09\u53e3\u7eaf\u5370";
				break;
			case 2:
				scName="\u4e8c\u53e3\u7eaf\u5370";
				break;
			case 3:
				scName="\u771f\u516b\u78b0\u5934";
				break;
			case 4:
				scName="\u7956\u5b59\u5353";
				break;
			case 5:
				scName="\u5047\u516b\u78b0\u5934";
				break;
			case 6:
				scName="\u5927\u5b57\u80e1";
				break;
			case 7:
				scName="\u5c0f\u5b57\u80e1";
				break;
			case 8:
				scName="\u4e00\u53e3\u7eaf\u5370";
				break;
			case 9:
				scName="\u4e4c\u5bf9";
				break;
			case 10:
				scName="\u59ca\u59b9\u5353\u5e26\u62d6";
				break;
			case 11:
				scName="\u4e09\u4e71\u5353";
				break;
			case 12:
				scName="\u5bf9\u5bf9\u80e1";
				break;
			case 13:
				scName="\u6ee1\u56ed\u82b1";
				break;
			case 14:
				scName="\u59ca\u59b9\u5353";
				break;
			case 15:
				scName="\u4e4c\u80e1";
				break;
			case 16:
				scName="\u70b9\u80e1";
				break;
			case 17:
				scName="\u5353\u80e1";
				break;
			case 18:
				scName="\u80cc\u9760\u80cc";
				break;
			case 19:
				scName="\u5355\u540a";
				break;
			case 20:
				scName="\u6d77\u5e95\u80e1";
				break;
			case 21:
				scName="\u591a\u7ea2\u80e1";
				break;
			case 22:
				scName="\u5370\u80e1";
				break;
			default:
				break;
		}
		return scName;
	}
	// Returns the grid cell of a card as x*1000+y and clears it from the backup grid.
	int findGridSlot(int card){
		// The result is packed as x*1000+y, so callers unpack it with /1000 and %1000, which only
		// works while y stays below 1000. For example, x=300 and y=150 give 300150. The scan
		// starts at the right-most column and moves left one cell per column.
		int x=handRect.left+cellSize*9;
		int y=handRect.top;
		// Within a column the y offset starts two cells below the top and grows by one cell for
		// each step as j falls from 2 to 0.
		for(int i=9;i>=0;--i){
			y=handRect.top+cellSize*2;
			for(int j=2;j>=0;--j){
				if(card==this.handGridBackup[i][j]){
					this.handGridBackup[i][j]=-1;
					return x*1000+y;
				}
				y=y+cellSize;
			}
			x-=cellSize;
		}
		// When the card is not in the backup grid, the fallback points at the second column, two
		// cells below the top.
		return (handRect.left+cellSize)*1000+handRect.top+cellSize*2;
	}


	/**
	 * Clears the table and shows the sort button, then enters stateSettle; onStatusPacket calls
	 * this before restoreState so a snapshot is never mixed with leftover tiles.
	 */
	@Override
	public void settle() {
		super.settle();
		this.resetRound();
		this.arrowShown=0;
		this.startButton.setVisibility(View.GONE);
	    this.changeDeskButton.setVisibility(View.GONE);
	    this.inviteButton.setVisibility(View.GONE);
		this.dismissButton.setVisibility(View.GONE);
		this.sortButton.setVisibility(View.VISIBLE);
		this.setState(stateSettle);
	}
	/**
	 * Ends a round on the client: applyPendingAction runs before clearAnimations so the last move
	 * still reaches the model, and the dismiss button appears when a room number exists, otherwise
	 * the invite button.
	 */
	@Override
	public void finishRound(){
		super.finishRound();
		this.showNotice(false);
		actionState.type=0;
		this.applyPendingAction();
		this.clearAnimations();
		this.escapeButton.setVisibility(View.GONE);
		this.startButton.setVisibility(View.VISIBLE);
		this.changeDeskButton.setVisibility(View.GONE);
	    this.inviteButton.setVisibility(View.GONE);
		if(msgDialog!=null){
			msgDialog.dismiss();
			msgDialog=null;
		}
		if(this.hasRoomNo()){
			this.dismissButton.setVisibility(View.VISIBLE);
		}else{
			this.inviteButton.setVisibility(View.VISIBLE);
		}
		this.sortButton.setVisibility(View.GONE);
	}
	@Override
	public void tickTimer(){
		super.tickTimer();
	}
	/**
	 * Empties every seat's hand, discards and melds, then recomputes each seat's dealAnchor. It
	 * needs the anchor points from onCreateViews, because it dereferences them for every seat.
	 */
	public void resetRound(){
		autoPassCount=0;
		showCount=0;
		clearHandGrid();
		for(int i=0;i<this.seatCount;++i){
			handPiles[i].clear();
			roundState.hands[i].clear();
			discardPiles[i].clear();
			meldSets[i].reset();
			for(int k=0;k<7;++k){
				meldSets[i].items[k].reset();
			}
		}
		for(int i=0;i<3;++i){
			
			// The next meld slot returns to the start of the meld area; the draw methods move it
			// forward again as melds are drawn.
			this.meldTilePos[i].x=this.tileOrigin[i].x;
			this.meldTilePos[i].y=this.tileOrigin[i].y;
			int anchorX=0;
			int anchorY=0;
			{
				// These offsets match the ones drawPendingDiscard uses (three card widths right of
				// the local hand base, or a card height beside a side hand), so a flight ends
				// exactly where the waiting card is later drawn.
				if(i==this.getMySeat()){
					int cardW=cardWidth;
					int cardH=cardHeight;
					anchorX=handBasePos[this.seatToView(i)].x+cardW*3;
					anchorY=handBasePos[this.seatToView(i)].y-cardH-8;
				}else{
					int cardH=cardHeight;
					int cardW=cardWidth;
					if(this.seatToView(i)==1){
						anchorX=handBasePos[this.seatToView(i)].x-cardH-28 ;
						anchorY=handBasePos[this.seatToView(i)].y-cardW*3-6;
					}else{
						anchorX=cardH+handBasePos[this.seatToView(i)].x-17;
						anchorY=handBasePos[this.seatToView(i)].y+cardW*3-6;
					}
				}
				this.dealAnchor[this.seatToView(i)].x=anchorX;
				this.dealAnchor[this.seatToView(i)].y=anchorY;
			}
			
		}
		// Setting the state to 0 switches the draw methods to the between-rounds view, which now
		// has empty hands.
		this.wallTiles.size=0;
		if(this.cardsResult!=null){
			this.cardsResult.setVisibility(View.GONE);
		}
		this.hoverIndex=-1;
		this.selectedIndex=-1;
		this.dealerSeat=-1;
		this.setState(0);
		this.ended=false;
		this.redraw();
	}
    public void resetHints(){
    	for(int i=0;i<3;++i){
    		this.actionLabels[i].refresh();
    	}
    }
	/**
	 * Clears the sequence choice and hides its canvas; sendActionRequest and incoming action
	 * packets call this so a stale chooser never stays on screen.
	 */
	public void hideSelector(){
		scoreState.reset();
		this.canvasView.setVisibility(View.GONE);
	}
	/**
	 * Also ends the deal reveal, because showCount is cleared along with the clock.
	 */
	void stopCountdown(){
	    countdown=0;
		messageHandler.removeCallbacks(tickRunnable);
		showCount=0;
		setCountdown(countdown);
		this.redraw();
	}
	/**
	 * Advances the clock by one tick; at zero it stops everything, and otherwise it schedules the
	 * next tick at the reveal pace or at one second.
	 */
	public void tickCountdown(){
		countdown-=1;
		if(countdown<=0){
			this.stopCountdown();
		}else{
			// While the reveal runs, one more card is uncovered per tick, and the early return
			// skips setCountdown.
			if(showCount>0){
				messageHandler.postDelayed(tickRunnable,80);
				showCount++;
				if(showCount>22){
					this.endCountdown();
				}
				this.redraw();
				return;
			}else{
				messageHandler.postDelayed(tickRunnable, 1000);
			}
		}
		setCountdown(countdown);
		this.redraw();
	}
	/**
	 * Only acts while a reveal is in progress: it stops the clock, lays the own hand out in the
	 * grid with sortHand and shows the escape button.
	 */
	public void endCountdown(){
		if(showCount>0){
			showCount=0;
			this.forEachSeatFromDealer();
			this.stopCountdown();
			this.sortHand();
			this.escapeButton.setVisibility(View.VISIBLE);
		}
	}
	
	// Lays the own hand out into the 10x3 grid: triples, pairs, runs, adjacent pairs, then singles.
	public void sortHand(){
		// The grouping passes compare neighbours, so the hand is expected in ascending order,
		// which the callers ensure with sort(true). Taken cards are set to -1 in a copy, and
		// handPiles is left unchanged.
		int seat=this.getMySeat();
		TileList tmpList= new TileList();
		tmpList.copyFrom(handPiles[seat]);
		for(int i=0;i<10;++i){
			for(int j=0;j<3;++j){
				handGrid[i][j]=-1;
			}
		}
		int x=0;
		// First pass puts each run of three equal values in its own column; for
		// [3,3,3,5,6,7,12,12] column 0 gets 3,3,3.
		for(int i=0;i<tmpList.size;++i){
			if(i+2<tmpList.size && tmpList.values[i]==tmpList.values[i+1] 
			                           && tmpList.values[i]==tmpList.values[i+2]){
				this.handGrid[x][0]=tmpList.values[i];
				this.handGrid[x][1]=tmpList.values[i];
				this.handGrid[x][2]=tmpList.values[i];
				x++;
				tmpList.values[i]=-1;
				tmpList.values[i+1]=-1;
				tmpList.values[i+2]=-1;
				i+=2;
			}
		}
		// After the triples are removed a value can occur at most twice, so this pass turns each
		// remaining pair, such as 12,12, into a two-card column.
		for(int i=0;i<tmpList.size;++i){
			int k=tmpList.values[i];
			if(k>=0 && countTile(tmpList,k)==2){
				this.handGrid[x][0]=k;
				this.handGrid[x][1]=k;
				x++;
				tmpList.values[i]=-1;
				int n=0;
				for(int j=0;j<tmpList.size;++j){
					if(i!=j && k==tmpList.values[j] && n==0){
						tmpList.values[j]=-1;
						n=1;
					}
				}
			}
		}
		// Runs of k, k+1, k+2 whose values each occur once; k%10<8 keeps the run inside one group
		// of ten, so 5,6,7 qualifies but 8,9,10 does not.
		for(int i=0;i<tmpList.size;++i){
			int k=tmpList.values[i];
			if(k>=0 && countTile(tmpList,k)==1 && (k%10)<8){
				int j2=countTile(tmpList,k+1);
				int k2=countTile(tmpList,k+2);
				if(j2==1 && k2==1){
					this.handGrid[x][0]=k;
					this.handGrid[x][1]=k+1;
					this.handGrid[x][2]=k+2;
					x++;
					tmpList.values[i]=-1;
					int secondRemoved=0;
					int firstRemoved=0;
					for(int n3=0;n3<tmpList.size;++n3){
						if(i!=n3){
							if(k+1==tmpList.values[n3] && firstRemoved==0){
								tmpList.values[n3]=-1;
								firstRemoved=1;
							}else if(k+2==tmpList.values[n3] && secondRemoved==0){
								tmpList.values[n3]=-1;
								secondRemoved=1;
							}
						}
					}
				}
			}
		}
		// Adjacent pairs k,k+1 come next, limited by k%10<9 so the pair also stays inside one
		// group of ten.
		for(int i=0;i<tmpList.size;++i){
			int k=tmpList.values[i];
			if(k>=0){
				int j=countTile(tmpList,k);
				int j2=(k%10)<9?countTile(tmpList,k+1):0;
				if(j==1 && j2==1){
					this.handGrid[x][0]=k;
					this.handGrid[x][1]=k+1;
					x++;
					tmpList.values[i]=-1;
					int n2=0;
					for(int n3=0;n3<tmpList.size;++n3){
						if(i!=n3 && k+1==tmpList.values[n3] && n2==0){
							tmpList.values[n3]=-1;
							n2=1;
						}
					}
				}
			}
		}
		// Each remaining single gets its own column; once ten columns are used, singles go into
		// the first free cell in rows 0 or 1 scanning from column 9 left, then into any row.
		for(int i=0;i<tmpList.size;++i){
			int k=tmpList.values[i];
			if(k>=0 && countTile(tmpList,k)==1){
				if(x>=10){
					int n2=0;
					for(int i2=9;i2>=0;--i2){
						for(int i3=0;i3<2;++i3){
							if(n2==0 && this.handGrid[i2][i3]<0){
								this.handGrid[i2][i3]=k;
								n2=1;
								break;
							}
						}
						if(n2!=0){
							break;
						}
					}
					for(int i2=9;i2>=0;--i2){
						for(int i3=0;i3<3;++i3){
							if(n2==0 && this.handGrid[i2][i3]<0){
								this.handGrid[i2][i3]=k;
								n2=1;
								break;
							}
						}
						if(n2!=0){
							break;
						}
					}
				}else{
					this.handGrid[x][0]=k;
					x++;
					tmpList.values[i]=-1;
				}
			}
		}
		this.redraw();		
	}
	
	/**
	 * Must run before findGridSlot is used, because findGridSlot reads and empties this copy
	 * rather than the live grid.
	 */
	public void backupGrid(){
		for(int i=0;i<10;++i){
			for(int j=0;j<3;++j){
				this.handGridBackup[i][j]=this.handGrid[i][j];
			}
		}
	}
	
	// Moves empty columns to the right and empty cells to the top of each column.
	public void compactGrid(){
		// The column scan repeats nine times because a shift moves the next column into index i
		// and the loop goes on to i+1; a run of empty columns therefore needs another pass for
		// each extra column.
		int pass=9;
		do{
			for(int i=0;i<9;++i){
				if(this.handGrid[i][0]<0 && this.handGrid[i][1]<0 && this.handGrid[i][2]<0){
					for(int j=i;j<9;++j){
						for(int k=0;k<3;++k){
							this.handGrid[j][k]=this.handGrid[j+1][k];
						}
					}
					this.handGrid[9][0]=-1;
					this.handGrid[9][1]=-1;
					this.handGrid[9][2]=-1;
				}
			}
		}while(--pass>0);
		// Inside each column cards drop into empty lower cells. For [-1,-1,8], the first pass
		// gives [-1,8,-1] and the second gives [8,-1,-1], so two passes are enough for three rows.
		pass=2;
		do{
			for(int j=0;j<10;++j){
				for(int k=0;k<2;++k){
					if(this.handGrid[j][k]<0){
						for(int l=k;l<2;++l){
							this.handGrid[j][l]=this.handGrid[j][l+1];
						}
						this.handGrid[j][2]=-1;
					}
				}
			}
			
		}while(--pass>0);
		
		this.redraw();
	}
	/**
	 * Returns the x of the first entry equal to card in the linear layout, then marks that entry
	 * 99 so the next lookup for the same value finds the next copy. With [2,5,5] and card 5, the
	 * first call gives left+26 and the second left+52.
	 */
	int positionOfTile(int card, TileList list1) {
		int space=cardWidth + cardGap;
		int tmpX=handRect.left;
		for(int i=0;i<list1.size;++i){
			if(card==list1.values[i]){
				list1.values[i]=99;
				return tmpX;
			}
			tmpX+=space;
		}
		// When the card is missing, the fallback is one card step right of the hand's left edge.
		tmpX=handRect.left+space;
		return tmpX;
	}
	
	public int countTile(TileList list1, int card){
		int count=0;
		for(int i=0;i<list1.size;++i){
			if(list1.values[i]==card){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Starts the flight of an acting card from the table centre to the seat's waiting spot;
	 * pendingVoice stores the card so its voice can be played when the later packet confirms it.
	 */
	void animateDiscard(byte seat,byte extra){
		this.clearAnimations();
		pendingVoice=extra;
		if(this.hasExtra){
			// Side seats show the card lying flat (three card widths by one) and the local seat
			// shows it upright; on the sheet, row is card/10 and column is card%10, so 13 is row
			// 1, column 3.
			int cardW=cardWidth*3;
			int cardH=cardWidth;
			if(this.seatToView(seat)==0){
				cardW=cardWidth;
				cardH=cardWidth*3;
			}
			int anchorIndex=extra%10;
			int row=extra/10;
			
			FlyingItem item=new FlyingItem(backSheet[(this.seatToView(seat)+1)/2],cardW,cardH,true);
			item.setFront(handSheet[(this.seatToView(seat)+1)/2],row,anchorIndex);
			item.animate(0,0,this.centerPoint, this.dealAnchor[this.seatToView(seat)],220);
			this.moveAnimations.add(item);
		}else{
			CardView cardView= new CardView(context,this);
			this.tableLayer.addView(cardView);
			cardView.animateToPoints(false,false, seat, extra, centerPoint, dealAnchor[this.seatToView(seat)],false,300);
			this.cardViews.add(cardView);
		}
		
	}
	/**
	 * Animates every meld in combo into the seat's meld area. dstPt is where a tile flies from and
	 * startPt is the meld slot where it lands. The claimed card extra comes once from the hand
	 * base, and the other tiles come from the hand.
	 */
	void animateMeldSet(byte seat,byte extra,Melds combo){
		Point startPt = new Point();
		Point dstPt = new Point();
		int index=this.seatToView(seat);
		this.clearAnimations();
		TileList tmpList= new TileList();
		tmpList.copyFrom( handPiles[seat]);
		this.backupGrid();
		boolean extraAnimated=false;
		// The local seat stacks a meld upward, the right seat leftward and the left seat
		// rightward, one card width per tile.
		for(int i=0;i<combo.count;++i){
			for(int j=0;j<3;++j){
				if(index==0){
					startPt.x=this.meldTilePos[index].x;
					startPt.y=this.meldTilePos[index].y-cardWidth*j;
				}else if(index==1){
					startPt.x=this.meldTilePos[index].x-cardWidth*j;
					startPt.y=this.meldTilePos[index].y;
				}else{
					startPt.x=this.meldTilePos[index].x+cardWidth*j;
					startPt.y=this.meldTilePos[index].y;
				}
				if(extra==combo.items[i].cards[j] && extraAnimated==false){
					dstPt.x=this.handBasePos[index].x;
					dstPt.y=this.handBasePos[index].y;
					extraAnimated=true;
				}else{
					if(index>0){
						dstPt.x=this.discardAnchor[index].x;
						dstPt.y=this.discardAnchor[index].y+cardWidth*j;
					}else{
						// For the local seat the source is the card's cell in the backed-up grid
						// in layout 0, or else its position in the linear hand.
						dstPt.x=this.positionOfTile(extra,tmpList);
						dstPt.y=this.discardAnchor[index].y;
						if(CardDialog.getLayoutType()==0){
							int pt=this.findGridSlot(extra);
							dstPt.x=pt/1000;
							dstPt.y=pt%1000;
						}
					}
				}
				// The sheet coordinates follow the argument order that the matching draw method
				// uses: the right seat's sheet is mirrored with 9-col, and the local sheet takes
				// row before column.
				if(this.hasExtra){
					int anchorX1=0;
					int anchorY1=0;
					if(index==1){
						anchorX1=9-extra%10;
						anchorY1=extra/10;
					}else if(index==0){
						anchorX1=extra/10;
						anchorY1=extra%10;
					}else{
						anchorX1=extra%10;
						anchorY1=extra/10;
					}
					FlyingItem item= new FlyingItem(this.outSheet[index],cardWidth,cardWidth,true);
					item.animate(anchorX1, anchorY1, new Point(
							dstPt.x,dstPt.y), new Point(startPt.x,startPt.y),220);
					this.moveAnimations.add(item);
				}else{
					CardView cardView= new CardView(context,this);
					this.tableLayer.addView(cardView);
					cardView.moveTo(true,true,seat,(byte)combo.items[i].cards[2-j],dstPt.x,dstPt.y,startPt.x,startPt.y,true);
					this.cardViews.add(cardView);
				}
			}
		}
	}
	
	/**
	 * Single-meld version of animateMeldSet with the same source and target rules; every tile
	 * carries the claimed card's face value.
	 */
	void animateMeld(byte seat,byte extra,Meld meld){
		Point startPt = new Point();
		Point dstPt = new Point();
		int index=this.seatToView(seat);
		boolean extraAnimated=false;
		TileList tmpList= new TileList();
		this.clearAnimations();
		tmpList.copyFrom( handPiles[seat]);
		this.backupGrid();
		for(int j=0;j<3;++j){
			if(index==0){
				startPt.x=this.meldTilePos[index].x;
				startPt.y=this.meldTilePos[index].y-cardWidth*j;
			}else if(index==1){
				startPt.x=this.meldTilePos[index].x-cardWidth*j;
				startPt.y=this.meldTilePos[index].y;
			}else{
				startPt.x=this.meldTilePos[index].x+cardWidth*j;
				startPt.y=this.meldTilePos[index].y;
			}
			if(extra==meld.cards[j] && extraAnimated==false){
				dstPt.x=this.handBasePos[index].x;
				dstPt.y=this.handBasePos[index].y;
				extraAnimated=true;
			}else{
				if(index>0){
					dstPt.x=this.discardAnchor[index].x;
					dstPt.y=this.discardAnchor[index].y+cardWidth*j;
				}else{
					dstPt.x=this.positionOfTile(extra,tmpList);
					dstPt.y=this.discardAnchor[index].y;
					if(CardDialog.getLayoutType()==0){
						int pt=this.findGridSlot(extra);
						dstPt.x=pt/1000;
						dstPt.y=pt%1000;
					}
				}
			}
			if(this.hasExtra){
				int anchorX1=0;
				int anchorY1=0;
				if(index==1){
					anchorX1=9-extra%10;
					anchorY1=extra/10;
				}else if(index==0){
					anchorX1=extra/10;
					anchorY1=extra%10;
				}else{
					anchorX1=extra%10;
					anchorY1=extra/10;
				}
				
				FlyingItem item= new FlyingItem(this.outSheet[index],cardWidth,cardWidth,true);
				item.animate(anchorX1, anchorY1, new Point(
						dstPt.x,dstPt.y), new Point(startPt.x,startPt.y),220);
				this.moveAnimations.add(item);
			}else{
				CardView cardView= new CardView(context,this);
				this.tableLayer.addView(cardView);
				cardView.moveTo(true,true,seat,extra,dstPt.x,dstPt.y,startPt.x,startPt.y,true);
				this.cardViews.add(cardView);
			}
		}
	}
	
	/**
	 * Sends the local player's reply (action code, own seat, source seat, up to seven melds) as
	 * packet 111, then hides the claim buttons.
	 */
	public void sendActionRequest(int action, boolean confirmed){
		autoPassCount=0;
		ResponseState response=new ResponseState(this);
	    response.action=action;
	    response.seat=(byte) this.getMySeat();
	    response.source=this.actionState.seat;
	    // Action 1 is a sequence claim: the first, unconfirmed call asks tileChecker for the
	    // possible sequences with the claimed card, and it goes on only when exactly one option
	    // exists. Any other count opens the chooser and returns, and onTouchEvent later calls
	    // again with confirmed set.
	    if(action==1){
	    	// Returns while the chooser is already open, so a second tap does not restart the
	    	// choice.
	    	if(!confirmed && scoreState.active){
	    		return;
	    	}
	    	if(!confirmed){
	    		scoreState.reset();
	    		scoreState.active=true;
	    		scoreState.step=1;
	    		tileChecker.checkSequences(handPiles[this.getMySeat()],
	    				(byte)this.actionState.card,this.scoreState.options[0]);
	    		if(this.scoreState.options[0].count>1){
	    			this.redraw();
	    			this.canvasView.setVisibility(View.VISIBLE);
	    			this.canvasView.bringToFront();
	    			return;
	    		}
	    		if(this.scoreState.options[0].count!=1){
	    			this.redraw();
	    			this.canvasView.setVisibility(View.VISIBLE);
	    			this.canvasView.bringToFront();
	    			return;
	    		}
	    		response.melds=this.scoreState.options[0];
	    	}else{
	    		// Confirmed path: copies the picked option for each step in order, stopping at the
	    		// first step without a pick or options, and adds up their points.
	    		for(int i=0;i<3 && this.scoreState.picks[i]>0 && this.scoreState.options[i].count>0;++i){
	    			response.melds.items[i]=this.scoreState.options[i].items[this.scoreState.picks[i]-1];
	    			response.melds.count++;
	    			tileChecker.onMeld(response.melds.items[i]);
	    			response.melds.points+=response.melds.items[i].points;
	    		}
	    	}
	    	// A first meld of type 0 means nothing was chosen, and it is sent as action -128.
	    	if(response.melds.items[0].type==0){
	    		response.action=-128;
	    	}
	    }else if(action==2){
	    	response.melds.count=1;
	    	response.melds.items[0].type=5;
	    	response.melds.items[0].cards[0]=this.actionState.card;
	    	response.melds.items[0].cards[1]=this.actionState.card;
	    	response.melds.items[0].cards[2]=this.actionState.card;
	    }
		// Packet layout is 4+1+4+4+4 bytes of header plus 7*(4+4+4*4) bytes of melds, 185 bytes in
		// all, which fits the 188-byte buffer.
		PacketBuffer buffer= new PacketBuffer(188);
		buffer.writeInt(response.action);
		buffer.writeByte(response.seat);
		buffer.writeInt(response.source);
		buffer.writeInt(response.melds.count);
		buffer.writeInt(response.melds.points);
		for(int i=0;i<7;++i){
			buffer.writeInt(response.melds.items[i].type);
			buffer.writeInt(response.melds.items[i].points);
			for(int k=0;k<4;++k){
				buffer.writeInt(response.melds.items[i].cards[k]);
			}
		}
		this.sendBytes(111, buffer.getBuffer(),0);
		this.pendingTurnIdx=-1;
		this.melds.count=0;
	    this.chiButton.setVisibility(View.GONE);
	    this.pengButton.setVisibility(View.GONE);
		this.huButton.setVisibility(View.GONE);
	    this.qiButton.setVisibility(View.GONE);
	    if(this.scoreState.active){
	    	this.hideSelector();
	    }
		this.redraw();
	}
	/**
	 * Draws the local seat: its discard pile, meld columns and hand, either as the 10x3 grid or as
	 * a row of upright cards. It also stores lastTilePos, meldTilePos, handRect and discardAnchor
	 * for view 0, which the animations and touch handling read.
	 */
	void drawSelfHand(Canvas canvas, int player){
		int cardW=this.cardWidth;
		int cardH=this.cardHeight;
		int anchorX=0;
		int anchorY=0;
		int tmpX=this.tileOrigin[0].x;
		// The loop runs one step past the last discard so it can record the free slot where the
		// next discard will fly. Rows hold six tiles and grow upward, so tile 7 sits in column 1
		// of the second row.
		for(int i=0;i<=this.discardPiles[player].size;++i){
			anchorX=this.handBasePos[0].x+i%6*cardW;
			anchorY=this.handBasePos[0].y-i/6*(cardW+2)-cardGap*3+2;
			if(i==this.discardPiles[player].size){
				this.lastTilePos[0].x=anchorX;
				this.lastTilePos[0].y=anchorY;
				break;
			}
			int card=this.discardPiles[player].values[i];
			int anchorIndex=card%10;
			int row=card/10;
			this.outSheet[0].drawTile(canvas, row, anchorIndex, anchorX, anchorY, cardW, cardW);
		}
		tmpX=this.tileOrigin[0].x;
		// Each meld is a column of three tiles. Type 4 shows only its first tile face up, and a
		// type-3 meld masks the one tile equal to its cards[3].
		for(int i=0;i<this.meldSets[player].count;++i){
			int combo=this.meldSets[player].items[i].type;
			boolean comboValid=(combo==3);
			for(int k=0;k<4;++k){
				if(k==3){
					break;
				}
				anchorX=this.tileOrigin[0].x+i*cardW;
				if(this.meldSets[player].count>0){
					anchorX+=9;
				}
				int card=this.meldSets[player].items[i].cards[k];
				anchorY=this.tileOrigin[0].y+k*cardW;
				boolean skipDraw=false;
				if(k>0 && combo==4){
					skipDraw=true;
				}
				if(skipDraw){
					this.cellBackSheet[0].draw(canvas, anchorX, anchorY, cardW, cardW);
				}else{
					int anchorIndex=card%10;
					int row=card/10;
					this.outSheet[0].drawTile(canvas, row, anchorIndex, anchorX, anchorY, cardW, cardW);
					if(comboValid && card==this.meldSets[player].items[i].cards[3]){
						comboValid=false;
						this.cardMask.draw(canvas, anchorX, anchorY, cardW, cardW);
					}
				}
				tmpX=anchorX;
			}
		}
		// The slot after the last meld becomes the landing point for the next meld animation.
		if(this.meldSets[player].count>0){
			this.meldTilePos[0].x=anchorX+cardW;
			this.meldTilePos[0].y=anchorY;
		}else{
			this.meldTilePos[0].x=this.tileOrigin[0].x+9;
			this.meldTilePos[0].y=this.tileOrigin[0].y+cardW*2;
		}
		if(this.meldSets[player].count>0){
			tmpX+=cardW+5;
		}
		int tmpY=this.tileOrigin[0].y;
		int number;
		// During the reveal only showCount cards are drawn; between rounds the revealed hand from
		// roundState replaces the live one.
		if(this.showCount>0 && this.showCount<=handPiles[player].size){
			number=this.showCount;
		}else{
			number=handPiles[player].size;
		}
		if(this.getState()<=0){
			number=this.roundState.hands[player].size;
		}
		if(this.showCount>0){
			tmpX=this.tileOrigin[0].x;	
		}
		// Moves the hand left so its end stays 30 pixels inside the screen edge.
		if(number*cardW+tmpX>GameUtils.getScreenWidth()){
			tmpX=GameUtils.getScreenWidth()-number*cardW-30;
		}
		tmpY=tmpY-cardGap*3;
		if(CardDialog.getLayoutType()==0 && (this.getState()<=0 || this.showCount<=0)){
			tmpY-=this.cellSize;
			// Finds the right-most column whose bottom cell is filled, so the grid can be centred
			// on the columns in use.
			int m=9;
			while(true){
				if(m<0){
					m=0;
					break;
				}
				if(this.handGrid[m][0]>=0){
					break;
				}
				m--;
			}
			// Centres the used columns. With a 480-pixel screen, m=6 and 39-pixel cells,
			// l=(480-234)/2=123, but the grid never starts over the meld area.
			int l=(GameUtils.getScreenWidth()-m*this.cellSize)/2;
			if(l<meldTilePos[0].x+10){
				l=meldTilePos[0].x+15;
			}
			this.handRect.set(l,tmpY,this.cellSize*10+l,this.cellSize*3+tmpY);
			this.discardAnchor[0].x=this.cellSize+l;
			this.discardAnchor[0].y=this.cellSize*2+tmpY;
			// Each column is drawn from the bottom cell up, and y moves only after a drawn card;
			// compactGrid keeps cards packed from the bottom, so this matches their rows.
			for(int i=0;i<10;++i){
				int tmpY1=tmpY+this.cellSize*2;
				for(int j=0;j<3;++j){
					byte card=(byte) this.handGrid[i][j];
					if(card>=0 && card<=20){
						int anchorIndex=card%10;
						int row=card/10;
						// The cell being dragged is drawn as a tinted placeholder, and the card
						// itself is drawn at dragPos after the loop so it stays on top.
						if(this.selection.pressed && this.selection.dragging
								&& this.selection.column==i
								&& this.selection.row==j){
							Paint paint=new Paint();
							paint.setColor(1073676288);
							canvas.drawRoundRect(new RectF(l,tmpY1,
									this.cellSize+l,this.cellSize+tmpY1),
									3.0f,3.0f,paint);
						}else{
							this.outSheet[0].drawTile(canvas, row, anchorIndex, l, tmpY1, 
									cellSize, cellSize);
							if(this.canDiscard(card)==false){
								this.cardMask.draw(canvas, l, tmpY1, 
										cellSize, cellSize);
							}
							if(this.selection.column==i
									&& this.selection.row==j){
								this.selectorSheet.draw(canvas, l, tmpY1,
										cellSize,cellSize);
							}
						}
						tmpY1-=this.cellSize;
					}
				}
				l+=this.cellSize;
			}
			if(this.selection.pressed && this.selection.dragging){
				anchorX=this.selection.dragPos.x;
				anchorY=this.selection.dragPos.y;
				int card=this.selection.card;
				int m2=card%10;
				int l2=card/10;
				this.outSheet[0].drawTile(canvas, l2, m2, anchorX, anchorY, 
						cellSize, cellSize);
				if(this.canDiscard(card)==false){
					this.cardMask.draw(canvas, anchorX, anchorY, 
							cellSize, cellSize);
				}
				this.selectorSheet.draw(canvas, anchorX, anchorY,
						cellSize,cellSize);
			}
			return;
		}
		// Linear layout: each card takes cardWidth+cardGap pixels, and the middle card's spot
		// becomes the target for meld tiles.
		this.handRect.set(tmpX,tmpY,(cardGap+cardW)*number+tmpX,cardGap*3+cardH+tmpY);
		for(int i=0;i<number;++i){
			int card;
			if(this.getState()>0){
				card=handPiles[player].values[i];
			}else{
				card=this.roundState.hands[player].values[i];
			}
			int anchorIndex=card%10;
			int row=card/10;
			if(i==number/2){
				this.discardAnchor[0].x=tmpX;
				this.discardAnchor[0].y=tmpY;
			}
			if(this.selection.pressed && this.selection.dragging
					&& this.selection.column==i){
				Paint paint=new Paint();
				paint.setColor(1073676288);
				canvas.drawRoundRect(new RectF(tmpX,tmpY,
						tmpX+cardW+cardGap,tmpY+cardH+cardGap*3),
						3.0f,3.0f,paint);
			}else{
				handSheet[0].drawTile(canvas, row, anchorIndex, 
						tmpX, tmpY, cardW+cardGap,cardH+cardGap*3);
				if(this.canDiscard(card)==false){
					this.cardMask.draw(canvas, tmpX, tmpY, cardW+cardGap,
							cardH+cardGap*3);
				}
				if(this.selectedIndex==i){
					this.selectorSheet.draw(canvas, tmpX, tmpY,
							cardW+cardGap,cardH+cardGap*3);
				}
			}
			tmpX+=cardGap+cardW;
		}
		if(this.selection.pressed && this.selection.dragging){
			anchorX=this.selection.dragPos.x;
			anchorY=this.selection.dragPos.y;
			int card=this.selection.card;
			int m2=card%10;
			int l2=card/10;
			this.handSheet[0].drawTile(canvas, l2, m2, anchorX, anchorY, 
					cardW, cardH);
			if(this.canDiscard(card)==false){
				this.cardMask.draw(canvas, anchorX, anchorY, 
						cardW, cardH);
			}
			if(this.selectedIndex==selection.column){
				this.selectorSheet.draw(canvas, anchorX, anchorY,
						cardW,cardH);
			}
		}
	}
	/**
	 * Builds zipai/sound/<p>/<p>_<gender>_<key>.wav; for prefix "gl", female and key 5 that is
	 * zipai/sound/gl/gl_female_5.wav. It returns early while onClear is still loading sounds. The
	 * "pt2" prefix reuses the "pt" files.
	 */
	public void playVoice(String gender,String key){
		if(this.soundReady==false || this.soundPrefix.length()<1){
			return;
		}
		String preStr=this.soundPrefix;
		if(this.soundPrefix=="pt2"){
			preStr="pt";
		}
		String str="zipai/sound/"+preStr+"/"+preStr+"_"+gender+"_"+key+".wav";
		GameUtils.logDebug("playSound:"+str);
		this.playSound(str);
	}
	/**
	 * Rebuilds the whole table from a full snapshot packet. The fields are read in a fixed order
	 * that must match the sender exactly: state, three hands, three discard piles, three meld
	 * sets, the wall count, the dealer hand, the turn, the meld state, then counters and flags. A
	 * misaligned read would shift every later value.
	 */
	public void restoreState(byte stateData[]){
		actionState.type=0;
		this.selectedIndex=-1;
		this.showCount=0;
		PacketBuffer buffer= new PacketBuffer(stateData);
		// The first int of the snapshot is skipped, and so are the four at its end.
		buffer.readInt();
		this.setState(buffer.readInt());
		for(int i=0;i<3;++i){
			handPiles[i].size=buffer.readInt();
			for(int k=0;k<20;++k){
				handPiles[i].values[k]=buffer.readInt();
			}
		}
		for(int i=0;i<3;++i){
			discardPiles[i].size=buffer.readInt();
			for(int k=0;k<20;++k){
				discardPiles[i].values[k]=buffer.readInt();
			}
		}
		for(int i=0;i<3;++i){
			meldSets[i].count=buffer.readInt();
			meldSets[i].points=buffer.readInt();
			for(int k=0;k<7;++k){
				meldSets[i].items[k].type=buffer.readInt();
				meldSets[i].items[k].points=buffer.readInt();
				for(int j=0;j<4;++j){
					meldSets[i].items[k].cards[j]=buffer.readInt();
				}
			}
		}
		wallTiles.size=buffer.readInt();
		handState.dealer=buffer.readInt();
		handState.tiles.size=buffer.readInt();
		for(int i=0;i<20;++i){
			handState.tiles.values[i]=buffer.readInt();
		}
		handState.status=buffer.readInt();
		handState.mode=buffer.readInt();
		turnState.seat=buffer.readInt();
		turnState.options=buffer.readInt();
		turnState.card=buffer.readInt();
		turnState.source=buffer.readInt();
		turnState.melds.count=buffer.readInt();
		turnState.melds.points=buffer.readInt();
		for(int i=0;i<7;++i){
			turnState.melds.items[i].type=buffer.readInt();
			turnState.melds.items[i].points=buffer.readInt();
			for(int k=0;k<4;++k){
				turnState.melds.items[i].cards[k]=buffer.readInt();
			}
		}
		meldState.kind=buffer.readInt();
		meldState.value=buffer.readInt();
		dealerSeat=handState.dealer;
		extraValue=buffer.readInt();
		this.liuziCount=buffer.readInt();
		for(int i=0;i<20;++i){
			this.seatFlags[i]=buffer.readInt();
		}
		buffer.readInt();
		buffer.readInt();
		buffer.readInt();
		buffer.readInt();
		
		// sortHand needs an ascending hand, so the local hand is sorted before the grid is rebuilt
		// from it.
		handPiles[this.getMySeat()].sort(true);
		this.sortHand();
		this.redraw();
	}

	/**
	 * The base class handles a message first. Code 101 sends packet 200 only when the notice is
	 * shown and the local seat is acting in a turn state; 102 refreshes the action labels; 1188
	 * fills and shows the result view. Only 101 reports the message as handled.
	 */
	@Override
	public boolean handleMessage(int msg, int arg1, Object obj) {
		GameUtils.logDebug("OnHandleMessage arg1="+msg);			
		if(super.handleMessage(msg, arg1, obj)){
			return true;
		}
		switch (msg){
		case 101:
		    if(isNoticeShown() && this.turnState.seat==this.getMySeat()
		    		&& (this.getState()==stateMyTurn || this.getState()==stateOthersTurn)){
		        this.sendBytes(200, (byte[])null, 0);
		    }
			return true;
		case 102:
			this.resetHints();
			break;
		case 1188:
			// Code 1188 is queued by applyRoundEnd with arg2, so roundState is already filled from
			// the round-end packet when the result view reads it.
			for(int i=0;i<3;++i){
				cardsResult.setPlayerInfo(i, GameUtils.getAvatar(this.seats[i].userId,this.seats[i].gender), seats[i].nickname);
			}
			cardsResult.setResult(roundState.scores[0], roundState.scores[1],
					roundState.scores[2],roundState.result,arg1);
			cardsResult.show();
			cardsResult.bringToFront();
			break;
		default:
			break;
		}
		this.redraw();
		return false;
	}

	public void forEachSeatFromDealer(){
		for(int i=this.dealerSeat;i<this.dealerSeat+3;++i){
			byte seat=(byte) (i%3);
		}
	}
	
	/**
	 * Takes the card from selectedIndex in the linear layout or from the selected grid cell in
	 * layout 0. After canDiscard approves it, sends seat and card as an 8-byte packet 110. Returns
	 * whether anything was sent.
	 */
	boolean sendOutCard(){
		this.clearAnimations();
		// In the linear layout an out-of-range selection stops here; in the grid layout card stays
		// -1 when the cell is empty, and canDiscard rejects it.
		if(CardDialog.getLayoutType()!=0 && 
				(this.selectedIndex<0 || this.selectedIndex>=this.handPiles[this.getMySeat()].size)){
			return false;
		}
		int card;
		if(CardDialog.getLayoutType()!=0){
			card=this.handPiles[this.getMySeat()].values[this.selectedIndex];
		}else{
			card=-1;
		}
		if(CardDialog.getLayoutType()==0){
			if(this.selection.column>=0 && this.selection.column<10 &&
					this.selection.row>=0 && this.selection.row<3 && 
					this.handGrid[this.selection.column][this.selection.row]>=0){
				card=(byte) this.handGrid[this.selection.column][this.selection.row];
			}
		}
		if(!this.canDiscard(card)){
			GameUtils.logDebug("[Game]:WARNING! Can't SendOutCard:"+GameUtils.getUserId()+","+
	    			this.getMySeat()+",cardSelect="+card+".");
			this.selectedIndex=-1;
			this.redraw();
			return false;
		}
		PacketBuffer buffer=new PacketBuffer(8);
	    buffer.writeInt(this.getMySeat());
	    buffer.writeInt(card);
	    this.sendBytes(110, buffer.getBuffer(),0);
		this.selectedIndex=-1;
	    this.chuButton.setVisibility(View.GONE);
		this.redraw();
		return true;
	}
	/**
	 * Removes queued messages 105 and 107 so an older action's follow-up cannot fire, starts the
	 * animation for actionState.type, and queues 105 after 300 ms.
	 */
	void playActionAnimation(){
		messageHandler.removeMessages(105);
		messageHandler.removeMessages(107);
		 final byte seat=(byte) actionState.seat;
		 final byte card=(byte) actionState.card;
		 if(actionState.type==actDiscard){
			 animateDiscard(seat,card);
		 }else if(actionState.type==actPick){
			 animatePong(seat,card);
		 }else if(actionState.type==actDraw){
			 animateToDiscardPile(seat,card);
		 }else if(actionState.type==actChi){
			 animateMeldSet(seat,card,actionState.melds);
		 }else if(actionState.type==actPeng){
			 animateMeld(seat,card,actionState.melds.items[0]);
		 }else if(actionState.type==actWei){
			 animateChi(seat,card,actionState.melds.items[0]);
		 }else if(actionState.type==actGang){
			 animateWei(seat,card,actionState.melds.items[0]);
		 }
	    Message message=new Message();
	    message.what=105;
	    messageHandler.sendMessageDelayed(message,300);
	}
	/**
	 * Writes the previous action into the model once its animation has run. onActionBroadcast
	 * calls it before reading the next action, and finishRound calls it at round end.
	 */
	void applyPendingAction(){
	    // An actDraw card is appended to the acting seat's discard pile.
	    if(this.actionState.type==actDraw){
	        this.discardPiles[this.actionState.seat].values[this.discardPiles[this.actionState.seat].size]=
	        		this.actionState.card;
	        this.discardPiles[this.actionState.seat].size++;
	    }else if(this.actionState.type>actDraw){
	        int turnIndex=this.actionState.seat;
	        for(int i=0;i<this.actionState.melds.count;++i){
	            int m0=this.actionState.melds.items[i].cards[0];
	            int m1=this.actionState.melds.items[i].cards[1];
	            int m2=this.actionState.melds.items[i].cards[2];
	            int m3=this.actionState.melds.items[i].cards[3];
	            boolean found=false;
	            // actGang with an existing meld of the same first card upgrades that meld in
	            // place. If its points go from 3 to 9, a seat total of 10 becomes 10-3+9 = 16.
	            if(this.actionState.type==actGang){
	                for(int k=0;k<this.meldSets[turnIndex].count;k++){
	                    if(this.meldSets[turnIndex].items[k].cards[0]==m0){
	                    	this.meldSets[turnIndex].points-=this.meldSets[turnIndex].items[k].points;
	                    	this.meldSets[turnIndex].items[k].points=this.actionState.melds.items[i].points;
	                    	this.meldSets[turnIndex].points+=this.meldSets[turnIndex].items[k].points;
	                    	this.meldSets[turnIndex].items[k].cards[3]=m3;
	                    	this.meldSets[turnIndex].items[k].type=this.actionState.melds.items[i].type;
	                        found=true;
	                        break;
	                    }
	                }
	            }
	            // Otherwise the meld fills the next free slot, which requires fewer than seven
	            // melds. actChi keeps the claimed card in cards[3], which canDiscard and the draw
	            // methods read later.
	            if(found==false){
	            	int next=this.meldSets[turnIndex].count;
	            	this.meldSets[turnIndex].items[next].cards[0]=m0;
	            	this.meldSets[turnIndex].items[next].cards[1]=m1;
	            	this.meldSets[turnIndex].items[next].cards[2]=m2;
	            	this.meldSets[turnIndex].items[next].cards[3]=m3;
	                if(this.actionState.type==actChi){
	                	this.meldSets[turnIndex].items[next].cards[3]=
	                			this.actionState.card;
	                }
	                this.meldSets[turnIndex].items[next].points=
	                		this.actionState.melds.items[i].points;
	                this.meldSets[turnIndex].items[next].type=
	                		this.actionState.melds.items[i].type;
	                this.meldSets[turnIndex].points+=this.meldSets[turnIndex].items[next].points;
	                this.meldSets[turnIndex].count++;
	            }
	        }
	    }
	    // After a meld-type action the sprite path queues message 107 and the view path clears its
	    // CardViews; after a discard or pick, the animations are stopped and replayed only for the
	    // local seat's own discard.
	    if(this.actionState.type!=actDiscard && this.actionState.type!=actPick){
	    	if(hasExtra){
	    		Message message=new Message();
	    		message.what=107;
	    		messageHandler.sendMessageDelayed(message, 0);
	    		this.actionState.type=0;
	    	}else{
	    		this.clearAnimations();
	    	}
	    }else if(this.hasExtra){
	    	for(int i=0;i<this.moveAnimations.size();++i){
	    		FlyingItem item=this.moveAnimations.get(i);
	    		item.stop();
	    		if(this.actionState.type==actDiscard && this.getMySeat()==this.actionState.seat){
	    			item.start();
	    		}
	    	}
	    }else{
	    	for(int i=0;i<this.cardViews.size();++i){
	    		CardView cardView=this.cardViews.get(i);
	    		cardView.resetPosition();
	    		if(this.actionState.type==actDiscard && this.getMySeat()==this.actionState.seat){
	    			cardView.reveal();
	    		}
	    	}
	    }
	    if(this.actionState.type==actGang){
	    	this.forEachSeatFromDealer();
	    }
	    // Resetting the type when no CardView remains stops drawPendingDiscard from drawing the
	    // card again.
	    if(hasExtra==false && this.cardViews.size()==0){
		      this.actionState.type=0;
	    }
	    this.redraw();
	}
	
	/**
	 * Each CardView is removed from tableLayer before the list is cleared, so no child view is
	 * left on screen; sprites are simply dropped.
	 */
	void clearAnimations(){
		for(int i=0;i<this.cardViews.size();++i){
			CardView cardView=this.cardViews.get(i);
			cardView.setVisibility(View.GONE);
			this.tableLayer.removeView(cardView);
		}
		this.cardViews.clear();
		this.moveAnimations.clear();
		this.redraw();
		System.gc();
	}
	/**
	 * Flies one card from the acting seat's hand to its waiting spot. For the local seat the
	 * source is its grid cell or hand position; for a side seat it is 30 pixels beside the meld
	 * area.
	 */
	void animatePong(byte seat,byte extra){
		this.clearAnimations();
		TileList tmpList= new TileList();
		tmpList.copyFrom( handPiles[seat]);
		this.backupGrid();
		Point dstPt = new Point();
		int index=this.seatToView(seat);
		if(index==0){
			dstPt.x=this.positionOfTile(extra,tmpList);
			dstPt.y=this.seatBasePos[index].y;
			if(CardDialog.getLayoutType()==0){
				int pt=this.findGridSlot(extra);
				dstPt.x=pt/1000;
				dstPt.y=pt%1000;
			}
		}else if(index==1){
			dstPt.x=this.seatBasePos[index].x;
			dstPt.y=this.meldTilePos[index].y-30;
		}else if(index==2){
			dstPt.x=this.seatBasePos[index].x;
			dstPt.y=this.meldTilePos[index].y+30;
		}
		if(this.hasExtra){
			int anchorX1=extra%10;
			int anchorY1=extra/10;
			int cardW=cardWidth*3;
			int cardH=cardWidth;
			if(this.seatToView(seat)==0){
				cardW=cardWidth;
				cardH=cardWidth*3;
			}
			FlyingItem item= new FlyingItem(handSheet[(this.seatToView(seat)+1)/2],cardW,cardH,true);
			// The sprite takes row card/10 and column card%10, in the same order as the local draw
			// code.
			item.animate(anchorY1, anchorX1, dstPt, this.dealAnchor[index],220);
			this.moveAnimations.add(item);
		}else{
			CardView cardView= new CardView(context,this);
			this.tableLayer.addView(cardView);
			cardView.animateToPoints(true,false, seat, extra, dstPt, dealAnchor[index],false,300);
			this.cardViews.add(cardView);
		}
	}
	/**
	 * Three face-down cell tiles fly into the meld area; sprite anchors are 0,0 because only a
	 * back is shown.
	 */
	void animateChi(byte seat,byte extra,Meld combo){
		Point startPt = new Point();
		Point dstPt = new Point();
		int index=this.seatToView(seat);
		this.clearAnimations();
		boolean extraAnimated=false;
		TileList tmpList= new TileList();
		tmpList.copyFrom( handPiles[seat]);
		this.backupGrid();
		for(int i=0;i<3;++i){
			if(index==0){
				startPt.x=this.meldTilePos[index].x;
				startPt.y=this.meldTilePos[index].y-cardWidth*i;
			}else if(index==1){
				startPt.x=this.meldTilePos[index].x-cardWidth*i;
				startPt.y=this.meldTilePos[index].y;
			}else{
				startPt.x=this.meldTilePos[index].x+cardWidth*i;
				startPt.y=this.meldTilePos[index].y;
			}
			if(extra==combo.cards[i] && extraAnimated==false){
				dstPt.x=this.handBasePos[index].x;
				dstPt.y=this.handBasePos[index].y;
				extraAnimated=true;
			}else{
				if(index>0){
					dstPt.x=this.discardAnchor[index].x;
					dstPt.y=this.discardAnchor[index].y+cardWidth*i;
				}else{
					dstPt.x=this.positionOfTile(extra,tmpList);
					dstPt.y=this.discardAnchor[index].y;
					if(CardDialog.getLayoutType()==0){
						int pt=this.findGridSlot(extra);
						dstPt.x=pt/1000;
						dstPt.y=pt%1000;
					}
				}
			}
			if(this.hasExtra){
				FlyingItem item= new FlyingItem(cellBackSheet[(index+1)/2],cardWidth,cardWidth,true);
				item.animate(0, 0, new Point(dstPt.x,dstPt.y), new Point(startPt.x,startPt.y),220);
				this.moveAnimations.add(item);
			}else{
				CardView cardView= new CardView(context,this);
				this.tableLayer.addView(cardView);
				cardView.moveTo(false,true,seat,extra,dstPt.x,dstPt.y,startPt.x,startPt.y,true);
				this.cardViews.add(cardView);
			}
		}
	}
	/**
	 * If the seat already has a meld starting with the same card, only the extra card flies from
	 * the hand base to the fourth position of that meld. Otherwise all four tiles of a new meld
	 * fly in, as in animateMeld.
	 */
	void animateWei(byte seat,byte extra,Meld combo){
		int index=this.seatToView(seat);
		this.clearAnimations();
		boolean pungExists=false;
		for(int i=0;i<this.meldSets[seat].count;++i){
			if(this.meldSets[seat].items[i].cards[0]==combo.cards[0]){
				pungExists=true;
				break;
			}
		}
		if(pungExists){
			int targetX;
			int targetY;
			if(index==0){
				// getMeldEndPos finds the position of the matching meld; three card widths further
				// on is where its fourth tile goes.
				targetX=this.getMeldEndPos(seat,extra);
				targetY=this.meldTilePos[index].y-cardWidth*3;
			}else{
				if(index==1){
					targetX=this.meldTilePos[index].x-cardWidth*3;
				}else{
					targetX=this.meldTilePos[index].x+cardWidth*3;
				}
				targetY=this.getMeldEndPos(seat,extra);
			}
			int sourceX=this.handBasePos[index].x;
			int sourceY=this.handBasePos[index].y;
			if(this.hasExtra){
				int anchorX1=0;
				int anchorY1=0;
				if(index==1){
					anchorX1=9-extra%10;
					anchorY1=extra/10;
				}else if(index==0){
					anchorX1=extra/10;
					anchorY1=extra%10;
				}else{
					anchorX1=extra%10;
					anchorY1=extra/10;
				}
				FlyingItem item= new FlyingItem(this.outSheet[index],cardWidth,cardWidth,true);
				item.animate(anchorX1, anchorY1, new Point(
						sourceX,sourceY), new Point(targetX,targetY),220);
				this.moveAnimations.add(item);
			}else{
				CardView cardView= new CardView(context,this);
				this.tableLayer.addView(cardView);
				cardView.moveTo(true,true,seat, extra,sourceX,sourceY,targetX,targetY,true);
				this.cardViews.add(cardView);
			}
		}else{
			Point startPt = new Point();
			Point dstPt = new Point();
			boolean extraAdded=false;
			TileList tmpList= new TileList();
			tmpList.copyFrom(handPiles[seat]);
			this.backupGrid();
			for(int i=0;i<4;++i){
				if(index==0){
					startPt.x=this.meldTilePos[index].x;
					startPt.y=this.meldTilePos[index].y-cardWidth*i;
				}else if(index==1){
					startPt.x=this.meldTilePos[index].x-cardWidth*i;
					startPt.y=this.meldTilePos[index].y;
				}else{
					startPt.x=this.meldTilePos[index].x+cardWidth*i;
					startPt.y=this.meldTilePos[index].y;
				}
				if(extra==combo.cards[i] && extraAdded==false){
					dstPt.x=this.handBasePos[index].x;
					dstPt.y=this.handBasePos[index].y;
					extraAdded=true;
				}else{
					if(index>0){
						dstPt.x=this.discardAnchor[index].x;
						dstPt.y=this.discardAnchor[index].y+cardWidth*i;
					}else{
						dstPt.x=this.positionOfTile(extra,tmpList);
						dstPt.y=this.discardAnchor[index].y;
						if(CardDialog.getLayoutType()==0){
							int pt=this.findGridSlot(extra);
							dstPt.x=pt/1000;
							dstPt.y=pt%1000;
						}
					}
				}
				if(this.hasExtra){
					int anchorX1=0;
					int anchorY1=0;
					if(index==1){
						anchorX1=9-extra%10;
						anchorY1=extra/10;
					}else if(index==0){
						anchorX1=extra/10;
						anchorY1=extra%10;
					}else{
						anchorX1=extra%10;
						anchorY1=extra/10;
					}
					FlyingItem item= new FlyingItem(this.outSheet[index],cardWidth,cardWidth,true);
					item.animate(anchorX1,anchorY1, new Point(
							dstPt.x,dstPt.y), new Point(startPt.x,startPt.y),220);
					this.moveAnimations.add(item);
				}else{
					CardView cardView= new CardView(context,this);
					this.tableLayer.addView(cardView);
					cardView.moveTo(true,true,seat,extra,dstPt.x,dstPt.y,startPt.x,startPt.y,true);
					this.cardViews.add(cardView);
				}
			}
		}
	}
	/**
	 * Moves the acting card from the waiting spot to the next discard slot. With no CardView
	 * running a new one is made; otherwise the first running CardView is reused. The sprite path
	 * drops old sprites and starts a new flight.
	 */
	void animateToDiscardPile(byte seat,byte extra){
		int index=this.seatToView(seat);
		if(this.hasExtra?this.moveAnimations.size()<=0:this.cardViews.size()<=0){
			if(!this.hasExtra){
				CardView cardView= new CardView(context,this);
				this.tableLayer.addView(cardView);
				cardView.flyTo(true,true,seat,extra,dealAnchor[index],lastTilePos[index],true);
				this.cardViews.add(cardView);
			}
		}else if(this.hasExtra){
			this.moveAnimations.clear();
		}else{
			this.cardViews.get(0).flyTo(true,true,seat,extra,dealAnchor[index],lastTilePos[index],true);
		}
		if(this.hasExtra){
			int anchorX1;
			int anchorY1;
			if(index==1){
				anchorX1=9-extra%10;
				anchorY1=extra/10;
			}else if(index==0){
				anchorX1=extra/10;
				anchorY1=extra%10;
			}else{
				anchorX1=extra%10;
				anchorY1=extra/10;
			}
			FlyingItem item= new FlyingItem(this.outSheet[this.seatToView(seat)],cardWidth,cardWidth,true);
			item.animate(anchorX1, anchorY1, dealAnchor[index], lastTilePos[index],220);
			this.moveAnimations.add(item);
		}
	}

	/**
	 * Dispatches server refresh packets by code. Most cases stop the base timer and clear timers
	 * first, so an old clock cannot run into the new state.
	 */
	@Override
	public void onRefresh(int arg0,byte[] arg1,int arg2){
	    switch (arg0){
	    case 80:
	    	this.endCountdown();
	        this.stopTimer();
	        this.clearTimers();
	        this.onDrawCard(arg1);
	        break;
	    case 100:
	    	this.stopTimer();
	    	this.clearTimers();
	    	this.onRoundStart(arg1);
	    	// arg2 packs the round number and round total, so 3008 gives round 3 of 8.
	    	this.roundIndex=arg2/1000;
	    	this.roundCount=arg2%1000;
	    	break;
	    case 104:
	    	this.stopTimer();
	    	this.clearTimers();
	    	// Queues code 102 one second later so the action labels clear after the result.
	    	this.sendMessage(102, 0, null,1000);
		    this.applyRoundEnd(arg1,arg2);
	    	break;
	    case 111:
	        this.stopTimer();
	        this.clearTimers();
	        this.hideSelector();
	        this.onDiscardCard(arg1);
	        break;
	    case 115:
	    	this.endCountdown();
	        this.stopTimer();
	        this.clearTimers();
	        this.hideSelector();
	        this.onActionBroadcast(arg1);
	        break;
	    case 116:
	    	this.onLiuziChanged(arg1,arg2);
	    	break;
    	case 117:
    	{
    		byte seat=new PacketBuffer(arg1).readByte();
    		this.ruleDialog.applyMask(arg2,false);
    		if(seat!=this.getMySeat() && !this.ruleDialog.isAgreeSetting()){
    		}
    		break;
    	}
	    case 151:
	    {
	    	// arg2 of -1 gives a refusal toast. Otherwise the units digit is the seat, a hundreds
	    	// digit opens the agree/decline dialog, and a tens digit reports agreement. So 102
	    	// asks seat 2, 12 means seat 2 agreed, and 2 means seat 2 declined.
	    	if(arg2==-1){
	    		GameUtils.showToast("\u6e38\u620f\u4e2d\u4e0d\u80fd\u89e3\u6563\u623f\u95f4");
	    		break;
	    	}
	    	final int seatIndex=arg2%10;
	    	if(arg2/100>0){
	    		msgDialog = new Dialog(GameUtils.getContext(), GameUtils.getResId("style","DialogMsgBox"));
	    		msgDialog.setContentView(GameUtils.getResId( "layout","messagebox"));
		    	((TextView)msgDialog.findViewById(GameUtils.getResId("id","msgboxtxt")))
		    		.setText("["+seats[seatIndex].nickname+"]\u8bf7\u6c42\u89e3\u6563\u623f\u95f4,\u662f\u5426\u540c\u610f?");
		    	Button okButton=(Button)msgDialog.findViewById(GameUtils.getResId("id","msgboxok"));
		    	okButton.setBackgroundResource(GameUtils.getResId("drawable","bt_agree"));
		    	okButton.setText("");
		    	okButton.setOnClickListener(new SettleOkClickListener(this));
		    	Button cancelButton=(Button)msgDialog.findViewById(GameUtils.getResId("id","msgboxnok"));
		    	cancelButton.setBackgroundResource(GameUtils.getResId("drawable","bt_noagree"));
		    	cancelButton.setText("");
		    	cancelButton.setOnClickListener(new SettleCancelClickListener(this));
		    	msgDialog.show();
		    	break;
	    	}
	    	if(arg2/10>0){
	    		GameUtils.showToast("["+seats[seatIndex].nickname+"]\u540c\u610f\u89e3\u6563\u623f\u95f4");
	    		break;
	    	}
	    	GameUtils.showToast("["+seats[seatIndex].nickname+"]\u4e0d\u540c\u610f\u89e3\u6563\u623f\u95f4");
	    	break;
	    }
	    case 169:
	    {
	    	for(int i=0;i<3;++i){
	    		zipaiResult.setPlayer(i, GameUtils.getAvatar(seats[i].userId,seats[i].gender), seats[i].nickname);
	    	}
	    	// The packet holds three rows of four ints, one row per seat, for the final result
	    	// view.
	    	PacketBuffer buffer= new PacketBuffer(arg1);
	    	int results[][]=new int[3][4];
	    	for(int i=0;i<3;++i){
	    		for(int j=0;j<4;++j){
	    			results[i][j]=buffer.readInt();
	    		}
	    	}
    		zipaiResult.setResult(results, arg2);
    		zipaiResult.show();
    		zipaiResult.bringToFront();
	    	break;
	    }
	    default:
	    	break;
	    }
	    this.redraw();
	}
	/**
	 * Paints the frame in layers: scaled background, the info panel centred 52 pixels above the
	 * middle at 4/5 of its size, two score boxes either side of centerPoint, seat panels and room
	 * text. The seat-dependent piles come last, with the local hand last so it overlaps the rest.
	 */
	@Override
	public void onDrawGame(Canvas canvas){
		canvas.setDrawFilter(drawFilter);
		Rect source= new Rect(0,0,background.getWidth(),background.getHeight());
		Rect dest= new Rect(0,0,GameUtils.getScreenWidth(),GameUtils.getScreenHeight());
		canvas.drawBitmap(background, source, dest, paint);
		int w1=hintSheet.getWidth()*4/5;
		int h1=hintSheet.getHeight()*4/5;
		int x1=(GameUtils.getScreenWidth()-w1)/2;
		int y1=(GameUtils.getScreenHeight()-h1)/2-52;
		hintSheet.draw(canvas,x1,y1,w1,h1);
		Paint paint=new Paint();
		paint.setColor(1342177279);
		String liuziString="\u5f53\u524d\u954f\u5b50\u6570\uff1a"+this.liuziCount;
		canvas.drawText(liuziString,(w1-(int) paint.measureText(liuziString))/2+x1,y1+14, paint);
		canvas.drawText("10\u606f\u8d77\u80e1   \u80e1\u6478\u7684\u724c",
				(w1-(int) paint.measureText("10\u606f\u8d77\u80e1   \u80e1\u6478\u7684\u724c"))/2+x1,
				y1+14+14, paint);

		// The score boxes use the same x formula that onTouchEvent uses for its hit rectangles;
		// changing one means changing both.
		liuziString="\u699c\u5355\u5956\u6c60:"+playPanel.resultView.getDailyScore();
		int flowLength=(int) paint.measureText(liuziString);
		int x2=centerPoint.x-30-flowLength;
		int y2=centerPoint.y;
		paint.setColor(1610612735);
		hintSheet.drawTile(canvas, 0,0, x2, y2,flowLength+10,21);
		canvas.drawText(liuziString, x2+5,y2+15, paint);
		liuziString="\u7279\u522b\u5956\u6c60:"+playPanel.resultView.getSpecialScore();
		flowLength=(int) paint.measureText(liuziString);
		x2=centerPoint.x+40+cardWidth+12;
		hintSheet.drawTile(canvas, 0,0, x2, y2,flowLength+10,21);
		canvas.drawText(liuziString, x2+5,y2+15, paint);
		this.drawSeats(canvas);
		this.drawTimer(canvas);
		this.drawCardRects(canvas);
		this.drawText(canvas);
		if(roomNo>0){
			paint.setColor(1610612735);
			String roomNoStr="\u623f\u53f7:"+this.roomNo;
			flowLength=(int) paint.measureText(roomNoStr);
			canvas.drawText(roomNoStr, GameUtils.getScreenWidth()-
					flowLength-50, GameUtils.getScreenHeight()-11, paint);
			if(this.roundCount>0 && this.roundIndex>0){
				canvas.drawText("\u7b2c "+this.roundIndex+
						"/"+this.roundCount+" \u5c40", 80, 18, paint);
			}
		}
		this.drawnOnce=true;
		// These draws run only when the local player sits at a real seat, and they refresh the
		// anchor points that the next animations read.
		if(this.getTableNo()>=0 && this.getMySeat()>=0 && this.getMySeat()<3){
			this.drawFlying(canvas);
			this.drawDealtCards(canvas);
			this.drawPendingDiscard(canvas);
			this.drawRightHand(canvas, (this.getMySeat()+1)%3);
			this.drawLeftHand(canvas, (this.getMySeat()+2)%3);
			this.drawSelfHand(canvas, this.getMySeat());
		}
	}
	/**
	 * Draws the seat shown at view 1: melds stacked upward, the hand as overlapping backs during
	 * play or face up in rows of three between rounds, then the discard pile. The face sheet is
	 * mirrored, so the column index is 9-card%10.
	 */
	void drawRightHand(Canvas canvas,int player){
		int cardH=cardHeight;
		int cardW=cardWidth;
		int y=tileOrigin[1].y;
		int lastY=0;
		int x=0;
		for(int i=0;i<this.meldSets[player].count;++i){
			y=tileOrigin[1].y-i*cardW;
			if(this.getState()>0 && this.meldSets[player].count<5){
				y-=5;
			}
			int combo=this.meldSets[player].items[i].type;
			boolean comboValid=(combo==3);
			for(int k=0;k<4;++k){
				if(k==3){
					break;
				}
				int card=this.meldSets[player].items[i].cards[k];
				x=k*cardW+tileOrigin[1].x;
				boolean skipDraw=false;
				// During play a type-4 meld is drawn entirely as backs; between rounds only its
				// first tile is shown face up.
				if(combo==4 && (this.getState()>0 || k>0)){
					skipDraw=true;
				}
				if(skipDraw){
					this.cellBackSheet[1].draw(canvas, x, y, cardW, cardW);
				}else{
					int anchorIndex=9-card%10;
					int row=card/10;
					this.outSheet[1].drawTile(canvas, anchorIndex, row, x, y, cardW, cardW);
					// Between rounds every meld tile is masked; during play only the tile equal to
					// cards[3] of a type-3 meld is.
					if(this.getState()<=0){
						this.cardMask.draw(canvas, x, y, cardW, cardW);
					}else if(comboValid && card==this.meldSets[player].items[i].cards[3]){
						this.cardMask.draw(canvas, x, y, cardW, cardW);
						comboValid=false;
					}
				}
				lastY=y;
			}
		}
		if(this.meldSets[player].count>0){
			this.meldTilePos[1].x=x;
			this.meldTilePos[1].y=lastY-cardW;
		}else{
			this.meldTilePos[1].x=this.tileOrigin[1].x+cardW*2;
			this.meldTilePos[1].y=this.tileOrigin[1].y-5;
		}
		if(this.getState()>0 || this.meldSets[player].count>0){
			y-=27;
		}
		int baseX=this.tileOrigin[1].x;
		int number;
		if(this.showCount>0 && this.showCount<=handPiles[player].size){
			number=this.showCount;
		}else{
			number=handPiles[player].size;
		}
		if(this.getState()<=0){
			number=this.roundState.hands[player].size;
		}
		for(int i=0;i<number;++i){
			int drawX;
			if(this.getState()<=0){
				drawX=baseX+(2-i%3)*cardW;
			}else{
				drawX=baseX;
			}
			if(this.getState()>0){
				backSheet[1].draw(canvas, drawX, y, cardH, cardW);
			}else{
				int card=this.roundState.hands[player].values[i];
				int anchorIndex=9-card%10;
				int row=card/10;
				this.outSheet[1].drawTile(canvas, anchorIndex, row, drawX, y, cardW, cardW);
			}
			if(i==number/2){
				this.discardAnchor[1].x=drawX;
				this.discardAnchor[1].y=y;
			}
			// Backs overlap by a quarter card width (5 pixels); the revealed hand starts a new row
			// every third card.
			if(this.getState()>0){
				y-=cardW/4;
			}else if((i+1)%3==0){
				y-=cardW+1;
			}
		}
		int baseY=(GameUtils.getScreenHeight()-80)/2+cardW*2+13;
		// Discards form columns of five; tile 12, for example, is shifted (23+4)*1 + (23+3)*2 = 79
		// pixels left of the base. The slot after the last tile is recorded for the next flight.
		for(int i=0;i<=this.discardPiles[player].size;++i){
			int dx=this.handBasePos[1].x-i/10*(cardW+2+2);
			if(i>=5){
				dx-=i/5*(cardW+3);
			}
			int dy=baseY-i%5*cardW;
			if(i==this.discardPiles[player].size){
				this.lastTilePos[1].x=dx;
				this.lastTilePos[1].y=dy;
				break;
			}
			int card=this.discardPiles[player].values[i];
			int anchorIndex=9-card%10;
			int row=card/10;
			this.outSheet[1].drawTile(canvas, anchorIndex, row, dx, dy, cardW, cardW);
		}
	}
	/**
	 * Mirror of drawRightHand for view 2: melds stack downward, the hand grows downward and
	 * discards move rightward, using the unmirrored sheet.
	 */
	void drawLeftHand(Canvas canvas,int player){
		int cardH=cardHeight;
		int cardW=cardWidth;
		int y=tileOrigin[2].y;
		int lastY=0;
		for(int i=0;i<this.meldSets[player].count;++i){
			y = tileOrigin[2].y+i*cardW;
			int combo=this.meldSets[player].items[i].type;
			boolean comboValid=(combo==3);
			for(int k=0;k<4;++k){
				if(k==3){
					break;
				}
				int card=this.meldSets[player].items[i].cards[k];
				int x=k*cardW+tileOrigin[2].x;
				boolean skipDraw=false;
				// Between rounds a type-4 meld here shows only its last tile face up; during play
				// all three are backs.
				if(combo==4 && (this.getState()>0 || k<2)){
					skipDraw=true;
				}
				if(skipDraw){
					this.cellBackSheet[1].draw(canvas, x, y, cardW, cardW);
				}else{
					int anchorIndex=card%10;
					int row=card/10;
					this.outSheet[2].drawTile(canvas, anchorIndex, row, x, y, cardW, cardW);
					if(this.getState()<=0){
						this.cardMask.draw(canvas, x, y, cardW, cardW);
					}else if(comboValid &&
							card==this.meldSets[player].items[i].cards[3]){
						this.cardMask.draw(canvas, x, y, cardW, cardW);
						comboValid=false;
					}
				}
				lastY=y;
			}
		}
		if(this.meldSets[player].count>0){
			this.meldTilePos[2].x=this.tileOrigin[2].x;
			this.meldTilePos[2].y=lastY+cardW;
		}else{
			this.meldTilePos[2].x=this.tileOrigin[2].x;
			this.meldTilePos[2].y=this.tileOrigin[2].y;
		}
		if(this.getState()>0 || this.meldSets[player].count>0){
			y+=27;
		}
		int baseX=this.tileOrigin[2].x;
		int number;
		if(this.showCount>0 && this.showCount<=handPiles[player].size){
			number=this.showCount;
		}else{
			number=handPiles[player].size;
		}
		if(this.getState()<=0){
			number=this.roundState.hands[player].size;
		}
		for(int i=0;i<number;++i){
			int x;
			if(this.getState()<=0){
				x=baseX+i%3*cardW;
			}else{
				x=baseX;
			}
			if(this.getState()>0){
				backSheet[1].draw(canvas, x, y, cardH, cardW);
			}else{
				int card=this.roundState.hands[player].values[i];
				int anchorIndex=card%10;
				int row=card/10;
				this.outSheet[2].drawTile(canvas, anchorIndex, row, x, y, cardW, cardW);
			}
			if(i==number/2){
				this.discardAnchor[2].x=x;
				this.discardAnchor[2].y=y;
			}
			if(this.getState()>0){
				y+=cardW/4;
			}else{
				if((i+1)%3==0){
					y+=cardW+1;
				}
			}
		}
		int baseY=(GameUtils.getScreenHeight()-80)/2-cardW-cardW+3;
		for(int i=0;i<=this.discardPiles[player].size;++i){
			int x=this.handBasePos[2].x+2+i/10*(cardH-cardW+2+2);
			if(i>=5){
				x+=i/5*(cardW+3);
			}
			int dy=baseY+i%5*cardW;
			if(i==this.discardPiles[player].size){
				this.lastTilePos[2].x=x;
				this.lastTilePos[2].y=dy;
				break;
			}
			int card=this.discardPiles[player].values[i];
			int anchorIndex=card%10;
			int row=card/10;
			this.outSheet[2].drawTile(canvas, anchorIndex, row,x, dy, cardW, cardW);
		}
	}
	/**
	 * Starts a round: reads the dealer, the local 20 cards and a counter, gives the other seats a
	 * count of 20 for the dealer and 19 otherwise, and starts the card-by-card reveal.
	 */
	public void onRoundStart(byte[] stateData){
		this.playSound("zipai/sound/Start.wav");
		actionState.type=0;
		wallTiles.size=22;
		this.selectedIndex=-1;
		this.lastMeldType=0;
		PacketBuffer buffer= new PacketBuffer(stateData);
		handState.dealer=buffer.readInt();
		handState.tiles.size=buffer.readInt();
		for(int i=0;i<20;++i){
			handState.tiles.values[i]=buffer.readInt();
		}
		int startType=buffer.readInt();
		this.liuziCount=buffer.readInt();
		GameUtils.logDebug("WMQ start type:"+startType+",liuzi:"+this.liuziCount);
		dealerSeat=handState.dealer;
		// The local hand now refers to the same TileList object as handState.tiles, so later
		// changes to one are seen through the other.
		handPiles[this.getMySeat()]=handState.tiles;
		handPiles[this.getMySeat()].sort(true);
		for(int i=0;i<3;++i){
			if(i!=this.getMySeat()){
				if(i==dealerSeat){
					handPiles[i].size=20;
				}else{
					handPiles[i].size=19;
				}
			}
		}
		// showCount 1 with a 23-tick clock runs the reveal until tickCountdown passes 22 and calls
		// endCountdown.
		this.showCount=1;
		this.startCountdown(23);
	}
	/**
	 * Reads the turn state for a drawn card. When the local seat is to act and the game is not
	 * paused, it either auto-plays through message 101 or shows the buttons allowed by options.
	 * Then it restarts the 16-tick clock for the acting seat and sets stateMyTurn, whichever seat
	 * is acting.
	 */
	public void onDrawCard(byte[]stateData){
		PacketBuffer buffer= new PacketBuffer(stateData);
		this.turnState.seat=buffer.readInt();
		this.turnState.options=buffer.readInt();
		this.turnState.card=buffer.readInt();
		this.turnState.source=buffer.readInt();
		this.turnState.melds.count=buffer.readInt();
		this.turnState.melds.points=buffer.readInt();
		for (int i=0;i<7;++i){
			this.turnState.melds.items[i].type=buffer.readInt();
			this.turnState.melds.items[i].points=buffer.readInt();
			for (int index=0;index<4;++index){
				this.turnState.melds.items[i].cards[index]=buffer.readInt();
			}
		}
		if(this.turnState.seat==this.getMySeat() && this.paused==false){
		    if(this.isNoticeShown()){
		        this.sendMessage(101, 0, null, 1000);
		    }else{
		        // The third turn in a row without a touch switches on the notice and schedules the
		        // auto play.
		        this.autoPassCount++;
		        if(this.autoPassCount>=3){
		        	this.autoPassCount=0;
				    this.showNotice(true);
				    this.sendMessage(101, 0, null, 1000);
		        }else{
		            if(this.selectedIndex>=0){
		                this.chuButton.setVisibility(View.VISIBLE);
		            }
					if(CardDialog.getLayoutType()==0 && this.selection.pressed
							&& this.selection.card>=0 && this.selection.card<20){
		                this.chuButton.setVisibility(View.VISIBLE);
					}
		            // An options value of 192 or more shows both the hu and qi buttons.
		            if(this.turnState.options>=192){
		                this.huButton.setVisibility(View.VISIBLE);
		                this.qiButton.setVisibility(View.VISIBLE);
		            }
		        }
		    }
        }
		this.showCount=0;
		this.stopTimer();
		this.clearTimers();
		this.startCountdown(this.turnState.seat,16);
		this.setState(this.stateMyTurn);
		this.redraw();
	}
	@Override
	public void onRefreshData(){
		this.accompanimentDialog.showCentered();
	}
	/**
	 * Runs the sprite animations each frame. Finished particles are removed in place, and the
	 * index is adjusted so none is skipped.
	 */
	@Override
	public void onDrawSecond(Canvas canvas){
		canvas.setDrawFilter(drawFilter);
		for(int i = 0; i < this.particleAnimations.size(); i++){
			if(this.particleAnimations.get(i).drawStep(canvas,null)){
				particleAnimations.remove(i);
				i--;
			}
		}
		for(int i = 0; i < this.moveAnimations.size();){
			final FlyingItem item=this.moveAnimations.get(i);
			if(item.drawStep(canvas,null)){
		   	  moveAnimations.remove(i);
		   	  continue;
			}
			// Spawn more star particles while the card is still far from its target.
			int particles = (int) ((1.0f - item.progress()) * 100.0F) / 30;
	        for(int j = 0; j < particles; j++){
	        	FlyingItem particle= new FlyingItem(this.starSheet, 10, 10, false);
	        	particle.launch(new Point(item.position().x + item.width() - (GameUtils.nextRandom() % (item.width() + 2)),
	        			item.position().y + item.height() - (GameUtils.nextRandom() % (item.height()+2))),
	        			GameUtils.nextRandom() % 5,0);
	        	this.particleAnimations.add(particle);
	        }
	        i++;
		}

	}
	/**
	 * Reads the turn state after a discard. For the local seat it shows the claim buttons allowed
	 * by options and restarts the clock. If the discard animation is still running it plays the
	 * held voice and starts the flight.
	 */
	public void onDiscardCard(byte[]stateData){
		PacketBuffer buffer= new PacketBuffer(stateData);
		this.turnState.seat=buffer.readInt();
		this.turnState.options=buffer.readInt();
		this.turnState.card=buffer.readInt();
		this.turnState.source=buffer.readInt();
		this.turnState.melds.count=buffer.readInt();
		this.turnState.melds.points=buffer.readInt();
		for (int i=0;i<7;++i){
			this.turnState.melds.items[i].type=buffer.readInt();
			this.turnState.melds.items[i].points=buffer.readInt();
			for (int index=0;index<4;++index){
				this.turnState.melds.items[i].cards[index]=buffer.readInt();
			}
		}
		if(this.turnState.seat==this.getMySeat() && this.paused==false){
			// The options value is tested from the highest flag down by subtraction: 128 qi, 64
			// hu, 2 peng, 1 chi. For 67, hu is shown, then 3 leaves peng, then 1 leaves chi.
			int comboValue = this.turnState.options;
			if(comboValue>=128){
				this.qiButton.setVisibility(View.VISIBLE);
				comboValue-=128;
			}
			if(comboValue>=64){
				this.huButton.setVisibility(View.VISIBLE);
				comboValue-=64;
			}
			if(comboValue>=2){
				this.pengButton.setVisibility(View.VISIBLE);
				comboValue-=2;
			}
			if(comboValue>=1){
				this.chiButton.setVisibility(View.VISIBLE);
				int rest=comboValue-1;
			}
			this.stopTimer();
			this.clearTimers();
			this.startCountdown(this.turnState.seat,16);
            if(this.isNoticeShown()){
                this.sendMessage(101, 0, null, 1000);
            }else{
                this.autoPassCount++;
                if(this.autoPassCount>=3){
                	this.autoPassCount=0;
    			    this.showNotice(true);
                    this.sendMessage(101, 0, null, 1000);
                }
            }
        }
		if((this.hasExtra?this.moveAnimations.size()>0:this.cardViews.size()>0) && actionState.type==actDiscard){
		      // The voice plays only when the pending card is the card of this action and someone
		      // has a claim option.
		      if(pendingVoice==this.actionState.card && this.turnState.options>0 && this.paused==false
		    		  && pendingVoice>=0 && pendingVoice<20){
	    		  if(this.seats[this.actionState.seat].gender==0){
	    			  this.playVoice("female",""+(pendingVoice+1));
	    		  }else{
	    			  this.playVoice("male",""+(pendingVoice+1));
	    		  }
			      pendingVoice=-1;
		      }
		      if(this.hasExtra){
			      for(int i=0;i<this.moveAnimations.size();++i){
			        	this.moveAnimations.get(i).start();
			      }
		      }else{
			      for(int i=0;i<this.cardViews.size();++i){
			        	CardView cardView=this.cardViews.get(i);
			        	cardView.resetPosition();
			        	cardView.reveal();
			      }
		      }
		}
		this.showCount=0;
		this.setState(stateOthersTurn);
		this.redraw();
	}
	/**
	 * A packet that is not exactly 4 bytes is a full snapshot: the table is settled and then
	 * restored. A 4-byte packet carries a rule mask, and a negative mask means the saved mask
	 * applies and may trigger a restart request.
	 */
	@Override
	public void onStatusPacket(byte[] arg0,int arg1){
		super.onStatusPacket(arg0, arg1);
		PacketBuffer buffer= new PacketBuffer(arg0);
		if(arg0!=null && arg0.length!=4){
			this.escapeButton.setVisibility(View.VISIBLE);
			this.settle();
			this.restoreState(arg0);
			this.invalidate();
		}else{
			int mask=buffer.readInt();
			if(this.ruleDialog!=null){
				this.ruleDialog.applyMask(mask>=0?mask:this.ruleDialog.getSavedMask(),mask<0);
				if(mask>=0){
					if(!this.ruleDialog.isAgreeSetting()){
					}
				}else if(this.ruleDialog.isSaveSetting()){
				    this.requestRestart(this.ruleDialog.getCurrentMask());
				}
			}
			this.startButton.setVisibility(View.VISIBLE);
			if(this.hasRoomNo()){
				this.inviteButton.setVisibility(View.VISIBLE);
				this.changeDeskButton.setVisibility(View.GONE);
				// In a numbered room with both other seats empty, it sends seat request 4 and
				// hides the start button.
				if(!this.isSeatUsed((this.getMySeat()+1)%3) && !this.isSeatUsed((this.getMySeat()+2)%3)){
					this.getGameClient().sendSeatRequest(4,this.getTableNo(),this.getMySeat());	
					startButton.setVisibility(View.GONE);
				}
			}else{
				this.changeDeskButton.setVisibility(View.GONE);
				this.inviteButton.setVisibility(View.VISIBLE);
			}
			this.invalidate();
		}
	}
	@Override
	public void showThemeSettings(){
		this.cardDialog.showCentered();
	}
	/**
	 * Order matters here. The previous action is applied first, then the new one is read and its
	 * animation started; the animations copy the hand and grid before the removals below run, so
	 * they fly from the cells the cards still held.
	 */
	public void onActionBroadcast(byte[]stateData){
		this.applyPendingAction();
		this.setState(stateSettle);
		PacketBuffer buffer= new PacketBuffer(stateData);
		this.actionState.seat=buffer.readInt();
		this.actionState.card=buffer.readInt();
		this.actionState.type=buffer.readInt();
		this.actionState.melds.count=buffer.readInt();
		this.actionState.melds.points=buffer.readInt();
		for(int i=0;i<7;++i){
			this.actionState.melds.items[i].type=buffer.readInt();
			this.actionState.melds.items[i].points=buffer.readInt();
			for(int k=0;k<4;++k){
				this.actionState.melds.items[i].cards[k]=buffer.readInt();
			}
		}
		this.playActionAnimation();
	    if(this.actionState.type==actDiscard){
	        this.playSound("zipai/sound/Card.wav");
	        // Each actDiscard action takes one card from the wall count that drawDealtCards shows.
	        wallTiles.size--;
	    }else if(this.actionState.type==actPick){
	        this.pendingVoice=-1;
	        if(this.actionState.seat==this.getMySeat()){
	            this.selection.reset();
	        }
	        if(this.actionState.card>=0 && this.actionState.card<20){
	        	if(this.seats[this.actionState.seat].gender==0){
	        		this.playVoice("female",""+(this.actionState.card+1));
	        	}else{
	        		this.playVoice("male",""+(this.actionState.card+1));
	        	}
	        }
	        // For the local seat the played card leaves both the hand and the grid. The selected
	        // cell is cleared when it still holds the card, or else the right-most copy; the grid
	        // is then compacted.
	        if(this.actionState.seat==this.getMySeat()){
	            this.selectedIndex=-1;
	            this.handPiles[this.actionState.seat].remove(
	                this.actionState.card);
	            if(CardDialog.getLayoutType()==0){
	            	if(this.selection.column>=0 && this.selection.column<10 &&
	            			this.selection.row>=0 && this.selection.row<3 && 
	            			this.selection.card==this.actionState.card && 
	            			this.handGrid[this.selection.column][this.selection.row]==this.actionState.card){
	                    this.handGrid[this.selection.column][this.selection.row]=-1;	            	
	            	}else{
	            		this.removeFromGrid(this.actionState.card);
	            	}
	            	this.compactGrid();
	            }
	        }else{
	            this.handPiles[this.actionState.seat].size--;
	        }
	    }else if(this.actionState.type==actDraw){
	        if(pendingVoice==this.actionState.card && pendingVoice>=0 && pendingVoice<20){
  		    	  if(seats[this.actionState.seat].gender==0){
	    			  this.playVoice("female",""+(pendingVoice+1));
	    		  }else{
	    			  this.playVoice("male",""+(pendingVoice+1));
	    		  }
		      pendingVoice=-1;
	        }
	    }else if(this.actionState.type>actDraw){
	    	this.pendingVoice=-1;
	        if(this.actionState.seat==this.getMySeat()){
	            this.selection.reset();
	        }
	        // For a meld action the claimed card is added to the hand first and the meld cards are
	        // removed after. A peng on the local hand is therefore +1 -3 = -2 cards, and a side
	        // seat's count changes the same way.
	        final int turnIdx=this.actionState.seat;
	        if(turnIdx==this.getMySeat()){
	        	this.handPiles[turnIdx].add(actionState.card);
	        }else{
	            this.handPiles[turnIdx].size++;
	        }
	        if(this.actionState.type==actChi){
	            if(this.seats[turnIdx].gender==0){
	    			  this.playVoice("female","chi");
	    		  }else{
	    			  this.playVoice("male","chi");
	    		  }
	        }else if(this.actionState.type==actPeng){
	           	if(this.seats[turnIdx].gender==0){
    			  this.playVoice("female","peng");
	    		  }else{
	    			  this.playVoice("male","peng");
	    		  }
	        }else if(this.actionState.type==actWei){
	            boolean preFlag=this.soundPrefix=="pt2" || this.soundPrefix=="gl";
	            String gender="male";
	           	if(this.seats[turnIdx].gender==0){
	           		gender="female";
	           	}
	            if(preFlag){
  			        this.playVoice(gender,"sao");
	            }else{
  			        this.playVoice(gender,"wei");
	            }
	        }else if(this.actionState.type==actGang){
	            if(this.soundPrefix!="pt2" && this.soundPrefix=="gl"){
	            }
	           	if(this.seats[turnIdx].gender==0){
	           	}
	        }
	        for(int i=0;i<this.actionState.melds.count;++i){
	            final int m0=this.actionState.melds.items[i].cards[0];
	            final int m1=this.actionState.melds.items[i].cards[1];
	            final int m2=this.actionState.melds.items[i].cards[2];
	            final int m3=this.actionState.melds.items[i].cards[3];
	            boolean found=false;
	            // A gang that extends an existing meld removes only the claimed card, so the hand
	            // size is unchanged overall.
	            if(this.actionState.type==actGang){
	            	for(int k=0;k<this.meldSets[turnIdx].count;++k){
	            		if(this.meldSets[turnIdx].items[k].cards[0]==m0){
	            			found=true;
	            			if(turnIdx==this.getMySeat()){
				                this.handPiles[turnIdx].remove(
				                    this.actionState.card);
	            			}else{
	            				this.handPiles[turnIdx].size--;
	            			}
	            			break;
	            		}
	            	}
	            }
	            if(found==false){
	            	if(turnIdx==this.getMySeat()){
	            		this.selectedIndex=-1;
			            this.handPiles[turnIdx].remove(m0);
			            this.handPiles[turnIdx].remove(m1);
			            this.handPiles[turnIdx].remove(m2);
			            if(this.actionState.type==actGang){
			                this.handPiles[turnIdx].remove(
			                    this.actionState.card);
			            }
				        if(CardDialog.getLayoutType()==0){
				        	// The claimed card was never in the grid, so only one matching card is skipped.
				        	int foundFlag;
				        	// Example: a chi of 5 with meld [4,5,6] removes 4, skips the first 5
				        	// and removes 6. A peng of 7 with [7,7,7] skips the first 7 and
				        	// removes the other two. Either way the grid loses as many cards as
				        	// the hand did.
				        	if(this.actionState.card==m0){
				        		if(this.actionState.type!=actPeng && this.actionState.type!=actChi
				        				&& this.actionState.type!=actWei){
			            			this.removeFromGrid(m0);
			            			foundFlag=0;
				        		}else{
				        			foundFlag=1;
				        		}
				        	}else{
		            			this.removeFromGrid(m0);
		            			foundFlag=0;
				        	}
				        	if(this.actionState.card==m1 && (this.actionState.type==actPeng || 
				        			this.actionState.type==actChi || this.actionState.type==actWei)){
				        		if(foundFlag==0){
				        			foundFlag=1;
				        		}else{
				        			this.removeFromGrid(m1);
				        		}
				        	}else{
		            			this.removeFromGrid(m1);
				        	}
				        	if(this.actionState.card==m2 && (this.actionState.type==actPeng || 
				        			this.actionState.type==actChi || this.actionState.type==actWei)){
				        		if(foundFlag!=0){
				        			this.removeFromGrid(m2);
				        		}
				        	}else{
            					this.removeFromGrid(m2);	        			
				        	}
	            			if(this.actionState.type==actGang){
	            				this.removeFromGrid(this.actionState.card);
	            			}
				        	this.compactGrid();
				            this.selection.reset();
	            		}
	            	}else{
	            		if(this.actionState.type==actGang){
	            			this.handPiles[turnIdx].size-=4;
	            		}else{
	            			this.handPiles[turnIdx].size-=3;
	            		}
		            }
	            }
	        }
	        // The first meld's type picks the label that showActionText shows over the acting
	        // seat.
	        lastMeldType=this.actionState.melds.items[0].type;
	        if(lastMeldType>0){
	        	this.showActionText(turnIdx);
	        }
	    }
	    this.pendingTurnIdx=-1;
	    this.melds.count=0;
	    this.chiButton.setVisibility(View.GONE);
	    this.pengButton.setVisibility(View.GONE);
		this.huButton.setVisibility(View.GONE);
	    this.qiButton.setVisibility(View.GONE);
	    this.chuButton.setVisibility(View.GONE);
		this.redraw();
	}
	/**
	 * Maps a seat number to its screen position, with 0 for the local seat. With the local seat at
	 * 2, seat 0 gives (3+0-2)%3 = 1, seat 1 gives 2 and seat 2 gives 0; adding seatCount keeps the
	 * value non-negative.
	 */
	@Override
	public int seatToView(int seat){
		return ( seatCount+seat-this.getMySeat())%seatCount;
	}
	/**
	 * Linear layout dragging: swaps the dragged card with the card at the target index, so a long
	 * drag moves it one swap per move event. It then updates the origin and drag position from the
	 * new index.
	 */
	public void reorderHand(int extra,int screenX, int screenY){
		   int t=this.getMySeat(); 
		   if(this.selection.column!=extra && extra>=0 && extra < handPiles[t].size){
			   int tmp=this.handPiles[t].values[selection.column];
			   this.handPiles[t].values[selection.column]=this.handPiles[t].values[extra];
			   this.handPiles[t].values[extra]=tmp;
			   selection.column=(byte) extra;
	   		   selection.origin.x=(handRect.left+selection.column*(cardWidth+cardGap));
	   		   selection.origin.y=(handRect.top);
	   		   selection.dragPos.x=(screenX-selection.offset.x);
	   		   selection.dragPos.y=(screenY-selection.offset.y);
		   }
	}
	/**
	 * Draws a name plate for each occupied seat, a dealer icon, and a box with the seat's meld
	 * point total. Names wider than 60 pixels are cut to five characters, which assumes the name
	 * has at least five.
	 */
	@Override
	public void drawFlying(Canvas canvas){
		Paint paint= new Paint();
		paint.setColor(-16777216);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		Paint paint1=new Paint();
		paint1.setAntiAlias(true);
		paint1.setTypeface(Typeface.SANS_SERIF);
		for(int i=0;i<3;++i){
			if(this.isSeatUsed(i)){
				int view=this.seatToView(i);
				int anchorX=this.getSeatPosition(view).x;
				int anchorY=this.getSeatPosition(view).y+55;
				int nameWidth=(int) paint.measureText(this.getSeatName(i));
				if(this.dealerSeat>=0 && this.dealerSeat==i){
					canvas.drawBitmap(dealerIcon, this.getSeatPosition(view).x+40, 
							this.getSeatPosition(view).y+40,this.paint);
				}
				paint.setColor(1058157654);
				RectF rectF=new RectF(anchorX,anchorY-15,anchorX+60,anchorY+5);
				canvas.drawRoundRect(rectF, 6.0f, 6.0f, paint);
				paint1.setColor(-2101249);
				if(nameWidth>60){
					String nameStr=this.getSeatName(i).substring(0,5);
					canvas.drawText(nameStr,anchorX,anchorY-1,paint1);
				}else{
					String nameStr=this.getSeatName(i);
					canvas.drawText(nameStr,anchorX+(60-nameWidth)/2,anchorY-1,paint1);
				}

				// For other seats the points of type-4 melds are left out of the shown total; the
				// local player sees the full sum.
				int comboCount=this.meldSets[i].points;
				if(i!=this.getMySeat()){
					 for(int j=0;j<this.meldSets[i].count;++j){
						 if(this.meldSets[i].items[j].type==4){
							 comboCount-=this.meldSets[i].items[j].points;
						 }
					 }
				}
				if(comboCount>0){
					int x1=this.getSeatPosition(view).x+2;
					int y1=this.getSeatPosition(view).y+2;
					paint.setColor(1343370326);
					rectF.set(x1,y1,x1+21+26,y1+16);
					canvas.drawRoundRect(rectF, 4.0f, 4.0f, paint);
					String comboStr="\u80e1\u606f:"+comboCount;
					int comboWidth=(int) paint.measureText(comboStr);
					paint1.setColor(-536871168);
					if(comboCount>=10){
						x1-=3;
					}
					x1+=5;
					canvas.drawText(comboStr,x1,y1+12,paint1);
				}
			}
		}
		super.drawFlying(canvas);
	}
	/**
	 * Reads the round-end packet in a fixed order into roundState, hides the play controls, stops
	 * the clock and sets state 0. That state makes the draw methods show the revealed hands and
	 * the leftover cards.
	 */
	public void applyRoundEnd(byte[] data,int arg2){
		int i=0,k=0;
		PacketBuffer buffer=new PacketBuffer(data);
		this.roundState.result=buffer.readInt();
		this.roundState.lastMeld.type=buffer.readInt();
		this.roundState.lastMeld.points=buffer.readInt();
		for(i=0;i<4;++i){
			this.roundState.lastMeld.cards[i]=buffer.readInt();
		}
		this.roundState.winner=buffer.readInt();
		this.roundState.lastCard=buffer.readInt();
		this.roundState.scores[0]=buffer.readInt();
		this.roundState.scores[1]=buffer.readInt();
		this.roundState.scores[2]=buffer.readInt();
		this.roundState.remaining.size=buffer.readInt();
		for(i=0;i<20;++i){
			roundState.remaining.values[i]=buffer.readInt();
		}
		for(int j=0;j<3;++j){
			this.roundState.hands[j].size=buffer.readInt();
			for(k=0;k<20;++k){
				roundState.hands[j].values[k]=buffer.readInt();
			}
		}
		roundState.winMelds.count=buffer.readInt();
		roundState.winMelds.points=buffer.readInt();
		for(i=0;i<7;++i){
			roundState.winMelds.items[i].type=buffer.readInt();
			roundState.winMelds.items[i].points=buffer.readInt();
			for(k=0;k<4;++k){
				roundState.winMelds.items[i].cards[k]=buffer.readInt();
			}
		}
		roundState.huxi=buffer.readInt();
		roundState.bonus=buffer.readInt();
		for(i=0;i<23;++i){
			roundState.patterns[i]=buffer.readInt();
		}
		roundState.total=buffer.readInt();
		roundState.liuzi=buffer.readInt();
		this.liuziCount=roundState.liuzi;
		this.inviteButton.setVisibility(View.VISIBLE);
		this.startButton.setVisibility(View.VISIBLE);
		this.chiButton.setVisibility(View.GONE);
	    this.pengButton.setVisibility(View.GONE);
		this.huButton.setVisibility(View.GONE);
	    this.qiButton.setVisibility(View.GONE);
	    this.chuButton.setVisibility(View.GONE);
		this.stopCountdown();
		this.pendingTurnIdx=-1;
		this.melds.count=0;
		this.setState(0);
		this.showCount=0;
		this.actionState.type=0;
		// A winner in 0..2 plays "fu" in that seat's voice, -1 plays "huang" in the local player's
		// voice, and any other value plays End.wav.
		if(roundState.winner>=0 && roundState.winner<3){
			this.playVoice(this.seats[roundState.winner].gender==0?"female":"male","fu");
		}else if(roundState.winner==-1){
			this.playVoice(this.seats[this.getMySeat()].gender==0?"female":"male","huang");
		}else{
			this.playSound("zipai/sound/End.wav");
		}
		// Builds a score tip such as "[10,-5,-5]" from the three seat scores.
		String str="[";
		int j=0;
		for(i=0;i<3;++i){
			if(j==0){
				str+=this.roundState.scores[i];
			}else{
				str+=","+this.roundState.scores[i];
			}
			j++;
		}
		str+="]";
	    if(j>0){
            this.showTip(str);
	    }
		// Counts type 4 and type 7 melds among the seven winning slots; five or more, when the
		// local player won, selects bonus kind 3.
		int mingCount=0;
		for(i=0;i<7;++i){
			if(this.roundState.winMelds.items[i].type==4 
					|| this.roundState.winMelds.items[i].type==7){
				++mingCount;
			}
		}
		if(this.isWatching()==false){
		    if(mingCount>=5 && this.roundState.winner==this.getMySeat()){
			    this.checkBonus(this.roundState.scores[this.getMySeat()]>0,3);
		    }else{
			    this.checkBonus(this.roundState.scores[this.getMySeat()]>0,0);
		    }	
		}
		// Hands the result display to handleMessage code 1188, which reads roundState filled
		// above.
		this.sendMessage(1188, arg2,null,0);
		this.redraw();
	}
	/**
	 * Handles a touch at (x,y) for the local seat in three stages: pressing and dragging a hand
	 * card, selecting a card and showing the discard button, and hit testing the sequence chooser.
	 * Returns true when the touch was used.
	 */
	public boolean onTouchAt(int x, int y, int action){
		autoPassCount=0;
		final int myself=this.getMySeat();
		if(myself<0 || myself >= 3){
			return false;
		}
		boolean gridEnabled=true;
		// Grid mode applies only in layout 0 and outside the deal reveal; otherwise the hand is
		// treated as a single row.
		if(CardDialog.getLayoutType()==0 && showCount<=0){
		}else{
			gridEnabled=false;
		}
		if(scoreState.active==false && handPiles[myself].size>0 && showCount<=0){
			if(action==MotionEvent.ACTION_DOWN){
				if(x>=handRect.left && x<handRect.right && 
						y>=handRect.top && y<handRect.bottom){
					int h1=this.cardWidth+this.cardGap;
					if(gridEnabled){
						h1=cellSize;
					}
					selection.pressed=true;
					// The cell comes from the offset inside handRect. With left=123, top=200,
					// 39-pixel cells and a touch at (200,230), column is 77/39 = 1 and row is
					// 2-30/39 = 2, the top cell.
					selection.column=(byte) ((x-handRect.left)/h1);
					selection.row=(byte) (2-(y-handRect.top)/h1);
					if(gridEnabled && (selection.column>=10 || selection.row>2)){
						selection.reset();
						return false;
					}
					if(gridEnabled){
						selection.card=(byte) this.handGrid[selection.column][selection.row];
					}else{
						selection.card=handPiles[myself].values[selection.column];
					}
					selection.origin.x=(handRect.left+selection.column*h1);
					if(gridEnabled){
						selection.origin.y=(h1*(2-selection.row)+handRect.top);
					}else{
				  		selection.origin.y=(handRect.top);
					}
					selection.dragPos.x=(selection.origin.x);
					selection.dragPos.y=(selection.origin.y);
					selection.offset.x=(x-selection.origin.x);
					selection.offset.y=(y-selection.origin.y);
					// Pressing an empty cell (-1) or any value outside 0..19 cancels the press, so
					// empty cells cannot be dragged.
					if(selection.card<0 || selection.card>=20){
						selection.pressed=false;
						selection.dragging=false;
					}
				}
			}else if(((action==MotionEvent.ACTION_MOVE)||
					(action==MotionEvent.ACTION_UP && selection.dragging)) && selection.pressed){
				this.arrowButton.clearAnimation();
		    	arrowButton.setVisibility(View.GONE);
		    	if(action==MotionEvent.ACTION_MOVE){
		    		selection.dragging=true;
		    	}
				if(gridEnabled){
					 this.dragInGrid(x, y);
				}else{
					int lim;
					if(x<handRect.left){
						 lim=0;
					}else if(x>handRect.right){
						 lim=(handPiles[myself].size-1);
					}else{
						 lim=((x-handRect.left)/(this.cardWidth+this.cardGap));
					}
					this.reorderHand(lim,x,y);
				}
				if(action==MotionEvent.ACTION_UP){
					selection.dragging=false;
					boolean handled=false;
					// A release at or above actionLimitY while the discard button shows sends the
					// card; otherwise a linear-layout card is animated back to its slot, and
					// message 106 follows after 200 ms.
					if(y<=actionLimitY && this.chuButton.isShown()){
						autoPassCount=0;
						if(this.sendOutCard()){
							handled=true;
						}
					}
					if(handled==false && gridEnabled==false){
						if(this.dragCard==null){
							dragCard=new CardView(this.context,this);
							if(gridEnabled){
								this.dragCard.setSize(cellSize);
							}
							this.tableLayer.addView(this.dragCard);
						}
						this.dragCard.animateToPoints(true, gridEnabled, (byte)myself, (byte)selection.card, this.selection.dragPos, this.selection.origin,false,200);
					    Message msg=new Message();
					    msg.what = 106;
						messageHandler.sendMessageDelayed(msg,200);
					}
					this.compactGrid();
					return true;
				}
			}
			// The column is kept as the linear selection index in either layout.
			this.selectedIndex=selection.column;
		}
		if(getState()<=0){
			return false;
		}
		if(scoreState.active==false && x>=handRect.left && x<=handRect.right && 
				y>=handRect.top && y<=handRect.bottom){
			autoPassCount=0;
			int h1=this.cardWidth+this.cardGap;
			selectedIndex=((x-handRect.left)/h1);
			// The discard button appears only on the local player's turn, in stateMyTurn, for a
			// card that canDiscard allows.
			if(selection.pressed && selection.card>=0 && selection.card<20 &&
					this.turnState.seat==this.getMySeat() && getState()==stateMyTurn &&
					this.canDiscard(selection.card)){
				this.chuButton.setVisibility(View.VISIBLE);
		        this.arrowCount=GameUtils.getInt("show_arrow_count",0);
				// The drag hint shows only after a plain tap (no drag), fewer than 10 times
				// overall and 3 times per session; the stored count is updated each time.
				if(this.arrowCount<10 && action==MotionEvent.ACTION_UP && selection.dragging==false && this.arrowShown<3){
			    	arrowButton.setVisibility(View.VISIBLE);
			    	arrowButton.layout(selection.origin.x+8,selection.origin.y-80,
			    			selection.origin.x+30,selection.origin.y-80+88);
			    	arrowButton.invalidate();
			    	GameUtils.slideViewWithDuration(arrowButton,0, 0, 0, GameUtils.getScreenHeight()/2-selection.origin.y+50, true,1200);
			    	arrowButton.setVisibility(View.GONE);
			    	this.arrowShown++;
			    	this.arrowCount++;
			    	GameUtils.putInt("show_arrow_count", this.arrowCount);
				}
			}
			this.redraw();
			return true;
		}
		// The chooser rectangles are computed with the same numbers as drawSelectorPanel: one
		// panel per step, 89 pixels apart, each row a card plus 10 pixels high.
		if(this.scoreState.active && this.scoreState.step>0){
			Rect rect=new Rect();
			Rect rect1=new Rect();
			byte cardIndex=(byte) (this.scoreState.step-1);
			int i=0;
		  	int cardW=this.cardWidth;
		  	int cardH=this.cardWidth;
	    	rect.left = (GameUtils.getScreenWidth() - cardW -10) / 2 - 10
	    			+(cardW*3+20)*cardIndex;
	    	rect.top = cardIndex*cardH+10;
	    	rect.right = rect.left+cardW*3+20;
	    	rect.bottom= rect.top + 10 +
	    			this.scoreState.options[cardIndex].count *(cardH+10);
			for(i=0;i<this.scoreState.options[cardIndex].count;++i){
				rect1.left=rect.left+5;
				rect1.top=rect.top+5+(cardH+10)*i;
				rect1.right=rect1.left+cardW*3+10;
				rect1.bottom=rect1.top+cardH+10;
				if(rect1.contains(x,y)){
					if(this.scoreState.hover!=i+1){
						this.scoreState.hover=(byte) (i+1);
					}
					this.redraw();
					return true;
				}
			}
			// A touch outside every option at step 1 or 2 clears the hover and the options of the
			// following step.
			if(i==this.scoreState.options[cardIndex].count && this.scoreState.step<=2){
				this.scoreState.hover=0;
				this.scoreState.options[this.scoreState.step].reset();
				this.redraw();
				return true;
			}
		}
		return false;
	}
	
	// Moves the selected card inside the 10x3 grid to the cell under the pointer.
	public void dragInGrid(int x,int y){
		// Cards that canDiscard rejects follow the pointer but never change cells, so locked cards
		// keep their place.
		int column=9;
		selection.dragPos.x=(x-selection.offset.x);
		selection.dragPos.y=(y-selection.offset.y);
		if(!this.canDiscard(selection.card)){
			return;
		}
		// Finds the right-most column with a filled bottom cell, ignoring the dragged card's own
		// cell; drops may go at most one column past it, so no empty column is left in between.
		int lastColumn=9;
		while(true){
			if(lastColumn<0){
				lastColumn=0;
				break;
			}
			if((selection.column!=lastColumn || selection.row!=0) && this.handGrid[lastColumn][0]>=0){
				break;
			}
			lastColumn--;
		}
		int m=(x-handRect.left)/this.cellSize;
		int n=2-(y-handRect.top)/this.cellSize;
		if(selection.column==m && selection.row==n){
			return;
		}
		if(m<0){
			m=0;
		}
		if(m>lastColumn && lastColumn+1<10){
			lastColumn++;
		}else{
			lastColumn=m;
		}
		if(lastColumn<10){
			column=lastColumn;
		}
		if(n<0){
			n=0;
		}
		if(n>2){
			n=2;
		}
		// These two steps lower the target row onto the top of the column's stack; dropping on the
		// top cell of a column holding one card gives row 1.
		if(n>0 && this.handGrid[column][n]<0 && this.handGrid[column][n-1]<0){
			n--;
		}
		if(n>0 && this.handGrid[column][n]<0 && this.handGrid[column][n-1]<0){
			n--;
		}
		// A full column accepts no card from another column.
		if(selection.column!=column && this.handGrid[column][0]>=0 && this.handGrid[column][1]>=0 &&
				this.handGrid[column][2]>=0){
			return;
		}
	    if(selection.column==column){
	    	byte tmp=(byte) handGrid[column][n];
	    	this.handGrid[column][n]=this.handGrid[selection.column][selection.row];
	    	this.handGrid[selection.column][selection.row]=tmp;
	    }else{
	    	// Dropping onto a filled cell in another column pushes the cells above it up one and
	    	// inserts the card, which needs the top cell free. Column [8,9,-1] with a drop on row
	    	// 0 becomes [card,8,9].
	    	byte tmp=(byte) this.handGrid[column][n];
	    	if(tmp>=0){
	      		if(this.handGrid[column][2]>=0){
	        		return;
	      		}
	      		for(int i=2;i>n;--i){
	        		this.handGrid[column][i]=this.handGrid[column][i-1];
	      		}
	      		this.handGrid[column][n]=this.handGrid[selection.column][selection.row];
	      		this.handGrid[selection.column][selection.row]=-1;
	    	}else{
	      		this.handGrid[column][n]=
	      				this.handGrid[selection.column][selection.row];
	      		this.handGrid[selection.column][selection.row]=tmp;
	    	}
	    }
		selection.column=(byte) column;
		selection.row=(byte) n;
		selection.origin.x=(handRect.left+selection.column*this.cellSize);
		selection.origin.y=(handRect.top+(2-selection.row)*this.cellSize);
	}

	public void onLiuziChanged(byte state[],int arg2){
		liuziCount=arg2;
		this.redraw();
	}
	/**
	 * Walks back from the next free meld slot one card width per meld until it reaches the meld
	 * whose first card equals card. It returns the x for the local seat and the y for a side seat.
	 * With three local melds and the second matching, the result is meldTilePos.x-46.
	 */
	int getMeldEndPos(int seat, int card){
		int index=this.seatToView(seat);
		int tmpX=meldTilePos[index].x;
		int tmpY=meldTilePos[index].y;
		for(int i=meldSets[seat].count-1;i>=0;--i){
			if(index==0){
				tmpX-=cardWidth;
			}else if(index==1){
				tmpY+=cardWidth;
			}else{
				tmpY-=cardWidth;
			}
			if(card==meldSets[seat].items[i].cards[0]){
				break;
			}
		}
		return index!=0?tmpY:tmpX;
	}
	/**
	 * During play it draws up to 19 card backs at centerPoint, 2 pixels apart. Between rounds it
	 * draws the leftover cards face up in centred rows of eight.
	 */
	void drawDealtCards(Canvas canvas){
		new Paint().setColor(-1);
		if(wallTiles.size>=1){
			if(getState()>0){
				int count;
				if(this.showCount>0 && this.showCount<=wallTiles.size){
					count=this.showCount;
				}else{
					count=wallTiles.size;
				}
				count=count>19?19:count;
				for(int i=0;i<count;++i){
						backSheet[0].draw(canvas,i*2+centerPoint.x, 
								centerPoint.y, cardWidth, cardHeight);
				}
			}else if(this.roundState.remaining.size>0){
				int cardW=cardWidth;
				int cardH=cardWidth;
				int xm=(GameUtils.getScreenWidth()-(cardW+1)*roundState.remaining.size)/2;
				// With more than eight cards the rows are centred on the width of eight cards; 11
				// cards give a full row and a row of three below it.
				int tmpX=roundState.remaining.size>8?(GameUtils.getScreenWidth()-(cardW+1)*8)/2:xm;
				for(int i=0;i<roundState.remaining.size;++i){
					int card=roundState.remaining.values[i];
					int x=tmpX+i%8*(cardW+1);
					int y=centerPoint.y+cardWidth+i/8*(cardH+2);
			        int anchorIndex = card%10;
			        int row=card/10;
			        this.outSheet[0].drawTile(canvas, row, anchorIndex, 
			        		x, y, cardW, cardH);
				}
			}
		}
	}
	
	/**
	 * Places seat panels, icons and text at fixed pixel offsets from the screen size, then creates
	 * every anchor point; resetRound and the draw methods dereference these, so this must run
	 * first.
	 */
	@Override
	public void onCreateViews(){
		super.onCreateViews();
		int w1=GameUtils.getScreenWidth();
		int h1=GameUtils.getScreenHeight();
		this.setSeatOrigin(0, 4, h1-60-5);
		this.setSeatOrigin(1, w1-64, 4);
		this.setSeatOrigin(2, 4, 4);
		this.setSeatPoint(0, this.getSeatPosition(0).x, this.getSeatPosition(0).y+16);
		this.setSeatPoint(1, this.getSeatPosition(1).x, this.getSeatPosition(1).y+16);
		this.setSeatPoint(2, this.getSeatPosition(2).x, this.getSeatPosition(2).y+16);
		this.setIconPosition(0, 1, this.getSeatPosition(0).x+60, this.getSeatPosition(0).y+50);
		this.setIconPosition(1, 4, this.getSeatPosition(1).x, this.getSeatPosition(1).y+10);
		this.setIconPosition(2, 3, this.getSeatPosition(2).x+60, this.getSeatPosition(2).y+10);
		this.setMenuRect(w1-54-60, this.getSeatPosition(1).y+5);
		this.setTextPos(w1-40, h1-11);
		this.seatBasePos[0]=new Point(69,GameUtils.getScreenHeight()-74);
		this.seatBasePos[1]=new Point(GameUtils.getScreenWidth()-73,GameUtils.getScreenHeight()-136);
		this.seatBasePos[2]=new Point(5,68);
		this.handBasePos[0]=new Point(this.seatBasePos[0].x+137+26,this.seatBasePos[0].y-36);
		this.handBasePos[1]=new Point(this.seatBasePos[1].x-55,this.seatBasePos[1].y-10);
		this.handBasePos[2]=new Point(this.seatBasePos[2].x+101,this.seatBasePos[2].y-10);
		// In the grid layout the local hand base moves up by one cell less a pixel to make room
		// for the three-row grid.
		if(CardDialog.getLayoutType()==0){
			this.handBasePos[0].y-=this.cellSize-1;
		}
		this.tileOrigin[0]=new Point(this.seatBasePos[0].x,this.seatBasePos[0].y+1);
		this.tileOrigin[1]=new Point(this.seatBasePos[1].x+1,this.seatBasePos[1].y);
		this.tileOrigin[2]=new Point(this.seatBasePos[2].x,this.seatBasePos[2].y);
		for(int i=0;i<3;++i){
			this.lastTilePos[i]=new Point(this.handBasePos[i].x,this.handBasePos[i].y);
			this.meldTilePos[i]=new Point(this.tileOrigin[i].x,this.tileOrigin[i].y);
			this.discardAnchor[i]=new Point(this.seatBasePos[i].x,this.seatBasePos[i].y);
			this.dealAnchor[i]=new Point(this.handBasePos[i].x,this.handBasePos[i].y);
		}
		centerPoint.x=(GameUtils.getScreenWidth()/2-20);
		centerPoint.y= 5;
		// Action labels are indexed by view and placed near each hand base in a 45x45 box.
		for(int i=0;i<3;i++){
			int x1=0;
			int y1=0;
			if(this.seatToView(i)==0){
				x1=this.handBasePos[this.seatToView(i)].x+36;
				y1=this.handBasePos[this.seatToView(i)].y-26;
			}else if(this.seatToView(i)==1){
				x1=this.handBasePos[this.seatToView(i)].x-30;
				y1=this.handBasePos[this.seatToView(i)].y-80;
			}else{
				x1=this.handBasePos[this.seatToView(i)].x-5;
				y1=this.handBasePos[this.seatToView(i)].y+50;
			}
			actionLabels[this.seatToView(i)].setPosition(x1,y1);
			actionLabels[this.seatToView(i)].layout(x1,y1,x1+45,y1+45);
		}
	}
	/**
	 * Draws the card waiting to be taken or claimed while no CardView is flying, then moves
	 * dealAnchor there so the next flight starts from the drawn card. Another seat's card is drawn
	 * as a back in stateSettle after actDiscard.
	 */
	void drawPendingDiscard(Canvas canvas){
		if(cardViews.size()<=0 && ((getState() == stateOthersTurn) || 
				(getState() == stateSettle &&
						(this.actionState.type == actDiscard || this.actionState.type==actPick)))
				&& this.actionState.type!=0){
			final int t=actionState.seat;
			final int extra=actionState.card;
			this.handSheet[0].getWidth();
			this.handSheet[0].getHeight();
			int x;
			int y;
			if(t==this.getMySeat()){
				int w1=cardWidth;
			    int h1=cardHeight;
				int anchorIndex = extra%10;
				int row=extra/10;
				x=handBasePos[this.seatToView(t)].x+w1*3;
				y=handBasePos[this.seatToView(t)].y-h1-8;
				this.handSheet[0].drawTile(canvas, row, anchorIndex, x, y, w1, h1);
			}else{
				int w1=cardHeight;
			    int h1=cardWidth;
				int anchorIndex = extra%10;
				int row=extra/10;
				boolean showBack=false;
				if(this.getState() == stateSettle && this.actionState.type == actDiscard){
					showBack=true;
				}
				if(this.seatToView(t)==1){
					x=handBasePos[this.seatToView(t)].x-w1-28;
					y=handBasePos[this.seatToView(t)].y-h1*3-6;
				}else{
					x=handBasePos[this.seatToView(t)].x+w1-17;
					y=handBasePos[this.seatToView(t)].y+h1*3-6;
				}
				this.seatToView(t);
				if(showBack){
					this.backSheet[1].draw(canvas, x, y, w1, h1);
				}else{
				   this.handSheet[1].drawTile(canvas, row, anchorIndex, x, y, w1, h1);
				}
			}
			this.dealAnchor[this.seatToView(t)].x=x;
			this.dealAnchor[this.seatToView(t)].y=y-2;
		}
	}
	/**
	 * Reloads the sound set for the chosen voice prefix, using the dialog if it exists or the
	 * stored choice for this game type otherwise. It loads 4 shared sounds, 20 numbered voices per
	 * gender and 5 named voices per gender, 54 in all, matching initSound(54). soundReady stays
	 * false until loading ends.
	 */
	@Override
	public void onClear(){
		this.soundReady=false;
		if(this.accompanimentDialog!=null){
			this.soundPrefix=AccompanimentDialog.suffixFor(this.accompanimentDialog.getSelected());
		}else{
			this.soundPrefix=AccompanimentDialog.suffixFor(GameUtils.getInt("game_wmq_peiying"+this.getRoomInfo().gameType,0));
		}
		String preStr=this.soundPrefix;
    	if(this.soundPrefix=="pt2"){
    		preStr="pt";
    	}
    	if(this.soundPrefix!="pt2" && this.soundPrefix=="gl"){
    	}
		this.initSound(54);
		this.loadSound("zipai/sound/Start.wav");
		this.loadSound("zipai/sound/sort.wav");
		this.loadSound("zipai/sound/End.wav");
		this.loadSound("zipai/sound/Card.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_1.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_2.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_3.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_4.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_5.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_6.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_7.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_8.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_9.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_10.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_11.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_12.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_13.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_14.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_15.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_16.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_17.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_18.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_19.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_20.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_1.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_2.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_3.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_4.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_5.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_6.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_7.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_8.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_9.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_10.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_11.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_12.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_13.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_14.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_15.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_16.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_17.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_18.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_19.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_20.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_chi.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_peng.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_wei.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_fu.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_female_huang.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_chi.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_peng.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_wei.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_fu.wav");
		this.loadSound("zipai/sound/"+preStr+"/"+preStr+"_male_huang.wav");
		this.soundReady=true;
	}
	/**
	 * Draws one column per step that has options, stopping at the first empty list. Each row shows
	 * a sequence's three tiles, and the chosen pick, or the hover on the current step, is framed.
	 * Its geometry matches the hit test in onTouchAt.
	 */
	void drawSelectorPanel(Canvas canvas) {
		  if(scoreState.active){
			  RectF rect1=new RectF();
			  RectF rect2=new RectF();
			  int cardW=cardWidth;
			  int cardH=cardWidth;
			  int x0=(GameUtils.getScreenWidth()-cardW -10) / 2 - 10;
		      Paint paint= new Paint();
			  for(byte t=0;t<3 && scoreState.options[t].count>0;++t){
				  rect1.left=(cardW*3+20)*t+x0;
				  rect1.top=t*cardH+10;
				  rect1.right=rect1.left+cardW*3+20.0f;
				  rect1.bottom=rect1.top+10.0f+scoreState.options[t].count*(cardH+10);
				  if(t==0){
					  paint.setColor(-1626149085);
				  }else if(t==1){
					  paint.setColor(-1611665646);
				  }else{
					  paint.setColor(-1611665425);
				  }
				  canvas.drawRoundRect(rect1, 5.0f, 5.0f, paint);
				  rect2.set(rect1.left+3, rect1.top+3, rect1.right-3, rect1.bottom-3);
				  paint.setColor(-1894632362);
				  canvas.drawRoundRect(rect2, 5.0f, 5.0f, paint);
				  for(byte i = 0; i < this.scoreState.options[t].count; i++){
					  for (int j = 0; j < 3; j++){
						int x = (int) (rect1.left + 10.0f + j * cardW);
						int y = (int) (rect1.top + 10.0f + (cardH + 10) * i);
						int card=scoreState.options[t].items[i].cards[j];
						int anchorIndex = card%10;
						int row=card/10;
						this.outSheet[0].drawTile(canvas, row, anchorIndex, x, y,cardW,cardH);
					  }
				  }
				  if(scoreState.active && scoreState.step>0){
					   if(scoreState.picks[t]>0){
						  int i=scoreState.picks[t]-1;
						  rect2.set(rect1.left+6, rect1.top+6+(cardH+10)*i,
								  rect1.left+6+cardW*3+8, i*(cardH+10)+(rect1.top+6)+cardH+8);
						  paint.setColor(1610547200);
						  canvas.drawRoundRect(rect2, 5.0f, 5.0f, paint);
					   }else if(t==scoreState.step-1 && scoreState.hover>0){
						  int i=scoreState.hover-1;
						  rect2.set(rect1.left+6, rect1.top+6+(cardH+10)*i,
								  rect1.left+6+cardW*3+8, i*(cardH+10)+(rect1.top+6)+cardH+8);
						  paint.setColor(1610547200);
						  canvas.drawRoundRect(rect2, 5.0f, 5.0f, paint);
					   }
				  }
			  }
		  }
	}
	/**
	 * The gesture callbacks return false or do nothing, so touch handling is left to onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Lays out buttons and dialogs at fixed sizes centred on the screen; the rule dialog, for
	 * example, is 250x220 at ((W-250)/2, (H-220)/2). The grid layout raises the button row by 30
	 * pixels.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w1=GameUtils.getScreenWidth();
		int h1=GameUtils.getScreenHeight();
		int x1=w1/2;
		int y1=h1/2+8;
		if(CardDialog.getLayoutType()==0){
			y1-=30;
		}
		setButton.layout(72,10,100,38);
		startButton.layout( x1-75-12,y1,
				x1-75-12+60, y1+37);
		changeDeskButton.layout( x1-75-12,y1,
				x1-75-12+60, y1+37);
		inviteButton.layout( x1+15-17,y1,
				x1+15-17+60+28, y1+37);
		dismissButton.layout( x1+15-17,y1,
				x1+15-17+60+28, y1+37);
		y1=h1-101;
		escapeButton.layout(6,y1,62,37+y1);
		x1=(w1-250)/2;
		y1=(h1-220)/2;
		ruleDialog.layout(x1,y1,250+x1,220+y1);
		x1=(w1-290)/2;
		y1=(h1-239)/2;
		accompanimentDialog.layout(x1,y1,290+x1,239+y1);
		x1=(w1-350)/2;
		y1=(h1-296)/2;
		this.cardDialog.layout(x1,y1,350+x1,296+y1);
		this.cardsResult.layout(
				0,0, GameUtils.getScreenWidth(),GameUtils.getScreenHeight());
		this.zipaiResult.layout(
				0,0, GameUtils.getScreenWidth(),GameUtils.getScreenHeight());
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	/**
	 * Sends each touch to onTouchAt. A press it does not use is tested against the two score boxes
	 * drawn by onDrawGame. A release while choosing records the hovered sequence as the current
	 * step's pick.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action=event.getAction();
		float xpos=event.getX();
		float ypos=event.getY();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			selection.reset();
			if(!this.onTouchAt((int) xpos, (int)ypos, action)){
				Paint paint=new Paint();
				int flowLength=(int) paint.measureText("\u699c\u5355\u5956\u6c60:"+playPanel.resultView.getDailyScore());
				int x2=centerPoint.x-30-flowLength;
				int y2=centerPoint.y-5;
				// The hit box starts 5 pixels above the drawn box and is 10 pixels larger each
				// way, using the same x formula as the drawing.
				Rect r= new Rect( x2, y2,flowLength+x2+10, y2+21+10);
				if(r.contains((int)xpos, (int)ypos)){
					GameUtils.playSound("sound/pop.mp3");
					playPanel.resultView.showRankDialog(2);
				}else{
					flowLength=(int) paint.measureText("\u7279\u522b\u5956\u6c60:"+playPanel.resultView.getSpecialScore());
					x2=centerPoint.x+40+cardWidth+12;
					r.set(x2, y2,flowLength+x2+10, y2+21+10);
					if(r.contains((int)xpos, (int)ypos)){
						GameUtils.playSound("sound/pop.mp3");
						playPanel.resultView.showRankDialog(1);
					}
				}
				redraw();
				break;
			}
			return true;
		case MotionEvent.ACTION_UP:
			{
				this.onTouchAt((int) xpos, (int)ypos, action);
				if(this.scoreState.active && this.scoreState.step>0
						&& this.scoreState.hover>0){
					this.scoreState.picks[this.scoreState.step-1]=this.scoreState.hover;
					this.scoreState.hover=0;
					// Since && binds before ||, this means (step<3 and the next step has no
					// options) or step is 1, so a pick at step 1 is sent at once.
					if(this.scoreState.step<3 && this.scoreState.options[this.scoreState.step].count==0 ||
							this.scoreState.step==1){
						this.sendActionRequest(1, true);
						this.scoreState.reset();
					}else{
						this.scoreState.step++;
					}
				}
				redraw();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			{
				this.onTouchAt((int) xpos, (int)ypos, action);
				redraw();
			}
			break;
		default:
			break;
		}
		if(super.onTouchEvent(event)==false){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Asks the server for a restart with the rule mask as packet 117's integer argument and no
	 * body.
	 */
	public void requestRestart(int a){
    	sendBytes(117, (byte[])null,a);
	}
	public void startRefreshThread(int t){
        Runnable refreshThread=new RefreshRunnable(this);
        new Thread(refreshThread).start();
	}
	/**
	 * Values 1 to 3 pick one of three backgrounds; 0 and any other value use the default image.
	 */
	public void setBackgroundTheme(int style){
	    if(style==1){
          background=(GameUtils.loadAssetBitmap("zipai/zp_blue_back.jpg"));
	    }else if(style==2){
          background=(GameUtils.loadAssetBitmap("zipai/zp_gray_back.jpg"));
	    }else if(style==3){
          background=(GameUtils.loadAssetBitmap("zipai/zp_green_back.jpg"));
	    }else{
          background=(GameUtils.loadAssetBitmap("zipai/zp_red_back.jpg"));
	    }
		this.invalidate();
	}
	
	/**
	 * Index 0 and unknown values use the default skin. The face sheets are grids of 2 rows by 10
	 * columns, except the side seats' out sheets, which are 10 by 2; that is why the side-seat
	 * draw code swaps row and column.
	 */
	public void loadCardSkin(int styleIndex){
	    String style="yellow";
	    if(styleIndex==1){
		    style="blue";
	    }else if(styleIndex==2){
		    style="red";
	    }else if(styleIndex==3){
		    style="green";
	    }else if(styleIndex==4){
		    style="gray";
	    }
	      backSheet[0]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card_back.png"));
	      backSheet[1]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card_back2.png"));
	      cellBackSheet[0]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card_cell_back.png"));
	      cellBackSheet[1]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card_cell_back2.png"));
	      handSheet[0]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card.png"),2,10);
	      handSheet[1]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card2.png"),2,10);
	      outSheet[0]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card_out0.png"),2,10);
	      outSheet[1]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card_out1.png"),10,2);
	      outSheet[2]=new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_"+style+"_card_out2.png"),10,2);
			this.invalidate();
	}
	/**
	 * Chooses a label for lastMeldType: types 2 and 3 share one, 4 and 7 share another with a
	 * second form for the "pt2" and "gl" prefixes, and 5 has its own. Other types show nothing.
	 * Code 102 is queued to clear it after 1.5 s.
	 */
	public void showActionText(int seat){
    	String str;
         boolean preFlag=false;
         if(this.soundPrefix=="pt2" || this.soundPrefix=="gl"){
          	preFlag=true;
         }
	     switch(this.lastMeldType){
	         case 2:
	         case 3:
	        	 str="\u5403";
	        	 break;
	         case 4:
	         case 7:
	        	 if(preFlag){
	        		 str="\u626b";
	        	 }else{
	        		 str="\u504e";
	        	 }
			     break;
	         case 5:
	        	 str="\u78b0";
	        	 break;
	         default:
			     return;
        }
        actionLabels[this.seatToView(seat)].setAction(str);
		this.sendMessage(102, 0,null,1500);
	}
	public void setCountdown(int i){
		this.countdown=i;
	}
}
