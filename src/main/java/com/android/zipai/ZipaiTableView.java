/*
 * Runs the client side of a three-seat card table. Server packets are parsed into per-seat hands,
 * discard piles and meld tables, each announced move is animated with short-lived TileView
 * children, and the whole table is repainted on a Canvas on every redraw. onRefresh routes
 * incoming commands to onRoundStart, onDealReceived, onDrawReceived, onActionReceived and
 * onRoundEnd. A move is held in pendingAction, animated by playPendingAction and folded into the
 * stacks by applyPendingAction, which onActionReceived calls before it reads the next move. Local
 * input flows from onTouchEvent into handleTouch, which picks and drags cards either in a flat row
 * or in a 10-by-3 slot grid chosen by BackSettingView.getLayoutType(); sendDiscard and sendAction
 * send the player's choice back, and seatToView puts the local seat at view index 0 of every
 * position array.
 */
package com.android.zipai;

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

import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.PanelLayout;
import com.android.city78.RoomConnection;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;
import com.android.mahjong2.ActionLabelView;

import java.util.Vector;

/**
 * The OnGestureListener callbacks defined below do nothing or return false; taps, drags and
 * releases are all read in onTouchEvent and handleTouch.
 */
public class ZipaiTableView extends GameView implements GestureDetector.OnGestureListener {
    static int noSeat = -1;
    Bitmap background;
    int actionNone = 0;
    int actionDraw = 1;
    int actionChi = 2;
    int actionPeng = 3;
    int actionGang = 4;
    int actionHu = 5;
    /**
     * State codes passed to setState. The draw code treats getState() <= 0 as the between-rounds
     * view, which shows the revealed hands in roundState instead of the live handStacks;
     * resetRound and onRoundEnd both set state 0.
     */
    int stateIdle = 0;
    int stateDiscard = 1;
    int stateClaim = 2;
    int stateAction = 3;
    /**
     * Move codes as found in pendingAction.type. playPendingAction picks an animation by them, and
     * applyPendingAction and onActionReceived treat every code above opToPile as a meld move that
     * changes meldStacks. opFlip and opDiscard are the two moves whose animation views stay on
     * screen after they finish.
     */
    int opIdle = 0;
    int opReady = 1;
    int opFlip = 2;
    int opDiscard = 3;
    int opToPile = 4;
    int opChi = 5;
    int opPeng = 6;
    int opWei = 7;
    int opPao = 8;
    /**
     * Multi-step chi chooser state: slots[phase] holds the candidate melds of each step, marks[k]
     * the 1-based row confirmed in step k, turn the row under the finger, and phase the current
     * step. While it is active, handleTouch ignores hand drags and hit-tests the chooser instead.
     */
    RoundState pengTrackerState = new RoundState(this);
    /**
     * Drag state shared by handleTouch, moveSelectedCard, moveSelectedCardTable, drawSeatBottom,
     * sendDiscard and onActionReceived. In the slot layout startIndex and endIndex are the column
     * and row of the touched cell; in the row layout only startIndex, the position in the hand, is
     * used. hitIndex holds the card value, not an index.
     */
    TouchState touchState = new TouchState(this);
    MeldSolver handScorer = new MeldSolver();
    /**
     * Created on the first release of a row-layout drag that did not discard, then reused to slide
     * the dragged card back to its origin.
     */
    TileView moveCard = null;
    int animationStep = 0;
    /**
     * TileViews currently on the panel for the last move. clearAnimations removes them, and
     * drawPendingAction paints the played card itself only while this list is empty, so a kept
     * view and the painted card are not shown together.
     */
    Vector<TileView> animationViews = new Vector<>();
    int seatCount = 3;
    /**
     * Turns offered to this player in a row without any touch; every touch and every sendAction
     * resets it. When onDealReceived or onDrawReceived raises it to 3, the notice is shown and
     * message 101 answers the server with command 200.
     */
    int timeoutCount = 0;
    int countdown = 0;
    boolean observerMode = false;
    boolean pendingFlag = false;
    boolean drawnOnce = false;
    /**
     * Card cell sizes in pixels. The side seats reuse handWidth as the edge of a square cell, and
     * the constructor writes the same values again before it derives slotSize from them.
     */
    public int handWidth = 23;
    public int handHeight = 69;
    int handGap = 3;
    /**
     * Seat of the dealer for the round, -1 when unknown. autoDiscard walks the seats starting
     * here, and drawFlying puts the banker icon next to this seat.
     */
    int bankerSeat = -1;
    int spareCount = 0;
    int restoreFlag = 0;
    /**
     * Per-view screen anchors, indexed through seatToView and created in onCreateViews, so they
     * hold nulls until then. discardNext, meldNext and handCenter are rewritten by each draw pass
     * as the spot for the next discard, the next meld and the middle of the hand, and the
     * animation methods aim at those last drawn values.
     */
    Point[] seatBase = new Point[seatCount];
    Point[] discardOrigin = new Point[seatCount];
    Point[] meldOrigin = new Point[seatCount];
    Point[] discardNext = new Point[seatCount];
    Point[] meldNext = new Point[seatCount];
    Point[] handCenter = new Point[seatCount];
    Point[] playedCardPos = new Point[seatCount];
    Point wallPos = new Point();
    /**
     * Per-seat piles indexed by real seat. Only the local hand has known tiles; for the other
     * seats onActionReceived, autoDiscard and onRoundStart change size alone, and the side drawing
     * reads nothing but size during play.
     */
    TileHand[] handStacks = new TileHand[seatCount];
    TileHand[] discardStacks = new TileHand[seatCount];
    MeldTable[] meldStacks = new MeldTable[seatCount];
    /**
     * Deal data from onRoundStart or onFullState: index is the banker seat, phase the card added
     * to a local banker's hand, hand the local hand, and groups the per-seat queue of four-card
     * melds that autoDiscard plays once the deal animation ends.
     */
    MeldState dealerState = new MeldState(this);
    /**
     * End-of-round data filled by onRoundEnd: revealed hands, leftover wall, winning melds and
     * scores. The draw methods read it while the state is 0 or below.
     */
    GameState roundState = new GameState(this);
    /**
     * Most recent turn offer from the server: the seat whose turn it is, option bits, the offered
     * card and related melds. onDealReceived and onDrawReceived fill it, and handleMessage and
     * handleTouch read it.
     */
    ActionState lastDiscard = new ActionState(this);
    Selection selection = new Selection(this);
    TrickState pendingPlay = new TrickState(this);
    /**
     * The move being animated or just finished: seat, card, move type and the melds it forms. A
     * type of 0 means there is nothing left to fold into the stacks.
     */
    SeatState pendingAction = new SeatState(this);
    MeldTable selectedMelds = new MeldTable();
    int selectedMeldIndex = -1;
    /**
     * Twenty bytes copied as they arrive from the full-state packet.
     */
    byte[] extraData = new byte[20];
    /**
     * Only size is used here: the count of face-down cards drawn as the pile, set to 19 at round
     * start and lowered by one for each flip.
     */
    TileHand wallTiles = new TileHand();
    int spareValue = 0;
    int prevSelectIndex = -1;
    int selectedIndex = -1;
    int actionType = 0;
    /**
     * Deal-animation step, 0 when no deal is running. Each 80 ms tick of tickCountdown adds one,
     * the draw methods show that many cards per hand, touches on the hand are ignored, and
     * cancelTurn ends the animation.
     */
    int passedTurnCount = 0;
    boolean seatChanged = false;
    /**
     * Screen bounds of the local hand, set by drawSeatBottom and used for hit-testing and drag
     * math, so touches line up with what the last frame painted.
     */
    Rect handRect = new Rect();
    Rect discardRect = new Rect();
    Rect tmpRect = new Rect();
    SpriteSheet[] handCardImages = new SpriteSheet[2];
    SpriteSheet[] backCardImages = new SpriteSheet[2];
    SpriteSheet[] meldBgColorImages = new SpriteSheet[2];
    SpriteSheet[] discardCardImages = new SpriteSheet[3];
    ActionLabelView[] actionLabels = new ActionLabelView[3];
    // Hand arranged in 10 columns of up to 3 cards, -1 marks an empty cell
    int[][] handSlots;
    /**
     * Copy of handSlots taken by snapshotHandSlots just before a move is animated.
     * getCardSlotPosition clears cells in it as it uses them, so two copies of one card fly from
     * two different cells while handSlots itself is left alone.
     */
    int[][] handSlotsCopy;
    /**
     * Card value remembered by animateDiscard so its name is spoken once, when a claim offer or a
     * move to the pile follows; -1 when nothing is waiting.
     */
    int voiceCard;
    boolean idleFlag;
    Paint bitmapPaint;
    int idleValue;
    TableView chatView;
    ResultView scoreView;
    Button dismissButton;
    Dialog dismissDialog;
    int roundIndex;
    int roundTotal;
    String voiceCode;
    Handler handler;
    Runnable countdownRunnable;
    Context context;
    PanelLayout panelLayout;
    /**
     * Square cell edge of the slot layout, (handWidth + handGap) * 3 / 2; with 23 and 3 that is 26
     * * 3 / 2 = 39 pixels.
     */
    int slotSize;
    /**
     * A drag released at or above this y, while the discard button is shown, sends a discard.
     */
    int discardLineY;
    SpriteSheet hintImage;
    SpriteSheet hintBack;
    Bitmap bankerIcon;
    Bitmap clockImage;
    Bitmap numberImage;
    SpriteSheet cardMaskDrawable;
    Button chiButton;
    Button pengButton;
    Button qiButton;
    Button chuButton;
    Button huButton;
    Button sortButton;
    Button startButton;
    Button changeDeskButton;
    Button wxyqButton;
    Button tuoButton;
    Button setButton;
    Button arrowButton;
    /**
     * Arrow hint counters: showArrowCount is kept in preferences and caps hints at 20 overall,
     * while arrowCount caps them at 3 between calls to settle.
     */
    int showArrowCount;
    int arrowCount;
    ChiSelectView chiSelectView;
    RoomSettingsView roomSettingsView;
    DubbingSettingView dubbingSettingView;
    BackSettingView backSettingView;
    SpriteSheet selectImage;

    /**
     * Builds the table view: loads shared bitmaps, allocates every seat's hand, pile and
     * seven-meld table, creates the action buttons hidden so the packet handlers can reveal them,
     * and stacks the overlay views. The seat position arrays hold nulls until onCreateViews runs,
     * which must happen before resetRound or any drawing reads them.
     */
    public ZipaiTableView(Context context, RoomConnection roomConnection) {
        super(context, roomConnection);
        handSlots = new int[10][3];
        handSlotsCopy = new int[10][3];
        voiceCard = -1;
        idleFlag = false;
        bitmapPaint = new Paint();
        idleValue = 0;
        chatView = null;
        scoreView = null;
        dismissButton = null;
        dismissDialog = null;
        roundIndex = 0;
        roundTotal = 0;
        voiceCode = "";
        handler = new TableHandler(this);
        countdownRunnable = new StartRunnable(this);
        this.context = context;
        seatMenu = new ScorePanel(context, this);
        panelLayout = new PanelLayout(context);
        addView(panelLayout);
        panelLayout.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        handWidth = 23;
        handHeight = 69;
        handGap = 3;
        slotSize = (handWidth + handGap) * 3 / 2;
        discardLineY = GameUtils.getScreenHeight() / 2 - 20;
        clearHandSlots();
        setState(stateIdle);
        bitmapPaint.setAntiAlias(true);
        // Game type 4 uses its own hint picture in the table centre; every other type shares one.
        if (getRoomInfo().gameType == 4) {
            hintImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/hint_phz.png"));
        } else {
            hintImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/hint_zp.png"));
        }
        hintBack = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/hint_back.png"));
        bankerIcon = GameUtils.loadAssetBitmap("zipai/zhuang.png");
        clockImage = GameUtils.loadAssetBitmap("zipai/clock.png");
        numberImage = GameUtils.loadAssetBitmap("zipai/number.png");
        cardMaskDrawable = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/card_mask.png"));
        for (int i = 0; i < 3; i++) {
            actionLabels[i] = new ActionLabelView(context);
        }
        for (int i = 0; i < seatCount; i++) {
            handStacks[i] = new TileHand();
            discardStacks[i] = new TileHand();
            meldStacks[i] = new MeldTable();
            // Seven melds per table matches the seven meld records that every packet reader and
            // sendAction loop over.
            for (int j = 0; j < 7; j++) {
                meldStacks[i].melds[j] = new Meld();
            }
        }
        // All action buttons start on one row just below the screen centre; onLayout later moves
        // several of them.
        int buttonY = GameUtils.getScreenHeight() / 2 + 5;
        chiButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_chi"), -1, new Action1ClickListener(this), GameUtils.getScreenWidth() / 2 - 92, buttonY, 41, 41);
        chiButton.setVisibility(View.GONE);
        pengButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_peng"), -1, new Action2ClickListener(this), GameUtils.getScreenWidth() / 2 - 46, buttonY, 41, 41);
        pengButton.setVisibility(View.GONE);
        qiButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_qi"), -1, new Action128ClickListener(this), GameUtils.getScreenWidth() / 2 + 41 + 5, buttonY, 41, 41);
        qiButton.setVisibility(View.GONE);
        chuButton = addStyledButtonAt(null, GameUtils.getResId("drawable", "bt_chu"), -1, new ResetClickListener(this), GameUtils.getScreenWidth() / 2 - 35, buttonY, 72, 41);
        chuButton.setVisibility(View.GONE);
        huButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_hu"), -1, new Action64ClickListener(this), GameUtils.getScreenWidth() / 2, buttonY, 41, 41);
        huButton.setVisibility(View.GONE);
        sortButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_sort"), -1, new SortClickListener(this), GameUtils.getScreenWidth() - 37, GameUtils.getScreenHeight() - 43, 25, 20);
        sortButton.setVisibility(View.GONE);
        startButton = addStyledButtonAt(null, GameUtils.getResId("drawable", "bt_start"), -1, new SendActionClickListener(this), GameUtils.getScreenWidth() / 2 - 75, buttonY, 72, 41);
        startButton.setVisibility(View.GONE);
        changeDeskButton = addStyledButtonAt(null, GameUtils.getResId("drawable", "bt_change_desk"), -1, new CloseClickListener(this), GameUtils.getScreenWidth() / 2 + 13, buttonY, 72, 41);
        changeDeskButton.setVisibility(View.GONE);
        wxyqButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_wxyq"), new InviteClickListener(this), GameUtils.getScreenWidth() / 2 + 13, buttonY, 72, 41);
        wxyqButton.setVisibility(View.GONE);
        dismissButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_dismiss"), new Option100ClickListener(this), GameUtils.getScreenWidth() / 2 + 13, buttonY, 72, 41);
        dismissButton.setVisibility(View.GONE);
        tuoButton = addLabeledButton(null, GameUtils.getResId("drawable", "bt_tuo"), new DiscardClickListener(this));
        tuoButton.setVisibility(View.GONE);
        setButton = addButton(GameUtils.getResId("drawable", "bt_set"), new ToggleViewClickListener(this));
        setButton.setVisibility(View.GONE);
        for (int i = 0; i < 3; i++) {
            actionLabels[i].setVisibility(View.GONE);
            addView(actionLabels[i]);
        }
        arrowButton = addStyledButtonAt(null, GameUtils.getResId("drawable", "arrow"), -1, new NoOpClickListener(this), GameUtils.getScreenWidth() / 2 - 75, GameUtils.getScreenHeight() - 30, 30, 88);
        arrowButton.setVisibility(View.GONE);
        showArrowCount = GameUtils.getInt("show_arrow_count", 0);
        arrowCount = 0;
        chiSelectView = new ChiSelectView(context, this);
        addView(chiSelectView);
        chiSelectView.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        chiSelectView.setVisibility(View.GONE);
        roomSettingsView = new RoomSettingsView(GameUtils.getActivity(), this);
        roomSettingsView.setVisibility(View.GONE);
        addView(roomSettingsView);
        dubbingSettingView = new DubbingSettingView(GameUtils.getActivity(), this);
        dubbingSettingView.setVisibility(View.GONE);
        addView(dubbingSettingView);
        backSettingView = new BackSettingView(GameUtils.getActivity(), this);
        addView(backSettingView);
        backSettingView.setVisibility(View.GONE);
        // The select highlight bitmap depends on the layout type: one image for the slot grid
        // (type 0) and another for the row layout.
        if (BackSettingView.getLayoutType() == 0) {
            selectImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/card_select2.png"));
        } else {
            selectImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/card_select.png"));
        }
        // Applies the saved table background and card colour before the first frame is drawn.
        setBackground(backSettingView.getBackIndex());
        setCardTheme(backSettingView.getColorIndex());
        chatView = new TableView(context, this);
        addView(chatView);
        scoreView = new ResultView(context, this);
        addView(scoreView);
        chatView.setVisibility(View.GONE);
        scoreView.setVisibility(View.GONE);
        initViews();
    }

