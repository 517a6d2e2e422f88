/*
 * Runs on the looper of the thread that built its downloader; message 2, posted when a download
 * ends, makes the client send 1023 with the downloader's result code.
 */
package com.android.city78;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
	final FileDownloader owner;
	
	DownloadHandler(FileDownloader downloader)
	{
		owner = downloader;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case 2:
				GameUtils.getClient().sendMessage(1023, owner.resultCode);
				break;
		}
	}
}
