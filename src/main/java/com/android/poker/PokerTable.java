/*
 * Shows an eight-seat Texas hold'em table and turns server packets into table state, chip
 * animations and drawing. Packets reach onRefresh by type: whole-table snapshots go through
 * applyTableState into gameState, end-of-hand results go through applyGameState into roundState,
 * and smaller packets change single seats. Chip movement is split in two: a chip view is animated
 * first, then a delayed message numbered 100 to 107 or 110 comes back into handleMessage to settle
 * the amounts. State arrays are indexed by server seat, while most views and positions are indexed
 * by screen position through seatToView. Positions computed in onCreateViews feed both onLayout
 * and the draw helpers.
 */
package com.android.poker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.city78.FlyingItem;
import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PacketBuffer;
import com.android.city78.RoomConnection;
import com.android.city78.SpriteSheet;

import java.util.Vector;

public class PokerTable extends GameView implements
		GestureDetector.OnGestureListener {
	/**
	 * currentSeat is where the round-robin deal animation in onDrawSecond resumes; applyTableState
	 * sets it to the smallBlind seat when a hand is dealt.
	 */
	int seatIndexA = 0, seatIndexB = 0, currentSeat = 0;
	Bitmap backgroundBitmap = null, deskBitmap = null, dealerBitmap = null,
			smallBlindBitmap = null, bigBlindBitmap = null,
			dezhou3Bitmap = null;
	/**
	 * Card faces indexed [suit - 1][rank - 1], filled by the constructor from one asset per card.
	 */
	Bitmap cardBitmaps[][] = new Bitmap[4][13];

	/**
	 * cardSheet is a 4 by 13 grid of face frames, so row and column come straight from a card
	 * code; the two plus sheets are 1 by 3 strips that supply the back frame (0, 2).
	 */
	SpriteSheet cardSheet = null;
	SpriteSheet plusCardSheet = null;
	SpriteSheet plus2CardSheet = null;

	Rect tableRect = new Rect();
	/**
	 * Set once from the game name; only decides whether onDrawGame paints the extra dezhou3
	 * overlay on the desk.
	 */
	boolean isDezhou3 = false;

	GameState gameState = new GameState();
	/**
	 * Holds the latest turn prompt: wins is compared with getMySeat to decide whether the local
	 * player may act, and losses picks check (zero or less) or call (positive) in sendCheck and
	 * sendCall.
	 */
	BetCounts pendingAction = new BetCounts();

	String tableLabel = new String();
	/**
	 * Both arrays are indexed by screen position and filled in onCreateViews; seatCardPositions
	 * anchors hole cards and seatChipPositions anchors chip stacks and text labels.
	 */
	Point[] seatCardPositions = new Point[8];
	Point[] seatChipPositions = new Point[8];

	Point tempPoint = new Point();
	/**
	 * One queue of pending card-flight animations per server seat; onDrawSecond plays only the
	 * head of one queue per frame.
	 */
	Vector<Vector<FlyingItem>> cardAnimQueues = new Vector<Vector<FlyingItem>>();

	/**
	 * These three chip arrays are indexed by screen position; seatPotViews sits on the avatar,
	 * while seatBetViews and seatChipViews sit near the chip anchor.
	 */
	ChipStackView[] seatBetViews = new ChipStackView[8];
	ChipStackView[] seatChipViews = new ChipStackView[8];
	ChipStackView[] seatPotViews = new ChipStackView[8];
	/**
	 * Unlike the chip arrays, these two are indexed by server seat; onLayout places each one over
	 * the bet view of that seat's screen position.
	 */
	HandTypeView[] seatInfoViews = new HandTypeView[8];
	NumberView[] seatStatusViews = new NumberView[8];

	RoundState roundState = null;
	BetPanel actionPanel;
	ActionPanel chatPanel;
	ScoreBoardView resultPanel2;
	Button dismissButton;

	Button startButton, changeDeskButton, wechatInviteButton;
	Dialog confirmDialog = null;
	/**
	 * Decoded from the offset of packet type 10 and shown beside the room number in
	 * drawSeatLabels.
	 */
	int currentRound = 0;
	int totalRounds = 0;

	public PokerTable(Context context, RoomConnection room) {
		super(context, room, true);
		setBackgroundColor(Color.TRANSPARENT);
		if (room.getGameName().contains("dezhou3"))
			isDezhou3 = true;
		seatMenu = new ResultView(context, this);
		setState(0);

		// Builds asset names from suit then rank with no separator; for example suit 2, rank 11
		// gives "public/hua211.png", and a one-digit suit keeps the names unique.
		for (int i = 1; i <= 4; i++)
			for (int j = 1; j <= 13; j++) {
				cardBitmaps[i - 1][j - 1] = GameUtils.loadAssetBitmap("public/hua" + i
						+ j + ".png");
			}
		// Every per-seat view starts hidden and is added as a child, so later code only toggles
		// visibility and never adds views again.
		for (int i = 0; i < 8; i++) {
			seatCardPositions[i] = new Point();
			seatChipPositions[i] = new Point();

			seatBetViews[i] = new ChipStackView(GameUtils.getContext());
			seatChipViews[i] = new ChipStackView(GameUtils.getContext());
			seatPotViews[i] = new ChipStackView(GameUtils.getContext());
			seatBetViews[i].setVisibility(View.GONE);
			seatChipViews[i].setVisibility(View.GONE);
			seatPotViews[i].setVisibility(View.GONE);
			this.addView(seatBetViews[i]);
			this.addView(seatChipViews[i]);
			this.addView(seatPotViews[i]);

			seatInfoViews[i] = new HandTypeView(context);
			seatInfoViews[i].setVisibility(View.GONE);
			this.addView(seatInfoViews[i]);

			seatStatusViews[i] = new NumberView(context);
			seatStatusViews[i].setVisibility(View.GONE);
			this.addView(seatStatusViews[i]);

			// One animation queue per seat, so elementAt(i) is valid for i from 0 to 7 everywhere
			// else.
			cardAnimQueues.add(new Vector<FlyingItem>());
		}
		backgroundBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable",
				"back_red"));
		deskBitmap = GameUtils.loadAssetBitmap("dezhou/desk.png");
		dealerBitmap = GameUtils.loadAssetBitmap("dezhou/zhuang.png");
		smallBlindBitmap = GameUtils.loadAssetBitmap("dezhou/little.png");
		bigBlindBitmap = GameUtils.loadAssetBitmap("dezhou/big.png");
		dezhou3Bitmap = GameUtils.loadAssetBitmap("dezhou/3.png");
		plus2CardSheet = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/card_plus_2.png"), 1, 3);

		plusCardSheet = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/card_plus.png"), 1, 3);
		cardSheet = new SpriteSheet(GameUtils.loadAssetBitmap("public/card.png"), 4,
				13);

		startButton = new Button(GameUtils.getContext());
		startButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_start"));
		startButton.setOnClickListener(new SeatConfirmListener(this));
		changeDeskButton = new Button(GameUtils.getContext());
		changeDeskButton.setBackgroundResource(GameUtils.getResId("drawable",
				"bt_change_desk"));
		changeDeskButton.setOnClickListener(new ResetListener(this));
		wechatInviteButton = addLabeledButton(null, GameUtils.getResId("drawable",
				"bt_wxyq"), new TexasListener(this));
		wechatInviteButton.setVisibility(View.GONE);
		// The dismiss button is placed here at an explicit spot, but onLayout later moves it onto
		// the same rectangle as the change-desk and invite buttons.
		dismissButton = addLabeledButtonAt(null, GameUtils.getResId("drawable",
				"bt_dismiss"), new SendListener(this), GameUtils
				.getScreenWidth()
				/ 2 + 13, 0, 72, 40);
		dismissButton.setVisibility(View.GONE);

		roundState = new RoundState();
		actionPanel = new BetPanel(GameUtils.getContext(), this);
		actionPanel.setVisibility(View.GONE);
		chatPanel = new ActionPanel(GameUtils.getContext(), this);
		chatPanel.setVisibility(View.GONE);
		// Children added later are drawn above earlier ones, so the action panel covers the
		// buttons and the score board, added last, covers everything.
		this.addView(chatPanel);
		this.addView(startButton);
		this.addView(changeDeskButton);
		startButton.setTextColor(Color.WHITE);
		changeDeskButton.setTextColor(Color.WHITE);
		this.addView(actionPanel);
		resultPanel2 = new ScoreBoardView(context, this);

		this.addView(resultPanel2);
		resultPanel2.setVisibility(View.GONE);
		resetLayout();
		startGameThread(0);
		initViews();
		setLayoutMode(1);
	}

	@Override
	public void settle() {
		super.settle();
		resetLayout();

		startButton.setVisibility(View.GONE);
		changeDeskButton.setVisibility(View.GONE);
		wechatInviteButton.setVisibility(View.GONE);
		dismissButton.setVisibility(View.GONE);
		waiting = false;
		for (int i = 0; i < 8; i++) {
			roundState.bets[i] = 0;
			roundState.flags[i] = 0;
			roundState.scores[0] = 0;

			seatBetViews[i].clearChips();
			seatChipViews[i].clearChips();
			seatPotViews[i].clearChips();
			seatInfoViews[i].clear();
			// The status view is indexed by seat but placed at the bet view of the seat's screen
			// position: a 90 by 21 strip at the bottom of a 52-pixel box.
			int j = seatToView(i);
			int ptX = seatBetViews[j].getPosX();
			int ptY = seatBetViews[j].getPosY();
			seatStatusViews[i].layout(ptX, ptY + 52 - 21, ptX + 90, ptY + 52);
		}
		chatPanel.clearAutoAction();
		chatPanel.showCentered();
		setState(1);
	}

	@Override
	public void tickTimer() {
		super.tickTimer();
	}

	public void resetLayout() {
	}

	public void sendCheck() {
		// Only sent when the prompt names the local seat and nothing is owed; the bar is hidden at
		// once so the action cannot be sent twice.
		if (pendingAction.wins == this.getMySeat() && pendingAction.losses <= 0) {
			sendBytes(15,
					(byte[]) null, 0);
			actionPanel.hideBar();
		}
	}

	public void sendCall() {
		// The mirror of sendCheck: call is allowed only when the prompt names the local seat and
		// losses is positive.
		if (pendingAction.wins == this.getMySeat() && pendingAction.losses > 0) {
			sendBytes(16,
					(byte[]) null, 0);
			actionPanel.hideBar();
		}
	}

	/**
	 * Unlike check and call, fold is sent without checking the turn, and it also drops any pending
	 * auto action.
	 */
	public void sendFold() {
		sendBytes(18, (byte[]) null, 0);
		actionPanel.hideBar();
		chatPanel.clearAutoAction();
	}

	/**
	 * Decodes the end-of-hand result packet, which holds eight seat totals, eight hands and eight
	 * discards (each a count plus five cards), then eight hand codes, eight scores and eight
	 * signed results. The read order must match the sender exactly.
	 */
	public void applyGameState(byte[] buf) {
		PacketBuffer tbuff = new PacketBuffer(buf);
		int i, j;
		for (i = 0; i < 8; i++)
			roundState.seatIds[i] = tbuff.readInt();
		for (i = 0; i < 8; i++) {
			roundState.hands[i].count = tbuff.readInt();
			for (j = 0; j < 5; j++)
				roundState.hands[i].cards[j] = tbuff.readInt();
		}
		for (i = 0; i < 8; i++) {
			roundState.discards[i].count = tbuff.readInt();
			for (j = 0; j < 5; j++)
				roundState.discards[i].cards[j] = tbuff.readInt();
		}
		for (i = 0; i < 8; i++)
			roundState.bets[i] = tbuff.readInt();
		// Each score is shown on the bet view at that seat's screen position, and the chip view
		// there is emptied ready for the payout animation.
		for (i = 0; i < 8; i++) {
			roundState.scores[i] = tbuff.readInt();
			int seat = seatToView(i);
			seatBetViews[seat].setValue(roundState.scores[i]);
			seatBetViews[seat].setVisibility(View.VISIBLE);
			seatChipViews[seat].clearChips();
		}
		// wins ends as the highest seat with a positive result and losses counts the negative
		// ones; for results {0, 30, -10, -20, 0...}, wins = 1 and losses = 2.
		int wins = -1;
		int losses = 0;
		for (i = 0; i < 8; i++) {
			roundState.flags[i] = tbuff.readInt();
			if (roundState.flags[i] > 0)
				wins = i;
			if (roundState.flags[i] < 0)
				losses++;
		}
		// Builds a tip such as "[30,-10,-20]" from the results of the seats still taking part, in
		// seat order.
		String buttonDesc = "[";
		int count = 0;
		for (i = 0; i < this.getSeatCount(); i++) {
			if (gameState.folds[i] > 0 || gameState.pots[i] > 0) {
				if (count == 0)
					buttonDesc += roundState.flags[i];
				else
					buttonDesc += "," + roundState.flags[i];
				count++;
			}
		}
		buttonDesc += "]";
		if (count > 0)
			showTip(buttonDesc);
		// With a winner, message 110 plays the payout using the loser count as value1; with none
		// the table simply returns to state 0.
		if (wins >= 0)
			sendMessage(110, losses, null, 10);
		else
			setState(0);
	}

	/**
	 * Decodes a full table snapshot in a fixed field order. isJoining is true for a freshly dealt
	 * hand (packet 10), which animates the deal and keeps the chip views hidden, and false when
	 * restoring a hand in progress from a status packet.
	 */
	void applyTableState(byte[] buf, boolean isJoining) {
		PacketBuffer tbuff = new PacketBuffer(buf);
		int i, j;
		gameState.currentRound = tbuff.readInt();
		gameState.currentBet = tbuff.readInt();
		gameState.playerTurn = tbuff.readInt();
		gameState.dealer = tbuff.readInt();
		gameState.maxBet = tbuff.readInt();
		gameState.minBet = tbuff.readInt();

		for (i = 0; i < 8; i++) {
			gameState.seats[i].count = tbuff.readInt();
			for (j = 0; j < 5; j++)
				gameState.seats[i].cards[j] = tbuff.readInt();
		}
		gameState.table.count = tbuff.readInt();
		for (j = 0; j < 5; j++)
			gameState.table.cards[j] = tbuff.readInt();
		// seatIds is shown on the bet views and bets on the chip views, both mapped to screen
		// positions.
		for (i = 0; i < 8; i++) {
			gameState.seatIds[i] = tbuff.readInt();
			seatBetViews[seatToView(i)].setValue(gameState.seatIds[i]);
			if (!isJoining)
				seatBetViews[seatToView(i)].setVisibility(View.VISIBLE);
		}
		for (i = 0; i < 8; i++) {
			gameState.bets[i] = tbuff.readInt();
			seatChipViews[seatToView(i)].setValue(gameState.bets[i]);
			if (!isJoining)
				seatChipViews[seatToView(i)].setVisibility(View.VISIBLE);
		}
		for (i = 0; i < 8; i++) {
			gameState.raises[i] = tbuff.readInt();
		}
		for (i = 0; i < 8; i++) {
			gameState.folds[i] = tbuff.readInt();
		}
		for (i = 0; i < 8; i++) {
			gameState.pots[i] = tbuff.readInt();
		}
		for (i = 0; i < 8; i++) {
			gameState.ranks[i] = tbuff.readInt();
		}
		gameState.lastRaise = tbuff.readInt();
		gameState.pot = tbuff.readInt();
		gameState.smallBlind = tbuff.readInt();
		gameState.bigBlind = tbuff.readInt();
		gameState.roundIndex = tbuff.readInt();

		// Old flights are dropped before any new ones are queued, so a second snapshot cannot
		// stack extra cards.
		for (i = 0; i < 8; i++) {
			cardAnimQueues.elementAt(i).clear();
		}
		if (isJoining) {
			int cardWidth = cardSheet.getFrameWidth();
			int cardHeight = cardSheet.getFrameHeight();

			// queue two face-down cards flying from the table centre to every active seat
			for (i = 0; i < 8; i++) {
				// A seat takes part when folds or pots is positive; its card count restarts at 0
				// and onDrawSecond adds one card as each flight lands.
				if (gameState.folds[i] > 0 || gameState.pots[i] > 0) {
					gameState.seats[i].count = 0;
					int seat = seatToView(i);
					Point to = new Point();
					to.x = seatCardPositions[seat].x;
					to.y = seatCardPositions[seat].y;
					Point from = new Point();
					// Both passes start every card at the centre of the desk, offset by 12 and 3
					// pixels.
					from.x = tableRect.left + (tableRect.width() - cardWidth) / 2 + 12;
					from.y = tableRect.top + (tableRect.height() - cardHeight) / 2 + 3;
					FlyingItem card = new FlyingItem(plus2CardSheet);
					card.animate(0, 2, from, to, 100);
					cardAnimQueues.elementAt(i).add(card);
				}
			}
			// The second pass queues each seat's second card 12 pixels to the right; with the
			// round-robin in onDrawSecond, cards go out one at a time around the table, twice.
			for (i = 0; i < 8; i++) {
				if (gameState.folds[i] > 0 || gameState.pots[i] > 0) {
					int seat = seatToView(i);
					Point to = new Point();
					to.x = seatCardPositions[seat].x + 12;
					to.y = seatCardPositions[seat].y;
					Point from = new Point();
					from.x = tableRect.left + (tableRect.width() - cardWidth) / 2 + 12;
					from.y = tableRect.top + (tableRect.height() - cardHeight) / 2 + 3;
					FlyingItem card = new FlyingItem(plus2CardSheet);
					card.animate(0, 2, from, to, 100);
					cardAnimQueues.elementAt(i).add(card);
				}
			}

			currentSeat = gameState.smallBlind;
		} else {
			// While restoring a hand in round 2, the bet bar comes back only if the snapshot names
			// the local seat, and the 20-unit countdown restarts for it.
			if (gameState.currentRound == 2) {
				if (gameState.pot == this.getMySeat()) {
					pendingAction.wins = gameState.pot;
					pendingAction.losses = gameState.dealer;
					pendingAction.ties = gameState.maxBet;
					if (pendingAction.wins == this.getMySeat())
						actionPanel.setBetInfo(pendingAction.losses,
								pendingAction.ties, gameState.playerTurn, true);
					startCountdown(pendingAction.wins, 20);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(int msg, int value1, Object obj) {
		int i;
		boolean returnValue = true;
		if (super.handleMessage(msg, value1, obj))
			return true;

		switch (msg) {

		case 110:
			setState(0);
			boolean dup[] = new boolean[8];
			// Winners first slide their own stack into their own pot view; dup records which
			// losers have already been paid out.
			for (i = 0; i < 8; i++) {
				dup[i] = false;
				if (roundState.flags[i] > 0) {
					int seat = seatToView(i);
					int idx = seatToView(i);
					seatBetViews[idx].moveTo(seatPotViews[seat].getPosX()
							- seatBetViews[idx].getPosX(),
							seatPotViews[seat].getPosY()
									- seatBetViews[idx].getPosY(), true);
				}
				if (gameState.folds[i] > 0 || gameState.pots[i] > 0) {
					if (gameState.pots[i] == 0 && roundState.bets[i] > 0)
						seatInfoViews[i].setHand(roundState.bets[i],
								roundState.flags[i], roundState.discards[i].cards);
					if (roundState.flags[i] != 0)
						;
				}
			}
			// Each pass lets every winner take the next loser not yet taken; with one winner and
			// value1 = 2, the first pass moves the first loser's chips and the second pass moves
			// the second.
			for (int k = 0; k < value1; k++) {
				for (i = 0; i < 8; i++) {
					if (roundState.flags[i] > 0) {
						int seat = seatToView(i);
						for (int j = 0; j < 8; j++) {
							if (j == i)
								continue;
							if (!dup[j] && roundState.flags[j] < 0) {
								dup[j] = true;
								int idx = seatToView(j);
								seatBetViews[idx].moveTo(seatPotViews[seat]
										.getPosX()
										- seatBetViews[idx].getPosX(),
										seatPotViews[seat].getPosY()
												- seatBetViews[idx].getPosY(),
										true);
								break;
							}
						}
					}
				}
			}

			// Seat totals are zeroed after the payout, so drawSeatLabels falls back to showing the
			// signed results.
			for (i = 0; i < 8; i++) {
				gameState.seatIds[i] = 0;
			}
			waiting = false;
			playSound("public/chip.wav");
			redraw();

			break;
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
			// Posted 300 after a bet animation starts in onRefresh: the amount is added to the
			// seat's bets and the animated pot chips are merged into its chip view.
			i = msg - 100;
			int seat = seatToView(i);
			gameState.bets[i] += value1;
			seatChipViews[seat].addChips(seatPotViews[seat]);
			seatChipViews[seat].setVisibility(View.VISIBLE);
			seatPotViews[seat].clearChips();
			break;

		default:
			returnValue = false;
			break;
		}
		return returnValue;
	}

	@Override
	public void onRefresh(int type, byte[] buf, int offset) {
		int i;
		int seat;
		PacketBuffer tbuff;
		switch (type) {
		case 10:
			playSound("public/Flush.wav");
			applyTableState(buf, true);
			for (i = 0; i < 8; i++) {
				resultPanel2.setPlayer(i, GameUtils.getAvatar(seats[i].userId,
						seats[i].gender), seats[i].nickname);
			}
			// offset packs round number and total rounds as round * 1000 + total; 3005 means round
			// 3 of 5.
			currentRound = (int) (offset / 1000);
			totalRounds = (int) (offset % 1000);
			break;

		case 11:
			showNotice(false);
			clearTimers();
			stopTimer();
			waiting = false;
			applyGameState(buf);
			if (!isWatching()) {
				// Hand code 9 passes 3 to checkBonus and any other code passes 0; the flag tells
				// checkBonus whether the local seat won.
				if (roundState.bets[getMySeat()] == 9) {
					checkBonus(roundState.flags[getMySeat()] > 0 ? true : false,
							3);
				} else
					checkBonus(
							roundState.flags[getMySeat()] > 0 ? true : false, 0);
			}
			break;

		case 13:
			i = 0;

			clearTimers();
			stopTimer();
			playSound("public/send.wav");
			tbuff = new PacketBuffer(buf);
			// Replaces the community cards with a count and five card codes.
			gameState.table.count = tbuff.readInt();
			for (i = 0; i < 5; i++)
				gameState.table.cards[i] = tbuff.readInt();
			redraw();
			break;

		case 14:
			clearTimers();
			stopTimer();
			actionPanel.hideBar();
			tbuff = new PacketBuffer(buf);
			// Turn prompt layout: acting seat, then two values passed to setBetInfo; the acting
			// seat's status label is cleared.
			pendingAction.wins = tbuff.readInt();
			pendingAction.losses = tbuff.readInt();
			pendingAction.ties = tbuff.readInt();
			gameState.raises[pendingAction.wins] = 0;
			if (pendingAction.wins == this.getMySeat()) {
				// Picks the money format from the blind size: playerTurn 2000 gives 1000 and true,
				// while playerTurn 1000 gives 500 and false.
				boolean dzContainer = (gameState.playerTurn / 2) < 1000 ? false
						: true;
				actionPanel.setMoneyFormat(dzContainer);
				// With auto-check on, the bar is filled without showing it and the action fires at
				// once.
				if (chatPanel.isAutoCheck()) {
					actionPanel.setBetInfo(pendingAction.losses,
							pendingAction.ties, gameState.playerTurn, false);
					actionPanel.performAction();
				} else
					actionPanel.setBetInfo(pendingAction.losses,
							pendingAction.ties, gameState.playerTurn, true);
			}
			startCountdown(pendingAction.wins, 20);
			redraw();

			break;

		case 15:
			actionPanel.hideBar();
			tbuff = new PacketBuffer(buf);
			// A check packet carries only the seat; status 1 makes drawSeatLabels show the check
			// label.
			i = tbuff.readInt();
			gameState.raises[i] = 1;
			playSound("public/bet2.wav");
			break;

		case 16:
			actionPanel.hideBar();
			tbuff = new PacketBuffer(buf);

			i = tbuff.readInt();
			int state = tbuff.readInt();
			int value = tbuff.readInt();

			// The seat's status code comes from the packet; a positive amount animates chips from
			// the avatar to the chip spot, and message 100 + seat settles the amount after 300.
			gameState.raises[i] = state;
			if (value > 0) {
				seat = seatToView(i);

				seatPotViews[seat].setValue(value);
				seatPotViews[seat].moveTo(seatChipViews[seat].getPosX()
						- seatPotViews[seat].getPosX(),
						seatChipViews[seat].getPosY()
								- seatPotViews[seat].getPosY(), true);
				sendMessage(100 + i,
						value, null, 300);
				playSound("public/bet1.wav");

			} else
				playSound("public/bet2.wav");
			break;

		case 17:
			actionPanel.hideBar();
			playSound("public/bet1.wav");

			tbuff = new PacketBuffer(buf);

			i = tbuff.readInt();
			state = tbuff.readInt();
			value = tbuff.readInt();
			gameState.raises[i] = state;
			// The raise packet carries the seat's new total, so only the part above what it has
			// already bet is animated; a total of 200 over 50 already bet moves 150.
			value = value - gameState.bets[i];
			if (value > 0)
			{
				seat = seatToView(i);
				seatPotViews[seat].setValue(value);
				seatPotViews[seat].moveTo(seatChipViews[seat].getPosX()
						- seatPotViews[seat].getPosX(),
						seatChipViews[seat].getPosY()
								- seatPotViews[seat].getPosY(), true);
				sendMessage(100 + i,
						value, null, 300);

			}
			break;

		case 18:
			tbuff = new PacketBuffer(buf);
			i = tbuff.readInt();
			// Status 4 marks a fold: the seat's bet joins its total, and pots = 1 with folds = 0
			// keeps the seat counted as taking part, shown face down.
			gameState.raises[i] = 4;
			gameState.seatIds[i] += gameState.bets[i];
			seat = seatToView(i);
			seatBetViews[seat].addChips(seatChipViews[seat]);
			seatBetViews[seat].setVisibility(View.VISIBLE);
			seatChipViews[seat].clearChips();
			gameState.bets[i] = 0;
			gameState.pots[i] = 1;
			gameState.folds[i] = 0;
			playSound("public/bet.wav");

			// When the local player folds, they become a waiting spectator and every action
			// control is hidden.
			if (i == getMySeat()) {
				if (!isWatching()) {
					setState(0);
					waiting = true;
					chatPanel.clearAutoAction();
					chatPanel.hideCentered();
					actionPanel.hideBar();
				}
			}
			break;

		case 19:
			clearTimers();
			stopTimer();
			actionPanel.hideBar();
			// End of a betting round: every seat's bet joins its total and its status resets,
			// except fold (4) and all-in (5), which last until the hand ends.
			for (i = 0; i < 8; i++) {
				seat = seatToView(i);
				seatBetViews[seat].addChips(seatChipViews[seat]);
				seatBetViews[seat].setVisibility(View.VISIBLE);
				seatChipViews[seat].clearChips();
				gameState.seatIds[i] += gameState.bets[i];
				gameState.bets[i] = 0;
				if (gameState.raises[i] != 5 && gameState.raises[i] != 4)
					gameState.raises[i] = 0;

			}
			redraw();

			break;

		case 151: {
			// Offset -1 means the room cannot be dismissed during a game; otherwise the last digit
			// is a seat index and the higher digits pick the event. 103 is a request from seat 3,
			// 13 means seat 3 agreed and 3 means it refused.
			if (offset == -1)
				GameUtils.showToast("游戏中不能解散房间");
			else {
				// Despite its name, iMyidx is the seat of the player who sent the request or the
				// answer.
				int iMyidx = offset % 10;
				if (offset / 100 > 0) {

					confirmDialog = new Dialog(GameUtils.getContext(),
							GameUtils.getResId("style",
									"DialogMsgBox"));
					confirmDialog.setContentView(GameUtils.getResId(
							"layout", "messagebox"));
					TextView tx = (TextView) confirmDialog
							.findViewById(GameUtils.getResId("id",
									"msgboxtxt"));
					tx.setText("[" + seats[iMyidx].nickname
							+ "]请求解散房间,是否同意?");
					Button btnOk = (Button) confirmDialog.findViewById(
							GameUtils.getResId("id", "msgboxok"));
					btnOk.setBackgroundResource(GameUtils.getResId(
							"drawable", "bt_agree"));
					btnOk.setText("");
					btnOk.setOnClickListener(new ConfirmDialogClickListener(
							this));

					Button btnCancel = (Button) confirmDialog
							.findViewById(GameUtils.getResId("id",
									"msgboxnok"));
					btnCancel.setBackgroundResource(GameUtils.getResId(
							"drawable", "bt_noagree"));
					btnCancel.setText("");
					btnCancel.setOnClickListener(new DialogCloseClickListener(
							this));
					confirmDialog.show();
				} else if (offset / 10 > 0) {
					GameUtils.showToast("[" + seats[iMyidx].nickname
							+ "]同意解散房间");
				} else {
					GameUtils.showToast("[" + seats[iMyidx].nickname
							+ "]不同意解散房间");
				}
			}

		}
			break;

		case 169:
			resultPanel2.reset();
			for (i = 0; i < 8; i++) {
				resultPanel2.setPlayer(i, GameUtils.getAvatar(seats[i].userId,
						seats[i].gender), seats[i].nickname);
			}

			tbuff = new PacketBuffer(buf);
			// The final scores arrive as eight rows of ten ints, handed with offset to the score
			// board, which is then raised above every other child.
			int[][] nRetData = new int[8][10];
			for (i = 0; i < 8; i++) {
				for (int j = 0; j < 10; j++) {
					nRetData[i][j] = tbuff.readInt();
				}
			}
			resultPanel2.setResult(nRetData, offset);
			resultPanel2.refresh();
			resultPanel2.bringToFront();
			break;

		default:
			break;
		}
		redraw();
	}

	@Override
	public void onDrawGame(Canvas canvas) {
		int screenW = GameUtils.getScreenWidth();
		int screenH = GameUtils.getScreenHeight();
		int width = backgroundBitmap.getWidth();
		int height = backgroundBitmap.getHeight();
		Rect rcSrc = new Rect(0, 0, width, height);
		Rect rcDest = new Rect(0, 0, screenW, screenH);
		canvas.drawBitmap(backgroundBitmap, rcSrc, rcDest, null);

		width = (screenW - deskBitmap.getWidth()) / 2;
		height = (screenH - deskBitmap.getHeight()) / 2;
		canvas.drawBitmap(deskBitmap, width, height, null);
		if (isDezhou3) {
			// The overlay position is a fixed offset from the desk's top-left corner.
			canvas.drawBitmap(dezhou3Bitmap, width + 300, height + 143, null);
		}
		drawSeats(canvas);
		drawTimer(canvas);
		drawCardRects(canvas);
		drawText(canvas);
		drawFlying(canvas);
		drawPlayerCards(canvas);
		drawCommunityCards(canvas);
		drawSeatLabels(canvas);
	}

	@Override
	public void onDrawSecond(Canvas canvas) {
		for (int i = 0; i < 8; i++) {
			int j = (i + currentSeat) % 8;
			if (cardAnimQueues.elementAt(j).size() > 0)

			{
				if (cardAnimQueues.elementAt(j).get(0).drawStep(canvas, null)) {
					cardAnimQueues.elementAt(j).remove(0);
					gameState.seats[j].count++;
					sendAction(4);
					currentSeat = (j + 1) % 8;
				}
				// Stopping at the first busy seat keeps the deal to one card in flight at a time.
				break;
			}
		}
	}

	@Override
	public void onStatusPacket(byte[] buf, int bufSize) {
		super.onStatusPacket(buf, bufSize);

		if (buf == null || buf.length == 0) {
			gameState.playerTurn = getRoomInfo().baseScore;
			gameState.currentBet = getRoomInfo().baseScore * 500;
			startButton.setVisibility(View.VISIBLE);
			if (hasRoomNo()) {
				wechatInviteButton.setVisibility(View.VISIBLE);
				changeDeskButton.setVisibility(View.GONE);
			} else {
				changeDeskButton.setVisibility(View.GONE);
				wechatInviteButton.setVisibility(View.VISIBLE);
			}
			waiting = false;
			invalidate();
		} else {
			settle();
			applyTableState(buf, false);
			invalidate();
		}
	}

	@Override
	public void finishRound() {
		super.finishRound();
		this.actionPanel.hideBar();

		this.chatPanel.clearAutoAction();
		this.chatPanel.hideCentered();
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;

		}
		startButton.setVisibility(View.VISIBLE);
		wechatInviteButton.setVisibility(View.GONE);
		changeDeskButton.setVisibility(View.GONE);
		if (hasRoomNo()) {
			dismissButton.setVisibility(View.VISIBLE);
		} else {
			wechatInviteButton.setVisibility(View.VISIBLE);
		}
		waiting = false;
		if (getState() > 0) {
			setState(3);
		}

	}

	@Override
	public void drawFlying(Canvas canvas) {

		Paint pt = new Paint();
		pt.setColor(Color.BLACK);
		pt.setAntiAlias(true);
		pt.setDither(true);
		pt.setTextSize(10);

		for (int i = 0; i < 8; i++) {
			if (isSeatUsed(i)) {
				int j = seatToView(i);
				int x = this.getSeatPosition(j).x;
				int y = this.getSeatPosition(j).y + 60 - 5;
				int len = (int) pt.measureText(getSeatName(i));
				pt.setColor(0x5f123456);
				canvas.drawRoundRect(new RectF(x, y - 15, x + 60, y + 5

				), 6, 6, pt);
				pt.setColor(Color.WHITE);
				// A name wider than the tag is cut to its first five characters; a shorter one is
				// centred as x + (60 - len) / 2.
				if (len > 60)
					canvas.drawText(getSeatName(i).substring(0, 5), x, y - 1,
							pt);
				else
					canvas.drawText(getSeatName(i), x + (60 - len) / 2, y - 1,
							pt);
				
				
				// The markers appear only when one of the three seat fields is positive, so if all
				// three are seat 0 none is drawn; each marker uses the bitmap paired with its
				// field below.
				if (gameState.smallBlind > 0 || gameState.bigBlind > 0
						|| gameState.roundIndex > 0) {
					if (gameState.smallBlind == i) {
						canvas.drawBitmap(dealerBitmap,
								this.getSeatPosition(j).x + 40,
								this.getSeatPosition(j).y + 40, null);
					}
					if (gameState.bigBlind == i) {
						canvas.drawBitmap(smallBlindBitmap,
								this.getSeatPosition(j).x + 40,
								this.getSeatPosition(j).y + 40, null);
					}
					if (gameState.roundIndex == i) {
						canvas.drawBitmap(bigBlindBitmap,
								this.getSeatPosition(j).x + 40,
								this.getSeatPosition(j).y + 40, null);
					}

				}

			}
		}

		super.drawFlying(canvas);
	}

	/**
	 * Sends the seat, a status of 5 when state is positive (all-in) or 3 otherwise, and the amount
	 * in one 12-byte packet; nothing is sent unless it is the local seat's turn and the amount is
	 * positive.
	 */
	public void sendRaise(int value, int state) {
		if (pendingAction.wins == this.getMySeat()) {
			if (value > 0) {
				PacketBuffer pBuf = new PacketBuffer(12);
				pBuf.writeInt(this.getMySeat());
				if (state > 0)
					pBuf.writeInt(5);
				else
					pBuf.writeInt(3);
				pBuf.writeInt(value);
				sendBytes(17, pBuf
						.getBuffer(), state);
				actionPanel.hideBar();
			}
		}
	}

	/**
	 * Screen position 0 shows its own card faces; other seats show face-down backs, or both
	 * revealed hole cards once play has stopped (state 0 or less), the viewer is not waiting, and
	 * the seat has not dropped out (pots 0 or less).
	 */
	void drawPlayerCards(Canvas canvas) {
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		int y = 0;
		int cardWidth = cardSheet.getFrameWidth() / 2;
		int cardHeight = cardSheet.getFrameHeight() / 2;
		// Width is scaled so cards keep their shape at 60 pixels high; a frame of 80 by 112 gives
		// w = 42, and backs use three quarters of that, 31.
		int w = (int) (cardSheet.getFrameWidth() * 60.0 / cardSheet.getFrameHeight());
		int x = 0;
		int backW = w * 3 / 4;
		int allh = 60;

		for (int i = 0; i < 8; i++) {
			if (gameState.folds[i] > 0 || gameState.pots[i] > 0) {
				int seat = seatToView(i);
				x = seatCardPositions[seat].x;
				y = seatCardPositions[seat].y;
				if (seat == 0) {
					for (int j = 0; j < gameState.seats[i].count; j++) {

						int card = gameState.seats[i].cards[j];
						// Card codes run from 1 to 52; code 27 gives row (27 - 1) / 13 = 2 and
						// column (27 - 1) % 13 = 0. Other codes draw nothing, but the slot still
						// advances 17 pixels.
						if (card > 0 && card < 53) {
							int a = (card - 1) / 13;
							int b = (card - 1) % 13;
							cardSheet.drawFrame(canvas, a, b, x, y, w, allh);
						}
						x += 17;
					}
				} else {

					if (getState() <= 0 && !waiting && gameState.pots[i] <= 0) {
						if (roundState.hands[i].count > 0) {
							// Small nudges keep revealed cards clear of avatars at each screen
							// position.
							if (seat != 2 && seat != 6)
								y -= 3;

							if (seat == 6)
								x -= 3;
							for (int j = 0; j < 2; j++) {
								int card = roundState.hands[i].cards[j];
								if (card > 0 && card < 53) {
									int a = (card - 1) / 13;
									int b = (card - 1) % 13;
									cardSheet
											.drawFrame(canvas, a, b, x, y, w, allh);
								}
								x += 17;
							}
						}
					} else {
						// Screen positions 1 and 7 sit 13 pixels lower for backs, and backs
						// overlap every 8 pixels.
						y = y + (seat == 1 || seat == 7 ? 13 : 0);
						for (int j = 0; j < gameState.seats[i].count; j++) {
							plusCardSheet
									.drawFrame(canvas, 0, 2, x, y, backW, 45);
							x += 8;
						}
					}
				}

			}	
			}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();

		int h2 = screenHeight / 2;

		int x, y;

		x = screenWidth / 2 - (70);
		y = h2 + 20;

		int xx = x;
		if (hasRoomNo())
			xx -= 12;
		startButton.layout(xx, y - 2, xx + 60, y + 35);
		xx = screenWidth / 2 + 10;
		if (hasRoomNo()) {
			xx -= 12;
		}
		changeDeskButton.layout(xx, y - 2, xx + 60, y + 35);

		wechatInviteButton.layout(xx, y - 2, xx + 60 + 28, y + 35);
		dismissButton.layout(xx, y - 2, xx + 60 + 28, y + 35);

		x = screenWidth - 187;
		y = screenHeight - 162;
		actionPanel.layout(x, y, x + 187, y + 162);

		x = screenWidth - 163;
		y = screenHeight - 42;
		chatPanel.layout(x, y, x + 163, y + 42);

		// Pot views sit on the avatar, so bet animations start there and move toward the chip
		// views near the table.
		for (int i = 0; i < 8; i++) {
			x = this.getSeatPosition(i).x + 16;
			y = this.getSeatPosition(i).y + 17;
			seatPotViews[i].setPosition(x, y);
		
			seatPotViews[i].layout(x, y, x + ChipStackView.getChipWidth(), y
					+ 60);

			x = seatChipPositions[i].x - 26;
			y = seatChipPositions[i].y - 20;
			seatBetViews[i].setPosition(x, y);
			seatBetViews[i].layout(x, y, x + ChipStackView.getChipWidth(),
					y + 60);
			x = seatChipPositions[i].x - 24;
			y = seatChipPositions[i].y + 2;
			seatChipViews[i].setPosition(x, y);
			seatChipViews[i].layout(x, y, x + ChipStackView.getChipWidth(),
					y + 60);
		}

		for (int i = 0; i < 8; i++) {

			int j = seatToView(i);
			x = seatBetViews[j].getPosX();
			y = seatBetViews[j].getPosY();

			// Per-position offsets move each seat's info and status box around its bet view; the
			// status box is the bottom 21 pixels of the 46-pixel info box.
			if (j == 0)
				y -= 2;

			if (j == 6)
				x -= 25;
			if (j == 1)
				x -= 10;
			if (j == 3 || j == 4 || j == 5)
				y -= 2;
			if (j == 2 || j == 7)
				x += 5;
			seatInfoViews[i].layout(x, y, x + 90, y + 46);
			seatStatusViews[i].layout(x, y + 46 - 21, x + 90, y + 46);


		}
		resultPanel2.layout(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onLongPress(MotionEvent arg0) {
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Touches go to the base class only; the switch has no cases, so everything else returns
	 * false.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (super.onTouchEvent(event))
			return true;
		boolean result = false;

		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {

		}
		return result;
	}

	/**
	 * Draws the community cards at half size, overlapping by half a card and centred on the desk.
	 * With 40-pixel cards (interval 20), five cards span 4 * 20 + 40 = 120, so a 400-pixel desk
	 * starts them at 140.
	 */
	void drawCommunityCards(Canvas canvas) {
		if (gameState.table.count > 0) {
			int screenWidth = GameUtils.getScreenWidth();
			int screenHeight = GameUtils.getScreenHeight();
			int cardWidth = cardSheet.getFrameWidth() / 2;
			int cardHeight = cardSheet.getFrameHeight() / 2;
			int cnt = gameState.table.count;
			int interval = cardWidth / 2;
			int cx = (tableRect.width() - (cnt - 1)
					* interval - cardWidth) / 2;
			int cy = (tableRect.height() - cardHeight)
					/ 2 + tableRect.top - 16;
			for (int i = 0; i < cnt; i++) {
				int card = gameState.table.cards[i];
				if (card > 0 && card < 53) {
					int a = (card - 1) / 13;
					int b = (card - 1) % 13;

					cardSheet.drawFrame(canvas, a, b,
							tableRect.left + cx, cy, cardWidth, cardHeight);
				}
				cx += interval;
			}

		}
	}

	@Override
	public void onCreateViews() {
		super.onCreateViews();
		int screenWidth = GameUtils.getScreenWidth();
		int screenHeight = GameUtils.getScreenHeight();
		int width = deskBitmap.getWidth();
		int height = deskBitmap.getHeight();
		int cx = (screenWidth - width) / 2;
		int cy = (screenHeight - height) / 2;

		
		tableRect.set(cx, cy, cx + width, cy + height);
		int h = screenHeight;
		int w = screenWidth;
		int x, y;

		x = cx + (width - 60) / 2;
		y = h - 60 - 1;
		setSeatRect(0, x, y, 60, 60);

		x = x + (width / 4 + 30);
		y = y - 2;
		setSeatRect(7, x, y, 60, 60);

		y = cy + (height - 60) / 2 - 15;
		x = tableRect.right + 10;
		// The right and left seats are clamped so they stay on screen when the desk nearly fills
		// the width.
		if (x + 60 > screenWidth)
			x = w - 60 - 1;
		setSeatRect(6, x, y, 60, 60);

		x = getSeatPosition(7).x - 10;
		y = 2;
		setSeatRect(5, x, y, 60, 60);

		x = getSeatPosition(0).x;
		y = 1;
		setSeatRect(4, x, y, 60, 60);

		y = 3;
		x = x - (width / 4 + 15);
		setSeatRect(3, x, y, 60, 60);

		x = tableRect.left - 70;
		y = getSeatPosition(6).y;
		if (x < 0)
			x = 1;
		setSeatRect(2, x, y, 60, 60);

		x = getSeatPosition(3).x - 10;
		y = getSeatPosition(7).y;
		setSeatRect(1, x, y, 60, 60);

		for (int i = 0; i < 8; i++) {
			setSeatPoint(i, this.getSeatPosition(i).x, this.getSeatPosition(i).y
					+ 16);
		}

		setIconPosition(0, 1, this.getSeatPosition(0).x + 60,
				this.getSeatPosition(0).y + 50);
		setIconPosition(7, 2, this.getSeatPosition(7).x,
				this.getSeatPosition(7).y + 50);
		setIconPosition(6, 4, this.getSeatPosition(6).x,
				this.getSeatPosition(6).y + 10);
		setIconPosition(5, 4, this.getSeatPosition(5).x,
				this.getSeatPosition(5).y + 10);
		setIconPosition(4, 3, this.getSeatPosition(4).x + 60,
				this.getSeatPosition(4).y + 10);
		setIconPosition(3, 3, this.getSeatPosition(3).x + 60,
				this.getSeatPosition(3).y + 10);
		setIconPosition(2, 3, this.getSeatPosition(2).x + 60,
				this.getSeatPosition(2).y + 10);
		setIconPosition(1, 1, this.getSeatPosition(1).x + 60,
				this.getSeatPosition(1).y + 50);

		setMenuRect(screenWidth - 48, 3);
		setTextPos(screenWidth - 38, screenHeight - 9);

		width = cardSheet.getFrameWidth() / 2;
		height = cardSheet.getFrameHeight() / 2;
		// Cards default to just right of each avatar, while positions 2 and 6 put them below the
		// avatar instead.
		for (int i = 0; i < 8; i++)
			seatCardPositions[i].set(this.getSeatPosition(i).x + 60 + 2, this
					.getSeatPosition(i).y + 2);

		seatCardPositions[0].set(this.getSeatPosition(0).x + 60 + 2, this
				.getSeatPosition(0).y);
		seatCardPositions[2].set(this.getSeatPosition(2).x + 2, this
				.getSeatPosition(2).y + 60 + 2);
		seatCardPositions[6].set(this.getSeatPosition(6).x + 2, this
				.getSeatPosition(6).y + 60 + 2);

		// The first chip anchors are relative to the avatars; when there are at least 30 pixels
		// left of the desk, the block below replaces all eight with spots laid out inside the
		// desk.
		seatChipPositions[0].set(this.getSeatPosition(0).x + 26, this
				.getSeatPosition(0).y - 25);
		seatChipPositions[7].set(this.getSeatPosition(7).x + 20, this
				.getSeatPosition(7).y - 30);
		seatChipPositions[6].set(
				this.getSeatPosition(6).x - width * 2 + 5, this
						.getSeatPosition(6).y + 33);
		seatChipPositions[5].set(
				this.getSeatPosition(5).x + 26,
				this.getSeatPosition(5).y + 60 + 25);
		seatChipPositions[4].set(
				this.getSeatPosition(4).x + 26,
				this.getSeatPosition(4).y + 60 + 21);
		seatChipPositions[3].set(
				this.getSeatPosition(3).x + 26,
				this.getSeatPosition(3).y + 60 + 25);
		seatChipPositions[2].set(this.getSeatPosition(2).x + 60 + 30, this
				.getSeatPosition(2).y + 33);
		seatChipPositions[1].set(seatChipPositions[3].x, this
				.getSeatPosition(1).y - 30);

		if (tableRect.left - 30 >= 0) {

			int dx = tableRect.width() / 4;
			int dy = tableRect.height() / 6;

			seatChipPositions[0].set(tableRect.left + tableRect.width() / 2,
					tableRect.bottom - 59);
			seatChipPositions[7].set(tableRect.left + tableRect.width() / 2
					+ dx, tableRect.bottom - 59 - 9);

			seatChipPositions[6].set(tableRect.right - 60, tableRect.top + 0
					- 18 + tableRect.height() / 2);

			seatChipPositions[5].set(seatChipPositions[7].x, tableRect.top
					+ dy + 14);

			seatChipPositions[4].set(seatChipPositions[0].x, tableRect.top + 57);
			seatChipPositions[3].set(seatChipPositions[0].x - (dx + 10),
					seatChipPositions[5].y);

			seatChipPositions[2].set(tableRect.left + 58, seatChipPositions[6].y);
			seatChipPositions[1].set(seatChipPositions[3].x,
					seatChipPositions[7].y);

		}
	}

	@Override
	public void onClear() {
		soundReady = false;
		initSound(6);
		loadSound("public/send.wav");

		loadSound("public/Flush.wav");
		loadSound("public/bet.wav");
		loadSound("public/bet1.wav");
		loadSound("public/bet2.wav");
		loadSound("public/chip.wav");
		soundReady = true;
	}

	/**
	 * Draws the top-left blind and bet-cap text, the room number (with the round count when
	 * known), then two lines per seat taking part: an amount or signed result, and a status or
	 * hand label.
	 */
	void drawSeatLabels(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(0x8fffff00);
		int y = 0;

		paint.setTextSize(12);
		// The blinds are shown as half of playerTurn and playerTurn itself; 20 shows as 10/20.
		canvas.drawText("小/大盲注:" + GameUtils.formatMoney(gameState.playerTurn / 2) + "/"
				+ GameUtils.formatMoney(gameState.playerTurn), 2, 12, paint);
		canvas.drawText("最大压分 :" + GameUtils.formatMoney(gameState.currentBet), 2, 26, paint);

		if (roomNo > 0) {

			paint.setColor(0xafffffff);
			if (totalRounds > 0 && currentRound > 0)
				canvas.drawText("房号:" + roomNo + "  第" + currentRound + "/"
						+ totalRounds + "局", 3, GameUtils.getScreenHeight() - 5, paint);
			else
				canvas.drawText("房号:" + roomNo, 3, GameUtils.getScreenHeight() - 5, paint);
		}

		for (int i = 0; i < 8; i++) {
			if (gameState.folds[i] > 0 || gameState.pots[i] > 0) {
				int seat = seatToView(i);
				int x = seatChipPositions[seat].x;
				y = seatChipPositions[seat].y;

				paint.setColor(Color.WHITE);
				paint.setTextSize(20);
				String desc;
				// During play, or while waiting, a seat's total is shown; otherwise a seat with
				// hand code 0 shows its signed result, such as +30 or -10.
				if ((getState() > 0 || waiting) && gameState.seatIds[i] > 0) {
					canvas.drawText(GameUtils.formatMoney(gameState.seatIds[i]), x, y,
							paint);
				} else {
					if (roundState.bets[i] == 0) {
						if (roundState.flags[i] > 0) {
							desc = "+" + GameUtils.formatMoney(roundState.flags[i]);
							canvas.drawText(desc, x - 20, y, paint);
						} else if (roundState.flags[i] < 0) {
							desc = "-"
									+ GameUtils.formatMoney((0 - roundState.flags[i]));
							canvas.drawText(desc, x - 20, y, paint);
						}
					}
				}
				paint.setColor(Color.YELLOW);
				y += 19;
				paint.setTextSize(16);

				if (getState() <= 0 && !waiting
						&& (i == this.getMySeat() || gameState.pots[i] <= 0)) {
					if (gameState.raises[i] != 4 && getState() > 0) {
						x -= 15;
						// Maps hand codes to standard hold'em names: 1 high card up to 9 straight
						// flush and 11 royal flush, with 4 and 10 both meaning three of a kind.
						if (roundState.bets[i] == 1)
							desc = "高牌";
						else if (roundState.bets[i] == 2)
							desc = "对子";
						else if (roundState.bets[i] == 3)
							desc = "两对";
						else if (roundState.bets[i] == 4)
							desc = "三条";
						else if (roundState.bets[i] == 10)
							desc = "三条";
						else if (roundState.bets[i] == 5)
							desc = "顺子";
						else if (roundState.bets[i] == 6)
							desc = "同花";
						else if (roundState.bets[i] == 7)
							desc = "葫芦";
						else if (roundState.bets[i] == 8)
							desc = "四条";
						else if (roundState.bets[i] == 9)
							desc = "同花顺";
						else if (roundState.bets[i] == 11)
							desc = "皇家同花顺";
						else
							desc = "";
						canvas.drawText(desc, x, y, paint);
					}
				} else {
					x -= 15;
					// Status 5 shows the bet with an all-in mark, 4 shows fold in grey, 1 shows
					// check, and any other status shows the plain bet when it is positive.
					if (gameState.raises[i] == 5) {
						x += 15;
						if (gameState.bets[i] > 0)
							canvas.drawText(
									GameUtils.formatMoney(gameState.bets[i]) + "[全]", x,
									y, paint);
					} else if (gameState.raises[i] == 4) {
						paint.setColor(0xffdfdfdf);
						x -= 10;

						canvas.drawText("弃牌", x, y, paint);

					} else if (gameState.raises[i] == 1) {
						canvas.drawText("让牌", x, y, paint);
					} else {
						if (gameState.bets[i] > 0) {
							x += 15;
							paint.setTextSize(16);
							canvas.drawText(GameUtils.formatMoney(gameState.bets[i]), x, y,
									paint);
						}
					}
				}

			}
		}
	}

	/**
	 * Starts a GameThreadTask for this table on a new thread; mode is not read.
	 */
	public void startGameThread(int mode) {
		GameThreadTask task = new GameThreadTask(this);
		new Thread(task).start();
	}

}
