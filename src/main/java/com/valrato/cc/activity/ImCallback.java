package com.valrato.cc.activity;

import com.easemob.EMCallBack;

/**
 * Callback for an EMCallBack operation started by MainActivity. Success, progress and error take
 * no action.
 */
final class ImCallback implements EMCallBack {
    final MainActivity activity;

    ImCallback(final MainActivity a) {
        activity = a;
    }

    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onProgress(int i, String s) {

    }

    @Override
    public final void onError(int code, String message) {

    }
}
