/*
 * Lets page JavaScript hide the activity's toolbar, posted to the UI thread, and request account
 * data through the activity's API client with a callback.
 */
package com.valrato.astro;

import android.webkit.JavascriptInterface;

public class ValratoAppJSInterface {
	WebActivity activity;
	ValratoAppJSInterface(WebActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void hideToolbar() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.hideToolbar();
			}
		});
	}
	
	@JavascriptInterface
	public void refreshAccount() {
		activity.api().account(new AccountDataCallback(this));
	}
	
}
