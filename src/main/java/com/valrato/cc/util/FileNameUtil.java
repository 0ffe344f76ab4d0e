package com.valrato.cc.util;

import android.content.Context;

import com.valrato.astro.ZhiXinLuActivity;

public final class FileNameUtil {

	/**
	 * Splits a URL or path before the extension of its last segment: ".../pic.png" gives
	 * {".../pic", ".png"}; without an extension the second part is "".
	 */
	public static String[] getFileNameParam(String url) {
		int dot = url.lastIndexOf('.');
		if (dot <= url.lastIndexOf('/'))
			return new String[] { url, "" };
		return new String[] { url.substring(0, dot), url.substring(dot) };
	}

	/**
	 * The icon URL of the logged-in user, as stored in the "user" preferences.
	 */
	public static String getUserIconUrl(ZhiXinLuActivity activity) {
		return activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userIconUrl", "");
	}
}
