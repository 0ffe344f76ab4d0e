/*
 * Covers the sign-in and sign-up screens against the StubServer held by AppTest. Each test fills a
 * form through a helper and clicks its button, then waits for the progress dialog to close or the
 * activity to finish. It then checks the toast, the app vars stored for the account, and the
 * session the server keeps under the app's apikey. The astro.server system property points
 * requests at the server, and tests that change it restore it in finally. Weibo login is driven by
 * presetting UMSocialService's next auth and platform info.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.umeng.socialize.controller.UMSocialService;
import com.valrato.cc.activity.FirstUseActivity;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.UserEmailRegActivity;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class EntryLoginTest extends AppTest {
   @Test
   public void firstRequestRegistersTheAppAndLaterRequestsAreSigned() {
      // Before any request, apikey is empty. signIn's first request registers the app, which
      // stores apikey, secret and reg2.
      assertEquals("", app().var("apikey"));
      signIn();
      String apikey = app().var("apikey");
      assertEquals("true", app().var("reg2"));
      // The secret stored on the device matches the one the server keeps under the same apikey.
      assertEquals(server.secrets.get(apikey), app().var("secret"));
      assertEquals("demo", server.sessions.get(apikey).userName);
   }

   @Test
   public void refusedRegistrationOrFailedAnswerClosesTheDialogWithAMessage() {
      String base = server.baseUrl();
      // A path under the base makes requests fail. Registration fails first, so the general
      // init-error toast appears and reg2 stays empty.
      System.setProperty("astro.server", base + "/gone");
      try {
         ActivityController<UserLogActivity> c = Robolectric.buildActivity(UserLogActivity.class).setup();
         logIn(c.get(), true, "demo", "demo123");
         assertEquals("系统初始化错误,请检查网络或稍后再试.", ShadowToast.getTextOfLatestToast());
         assertFalse(c.get().progressDialog.isShowing());
         assertEquals("", app().var("reg2"));

         // Registering against the base lets the next login get past registration, so it reports
         // the server's message for the missing path.
         System.setProperty("astro.server", base);
         assertTrue(app().apiService.check());
         System.setProperty("astro.server", base + "/gone");
         logIn(c.get(), true, "demo", "demo123");
         waitFor(() -> !c.get().progressDialog.isShowing());
         assertEquals("接口不存在: /gone/ms_app2/log", ShadowToast.getTextOfLatestToast());
         c.destroy();
      } finally {
         // Restored even when an assertion fails, because later tests read the same property.
         System.setProperty("astro.server", base);
      }
   }

   @Test
   public void ownLoginClosesTheChooserAndOpensMain() {
      ActivityController<LogActivity> log = Robolectric.buildActivity(LogActivity.class).setup();
      // next clicks the chooser's own-login button and returns the intent that click started.
      ActivityController<UserLogActivity> c = Robolectric.buildActivity(UserLogActivity.class, next(log.get(), R.id.own_login)).setup();
      logIn(c.get(), true, "demo", "demo123");
      // Success finishes both the login screen and the chooser that launched it.
      waitFor(() -> c.get().isFinishing() && log.get().isFinishing());
      assertEquals("demo", app().var("userName"));
      assertEquals(server.sessions.get(app().var("apikey")).userId, app().var("userId"));
      assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
      c.destroy();
      log.destroy();
   }

   @Test
   public void loginChecksAgreementNameAndPasswordAndShowsServerMessage() {
      ActivityController<UserLogActivity> c = Robolectric.buildActivity(UserLogActivity.class).setup();
      UserLogActivity a = c.get();
      logIn(a, false, "demo", "demo123");
      assertEquals(a.getString(R.string.need_user_deal), ShadowToast.getTextOfLatestToast());
      logIn(a, true, "", "demo123");
      assertEquals("请提供昵称或邮件地址.", ShadowToast.getTextOfLatestToast());
      logIn(a, true, "demo", "");
      assertEquals("请填写密码.", ShadowToast.getTextOfLatestToast());
      // Local checks fail before any request, so no progress dialog has been created yet.
      assertEquals(null, a.progressDialog);
      // A wrong password reaches the server; the screen stays open and shows the server's text.
      logIn(a, true, "demo", "wrong1");
      waitFor(() -> !a.progressDialog.isShowing());
      assertEquals("密码错误.", ShadowToast.getTextOfLatestToast());
      assertFalse(a.isFinishing());
      c.destroy();
   }

   @Test
   public void emailRegistrationStoresTheAccountAndGoesOn() {
      ActivityController<LogActivity> log = Robolectric.buildActivity(LogActivity.class).setup();
      ActivityController<UserEmailRegActivity> c = Robolectric.buildActivity(UserEmailRegActivity.class, next(log.get(), R.id.login)).setup();
      register(c.get(), true, "star@example.com");
      waitFor(() -> c.get().isFinishing() && log.get().isFinishing());
      assertEquals("star@example.com", app().var("userName"));
      assertEquals("star@example.com", server.sessions.get(app().var("apikey")).email);
      assertEquals(FirstUseActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
      c.destroy();
      log.destroy();
   }

   @Test
   public void emailRegistrationChecksAgreementAndAddressAndShowsServerMessage() {
      // An account with this address is put into the server first, so registering with it is
      // refused.
      StubServer.Account taken = new StubServer.Account();
      taken.userId = "taken";
      taken.userName = taken.email = "taken@example.com";
      server.accounts.put(taken.userId, taken);
      ActivityController<UserEmailRegActivity> c = Robolectric.buildActivity(UserEmailRegActivity.class).setup();
      UserEmailRegActivity a = c.get();
      register(a, false, "star@example.com");
      assertEquals(a.getString(R.string.need_user_deal), ShadowToast.getTextOfLatestToast());
      register(a, true, "");
      assertEquals(a.getString(R.string.fill_email), ShadowToast.getTextOfLatestToast());
      register(a, true, "star@example");
      assertEquals(a.getString(R.string.fill_correct_email), ShadowToast.getTextOfLatestToast());
      register(a, true, "taken@example.com");
      // The progress dialog here is reached through ShadowDialog rather than a field.
      waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
      assertEquals("该邮箱已注册.", ShadowToast.getTextOfLatestToast());
      assertFalse(a.isFinishing());
      c.destroy();
   }

   @Test
   public void nicknameRegistrationOpensMain() {
      ActivityController<UserRegActivity> c = Robolectric.buildActivity(UserRegActivity.class).setup();
      reg2(c.get(), "星友", "secret1", "secret1");
      waitFor(() -> c.get().isFinishing());
      assertEquals("星友", app().var("userName"));
      // The session keeps the password given at registration.
      assertEquals("secret1", server.sessions.get(app().var("apikey")).password);
      assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
      c.destroy();
   }

   @Test
   public void nicknameRegistrationChecksFieldsAndShowsServerMessage() {
      ActivityController<UserRegActivity> c = Robolectric.buildActivity(UserRegActivity.class).setup();
      UserRegActivity a = c.get();
      reg2(a, "", "secret1", "secret1");
      assertEquals("想一个昵称吧.", ShadowToast.getTextOfLatestToast());
      reg2(a, "星友", "", "secret1");
      assertEquals("请填写密码.", ShadowToast.getTextOfLatestToast());
      reg2(a, "星友", "secret1", "");
      assertEquals("请填写确认密码.", ShadowToast.getTextOfLatestToast());
      // Unlike the empty-field checks, a mismatch is reported only after the progress dialog has
      // shown and closed.
      reg2(a, "星友", "secret1", "secret2");
      waitFor(() -> !a.progressDialog.isShowing());
      assertEquals("两次输入的密码不一致.", ShadowToast.getTextOfLatestToast());
      assertFalse(a.isFinishing());
      c.destroy();
   }

   @Test
   public void weiboLoginThroughUmengOpensMain() {
      // The preset auth and info are returned on the next Weibo login. uid 2011 becomes extId
      // weibo:2011 on the server.
      Bundle auth = new Bundle();
      auth.putString("uid", "2011");
      Map<String, Object> info = new HashMap<>();
      info.put("uid", "2011");
      info.put("access_token", "t-2011");
      UMSocialService.setNextAuth(auth);
      UMSocialService.setNextPlatformInfo(info);
      ActivityController<LogActivity> c = Robolectric.buildActivity(LogActivity.class).setup();
      c.get().findViewById(R.id.weibo_login).performClick();
      waitFor(() -> c.get().isFinishing());
      StubServer.Account a = server.sessions.get(app().var("apikey"));
      assertEquals("weibo:2011", a.extId);
      assertEquals(a.userName, app().var("userName"));
      assertEquals("true", app().var("doc_refresh"));
      assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
      c.destroy();
   }

   @Test
   public void weiboLoginRefusedByUmengStaysOnTheChooser() {
      // A null auth makes the Weibo step fail, so the chooser stays open and no user name is
      // stored.
      UMSocialService.setNextAuth(null);
      ActivityController<LogActivity> c = Robolectric.buildActivity(LogActivity.class).setup();
      c.get().findViewById(R.id.weibo_login).performClick();
      assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
      assertFalse(c.get().isFinishing());
      assertEquals("", app().var("userName"));
      c.destroy();
   }

   /**
    * Clicks a button and returns the intent it started, or null if none was started.
    */
   static Intent next(Activity from, int button) {
      from.findViewById(button).performClick();
      return shadowOf(from).getNextStartedActivity();
   }

   /**
    * All fields are set before every click, so values from an earlier call never carry over.
    */
   static void logIn(UserLogActivity a, boolean agreed, String name, String password) {
      ((EditText) a.findViewById(R.id.user_log_username_input)).setText(name);
      ((EditText) a.findViewById(R.id.user_log_password_input)).setText(password);
      ((CheckBox) a.findViewById(R.id.cb_user_agreement)).setChecked(agreed);
      a.findViewById(R.id.user_log_btn).performClick();
   }

   static void register(UserEmailRegActivity a, boolean agreed, String email) {
      ((EditText) a.findViewById(R.id.user_reg_email)).setText(email);
      ((CheckBox) a.findViewById(R.id.cb_reg_user_agreement)).setChecked(agreed);
      a.findViewById(R.id.user_reg_btn).performClick();
   }

   static void reg2(UserRegActivity a, String name, String password, String password2) {
      ((EditText) a.findViewById(R.id.user_reg_username_input)).setText(name);
      ((EditText) a.findViewById(R.id.user_reg_password_input)).setText(password);
      ((EditText) a.findViewById(R.id.user_reg_password2_input)).setText(password2);
      a.findViewById(R.id.user_reg_btn).performClick();
   }
}
