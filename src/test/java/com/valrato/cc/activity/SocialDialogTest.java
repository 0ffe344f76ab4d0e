/*
 * Covers the bot dialog screen, the XListView footer, and the app message list fed by the stub
 * server. The msg helper builds ordered fastjson objects that tests add to server.messages or to
 * an account's notices. The screens then load these asynchronously, so each check first waits on
 * an adapter count. The dialog test traces paging and sending through AppDialogActivity's adapter
 * and its local Msg table.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrato.astro.AppTest;
import com.valrato.astro.MsgActivity;
import com.valrato.astro.R;
import com.valrato.astro.WebActivity;
import com.valrato.cc.model.Msg;
import com.valrato.cc.view.XListView;
import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class SocialDialogTest extends AppTest {

   /**
    * Arguments are read as key and value pairs, and keys must be Strings. An odd count throws when
    * the missing last value is read, and JSONObject(true) keeps insertion order.
    */
   static JSONObject msg(Object... kv) {
      JSONObject o = new JSONObject(true);
      for (int k = 0; k < kv.length; k += 2) {
         o.put((String) kv[k], kv[k + 1]);
      }
      return o;
   }

   @Test
   public void botDialogShowsRecentPullsOlderAndSends() throws Exception {
      signIn();
      String me = app().var("userId");
      // Twenty bot messages m1 to m20 get createdTime k*1000, so m20 is the newest at 20000.
      for (int k = 1; k <= 20; k++) {
         server.messages.add(msg("id", "old" + k, "fromId", "bot", "toId", me, "cat", "text", "message", "m" + k, "data", msg(), "createdTime", k * 1000L));
      }
      ActivityController<AppDialogActivity> c = Robolectric.buildActivity(AppDialogActivity.class, new Intent()
            .putExtra("id", "bot").putExtra("cat", "dialog").putExtra("title", "星座小助手")).setup();
      AppDialogActivity a = c.get();
      // The first load shows the newest 15: 20 - 15 + 1 = 6, so m6 comes first and m20 last.
      // app_since::bot records the newest time, 20000.
      waitFor(() -> a.messageAdapter.getCount() == 15);
      List<Msg> shown = a.messageAdapter.messages;
      assertEquals("m6", shown.get(0).message);
      assertEquals("m20", shown.get(14).message);
      assertEquals(20000L, app().lvar("app_since::bot"));

      // A refresh fetches the 5 older messages in front, so m1 moves to index 0 and m6 to index 5.
      a.onRefresh();
      waitFor(() -> a.messageAdapter.getCount() == 20);
      assertEquals("m1", a.messageAdapter.messages.get(0).message);
      assertEquals("m6", a.messageAdapter.messages.get(5).message);

      ((EditText) a.findViewById(R.id.et_sendmessage)).setText("白羊座");
      // Sending adds the own message at index 20 and the bot's answer at 21, for 22 rows, and the
      // local Msg table must hold all 22.
      a.findViewById(R.id.btn_send).performClick();
      waitFor(() -> a.messageAdapter.getCount() == 22);
      List<Msg> now = a.messageAdapter.messages;
      assertEquals("白羊座", now.get(20).message);
      assertEquals(me, now.get(20).fromId);
      assertEquals("bot", now.get(21).fromId);
      assertEquals(22, a.getItemHelper().getDao(Msg.class).countOf());

      // A stored row of the bot with another account reuses the row view of my message.
      a.messageAdapter.addElement(Msg.fromJSON(new org.json.JSONObject(msg("fromId", "bot", "toId", "other", "cat", "text", "message", "给别人").toJSONString())));
      // The row built for index 21 is passed back as convertView for index 0, so the text check
      // shows what the reused view was bound to.
      View row = a.messageAdapter.getView(21, null, a.listView);
      a.messageAdapter.getView(0, row, a.listView);
      assertEquals("给别人", ((TextView) row.findViewById(R.id.user_msg_content)).getText().toString());
      c.destroy();
   }

   @Test
   public void footerLoadsMoreOnceUntilStopped() {
      // A bare Activity hosts the list, and the listener only counts onLoadMore calls.
      XListView list = new XListView(Robolectric.buildActivity(Activity.class).setup().get());
      int[] loads = {0};
      list.setXListViewListener(new XListView.XListViewListener() {
         public void onRefresh() {
         }

         public void onLoadMore() {
            loads[0]++;
         }
      });
      list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1));
      list.setPullLoadEnable(true);
      // With pull-load enabled, the footer is the adapter's last item. A second click while
      // loading is ignored, and stopLoadMore allows the next one.
      View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
      footer.performClick();
      footer.performClick();
      assertEquals(1, loads[0]);
      list.stopLoadMore();
      footer.performClick();
      assertEquals(2, loads[0]);
   }

   @Test
   public void appMessageListShowsServerRowsAndOpensTheirLinks() {
      signIn();
      StubServer.Account me = server.accounts.get(app().var("userId"));
      // t is one day after the epoch in milliseconds (86400000), and the title regex accepts day
      // 01 or 02 because the local time zone decides the date.
      me.notices.add(msg("app", "msg_n", "t", 86400000L, "title", "公告", "text", "新版本", "url", "/posts/1"));
      ActivityController<MsgActivity> c = Robolectric.buildActivity(MsgActivity.class).setup();
      ListView list = (ListView) c.get().findViewById(R.id.xxlist_text_widget);
      waitFor(() -> list.getAdapter().getCount() == 1);
      org.json.JSONObject row = (org.json.JSONObject) list.getAdapter().getItem(0);
      assertTrue(row.optString("title").matches("1970/01/0[12] \\d\\d:\\d\\d"));
      // The loaded rows are also saved under data_msg_n in the msg store.
      assertTrue(app().read("msg", "data_msg_n").contains("新版本"));
      // Clicking the row opens WebActivity for its link.
      list.performItemClick(list, 0, 0);
      Intent web = Shadows.shadowOf(c.get()).getNextStartedActivity();
      assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
      c.destroy();
   }
}
