/*
 * Answers getPayInfo by handing params["param"] to the channel's getPayInfo and returning its
 * answer unchanged; a call without "param" passes null to the channel.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionGetPayInfo implements ActionImplement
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
		return sdkBase.getPayInfo(params.get("param"));
	}

	@Override
	public String getActionName()
	{
		return "getPayInfo";
	}
}
