/*
 * Holds the app's single channel SDK object, a UCSDK made on first use, and the state its flows
 * share: the three config sections, the account, the latest payment's common order id and message,
 * and the game's result callback. init has to run first, because it loads unisdk.ini through the
 * channel's ConfigReader into the config maps before initImpl starts. doPay sets the order fields
 * before doPayImpl, so the channel can read them back. The channel reports outcomes through the
 * eight protected succeed and failed methods, and each of them goes through result; the lifecycle
 * hooks only log, then complete their callback.
 */
package com.fennolor.sdk.core.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;
import com.fennolor.unisdk.UCSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The channel SDK that the game and the host activity call. The channel (UCSDK) implements the
 * Impl methods; this class runs the flows around them and hands every result of init, login,
 * logout and pay to the game's ResultCallBack.
 */
public abstract class SDKBase implements SDKInterface {
	private static final String TAG = SDKBase.class.getName();

	/**
	 * Created lazily by getInstance and kept for the whole process; because creation is
	 * synchronized, two first calls on different threads still get the same object.
	 */
	private static SDKBase instance = null;
	private static Activity activity = null;

	public enum UserInfoType {
		LOGIN
	}

	/**
	 * The three sections start empty and are replaced only by an init whose config read succeeds;
	 * a failed read leaves whatever the previous init loaded.
	 */
	private Map<String, Param> initConfig = new HashMap<String, Param>();
	private Map<String, Param> loginConfig = new HashMap<String, Param>();
	private Map<String, Param> payConfig = new HashMap<String, Param>();
	private Account account = new Account();
	/**
	 * Empty until the first doPay; each later doPay overwrites both, so they describe only the
	 * latest payment.
	 */
	private String commonOrderId = "";
	private String commonOrderMsg = "";
	/**
	 * Null until the game registers one; results reported before that, including a config failure
	 * inside init, are only logged.
	 */
	private ResultCallBack resultCallBack = null;

	/**
	 * The one channel SDK of this app, made on first use.
	 */
	public static synchronized SDKBase getInstance(Context _context) {
		if (instance == null) {
			instance = new UCSDK();
		}
		return instance;
	}

