package com.safedk.android.internal;

import android.content.Context;

import com.safedk.android.utils.Logger;

/** Stand-in for SafeDK's DexBridge (the SDK can't be had here): logs the application start. */
public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        Logger.d("appClassOnCreateBefore " + context.getPackageName());
    }
}
