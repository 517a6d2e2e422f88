/*
 * A player card with fixed pixel layout. setPlayer, setColumnValues and setStats fill public
 * fields. onDraw paints the avatar, nickname, coins, level, four column counters and win, draw and
 * escape statistics at hard-coded positions. onLayout places a kick button, a detail button and
 * four tab buttons. The tab listeners go through triggerAction to requestAction, which sends an
 * evaluation through game.client at most once every 10 seconds per card; the kick and detail
 * listeners use playerId, slot and mode. game must be non-null, since setPlayer and every listener
 * read it.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.text.DecimalFormat;

public class PlayerCardView extends ViewGroup {

    public int playerId;
    public String nickname;
    public int slot;
    public int mode;
    public int score;
    public int level = 1;
    public int wins;
    public int losses;
    public int draws;
    public int coins;
    public int escapes;
    public Bitmap avatar = null;
    /**
     * Frame index into loginTypeSprite, drawn beside the nickname; onDraw draws frame 0 for any
     * value out of range.
     */
    public int iconFrame;
    public boolean showVip;
    public boolean hasRank;
    public boolean pending;
    public GameView game;
    public ImageButton detailButton, tabButtons[], kickButton;
    public int cardWidth, cardHeight;
    public SpriteSheet loginTypeSprite, userInfoSprite, getsSprite;
    /**
     * Four counters, each drawn just right of its tab button, with the same spacing as the
     * buttons.
     */
    public int columnValues[];
    public int extraValues[];
    /**
     * Seconds since the epoch at the last evaluation sent from this card; the starting 0 lets the
     * first request through the 10-second check.
     */
    long lastActionTime;

    /**
     * setSize(240, 165) replaces the 180 by 140 field defaults. Tab button i takes frame (0, i) of
     * getsSprite as its background and gets its own listener, with action types 0 to 3.
     */
    public PlayerCardView(Context context, GameView game) {
        super(context);
        cardWidth = 180;
        cardHeight = 140;
        showVip = false;
        this.game = null;
        detailButton = null;
        kickButton = null;
        tabButtons = new ImageButton[4];
        extraValues = new int[10];
        columnValues = new int[4];
        lastActionTime = 0L;
        setSize(240, 165);
        for (int i = 0; i < 10; i++) {
            extraValues[i] = 0;
        }

        for (int i = 0; i < 4; i++) {
            columnValues[i] = 0;
        }
        lastActionTime = 0L;
        this.game = game;
        pending = false;
        loginTypeSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/login_type.png"), 1, 13);
        userInfoSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/user_info.png"), 1, 7);
        getsSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/gets.png"), 1, 4);

        setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_blue"))));

        detailButton = new ImageButton(context);
        detailButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_detail"))));
        detailButton.setOnClickListener(new DetailClickListener(this));
        addView(detailButton);

        for (int i = 0; i < 4; i++) {
            tabButtons[i] = new ImageButton(context);
            tabButtons[i].setBackgroundDrawable(new BitmapDrawable(getsSprite.getFrame(0, i)));
            addView(tabButtons[i]);
        }

        tabButtons[0].setOnClickListener(new FirstTabClickListener(this));
        tabButtons[1].setOnClickListener(new SecondTabClickListener(this));
        tabButtons[2].setOnClickListener(new ThirdTabClickListener(this));
        tabButtons[3].setOnClickListener(new FourthTabClickListener(this));

        kickButton = new ImageButton(context);
        kickButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_kick"))));
        kickButton.setOnClickListener(new KickClickListener(this));
        addView(kickButton);
    }

    /**
     * Does nothing for the card of the viewer's own seat, where mode equals getMySeat. Otherwise
     * it plays the pop sound. Within 10 seconds of the last request, a toast shows the seconds
     * left: last at 100, now 104, shows 6. Else it records the time and sends type*100 + own
     * seat*10 + mode with slot; type 2 from seat 1 to seat 3 sends 213. The digits stay apart only
     * while both seats are below 10.
     */
    private void requestAction(int i) {
        if (game.getMySeat() != mode) {
            GameUtils.playSound("sound/pop.mp3");
            long currentTime = System.currentTimeMillis() / 1000L;
            long diff = currentTime - lastActionTime;
            if (diff < 10L) {
                GameUtils.showToast("评价太频繁了，请稍候再试吧！" + (10L - diff));
            } else {
                lastActionTime = currentTime;
                // action type, own seat and target seat packed into one code
                i = i * 100 + game.getMySeat() * 10 + mode;
                game.client.sendEvaluation(i, slot);
                game.hideSeatMenu();
            }
        }
    }

    /**
     * Static entry that lets the tab listeners reach the private requestAction.
     */
    static void triggerAction(PlayerCardView card, int type) {
        card.requestAction(type);
    }

    public int getCardWidth() {
        return cardWidth;
    }

    /**
     * Width is raised to at least 240, so 200 becomes 240; height is taken as given. Only the
     * fields change; no relayout or redraw is asked for.
     */
    public void setSize(int width, int height) {
        int i = width;
        if (i < 240) {
            i = 240;
        }
        cardWidth = i;
        cardHeight = height;
    }

    /**
     * hasRank is true only when customMode is positive. The kick button shows only for a non-VIP
     * player, and only when game.hasVip() and game.getState() is 0 or below. The detail button
     * shows whenever game.hasVip(). No redraw is asked for here.
     */
    public void setPlayer(
            int playerId, int slot, int mode, Bitmap avatarData,
            String nickname, int customMode, int coins, int score,
            int level, int wins, int losses, int draws, int escapes,
            boolean showVip) {
        this.playerId = playerId;
        this.slot = slot;
        this.mode = mode;
        avatar = avatarData;
        this.nickname = nickname;
        hasRank = customMode > 0;
        this.coins = coins;
        this.score = score;
        this.level = level;
        this.wins = wins;
        this.losses = losses;
        this.draws = draws;
        this.escapes = escapes;
        this.showVip = showVip;
        if (!this.showVip && game.hasVip() && game.getState() <= 0) {
            kickButton.setVisibility(View.VISIBLE);
        } else {
            kickButton.setVisibility(View.GONE);
        }

        if (game.hasVip()) {
            detailButton.setVisibility(View.VISIBLE);
        } else {
            detailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads exactly four entries, so columns needs at least four; it then invalidates so the new
     * counters get drawn.
     */
    public void setColumnValues(int columns[]) {
        for (int i = 0; i < 4; i++) {
            columnValues[i] = columns[i];
        }

        invalidate();
    }

    /**
     * Reads ten entries, so values needs at least ten; index becomes the login-type frame. Unlike
     * setColumnValues, it does not invalidate.
     */
    public void setStats(int values[], int index) {
        for (int i = 0; i < 10; i++) {
            extraValues[i] = values[i];
        }

        iconFrame = index;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int imgRotate;
        int drawX;
        int i = 0;
        super.onDraw(canvas);
        // Until setPlayer supplies a non-null avatar, only the background is drawn.
        if (avatar != null) {
            canvas.drawBitmap(avatar, 10, 11, null);
            if (showVip) {
                game.vipIcon.draw(canvas, 40, 51);
            }

            Paint paint = new Paint();
            paint.setColor(Color.YELLOW);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.SANS_SERIF);
            canvas.drawText("昵称:", 76, 27, paint);
            canvas.drawText("金币:", 76, 47, paint);
            canvas.drawText("等级:", 76, 67, paint);
            canvas.drawText(nickname, 131, 27, paint);
            imgRotate = iconFrame;
            // Out-of-range frames fall back to 0, so drawFrame is never asked for a frame the
            // sprite lacks.
            if (imgRotate < 0 || imgRotate >= loginTypeSprite.getFrameCount()) {
                imgRotate = 0;
            }

            loginTypeSprite.drawFrame(canvas, 0, imgRotate, 110, 14);
            canvas.drawText("" + coins, 131, 48, paint);
            userInfoSprite.drawFrame(canvas, 0, 0, 108, 35);
            canvas.drawText("Lv." + level, 131, 69, paint);
            userInfoSprite.drawFrame(canvas, 0, 2, 108, 55);
            int totalRound = wins + losses + draws + escapes;
            paint.setColor(Color.GREEN);
            // imgRotate is reused as the x of the first counter: 35, or 40 on cards wider than
            // 260.
            imgRotate = 35;
            if (getCardWidth() > 260) {
                imgRotate = 40;
            }
            // Once the width exceeds 250 by more than 20, the spacing grows by a sixth of that
            // excess, capped at 100: width 310 gives 60 + 60/6 = 70.
            drawX = 60;
            if (getCardWidth() - 250 > 20) {
                drawX = 60 + (getCardWidth() - 250) / 6;
            }
            if (drawX > 100) {
                drawX = 100;
            }
            for (i = 0; i < 4; i++) {
                canvas.drawText("" + columnValues[i], imgRotate + i * drawX + 2, 93, paint);
            }

            paint.setColor(Color.WHITE);
            canvas.drawText("总局：" + totalRound, 10, 113, paint);
            canvas.drawText("赢局：" + wins, 123, 113, paint);
            canvas.drawText("逃局：" + escapes, 236, 113, paint);
            canvas.drawText("和局：" + draws, 10, 133, paint);
            float rate1 = 0.0F;
            float rate2 = 0.0F;
            // Both rates stay 0 when no rounds were played, so nothing divides by zero; 3 wins in
            // 8 rounds formats as 37.50.
            if (totalRound > 0) {
                rate1 = (wins * 100.0F) / totalRound;
                rate2 = (escapes * 100.0F) / totalRound;
            }

            DecimalFormat df = new DecimalFormat("0.00");
            String winRate = df.format(rate1);
            String escapeRate = df.format(rate2);
            canvas.drawText("胜率：" + winRate + "%", 123, 133, paint);
            canvas.drawText("逃率：" + escapeRate + "%", 236, 133, paint);
        }
    }

    /**
     * Uses the same column geometry as onDraw, so each tab button sits just left of its counter.
     * The left margin is 9, or 14 on cards wider than 260.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int d = 9;
        int startX = 100;
        // The kick and detail buttons are 25 by 25, 36 pixels in from the right edge, with tops at
        // 13 and 43.
        kickButton.layout(getCardWidth() - 36, 13, (getCardWidth() - 36) + 25, 13 + 25);
        detailButton.layout(getCardWidth() - 36, 43, (getCardWidth() - 36) + 25, 43 + 25);
        if (getCardWidth() > 260) {
            d = 14;
        }
        int buttonWidth = 60;
        if (getCardWidth() - 250 > 20) {
            buttonWidth = 60 + (getCardWidth() - 250) / 6;
        }
        // A spacing above 100 leaves startX at 100, which matches the cap in onDraw.
        if (buttonWidth <= 100) {
            startX = buttonWidth;
        }
        for (int i = 0; i < 4; i++) {
            tabButtons[i].layout(d + i * startX, 75, (d + i * startX) + 24, 75 + 24);
        }

    }

	/**
	 * A touch down that the base class does not consume hides the seat menu and is claimed by
	 * returning true; other actions are left unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(super.onTouchEvent(event))return true;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                game.hideSeatMenu();
                return true;
        }
		return false;
	}

}
