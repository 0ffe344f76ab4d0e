/*
 * Tests how the app opens web pages: go links that ApiClient signs, WebActivity's menu, share
 * bridge and app links, host checks on followed links, and the user pages. Helpers read the next
 * intent started through the application, the last url a screen's webview loaded, and a url
 * fetched over HTTP together with its status. Further helpers return a WebActivity's WebViewClient
 * and a menu built through onCreateOptionsMenu. Most checks call shouldOverrideUrlLoading
 * directly, then inspect the intent, toast, share entry or loaded url it left behind.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valrato.cc.activity.AppDialogActivity;
import com.valrato.cc.activity.DocUrlTestModelActivity;
import com.valrato.cc.activity.FriendInfoActivity;
import com.valrato.cc.net.ApiClient;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebPageTest extends AppTest {

   static Intent next() {
      // Reads the application's queue of started intents. Each call takes one and returns null
      // when none is left.
      return shadowOf(app()).getNextStartedActivity();
   }

   static String lastUrl(ActivityController<? extends ZhiXinLuActivity> c) {
      // getLastLoadedUrl holds the most recent url passed to loadUrl, including javascript: urls.
      return shadowOf((WebView) c.get().findViewById(R.id.webview)).getLastLoadedUrl();
   }

   static String fetch(String url) throws Exception {
      HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
      // A non-200 answer carries its body on the error stream, so both paths yield text. The
      // status code is prefixed so callers can match it.
      InputStream in = http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream();
      return http.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
   }

   @Test
   public void textMoreLinkOpensSignedPage() throws Exception {
      Intent text = new Intent(app(), TextActivity.class).putExtra("title", "太阳").putExtra("text", "正文")
            .putExtra("cid", "a@A").putExtra("link", "/posts/topic?v=Sun&id=7");
      ActivityController<TextActivity> c = Robolectric.buildActivity(TextActivity.class, text).setup();
      // check must succeed before the link is built; the apikey it leaves is then expected in the
      // url.
      assertTrue(c.get().api().check());
      c.get().findViewById(R.id.textbrowser_more_layout).performClick();
      Intent web = next();
      String url = web.getStringExtra("url");
      Uri u = Uri.parse(url);
      // The target is wrapped in the go endpoint as an absolute url parameter, together with
      // apikey, vs and channel.
      assertTrue(url, url.startsWith(server.baseUrl() + "/ms_app2/go?"));
      assertEquals(server.baseUrl() + "/posts/topic?v=Sun&id=7", u.getQueryParameter("url"));
      assertEquals(app().getApiKey(), u.getQueryParameter("apikey"));
      assertNotNull(u.getQueryParameter("vs"));
      assertNotNull(u.getQueryParameter("channel"));
      String page = fetch(url);
      // The server answers the signed link with a page containing the target HTML-escaped, so &
      // appears as &amp;.
      assertTrue(page, page.startsWith("200 ") && page.contains("/posts/topic?v=Sun&amp;id=7"));
      // Inserting 0 after hash= changes the signature, and the server answers 403.
      assertTrue(fetch(url.replace("hash=", "hash=0")).startsWith("403 "));
      ActivityController<WebActivity> w = Robolectric.buildActivity(WebActivity.class, web).setup();
      assertEquals(url, lastUrl(w));
      w.destroy();
      c.destroy();
   }

   @Test
   public void goSignsOnlyTheAppsOwnHost() {
      ActivityController<TextActivity> c = Robolectric.buildActivity(TextActivity.class,
            new Intent(app(), TextActivity.class).putExtra("text", "t")).setup();
      ApiClient api = c.get().api();
      // A link to a foreign host is passed on unsigned.
      api.go(c.get(), "http://www.other.example/a?b=1");
      assertEquals("http://www.other.example/a?b=1", next().getStringExtra("url"));
      api.go(c.get(), server.baseUrl() + "/info/3");
      assertTrue(next().getStringExtra("url").startsWith(server.baseUrl() + "/ms_app2/go?"));
      System.clearProperty("astro.server");
      try {
         api.go(c.get(), "http://www.starchart.example/info/3");
         assertTrue(next().getStringExtra("url").startsWith("http://www.starchart.example/ms_app2/go?"));
      } finally {
         System.setProperty("astro.server", server.baseUrl());
      }
      // Relative paths get the server base with no go wrapper, and direct_jump passes an absolute
      // url through unchanged.
      api.direct_go(c.get(), "/info/3");
      assertEquals(server.baseUrl() + "/info/3", next().getStringExtra("url"));
      api.direct_jump(c.get(), "/info/4");
      assertEquals(server.baseUrl() + "/info/4", next().getStringExtra("url"));
      api.direct_jump(c.get(), "http://www.other.example/x");
      assertEquals("http://www.other.example/x", next().getStringExtra("url"));
      c.destroy();
   }

   static WebViewClient client(WebActivity a) {
      return shadowOf(a.webView).getWebViewClient();
   }

   static Menu menu(WebActivity a) {
      // RoboMenu is wrapped to fit ActionBarSherlock's Menu. A new menu on each call reflects the
      // current state, for example after hideToolbar.
      Menu menu = new MenuWrapper(new RoboMenu(a));
      a.onCreateOptionsMenu(menu);
      return menu;
   }

   @Test
   public void webActivityMenuSharesAndBridge() {
      signIn();
      String page = server.baseUrl() + "/ms_app2/go?url=a";
      ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
            new Intent(app(), WebActivity.class).putExtra("url", page)).setup();
      WebActivity a = c.get();
      assertEquals(page, lastUrl(c));
      // History entries are added by hand so that the back and forward items have pages to move
      // between.
      shadowOf(a.webView).pushEntryToHistory(page);
      String b = server.baseUrl() + "/info/b";
      // A link on the same host is loaded in place, and the call returns true.
      assertTrue(client(a).shouldOverrideUrlLoading(a.webView, b));
      assertEquals(b, lastUrl(c));
      shadowOf(a.webView).pushEntryToHistory(b);
      Menu menu = menu(a);
      a.onOptionsItemSelected(menu.findItem(10501));
      assertEquals(page, a.webView.getUrl());
      a.onOptionsItemSelected(menu.findItem(10502));
      assertEquals(b, a.webView.getUrl());

      UMSocialService umeng = UMServiceFactory.getUMSocialService("com.umeng.share", null);
      a.onOptionsItemSelected(menu.findItem(10503));
      SocializeEntity board = umeng.shares.get(umeng.shares.size() - 1);
      // The board share has no platform and carries the current page url and an image whose name
      // ends in web.png.
      assertNull(board.platform);
      assertEquals(b, board.url);
      assertTrue(board.image, board.image.endsWith("web.png"));

      StubServer.Account demo = server.accounts.get(app().var("userId"));
      long shares = demo.shares;
      // With success preset, the share with refId r9 is reported to the server, which raises the
      // account's count by one. The page is then told through a javascript: url.
      UMSocialService.setNextShareStatus(UMSocialService.OK);
      client(a).shouldOverrideUrlLoading(a.webView, "valrato://share/wxtimeline?text=T&url=http%3A%2F%2Fx.example%2Fs&image=I&refId=r9");
      SocializeEntity post = umeng.shares.get(umeng.shares.size() - 1);
      assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, post.platform);
      assertEquals("T http://x.example/s I", post.title + " " + post.url + " " + post.image);
      // Waiting for shareRefId to become null lets the report finish before the count is read.
      waitFor(() -> a.shareRefId == null);
      assertEquals(shares + 1, demo.shares);
      assertTrue(lastUrl(c).startsWith("javascript:"));
      UMSocialService.setNextShareStatus(UMSocialService.OK);
      // Even without a refId the count still rises, as the wait below shows.
      client(a).shouldOverrideUrlLoading(a.webView, "valrato://share/weibo?text=W&url=u&image=i");
      assertEquals(SHARE_MEDIA.SINA, umeng.shares.get(umeng.shares.size() - 1).platform);
      waitFor(() -> demo.shares == shares + 2);
      // No success status is preset for this share, and the share_fiale toast follows.
      client(a).shouldOverrideUrlLoading(a.webView, "valrato://share/wxchat?text=X&url=u&image=i");
      assertEquals(SHARE_MEDIA.WEIXIN, umeng.shares.get(umeng.shares.size() - 1).platform);
      assertEquals(a.getString(R.string.share_fiale), ShadowToast.getTextOfLatestToast());

      // The bridge object is registered on the webview under the name ceceapp.
      ValratoAppJSInterface js = (ValratoAppJSInterface) shadowOf(a.webView).getJavascriptInterface("ceceapp");
      // userName is cleared first, so the wait shows that refreshAccount fetched it again.
      app().setvar("userName", "");
      js.refreshAccount();
      waitFor(() -> "demo".equals(app().var("userName")));
      // After hideToolbar, a newly built menu no longer holds the board share item.
      js.hideToolbar();
      assertNull(menu(a).findItem(10503));
      c.destroy();
   }

   @Test
   public void pageAppLinks() {
      ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
            new Intent(app(), WebActivity.class).putExtra("url", "http://www.other.example/p?menu=none")).setup();
      WebActivity a = c.get();
      // menu=none in the opening url leaves the menu items out.
      assertNull(menu(a).findItem(10501));
      WebViewClient client = client(a);
      // emtext is percent-encoded UTF-8, and it is decoded into the toast text.
      assertTrue(client.shouldOverrideUrlLoading(a.webView, "valrato://effect/em?emtext=%E5%A5%BD"));
      assertEquals("好", ShadowToast.getTextOfLatestToast());
      client.shouldOverrideUrlLoading(a.webView, "valrato://user/home?id=u7&comment=c");
      Intent friend = next();
      assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
      assertEquals("u7 c normal", friend.getStringExtra("id") + " " + friend.getStringExtra("comment") + " " + friend.getStringExtra("type"));
      app().write("test", "doc", "[{\"id\":\"bot\",\"title\":\"助手\",\"tip\":\"t\",\"cat\":\"dialog\",\"groupValue\":1}]");
      client.shouldOverrideUrlLoading(a.webView, "valrato://test/bot");
      Intent test = next();
      assertEquals(AppDialogActivity.class.getName(), test.getComponent().getClassName());
      assertEquals("bot 助手 dialog", test.getStringExtra("id") + " " + test.getStringExtra("title") + " " + test.getStringExtra("cat"));
      client.shouldOverrideUrlLoading(a.webView, "ceceapp://chart?cmd=cat%5Exp");
      Intent chart = next();
      assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
      assertEquals("cat^xp", chart.getStringExtra("cmd"));
      client.shouldOverrideUrlLoading(a.webView, "ceceapp://app/doc?appId=luck&itemId=i1");
      Intent doc = next();
      assertEquals(DocUrlTestModelActivity.class.getName(), doc.getComponent().getClassName());
      assertEquals("luck i1", doc.getStringExtra("appId") + " " + doc.getStringExtra("itemId"));
      // An unknown app link is consumed with no intent started. A mailto link is left to the
      // webview, since the call returns false.
      assertTrue(client.shouldOverrideUrlLoading(a.webView, "valrato://nothing/here"));
      assertNull(next());
      assertFalse(client.shouldOverrideUrlLoading(a.webView, "mailto:x@y.example"));
      c.destroy();
   }

   @Test
   public void linksOffTheOpenedHostLeaveTheView() {
      ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
            new Intent(app(), WebActivity.class).putExtra("url", "http://www.other.example/p")).setup();
      WebActivity a = c.get();
      // A link on the same host loads in the view, and an https link to another host goes to an
      // ACTION_VIEW intent. The file url is consumed without being loaded, as the last loaded url
      // shows.
      assertTrue(client(a).shouldOverrideUrlLoading(a.webView, "http://www.other.example/q"));
      assertTrue(client(a).shouldOverrideUrlLoading(a.webView, "https://www.third.example/r"));
      assertTrue(client(a).shouldOverrideUrlLoading(a.webView, "file:///data/data/com.valrato.astro/shared_prefs/setting.xml"));
      assertEquals("http://www.other.example/q", lastUrl(c));
      Intent browser = next();
      assertEquals(Intent.ACTION_VIEW + " https://www.third.example/r", browser.getAction() + " " + browser.getDataString());
      c.destroy();
      ActivityController<WebActivity> local = Robolectric.buildActivity(WebActivity.class,
            new Intent(app(), WebActivity.class).putExtra("url", "file:///android_asset/a.html")).setup();
      client(local.get()).shouldOverrideUrlLoading(local.get().webView, "file:///android_asset/b.html");
      assertEquals("file:///android_asset/b.html", lastUrl(local));
      local.destroy();
      // Opened without a url, the screen stays empty.
      Robolectric.buildActivity(WebActivity.class).setup().destroy();
   }

   @Test
   public void userWebPagesLoadOnce() {
      ActivityController<UserLogActivity> log = Robolectric.buildActivity(UserLogActivity.class).setup();
      // The agreement link opens UserWebActivity, while the find-password link opens a url ending
      // in menu=none.
      log.get().findViewById(R.id.tv_user_agreement).performClick();
      Intent agreement = next();
      assertEquals(UserWebActivity.class.getName(), agreement.getComponent().getClassName());
      log.get().findViewById(R.id.tv_find_password).performClick();
      assertEquals("http://www.sample-app.example/wxuser/resetpwd?menu=none", next().getStringExtra("url"));
      ActivityController<UserWebActivity> c = Robolectric.buildActivity(UserWebActivity.class, agreement).setup();
      assertEquals("http://www.sample-app.example/users/agreement", lastUrl(c));
      WebView web = (WebView) c.get().findViewById(R.id.webview);
      web.loadUrl("http://www.sample-app.example/users/privacy");
      // Cycling the lifecycle after a new load leaves the webview on that page, so the start url
      // is not loaded again when the screen returns.
      c.pause().stop().restart().start().resume();
      assertEquals("http://www.sample-app.example/users/privacy", lastUrl(c));
      c.destroy();
      log.destroy();
   }
}
