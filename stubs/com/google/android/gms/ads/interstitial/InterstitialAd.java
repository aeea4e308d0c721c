package com.google.android.gms.ads.interstitial;

/** Stand-in for Google Mobile Ads' InterstitialAd, a field type only here (the SDK can't be had). */
public abstract class InterstitialAd {
}
