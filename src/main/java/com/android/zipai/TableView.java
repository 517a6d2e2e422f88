/*
 * Shows the end-of-round result panel for three seats. setPlayer and setRound fill names, avatars,
 * scores and the info strings. showRound sets up the winning melds and score popups and starts the
 * RoundHandler message chain, and onDraw paints avatars, badges, wall tiles and score lines based
 * on the current stage. stage and countdown are shared with the handler, which advances them.
 * setRound must run before showRound, because showRound reads the tile and flee seat it stores.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.city78.FloatScoreView;
import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

public class TableView extends PanelLayout {
	String[] labels;
	String[] results;
	String infoText = "";
	ZipaiTableView game;
	FloatScoreView[] popups;
	MeldView[] hands;
	Bitmap[] avatars;
	int[] scores;
	int countdown = 20;
	int currentSeat;
	int stage;
	
	/**
	 * Unlisted codes, including 0 and combined bits such as 3, return an empty string.
	 */
	public static String describeWinType(int winType) {
		String result = "";
		switch (winType) {
			case 256: result = "天胡"; break;
			case 128: result = "地胡"; break;
			case 1: result = "吃胡"; break;
			case 2: result = "自摸胡"; break;
			case 4: result = "跑双"; break;
			case 16: result = "黄庄"; break;
			case 32: result = "逃跑"; break;
		}
		return result;
	}
	
	/**
	 * The total adds hardScore, awakeCount and every positive winCounts entry. For example, hard
	 * 10, awake 2 and one entry of 3 give 15. This reads fleeSeat, so setRound assigns it before
	 * calling here.
	 */
	private void buildInfoText() {
		int hard = game.roundState.hardScore;
		int total = hard + game.roundState.awakeCount;
		infoText = describeWinType(game.roundState.endType) + " 硬息:" + hard + "；";
		
		if(game.roundState.awakeCount > 0)
			infoText += "翻醒:" + game.roundState.awakeCount + "；";
	
		for(int i = 0; i < 23; i++) {
			int sum = game.roundState.winCounts[i];
			if(sum > 0) {
				total += sum;
				infoText += game.getActionName(i) + sum + "；";
			}
		}
		
		infoText += "共" + total + "息";
		
		for(int i = 0; i < 3; i++)
			results[i] = "";
		
		// A winner of -2 labels the flee seat, and any other negative value labels the banker
		// seat. A winning seat gets the total.
		if(game.roundState.winner < 0) {
			if(game.roundState.winner == -2)
				results[fleeSeat] = "逃跑";
			else
				results[game.bankerSeat] = "黄庄";
		}
		else
			results[game.roundState.winner] = "胡" + total + "息";
	}
	
	@Override
	public void hideCentered() {
		// With countdown at 0 the timer text is not drawn, and a queued 999 tick finds the view no
		// longer shown and stops.
		countdown = 0;
		
		for(int i = 0; i < hands.length; i++)
			hands[i].setVisibility(View.GONE);
		for(int i = 0; i < popups.length; i++)
			popups[i].setVisibility(View.GONE);
		
		continueButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		
		GameUtils.hideView(this, getContentWidth() / 2, getContentHeight() / 2);
		this.setVisibility(GONE);
		
		System.gc();
	}
	
	/**
	 * The message's what field carries the stage number, which RoundHandler switches on once the
	 * delay has passed.
	 */
	public void sendStage(int newStage, int millis) {
		Message m = Message.obtain(handler, newStage);
		handler.sendMessageDelayed(m, millis);
	}
	
	public void setRound(int score1, int score2, int score3, int zhigui, int flee) {
		scores[0] = score1;
		scores[1] = score2;
		scores[2] = score3;
		
		zhiguiTile = zhigui;
		fleeSeat = flee;
		
		buildInfoText();
		this.invalidate();
	}
	
	/**
	 * Resetting stage keeps onDraw from showing wall tiles (stage - 6 is negative) until showRound
	 * starts a new sequence.
	 */
	public void setPlayer(int seat, Bitmap avatar, String name) {
		avatars[seat] = avatar;
		labels[seat] = name;
		
		stage = 0;
	}
	
	public void showRound() {
		exitButton.setVisibility(GONE);
		
		GameUtils.showView(this, getContentWidth() / 2, getContentHeight() / 2);
		
		// For a negative winner the panel is drawn from the local player's seat.
		if(game.roundState.winner < 0) {
			currentSeat = game.getMySeat();
			
			// On a draw no messages are posted and onDraw paints only the draw image. A touch then
			// hides the panel.
			if(game.roundState.winner == -1) {
				// draw
				return;
			}
			
			// On a flee, stage 3 is bumped to 4 below, so the chain starts by centering popup 1.
			stage = 3;
		}
		else {
			// For a winner, stage 1 is bumped to 2, so the chain starts with the win-sound step.
			stage = 1;
			currentSeat = game.roundState.winner;
			
			// tile following the flipped awake tile
			boolean hasEye = game.roundState.winner >= 0 && game.roundState.awakeTile >= 0 && game.roundState.awakeTile < 20;
			// The tile after the awake tile stays within its row of ten. For example, 13 gives 14,
			// and 19 wraps to 10.
			int c =  hasEye ? (game.roundState.awakeTile / 10) * 10 + ((game.roundState.awakeTile + 1) % 10) : -1;
			
			int tile = -1;
			
			// Once tile holds zhiguiTile, later melds can't match, so only the first meld
			// containing it gets the tile passed to setState. The rest get -1.
			for(int i = 0; i < hands.length; i++) {
				boolean found = false;
				
				for(int j = 0; j < game.roundState.winMelds.melds[i].tiles.length; j++) {
					if(tile < 0 && game.roundState.winMelds.melds[i].tiles[j] == zhiguiTile) {
						tile = zhiguiTile;
						found = true;
					}
				}
				
				if(found)
					hands[i].setState(game.roundState.winMelds.melds[i], zhiguiTile, c);
				else
					hands[i].setState(game.roundState.winMelds.melds[i], -1, c);
			}
		}
		
		// The bonus is shown only for a winner with a positive score. It is the losers' combined
		// loss minus the win. For example, +20 against -15 and -10 gives 25 - 20 = 5, so the text
		// is "+5(奖池)".
		int c =  (game.roundState.winner >= 0 && game.roundState.winner < 3 && game.roundState.scores[currentSeat] > 0) ? currentSeat : -1;
	
		String s = "";
		if(c >= 0) {
			int max = game.roundState.scores[c];
			int min = game.roundState.scores[(c + 1) % 3] < 0 ? -game.roundState.scores[(c + 1) % 3] : 0;
			if(game.roundState.scores[(c + 2) % 3] < 0) min -= game.roundState.scores[(c + 2) % 3];
			int score = min - max;
			
			if(score > 0) {
				s = "+" + score + "(奖池)";
			}
		}
		
		// Popup i shows the seat (currentSeat + i) % 3, which matches the avatar rotation in
		// onDraw. Only popup 0 carries the bonus text.
		for(int i = 0; i < popups.length; i++) {
			int text = scores[(currentSeat + i) % 3];
			popups[i].update(text, 32, i == 0 ? s : "");
		}
		
		for(int i = 0; i < hands.length; i++)
			hands[i].setVisibility(VISIBLE);
		
		stage++;
		sendStage(stage, 280);
		
		this.invalidate();
		
		// Ticks start only after the wall reveal, and onDraw prints the number only below 20.
		countdown = 30;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Offsets center the table image, and all later positions are relative to it.
		int offX = (GameUtils.getScreenWidth() - tableImage.getWidth()) / 2;
		int offY = (GameUtils.getScreenHeight() - tableImage.getHeight()) / 2;
		
		int w = getWidth();
		int h = getHeight();
		
		Paint p = new Paint();
		p.setTextSize(25);
		p.setAntiAlias(true);
		p.setColor(0x5fffffff);
		
		if(game.roundState.winner == -1) { // draw. flee doesn't get here
			int xdraw = (w - drawImage.getWidth()) / 2;
			drawImage.draw(canvas, xdraw, 20);
			return;
		}
		
		background.draw(canvas, 0, 0, w, h);
		tableImage.draw(canvas, offX, offY);
		
		// time left
		if(countdown > 0 && countdown < 20)
			canvas.drawText(countdown + "", w - 77, 32, p);
		
		Rect rc1 = new Rect(0, 0, avatars[0].getWidth(), avatars[0].getHeight());
		Rect rc2 = new Rect();
		
		int x = offX + 33;
		int y = offY + 157 + 25;
		
		rc2.set(x, y, x + 60, y + 60);
		// The current seat sits at the left, and the next two seats go to the upper right and
		// lower right.
		int c = currentSeat;
		canvas.drawBitmap(avatars[c], rc1, rc2, null);	
		
		if(c == game.bankerSeat)
			canvas.drawBitmap(game.bankerIcon, x + 40, y + 40, null);
		
		p.setColor(0xafabcdef);
		p.setTextSize(14);
		int wid = (int)p.measureText(labels[c]);
		canvas.drawText(labels[c], x - (wid - 60) / 2, y + 68 + 10, p);
		
		if(game.roundState.winner >= 0 && scores[c] > 0)
			winImage.draw(canvas, x + 45, y + 36);
		
		x = offX + 362;
		y = offY + 42;
		
		rc2.set(x, y, x + 60, y + 60);
		c = (currentSeat + 1) %  3;
		canvas.drawBitmap(avatars[c], rc1, rc2, null);
		
		if(c == game.bankerSeat)
			canvas.drawBitmap(game.bankerIcon, x + 40, y + 40, null);
		
		wid = (int)p.measureText(labels[c]);
		canvas.drawText(labels[c], x - (wid - 60) / 2, y + 68 + 10, p);
		
		// A winner's losing seats get the loss badge. In a flee round the flee seat gets the flee
		// badge instead.
		if(game.roundState.winner >= 0 && scores[c] < 0)
			lossImage.draw(canvas, x + 45, y + 26);
		else if(game.roundState.winner == -2 && c == fleeSeat)
			fleeImage.draw(canvas, x + 45, y + 26);
		
		x = offX + 362;
		y = offY + 169;
		
		rc2.set(x, y, x + 60, y + 60);
		c = (currentSeat + 2) % 3;
		canvas.drawBitmap(avatars[c], rc1, rc2, null);
		
		if(c == game.bankerSeat)
			canvas.drawBitmap(game.bankerIcon, x + 40, y + 40, null);
		
		wid = (int)p.measureText(labels[c]);
		canvas.drawText(labels[c], x - (wid - 60) / 2, y + 68 + 10, p);
		
		if(game.roundState.winner >= 0 && scores[c] < 0)
			lossImage.draw(canvas, x + 40, y + 26);
		else if(game.roundState.winner == -2 && c == fleeSeat)
			fleeImage.draw(canvas, x + 40, y + 26);
		
		// 底牌
		int count = stage - 6;
		if(count > game.roundState.wallTiles.size) count = game.roundState.wallTiles.size;
		
		if(count > 0) {
			x = offX + 60;
			y = offY + 120 + 55 + 120;
			
			p.setTextSize(18);
			p.setColor(0x8fafafaf);
			canvas.drawText("底牌：", x - 50, y + 17, p);
			
			int xx = 0; 
				
			for(int i = 0; i < count; i++) {
				int tile = game.roundState.wallTiles.tiles[i];
				
				xx = tile % 10;
				int yy = tile / 10;
			
				game.discardCardImages[0].drawCell(canvas, yy, xx, x, y, 20, 20);
				
				// From 18 tiles on, the spacing shrinks from 23 to 21 pixels.
				x += count < 18 ? 23 : 21;
			}
		}
		
		x = offX + 220;
		y = offY + 130;
		
		p.setColor(0xafffff00);
		p.setTextSize(20);
		
		canvas.drawText("胡息：" + game.roundState.hardScore, x, y + 15, p);
		
		// This total adds only hardScore and awakeCount.
		int total = game.roundState.hardScore + game.roundState.awakeCount;
		
		p.setColor(0xa1ffffff);
		p.setTextSize(16);
		
		x = offX + 147;
		y = offY + 172;
		
		count = 0;
		
		// Entries alternate between two columns 85 pixels apart, and after every second entry the
		// cursor moves back left and down 20.
		for(int i = 0; i < 23; i++) {
			int fanCount = game.roundState.winCounts[i];
			
			if(fanCount > 0) {
				canvas.drawText(game.getActionName(i) + ":" + fanCount + "番", x, y + 15, p);
				count++;
				
				if(count % 2 == 0) {
					x -= 85;
					y += 20;
				}
				else
					x += 85;
			}
		}
		
		// An odd count leaves the cursor in the right column, so it moves to a new row before the
		// summary line.
		if(count > 0 && count % 2 != 0) {
			x -= 85;
			y += 20;
		}
		
		canvas.drawText(describeWinType(game.roundState.endType), x, y + 15, p);
		canvas.drawText("总胡息:" + total, x + 85, y + 15, p);
		
		y += 20;
		
		boolean hasEye = game.roundState.winner >= 0 && game.roundState.awakeTile >= 0 && game.roundState.awakeTile < 20;
		
		if(hasEye) {
			int xx = game.roundState.awakeTile % 10;
			int yy = game.roundState.awakeTile / 10;
			
			canvas.drawText("翻醒:", x, y + 15, p);
			
			game.discardCardImages[0].drawCell(canvas, yy, xx, x + 43, y, 20, 20);
			
			int score = x + 85;
			
			// The unit suffix appears only for a positive score.
			if(game.roundState.hitAwakeScore > 0)
				canvas.drawText("中醒: " + game.roundState.hitAwakeScore + "舵", score, y + 15, p);
			else
				canvas.drawText("中醒: " + game.roundState.hitAwakeScore, score, y + 15, p);
			
			y+= 20;
		}
		
		x = offX + 210 - 7;
		y = offY + 220 - 5;
		
		p.setColor(0xafffffff);
		p.setTextSize(16);
		
		// The label depends on the room kind (4 is paohuzi). The value is the same field.
		if(game.getRoomInfo().gameType == 4)
			canvas.drawText("囤数：" + game.roundState.tunCount, x - 56, y + 15, p);
		else
			canvas.drawText("舵数：" + game.roundState.tunCount, x - 56, y + 15, p);
		
		x += 85;
		
		p.setColor(0xafffffff);
		canvas.drawText("番数：" + game.roundState.fanCount, x - 56, y + 15, p);
		
		p.setColor(0xaf00af00);
		canvas.drawText("倍率:" + game.roundState.multiple, offX + 203 - 56, y + 20 + 15, p);
	};
	
	/**
	 * In the draw state a down touch hides the panel. Otherwise every touch is consumed by
	 * returning true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(this.isShown() && game.roundState.winner == -1) {
				this.hideCentered();	
				return false;
			}
					
			break;
		}
					
		return true;
	}
	
	SpriteSheet background;
	SpriteSheet tableImage;
	SpriteSheet drawImage;
	SpriteSheet winImage, lossImage, fleeImage;
	
	Button continueButton;
	Button shareButton;
	
	int zhiguiTile = 0;
	int fleeSeat = -1;
	
	/**
	 * The handler is created in a field initializer, so it exists before the constructor body
	 * runs.
	 */
	public Handler handler = new RoundHandler(this);
	
	public TableView(Context context, ZipaiTableView g) {
		super(context, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		
		labels = new String[3];
		results = new String[3];
		avatars = new Bitmap[3];
		scores = new int[3];
		
		game = g;
		Bitmap image = GameUtils.loadBitmap(GameUtils.getResId("drawable", "fang_end_back"));
		background = new SpriteSheet(image);
		
		image = GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_end_zp"));
		tableImage = new SpriteSheet(image);
		
		int offX = (GameUtils.getScreenWidth() - tableImage.getWidth()) / 2;
		int offY = (GameUtils.getScreenHeight() - tableImage.getHeight()) / 2;
		
		// Seven meld columns, matching MeldTable's seven melds, sit 28 pixels apart and are 24
		// pixels wide. The first is centered on offX + 28.
		hands = new MeldView[7];
	
		int x = offX + 28 - 24 / 2;
		int y = offY + 35;
		
		for(int i = 0; i < hands.length; i++) {
			hands[i] = new MeldView(context, g);
			this.addView(hands[i]);
			hands[i].layout(x, y, x + 24, y + 120);
			hands[i].setVisibility(View.GONE);
			
			x += 28;
		}
		
		popups = new FloatScoreView[3];
		for(int i = 0; i < popups.length; i++) {
			popups[i] = new FloatScoreView(context);
			this.addView(popups[i]);
			popups[i].setVisibility(View.GONE);
		}
		
		// Popup 0 sits near the left seat, and popups 1 and 2 sit beside the two right-hand seats.
		int xx = offX + 127 + 25;
		y = offY + 200 + 51;
		popups[0].layout(xx, y, xx + 156, y + 40);
		
		xx = offX + 307 + 25;
		y = offY + 120;
		popups[1].layout(xx, y, xx + 120, y + 40);
		xx = offX + 307 + 25;
		y = offY + 127 + 123;
		popups[2].layout(xx, y, xx + 120, y + 40);
		
		drawImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/huangzhuang.png"));
		
		winImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/win_game.png"));
		lossImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/loss_game.png"));
		fleeImage = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/flee.png"));
		
		// The three buttons start hidden. RoundHandler shows continue and share at the end of the
		// reveal, and exit as well.
		continueButton = this.addStyledButtonAt("", GameUtils.getResId("drawable","bt_continue"), -1, new ContinueListener(this), 
				GameUtils.getScreenWidth() - 84, GameUtils.getScreenHeight() - 52, 82, 40);
		continueButton.setVisibility(View.GONE);
		
		shareButton = this.addStyledButtonAt("", GameUtils.getResId("drawable","bt_share"), -1, new ShareListener(this), 
				GameUtils.getScreenWidth() - 84, GameUtils.getScreenHeight() - 96, 82, 40);
		shareButton.setVisibility(View.GONE);
		
		exitButton = this.addStyledButtonAt("", 
				GameUtils.getResId("drawable","bt_exit2"), -1, new ExitListener(this), 
				GameUtils.getScreenWidth() - 39, 6, 32, 32);
		exitButton.setVisibility(View.GONE);
	}

	Button exitButton;
}
