// Stand-in for the Umeng analytics SDK: there is no analytics service here, so nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
   public static void onResume(Context context) {
   }

   public static void onPause(Context context) {
   }

   public static void onError(Context context) {
   }
}
