/*
 * Exercises finding a contact, chatting with it through the chat SDK's EMChatManager, and the
 * notification listeners set on its chat options. login and chat are shared helpers: login starts
 * an SDK sign-in whose outcome is ignored, so callers wait on SDK state afterwards, and chat runs
 * one send in a ChatActivity. The test first empties the local contact table and logs out, then
 * lets MainActivity reconnect. It then searches for a user, saves a contact, sends from both sides
 * and reads the two listeners by reflection.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.valrato.astro.AppTest;
import com.valrato.astro.R;
import com.valrato.cc.chat.activity.AlertDialog;
import com.valrato.cc.chat.activity.ChatActivity;
import com.valrato.cc.model.ContactItem;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class SocialChatTest extends AppTest {

   /**
    * All three callbacks are empty, so success is only observed through later waits on connection
    * or conversation state.
    */
   static void login(String user, String password) {
      EMChatManager.getInstance().login(user, password, new EMCallBack() {
         public void onSuccess() {
         }

         public void onProgress(int progress, String status) {
         }

         public void onError(int code, String message) {
         }
      });
   }

   /** Opens the chat the intent names and sends one text from it. */
   static void chat(Intent intent, String text) {
      ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
      // The send control is taken as the input's sibling at index 1 in the same parent. After the
      // click, the newest list row must read the 我: prefix followed by the text.
      EditText input = (EditText) c.get().findViewById(R.id.chat_input);
      input.setText(text);
      ((ViewGroup) input.getParent()).getChildAt(1).performClick();
      ListView list = (ListView) c.get().findViewById(R.id.chat_list);
      assertEquals("我: " + text, list.getAdapter().getItem(list.getAdapter().getCount() - 1));
      c.destroy();
   }

   @Test
   public void findContactChatAndNotify() throws Exception {
      signIn();
      String me = app().var("userId");
      StubServer.Account bob = SocialFriendTest.friend("bob");
      // The contact table is emptied so the later findFirst can only return the row this test
      // saves.
      DbUtils db = DbUtils.create(app(), "contactList.db");
      db.deleteAll(ContactItem.class);
      // Logging out first makes the wait below show that opening MainActivity signs into chat
      // again.
      EMChatManager.getInstance().logout();
      ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
      waitFor(() -> EMChatManager.getInstance().isConnected());

      ActivityController<AddContactActivity> c = Robolectric.buildActivity(AddContactActivity.class).setup();
      AddContactActivity a = c.get();
      // With the name field still empty, searching starts the AlertDialog activity with the
      // inpute_user_name prompt as its msg extra.
      a.searchContact();
      Intent alert = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals(AlertDialog.class.getName(), alert.getComponent().getClassName());
      assertEquals(a.getString(R.string.inpute_user_name), alert.getStringExtra("msg"));
      ((EditText) a.findViewById(R.id.edit_note)).setText("nobody");
      // An unknown name ends in the fixed not-found toast, and the wait covers a reply that
      // arrives later.
      a.searchContact();
      waitFor(() -> "没有此用户哦！".equals(ShadowToast.getTextOfLatestToast()));
      ((EditText) a.findViewById(R.id.edit_note)).setText("bob");
      a.searchContact();
      // Both the shown user panel and a loaded myIconUrl are required before the panel's child at
      // index 1 is clicked to add the contact.
      waitFor(() -> a.userLayout.getVisibility() == View.VISIBLE && a.myIconUrl != null);
      ((ViewGroup) a.userLayout).getChildAt(1).performClick();
      // The saved row is found by toId equal to bob's id and must carry the signed-in user as
      // fromId. The same click also starts a chat intent naming bob.
      ContactItem saved = db.findFirst(Selector.from(ContactItem.class).where("toId", "=", bob.userId));
      assertEquals(me, saved.getFromId());
      Intent open = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals(bob.userId, open.getStringExtra("userId"));
      c.destroy();

      chat(open, "hi bob");
      // Switching the SDK session to bob lets the test see the first message arrive in bob's
      // conversation with the signed-in user.
      login(bob.userId, bob.hxpwd);
      waitFor(() -> EMChatManager.getInstance().getConversation(me).getLastMessage() != null);
      assertEquals(me, EMChatManager.getInstance().getConversation(me).getLastMessage().getFrom());
      // bob replies through a chat named demo. After the looper idles, the stored contact row for
      // bob must hold this reply as lastMessage.
      chat(new Intent().putExtra("userId", me).putExtra("chatName", "demo"), "hi demo");
      ShadowLooper.idleMainLooper();
      assertEquals("hi demo", ((ContactItem) db.findFirst(Selector.from(ContactItem.class).where("toId", "=", bob.userId))).getLastMessage());
      EMMessage sent = EMChatManager.getInstance().getConversation(me).getLastMessage();

      EMChatOptions options = EMChatManager.getInstance().getChatOptions();
      // Both listeners sit in private fields of EMChatOptions, so reflection reads them. For bob's
      // reply, the notify text names bob, and a tap opens ChatActivity with chatName bob and
      // chatType 1.
      Field notify = EMChatOptions.class.getDeclaredField("notifyListener"), click = EMChatOptions.class.getDeclaredField("notificationClickListener");
      notify.setAccessible(true);
      click.setAccessible(true);
      assertEquals("bob发来了一条消息哦", ((OnMessageNotifyListener) notify.get(options)).onNewMessageNotify(sent));
      Intent tap = ((OnNotificationClickListener) click.get(options)).onNotificationClick(sent);
      assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
      assertEquals("bob", tap.getStringExtra("chatName"));
      assertTrue(tap.getIntExtra("chatType", 0) == 1);
      main.destroy();
   }
}
