package com.valrato.cc.fragment.callback;

import android.graphics.Bitmap;

/**
 * Receives a picked or loaded image; flag names the slot it belongs to.
 */
public interface ImageLoadCallback {
	void getImageSuccess(Bitmap bmp, String flag);
}
