// Stand-in for the JPush SDK's notification style holder.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
   public int notificationDefaults;

   public BasicPushNotificationBuilder(Context context) {
   }
}
