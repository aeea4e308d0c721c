package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' InitializationStatus (the SDK can't be had here). */
public class InitializationStatus {
}
