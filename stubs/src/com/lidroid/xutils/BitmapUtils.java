// Stand-in for xUtils' BitmapUtils: loads a file path or http URL and calls back on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
   final Handler handler = new Handler(Looper.getMainLooper());
   Bitmap loadingImage;

   public BitmapUtils(Context context) {
   }

   public void configDefaultLoadingImage(Bitmap bitmap) {
      loadingImage = bitmap;
   }

   public void display(final ImageView view, final String uri, final BitmapLoadCallBack callback) {
      final BitmapDisplayConfig config = new BitmapDisplayConfig();
      if (loadingImage != null) {
         view.setImageBitmap(loadingImage);
      }
      callback.onLoadStarted(view, uri, config);
      // A new thread per call and no cache: each display loads again and reports
      // BitmapLoadFrom.URI, where xUtils serves repeats from its memory or disk cache.
      new Thread(new Runnable() {
         public void run() {
            final Bitmap bitmap = load(uri);
            handler.post(new Runnable() {
               public void run() {
                  if (bitmap != null) {
                     callback.onLoadCompleted(view, uri, bitmap, config, BitmapLoadFrom.URI);
                  } else {
                     callback.onLoadFailed(view, uri, view.getDrawable());
                  }
               }
            });
         }
      }).start();
   }

   static Bitmap load(String uri) {
      if (uri == null) {
         return null;
      }
      if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
         return BitmapFactory.decodeFile(uri);
      }
      try {
         InputStream in = new URL(uri).openStream();
         try {
            return BitmapFactory.decodeStream(in);
         } finally {
            in.close();
         }
      } catch (IOException e) {
         return null;
      }
   }
}