    /**
     * Marks every slot empty; -1 is the empty marker that every reader of handSlots tests with < 0
     * or >= 0.
     */
    private void clearHandSlots() {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 3; j++) {
                handSlots[i][j] = -1;
            }
        }
    }

    /**
     * Restarts the countdown chain; removing pending callbacks first leaves a single chain of
     * ticks. During the deal animation (passedTurnCount > 0) the first tick comes after 50 ms and
     * the shown number is left unchanged; otherwise ticks are one second apart and the number is
     * shown at once.
     */
    void startTurnTimer(int countdown) {
        handler.removeCallbacks(countdownRunnable);
        this.countdown = countdown;
        if (passedTurnCount > 0) {
            handler.postDelayed(countdownRunnable, 50L);
            redraw();
        } else {
            handler.postDelayed(countdownRunnable, 1000L);
            setCountdownValue(this.countdown);
            redraw();
        }
    }

    /**
     * Maps a pattern code from 0 to 22 to its display label; any other code gives an empty string.
     */
    String getActionName(int type) {
        String s = "";
        switch (type) {
            case 0:
                s = "\u7956\u5b59\u5353\u5e26\u62d6";
                break;
            case 1:
                s = "\u4e09\u53e3\u7eaf\u5370";
                break;
            case 2:
                s = "\u4e8c\u53e3\u7eaf\u5370";
                break;
            case 3:
                s = "\u771f\u516b\u78b0\u5934";
                break;
            case 4:
                s = "\u7956\u5b59\u5353";
                break;
            case 5:
                s = "\u5047\u516b\u78b0\u5934";
                break;
            case 6:
                s = "\u5927\u5b57\u80e1";
                break;
            case 7:
                s = "\u5c0f\u5b57\u80e1";
                break;
            case 8:
                s = "\u4e00\u53e3\u7eaf\u5370";
                break;
            case 9:
                s = "\u4e4c\u5bf9";
                break;
            case 10:
                s = "\u59ca\u59b9\u5353\u5e26\u62d6";
                break;
            case 11:
                s = "\u4e09\u4e71\u5353";
                break;
            case 12:
                s = "\u5bf9\u5bf9\u80e1";
                break;
            case 13:
                s = "\u6ee1\u56ed\u82b1";
                break;
            case 14:
                s = "\u59ca\u59b9\u5353";
                break;
            case 15:
                s = "\u4e4c\u80e1";
                break;
            case 16:
                s = "\u70b9\u80e1";
                break;
            case 17:
                s = "\u5353\u80e1";
                break;
            case 18:
                s = "\u80cc\u9760\u80cc";
                break;
            case 19:
                s = "\u5355\u540a";
                break;
            case 20:
                s = "\u6d77\u5e95\u80e1";
                break;
            case 21:
                s = "\u591a\u7ea2\u80e1";
                break;
            case 22:
                s = "\u5370\u80e1";
                break;
            default:
                break;
        }
        return s;
    }

    // Returns the slot position of a card as x * 1000 + y and frees that slot in the snapshot
    int getCardSlotPosition(int card) {
        // Scans from column 9 down to 0 and, in each column, from row 2 down to row 0, so with
        // repeated cards the rightmost copy is used first. The packing works while y stays below
        // 1000: with left 100, top 200 and cell 39, column 9 row 2 gives x = 451 and y = 278,
        // returned as 451278 and split by callers with / 1000 and % 1000.
        int slotSize = this.slotSize;
        int x = slotSize * 9 + handRect.left;
        int top = handRect.top;
        int column = 9;
        while (column >= 0) {
            int y = slotSize * 2 + handRect.top;
            for (int row = 2; row >= 0; row--) {
                if (card == handSlotsCopy[column][row]) {
                    handSlotsCopy[column][row] = -1;
                    return x * 1000 + y;
                }
                y += slotSize;
            }
            column--;
            x -= slotSize;
        }
        // Card not found: falls back to the cell at column 1, row 0, so the animation still has a
        // start point.
        return (handRect.left + slotSize) * 1000 + handRect.top + slotSize * 2;
    }

    @Override
    public void settle() {
        super.settle();
        resetRound();
        arrowCount = 0;
        startButton.setVisibility(View.GONE);
        changeDeskButton.setVisibility(View.GONE);
        wxyqButton.setVisibility(View.GONE);
        dismissButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.VISIBLE);
        setState(stateAction);
    }

    @Override
    public void finishRound() {
        super.finishRound();
        // With pendingAction.type set to 0 first, applyPendingAction only clears animations and
        // redraws; no meld or discard is added.
        showNotice(false);
        pendingAction.type = 0;
        applyPendingAction();
        clearAnimations();
        tuoButton.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        changeDeskButton.setVisibility(View.GONE);
        wxyqButton.setVisibility(View.GONE);
        // A dismiss request still open from the round would otherwise stay on screen.
        if (dismissDialog != null) {
            dismissDialog.dismiss();
            dismissDialog = null;
        }
        // Numbered rooms offer the dismiss button; other tables offer the invite button.
        if (hasRoomNo()) {
            dismissButton.setVisibility(View.VISIBLE);
        } else {
            wxyqButton.setVisibility(View.VISIBLE);
        }
        sortButton.setVisibility(View.GONE);
    }

    @Override
    public void tickTimer() {
        super.tickTimer();
    }

    /**
     * Clears every seat's hand, pile and melds plus the slot grid, resets the meld anchors and the
     * played-card spot, and sets state 0. The played-card spot uses the same offsets as
     * drawPendingAction, so the first animated flip lands where the face-up card is then painted.
     */
    public void resetRound() {
        timeoutCount = 0;
        passedTurnCount = 0;
        clearHandSlots();
        for (int i = 0; i < seatCount; i++) {
            handStacks[i].reset();
            roundState.hands[i].reset();
            discardStacks[i].reset();
            meldStacks[i].clear();
            for (int j = 0; j < 7; j++) {
                meldStacks[i].melds[j].clear();
            }
        }
        int handWidth = this.handWidth;
        int handHeight = this.handHeight;
        for (int i = 0; i < 3; i++) {
            meldNext[i].x = meldOrigin[i].x;
            meldNext[i].y = meldOrigin[i].y;
            int x;
            int y;
            if (i == getMySeat()) {
                int cardWidth = this.handWidth;
                int cardHeight = this.handHeight;
                x = discardOrigin[seatToView(i)].x + cardWidth * 3;
                y = discardOrigin[seatToView(i)].y - cardHeight - 8;
            } else {
                int cardHeight = this.handHeight;
                int cardWidth = this.handWidth;
                if (seatToView(i) == 1) {
                    x = discardOrigin[seatToView(i)].x - cardHeight - 28;
                    y = discardOrigin[seatToView(i)].y - cardWidth * 3 - 6;
                } else {
                    x = cardHeight + discardOrigin[seatToView(i)].x - 17;
                    y = discardOrigin[seatToView(i)].y + cardWidth * 3 - 6;
                }
            }
            playedCardPos[seatToView(i)].x = x;
            playedCardPos[seatToView(i)].y = y;
        }
        // Size 0 hides the face-down pile until onRoundStart sets it again.
        wallTiles.size = 0;
        if (chatView != null) {
            chatView.setVisibility(View.GONE);
        }
        prevSelectIndex = -1;
        selectedIndex = -1;
        bankerSeat = -1;
        setState(0);
        ended = false;
        redraw();
    }

    public void resetSeatBadges() {
        for (int i = 0; i < 3; i++) {
            actionLabels[i].refresh();
        }
    }

    /**
     * Closes the chi chooser, both its state and its overlay view.
     */
    public void hidePendingTiles() {
        pengTrackerState.reset();
        chiSelectView.setVisibility(View.GONE);
    }

    /**
     * Stops the ticks and clears the deal step, so the draw methods go back to showing whole
     * hands.
     */
    void stopCountdown() {
        countdown = 0;
        handler.removeCallbacks(countdownRunnable);
        passedTurnCount = 0;
        setCountdownValue(countdown);
        redraw();
    }

    /**
     * One countdown tick. During the deal it reposts every 80 ms and advances passedTurnCount, and
     * after 22 steps cancelTurn ends the deal. Starting from onRoundStart (countdown 23, step 1),
     * the 22nd tick leaves countdown 1 and step 23, so cancelTurn fires just before the count
     * would run out.
     */
    void tickCountdown() {
        countdown--;
        if (countdown <= 0) {
            stopCountdown();
        } else {
            if (passedTurnCount > 0) {
                handler.postDelayed(countdownRunnable, 80L);
                passedTurnCount++;
                if (passedTurnCount > 22) {
                    cancelTurn();
                }
                redraw();
                // The deal branch returns early and never updates the displayed number.
                return;
            }
            handler.postDelayed(countdownRunnable, 1000L);
        }
        setCountdownValue(countdown);
        redraw();
    }

    /**
     * Ends the deal animation. The guard makes it a no-op once the deal is over, which lets
     * onRefresh call it before every move packet. It then plays the first queued four-card meld,
     * regroups the local hand for the slot grid and shows the tuo button.
     */
    public void cancelTurn() {
        if (passedTurnCount > 0) {
            passedTurnCount = 0;
            autoDiscard();
            stopCountdown();
            arrangeHand();
            tuoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds handSlots from a copy of the local hand through greedy passes: each pass writes one
     * group into the next column and sets the used cards to -1 in the copy, so later passes skip
     * them. Values split into two ranges of ten, 0-9 and 10-19; value % 10 is the rank, and (card
     * + 10) % 20 is the same rank in the other range. The pass order decides the layout, so moving
     * a pass changes which groups form.
     */
    public void arrangeHand() {
        int mySeat = getMySeat();
        TileHand hand = new TileHand();
        hand.copyFrom(handStacks[mySeat]);
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 3; j++) {
                handSlots[i][j] = -1;
            }
        }
        int group = 0;
        // Triplets
        for (int i = 0; i < hand.size; i++) {
            // Equal cards are found only when they sit next to each other, so this relies on the
            // hand order set by sortByMode in onFullState and onRoundStart and kept by
            // insertSorted.
            if (i + 2 < hand.size && hand.tiles[i] == hand.tiles[i + 1] && hand.tiles[i] == hand.tiles[i + 2]) {
                handSlots[group][0] = hand.tiles[i];
                handSlots[group][1] = hand.tiles[i];
                handSlots[group][2] = hand.tiles[i];
                group++;
                hand.tiles[i] = -1;
                hand.tiles[i + 1] = -1;
                hand.tiles[i + 2] = -1;
                // Skips the two cards just used; the loop's own increment moves past the third.
                i += 2;
            }
        }
        // 1-2-3 and 2-7-10 sequences
        for (int i = 0; i < hand.size; i++) {
            byte card = hand.tiles[i];
            if (card >= 0) {
                int count = countTile(hand, card);
                // Rank 0 starts the run 0, 1, 2 of its range. A sum of counts up to 4 means at
                // most one rank is doubled, so one set is taken and any spare is left for the pair
                // or partial passes: counts 2, 1, 1 take one of each and leave one copy of card.
                if (card % 10 == 0) {
                    int secondCount = countTile(hand, card + 1);
                    int thirdCount = countTile(hand, card + 2);
                    if (count > 0 && secondCount > 0 && thirdCount > 0 && count + secondCount + thirdCount <= 4) {
                        handSlots[group][0] = card;
                        handSlots[group][1] = card + 1;
                        handSlots[group][2] = card + 2;
                        group++;
                        hand.tiles[i] = -1;
                        boolean thirdTaken = false;
                        boolean secondTaken = false;
                        // Removes exactly one copy each of card + 1 and card + 2; the card itself
                        // was cleared above at index i.
                        for (int j = 0; j < hand.size; j++) {
                            if (i != j) {
                                if (card + 1 == hand.tiles[j] && !secondTaken) {
                                    hand.tiles[j] = -1;
                                    secondTaken = true;
                                } else if (card + 2 == hand.tiles[j] && !thirdTaken) {
                                    hand.tiles[j] = -1;
                                    thirdTaken = true;
                                }
                            }
                        }
                        continue;
                    }
                    // Counts of 2, 2, 2 exceed the limit of 4 above, so this branch builds two
                    // full sets instead and clears both copies of all three values.
                    if (count == 2 && secondCount == 2 && thirdCount == 2) {
                        handSlots[group][0] = card;
                        handSlots[group][1] = card + 1;
                        handSlots[group][2] = card + 2;
                        group++;
                        handSlots[group][0] = card;
                        handSlots[group][1] = card + 1;
                        handSlots[group][2] = card + 2;
                        group++;
                        hand.tiles[i] = -1;
                        int thirdTaken = 0;
                        int secondTaken = 0;
                        boolean firstTaken = false;
                        for (int j = 0; j < hand.size; j++) {
                            if (i != j) {
                                if (card == hand.tiles[j] && !firstTaken) {
                                    hand.tiles[j] = -1;
                                    firstTaken = true;
                                } else if (card + 1 == hand.tiles[j] && secondTaken < 2) {
                                    hand.tiles[j] = -1;
                                    secondTaken++;
                                } else if (card + 2 == hand.tiles[j] && thirdTaken < 2) {
                                    hand.tiles[j] = -1;
                                    thirdTaken++;
                                }
                            }
                        }
                        continue;
                    }
                }
                // Rank 1 starts the set of ranks 1, 6 and 9, the values card + 5 and card + 8; the
                // same count rules as above pick one set or two.
                if (card % 10 == 1) {
                    int secondCount = countTile(hand, card + 5);
                    int thirdCount = countTile(hand, card + 8);
                    if (count > 0 && secondCount > 0 && thirdCount > 0 && count + secondCount + thirdCount <= 4) {
                        handSlots[group][0] = card;
                        handSlots[group][1] = card + 5;
                        handSlots[group][2] = card + 8;
                        group++;
                        hand.tiles[i] = -1;
                        boolean thirdTaken = false;
                        boolean secondTaken = false;
                        for (int j = 0; j < hand.size; j++) {
                            if (i != j) {
                                if (card + 5 == hand.tiles[j] && !secondTaken) {
                                    hand.tiles[j] = -1;
                                    secondTaken = true;
                                } else if (card + 8 == hand.tiles[j] && !thirdTaken) {
                                    hand.tiles[j] = -1;
                                    thirdTaken = true;
                                }
                            }
                        }
                        continue;
                    }
                    // This is the last branch of the loop body, so no continue is needed here.
                    if (count == 2 && secondCount == 2 && thirdCount == 2) {
                        handSlots[group][0] = card;
                        handSlots[group][1] = card + 5;
                        handSlots[group][2] = card + 8;
                        group++;
                        handSlots[group][0] = card;
                        handSlots[group][1] = card + 5;
                        handSlots[group][2] = card + 8;
                        group++;
                        hand.tiles[i] = -1;
                        int thirdTaken = 0;
                        int secondTaken = 0;
                        boolean firstTaken = false;
                        for (int j = 0; j < hand.size; j++) {
                            if (i != j) {
                                if (card == hand.tiles[j] && !firstTaken) {
                                    hand.tiles[j] = -1;
                                    firstTaken = true;
                                } else if (card + 5 == hand.tiles[j] && secondTaken < 2) {
                                    hand.tiles[j] = -1;
                                    secondTaken++;
                                } else if (card + 8 == hand.tiles[j] && thirdTaken < 2) {
                                    hand.tiles[j] = -1;
                                    thirdTaken++;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs of single cards
        for (int i = 0; i < hand.size; i++) {
            byte card = hand.tiles[i];
            // A rank below 8 keeps card + 2 inside the same range of ten: rank 7 reaches rank 9,
            // while rank 8 would spill into the next range. Only cards held once, with both
            // neighbours held once, form a run here.
            if (card >= 0 && countTile(hand, card) == 1 && card % 10 < 8) {
                int secondCount = countTile(hand, card + 1);
                int thirdCount = countTile(hand, card + 2);
                if (secondCount == 1 && thirdCount == 1) {
                    handSlots[group][0] = card;
                    handSlots[group][1] = card + 1;
                    handSlots[group][2] = card + 2;
                    group++;
                    hand.tiles[i] = -1;
                    boolean thirdTaken = false;
                    boolean secondTaken = false;
                    for (int j = 0; j < hand.size; j++) {
                        if (i != j) {
                            if (card + 1 == hand.tiles[j] && !secondTaken) {
                                hand.tiles[j] = -1;
                                secondTaken = true;
                            } else if (card + 2 == hand.tiles[j] && !thirdTaken) {
                                hand.tiles[j] = -1;
                                thirdTaken = true;
                            }
                        }
                    }
                }
            }
        }
        // Pairs, with the matching card of the other case when present
        for (int i = 0; i < hand.size; i++) {
            byte card = hand.tiles[i];
            if (card >= 0 && countTile(hand, card) == 2) {
                // The same rank in the other range: 3 gives 13 and 13 gives 3. A pair takes that
                // card as its third member only when exactly one copy is held.
                int otherCount = countTile(hand, (card + 10) % 20);
                handSlots[group][0] = card;
                handSlots[group][1] = card;
                if (otherCount == 1) {
                    handSlots[group][2] = (card + 10) % 20;
                }
                group++;
                hand.tiles[i] = -1;
                boolean otherTaken = false;
                boolean pairTaken = false;
                for (int j = 0; j < hand.size; j++) {
                    if (i != j) {
                        if (card == hand.tiles[j] && !pairTaken) {
                            hand.tiles[j] = -1;
                            pairTaken = true;
                        } else if (otherCount == 1 && (card + 10) % 20 == hand.tiles[j] && !otherTaken) {
                            hand.tiles[j] = -1;
                            otherTaken = true;
                        }
                    }
                }
            }
        }
        // Two-card partial groups
        for (int i = 0; i < hand.size; i++) {
            byte card = hand.tiles[i];
            if (card >= 0) {
                int count = countTile(hand, card);
                int otherCount = countTile(hand, (card + 10) % 20);
                // Rank 9 has no next card in its range, so it counts 0 rather than looking at the
                // first value of the next range.
                int nextCount = card % 10 < 9 ? countTile(hand, card + 1) : 0;
                // Two neighbouring singles form a column first; otherwise a single joins the lone
                // same-rank card of the other range.
                if (count == 1 && nextCount == 1) {
                    handSlots[group][0] = card;
                    handSlots[group][1] = card + 1;
                    group++;
                    hand.tiles[i] = -1;
                    boolean taken = false;
                    for (int j = 0; j < hand.size; j++) {
                        if (i != j && card + 1 == hand.tiles[j] && !taken) {
                            hand.tiles[j] = -1;
                            taken = true;
                        }
                    }
                    continue;
                }
                if (count == 1 && otherCount == 1) {
                    handSlots[group][0] = card;
                    handSlots[group][1] = (card + 10) % 20;
                    group++;
                    hand.tiles[i] = -1;
                    boolean taken = false;
                    for (int j = 0; j < hand.size; j++) {
                        if (i != j && (card + 10) % 20 == hand.tiles[j] && !taken) {
                            hand.tiles[j] = -1;
                            taken = true;
                        }
                    }
                }
            }
        }
        // Remaining single cards, squeezed into free cells once all columns are used
        for (int i = 0; i < hand.size; i++) {
            byte card = hand.tiles[i];
            if (card >= 0 && countTile(hand, card) == 1) {
                // With all ten columns used, the card goes into the first free row-0 or row-1 cell
                // found from column 9 leftwards. Only when none exists does the second loop, which
                // does nothing once the card is placed, try all three rows.
                if (group >= 10) {
                    boolean placed = false;
                    for (int column = 9; column >= 0; column--) {
                        for (int row = 0; row < 2; row++) {
                            if (!placed && handSlots[column][row] < 0) {
                                handSlots[column][row] = card;
                                placed = true;
                                break;
                            }
                        }
                        if (placed) {
                            break;
                        }
                    }
                    for (int column = 9; column >= 0; column--) {
                        for (int row = 0; row < 3; row++) {
                            if (!placed && handSlots[column][row] < 0) {
                                handSlots[column][row] = card;
                                placed = true;
                                break;
                            }
                        }
                        if (placed) {
                            break;
                        }
                    }
                    continue;
                }
                // Otherwise a single card opens its own column.
                handSlots[group][0] = card;
                group++;
                hand.tiles[i] = -1;
            }
        }
        redraw();
    }

    /**
     * Taken right before a move is animated, so getCardSlotPosition can use up cells of this copy
     * without touching the grid the player sees.
     */
    public void snapshotHandSlots() {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 3; j++) {
                handSlotsCopy[i][j] = handSlots[i][j];
            }
        }
    }

    /**
     * Packs the grid. The first loop slides columns left over each empty column; a column that
     * slides into the current index is not checked again in the same pass, so nine passes are run
     * to collapse runs of empty columns. The second loop drops cards down within each column
     * twice: [-1, -1, 5] becomes [-1, 5, -1] after the first pass and [5, -1, -1] after the
     * second.
     */
    public void compactHandSlots() {
        int columnPass = 9;
        do {
            for (int column = 0; column < 9; column++) {
                if (handSlots[column][0] < 0 && handSlots[column][1] < 0 && handSlots[column][2] < 0) {
                    for (int k = column; k < 9; k++) {
                        for (int row = 0; row < 3; row++) {
                            handSlots[k][row] = handSlots[k + 1][row];
                        }
                    }
                    // The last column is emptied because its contents moved one column left.
                    handSlots[9][0] = -1;
                    handSlots[9][1] = -1;
                    handSlots[9][2] = -1;
                }
            }
        } while (--columnPass > 0);
        int rowPass = 2;
        do {
            for (int column = 0; column < 10; column++) {
                for (int row = 0; row < 2; row++) {
                    if (handSlots[column][row] < 0) {
                        for (int k = row; k < 2; k++) {
                            handSlots[column][k] = handSlots[column][k + 1];
                        }
                        handSlots[column][2] = -1;
                    }
                }
            }
        } while (--rowPass > 0);
        redraw();
    }

    /**
     * Row layout: returns the x of the first copy of card in the given copy and overwrites that
     * entry with 99, a value outside the card range, so the next call for the same card finds the
     * next copy. Falls back to the second card's x when nothing matches.
     */
    int getHandTileX(int card, TileHand tileHand) {
        int step = handWidth + handGap;
        int left = handRect.left;
        for (int i = 0; i < tileHand.size; i++) {
            if (card == tileHand.tiles[i]) {
                tileHand.tiles[i] = 99;
                return left;
            }
            left += step;
        }
        left = handRect.left + step;
        return left;
    }

    /**
     * Linear count; entries set to -1 or 99 by the grouping and lookup code never match a real
     * card.
     */
    public int countTile(TileHand tileHand, int card) {
        int count = 0;
        for (int i = 0; i < tileHand.size; i++) {
            if (tileHand.tiles[i] == card) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clears one cell holding card, searching backwards from column 9, row 2; the callers run
     * compactHandSlots afterwards to close the gap.
     */
    public void removeHandSlot(byte card) {
        for (int i = 9; i >= 0; i--) {
            for (int j = 2; j >= 0; j--) {
                if (handSlots[i][j] == card) {
                    handSlots[i][j] = -1;
                    return;
                }
            }
        }
    }

    /**
     * Flip animation: one view moves from the pile to the seat's played-card spot in 300 ms, the
     * same delay playPendingAction uses for message 105. The card is remembered so it is spoken
     * when a claim is offered or when it goes to the pile.
     */
    void animateDiscard(byte seat, byte card) {
        clearAnimations();
        TileView view = new TileView(context, this);
        panelLayout.addView(view);
        view.moveToPointsWithDuration(false, false, seat, card, wallPos, playedCardPos[seatToView(seat)], false, 300);
        animationViews.add(view);
        this.voiceCard = card;
    }

    /**
     * Chi animation: each meld in the table sends three views to the seat's next meld position,
     * stacked down the column for the bottom seat and sideways for the side seats. The one tile
     * equal to the claimed card flies from the discard origin; the others start at a hand position
     * looked up by card. Tiles are shown in reverse order, tiles[2 - j].
     */
    void animateChi(byte seat, byte card, MeldTable meldTable) {
        clearAnimations();
        int seatView = seatToView(seat);
        TileHand tileHand = new TileHand();
        tileHand.copyFrom(handStacks[seat]);
        snapshotHandSlots();
        boolean sourceUsed = false;
        for (int i = 0; i < meldTable.flagA; i++) {
            for (int j = 0; j < 3; j++) {
                int toX;
                int toY;
                if (seatView == 0) {
                    toX = meldNext[seatView].x;
                    toY = meldNext[seatView].y - handWidth * j;
                } else {
                    toX = seatView == 1 ? meldNext[seatView].x - handWidth * j : meldNext[seatView].x + handWidth * j;
                    toY = meldNext[seatView].y;
                }
                int fromX;
                int fromY;
                // Only the first matching tile comes from the discard; later equal tiles start
                // from the hand.
                if (card == meldTable.melds[i].tiles[j] && !sourceUsed) {
                    fromX = discardOrigin[seatView].x;
                    fromY = discardOrigin[seatView].y;
                    sourceUsed = true;
                } else if (seatView > 0) {
                    fromX = handCenter[seatView].x;
                    fromY = handCenter[seatView].y + handWidth * j;
                } else {
                    // The slot layout replaces the row x with the packed cell position from the
                    // snapshot.
                    fromX = getHandTileX(card, tileHand);
                    fromY = handCenter[seatView].y;
                    if (BackSettingView.getLayoutType() == 0) {
                        int slotPosition = getCardSlotPosition(card);
                        fromX = slotPosition / 1000;
                        fromY = slotPosition % 1000;
                    }
                }
                TileView view = new TileView(context, this);
                panelLayout.addView(view);
                view.moveTo(true, true, seat, meldTable.melds[i].tiles[2 - j], fromX, fromY, toX, toY, true);
                animationViews.add(view);
            }
        }
    }

    /**
     * Peng animation: three views carrying the claimed card go to the next meld position. One
     * comes from the discard origin and the other two from the hand, using the same position rules
     * as animateChi.
     */
    void animatePeng(byte seat, byte card, Meld meld) {
        clearAnimations();
        int seatView = seatToView(seat);
        boolean sourceUsed = false;
        TileHand tileHand = new TileHand();
        tileHand.copyFrom(handStacks[seat]);
        snapshotHandSlots();
        for (int i = 0; i < 3; i++) {
            int toX;
            int toY;
            if (seatView == 0) {
                toX = meldNext[seatView].x;
                toY = meldNext[seatView].y - handWidth * i;
            } else {
                toX = seatView == 1 ? meldNext[seatView].x - handWidth * i : meldNext[seatView].x + handWidth * i;
                toY = meldNext[seatView].y;
            }
            int fromX;
            int fromY;
            if (card == meld.tiles[i] && !sourceUsed) {
                fromX = discardOrigin[seatView].x;
                fromY = discardOrigin[seatView].y;
                sourceUsed = true;
            } else if (seatView > 0) {
                fromX = handCenter[seatView].x;
                fromY = handCenter[seatView].y + handWidth * i;
            } else {
                fromX = getHandTileX(card, tileHand);
                fromY = handCenter[seatView].y;
                if (BackSettingView.getLayoutType() == 0) {
                    int slotPosition = getCardSlotPosition(card);
                    fromX = slotPosition / 1000;
                    fromY = slotPosition % 1000;
                }
            }
            TileView view = new TileView(context, this);
            panelLayout.addView(view);
            view.moveTo(true, true, seat, card, fromX, fromY, toX, toY, true);
            animationViews.add(view);
        }
    }

    /**
     * Sends the local reply to a claim offer as command 111. Action 1 runs twice: the first,
     * unconfirmed call opens the chi chooser with candidates for the offered card, and the
     * confirmed call from onTouchEvent collects the chosen rows. Action 2 sends a single type-5
     * meld of three copies of the offered card. Other action values go out with an empty meld
     * table.
     */
    public void sendAction(int action, boolean confirmed) {
        timeoutCount = 0;
        TrickState trickState = new TrickState(this);
        trickState.score = action;
        trickState.rank = (byte) getMySeat();
        trickState.suit = pendingAction.seat;
        if (action == 1) {
            // Ignores a second unconfirmed request while the chooser is already open.
            if (!confirmed && pengTrackerState.active) {
                return;
            }
            if (!confirmed) {
                pengTrackerState.reset();
                pengTrackerState.active = true;
                pengTrackerState.phase = 1;
                handScorer.collectMelds(handStacks[getMySeat()], pendingAction.card, pengTrackerState.slots[0], false);
                if (pengTrackerState.slots[0].flagA > 1) {
                    redraw();
                    chiSelectView.setVisibility(View.VISIBLE);
                    chiSelectView.bringToFront();
                    return;
                }
                redraw();
                chiSelectView.setVisibility(View.VISIBLE);
                chiSelectView.bringToFront();
                return;
            }
            // Collects the chosen melds step by step and stops at the first step without a
            // confirmed row or without candidates; marks are 1-based, hence the - 1. The points of
            // each chosen meld are recomputed by updateStatus and summed into flagB.
            for (byte i = 0; i < 3 && pengTrackerState.marks[i] > 0 && pengTrackerState.slots[i].flagA > 0; i++) {
                trickState.detail.melds[i] = pengTrackerState.slots[i].melds[pengTrackerState.marks[i] - 1];
                trickState.detail.flagA++;
                handScorer.updateStatus(trickState.detail.melds[i]);
                trickState.detail.flagB += trickState.detail.melds[i].points;
            }
            // No meld chosen: the action field carries -128 in place of 1.
            if (trickState.detail.melds[0].type == 0) {
                trickState.score = -128;
            }
        } else if (action == 2) {
            trickState.detail.flagA = 1;
            trickState.detail.melds[0].type = 5;
            trickState.detail.melds[0].tiles[0] = pendingAction.card;
            trickState.detail.melds[0].tiles[1] = pendingAction.card;
            trickState.detail.melds[0].tiles[2] = pendingAction.card;
        }
        // Packet layout, 68 bytes: int action, then seat, offering seat, two state bytes, four
        // table header bytes, and seven melds of four fields plus four tiles, giving 4 + 4 + 4 + 7
        // * 8 = 68.
        PacketBuffer buffer = new PacketBuffer(68);
        buffer.writeInt(trickState.score);
        buffer.writeByte(trickState.rank);
        buffer.writeByte(trickState.suit);
        buffer.writeByte(trickState.level);
        buffer.writeByte(trickState.status);
        buffer.writeByte(trickState.detail.flagA);
        buffer.writeByte(trickState.detail.flagB);
        buffer.writeByte(trickState.detail.flagC);
        buffer.writeByte(trickState.detail.flagD);
        for (int i = 0; i < 7; i++) {
            buffer.writeByte(trickState.detail.melds[i].type);
            buffer.writeByte(trickState.detail.melds[i].points);
            buffer.writeByte(trickState.detail.melds[i].source);
            buffer.writeByte(trickState.detail.melds[i].extra);
            for (int j = 0; j < 4; j++) {
                buffer.writeByte(trickState.detail.melds[i].tiles[j]);
            }
        }
        sendBytes(111, buffer.getBuffer(), 0);
        // Whatever was sent, the offer buttons and meld selection are cleared, so the offer ends
        // on the client side.
        selectedMeldIndex = -1;
        selectedMelds.flagA = 0;
        chiButton.setVisibility(View.GONE);
        pengButton.setVisibility(View.GONE);
        huButton.setVisibility(View.GONE);
        qiButton.setVisibility(View.GONE);
        if (pengTrackerState.active) {
            hidePendingTiles();
        }
        redraw();
    }

    /**
     * Paints the local seat: discard pile, meld columns and then the hand, either as the slot grid
     * or as a row. Besides painting, it records discardNext, meldNext, handRect and handCenter[0],
     * which the animation and touch code read later.
     */
    void drawSeatBottom(Canvas canvas, int seat) {
        int handWidth = this.handWidth;
        int handHeight = this.handHeight;
        int x = 0;
        int y = 0;
        int meldStartX = meldOrigin[0].x;
        // Runs one step past the last discard to record where the next one will land. There are
        // six per row, with rows growing upward: index 7 sits one cell right of the origin and
        // handWidth + 2 higher.
        for (int i = 0; i <= discardStacks[seat].size; i++) {
            x = discardOrigin[0].x + i % 6 * handWidth;
            y = discardOrigin[0].y - i / 6 * (handWidth + 2) - handGap * 3 + 2;
            if (i == discardStacks[seat].size) {
                discardNext[0].x = x;
                discardNext[0].y = y;
                break;
            }
            byte card = discardStacks[seat].tiles[i];
            discardCardImages[0].drawFrame(canvas, card / 10, card % 10, x, y, handWidth, handWidth);
        }
        int handX = meldOrigin[0].x;
        for (int i = 0; i < meldStacks[seat].flagA; i++) {
            // Meld types 8, 9 and 10 hold four tiles and start one cell higher; types 6, 7 and 8
            // show a back for every tile after the first. A type-3 meld masks the first tile equal
            // to its tiles[3], where applyPendingAction stores the claimed card on chi.
            byte type = meldStacks[seat].melds[i].type;
            int j = 0;
            boolean maskPending = type == 3;
            while (j < 4) {
                boolean fourCards = type == 8 || type == 9 || type == 10;
                if (j == 3 && !fourCards) {
                    break;
                }
                x = meldOrigin[0].x + i * handWidth;
                if (meldStacks[seat].flagA > 0) {
                    x += 9;
                }
                byte card = meldStacks[seat].melds[i].tiles[j];
                y = meldOrigin[0].y + j * handWidth;
                if (fourCards) {
                    y -= handWidth;
                }
                boolean faceDown = j > 0 && (type == 6 || type == 7 || type == 8);
                if (faceDown) {
                    meldBgColorImages[0].draw(canvas, x, y, handWidth, handWidth);
                } else {
                    discardCardImages[0].drawFrame(canvas, card / 10, card % 10, x, y, handWidth, handWidth);
                    if (maskPending && card == meldStacks[seat].melds[i].tiles[3]) {
                        maskPending = false;
                        cardMaskDrawable.draw(canvas, x, y, handWidth, handWidth);
                    }
                }
                j++;
                handX = x;
            }
        }
        // With no melds, the next meld goes to the origin moved 9 px right and two cells down.
        if (meldStacks[seat].flagA > 0) {
            meldNext[0].x = x + handWidth;
            meldNext[0].y = y;
        } else {
            meldNext[0].x = meldOrigin[0].x + 9;
            meldNext[0].y = meldOrigin[0].y + handWidth * 2;
        }
        if (meldStacks[seat].flagA > 0) {
            handX += handWidth + 5;
        }
        int handY = meldOrigin[0].y;
        int count;
        // During the deal only passedTurnCount cards are shown, which makes the hand grow step by
        // step.
        if (this.passedTurnCount > 0 && this.passedTurnCount <= handStacks[seat].size) {
            count = this.passedTurnCount;
        } else {
            count = handStacks[seat].size;
        }
        // Between rounds the revealed hand from roundState is shown.
        if (getState() <= 0) {
            count = roundState.hands[seat].size;
        }
        if (this.passedTurnCount > 0) {
            handX = meldOrigin[0].x;
        }
        // Keeps the row on screen: with 21 cards of 23 px on an 800 px screen, the row starts at
        // 800 - 483 - 30 = 287.
        if (count * handWidth + handX > GameUtils.getScreenWidth()) {
            handX = GameUtils.getScreenWidth() - count * handWidth - 30;
        }
        int top = handY - handGap * 3;
        // The slot grid is used unless a deal animation is running during play.
        if (BackSettingView.getLayoutType() == 0 && (getState() <= 0 || this.passedTurnCount <= 0)) {
            int slotTop = top - slotSize;
            int lastColumn = 9;
            // Finds the rightmost column with a card in row 0; compactHandSlots keeps cards at row
            // 0, so that marks the last used column.
            while (true) {
                if (lastColumn < 0) {
                    lastColumn = 0;
                    break;
                }
                if (handSlots[lastColumn][0] >= 0) {
                    break;
                }
                lastColumn--;
            }
            // Centres the used columns: an 800 px screen with last column 6 and cell 39 gives (800
            // - 234) / 2 = 283. The grid never starts left of the melds.
            int slotX = (GameUtils.getScreenWidth() - lastColumn * slotSize) / 2;
            if (slotX < meldNext[0].x + 10) {
                slotX = meldNext[0].x + 15;
            }
            // handRect covers all ten columns and three rows even when fewer are used, so touches
            // right of the last column still hit empty cells.
            handRect.set(slotX, slotTop, slotSize * 10 + slotX, slotSize * 3 + slotTop);
            handCenter[0].x = slotSize + slotX;
            handCenter[0].y = slotSize * 2 + slotTop;
            for (int column = 0; column < 10; column++) {
                int slotY = slotTop + slotSize * 2;
                // Row 0 is painted lowest, and each painted card moves the next one up a cell.
                for (int row = 0; row < 3; row++) {
                    byte card = (byte) handSlots[column][row];
                    if (card >= 0 && card <= 20) {
                        // The dragged card's home cell is painted as a plain rounded rectangle
                        // while the card follows the finger.
                        if (touchState.dragging && touchState.moved && touchState.startIndex == column && touchState.endIndex == row) {
                            Paint paint = new Paint();
                            paint.setColor(1073676288);
                            canvas.drawRoundRect(new RectF(slotX, slotY, slotSize + slotX, slotSize + slotY), 3.0F, 3.0F, paint);
                        } else {
                            discardCardImages[0].drawFrame(canvas, card / 10, card % 10, slotX, slotY, slotSize, slotSize);
                            // Cards that canPlayTile rejects get the dark mask.
                            if (!canPlayTile(card)) {
                                cardMaskDrawable.draw(canvas, slotX, slotY, slotSize, slotSize);
                            }
                            if (touchState.startIndex == column && touchState.endIndex == row) {
                                selectImage.draw(canvas, slotX, slotY, slotSize, slotSize);
                            }
                        }
                        slotY -= slotSize;
                    }
                }
                slotX += slotSize;
            }
            // The dragged card is painted last, at the finger, so it stays above the grid.
            if (touchState.dragging && touchState.moved) {
                int dragX = touchState.lastPoint.x;
                int dragY = touchState.lastPoint.y;
                byte dragCard = touchState.hitIndex;
                discardCardImages[0].drawFrame(canvas, dragCard / 10, dragCard % 10, dragX, dragY, slotSize, slotSize);
                if (!canPlayTile(dragCard)) {
                    cardMaskDrawable.draw(canvas, dragX, dragY, slotSize, slotSize);
                }
                selectImage.draw(canvas, dragX, dragY, slotSize, slotSize);
            }
            return;
        }
        // Row layout: the rect spans count cells of handWidth + handGap, matching the index math
        // in handleTouch and moveSelectedCard.
        handRect.set(handX, top, (handGap + handWidth) * count + handX, handGap * 3 + handHeight + top);
        for (int i = 0; i < count; i++) {
            byte card;
            if (getState() > 0) {
                card = handStacks[seat].tiles[i];
            } else {
                card = roundState.hands[seat].tiles[i];
            }
            // The middle card's position becomes handCenter[0].
            if (i == count / 2) {
                handCenter[0].x = handX;
                handCenter[0].y = top;
            }
            if (touchState.dragging && touchState.moved && touchState.startIndex == i) {
                Paint paint = new Paint();
                paint.setColor(1073676288);
                canvas.drawRoundRect(new RectF(handX, top, handX + handWidth + handGap, top + handHeight + handGap * 3), 3.0F, 3.0F, paint);
            } else {
                handCardImages[0].drawFrame(canvas, card / 10, card % 10, handX, top, handWidth + handGap, handHeight + handGap * 3);
                if (!canPlayTile(card)) {
                    cardMaskDrawable.draw(canvas, handX, top, handWidth + handGap, handHeight + handGap * 3);
                }
                if (selectedIndex == i) {
                    selectImage.draw(canvas, handX, top, handWidth + handGap, handHeight + handGap * 3);
                }
            }
            handX += handGap + handWidth;
        }
        if (touchState.dragging && touchState.moved) {
            int dragX = touchState.lastPoint.x;
            int dragY = touchState.lastPoint.y;
            byte dragCard = touchState.hitIndex;
            handCardImages[0].drawFrame(canvas, dragCard / 10, dragCard % 10, dragX, dragY, handWidth, handHeight);
            if (!canPlayTile(dragCard)) {
                cardMaskDrawable.draw(canvas, dragX, dragY, handWidth, handHeight);
            }
            if (selectedIndex == touchState.startIndex) {
                selectImage.draw(canvas, dragX, dragY, handWidth, handHeight);
            }
        }
    }

    /**
     * Plays zipai/sound/<code>/<code>_<gender>_<key>.wav. It stays silent while onClear is loading
     * sounds (soundReady false) or when no voice code is set. The pt2 code is mapped to the pt
     * folder.
     */
    public void playVoice(String gender, String key) {
        if (soundReady && this.voiceCode.length() >= 1) {
            String code = this.voiceCode;
            if (this.voiceCode == "pt2") {
                code = "pt";
            }
            String path = "zipai/sound/" + code + "/" + code + "_" + gender + "_" + key + ".wav";
            GameUtils.logDebug("playSound:" + path);
            playSound(path);
        }
    }

    /**
     * Restores a full snapshot in a fixed wire order: three hands of 21 tiles plus size, capacity
     * and flags; three discard piles in the same form; three meld tables of 4 header bytes and 7
     * eight-byte melds; dealer data with its meld queues; the last offer, selection, state and
     * wall size; a restore flag; and 20 raw bytes. Each read moves the cursor, so adding or
     * dropping one read shifts every field after it.
     */
    public void onFullState(byte[] data) {
        int i = 0;
        pendingAction.type = 0;
        selectedIndex = -1;
        passedTurnCount = 0;
        PacketBuffer buffer = new PacketBuffer(data);
        for (int seat = 0; seat < 3; seat++) {
            for (int j = 0; j < 21; j++) {
                handStacks[seat].tiles[j] = buffer.readByte();
            }
            handStacks[seat].size = buffer.readByte();
            handStacks[seat].capacity = buffer.readByte();
            handStacks[seat].flags = buffer.readByte();
        }
        for (int seat = 0; seat < 3; seat++) {
            for (int j = 0; j < 21; j++) {
                discardStacks[seat].tiles[j] = buffer.readByte();
            }
            discardStacks[seat].size = buffer.readByte();
            discardStacks[seat].capacity = buffer.readByte();
            discardStacks[seat].flags = buffer.readByte();
        }
        for (int seat = 0; seat < 3; seat++) {
            meldStacks[seat].flagA = buffer.readByte();
            meldStacks[seat].flagB = buffer.readByte();
            meldStacks[seat].flagC = buffer.readByte();
            meldStacks[seat].flagD = buffer.readByte();
            for (int j = 0; j < 7; j++) {
                meldStacks[seat].melds[j].type = buffer.readByte();
                meldStacks[seat].melds[j].points = buffer.readByte();
                meldStacks[seat].melds[j].source = buffer.readByte();
                meldStacks[seat].melds[j].extra = buffer.readByte();
                for (int k = 0; k < 4; k++) {
                    meldStacks[seat].melds[j].tiles[k] = buffer.readByte();
                }
            }
        }
        dealerState.index = buffer.readInt();
        dealerState.phase = buffer.readByte();
        dealerState.cards[0] = buffer.readByte();
        dealerState.cards[1] = buffer.readByte();
        dealerState.cards[2] = buffer.readByte();
        for (int j = 0; j < 21; j++) {
            dealerState.hand.tiles[j] = buffer.readByte();
        }
        dealerState.hand.size = buffer.readByte();
        dealerState.hand.capacity = buffer.readByte();
        dealerState.hand.flags = buffer.readByte();
        for (int seat = 0; seat < 3; seat++) {
            dealerState.groups[seat].flagA = buffer.readByte();
            dealerState.groups[seat].flagB = buffer.readByte();
            dealerState.groups[seat].flagC = buffer.readByte();
            dealerState.groups[seat].flagD = buffer.readByte();
            for (int j = 0; j < 7; j++) {
                dealerState.groups[seat].melds[j].type = buffer.readByte();
                dealerState.groups[seat].melds[j].points = buffer.readByte();
                dealerState.groups[seat].melds[j].source = buffer.readByte();
                dealerState.groups[seat].melds[j].extra = buffer.readByte();
                for (int k = 0; k < 4; k++) {
                    dealerState.groups[seat].melds[j].tiles[k] = buffer.readByte();
                }
            }
        }
        // Here the offer's options field is read as one byte and in a different order from the int
        // read by onDealReceived and onDrawReceived.
        lastDiscard.seat = buffer.readByte();
        lastDiscard.options = buffer.readByte();
        lastDiscard.kind = buffer.readByte();
        lastDiscard.card = buffer.readByte();
        lastDiscard.melds.flagA = buffer.readByte();
        lastDiscard.melds.flagB = buffer.readByte();
        lastDiscard.melds.flagC = buffer.readByte();
        lastDiscard.melds.flagD = buffer.readByte();
        for (int j = 0; j < 7; j++) {
            lastDiscard.melds.melds[j].type = buffer.readByte();
            lastDiscard.melds.melds[j].points = buffer.readByte();
            lastDiscard.melds.melds[j].source = buffer.readByte();
            lastDiscard.melds.melds[j].extra = buffer.readByte();
            for (int k = 0; k < 4; k++) {
                lastDiscard.melds.melds[j].tiles[k] = buffer.readByte();
            }
        }
        selection.left = buffer.readByte();
        selection.top = buffer.readByte();
        selection.right = buffer.readByte();
        selection.bottom = buffer.readByte();
        setState(buffer.readByte());
        wallTiles.size = buffer.readByte();
        bankerSeat = dealerState.index;
        // These reads consume bytes whose values are not kept, so that the later fields line up.
        buffer.readByte();
        restoreFlag = buffer.readByte();
        for (; i < 20; i++) {
            extraData[i] = buffer.readByte();
        }
        buffer.readByte();
        buffer.readByte();
        buffer.readByte();
        buffer.readByte();
        // The local hand is sorted before arrangeHand, whose triplet pass needs equal cards to be
        // adjacent.
        handStacks[getMySeat()].sortByMode(true);
        arrangeHand();
        redraw();
    }

    @Override
    public boolean handleMessage(int what, int arg1, Object obj) {
        GameUtils.logDebug("OnHandleMessage arg1=" + what);
        boolean handled;
        if (super.handleMessage(what, arg1, obj)) {
            handled = true;
        } else {
            switch (what) {
                case 101:
                    if (isNoticeShown() && lastDiscard.seat == getMySeat() && (getState() == stateDiscard || getState() == stateClaim)) {
                        sendBytes(200, (byte[]) null, 0);
                    }
                    return true;
                case 102:
                    resetSeatBadges();
                    break;
                case 1188:
                    for (int i = 0; i < 3; i++) {
                        chatView.setPlayer(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
                    }
                    chatView.setRound(roundState.scores[0], roundState.scores[1], roundState.scores[2], roundState.baseScore, arg1);
                    chatView.showRound();
                    chatView.bringToFront();
                    break;
                default:
                    break;
            }
            redraw();
            handled = false;
        }
        return handled;
    }

    /**
     * Plays the next queued four-card meld. Seats are scanned in turn order starting at the banker
     * (banker 2 gives 2, 0, 1), and only the first seat with a queued group is handled. Its four
     * cards leave the hand, an opPao move is built and played, and the queue shrinks by one.
     * applyPendingAction calls this again after every opPao move, so the queue drains one group
     * per applied move.
     */
    public void autoDiscard() {
        for (int seatIndex = this.bankerSeat; seatIndex < this.bankerSeat + 3; seatIndex++) {
            byte seat = (byte) (seatIndex % 3);
            if (dealerState.groups[seat].flagA > 0) {
                int last = dealerState.groups[seat].flagA - 1;
                byte card = dealerState.groups[seat].melds[last].tiles[0];
                // Only the local hand knows its tiles; other seats just lose four from size.
                if (seat == getMySeat()) {
                    handStacks[seat].removeTile(card);
                    handStacks[seat].removeTile(card);
                    handStacks[seat].removeTile(card);
                    handStacks[seat].removeTile(card);
                    // In the slot grid all four cells are cleared before packing.
                    if (BackSettingView.getLayoutType() == 0) {
                        for (int i = 0; i < 4; i++) {
                            removeHandSlot(card);
                        }
                        compactHandSlots();
                    }
                } else {
                    handStacks[seat].size -= 4;
                }
                pendingAction.seat = seat;
                pendingAction.card = dealerState.groups[seat].melds[last].tiles[0];
                pendingAction.type = 8;
                pendingAction.melds.flagA = 1;
                pendingAction.melds.flagB = dealerState.groups[seat].melds[last].points;
                pendingAction.melds.melds[0].type = dealerState.groups[seat].melds[last].type;
                pendingAction.melds.melds[0].points = dealerState.groups[seat].melds[last].points;
                pendingAction.melds.melds[0].source = dealerState.groups[seat].melds[last].source;
                pendingAction.melds.melds[0].extra = dealerState.groups[seat].melds[last].extra;
                for (int i = 0; i < 4; i++) {
                    pendingAction.melds.melds[0].tiles[i] = card;
                }
                playPendingAction();
                dealerState.groups[seat].flagA--;
                return;
            }
        }
    }

    /**
     * Sends the chosen discard as command 110. The row layout needs a valid selectedIndex; the
     * slot layout takes the card from the touched cell and keeps -1 when the cell is empty, which
     * canPlayTile then rejects. The payload is four bytes: seat, card, 0, 0. Returns whether a
     * packet went out.
     */
    boolean sendDiscard() {
        clearAnimations();
        boolean sent;
        if (BackSettingView.getLayoutType() != 0 && (selectedIndex < 0 || selectedIndex >= handStacks[getMySeat()].size)) {
            sent = false;
        } else {
            byte card;
            if (BackSettingView.getLayoutType() != 0) {
                card = handStacks[getMySeat()].tiles[selectedIndex];
            } else {
                card = -1;
            }
            if (BackSettingView.getLayoutType() == 0 && touchState.startIndex >= 0 && touchState.startIndex < 10 && touchState.endIndex >= 0 && touchState.endIndex < 3 && handSlots[touchState.startIndex][touchState.endIndex] >= 0) {
                card = (byte) handSlots[touchState.startIndex][touchState.endIndex];
            }
            // Rejected cards clear the selection and log instead of sending.
            if (!canPlayTile(card)) {
                GameUtils.logDebug("[Game]:WARNING! Can't SendOutCard:" + GameUtils.getDebugInfo() + "," + getMySeat() + ",cardSelect=" + (int) card + ".");
                selectedIndex = -1;
                redraw();
                sent = false;
            } else {
                PacketBuffer buffer = new PacketBuffer(4);
                buffer.writeByte((byte) getMySeat());
                buffer.writeByte(card);
                buffer.writeByte((byte) 0);
                buffer.writeByte((byte) 0);
                sendBytes(110, buffer.getBuffer(), 0);
                selectedIndex = -1;
                chuButton.setVisibility(View.GONE);
                redraw();
                sent = true;
            }
        }
        return sent;
    }

    /**
     * Starts the animation for pendingAction and queues message 105 300 ms later, matching the 300
     * ms flip and draw animations. Removing any earlier 105 first keeps one such message per move.
     */
    void playPendingAction() {
        handler.removeMessages(105);
        byte seat = pendingAction.seat;
        byte card = pendingAction.card;
        if (pendingAction.type == opFlip) {
            animateDiscard(seat, card);
        } else if (pendingAction.type == opDiscard) {
            animateDraw(seat, card);
        } else if (pendingAction.type == opToPile) {
            animateOpen(seat, card);
        } else if (pendingAction.type == opChi) {
            animateChi(seat, card, pendingAction.melds);
        } else if (pendingAction.type == opPeng) {
            animatePeng(seat, card, pendingAction.melds.melds[0]);
        } else if (pendingAction.type == opWei) {
            animateSao(seat, card, pendingAction.melds.melds[0]);
        } else if (pendingAction.type == opPao) {
            animateGang(seat, card, pendingAction.melds.melds[0]);
        }
        Message message = new Message();
        message.what = 105;
        handler.sendMessageDelayed(message, 300L);
    }

    /**
     * Folds the finished pendingAction into the stacks: opToPile appends the card to that seat's
     * pile, and meld moves append melds or, for opPao, upgrade an existing meld with the same
     * first tile. For opPao the total in flagB swaps the old points for the new: 3 points raised
     * to 9 gives flagB - 3 + 9.
     */
    void applyPendingAction() {
        if (pendingAction.type == opToPile) {
            discardStacks[pendingAction.seat].tiles[discardStacks[pendingAction.seat].size] = pendingAction.card;
            discardStacks[pendingAction.seat].size++;
        } else if (pendingAction.type > opToPile) {
            byte seat = pendingAction.seat;
            if (pendingAction.type != opChi && pendingAction.type != opPeng) {
                byte actionKind = pendingAction.type;
            }
            for (int i = 0; i < pendingAction.melds.flagA; i++) {
                byte first = pendingAction.melds.melds[i].tiles[0];
                byte second = pendingAction.melds.melds[i].tiles[1];
                byte third = pendingAction.melds.melds[i].tiles[2];
                byte fourth = pendingAction.melds.melds[i].tiles[3];
                boolean merged = false;
                if (pendingAction.type == opPao) {
                    for (int j = 0; j < meldStacks[seat].flagA; j++) {
                        if (meldStacks[seat].melds[j].tiles[0] == first) {
                            meldStacks[seat].flagB -= meldStacks[seat].melds[j].points;
                            meldStacks[seat].melds[j].points = pendingAction.melds.melds[i].points;
                            meldStacks[seat].flagB += meldStacks[seat].melds[j].points;
                            meldStacks[seat].melds[j].tiles[3] = fourth;
                            meldStacks[seat].melds[j].type = pendingAction.melds.melds[i].type;
                            merged = true;
                            break;
                        }
                    }
                }
                if (!merged) {
                    MeldTable table = meldStacks[seat];
                    table.melds[table.flagA].tiles[0] = first;
                    table.melds[table.flagA].tiles[1] = second;
                    table.melds[table.flagA].tiles[2] = third;
                    table.melds[table.flagA].tiles[3] = fourth;
                    // On chi the claimed card is kept in tiles[3], which the meld drawing compares
                    // against for type-3 melds.
                    if (pendingAction.type == opChi) {
                        table.melds[table.flagA].tiles[3] = pendingAction.card;
                    }
                    table.melds[table.flagA].points = pendingAction.melds.melds[i].points;
                    table.melds[table.flagA].type = pendingAction.melds.melds[i].type;
                    table.flagB += table.melds[table.flagA].points;
                    table.flagA++;
                }
            }
        }
        // Flip and draw views stay on screen after resetPosition, so the played card remains
        // visible until the next move; the local player's own flip is turned face down.
        if (pendingAction.type != opFlip && pendingAction.type != opDiscard) {
            clearAnimations();
        } else {
            for (int i = 0; i < animationViews.size(); i++) {
                TileView view = animationViews.get(i);
                view.resetPosition();
                if (pendingAction.type == opFlip && getMySeat() == pendingAction.seat) {
                    view.setFaceDown();
                }
            }
        }
        if (pendingAction.type == opPao) {
            autoDiscard();
        }
        // type is cleared only when no view remains; for flip and draw it stays, so onDrawReceived
        // still finds the flipped card.
        if (animationViews.size() == 0) {
            pendingAction.type = 0;
        }
        redraw();
    }

    /**
     * Removes every animation view from the panel and forgets them.
     */
    void clearAnimations() {
        for (int i = 0; i < animationViews.size(); i++) {
            TileView view = animationViews.get(i);
            view.setVisibility(View.GONE);
            panelLayout.removeView(view);
        }
        animationViews.clear();
    }

    /**
     * Draw animation (opDiscard): the card moves from the seat's hand to its played-card spot in
     * 300 ms. For the local seat the start is the card's row position or, in the slot layout, its
     * cell from the snapshot; the side seats start near their next meld position.
     */
    void animateDraw(byte seat, byte card) {
        clearAnimations();
        TileHand tileHand = new TileHand();
        tileHand.copyFrom(handStacks[seat]);
        snapshotHandSlots();
        Point from = new Point();
        int seatView = seatToView(seat);
        if (seatView == 0) {
            from.x = getHandTileX(card, tileHand);
            from.y = seatBase[seatView].y;
            if (BackSettingView.getLayoutType() == 0) {
                int slotPosition = getCardSlotPosition(card);
                from.x = slotPosition / 1000;
                from.y = slotPosition % 1000;
            }
        } else if (seatView == 1) {
            from.x = seatBase[seatView].x;
            from.y = meldNext[seatView].y - 30;
        } else if (seatView == 2) {
            from.x = seatBase[seatView].x;
            from.y = meldNext[seatView].y + 30;
        }
        TileView view = new TileView(context, this);
        panelLayout.addView(view);
        view.moveToPointsWithDuration(true, false, seat, card, from, playedCardPos[seatView], false, 300);
        animationViews.add(view);
    }

    /**
     * Follows the same paths as animatePeng; only the first moveTo flag differs, false here and
     * true there.
     */
    void animateSao(byte seat, byte card, Meld meld) {
        clearAnimations();
        int seatView = seatToView(seat);
        boolean sourceUsed = false;
        TileHand tileHand = new TileHand();
        tileHand.copyFrom(handStacks[seat]);
        snapshotHandSlots();
        for (int i = 0; i < 3; i++) {
            int toX;
            int toY;
            if (seatView == 0) {
                toX = meldNext[seatView].x;
                toY = meldNext[seatView].y - handWidth * i;
            } else {
                toX = seatView == 1 ? meldNext[seatView].x - handWidth * i : meldNext[seatView].x + handWidth * i;
                toY = meldNext[seatView].y;
            }
            int fromX;
            int fromY;
            if (card == meld.tiles[i] && !sourceUsed) {
                fromX = discardOrigin[seatView].x;
                fromY = discardOrigin[seatView].y;
                sourceUsed = true;
            } else if (seatView > 0) {
                fromX = handCenter[seatView].x;
                fromY = handCenter[seatView].y + handWidth * i;
            } else {
                fromX = getHandTileX(card, tileHand);
                fromY = handCenter[seatView].y;
                if (BackSettingView.getLayoutType() == 0) {
                    int slotPosition = getCardSlotPosition(card);
                    fromX = slotPosition / 1000;
                    fromY = slotPosition % 1000;
                }
            }
            TileView view = new TileView(context, this);
            panelLayout.addView(view);
            view.moveTo(false, true, seat, card, fromX, fromY, toX, toY, true);
            animationViews.add(view);
        }
    }

    /**
     * Paints the seat at view 1, the next seat after the local one. Melds stack upward and the
     * hand is drawn beyond them; the side sprite sheet is 10 by 2, so frames are picked with 9 -
     * card % 10 and card / 10. During play types 6 and 8 are all backs, and after the round their
     * first tile shows. Type 7 hides every tile after the first, and after the round every shown
     * meld tile is masked.
     */
    void drawSeatRight(Canvas canvas, int seat) {
        int handHeight = this.handHeight;
        int handWidth = this.handWidth;
        int cellSize = this.handWidth;
        int y = meldOrigin[1].y;
        int lastY = 0;
        int x = 0;
        for (int i = 0; i < meldStacks[seat].flagA; i++) {
            y = meldOrigin[1].y - i * handWidth;
            // With fewer than five melds during play, the column moves up 5 pixels.
            if (getState() > 0 && meldStacks[seat].flagA < 5) {
                y -= 5;
            }
            byte type = meldStacks[seat].melds[i].type;
            int j = 0;
            boolean maskPending = type == 3;
            while (j < 4) {
                boolean fourCards = type == 8 || type == 9 || type == 10;
                if (j == 3 && !fourCards) {
                    break;
                }
                byte card = meldStacks[seat].melds[i].tiles[j];
                x = meldOrigin[1].x + j * handWidth;
                if (fourCards) {
                    x -= handWidth;
                }
                boolean faceDown = type == 6 && (getState() > 0 || j > 0) || type == 8 && (getState() > 0 || j > 0);
                if (type == 7 && j > 0) {
                    faceDown = true;
                }
                if (faceDown) {
                    meldBgColorImages[1].draw(canvas, x, y, cellSize, cellSize);
                } else {
                    discardCardImages[1].drawFrame(canvas, 9 - card % 10, card / 10, x, y, cellSize, cellSize);
                    if (getState() <= 0) {
                        cardMaskDrawable.draw(canvas, x, y, cellSize, cellSize);
                    } else if (maskPending && card == meldStacks[seat].melds[i].tiles[3]) {
                        cardMaskDrawable.draw(canvas, x, y, cellSize, cellSize);
                        maskPending = false;
                    }
                }
                j++;
                lastY = y;
            }
        }
        // meldNext ends one cell above the last meld, or at a default offset when there are no
        // melds.
        if (meldStacks[seat].flagA > 0) {
            meldNext[1].x = x;
            meldNext[1].y = lastY - handWidth;
        } else {
            meldNext[1].x = meldOrigin[1].x + cellSize * 2;
            meldNext[1].y = meldOrigin[1].y - 5;
        }
        if (getState() > 0 || meldStacks[seat].flagA > 0) {
            y -= 27;
        }
        int handX = meldOrigin[1].x;
        int count;
        if (this.passedTurnCount > 0 && this.passedTurnCount <= handStacks[seat].size) {
            count = this.passedTurnCount;
        } else {
            count = handStacks[seat].size;
        }
        if (getState() <= 0) {
            count = roundState.hands[seat].size;
        }
        // During play the hand is a stack of backs 5 px apart (23 / 4); after the round the
        // revealed cards sit in cell-sized rows of three going up.
        for (int i = 0; i < count; i++) {
            int cardX;
            if (getState() <= 0) {
                cardX = handX + (2 - i % 3) * cellSize;
            } else {
                cardX = handX;
            }
            if (getState() > 0) {
                backCardImages[1].draw(canvas, cardX, y, handHeight, handWidth);
            } else {
                byte card = roundState.hands[seat].tiles[i];
                discardCardImages[1].drawFrame(canvas, 9 - card % 10, card / 10, cardX, y, cellSize, cellSize);
            }
            if (i == count / 2) {
                handCenter[1].x = cardX;
                handCenter[1].y = y;
            }
            if (getState() > 0) {
                y -= handWidth / 4;
            } else if ((i + 1) % 3 == 0) {
                y -= handWidth + 1;
            }
        }
        // Discards fill columns of five going up from discardTop and move left one column every
        // five: index 7 sits one column left and two cells up.
        int discardTop = (GameUtils.getScreenHeight() - 80) / 2 + handWidth * 2 + 13;
        for (int i = 0; i <= discardStacks[seat].size; i++) {
            int discardX = discardOrigin[1].x - i / 10 * (handWidth + 2 + 2);
            if (i >= 5) {
                discardX -= i / 5 * (handWidth + 3);
            }
            int discardY = discardTop - i % 5 * handWidth;
            if (i == discardStacks[seat].size) {
                discardNext[1].x = discardX;
                discardNext[1].y = discardY;
                break;
            }
            byte card = discardStacks[seat].tiles[i];
            discardCardImages[1].drawFrame(canvas, 9 - card % 10, card / 10, discardX, discardY, cellSize, cellSize);
        }
    }

    /**
     * Starts a round: reads the banker and deal data, gives every seat 20 cards and the banker 21,
     * sets the pile to 19, and starts the deal animation with passedTurnCount 1 and a countdown of
     * 23 ticks.
     */
    public void onRoundStart(byte[] data) {
        playSound("zipai/sound/Start.wav");
        pendingAction.type = 0;
        wallTiles.size = 19;
        selectedIndex = -1;
        actionType = 0;
        PacketBuffer buffer = new PacketBuffer(data);
        dealerState.index = buffer.readInt();
        dealerState.phase = buffer.readByte();
        dealerState.cards[0] = buffer.readByte();
        dealerState.cards[1] = buffer.readByte();
        dealerState.cards[2] = buffer.readByte();
        for (int i = 0; i < 21; i++) {
            dealerState.hand.tiles[i] = buffer.readByte();
        }
        dealerState.hand.size = buffer.readByte();
        dealerState.hand.capacity = buffer.readByte();
        dealerState.hand.flags = buffer.readByte();
        bankerSeat = dealerState.index;
        // The local hand becomes the same object as dealerState.hand, so later reads into one are
        // seen through the other; onFullState reads the local hand first and dealerState.hand
        // afterwards.
        handStacks[getMySeat()] = dealerState.hand;
        handStacks[getMySeat()].sortByMode(true);
        for (int i = 0; i < 3; i++) {
            handStacks[i].size = 20;
        }
        // A local banker gets the extra card inserted in order; for another banker only the count
        // grows.
        if (bankerSeat == getMySeat()) {
            handStacks[bankerSeat].insertSorted(dealerState.phase);
        } else {
            handStacks[bankerSeat].size = 21;
        }
        // Per-seat queues of four-card melds, played by autoDiscard when the deal ends.
        for (int i = 0; i < 3; i++) {
            dealerState.groups[i].flagA = buffer.readByte();
            dealerState.groups[i].flagB = buffer.readByte();
            dealerState.groups[i].flagC = buffer.readByte();
            dealerState.groups[i].flagD = buffer.readByte();
            for (int j = 0; j < 7; j++) {
                dealerState.groups[i].melds[j].type = buffer.readByte();
                dealerState.groups[i].melds[j].points = buffer.readByte();
                dealerState.groups[i].melds[j].source = buffer.readByte();
                dealerState.groups[i].melds[j].extra = buffer.readByte();
                for (int k = 0; k < 4; k++) {
                    dealerState.groups[i].melds[j].tiles[k] = buffer.readByte();
                }
            }
        }
        passedTurnCount = 1;
        startTurnTimer(23);
    }

    /**
     * A card can be played only if it is a real value (0 to 20), the player is seated, the player
     * does not hold exactly three copies, and no type-5 meld of the player starts with it. Holding
     * three 4s makes 4 unplayable, and the draw code masks it.
     */
    boolean canPlayTile(byte card) {
        boolean playable = false;
        if (card >= 0 && card <= 20 && getTableNo() >= 0 && getMySeat() >= 0 && handStacks[getMySeat()].countOf(card) != 3) {
            for (int i = 0; i < meldStacks[getMySeat()].flagA; i++) {
                if (meldStacks[getMySeat()].melds[i].type == 5 && meldStacks[getMySeat()].melds[i].tiles[0] == card) {
                    return playable;
                }
            }
            return true;
        }
        return playable;
    }

    /**
     * Move to the pile: reuses the kept flip or draw view when there is one, so the same card
     * slides from the played spot to the next discard position; otherwise a new view makes the
     * same move.
     */
    void animateOpen(byte seat, byte card) {
        int seatView = seatToView(seat);
        if (animationViews.size() > 0) {
            animationViews.get(0).moveToPoints(true, true, seat, card, playedCardPos[seatView], discardNext[seatView], true);
        } else {
            TileView view = new TileView(context, this);
            panelLayout.addView(view);
            view.moveToPoints(true, true, seat, card, playedCardPos[seatView], discardNext[seatView], true);
            animationViews.add(view);
        }
    }

    /**
     * Four-card animation. When the seat already has a meld with the same first tile, or the meld
     * is type 10, a single view carries the card from the discard origin to that meld's
     * fourth-tile offset found through getMeldX. Otherwise four views build a new column as
     * animatePeng does. Type-8 melds pass false as the first moveTo flag.
     */
    void animateGang(byte seat, byte card, Meld meld) {
        clearAnimations();
        int seatView = seatToView(seat);
        boolean existing = meld.type == 10;
        for (int i = 0; i < meldStacks[seat].flagA; i++) {
            if (meldStacks[seat].melds[i].tiles[0] == meld.tiles[0]) {
                existing = true;
                break;
            }
        }
        if (existing) {
            int toX;
            int toY;
            if (seatView == 0) {
                // getMeldX returns an x for the bottom seat and a y for the side seats, hence the
                // swapped use.
                toX = getMeldX(seat, card);
                toY = meldNext[seatView].y - handWidth * 3;
            } else {
                toX = seatView == 1 ? meldNext[seatView].x - handWidth * 3 : meldNext[seatView].x + handWidth * 3;
                toY = getMeldX(seat, card);
            }
            int fromX = discardOrigin[seatView].x;
            int fromY = discardOrigin[seatView].y;
            TileView view = new TileView(context, this);
            panelLayout.addView(view);
            view.moveTo(meld.type != 8, true, seat, card, fromX, fromY, toX, toY, true);
            animationViews.add(view);
        } else {
            TileHand tileHand = new TileHand();
            tileHand.copyFrom(handStacks[seat]);
            snapshotHandSlots();
            boolean sourceUsed = false;
            for (int i = 0; i < 4; i++) {
                int toX;
                int toY;
                if (seatView == 0) {
                    toX = meldNext[seatView].x;
                    toY = meldNext[seatView].y - handWidth * i;
                } else {
                    toX = seatView == 1 ? meldNext[seatView].x - handWidth * i : meldNext[seatView].x + handWidth * i;
                    toY = meldNext[seatView].y;
                }
                int fromX;
                int fromY;
                if (card == meld.tiles[i] && !sourceUsed) {
                    fromX = discardOrigin[seatView].x;
                    fromY = discardOrigin[seatView].y;
                    sourceUsed = true;
                } else if (seatView > 0) {
                    fromX = handCenter[seatView].x;
                    fromY = handCenter[seatView].y + handWidth * i;
                } else {
                    fromX = getHandTileX(card, tileHand);
                    fromY = handCenter[seatView].y;
                    if (BackSettingView.getLayoutType() == 0) {
                        int slotPosition = getCardSlotPosition(card);
                        fromX = slotPosition / 1000;
                        fromY = slotPosition % 1000;
                    }
                }
                TileView view = new TileView(context, this);
                panelLayout.addView(view);
                view.moveTo(meld.type != 8, true, seat, card, fromX, fromY, toX, toY, true);
                animationViews.add(view);
            }
        }
    }

    @Override
    public void onRefresh(int command, byte[] data, int value) {
        switch (command) {
            case 80:
                cancelTurn();
                stopTimer();
                clearTimers();
                onDealReceived(data);
                break;
            case 100:
                stopTimer();
                clearTimers();
                roundIndex = value / 1000;
                roundTotal = value % 1000;
                onRoundStart(data);
                break;
            case 104:
                stopTimer();
                clearTimers();
                sendMessage(102, 0, null, 1000);
                onRoundEnd(data, value);
                break;
            case 111:
                stopTimer();
                clearTimers();
                hidePendingTiles();
                onDrawReceived(data);
                break;
            case 115:
                cancelTurn();
                stopTimer();
                clearTimers();
                hidePendingTiles();
                onActionReceived(data);
                break;
            case 117: {
                byte seat = new PacketBuffer(data).readByte();
                roomSettingsView.setRulesState(value, false);
                if (seat != getMySeat() && !roomSettingsView.isAgreeSetting()) {}
                break;
            }
            case 151: {
                // Value -1 refuses the request because a game is running.
                if (value == -1) {
                    GameUtils.showToast("\u6e38\u620f\u4e2d\u4e0d\u80fd\u89e3\u6563\u623f\u95f4");
                    break;
                }
                // Value packs the seat in its last digit: a hundreds digit marks a request (102
                // asks for seat 2), a tens digit an agreement (12), and neither a refusal (2).
                int seat = value % 10;
                if (value / 100 > 0) {
                    dismissDialog = new Dialog(GameUtils.getActivity(), GameUtils.getResId("style", "DialogMsgBox"));
                    dismissDialog.setContentView(GameUtils.getResId("layout", "messagebox"));
                    ((TextView) dismissDialog.findViewById(GameUtils.getResId("id", "msgboxtxt")))
                            .setText("[" + seats[seat].nickname
                            + "]\u8bf7\u6c42\u89e3\u6563\u623f\u95f4,\u662f\u5426\u540c\u610f?");
                    Button agreeButton = (Button) dismissDialog.findViewById(GameUtils.getResId("id", "msgboxok"));
                    agreeButton.setText("");
                    agreeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_agree"));
                    agreeButton.setOnClickListener(new DismissOffset10ClickListener(this));
                    Button refuseButton = (Button) dismissDialog.findViewById(GameUtils.getResId("id", "msgboxnok"));
                    refuseButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_noagree"));
                    refuseButton.setText("");
                    refuseButton.setOnClickListener(new DismissClickListener(this));
                    dismissDialog.show();
                    break;
                }
                if (value / 10 > 0) {
                    GameUtils.showToast("[" + seats[seat].nickname + "]\u540c\u610f\u89e3\u6563\u623f\u95f4");
                    break;
                }
                GameUtils.showToast("[" + seats[seat].nickname + "]\u4e0d\u540c\u610f\u89e3\u6563\u623f\u95f4");
                break;
            }
            case 169: {
                for (int i = 0; i < 3; i++) {
                    scoreView.setPlayer(i, GameUtils.getAvatar(seats[i].userId, seats[i].gender), seats[i].nickname);
                }
                PacketBuffer buffer = new PacketBuffer(data);
                // Three seats of four ints each, all read before the view is shown.
                int[][] results = new int[3][4];
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 4; j++) {
                        results[i][j] = buffer.readInt();
                    }
                }
                scoreView.setResult(results, value);
                scoreView.show();
                scoreView.bringToFront();
                break;
            }
            default:
                break;
        }
        redraw();
    }

    @Override
    public void onDrawGame(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect dst = new Rect(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        canvas.drawBitmap(background, src, dst, bitmapPaint);
        // Four fifths of the hint image, centred and lifted 52 px.
        int hintWidth = hintImage.getWidth() * 4 / 5;
        int hintHeight = hintImage.getHeight() * 4 / 5;
        hintImage.draw(canvas, (GameUtils.getScreenWidth() - hintWidth) / 2, (GameUtils.getScreenHeight() - hintHeight) / 2 - 52, hintWidth, hintHeight);
        Paint paint = new Paint();
        String rankText = "\u699c\u5355\u5956\u6c60:" + playPanel.resultView.getDailyScore();
        int rankWidth = (int) paint.measureText(rankText);
        int rankX = wallPos.x - 30 - rankWidth;
        int textY = wallPos.y;
        paint.setColor(1610612735);
        hintBack.drawFrame(canvas, 0, 0, rankX, textY, rankWidth + 10, 21);
        canvas.drawText(rankText, rankX + 5, textY + 15, paint);
        String specialText = "\u7279\u522b\u5956\u6c60:" + playPanel.resultView.getSpecialScore();
        int specialWidth = (int) paint.measureText(specialText);
        int specialX = wallPos.x + 40 + handWidth + 12;
        hintBack.drawFrame(canvas, 0, 0, specialX, textY, specialWidth + 10, 21);
        canvas.drawText(specialText, specialX + 5, textY + 15, paint);
        drawSeats(canvas);
        drawTimer(canvas);
        drawCardRects(canvas);
        drawText(canvas);
        // The room number and round counter appear only for numbered rooms.
        if (roomNo > 0) {
            Paint roomPaint = new Paint();
            roomPaint.setColor(1610612735);
            String roomText = "\u623f\u53f7:" + roomNo;
            int roomWidth = (int) roomPaint.measureText(roomText);
            canvas.drawText(roomText, GameUtils.getScreenWidth() - roomWidth - 50, GameUtils.getScreenHeight() - 11, roomPaint);
            if (roundTotal > 0 && roundIndex > 0) {
                canvas.drawText("\u7b2c " + roundIndex + "/" + roundTotal + " \u5c40", 80.0F, 18.0F, roomPaint);
            }
        }
        drawnOnce = true;
        if (getTableNo() >= 0 && getMySeat() >= 0 && getMySeat() < 3) {
            drawFlying(canvas);
            drawDiscardRow(canvas);
            drawPendingAction(canvas);
            drawSeatRight(canvas, (getMySeat() + 1) % 3);
            drawSeatLeft(canvas, (getMySeat() + 2) % 3);
            drawSeatBottom(canvas, getMySeat());
        }
    }

    /**
     * Paints the seat at view 2, the seat before the local one. Melds go down the column with
     * tiles left to right, and frames use card % 10 and card / 10 on a 10-by-2 sheet. During play
     * types 6 and 8 are all backs; after the round type 6 shows only its third tile and type 8
     * only its fourth. Type 7 hides all but its first tile.
     */
    void drawSeatLeft(Canvas canvas, int seat) {
        int handHeight = this.handHeight;
        int handWidth = this.handWidth;
        int cellSize = this.handWidth;
        int y = meldOrigin[2].y;
        int lastY = 0;
        for (int i = 0; i < meldStacks[seat].flagA; i++) {
            y = meldOrigin[2].y + i * handWidth;
            byte type = meldStacks[seat].melds[i].type;
            int j = 0;
            boolean maskPending = type == 3;
            while (j < 4 && (j != 3 || type == 8 || type == 9 || type == 10)) {
                byte card = meldStacks[seat].melds[i].tiles[j];
                int x = j * handWidth + meldOrigin[2].x;
                boolean faceDown = type == 6 && (getState() > 0 || j < 2) || type == 8 && (getState() > 0 || j < 3);
                if (type == 7 && j > 0) {
                    faceDown = true;
                }
                if (faceDown) {
                    meldBgColorImages[1].draw(canvas, x, y, cellSize, cellSize);
                } else {
                    discardCardImages[2].drawFrame(canvas, card % 10, card / 10, x, y, cellSize, cellSize);
                    if (getState() <= 0) {
                        cardMaskDrawable.draw(canvas, x, y, cellSize, cellSize);
                    } else if (maskPending && card == meldStacks[seat].melds[i].tiles[3]) {
                        cardMaskDrawable.draw(canvas, x, y, cellSize, cellSize);
                        maskPending = false;
                    }
                }
                j++;
                lastY = y;
            }
        }
        if (meldStacks[seat].flagA > 0) {
            meldNext[2].x = meldOrigin[2].x;
            meldNext[2].y = lastY + handWidth;
        } else {
            meldNext[2].x = meldOrigin[2].x;
            meldNext[2].y = meldOrigin[2].y;
        }
        if (getState() > 0 || meldStacks[seat].flagA > 0) {
            y += 27;
        }
        int handX = meldOrigin[2].x;
        int count;
        if (this.passedTurnCount > 0 && this.passedTurnCount <= handStacks[seat].size) {
            count = this.passedTurnCount;
        } else {
            count = handStacks[seat].size;
        }
        if (getState() <= 0) {
            count = roundState.hands[seat].size;
        }
        // During play the hand is a stack of backs 5 px apart going down; after the round the
        // revealed cards sit in rows of three.
        for (int i = 0; i < count; i++) {
            int cardX;
            if (getState() <= 0) {
                cardX = handX + i % 3 * cellSize;
            } else {
                cardX = handX;
            }
            if (getState() > 0) {
                backCardImages[1].draw(canvas, cardX, y, handHeight, handWidth);
            } else {
                byte card = roundState.hands[seat].tiles[i];
                discardCardImages[2].drawFrame(canvas, card % 10, card / 10, cardX, y, cellSize, cellSize);
            }
            if (i == count / 2) {
                handCenter[2].x = cardX;
                handCenter[2].y = y;
            }
            if (getState() > 0) {
                y += handWidth / 4;
            } else if ((i + 1) % 3 == 0) {
                y += handWidth + 1;
            }
        }
        // Discards fill columns of five going down and step right every five: index 7 is one
        // column right and two cells down.
        int discardTop = (GameUtils.getScreenHeight() - 80) / 2 - handWidth - handWidth + 3;
        for (int i = 0; i <= discardStacks[seat].size; i++) {
            int discardX = discardOrigin[2].x + 2 + i / 10 * (handHeight - handWidth + 2 + 2);
            if (i >= 5) {
                discardX += i / 5 * (handWidth + 3);
            }
            int discardY = discardTop + i % 5 * handWidth;
            if (i == discardStacks[seat].size) {
                discardNext[2].x = discardX;
                discardNext[2].y = discardY;
                break;
            }
            byte card = discardStacks[seat].tiles[i];
            discardCardImages[2].drawFrame(canvas, card % 10, card / 10, discardX, discardY, cellSize, cellSize);
        }
    }

    /**
     * Offer to discard: fills lastDiscard with an int options field first, then seat, kind, card,
     * extra and the meld table. For the local seat it shows the discard button when a card is
     * selected or dragged, and hu and pass when options is at least 192 (128 + 64). After three
     * unanswered turns the notice is shown and message 101 replies a second later. Every offer
     * starts the base-class countdown for its seat with 16 and sets stateDiscard.
     */
    public void onDealReceived(byte[] data) {
        PacketBuffer buffer = new PacketBuffer(data);
        lastDiscard.options = buffer.readInt();
        lastDiscard.seat = buffer.readByte();
        lastDiscard.kind = buffer.readByte();
        lastDiscard.card = buffer.readByte();
        lastDiscard.extra = buffer.readByte();
        lastDiscard.melds.flagA = buffer.readByte();
        lastDiscard.melds.flagB = buffer.readByte();
        lastDiscard.melds.flagC = buffer.readByte();
        lastDiscard.melds.flagD = buffer.readByte();
        for (int i = 0; i < 7; i++) {
            lastDiscard.melds.melds[i].type = buffer.readByte();
            lastDiscard.melds.melds[i].points = buffer.readByte();
            lastDiscard.melds.melds[i].source = buffer.readByte();
            lastDiscard.melds.melds[i].extra = buffer.readByte();
            for (int j = 0; j < 4; j++) {
                lastDiscard.melds.melds[i].tiles[j] = buffer.readByte();
            }
        }
        // Observers get no buttons and send no replies.
        if (lastDiscard.seat == getMySeat() && !observerMode) {
            if (isNoticeShown()) {
                sendMessage(101, 0, null, 1000);
            } else {
                timeoutCount++;
                if (timeoutCount >= 3) {
                    timeoutCount = 0;
                    showNotice(true);
                    sendMessage(101, 0, null, 1000);
                } else {
                    if (selectedIndex >= 0) {
                        chuButton.setVisibility(View.VISIBLE);
                    }
                    if (BackSettingView.getLayoutType() == 0 && touchState.dragging && touchState.hitIndex >= 0 && touchState.hitIndex < 20) {
                        chuButton.setVisibility(View.VISIBLE);
                    }
                    if (lastDiscard.options >= 192) {
                        huButton.setVisibility(View.VISIBLE);
                        qiButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        passedTurnCount = 0;
        stopTimer();
        clearTimers();
        startCountdown(lastDiscard.seat, 16);
        setState(stateDiscard);
        redraw();
    }

    @Override
    public void onRefreshData() {
        dubbingSettingView.showCentered();
    }

    /**
     * Claim offer after a flip: reads lastDiscard as onDealReceived does and shows the buttons
     * allowed by options. If the flipped card's view is still kept, it speaks the card once and
     * turns the views face down. The state becomes stateClaim.
     */
    public void onDrawReceived(byte[] data) {
        PacketBuffer buffer = new PacketBuffer(data);
        lastDiscard.options = buffer.readInt();
        lastDiscard.seat = buffer.readByte();
        lastDiscard.kind = buffer.readByte();
        lastDiscard.card = buffer.readByte();
        lastDiscard.extra = buffer.readByte();
        lastDiscard.melds.flagA = buffer.readByte();
        lastDiscard.melds.flagB = buffer.readByte();
        lastDiscard.melds.flagC = buffer.readByte();
        lastDiscard.melds.flagD = buffer.readByte();
        for (int i = 0; i < 7; i++) {
            lastDiscard.melds.melds[i].type = buffer.readByte();
            lastDiscard.melds.melds[i].points = buffer.readByte();
            lastDiscard.melds.melds[i].source = buffer.readByte();
            lastDiscard.melds.melds[i].extra = buffer.readByte();
            for (int j = 0; j < 4; j++) {
                lastDiscard.melds.melds[i].tiles[j] = buffer.readByte();
            }
        }
        if (lastDiscard.seat == getMySeat() && !observerMode) {
            // Option bits: 128 pass, 64 hu, 2 peng, 1 chi
            int options = lastDiscard.options;
            // Bits are taken off largest first by subtraction: 131 shows pass (128), leaving 3,
            // then peng (2) and chi (1).
            if (options >= 128) {
                qiButton.setVisibility(View.VISIBLE);
                options -= 128;
            }
            if (options >= 64) {
                huButton.setVisibility(View.VISIBLE);
                options -= 64;
            }
            if (options >= 2) {
                pengButton.setVisibility(View.VISIBLE);
                options -= 2;
            }
            if (options >= 1) {
                chiButton.setVisibility(View.VISIBLE);
                int rest = options - 1;
            }
            stopTimer();
            clearTimers();
            startCountdown(lastDiscard.seat, 16);
            if (isNoticeShown()) {
                sendMessage(101, 0, null, 1000);
            } else {
                timeoutCount++;
                if (timeoutCount >= 3) {
                    timeoutCount = 0;
                    showNotice(true);
                    sendMessage(101, 0, null, 1000);
                }
            }
        }
        if (animationViews.size() > 0 && pendingAction.type == opFlip) {
            // The card is spoken only when it is the one last flipped, some option was offered,
            // and the viewer is playing.
            if (voiceCard == pendingAction.card && lastDiscard.options > 0 && !observerMode && voiceCard >= 0 && voiceCard < 20) {
                if (seats[pendingAction.seat].gender == 0) {
                    playVoice("female", "" + (voiceCard + 1));
                } else {
                    playVoice("male", "" + (voiceCard + 1));
                }
                voiceCard = -1;
            }
            for (int i = 0; i < animationViews.size(); i++) {
                TileView view = animationViews.get(i);
                view.resetPosition();
                view.setFaceDown();
            }
        }
        passedTurnCount = 0;
        setState(stateClaim);
        redraw();
    }

    @Override
    public void onStatusPacket(byte[] data, int value) {
        super.onStatusPacket(data, value);
        PacketBuffer buffer = new PacketBuffer(data);
        if (data != null && data.length != 4) {
            tuoButton.setVisibility(View.VISIBLE);
            settle();
            onFullState(data);
            invalidate();
        } else {
            int rules = buffer.readInt();
            if (roomSettingsView != null) {
                roomSettingsView.setRulesState(rules >= 0 ? rules : roomSettingsView.getCurrentRules(), rules < 0);
                if (rules >= 0) {
                    if (!roomSettingsView.isAgreeSetting()) {}
                } else if (roomSettingsView.isSaveSetting()) {
                    requestSettle(roomSettingsView.getCurrentRules());
                }
            }
            startButton.setVisibility(View.VISIBLE);
            if (hasRoomNo()) {
                wxyqButton.setVisibility(View.VISIBLE);
                changeDeskButton.setVisibility(View.GONE);
                // In a room where neither other seat is taken, seat request 4 is sent for this
                // seat and start is hidden.
                if (!isSeatUsed((getMySeat() + 1) % 3) && !isSeatUsed((getMySeat() + 2) % 3)) {
                    getGameClient().sendSeatRequest(4, getTableNo(), getMySeat());
                    startButton.setVisibility(View.GONE);
                }
            } else {
                changeDeskButton.setVisibility(View.GONE);
                wxyqButton.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
    }

    @Override
    public void showThemeSettings() {
        backSettingView.showCentered();
    }

    /**
     * Applies a move from the server. The previous move is folded in first, so the stacks are
     * current before pendingAction is overwritten; the new move is then read, animated, voiced and
     * taken out of the hands. Flips lower the pile, draws remove the card from the player's hand,
     * and meld moves insert the claimed card and then remove the meld's tiles, so a peng of a 5
     * inserts one 5 and removes three.
     */
    public void onActionReceived(byte[] data) {
        applyPendingAction();
        setState(stateAction);
        PacketBuffer buffer = new PacketBuffer(data);
        pendingAction.seat = buffer.readByte();
        pendingAction.card = buffer.readByte();
        pendingAction.type = buffer.readByte();
        pendingAction.extra = buffer.readByte();
        pendingAction.melds.flagA = buffer.readByte();
        pendingAction.melds.flagB = buffer.readByte();
        pendingAction.melds.flagC = buffer.readByte();
        pendingAction.melds.flagD = buffer.readByte();
        for (int i = 0; i < 7; i++) {
            pendingAction.melds.melds[i].type = buffer.readByte();
            pendingAction.melds.melds[i].points = buffer.readByte();
            pendingAction.melds.melds[i].source = buffer.readByte();
            pendingAction.melds.melds[i].extra = buffer.readByte();
            for (int j = 0; j < 4; j++) {
                pendingAction.melds.melds[i].tiles[j] = buffer.readByte();
            }
        }
        playPendingAction();
        if (pendingAction.type == opFlip) {
            playSound("zipai/sound/Card.wav");
            // One card leaves the face-down pile per flip.
            wallTiles.size--;
        } else if (pendingAction.type == opDiscard) {
            voiceCard = -1;
            if (pendingAction.seat == getMySeat()) {
                touchState.reset();
            }
            if (pendingAction.card >= 0 && pendingAction.card < 20) {
                if (seats[pendingAction.seat].gender == 0) {
                    playVoice("female", "" + (pendingAction.card + 1));
                } else {
                    playVoice("male", "" + (pendingAction.card + 1));
                }
            }
            if (pendingAction.seat == getMySeat()) {
                selectedIndex = -1;
                handStacks[pendingAction.seat].removeTile(pendingAction.card);
                if (BackSettingView.getLayoutType() == 0) {
                    // Prefers the exact cell being dragged when it holds this card; otherwise any
                    // matching cell is cleared.
                    if (touchState.startIndex >= 0 && touchState.startIndex < 10 && touchState.endIndex >= 0 && touchState.endIndex < 3 && touchState.hitIndex == pendingAction.card && handSlots[touchState.startIndex][touchState.endIndex] == pendingAction.card) {
                        handSlots[touchState.startIndex][touchState.endIndex] = -1;
                    } else {
                        removeHandSlot(pendingAction.card);
                    }
                    compactHandSlots();
                }
            } else {
                handStacks[pendingAction.seat].size--;
            }
        } else if (pendingAction.type == opToPile) {
            if (voiceCard == pendingAction.card && voiceCard >= 0 && voiceCard < 20) {
                if (seats[pendingAction.seat].gender == 0) {
                    playVoice("female", "" + (voiceCard + 1));
                } else {
                    playVoice("male", "" + (voiceCard + 1));
                }
                voiceCard = -1;
            }
        } else if (pendingAction.type > opToPile) {
            voiceCard = -1;
            if (pendingAction.seat == getMySeat()) {
                touchState.reset();
            }
            byte seat = pendingAction.seat;
            // The claimed card enters the hand first so the removals below take it out again with
            // the rest of the meld.
            if (seat == getMySeat()) {
                handStacks[seat].insertSorted(pendingAction.card);
            } else {
                handStacks[seat].size++;
            }
            if (pendingAction.type == opChi) {
                if (seats[seat].gender == 0) {
                    playVoice("female", "chi");
                } else {
                    playVoice("male", "chi");
                }
            } else if (pendingAction.type == opPeng) {
                if (seats[seat].gender == 0) {
                    playVoice("female", "peng");
                } else {
                    playVoice("male", "peng");
                }
            } else if (pendingAction.type == opWei) {
                // The pt2 and gl voice packs use a different word set for these moves, matching
                // the sound files onClear loads.
                boolean altVoice = voiceCode == "pt2" || voiceCode == "gl";
                String gender = "male";
                if (seats[seat].gender == 0) {
                    gender = "female";
                }
                if (altVoice) {
                    playVoice(gender, "sao");
                } else {
                    playVoice(gender, "wei");
                }
            } else if (pendingAction.type == opPao) {
                boolean altVoice = voiceCode == "pt2" || voiceCode == "gl";
                String gender = "male";
                if (seats[seat].gender == 0) {
                    gender = "female";
                }
                // Type-8 four-card melds use their own sound key; every other meld of this move
                // uses a second key.
                if (pendingAction.melds.melds[0].type == 8) {
                    if (altVoice) {
                        playVoice(gender, "saochuang");
                    } else {
                        playVoice(gender, "ti");
                    }
                } else if (altVoice) {
                    playVoice(gender, "kaituo");
                } else {
                    playVoice(gender, "pao");
                }
            }
            for (int i = 0; i < pendingAction.melds.flagA; i++) {
                byte first = pendingAction.melds.melds[i].tiles[0];
                byte second = pendingAction.melds.melds[i].tiles[1];
                byte third = pendingAction.melds.melds[i].tiles[2];
                byte fourth = pendingAction.melds.melds[i].tiles[3];
                boolean merged = false;
                // Upgrading an existing meld takes only the one added card out of the hand; for
                // another seat, size drops by one, cancelling the earlier increment.
                if (pendingAction.type == opPao) {
                    for (int j = 0; j < meldStacks[seat].flagA; j++) {
                        if (meldStacks[seat].melds[j].tiles[0] == first) {
                            if (seat == getMySeat()) {
                                handStacks[seat].removeTile(pendingAction.card);
                            } else {
                                handStacks[seat].size--;
                            }
                            merged = true;
                            break;
                        }
                    }
                }
                if (!merged) {
                    if (seat == getMySeat()) {
                        // A new meld removes its three tiles and, for opPao, the added fourth
                        // card.
                        selectedIndex = -1;
                        handStacks[seat].removeTile(first);
                        handStacks[seat].removeTile(second);
                        handStacks[seat].removeTile(third);
                        if (pendingAction.type == opPao) {
                            handStacks[seat].removeTile(pendingAction.card);
                        }
                        if (BackSettingView.getLayoutType() == 0) {
                            // For peng the claimed card never sat in the hand slots
                            boolean skipped;
                            // For a peng all three tiles equal the claimed card: the first is
                            // skipped and the second and third are removed, so two cells are
                            // cleared.
                            if (pendingAction.card == first) {
                                if (pendingAction.type == opPeng) {
                                    skipped = true;
                                } else {
                                    removeHandSlot(first);
                                    skipped = false;
                                }
                            } else {
                                removeHandSlot(first);
                                skipped = false;
                            }
                            if (pendingAction.card == second && pendingAction.type == opPeng) {
                                if (!skipped) {
                                    skipped = true;
                                } else {
                                    removeHandSlot(second);
                                }
                            } else {
                                removeHandSlot(second);
                            }
                            if (pendingAction.card == third && pendingAction.type == opPeng) {
                                if (skipped) {
                                    removeHandSlot(third);
                                }
                            } else {
                                removeHandSlot(third);
                            }
                            if (pendingAction.type == opPao) {
                                removeHandSlot(pendingAction.card);
                            }
                            compactHandSlots();
                            touchState.reset();
                        }
                    } else if (pendingAction.type == opPao) {
                        handStacks[seat].size -= 4;
                    } else {
                        handStacks[seat].size -= 3;
                    }
                }
            }
            // actionType decides the label playActionSound shows; type 0 shows nothing.
            actionType = pendingAction.melds.melds[0].type;
            if (actionType > 0) {
                playActionSound(seat);
            }
        }
        // Any move ends the local offer, so all offer buttons close.
        selectedMeldIndex = -1;
        selectedMelds.flagA = 0;
        chiButton.setVisibility(View.GONE);
        pengButton.setVisibility(View.GONE);
        huButton.setVisibility(View.GONE);
        qiButton.setVisibility(View.GONE);
        chuButton.setVisibility(View.GONE);
        redraw();
    }

    @Override
    public int seatToView(int seat) {
        return (seatCount + seat - getMySeat()) % seatCount;
    }

    /**
     * Row layout drag: when the finger enters another card's index, the dragged card swaps with it
     * and startIndex follows. The card walks through the hand one swap at a time, and the hand
     * order itself changes. The drawn drag point and origin are refreshed only on a swap.
     */
    public void moveSelectedCard(int index, int x, int y) {
        int mySeat = getMySeat();
        if (touchState.startIndex != index && index >= 0 && index < handStacks[mySeat].size) {
            byte card = handStacks[mySeat].tiles[touchState.startIndex];
            handStacks[mySeat].tiles[touchState.startIndex] = handStacks[mySeat].tiles[index];
            handStacks[mySeat].tiles[index] = card;
            touchState.startIndex = (byte) index;
            touchState.origin.x = handRect.left + touchState.startIndex * (handWidth + handGap);
            touchState.origin.y = handRect.top;
            touchState.lastPoint.x = x - touchState.downPoint.x;
            touchState.lastPoint.y = y - touchState.downPoint.y;
        }
    }

    @Override
    public void drawFlying(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(-16777216);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.SANS_SERIF);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        for (int i = 0; i < 3; i++) {
            if (isSeatUsed(i)) {
                int seatView = seatToView(i);
                int x = getSeatPosition(seatView).x;
                int y = getSeatPosition(seatView).y + 55;
                int nameWidth = (int) paint.measureText(getSeatName(i));
                if (bankerSeat >= 0 && bankerSeat == i) {
                    canvas.drawBitmap(bankerIcon, getSeatPosition(seatView).x + 40, getSeatPosition(seatView).y + 40, bitmapPaint);
                }
                paint.setColor(1058157654);
                RectF rect = new RectF(x, y - 15, x + 60, y + 5);
                canvas.drawRoundRect(rect, 6.0F, 6.0F, paint);
                textPaint.setColor(-2101249);
                if (nameWidth > 60) {
                    String name = getSeatName(i).substring(0, 5);
                    y--;
                    canvas.drawText(name, x, y, textPaint);
                } else {
                    String name = getSeatName(i);
                    float textX = x + (60 - nameWidth) / 2;
                    y--;
                    canvas.drawText(name, textX, y, textPaint);
                }
                // Hidden melds of other players do not count towards the shown huxi
                int huxi = meldStacks[i].flagB;
                if (i != getMySeat()) {
                    for (int j = 0; j < meldStacks[i].flagA; j++) {
                        if (meldStacks[i].melds[j].type == 6 || meldStacks[i].melds[j].type == 8) {
                            huxi -= meldStacks[i].melds[j].points;
                        }
                    }
                }
                if (huxi > 0) {
                    int badgeX = getSeatPosition(seatView).x + 2;
                    int badgeY = getSeatPosition(seatView).y + 2;
                    paint.setColor(1343370326);
                    rect.set(badgeX, badgeY, badgeX + 21 + 26, badgeY + 16);
                    canvas.drawRoundRect(rect, 4.0F, 4.0F, paint);
                    String text = "\u80e1\u606f:" + huxi;
                    int textWidth = (int) paint.measureText(text);
                    textPaint.setColor(-536871168);
                    if (huxi >= 10) {
                        badgeX -= 3;
                    }
                    badgeX += 5;
                    canvas.drawText(text, badgeX, badgeY + 12, textPaint);
                }
            }
        }
        super.drawFlying(canvas);
    }

    /**
     * Reads the round result in wire order: the last meld, the leftover wall, three revealed
     * hands, the winning melds, winner, base score and four more bytes, 23 ints of counts, three
     * scores, two ints and six bytes. It then resets the table to state 0, plays the win, draw or
     * end sound, shows the three scores as [a,b,c], and queues message 1188 to open the summary.
     */
    public void onRoundEnd(byte[] data, int value) {
        boolean win = true;
        PacketBuffer buffer = new PacketBuffer(data);
        roundState.lastMeld.type = buffer.readByte();
        roundState.lastMeld.points = buffer.readByte();
        roundState.lastMeld.source = buffer.readByte();
        roundState.lastMeld.extra = buffer.readByte();
        for (int i = 0; i < 4; i++) {
            roundState.lastMeld.tiles[i] = buffer.readByte();
        }
        for (int i = 0; i < 21; i++) {
            roundState.wallTiles.tiles[i] = buffer.readByte();
        }
        roundState.wallTiles.size = buffer.readByte();
        roundState.wallTiles.capacity = buffer.readByte();
        roundState.wallTiles.flags = buffer.readByte();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 21; j++) {
                roundState.hands[i].tiles[j] = buffer.readByte();
            }
            roundState.hands[i].size = buffer.readByte();
            roundState.hands[i].capacity = buffer.readByte();
            roundState.hands[i].flags = buffer.readByte();
        }
        roundState.winMelds.flagA = buffer.readByte();
        roundState.winMelds.flagB = buffer.readByte();
        roundState.winMelds.flagC = buffer.readByte();
        roundState.winMelds.flagD = buffer.readByte();
        for (int i = 0; i < 7; i++) {
            roundState.winMelds.melds[i].type = buffer.readByte();
            roundState.winMelds.melds[i].points = buffer.readByte();
            roundState.winMelds.melds[i].source = buffer.readByte();
            roundState.winMelds.melds[i].extra = buffer.readByte();
            for (int j = 0; j < 4; j++) {
                roundState.winMelds.melds[i].tiles[j] = buffer.readByte();
            }
        }
        roundState.winner = buffer.readByte();
        roundState.baseScore = buffer.readByte();
        roundState.awakeTile = buffer.readByte();
        roundState.multiple = buffer.readByte();
        for (int i = 0; i < 23; i++) {
            roundState.winCounts[i] = buffer.readInt();
        }
        for (int i = 0; i < 3; i++) {
            roundState.scores[i] = buffer.readInt();
        }
        roundState.hardScore = buffer.readInt();
        roundState.awakeCount = buffer.readInt();
        roundState.dealerSeat = buffer.readByte();
        roundState.endType = buffer.readByte();
        roundState.hitAwakeScore = buffer.readByte();
        roundState.tunCount = buffer.readByte();
        roundState.fanCount = buffer.readByte();
        roundState.ruleFlags = buffer.readByte();
        wxyqButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        chiButton.setVisibility(View.GONE);
        pengButton.setVisibility(View.GONE);
        huButton.setVisibility(View.GONE);
        qiButton.setVisibility(View.GONE);
        chuButton.setVisibility(View.GONE);
        stopCountdown();
        selectedMeldIndex = -1;
        selectedMelds.flagA = 0;
        setState(0);
        passedTurnCount = 0;
        pendingAction.type = 0;
        if (roundState.winner >= 0 && roundState.winner < 3) {
            String gender = "male";
            if (seats[roundState.winner].gender == 0) {
                gender = "female";
            }
            if (roundState.endType == 2) {
                playVoice(gender, "zimo");
            } else {
                playVoice(gender, "fu");
            }
        } else if (roundState.endType == 16) {
            playVoice(seats[getMySeat()].gender == 0 ? "female" : "male", "huang");
        } else {
            playSound("zipai/sound/End.wav");
        }
        String text = "[";
        int count = 0;
        for (int i = 0; i < 3; i++) {
            if (count == 0) {
                text = text + roundState.scores[i];
            } else {
                text = text + "," + roundState.scores[i];
            }
            count++;
        }
        String message = text + "]";
        if (count > 0) {
            showTip(message);
        }
        // Type-8 melds count toward both totals. A winner with three or more of them, or with five
        // or more of types 4, 6 and 8, gets checkBonus with 3; for example, two type-8 and three
        // type-4 melds make five and take that branch.
        int meldCount = 0;
        int tiCount = 0;
        for (int i = 0; i < 7; i++) {
            if (roundState.winMelds.melds[i].type == 8) {
                meldCount++;
                tiCount++;
            } else if (roundState.winMelds.melds[i].type == 4 || roundState.winMelds.melds[i].type == 6) {
                meldCount++;
            }
        }
        if (!isWatching()) {
            if (tiCount < 3 && meldCount < 5 || roundState.winner != getMySeat()) {
                checkBonus(roundState.scores[getMySeat()] <= 0 ? false : win, 0);
            } else {
                checkBonus(roundState.scores[getMySeat()] > 0, 3);
            }
        }
        sendMessage(1188, value, null, 0);
        redraw();
    }

    /**
     * Handles touches for the local seat. While the chooser is closed and no deal runs, a press
     * picks a card, moves drag it, and a release above discardLineY discards; in the row layout a
     * release that sends nothing slides the card back. During play a touch inside the hand also
     * selects and may show the discard button and arrow hint, and touches elsewhere while the
     * chooser is open pick chooser rows. Returns true when the touch was used.
     */
    public boolean handleTouch(int x, int y, int action) {
        timeoutCount = 0;
        int mySeat = getMySeat();
        boolean handled;
        if (mySeat >= 0 && mySeat < 3) {
            boolean slotLayout = BackSettingView.getLayoutType() == 0 && passedTurnCount <= 0;
            if (!pengTrackerState.active && handStacks[mySeat].size > 0 && passedTurnCount <= 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    if (x >= handRect.left && x < handRect.right && y >= handRect.top && y < handRect.bottom) {
                        int cell = this.handWidth + handGap;
                        if (slotLayout) {
                            cell = slotSize;
                        }
                        touchState.dragging = true;
                        // The cell comes from the press point. In the slot grid row 2 is at the
                        // top: with top 300 and cell 39, y 310 is row 2 and y 380 is row 0.
                        touchState.startIndex = (byte) ((x - handRect.left) / cell);
                        touchState.endIndex = (byte) (2 - (y - handRect.top) / cell);
                        // Guard for cells outside the ten-by-three grid.
                        if (slotLayout && (touchState.startIndex >= 10 || touchState.endIndex > 2)) {
                            touchState.reset();
                            return false;
                        }
                        if (slotLayout) {
                            touchState.hitIndex = (byte) handSlots[touchState.startIndex][touchState.endIndex];
                        } else {
                            touchState.hitIndex = handStacks[mySeat].tiles[touchState.startIndex];
                        }
                        touchState.origin.x = handRect.left + touchState.startIndex * cell;
                        if (slotLayout) {
                            Point origin = touchState.origin;
                            int top = handRect.top;
                            origin.y = cell * (2 - touchState.endIndex) + top;
                        } else {
                            touchState.origin.y = handRect.top;
                        }
                        touchState.lastPoint.x = touchState.origin.x;
                        touchState.lastPoint.y = touchState.origin.y;
                        touchState.downPoint.x = x - touchState.origin.x;
                        touchState.downPoint.y = y - touchState.origin.y;
                        // Empty cells (-1) and values from 20 up start no drag.
                        if (touchState.hitIndex < 0 || touchState.hitIndex >= 20) {
                            touchState.dragging = false;
                            touchState.moved = false;
                        }
                    }
                } else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP && touchState.moved) && touchState.dragging) {
                    arrowButton.clearAnimation();
                    arrowButton.setVisibility(View.GONE);
                    if (action == MotionEvent.ACTION_MOVE) {
                        touchState.moved = true;
                    }
                    if (slotLayout) {
                        moveSelectedCardTable(x, y);
                    } else {
                        // The target index is clamped to the first or last card when the finger
                        // leaves the row sideways.
                        moveSelectedCard(x < handRect.left ? 0 : x > handRect.right ? handStacks[mySeat].size - 1 : (x - handRect.left) / (this.handWidth + handGap), x, y);
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        touchState.moved = false;
                        boolean sent = false;
                        // A release above the line discards only while the discard button is
                        // shown.
                        if (y <= discardLineY && chuButton.isShown()) {
                            timeoutCount = 0;
                            if (sendDiscard()) {
                                sent = true;
                            }
                        }
                        // A row-layout drag that did not discard slides back to its origin in 200
                        // ms, and message 106 follows after the same delay.
                        if (!sent && !slotLayout) {
                            if (moveCard == null) {
                                moveCard = new TileView(context, this);
                                if (slotLayout) {
                                    moveCard.setTileSize(slotSize);
                                }
                                panelLayout.addView(moveCard);
                            }
                            moveCard.moveToPointsWithDuration(true, slotLayout, (byte) mySeat, touchState.hitIndex, touchState.lastPoint, touchState.origin, false, 200);
                            Message message = new Message();
                            message.what = 106;
                            handler.sendMessageDelayed(message, 200L);
                        }
                        // Packing after every release closes the cells the drag emptied.
                        compactHandSlots();
                        return true;
                    }
                }
                // Press and move events leave the touched index as the selection.
                selectedIndex = touchState.startIndex;
            }
            if (getState() <= 0) {
                handled = false;
            } else if (!pengTrackerState.active && x >= handRect.left && x <= handRect.right && y >= handRect.top && y <= handRect.bottom) {
                timeoutCount = 0;
                int handWidth = this.handWidth;
                selectedIndex = (x - handRect.left) / (handWidth + handGap);
                // The discard button appears only for a playable card on this seat's own discard
                // turn. The arrow hint then plays only for a tap without a drag, at most three
                // times between settles and 20 times overall.
                if (touchState.dragging && touchState.hitIndex >= 0 && touchState.hitIndex < 20 && lastDiscard.seat == getMySeat() && getState() == stateDiscard && canPlayTile(touchState.hitIndex)) {
                    chuButton.setVisibility(View.VISIBLE);
                    showArrowCount = GameUtils.getInt("show_arrow_count", 0);
                    if (showArrowCount < 20 && action == MotionEvent.ACTION_UP && !touchState.moved && arrowCount < 3) {
                        arrowButton.setVisibility(View.VISIBLE);
                        arrowButton.layout(touchState.origin.x + 8, touchState.origin.y - 80, touchState.origin.x + 30, touchState.origin.y - 80 + 88);
                        arrowButton.invalidate();
                        GameUtils.slideViewWithDuration(arrowButton, 0, 0, 0, GameUtils.getScreenHeight() / 2 - touchState.origin.y + 50, true, 1200);
                        arrowButton.setVisibility(View.GONE);
                        arrowCount++;
                        showArrowCount++;
                        GameUtils.putInt("show_arrow_count", showArrowCount);
                    }
                }
                redraw();
                handled = true;
            } else {
                // Chooser hit test, built with the same geometry as drawPengTracker: the column
                // for phase - 1 starts (handWidth * 3 + 20) px further right per step and one cell
                // lower.
                if (pengTrackerState.active && pengTrackerState.phase > 0) {
                    Rect rect = new Rect();
                    Rect option = new Rect();
                    byte column = (byte) (pengTrackerState.phase - 1);
                    byte index = 0;
                    int handWidth = this.handWidth;
                    int cellHeight = this.handWidth;
                    rect.left = (GameUtils.getScreenWidth() - handWidth - 10) / 2 - 10 + (handWidth * 3 + 20) * column;
                    rect.top = column * cellHeight + 10;
                    rect.right = rect.left + handWidth * 3 + 20;
                    rect.bottom = rect.top + 10 + pengTrackerState.slots[column].flagA * (cellHeight + 10);
                    for (; index < pengTrackerState.slots[column].flagA; index++) {
                        option.left = rect.left + 5;
                        option.top = rect.top + 5 + (cellHeight + 10) * index;
                        option.right = option.left + handWidth * 3 + 10;
                        option.bottom = option.top + cellHeight + 10;
                        if (option.contains(x, y)) {
                            // A newly picked row rebuilds the next step's candidates from the hand
                            // plus the offered card, minus every confirmed meld and minus this
                            // row's tiles. Only the first two steps have a next step.
                            if (pengTrackerState.turn != index + 1) {
                                pengTrackerState.turn = (byte) (index + 1);
                                TileHand tileHand = new TileHand();
                                tileHand.copyFrom(handStacks[mySeat]);
                                byte card = lastDiscard.card;
                                tileHand.insertSorted(card);
                                for (byte i = 0; i < 3; i++) {
                                    if (pengTrackerState.marks[i] > 0) {
                                        tileHand.removeTile(pengTrackerState.slots[i].melds[pengTrackerState.marks[i] - 1].tiles[0]);
                                        tileHand.removeTile(pengTrackerState.slots[i].melds[pengTrackerState.marks[i] - 1].tiles[1]);
                                        tileHand.removeTile(pengTrackerState.slots[i].melds[pengTrackerState.marks[i] - 1].tiles[2]);
                                    }
                                }
                                tileHand.removeTile(pengTrackerState.slots[column].melds[index].tiles[0]);
                                tileHand.removeTile(pengTrackerState.slots[column].melds[index].tiles[1]);
                                tileHand.removeTile(pengTrackerState.slots[column].melds[index].tiles[2]);
                                if (column < 2 && handScorer.collectMelds(tileHand, card, pengTrackerState.slots[pengTrackerState.phase], true)) {}
                            }
                            redraw();
                            return true;
                        }
                    }
                    // A touch that misses every row of the current column clears the highlight and
                    // the next step's candidates.
                    if (index == pengTrackerState.slots[column].flagA && pengTrackerState.phase <= 2) {
                        pengTrackerState.turn = 0;
                        pengTrackerState.slots[pengTrackerState.phase].clear();
                        redraw();
                        return true;
                    }
                }
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Slot grid drag: moves the dragged card to the cell under the finger whenever that cell
     * differs, and unplayable cards stay put. The target column may be at most one past the
     * rightmost used column, and the row drops onto the cards below it. Full columns refuse the
     * card, moves within a column swap, and moving onto a card pushes the column's cards up when
     * row 2 is free.
     */
    public void moveSelectedCardTable(int x, int y) {
        int column = 9;
        touchState.lastPoint.x = x - touchState.downPoint.x;
        touchState.lastPoint.y = y - touchState.downPoint.y;
        if (canPlayTile(touchState.hitIndex)) {
            // Finds the rightmost column with a row-0 card, skipping a column whose row-0 card is
            // the dragged one.
            int lastColumn = 9;
            while (true) {
                if (lastColumn < 0) {
                    lastColumn = 0;
                    break;
                }
                if ((touchState.startIndex != lastColumn || touchState.endIndex != 0) && handSlots[lastColumn][0] >= 0) {
                    break;
                }
                lastColumn--;
            }
            int targetColumn = (x - handRect.left) / slotSize;
            int row = 2 - (y - handRect.top) / slotSize;
            if (touchState.startIndex == targetColumn && touchState.endIndex == row) {
                return;
            }
            if (targetColumn < 0) {
                targetColumn = 0;
            }
            // Dragging past the last used column opens only the next column.
            if (targetColumn > lastColumn && lastColumn + 1 < 10) {
                lastColumn++;
            } else {
                lastColumn = targetColumn;
            }
            if (lastColumn < 10) {
                column = lastColumn;
            }
            if (row < 0) {
                row = 0;
            }
            if (row > 2) {
                row = 2;
            }
            // The two checks let the row fall at most two levels: dropping on row 2 of a column
            // that holds only row 0 lands on row 1.
            if (row > 0 && handSlots[column][row] < 0 && handSlots[column][row - 1] < 0) {
                row--;
            }
            if (row > 0 && handSlots[column][row] < 0 && handSlots[column][row - 1] < 0) {
                row--;
            }
            if (touchState.startIndex != column && handSlots[column][0] >= 0 && handSlots[column][1] >= 0 && handSlots[column][2] >= 0) {
                return;
            }
            if (touchState.startIndex == column) {
                byte swap = (byte) handSlots[column][row];
                handSlots[column][row] = handSlots[touchState.startIndex][touchState.endIndex];
                handSlots[touchState.startIndex][touchState.endIndex] = swap;
            } else {
                byte existing = (byte) handSlots[column][row];
                if (existing >= 0) {
                    if (handSlots[column][2] >= 0) {
                        return;
                    }
                    // Shifts the cards at and above the row up by one, then places the dragged
                    // card and empties its old cell.
                    for (int k = 2; k > row; k--) {
                        handSlots[column][k] = handSlots[column][k - 1];
                    }
                    handSlots[column][row] = handSlots[touchState.startIndex][touchState.endIndex];
                    handSlots[touchState.startIndex][touchState.endIndex] = -1;
                } else {
                    handSlots[column][row] = handSlots[touchState.startIndex][touchState.endIndex];
                    handSlots[touchState.startIndex][touchState.endIndex] = existing;
                }
            }
            // The drag now belongs to the new cell, so later moves and sendDiscard use it.
            touchState.startIndex = (byte) column;
            touchState.endIndex = (byte) row;
            touchState.origin.x = handRect.left + touchState.startIndex * slotSize;
            touchState.origin.y = handRect.top + (2 - touchState.endIndex) * slotSize;
            return;
        }
    }

    /**
     * Locates an existing meld starting with card by stepping back from meldNext one cell per
     * meld: for the bottom seat with four melds and a match at index 2, x = meldNext.x - 2 *
     * handWidth. Returns x for the bottom seat and y for the side seats, where view 1 steps down
     * and view 2 steps up.
     */
    int getMeldX(int seat, int card) {
        int seatView = seatToView(seat);
        int x = meldNext[seatView].x;
        int y = meldNext[seatView].y;
        for (int i = meldStacks[seat].flagA - 1; i >= 0; i--) {
            if (seatView == 0) {
                x -= handWidth;
            } else if (seatView == 1) {
                y += handWidth;
            } else {
                y -= handWidth;
            }
            if (card == meldStacks[seat].melds[i].tiles[0]) {
                break;
            }
        }
        return seatView != 0 ? y : x;
    }

    /**
     * During play, paints up to 19 face-down cards 2 px apart from wallPos, or fewer during the
     * deal. Between rounds, paints the leftover wall face up in rows of eight below wallPos:
     * eleven leftover cards give a row of eight and a row of three, both starting where a centred
     * row of eight would.
     */
    void drawDiscardRow(Canvas canvas) {
        new Paint().setColor(-1);
        if (wallTiles.size >= 1) {
            if (getState() > 0) {
                int count;
                if (this.passedTurnCount > 0 && this.passedTurnCount <= wallTiles.size) {
                    count = this.passedTurnCount;
                } else {
                    count = wallTiles.size;
                }
                int shown = count > 19 ? 19 : count;
                for (int i = 0; i < shown; i++) {
                    backCardImages[0].draw(canvas, i * 2 + wallPos.x, wallPos.y, this.handWidth, handHeight);
                }
            } else if (roundState.wallTiles.size > 0) {
                int handWidth = this.handWidth;
                int cellHeight = this.handWidth;
                int centeredX = (GameUtils.getScreenWidth() - (handWidth + 1) * roundState.wallTiles.size) / 2;
                int rowX = roundState.wallTiles.size > 8 ? (GameUtils.getScreenWidth() - (handWidth + 1) * 8) / 2 : centeredX;
                int top = wallPos.y;
                for (int i = 0; i < roundState.wallTiles.size; i++) {
                    byte card = roundState.wallTiles.tiles[i];
                    int cardX = rowX + i % 8 * (handWidth + 1);
                    int cardY = wallPos.y + this.handWidth + i / 8 * (cellHeight + 2);
                    discardCardImages[0].drawFrame(canvas, card / 10, card % 10, cardX, cardY, handWidth, cellHeight);
                }
            }
        }
    }

    @Override
    public void onCreateViews() {
        super.onCreateViews();
        int width = GameUtils.getScreenWidth();
        int height = GameUtils.getScreenHeight();
        setSeatOrigin(0, 4, height - 60 - 5);
        setSeatOrigin(1, width - 64, 4);
        setSeatOrigin(2, 4, 4);
        setSeatPoint(0, getSeatPosition(0).x, getSeatPosition(0).y + 16);
        setSeatPoint(1, getSeatPosition(1).x, getSeatPosition(1).y + 16);
        setSeatPoint(2, getSeatPosition(2).x, getSeatPosition(2).y + 16);
        setIconPosition(0, 1, getSeatPosition(0).x + 60, getSeatPosition(0).y + 50);
        setIconPosition(1, 4, getSeatPosition(1).x, getSeatPosition(1).y + 10);
        setIconPosition(2, 3, getSeatPosition(2).x + 60, getSeatPosition(2).y + 10);
        setMenuRect(width - 54 - 60, getSeatPosition(1).y + 5);
        setTextPos(width - 40, height - 11);
        seatBase[0] = new Point(69, GameUtils.getScreenHeight() - 74);
        seatBase[1] = new Point(GameUtils.getScreenWidth() - 73, GameUtils.getScreenHeight() - 136);
        seatBase[2] = new Point(5, 68);
        discardOrigin[0] = new Point(seatBase[0].x + 137 + 26, seatBase[0].y - 36);
        discardOrigin[1] = new Point(seatBase[1].x - 55, seatBase[1].y - 10);
        discardOrigin[2] = new Point(seatBase[2].x + 101, seatBase[2].y - 10);
        if (BackSettingView.getLayoutType() == 0) {
            discardOrigin[0].y -= slotSize - 1;
        }
        meldOrigin[0] = new Point(seatBase[0].x, seatBase[0].y + 1);
        meldOrigin[1] = new Point(seatBase[1].x + 1, seatBase[1].y);
        meldOrigin[2] = new Point(seatBase[2].x, seatBase[2].y);
        for (int i = 0; i < 3; i++) {
            discardNext[i] = new Point(discardOrigin[i].x, discardOrigin[i].y);
            meldNext[i] = new Point(meldOrigin[i].x, meldOrigin[i].y);
            handCenter[i] = new Point(seatBase[i].x, seatBase[i].y);
            playedCardPos[i] = new Point(discardOrigin[i].x, discardOrigin[i].y);
        }
        wallPos.x = GameUtils.getScreenWidth() / 2 - 20;
        wallPos.y = 5;
        for (int i = 0; i < 3; i++) {
            int x;
            int y;
            if (seatToView(i) == 0) {
                x = discardOrigin[seatToView(i)].x + 36;
                y = discardOrigin[seatToView(i)].y - 26;
            } else if (seatToView(i) == 1) {
                x = discardOrigin[seatToView(i)].x - 30;
                y = discardOrigin[seatToView(i)].y - 80;
            } else {
                x = discardOrigin[seatToView(i)].x - 5;
                y = discardOrigin[seatToView(i)].y + 50;
            }
            actionLabels[seatToView(i)].setPosition(x, y);
            actionLabels[seatToView(i)].layout(x, y, x + 45, y + 45);
        }
    }

    /**
     * Paints the played card when no animation view is showing it: during the claim state, or
     * during the action state after a flip or draw. Another seat's flip stays face down until the
     * claim state while the local seat's card is upright, and the position is saved to
     * playedCardPos 2 px higher for the next animation.
     */
    void drawPendingAction(Canvas canvas) {
        if (animationViews.size() <= 0 && (getState() == stateClaim || getState() == stateAction && (pendingAction.type == opFlip || pendingAction.type == opDiscard)) && pendingAction.type != 0) {
            byte seat = pendingAction.seat;
            byte card = pendingAction.card;
            handCardImages[0].getWidth();
            handCardImages[0].getHeight();
            int y;
            int x;
            if (seat == getMySeat()) {
                int handWidth = this.handWidth;
                int handHeight = this.handHeight;
                x = discardOrigin[seatToView(seat)].x + handWidth * 3;
                y = discardOrigin[seatToView(seat)].y - handHeight - 8;
                handCardImages[0].drawFrame(canvas, card / 10, card % 10, x, y, handWidth, handHeight);
            } else {
                int handHeight = this.handHeight;
                int handWidth = this.handWidth;
                boolean faceDown = getState() == stateAction && pendingAction.type == opFlip;
                if (seatToView(seat) == 1) {
                    x = discardOrigin[seatToView(seat)].x - handHeight - 28;
                    y = discardOrigin[seatToView(seat)].y - handWidth * 3 - 6;
                } else {
                    x = discardOrigin[seatToView(seat)].x + handHeight - 17;
                    y = discardOrigin[seatToView(seat)].y + handWidth * 3 - 6;
                }
                seatToView(seat);
                if (faceDown) {
                    backCardImages[1].draw(canvas, x, y, handHeight, handWidth);
                } else {
                    handCardImages[1].drawFrame(canvas, card / 10, card % 10, x, y, handHeight, handWidth);
                }
            }
            playedCardPos[seatToView(seat)].x = x;
            playedCardPos[seatToView(seat)].y = y - 2;
        }
    }

    @Override
    public void onClear() {
        boolean altVoice = false;
        soundReady = false;
        if (dubbingSettingView != null) {
            this.voiceCode = DubbingSettingView.getVoiceCode(dubbingSettingView.getSelected());
        } else {
            this.voiceCode = DubbingSettingView.getVoiceCode(GameUtils.getInt("game_zp_peiying" + getRoomInfo().gameType, 0));
        }
        String code = this.voiceCode;
        if (this.voiceCode == "pt2") {
            code = "pt";
        }
        if (this.voiceCode == "pt2" || this.voiceCode == "gl") {
            altVoice = true;
        }
        initSound(62);
        loadSound("zipai/sound/Start.wav");
        loadSound("zipai/sound/sort.wav");
        loadSound("zipai/sound/End.wav");
        loadSound("zipai/sound/Card.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_1.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_2.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_3.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_4.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_5.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_6.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_7.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_8.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_9.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_10.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_11.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_12.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_13.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_14.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_15.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_16.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_17.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_18.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_19.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_20.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_1.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_2.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_3.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_4.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_5.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_6.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_7.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_8.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_9.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_10.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_11.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_12.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_13.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_14.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_15.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_16.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_17.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_18.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_19.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_20.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_chi.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_bi.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_peng.wav");
        if (altVoice) {
            loadSound("zipai/sound/" + code + "/" + code + "_female_sao.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_female_kaituo.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_female_saochuang.wav");
        } else {
            loadSound("zipai/sound/" + code + "/" + code + "_female_wei.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_female_pao.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_female_ti.wav");
        }
        loadSound("zipai/sound/" + code + "/" + code + "_female_fu.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_zimo.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_female_huang.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_chi.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_bi.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_peng.wav");
        if (altVoice) {
            loadSound("zipai/sound/" + code + "/" + code + "_male_sao.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_male_kaituo.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_male_saochuang.wav");
        } else {
            loadSound("zipai/sound/" + code + "/" + code + "_male_wei.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_male_pao.wav");
            loadSound("zipai/sound/" + code + "/" + code + "_male_ti.wav");
        }
        loadSound("zipai/sound/" + code + "/" + code + "_male_fu.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_zimo.wav");
        loadSound("zipai/sound/" + code + "/" + code + "_male_huang.wav");
        soundReady = true;
    }

    /**
     * Paints the chi chooser: one box per step that has candidates, each shifted right by three
     * cells plus 20 px and down by one cell, listing its melds in reverse tile order. A confirmed
     * row is highlighted in its box; otherwise the current step highlights the row under the
     * finger.
     */
    void drawPengTracker(Canvas canvas) {
        if (pengTrackerState.active) {
            RectF rect = new RectF();
            RectF inner = new RectF();
            int handWidth = this.handWidth;
            int cellHeight = this.handWidth;
            int left = (GameUtils.getScreenWidth() - handWidth - 10) / 2 - 10;
            Paint paint = new Paint();
            for (byte column = 0; column < 3 && pengTrackerState.slots[column].flagA > 0; column++) {
                rect.left = (handWidth * 3 + 20) * column + left;
                rect.top = column * cellHeight + 10;
                rect.right = rect.left + handWidth * 3 + 20.0F;
                rect.bottom = rect.top + 10.0F + pengTrackerState.slots[column].flagA * (cellHeight + 10);
                if (column == 0) {
                    paint.setColor(-1626149085);
                } else if (column == 1) {
                    paint.setColor(-1611665646);
                } else {
                    paint.setColor(-1611665425);
                }
                canvas.drawRoundRect(rect, 5.0F, 5.0F, paint);
                inner.set(rect.left + 3.0F, rect.top + 3.0F, rect.right - 3.0F, rect.bottom - 3.0F);
                paint.setColor(-1894632362);
                canvas.drawRoundRect(inner, 5.0F, 5.0F, paint);
                for (byte row = 0; row < pengTrackerState.slots[column].flagA; row++) {
                    for (int i = 0; i < 3; i++) {
                        int cardX = (int) (rect.left + 10.0F + i * handWidth);
                        int cardY = (int) (rect.top + 10.0F + (cellHeight + 10) * row);
                        byte card = pengTrackerState.slots[column].melds[row].tiles[2 - i];
                        discardCardImages[0].drawFrame(canvas, card / 10, card % 10, cardX, cardY, handWidth, cellHeight);
                    }
                }
                if (pengTrackerState.active && pengTrackerState.phase > 0) {
                    if (pengTrackerState.marks[column] > 0) {
                        int row = pengTrackerState.marks[column] - 1;
                        inner.set(rect.left + 6.0F, rect.top + 6.0F + (cellHeight + 10) * row, rect.left + 6.0F + handWidth * 3 + 8.0F,
                                row * (cellHeight + 10) + (rect.top + 6.0F) + cellHeight + 8.0F);
                        paint.setColor(1610547200);
                        canvas.drawRoundRect(inner, 5.0F, 5.0F, paint);
                    } else if (column == pengTrackerState.phase - 1 && pengTrackerState.turn > 0) {
                        int row = pengTrackerState.turn - 1;
                        inner.set(rect.left + 6.0F, rect.top + 6.0F + (cellHeight + 10) * row, rect.left + 6.0F + handWidth * 3 + 8.0F,
                                row * (cellHeight + 10) + (rect.top + 6.0F) + cellHeight + 8.0F);
                        paint.setColor(1610547200);
                        canvas.drawRoundRect(inner, 5.0F, 5.0F, paint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = GameUtils.getScreenWidth();
        int height = GameUtils.getScreenHeight();
        int centerX = width / 2;
        int buttonY = height / 2 + 8;
        if (BackSettingView.getLayoutType() == 0) {
            buttonY -= 30;
        }
        int leftOfCenter = centerX - 70;
        setButton.layout(72, 10, 100, 38);
        int startX = centerX - 75 - 12;
        startButton.layout(startX, buttonY, startX + 60, buttonY + 37);
        changeDeskButton.layout(startX, buttonY, startX + 60, buttonY + 37);
        int inviteX = centerX + 15 - 17;
        wxyqButton.layout(inviteX, buttonY, inviteX + 60 + 28, buttonY + 37);
        dismissButton.layout(inviteX, buttonY, 60 + inviteX + 28, buttonY + 37);
        int tuoY = height - 101;
        tuoButton.layout(6, tuoY, 62, 37 + tuoY);
        int rulesX = (width - 250) / 2;
        int rulesY = (height - 220) / 2;
        roomSettingsView.layout(rulesX, rulesY, 250 + rulesX, 220 + rulesY);
        int dubbingX = (width - 290) / 2;
        int dubbingY = (height - 239) / 2;
        dubbingSettingView.layout(dubbingX, dubbingY, 290 + dubbingX, 239 + dubbingY);
        int backX = (width - 350) / 2;
        int backY = (height - 296) / 2;
        backSettingView.layout(backX, backY, 350 + backX, 296 + backY);
        int rightOfCenter = centerX + 10;
        chatView.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        scoreView.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
    }

    @Override
    public void onLongPress(MotionEvent event) {}

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {}

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchState.reset();
                if (!handleTouch((int) x, (int) y, action)) {
                    Paint paint = new Paint();
                    int rankWidth = (int) paint.measureText("\u699c\u5355\u5956\u6c60:" + playPanel.resultView.getDailyScore());
                    int rankX = wallPos.x - 30 - rankWidth;
                    int top = wallPos.y - 5;
                    Rect rect = new Rect(rankX, top, rankWidth + rankX + 10, top + 21 + 10);
                    if (rect.contains((int) x, (int) y)) {
                        GameUtils.playSound("sound/pop.mp3");
                        playPanel.resultView.showRankDialog(2);
                    } else {
                        int specialWidth = (int) paint.measureText("\u7279\u522b\u5956\u6c60:" + playPanel.resultView.getSpecialScore());
                        int specialX = wallPos.x + 40 + handWidth + 12;
                        rect.set(specialX, top, specialWidth + specialX + 10, top + 21 + 10);
                        if (rect.contains((int) x, (int) y)) {
                            GameUtils.playSound("sound/pop.mp3");
                            playPanel.resultView.showRankDialog(1);
                        }
                    }
                    redraw();
                    break;
                }
                return handled;
            case MotionEvent.ACTION_UP: {
                handleTouch((int) x, (int) y, action);
                if (pengTrackerState.active && pengTrackerState.phase > 0 && pengTrackerState.turn > 0) {
                    pengTrackerState.marks[pengTrackerState.phase - 1] = pengTrackerState.turn;
                    pengTrackerState.turn = 0;
                    if (pengTrackerState.phase < 3 && pengTrackerState.slots[pengTrackerState.phase].flagA == 0 || pengTrackerState.phase == 3) {
                        sendAction(1, true);
                        pengTrackerState.reset();
                    } else {
                        pengTrackerState.phase++;
                    }
                }
                redraw();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleTouch((int) x, (int) y, action);
                redraw();
                break;
            }
            default:
                break;
        }
        if (!super.onTouchEvent(event)) {
            handled = false;
        }
        return handled;
    }

    /**
     * Command 117 carries the rules in value and has no payload.
     */
    public void requestSettle(int rules) {
        sendBytes(117, (byte[]) null, rules);
    }

    /**
     * Runs UpdateRunnable on a new thread.
     */
    public void startUpdateThread(int value) {
        UpdateRunnable task = new UpdateRunnable(this);
        new Thread(task).start();
    }

    /**
     * Index 1 to 3 picks the blue, gray and green backgrounds; any other index picks the red one.
     */
    public void setBackground(int index) {
        if (index == 1) {
            background = GameUtils.loadAssetBitmap("zipai/zp_blue_back.jpg");
        } else if (index == 2) {
            background = GameUtils.loadAssetBitmap("zipai/zp_gray_back.jpg");
        } else if (index == 3) {
            background = GameUtils.loadAssetBitmap("zipai/zp_green_back.jpg");
        } else {
            background = GameUtils.loadAssetBitmap("zipai/zp_red_back.jpg");
        }
        invalidate();
    }

    /**
     * Loads every card sheet for one colour, yellow for index 0 or any unknown index. The side
     * discard sheets use a 10-by-2 grid, so drawSeatRight and drawSeatLeft pass their frame
     * numbers in swapped order.
     */
    public void setCardTheme(int index) {
        String color = "yellow";
        if (index == 1) {
            color = "blue";
        } else if (index == 2) {
            color = "red";
        } else if (index == 3) {
            color = "green";
        } else if (index == 4) {
            color = "gray";
        }
        backCardImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card_back.png"));
        backCardImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card_back2.png"));
        meldBgColorImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card_cell_back.png"));
        meldBgColorImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card_cell_back2.png"));
        handCardImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card.png"), 2, 10);
        handCardImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card2.png"), 2, 10);
        discardCardImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card_out0.png"), 2, 10);
        discardCardImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card_out1.png"), 10, 2);
        discardCardImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_" + color + "_card_out2.png"), 10, 2);
        invalidate();
    }

    /**
     * Shows a move label over the seat and queues message 102 after 1.5 s to clear it. Meld types
     * 2 to 10 pick a label, and the pt2 and gl packs use other labels for types 4, 6, 8, 9 and 10;
     * any other type shows nothing.
     */
    public void playActionSound(int seat) {
        boolean altVoice = voiceCode == "pt2" || voiceCode == "gl";
        String label;
        switch (actionType) {
            case 2:
            case 3:
                label = "\u5403";
                break;
            case 4:
            case 6:
                label = altVoice ? "\u626b" : "\u504e";
                break;
            case 5:
            case 7:
                label = "\u78b0";
                break;
            case 8:
                label = altVoice ? "\u626b\u7a7f" : "\u63d0";
                break;
            case 9:
            case 10:
                label = altVoice ? "\u5f00\u8235" : "\u8dd1";
                break;
            default:
                return;
        }
        actionLabels[seatToView(seat)].setAction(label);
        sendMessage(102, 0, null, 1500);
    }

    public void setCountdownValue(int countdown) {
        this.countdown = countdown;
    }
}
