// Stand-in for the Umeng social SDK's platform list.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
   SINA, WEIXIN, WEIXIN_CIRCLE
}
