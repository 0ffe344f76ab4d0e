/*
 * Robolectric tests of the path a WeChat log-in answer takes back into the app. They build the
 * intent the WeChat client would send, check that the manifest routes it to WXEntryActivity, and
 * run that activity against the stub server held by AppTest. The success case first clicks the
 * WeChat button on LogActivity. It then checks the server session, the user variables the app
 * saved and the next screen started. The second test covers a cancelled answer and an answer
 * without a code.
 */
package com.valrato.cc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrato.astro.AppTest;
import com.valrato.astro.LogActivity;
import com.valrato.astro.R;
import com.valrato.cc.activity.MainActivity;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EntryWeChatTest extends AppTest {
   @Test
   public void weChatAnswerLogsInAndOpensMain() throws Exception {
      ActivityController<LogActivity> log = Robolectric.buildActivity(LogActivity.class).setup();
      log.get().findViewById(R.id.weixin_login).performClick();
      Intent answer = answer(BaseResp.ErrCode.ERR_OK, "c-77");
      // The component the opensdk addresses is an activity-alias, and its targetActivity must name
      // WXEntryActivity.
      ActivityInfo target = app().getPackageManager().getActivityInfo(answer.getComponent(), 0);
      assertEquals(WXEntryActivity.class.getName(), target.targetActivity);

      ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
      // A successful answer does not finish the screen during setup, unlike the failing answers in
      // the next test, so the test polls isFinishing.
      waitFor(() -> c.get().isFinishing());
      // The apikey the app stored must be a key in the server's sessions map. Its account's
      // external id is "wx:" followed by the code from the answer.
      StubServer.Account a = server.sessions.get(app().var("apikey"));
      assertEquals("wx:c-77", a.extId);
      assertEquals(a.userName, app().var("userName"));
      assertEquals(a.userId, app().var("userId"));
      assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
      c.destroy();
      log.destroy();
   }

   @Test
   public void cancelledOrCodelessAnswerClosesTheScreen() {
      ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
      assertTrue(c.get().isFinishing());
      // An empty userName shows that no log-in took place. A cancelled answer only closes the
      // screen.
      assertEquals("", app().var("userName"));
      c.destroy();
      // ERR_OK with an empty code also closes the screen, but it also shows the toast checked
      // below.
      c = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "")).setup();
      assertTrue(c.get().isFinishing());
      assertEquals("无法获取微博登录信息,请通过链接注册新用户.", ShadowToast.getTextOfLatestToast());
      c.destroy();
   }

   /** The intent a WeChat client sends back after a log-in request, through the opensdk's own channel. */
   static Intent answer(int errCode, String code) {
      SendAuth.Resp resp = new SendAuth.Resp();
      resp.errCode = errCode;
      resp.code = code;
      resp.state = "valrato";
      MMessageActV2.Args args = new MMessageActV2.Args();
      args.targetPkgName = app().getPackageName();
      args.bundle = new Bundle();
      resp.toBundle(args.bundle);
      // MMessageActV2.send then starts an activity in the target package. Robolectric records that
      // start rather than running it, so getNextStartedActivity returns the intent to test with.
      args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
      MMessageActV2.send(app(), args);
      return shadowOf(app()).getNextStartedActivity();
   }
}
