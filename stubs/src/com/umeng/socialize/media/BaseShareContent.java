// Stand-in for the Umeng social SDK's per-platform share content.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
   public String title;
   public String content;
   public String targetUrl;
   public UMImage image;

   public abstract SHARE_MEDIA getTargetPlatform();

   public void setTitle(String title) {
      this.title = title;
   }

   public void setShareContent(String content) {
      this.content = content;
   }

   public void setTargetUrl(String targetUrl) {
      this.targetUrl = targetUrl;
   }

   public void setShareImage(UMImage image) {
      this.image = image;
   }
}
