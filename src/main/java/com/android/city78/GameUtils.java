/*
 * Holds process-wide static state and helpers for the game hall client: the current Activity,
 * Context and GameClient set at start-up, server addresses built from host and gameName, user and
 * table fields, an avatar cache, preference access, bitmap and view animation helpers, and the
 * banned-word list. Most methods go through getActivity() or getContext(), so setActivity and
 * setContext must run before them. Preferences live in the "data" file, where some keys are used
 * as given and others are prefixed with gameName and a dot. Only the device id setup is
 * synchronized.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

@SuppressLint("NewApi")
public class GameUtils {
	/**
	 * The GameClient set by setClient; playSound and getClient both go through it.
	 */
	public static GameClient manager; 
	public static Activity activity; 
	/**
	 * Changed by setGameName, which also rebuilds taskUrl, helpUrl and gameTitle; it prefixes the
	 * keys of the per-game preference methods.
	 */
	private static String gameName = "Majiang"; 
	private static String gameTitle = "都市棋牌"; 
	private static String host = "www.cardgames.example"; 
	/**
	 * These addresses are built from host when the class loads; only taskUrl and helpUrl are
	 * rebuilt later, by setGameName.
	 */
	private static String serverCfgUrl = "http://" + host + "/games/ServerCfg.xml"; 
	private static String androidDownloadUrl = "http://" + host + "/download/android/"; 
	private static String helpUrl = "http://" + host + "/download/MajiangDR.html";
	private static String logoUrl = "http://" + host + "/download/logo/"; 
	private static String logoTempUrl = "http://" + host + "/download/logotemp/"; 
	private static String bugUrl = "http://" + host + "/download/bug/";
	private static String taskUrl = "http://"+ host + "/games/task_majiang.xml";
	/**
	 * Set by setUserId; isLoggedIn and showSystemMessage both treat values of 100 and up as logged
	 * in.
	 */
	private static int myId = 0; 
	private static int tableId = 0; 
	private static int roundCount = 0; 
	private static int rankLevel = 0; 
	private static boolean paused = false; 
	private static boolean enabled = true; 
	private static int volume = 0; 
	private static Context appContext; 
	/**
	 * Sum of positive rewards from setPoints, read by getCashPoints and reset by clearSession.
	 */
	private static int accumulated = 0; 
	private static int threshold = 50; 
	/**
	 * Written by setDeskStep and read by getDeskCount.
	 */
	private static int retryCount = 0; 
	private static boolean isBusy = false; 
	private static boolean isOnline = false; 
	/**
	 * Seeded with a fixed 100, so nextRandom gives the same sequence on every launch.
	 */
	private static Random random = new Random(100); 
	/**
	 * Filled on the first getStoragePath call and reused after that.
	 */
	private static String storageDir = null; 
	/**
	 * Filled on the first getLocation call and kept even when no fix was found.
	 */
	private static PointF location = null; 
	public static Bitmap sharedBitmap = null; 
	public static String resourcePackage = ""; 
	public static String userToken = ""; 
	private static int lastCode = 0; 
	/**
	 * Written by setGameId and read by getMarketId and isRetryableError.
	 */
	private static int errorCode = 0; 
	/**
	 * Filled once, by the first setActivity call.
	 */
	private static float density = 0; 
	private static boolean isPaused = false; 
	private static int screenWidth = 0; 
	private static int screenHeight = 0; 
	private static int licenseId = 0; 
	private static String splashActivity = ""; 
	private static int autoEnterMode = 0; 
	private static boolean silent = false; 
	private static boolean debugMode = false; 
	private static boolean logEnabled = false; 
	private static boolean firstRun = false; 
	private static boolean webViewEnabled = false; 
	private static int badgeCount = 0; 
	private static int serverType = 0; 
	
	/**
	 * Avatar bitmaps keyed by number as a string; the keys "0" and "1" hold the fallback images
	 * that getAvatar uses.
	 */
	protected static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Avatar numbers over 100 get an entry here from setAvatar; checkUser treats a missing entry
	 * as unknown.
	 */
	protected static HashMap<String, String> statusCache = new HashMap<String, String>();
	
	public static String getHelpUrl() {
		return helpUrl;
	}
	
	/**
	 * Also drops the fallback avatars "0" and "1", so getAvatar returns null until they are set
	 * again.
	 */
	public static void resetState(){ 
		bitmapCache.clear();
		statusCache.clear();
	}
	
	/**
	 * Reads the system brightness, normally 0 to 255, and falls back to 255 if the setting cannot
	 * be read.
	 */
	public static int getBrightness() {
		int nowBrightnessValue = 255;
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(getActivity().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception localException) {}
		return nowBrightnessValue;
	}

	public static boolean isEnabled(){ 
		return enabled;
	}
	
	public static int getVolume() {
		return volume;
	}
	
	/**
	 * Returns a value from 0 to 9999998.
	 */
	public static int nextRandom(){
		return random.nextInt(9999999);
	}
	
	/**
	 * The result always ends with a slash and is kept after the first call; writeFile and
	 * clearFile add "save/" to it.
	 */
	public static String getStoragePath() {
		if(storageDir == null){
			if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				storageDir = "/sdcard/GameHall/";
			}else{
				storageDir = Environment.getExternalStorageDirectory() + "/GameHall/";
			}
		}
		 
		return storageDir;
	}
	
	public static String getServerUrl() {
		return androidDownloadUrl;
	}
	
	/**
	 * x holds latitude and y holds longitude; once set, the same object is returned, so a later
	 * fix is never picked up.
	 */
	public static PointF getLocation(){
		if(location != null) return location;

		LocationManager lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);  
        Criteria criteria = new Criteria();                 
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false); 
        criteria.setBearingRequired(false); 
        criteria.setCostAllowed(true); 
        criteria.setPowerRequirement(Criteria.POWER_LOW);          

        // The true argument limits the choice to enabled providers; with none, the location stays
        // at 0, 0.
        String provider = lm.getBestProvider(criteria, true);
        Location lastKnown = provider == null ? null : lm.getLastKnownLocation(provider);    

        location = new PointF();
        if(lastKnown != null){ 
        	location.x = (float)lastKnown.getLatitude();
        	location.y = (float)lastKnown.getLongitude();
        }else{ 
        	location.x = 0;
        	location.y = 0;
        }
        
		return location;
	}

	/**
	 * The order is: value already stored in its own preferences file, then a name-based UUID of
	 * the Android id, then one of the telephony id, then a random UUID. The result is written
	 * back, so later launches reuse it.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public static String getDeviceId2() {
		// Checked twice, outside and inside the lock, so only the first caller does the lookup.
		if (deviceId == null) { 
			synchronized (GameClient.class) {
				if (deviceId == null) {
					final android.content.SharedPreferences prefs = getActivity().getSharedPreferences("gank_device_id.xml", Context.MODE_PRIVATE);
					final String id = prefs.getString("city78_majiang_gank_device_id", null);
					if (id != null) {
						// Use the ids previously computed and stored in the prefs file
						deviceId = id;
					} else {
						final String androidId = android.provider.Settings.Secure.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
						try {
							// Fall back to the telephony id when the android_id is the known shared value
							final String notWorkingDeviceId1 = "9774d56d682e549c";
							if (!notWorkingDeviceId1.equals(androidId)) {
								// nameUUIDFromBytes is deterministic, so the same id always yields
								// the same UUID.
								deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
							} else {
								TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
								final String tmDevice = tm.getDeviceId();
								if (tmDevice != null) {
									deviceId = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8")).toString();
								} else {
									// A random id is made only when no other source exists;
									// storing it below keeps it stable from then on.
									deviceId = UUID.randomUUID().toString();
								}
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
						// Write the value out to the prefs file
						prefs.edit().putString("city78_majiang_gank_device_id", deviceId).commit();
					}
				}
			}
		}
		return deviceId;
	}
	
	protected static String deviceId;

	/**
	 * Prefers appContext; otherwise it builds a package context from activity, and returns null if
	 * that package is not found.
	 */
	public static Context getGameContext(){ 
		Context context = null;
		if(getContext() != null){ 
			context = getContext();
		}else{ 
			try {
				context = activity.createPackageContext("com.android.city78",
					    Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
		
		return context;
	}
	
	public static Resources getGameResources(){ 
		Context context = getGameContext();
		// Returns null when no context can be had, which getResId handles by falling back to
		// findResourceId.
		return context != null ? context.getResources() : null;
	}
	
	/**
	 * The tens digit picks an offset and the ones digit is added: 25 gives 5 + 18 = 23, 41 gives 1
	 * + 31 = 32, and 53 gives 3 + 34 = 37. A tens digit above 5 gives 0.
	 */
	public static byte toTileIndex(byte tile){ 
		byte result = 0;
		
		switch(tile / 10){ 
		case 0:
			result = (byte)(tile % 10);
			break;
		case 1:
			result = (byte)((tile % 10) + 9);
			break;
		case 2:
			result = (byte)((tile % 10) + 18);
			break;
		case 3:
			result = (byte)((tile % 10) + 27);
			break;
		case 4:
			result = (byte)((tile % 10) + 31);
			break;
		case 5:
			result = (byte)((tile % 10) + 34);
			break;
		default:
			result = 0;
		}
		
		return result;
	}
	
	/** 
	 * 根据经纬度计算距离
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) { 
		double EARTH_RADIUS = 6378137;
		double radLat1 = (lat1 * Math.PI / 180.0);
		double radLat2 = (lat2 * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lon1 - lon2) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
		 Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	    s = s *EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
	    
	   return s;
	}
	
	/**
	 * The key is used as given, without the game-name prefix.
	 */
	public static int getInt(String name, int defaultValue) {
		SharedPreferences prefs = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		return prefs.getInt(name, defaultValue);
	}
	
	/**
	 * Returns 0 when target is null, and getIdentifier also returns 0 when the name is not found.
	 */
	public static int getResourceIdForAgent(String pkgName, Resources target, String type, String name){ 
		int id = 0;
		
		if(target != null){ 
			id = target.getIdentifier(name, type, pkgName);
		}
		
		return id;
	}
	
	/**
	 * Reads four bytes as little-endian, treating each byte as unsigned: bytes 1, 2, 0, 0 give
	 * 513, and four 0xFF bytes wrap to -1. Returns 0 when data is null or fewer than four bytes
	 * follow offset.
	 */
	public static int readInt(byte[] data, int offset){
		int tmp = 0;
		
		if(data != null && (offset >= 0) && (data.length >= (offset + 4))){
			for(int i = 0; i < 3; i++){
				if(data[offset + 3 - i] >= 0){
					tmp += data[offset + 3 - i];
				}else{
					tmp += 256;
					tmp += data[offset + 3 - i];
				}
				tmp *= 256;
			}
			
			if(data[offset + 0] >= 0){
				tmp += data[offset + 0];
			}else{
				tmp += 256;
				tmp += data[offset + 0];
			}
		}
		
		return tmp;
	}

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Numbers over 100 try their own cached image first; otherwise, or on a miss, the fallback is
	 * "1" when male is above 0 and "0" otherwise. Returns null if the fallback is not cached
	 * either.
	 */
	public static Bitmap getAvatar(int no, int male) {
		Bitmap bmp = null;
		
		if (no > 100) {
			bmp = bitmapCache.get("" + no);
		}

		if (bmp == null) {
			if (male > 0) {
				bmp = bitmapCache.get("1");
			} else {
				bmp = bitmapCache.get("0");
			}
		}

		return bmp;
	}
	
	/**
	 * Draws src stretched into a new ARGB bitmap of the given size; src itself is left as it was.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
		Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result); 
		canvas.drawBitmap(src, null, new Rect(0, 0, dstWidth, dstHeight), null); 
		return result;
	}

	/**
	 * BitmapFactory returns null when the bytes are not an image it can decode.
	 */
	public static Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The key gets the game-name prefix, so "name" under Majiang is stored as "Majiang.name".
	 */
	public static String getStringPref(String name, String defaultValue) {
		SharedPreferences prefs = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		return prefs.getString(getGameName() + "." + name, defaultValue);
	}
	
	/**
	 * size is clamped to the bytes left, so offset 10 with size 20 on a 16-byte array reads 6
	 * bytes. The text is decoded as GB2312 and trimmed. Invalid arguments give an empty string.
	 */
	public static String readString(byte[] data, int offset, int size){ 
		String tmp = "";
		
		if (data != null && offset >= 0 && data.length > offset && size > 0){
			size = (data.length < offset + size) ? data.length - offset : size;
			try{
				tmp = new String(data, offset, size, "GB2312");
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
				tmp = null;
			}
			tmp = tmp.trim();
		}else{
			tmp = "";
		}
		
		return tmp;
	}

	public static void setLastCode(int code) {
		lastCode = code;
	}

	/**
	 * A null bitmap is ignored. Numbers over 100 also get a status entry so checkUser passes them,
	 * and the cached image is a rounded-corner copy made by roundCorners.
	 */
	public static void setAvatar(int no, Bitmap bmp) {
		if (bmp == null){
			return;
		}

		if (no > 100) {
			statusCache.put("" + no, "" + 0);
		}
		
		bitmapCache.put("" + no, roundCorners(bmp));
		return;
	}

	public static void uploadScreenshot(int id, byte[] bytes, String gameName) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyMMddHHmm");
		String date = sDateFormat.format(new java.util.Date());
		// The yyMMddHHmm stamp has ten digits, which fits easily in a long.
		long seed = Long.parseLong(date);	
		
		String url = "http://" + host + "/UploadBug?time=" + seed + "&id=" + id + "&gamename=" + gameName + "&name=" + id;
		// The upload is named by the id with a .jpg ending and is sent through uploadMultipart,
		// which logs failures instead of throwing.
		uploadMultipart(id + ".jpg", bytes, url);
	}

	/**
	 * Density is read only the first time; getDensity goes through getGameResources, which falls
	 * back to a package context built from the activity just set.
	 */
	public static void setActivity(Activity activity) {
		GameUtils.activity = activity;	
		
		if(density == 0){ 
			density = getDensity();
		}
	}

	public static void setContext(Context context) {
		appContext = context;	
	}

	public static void setShareBitmap(Bitmap bmp){ 
		sharedBitmap = bmp;
	}

	/**
	 * Plays a 200 ms translation; the visible argument is not read, and the view's visibility is
	 * left unchanged.
	 */
	public static void slideView(View view, int fromXDelta, int fromYDelta,
			int toXDelta, int toYDelta, boolean visible) {
		if (view != null) {
			AnimationSet animationSet = new AnimationSet(true); 
			TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta); 
			translateAnimation.setDuration(200); 
			animationSet.addAnimation(translateAnimation);
			view.startAnimation(animationSet); 
			System.gc();
		}
	}

	/**
	 * Same as slideView but with a caller-chosen duration in milliseconds.
	 */
	public static void slideViewWithDuration(View view, int fromXDelta, int fromYDelta,
			int toXDelta, int toYDelta, boolean visible, int duration) {
		if (view != null) {
			AnimationSet animationSet = new AnimationSet(true); 
			TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta); 
			translateAnimation.setDuration(duration); 
			animationSet.addAnimation(translateAnimation);
			view.startAnimation(animationSet); 
			System.gc();
		}		
	}

	public static void setClient(GameClient manager) {
		GameUtils.manager = manager;	
	}

	/**
	 * Scales from 10% to full size around the pivot (offsetX, offsetY) over 200 ms while fading in
	 * over 150 ms; visibility becomes VISIBLE at once, while the animation plays.
	 */
	public static void showView(View view, int offsetX, int offsetY) {
		if (view != null) {
			AnimationSet animationSet = new AnimationSet(true); 
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, offsetX, offsetY); 
			scaleAnimation.setDuration(200); 
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f); 
			alphaAnimation.setDuration(150); 
			
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(alphaAnimation);
			view.startAnimation(animationSet); 
			view.setVisibility(View.VISIBLE);
			System.gc();
		}
	}

	/**
	 * Forwards to the GameClient stored by setClient.
	 */
	public static void playSound(String text) {
		manager.playSound(text);
	}

	/**
	 * Does nothing when external storage is not mounted; otherwise it creates save/subDir under
	 * the storage path and overwrites fileName with data.
	 */
	public static void writeFile(String subDir, String fileName,
			byte[] data) throws IOException {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File dstDir = new File(getStoragePath() + "save", subDir); 
			dstDir.mkdirs();	
			
			String filename =  getStoragePath() + "save/" + subDir + "/" + fileName;
			File file = new File(filename);	
			
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);	
			fos.close();
		}
	}

	/**
	 * Builds a multipart/form-data POST by hand with a single field, upload_file, that carries
	 * bytes under filename. It reads the whole response and logs it. Any failure is printed and
	 * swallowed, so callers get no result or error.
	 */
	public static void uploadMultipart(String filename, byte[] bytes, String targetUrl) {
		String srcFilePathName = filename;
		
		try {
			URL url = new URL(targetUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("Cookie", "Doer_uid=" + 21 + ";" + "Doer_pwd=PASSWORD_HASH_PLACEHOLDER");

			/* 允许Input、Output，不使用Cache */
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);

			/* 设置传送的method=POST */
			con.setRequestMethod("POST");

			/* setRequestProperty */
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The header names the bare boundary, while the body lines below add "--" in front of
			// it, as the multipart format requires.
			String boundary = "*****";
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);			
			con.connect(); 
			/* 设置DataOutputStream */
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			String boundary100 = "--";

			String twoHyphens = boundary100 + boundary + "\r\n";
			ds.writeBytes(twoHyphens);
			ds.writeBytes("Content-Disposition: form-data; name=\"upload_file\";"
					+ "filename=\""
					+ srcFilePathName
					+ "\"\r\n"
					);
					
			ds.writeBytes("\r\n");
			ds.write(bytes, 0, bytes.length);
			ds.writeBytes("\r\n");


            String boundary101 = "--";
            // The closing delimiter also adds "--" after the boundary, which marks the end of the
            // body.
            String twoHyphens1 = boundary101 +boundary+boundary101+"\r\n";
            ds.writeBytes(twoHyphens1);
            ds.flush();  			
			
			/* 取得返回的数据 */
			InputStream is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();

			// Each byte is cast straight to a char with no charset decoding, so the logged reply
			// is only readable for single-byte text.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			logDebug("---------" + b.toString().trim());	
			ds.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void setPaused(boolean paused) {
		isPaused = paused;
	}

	/**
	 * The key gets the game-name prefix, like getStringPref.
	 */
	public static boolean getBoolPref(String name, boolean defaultValue) {
		SharedPreferences prefs = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE);		
		return prefs.getBoolean(getGameName() + "." + name, defaultValue);
	}

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * First an opaque rounded rectangle with a 6-pixel radius is drawn; SRC_IN then keeps src
	 * pixels only where that shape was drawn, so the corners end up transparent.
	 */
	public static Bitmap roundCorners(Bitmap src){
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(result); 
		
		final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
	    final RectF rectF = new RectF(rect);
	    final int roundPx = 6; 

	    paint.setAntiAlias(true);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(src, null, rect, paint);
		
		return result;
	}

	/**
	 * Returns null for a null src; for example, 200 by 100 resized to 100 by 100 scales by 0.5
	 * across and 1.0 down, with filtering on.
	 */
	public static Bitmap resizeBitmap(Bitmap src, int w, int h)  {   
		if(src == null) return null;
		
        int width = src.getWidth();   
        int height = src.getHeight();   
        
        Matrix matrix = new Matrix(); 
        float scaleWidht = ((float)w / width); 
        float scaleHeight = ((float)h / height); 
        
        matrix.postScale(scaleWidht, scaleHeight);   
        Bitmap newbmp = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);   
        
        return newbmp;
    }  

	/**
	 * Stores code in errorCode, which getMarketId and isRetryableError read.
	 */
	public static void setGameId(int code) {
		errorCode = code;
	}

	/**
	 * The reverse of showView: it shrinks to 10% and fades out, but visibility becomes GONE as
	 * soon as the animation starts.
	 */
	public static void hideView(View view, int offsetX, int offsetY) {
		if (view != null) {
			AnimationSet animationSet = new AnimationSet(true); 
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, offsetX, offsetY); 
			scaleAnimation.setDuration(200); 
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f); 
			alphaAnimation.setDuration(150); 
			
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(alphaAnimation);
			view.startAnimation(animationSet); 
			view.setVisibility(View.GONE);
			System.gc();
		}
	}

	/**
	 * The task file name uses the lowercased name, so Zipai gives task_zipai.xml, while helpUrl
	 * keeps the name as passed. Titles match case-sensitively, and any other name gets the default
	 * title.
	 */
	public static void setGameName(String gameName) {
		GameUtils.gameName = gameName;
		taskUrl = "http://"+ host + "/games/task_" + GameUtils.gameName.toLowerCase() + ".xml";
		helpUrl = "http://" + host + "/download/"+gameName+"DR.html";	
		
		if (GameUtils.gameName.equals("Majiang")) {
			gameTitle = "麻将达人秀";
		} else if (GameUtils.gameName.equals("Dezhou")) {
			gameTitle = "德州达人秀";
		} else if (GameUtils.gameName.equals("Zipai")) { 
			gameTitle = "字牌达人秀";
		} else {
			gameTitle = "都市棋牌";
		}
	}

	/**
	 * The key is used as given, and commit writes synchronously before returning.
	 */
	public static void putInt(String name, int value) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		editor.putInt(name, value);	
		editor.commit();
	}

	/**
	 * The key gets the game-name prefix.
	 */
	public static void setStringPref(String name, String value) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		editor.putString(getGameName() + "." + name, value);	
		editor.commit();		
	}

	/**
	 * packageName must be installed with a launchable activity, which isAppInstalled can check.
	 * When either extra is given, the bundle also carries the current user id as MyID.
	 */
	public static void launchApk(String packageName, String serverName, byte[] serverAddr) {
		Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);  
		if(serverName == null && serverAddr == null){ 
			getActivity().startActivity(launchIntent);  
		}else{ 
			Bundle bundle = new Bundle();
			if(serverName != null){ 
				bundle.putString("name", serverName);	
			}
			if(serverAddr != null){ 
				bundle.putByteArray("room", serverAddr);	
			}
			bundle.putInt("MyID", getUserId());
			launchIntent.putExtras(bundle);
			getActivity().startActivity(launchIntent); 
		}
	}
	/**
	 * The key gets the game-name prefix.
	 */
	public static void putPrefBoolean(String name, boolean value) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		editor.putBoolean(getGameName() + "." + name, value);	
		editor.commit();		
	}

	/**
	 * Stores 1 for on and 2 for off under the plain key "music"; isMusicOn only accepts 1, so an
	 * unset value counts as off.
	 */
	public static void setMusicEnabled(boolean isPlaying) {
		putInt("music", isPlaying ? 1 : 2);
	}

	/**
	 * The key gets the game-name prefix, matching putUserPrefInt.
	 */
	public static int getUserPrefInt(String name, int value) {
		SharedPreferences prefs = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE);		
		return prefs.getInt(getGameName() + "." + name, value);
	}

	public static GameClient getClient() {
		return manager;
	}

	public static void setUserId(int myId) {
		GameUtils.myId = myId;
	}

	/**
	 * An empty or null value makes getResourcePackage fall back to the context's own package name.
	 */
	public static void setPackagePrefix(String resourcePackage) {
		GameUtils.resourcePackage = resourcePackage;	
	}

	/**
	 * Only deletes a regular file at save/subDir/fileName; a missing path is ignored, and unlike
	 * writeFile it does not check whether storage is mounted.
	 */
	public static void clearFile(String subDir, String fileName) {
		String filename = getStoragePath() + "save/" + subDir + "/" + fileName;	
		
		File file = new File(filename);	
		if(file.exists() && file.isFile()){ 
			file.delete();
		}
	}

	public static void setBusy(boolean isBusy) {
		GameUtils.isBusy = isBusy;
	}

	/**
	 * Returns the value stored by setLastCode.
	 */
	public static int getDebugInfo() {
		return lastCode;
	}

	public static void setUserToken(String userToken) {
		GameUtils.userToken = userToken;
	}

	/**
	 * Looks the name up in the game resources when they exist, otherwise in the activity's
	 * resources, and in both cases under getResourcePackage(); 0 means not found.
	 */
	public static int getResId(String type, String name) {		
		return getGameResources() != null ? getGameResources().getIdentifier(name, type, getResourcePackage()) : findResourceId(type, name);
	}

	/**
	 * The key gets the game-name prefix.
	 */
	public static void putUserPrefInt(String name, int value) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		editor.putInt(getGameName()+"." + name, value);	
		editor.commit();
	}

	public static void setOnline(boolean isOnline) {
		GameUtils.isOnline = isOnline;
	}

	/**
	 * Stores the value in tableId, which getTableId returns.
	 */
	public static void setRoomState(int tableId) {
		GameUtils.tableId = tableId;
	}

	/**
	 * Returns the value stored by setGameId.
	 */
	public static int getMarketId() {
		return errorCode;
	}

	/**
	 * Removes the prefixed key, so it only undoes the prefixed setters, not putInt.
	 */
	public static void removeKey(String name) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		editor.remove(getGameName() + "." + name);	
		editor.commit();	
	}

	/**
	 * Returns 0 when no activity is set.
	 */
	public static int findResourceId(String type, String name) {
		return activity == null ? 0 : activity.getResources().getIdentifier(name, type, getResourcePackage());
	}
	
	/**
	 * With no context the text only goes to the log; a Toast needs a thread with a Looper, so this
	 * is normally called from the UI thread.
	 */
	public static void showToast(String text, int duration){ 
		if(GameUtils.getContext() == null){ 
			Log.d("GameHall", text);
		}else{ 
			Toast.makeText(GameUtils.getContext(), text, duration).show();
		}
	}
	
	public static void setEnabled(boolean enabled) {
		GameUtils.enabled = enabled;
	}

	/**
	 * Stores the value in retryCount, which getDeskCount returns.
	 */
	public static void setDeskStep(int retryCount) {
		GameUtils.retryCount = retryCount;
	}

	/**
	 * True only for codes 1002 through 1008, as last stored by setGameId.
	 */
	public static boolean isRetryableError() {
		int errorCode = getMarketId();
		
		return errorCode == 1008
			|| errorCode == 1002
			|| errorCode == 1003
			|| errorCode == 1004
			|| errorCode == 1005
			|| errorCode == 1006
			|| errorCode == 1007
			;
	}
	
	public static void setRoundCount(int roundCount) {
		GameUtils.roundCount = roundCount;
	}

	/**
	 * Opens the file through the activity's assets; returns null when it is missing or cannot be
	 * decoded, after printing the error.
	 */
	public static Bitmap loadAssetBitmap(String fileName){ 
		Bitmap bmp = null;
		
		try { 
			InputStream is = getActivity().getAssets().open(fileName);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	public static Bitmap loadBitmapFile(String pathName) {
		return BitmapFactory.decodeFile(pathName);
	}

	public static String getGameName() {
		return gameName;
	}

	public static void setRankLevel(int rankLevel) {
		GameUtils.rankLevel = rankLevel;
	}

	/**
	 * Throws NumberFormatException for text that is not a plain integer; there is no fallback
	 * value.
	 */
	public static int parseInt(String s) {
		return Integer.valueOf(s).intValue();
	}

	public static String getAppName() {
		return gameTitle;
	}

	/**
	 * Zero and negative rewards are ignored, so accumulated never goes down except through
	 * clearSession.
	 */
	public static void setPoints(int reward) {
		if(reward > 0){ 
			accumulated+=reward;
		}
	}

	/**
	 * An empty or null resourcePackage falls back to the context's own package name, which needs
	 * setContext to have run.
	 */
	public static String getResourcePackage() {
		return resourcePackage == null || resourcePackage.length() == 0 ? getContext().getPackageName() : resourcePackage;
	}
	
	/**
	 * Hashes the platform-default bytes of s and writes each digest byte as two uppercase hex
	 * digits, giving 32 characters; a byte of 0xA7 becomes "A7". The mask after the shift drops
	 * the sign extension. Returns null if hashing fails.
	 */
	public static String md5(String s) { 
	    String retVal = null;
	    char hexDigits[] = {'0', '1', '2', '3', '4',
               '5', '6', '7', '8', '9', 'A', 'B',
               'C', 'D', 'E', 'F'};   
	    try {
	        byte[] strTemp = s.getBytes();
	        MessageDigest mdTemp = MessageDigest.getInstance("MD5");
	        mdTemp.update(strTemp);
	        byte[] md = mdTemp.digest();
	        int j = md.length;
	        char str[] = new char[j * 2];
	        int k = 0;
	        
	        for (int i = 0; i < j; i++) {
	            byte byte0 = md[i];
	            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
	            str[k++] = hexDigits[byte0 & 0xf];
	        }
	        
	        retVal = new String(str);
	    } catch (Exception e){
	        e.printStackTrace();
	    } 
	    
	    return retVal;
	}

	public static void setThreshold(int threshold) {
		GameUtils.threshold = threshold;
	}

	/**
	 * Decodes from appContext's resources, so setContext must have run.
	 */
	public static Bitmap loadBitmap(int resourceId) {
		return BitmapFactory.decodeResource(getContext().getResources(), resourceId);
	}

	public static String getUserToken() {
		return userToken;
	}

	public static void showToast(String text) {
		if(GameUtils.getContext() == null){ 
			Log.d("GameHall", text);
		}else{ 
			Toast.makeText(GameUtils.getContext(), text, Toast.LENGTH_SHORT).show();
		}		
	}

	public static int getUserId() {
		return myId;
	}

	/**
	 * Every log line from this class uses the tag GameHall.
	 */
	public static void logDebug(String text) {
		Log.d("GameHall", text);		
	}

	/**
	 * Returns false and asks the client to show a notice when the number has no status entry; only
	 * setAvatar adds entries here, and only for numbers over 100.
	 */
	public static boolean checkUser(int no) {
		boolean result = true;
		
		String flag = (String) statusCache.get("" + no);
		
		if(flag == null){
			getClient().showNoticeDialogById(no); 
			result = false;
		}
		
		return result;
	}

	public static int getTableId() {
		return tableId;
	}

	/**
	 * Sent only when the user id is 100 or more, the same threshold as isLoggedIn.
	 */
	public static void showSystemMessage(String msg) {
		if(GameUtils.getUserId() >= 100){ 
			GameUtils.getClient().mainView.mainMenuView.sendSysMsg(msg);
		}
	}

	/**
	 * The inverse of readInt: 513 becomes the bytes 1, 2, 0, 0.
	 */
	public static byte[] toBytes(int x) {
		return new byte[] {  
		            (byte) (0x000000FF & (x)),	
		            (byte) ((0x0000FF00 & (x)) >> 8),	
		            (byte) ((0x00FF0000 & (x)) >> 16),	
		            (byte) ((0xFF000000 & (x)) >> 24)  
		    };
	} 
	
	public static int getDeskCount() {
		return retryCount;
	}

	/**
	 * Values below 30 are raised to 30 and then scaled to the window's 0 to 1 range, so 10 becomes
	 * 30/255, about 0.118. Only this window changes, not the system setting.
	 */
	public static void setBrightness(int brightValue){
		int tmpInt =  brightValue;
		if(tmpInt < 30){
			tmpInt =30;
		}
		
		Window localWindow = getActivity().getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		localLayoutParams.screenBrightness = tmpInt / 255.0F;
		localWindow.setAttributes(localLayoutParams);
	}
	
	/**
	 * True when the package manager knows the package, false when it throws NameNotFoundException.
	 */
	public static boolean isAppInstalled(String packageName){ 
		boolean result = true;
		PackageManager pm = getActivity().getPackageManager();
		
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		
		return result;
	}

	public static int getRoundCount() {
		return roundCount;
	}

	public static void setVolumeLevel(int volume) {
		GameUtils.volume = volume;
	}

	public static int getRankLevel() {
		return rankLevel;
	}
	
	/**
	 * Formats a count for display; negatives get a minus sign in front of the formatted absolute
	 * value, so -1500 gives -1,500.
	 */
	public static String formatMoney(int count) {
		String tmp = "";
		
		if(count == 0){ 
			tmp = "0";
		}else if(count < 0){ 
			tmp = "-" + formatMoney(0 - count);
		}else{ 
			int k = count / 1000;
			int k3 = count % 1000;

			int n100 = (count % 1000) / 100;
			int n10 = (count % 100) / 10;
			int n1 = (count % 10);	
			
			// Exact thousands: 5000 gives 5,000 and 20000 gives 20k.
			if(k3 == 0){
				tmp = "";
				if(k < 10){ 
					tmp = k + ",000";
				}else{ 
					tmp = k + "k";
				}
			}else{ 
				// Below 10 thousands the number is written in full, so 1234 gives 1,234. From 10
				// thousands up it keeps two decimals of k, dropping the ones digit, so 12345 and
				// 12340 both give 12.34k. When the tens digit is 0 only one decimal is kept, so
				// 12305 gives 12.3k. Counts up to 1000 print as they are.
				if(count > 1000){ 
					if(k < 10){ 
						tmp = k + "," + n100 + n10 + n1; 
					}else{ 
						if(n10 == 0){ 
							tmp = k + "." + n100 + "k"; 
						}else{ 
							tmp = k + "." + n100 + n10 + "k"; 
						}
					}
				}else{ 
					tmp = count + "";
				}
			}		
		}
		
		return tmp;	
	}

	public static int getCashPoints() {
		return accumulated;
	}

	/**
	 * Images are grouped into folders by seatNo / 10000, so 123456 goes into folder 12 as
	 * 123456.jpg.
	 */
	public static String buildLogoUrl(int seatNo) {
		int no = seatNo / 10000;
		
		return logoUrl + no + "/" + seatNo + ".jpg";		
	}

	/**
	 * Returns the rewards collected so far and starts a new total at 0.
	 */
	public static int clearSession() {
		int value = accumulated; 
		accumulated = 0;
		return value;
	}

	public static String buildLogoTmpUrl(int seatNo) {
		int no = seatNo / 10000;
		
		// Uses the same folder number as buildLogoUrl, passed as no, with the full number as id.
		return "http://" + GameUtils.getServerHost() + "/UploadLogoTmp?no="+no+"&id="+seatNo; 
	}

	public static int getThreshold() {
		return threshold;
	}

	/**
	 * Maps each listed level to a fixed amount, so 6 gives 30600; any other level gives 0.
	 */
	public static int selectProduct(int level) {
		int result = 0;
		
		switch(level){ 
		case 1:result = 5000;break;
		case 6:result = 30600;break;
		case 12:result = 61800;break;
		case 18:result = 100000;break;
		case 30:result = 160000;break;
		case 50:result = 270000;break;
		case 98:result = 530000;break;
		case 198:result = 1070000;break;
		case 518:result = 2850000;break;
		
		case 301:result = 10000;break;
		case 302:result = 30000;break;
		case 303:result = 120000;break;
		}
		
		return result;
	}
	
	public static boolean isMusicOn() {
		// Reads the plain "music" key written by setMusicEnabled.
		return getInt("music", 0) == 1;
	}
	
	public static float getDensity(){ 
		// Goes through getGameResources, so a context must be available.
		return getGameResources().getDisplayMetrics().density;
	}

	/**
	 * The key is the game name joined to "phascoid" with no dot, read through the unprefixed
	 * getInt, so under Majiang it is "Majiangphascoid".
	 */
	public static int getPhascoidCount() {
		return getInt(getGameName() + "phascoid", 0);
	}

	/**
	 * Same key scheme as getPhascoidCount, using "phascopay".
	 */
	public static int getPayFlag() {
		return getInt(getGameName() + "phascopay", 0);
	}
	
    /**
     * Always returns true.
     */
    public static boolean isUseRank(){ 
    	getInt(getGameName() + "UseRank", 0);
    	return true;
    }

	public static String getServerHost() {
		return host;
	}

	public static String getTaskXmlPath() {
		return taskUrl;
	}

	public static String getServerConfigPath() {
		return serverCfgUrl;
	}

	/**
	 * GameSurfaceView reads this and getScreenHeight when it is built, so both must be set first.
	 */
	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	public static int getLicenseId() {
		return licenseId;
	}

	public static void setLicenseId(int id) {
		licenseId = id;
	}

	public static String getSplashActivity() {
		return splashActivity;
	}

	public static void setSplashActivity(String activityName) {
		splashActivity = activityName;
	}

	/**
	 * Stored under the plain key "loginType" by setLoginType.
	 */
	public static int getLoginType() {
		return getInt("loginType", 0);
	}

	public static void setLoginType(int type) {
		putInt("loginType", type);
	}

	/**
	 * Stores the mode in autoEnterMode, which getAutoEnterMode returns.
	 */
	public static void setScreenMode(int mode) { 
		autoEnterMode = mode;
	}

	public static int getAutoEnterMode() {
		return autoEnterMode;
	}

	public static void setSilent(boolean silent) {
		GameUtils.silent = silent;
	}

	public static void setDebugMode(boolean debugMode) {
		GameUtils.debugMode = debugMode;
	}

	public static void setLogEnabled(boolean logEnabled) {
		GameUtils.logEnabled = logEnabled;
	}

	/**
	 * Uses the same 100 threshold as showSystemMessage.
	 */
	public static boolean isLoggedIn() {
		return getUserId() >= 100;
	}

	public static boolean isFirstRun() {
		return firstRun;
	}

	public static boolean isWebViewEnabled() {
		return webViewEnabled;
	}

	public static int getBadgeCount() {
		return badgeCount;
	}

	public static int getServerType() {
		return serverType;
	}

	/**
	 * Returns the logo folder address, the same base that buildLogoUrl builds on.
	 */
	public static String getDownloadUrl() {
		return logoUrl;
	}

	/**
	 * True only when there is an active network that reports itself connected; needs setContext to
	 * have run.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Read only through BannedWords.maskBlockedWords, which returns on the first entry found
	 * anywhere in the text, so entry order and repeats do not change the result. Matching is
	 * case-sensitive.
	 */
	public static String[] filterWords = new String[]{ 
            "\u4e2d\u7ec4\u90e8", "\u4e2d\u5ba3\u90e8", "\u7edf\u6218\u90e8", "\u4e2d\u8054\u90e8",
            "\u653f\u6cd5\u59d4", "\u56fd\u53f0\u529e", "\u56fd\u52a1\u9662", "\u53d1\u6539\u59d4",
            "\u4e2d\u7eaa\u59d4", "\u626b\u9ec4\u6253\u975e", "\u5510\u7eb3\u5fb7?\u7279\u6717\u666e",
            "\u7279\u6717\u666e", "\u5e0c\u62c9\u91cc", "\u5e0c\u62c9\u91cc?\u514b\u6797\u987f", "\u91d1\u4e09\u80d6",
            "\u946b\u80d6", "\u963f\u52aa\u7eb3\u6070\u5c14\u90a6", "\u9493\u9c7c\u53f0\u5217\u5c9b",
            "\u963f\u514b\u585e\u94a6", "\u95f4\u5c9b", "\u8428\u54c8\u6797\u5c9b", "\u4e39\u589e\u5609\u63aa",
            "\u62c9\u6728\u767b\u73e0", "\u5927\u536b\u6559", "\u4eba\u6c11\u5723\u6bbf\u6559",
            "\u592a\u9633\u5723\u6bbf\u6559", "\u9ed1\u9b54\u6559", "\u5927\u767d\u5144\u5f1f\u4f1a",
            "\u5965\u59c6\u771f\u7406\u6559", "\u88ab\u7acb\u6559", "\u88ab\u7acb\u738b", "\u547c\u558a\u6d3e", "ISIS",
            "\u9999\u6e2f\u56fd", "\u5357\u6d77\u4e0d\u5c5e\u4e8e\u4e2d\u56fd", "\u771f\u4e3b",
            "\u8d2d\u4e70\u67aa\u652f", "\u5356\u9632\u8eab\u6b66\u5668", "cnm", "suck", "\u7075\u7075\u6d3e",
            "\u5c16\u9601\u5217\u5c9b", "\u81ed\u79c3\u5c3c", "\u65e5\u672c\u9493\u9c7c\u5c9b",
            "\u540c\u57ce\u7ea6\u70ae", "\u9ad8\u6f6e", "\u65e5\u672c\u72d7", "\u5b89\u62c9",
            "\u91ca\u8fe6\u6469\u5c3c", "\u552e\u67aa", "\u70b8\u836f", "\u9ebb\u9ec4\u78b1", "k \u7c89",
            "\u4e0a\u6d77\u5e2e", "A \u7247", "a\u7247", "\u72d7\u7537\u5973", "\u5356\u67aa", "\u79c3\u9a74",
            "\u5236\u6bd2", "\u70ce", "\u56e7", "\u69d1", "\u738a", "\u5963", "\u5626", "\u52e5", "\u5ded", "\u5ad1",
            "\u604f", "\u5172", "\u6c3c", "\u5fc8", "\u709b", "\u5077\u7aa5", "\u6e2f\u72ec",
            "\u4e2d\u534e\u5927\u9646\u6267\u4e8b\u7ad9", "\u9ec4\u5ca9\u5c9b", "\u9999\u6e2f\u5efa\u56fd", "\u78a1",
            "\u7c40", "\u6731\u99ff", "\u6731\u72e8\u57fa", "\u6731\u5bb9\u57fa", "\u6731\u6eb6\u5242",
            "\u6731\u7194\u57fa", "\u6731\u9555\u57fa", "\u90be", "\u732a\u64cd", "\u732a\u804b\u7578", "\u732a\u6bdb",
            "\u732a\u6bdb1", "\u8233", "\u7603", "\u8e85", "", "\u7fe5", "\u5c08\u653f", "\u989b", "\u4e2c", "\u96b9",
            "\u7a80", "\u5353\u4f2f\u6e90", "\u502c", "\u65ab", "\u8bfc", "\u9aed", "\u9cbb", "\u5b50\u5bab", "\u79ed",
            "\u8a3e", "\u81ea\u711a", "\u81ea\u6c11\u515a", "\u81ea\u6170", "\u81ea\u5df2\u7684\u6545\u4e8b",
            "\u81ea\u7531\u6c11\u4e3b\u8bba\u575b", "\u603b\u7406", "\u506c", "\u8bf9", "\u966c", "\u9139", "\u9cb0",
            "\u8e9c", "\u7f35", "\u4f5c\u7231", "\u4f5c\u79c0", "\u963c", "\u795a", "\u505a\u7231",
            "\u963f\u6241\u842c\u6b72", "\u963f\u840a\u5a1c", "\u554a\u7121\u5375",
            "\u57c3\u88cf\u514b\u8607\u7279\u52e4", "\u57c3\u65af\u842c", "\u827e\u9e97\u7d72", "\u611b\u6ecb",
            "\u611b\u6ecb\u75c5", "\u57b5", "\u6697\u9ed1\u6cd5\u5e2b", "\u5db4", "\u5967\u514b\u62c9",
            "\u5967\u62c9\u5fb7", "\u5967\u5229\u5f17", "\u5967\u9b6f\u5947", "\u5967\u502b", "\u5967\u7279\u862d",
            "\u3227", "\u5df4\u502b\u4f8d\u5f9e", "\u5df4\u502b\u5766", "\u767d\u7acb\u6a38", "\u767d\u5922",
            "\u767d\u76ae\u66f8", "\u73ed\u79aa", "\u5bf6\u77f3\u5546\u4eba", "\u4fdd\u91e3", "\u9b91\u6208",
            "\u9b91\u5f64", "\u9b91\u4f0a", "\u66b4\u98a8\u4ea1\u9748", "\u66b4\u4e82",
            "\u66b4\u71b1\u7684\u6230\u58eb", "\u66b4\u8e81\u7684\u57ce\u5854\u91ce\u7378",
            "\u66b4\u8e81\u7684\u8b66\u885b\u5175\u9748\u9b42", "\u66b4\u8e81\u7684\u99ac\u675c\u514b",
            "\u5317\u5927\u4e09\u89d2\u5730\u8ad6\u58c7", "\u5317\u97d3", "\u5317\u4eac\u7576\u5c40",
            "\u5317\u7f8e\u81ea\u7531\u8ad6\u58c7", "\u8c9d\u5c24\u723e", "\u97dd", "\u903c\u6a23", "\u6bd4\u6a23",
            "\u8e55", "\u98ae", "\u9463", "\u5a4a\u5b50\u990a\u7684", "\u8cd3\u5468", "\u51b0\u5f8c", "\u535a\u8a0a",
            "\u4e0d\u6ec5\u5e1d\u738b", "", "\u4e0d\u723d\u4e0d\u8981\u9322", "\u5e03\u840a\u723e",
            "\u5e03\u96f7\u723e", "\u8521\u5d07\u570b", "\u8521\u5553\u82b3", "\u9ef2", "\u64cd\u9d8f",
            "\u64cd\u90a3\u55ceB", "\u64cd\u90a3\u55ce\u903c", "\u64cd\u90a3\u55ce\u6bd4", "\u64cd\u4f60\u5abd",
            "\u64cd\u4f60\u723a\u723a", "\u66f9\u9577\u9752", "\u66f9\u525b\u5ddd", "\u8349", "\u8349\u4f60\u5abd",
            "\u8349\u64ec\u5abd", "\u518c\u90a3\u5a18\u9913\u6bd4", "\u63d2\u90a3\u55ceB", "\u63d2\u90a3\u55ce\u903c",
            "\u63d2\u90a3\u55ce\u6bd4", "\u63d2\u4f60\u5abd", "\u63d2\u4f60\u723a\u723a", "\u8998", "\u8546", "\u56c5",
            "\u95b6", "\u9577\u5b98\u6c99\u5854\u7279", "\u5e38\u52c1", "\u671d\u9bae", "\u8eca\u4f96",
            "\u8eca\u4f96\u5973\u5e79", "\u6c89\u7761\u5716\u9a30", "\u9673\u70b3\u57fa", "\u9673\u535a\u5fd7",
            "\u9673\u5b9a\u5357", "\u9673\u5efa\u9298", "\u9673\u666f\u4fca", "\u9673\u83ca", "\u9673\u8ecd",
            "\u9673\u826f\u5b87", "\u9673\u8499", "\u9673\u7834\u7a7a", "\u9673\u6c34\u6241", "\u9673\u5510\u5c71",
            "\u9673\u5e0c\u540c", "\u9673\u5c0f\u540c", "\u9673\u5ba3\u826f", "\u9673\u5b78\u8056",
            "\u9673\u4e00\u8aee", "\u9673\u7e3d\u7d71", "\u8af6", "\u9f54", "\u6aec", "\u8b96", "\u7a0b\u51f1",
            "\u7a0b\u9435\u8ecd", "\u9d1f", "\u75f4\u9ce9", "\u75f4\u62c8", "\u9072\u920d\u7684\u5716\u9a30",
            "\u6301\u4e0d\u540c\u653f\u898b", "\u8d64\u8272\u9a0e\u58eb", "\u8d64\u8272\u6230\u58eb",
            "\u8655\u5973\u819c", "\u50b3\u67d3\u6027\u75c5", "\u5439\u7c2b", "\u6625\u590f\u81ea\u7531\u8ad6\u58c7",
            "\u6233\u90a3\u55ceB", "\u6233\u90a3\u55ce\u903c", "\u6233\u90a3\u55ce\u6bd4", "\u8f33", "\u9e7a",
            "\u932fB", "\u932f\u903c", "\u932f\u6bd4", "\u932f\u90a3\u55ceB", "\u932f\u90a3\u55ce\u903c",
            "\u932f\u90a3\u55ce\u6bd4", "\u9054\u592b\u8b66\u885b\u5175", "\u9054\u592b\u4f8d\u5f9e", "\u9054\u7669",
            "\u6253\u98db\u6a5f", "\u5927\u53c3\u8003", "\u5927\u6771\u4e9e", "\u5927\u6771\u4e9e\u5171\u69ae",
            "\u5927\u9d8f\u5df4", "\u5927\u7d00\u5143", "\u5927\u7d00\u5143\u65b0\u805e\u7db2", "\u5927\u7d00\u5712",
            "\u5927\u5bb6\u8ad6\u58c7", "\u5927\u5976\u5abd", "\u5927\u53f2\u8a18", "\u5927\u53f2\u7d00",
            "\u5927\u885b\u6559", "\u5927\u4e2d\u570b\u8ad6\u58c7", "\u5927\u4e2d\u83ef\u8ad6\u58c7",
            "\u5927\u8846\u771f\u4eba\u771f\u4e8b", "\u7d3f", "\u6234\u7dad\u6559", "\u6234\u76f8\u9f8d",
            "\u5f48\u52be", "\u6c39", "\u8569\u5a66", "\u5c0e\u5e2b", "\u76dc\u7aca\u72af", "\u5fb7\u7dad\u723e",
            "\u767b\u8f1d", "\u9127\u7b11\u8ca7", "\u7cf4", "\u8fea\u88cf\u590f\u63d0", "\u89bf",
            "\u5730\u4e0b\u6559\u6703", "\u5e1d\u570b\u4e3b\u7fa9", "\u96fb\u8996\u6d41\u6c13", "\u53fc\u4f60\u5abd",
            "\u91e3\u9b5a\u5cf6", "\u4e01\u95dc\u6839", "\u6771\u5317\u7368\u7acb",
            "\u6771\u90e8\u5730\u4e0b\u6c34\u8def", "\u6771\u65b9\u7d05\u6642\u7a7a", "\u6771\u65b9\u6642\u7a7a",
            "\u6771\u5357\u897f\u5317\u8ad6\u8ac7", "\u6771\u793e", "\u6771\u5347", "\u6771\u689d",
            "\u6771\u689d\u82f1\u6a5f", "\u6771\u7a81\u66b4\u52d5", "\u6771\u7a81\u7368\u7acb",
            "\u6771\u571f\u8033\u5176\u65af\u5766", "\u6771\u897f\u5357\u5317\u8ad6\u58c7", "\u6771\u4e9e",
            "\u6771\u9662\u770b\u5b88", "\u52d5\u4e82", "\u9b25\u58eb\u54c8\u592b\u62c9\u8607",
            "\u9b25\u58eb\u970d\u514b", "\u7368\u88c1", "\u7368\u88c1\u653f\u6cbb", "\u7368\u592b",
            "\u7368\u7acb\u81fa\u7063\u6703", "\u4fc4\u570b", "\u9b9e", "\u3221", "\u767c\u695e", "\u767c\u6384",
            "\u767c\u6384\u529f", "\u767c\u502b", "\u767c\u502b\u529f", "\u767c\u8f2a", "\u767c\u8ad6",
            "\u767c\u8ad6\u516c", "\u767c\u8ad6\u529f", "\u767c\u9a37", "\u767c\u6b63\u5ff5", "\u6cd5~\u502b",
            "\u6cd5~\u6dea", "\u6cd5~\u7db8", "\u6cd5~\u8f2a", "\u6cd5~\u8ad6", "\u6cd5\u723e\u5361", "\u6cd5\u6384",
            "\u6cd5\u6384\u529f", "\u6cd5\u4f96", "\u6cd5\u6dea", "\u6cd5\u7db8", "\u6cd5\u8f2a\u5927\u6cd5",
            "\u6cd5\u8f2a\u529f", "\u6cd5\u5341\u8f2a\u5341\u529f", "\u6cd5\u8b2b", "\u6cd5\u8b2b\u529f",
            "\u53cd\u5c01\u9396", "\u53cd\u5c01\u9396\u6280\u8853", "\u53cd\u8150\u6557\u8ad6\u58c7",
            "\u53cd\u4eba\u985e", "\u53cd\u793e\u6703", "\u65b9\u52f5\u4e4b", "\u9632\u885b\u6307\u63ee\u5b98",
            "\u653e\u8569", "\u98db\u63da\u8ad6\u58c7", "\u5ee2\u589f\u5b88\u8b77\u8005", "\u8cbb\u9d3b\u6cf0",
            "\u8cbb\u826f\u52c7", "\u5206\u968a\u9577\u65bd\u8482\u6587", "\u7c89\u98fe\u592a\u5e73", "\u7cde\u4fbf",
            "\u9c5d", "\u8c50\u9952\u7684\u679c\u5be6", "\u98a8\u96e8\u795e\u5dde",
            "\u98a8\u96e8\u795e\u5dde\u8ad6\u58c7", "\u5c01\u5f9e\u5fb7", "\u5c01\u6bba",
            "\u5c01\u5370\u7684\u9748\u9b42\u9a0e\u58eb", "\u99ae\u6771\u6d77", "\u99ae\u7d20\u82f1", "\u7d31",
            "\u8946", "\u5638", "\u5085\u4f5c\u7fa9", "\u5e79bi", "\u5e79\u903c", "\u5e79\u6bd4", "\u5e79\u7684\u4f60",
            "\u5e79\u5e79\u5e79", "\u5e79\u5979", "\u5e79\u4f60", "\u5e79\u4f60\u8001\u6bd4",
            "\u5e79\u4f60\u8001\u6bcd", "\u5e79\u4f60\u5a18", "\u5e79\u5168\u5bb6", "\u5e79\u6b7b",
            "\u5e79\u6b7b\u4f60", "\u5e79\u4ed6", "\u5e79\u4e00\u5bb6", "\u8d95\u4f60\u5a18", "\u5ca1\u5dd2",
            "\u525b\u6bd4", "\u525b\u6bd4\u6a23\u5b50", "\u5d17\u54e8\u58eb\u5175", "\u809b\u9580",
            "\u9ad8\u9e97\u68d2\u5b50", "\u9ad8\u6587\u8b19", "\u9ad8\u85aa\u990a\u5ec9", "\u9ad8\u81ea\u806f",
            "\u818f\u85e5\u65d7", "\u6208\u745e\u723e\u5fb7", "\u6208\u63da", "\u9d3f\u6d3e",
            "\u6b4c\u529f\u980c\u5fb7", "\u683c\u96f7(\u95dc\u5361\u6392\u540d\u7ba1\u7406\u8005)", "\u683c\u9b6f",
            "\u683c\u9b6f(\u57ce\u93ae\u79fb\u52d5)", "\u9bc1", "\u5de5\u81ea\u806f", "\u5f13\u96d6", "\u5171\u7523",
            "\u5171\u7523\u9ee8", "\u5171\u7523\u4e3b\u7fa9", "\u5171\u9ee8", "\u5171\u8ecd", "\u5171\u69ae\u5708",
            "\u7df1", "\u72d7\u8aa0", "\u72d7\u72fc\u990a\u7684", "\u72d7\u5a18\u990a\u7684", "\u72d7\u990a",
            "\u72d7\u96dc\u7a2e", "\u89af", "\u8f42", "\u53e4\u9f8d\u796d\u58c7", "\u9aa8\u7345", "\u9bdd", "\u9d30",
            "\u8a7f", "\u95dc\u5353\u4e2d", "\u8cab\u901a\u5169\u6975\u6cd5", "\u5ee3\u805e", "\u5b00",
            "\u9f9c\u5152\u5b50", "\u9f9c\u516c", "\u9f9c\u5b6b\u5b50", "\u9f9c\u982d", "\u9f9c\u6295", "\u528c",
            "\u7dc4", "\u6efe\u90a3\u55ce", "\u6efe\u90a3\u55ceB", "\u6efe\u90a3\u55ce\u932f\u6bd4",
            "\u6efe\u90a3\u55ce\u8001\u6bd4", "\u6efe\u90a3\u55ce\u761f\u6bd4", "\u9bc0", "\u54bc",
            "\u90ed\u4fca\u9298", "\u90ed\u7f85\u57fa", "\u90ed\u5ca9\u83ef", "\u570b\u5bb6\u5b89\u5168",
            "\u570b\u5bb6\u6a5f\u5bc6", "\u570b\u8ecd", "\u570b\u8cca", "\u54c8\u723e\u7f85\u5c3c", "\u9807",
            "\u97d3\u6771\u65b9", "\u97d3\u806f\u6f6e", "\u97d3\u6b63", "\u6f22\u5978", "\u9865", "\u705d",
            "\u6cb3\u6ba4", "\u8cc0\u570b\u5f3a", "\u8cc0\u9f8d", "\u9ed1\u793e\u6703", "\u9ed1\u624b\u9ee8",
            "\u7d05\u71c8\u5340", "\u7d05\u8272\u6050\u6016", "\u7d05\u708e\u731b\u7378", "\u6d2a\u50b3",
            "\u6d2a\u8208", "\u6d2a\u54f2\u52dd", "\u9ecc", "\u9c5f", "\u80e1\u7dca\u638f", "\u80e1\u9326\u6ed4",
            "\u80e1\u9326\u6dd8", "\u80e1\u666f\u6fe4", "\u80e1\u55ac\u6728", "\u80e1\u7e3d\u66f8\u8a18",
            "\u6e56\u5cb8\u8b77\u885b\u5175", "\u6e56\u5cb8\u8b66\u885b\u5175", "\u6e56\u5cb8\u54e8\u5175\u968a\u9577",
            "\u8b77\u6cd5", "\u9e0c", "\u83ef\u5efa\u654f", "\u83ef\u901a\u6642\u4e8b\u8ad6\u58c7",
            "\u83ef\u590f\u6587\u6458", "\u83ef\u8a9e\u4e16\u754c\u8ad6\u58c7", "\u83ef\u5cb3\u6642\u4e8b\u8ad6\u58c7",
            "\u61f7\u7279", "\u9370", "\u7687\u8ecd", "\u9ec3\u4f2f\u6e90", "\u9ec3\u6148\u840d", "\u9ec3\u798d",
            "\u9ec3\u528d\u8f1d", "\u9ec3\u91d1\u5e7c\u9f8d", "\u9ec3\u83ca", "\u9ec3\u7247", "\u9ec3\u7fd4",
            "\u9ec3\u7fa9\u4ea4", "\u9ec3\u4ef2\u751f", "\u56de\u6c11\u66b4\u52d5", "\u5666", "\u7e62",
            "\u6bc0\u6ec5\u6b65\u5175", "\u6bc0\u6ec5\u9a0e\u58eb", "\u6bc0\u6ec5\u5c04\u624b",
            "\u660f\u8ff7\u5716\u9a30", "\u6df7\u4e82\u7684\u5716\u9a30", "\u9343", "\u6d3b\u52d5",
            "\u64ca\u5012\u5716\u9a30", "\u64ca\u50b7\u7684\u5716\u9a30", "\u9d8f8", "\u9d8f\u516b", "\u9d8f\u5df4",
            "\u9d8f\u5427", "\u9d8f\u9d8f", "\u9d8f\u5978", "\u9d8f\u6bdb\u4fe1\u6587\u532f", "\u9d8f\u5973",
            "\u9d8f\u9662", "\u59ec\u52dd\u5fb7", "\u7a4d\u514b\u9928", "\u8ceb", "\u9c6d", "\u8cc8\u5ef7\u5b89",
            "\u8cc8\u80b2\u53f0", "\u6214", "\u76e3\u8996\u5854", "\u76e3\u8996\u5854\u54e8\u5175",
            "\u76e3\u8996\u5854\u54e8\u5175\u968a\u9577", "\u9c39", "\u97c9", "\u7c21\u8087\u68df",
            "\u5efa\u570b\u9ee8", "\u8ce4B", "\u8ce4bi", "\u8ce4\u903c", "\u8ce4\u6bd4", "\u8ce4\u8ca8", "\u8ce4\u4eba",
            "\u8ce4\u7a2e", "\u6c5f\u516b\u9ede", "\u6c5f\u7f85", "\u6c5f\u7dbf\u6052", "\u6c5f\u6232\u5b50",
            "\u6c5f\u5247\u6c11", "\u6c5f\u6fa4\u6167", "\u6c5f\u8cca", "\u6c5f\u8cca\u6c11", "\u8591\u6625\u96f2",
            "\u5c07\u5247\u6c11", "\u50f5\u8cca", "\u50f5\u8cca\u6c11", "\u8b1b\u6cd5", "\u8523\u4ecb\u77f3",
            "\u8523\u4e2d\u6b63", "\u964d\u4f4e\u547d\u4e2d\u7684\u5716\u9a30", "\u91ac\u732a\u5ab3", "\u649f",
            "\u72e1\u733e\u7684\u9054\u592b", "\u77ef\u5065\u7684\u99ac\u52aa\u723e", "\u5da0", "\u6559\u990a\u9662",
            "\u7664", "\u63ed\u6279\u66f8", "\u8a10", "\u5979\u5abd",
            "\u5c4a\u4e2d\u592e\u653f\u6cbb\u5c40\u59d4\u54e1", "\u91d1\u69cd\u4e0d\u5012", "\u91d1\u582f\u5982",
            "\u91d1\u6fa4\u8fb0", "\u5df9", "\u9326\u6fe4", "\u7d93\u6587", "\u7d93\u8840", "\u8396\u5019\u4f73\u9670",
            "\u834a\u68d8\u8b77\u885b\u5175", "\u9756\u570b\u795e\u793e", "\u3228", "\u820a\u6597\u7bf7\u54e8\u5175",
            "\u9f5f", "\u5de8\u69cc\u9a0e\u5175", "\u5de8\u9435\u89d2\u54c8\u514b",
            "\u92f8\u9f52\u901a\u9053\u88ab\u907a\u5f03\u7684\u9ab7\u9acf", "\u92f8\u9f52\u901a\u9053\u9ab7\u9acf",
            "\u5c68", "\u68ec", "\u7d55\u671b\u4e4b\u5730", "\u8b4e", "\u8ecd\u5993", "\u958b\u82de",
            "\u958b\u653e\u96dc\u5fd7", "\u51f1\u5967\u52d2\u5c3c\u4ec0", "\u51f1\u723e\u672c",
            "\u51f1\u723e\u96f7\u65af", "\u51f1\u7279\u5207\u723e", "\u780d\u7ffb\u4e00\u689d\u8857",
            "\u770b\u4e2d\u570b", "\u95de", "\u9760\u4f60\u5abd", "\u67ef\u8cdc\u6d77", "\u67ef\u5efa\u9298",
            "\u79d1\u840a\u723e", "\u514b\u840a\u6069", "\u514b\u840a\u7279", "\u514b\u52de\u68ee",
            "\u5ba2\u6236\u670d\u52d9", "\u7dd9", "\u7a7a\u6c23\u7cbe\u9748", "\u7a7a\u865b\u7684\u4f0a\u5764",
            "\u7a7a\u865b\u4e4b\u5730", "\u6050\u6016\u4e3b\u7fa9", "\u7798", "\u56b3", "\u913a\u9326\u6587", "\u8cba",
            "\u6606\u5716", "\u62c9\u59c6\u65af\u83f2\u723e\u5fb7", "\u62c9\u76ae\u689d", "\u840a\u7279",
            "\u8cf4\u58eb\u8446", "\u862d\u8fea", "\u721bB", "\u721b\u903c", "\u721b\u6bd4", "\u721b\u888b",
            "\u721b\u8ca8", "\u6febB", "\u6feb\u903c", "\u6feb\u6bd4", "\u6feb\u8ca8", "\u6feb\u4ea4",
            "\u52de\u52d5\u6559\u990a\u6240", "\u52de\u6539", "\u52de\u6559", "\u9c33", "\u96f7\u5c3c\u4e9e", "\u8a84",
            "\u674e\u7d05\u75d4", "\u674e\u6d2a\u5bec", "\u674e\u7e7c\u8010", "\u674e\u862d\u83ca",
            "\u674e\u8001\u5e2b", "\u674e\u9304", "\u674e\u797f", "\u674e\u6176\u5b89", "\u674e\u6176\u83ef",
            "\u674e\u6dd1\u5afb", "\u674e\u9435\u6620", "\u674e\u65fa\u967d", "\u674e\u5c0f\u9d6c",
            "\u674e\u6708\u6708\u9ce5", "\u674e\u5fd7\u7d8f", "\u674e\u7e3d\u7406", "\u674e\u7e3d\u7d71",
            "\u88cf\u83f2\u65af", "\u9c67", "\u8f62", "\u8e92", "\u5969", "\u9023\u65b9\u7440", "\u9023\u60e0\u5fc3",
            "\u9023\u52dd\u5fb7", "\u9023\u52dd\u6587", "\u9023\u6230", "\u806f\u7e3d",
            "\u5ec9\u653f\u5927\u8ad6\u58c7", "\u7149\u529f", "\u5169\u5cb8\u95dc\u4fc2",
            "\u5169\u5cb8\u4e09\u5730\u8ad6\u58c7", "\u5169\u500b\u4e2d\u570b", "\u5169\u6703",
            "\u5169\u6703\u5831\u9053", "\u5169\u6703\u65b0\u805e", "\u5ed6\u932b\u9f8d", "\u6797\u4fdd\u83ef",
            "\u6797\u9577\u76db", "\u6797\u4f73\u9f8d", "\u6797\u4fe1\u7fa9", "\u6797\u6b63\u52dd",
            "\u6797\u91cd\u8b28", "\u8eaa", "\u6de9\u92d2", "\u5289\u8cd3\u6df1", "\u5289\u8cd3\u96c1", "\u5289\u525b",
            "\u5289\u570b\u51f1", "\u5289\u83ef\u6e05", "\u5289\u4fca\u570b", "\u5289\u51f1\u4e2d",
            "\u5289\u5343\u77f3", "\u5289\u9752", "\u5289\u5c71\u9752", "\u5289\u58eb\u8ce2", "\u5289\u6587\u52dd",
            "\u5289\u6587\u96c4", "\u5289\u66c9\u6ce2", "\u5289\u66c9\u7af9", "\u5289\u6c38\u5ddd", "\u3225", "\u9dda",
            "\u9f8d\u864e\u8c79", "\u9f8d\u706b\u4e4b\u5fc3", "\u76e7\u5361", "\u76e7\u897f\u5fb7",
            "\u9678\u59d4\u6703", "\u8f05", "\u5442\u4eac\u82b1", "\u5442\u79c0\u84ee", "\u4e82\u4ea4", "\u4e82\u502b",
            "\u4e82\u8f2a", "\u92dd", "\u6384\u529f", "\u502b\u529f", "\u8f2a\u5927", "\u8f2a\u529f", "\u8f2a\u5978",
            "\u8ad6\u58c7\u7ba1\u7406\u54e1", "\u7f85\u798f\u52a9", "\u7f85\u5e79", "\u7f85\u79ae\u8a69",
            "\u7f85\u6587\u5609", "\u7f85\u5fd7\u660e", "\u8161", "\u6ffc", "\u6d1b\u514b\u83f2\u723e\u7279", "\u5abdB",
            "\u5abd\u6bd4", "\u5abd\u7684", "\u5abd\u6279", "\u99ac\u5927\u7dad", "\u99ac\u514b\u601d",
            "\u99ac\u826f\u99ff", "\u99ac\u4e09\u5bb6", "\u99ac\u6642\u654f", "\u99ac\u7279\u65af",
            "\u99ac\u82f1\u4e5d", "\u99ac\u6c38\u6210", "\u746a\u9e97\u4e9e", "\u746a\u96c5", "\u55ce\u7684",
            "\u55ce\u5561", "\u52f1", "\u9ea5\u514b\u65af", "\u8ce3\u903c", "\u8ce3\u6bd4", "\u8ce3\u570b",
            "\u8ce3\u9a37", "\u8ce3\u6deb", "\u779e\u5831", "\u6bdb\u53a0\u6d1e", "\u6bdb\u8cca", "\u6bdb\u8cca\u6771",
            "\u7f8e\u570b", "\u7f8e\u570b\u53c3\u8003", "\u7f8e\u570b\u4f6c", "\u7f8e\u570b\u4e4b\u97f3",
            "\u8499\u7368", "\u8499\u53e4\u9054\u5b50", "\u8499\u53e4\u7368", "\u8499\u53e4\u7368\u7acb", "\u79b0",
            "\u7f8b", "\u7dbf\u6052", "\u9efd", "\u6c11\u570b", "\u6c11\u9032\u9ee8", "\u6c11\u806f",
            "\u6c11\u610f\u8ad6\u58c7", "\u6c11\u9663", "\u6c11\u4e3b\u58bb", "\u7de1", "\u6e63", "\u9c35",
            "\u6478\u4f60\u9d8f\u5df4", "", "\u83ab\u5049\u5f3a", "\u6728\u5b50\u8ad6\u58c7", "\u5167\u8932",
            "\u5167\u8863", "\u90a3\u55ceB", "\u90a3\u55ce\u903c", "\u90a3\u55ce\u932f\u6bd4",
            "\u90a3\u55ce\u8001\u6bd4", "\u90a3\u55ce\u761f\u6bd4", "\u90a3\u5a18\u932f\u6bd4", "\u7d0d\u7cb9",
            "\u5976\u982d", "\u5357\u5927\u81ea\u7531\u8ad6\u58c7", "\u5357\u883b\u5b50", "\u9b27\u4e8b",
            "\u80fd\u6a23", "\u5c3c\u5967\u592b", "\u502a\u80b2\u8ce2", "\u9be2", "\u4f60\u5abd", "\u4f60\u5abd\u903c",
            "\u4f60\u5abd\u6bd4", "\u4f60\u5abd\u7684", "\u4f60\u5abd\u4e86\u59b9",
            "\u4f60\u8aaa\u6211\u8aaa\u8ad6\u58c7", "\u4f60\u723a", "\u5a18\u9913\u6bd4", "\u634f\u4f60\u9d8f\u5df4",
            "\u5102\u8457\u5ca1\u5dd2", "\u5102\u8457\u5375\u62cb", "\u5974\u96b8\u9b54\u65cf\u58eb\u5175",
            "\u5973\u5e79", "\u5973\u4e3b\u4eba\u7f85\u59ec\u99ac\u8389", "\u513a", "\u8afe\u59c6",
            "\u6f58\u570b\u5e73", "\u8e63", "\u9f90\u5efa\u570b", "\u6ce1\u6cab\u7d93\u6fdf", "\u8f61", "\u5674\u4f60",
            "\u76ae\u689d\u5ba2", "\u7f86", "\u8ade", "\u6f51\u5a66", "\u9f4a\u58a8", "\u9f4a\u8afe", "\u9a0e\u4f60",
            "\u78e7", "\u50c9", "\u9210", "\u9322\u9054", "\u9322\u570b\u6881", "\u9322\u5176\u741b", "\u8181",
            "\u69e7", "\u9306", "\u7e70", "\u55ac\u77f3", "\u55ac\u4f0a", "\u6a4b\u4fb5\u8972\u5175", "\u8b59",
            "\u97bd", "\u7bcb", "\u89aa\u7f8e", "\u89aa\u6c11\u9ee8", "\u89aa\u65e5", "\u6b3d\u672c\u7acb",
            "\u79bd\u7378", "\u551a", "\u8f15\u821f\u5feb\u8a0a", "\u60c5\u5a66", "\u60c5\u7378", "\u6abe",
            "\u6176\u7d05", "\u4e18\u5782\u8c9e", "\u8a58", "\u53bb\u4f60\u5abd\u7684", "\u95c3",
            "\u5168\u570b\u5169\u6703", "\u5168\u570b\u4eba\u5927", "\u72ac", "\u7da3", "\u7638\u817f\u5e6b", "\u6128",
            "\u8b93\u4f60\u64cd", "\u71b1\u6bd4\u5a6d", "\u71b1\u7ad9\u653f\u8ad6\u7db2", "\u4eba\u6c11\u5831",
            "\u4eba\u6c11\u5927\u6703\u5802", "\u4eba\u6c11\u5167\u60c5\u771f\u76f8", "\u4eba\u6c11\u771f\u5be6",
            "\u4eba\u6c11\u4e4b\u8072\u8ad6\u58c7", "\u4eba\u6b0a", "\u65e5\u672c\u5e1d\u570b", "\u65e5\u8ecd",
            "\u65e5\u5167\u74e6\u91d1\u878d", "\u65e5\u4f60\u5abd", "\u65e5\u4f60\u723a\u723a", "\u65e5\u6731\u99ff",
            "\u986c", "\u4e73\u982d", "\u4e73\u6688", "\u745e\u58eb\u91d1\u878d\u5927\u5b78", "\u85a9\u9054\u59c6",
            "\u4e09K\u9ee8", "\u4e09\u500b\u4ee3\u8868", "\u4e09\u7d1a\u7247", "\u4e09\u53bb\u8eca\u4f96\u5de5\u529b",
            "\u3222", "\u6bff", "\u7cdd", "\u9a37B", "\u9a37\u68d2", "\u9a37\u5305", "\u9a37\u903c", "\u9a37\u68cd",
            "\u9a37\u8ca8", "\u9a37\u9d8f", "\u9a37\u5375", "\u6bba\u4f60\u5168\u5bb6", "\u6bba\u4f60\u4e00\u5bb6",
            "\u6bba\u4eba\u72af", "\u50bb\u9ce5", "\u715e\u7b46", "\u5c71\u53e3\u7d44", "\u5584\u60e1\u6709\u5831",
            "\u4e0a\u8a2a", "\u4e0a\u6d77\u5e6b", "\u4e0a\u6d77\u5b64\u5152\u9662", "\u5399",
            "\u793e\u6703\u4e3b\u7fa9", "\u5c04\u4e86\u9084\u8aaa\u8981", "\u7044", "\u8a75", "\u795e\u7d93\u75c5",
            "\u8ad7", "\u751f\u5b69\u5b50\u6c92\u5c41\u773c", "\u751f\u547d\u5206\u6d41\u7684\u5716\u9a30", "\u6fa0",
            "\u8056\u5c04\u624b", "\u8056\u6230", "\u76db\u83ef\u4ec1", "\u6fd5\u4e86\u9084\u8aaa\u4e0d\u8981",
            "\u6fd5\u4e86\u9084\u8aaa\u8981", "\u91c3", "\u9bf4", "\u3229", "\u77f3\u5316\u5716\u9a30",
            "\u77f3\u62f3\u6230\u9b25\u5175", "\u6642\u4ee3\u8ad6\u58c7", "\u6642\u4e8b\u8ad6\u58c7", "\u9c23",
            "\u53f2\u840a\u59c6", "\u53f2\u840a\u59c6\u738b", "\u58eb\u5175\u7ba1\u7406\u54e1\u74e6\u723e\u81e3",
            "\u4e16\u754c\u7d93\u6fdf\u5c0e\u5831", "\u4e8b\u5be6\u7368\u7acb", "\u4f8d\u5f9e\u8c9d\u8d6b\u723e\u7279",
            "\u4f8d\u5f9e\u502b\u65af\u97cb", "\u8cb0", "\u6504", "\u6578\u64da\u4e2d\u570b", "\u96d9\u5341\u7bc0",
            "\u6c35\u53bb\u8eca\u4f96\u5de5\u529b", "\u6c35\u53bb\u8eca\u4f96\u5de5\u529b?", "\u7a05\u529b",
            "\u53f8\u99ac\u664b", "\u53f8\u99ac\u7490", "\u53f8\u5f92\u83ef", "\u79c1?\u670d", "\u79c1\u8655",
            "\u601d\u79d1\u7f85", "\u65af\u8afe", "\u65af\u76ae\u723e\u5fb7", "\u56db\u5ddd\u7368",
            "\u56db\u5ddd\u7368\u7acb", "\u56db\u4eba\u5e6b", "\u3223", "\u5b8b\u66f8\u5143", "\u85ea",
            "\u8607\u83f2\u723e", "\u8607\u62c9", "\u8607\u5357\u6210", "\u8607\u7d39\u667a",
            "\u8607\u7279\u52d2\u5b88\u8b77\u5175", "\u8607\u7279\u52e4", "\u8607\u7279\u52e4\u8b77\u885b\u5175",
            "\u8607\u7279\u52e4\u9b54\u6cd5\u5e2b", "\u8607\u66c9\u5eb7", "\u8607\u76c8\u8cb4", "\u8607\u8c9e\u660c",
            "\u8ab6", "\u788e\u7247\u88fd\u9020\u5546\u4eba\u99ac\u514b",
            "\u788e\u7247\u88fd\u9020\u5546\u4eba\u8607\u514b", "\u5b6b\u5927\u5343", "\u5b6b\u4e2d\u5c71",
            "\u4ed6\u5abd", "\u4ed6\u5abd\u7684", "\u4ed6\u55ce\u7684", "\u4ed6\u6bcd\u89aa", "\u5854\u5167",
            "\u5854\u70cf", "\u9c28", "\u95e5", "\u81fa\u76df", "\u81fa\u7063\u5e1d\u570b", "\u81fa\u7063\u7368\u7acb",
            "\u81fa\u7063\u7368", "\u81fa\u7063\u5171\u7523\u9ee8", "\u81fa\u7063\u72d7",
            "\u81fa\u7063\u5efa\u570b\u904b\u52d5\u7d44\u7e54", "\u81fa\u7063\u6c11\u570b",
            "\u81fa\u7063\u9752\u5e74\u7368\u7acb\u806f\u76df", "\u81fa\u7063\u653f\u8ad6\u5340",
            "\u81fa\u7063\u81ea\u7531\u806f\u76df", "\u9b90", "\u592a\u76e3", "\u6cf0\u5974\u6a4b\u8b66\u885b\u5175",
            "\u6cf0\u5974\u6a4b\u63a0\u596a\u8005", "\u6e6f\u5149\u4e2d", "\u5510\u67cf\u6a4b", "\u9780", "\u8b04",
            "\u5929\u5b89\u9580", "\u5929\u5b89\u9580\u9304\u5f71\u5e36", "\u5929\u5b89\u9580\u4e8b\u4ef6",
            "\u5929\u5b89\u9580\u5c60\u6bba", "\u5929\u5b89\u9580\u4e00\u4ee3", "\u5929\u95b9", "\u7530\u7d00\u96f2",
            "\u9f60", "\u9c37", "\u929a", "\u5ead\u9662\u8b66\u885b\u5175", "\u7d71\u7368", "\u7d71\u7368\u8ad6\u58c7",
            "\u7d71\u6230", "\u982d\u9818\u5967\u99ac", "\u982d\u9818\u58b3\u5893\u7ba1\u7406\u54e1",
            "\u5716\u66f8\u7ba1\u7406\u54e1\u5361\u7279", "\u5c60\u6bba", "\u5718\u9577\u6208\u767b",
            "\u5718\u54e1\u99ac\u723e\u6c40", "\u6476", "\u9f09", "\u7c5c", "\u8183", "\u5916\u4ea4\u8ad6\u58c7",
            "\u5916\u4ea4\u8207\u65b9\u7565", "\u665a\u5e74\u5468\u6069\u4f86", "\u7db0", "\u842c\u91cc",
            "\u842c\u6f64\u5357", "\u842c\u7dad\u8b80\u8005\u8ad6\u58c7", "\u842c\u66c9\u6771", "\u738b\u5bf6\u68ee",
            "\u738b\u8d85\u83ef", "\u738b\u8f14\u81e3", "\u738b\u525b", "\u738b\u6db5\u842c", "\u738b\u6eec\u5be7",
            "\u738b\u8ecd\u6fe4", "\u738b\u6a02\u6cc9", "\u738b\u6f64\u751f", "\u738b\u4e16\u5805",
            "\u738b\u4e16\u52db", "\u738b\u79c0\u9e97", "\u738b\u5146\u570b", "\u7db2\u79aa", "\u7db2\u7279",
            "\u7325\u893b", "\u9baa", "\u6eabB", "\u6eab\u903c", "\u6eab\u6bd4", "\u6eab\u5bb6\u5bf6",
            "\u6eab\u5143\u51f1", "\u95bf", "\u7121\u754c\u700f\u89bd\u5668", "\u5433\u767e\u76ca",
            "\u5433\u6566\u7fa9", "\u5433\u65b9\u57ce", "\u5433\u5f18\u9054", "\u5433\u5b8f\u9054",
            "\u5433\u4ec1\u83ef", "\u5433\u6dd1\u73cd", "\u5433\u5b78\u71e6", "\u5433\u5b78\u74a8",
            "\u5433\u80b2\u5347", "\u5433\u5fd7\u82b3", "\u897f\u85cf\u7368", "\u5438\u6536\u7684\u5716\u9a30",
            "\u5438\u8840\u7378", "\u89a1", "\u6d17\u8166", "\u7cfb\u7d71", "\u7cfb\u7d71\u516c\u544a", "\u993c",
            "\u90e4", "\u4e0b\u8ce4", "\u4e0b\u9ad4", "\u859f", "\u8e9a", "\u9bae\u65cf", "\u736b", "\u8706", "\u5cf4",
            "\u73fe\u91d1", "\u73fe\u91d1\u4ea4\u6613", "\u737b\u796d\u7684\u5716\u9a30", "\u9bd7",
            "\u9805\u61f7\u8aa0", "\u9805\u5c0f\u5409", "\u5635", "\u5c0fB\u6a23", "\u5c0f\u6bd4\u6a23",
            "\u5c0f\u53c3\u8003", "\u5c0f\u9d8f\u9d8f", "\u5c0f\u9748\u901a", "\u5c0f\u6cc9\u7d14\u4e00\u90ce",
            "\u8b1d\u9577\u5ef7", "\u8b1d\u6df1\u5c71", "\u8b1d\u9078\u99ff", "\u8b1d\u4e2d\u4e4b",
            "\u8f9b\u705d\u5e74", "\u65b0\u89c0\u5bdf\u8ad6\u58c7", "\u65b0\u83ef\u8209\u5831",
            "\u65b0\u83ef\u5167\u60c5", "\u65b0\u83ef\u901a\u8ad6\u58c7", "\u65b0\u7586\u7368", "\u65b0\u751f\u7db2",
            "\u65b0\u624b\u8a13\u7df4\u71df", "\u65b0\u805e\u51fa\u7248\u7e3d\u7f72", "\u65b0\u805e\u5c01\u9396",
            "\u65b0\u7fa9\u5b89", "\u65b0\u8a9e\u7d72", "\u4fe1\u7528\u5371\u6a5f", "\u90a2\u931a", "\u6027\u611b",
            "\u6027\u7121\u80fd", "\u4fee\u7149", "\u980a", "\u865b\u5f31\u5716\u9a30",
            "\u865b\u7121\u7684\u98fd\u98df\u8005", "\u5f90\u570b\u8205", "\u8a31\u8ca1\u5229", "\u8a31\u5bb6\u5c6f",
            "\u8a31\u4fe1\u826f", "\u8afc", "\u859b\u5049", "\u5b78\u6f6e", "\u5b78\u806f", "\u5b78\u904b",
            "\u5b78\u81ea\u806f", "\u6fa9", "\u95b9\u72d7", "\u8a01", "\u56b4\u5bb6\u5176", "\u56b4\u5bb6\u797a",
            "\u95bb\u660e\u8907", "\u9854\u6e05\u6a19", "\u9854\u6176\u7ae0", "\u9854\u5c04", "\u8b9e",
            "\u592e\u8996\u5167\u90e8\u665a\u6703", "\u967d\u5177", "\u967d\u75ff", "\u967d\u7269",
            "\u694a\u61f7\u5b89", "\u694a\u5efa\u5229", "\u694a\u5dcd", "\u694a\u6708\u6e05", "\u694a\u5468",
            "\u59da\u7f85", "\u59da\u6708\u8b19", "\u8efa", "\u6416\u982d\u4e38",
            "\u85e5\u6750\u5546\u4eba\u8607\u8010\u5f97", "\u85e5\u6c34", "\u8036\u7a4c", "\u91ce\u9d8f",
            "\u8449\u83ca\u862d", "\u591c\u8a71\u7d2b\u7981\u57ce", "\u4e00\u9640\u7cde", "\u3220",
            "\u4f0a\u838e\u8c9d\u723e", "\u4f0a\u65af\u862d", "\u4f0a\u65af\u862d\u4e9e\u683c\u6797\u5c3c\u65af",
            "\u907a\u7cbe", "\u8b70\u9577\u963f\u8335\u65af\u5854", "\u8b70\u54e1\u65af\u683c\u6587\u5fb7",
            "\u5f02\u898b\u4eba\u58eb", "\u5f02\u578b\u53db\u8ecd", "\u5f02\u8b70\u4eba\u58eb", "\u6613\u4e39\u8ed2",
            "\u610f\u5fd7\u4e0d\u5805\u7684\u5716\u9a30", "\u761e", "\u9670\u90e8", "\u9670\u5507", "\u9670\u9053",
            "\u9670\u8482", "\u9670\u6236", "\u9670\u8396", "\u9670\u7cbe", "\u9670\u6bdb", "\u9670\u9580",
            "\u9670\u56ca", "\u9670\u6c34", "\u6deb\u8569", "\u6deb\u7a62", "\u6deb\u8ca8", "\u6deb\u8ce4",
            "\u5c39\u6176\u6c11", "\u5f15\u5c0e", "\u96b1\u8005\u4e4b\u8def", "\u9df9\u773c\u6d3e\u6c0f\u65cf",
            "\u786c\u76f4\u5716\u9a30", "\u6182\u9b31\u7684\u827e\u62c9", "\u5c24\u6bd4\u4e9e", "\u7531\u559c\u8cb4",
            "\u6e38\u8569\u7684\u50f5\u5c38", "\u6e38\u8569\u7684\u58eb\u5175", "\u6e38\u8569\u722a\u7259",
            "\u6e38\u932b\u5764", "\u6e38\u6232\u7ba1\u7406\u54e1", "\u53cb\u597d\u7684\u9b6f\u5fb7", "\u5e7c\u9f52",
            "\u5e7c\u9f8d", "\u4e8e\u5e7c\u8ecd", "\u4f59\u82f1\u6642", "\u6f01\u592b\u83f2\u65af\u66fc",
            "\u8f3f\u8ad6", "\u8f3f\u8ad6\u53cd\u5236", "\u50b4", "\u5b87\u660e\u7db2", "\u9f6c", "\u98eb", "\u9d52",
            "\u5143\u8001\u862d\u63d0(\u6c83\u5fb7\uff09", "\u5713\u6eff", "\u7de3\u5708\u5708", "\u9060\u5fd7\u660e",
            "\u6708\u7d93", "\u97de", "\u96dc\u7a2e", "\u93e8", "\u9020\u611b", "\u5247\u6c11", "\u64c7\u6c11",
            "\u6fa4\u592b", "\u6fa4\u6c11", "\u8cfe", "\u8cca\u6c11", "\u8b56", "\u624e\u5361\u7dad\u662f\u82f1\u96c4",
            "\u9a4f", "\u5f35\u4f2f\u7b20", "\u5f35\u535a\u96c5", "\u5f35\u92fc", "\u5f35\u5065", "\u5f35\u6797",
            "\u5f35\u6e05\u82b3", "\u5f35\u5049\u570b", "\u5f35\u6eab\u9df9", "\u5f35\u662d\u5bcc",
            "\u5f35\u5fd7\u6e05", "\u7ae0\u5b5d\u56b4", "\u5e33\u865f", "\u8cec\u865f", "\u62db\u9d8f",
            "\u8d99\u6d77\u9752", "\u8d99\u5efa\u9298", "\u8d99\u5357", "\u8d99\u54c1\u6f5e", "\u8d99\u66c9\u5fae",
            "\u8d99\u7d2b\u967d", "\u8c9e\u64cd", "\u93ae\u58d3", "\u722d\u9cf4\u8ad6\u58c7", "\u6b63\u898b\u7db2",
            "\u6b63\u7fa9\u9ee8\u8ad6\u58c7", "\u32a3", "\u912d\u5bf6\u6e05", "\u912d\u9e97\u6587", "\u912d\u7fa9",
            "\u912d\u9918\u93ae", "\u912d\u6e90", "\u912d\u904b\u9d6c", "\u653f\u6b0a",
            "\u653f\u6cbb\u53cd\u5c0d\u6d3e", "\u7e36", "\u8e91", "\u6307\u9ede\u6c5f\u5c71\u8ad6\u58c7", "\u9a2d",
            "\u89f6", "\u8e93", "\u4e2d\u6bd2\u7684\u5716\u9a30", "\u4e2d\u6bd2\u5716\u9a30",
            "\u4e2d\u4fc4\u908a\u754c", "\u4e2d\u570b\u5fa9\u8208\u8ad6\u58c7", "\u4e2d\u570b\u5171\u7523\u9ee8",
            "\u4e2d\u570b\u5b64\u5152\u9662", "\u4e2d\u570b\u548c\u5e73", "\u4e2d\u570b\u8ad6\u58c7",
            "\u4e2d\u570b\u793e\u6703\u9032\u6b65\u9ee8", "\u4e2d\u570b\u793e\u6703\u8ad6\u58c7",
            "\u4e2d\u570b\u5a01\u8105\u8ad6", "\u4e2d\u570b\u554f\u984c\u8ad6\u58c7",
            "\u4e2d\u570b\u79fb\u52d5\u901a\u4fe1", "\u4e2d\u570b\u771f\u5be6\u5167\u5bb9", "\u4e2d\u570b\u4e4b\u6625",
            "\u4e2d\u570b\u732a", "\u4e2d\u83ef\u5927\u5730", "\u4e2d\u83ef\u5927\u8846", "\u4e2d\u83ef\u8b1b\u6e05",
            "\u4e2d\u83ef\u6c11\u570b", "\u4e2d\u83ef\u4eba\u6c11\u5be6\u8a71\u5be6\u8aaa",
            "\u4e2d\u83ef\u4eba\u6c11\u6b63\u90aa", "\u4e2d\u83ef\u6642\u4e8b",
            "\u4e2d\u83ef\u990a\u751f\u76ca\u667a\u529f", "\u4e2d\u83ef\u771f\u5be6\u5831\u9053",
            "\u4e2d\u592e\u96fb\u8996\u81fa", "\u9418\u5c71\u98a8\u96e8\u8ad6\u58c7", "", "\u5468\u92d2\u9396",
            "\u5468\u5b88\u8a13", "\u6731\u9cf3\u829d", "\u6731\u7acb\u502b", "\u6731\u6eb6\u5291", "\u3231",
            "\u732a\u807e\u7578", "\u4e3b\u653b\u6307\u63ee\u5b98", "\u4e3b\u7fa9", "\u52a9\u624b\u5a01\u723e\u7279",
            "\u5c08\u5236", "\u9853", "\u8f49\u5316", "\u8ad1", "\u8cc7\u672c\u4e3b\u7fa9", "\u9bd4", "\u5b50\u5bae",
            "\u81ea\u6c11\u9ee8", "\u81ea\u7531\u6c11\u4e3b\u8ad6\u58c7", "\u7e3d\u7406", "\u8acf", "\u9beb", "\u8ea6",
            "\u7e98", "\u4f5c\u611b", "\u505a\u611b", "bcd.s.59764.com", "kkk.xaoh.cn", "www.xaoh.cn", "zzz.xaoh.cn",
            "aa.yazhousetu.hi.9705.net.cn", "eee.xaoh.cn", "lll.xaoh.cn", "jj.pangfangwuyuetian.hi.9705.net.cn",
            "rrr.xaoh.cn", "ooo.xaoh.cn", "www.zy528.com", "aaad.s.59764.com", "www.dy6789.cn", "aaac.s.51524.com",
            "208.43.198.56", "166578.cn", "www.wang567.com", "www.bin5.cn", "www.sanjidianying.com.cn", "www.anule.cn",
            "www.976543.com", "www.50spcombaidu1828adyou97sace.co.cc", "chengrenmanhua.1242.net.cn",
            "qingsewuyuetian.1174.net.cn", "lunlidianyingxiazai.1174.net.cn", "siwameitui.1274.net.cn",
            "niuniujidi.1174.net.cn", "xiao77.1243.net.cn", "woyinwose.1243.net.cn", "dingxiang.1249.net",
            "cnaicheng.1174.net.cn", "1234chengren.1249.net.cn", "sewuyuetian.1174.net.cn",
            "huangsexiaoshuo.1242.net.cn", "lunlidianying.1274.net.cn", "xingqingzhongren.1174.net.cn",
            "chengrenwangzhi.1242.net.cn", "xiao77luntan.1249.net.cn", "dingxiang.1243.net.cn", "11xp.1243.net.cn",
            "baijie.1249.net.cn", "sewuyuetian.1274.net.cn", "meiguiqingren.1274.net.cn", "tb.hi.4024.net.cn",
            "www.91wangyou.com", "www.wow366.cn", "www.yxnpc.com", "www.365jw.com", "58.253.67.74", "www.978808.com",
            "www.sexwyt.com", "7GG", "www.567yx.com", "131.com", "bbs.7gg.cn", "www.99game.net", "ppt.cc",
            "www.zsyxhd.cn", "www.foyeye.com", "www.23nice.com.cn", "www.maituan.com", "www.ylteam.cn", "www.yhzt.org",
            "vip886.com", "www.neicehao.cn", "bbs.butcn.com", "www.gamelifeclub.cn", "consignment5173", "www.70yx.com",
            "www.legu.com", "ko180", "bbs.pkmmo", "whoyo.com", "www.2q5q.com", "www.zxkaku.cn", "www.gw17173.cn",
            "www.315ts.net", "qgqm.org", "17173dl.net", "i9game.com", "365gn", "158le.com", "1100y.com", "bulaoge.com",
            "17youle.com", "reddidi.com.cn", "icpcn.com", "ul86.com", "showka8.com", "szlmgh.cn", "bbs.766.com",
            "www.766.com", "91bysd.cn", "jiayyou.cn", "gigabyte.cn", "duowan", "wgxiaowu.com", "youxiji888.cn",
            "yz55.cn", "Carrefour", "51jiafen.cn", "597ft.com", "itnongzhuang.com2y7v.cnhwxvote.cn", "92klgh.cn",
            "xiaoqinzaixian.cn", "661661.com", "haosilu.com", "dl.com", "xl517.com", "sjlike.com", "tont.cn",
            "xq-wl.cn", "feitengdl.com", "bz176.com", "dadati.com", "asgardcn.com", "dolbbs.com", "okaygood.cn",
            "1t1t.com", "jinpaopao.com", "blacksee.com.cn", "1qmsj.com", "202333.com", "luoxialu.cn", "37447.cn",
            "567567aa.cn", "09city.com", "71ka.com", "fy371.com", "365tttyx.com", "host800.com", "lybbs.info",
            "ys168.com", "88mysf.com", "5d6d.com", "id666.uqc.cn", "stlmbbs.cn", "pcikchina.com", "lxsm888.com",
            "wangyoudl.com", "chinavfx.net", "zxsj188.com", "wg7766.cn", "e7sw.cn", "jooplay.com", "gssmtt.com",
            "likeko.com", "lyx-game.cn", "wy33.com", "zy666.net", "newsmth.net", "l2jsom.cn", "13888wg.com", "qtoy.com",
            "1000scarf.com", "digitallongking.com", "zaixu.net", "ncyh.cn", "888895.com", "ising99.com", "cikcatv.2om",
            "parke888.com", "01gh.com", "gogo.net", "uu1001.com", "wy724.com", "prettyirene.net", "yaokong7.com",
            "zzmysf.com", "52sxhy.cn", "92wydl.com", "g365.net", "pkmmo.com", "52ppsa.cn", "bl62.com", "canyaa.com",
            "lordren.com", "xya3.cn", "5m5m5m.com", "www.gardcn.com", "www.sf766.com.cn", "ent365.com", "18900.com",
            "7mmo.com", "cdream.com", "wy3868.com", "nbfib.cn", "17173yxdl.cn", "osisa.cn", "haouse.cn", "54hero.com",
            "ieboy.cn", "geocities.com", "xiuau.cn", "cvceo.com", "fxjsqc.com", "thec.cn", "c5c8.cn", "a33.com",
            "qqsg.org", "my3q.com", "51juezhan.com", "kartt.cn", "hexun.com", "15wy.com", "13ml.net", "homexf.cn",
            "xyxgh.com", "jdyou.com", "langyou.info", "duowan.com", "8188mu.com", "tianlong4f.cn", "yeswm.com",
            "wgbobo.cn", "haog8.cn", "47513.cn", "92ey.com", "hao1788.co", "mgjzybj.com", "xdns.eu", "shenycs.co",
            "mpceggs.cn", "kod920.cn", "njgamecollege.org", "51hdw.com", "025game.cn", "bibidu.com", "bwowd.com",
            "3kwow.com", "zx002.com", "bazhuwg.cn", "991game.com", "zuanshi1000.cn", "10mb.cn", "Huihuangtx.com",
            "chongxianmu.cn", "any2000.com", "99sa.com", "zhidian8.com", "t9wg.cn", "bobaoping", "qixingnet.com",
            "88kx.com", "00sm.cn", "moyi520.cn", "d666.com", "fisonet.com", "0571qq.com", "173at.com", "pk200.com",
            "2feiche.cn", "jjdlw.com", "xyq2sf.com", "69nb.com", "txwsWind", "jiayyou.com",
            "\u80e1\u603b\u4e66\u8bb0\uff0c\u80e1\u666f\u6d9b", "\u5927\u7eaa\u5143",
            "\u5927\u7eaa\u5143\u65b0\u95fb\u7f51", "\u71d5\u73b2\u8bba\u575b", "fuck", "\u5171\u4ea7\u515a", "urban",
            "\u6211\u64cd", "cao", "\u4ed6\u5988\u7684", "TMD", "\u9e21\u5df4", "\u715e\u7b14", "\u50bbB",
            "\u6cd5\u8f6e\u529f", "\u6c5f\u6cfd\u6c11", "\u80e1\u9526\u6d9b", "\u6e29\u5bb6\u5b9d", "urban-rivals",
            "rivals", "\u6211\u65e5", "UR", "ur", "\u6027\u4ea4", "\u53e3\u4ea4", "\u5a4a\u5b50", "\u5993\u5973", "",
            "\u5979\u5988", "\u725b\u903c", "\u725bB\uff0c\u725b\u6bd4", "\u715e\u7b14", "\u50bb\u903c", "\u50bbB",
            "\u64cd\u4f60\u5988", "\u88c5\u903c", "\u88c5B", "\u65e5\u4f60\u5988", "\u4e0d\u73a9\u4e86", "\u5220\u53f7",
            "\u5356\u53f7", "\u5220\u53f7", "\u5988\u7684", "\u5988\u903c", "\u8349\u4f60\u5988", "T.M.D", "JB", "jb",
            "\u51fa\u552e\u8d26\u53f7", "\u51fa\u552e\u6b64\u53f7", "\u5356\u53f7", "U/R", "U-R", "j8", "\u5417\u7684",
            "8\u4ed9", "\u72d7\u65e5", "\u51fa\u552e\u795e\u7b26", "\u8272\u60c5", "\u9ec4\u8272", "\u85cf\u72ec",
            "\u53f0\u72ec", "\u6cd5\u8f6e\u5927\u6cd5", "\u9e21\u5df4", "\u6bdb\u6cfd\u4e1c", "NPC",
            "*\u6cd5*\u8f6e*\u529f*", "*\u674e*\u6d2a*\u5fd7*\u963f\u6241", "\u963f\u6241\u4e07\u5c81", "\u963f\u62c9",
            "\u963f\u62c9\u6cd5\u7279", "\u6328\u7403", "\u5b89\u5357", "\u5b89\u5168\u5c40",
            "\u6fb3\u6d32\u5149\u660e\u7f51", "\u516b\u4e5d", "\u516b\u4e5d\u98ce\u6ce2", "\u529e\u7406\u6587\u51ed",
            "\u529e\u7406\u8bc1\u4ef6", "\u5305\u76ae", "\u4fdd\u9493", "\u4fdd\u76d1\u4f1a", "\u4fdd\u5bc6\u5c40",
            "\u9e28", "\u9c8d\u5cb3\u6865", "\u66b4\u52a8", "\u66b4\u4e71", "\u66b4\u5f92", "\u5317\u4eac\u4e4b\u6625",
            "\u8d1d\u8089", "\u672c?\u62c9\u767b", "\u672c?\u62c9\u767b", "\u82ef\u6bd4", "\u7b28\u5c44",
            "\u7b28\u903c", "\u5c44", "\u5c44\u6bdb", "\u903c\u6bdb", "\u903c\u4f60\u8001\u6bcd", "\u903c\u6837",
            "\u6bd4\u6bdb", "\u5a4a", "\u5a4a\u5b50", "\u5bbe\u5468", "\u51b0\u6bd2", "\u6ce2\u9738", "\u535a\u8baf",
            "\u8584\u4e00\u6ce2", "\u5e03\u83b1\u5c14", "\u5e03\u96f7\u5c14", "\u5e03\u4ec0", "\u5e03\u4ec0",
            "\u8d22\u653f\u90e8", "\u53c2\u4e8b\u5ba4", "\u85cf\u72ec", "\u85cf\u72ec", "\u85cf\u72ec", "\u64cd",
            "\u64cdGM", "\u64cdGm", "\u64cdgM", "\u64cdgm", "\u64cdXX", "\u64cd\u903c", "\u64cd\u6bd4", "\u64cd\u86cb",
            "\u64cd\u4f60",
            "\u4ea4\u5abe\uff0cCAO\uff0cK\u7c89\uff0cJ8\uff0c\u5c0f\u59d0\u517c\u804c\uff0c\u4ea4\u5abe\uff0c\u897f\u85cf314\u4e8b\u4ef6\uff0c\u65b0\u75867.5\u4e8b\u4ef6\uff0c\u4e71\u4f26\uff0c\u6bdb\u7247\uff0c\u9ec4\u7247\uff0c\u4ea4\u914d\uff0c\u7fa4\u4ea4\uff0c\u5c0f\u59d0\u517c\u804c\uff0c\u8309\u8389\u82b1\u9769\u547d\uff0c\u64cd\u4f60\u516b\u8f88\u7956\u5b97",
            "\u64cd\u4f60\u5988", "\u64cd\u4f60\u5988\u5c44", "\u64cd\u4ed6", "\u66f9\u521a\u5ddd",
            "\u8349\u7684\u4f60\u5988", "\u8349\u5988", "\u8349\u4f60\u5988", "\u8349\u62df\u5988", "\u808f",
            "\u6d4b\u7ed8\u5c40", "\u63d2GM", "\u63d2Gm", "\u63d2gM", "\u63d2gm", "\u63d2\u59b3", "\u63d2\u4f60",
            "\u63d2\u4f60\u5988", "\u63d2\u6df1\u4e9b", "\u4ea7\u6743\u5c40", "\u671d\u9c9c", "\u8f66\u81e3",
            "\u8f66\u4ed1", "\u9648\u529f", "\u9648\u826f\u5b87", "\u9648\u6c34\u6241", "\u9648\u5e0c\u540c",
            "\u9648\u6653\u5b81", "\u9648\u6bc5", "\u9648\u81f3\u7acb", "\u6210\u4eba\u7535\u5f71",
            "\u6210\u4eba\u7247", "\u5403\u5927\u4fbf", "\u5403\u5c4e", "\u8fdf\u6d69\u7530", "\u8d64\u532a",
            "\u62bd\u63d2", "\u62bd\u4f60\u4e2b\u7684", "\u81ed\u5316\u897f", "\u51fa\u552e\u5047\u5e01",
            "\u51fa\u552e\u67aa\u652f", "\u51fa\u552e\u624b\u67aa", "\u5439\u5587\u53ed", "\u5439\u7bab",
            "\u6625\u836f", "\u8822\u732a", "\u6233\u4f60", "\u7c97\u5236\u5417\u5561", "\u50ac\u60c5\u836f",
            "\u8fbe\u8d56", "\u8fbe\u8d56\u5587\u561b", "\u6253\u70ae", "", "\u5927B", "\u5927\u903c", "\u5927\u4fbf",
            "\u5927\u6ce2\u6ce2", "\u5927\u9ebb", "\u5927\u9ebb\u6811\u8102", "\u5927\u9ebb\u6cb9", "\u5927\u5e08",
            "\u6234\u7ef4\u6559", "\u5927\u5b66\u9a9a\u4e71", "\u5927\u8840B", "\u5927\u8840\u6bd4", "\u5446\u5375",
            "\u6234\u6d77\u9759", "\u6234\u7ea2", "\u6234\u6676", "\u6234\u7ef4\u6559", "\u515a\u4e3b\u5e2d",
            "\u8361\u5987", "\u6863\u6848\u5c40", "\u76d7\u7a83\u72af", "\u76d7\u7a83\u72af", "\u9053\u6559",
            "\u9093\u5c0f\u5e73", "\u5e1d\u56fd\u4e3b\u4e49", "\u7535\u76d1\u4f1a", "\u53fc\u4f60",
            "\u53fc\u4f60\u5988", "\u5c4c", "\u5c4c7", "\u5c4c\u9e20", "\u5c4c\u6bdb", "\u5c4c\u59b3", "\u5c4c\u4e03",
            "\u5c4c\u897f", "\u9493\u9c7c\u53f0", "\u4e01\u5173\u6839", "\u4e01\u5b50\u9716",
            "\u4e1c\u5317\u72ec\u7acb", "\u4e1c\u5347", "\u4e1c\u6761\u82f1\u673a", "\u4e1c\u7a81",
            "\u4e1c\u7a81\u66b4\u52a8\u548c\u72ec\u7acb", "\u4e1c\u7a81\u7ec4\u7ec7", "\u4e1c\u4e9a\u75c5\u592b",
            "\u8463\u5efa\u534e", "\u8463\u8d31\u534e", "\u8463\u6587\u534e", "\u61c2\u6587\u534e", "\u72ec\u7acb",
            "\u72ec\u7acb\u53f0\u6e7e\u4f1a", "\u6069\u683c\u65af", "\u4e8cB", "\u4e8c\u5c44", "\u4e8c\u903c",
            "\u4e8c\u4e59\u57fa\u9170\u80fa\u53d1\u62a1", "\u53d1\u62a1\u529f", "\u53d1\u4f26", "\u53d1\u4f26\u529f",
            "\u53d1\u8f6e", "\u53d1\u8bba", "\u53d1\u8bba\u516c", "\u53d1\u8bba\u529f", "\u53d1\u9a9a",
            "\u6cd5(\u8f6e)\u529f", "\u6cd5*\u8f6e*\u529f", "\u6cd5\u529f", "\u6cd5\u6123", "\u6cd5\u4ed1",
            "\u6cd5\u8f6e", "\u6cd5\u8f6e\u5927\u6cd5", "\u6cd5\u8f6e\u529f", "\u6cd5\u897f\u65af",
            "\u6cd5\u5236\u529e", "\u53cd\u52a8", "\u53cd\u9769\u547d",
            "\u53d1\u7968\uff0c\u51b0\u7c89\uff0c\u6027\u5974\uff0c\u53cd\u5171", "\u53cd\u534e",
            "\u53cd\u6050\u59d4\u5458\u4f1a", "\u53cd\u65e5", "\u53cd\u653f\u5e9c", "\u5206\u88c2\u7956\u56fd",
            "\u4f5b\u6559", "\u4f5b\u5c55\u5343\u624b\u6cd5", "\u4f5b\u7956", "\u65a7\u5934\u9570\u5200",
            "\u961d\u6708", "\u5085\u9e4f", "\u5085\u4f5c\u4e49", "\u5e72GM", "\u5e72Gm", "\u5e72gM", "\u5e72gm",
            "\u5e72\u62ce\u5a18", "\u5e72\u59b3", "\u5e72\u59b3\u8001\u6bcd", "\u5e72\u59b3\u5988",
            "\u5e72\u59b3\u5a18", "\u5e72\u4f60", "\u5e72\u4f60\u5988", "\u5e72\u4f60\u5988b",
            "\u5e72\u4f60\u5988\u903c", "\u5e72\u4f60\u5a18", "\u5e72\u4e03\u516b", "\u5e72\u6b7b\u4f60", "\u809b",
            "\u809b\u4ea4", "\u809b\u95e8", "\u6e2f\u6fb3\u529e", "\u9ad8\u4fca", "\u9ad8\u4e3d\u68d2\u5b50",
            "\u9ad8\u6821\u66b4\u4e71", "\u9ad8\u6821\u7fa4\u4f53\u4e8b\u4ef6", "\u9ad8\u6821\u9a9a\u4e71", "\u777e",
            "\u777e\u4e38", "\u818f\u836f\u65d7", "\u5f13\u867d\u5973\u5e72", "\u516c\u5b89", "\u516c\u5b89\u90e8",
            "\u516c\u5b89\u5c40", "\u5171\u4ea7\u515a", "\u5171\u4ea7\u4e3b\u4e49", "\u5171\u532a", "\u5171\u72d7",
            "\u72d7b", "\u72d7\u64cd", "\u72d7\u5375", "\u72d7\u5a18", "\u72d7\u5c41", "\u72d7\u65e5",
            "\u72d7\u65e5\u7684", "\u72d7\u5c4e", "\u89c2\u4e16\u97f3", "\u5b98\u903c\u6c11\u53cd",
            "\u5b98\u5546\u52fe\u7ed3", "\u9f9f\u513f\u5b50", "\u9f9f\u516c", "\u9f9f\u5b59\u5b50", "\u9f9f\u5934",
            "\u9b3c\u6751", "\u6eda", "\u90ed\u4f2f\u96c4", "\u56fd\u5b89\u5c40", "\u56fd\u9632\u90e8",
            "\u56fd\u9632\u79d1\u5de5\u59d4", "\u56fd\u7ba1\u5c40", "\u56fd\u9645\u6cd5\u9662",
            "\u56fd\u5bb6\u6c11\u59d4", "\u56fd\u5bb6\u4e3b\u5e2d", "\u56fd\u5bb6\u4e3b\u8981\u90e8\u59d4",
            "\u56fd\u6c11\u515a", "\u56fd\u6c11\u515a\u4e07\u5c81", "\u6d77\u6d1b\u56e0", "\u6d77\u6d0b\u5c40",
            "\u4f55\u5019\u534e", "\u8d3a\u56fd\u5f3a", "\u8d3a\u9f99", "\u9ed1\u793e\u4f1a", "\u9ed1\u624b\u515a",
            "\u9ed1\u624b\u515a", "\u9ed1\u624b\u515a", "\u7ea2\u536b\u5175", "\u6d2a\u5174", "\u6d2a\u5fd7",
            "\u540e\u5ead", "\u80e1XX", "\u80e1\u7d27\u6d9b", "\u80e1\u7d27\u638f", "\u80e1\u7d27\u5957",
            "\u80e1\u9526\u6d9b", "\u80e1\u9526\u6dd8", "\u80e1\u4e54\u6728", "\u80e1\u8000\u90a6",
            "\u80e1\u4e3b\u5e2d", "\u82b1\u67f3", "\u534e\u56fd\u950b", "\u534e\u5efa\u654f", "\u6362\u59bb",
            "\u9ec4\u3000\u83ca", "\u9ec4\u83ca", "\u9ec4\u8272\u7535\u5f71", "\u9ec4\u8272\u5c0f\u7535\u5f71",
            "\u56de\u6559", "\u56de\u826f\u7389", "\u56de\u6c11\u66b4\u52a8", "\u56de\u65cf\u4eba\u5403\u732a\u8089",
            "\u660f\u836f", "\u706b\u68d2", "\u673a\u516b", "\u673a\u5df4", "\u9e21\u516b", "\u9e21\u5df4",
            "\u9e21\u53ed", "\u9e21\u82ad", "\u9e21\u63b0", "\u9e21\u5978", "\u57fa\u5730\u7ec4\u7ec7", "\u57fa\u7763",
            "\u57fa\u7763\u6559", "\u6fc0\u60c5\u7535\u5f71", "\u6fc0\u60c5\u5c0f\u7535\u5f71", "\u9e21",
            "\u8ba1\u724c\u8f6f\u4ef6", "\u8ba1\u751f\u59d4", "\u5993", "\u5993\u5973", "\u5993\u9662",
            "\u8d3e\u5e86\u6797", "\u5978", "\u5978\u592b\u6deb\u5987", "\u5978\u4f60", "\u5978\u6deb", "\u8d31",
            "\u8d31\u903c", "\u8d31\u8d27", "\u8d31\u4eba", "\u6c5fCore", "\u6c5f\u516b", "\u6c5f\u516b\u70b9",
            "\u6c5f\u72ec\u88c1", "\u6c5f\u6838\u5fc3", "\u6c5f\u9752", "\u6c5f\u620f\u5b50", "\u6c5f\u62e9\u6c11",
            "\u6c5f\u6cfd\u6c11", "\u6c5f\u8d3c\u6c11", "\u6c5f\u6298\u6c11", "\u6c5f\u732a", "\u6c5f\u732a\u5ab3",
            "\u6c5f\u4e3b\u5e2d", "\u50f5\u8d3c\u6c11", "\u7586\u72ec", "\u848b\u4ecb\u77f3", "\u848b\u7ecf\u56fd",
            "\u848b\u4e2d\u6b63", "\u9171\u732a\u5ab3", "\u4ea4\u901a\u90e8", "\u59e3\u897f", "\u53eb\u5e8a",
            "\u53eb\u9e21", "\u53eb\u5c0f\u59d0", "\u6559\u80b2\u90e8", "\u5979\u5988\u7684\u91d1\u65e5\u6210",
            "\u91d1\u6b63\u65e5", "\u7981\u4e66", "\u7ecf\u6d4e\u793e\u4f1a\u7406\u4e8b\u4f1a",
            "\u7ecf\u793e\u7406\u4e8b\u4f1a", "\u7cbe\u6db2", "\u7cbe\u5b50", "\u8b66\u532a\u4e00\u5bb6",
            "\u656c\u56fd\u795e\u793e", "\u9756\u56fd\u795e\u793e", "\u9759\u5750", "\u7ea0\u5bdf\u5458", "\u9e20",
            "\u9e20\u5c4e", "\u519b\u957f\u53d1\u5a01", "\u519b\u56fd\u4e3b\u4e49", "\u519b\u5993", "\u5c3b", "\u9760",
            "\u9760\u4f60\u5988", "\u9760\u8170", "\u53ef\u5f85\u56e0", "\u53ef\u5361\u53f6", "\u53ef\u5361\u56e0",
            "\u514b\u6797\u987f", "\u6050\u6016\u4efd\u5b50", "\u6050\u6016\u4e3b\u4e49", "\u53e3\u4ea4",
            "\u5bc7\u6653\u4f1f", "\u72c2\u64cd", "\u72c2\u64cd\u4f60\u5168\u5bb6", "\u62c9\u767b",
            "\u62c9\u59c6\u65af\u83f2\u5c14\u5fb7", "\u61d2\u6559", "\u70c2B", "\u70c2\u5c44", "\u70c2\u903c",
            "\u70c2\u6bd4", "\u70c2\u5c4c", "\u70c2\u8d27", "\u52b3+\u6559+\u6240", "\u52b3\u52a8\u4fdd\u969c\u90e8",
            "\u8001\u903c", "\u8001\u6bdb\u5b50", "\u8001\u6bcd", "\u9ece\u9633\u8bc4", "\u674e\u957f\u6625",
            "\u674e\u767b\u8f89", "\u674e\u5f18\u65e8", "\u674e\u7ea2\u5fd7", "\u674e\u5b8f\u65e8",
            "\u674e\u5b8f\u5fd7", "\u674e\u6d2a\u5fd7", "\u674e\u5c9a\u6e05", "\u674e\u9e4f", "\u674e\u9e4f*",
            "\u674e\u745e\u73af", "\u674e\u5c71", "\u674e\u94c1\u6620", "\u674e\u5148\u5ff5", "\u8fde\u6218",
            "\u8054\u5927", "\u8054\u5408\u56fd", "\u8054\u5408\u56fd\u5927\u4f1a", "\u8054\u6613",
            "\u8054\u6613\u4e92\u52a8", "\u7cae\u98df\u5c40", "\u4e24\u817f\u4e4b\u95f4", "\u5217\u5b81",
            "\u6797\u5f6a", "\u6797\u4e1a\u5c40", "\u5218\u3000\u6dc7", "\u5218\u519b", "\u5218\u6dc7",
            "\u5218\u5c11\u5947", "\u5218\u4e91\u5c71", "\u6d41\u6c13", "\u516d.\u56db", "\u516d\u3002\u56db",
            "\u516d?\u56db", "\u516d\u5408\u5f69", "\u516d\u56db", "\u516d-\u56db", "\u516d\u56db\u4e8b\u4ef6",
            "\u516d\u56db\u771f\u76f8", "\u9f99\u65b0\u6c11", "\u5415\u79c0\u83b2", "\u65c5\u6e38\u5c40", "\u5375",
            "\u8f6e\u529f", "\u8f6e\u5978", "\u7f57\u3000\u5e72", "\u7f57\u5e72", "\u9aa1\u5e72", "\u5988\u903c",
            "\u5988\u6bd4", "\u5988\u5356\u5988\u5c41", "\u5988\u6279", "\u5988\u7956", "\u5988B", "\u5988\u7684",
            "\u9ebb\u9189\u94a2\u67aa", "\u9ebb\u9189\u67aa", "\u9ebb\u9189\u836f", "\u9ebb\u9189\u4e59\u919a",
            "\u9a6c\u514b\u601d", "\u9a6c\u5356\u9a6c\u5c41", "\u9a6c\u82f1\u4e5d", "\u5417\u5561",
            "\u5417\u5561\u78b1", "\u5417\u5561\u7247", "\u4e70\u8d22\u5bcc", "\u4e70\u5356\u67aa\u652f",
            "\u9ea6\u89d2\u9178", "\u5356.\u56fd", "\u5356B", "\u5356ID", "\u5356QQ", "\u5356\u903c", "\u5356\u6bd4",
            "\u5356\u8d22\u5bcc", "\u5356\u515a\u6c42\u8363", "\u5356\u56fd", "\u5356\u56fd\u6c42\u8363",
            "\u5356\u53f7", "\u5356\u5361", "\u5356\u8f6f\u4ef6", "\u5356\u6deb", "\u6bdbXX", "\u6bdb\u5395\u6d1e",
            "\u6bdb\u4e00\u9c9c", "\u6bdb\u6cfd\u4e1c", "\u6bdb\u8d3c\u4e1c", "\u6bdb\u4e3b\u5e2d",
            "\u6885\u82b1\u7f51", "\u7f8e\u56fd", "\u7f8e\u56fd\u4f6c", "\u7f8e\u56fd\u4e4b\u97f3",
            "\u7f8e\u5229\u575a", "\u8499\u5c18\u836f", "\u8499\u72ec", "\u8499\u53e4\u8fbe\u5b50",
            "\u8499\u53e4\u72ec\u7acb", "\u8ff7\u9b42\u836f", "\u8ff7\u5978\u836f", "\u8ff7\u6b7c\u836f",
            "\u8ff7\u836f", "\u5bc6\u6d1e", "\u5bc6\u5b97", "\u6c11\u822a\u5c40", "\u6c11\u8fdb\u515a", "\u6c11\u8fd0",
            "\u6c11\u653f\u90e8", "\u660e\u6167\u7f51", "\u6469\u95e8\u6559", "\u83ab\u7d22\u91cc\u5c3c",
            "\u7a46\u7f55\u9ed8\u5fb7", "\u7a46\u65af\u6797", "\u4e73\u5934", "\u5976\u5b50",
            "\u59b3\u8001\u6bcd\u7684", "\u59b3\u5988\u7684", "\u59b3\u9a6c\u7684", "\u59b3\u5a18\u7684",
            "\u5357\u8054\u76df", "\u5357\u86ee\u5b50", "\u5357\u86ee\u5b50", "\u5ae9B", "\u5ae9b", "\u4f31\u5988",
            "\u4f60\u7238", "\u4f60\u5927\u7237", "\u4f60\u4e8c\u5927\u7237", "\u4f60\u8001\u6bcd",
            "\u4f60\u8001\u5473", "\u4f60\u59e5", "\u4f60\u59e5\u59e5\u7684", "\u4f60\u5988", "\u4f60\u5988\u903c",
            "\u4f60\u5988\u7684", "\u4f60\u5a18", "\u4f60\u7237\u7237\u7684", "\u9e1fGM", "\u9e1fGm", "\u9e1fgM",
            "\u9e1fgm", "\u9e1f\u4f60", "\u725b\u903c", "\u725b\u6bd4", "\u519c\u4e1a\u90e8", "\u8650\u5f85",
            "\u62cd\u80a9\u795e\u836f", "\u55b7\u4f60", "\u5f6d\u771f", "\u76ae\u6761", "\u5c41\u773c", "\u5ad6\u5ba2",
            "\u82f9\u679c\u65e5\u62a5", "\u7834\u574f", "\u7834\u978b", "\u4ec6\u8857", "\u666e\u4eac",
            "\u6c14\u8c61\u5c40", "\u94b1\u5176\u741b", "\u67aa\u51b3\u5973\u72af", "\u67aa\u51b3\u73b0\u573a",
            "\u67aa\u652f\u5f39\u836f", "\u5f3a\u5978", "\u5f3a\u5978\u72af", "\u5f3a\u536b",
            "\u5f3a\u6548\u5931\u610f\u836f", "\u5f3a\u786c\u53d1\u8a00", "\u62a2\u52ab", "\u4e54\u77f3",
            "\u4fa8\u529e", "\u5207\u4e03", "\u7a83\u542c\u5668", "\u7a83\u542c\u5668\u6750", "\u4eb2\u6c11\u515a",
            "\u9752\u5929\u767d\u65e5", "\u60c5\u8272", "\u53bb\u4f60\u5988\u7684", "\u53bb\u6b7b",
            "\u5168\u56fd\u4eba\u5927", "\u7638\u817f\u5e2e", "\u4eba\u5927", "\u4eba\u5927\u4ee3\u8868",
            "\u4eba\u4ee3\u4f1a", "\u4eba\u5f39", "\u4eba\u6c11", "\u4eba\u6c11\u5927\u4f1a\u5802",
            "\u4eba\u6c11\u5e7f\u573a", "\u4eba\u6c11\u65e5\u62a5", "\u4eba\u6c11\u94f6\u884c",
            "\u4eba\u4f53\u70b8\u5f39", "\u65e5GM", "\u65e5Gm", "\u65e5gM", "\u65e5gm", "\u65e5X\u5988",
            "\u65e5\u672cRING", "\u65e5\u672c\u9b3c\u5b50", "\u65e5\u4f60", "\u65e5\u4f60\u5988", "\u65e5\u4f60\u5a18",
            "\u65e5\u4ed6\u5a18", "\u8089\u68d2", "\u8089\u58c1", "\u8089\u6d1e", "\u8089\u7f1d", "\u8089\u68cd",
            "\u8089\u68cd\u5b50", "\u8089\u7a74", "\u4e73", "\u4e73\u6ce2\u81c0\u6d6a", "\u4e73\u623f", "\u4e73\u4ea4",
            "\u4e73\u5934", "\u6492\u5c3f", "\u8428\u8fbe\u59c6", "\u585e\u767d", "\u585e\u4f60\u7238",
            "\u585e\u4f60\u516c", "\u585e\u4f60\u8001\u6bcd", "\u585e\u4f60\u8001\u5e08", "\u585e\u4f60\u6bcd",
            "\u585e\u4f60\u5a18", "\u4e09\u4e2a\u5446\u5a4a", "\u4e09\u4e2a\u4ee3\u5a4a", "\u4e09\u7ea7\u7247",
            "\u4e09\u6c11\u4e3b\u4e49", "\u4e09\u966a", "\u4e09\u966a\u5973", "\u4e09\u53bb\u8f66\u4ed1",
            "\u4e09\u5511\u4ed1", "\u9a9a", "\u9a9aB", "\u9a9a\u903c", "\u9a9a\u8d27", "\u9a9a", "\u8272\u60c5",
            "\u8272\u60c5\u7535\u5f71", "\u8272\u60c5\u670d\u52a1", "\u8272\u60c5\u5c0f\u7535\u5f71",
            "\u6740\u4eba\u72af", "\u50bbB", "\u50bb\u5c44", "\u50bb\u903c", "\u50bb\u6bd4", "\u50bb\u540a",
            "\u50bb\u5375", "\u50bb\u5b50", "\u715e\u903c", "\u5546\u52a1\u90e8", "\u4e0a\u59b3", "\u4e0a\u4f60",
            "\u793e\u79d1\u9662", "\u5c04\u7cbe", "\u8eab\u4efd\u751f\u6210\u5668", "\u795e\u7ecf\u75c5",
            "\u795e\u901a\u52a0\u6301\u6cd5", "\u751f\u9e26\u7247", "\u5723\u5973\u5cf0", "\u5341\u516b\u6478",
            "\u5341\u5e74\u52a8\u4e71\u77f3\u8fdb", "\u98df\u637b\u5c4e", "\u98df\u5c4e", "\u9a76\u4f60\u7238",
            "\u9a76\u4f60\u516c", "\u9a76\u4f60\u8001\u6bcd", "\u9a76\u4f60\u8001\u5e08", "\u9a76\u4f60\u6bcd",
            "\u9a76\u4f60\u5a18", "\u662f\u9e21", "\u624b\u6deb", "\u53d7\u8650\u72c2", "\u552eID", "\u552e\u53f7",
            "\u552e\u8f6f\u4ef6", "\u53cc\u5cf0\u5fae\u98a4", "\u6c35\u53bb", "\u6c34\u5229\u90e8",
            "\u6c34\u53bb\u8f66\u4ed1", "\u7a0e\u52a1\u603b\u5c40", "\u53f8\u6cd5\u90e8", "\u79c1\u670d",
            "\u79c1/\u670d", "\u79c1\\\u670d", "\u79c1\u670d", "\u79c1-\u670d", "\u79c1\u2014\u670d",
            "\u65af\u5927\u6797", "\u6b7bgd", "\u6b7bGD", "\u6b7bgm", "\u6b7bGM", "\u6b7b\u5168\u5bb6",
            "\u56db\u5ddd\u72ec\u7acb", "\u56db\u4eba\u5e2e", "\u5b8b\u695a\u745c", "\u5b8b\u7956\u82f1",
            "\u5b59\u6587", "\u5b59\u9038\u4ed9", "\u5b59\u4e2d\u5c71", "\u4ed6\u7239", "\u4ed6\u5988",
            "\u4ed6\u5988\u7684", "\u4ed6\u9a6c\u7684", "\u4ed6\u6bcd\u4eb2", "\u4ed6\u7956\u5b97", "\u53f0\u529e",
            "\u53f0\u72ec", "\u53f0\u8054", "\u53f0\u6e7e\u515a", "\u53f0\u6e7e\u5e1d\u56fd",
            "\u53f0\u6e7e\u72ec\u7acb", "\u53f0\u6e7e\u5171\u4ea7\u515a", "\u53f0\u6e7e\u5171\u548c\u56fd",
            "\u53f0\u6e7e\u72d7", "\u53f0\u6e7e\u56fd", "\u53f0\u6e7e\u6c11\u56fd", "\u592a\u76d1",
            "\u592a\u5b50\u515a", "\u5510\u5bb6\u7487", "\u5929\u7687\u965b\u4e0b", "\u7530\u7eaa\u4e91",
            "\u8214\u897f", "\u6295\u6bd2\u6740\u4eba", "\u900f\u89c6\u8f6f\u4ef6", "\u63a8\u6cb9",
            "\u5916\u3000\u6302", "\u5916\u6302", "\u5916/\u6302", "\u5916\\\u6302", "\u5916_\u6302", "\u5916\u6302",
            "\u5916-\u6302", "\u5916\u2014\u6302", "\u5916\u6c47\u5c40", "\u5916\u4ea4\u90e8", "\u5916\u4e13\u5c40",
            "\u665a\u5e74\u5468\u6069\u6765", "\u4e07\u7a0e", "\u738b\u516b\u86cb", "\u738b\u5b9d\u68ee",
            "\u738b\u521a", "\u738b\u660a", "\u738b\u4e50\u6cc9", "\u738b\u5c90\u5c71", "\u738b\u592a\u534e",
            "\u738b\u5146\u56fd", "\u738b\u9707", "\u7f51\u7ba1", "\u5a01\u800c\u94a2", "\u5a01\u800c\u67d4",
            "\u536b\u751f\u90e8", "\u5c09\u5065\u884c", "\u6e29\u52a0\u5b9d", "\u6e29\u5bb6\u5b9d",
            "\u6e29\u5bb6\u4fdd", "\u6e29\u99a8", "\u6e29\u603b\u7406", "\u6587\u5316\u90e8", "\u6587\u7269\u5c40",
            "\u502d\u56fd", "\u502d\u5bc7", "\u6211\u64cd", "\u6211\u64cd\u4f60", "\u6211\u5e72",
            "\u6211\u59b3\u8001\u7238", "\u6211\u65e5", "\u6211\u65e5\u4f60", "\u65e0\u754c\u6d4f\u89c8\u5668",
            "\u5434\u3000\u4eea", "\u5434\u90a6\u56fd", "\u5434\u5b98\u6b63", "\u5434\u4eea",
            "\u4e94\u661f\u7ea2\u65d7", "\u897f\u85cf\u72ec\u7acb", "\u897f\u85cf\u5929\u846c", "\u5e0c\u62c9\u514b",
            "\u5e0c\u7279\u52d2", "\u5e0c\u671b\u4e4b\u58f0", "\u6d17\u8111\u73ed", "\u7cfb\u7edf",
            "\u7cfb\u7edf\u516c\u544a", "\u7cfb\u7edf\u8baf\u606f", "\u9c9c\u65cf", "\u4e61\u5df4\u4f6c",
            "\u60f3\u4e0a\u4f60", "\u5c0f\u9e21\u9e21", "\u5c0f\u6cc9", "\u5c0f\u6cc9\u7eaf\u4e00\u90ce",
            "\u5c0f\u65e5\u672c", "\u5c0f\u8089\u7c92", "\u5c0f\u4e73\u5934", "\u5c0f\u7a74", "\u90aa\u6559",
            "\u65b0\u7586\u72ec\u7acb", "\u5174\u594b\u5242", "\u6027\u7231", "\u6027\u4ea4", "\u6027\u8650\u5f85",
            "\u6027\u65e0\u80fd", "\u6027\u6b32", "\u5f90\u5149\u6625", "\u5b66\u6f6e", "\u8840\u903c",
            "\u8840\u8165\u56fe\u7247", "\u9e26\u7247", "\u9e26\u7247\u6db2", "\u9e26\u7247\u6e23",
            "\u70df\u8349\u5c40", "\u4e25\u65b9\u519b", "\u9633\u7cbe", "\u9633\u5177", "\u6447\u5934\u4e38",
            "\u6447\u5934\u73a9", "\u8036\u548c\u534e", "\u8036\u82cf", "\u8036\u7a23", "\u53f6\u5251\u82f1",
            "\u591c\u60c5", "\u4e00\u515a\u4e13\u5236", "\u4e00\u8d2f\u9053", "\u4e00\u56fd\u4e24\u5236",
            "\u4e00\u591c\u60c5", "\u4e00\u4e2d\u4e00\u53f0", "\u4f0a\u62c9\u514b", "\u4f0a\u6717",
            "\u4f0a\u65af\u5170", "\u4ee5\u830e\u81f3\u6d1e", "\u6291\u5236\u5242", "\u9634\u90e8", "\u9634\u5507",
            "\u9634\u9053", "\u9634\u8482", "\u9634\u6838", "\u9634\u6237", "\u9634\u830e", "\u9634\u6bdb",
            "\u9634\u6c34", "\u9634\u5c0f\u6495\u5927", "\u6deb", "\u6deb\u8361", "\u6deb\u79fd", "\u6deb\u8d27",
            "\u6deb\u8d31", "\u6deb\u53eb", "\u6deb\u6bdb", "\u6deb\u9761", "\u6deb\u6c34", "\u6deb\u5a03",
            "\u6deb\u8bed\u8fde\u8fde", "\u6deb\u6b32", "\u82f1\u96c4\u7eaa\u5ff5\u7891", "\u786c\u633a",
            "\u90ae\u653f\u5c40", "\u6e38\u620f\u53d1\u5956\u5458", "\u6e38\u620f\u5bab\u7406\u5458",
            "\u6e38\u620f\u7ba1\u7406\u5458", "\u6e38\u884c", "\u4fde\u6b63\u58f0", "\u8206\u8bba\u94b3\u5236",
            "\u7389\u6775", "\u6b32\u706b\u711a\u8eab", "\u539f\u5b50\u80fd\u673a\u6784", "\u63f4\u4ea4",
            "\u8fdc\u7a0b\u5077\u62cd", "\u66f0GM", "\u66f0Gm", "\u66f0gM", "\u66f0gm", "\u66f0\u4f60", "\u6708\u7ecf",
            "\u6708\u7ecf\u4e0d\u8c03", "\u6708\u7ecf", "\u624e\u5361\u7ef4\u662f\u82f1\u96c4", "\u6742\u79cd",
            "\u9020\u53cd", "\u66fe\u57f9\u708e", "\u66fe\u5e86\u7ea2", "\u624e\u5361\u7ef4", "\u5f20\u671d\u9633",
            "\u5f20\u6f6e\u9633", "\u5f20\u5fb7\u6c5f", "\u5f20\u78ca", "\u5f20\u7acb\u660c", "\u5f20\u5c0f\u5e73",
            "\u8d75\u7d2b\u9633", "\u4fa6\u63a2\u8bbe\u5907", "\u771f\u7406\u6559",
            "\u4e2d\u56fd\u6050\u6016\u7ec4\u7ec7", "\u4e2d\u534e\u6c11\u56fd", "\u4e2d\u5357\u6d77",
            "\u4e2d\u5ba3\u90e8", "\u5468\u6069\u6765", "\u5468\u6c38\u5eb7", "\u5468\u603b\u7406", "\u6731\u5fb7",
            "\u6731\u5bb9\u9e21", "\u6731\u5bb9\u57fa", "\u6731\u7194\u57fa", "\u6731\u9555\u57fa",
            "\u6731\u603b\u7406", "\u732a\u64cd", "\u732a\u5bb9\u57fa", "\u4e3b\u5e2d", "\u8f6c\u6cd5\u8f6e",
            "\u8f6c\u6cd5\u8f6e", "\u88c5\u5c44", "\u88c5\u903c", "\u8ffd\u67e5\u56fd\u9645",
            "\u5b50\u5973\u4efb\u804c\u540d\u5355", "\u81ea\u711a", "\u81ea\u6740\u624b\u518c",
            "\u81ea\u6740\u6307\u5357", "\u81ea\u5236\u624b\u67aa", "\u81ea\u6cbb\u673a\u5173", "\u5b97\u6559",
            "\u603b\u5c40", "\u603b\u7406", "\u4f5c\u7231", "\u5750\u53f0\u7684", "\u505a\u7231", "\u5171\u4ea7\u515a",
            "\u6c5f\u6cfd\u6c11", "\u80e1\u9526\u6d9b", "\u6e29\u5bb6\u5b9d", "\u4e25\u65b9\u519b", "\u5c44\u6bdb",
            "\u64cd\u903c\u6bdb", "\u4e1c\u7a81", "\u9a9a\u8d27", "\u6cd5\u8f6e\u529f", "\u6c5f\u6cfd\u6c11",
            "\u80e1\u9526\u6d9b", "\u6e29\u5bb6\u5b9d", "urban-rivals", "rivals", "ur", "ur", "\u6211\u65e5", "UR",
            "ur", "\u6027\u4ea4", "\u53e3\u4ea4", "UR", "taobao", "webgame.com.cn", "\u5a4a\u5b50", "\u5993\u5973",
            "\u4ed6\u5988", "\u5979\u5988", "\u725b\u903c", "\u725b\u6bd4", "\u725bB", "\u715e\u7b14", "\u50bb\u903c",
            "\u50bbB", "\u4f60\u5988", "\u64cd\u4f60\u5988", "\u88c5\u903c", "\u88c5B", "\u65e5\u4f60\u5988",
            "\u4e0d\u73a9\u4e86", "\u5220\u53f7", "\u5356\u53f7", "\u5783\u573e\u6e38\u620f", "\u70c2\u6e38\u620f",
            "\u5220\u53f7", "\u5988\u7684", "\u5988\u903c", "\u8349\u4f60\u5988", "T.M.D", "JB", "jb", "\u6dd8\u5b9d",
            "\u51fa\u552e\u8d26\u53f7", "\u51fa\u552e\u6b64\u53f7", "\u5356\u53f7", "U/R", "U-R", "cao", "j8",
            "\u5417\u7684", "8\u4ed9", "\u72d7\u65e5", "\u51fa\u552e\u795e\u7b26", "\u8272\u60c5", "\u9ec4\u8272",
            "h\u7ad9", "\u9f99\u864e", "\u864e\u95e8", "\u9f99\u864e\u95e8", "WEB\u724c\u6230", "WEB\u6218\u724c",
            "\u6218\u724c", "8\u4ed9", "\uff35\uff32", "ur", "UR", "\u8857\u5934\u5bf9\u6297", "\u85cf\u72ec",
            "\u53f0\u72ec", "\u6cd5\u8f6e\u5927\u6cd5", "\u6df7\u6c8c\u51b3", "ur", "UR", "urban", "\u9e21\u5df4",
            "\u5750\u53f0\u7684", "\u4f5c\u7231", "\u603b\u7406", "\u5b97\u6559", "\u81ea\u6cbb\u673a\u5173",
            "\u81ea\u5236\u624b\u67aa"
	};
}
