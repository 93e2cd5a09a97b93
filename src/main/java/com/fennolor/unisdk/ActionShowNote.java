package com.fennolor.unisdk;

import android.widget.Toast;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows params["note"] as a long toast on the UI thread for the showNote custom action. It returns
 * "" before the toast is shown, and it needs SDKBase to hold an activity for both the posting and
 * the toast's context.
 */
public class ActionShowNote implements ActionImplement
{
	@Override
	public String onAction(SDKBase sdkBase,
						   Map<String, Param> initConfig,
						   Map<String, Param> loginConfig,
						   Map<String, Param> payConfig,
						   String actionName,
						   final HashMap<String, String> params,
						   SDKInterface.CustomActionCallBack customActionCallback)
	{
		SDKBase.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				Toast.makeText(SDKBase.getActivity(), params.get("note"), Toast.LENGTH_LONG).show();
			}
		});
		return "";
	}

	@Override
	public String getActionName()
	{
		return "showNote";
	}
}
