/*
 * Turns the channel's JSON config into Param maps for the ConfigReader base class. The init parse
 * also copies each value into static fields that UCSDK reads when it starts the UC SDK. The login
 * and pay parses copy every key of their object unchanged.
 */
package com.fennolor.unisdk;

import android.content.Context;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCConfigReader extends ConfigReader{
	
	/**
	 * These statics are set only by readChannelInitParams, so code that reads them earlier sees
	 * defaults: null, 0, false, and the two initializers below.
	 */
	public static String CHANNEL_CPID;
	public static int CHANNEL_GAMEID;
	
	public static boolean DEBUG_MODEL;
	
	public static boolean showPayHistory = true;
	
	public static boolean showChangeAccoutBt = false;
	

	public UCConfigReader(Context paramContext) {
		super(paramContext);
	}

	@Override
	protected Map<String, Param> readChannelInitParams(JSONObject _paramInfo)
			throws JSONException {
		// Each getString throws JSONException on a missing key, so a missing key aborts the parse,
		// and statics set by earlier steps keep their new values.
		Map<String, Param> params = new HashMap<String, Param>();

        // cp Id
		CHANNEL_CPID = _paramInfo.getString("uc_cpId");
        // The map key "uc_cpId" differs from the Param name "channel_appId"; lookups such as
        // UCSDK.getChannelAppid go by the map key.
        Param param = new Param("channel_appId", CHANNEL_CPID, true);
        params.put("uc_cpId", param);
        
        String pValue = _paramInfo.getString("uc_gameId");
        param = new Param("channel_appKey", pValue, true);
        params.put("uc_gameId", param);
        // parseInt runs after the entry is stored, and a non-numeric value such as "abc" throws
        // NumberFormatException, not JSONException.
        CHANNEL_GAMEID = Integer.parseInt(pValue);
        
		pValue = _paramInfo.getString("debug_model");
		param = new Param("debug_model", pValue, true);
		params.put("debug_model", param);
		// parseBoolean gives true only for "true", in any case, so "1" or "yes" give false.
		DEBUG_MODEL = Boolean.parseBoolean(pValue);
        
		pValue = _paramInfo.getString("showPayHistory");
		param = new Param("showPayHistory", pValue, true);
		params.put("showPayHistory", param);
		showPayHistory = Boolean.parseBoolean(pValue);
		
		pValue = _paramInfo.getString("showChangeAccoutBt");
		param = new Param("showChangeAccoutBt", pValue, true);
		params.put("showChangeAccoutBt", param);
		showChangeAccoutBt = Boolean.parseBoolean(pValue);
        return params;
	}

	@Override
	protected Map<String, Param> readChannelLoginParams(JSONObject _paramInfo)
			throws JSONException {
		Map<String, Param> params = new HashMap<String, Param>();
		 
		// An empty object yields an empty map.
		Iterator<String> param_iter = _paramInfo.keys();
		 
		while (param_iter.hasNext()) {
			String param = param_iter.next();
			params.put(param,
					new Param(param, _paramInfo.getString(param), true));
		}

		return params;
	}

	@Override
	protected Map<String, Param> readChannelPayParams(JSONObject _paramInfo)
			throws JSONException {
		Map<String, Param> params = new HashMap<String, Param>();
		 
		Iterator<String> param_iter = _paramInfo.keys();
		 
		while (param_iter.hasNext()) {
			String param = param_iter.next();
			params.put(param,
					new Param(param, _paramInfo.getString(param), true));
		}

		return params;
	}
}
