// Stand-in for the JPush SDK: there is no push service on this machine, so setting an alias fails.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
   public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
   public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
   public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
   public static final int ERROR_NO_SERVICE = 6002;
   /** The alias the app last asked for. */
   public static String lastAlias;

   public static void setDebugMode(boolean debugMode) {
   }

   public static void init(Context context) {
      Log.i("JPush", "no push service on this machine");
   }

   public static void onResume(Context context) {
   }

   public static void onPause(Context context) {
   }

   public static void setAlias(Context context, String alias, TagAliasCallback callback) {
      lastAlias = alias;
      if (callback != null) {
         callback.gotResult(ERROR_NO_SERVICE, alias, null);
      }
   }

   public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
   }
}
