package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Chartboost's Chartboost (the SDK can't be had here): nothing to start. */
public class Chartboost {
    public static void startWithAppId(Context context, String appId, String appSignature) {
        Log.d("Chartboost", "started");
    }
}
