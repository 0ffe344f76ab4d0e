// Stand-in for xUtils' BitmapDisplayConfig: display settings handed to callbacks.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
