// Stand-in for the Umeng social SDK's listener interfaces.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public interface SocializeListeners {
   interface SnsPostListener {
      void onStart();

      void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
   }

   interface UMAuthListener {
      void onStart(SHARE_MEDIA platform);

      void onComplete(Bundle value, SHARE_MEDIA platform);

      void onError(SocializeException e, SHARE_MEDIA platform);

      void onCancel(SHARE_MEDIA platform);
   }

   interface UMDataListener {
      void onStart();

      void onComplete(int status, Map<String, Object> info);
   }

   interface MulStatusListener {
      void onStart();

      void onComplete(MultiStatus status, int st, SocializeEntity entity);
   }
}
