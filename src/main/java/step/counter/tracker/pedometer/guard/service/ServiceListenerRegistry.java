/*
 * Routes intents that reach KeepAliveService to ServiceWorker objects by action string. Workers
 * sit in one static map shared by every registry object. register only records a worker, while
 * registerAndStart also starts the service with the worker's intent. Each registration serves a
 * single dispatch.
 */
package step.counter.tracker.pedometer.guard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import step.counter.tracker.pedometer.WorkoutApplication;
import step.counter.tracker.pedometer.k.ApiLevelHelper;

public class ServiceListenerRegistry {

    /**
     * One worker per action; registering again with the same action replaces the earlier worker.
     */
    private static Map<String, ServiceWorker> listeners = new HashMap<>();

    private static void checkAction(String action) {
        if (TextUtils.isEmpty(action))
            throw new IllegalArgumentException("action of intent should not be empty");
    }

    private static void checkIntent(Intent intent) {
        if (intent == null)
            throw new IllegalArgumentException("intent of service listener should not be null");
    }

    public static void register(ServiceWorker listener) {
        // Both checks throw IllegalArgumentException before the map changes, so a worker with a
        // null intent or an empty action is never stored.
        checkIntent(listener.createActionIntent());

        String action = listener.getAction();
        checkAction(action);
        listeners.put(action, listener);
    }

    public static void registerAndStart(ServiceWorker listener) {
        Context context = WorkoutApplication.getAppContext();
        Intent intent = listener.createActionIntent();
        checkIntent(intent);

        String action = listener.getAction();
        checkAction(action);
        listeners.put(action, listener);
        if (ApiLevelHelper.isOreoOrAbove()) {
            // A service started this way must call startForeground shortly afterwards, as
            // NotificationWorker's show path does.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void dispatch(Service service, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // remove rather than get: a worker handles one intent and must be registered again for
            // the next. An unknown action finds nothing and is ignored.
            ServiceWorker listener = listeners.remove(action);
            if (listener != null) {
                listener.handleIntent(service, intent);
            }
        }
    }
}
