/*
 * Turns loopj's JSON callbacks into two outcomes: success with the parsed object, or fail with a
 * message to show. A successful response counts as success when it has no error field or its error
 * is 0 or 3; any other error code fails with the body's message. HTTP or transport failures report
 * the body's message when the body is JSON carrying one, and a generic fallback otherwise.
 */
package com.valrato.cc.net;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends JsonHttpResponseHandler
{
	public abstract void fail(String message);
	
	public abstract void success(JSONObject jo);
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		try
		{
			if (response.has("error"))
			{
				// A non-integer error value or a missing message throws JSONException, which ends
				// in the generic fallback message.
				int error = response.getInt("error");
				if (error == 0 || error == 3)
				{
					Log.i(JsonResponseHandler.class.getSimpleName(), "SUCCESS");
					this.success(response);	
				}
				else
				{
					Log.i(JsonResponseHandler.class.getSimpleName(), response.toString()); 
					this.fail(response.getString("message"));
				}
			}
			else
			{
				this.success(response);
			}
			
		}
		catch (JSONException ex)
		{
			this.fail("系统错误,请稍后再试.");
			Log.e(JsonResponseHandler.class.getSimpleName(), ex.getMessage(), ex);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error)
	{
		JSONObject response = null;
		try
		{
			response = content == null ? null : new JSONObject(content);
		}
		catch (JSONException ex)
		{
		}
		this.onFailure(statusCode, headers, error, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response)
	{
		this.fail(response != null && response.has("message") ? response.optString("message") : "系统错误,请稍后再试.");
		Log.e(JsonResponseHandler.class.getSimpleName(), statusCode + ":" + response, error);
	}

	public void onFailure(Throwable error, String content)
	{
		this.fail("系统错误,请稍后再试.");
		Log.e(JsonResponseHandler.class.getSimpleName(), content + ":" + error.getMessage(), error);
	}

}
