package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError (the SDK can't be had here). */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
