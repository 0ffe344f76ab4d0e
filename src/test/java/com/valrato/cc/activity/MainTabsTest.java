/*
 * Drives the main tabbed screen through the MainScreen base, which supplies main, controller and
 * helpers such as signIn, archive, start, launch and showPage. Each test signs in or launches,
 * moves between pages, then checks the action bar, the menu built for the shown page, the
 * fragments MainActivity exposes and stored state. Those fragments are static fields of
 * MainActivity, so a later activity instance replaces what an earlier one set. The last test
 * relies on that to see a second screen take them over.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.easemob.chat.EMChatManager;
import com.valrato.astro.AddActivity;
import com.valrato.astro.R;
import com.valrato.astro.WebActivity;
import com.valrato.cc.model.ContactItem;
import com.valrato.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainTabsTest extends MainScreen {
   @Test
   public void startSyncsArchivesTestsAndAccountAndSignsIntoChat() {
      signIn();
      archive("i1", "Ann", "00self");
      demo().shares = 3;
      start();
      // Four tabs are expected, and the tab at index 2 carries a custom view whose tab_text must
      // read the news string.
      assertEquals(4, main.getSupportActionBar().getTabCount());
      TextView title = (TextView) main.getSupportActionBar().getTabAt(2).getCustomView().findViewById(R.id.tab_text);
      assertEquals(main.getString(R.string.news), title.getText().toString());
      assertEquals("Ann", app().getSelfItem().name);
      // A positive docLastTime shows the doc sync ran, and the stored test doc must mention the
      // bot entry.
      assertTrue(app().lvar("docLastTime") > 0);
      assertTrue(app().read("test", "doc").contains("\"bot\""));
      assertTrue(app().lvar("test.version") > 0);
      assertEquals(13, app().lvar("ac_xscore"));
      assertTrue(EMChatManager.getInstance().isConnected());
      SharedPreferences user = main.getSharedPreferences("user", 0);
      // The chat user names in the user preferences may arrive after start returns, so the test
      // waits until both are non-empty before comparing them.
      waitFor(() -> !user.getString("sysUsername", "").isEmpty() && !user.getString("username", "").isEmpty());
      assertEquals("demo", user.getString("username", ""));
      assertEquals("系统消息", user.getString("sysUsername", ""));
   }

   @Test
   public void actionBarMenuFollowsTheShownPage() {
      launch();
      // Building the options menu must return true. Each getNextStartedActivity pops the next
      // intent in start order, so the three checks must follow the click order.
      assertTrue(main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new MenuBuilder(main)));
      shadowOf(main).clickMenuItem(1107004);
      assertEquals(AddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
      shadowOf(main).clickMenuItem(1107006);
      assertEquals(AddContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
      shadowOf(main).clickMenuItem(1107003);
      Intent web = shadowOf(main).getNextStartedActivity();
      assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
      assertTrue(web.getStringExtra("url").contains("/ms_app2/go?"));

      // On page 3 the menu holds self_option, and invoking it must raise a dialog with the fixed
      // confirmation title.
      showPage(3);
      MenuBuilder self = new MenuBuilder(main);
      assertTrue(main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, self));
      ((MenuItemImpl) self.findItem(R.id.self_option)).invoke();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("确定要退出登录吗？", shadowOf(dialog).getTitle().toString());
      dialog.dismiss();

      // Passing through page 1 before page 0 checks that the menu is rebuilt for the page actually
      // shown: back on page 0 it has exactly one item and no self_option.
      showPage(1);
      showPage(0);
      MenuBuilder back = new MenuBuilder(main);
      main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, back);
      assertNull(back.findItem(R.id.self_option));
      assertEquals(1, back.size());
   }

   @Test
   public void goingBackToTheFatePageRefreshesIt() throws Exception {
      signIn();
      archive("i1", "Ann", "00self");
      start();
      showPage(1);
      // The item is renamed while page 1 is shown, so the fate fragment can only show Anna if
      // returning to page 0 refreshes it.
      app().updateItem(new JSONObject().put("itemId", "i1").put("name", "Anna"));
      showPage(0);
      assertEquals("Anna", MainActivity.fateFragment.topNameView.getText().toString());
   }

   @Test
   public void aSecondMainScreenShowsItsOwnPagesAndGetsTheRefreshes() {
      signIn();
      archive("i1", "Ann", "00self");
      start();
      // The first screen is paused and stopped, not destroyed, so both instances exist while the
      // second is checked.
      controller.pause().stop();
      ActivityController<CheckUserActivity> check = Robolectric.buildActivity(CheckUserActivity.class).setup();
      // The second MainActivity is built from the intent CheckUserActivity started.
      ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, shadowOf(check.get()).getNextStartedActivity()).setup();
      MainActivity two = second.get();
      // fateFragment is static, so it now belongs to the second instance rather than the stopped
      // one.
      assertSame(two, MainActivity.fateFragment.getActivity());
      waitFor(() -> MainActivity.fateFragment.menuGrid.getAdapter() != null && MainActivity.fateFragment.menuGrid.getAdapter().getCount() > 0);
      two.getSupportActionBar().getTabAt(3).select();
      // Idling the main looper lets the tab selection run before selfFragment is read, and its
      // settings list should then hold 10 rows.
      ShadowLooper.idleMainLooper();
      assertSame(two, MainActivity.selfFragment.getActivity());
      assertEquals(10, ((ListView) MainActivity.selfFragment.getView().findViewById(R.id.lv_set_up)).getCount());

      ListView messages = (ListView) MainActivity.messageFragment.getView().findViewById(R.id.xlv_contact);
      // The nanoTime suffix gives a fresh peer id for each run, so a contact left from an earlier
      // run cannot satisfy the wait below.
      StubServer.Account mia = account("p" + System.nanoTime(), "Mia");
      peerSays(mia, "你好");
      // The wait scans every row because the list may hold items that are not ContactItem, and it
      // succeeds once a row's toId equals the new peer's id.
      waitFor(() -> {
         for (int i = 0; i < messages.getCount(); i++) {
            if (messages.getItemAtPosition(i) instanceof ContactItem && mia.userId.equals(((ContactItem) messages.getItemAtPosition(i)).getToId())) {
               return true;
            }
         }
         return false;
      });
      // Destroying the second screen and the check activity ends their lifecycles before the next
      // test.
      second.destroy();
      check.destroy();
   }
}
