/*
 * Bound service that, once start is called, ticks first after 5 seconds and then every 15 seconds.
 * On each tick it asks UploadLog to send queued logs while the app is in the foreground and the
 * screen flag is false. Clients reach the service object through ZlBinder to call start and
 * setScreen. onDestroy cancels the timer and then makes one last send.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LogService extends Service 
{
	public static final String TAG = LogService.class.getSimpleName();
	
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;  
	private static final int PERIOD = 15 * 1000;
	
	private boolean isHome = false;
	private boolean isScreen = false;
	
	public class ZlBinder extends Binder
	{
		public LogService getService()
		{
			return LogService.this;	
		}	    		
	}


	@Override
	public IBinder onBind(Intent intent) 
	{
		return new ZlBinder();
	}
	
	@Override
	public void onCreate() 
	{
		Log.i(TAG, "LogService onCreate ... ");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() 
	{
		Log.i(TAG, "LogService onDestroy ... ");
		stopTimer();
		UploadLog.getInstance().sendLog();
		super.onDestroy();
	}


	
	public void setHome(boolean isHome) 
	{
		this.isHome = isHome;
	}
	
	public void setScreen(boolean isScreen) 
	{
		this.isScreen = isScreen;
	}
	
	//停止定时器
	private void stopTimer()  
	{  
		if (mTimer != null) 
		{  
			mTimer.cancel();  
			mTimer = null;  
		}
		if (mTimerTask != null) 
		{  
			mTimerTask.cancel();
			mTimerTask = null;  
		}  
	} 
	
	public void start() 
	{
		if (mTimer == null)
			mTimer = new Timer();

		if (mTimerTask == null) 
		{
			mTimerTask = new TimerTask()  
			{
				@Override
				public void run() 
				{
					// isHome is recomputed from the foreground check on every tick, so a value set
					// through setHome lasts only until the next tick.
					boolean isAppOnForeground = SystemUtil.isAppOnForeground(LogService.this);
					if (isAppOnForeground)
						setHome(false);
					else
						setHome(true);
					if (!isHome && !isScreen) 
					{
						Log.i(TAG, "LogService TimerTask ....");
						UploadLog.getInstance().sendLog();
					}
				}
			};
		}

		// Timer runs the task on its own background thread, not on the main thread.
		mTimer.schedule(mTimerTask, 5000, PERIOD);
	}
	
	
}
