package com.fennolor.sdk.core.config;

import android.content.Context;

import com.fennolor.llzb.ZLPlayerActivity;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the channel's config, the JSON assets file unisdk.ini, whose sections "init", "login" and
 * "pay" the channel's reader turns into the three maps that SDKBase serves.
 */
public abstract class ConfigReader {
	private static final String TAG = ConfigReader.class.getName();
	private static final String CONFIG_FILE = "unisdk.ini";

	protected Context mContext;
	private Map<String, Param> initParams;
	private Map<String, Param> loginParams;
	private Map<String, Param> payParams;

	public ConfigReader(Context _context) {
		mContext = _context;
	}

	protected abstract Map<String, Param> readChannelInitParams(JSONObject _paramInfo) throws JSONException;

	protected abstract Map<String, Param> readChannelLoginParams(JSONObject _paramInfo) throws JSONException;

	protected abstract Map<String, Param> readChannelPayParams(JSONObject _paramInfo) throws JSONException;

	/**
	 * Returns false when the file is missing or malformed, a section or key is missing, or the
	 * channel's reader rejects a value.
	 */
	public boolean readConfig() {
		String content = ZLPlayerActivity.readFile(mContext, CONFIG_FILE);
		if (content == null) {
			LogUtil.e(TAG, CONFIG_FILE + " is missing");
			return false;
		}
		try {
			JSONObject config = new JSONObject(content);
			initParams = readChannelInitParams(config.getJSONObject("init"));
			loginParams = readChannelLoginParams(config.getJSONObject("login"));
			payParams = readChannelPayParams(config.getJSONObject("pay"));
			return true;
		} catch (JSONException e) {
			LogUtil.e(TAG, CONFIG_FILE + " error: " + e.getMessage());
		} catch (NumberFormatException e) {
			LogUtil.e(TAG, CONFIG_FILE + " number error: " + e.getMessage());
		}
		return false;
	}

	public Map<String, Param> getInitParams() {
		return initParams;
	}

	public Map<String, Param> getLoginParams() {
		return loginParams;
	}

	public Map<String, Param> getPayParams() {
		return payParams;
	}
}
