/*
 * Runs posted tasks on one shared background HandlerThread. The thread starts and the handler is
 * created on the first post, and every later post reuses them. Delays are in milliseconds.
 */
package step.counter.tracker.pedometer.k;

import android.os.Handler;
import android.os.HandlerThread;

public class GlobalHandler {

    private static Handler handler;

    private static HandlerThread handlerThread = new HandlerThread("global_handler_thread");

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        ensureHandler();
        handler.postDelayed(runnable, delay);
    }

    /**
     * The thread is started only when handler is null, and the handler is assigned right after the
     * start. This is why a second call does not start the same thread again.
     */
    public static void ensureHandler() {
        if (handler == null) {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }
}
