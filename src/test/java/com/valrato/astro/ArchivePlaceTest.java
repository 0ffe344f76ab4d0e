/*
 * Checks PlaceActivity's default prefix and its refusal of an empty search. An unrecognised
 * place_prefix value such as other makes the screen use placevar, the birthplace prefix, and the
 * title extra becomes the action bar title.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ArchivePlaceTest extends AppTest {

   @Test
   public void emptySearchIsRefusedAndAnUnknownPrefixMeansTheBirthplace() {
      app().setvar("place_prefix", "other");
      ActivityController<PlaceActivity> c = Robolectric.buildActivity(PlaceActivity.class,
            new Intent(app(), PlaceActivity.class).putExtra("title", "选择出生地")).setup();
      PlaceActivity p = c.get();
      assertEquals("placevar", p.prefix);
      assertEquals("选择出生地", p.getSupportActionBar().getTitle());
      ListView results = (ListView) p.findViewById(R.id.place_search_result);
      // Searching with an empty field gives the 请输入地名. toast instead of a search: the result list
      // gets no adapter and the screen stays open.
      p.findViewById(R.id.place_search_btn).performClick();
      waitFor(() -> "请输入地名.".equals(ShadowToast.getTextOfLatestToast()));
      assertNull(results.getAdapter());
      assertFalse(p.isFinishing());
      c.destroy();
   }
}
