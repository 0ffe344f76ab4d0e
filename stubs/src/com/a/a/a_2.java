// Stand-in for xUtils' BitmapUtils (name as the code uses it): loads a file path or http URL and calls back on the main thread.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.a.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class a_2 {
   final Handler handler = new Handler(Looper.getMainLooper());
   Bitmap loadingImage;

   public a_2(Context context) {
   }

   public void configDefaultLoadingImage(Bitmap bitmap) {
      loadingImage = bitmap;
   }

   public void display(final ImageView view, final String uri, final com.a.a.a.a.a_2 callback) {
      final c_2 config = new c_2();
      if (loadingImage != null) {
         view.setImageBitmap(loadingImage);
      }
      callback.onLoadStarted(view, uri, config);
      new Thread(new Runnable() {
         public void run() {
            final Bitmap bitmap = load(uri);
            handler.post(new Runnable() {
               public void run() {
                  if (bitmap != null) {
                     callback.onLoadCompleted$11123b73(view, uri, bitmap, config, 0);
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
