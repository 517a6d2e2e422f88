/*
 * Transparent SurfaceView layered on top and drawn by its own thread. surfaceCreated starts a loop
 * that calls drawFrame roughly every 15 ms until surfaceDestroyed clears running. Each frame first
 * clears the surface, then either has the GameView draw its second layer, or, after requestBitmap,
 * draws the overlay into cacheBitmap and sets bitmapReady for callers that poll. running,
 * needsBitmap and bitmapReady are plain fields written by both the render thread and callers.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	private SurfaceHolder holder;
	private Thread renderThread;
	GameView renderer = null;
	boolean running = false;
	Rect screenRect = null;
	private Paint paint;
	public Bitmap cacheBitmap = null;
	public boolean needsBitmap = false;
	public boolean bitmapReady = false;
	private Canvas lockedCanvas;
	
	public GameSurfaceView(Context context, GameView theRenderer)
	{
		super(context, null);
		setBackgroundColor(Color.TRANSPARENT);
		// Being on top with a translucent format lets the views behind show through wherever a
		// frame leaves pixels cleared.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.renderer = theRenderer;
		// Screen size is read once here, so GameUtils' screen width and height must be set before
		// this view is built.
		screenRect = new Rect(0, 0, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		paint = new Paint();
		paint.setAntiAlias(true);	
		holder = getHolder();
		holder.addCallback(this);
		renderThread = null;
		setKeepScreenOn(true);
		running = false;
	}
	
	public void drawFrame()
	{
		if(running)
		{
			// lockCanvas returns null when the surface is not ready, and that frame is simply
			// skipped.
			lockedCanvas = holder.lockCanvas();
			if(lockedCanvas == null)
			{
				return;
			}
			//先清除上一帧
			Paint mpaint = new Paint();
			// CLEAR mode wipes the previous frame to transparent; without it, translucent drawing
			// would build up from frame to frame.
			PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
			mpaint.setXfermode(mode);
			lockedCanvas.drawPaint(mpaint);
			// Turns on anti-aliasing and bitmap filtering for every paint drawn through this
			// canvas.
			lockedCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			if(needsBitmap)
			{
				bitmapReady = false;
				// Made once and reused, with the longer screen side as its width, so a 720 by 1280
				// screen gives a 1280 by 720 bitmap.
				if(cacheBitmap == null)
				{
					if(GameUtils.getScreenWidth() > GameUtils.getScreenHeight())
					{
						cacheBitmap = Bitmap.createBitmap(GameUtils.getScreenWidth(), GameUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
					}
					else
					{
						cacheBitmap = Bitmap.createBitmap(GameUtils.getScreenHeight(), GameUtils.getScreenWidth(), Bitmap.Config.ARGB_8888);
					}
				}
				// From here the overlay draws into cacheBitmap rather than onto the surface.
				lockedCanvas.setBitmap(cacheBitmap);
				renderer.onDrawOverlay(lockedCanvas);
				needsBitmap = false;
				bitmapReady = true;
			}
			else
			{
				renderer.onDrawSecond(lockedCanvas);
			}
			holder.unlockCanvasAndPost(lockedCanvas);
		}
	}
	
	/**
	 * The next frame renders into the bitmap instead of the surface; isBitmapReady turns true once
	 * that frame is done.
	 */
	public void requestBitmap()
	{
		needsBitmap = true;
		clearBitmapReady();
	}
	
	public Bitmap getCacheBitmap()
	{
		return this.cacheBitmap;
	}
	
	public boolean isBitmapReady() { return bitmapReady; }
	
	public void clearBitmapReady()
	{
		bitmapReady = false;
	}
	
	public void stopRendering()
	{
		if(running)
		{
			running = false;
			// The interrupt wakes the render thread from its sleep, so it sees running as false
			// sooner.
			renderThread.interrupt();
		}
	}
	
	public void run()
	{
		while(running)
		{
			drawFrame();
			try
			{
				Thread.sleep(15);
			}
			catch (Exception e) {  }
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A new thread is made each time the surface is created, so a recreated surface starts a
		// fresh loop.
		renderThread = new Thread(this);
		// 先置位，否则渲染线程可能在循环开始前就退出
		running = true;
		renderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}
	
	/**
	 * 停止渲染
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		stopRendering();
		GameUtils.logDebug("GameView thread surfaceDestroyed @@@@@@");
	}
}
