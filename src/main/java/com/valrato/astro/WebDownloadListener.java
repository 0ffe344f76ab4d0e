package com.valrato.astro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link from the web view to the system, which opens it in a browser or viewer.
 */
final class WebDownloadListener implements DownloadListener {
	final Activity activity;
	WebDownloadListener(Activity activity) {
		this.activity = activity;
	}

	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
