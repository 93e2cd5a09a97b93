/*
 * Sends one log message to a server over HTTP on a new background thread and reports the outcome
 * through a HttpRequestResponseListener. The two start methods wrap their arguments in
 * HttpSendThread, whose run picks the GET or POST sender. Both senders are static synchronized, so
 * concurrent requests wait on the class lock and go out one at a time. Each sender checks its
 * input, sends gameId, a fixed serverId of 1 and msg, and hands the response to getResponse, which
 * accepts only status 200 and collects the body. Success calls onResponse with that body; a
 * connect timeout calls onError with eNetworkTimeout, and other exceptions or a failed response
 * call it with eNetworkError.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestUtil 
{
	private static final String TAG = HttpRequestUtil.class.getSimpleName();
	
	/**
	 * Error keys passed to onError so the listener can tell a connect timeout apart from any other
	 * failure.
	 */
	public final static String eNetworkError 				= "info_msg_network_error";   //网络错误
	public final static String eNetworkTimeout 				= "info_msg_network_timeout";   //网络超时
	
	static private class HttpSendThread implements Runnable
	{
		protected String url;
		protected MsgInfo msgInfo;
		protected boolean httpType;   // true:GET      false:POST
		protected HttpRequestResponseListener responseListener;
		
		public HttpSendThread(String url, MsgInfo msgInfo, HttpRequestResponseListener responseListener, boolean httpType)
		{
			this.url = url;
			this.msgInfo = msgInfo;
			this.httpType = httpType;
			this.responseListener = responseListener;
		}
		
		@Override
		public void run() 
		{
			if (this.httpType)
				sendHttpGetMsg(this.url, this.msgInfo, this.responseListener);
			else
				sendHttpPostMsg(this.url, this.msgInfo, this.responseListener);
		}
		
	}
	
	/**
	 * Returns at once: the listener is called later on the new thread, not on the caller's thread.
	 */
	static void startHttpGetRequest(String url, MsgInfo msgInfo, HttpRequestResponseListener responseListener)
	{
		HttpSendThread httpSendThread = new HttpSendThread(url, msgInfo, responseListener, true);
		new Thread(httpSendThread).start();
	}
	
	static void startHttpPostRequest(String url, MsgInfo msgInfo, HttpRequestResponseListener responseListener)
	{
		HttpSendThread httpSendThread = new HttpSendThread(url, msgInfo, responseListener, false);
		new Thread(httpSendThread).start();
	}
	
	
	private static synchronized void sendHttpPostMsg(String url, MsgInfo msgInfo, HttpRequestResponseListener responseListener) {
		// Input that fails these checks is logged and dropped without any listener callback, so
		// the caller gets no answer for it.
		if(url == null || url.trim().length() == 0 || msgInfo == null 
				|| msgInfo.getMsgVal() == null || responseListener == null)
		{
			Log.e(TAG, "HttpRequestUtil sendHttpPostMsg param error ! url="+url);
			return;
		}
		HttpPost httpRequest = null;
		try {
			httpRequest = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gameId", msgInfo.getGameId()));
			params.add(new BasicNameValuePair("serverId", "1"));
			params.add(new BasicNameValuePair("msg", msgInfo.getMsgVal()));
			// The three fields go into the body form-encoded as UTF-8, so spaces, line breaks and
			// non-ASCII text in msg reach the server intact.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient defaultHttpClient = getHttpClient();
			HttpResponse response =defaultHttpClient.execute(httpRequest);
			StringBuffer buffer = new StringBuffer("");
			boolean isSuccess = getResponse(response, buffer);
			if (isSuccess)
				responseListener.onResponse(buffer.toString(), msgInfo);
			else
				responseListener.onError(eNetworkError, msgInfo);
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			responseListener.onError(eNetworkTimeout, msgInfo);
			Log.e(TAG, "sendHttpPostMsg ConnectTimeoutException "+msgInfo);
		} catch (Exception e) {
			e.printStackTrace();
			responseListener.onError(eNetworkError, msgInfo);
			Log.e(TAG, "sendHttpPostMsg Exception "+msgInfo);
		} finally {
			// Aborting in finally releases the connection whether the call succeeded or threw.
			if (httpRequest != null) 
				httpRequest.abort();
		}
	}
	
	private static synchronized void sendHttpGetMsg(String url, MsgInfo msgInfo, HttpRequestResponseListener responseListener) {
		if(url == null || url.trim().length() == 0 || msgInfo == null 
				|| msgInfo.getMsgVal() == null || responseListener == null)
		{
			Log.e(TAG, "HttpRequestUtil sendHttpGetMsg param error !");
			return;
		}
		HttpGet httpRequest = null;
		try {
			// Sends the same three fields as the POST body, but as a query string; msg is
			// percent-encoded as UTF-8 so its separators and spaces survive in the URL.
			String requestStr = "?gameId=" + msgInfo.getGameId() + "&serverId=1&msg=" + URLEncoder.encode(msgInfo.getMsgVal(), "UTF-8");
			httpRequest = new HttpGet(url + requestStr);
			DefaultHttpClient defaultHttpClient = getHttpClient();
			HttpResponse response =defaultHttpClient.execute(httpRequest);
			StringBuffer buffer = new StringBuffer("");
			boolean isSuccess = getResponse(response, buffer);
			if (isSuccess)
				responseListener.onResponse(buffer.toString(), msgInfo);
			else
				responseListener.onError(eNetworkError, msgInfo);			
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			responseListener.onError(eNetworkTimeout, msgInfo);
			Log.e(TAG, "sendHttpGetMsg ConnectTimeoutException "+msgInfo);
		} catch (Exception e) {
			e.printStackTrace();
			responseListener.onError(eNetworkError, msgInfo);
			Log.e(TAG, "sendHttpGetMsg Exception "+msgInfo);
		} finally {
			if (httpRequest != null) 
				httpRequest.abort();
		}
	}

	private static DefaultHttpClient getHttpClient() {
		// A new client is built for each request, with 6000 ms for connecting and 6000 ms for each
		// socket read, so a stalled server fails the request after about six seconds in either
		// phase.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 6000);
		return new DefaultHttpClient(params);
	}
	
	/**
	 * 获取响应
	 */
	protected static boolean getResponse(HttpResponse response, StringBuffer data) 
	{
		int statusCode = response.getStatusLine().getStatusCode();
		// Any status other than 200, including other 2xx codes, counts as failure, and the body is
		// not read.
		if (statusCode != 200) {
			Log.e(TAG, "getResponse getStatusCode error !");
			return false;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String tmp;
			// readLine strips line terminators, so a multi-line body comes back joined with no
			// separator.
			while ((tmp = reader.readLine()) != null)
				data.append(tmp);
		} catch (Exception e) {
			e.printStackTrace();
			// On a read failure data may already hold part of the body, but the senders ignore the
			// buffer when false is returned.
			return false;
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
}
