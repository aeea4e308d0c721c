package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdPlaceholder;

/** Stand-in for Pangle's TTAdSdk (the SDK can't be had here): it starts at once. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
