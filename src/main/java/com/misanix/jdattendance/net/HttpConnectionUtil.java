/*
 * Hands out one process-wide AsyncHttpClient from a lazily created singleton, so every caller
 * sends the same persistent cookies and uses the same ten-second timeout.
 */
package com.misanix.jdattendance.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * 共用的AsyncHttpClient：服务器在machineLogin/machineOnline时设置的会话cookie随后续请求发送
 */
public class HttpConnectionUtil {

	private static final int TIMEOUT = 10 * 1000;

	private static HttpConnectionUtil instance;

	private AsyncHttpClient httpClient;

	public static synchronized HttpConnectionUtil getInstance() {
		if (instance == null) {
			instance = new HttpConnectionUtil();
		}
		return instance;
	}

	public synchronized AsyncHttpClient getHttpclient(Context context) {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(TIMEOUT);
			// The cookie store is built on the application context, so the long-lived client does
			// not keep the first caller's activity alive.
			httpClient.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
		}
		return httpClient;
	}
}
