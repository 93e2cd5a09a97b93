package com.fennolor.sdk.core.util;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log. Debug lines are written only while debug is on
 * (CInterface.SetDebug).
 */
public class LogUtil {
	private static boolean debug = false;

	public static void setDebug(boolean _debug) {
		debug = _debug;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
