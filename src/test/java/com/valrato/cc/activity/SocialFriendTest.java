/*
 * Checks another user's profile screen and the photo viewer it opens, against accounts placed on
 * the stub server. friend seeds such an account with a generated PNG served from the stub's files.
 * The tests open FriendInfoActivity for it and wait for the loaded name. They then drive
 * following, chat, score comparison and photo viewing. Intents taken from the profile are replayed
 * into OtherUserImageClickActivity, so the viewer runs with exactly the extras the profile built.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.astro.AppTest;
import com.valrato.astro.R;
import com.valrato.cc.chat.activity.ChatActivity;
import com.valrato.cc.util2.AppUtils;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

public class SocialFriendTest extends AppTest {

   /** Another user with a head photo and one album photo stored on the server. */
   static StubServer.Account friend(String name) {
      // Ids and secrets derive from the name: friend("bob") gives userId fbob, hxpwd pwbob and the
      // file kbob.png.
      StubServer.Account a = new StubServer.Account();
      a.userId = "f" + name;
      a.userName = name;
      a.hxpwd = "pw" + name;
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      // A blank 8x8 bitmap compressed to PNG gives the image loader decodable bytes.
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
      server.files.put("k" + name + ".png", png.toByteArray());
      a.iconUrl = server.baseUrl() + "/files/k" + name + ".png";
      // The album entry icon2 holds the file key without its .png suffix.
      a.album.put("icon2", "k" + name);
      // Accounts are keyed by userId, so a second call with the same name replaces the earlier
      // entry.
      server.accounts.put(a.userId, a);
      return a;
   }

   @Test
   public void profileFollowsChatsScoresAndOpensPhotos() {
      signIn();
      StubServer.Account bob = friend("bob");
      // With icon2 and icon3, the album has two entries, matching the 2 that numberView2 is
      // expected to show.
      bob.album.put("icon3", "kbob");
      ActivityController<FriendInfoActivity> c = Robolectric.buildActivity(FriendInfoActivity.class,
            new Intent().putExtra("id", bob.userId).putExtra("type", "normal")).setup();
      FriendInfoActivity a = c.get();
      TextView mark = (TextView) a.findViewById(R.id.tv_info_mark);
      // The name appears only after the profile loads, so every counter check waits on it first.
      waitFor(() -> "bob".equals(a.nameView.getText().toString()));
      assertEquals("2", a.numberView2.getText().toString());
      assertEquals("0", a.numberView3.getText().toString());
      assertEquals(a.getString(R.string.friend_info_attention), mark.getText().toString());

      // Following is checked on the server first, then on the label. The second click must undo
      // both, leaving no account that follows bob.
      mark.performClick();
      waitFor(() -> server.accounts.values().stream().anyMatch(x -> x.follows.contains(bob.userId)));
      waitFor(() -> a.getString(R.string.cancel_focous).equals(mark.getText().toString()));
      mark.performClick();
      waitFor(() -> a.getString(R.string.friend_info_attention).equals(mark.getText().toString()));
      assertFalse(server.accounts.values().stream().anyMatch(x -> x.follows.contains(bob.userId)));

      a.findViewById(R.id.tv_info_chat).performClick();
      Intent chat = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
      assertEquals(bob.userId, chat.getStringExtra("userId"));
      assertEquals("bob", chat.getStringExtra("chatName"));

      // The score intent carries both ids in a bundle extra: the signed-in user as item1Id and bob
      // as item2Id.
      a.findViewById(R.id.tv_info_scroe).performClick();
      Intent score = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals(ConnectScoreActivity.class.getName(), score.getComponent().getClassName());
      assertEquals(app().var("userId"), score.getBundleExtra("bundle").getString("item1Id"));
      assertEquals(bob.userId, score.getBundleExtra("bundle").getString("item2Id"));

      // The click waits until uploadView2 has a drawable, and the viewer intent it starts carries
      // position 2.
      waitFor(() -> a.uploadView2.getDrawable() != null);
      a.uploadView2.performClick();
      Intent photo = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals(2, photo.getIntExtra(AppUtils.positionKey, -1));
      c.destroy();

      // Replaying that intent opens the viewer with two pages, starting at page 0, whose image
      // must load.
      ActivityController<OtherUserImageClickActivity> v = Robolectric.buildActivity(OtherUserImageClickActivity.class, photo).setup();
      ViewPager pager = (ViewPager) v.get().findViewById(R.id.vp_image_change);
      assertEquals(2, pager.getAdapter().getCount());
      assertEquals(0, pager.getCurrentItem());
      ImageView shown = (ImageView) ((LinearLayout) pager.getChildAt(0)).getChildAt(0);
      waitFor(() -> shown.getDrawable() != null);
      v.destroy();

      // With only position 0 as an extra, the viewer has one page, and tapping that page finishes
      // the activity.
      ActivityController<OtherUserImageClickActivity> head = Robolectric.buildActivity(OtherUserImageClickActivity.class,
            new Intent().putExtra(AppUtils.positionKey, 0)).setup();
      assertEquals(1, ((ViewPager) head.get().findViewById(R.id.vp_image_change)).getAdapter().getCount());
      ((ViewPager) head.get().findViewById(R.id.vp_image_change)).getChildAt(0).performClick();
      assertTrue(head.get().isFinishing());
      head.destroy();
   }

   @Test
   public void headPhotoOfAFriendWithoutOneOpens() {
      signIn();
      // newAccount is given no icon or album here, so the head-photo path must still open a viewer
      // that ends up showing an image.
      StubServer.Account carl = server.newAccount();
      carl.userName = "carl";
      ActivityController<FriendInfoActivity> c = Robolectric.buildActivity(FriendInfoActivity.class,
            new Intent().putExtra("id", carl.userId).putExtra("type", "normal")).setup();
      waitFor(() -> "carl".equals(c.get().nameView.getText().toString()));
      c.get().iconView.performClick();
      Intent head = Shadows.shadowOf(c.get()).getNextStartedActivity();
      c.destroy();

      ActivityController<OtherUserImageClickActivity> v = Robolectric.buildActivity(OtherUserImageClickActivity.class, head).setup();
      ImageView shown = (ImageView) ((LinearLayout) ((ViewPager) v.get().findViewById(R.id.vp_image_change)).getChildAt(0)).getChildAt(0);
      waitFor(() -> shown.getDrawable() != null);
      v.destroy();
   }
}
