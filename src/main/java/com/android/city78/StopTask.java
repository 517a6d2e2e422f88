/*
 * Runnable that clears the game view, then interrupts its refresh thread.
 */
package com.android.city78;

class StopTask implements Runnable
{
	final GameView owner;
	
	StopTask(GameView view)
	{
		owner = view;
	}
	
	@Override
	public void run()
	{
		owner.onClear();
		owner.refreshThread.interrupt();
	}
}
