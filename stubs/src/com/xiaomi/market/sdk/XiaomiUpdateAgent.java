// Stand-in for the Xiaomi market update SDK: no market here, so no update is ever found.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

public class XiaomiUpdateAgent {
   public static void update(Context context) {
      Log.i("XiaomiUpdateAgent", "no update found");
   }
}
