/*
 * Process-wide singleton that takes log messages, queues them through MsgOperation backed by
 * SharedPreferences, and posts them to a primary or backup URL. init has to succeed before logMsg
 * or sendLog do anything. It stores the context in the static mContext, loads queued data, binds
 * LogService, registers a screen-state receiver, then derives the device ID and its MD5 through
 * SystemUtil. sendLog posts one MsgInfo to url1; on error it retries url2 and swaps the two URLs.
 * onDestroy unbinds, unregisters and clears mContext, which lets init run again.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

public class UploadLog {
	public static final String TAG 				= UploadLog.class.getSimpleName();

	/**
	 * Static and returned by getContext. A non-null value marks the instance as initialised, and
	 * init refuses to run again until onDestroy clears it.
	 */
	private static Context mContext = null;
	private String url1 = "";
	private String url2 = "";
	private String gameId = "";
	private LogService mServ;
	private Intent intent;
	private String deviceId = "";
	private String macAddrr = "";
	private String devSystem = "";
	private String devModel = "";
	private int screenWidth = 0;
	private int screenHeight = 0;
	private MsgOperation msgOperation = null;
	
	private UploadLog() {
	}

	/**
	 * The holder creates the instance on the first getInstance call, and class loading makes that
	 * creation thread-safe.
	 */
	private static class SingletonHolder {
		private static UploadLog instance = new UploadLog();
	}

	public static UploadLog getInstance() {
		return SingletonHolder.instance;
	}
 
	/**
	 * Has to run after mContext is set. onDestroy unregisters this same receiver once, so it is
	 * registered once for each init.
	 */
	private void startScreenBroadcastReceiver() {
		// 注册亮屏、锁屏、解锁广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(screenBroadcastReceiver, filter);
	}

	/**
	 * URL1、URL2 为日志上报的主备地址
	 */
	public boolean init(Context inCon,String gameId,String URL1,String URL2) {
		// gameId may be empty but not null, while both URLs must be non-empty.
		if (inCon == null || gameId == null || URL1 == null
				|| "".equals(URL1) || URL2 == null
				|| "".equals(URL2)) {
			Log.e(TAG, "初始化错误！");
			return false;
		} else if (mContext != null) {
			return false;
		}
		
		mContext = inCon;
		SharedPreferences sharedPref = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);    
		if(sharedPref == null) {
			// Clearing mContext on failure lets a later init try again.
			mContext = null;
			Log.e(TAG, "初始化错误！");
			return false;
		}
		url1 = URL1;
		url2 = URL2;
		this.gameId = gameId;
		devModel = SystemUtil.getDeviceModel();
		devSystem = SystemUtil.getDeviceSystem();
		
		// Queued data is loaded before onCreate binds the service.
		msgOperation = new MsgOperation(sharedPref);
		msgOperation.loadData();
		onCreate();
		
		deviceId = SystemUtil.getDeviceId(inCon);
		// macAddrr is the MD5 of the composed device ID, not a hardware address.
		macAddrr = SystemUtil.md5(deviceId);
		Log.i(TAG, "logUrl1:" + URL1);
		Log.i(TAG, "logUrl2:" + URL2);
		Log.i(TAG, "gameId:" + gameId);
		Log.i(TAG, "devModel:" + devModel);
		Log.i(TAG, "devSystem:" + devSystem);
		Log.i(TAG, "deviceId:" + deviceId);
		Log.i(TAG, "macAddrr:" + macAddrr);
		Log.i(TAG, "init succeed !");
		return true;
	}

	/**
	 * 0 means the width has not been read yet. Before init the context is null, the result is 0,
	 * and the next call tries again.
	 */
	public int getScreenWidth() {
		if (screenWidth == 0) {
			screenWidth = SystemUtil.getScreenWidthSize(mContext);
		}
		return screenWidth;
	}

	public int getScreenHeight() {
		if (screenHeight == 0) {
			screenHeight = SystemUtil.getScreenHeightSize(mContext);
		}
		return screenHeight;
	}

	public String getDeviceModel() {
		if (TextUtils.isEmpty(devModel)) {
			devModel = SystemUtil.getDeviceModel();
		}
		return devModel;
	}

	public String getDeviceSystem() {
		if (TextUtils.isEmpty(devSystem)) {
			devSystem = SystemUtil.getDeviceSystem();
		}
		return devSystem;
	}

	public String getDeviceId(boolean isEncry) {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = SystemUtil.getDeviceId(mContext);
		}
		return deviceId;
	}
	/**
	 * Cached after the first non-empty result. With a null mContext this returns "" and caches
	 * nothing.
	 */
	public String getDeviceId() {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = SystemUtil.getDeviceId(mContext);
		}
		return deviceId;
	}

	public String getMacAddress() {
		if (TextUtils.isEmpty(macAddrr)) {
			macAddrr = SystemUtil.md5(getDeviceId());
		}
		return macAddrr;
	}

	/**
	 * 交换主备上报地址
	 */
	public void swapUrl() {
		String temp = url1;
		url1 = url2;
		url2 = temp;
	}

	public void unInit() {
		onDestroy();
	}
	
	public void logMsg(String msg) {
		logMsg("0", msg);
	}
	public void logMsg(String serverId, String msg) {
		Log.i(TAG, "logMsg begin msg=" + msg);
		if (mContext == null) {
			Log.e(TAG, "请先初始化！");
			return;
		}
		if (msg == null || "".equals(msg)) {
			Log.e(TAG, "发送数据为空！");
			return;
		}
		// msgOperation is set only by init.
		if(msgOperation != null) {
			msgOperation.logMsg(msg);
		}
		
	}
	
	public void sendLog() {
		try {
			// getMsgInfo returns null when nothing is queued. Any exception here is caught and
			// logged.
			final MsgInfo mi = msgOperation.getMsgInfo();
			
			if(mi != null) {
				// gameId is set on the message only at send time.
				mi.setGameId(gameId);
				// try to send to url1
				HttpRequestUtil.startHttpPostRequest(url1, mi, new HttpRequestResponseListener() {
					@Override
					public void onResponse(String returnMsg, MsgInfo msgInfo) {
						Log.i(TAG, "sendLog 发送数成功：key=" + mi.getMsgKey());
						// A message leaves the queue only after one URL succeeds. If both URLs
						// fail, it stays queued for a later sendLog.
						msgOperation.deleteSendedMsg(mi);
					}
					@Override
					public void onError(String errorCode, MsgInfo msgInfo) {
						// try to send to url2
						Log.i(TAG, "sendLog logUrl2 startHttpPostRequest ....");
						// url2 is read here before swapUrl runs, so this retry goes to the current
						// backup, and later sendLog calls try that address first.
						HttpRequestUtil.startHttpPostRequest(url2, mi, new HttpRequestResponseListener() {
							@Override
							public void onResponse(String returnMsg, MsgInfo msgInfo) {
								Log.i(TAG, "sendLog 发送数成功：key=" + mi.getMsgKey());
								msgOperation.deleteSendedMsg(mi);
							}
							@Override
							public void onError(String errorCode, MsgInfo msgInfo) {
								Log.e(TAG, "sendLog 发送数据失败：错误码" + errorCode + "发送的信息："
										+ mi.getMsgKey());
							}
						});
						swapUrl();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, ""+ e.getMessage());
		}
	}

	public void onCreate() {
		if(mContext == null) {
			Log.e(TAG, "UploadLog mContext is null");
    		return;
		}
		
   	 	// BIND_AUTO_CREATE starts LogService if needed. Its start method is called from mConn once
   	 	// the binder arrives.
   	 	intent = new Intent(mContext,LogService.class);
   	 	mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		startScreenBroadcastReceiver();
	}

	public void onDestroy() {
		if(mContext != null) {
			mContext.unbindService(mConn);
			mContext.unregisterReceiver(screenBroadcastReceiver);
     	 	mContext = null;
		}
		Log.i(TAG, "停止UploadLog客户端发送日志！");
	}

	/**
	 * The cast expects LogService to return a ZlBinder. mServ stays null until this callback runs,
	 * and until then the screen receiver ignores events.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogService.ZlBinder binder = (LogService.ZlBinder) service;
			mServ = binder.getService();
			mServ.start();
		}
	};

	/**
	 * 根据锁屏/解锁广播通知服务屏幕状态
	 */
	private BroadcastReceiver screenBroadcastReceiver = new BroadcastReceiver() {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				Log.e(TAG, "UploadLog intent is null");
				return ;
			}
			action = intent.getAction();
			if(TextUtils.isEmpty(action)) {
				Log.e(TAG, "UploadLog action is null");
				return ;
			} 
			
			if(mServ == null) {
				Log.e(TAG, "UploadLog mService is null");
				return ;
			} 
			
			// Screen-off sets the service's screen flag to true and unlocking sets it to false.
			// Screen-on by itself only logs.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				Log.i(TAG, "UploadLog Screen 开屏");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				Log.i(TAG, "UploadLog Screen 锁屏");
				mServ.setScreen(true);
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				Log.i(TAG, "UploadLog Screen 解锁");
				mServ.setScreen(false);
			}
		}

	};

	/**
	 * Returns null before init and after onDestroy.
	 */
	public static Context getContext() {
		return mContext;
	}
}
