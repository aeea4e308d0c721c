package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for Pangle's TTFullScreenVideoAd (the SDK can't be had here). */
public class TTFullScreenVideoAd {
    public void showFullScreenVideoAd(Activity activity) {
        Log.d("TTFullScreenVideoAd", "shown over " + activity.getClass().getSimpleName());
    }
}
