/*
 * View that draws a game's logo bitmap and sends message 1001 with the game id to the shared
 * client when a touch ends on it. The logo is looked for among the bundled assets, then in local
 * storage, and otherwise a download is started. If none of these gives a bitmap, a default icon
 * chosen by game type is used.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class LogoView extends View {
	GameInfo gameInfo = null;
	private Bitmap logoBitmap = null;
	Rect logoRect = new Rect(0, 0, 0, 0);
	
	boolean logoReady = false;
	FileDownloader downloader = null;
	
	public LogoView(Context context, GameInfo info) {
		super(context);
		gameInfo = info;		
		logoReady = false;
		
		updateLogo();
		// 没有专属图标时按游戏类型使用默认图标
		if (!logoReady || logoBitmap == null){
			if (info.type == 1){
				logoBitmap = GameUtils.loadAssetBitmap("home/game_pai.png");
			}
			else if (info.type == 2){
				logoBitmap = GameUtils.loadAssetBitmap("home/game_qi.png");
			}
			else if (info.type == 3){
				logoBitmap = GameUtils.loadAssetBitmap("home/game_majiang.png");
			}
			else{
				logoBitmap = GameUtils.loadAssetBitmap("home/game_xiuxian.png");
			}
		}
		
		this.setPosition(0, 0);
	}
	
	public void updateLogo(){
		// Once a logo has loaded, later calls return at once, so this can be called again while a
		// download is pending.
		if (logoReady) //避免重复操作
			return;
		
		GameUtils.logDebug("00 updateLogo szClientName=" + gameInfo.clientName);
		// The last four characters of the client name are dropped and the rest is lowercased; for
		// example, "GameA.apk" gives "gamea.png". Names shorter than four characters make
		// substring throw.
		String logo = gameInfo.clientName.substring(0, gameInfo.clientName.length() - 4).toLowerCase() + ".png";
		logoBitmap = GameUtils.loadAssetBitmap("home/" + logo);
		if (logoBitmap != null)
			logoReady = true;
		else{
			//已经保存在本地，直接导入
			if (FileDownloader.fileExists(logo)){
				logoReady = true;
				logoBitmap = GameUtils.loadBitmapFile(GameUtils.getStoragePath() + logo);				
			}
			else{ //下载图标
				if ( downloader == null )
					downloader = new FileDownloader(GameUtils.getContext());
				// If the downloader reports done, the method returns without starting another
				// download or invalidating.
				if (downloader.isDone())
					return;
				else//开始下载
					downloader.startDownload(logo, gameInfo.gameId);
			}
			
			invalidate();
		}
	}
	
	public void setPosition(int l, int t){
		// The constructor calls this only after its fallback has assigned logoBitmap, which this
		// line needs.
		logoRect.set(l, t, l + logoBitmap.getWidth(), t + logoBitmap.getHeight());
	}

	public int getLogoLeft() { return logoRect.left; }
	public int getLogoTop() { return logoRect.top; };
	public int getLogoWidth() { return logoRect.width(); }
	public int getLogoHeight() { return logoRect.height(); }
	
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		
		// The bitmap is drawn at the view's own origin, so logoRect does not affect drawing.
		c.drawBitmap(logoBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			GameClient client = GameUtils.getClient();
			GameUtils.getClient();
			client.sendMessage(1001, gameInfo.gameId);
			break;
		default:
			break;
		}
		
		// Returning true consumes the gesture, so this view receives the later ACTION_UP that
		// sends the message.
		return true;
	}
}
