package com.fennolor.sdk.bilog.UploadLogLib;

/**
 * The answer to one request of HttpRequestUtil: the body of a 200, or an error code
 * (HttpRequestUtil.eNetworkError or eNetworkTimeout).
 */
public interface HttpRequestResponseListener
{
	void onResponse(String returnMsg, MsgInfo msgInfo);

	void onError(String errorCode, MsgInfo msgInfo);
}
