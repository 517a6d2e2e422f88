/*
 * Draws the end-of-round panel from the game's roundState. For a winning seat or a fled round
 * (winner -2) it shows the focused seat's coins, pool bonus and liuzi, the coins of the other two
 * seats, the scoring patterns, the hard and total points, the winning melds and the remaining
 * tiles. Any other winner value shows only a hand image. The expected order is setPlayerInfo for
 * each seat, then setResult, then show. show posts the first step to ResultHandler, which reveals
 * the buttons and runs a countdown that hides the panel. The three listeners act on those buttons.
 */
package com.android.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

public class ResultView extends PanelLayout   {
	 SpriteSheet background;
	 SpriteSheet endBanner;
	 String[] labels;
	 String[] descriptions;
	 Bitmap[] icons;
	 int[] scores;
	 Button continueButton;
	 Button shareButton;
	 Button exitButton; 
	 /**
	  * Tile code given to setResult; onDraw puts an overlay on the first winning-meld tile equal
	  * to it.
	  */
	 int lastTile;
	 String summary;
	 ZipaiGameView game;
	 /**
	  * Seat given to setResult; buildSummary labels this seat when the round was fled. It starts
	  * at -1, so setResult must run before a fled round is summarized.
	  */
	 int playerIndex;
	 SpriteSheet handImage;
	 /**
	  * Seconds left before the panel closes itself. show sets it to 30, each 999 tick takes one
	  * off, and the number is drawn only while it is between 1 and 19.
	  */
	 int countdown;
	 /**
	  * Seat drawn in the large top block; the other two seats follow as +1 and +2 modulo 3.
	  */
	 int currentIndex;
	 /**
	  * Used as the message what value for animation steps; ResultHandler adds the remaining tile
	  * count to it on each step.
	  */
	 int animStep;
    
