/*
 * Forwards process lifecycle events to AppNativeManager. Only ON_START is forwarded, to onStart,
 * and the ON_ANY pass returns at once. When a MethodCallsLogger is supplied, approveCall decides
 * whether onStart runs, so it is not invoked twice for the same event.
 */
package step.counter.tracker.pedometer.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppNativeManager_LifecycleAdapter implements GeneratedAdapter {

    final AppNativeManager mReceiver;

    AppNativeManager_LifecycleAdapter(AppNativeManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
