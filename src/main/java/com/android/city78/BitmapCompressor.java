/*
 * Encodes a Bitmap into a byte array in memory as PNG or JPEG. If asked, it recycles the source
 * bitmap once encoding is done.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

@SuppressLint("NewApi")
public class BitmapCompressor
{
	public static String OPEN_DOCUMENT_ACTION = "android.intent.action.OPEN_DOCUMENT";
	public static int apiLevel = 19;
	private static String HEX_CHARS = "0123456789ABCDEF";
	
	public static byte[] compressPng(Bitmap img, boolean recycle)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		img.compress(Bitmap.CompressFormat.PNG, 100, bos);
		// Recycling runs only after compress has written all bytes, so callers must not use img
		// afterwards when recycle is true.
		if(recycle)
			img.recycle();
		byte[] value = bos.toByteArray();
		try
		{
			bos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}
	
	public static byte[] compressJpeg(Bitmap img, boolean recycle, int quality)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// quality goes straight to compress, which takes values from 0 to 100.
		img.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		if(recycle)
			img.recycle();
		byte[] value = bos.toByteArray();
		try
		{
			bos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		return value;
	}
}
