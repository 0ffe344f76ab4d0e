// Stand-in for the Umeng social SDK's Weibo share content.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {
   @Override
   public SHARE_MEDIA getTargetPlatform() {
      return SHARE_MEDIA.SINA;
   }
}
