package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * One custom action of the plug-in. getActionName is the function name that the game calls it by.
 */
public interface ActionImplement
{
	String onAction(SDKBase sdkBase,
					Map<String, Param> initConfig,
					Map<String, Param> loginConfig,
					Map<String, Param> payConfig,
					String actionName,
					HashMap<String, String> params,
					SDKInterface.CustomActionCallBack customActionCallback);

	String getActionName();
}
