/*
 * Handles the submitUserInfo custom action. It copies role fields from the params map into a
 * UserInfo and submits it to the SDK on the UI thread as a login-type record.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class ActionSubmitUserInfo implements   ActionImplement
{

	public ActionSubmitUserInfo()
	{
	}

	@Override
	public String onAction(final SDKBase sdkBase,
						   Map<String, Param> initConfig,
						   Map<String, Param> loginConfig,
						   Map<String, Param> payConfig,
						   String actionName,
						   final HashMap<String, String> params,
						   SDKInterface.CustomActionCallBack customActionCallback)
	{		
		// The work is posted to the UI thread, so it can run after onAction has already returned.
		SDKBase.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				UserInfo userInfo = new UserInfo();
				userInfo.setLv(params.get("level"));
				userInfo.setRoleId(params.get("roleId"));
				userInfo.setRoleName(params.get("roleName"));
				// zoneId must be a decimal integer string. On null or non-numeric input the role
				// is not submitted.
				try {
					userInfo.setZoneId(Integer.parseInt(params.get("zoneId")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
                userInfo.setZoneName(params.get("zoneName"));
                System.out.print("level:"+params.get("level")+",roleId:"+params.get("roleId")+",roleName:"+params.get("roleName")+",zoneId:"+params.get("zoneId")+",zoneName:"+params.get("zoneName"));
				//提交角色的个人信息
				sdkBase.submitUserInfo(SDKBase.UserInfoType.LOGIN,userInfo,new SDKInterface.CompleteCallBack()
				{
					@Override
					public void onComplete() {
					}

				});
			}
		});
		// The empty string comes back before the submission runs, so it says nothing about whether
		// the submission succeeded.
		return "";
	}
	@Override
	public String getActionName()
	{
		// This must equal the key handled by the plugin's factory, because the dispatcher only
		// runs and caches an implementation whose name matches.
		return "submitUserInfo";
	}
}
