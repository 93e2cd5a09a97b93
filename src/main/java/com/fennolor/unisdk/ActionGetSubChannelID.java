/*
 * Answers getSubChannelID with the id that channel_config.json gives this app's package. It needs
 * SDKBase to hold an activity, which it gets when CInterface is made, because both the asset read
 * and the package name come from that activity.
 */
package com.fennolor.unisdk;

import com.fennolor.llzb.ChannelConfigLoader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionGetSubChannelID implements ActionImplement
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
		// This package's id in the channel config; null where it has none.
		return ChannelConfigLoader.getChannelId(SDKBase.getActivity(), SDKBase.getActivity().getPackageName());
	}

	@Override
	public String getActionName()
	{
		return "getSubChannelID";
	}
}
