/*
 * Covers the archive actions reached from the chart screen: editing, deleting, and an edit that
 * changes only the name. chart opens ChartActivity for an itemId made by ArchiveAddTest.archive
 * and waits until it is drawn. menu builds the options menu and selects one item by id, as a tap
 * would. Results are checked both in the local row from app().getItem and in the JSON stored in
 * server.items.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ArchiveChartTest extends AppTest {

   /** Opens the chart of an archive and waits for it to be drawn. */
   static ActivityController<ChartActivity> chart(String itemId) {
      ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class,
            new Intent(app(), ChartActivity.class).putExtra("itemId", itemId)).setup();
      // The chart counts as drawn only when chartJson is set and no load is running.
      waitFor(() -> c.get().chartJson != null && !c.get().loading);
      return c;
   }

   static void menu(ChartActivity chart, int id) {
      MenuBuilder menu = new MenuBuilder(chart);
      chart.onCreateOptionsMenu(menu);
      chart.onOptionsItemSelected(menu.findItem(id));
   }

   @Test
   public void editFromTheChartUpdatesTheRowAndTheChart() {
      String id = ArchiveAddTest.archive("小明", 1);
      ActivityController<ChartActivity> c = chart(id);
      ChartActivity chart = c.get();
      // Menu item 10023 must start EditActivity for result with request code 1028; that intent is
      // reused to build the edit screen.
      menu(chart, 10023);
      ShadowActivity.IntentForResult started = shadowOf(chart).getNextStartedActivityForResult();
      assertEquals(1028, started.requestCode);
      ActivityController<EditActivity> ec = Robolectric.buildActivity(EditActivity.class, started.intent).setup();
      EditActivity edit = ec.get();
      // The edit form must be filled from the archive saved by archive: the name, 1995/03/12,
      // 08:30 and Beijing.
      assertEquals("小明", edit.nameInput.getText().toString());
      assertEquals("1995/03/12", edit.dateField.getText().toString());
      assertEquals("08:30", edit.timeField.getText().toString());
      assertEquals("北京", ((TextView) edit.findViewById(R.id.add_place_info)).getText().toString());

      // An empty name is refused with the same no_set_name toast as in the new-archive form.
      edit.nameInput.setText("");
      edit.findViewById(R.id.add_save_btn).performClick();
      assertEquals(edit.getString(R.string.no_set_name), ShadowToast.getTextOfLatestToast());
      edit.nameInput.setText("大明");
      edit.timeField.setText("09:45");
      edit.findViewById(R.id.add_save_btn).performClick();
      waitFor(edit::isFinishing);
      assertEquals(202604, shadowOf(edit).getResultCode());
      assertEquals("大明", app().getItem(id).name);
      // The new time 09:45 reaches the server as hour 9.
      assertEquals(9, server.items.get(id).getIntValue("hour"));

      // The chart JSON is kept as text before the result is delivered, so the wait below can tell
      // a reloaded chart from the old one.
      String before = chart.chartJson.toString();
      shadowOf(chart).receiveResult(started.intent, 202604, null);
      // The title becomes the new name followed by the deastrolabe string.
      assertEquals("大明" + chart.getString(R.string.deastrolabe), chart.getSupportActionBar().getTitle());
      waitFor(() -> !chart.loading && !before.equals(chart.chartJson.toString()));
      ec.destroy();
      c.destroy();
   }

   @Test
   public void deleteFromTheChartMenu() {
      String id = ArchiveAddTest.archive("乙", 1);
      ActivityController<ChartActivity> c = chart(id);
      ChartActivity chart = c.get();
      menu(chart, 10024);
      // Menu item 10024 asks for confirmation, and ArchiveListTest.answer presses the dialog's
      // positive button.
      ArchiveListTest.answer(DialogInterface.BUTTON_POSITIVE);
      waitFor(chart::isFinishing);
      assertNull(app().getItem(id));
      assertFalse(server.items.containsKey(id));
      // After deleting, the chart screen finishes and opens the archive list.
      assertEquals(DocActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
      c.destroy();
   }

   @Test
   public void nameOnlyEditKeepsTheZoneAndSummerTime() {
      app().setvar("placevar_place", "纽约");
      app().setvar("placevar_x", "-74.0");
      app().setvar("placevar_y", "40.7");
      ActivityController<AddActivity> c = Robolectric.buildActivity(AddActivity.class).setup();
      AddActivity a = c.get();
      a.nameInput.setText("Tom");
      a.relationSpinner.setSelection(1);
      a.dateInput.setText("1995/07/12");
      a.timeInput.setText("08:30");
      // Zone spinner position 18 with summer time on is sent as timezone 5.0 and dt true, which
      // the name-only edit must keep.
      a.timezoneSpinner.setSelection(18);
      a.dstYesButton.setChecked(true);
      a.saveButton.performClick();
      waitFor(a::isFinishing);
      String id = shadowOf(a).getResultIntent().getStringExtra("itemId");
      c.destroy();

      // The edit screen gets a bare intent holding only itemId, so every other field must come
      // from the stored archive.
      ActivityController<EditActivity> ec = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("itemId", id)).setup();
      ec.get().nameInput.setText("Tommy");
      ec.get().findViewById(R.id.add_save_btn).performClick();
      waitFor(ec.get()::isFinishing);
      assertEquals("Tommy", server.items.get(id).getString("name"));
      assertEquals("5.0", server.items.get(id).getString("timezone"));
      assertEquals("true", server.items.get(id).getString("dt"));
      ec.destroy();
   }
}
