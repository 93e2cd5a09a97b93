package com.fennolor.unisdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UCSDK extends SDKBase {
	
	private static final String TAG = UCSDK.class.getName();
	
	private static final int CHANNEL_ID = 53;
	private static final String CHANNEL_NAME = "UC";
	private static final String VERSION = "0.0.1";
	
	/**
	 * Holds an empty UserInfo until submitUserInfo gets a LOGIN report, and doPayImpl reads the
	 * role id and name from it.
	 */
	UserInfo mUserInfo = new UserInfo();
	
	public int getChannelId() {
		return CHANNEL_ID;
	}

	public String getChannelName() {
		return CHANNEL_NAME;
	}

	protected String getVersion() {
		return VERSION;
	}

	protected ConfigReader getConfigReader() {
		return new UCConfigReader(getActivity());
	}
	
	
	public String getChannelAppid() {
		Param param = getInitConfig().get("uc_gameId");

		return param.getStringValue();
	}

	@Override
	public String customAction(String functionName, HashMap<String, String> params, SDKInterface.CustomActionCallBack customActionCallback){

		// The plugin is asked first, and a null result means it did not handle the action, so the
		// base implementation runs instead.
		String handleRes = UnisdkInterfacePlugin.onCustomAction(this
				, getInitConfig(), getLoginConfig(), getPayConfig()
				, functionName, params, customActionCallback);
		if (handleRes == null){
			handleRes = super.customAction(functionName, params, customActionCallback);
		}
		return handleRes;
	}
	
	@Override
	protected void initImpl() {
		LogUtil.d(TAG, "sdk init");
		GameParamInfo gpi =  new GameParamInfo();
		// These values come from UCConfigReader statics, so the init config must already be
		// parsed. The orientation is always landscape.
		gpi.setGameId(UCConfigReader.CHANNEL_GAMEID);
		gpi.setEnablePayHistory(UCConfigReader.showPayHistory) ;
		gpi.setEnableUserChange(UCConfigReader.showChangeAccoutBt);
		gpi.setOrientation(UCOrientation.LANDSCAPE);
		UCLogLevel loglevel = UCLogLevel.ERROR;
		// DEBUG_MODEL both lowers the log level to DEBUG and is passed as initSdk's debug flag.
		if(UCConfigReader.DEBUG_MODEL)
			loglevel = UCLogLevel.DEBUG;
		try {
			UCGameSdk.defaultSdk().initSdk(getActivity(), loglevel, UCConfigReader.DEBUG_MODEL, gpi, mInitListener);
		} catch (UCMissActivityException e) {
			e.printStackTrace();
			initFailed("sdk init failed info");
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			initFailed("sdk init failed info");
		}
	}
	
	private UCCallbackListener<String> mInitListener = new UCCallbackListener<String>(){

		@Override
		public void callback(int code, String msg) {
			LogUtil.i(TAG, "code:" + code + " msg:" + msg);
			// Code 0 is success, while -100 and every other code take the same failure path.
			switch(code){
					case 0:
						//init success.
						initSucceed("sdk init success info");
						// If registering the logout listener throws, the error is only printed.
						// Init still counts as succeeded and the float button is still created.
						try {
							UCGameSdk.defaultSdk().setLogoutNotifyListener(mLogoutListener);
						} catch (UCCallbackListenerNullException e2) {
							e2.printStackTrace();
						}
						ucSdkCreateFloatButton();
						break;
	                case -100:
	                	initFailed("sdk init failed info");
	                    break;
	                default:
	                	initFailed("sdk init failed info");
	                    break;
					}
			
			}
	};
	
	UCCallbackListener<String> mLogoutListener = new UCCallbackListener<String>(){

		@Override
		public void callback(int code, String msg) {
			LogUtil.i(TAG, "code:" + code + " msg:" + msg);
			switch(code){
			case 0:
				logoutSucceed();
				break;
			default:
				logoutFailed(msg);
				break;
			}
		}
	
	};
	
	@Override
	protected void doLoginImpl() {
		LogUtil.d(TAG, "user login");
		
		try {
			// If login throws, only the stack trace is printed, and neither loginSucceed nor
			// loginFailed is called from here.
			UCGameSdk.defaultSdk().login(mLoginListener);
		} catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
		}
	}
	
	UCCallbackListener<String> mLoginListener = new UCCallbackListener<String>(){
		@Override
		public void callback(int code, String msg) {
			switch (code){
			case 0:
				//login success
				getAccount().setUserId("$ysuc");
				getAccount().setToken(UCGameSdk.defaultSdk().getSid()+"$"+UCConfigReader.CHANNEL_GAMEID);			
				ucSdkShowFloatButton();
				loginSucceed("login success info");
				break;
				
			// Code -600 returns without reporting anything to the base class.
			case -600:
				break;
			default:
				loginFailed(msg);
				break;
			}
		}
	};
	
	@Override
	protected void doLogoutImpl() {
		LogUtil.d(TAG, "user logout");
		// The result comes back through mLogoutListener, which is registered only after a
		// successful init.
		UCGameSdk.defaultSdk().logout();
		
	}

	UCCallbackListener<OrderInfo> mPayListener = new UCCallbackListener<OrderInfo>(){

		@Override
		public void callback(int code, OrderInfo msg) {
			switch (code){
			case 0:
				paySucceed(msg.toString());
				break;
			// Code -500 is ignored, like -600 at login, and other non-zero codes pass the
			// OrderInfo's text to payFailed.
			case -500:
				break;
			default:
				payFailed(msg.toString());
				break;
			}
		}
	};
	
	
	@Override
	protected void doPayImpl(OrderParams _orderParams) {
		LogUtil.d(TAG, "doPayImpl begin");
		_orderParams.getRoleId();
		_orderParams.getRoleName();
		_orderParams.getLv();
		
		_orderParams.getPrice();
		_orderParams.getExchangeRate();
		_orderParams.getProductId();
		_orderParams.getProductCount();
		_orderParams.getCurrencyName();
		_orderParams.getAppName();
		_orderParams.getServerName();
		_orderParams.getBalance();
		_orderParams.getVip();
		_orderParams.getPartyName();
		_orderParams.getCompany();
		
		
		LogUtil.d(TAG, "commonOrderId: " + getCommonOrderId()
				 + ", commonOrderMsg: " + getCommonOrderMsg()
				 );
		PaymentInfo pInfo = new PaymentInfo();
		  // The CP transaction number is the common order id, while server id 0 and grade "1" are
		  // fixed values.
		  pInfo.setTransactionNumCP(getCommonOrderId());
		  pInfo.setServerId(0);
		  pInfo.setRoleId(mUserInfo.getRoleId());
		  pInfo.setRoleName(mUserInfo.getRoleName());
		  pInfo.setGrade("1");
		  // The division by 100.0f is done in float, so a price of 650 gives an amount of 6.5.
		  float amount = _orderParams.getPrice()/100.0f;
		  pInfo.setAmount(amount);
		  String NotifyUrl;
		  try {
			  // ext must be JSON with a NotifyUrl string. If it is malformed or lacks the key, the
			  // player sees a toast, payFailed is called and the method returns before pay.
			  JSONObject extInfo = new JSONObject(_orderParams.getExt());
			  NotifyUrl = extInfo.getString("NotifyUrl");
			  pInfo.setNotifyUrl(NotifyUrl);
			  LogUtil.d(TAG, NotifyUrl);
		  }  catch (JSONException e1) {
			  e1.printStackTrace();
			  Toast.makeText(getActivity(), "网络繁忙，请重新支付", Toast.LENGTH_LONG).show();
			  payFailed("pay failed info");
			  return;
		  }
		  try {
			  // If pay throws, the error is only printed, and no pay result reaches the base
			  // class.
			  UCGameSdk.defaultSdk().pay(pInfo, mPayListener);
		  } catch (UCCallbackListenerNullException e) {
		  		e.printStackTrace();
		  }
	  LogUtil.d(TAG, "doPayImpl end");
	}

	@Override
	public void submitUserInfo(UserInfoType userInfoType, UserInfo userInfo,
			CompleteCallBack completeCallBack) {
		// Only a LOGIN report replaces the role used for payments, other types are ignored, and
		// completeCallBack is not called.
		if (userInfoType == UserInfoType.LOGIN)
		{
			mUserInfo = userInfo;
		}
	}

	@Override
	public String getPayInfo(String param) {
		// Returns an empty string for any param.
		return "";
	}
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data, CompleteCallBack _callBack)
	{
		super.onActivityResult(_requestCode, _resultCode, _data, _callBack);
	}
	
	@Override
	public void onCreate(Bundle bundle, CompleteCallBack _callBack)
	{
		super.onCreate(bundle, _callBack);
	}
	
	@Override
	public boolean onKeyDown(int _actionCode, KeyEvent _action, final CompleteCallBack _callBack) {
		// Without an activity the key is reported as not handled. No key code is checked, so any
		// key that reaches this method starts the UC exit flow on the UI thread and is reported
		// handled.
		if(getActivity() == null) {
			return false;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ucSdkExit(_callBack);
			}
		});
		return true;
	}
	
	private void ucSdkExit(final CompleteCallBack _callBack) {
		try {
			UCGameSdk.defaultSdk().exitSDK(getActivity(), new UCCallbackListener<String>(){
			 	@Override
			 	public void callback(int code, String arg1) {
			 		// -703: player stays in the game; -702: player exits
			 		if (-703 == code) {
			 		} else if (-702 == code) {
			 			// Only this branch removes the float button and completes _callBack, so
			 			// any other code leaves the caller's callback uncalled.
			 			ucSdkDestoryFloatButton();
			 			if (_callBack != null)
			 				_callBack.onComplete();
			 		}
			 	}
			});
		} catch (UCCallbackListenerNullException e) {
			// Either exception is only printed, and _callBack is not completed.
			e.printStackTrace();
		} catch (UCMissActivityException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart(CompleteCallBack _callBack){
		super.onStart(_callBack);
	}
	
	@Override
	public void onRestart(CompleteCallBack _callBack){
		super.onRestart(_callBack);
	}
	
	@Override
	public void onResume(CompleteCallBack _callBack){
		super.onResume(_callBack);
	}
	
	@Override
	public void onPause(CompleteCallBack _callBack){
		super.onPause(_callBack);
	}
	
	@Override
	public void onStop(CompleteCallBack _callBack){
		super.onStop(_callBack);
	}
	
	/**
	 * The body is empty, so new intents are not passed on to the base class.
	 */
	public void onNewIntent(Intent intent,CompleteCallBack _callBack){
	}
	
	private void ucSdkCreateFloatButton(){
		// The float-button calls are posted with runOnUiThread so that they run on the main thread
		// even when SDK callbacks invoke them. getActivity() must be non-null here.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSdk.defaultSdk().createFloatButton(getActivity());
			}});
	}
	
	private void ucSdkShowFloatButton(){
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSdk.defaultSdk().showFloatButton(getActivity(), 0.0, 80.0);
			}});
	}
	
	private void ucSdkDestoryFloatButton(){
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSdk.defaultSdk().destoryFloatButton(getActivity());
			}});
	}
	
}
