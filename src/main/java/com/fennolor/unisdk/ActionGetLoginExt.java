/*
 * Answers getLoginExt with the whole login section flattened into one JSON object that maps each
 * config name to its string value.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionGetLoginExt implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase,
						   Map<String, Param> initConfig,
						   Map<String, Param> loginConfig,
						   Map<String, Param> payConfig,
						   String actionName,
						   HashMap<String, String> params,
						   SDKInterface.CustomActionCallBack customActionCallback)
	{
		// The login config as one JSON object of name to value.
		HashMap<String, String> loginExt = new HashMap<String, String>();
		// An empty login section, as before init has succeeded, gives "{}"; the key order follows
		// the HashMap, so callers must not rely on it.
		for (Map.Entry<String, Param> entry : loginConfig.entrySet())
		{
			loginExt.put(entry.getKey(), entry.getValue().getStringValue());
		}
		return new JSONObject(loginExt).toString();
	}

	@Override
	public String getActionName()
	{
		return "getLoginExt";
	}
}
