/*
 * Opens a link from the server. On success it takes the tmplk value from the response, adds it to
 * the url as a query parameter and starts WebActivity with the result. On failure it shows the
 * message as a short toast.
 */
package com.valrato.cc.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.valrato.astro.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebLinkHandler extends JsonResponseHandler
{
	public Context	context;
	public String	url;

	public WebLinkHandler(Context context, String url)
	{
		this.context = context;
		this.url = url;
	}

	@Override
	public final void success(JSONObject jo)
	{
		String tmplk = null;
		try
		{
			tmplk = jo.getString("tmplk");
			// A path starting with / is made absolute on the configured host. The rewritten url
			// stays in the field, so a later call builds on it.
			if(url != null && url.startsWith("/")){
				url=ApiClient2.host("https://www.astroapp.example")+url;
			}
			if (URLUtil.isValidUrl(url))
			{
				// For example, /page?id=5 becomes host/page?id=5&tmplk=X, while /page becomes
				// host/page?tmplk=X.
				if (url.contains("?"))
				{
					url += "&tmplk=" + tmplk;
				}
				else
				{
					url += "?tmplk=" + tmplk;
				}

				Intent intent = new Intent(context, WebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
			else
			{
				Log.e("ASTROAPP", "url is not valid: " + url);
			}

		}
		catch (JSONException ex)
		{
			Log.e("ASTROAPP", "tmplk not found.", ex);
		}

	}

	@Override
	public final void fail(String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
