package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the SDK can't be had here). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