    public ResultView(Context context, ZipaiGameView zipaiGame) {
        super(context, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
        this.labels = new String[3];
        this.descriptions = new String[3];
        this.icons = new Bitmap[3];
        this.scores = new int[3];
        this.lastTile = 0;
        this.summary = "";
        this.game = null;
        this.playerIndex = -1;
        this.countdown = 20;
        this.currentIndex = 0;
        this.animStep = 0;
        // The handler must exist before show or ResultHandler post anything through
        // sendDelayedMessage.
        this.handlerx = new ResultHandler(this);
        this.game = zipaiGame;
        this.background = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "fang_end_back")));
        // The banner image is chosen by room game type: types 4 and 8 each have their own, and
        // every other type uses the default. The banner's size then sets the layout origin here
        // and in onDraw.
        if (this.game.getRoomInfo().gameType == 4) {
            this.endBanner = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_end_phz")));
        } else if (this.game.getRoomInfo().gameType == 8) {
            this.endBanner = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_end_wmq")));
        } else {
            this.endBanner = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_end_zp")));
        }
        // The origin centers the banner; for example, a 480 px wide banner on an 800 px wide
        // screen gives left = 160.
        int left = (GameUtils.getScreenWidth() - this.endBanner.getWidth()) / 2;
        int top = (GameUtils.getScreenHeight() - this.endBanner.getHeight()) / 2;
        int textX = left + 16;
        int textY = top + 35;
        this.handImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/huangzhuang.png"));
        // Continue sits in the bottom-right corner, share 44 px above it, and exit is a 32 px
        // square in the top-right corner. All three start hidden until ResultHandler finishes the
        // animation.
        this.continueButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_continue"), -1, new ContinueListener(this), GameUtils.getScreenWidth() - 84, GameUtils.getScreenHeight() - 52, 82, 40);
        this.continueButton.setVisibility(View.GONE);
        this.shareButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_share"), -1, new ShareListener(this), GameUtils.getScreenWidth() - 84, GameUtils.getScreenHeight() - 96, 82, 40);
        this.shareButton.setVisibility(View.GONE);
        this.exitButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_exit2"), -1, new ExitListener(this), GameUtils.getScreenWidth() - 39, 6, 32, 32);
        this.exitButton.setVisibility(View.GONE);
    }

    /**
     * Builds summary as the hard points, then each positive pattern value with its name, then
     * their sum. For example, huxi 10 with patterns worth 3 and 2 gives 15. It then labels one
     * seat: the winner with its total, the dealer seat when there is no winner, or playerIndex for
     * a fled round (-2).
     */
    private void buildSummary() {
        int total = this.game.roundState.huxi;
        this.summary = "硬息:" + total + "；";
        for (int index = 0; index < 23; index++) {
            if (this.game.roundState.patterns[index] > 0) {
                int points = this.game.roundState.patterns[index];
                total += points;
                this.summary = String.valueOf(this.summary) + this.game.getScoreName(index) + points + "；";
            }
        }
        this.summary = String.valueOf(this.summary) + "共" + total + "息";
        // All three descriptions are cleared first, so a label from the previous round never stays
        // on another seat.
        for (int seat = 0; seat < 3; seat++) {
            this.descriptions[seat] = "";
        }
        if (this.game.roundState.winner < 0) {
            if (this.game.roundState.winner == -2) {
                this.descriptions[this.playerIndex] = "逃跑";
                return;
            } else {
                this.descriptions[this.game.dealerSeat] = "黄庄";
                return;
            }
        }
        this.descriptions[this.game.roundState.winner] = "胡" + total + "息";
    }

    @Override
    public void hideCentered() {
        // Zeroing countdown stops the counter text from drawing. After setVisibility(GONE), any
        // pending 999 tick finds the view not shown and stops.
        this.countdown = 0;
        this.continueButton.setVisibility(View.GONE);
        this.shareButton.setVisibility(View.GONE);
        GameUtils.hideView(this, getContentWidth() / 2, getContentHeight() / 2);
        setVisibility(View.GONE);
        System.gc();
    }

    /**
     * Every position is measured from the banner origin (left, top). Scoring melds are drawn
     * before melds without points, and remaining tiles run along the bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int left = (GameUtils.getScreenWidth() - this.endBanner.getWidth()) / 2;
        int top = (GameUtils.getScreenHeight() - this.endBanner.getHeight()) / 2;
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        paint.setTextSize(20.0f);
        paint.setAntiAlias(true);
        paint.setColor(1610612735);
        // Any winner outside 0..2, other than -2 for a fled round, draws only the hand image, so
        // the per-seat arrays below are read only for a real winning seat or a fled round.
        if (this.game.roundState.winner == -1 || (this.game.roundState.winner < 0 && this.game.roundState.winner != -2) || this.game.roundState.winner >= 3) {
            this.handImage.draw(canvas, (width - this.handImage.getWidth()) / 2, 20);
            return;
        }
        // The background is stretched to the whole view, then the banner is drawn centered over
        // it.
        this.background.draw(canvas, 0, 0, width, height);
        this.endBanner.draw(canvas, left, top);
        // Because show sets countdown to 30, the number appears only after about ten ticks and
        // then counts from 19 down to 1.
        if (this.countdown > 0 && this.countdown < 20) {
            canvas.drawText(new StringBuilder().append(this.countdown).toString(), width - 77, 32.0f, paint);
        }
        // Requires setPlayerInfo to have filled icons and labels for every seat. The size of
        // icons[0] is used as the source rectangle for all three avatars, which are scaled to 30
        // px squares.
        int seat = this.currentIndex;
        Rect rect = new Rect(0, 0, this.icons[0].getWidth(), this.icons[0].getHeight());
        Rect rect2 = new Rect();
        int x = left + 20;
        int y = 64 + top;
        rect2.set(x, y, x + 30, y + 30);
        canvas.drawBitmap(this.icons[seat], rect, rect2, (Paint) null);
        int dealer = this.game.dealerSeat;
        int labelWidth = (int) paint.measureText(this.labels[seat]);
        paint.setColor(-2105377);
        paint.setTextSize(16.0f);
        canvas.drawText(this.labels[seat], x + 36, y + 20, paint);
        paint.setTextSize(25.0f);
        int coinY = 56 + y;
        paint.setTextSize(18.0f);
        paint.setColor(-13210);
        canvas.drawText("金币", x, coinY, paint);
        paint.setColor(-2101504);
        paint.setTextSize(20.0f);
        String str;
        // Positive scores get an explicit plus sign; zero and negative scores print as they are,
        // e.g. -12.
        if (this.game.roundState.scores[seat] > 0) {
            str = "+" + this.game.roundState.scores[seat];
        } else {
            str = "" + this.game.roundState.scores[seat];
        }
        // Extra coins paid out from the pool when the losers paid more than the winner received
        String poolBonus;
        if (this.game.roundState.scores[seat] <= 0 || this.game.roundState.winner < 0 || this.game.roundState.winner >= 3) {
            poolBonus = "";
        } else {
            // Worked example: this seat has +20 and the others have -15 and -10, so lost = 25 and
            // the bonus reads +5. With -5 and -10, lost = 15 and the bonus is empty.
            int won = this.game.roundState.scores[seat];
            int lost = this.game.roundState.scores[(seat + 1) % 3] < 0 ? 0 - this.game.roundState.scores[(seat + 1) % 3] : 0;
            if (this.game.roundState.scores[(seat + 2) % 3] < 0) {
                lost -= this.game.roundState.scores[(seat + 2) % 3];
            }
            poolBonus = lost > won ? "+" + (lost - won) + "(奖池)" : "";
        }
        // The coin text is measured at 20 and the bonus at 12, the same sizes used to draw them,
        // so the two can be centered as one.
        int coinWidth = (int) paint.measureText(str);
        paint.setTextSize(12.0f);
        int totalWidth = ((int) paint.measureText(poolBonus)) + coinWidth;
        // Centers both strings in a 118 px slot that starts at x + 40; a 50 px total gives an
        // offset of 34. A total wider than 118 gives a negative offset, so coinX is clamped to the
        // slot's left edge.
        int centeredX = (x + 40) + ((118 - totalWidth) / 2);
        int coinX;
        if (centeredX < x + 40) {
            coinX = x + 40;
        } else {
            coinX = centeredX;
        }
        paint.setTextSize(20.0f);
        canvas.drawText(str, coinX, coinY, paint);
        paint.setTextSize(12.0f);
        paint.setColor(1873521579);
        // The bonus starts 1 px after the coin text, in the smaller size.
        canvas.drawText(poolBonus, coinX + coinWidth + 1, coinY, paint);
        int liuziY = 30 + coinY;
        paint.setTextSize(18.0f);
        paint.setColor(-13210);
        canvas.drawText("镏子", x, liuziY, paint);
        paint.setColor(-2101504);
        paint.setTextSize(20.0f);
        canvas.drawText(new StringBuilder().append(this.game.roundState.liuzi).toString(), x + 70, liuziY, paint);
        // The other two seats show only avatar, name and coins, with the coins centered in a 160
        // px slot starting at x + 10.
        int nextSeat = (this.currentIndex + 1) % 3;
        int nextY = top + 185;
        rect2.set(x, nextY, x + 30, nextY + 30);
        canvas.drawBitmap(this.icons[nextSeat], rect, rect2, (Paint) null);
        int nextDealer = this.game.dealerSeat;
        int nextLabelWidth = (int) paint.measureText(this.labels[nextSeat]);
        paint.setColor(-2105377);
        paint.setTextSize(16.0f);
        canvas.drawText(this.labels[nextSeat], x + 36, nextY + 18, paint);
        paint.setColor(-13210);
        paint.setTextSize(23.0f);
        int nextCoinWidth = (int) paint.measureText(new StringBuilder().append(this.game.roundState.scores[nextSeat]).toString());
        canvas.drawText(new StringBuilder().append(this.game.roundState.scores[nextSeat]).toString(), x + 10 + ((160 - nextCoinWidth) / 2), nextY + 45, paint);
        int lastSeat = (this.currentIndex + 2) % 3;
        int lastY = top + 232;
        rect2.set(x, lastY, x + 30, lastY + 30);
        canvas.drawBitmap(this.icons[lastSeat], rect, rect2, (Paint) null);
        int lastDealer = this.game.dealerSeat;
        int lastLabelWidth = (int) paint.measureText(this.labels[lastSeat]);
        paint.setColor(-2105377);
        paint.setTextSize(16.0f);
        canvas.drawText(this.labels[lastSeat], x + 36, lastY + 18, paint);
        paint.setColor(-13210);
        paint.setTextSize(23.0f);
        int lastCoinWidth = (int) paint.measureText(new StringBuilder().append(this.game.roundState.scores[lastSeat]).toString());
        canvas.drawText(new StringBuilder().append(this.game.roundState.scores[lastSeat]).toString(), x + 10 + ((160 - lastCoinWidth) / 2), lastY + 45, paint);
        // totalPoints starts from the hard points and grows with each positive pattern. Pattern
        // rows go down 26 px from 69.
        int totalPoints = this.game.roundState.huxi;
        paint.setTextSize(14.0f);
        int bonusY = 69;
        for (int index = 0; index < 23; index++) {
            if (this.game.roundState.patterns[index] > 0) {
                paint.setColor(-26367);
                canvas.drawText(this.game.getScoreName(index), left + 343, top + bonusY, paint);
                paint.setColor(-39424);
                // These categories multiply the hard points instead of adding to them
                if (index == 9 || index == 12 || index == 15 || index == 16) {
                    canvas.drawText("X " + this.game.roundState.patterns[index], left + 419, top + bonusY, paint);
                    // A multiplier value m adds (m - 1) times the hard points. For example, huxi
                    // 10 with value 2 adds 10, for a total of 20, while an additive value of 3
                    // just adds 3.
                    totalPoints += (this.game.roundState.patterns[index] - 1) * this.game.roundState.huxi;
                } else {
                    canvas.drawText("+ " + this.game.roundState.patterns[index], left + 419, top + bonusY, paint);
                    totalPoints += this.game.roundState.patterns[index];
                }
                bonusY += 26;
            }
        }
        paint.setTextSize(18.0f);
        paint.setColor(-13210);
        canvas.drawText("硬息", left + 220, top + 256, paint);
        canvas.drawText("总胡息", left + 338, top + 256, paint);
        paint.setTextSize(26.0f);
        paint.setColor(-16715793);
        canvas.drawText(new StringBuilder().append(this.game.roundState.huxi).toString(), left + 270, top + 258, paint);
        paint.setColor(-39424);
        canvas.drawText(new StringBuilder().append(totalPoints).toString(), left + 410, top + 258, paint);
        new Rect(0, 0, 20, 20);
        RectF rectF = new RectF(0.0f, 0.0f, 20, 20);
        paint.setTextSize(14.0f);
        // highlighted is shared by both meld passes, so only the first tile matching lastTile gets
        // the overlay.
        boolean highlighted = false;
        int meldY = 53;
        // The first pass lists melds with points, with their pattern name and points. Tile codes
        // split into suit = tile / 10 for the sheet row and rank = tile % 10 for the column, so 13
        // is row 1, column 3.
        for (int meld = 0; meld < this.game.roundState.winMelds.count; meld++) {
            if (this.game.roundState.winMelds.items[meld].points > 0) {
                int firstTile = this.game.roundState.winMelds.items[meld].cards[0];
                int firstRank = firstTile % 10;
                int firstSuit = firstTile / 10;
                this.game.outSheet[0].drawFrame(canvas, firstSuit, firstRank, 263 + left, meldY + top, 20, 20);
                if (!highlighted && this.lastTile == firstTile) {
                    rectF.set(263 + left, meldY + top, left + 263 + 20, meldY + top + 20);
                    paint.setColor(1073676288);
                    canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
                    highlighted = true;
                }
                int secondTile = this.game.roundState.winMelds.items[meld].cards[1];
                int secondRank = secondTile % 10;
                int secondSuit = secondTile / 10;
                this.game.outSheet[0].drawFrame(canvas, secondSuit, secondRank, left + 283, meldY + top, 20, 20);
                if (!highlighted && this.lastTile == secondTile) {
                    rectF.set(left + 283, meldY + top, left + 283 + 20, meldY + top + 20);
                    paint.setColor(1073676288);
                    canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
                    highlighted = true;
                }
                int thirdTile = this.game.roundState.winMelds.items[meld].cards[2];
                int thirdRank = thirdTile % 10;
                int thirdSuit = thirdTile / 10;
                // Meld types 1 and 8 draw only their first two tiles.
                if (!(this.game.roundState.winMelds.items[meld].type == 1 || this.game.roundState.winMelds.items[meld].type == 8)) {
                    this.game.outSheet[0].drawFrame(canvas, thirdSuit, thirdRank, left + 303, meldY + top, 20, 20);
                    if (!highlighted && this.lastTile == thirdTile) {
                        rectF.set(left + 303, meldY + top, left + 303 + 20, meldY + top + 20);
                        paint.setColor(1073676288);
                        canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
                        highlighted = true;
                    }
                }
                paint.setColor(-26367);
                canvas.drawText(this.game.getPatternName(this.game.roundState.winMelds.items[meld].type), left + 200, meldY + 15 + top, paint);
                paint.setColor(-39424);
                canvas.drawText(new StringBuilder().append(this.game.roundState.winMelds.items[meld].points).toString(), left + 200 + 45, meldY + 15 + top, paint);
                meldY += 26;
            }
        }
        // The second pass lists melds without points directly under the scoring ones, with tiles
        // only and no name or points text.
        int plainMeldY = meldY - 1;
        for (int meld = 0; meld < this.game.roundState.winMelds.count; meld++) {
            if (this.game.roundState.winMelds.items[meld].points <= 0) {
                int firstTile = this.game.roundState.winMelds.items[meld].cards[0];
                int firstRank = firstTile % 10;
                int firstSuit = firstTile / 10;
                this.game.outSheet[0].drawFrame(canvas, firstSuit, firstRank, 263 + left, plainMeldY + top, 20, 20);
                if (!highlighted && this.lastTile == firstTile) {
                    rectF.set(263 + left, plainMeldY + top, left + 263 + 20, plainMeldY + top + 20);
                    paint.setColor(1073676288);
                    canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
                    highlighted = true;
                }
                int secondTile = this.game.roundState.winMelds.items[meld].cards[1];
                int secondRank = secondTile % 10;
                int secondSuit = secondTile / 10;
                this.game.outSheet[0].drawFrame(canvas, secondSuit, secondRank, left + 283, plainMeldY + top, 20, 20);
                if (!highlighted && this.lastTile == secondTile) {
                    rectF.set(left + 283, plainMeldY + top, left + 283 + 20, plainMeldY + top + 20);
                    paint.setColor(1073676288);
                    canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
                    highlighted = true;
                }
                int thirdTile = this.game.roundState.winMelds.items[meld].cards[2];
                int thirdRank = thirdTile % 10;
                int thirdSuit = thirdTile / 10;
                if (!(this.game.roundState.winMelds.items[meld].type == 1 || this.game.roundState.winMelds.items[meld].type == 8)) {
                    this.game.outSheet[0].drawFrame(canvas, thirdSuit, thirdRank, left + 303, plainMeldY + top, 20, 20);
                    if (!highlighted && this.lastTile == thirdTile) {
                        rectF.set(left + 303, plainMeldY + top, left + 303 + 20, plainMeldY + top + 20);
                        paint.setColor(1073676288);
                        canvas.drawRoundRect(rectF, 3.0f, 3.0f, paint);
                        highlighted = true;
                    }
                }
                plainMeldY += 26;
            }
        }
        // Remaining tiles run left to right from left + 60. The step shrinks from 23 to 21 px once
        // there are 18 or more, so 18 tiles span 17 × 21 + 20 = 377 px.
        if (this.game.roundState.remaining.size > 0) {
            int tileX = left + 60;
            int tileY = top + 295;
            for (int index = 0; index < this.game.roundState.remaining.size; index++) {
                int tile = this.game.roundState.remaining.values[index];
                int rank = tile % 10;
                int suit = tile / 10;
                this.game.outSheet[0].drawFrame(canvas, suit, rank, tileX, tileY, 20, 20);
                if (this.game.roundState.remaining.size < 18) {
                    tileX += 23;
                } else {
                    tileX += 21;
                }
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only a touch-down on a shown round with winner -1 (the hand-image view) closes the panel
        // and returns false. Any other touch-down falls through to default, and every event is
        // consumed.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isShown() && this.game.roundState.winner == -1) {
                    hideCentered();
                    return false;
                }
            default:
                return true;
        }
    }

    /**
     * Uses a pooled Message whose what value picks, in ResultHandler, either the 999 countdown
     * tick or an animation step.
     */
    public void sendDelayedMessage(int what, int delayMs) {
        Message obtainMessage = Message.obtain(this.handlerx, what);
        this.handlerx.sendMessageDelayed(obtainMessage, delayMs);
    }
    
    /**
     * Created in the constructor; receives every delayed message for this view.
     */
    public Handler handlerx;
    
    /**
     * Stores the three score arguments, the tile to highlight and the seat for a fled round, then
     * rebuilds summary and redraws. roundState must already hold the finished round, because
     * buildSummary reads it.
     */
    public void setResult(int playerId0, int playerId1, int playerId2, int tile, int seat) {
        this.scores[0] = playerId0;
        this.scores[1] = playerId1;
        this.scores[2] = playerId2;
        this.lastTile = tile;
        this.playerIndex = seat;
        buildSummary();
        invalidate();
    }

    /**
     * Sets one seat's avatar and name; onDraw needs all three seats set. It also resets animStep
     * to 0.
     */
    public void setPlayerInfo(int seat, Bitmap bitmap, String name) {
        this.icons[seat] = bitmap;
        this.labels[seat] = name;
        this.animStep = 0;
    }

    /**
     * Reveals the panel and picks the focused seat: the winner, or the player's own seat when
     * winner is negative. With winner -1 it returns early, so no step is posted and the buttons
     * never appear; a touch closes that view. Otherwise it posts the first animation step after
     * 280 ms and sets a 30-second countdown.
     */
    public void show() {
        this.exitButton.setVisibility(View.GONE);
        GameUtils.showView(this, getContentWidth() / 2, getContentHeight() / 2);
        if (this.game.roundState.winner < 0) {
            this.currentIndex = this.game.getMySeat();
            if (this.game.roundState.winner == -1) {
                return;
            } else {
                this.animStep = 3;
            }
        } else {
            this.animStep = 1;
            this.currentIndex = this.game.roundState.winner;
        }
        this.animStep = 8;
        sendDelayedMessage(this.animStep, 280);
        invalidate();
        // The countdown can be set after posting, because the first 999 tick is queued only after
        // the animation step runs, so it still sees 30.
        this.countdown = 30;
    }
}
