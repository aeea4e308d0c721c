package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' UnifiedNativeAd, a field type only here (the SDK can't be had). */
public abstract class UnifiedNativeAd {
}
