/*
 * Logs an upload reply under SelfImageCilckActivity.tag: the JSON text on success, the message on
 * failure. Neither method reads the stored activity.
 */
package com.valrato.cc.activity;

import android.util.Log;

import com.valrato.cc.net.JsonResponseHandler;

import org.json.JSONObject;

class HeadPhotoSaveLogger extends JsonResponseHandler {
    final SelfImageCilckActivity activity;

    HeadPhotoSaveLogger(SelfImageCilckActivity act) {
        activity = act;
    }

    @Override
    public void success(JSONObject data) {
        Log.i(SelfImageCilckActivity.tag, "上传成功" + data.toString());
    }

    @Override
    public void fail(String message) {
        Log.i(SelfImageCilckActivity.tag, "上传失败" + message);
    }
}
