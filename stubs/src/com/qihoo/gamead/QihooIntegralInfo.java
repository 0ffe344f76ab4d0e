// Stand-in for the Qihoo ad SDK's credit broadcast: reads the credit from the broadcast's extras.
package com.qihoo.gamead;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class QihooIntegralInfo {
   private final int type;
   private final int credit;

   QihooIntegralInfo(int type, int credit) {
      this.type = type;
      this.credit = credit;
   }

   public static QihooIntegralInfo parse(Context context, Intent intent) {
      if (intent == null || !intent.hasExtra("type")) {
         return null;
      }
      return new QihooIntegralInfo(intent.getIntExtra("type", 0), intent.getIntExtra("credit", 0));
   }

   public void displayInfo() {
      Log.i("QihooIntegralInfo", "type=" + type + " credit=" + credit);
   }

   public int getType() {
      return type;
   }

   public int getCredit() {
      return credit;
   }
}
