package com.valrato.cc.net;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;

public class ApiClient2
{
	private static AsyncHttpClient	client	= new AsyncHttpClient();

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
