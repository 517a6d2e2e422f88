/*
 * Worker body for FileDownloader: it fetches baseUrl + fileName over HTTP and copies it to
 * localDir + fileName in 1 KB chunks. When the stream ends, it posts message 2 to the downloader's
 * handler. If finished becomes true first, the loop stops without that message. Exceptions are
 * printed and also end the run without a message.
 */
package com.android.city78;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable
{
	final FileDownloader owner;
	
	DownloadTask(FileDownloader downloader)
	{
		owner = downloader;
	}
	
	@Override
	public void run() {
		try {

			URL fileUrl = new URL(owner.baseUrl + owner.fileName);
			
			GameUtils.logDebug("Download Loading "+ owner.baseUrl + owner.fileName);
			
			HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
			conn.connect();
			conn.getContentLength();
			InputStream is = conn.getInputStream();

			FileOutputStream fos = null;
			File dir = new File(owner.localDir);
			// mkdir creates only the last directory level.
			if (dir.exists() == false)
				dir.mkdir();
			String path = owner.localDir + owner.fileName;
			File file = new File(path);
			// Java marks the file for deletion when the JVM exits.
			file.deleteOnExit();
			if (file.exists() == false) {
				file.createNewFile();
			}

			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int currSize = 0;
			int readSize = 0;
			//读完时通知下载完成；被取消时直接停止
			do {
				readSize = is.read(buffer);
				currSize += readSize;
				if (readSize <= 0) {
					owner.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buffer, 0, readSize);
			} while (!owner.finished);
			fos.close();
			is.close();
			conn.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
