/*
 * Gathers device facts for log uploads, such as OS version and build strings, screen size and
 * foreground state, and builds a device ID that outlives any one storage folder. getDeviceId reads
 * the file KEY from up to three ".fennolor" folders, keeps the first non-empty value it finds and
 * copies that value to the folders that hold something different. When no folder holds a value, it
 * composes a new ID through getDeviceIdSB from the Android ID, the IMEI and a MAC address
 * separated by SEP, and writes it to all of them. readFile, writeFile, createDir and combinePath
 * are the file helpers on that path.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.codec.binary.Hex;

public class SystemUtil {
	public static final String 					TAG = SystemUtil.class.getSimpleName();
	/**
	 * Name of the ID file inside each ".fennolor" folder. getDeviceId refuses to run if it is
	 * empty, and it is non-empty here.
	 */
	private static final String KEY				= ".zldeviceid_20161206";
	/**
	 * Separates the Android ID, IMEI and MAC parts. An empty part still gets its separator, so
	 * each part keeps its position in the composed ID.
	 */
	private static final char SEP 				= '?';
	/**
	 * Fixed "/sdcard" root, which getDeviceId checks whether or not external storage reports
	 * itself as mounted.
	 */
	private static final String SDCARD_PATH		= new StringBuilder().append('/').append(
			"sdcard").toString();
	
	/**
	 * Hex-encodes the MD5 digest of the UTF-8 bytes, giving 32 lowercase hex characters. Null or
	 * empty input gives "", and a digest exception is only logged, so the result is then "" as
	 * well.
	 */
	public static String md5(String string) {
		String result = "";
		if (TextUtils.isEmpty(string)) {
			return "";
		} else {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(string.getBytes("UTF-8"));
				result = new String(Hex.encodeHex(md5.digest())); // 返回含字母的16进制
			} catch (Exception e) {
				Log.e(TAG, "SystemUtil md5 Exception:" + e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * 判断app是否处于前台状态
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		boolean isOnForeground = false;
		if (context == null) {
			Log.e(TAG, "SystemUtil isAppOnForeground context is null");
			return isOnForeground;
		} 
		
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and that case is treated as not in the
		// foreground.
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// A process counts only if its name is exactly the package name and its importance is
			// foreground, so a process with any other name does not match.
			if (appProcess.processName.equals(context.getPackageName())
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns 0 for a null context; otherwise returns the default display's width in pixels.
	 */
	public static int getScreenWidthSize(Context context) {
		int width = 0;
		if (context == null) {
			Log.e(TAG, "SystemUtil getScreenWidthSize context is null");
			return width;
		}
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// 取不到时改用DisplayMetrics
		if (width == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		}
		return width;
	}
	
	/**
	 * Joins the release string and the SDK level with '_', for example "7.0_24".
	 */
	public static String getDeviceSystem() {
		return new StringBuilder().append(android.os.Build.VERSION.RELEASE)
				.append('_').append(android.os.Build.VERSION.SDK).toString();
	}
	
	/**
	 * Model, product and brand, in that order, joined by '_'.
	 */
	public static String getDeviceModel() {
		return new StringBuilder().append(android.os.Build.MODEL).append('_')
				.append(android.os.Build.PRODUCT).append('_').append(android.os.Build.BRAND).toString();
	}
	
	/**
	 * Works like getScreenWidthSize, but reads the height and falls back to heightPixels.
	 */
	public static int getScreenHeightSize(Context context) {
		int height = 0;
		if (context == null) {
			Log.e(TAG, "SystemUtil getScreenHeightSize context is null");
			return height;
		}
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		height = wm.getDefaultDisplay().getHeight();
		if (height == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			height = dm.heightPixels;
		}
		return height;
	}
	
	/**
	 * When no MAC is found, falls back to "g" plus 11 random characters, so the third part of a
	 * composed ID is never empty. That random fallback changes on every call, so the ID stays the
	 * same between calls only through the copies getDeviceId stores.
	 */
	private static String getMac(Context context) {
		String deviceId = getMacSB(context);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "g" + getRandom16Str(11);
		}
		return deviceId;
	}
	
	/**
	 * The ID is kept in the file KEY in three ".fennolor" folders: the app's external files folder,
	 * /sdcard, and the mounted external storage. This lets a stored value be found again in any of
	 * them. It returns "" only when no context is given or nothing can be built.
	 */
	public static String getDeviceId(Context context) { 
		// KEY is a non-empty constant, so in practice only a null context reaches this branch.
		if (context == null
				|| TextUtils.isEmpty(SystemUtil.KEY)) {
			Log.e(TAG, "getDeviceId isEmpty");
			return "";
		}

		// getExternalFilesDir can return null. gamePath then stays null, and readFile, createDir
		// and writeFile each skip a null path.
		File game = context.getExternalFilesDir(null);
		String gamePath = null;
		if (game != null) {
			gamePath = SystemUtil.combinePath(game.getAbsolutePath());
		}

		// The read comes before createDir. On the first run the folder is absent, so readFile
		// returns null.
		String gameVal = SystemUtil.readFile(gamePath == null? null : new StringBuilder().append(gamePath).append(KEY).toString());
		// The folder has to exist before any writeFile below, because FileWriter does not create
		// parent directories.
		SystemUtil.createDir(gamePath);

		String sdCardPath = SystemUtil.combinePath(SystemUtil.SDCARD_PATH);
		String sdCardVal = SystemUtil.readFile(sdCardPath == null? null : new StringBuilder().append(sdCardPath).append(KEY).toString());
		SystemUtil.createDir(sdCardPath);

		String mountPath = null;
		String mountVal = null;

		// mountPath and mountVal stay null unless storage is mounted, and the null path turns
		// every later write to it into a no-op.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				mountPath = SystemUtil.combinePath(Environment.getExternalStorageDirectory().getAbsolutePath());
				mountVal = SystemUtil.readFile(mountPath == null? null : new StringBuilder().append(mountPath).append(KEY).toString());
				SystemUtil.createDir(mountPath);
		}
 
		// 以第一个非空的存储值为准，并同步到其他位置
		if(!TextUtils.isEmpty(gameVal)) {
			// equals with a null argument is false, so a missing copy is rewritten. For example,
			// gameVal "abc" with sdCardVal null writes "abc" into the /sdcard folder.
			if (!gameVal.equals(sdCardVal)) { 
				SystemUtil.writeFile(sdCardPath, KEY, gameVal);
			}
			if (!gameVal.equals(mountVal)) { 
				SystemUtil.writeFile(mountPath, KEY, gameVal);
			}
			return gameVal;
		} else if(!TextUtils.isEmpty(sdCardVal)) {
			if (!sdCardVal.equals(gameVal)) { 
				SystemUtil.writeFile(gamePath, KEY, sdCardVal); 
			} 
			if (!sdCardVal.equals(mountVal)) { 
				SystemUtil.writeFile(mountPath, KEY, sdCardVal); 
			}
			return sdCardVal;
		} else if (!TextUtils.isEmpty(mountVal)) {
			if (!mountVal.equals(gameVal)) { 
				SystemUtil.writeFile(gamePath, KEY, mountVal); 
			}
			if (!mountVal.equals(sdCardVal)) { 
				SystemUtil.writeFile(sdCardPath, KEY, mountVal); 
			}
			return mountVal;
		} else {  
			// No folder holds a stored copy, so a fresh ID is composed and written to all three
			// folders; the next call then reads it back and returns the same value.
			String deviceId = getDeviceIdSB(context);
			// Separators are appended even for empty parts, so the composed value is normally
			// non-empty.
			if (!TextUtils.isEmpty(deviceId)) { 
				SystemUtil.writeFile(gamePath, KEY, deviceId);
				SystemUtil.writeFile(sdCardPath, KEY, deviceId);  
				SystemUtil.writeFile(mountPath, KEY, deviceId); 
			} else {
				deviceId = "";
			}
			return deviceId;
		}
	}

	
	/**
	 * Returns the IMEI in lowercase, or "" when the service is missing, when the value is empty,
	 * all zeros or "0", or when the call throws (for example a SecurityException without
	 * phone-state permission).
	 */
	private static String getIMEI(Context context) {  
		String imei = "";   
		try {  
			
			TelephonyManager telephonyManager = (TelephonyManager) context  
					.getSystemService(Context.TELEPHONY_SERVICE);  
			if (telephonyManager != null) {  
				imei = telephonyManager.getDeviceId();  
			}  
			
			if ((imei == null) || (imei.equals("")) || imei.equals("000000000000000") || imei.equals("0")) {  
				imei = "";  
			} else {
				imei = imei.toLowerCase(Locale.CHINA);
			}
		} catch (Exception e) {  
			e.printStackTrace();
			Log.e(TAG, "SystemUtil getIMEI Exception ", e);
			imei = "";  
		}
		
		return imei;
	} 
	
	/**
	 * Runs cat on the wlan0 address file and keeps only the first output line, trimmed. Any
	 * exception yields "", and the process is destroyed in every case.
	 */
	private static String getMacFromAddress() {
		String macSerial = "";
		String str = "";
		Process pp = null;
		try {
			pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Breaks on the first line read. If the output is empty, readLine returns null, the
			// loop ends, and macSerial stays "".
			while (null != str) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "SystemUtil:" + ex.getMessage());
		} finally {
			// Ends the process and closes its streams.
			if (pp != null) {
				pp.destroy();
			}
		}
		return macSerial;
	}
	
	/**
	 * Normalises a MAC to lowercase without colons, so "AA:BB:CC:00:11:22" becomes "aabbcc001122".
	 * The WifiManager address is used only when the address file yields nothing.
	 */
	private static String getMacSB(Context context) {
		String mac = getMacFromAddress();
		
		if(!TextUtils.isEmpty(mac)) {
			mac = mac.toLowerCase(Locale.CHINA);
			mac = mac.replaceAll(":", "");
		} else {
			WifiManager wifi = (WifiManager) context
	        		.getSystemService(Context.WIFI_SERVICE);
	        if(wifi != null && wifi.getConnectionInfo() != null) {
	        	mac = wifi.getConnectionInfo().getMacAddress();
	        	if (TextUtils.isEmpty(mac)) {
	        		mac = "";
	        	} else {
	        		mac = mac.toLowerCase(Locale.CHINA);
	            	mac = mac.replaceAll(":", "");
				}
	        } else {
	        	mac = "";
	        }
		}
        
		return mac;
	}

	
	/**
	 * A null or empty value stays "". The listed constant, or any value shorter than 15
	 * characters, is replaced by "g" plus 15 random characters, so that part differs each time an
	 * ID is composed.
	 */
	private static String getAndroidId(Context context) {
		String androdId = "";
		try {
			androdId = android.provider.Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if ((androdId == null) || (androdId.equals(""))) {  
				androdId = "";  
			} else if("9774d56d682e549c".equals(androdId) || androdId.length() < 15) {
				androdId = "g" + getRandom16Str(15);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "SystemUtil getAndroidId Exception ");
		}
		return androdId;
	}

	/**
	 * Builds "androidId?imei?mac", so with no IMEI the result has the form "androidId??mac". If an
	 * exception is thrown midway, the parts appended so far are returned.
	 */
	private static String getDeviceIdSB(Context context) {
		StringBuilder deviceId = new StringBuilder();
		String androdId = "";
		String imei = "";
		String mac = "";
		
		try {
			androdId = getAndroidId(context);
			if(!TextUtils.isEmpty(androdId)) {
				deviceId.append(androdId).append(SEP);
			} else {
				deviceId.append(SEP);
			}
			
			imei = getIMEI(context);
			if(!TextUtils.isEmpty(imei)) {
				deviceId.append(imei).append(SEP);
			} else {
				deviceId.append(SEP);
			}
			
			mac = getMac(context);
			if(!TextUtils.isEmpty(mac)) {
				deviceId.append(mac);
			}
			
			Log.d(TAG, "androdId:" + androdId);
			Log.d(TAG, "imei:" + imei);
			Log.d(TAG, "mac:" + mac);
        } catch (Exception ex) {
        	ex.printStackTrace();
			Log.e(TAG, "SystemUtil:" + ex.getMessage());
		}
		
		return deviceId.toString();
	}
	
	/**
	 * For example, "/sdcard" becomes "/sdcard/.fennolor/". The trailing separator lets callers
	 * append KEY directly.
	 */
	private static String combinePath(String parentStr) {
		return new StringBuilder().append(parentStr).append(File.separator)
				.append(".fennolor").append(File.separator).toString();
	}

	/**
	 * Tries mkdirs a second time if the first call leaves the folder missing. A failure is not
	 * reported, and writeFile then fails and logs on its own.
	 */
	private static void createDir(String path) {
		if (TextUtils.isEmpty(path)) {
			Log.e(TAG, "createDir isEmpty");
			return;
		}
		File totalFile = new File(path);
		if (!totalFile.exists()) {
			totalFile.mkdirs();
			if (!totalFile.exists()) {
				totalFile.mkdirs();
			}
		}
	}

	/**
	 * Overwrites path+fileName with realValue and adds no newline, so readFile's single readLine
	 * gets the whole value back. An empty argument, including a null path, makes the call a no-op.
	 */
	private static void writeFile(String path, String fileName, String realValue) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)
				|| TextUtils.isEmpty(realValue)) {
			return;
		}

		FileWriter fw = null;
		try {
			fw = new FileWriter(new StringBuilder().append(path).append(fileName)
					.toString());
			fw.write(realValue);
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "setInfoToSystemSetting IOException" + e.getMessage());
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Returns the first line only. It returns null for an empty path, a missing file, a directory,
	 * an empty file or a read error.
	 */
	private static String readFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}

		File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
			return null;
		}

		BufferedReader reader = null;
		String line = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			line = reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "readFile Exception" + e.getMessage() + ",filePath="
					+ filePath);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return line;
	}
	
	/**
	 * Picks length characters uniformly from the 15 characters a–e and 0–9 using a new Random, so
	 * length 11 gives something like "3b0e9a41c2d".
	 */
	private static String getRandom16Str(int length) {
		String str = "abcde0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(str.length());
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}
}
