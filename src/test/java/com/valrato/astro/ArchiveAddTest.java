/*
 * Exercises the new-archive form against the test server from AppTest: the date and time pickers,
 * both place pickers, the field checks, saving, and the menu and fate-tab entries that open the
 * form. Other archive tests call archive to get an itemId to work on, and can reuse placePicker. A
 * save is checked in three places: the local row from app().getItem, the JSON the server keeps in
 * server.items under the same itemId, and the AddSucess broadcast. server is static and started
 * once per class, so items from earlier tests stay in server.items.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.model.Item3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ArchiveAddTest extends AppTest {

   /** Saves an archive through the new-archive form (born 1995/03/12 08:30 in Beijing) and returns its itemId. */
   static String archive(String name, int relation) {
      // The birthplace is put in the app's placevar_ variables before the form is built, so the
      // archive is saved with Beijing without running the picker; ArchiveChartTest later reads 北京
      // back in the edit form.
      app().setvar("placevar_place", "北京");
      app().setvar("placevar_x", "116.4");
      app().setvar("placevar_y", "39.9");
      ActivityController<AddActivity> c = Robolectric.buildActivity(AddActivity.class).setup();
      AddActivity a = c.get();
      a.nameInput.setText(name);
      a.relationSpinner.setSelection(relation);
      a.dateInput.setText("1995/03/12");
      a.timeInput.setText("08:30");
      a.saveButton.performClick();
      // Saving is asynchronous, so the looper is run until the form finishes, and only then is
      // itemId read from the result intent.
      waitFor(a::isFinishing);
      c.destroy();
      return shadowOf(a).getResultIntent().getStringExtra("itemId");
   }

   /** Runs the place picker that the form just started and hands its answer back to the form. */
   static PlaceActivity placePicker(Activity form, View field) {
      field.performClick();
      // The form must start the picker for result with request code 0; reusing that intent gives
      // PlaceActivity the same extras the form sent.
      ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
      assertEquals(0, started.requestCode);
      return Robolectric.buildActivity(PlaceActivity.class, started.intent).setup().get();
   }

   static void touch(View v) {
      // The date and time fields are driven by touch rather than click, so a bare ACTION_DOWN at
      // (1, 1) is dispatched, with downTime and eventTime of 0.
      v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
   }

   @Test
   public void newArchiveFromTheListWithPickersAndPlaces() {
      ActivityController<DocActivity> dc = Robolectric.buildActivity(DocActivity.class).setup();
      DocActivity doc = dc.get();
      // Row 0 of the list is the new-archive row, found by its doc_new_btn, which is why one saved
      // archive later makes the count 2.
      doc.adapter.getView(0, null, doc.listView).findViewById(R.id.doc_new_btn).performClick();
      ShadowActivity.IntentForResult started = shadowOf(doc).getNextStartedActivityForResult();
      assertEquals(1027, started.requestCode);
      ActivityController<AddActivity> c = Robolectric.buildActivity(AddActivity.class, started.intent).setup();
      AddActivity a = c.get();
      ((EditText) a.findViewById(R.id.itemname)).setText("小明");
      a.findViewById(R.id.itemsexf).performClick();
      ((Spinner) a.findViewById(R.id.itempermission)).setSelection(2);
      touch(a.findViewById(R.id.itemdate));
      DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
      // DatePicker months start at 0, so month 2 is March and the field is expected to read
      // 1995/03/12.
      date.updateDate(1995, 2, 12);
      date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // Idling runs the dialog's follow-up work, so the field is written before the assertions
      // read it.
      ShadowLooper.idleMainLooper();
      touch(a.findViewById(R.id.itemtime));
      TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
      // Hours and minutes are zero-padded: 8 and 5 give 08:05.
      time.updateTime(8, 5);
      time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      ShadowLooper.idleMainLooper();
      assertEquals("1995/03/12", a.dateInput.getText().toString());
      assertEquals("08:05", a.timeInput.getText().toString());

      PlaceActivity birth = placePicker(a, a.findViewById(R.id.add_place_info));
      ((Spinner) birth.findViewById(R.id.place_province)).setSelection(4);
      // Idling lets the province selection be handled, so the city spinner holds that province's
      // cities, with 石家庄 first, before it is read.
      ShadowLooper.idleMainLooper();
      assertEquals("石家庄", birth.citySpinner.getSelectedItem());
      birth.findViewById(R.id.place_select_btn).performClick();
      assertEquals(202603, shadowOf(birth).getResultCode());
      // The result is delivered with null data, so the label the form then shows must come from
      // what the picker stored in the app rather than from an extra.
      shadowOf(a).receiveResult(birth.getIntent(), 202603, null);
      assertEquals("石家庄", ((TextView) a.findViewById(R.id.add_place_info)).getText().toString());

      PlaceActivity now = placePicker(a, a.findViewById(R.id.add_cplace_info));
      now.searchInput.setText("广州");
      now.findViewById(R.id.place_search_btn).performClick();
      ListView results = (ListView) now.findViewById(R.id.place_search_result);
      // The search answers asynchronously; the result list has no adapter until it does.
      waitFor(() -> results.getAdapter() != null);
      results.performItemClick(null, 0, 0);
      assertTrue(now.isFinishing());
      shadowOf(a).receiveResult(now.getIntent(), shadowOf(now).getResultCode(), null);
      assertEquals("广州", ((TextView) a.findViewById(R.id.add_cplace_info)).getText().toString());

      a.findViewById(R.id.add_save_btn).performClick();
      waitFor(a::isFinishing);
      assertEquals(202609, shadowOf(a).getResultCode());
      String itemId = shadowOf(a).getResultIntent().getStringExtra("itemId");
      Item3 row = app().getItem(itemId);
      assertEquals("小明", row.name);
      assertEquals("f", row.sex);
      assertEquals("00self", row.relation);
      // x is the longitude of the picked city and permission follows spinner position 2; timezone
      // is sent as -8.0 although no zone was chosen.
      JSONObject sent = server.items.get(itemId);
      assertEquals("石家庄", sent.getString("place"));
      assertEquals("114.51", sent.getString("x"));
      assertEquals("public", sent.getString("permission"));
      assertEquals("-8.0", sent.getString("timezone"));
      assertEquals("广州", sent.getString("cplace"));
      // The current place's coordinates must equal what the picker stored in cplacevar_x and
      // cplacevar_y, and must not be empty.
      assertEquals(app().var("cplacevar_x"), sent.getString("cx"));
      assertEquals(app().var("cplacevar_y"), sent.getString("cy"));
      assertFalse(sent.getString("cx").isEmpty());
      // The broadcast action is spelled AddSucess, as the app sends it; its item extra must carry
      // the same itemId as the saved row.
      Intent added = shadowOf(app()).getBroadcastIntents().stream().filter(i -> "AddSucess".equals(i.getAction())).findFirst().get();
      assertEquals(itemId, ((Item3) added.getSerializableExtra("item")).itemId);

      // Pausing and resuming makes the list reload: the new-archive row plus the one saved
      // archive.
      dc.pause().resume();
      assertEquals(2, doc.adapter.getCount());
      c.destroy();
      dc.destroy();
   }

   @Test
   public void checksGiveTheirOwnMessages() {
      ActivityController<AddActivity> c = Robolectric.buildActivity(AddActivity.class).setup();
      AddActivity a = c.get();
      int stored = server.items.size();
      // Each row fills name, date and time, and the message at the same index is the toast
      // expected after saving. Row 0 has no name, row 1 no date, row 2 no time, and row 3 fills
      // all three but with a date in 2999, which gets normal_four.
      String[][] steps = {{"", "", ""}, {"小红", "", ""}, {"小红", "1995/03/12", ""}, {"小红", "2999/01/01", "08:30"}};
      int[] messages = {R.string.no_set_name, R.string.no_offer_date, R.string.no_offer_time, R.string.normal_four};
      for (int k = 0; k < steps.length; k++) {
         a.nameInput.setText(steps[k][0]);
         a.dateInput.setText(steps[k][1]);
         a.timeInput.setText(steps[k][2]);
         a.saveButton.performClick();
         assertEquals(a.getString(messages[k]), ShadowToast.getTextOfLatestToast());
      }
      // None of the four tries may close the form or reach the server; the count is compared with
      // stored because items from earlier tests are still there.
      assertFalse(a.isFinishing());
      assertEquals(stored, server.items.size());
      c.destroy();
   }

   /**
    * Takes started activities off the queue until the first AddActivity intent, skipping any other
    * screen started on the way.
    */
   static Intent nextAdd(Activity from) {
      Intent started;
      do {
         started = shadowOf(from).getNextStartedActivity();
      } while (!AddActivity.class.getName().equals(started.getComponent().getClassName()));
      return started;
   }

   @Test
   public void mainMenuOpensTheFormAndTheFateTabPromptOpensSelfMode() {
      archive("乙", 9);
      ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
      MenuBuilder menu = new MenuBuilder(m.get());
      m.get().onCreateOptionsMenu(menu);
      // Menu item 1107004 opens the form in its normal mode, with no selfMode extra.
      m.get().onOptionsItemSelected(menu.findItem(1107004));
      assertFalse(nextAdd(m.get()).hasExtra("selfMode"));
      // The first cell of the fate tab's grid asks with a dialog; confirming it starts the form
      // again, this time in self mode.
      MainActivity.fateFragment.menuGrid.performItemClick(null, 0, 0);
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      ShadowLooper.idleMainLooper();
      ActivityController<AddActivity> c = Robolectric.buildActivity(AddActivity.class, nextAdd(m.get())).setup();
      AddActivity a = c.get();
      // In self mode the name row is hidden, and saving with only date and time stores the self
      // archive under the home string as its name.
      assertEquals(View.GONE, a.findViewById(R.id.name_row).getVisibility());
      a.dateInput.setText("1990/01/02");
      a.timeInput.setText("10:00");
      a.saveButton.performClick();
      waitFor(a::isFinishing);
      Item3 self = app().getSelfItem();
      assertEquals(a.getString(R.string.home), self.name);
      c.destroy();
      m.destroy();
   }
}
