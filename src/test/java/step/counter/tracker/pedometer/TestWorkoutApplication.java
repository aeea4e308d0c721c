/*
 * Stands in as the application for Robolectric tests. Before handing over to
 * WorkoutApplication.onCreate, it uses reflection to put back the static singletons, caches and
 * flags that the app and its libraries set in an earlier test, and it strips the process lifecycle
 * of old observers. The two helpers work on static fields and declared no-argument constructors. A
 * missing field, class or constructor ends the start with an IllegalStateException.
 */
package step.counter.tracker.pedometer;

import android.os.HandlerThread;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import step.counter.tracker.pedometer.base.AppOpenManager;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.guard.service.ServiceListenerRegistry;
import step.counter.tracker.pedometer.k.GlobalHandler;
import step.counter.tracker.pedometer.steps.StepManager;

/**
 * The tests' application (robolectric.properties): WorkoutApplication itself, started after the
 * process-wide singletons that a previous test left behind are made new, as a new process has
 * them. Robolectric keeps static state from one test to the next in one JVM; the process lifecycle
 * loses the observers of earlier tests' applications. AsyncTask work runs
 * at once, so that a test knows when it is done.
 */
public class TestWorkoutApplication extends WorkoutApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // appContext is set first so that static context lookups during the later resets see this
        // application. Holder fields get a fresh object from the private no-argument constructor,
        // and lazily built instances and flags go back to null or false. The global handler gets a
        // new, unstarted HandlerThread. Nulling EventBus's default instance makes getDefault build
        // a new bus with no subscribers from earlier tests.
        try {
            set(WorkoutApplication.class, "appContext", this);
            set(EventBus.class, "defaultInstance", null);
            set(Class.forName(StepManager.class.getName() + "$InstanceHolder"), "instance", create(StepManager.class));
            set(Class.forName("step.counter.tracker.pedometer.k.h.UnitSettings$InstanceHolder"), "INSTANCE",
                    create(Class.forName("step.counter.tracker.pedometer.k.h.UnitSettings")));
            set(Class.forName("step.counter.tracker.pedometer.reminder.notification.ReminderScheduler$SchedulerHolder"),
                    "instance", create(Class.forName("step.counter.tracker.pedometer.reminder.notification.ReminderScheduler")));
            set(UserPreferences.class, "instance", null);
            set(Class.forName("step.counter.tracker.pedometer.ads.AdConfigStore"), "instance", null);
            set(Class.forName("com.ixbedor.collect.storage.StatDbManager"), "instance", null);
            set(Class.forName("com.obbetix.base.AppVersionTracker"), "versionTimes", null);
            set(AppOpenManager.class, "isShowingAd", false);
            set(GlobalHandler.class, "handler", null);
            set(GlobalHandler.class, "handlerThread", new HandlerThread("global_handler_thread"));
            // The listener map is emptied in place rather than replaced.
            Field listeners = ServiceListenerRegistry.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((java.util.Map<?, ?>) listeners.get(null)).clear();
            set(Class.forName("com.mopub.common.MoPub"), "sdkInitialized", false);
            set(Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig"), "instance", null);
            set(Class.forName("com.mopub.mobileads.MoPubRewardedAds"), "listener", null);
            // The loaded set is likewise cleared in place.
            Field loaded = Class.forName("com.mopub.mobileads.MoPubRewardedAds").getDeclaredField("loaded");
            loaded.setAccessible(true);
            ((java.util.Set<?>) loaded.get(null)).clear();
            // One LifecycleRegistry serves every application created in the JVM. Its observer map
            // is read by reflection because the registry offers no way to list observers.
            LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            observers.setAccessible(true);
            // Observers are collected first and removed in a second loop, so the removals do not
            // run while the registry's own map is being walked.
            java.util.List<LifecycleObserver> old = new java.util.ArrayList<>();
            for (java.util.Map.Entry<LifecycleObserver, ?> entry
                    : (Iterable<java.util.Map.Entry<LifecycleObserver, ?>>) observers.get(process)) {
                old.add(entry.getKey());
            }
            for (LifecycleObserver observer : old) {
                process.removeObserver(observer);
            }
            // Moving back to CREATED means later moves to STARTED and RESUMED are dispatched again
            // to the observers the new application adds.
            process.setCurrentState(Lifecycle.State.CREATED);
        } catch (ReflectiveOperationException e) {
            // Reflective failures become unchecked, as onCreate cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
        // Runnable::run executes each AsyncTask body on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The real start runs last, against the reset state.
        super.onCreate();
    }

    /**
     * Writes a static field whatever its access; the null target given to field.set only works for
     * static fields.
     */
    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Builds an object through its declared no-argument constructor, even when it is private.
     */
    private static Object create(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
