package com.fennolor.unisdk;

import android.view.KeyEvent;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionOnKeyDown implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase,
						   Map<String, Param> initConfig,
						   Map<String, Param> loginConfig,
						   Map<String, Param> payConfig,
						   final String actionName,
						   HashMap<String, String> params,
						   final SDKInterface.CustomActionCallBack customActionCallback)
	{
		// Answers whether the channel consumed the key. The channel's completion, such as the
		// player leaving in its exit flow, comes later through the callback.
		int keyCode = Integer.parseInt(params.get("keyCode"));
		boolean consumed = sdkBase.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), new SDKInterface.CompleteCallBack()
		{
			@Override
			public void onComplete() {
				customActionCallback.onActionResult(actionName, "complete");
			}
		});
		return String.valueOf(consumed);
	}

	@Override
	public String getActionName()
	{
		return "onKeyDown";
	}
}
