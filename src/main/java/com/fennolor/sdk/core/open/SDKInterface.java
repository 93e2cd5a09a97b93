package com.fennolor.sdk.core.open;

/**
 * The callbacks between the channel SDK and the game.
 */
public interface SDKInterface {

	/**
	 * Tells the caller that the channel has finished a call, such as its exit flow.
	 */
	public interface CompleteCallBack {
		void onComplete();
	}

	/**
	 * Hands a custom action's later result back to the game.
	 */
	public interface CustomActionCallBack {
		void onActionResult(String actionName, String result);
	}

	/**
	 * Hands each result of init, login, logout and pay to the game, which registers it with
	 * SDKBase.setResultCallBack. event is one of the EVENT_ names below.
	 */
	public interface ResultCallBack {
		void onResult(String event, boolean succeeded, String msg);
	}

	String EVENT_INIT = "init";
	String EVENT_LOGIN = "login";
	String EVENT_LOGOUT = "logout";
	String EVENT_PAY = "pay";
}