	/**
	 * The activity handed to CInterface; null until then.
	 */
	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity _activity) {
		activity = _activity;
	}

	public abstract int getChannelId();

	public abstract String getChannelName();

	protected abstract String getVersion();

	protected abstract ConfigReader getConfigReader();

	public abstract String getChannelAppid();

	protected abstract void initImpl();

	protected abstract void doLoginImpl();

	protected abstract void doLogoutImpl();

	protected abstract void doPayImpl(OrderParams _orderParams);

	public abstract void submitUserInfo(UserInfoType _userInfoType, UserInfo _userInfo, CompleteCallBack _callBack);

	public abstract String getPayInfo(String _param);

	public void setResultCallBack(ResultCallBack _callBack) {
		resultCallBack = _callBack;
	}

	/**
	 * Reads the channel's config, then starts the channel's init. A config that can't be read
	 * reports init failure.
	 */
	public void init() {
		LogUtil.i(TAG, getChannelName() + " sdk " + getVersion() + " init");
		ConfigReader reader = getConfigReader();
		// Checked before any map is replaced, so a bad unisdk.ini stops here without calling
		// initImpl, and the failure reaches the callback before init returns.
		if (!reader.readConfig()) {
			initFailed("config error");
			return;
		}
		initConfig = reader.getInitParams();
		loginConfig = reader.getLoginParams();
		payConfig = reader.getPayParams();
		initImpl();
	}

	public void doLogin() {
		doLoginImpl();
	}

	public void doLogout() {
		doLogoutImpl();
	}

	/**
	 * Makes the common order id and message of this payment, then starts the channel's payment.
	 */
	public void doPay(OrderParams _orderParams) {
		// A random UUID with its four dashes removed, which leaves 32 hex characters.
		commonOrderId = UUID.randomUUID().toString().replace("-", "");
		// With channel id 12, product "gem", count 2 and price 600 (six units in hundredths), the
		// message is channelId=12&productId=gem&productCount=2&price=600; no value is URL-encoded.
		commonOrderMsg = "channelId=" + getChannelId() + "&productId=" + _orderParams.getProductId()
				+ "&productCount=" + _orderParams.getProductCount() + "&price=" + _orderParams.getPrice();
		doPayImpl(_orderParams);
	}

	public Map<String, Param> getInitConfig() {
		return initConfig;
	}

	public Map<String, Param> getLoginConfig() {
		return loginConfig;
	}

	public Map<String, Param> getPayConfig() {
		return payConfig;
	}

	public Account getAccount() {
		return account;
	}

	public String getCommonOrderId() {
		return commonOrderId;
	}

	public String getCommonOrderMsg() {
		return commonOrderMsg;
	}

	protected void initSucceed(String _msg) {
		result(EVENT_INIT, true, _msg);
	}

	protected void initFailed(String _msg) {
		result(EVENT_INIT, false, _msg);
	}

	protected void loginSucceed(String _msg) {
		result(EVENT_LOGIN, true, _msg);
	}

	protected void loginFailed(String _msg) {
		result(EVENT_LOGIN, false, _msg);
	}

	protected void logoutSucceed() {
		result(EVENT_LOGOUT, true, "");
	}

	protected void logoutFailed(String _msg) {
		result(EVENT_LOGOUT, false, _msg);
	}

	protected void paySucceed(String _msg) {
		result(EVENT_PAY, true, _msg);
	}

	protected void payFailed(String _msg) {
		result(EVENT_PAY, false, _msg);
	}

	/**
	 * Logs every outcome, then forwards it only when a callback is set; the callback runs on
	 * whatever thread the channel reported from.
	 */
	private void result(String _event, boolean _succeeded, String _msg) {
		LogUtil.i(TAG, _event + (_succeeded ? " succeeded: " : " failed: ") + _msg);
		if (resultCallBack != null) {
			resultCallBack.onResult(_event, _succeeded, _msg);
		}
	}

	/**
	 * An action that the channel does not handle.
	 */
	public String customAction(String _functionName, HashMap<String, String> _params, CustomActionCallBack _callBack) {
		// Returns "" and never calls the callback, so a game that waits for a later result gets
		// none.
		LogUtil.e(TAG, "customAction not supported: " + _functionName);
		return "";
	}

	public boolean isSupportUserCenter() {
		return false;
	}

	public void userCenter() {
		LogUtil.i(TAG, getChannelName() + " has no user center");
	}

	public void onCreate(Bundle _bundle, CompleteCallBack _callBack) {
		lifecycle("onCreate", _callBack);
	}

	public void onStart(CompleteCallBack _callBack) {
		lifecycle("onStart", _callBack);
	}

	public void onRestart(CompleteCallBack _callBack) {
		lifecycle("onRestart", _callBack);
	}

	public void onResume(CompleteCallBack _callBack) {
		lifecycle("onResume", _callBack);
	}

	public void onPause(CompleteCallBack _callBack) {
		lifecycle("onPause", _callBack);
	}

	public void onStop(CompleteCallBack _callBack) {
		lifecycle("onStop", _callBack);
	}

	public void onDestroy(CompleteCallBack _callBack) {
		lifecycle("onDestroy", _callBack);
	}

	public void onActivityResult(int _requestCode, int _resultCode, Intent _data, CompleteCallBack _callBack) {
		lifecycle("onActivityResult " + _requestCode + " " + _resultCode, _callBack);
	}

	public void onNewIntent(Intent _intent, CompleteCallBack _callBack) {
		lifecycle("onNewIntent " + _intent, _callBack);
	}

	/**
	 * Answers whether the channel consumed the key: not unless a channel does.
	 */
	public boolean onKeyDown(int _keyCode, KeyEvent _event, CompleteCallBack _callBack) {
		return false;
	}

	/**
	 * Shared by every lifecycle hook: it logs the call with the channel name, then completes the
	 * callback at once on the caller's thread. CInterface passes null, so for its calls only the
	 * log line is left.
	 */
	private void lifecycle(String _call, CompleteCallBack _callBack) {
		LogUtil.i(TAG, getChannelName() + " " + _call);
		if (_callBack != null) {
			_callBack.onComplete();
		}
	}
}
