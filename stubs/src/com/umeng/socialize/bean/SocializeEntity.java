// Stand-in for the Umeng social SDK's share record: what would be shared, and where (null: the share board).
package com.umeng.socialize.bean;

public class SocializeEntity {
   public SHARE_MEDIA platform;
   public String content;
   public String title;
   public String url;
   public String image;

   @Override
   public String toString() {
      return platform + " " + title + " " + content + " " + url + " " + image;
   }
}
