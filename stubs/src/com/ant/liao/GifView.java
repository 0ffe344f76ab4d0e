// Stand-in for the GifView library: shows the GIF resource, animated where the drawable supports it.
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;

public class GifView extends ImageView {
   public GifView(Context context) {
      super(context);
   }

   public void setGifImage(int resId) {
      setImageResource(resId);
   }

   public void setAsBackground(View view) {
      view.setBackground(getDrawable());
   }

   public void showAnimation() {
      if (getDrawable() instanceof Animatable) {
         ((Animatable) getDrawable()).start();
      }
   }
}
