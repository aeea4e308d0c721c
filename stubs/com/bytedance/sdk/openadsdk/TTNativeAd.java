package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for Pangle's TTNativeAd (the SDK can't be had here). */
public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
