package com.valrato.cc.net;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;

public class ApiClient2
{
	private static AsyncHttpClient	client	= new AsyncHttpClient();

	static
	{
		// loopj shares one HttpContext among concurrent requests, so httpclient 4.5's token lookup
		// can read another request's released connection; plain HTTP needs no user token.
		((DefaultHttpClient) client.getHttpClient()).setUserTokenHandler(context -> null);
	}

	public static void get(String url, RequestParams params, JsonResponseHandler handler)
	{
		client.get(absoluteUrl(url), params, handler);
	}

	public static void post(String url, RequestParams params, JsonResponseHandler handler)
	{
		client.post(absoluteUrl(url), params, handler);
	}

	private static String absoluteUrl(String relativeUrl)
	{
		Log.i("ABSURL", host("http://www.astroapp.example") + relativeUrl);
		return host("http://www.astroapp.example") + relativeUrl;
	}

	public static String host(String dflt)
	{
		return System.getProperty("astro.server", dflt);
	}
}
