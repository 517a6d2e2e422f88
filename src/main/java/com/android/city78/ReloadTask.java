/*
 * Runnable that runs the view's countdown and then its pre-stop step for the waiting seat.
 */
package com.android.city78;

class ReloadTask implements Runnable
{
	final GameView owner;
	
	ReloadTask(GameView view)
	{
		owner = view;
	}
	
	@Override
	public void run()
	{
		owner.onCountdown(owner.waitSeat);
		owner.onBeforeStop(owner.waitSeat);
	}
}
