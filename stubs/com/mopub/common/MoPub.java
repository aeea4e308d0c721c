package com.mopub.common;

import android.content.Context;

import standin.AdPlaceholder;

/** Stand-in for MoPub's MoPub (the SDK can't be had here): initialization finishes on the main thread. */
public class MoPub {
    private static boolean sdkInitialized;

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                sdkInitialized = true;
                listener.onInitializationFinished();
            }
        });
    }
}
