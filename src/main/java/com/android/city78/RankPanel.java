/*
 * Builds a score panel with absolute positions. A web view at the top loads a page for each game,
 * and below it are labels for the special, daily and monthly scores and buttons whose click
 * listeners are built with this panel. onLayout is empty, so each child keeps the fixed bounds
 * that layout() gave it when it was created. setScores replaces the scores for the matching game
 * id, and addScore adds to them. updateName loads the web page only on its first call.
 * showRankDialog and showSponsor share one SponsorDialog that is created on first use.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class RankPanel extends ViewGroup {
	Context context;
	int gameId;
	String gameName = "";
	TextView monthLabel; TextView dailyLabel; TextView specialLabel;
    Button monthButton; Button dailyButton;
    Button specialButton; Button rankButton;
    /**
     * adLoaded is set by the first updateName so that the web page is requested only once per
     * panel.
     */
    WebGameView adView = null; boolean adLoaded = false;
    int monthScore;
    int dailyScore;
    int specialScore;
    /**
     * The dialog is created by whichever of showRankDialog or showSponsor runs first, and both
     * reuse it afterwards.
     */
    SponsorDialog dialog = null; GameView listener = null;
    
    public RankPanel(Context paramContext, GameView paramGameView) {
        super(paramContext);
        this.context = paramContext;
        this.listener = paramGameView;
        this.monthScore = 0; this.dailyScore = 0;
        this.specialScore = 0;
        this.gameId = 0; initViews();
    }

    private void initViews() {
        this.adView = new WebGameView(this.context);
        this.adView.setVisibility(View.INVISIBLE);
        addView(this.adView);
        // The web view takes the top 145 pixels. The rows below start at y 147, which matches the
        // rounded bands that onDraw paints behind them.
        this.adView.layout(0, 0, 276, 145);
        TextView localTextView1 = new TextView(this.context);
        localTextView1.setText("日榜单：");
        localTextView1.setTextSize(18.0F);
        localTextView1.setTextColor(-268435457);
        addView(localTextView1);
        localTextView1.layout(12, 154, 270, 177);
        this.dailyLabel = new TextView(this.context);
        this.dailyLabel.setText("0");
        this.dailyLabel.setTextSize(28.0F);
        this.dailyLabel.setTextColor(-16716032);
        addView(this.dailyLabel);
        this.dailyLabel.layout(90, 147, 210, 182);
        
        this.dailyButton = new Button(this.context);
        this.dailyButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_zz"));
        this.dailyButton.setTextColor(-1);
        this.dailyButton.setOnClickListener(new HostClickListener(this));
        addView(this.dailyButton);
        this.dailyButton.layout(200, 148, 260, 186);
        TextView localTextView2 = new TextView(this.context);
        localTextView2.setText("特别奖：");
        localTextView2.setTextSize(18.0F);
        localTextView2.setTextColor(-268435457);
        addView(localTextView2);
        localTextView2.layout(12, 194, 270, 217);
        this.specialLabel = new TextView(this.context);
        this.specialLabel.setText("0");
        this.specialLabel.setTextSize(28.0F);
        this.specialLabel.setTextColor(-16716032);
        addView(this.specialLabel);
        this.specialLabel.layout(90, 187, 210, 222);
        this.specialButton = new Button(this.context);
        this.specialButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_zz"));
        this.specialButton.setTextColor(-1);
        this.specialButton.setOnClickListener(new PopSoundClickListener(this));
        addView(this.specialButton);
        this.specialButton.layout(200, 188, 260, 226);
        
        this.rankButton = new Button(this.context);
        this.rankButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_rank_detail"));
        this.rankButton.setTextColor(-1);
        this.rankButton.setOnClickListener(new PopClickListener(this));
        addView(this.rankButton);
        this.rankButton.layout(15, 228, 120, 266);
        
        this.rankButton = new Button(this.context);
        this.rankButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_zzyw"));
        this.rankButton.setTextColor(-1);
        this.rankButton.setOnClickListener(new PopSoundCloseListener(this));
        addView(this.rankButton);
        this.rankButton.layout(152, 228, 262, 266);
        
        TextView localTextView3 = new TextView(this.context);
        localTextView3.setText("月榜单：");
        localTextView3.setTextSize(18.0F);
        localTextView3.setTextColor(-5517841);
        localTextView3.layout(144, 270, 402, 293);
        this.monthLabel = new TextView(this.context);
        this.monthLabel.setText("0");
        this.monthLabel.setTextSize(28.0F);
        this.monthLabel.setTextColor(-16716032);
        addView(this.monthLabel);
        this.monthLabel.layout(222, 263, 342, 298);
        this.monthButton = new Button(this.context);
        this.monthButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_zz"));
        this.monthButton.setTextColor(-1);
        this.monthButton.setOnClickListener(new PanelTabListener(this));
        this.monthButton.layout(332, 264, 392, 302);
        // Adding zero to each type rewrites each label from its field, so the labels show the
        // zeroed totals.
        addScore(1, 0);	addScore(2, 0);
        addScore(3, 0);
        // gameId is still 0 here, so for a logged-in user checkLogin always sends its request
        // through the listener's client.
        if (GameUtils.isLoggedIn()) checkLogin();
        invalidate();
    }

    public int getGameId() {return this.gameId;}

    public void showRankDialog(int paramInt) {
        // The two halves differ by exactly 80 before halving, so for screens at least 260 pixels
        // high the offset is always 40. For example, with a height of 800, 310 - 270 = 40, which
        // puts the dialog at y 40 to 220.
        int i = (GameUtils.getScreenHeight() - 180) / 2 - (GameUtils.getScreenHeight() - 260) / 2;
        if (this.dialog == null) {
            this.dialog = new SponsorDialog(this.context, this.listener);
            this.dialog.layout(20, i, 260, i + 180);
            addView(this.dialog);
        }
        // Type 2 titles the dialog with the daily ranking and type 1 with the special award. Any
        // other type skips setup, so the dialog shows whatever it was last set up with.
        if (paramInt == 2) this.dialog.setup(this.gameName + "日榜单", paramInt, 500);
        else if (paramInt == 1) this.dialog.setup(this.gameName + "特别奖", paramInt, 500);
        GameUtils.showView(this.dialog, 120, i);
    }

    public void updateName(int paramInt, String paramString) {
    	this.gameId = paramInt;
        this.gameName = paramString;
        // Later calls still update gameId and gameName but do not reload the page.
        if (!this.adLoaded) {
            this.adLoaded = true;
            this.adView.setVisibility(View.VISIBLE);
            String str = "http://" + GameClient.appTag + "/games/rank/ADView.jsp?gameid=" + paramInt;
            this.adView.loadGameUrl(str);
        }
    }

    public String getGameName() {return this.gameName;}

    public void addScore(int paramInt1, int paramInt2) {
        // Amounts outside 0 to 100,000,000 add nothing. The check applies to each amount added,
        // not to the running total.
        if ((paramInt2 < 0) || (paramInt2 > 100000000)) paramInt2 = 0;
        // Type 1 adds to the special score, 2 to the daily score and 3 to the monthly score. Any
        // other type changes nothing but still invalidates.
        if (paramInt1 == 1) {
            this.specialScore = (paramInt2 + this.specialScore);
            this.specialLabel.setText("" + this.specialScore);	
        } else if (paramInt1 == 2) {
            this.dailyScore = (paramInt2 + this.dailyScore);
            this.dailyLabel.setText("" + this.dailyScore);
        } else if (paramInt1 == 3) {
            this.monthScore = (paramInt2 + this.monthScore);
            this.monthLabel.setText("" + this.monthScore);
        }
        invalidate();
    }

    public void setScores(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        // Once a game id is known, scores for any other game are ignored; while the id is 0, the
        // first call takes on the incoming id. For example, with gameId 0, setScores(7, ...) sets
        // the id to 7, and a later setScores(8, ...) is dropped.
        if ((this.gameId != 0) && (paramInt1 != this.gameId)) return;
        if (this.gameId == 0) this.gameId = paramInt1;
        if ((paramInt2 < 0) || (paramInt2 > 100000000))	paramInt2 = 0;
        this.specialScore = paramInt2;
        this.specialLabel.setText("" + this.specialScore);
        if ((paramInt3 < 0) || (paramInt3 > 100000000)) paramInt3 = 0;
        this.dailyScore = paramInt3;
        this.dailyLabel.setText("" + this.dailyScore);
        // The monthly value is stored as given, without the range check applied to the other two.
        this.monthScore = paramInt4;
        this.monthLabel.setText("" + this.monthScore);
        invalidate();
    }

    public int getSpecialScore() {return this.specialScore;}

    public int getDailyScore() {return this.dailyScore;}

    /**
     * Both submit methods pass the current id and name to the listener's showRank and differ only
     * in the final flag.
     */
    public void submitScore() {this.listener.showRank(this.gameId, this.gameName, false);}

    public void submitScoreShared() {this.listener.showRank(this.gameId, this.gameName, true);}

    public void showSponsor() {
        int i = (GameUtils.getScreenHeight() - 180) / 2 - (GameUtils.getScreenHeight() - 260) / 2;
        if (this.dialog == null) {
            this.dialog = new SponsorDialog(this.context, this.listener);
            this.dialog.layout(20, i, 260, i + 180);
            addView(this.dialog);
        }
        this.dialog.setup("赞助运维基金", 0, 500);
        GameUtils.showView(this.dialog, 120, i);
    }

    public void checkLogin() {
        // The request is sent only while no positive game id is known; after setScores or
        // updateName sets one, later calls do nothing.
        if (this.gameId <= 0) this.listener.client.sendData(2, 27, null, 0);
    }

    /**
     * Children stay at the bounds set in initViews and in the dialog methods, and a relayout by
     * the parent does not move them.
     */
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        int i = getWidth(); getHeight();
        Paint pt = new Paint(); pt.setAntiAlias(true);
        pt.setColor(1059250272);
        // Three rounded bands, each inset one pixel from the sides, are painted behind the daily
        // row (147 to 185), the special row (187 to 225) and the button row (227 to 265).
        RectF rf2 = new RectF(1.0F, 147.0F, i - 1, 185.0F);
        paramCanvas.drawRoundRect(rf2, 6.0F, 6.0F, pt);
        rf2.set(1.0F, 187.0F, i - 1, 225.0F);
        paramCanvas.drawRoundRect(rf2, 6.0F, 6.0F, pt);
        rf2.set(1.0F, 227.0F, i - 1, 265.0F);
        pt.setColor(1059250272);
        paramCanvas.drawRoundRect(rf2, 6.0F, 6.0F, pt);
    }
}
