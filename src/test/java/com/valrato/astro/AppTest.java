package com.valrato.astro;

import static org.junit.Assert.fail;

import com.valrato.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Base of the job tests: the stand-in server on a free loopback port, with the app's host setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
   protected static StubServer server;

   @BeforeClass
   public static void startServer() throws Exception {
      server = StubServer.start(0);
      System.setProperty("astro.server", server.baseUrl());
   }

   @AfterClass
   public static void stopServer() {
      server.stop();
   }

   protected static ZhiXinLuApplication app() {
      return (ZhiXinLuApplication) RuntimeEnvironment.getApplication();
   }

   /** Logs in through the app's own log-in screen with the server's demo account, as a user would. */
   protected static void signIn() {
      ActivityController<UserLogActivity> c = Robolectric.buildActivity(UserLogActivity.class).setup();
      UserLogActivity a = c.get();
      ((EditText) a.findViewById(R.id.user_log_username_input)).setText("demo");
      ((EditText) a.findViewById(R.id.user_log_password_input)).setText("demo123");
      ((CheckBox) a.findViewById(R.id.cb_user_agreement)).setChecked(true);
      a.findViewById(R.id.user_log_btn).performClick();
      waitFor(() -> a.isFinishing());
      c.destroy();
   }

   /** Runs the main looper, its clock moving on as real time does, until the condition holds (30 s at most). */
   protected static void waitFor(BooleanSupplier condition) {
      long end = System.currentTimeMillis() + 30000;
      while (System.currentTimeMillis() < end) {
         ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
         if (condition.getAsBoolean()) {
            return;
         }
         try {
            Thread.sleep(20);
         } catch (InterruptedException e) {
            throw new RuntimeException(e);
         }
      }
      fail("condition not met in 30 s");
   }
}
