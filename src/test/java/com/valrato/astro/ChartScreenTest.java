/*
 * Drives the chart screen end to end under Robolectric. Each test signs in, saves one or two
 * archives through AddActivity's form, and opens ChartActivity on an archive id or a command
 * string, waiting for the chart JSON before it acts. Helpers turn chart coordinates into touches
 * on the chart image, read the drawn data back from chartJson, and pick a natal point whose label
 * sits apart from the others. Other helpers read the newest recorded share or the url handed to
 * WebActivity. The tests check the request string the screen builds, tips shown as toasts, corner
 * touches, option menus, partner charts and the chart served at once on a second opening.
 */
package com.valrato.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.android.internal.view.menu.MenuBuilder;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.valrato.cc.chart.ChartLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChartScreenTest extends AppTest {

   /** Saves an archive through the app's own form, as a user adds one; returns its item id. */
   static String addArchive(String name, String date, int relation) {
      // Place values go into app vars before AddActivity is set up, so they are already present
      // when the form starts.
      app().setvar("placevar_place", "北京");
      app().setvar("placevar_x", "116.41");
      app().setvar("placevar_y", "39.90");
      ActivityController<AddActivity> c = Robolectric.buildActivity(AddActivity.class).setup();
      AddActivity a = c.get();
      ((EditText) a.findViewById(R.id.itemname)).setText(name);
      ((EditText) a.findViewById(R.id.itemdate)).setText(date);
      ((EditText) a.findViewById(R.id.itemtime)).setText("08:30");
      ((RadioButton) a.findViewById(R.id.autodt_false)).setChecked(true);
      ((Spinner) a.findViewById(R.id.itemrelation)).setSelection(relation);
      // Saving finishes the activity with a result intent. Waiting for isFinishing makes sure the
      // itemId extra exists before it is read.
      a.findViewById(R.id.add_save_btn).performClick();
      waitFor(a::isFinishing);
      String id = shadowOf(a).getResultIntent().getStringExtra("itemId");
      c.destroy();
      return id;
   }

   /**
    * Runs the full lifecycle and returns only once loading has dropped and chartJson is set, so
    * callers can read data(a) and layout right away.
    */
   static ChartActivity open(ActivityController<ChartActivity> c) {
      ChartActivity a = c.setup().get();
      waitFor(() -> !a.loading && a.chartJson != null);
      return a;
   }

   /**
    * Used after an action that reloads the chart. Unlike open, it only waits for loading to end
    * and does not require chartJson.
    */
   static void loaded(AbstractChartActivity a) {
      waitFor(() -> !a.loading);
   }

   /**
    * Reaches chartJson.chart.data, which holds the points under p, the chart type t, date info di,
    * theme and, for the Firdaria chart, fada. It throws JSONException if any level is missing.
    */
   static JSONObject data(AbstractChartActivity a) throws Exception {
      return a.chartJson.getJSONObject("chart").getJSONObject("data");
   }

   /** Touches the chart image where chart point (ux, uy) is shown; a long touch holds it for a second. */
   static void touch(AbstractChartActivity a, double ux, double uy, boolean hold) {
      // f = scale × bitmap width / 430. For example, an 860-pixel-wide bitmap at scale 1 gives f =
      // 2, so chart point (30, 30) is touched at pixel (60, 60).
      float f = a.scale * a.chartBitmap.getWidth() / 430f;
      long t = SystemClock.uptimeMillis();
      a.chartImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) ux * f, (float) uy * f, 0));
      // Idling the main looper between down and up lets posted work run. The 1000 ms used for hold
      // passes Android's long-press timeout, while 10 ms keeps the gesture a tap.
      ShadowLooper.idleMainLooper(hold ? 1000 : 10, TimeUnit.MILLISECONDS);
      // The up event reuses the down time t as its downTime, so the pair reads as a single
      // gesture.
      a.chartImage.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, (float) ux * f, (float) uy * f, 0));
      // Runs whatever the up event posted, such as a click, a toast or a dialog, before the caller
      // checks the result.
      ShadowLooper.idleMainLooper();
   }

   /** The most isolated natal point: its label on radius 125 answers a tap with its tip. */
   static JSONObject isolatedPoint(AbstractChartActivity a) throws Exception {
      // p maps point keys to objects that carry an angle ad in radians, a dictionary key n and a
      // house h.
      JSONObject p = data(a).getJSONObject("p");
      String best = null;
      double gap = 0;
      for (Iterator<String> i = p.keys(); i.hasNext(); ) {
         String k = i.next();
         // 9 is above any possible distance, which is at most π after the remainder. A lone point
         // keeps 9 and wins.
         double min = 9;
         for (Iterator<String> j = p.keys(); j.hasNext(); ) {
            String o = j.next();
            // IEEEremainder wraps the difference into [-π, π], so the absolute value is the
            // shorter arc. For example, 6.2 and 0.1 rad give |6.1 − 2π| ≈ 0.18, not 6.1.
            double d = Math.abs(Math.IEEEremainder(p.getJSONObject(k).getDouble("ad") - p.getJSONObject(o).getDouble("ad"), 2 * Math.PI));
            // The point compared with itself is skipped; otherwise every min would be 0.
            min = o.equals(k) ? min : Math.min(min, d);
         }
         // Strict > lets the first key met keep a tie.
         if (min > gap) {
            gap = min;
            best = k;
         }
      }
      return p.getJSONObject(best);
   }

   static SocializeEntity lastShare() {
      // Shares are collected in a list on the service object, and the last entry is the newest.
      // get fails with IndexOutOfBoundsException when no share was made.
      List<SocializeEntity> shares = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).shares;
      return shares.get(shares.size() - 1);
   }

   static String nextUrl(android.app.Activity a) throws Exception {
      // Takes the next started intent from the shadow's queue, so each call consumes one. It must
      // target WebActivity.
      Intent next = shadowOf(a).getNextStartedActivity();
      assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
      // The url extra is percent-encoded, so it is decoded as UTF-8 before callers search it for
      // paths and for the raw request string.
      return URLDecoder.decode(next.getStringExtra("url"), "utf-8");
   }

   @Test
   public void archiveChartDrawsTipsAndIsCached() throws Exception {
      signIn();
      String id = addArchive("小明", "1990/05/20", 1);
      Intent open = new Intent(app(), ChartActivity.class).putExtra("itemId", id);
      ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class, open);
      ChartActivity a = open(c);
      // The request joins key^value pairs with |: cat, ct 0 for this chart, the archive id, and
      // cf.
      assertEquals("cat^xp|ct^0|id^" + id + "|cf^my", a.request.toString());
      assertEquals("小明的星盘", a.getSupportActionBar().getTitle().toString());
      ImageView img = (ImageView) a.findViewById(R.id.chart_img);
      assertEquals(320, img.getDrawable().getIntrinsicWidth());

      // An isolated point is picked so that a touch on its label, 125 from the centre, hits that
      // label and not a neighbour.
      JSONObject pt = isolatedPoint(a);
      // Screen y grows downward, so the sine term is subtracted. For example, ad = π/2 touches
      // straight above the centre, at (cx, cy − 125).
      touch(a, a.layout.cx + 125 * Math.cos(pt.getDouble("ad")), a.layout.cy - 125 * Math.sin(pt.getDouble("ad")), false);
      String tip = ShadowToast.getTextOfLatestToast().toString();
      // The tip starts with the point's name, looked up in ChartLayout's dictionary by key n, and
      // it also names the point's house h.
      assertTrue(tip, tip.startsWith(new ChartLayout().dict().getString(pt.getString("n"))));
      assertTrue(tip, tip.contains("位于第" + pt.getInt("h") + "宫"));
      c.destroy();

      // Opened again, the chart comes from the cache at once, with no request.
      ActivityController<ChartActivity> c2 = Robolectric.buildActivity(ChartActivity.class, open).setup();
      // loading is already false right after setup, so no request was started.
      assertFalse(c2.get().loading);
      assertNotNull(((ImageView) c2.get().findViewById(R.id.chart_img)).getDrawable());
      c2.destroy();

      // An archive that is gone closes the screen.
      ActivityController<ChartActivity> gone = Robolectric.buildActivity(ChartActivity.class, open.putExtra("itemId", "gone")).setup();
      assertTrue(gone.get().isFinishing());
      gone.destroy();
   }

   @Test
   public void cornersOpenInterpModesShareAndDate() throws Exception {
      signIn();
      String id = addArchive("小红", "1992/11/03", 1);
      ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class,
            new Intent(app(), ChartActivity.class).putExtra("itemId", id));
      ChartActivity a = open(c);
      // layout.top offsets every corner touch vertically; x runs from 30 to 400 with no offset.
      int top = a.layout.top;

      // The top-left corner opens InterpActivity for the same archive.
      touch(a, 30, top + 30, false);
      Intent interp = shadowOf(a).getNextStartedActivity();
      assertEquals(InterpActivity.class.getName(), interp.getComponent().getClassName());
      assertEquals(id, interp.getStringExtra("itemId"));
      ActivityController<InterpActivity> ic = Robolectric.buildActivity(InterpActivity.class, interp).setup();
      ListView rows = (ListView) ic.get().findViewById(R.id.general_list_view);
      assertEquals(15, rows.getAdapter().getCount());
      // The row at position 1 opens a WebActivity whose url holds a topic path.
      rows.performItemClick(null, 1, 0);
      assertTrue(nextUrl(ic.get()).contains("/posts/topic?v="));
      ic.destroy();

      touch(a, 400, top + 30, false);
      // Item 2 of the modes dialog reloads the chart with cf full.
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
      loaded(a);
      assertTrue(a.request.toString().endsWith("|cf^full"));

      // The bottom-left corner shares, with a title built from the archive name.
      touch(a, 30, top + 400, false);
      assertEquals("小红的本命盘", lastShare().title);

      // The date badge corner opens the picker only for charts of a time: not for the natal one.
      Dialog modes = ShadowDialog.getLatestDialog();
      touch(a, 400, top + 400, false);
      assertSame(modes, ShadowDialog.getLatestDialog());
      ((RadioButton) ((android.widget.RadioGroup) a.findViewById(R.id.chart_types)).getChildAt(1)).performClick();
      // Child 1 of chart_types switches to ct 1, a chart of a time, and after that the date corner
      // opens the picker.
      loaded(a);
      touch(a, 400, top + 400, false);
      DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
      // DatePicker months start at 0, so month 4 is May. The request then carries 2024-05-01 with
      // a time of 12:00.
      picker.updateDate(2024, 4, 1);
      picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      loaded(a);
      assertTrue(a.request.toString(), a.request.toString().contains("|ct^1|id^" + id + "|t^2024-05-01 12:00|"));
      assertEquals(1, data(a).getInt("t"));
      assertEquals(2024, data(a).getJSONObject("di").getInt("y"));

      // A long touch saves the large picture and shows it in the viewer.
      touch(a, a.layout.cx, a.layout.cy, true);
      Intent view = shadowOf(a).getNextStartedActivity();
      assertEquals(ChartViewerActivity.class.getName(), view.getComponent().getClassName());
      assertTrue(new File(view.getStringExtra("imgpath").substring(7)).length() > 0);
      ActivityController<ChartViewerActivity> vc = Robolectric.buildActivity(ChartViewerActivity.class, view).setup();
      assertEquals(view.getStringExtra("title"), vc.get().getSupportActionBar().getTitle().toString());
      // The viewer shows its image as the first child of the content view.
      assertNotNull(((ImageView) ((android.view.ViewGroup) vc.get().findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
      vc.destroy();
      c.destroy();
   }

   @Test
   public void optionsSwitchPartnerSubTypesSkinAndMenus() throws Exception {
      signIn();
      String me = addArchive("阿甲", "1988/02/14", 1);
      // Relation 9 on the spinner gives the second archive a different relation from the first.
      String friend = addArchive("阿乙", "1991/07/09", 9);
      // Refreshed after both saves, so the archive list offered by More holds both new archives.
      app().refreshItemDataSource();
      ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class,
            new Intent(app(), ChartActivity.class).putExtra("itemId", me));
      ChartActivity a = open(c);

      // Skin: the choice is kept and the chart is drawn again in it.
      shadowOf(a).clickMenuItem(10013);
      // Theme 3 is stored in the app's vars, and the redrawn chart reports the same cat.
      assertEquals(3, app().lvar("themeId"));
      assertEquals(3, data(a).getJSONObject("theme").getInt("cat"));

      shadowOf(a).clickMenuItem(10025);
      assertEquals(a.getString(R.string.yourself_file), ShadowToast.getTextOfLatestToast());
      shadowOf(a).clickMenuItem(10026);
      assertTrue(nextUrl(a).contains("/docs/qr?id=" + me + "&"));
      shadowOf(a).clickMenuItem(10027);
      assertEquals("阿甲的本命盘", lastShare().title);
      a.findViewById(R.id.tv_mindread).performClick();
      // Both buttons put the current request string into their urls with menu=none, and consult
      // also adds the item id.
      assertTrue(nextUrl(a).contains("/interp/p?cmd=" + a.request + "&menu=none"));
      a.findViewById(R.id.tv_consult).performClick();
      assertTrue(nextUrl(a).contains("/wxask/create?itemId=" + me + "&cmd=" + a.request + "&menu=none"));

      // "More" with no partner yet lists the archives; picking the other one compares the two.
      ((RadioButton) ((android.widget.RadioGroup) a.findViewById(R.id.chart_types)).getChildAt(5)).performClick();
      loaded(a);
      ListView list = (ListView) a.dialog.findViewById(R.id.general_list_view);
      // Position 1 picks the other archive. The request gains id2 with ct 6, and the data holds
      // second-person points such as a_2.
      list.performItemClick(null, 1, 0);
      loaded(a);
      assertEquals("cat^xp|ct^6|id^" + me + "|id2^" + friend + "|cf^my", a.request.toString());
      assertTrue(data(a).getJSONObject("p").has("a_2"));
      // After a two-person chart, the second radio group replaces the first.
      assertEquals(View.VISIBLE, a.findViewById(R.id.chart_types_2).getVisibility());
      assertEquals(View.GONE, a.findViewById(R.id.chart_types).getVisibility());

      android.widget.RadioGroup sub = (android.widget.RadioGroup) a.findViewById(R.id.chart_types_2);
      ((RadioButton) sub.getChildAt(3)).performClick();
      loaded(a);
      assertTrue(a.request.toString().startsWith("cat^xp|ct^7|id^" + me + "|id2^" + friend));
      ((RadioButton) sub.getChildAt(1)).performClick();
      loaded(a);
      // Child 1 of the second group goes back to a single chart, now of the friend's archive, and
      // brings the first group back.
      assertTrue(a.request.toString().startsWith("cat^xp|ct^0|id^" + friend + "|"));
      assertEquals(View.VISIBLE, a.findViewById(R.id.chart_types).getVisibility());

      // The "more" menu also holds luck, interpretation, edit and delete.
      Menu menu = new MenuWrapper(new MenuBuilder(a));
      a.onCreateOptionsMenu(menu);
      a.onOptionsItemSelected(menu.findItem(10021));
      Intent luck = shadowOf(a).getNextStartedActivity();
      assertEquals(LuckActivity.class.getName(), luck.getComponent().getClassName());
      assertEquals(me, luck.getStringExtra("itemId"));
      a.onOptionsItemSelected(menu.findItem(10022));
      assertEquals(InterpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
      a.onOptionsItemSelected(menu.findItem(10023));
      assertEquals(1028, shadowOf(a).getNextStartedActivityForResult().requestCode);
      a.onOptionsItemSelected(menu.findItem(10024));
      AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
      // Delete only asks for confirmation. The dialog is left unanswered, so nothing is removed.
      assertEquals(a.getString(R.string.sure_delete), shadowOf(delete).getTitle().toString());
      c.destroy();
   }

   @Test
   public void commandChartOfAnotherPersonOffersFavourite() throws Exception {
      signIn();
      String id = addArchive("阿丙", "1995/09/30", 1);
      // The archive is removed first, so the chart opened from a command belongs to no stored
      // archive.
      app().delItem(id);
      ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class,
            new Intent(app(), ChartActivity.class).putExtra("cmd", "cat^xp|ct^23|id^" + id + "|cf^simple"));
      ChartActivity a = open(c);
      assertEquals(a.getString(R.string.app_chart), a.getSupportActionBar().getTitle().toString());
      // A t value of 16 digits, dashes, colons and a space, such as 2024-05-01 12:00, is inserted
      // before cf.
      assertTrue(a.request.toString().matches("cat\\^xp\\|ct\\^23\\|id\\^" + id + "\\|t\\^[-0-9: ]{16}\\|cf\\^simple"));
      // The Firdaria chart is drawn with its ring of periods.
      assertEquals(9, data(a).getJSONObject("fada").getJSONArray("groups").length());
      assertNotNull(((ImageView) a.findViewById(R.id.chart_img)).getDrawable());
      shadowOf(a).clickMenuItem(10025);
      // With no stored archive, this item opens a web page instead of showing the toast seen for
      // one's own archive.
      assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
      shadowOf(a).clickMenuItem(10021);
      assertEquals(a.getString(R.string.normal_five), ShadowToast.getTextOfLatestToast());
      c.destroy();
   }
}
