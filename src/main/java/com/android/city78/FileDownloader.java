/*
 * Runs one shared DownloadTask on a fresh thread, and that task reads the static URL, directory
 * and name fields. Each startDownload overwrites fileName for every instance, sets resultCode and
 * clears finished before starting the thread. isDone reports true from then until finished is set
 * true again.
 */
package com.android.city78;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class FileDownloader {

	private Thread downloadThread;
	static String baseUrl = GameUtils.getDownloadUrl();
	static final String localDir = GameUtils.getStoragePath();
	static String fileName = "";
	boolean finished = true;
	int resultCode = 0;
	
	private Context context;
    Handler handler;
    private Runnable task = new DownloadTask(this);
    
    public FileDownloader(Context ctx)
    {
    	handler = new DownloadHandler(this);
    	context = ctx;
    }

	public void startDownload(String name, int code) {
		
		fileName = name;
		resultCode = code;
		finished = false;
		downloadThread = new Thread(task);
        downloadThread.start();

	}

	public static boolean fileExists(String name) {

		return (new File(localDir + name)).exists();
	}

	public boolean isDone(){
		
		return (!finished);
	}
}
