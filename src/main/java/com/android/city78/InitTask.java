/*
 * Runnable that advances the game view's timer, then resumes the game.
 */
package com.android.city78;

class InitTask implements Runnable
{
	final GameView owner;
	
	InitTask(GameView view)
	{
		owner = view;
	}
	
	@Override
	public void run()
	{
		owner.tickTimer();
		owner.resumeGame();
	}
}
