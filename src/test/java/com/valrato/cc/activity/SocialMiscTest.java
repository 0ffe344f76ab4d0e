/*
 * Tests invite sharing, the IQ test entry, and the screen that calls or texts a number. Contacts
 * serves a fixed address book under the com.android.contacts authority so the pick-a-contact flow
 * can run. InviteFriendsActivity is checked against both the social service's share list and the
 * invites the stub server records for the account.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.valrato.astro.AppTest;
import com.valrato.astro.R;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SocialMiscTest extends AppTest {

   /** The device's address book with one contact whose number is written with dashes. */
   public static final class Contacts extends ContentProvider {
      public boolean onCreate() {
         return true;
      }

      /**
       * The path decides the shape. A path containing phones yields one data1 column with the
       * dashed number, and any other path yields one contact row with _id 7. A lookup by contact
       * and then by phone therefore works against the same provider.
       */
      public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
         boolean phones = uri.getPath().contains("phones");
         MatrixCursor c = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"_id", "display_name"});
         c.addRow(phones ? new Object[]{"138-0013-8000"} : new Object[]{"7", "小李"});
         return c;
      }

      public String getType(Uri uri) {
         return null;
      }

      /**
       * Writes change nothing: insert returns null, and delete and update report zero rows.
       */
      public Uri insert(Uri uri, ContentValues values) {
         return null;
      }

      public int delete(Uri uri, String selection, String[] args) {
         return 0;
      }

      public int update(Uri uri, ContentValues values, String selection, String[] args) {
         return 0;
      }
   }

   @Test
   public void inviteTextPickedThenLinkShared() {
      signIn();
      StubServer.Account me = server.accounts.get(app().var("userId"));
      ActivityController<InviteFriendsActivity> c = Robolectric.buildActivity(InviteFriendsActivity.class).setup();
      InviteFriendsActivity a = c.get();
      // The eight share texts arrive from a load, so the test waits for all of them before
      // choosing one.
      waitFor(() -> a.shareTexts.size() == 8);
      RadioButton lover = (RadioButton) a.findViewById(R.id.invite_friend_lover);
      // Picking the lover option copies its text into the share input.
      lover.performClick();
      assertEquals(a.shareTexts.get("lover"), a.shareContentInput.getText().toString());
      // The test reads the share list size after clicking, then waits for the list to grow. The
      // last share must carry the chosen text, and the server must list lover as the only invite.
      Shadows.shadowOf(a).clickMenuItem(1107006);
      List<SocializeEntity> shares = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).shares;
      int before = shares.size();
      waitFor(() -> shares.size() > before);
      assertEquals(List.of("lover"), me.invites);
      assertEquals(a.shareTexts.get("lover"), shares.get(shares.size() - 1).content);
      c.destroy();
   }

   @Test
   public void iqTestStartsAndNumbersAreCalledOrMessaged() {
      ActivityController<IQTestMain> iq = Robolectric.buildActivity(IQTestMain.class).setup();
      iq.get().findViewById(R.id.iq_test_main_btn).performClick();
      Intent process = Shadows.shadowOf(iq.get()).getNextStartedActivity();
      assertEquals(IQTestProcess.class.getName(), process.getComponent().getClassName());
      // IQTestProcess is set up from the started intent and destroyed at once, which checks that
      // it starts with those extras.
      Robolectric.buildActivity(IQTestProcess.class, process).setup().destroy();
      iq.destroy();

      // Registering Contacts under com.android.contacts routes the screen's contact queries to it.
      Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
      ActivityController<PhoneAndMsgActivity> c = Robolectric.buildActivity(PhoneAndMsgActivity.class).setup();
      PhoneAndMsgActivity a = c.get();
      ShadowActivity s = Shadows.shadowOf(a);
      ((EditText) a.findViewById(R.id.phonenumber)).setText("12ab");
      // 12ab is rejected: the normal_one_one toast shows and no activity starts.
      a.findViewById(R.id.btn_call).performClick();
      assertEquals(a.getString(R.string.normal_one_one), ShadowToast.getTextOfLatestToast());
      assertNull(s.getNextStartedActivity());

      ((EditText) a.findViewById(R.id.phonenumber)).setText("10086123");
      // A digit-only number opens the SMS composer through ACTION_SENDTO with an smsto: URI.
      a.findViewById(R.id.btn_send_msg).performClick();
      Intent sms = s.getNextStartedActivity();
      assertEquals(Intent.ACTION_SENDTO, sms.getAction());
      assertEquals("smsto:10086123", sms.getDataString());

      a.findViewById(R.id.btn_source).performClick();
      Intent pick = s.getNextStartedActivity();
      assertEquals(Intent.ACTION_PICK, pick.getAction());
      // The picked contact URI ends in 7, which matches the provider's _id, and the field then
      // ends with the name in parentheses.
      s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
      assertTrue(((EditText) a.findViewById(R.id.phonenumber)).getText().toString().endsWith("(小李)"));
      // Calling drops the dashes and the name suffix, so 138-0013-8000 becomes tel:13800138000.
      a.findViewById(R.id.btn_call).performClick();
      Intent call = s.getNextStartedActivity();
      assertEquals(Intent.ACTION_CALL, call.getAction());
      assertEquals("tel:13800138000", call.getDataString());
      c.destroy();
   }
}
