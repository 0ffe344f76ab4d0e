// Host stand-in, not app code: plays the device for the start command. Robolectric builds the Application and
// the launcher activity from the manifest; this class then does what the system does (starts each activity the
// app asks for, returns to the one below when one finishes), prints each screen with the texts it shows, and
// follows the taps it is given in -Dtaps, comma-separated: "id" clicks a view, "id=text" types into it,
// "id>N" swipes a pager to page N. It ends by itself once the app stays idle and the taps are used up.
package com.valrato.stub.host;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Device {
   private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
   private String lastScreen = "";

   @Test
   public void run() throws Exception {
      StubServer server = StubServer.start(0);
      System.setProperty("astro.server", server.baseUrl());
      Deque<String> taps = new ArrayDeque<>();
      for (String t : System.getProperty("taps", "").split(",")) {
         if (!t.trim().isEmpty()) {
            taps.add(t.trim());
         }
      }
      Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
      ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
      start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
      int idle = 0;
      while (idle < 30) {
         ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
         Thread.sleep(50);
         Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
         for (int i = stack.size() - 1; next == null && i >= 0; i--) {
            next = Shadows.shadowOf(stack.get(i).get()).getNextStartedActivity();
         }
         Activity top = top();
         // Only intents with a component are followed. An implicit intent is taken from the queue
         // and dropped, where Android would resolve it. Launch flags are ignored, so each start
         // pushes a new activity.
         if (next != null && next.getComponent() != null) {
            start(next);
            idle = 0;
         } else if (top != null && !taps.isEmpty() && tap(top, taps.peek())) {
            System.out.println("  tap " + taps.poll());
            idle = 0;
         } else {
            idle++;
         }
         print();
      }
      System.out.println(taps.isEmpty() ? "idle: ends" : "idle: ends with taps not found " + taps);
      server.stop();
   }

   @SuppressWarnings("unchecked")
   private void start(Intent intent) throws ClassNotFoundException {
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      stack.add(Robolectric.buildActivity(cls, intent).setup());
   }

   private Activity top() {
      for (int i = stack.size() - 1; i >= 0; i--) {
         Activity a = stack.get(i).get();
         if (!a.isFinishing()) {
            if (i < stack.size() - 1) {
               // Finished activities above are removed without destroy(), so their onStop and
               // onDestroy never run, unlike on Android.
               stack.subList(i + 1, stack.size()).clear();
               stack.get(i).resume();
            }
            return a;
         }
      }
      return null;
   }

   private boolean tap(Activity a, String tap) {
      String[] p = tap.split("[=>]", 2);
      int id = a.getResources().getIdentifier(p[0], "id", a.getPackageName());
      View v = id == 0 ? null : a.findViewById(id);
      if (v == null || !v.isShown()) {
         return false;
      }
      if (tap.contains(">")) {
         ((ViewPager) v).setCurrentItem(Integer.parseInt(p[1]));
      } else if (tap.contains("=")) {
         ((EditText) v).setText(p[1]);
      } else {
         v.performClick();
      }
      return true;
   }

   private void print() {
      Activity a = top();
      if (a == null) {
         return;
      }
      List<String> texts = new ArrayList<>();
      ActionBar bar = a.getActionBar();
      if (bar != null && bar.getTabCount() > 0) {
         texts.add(bar.getTabCount() + " tabs");
      }
      collect(a.getWindow().getDecorView(), texts);
      android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      if (d != null && d.isShowing()) {
         collect(d.getWindow().getDecorView(), texts);
      }
      String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
      String screen = a.getClass().getSimpleName() + " \"" + a.getTitle() + "\": " + texts + (toast == null ? "" : " toast: " + toast);
      if (!screen.equals(lastScreen)) {
         System.out.println("screen " + screen);
         lastScreen = screen;
      }
   }

   private static void collect(View v, List<String> texts) {
      if (!v.isShown()) {
         return;
      }
      if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
         texts.add(((TextView) v).getText().toString().replace('\n', ' '));
      }
      if (v instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
         }
      }
   }
}
