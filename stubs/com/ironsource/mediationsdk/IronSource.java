package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for ironSource's IronSource (the SDK can't be had here): nothing to start. */
public class IronSource {
    public static void init(Activity activity, String appKey) {
        Log.d("IronSource", "init");
    }
}
