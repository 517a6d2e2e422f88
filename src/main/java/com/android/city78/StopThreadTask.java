/*
 * Meant to run once; owner.registerThread must be set beforehand, and it is interrupted only after
 * loadSounds returns.
 */
package com.android.city78;

/**
 * Loads the sounds, then interrupts the register thread.
 */
class StopThreadTask implements Runnable {
	final GameClient owner;

	StopThreadTask(GameClient gameClient) {
		this.owner = gameClient;
	}

	public void run() {
		owner.loadSounds();
		owner.registerThread.interrupt();
	}
}
