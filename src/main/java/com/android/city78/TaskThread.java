/*
 * Each constructor sets code and the optional text, then starts a thread running a TaskWorker
 * bound to this object, so the worker sees both values.
 */
package com.android.city78;

public class TaskThread {
	
	private Thread thread = null;
	int code = 0;
	String text = null;
	private Runnable worker = new TaskWorker(this);
	
	public TaskThread(int what){
		
		code = what;
		text = null;
		thread = new Thread(worker);
        thread.start();
	}
	
	public TaskThread(int what, String word){
		
		code = what;
		text = word;
		thread = new Thread(worker);
        thread.start();
	}
}
