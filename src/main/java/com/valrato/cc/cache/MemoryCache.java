/*
 * Keeps bitmaps by name in a synchronized map, so each get or clear call is synchronized on it;
 * get returns null for a name it does not hold.
 */
package com.valrato.cc.cache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps kept in memory by cache name.
 */
public final class MemoryCache {

	private final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String name) {
		return bitmaps.get(name);
	}

	public void clear() {
		bitmaps.clear();
	}
}
