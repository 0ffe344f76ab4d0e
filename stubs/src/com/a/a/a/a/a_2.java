// Stand-in for xUtils' BitmapLoadCallBack (names as the code uses them).
package com.a.a.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.a.a.a.c_2;

public abstract class a_2 {
   public void onLoadStarted(View view, String uri, c_2 config) {
   }

   public abstract void onLoadCompleted$11123b73(View view, String uri, Bitmap bitmap, c_2 config, int from);

   public abstract void onLoadFailed(View view, String uri, Drawable currentImage);
}
