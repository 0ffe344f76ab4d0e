// Stand-in for the Umeng sample's shared settings holder.
package com.umeng.soexample.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;

public class SocializeConfigDemo {
   static SocializeConfig config;

   public static synchronized SocializeConfig getSocialConfig(Context context) {
      if (config == null) {
         config = new SocializeConfig();
      }
      return config;
   }
}
