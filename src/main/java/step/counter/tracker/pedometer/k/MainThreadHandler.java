/*
 * Posts runnables to the main looper after a delay in milliseconds. The Handler is created lazily
 * on the first post and reused afterwards.
 */
package step.counter.tracker.pedometer.k;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler handler;

    public static void postOnMainThread(Runnable runnable, long time) {
        initHandler();
        handler.postDelayed(runnable, time);
    }

    private static void initHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }
}
