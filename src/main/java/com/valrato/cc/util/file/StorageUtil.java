package com.valrato.cc.util.file;

import android.content.Context;

public final class StorageUtil {

	/**
	 * The image cache directory, ending with "/".
	 */
	public static String getSaveFilePath(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/img/";
	}
}
