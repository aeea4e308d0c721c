/*
 * Base for a piece of work carried to KeepAliveService by an intent. A subclass names an action
 * and handles the intent when the service receives it. The default action intent has entry 4 and
 * is null when the action is empty.
 */
package step.counter.tracker.pedometer.guard.service;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import step.counter.tracker.pedometer.WorkoutApplication;

public abstract class ServiceWorker {

    public abstract String getAction();

    public abstract void handleIntent(Service service, Intent intent);

    public Intent createBaseIntent() {
        return KeepAliveService.createIntent(WorkoutApplication.getAppContext(), 4);
    }

    public Intent createActionIntent() {
        String action = getAction();
        if (!TextUtils.isEmpty(action)) {
            Intent intent = createBaseIntent();
            intent.setAction(action);
            return intent;
        }
        return null;
    }
}
