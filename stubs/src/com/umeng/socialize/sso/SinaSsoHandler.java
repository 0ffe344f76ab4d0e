// Stand-in for the Umeng social SDK's Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
   @Override
   public int getRequestCode() {
      return 1201;
   }
}
