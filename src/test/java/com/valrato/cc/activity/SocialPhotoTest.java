/*
 * Covers the signed-in user's own profile, photo uploads through SelfImageCilckActivity, and the
 * image cache's handling of cut-off downloads. upload drives one pass of the upload sheet. It
 * waits for a fresh token, optionally removes it from the server, picks or takes a photo, returns
 * a cropped bitmap and expects the sheet to finish. The profile test runs that helper for album
 * slots and the head photo, then checks the server's album and files and
 * ZhiXinLuApplication.pendingIds. The cache test runs a raw socket server that breaks every
 * response and counts the process's open descriptors.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.astro.AppTest;
import com.valrato.astro.R;
import com.valrato.astro.WebActivity;
import com.valrato.astro.ZhiXinLuApplication;
import com.valrato.cc.cache.ImageLoader;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocialPhotoTest extends AppTest {

   @Test
   public void ownProfileShowsCountersAndUploadsPhotos() {
      signIn();
      StubServer.Account me = server.accounts.get(app().var("userId"));
      // Friend eve supplies a stored PNG, and its key keve is placed in the own album's icon2
      // slot.
      SocialFriendTest.friend("eve");
      me.album.put("icon2", "keve");
      // Clearing the cached user and info makes the first OptionActivityNew fetch them again, so
      // the second instance starts with currentUserInfo loaded.
      ZhiXinLuApplication.currentUser = null;
      ZhiXinLuApplication.currentUserInfo = null;
      Robolectric.buildActivity(OptionActivityNew.class).setup().destroy();
      waitFor(() -> ZhiXinLuApplication.currentUserInfo != null);

      ActivityController<OptionActivityNew> c = Robolectric.buildActivity(OptionActivityNew.class).setup();
      OptionActivityNew a = c.get();
      assertEquals("demo", ((TextView) a.findViewById(R.id.tv_myself_name)).getText().toString());
      waitFor(() -> ((ImageView) a.findViewById(R.id.iv_upload2)).getDrawable() != null);
      // The fourth counter must equal the number of accounts this account follows on the server.
      assertEquals(String.valueOf(me.follows.size()), ((TextView) a.findViewById(R.id.self_number4)).getText().toString());
      int[] rows = {R.id.ll_self_info1, R.id.ll_self_info2, R.id.ll_self_info3, R.id.ll_self_info4};
      // The four rows pair in order with the honor, content, fan and follow urls. Each click must
      // open WebActivity with a url ending in the matching one.
      String[] urls = {ZhiXinLuApplication.currentUserInfo.getHonorUrl(), ZhiXinLuApplication.currentUserInfo.getContentUrl(),
            ZhiXinLuApplication.currentUserInfo.getFanUrl(), ZhiXinLuApplication.currentUserInfo.getFollowUrl()};
      for (int k = 0; k < 4; k++) {
         a.findViewById(rows[k]).performClick();
         Intent web = Shadows.shadowOf(a).getNextStartedActivity();
         assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
         assertTrue(web.getStringExtra("url").endsWith(urls[k]));
      }

      // Slot 1's sheet carries image=icon1. After the upload, the server album has icon1, and
      // pendingIds slot 1 ends with that key plus .png-640.png.
      a.findViewById(R.id.iv_upload1).performClick();
      Intent sheet = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals("icon1", sheet.getStringExtra("image"));
      upload(sheet, R.id.tv_select_image, false);
      waitFor(() -> me.album.containsKey("icon1"));
      assertTrue(ZhiXinLuApplication.pendingIds.get(1).endsWith(me.album.get("icon1") + ".png-640.png"));
      assertNotNull(((ImageView) a.findViewById(R.id.iv_upload1)).getDrawable());

      // The head photo goes through the camera button, and its upload shows as a non-empty iconId
      // and a stored file named iconId.png.
      a.findViewById(R.id.iv_myself_icon).performClick();
      upload(Shadows.shadowOf(a).getNextStartedActivity(), R.id.tv_taking_photo, false);
      waitFor(() -> !me.iconId.isEmpty());
      assertTrue(server.files.containsKey(me.iconId + ".png"));

      // With its token removed from the server, the upload is refused. Three log lines with the
      // given prefix appear, and pendingIds slot 3 is left as an empty string.
      a.findViewById(R.id.iv_upload3).performClick();
      upload(Shadows.shadowOf(a).getNextStartedActivity(), R.id.tv_select_image, true);
      waitFor(() -> ShadowLog.getLogsForTag(SelfImageCilckActivity.tag).stream().filter(l -> l.msg.startsWith("七牛的key")).count() == 3);
      assertEquals("", ZhiXinLuApplication.pendingIds.get(3));

      a.findViewById(R.id.iv_upload4).performClick();
      ActivityController<SelfImageCilckActivity> none = Robolectric.buildActivity(SelfImageCilckActivity.class, Shadows.shadowOf(a).getNextStartedActivity()).setup();
      ShadowActivity s = Shadows.shadowOf(none.get());
      none.get().findViewById(R.id.tv_select_image).performClick();
      s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
      // This crop result carries no bitmap, so the slot 4 sheet must stay open.
      s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
      assertFalse(none.get().isFinishing());
      none.destroy();
      c.destroy();
   }

   @Test
   public void imageCacheKeepsNoCutDownloadAndClosesItsFiles() throws Exception {
      // Each answer promises a 4 KB chunk, sends 100 bytes of it and hangs up.
      ServerSocket cut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
      // For each connection, the loopback server reads the request and writes headers plus the hex
      // chunk size 1000. It then sends 100 zero bytes and closes. An accept error, such as the one
      // after cut.close(), ends the thread.
      new Thread(() -> {
         while (true) {
            try (Socket s = cut.accept()) {
               s.getInputStream().read(new byte[4096]);
               s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes());
               s.getOutputStream().write(new byte[100]);
            } catch (Exception e) {
               return;
            }
         }
      }).start();
      Activity a = Robolectric.buildActivity(Activity.class).setup().get();
      // The test treats img under the cache dir as the loader's file area, and writes kept.png
      // there directly so getBitmapFromFile can decode it without a download.
      ImageLoader loader = ImageLoader.getImageLoader("cut", a);
      try (FileOutputStream out = new FileOutputStream(new File(a.getCacheDir(), "img/kept.png"))) {
         Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      // After a first round, five more cut downloads and 25 decodes of a cached file leave no file open.
      int open = 0;
      for (int k = 0; k < 6; k++) {
         ImageView view = new ImageView(a);
         // Each round requests a new name, so no cached copy is reused. The view must still get a
         // drawable, and no partial file may remain under that name.
         loader.DisplayImage("http://127.0.0.1:" + cut.getLocalPort() + "/cut" + k + ".png", view, false, a);
         waitFor(() -> view.getDrawable() != null);
         assertFalse(new File(a.getCacheDir(), "img/cut" + k + ".png").exists());
         for (int n = 0; n < 5; n++) {
            assertNotNull(loader.getBitmapFromFile("kept.png", a));
         }
         if (k == 0) {
            // Listing /proc/self/fd counts open descriptors on Linux. Taking the count after round
            // 0 as the baseline keeps one-time opens out, so five later rounds must add fewer than
            // five.
            open = new File("/proc/self/fd").list().length;
         }
      }
      assertTrue(new File("/proc/self/fd").list().length < open + 5);
      cut.close();
   }

   /** Picks (or takes) a photo on the sheet, crops it and lets it upload; a refused upload's token is unknown to the server. */
   static void upload(Intent sheet, int button, boolean refused) {
      // The static token is cleared so the wait below only passes on a token fetched by this
      // sheet.
      SelfImageCilckActivity.qiniuToken = null;
      ActivityController<SelfImageCilckActivity> c = Robolectric.buildActivity(SelfImageCilckActivity.class, sheet).setup();
      ShadowActivity s = Shadows.shadowOf(c.get());
      waitFor(() -> SelfImageCilckActivity.qiniuToken != null);
      if (refused) {
         // Once the server no longer knows this token, the later upload is refused.
         synchronized (server) {
            server.tokens.remove(SelfImageCilckActivity.qiniuToken);
         }
      }
      c.get().findViewById(button).performClick();
      Intent pick = s.getNextStartedActivity();
      assertEquals(button == R.id.tv_taking_photo ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, pick.getAction());
      // The camera returns no data intent and the gallery returns a content URI. Either way, the
      // next started activity must be the crop action.
      s.receiveResult(pick, Activity.RESULT_OK, button == R.id.tv_taking_photo ? null : new Intent().setData(Uri.parse("content://media/1")));
      Intent crop = s.getNextStartedActivity();
      assertEquals("com.android.camera.action.CROP", crop.getAction());
      // The crop result carries the bitmap in the data extra, after which the sheet must be
      // finishing.
      s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
      assertTrue(c.get().isFinishing());
      c.destroy();
   }
}
