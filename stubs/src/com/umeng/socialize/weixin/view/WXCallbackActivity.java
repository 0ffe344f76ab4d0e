// Stand-in for the Umeng social SDK's WeChat callback screen: no Umeng WeChat api here; it closes on a response.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
   public IWXAPI getWXApi() {
      return null;
   }

   @Override
   public void onReq(BaseReq req) {
      Log.i("WXCallbackActivity", "request " + req.getType());
   }

   @Override
   public void onResp(BaseResp resp) {
      Log.i("WXCallbackActivity", "response " + resp.errCode);
      finish();
   }
}
