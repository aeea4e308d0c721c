/*
 * Keeps a process-wide Context, set by init and null before it, and a Handler that
 * postToMainThread posts work to.
 */
package com.obbetix.base;

import android.content.Context;
import android.os.Handler;

public class AppContext {
    private static Context context = null;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static Handler mainHandler = new Handler();

    public static Context getContext() {
        return context;
    }

    public static void init(Context context, boolean flag) {
        AppContext.context = context;
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
