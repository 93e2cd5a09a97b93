/*
 * Routes custom SDK actions by name to ActionImplement objects. onCustomAction looks the name up
 * in a static cache. On first use it creates and caches an instance through createActionImplement,
 * then returns that implementation's onAction result. Each name maps to one instance that is
 * reused for the life of the process, and unknown names yield null.
 */
package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

public class UnisdkInterfacePlugin
{

	//map 里保存SDK具体实现， key为 action对应的function名称， value 为 ActionImplement
	private static Map<String, ActionImplement> m_ActionMap = null;

	//通用SDK接口拓展， 用与在常用接口以外的功能， 如不同渠道特有的功能
	public static String onCustomAction(
			final SDKBase sdkBase,
			Map<String, Param> initConfig,
			Map<String, Param> loginConfig,
			Map<String, Param> payConfig,
			String actionName,
			final HashMap<String, String> params,
			SDKInterface.CustomActionCallBack customActionCallback)
	{

		System.out.println( "action called:"+ actionName);

		if (m_ActionMap == null)
		{
			m_ActionMap = new HashMap<String, ActionImplement>();

		}

		if (m_ActionMap.containsKey(actionName))
		{
			ActionImplement actionImplement = m_ActionMap.get(actionName);
			if (actionImplement.getActionName().equals(actionName))
			{
				return actionImplement.onAction(sdkBase, initConfig, loginConfig, payConfig, actionName, params,customActionCallback);
			}else
			{
				System.out.println( "actionImplement name not equal with function name:"+ actionName );
			}
		}else
		{
			// On a cache miss, an instance is stored only when the factory returns one whose
			// getActionName equals the requested name. Unknown names are therefore never cached,
			// and they reach the factory and its log line on every call.
			ActionImplement actionImplement = createActionImplement(actionName);

			if( actionImplement != null && actionImplement.getActionName().equals(actionName) )
			{
				m_ActionMap.put(actionName, actionImplement);
				return actionImplement.onAction(sdkBase, initConfig, loginConfig, payConfig, actionName, params,customActionCallback);
			}else
			{
				System.out.println( "actionImplement name not equal with function name:"+ actionName );
			}
		}

		// Reached for unknown names and name mismatches, so callers get null here, unlike actions
		// such as submitUserInfo that return an empty string.
		return null;
	}

	//工厂方法： 创建具体的实现
	public static ActionImplement createActionImplement(String actionName)
	{
		ActionImplement actionImplement = null;
		// A null actionName throws NullPointerException here, because equals is called on it.
		// Matching is exact and case-sensitive, so "GetAppId" falls through to the not-implemented
		// branch.
		if( actionName.equals("getAppId")) {
			actionImplement = new ActionGetAppId();
		}
		else if( actionName.equals("getChannelId")) {
			actionImplement = new ActionGetChannelId();
		}
		else if( actionName.equals("getChannelType")) {
			actionImplement = new ActionGetChannelType();
		}
		else if( actionName.equals("getLoginExt")) {
			actionImplement = new ActionGetLoginExt();
		}
		else if( actionName.equals("getPayInfo")){
			actionImplement = new ActionGetPayInfo();
		}
		else if( actionName.equals("onKeyDown")){
			actionImplement = new ActionOnKeyDown();
		}
		else  if( actionName.equals("getInitParamByName")){
			actionImplement = new ActionGetInitParamByName();
		} else if (actionName.equals("showNote")){
			actionImplement = new ActionShowNote();
		}else if (actionName.equals("isSupportUserCenter")){
			actionImplement = new ActionIsSupportUserCenter();
		}else if (actionName.equals("userCenter")){
			actionImplement = new ActionUserCenter();
		}else if (actionName.equals("submitUserInfo")){
			actionImplement = new ActionSubmitUserInfo();
		}else if (actionName.equals("reInit")){
			actionImplement = new ActionReInit();
		}else if (actionName.equals("getSubChannelID")){
			actionImplement = new ActionGetSubChannelID();
		}
		else
		{
			System.out.println( "action:"+ actionName + " not implement");
		}
		// Null when no branch matched. Each call creates a new instance, so reuse depends on
		// onCustomAction caching it.
		return actionImplement;
	}

}
