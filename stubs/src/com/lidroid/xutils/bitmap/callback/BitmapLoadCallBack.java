// Stand-in for xUtils' BitmapLoadCallBack: what the loader reports on an image view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack {
   public void onLoadStarted(View view, String uri, BitmapDisplayConfig config) {
   }

   public abstract void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

   public abstract void onLoadFailed(View view, String uri, Drawable currentImage);
}
