/*
 * Tests the archive list screen: a row opening its menu, deleting behind a confirmation, and the
 * search box in the options menu. answer presses a button of the newest alert dialog, then runs
 * the main looper so the click's follow-up work is done before the asserts; ArchiveChartTest
 * reuses it.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ArchiveListTest extends AppTest {

   static void answer(int button) {
      ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
      ShadowLooper.idleMainLooper();
   }

   @Test
   public void rowExpandsAndDeleteAsksFirst() {
      // Two archives plus the new-archive row at position 0 give 3 rows, and friend, saved second,
      // sits at position 2.
      String self = ArchiveAddTest.archive("甲", 1), friend = ArchiveAddTest.archive("乙", 9);
      ActivityController<DocActivity> c = Robolectric.buildActivity(DocActivity.class).setup();
      DocActivity doc = c.get();
      assertEquals(3, doc.adapter.getCount());
      doc.listView.performItemClick(null, 2, 2);
      assertEquals(friend, doc.itemId);
      View row = doc.adapter.getView(2, null, doc.listView);
      // Clicking the row sets the list's itemId, and a freshly built view of that row shows its
      // menu.
      assertEquals(View.VISIBLE, row.findViewById(R.id.item_list_menu_list).getVisibility());

      row.findViewById(R.id.item_delete_layout).performClick();
      // Cancelling leaves the archive both locally and on the server.
      answer(DialogInterface.BUTTON_NEGATIVE);
      assertNotNull(app().getItem(friend));
      row.findViewById(R.id.item_delete_layout).performClick();
      assertEquals(doc.getString(R.string.sure_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
      answer(DialogInterface.BUTTON_POSITIVE);
      // Deletion finishes asynchronously, and the 已删除。 toast marks the end; only the chosen
      // archive leaves the server, while self stays.
      waitFor(() -> "已删除。".equals(ShadowToast.getTextOfLatestToast()));
      assertNull(app().getItem(friend));
      assertFalse(server.items.containsKey(friend));
      assertTrue(server.items.containsKey(self));
      assertEquals(2, doc.adapter.getCount());
      c.destroy();
   }

   @Test
   public void searchRefusesAnEmptyQuery() {
      ActivityController<DocActivity> c = Robolectric.buildActivity(DocActivity.class).setup();
      DocActivity doc = c.get();
      MenuBuilder menu = new MenuBuilder(doc);
      doc.onCreateOptionsMenu(menu);
      // The search view is the action view of the first menu item; submitting a query must start a
      // screen whose url extra contains mykw.
      SearchView search = (SearchView) menu.getItem(0).getActionView();
      search.setQuery("白羊", true);
      Intent web = shadowOf(doc).getNextStartedActivity();
      assertTrue(web.getStringExtra("url").contains("mykw"));
      // A blank query is passed straight to a new DocSearchListener, which must return false, show
      // no_point_key and start nothing.
      assertFalse(new DocSearchListener(doc).onQueryTextSubmit(" "));
      assertEquals(doc.getString(R.string.no_point_key), ShadowToast.getTextOfLatestToast());
      assertNull(shadowOf(doc).getNextStartedActivity());
      c.destroy();
   }
}
