// Stand-in for Qiniu's UploadManager (name as the code uses it): POSTs the file to the server named by System property astro.server, or reports an error without one.
package com.d.a.b;

import android.os.Handler;
import android.os.Looper;

import com.d.a.a.g;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class n {
   final Handler main = new Handler(Looper.getMainLooper());

   public void put(final String filePath, final String key, final String token, final l handler, Object options) {
      new Thread(new Runnable() {
         public void run() {
            int status = -1;
            String error = null;
            JSONObject response = null;
            String server = System.getProperty("astro.server");
            if (server == null) {
               error = "no upload server";
            } else {
               try {
                  HttpURLConnection conn = (HttpURLConnection) new URL(server + "/qiniu/upload?key="
                        + URLEncoder.encode(key, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
                  conn.setRequestMethod("POST");
                  conn.setDoOutput(true);
                  conn.setRequestProperty("Content-Type", "application/octet-stream");
                  OutputStream out = conn.getOutputStream();
                  copy(new FileInputStream(filePath), out);
                  out.close();
                  status = conn.getResponseCode();
                  ByteArrayOutputStream body = new ByteArrayOutputStream();
                  InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                  if (in != null) {
                     copy(in, body);
                  }
                  conn.disconnect();
                  try {
                     response = new JSONObject(body.toString("UTF-8"));
                  } catch (JSONException e) {
                     error = "not a JSON answer: " + body.toString("UTF-8");
                  }
                  if (status != 200 && error == null) {
                     error = response.optString("error", "HTTP " + status);
                  }
               } catch (IOException e) {
                  error = e.toString();
               }
            }
            final g info = new g(status, error);
            final JSONObject answer = response;
            main.post(new Runnable() {
               public void run() {
                  handler.complete(key, info, answer);
               }
            });
         }
      }).start();
   }

   static void copy(InputStream in, OutputStream out) throws IOException {
      byte[] buf = new byte[8192];
      try {
         for (int count; (count = in.read(buf)) > 0; ) {
            out.write(buf, 0, count);
         }
      } finally {
         in.close();
      }
   }
}
