package com.valrato.cc.activity;

import com.valrato.cc.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success handling is identical to HeadPhotoTokenCallback. Only failure differs: it prints a message to
 * standard output.
 */
final class AlbumTokenCallback extends JsonResponseHandler {
    final SelfImageCilckActivity activity;

    AlbumTokenCallback(final SelfImageCilckActivity a) {
        activity = a;
    }

    @Override
    public final void success(JSONObject data) {
        try {
            SelfImageCilckActivity.qiniuToken = data.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void fail(String message) {
        System.out.println("获取失败");
    }
}
