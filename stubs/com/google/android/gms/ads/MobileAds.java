package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.AdPlaceholder;

/** Stand-in for Google Mobile Ads' MobileAds (the SDK can't be had here): it is ready at once. */
public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
