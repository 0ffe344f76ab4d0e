package com.valrato.cc.activity;

import com.valrato.cc.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success handling is identical to TokenCallback. Only failure differs: it prints a message to
 * standard output.
 */
final class AlbumTokenCallback extends JsonResponseHandler {
    final SelfImageCilckActivity activity;

    AlbumTokenCallback(final SelfImageCilckActivity a) {
        activity = a;
    }

    @Override
    public final void success(JSONObject arg0) {
        try {
            SelfImageCilckActivity.qiniuToken = arg0.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void fail(String arg0) {
        System.out.println("获取失败");
    }
}
