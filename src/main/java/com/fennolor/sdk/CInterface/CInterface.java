package com.fennolor.sdk.CInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.util.LogUtil;

/**
 * The host activity's bridge to the channel SDK. Made once with the activity; the calls after
 * that reach SDKBase.getInstance.
 */
public class CInterface {

	public CInterface(Activity _activity) {
		SDKBase.setActivity(_activity);
	}

	public static void SetDebug(boolean _debug) {
		LogUtil.setDebug(_debug);
	}

	/**
	 * The game's mode and param are not used by the channels this app has.
	 */
	public static void init(int _mode, String _param) {
		sdk().init();
	}

	public static void onCreate(Bundle _bundle) {
		sdk().onCreate(_bundle, null);
	}

	public static void onStart() {
		sdk().onStart(null);
	}

	public static void onRestart() {
		sdk().onRestart(null);
	}

	public static void onResume() {
		sdk().onResume(null);
	}

	public static void onPause() {
		sdk().onPause(null);
	}

	public static void onStop() {
		sdk().onStop(null);
	}

	public static void onDestroy() {
		sdk().onDestroy(null);
	}

	public static void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		sdk().onActivityResult(_requestCode, _resultCode, _data, null);
	}

	public static void onNewIntent(Intent _intent) {
		sdk().onNewIntent(_intent, null);
	}

	public static boolean SDKonKeyDown(int _keyCode, KeyEvent _event, SDKInterface.CompleteCallBack _callBack) {
		return sdk().onKeyDown(_keyCode, _event, _callBack);
	}

	private static SDKBase sdk() {
		return SDKBase.getInstance(SDKBase.getActivity());
	}
}
