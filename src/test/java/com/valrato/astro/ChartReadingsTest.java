/*
 * Covers the screens that show readings: the current-sky chart with its place picker and tap
 * areas, the twelve-point sign screen, the text reader, the luck list and the pair reading.
 * Helpers from ChartScreenTest save archives, read the last share and read the next opened URL.
 * Expected texts come from HoroscopeTexts and TextContentMap rather than fixed strings. Screens
 * tied to an account are run after signIn.
 */
package com.valrato.astro;

import static com.valrato.astro.ChartScreenTest.addArchive;
import static com.valrato.astro.ChartScreenTest.lastShare;
import static com.valrato.astro.ChartScreenTest.nextUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.activity.HePanDetailedActivity;
import com.valrato.cc.chart.ChartLayout;
import com.valrato.cc.util2.HoroscopeTexts;
import com.valrato.cc.util2.HourNames;
import com.valrato.cc.util2.ShareLinkHelper;
import com.valrato.cc.util2.TextContentMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ChartReadingsTest extends AppTest {

   /**
    * Takes the next started activity off the shadow's queue, so each call uses one up.
    */
   static String started(android.app.Activity a) {
      return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
   }

   @Test
   public void nowChartForThePickedPlace() throws Exception {
      Intent open = new Intent(app(), NowActivity.class).putExtra("id", "now").putExtra("cat", "app").putExtra("icon", "")
            .putExtra("tip", "此刻的星空").putExtra("title", "天象盘");
      ActivityController<NowActivity> c = Robolectric.buildActivity(NowActivity.class, open).setup();
      NowActivity a = c.get();
      // On setup the screen asks for a place with the select_now_position toast and starts
      // PlaceActivity for result.
      assertEquals(a.getString(R.string.select_now_position), ShadowToast.getTextOfLatestToast());
      ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
      assertEquals(PlaceActivity.class.getName(), pick.intent.getComponent().getClassName());

      ActivityController<PlaceActivity> pc = Robolectric.buildActivity(PlaceActivity.class, pick.intent).setup();
      PlaceActivity place = pc.get();
      ((EditText) place.findViewById(R.id.place_search_input)).setText("上海");
      place.findViewById(R.id.place_search_btn).performClick();
      ListView found = (ListView) place.findViewById(R.id.place_search_result);
      waitFor(() -> found.getAdapter() != null);
      found.performItemClick(null, 0, 0);
      // Picking the first search row ends the picker with result code 202603, the same code the
      // birthplace picker gives in ArchiveAddTest.
      assertEquals(202603, shadowOf(place).getResultCode());
      pc.destroy();

      shadowOf(a).receiveResult(pick.intent, 202603, null);
      waitFor(() -> a.chartJson != null);
      assertEquals("上海", ((TextView) a.findViewById(R.id.now_place)).getText().toString());
      JSONObject data = a.chartJson.getJSONObject("chart").getJSONObject("data");
      // The test expects 19 for t, and the day in di.d is compared with today's date at UTC+8, not
      // in the machine's own zone.
      assertEquals(19, data.getInt("t"));
      assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.ofHours(8)).getDayOfMonth(), data.getJSONObject("di").getInt("d"));

      // chartJson is cleared so that the wait below passes only once the refresh has loaded a
      // chart.
      a.chartJson = null;
      a.findViewById(R.id.now_refresh_btn).performClick();
      waitFor(() -> a.chartJson != null);
      // After the long-tap viewer, taps still find the screen chart's tips and corners.
      int top = a.layout.top, cx = a.layout.cx, cy = a.layout.cy;
      JSONObject pt = ChartScreenTest.isolatedPoint(a);
      ChartScreenTest.touch(a, cx, cy, true);
      assertEquals(ChartViewerActivity.class.getName(), started(a));
      // The tap lands 125 units from the centre along the point's angle ad, and since screen y
      // grows downward the sine is subtracted: for ad = 0 it is at (cx + 125, cy), and for ad =
      // π/2 at (cx, cy - 125).
      ChartScreenTest.touch(a, cx + 125 * Math.cos(pt.getDouble("ad")), cy - 125 * Math.sin(pt.getDouble("ad")), false);
      // The toast must begin with the point's name, looked up by its n in ChartLayout's
      // dictionary.
      assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith(new ChartLayout().dict().getString(pt.getString("n"))));
      // A tap at x 30, 400 below the chart's top, must share the chart under the title extra 天象盘.
      ChartScreenTest.touch(a, 30, top + 400, false);
      assertEquals("天象盘", lastShare().title);
      a.findViewById(R.id.now_place_btn).performClick();
      assertEquals(PlaceActivity.class.getName(), started(a));
      // The place button starts the picker with place_prefix set to nowplacevar, not the
      // birthplace's placevar.
      assertEquals("nowplacevar", app().var("place_prefix"));
      c.destroy();
   }

   @Test
   public void signsOfTheTwelvePointsOpenTheirTexts() throws Exception {
      signIn();
      String id = addArchive("小星", "1993/03/15", 1);
      ActivityController<XingZuoActivity> c = Robolectric.buildActivity(XingZuoActivity.class,
            new Intent(app(), XingZuoActivity.class).putExtra("itemId", id)).setup();
      XingZuoActivity a = c.get();
      // The texts fill in after the chart loads, and the last of the twelve being non-empty is
      // taken as the sign that loading is done.
      waitFor(() -> a.planetTexts[11].length() > 0);
      // The sun sign and the ascendant come from the server's stored sun and h1 values, turned
      // into sign ids by HourNames.signId. Each label must be the body name followed by the sign
      // text under s plus that id.
      String sun = HourNames.signId(server.items.get(id).getString("sun")), asc = HourNames.signId(server.items.get(id).getString("h1"));
      assertEquals("太阳" + HourNames.signTexts.get("s" + sun), a.planetTexts[1].getText().toString());
      assertEquals("上升" + HourNames.signTexts.get("s" + asc), a.planetTexts[0].getText().toString());

      a.findViewById(R.id.xingzuo_btn_sun).performClick();
      Intent text = shadowOf(a).getNextStartedActivity();
      assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
      // The Sun button must open TextActivity with HoroscopeTexts' text for a@ and the sun's sign
      // id, a being the Sun's body code.
      assertEquals(HoroscopeTexts.get("a@" + sun), text.getStringExtra("text"));
      assertEquals("/posts/topic?v=Sun&id=" + id, text.getStringExtra("link"));

      a.findViewById(R.id.xingzuo_more_btn).performClick();
      // The next opened URL must carry the archive id as /info/ followed by the id and &.
      assertTrue(nextUrl(a).contains("/info/" + id + "&"));
      a.findViewById(R.id.xingzuo_share_btn).performClick();
      // The shared text must start with 测测： followed by the Sun label.
      assertTrue(lastShare().content.startsWith("测测：" + a.planetTexts[1].getText()));
      a.findViewById(R.id.xingzuo_chart_btn).performClick();
      Intent chart = shadowOf(a).getNextStartedActivity();
      assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
      assertEquals(id, chart.getStringExtra("itemId"));
      c.destroy();

      // A cached body without the chart wrapper gives the alert, not a crash.
      app().write("chart", a.getChartKey(a.chartParams.toString(), a.item), "{\"error\":0}");
      // The screen is built, set up and destroyed in one chain; only the toast is checked.
      Robolectric.buildActivity(XingZuoActivity.class, new Intent(app(), XingZuoActivity.class).putExtra("itemId", id)).setup().destroy();
      assertEquals(a.getString(R.string.cannot_show), ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void textReaderCopiesSavesSharesAndRefusesBlank() throws Exception {
      // The body for b@D is taken from HoroscopeTexts and passed as the text extra, so the screen
      // is checked against the same string.
      String body = HoroscopeTexts.get("b@D");
      Intent open = new Intent(app(), TextActivity.class).putExtra("cid", "b@D").putExtra("title", "月亮巨蟹")
            .putExtra("text", body).putExtra("link", "/posts/topic?v=Moon&id=i1");
      ActivityController<TextActivity> c = Robolectric.buildActivity(TextActivity.class, open).setup();
      TextActivity a = c.get();
      assertEquals(body, ((TextView) a.findViewById(R.id.textbrowser_text)).getText().toString());
      assertEquals("月亮巨蟹", a.getSupportActionBar().getTitle().toString());

      a.findViewById(R.id.textbrowser_copy_btn).performClick();
      ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
      assertEquals(body, clip.getPrimaryClip().getItemAt(0).getText().toString());
      a.findViewById(R.id.textbrowser_snap_btn).performClick();
      // The snapshot is looked up in MediaStore by the title extra, and exactly one image row must
      // exist.
      Cursor saved = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "title=?", new String[]{"月亮巨蟹"}, null);
      assertEquals(1, saved.getCount());
      saved.close();
      a.findViewById(R.id.textbrowser_share_btn).performClick();
      // The share URL must end with ShareLinkHelper's code for the cid.
      assertEquals("http://www.astro.example/sh/" + ShareLinkHelper.get("b@D"), lastShare().url);
      a.findViewById(R.id.textbrowser_more_layout).performClick();
      assertTrue(nextUrl(a).contains("/posts/topic?v=Moon&id=i1"));
      c.destroy();

      // open is changed in place: the same intent with an empty text makes the screen finish at
      // once with the not_offer_content toast.
      ActivityController<TextActivity> blank = Robolectric.buildActivity(TextActivity.class, open.putExtra("text", "")).setup();
      assertTrue(blank.get().isFinishing());
      assertEquals(a.getString(R.string.not_offer_content), ShadowToast.getTextOfLatestToast());
      blank.destroy();
   }

   @Test
   public void luckListNeedsLoginAndSharesARow() {
      // Opened with no itemId and before signIn, the screen finishes and starts a screen for
      // result with request code 1026.
      ActivityController<LuckActivity> out = Robolectric.buildActivity(LuckActivity.class, new Intent(app(), LuckActivity.class)).setup();
      assertTrue(out.get().isFinishing());
      assertEquals(1026, shadowOf(out.get()).getNextStartedActivityForResult().requestCode);
      out.destroy();

      signIn();
      String id = addArchive("小运", "1985/12/01", 1);
      ActivityController<LuckActivity> c = Robolectric.buildActivity(LuckActivity.class,
            new Intent(app(), LuckActivity.class).putExtra("itemId", id)).setup();
      LuckActivity a = c.get();
      waitFor(() -> a.listView.getAdapter() != null);
      assertEquals("小运", a.getSupportActionBar().getTitle().toString());
      // The signed-in list holds 4 rows, and clicking row 2 must share the text of items.get(2).
      assertEquals(4, a.listView.getAdapter().getCount());
      a.listView.performItemClick(null, 2, 2);
      assertEquals(a.items.get(2).optString("text"), lastShare().content);
      c.destroy();
   }

   @Test
   public void pairReadingRowsOpenTheirTexts() {
      signIn();
      String me = addArchive("甲方", "1987/04/04", 1);
      String other = addArchive("乙方", "1989/10/10", 9);
      ActivityController<HePanDetailedActivity> c = Robolectric.buildActivity(HePanDetailedActivity.class,
            new Intent(app(), HePanDetailedActivity.class).putExtra("fromItemId", me).putExtra("toItemId", other)).setup();
      HePanDetailedActivity a = c.get();
      ListView list = (ListView) a.findViewById(R.id.hepan_detailed_list);
      waitFor(() -> list.getAdapter() != null);
      assertTrue(list.getAdapter().getCount() > 0);
      list.performItemClick(null, 0, 0);
      Intent text = shadowOf(a).getNextStartedActivity();
      assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
      // The text must equal TextContentMap.get for the row's cid. For hp100001, n = 100001 -
      // 100001 = 0, which picks the first topic and the first tone; any id outside hp100001 to
      // hp100285 gives null.
      assertEquals(TextContentMap.get(text.getStringExtra("cid")), text.getStringExtra("text"));
      assertTrue(text.getStringExtra("text").length() > 0);

      a.findViewById(R.id.xingzuo_chart_btn).performClick();
      // The chart button passes a cmd string of key^value pairs joined by |: cat xp, ct 6, then
      // both archive ids.
      assertEquals("cat^xp|ct^6|id^" + me + "|id2^" + other, shadowOf(a).getNextStartedActivity().getStringExtra("cmd"));
      c.destroy();
   }
}
