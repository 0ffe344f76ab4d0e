// Stand-in for the Umeng social SDK's single-sign-on handler.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

public abstract class UMSsoHandler {
   public abstract int getRequestCode();

   public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
      Log.i("UMSsoHandler", "sso result " + requestCode + " " + resultCode);
   }
}
