/*
 * Sends GET and POST requests through one shared AsyncHttpClient. Each relative path becomes a
 * full URL on the host named by the system property astro.server, or on the built-in default host
 * when that property is unset.
 */
package com.valrato.cc.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ApiClient2
{
	// loopj hands every request one shared HttpContext, where concurrent requests would read each
	// other's (released) connection; each request gets its own context on top of the shared one.
	private static AsyncHttpClient	client	= new AsyncHttpClient()
	{
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient c, HttpContext shared, HttpUriRequest request,
				String contentType, ResponseHandlerInterface handler, Context context)
		{
			// A BasicHttpContext with a parent reads missing attributes from the shared context
			// but keeps attributes set during this request to itself.
			return super.sendRequest(c, new BasicHttpContext(shared), request, contentType, handler, context);
		}
	};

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

	/**
	 * Reads the property on every call, so changing it affects the next request. Callers pass
	 * their own default, such as an https one.
	 */
	public static String host(String dflt)
	{
		return System.getProperty("astro.server", dflt);
	}
}
