package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' FullScreenContentCallback (the SDK can't be had here). */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
