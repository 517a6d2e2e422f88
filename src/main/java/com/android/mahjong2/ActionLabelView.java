/*
 * Shows a short-lived image label for a game action. setAction maps the action text to one of
 * thirteen preloaded images and shows the view through GameUtils. onDraw stretches that image over
 * the whole view, and refresh hides the view again. The image array order and the mapping in
 * setAction must stay in step, because the mapped number is used directly as the array index.
 */
package com.android.mahjong2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class ActionLabelView extends View 
{
	String action="";
	Point position=new Point();
	/**
	 * Slot order here is the index order that setAction produces. Adding an action means extending
	 * this array, its loading code and the mapping together.
	 */
	SpriteSheet []actionImages=new SpriteSheet[13];
	/**
	 * -1 means no image, so onDraw draws nothing.
	 */
	int actionIndex=-1;
	
	public ActionLabelView(Context context) 
	{
		super(context);
		
		actionImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_chi.png"),1,1);
		actionImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_peng.png"),1,1);
		actionImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_gang.png"),1,1);
		actionImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_hu.png"),1,1);
		actionImages[4]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_wei.png"),1,1);
		actionImages[5]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_sao.png"),1,1);
		actionImages[6]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_pao.png"),1,1);
		actionImages[7]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_ti.png"),1,1);
		actionImages[8]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_kaituo.png"),1,1);
		actionImages[9]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_saochuang.png"),1,1);
		actionImages[10]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_fanjing.png"),1,1);
		actionImages[11]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_shangjing.png"),1,1);
		actionImages[12]=new SpriteSheet(GameUtils.loadAssetBitmap("public/bar/bar_xiajing.png"),1,1);
	}
	
	public void refresh()
	{
		if(isShown())
			GameUtils.hideView(this,25,20);
	}
	
	public void setPosition(int x,int y)
	{
		position.set(x, y);
	}
	
	public void setAction(String text)
	{
		action=text;
		
		// Any text outside the thirteen known strings, including null, leaves the index at -1. The
		// view is still shown below, but it stays blank.
		if("吃".equals(action)) actionIndex=0;
		else if("碰".equals(action)) actionIndex=1;
		else if("杠".equals(action)) actionIndex=2;
		else if("胡".equals(action)) actionIndex=3;
		else if("偎".equals(action)) actionIndex=4;
		else if("扫".equals(action)) actionIndex=5;
		else if("跑".equals(action)) actionIndex=6;
		else if("提".equals(action)) actionIndex=7;
		else if("开舵".equals(action)) actionIndex=8;
		else if("扫穿".equals(action)) actionIndex=9;
		else if("翻精".equals(action)) actionIndex=10;
		else if("上精".equals(action)) actionIndex=11;
		else if("下精".equals(action)) actionIndex=12;
		else actionIndex=-1;
		
		GameUtils.showView(this,25,20);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if(actionIndex>=0)
			actionImages[actionIndex].drawScaledFrame(canvas,0,0,0,0,getWidth(),getHeight());
	}
}
