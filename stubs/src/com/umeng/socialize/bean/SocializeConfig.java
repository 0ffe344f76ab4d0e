// Stand-in for the Umeng social SDK's settings: SSO handlers by request code; follows need the network.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
   final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

   public void addFollow(SHARE_MEDIA platform, String... uids) {
   }

   public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
   }

   public void setSsoHandler(UMSsoHandler handler) {
      ssoHandlers.put(handler.getRequestCode(), handler);
   }

   public UMSsoHandler getSsoHandler(int requestCode) {
      return ssoHandlers.get(requestCode);
   }
}
