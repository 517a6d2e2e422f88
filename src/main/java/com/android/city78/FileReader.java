/*
 * Reads a whole file into a byte array, either from an http or https address or from a local path.
 * It returns null for a null path or after logging any I/O failure, and always releases the stream
 * and connection.
 */
package com.android.city78;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 读取整个文件（本地路径或 http 地址）
class FileReader
{
	/**
	 * Returns null when the file cannot be read.
	 */
	public static byte[] readAll(String path)
	{
		if (path == null)
			return null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			// Only these two prefixes use HttpURLConnection; any other string, including other
			// schemes, is opened as a local file.
			if (path.startsWith("http://") || path.startsWith("https://")) {
				conn = (HttpURLConnection) new URL(path).openConnection();
				conn.connect();
				is = conn.getInputStream();
			} else {
				is = new FileInputStream(path);
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readSize = 0;
			// Reading stops at the first read that returns 0 or less, which is end of stream.
			while ((readSize = is.read(buffer)) > 0) {
				bos.write(buffer, 0, readSize);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			GameUtils.logDebug("readAll " + path + " failed: " + e.getMessage());
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}
}
