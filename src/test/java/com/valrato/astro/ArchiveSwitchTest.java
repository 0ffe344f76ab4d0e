/*
 * Switches the person shown on the fate tab through ChangeFileActivity. After two archives are
 * saved, the tab's top name shows the first one. The change link starts the file list, and picking
 * row 1 finishes it. Once the main looper has run, the same TextView shows the second name.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.activity.ChangeFileActivity;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.model.Item3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class ArchiveSwitchTest extends AppTest {

   @Test
   public void switchTheShownPersonFromTheFateTab() {
      ArchiveAddTest.archive("甲", 1);
      ArchiveAddTest.archive("乙", 9);
      ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
      TextView top = (TextView) MainActivity.fateFragment.getView().findViewById(R.id.text_top_name);
      assertEquals("甲", top.getText().toString());
      MainActivity.fateFragment.getView().findViewById(R.id.text_change_files).performClick();
      ActivityController<ChangeFileActivity> c = Robolectric.buildActivity(ChangeFileActivity.class,
            shadowOf(m.get()).getNextStartedActivity()).setup();
      ListView list = (ListView) c.get().findViewById(R.id.lv_files_list);
      // This list has no new-archive row: two archives give two rows, in save order.
      assertEquals(2, list.getAdapter().getCount());
      assertEquals("乙", ((Item3) list.getAdapter().getItem(1)).name);
      list.performItemClick(null, 1, 1);
      assertTrue(c.get().isFinishing());
      // The label is expected to change only after the looper has run the work left by the
      // picker's finish.
      ShadowLooper.idleMainLooper();
      assertEquals("乙", top.getText().toString());
      c.destroy();
      m.destroy();
   }
}
