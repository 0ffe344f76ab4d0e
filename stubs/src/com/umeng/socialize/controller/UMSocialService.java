// Stand-in for the Umeng social service: records what would be shared (the share board offers the WeChat content); results are what this machine gives (no client, no network) unless a test sets the next one.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
   public static final int OK = 200;
   public static final int NO_NETWORK = -1;

   static int nextShareStatus = NO_NETWORK;
   static Bundle nextAuth;
   static Map<String, Object> nextInfo;

   public final List<SocializeEntity> shares = new ArrayList<SocializeEntity>();
   final Map<SHARE_MEDIA, BaseShareContent> platformContent = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
   String content;
   UMImage image;
   SocializeConfig config = new SocializeConfig();

   public static void setNextShareStatus(int status) {
      nextShareStatus = status;
   }

   public static void setNextAuth(Bundle value) {
      nextAuth = value;
   }

   public static void setNextPlatformInfo(Map<String, Object> info) {
      nextInfo = info;
   }

   public void setShareContent(String content) {
      this.content = content;
   }

   public void setShareMedia(UMImage image) {
      this.image = image;
   }

   public void setShareMedia(BaseShareContent share) {
      platformContent.put(share.getTargetPlatform(), share);
   }

   SocializeEntity record(SHARE_MEDIA platform) {
      SocializeEntity entity = new SocializeEntity();
      BaseShareContent share = platformContent.get(platform != null ? platform : SHARE_MEDIA.WEIXIN);
      entity.platform = platform;
      entity.content = share != null ? share.content : content;
      entity.title = share != null ? share.title : null;
      entity.url = share != null ? share.targetUrl : null;
      UMImage shown = share != null ? share.image : image;
      entity.image = shown != null ? shown.toString() : null;
      shares.add(entity);
      return entity;
   }

   public SocializeConfig getConfig() {
      return config;
   }

   public void setGlobalConfig(SocializeConfig config) {
      this.config = config;
   }

   public void setAppWebSite(SHARE_MEDIA platform, String url) {
   }

   /**
    * Only records and logs here; Umeng would open its share board dialog.
    */
   public void openShare(Activity activity, boolean directShare) {
      Log.i("UMSocialService", "share board, no platform client here: " + record(null));
   }

   public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
      SocializeEntity entity = record(platform);
      // Takes the queued status once, then resets it to NO_NETWORK; Umeng reports the platform's
      // real post result.
      int status = nextShareStatus;
      nextShareStatus = NO_NETWORK;
      Log.i("UMSocialService", "share " + status + ": " + entity);
      listener.onStart();
      listener.onComplete(platform, status, entity);
   }

   public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
      Bundle value = nextAuth;
      nextAuth = null;
      listener.onStart(platform);
      // Without a queued Bundle this fails; Umeng would run the platform's authorization flow.
      if (value == null) {
         listener.onError(new SocializeException("no client and no network for " + platform), platform);
      } else {
         listener.onComplete(value, platform);
      }
   }

   public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
      Map<String, Object> info = nextInfo;
      nextInfo = null;
      listener.onStart();
      // Without queued info this reports NO_NETWORK with null; Umeng fetches the user's profile.
      listener.onComplete(info == null ? NO_NETWORK : OK, info);
   }
}
