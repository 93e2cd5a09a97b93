/*
 * Shows a full-screen logo image from the app's assets for a fixed time, then reports completion
 * once through a callback. Callers configure the shared instance with setLogoFiles and
 * setActivity, then call show. show builds the dialog through showLogoDialog and posts a delayed
 * task that dismisses it and fires the callback. The finished flag turns every later show into a
 * no-op, and a non-null handler marks a display in progress. If no image can be shown, the
 * callback fires at once instead.
 */
package com.fennolor.sdk.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.InputStream;

public class LogoManager {
	static final String TAG = LogoManager.class.getName();
	private static LogoManager instance = null;

	//logo图片停留的时间，毫秒为单位
	private int showTime = 0;
	/**
	 * ARGB color painted behind the image; the default is opaque white, which shows wherever
	 * FIT_CENTER leaves the image short of the screen.
	 */
	private int backgroundColor = 0xffffffff;

	private String imagePath = null;
	private String landscapeFile = null;
	private String portraitFile = null;

	//是否已经显示完成
	boolean finished = false;
	Dialog logoDialog = null;
	Handler handler = null;
	Activity activity = null;

	LogoCallback callback = null;

	private LogoManager() {

	}

	/**
	 * Lazily creates the single shared instance, so settings made by one caller are seen by every
	 * other caller.
	 */
	public static LogoManager getInstance() {
		if (instance == null) {
			instance = new LogoManager();
		}

		return instance;
	}

	public final void setLogoFiles(String _fileLandscape, String _filePortrait, int _time, int _bkColor) {
		portraitFile = _filePortrait;
		landscapeFile = _fileLandscape;

		// Zero or negative times become 0, and showLogoDialog refuses a time of 0, so for example
		// _time = -5 makes show call onFinish immediately.
		showTime = (_time <= 0) ? 0 : _time;

		backgroundColor = _bkColor;
	}

	public final void setActivity(Activity _activity) {
		activity = _activity;
	}

	public final void show(LogoCallback _callBack) {
		//是否已经显示过
		if (finished) {
			return;
		}

		callback = _callBack;
		// A display is already pending; the callback assigned just above replaced the earlier one,
		// so only the latest callback receives onFinish.
		if (handler != null) {
			return;
		}

		LogUtil.i(TAG, "show logo, file = " + imagePath + ", time = " + showTime);
		//显示logo失败，直接返回
		if (!showLogoDialog()) {
			LogUtil.i(TAG, "no logo image or load image failded!");

			if (callback != null) {
				callback.onFinish();
			} else {
				LogUtil.e(TAG, "logo callback not exit!!");
			}

			finished = true;
			callback = null;

			return;
		}

		//创建定时器
		handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (logoDialog != null) {
					logoDialog.dismiss();
				}

				if (callback != null) {
					callback.onFinish();
				}

				finished = true;
				handler = null;
				callback = null;

				logoDialog = null;
			}
		};

		handler.postDelayed(runnable, showTime);
		if (handler == null) {
            LogUtil.i(TAG, "begin show logo, create timer failed!, " + (handler == null) + ",false");
        } else {
            LogUtil.i(TAG, "begin show logo");
        }
	}

	@SuppressLint("NewApi")
    private boolean showLogoDialog() {
		InputStream inputStream = null;
		try {
			if (showTime <= 0 || activity == null) {
				return false;
			}

			// Picks the file for the current orientation. Any other orientation, a null name for
			// the matching one, or a failed open leaves inputStream null, and the method then
			// returns false.
			int ori = activity.getResources().getConfiguration().orientation;
			if (ori == Configuration.ORIENTATION_LANDSCAPE && landscapeFile != null) {
				inputStream = activity.getAssets().open(landscapeFile);
			} else if (ori == Configuration.ORIENTATION_PORTRAIT && portraitFile != null) {
				inputStream = activity.getAssets().open(portraitFile);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		if (inputStream == null) {
			return false;
		}

		Drawable bkDrawable = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(inputStream));
		try {
			inputStream.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundColor(backgroundColor);
		imageView.setImageDrawable(bkDrawable);
		imageView.setScaleType(ScaleType.FIT_CENTER);

		logoDialog = new Dialog(activity);
		logoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		logoDialog.setContentView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The dialog is not cancelable, so only the delayed task in show removes the logo.
		logoDialog.setCancelable(false);
		logoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		logoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		logoDialog.show();

		return true;
	}

	public interface LogoCallback {
		public void onFinish();
	}
}
