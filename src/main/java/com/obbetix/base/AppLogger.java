/*
 * Forwards debug messages to the Android log while enabled, which is the default; setEnabled
 * switches output off or on.
 */
package com.obbetix.base;

import android.content.Context;
import android.util.Log;

public class AppLogger {

    private static Context context = null;

    private static boolean enabled = true;


    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Copies AppContext's context, so the result is null until AppContext.init has run.
     */
    public static void refreshContext(String tag, int code) {
        context = AppContext.getContext();
    }

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }
}
