/*
 * Runs process-wide setup at startup. onCreate first stores the application context that
 * getAppContext returns. In every process it then starts the ad networks, purchases and two Mobile
 * Ads initializations. The database, receivers, step tracking, midnight alarm, language,
 * notifications, reminders and geo refresh run only when the process name equals the package name.
 * MidnightService reads getAppContext in its constructor, which is why appContext is assigned
 * before anything else.
 */
package step.counter.tracker.pedometer;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.revenuecat.purchases.Purchases;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.obbetix.base.AppContext;
import com.obbetix.base.AppVersionTracker;
import com.obbetix.base.AppLogger;
import com.obbetix.base.geo.GeoStore;
import com.obbetix.base.receiver.ReceiverRegistry;

import java.util.List;

import step.counter.tracker.pedometer.base.AdSdkInitializer;
import step.counter.tracker.pedometer.base.AppNativeManager;
import step.counter.tracker.pedometer.base.AppOpenManager;
import step.counter.tracker.pedometer.data.WorkoutDbHelper;
import step.counter.tracker.pedometer.language.LanguageManager;
import step.counter.tracker.pedometer.reminder.notification.NotificationHelper;
import step.counter.tracker.pedometer.reminder.notification.ReminderScheduler;
import step.counter.tracker.pedometer.steps.StepManager;
import step.counter.tracker.pedometer.k.ApiLevelHelper;

public class WorkoutApplication extends Application {

    /**
     * Set once in onCreate and null before then, so getAppContext must not be called earlier.
     */
    private static Context appContext;



    /**
     * Pangle configuration with multi-process support off and coppa set to 0.
     */
    private TTAdConfig createAdConfig() {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .supportMultiProcess(false)
                .coppa(0)
                .build();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Registers receivers, then starts step counting when ApiLevelHelper allows. Below SDK 29 the
     * step notification is switched on once, only for SDK 25 and 27–28. The "first" flag records
     * that this happened, so later starts skip it and leave the setting alone. Example: SDK 26
     * passes through unchanged, while SDK 28 enables the notification on the first start only.
     */
    private void initModules() {
        ReceiverRegistry registry = new ReceiverRegistry();
        registry.registerAll(this);

        if (ApiLevelHelper.isSupported()) {
            StepManager.getInstance().start(getApplicationContext());
            final int sdk = Build.VERSION.SDK_INT;
            if(sdk < 29) {
                if(!StepManager.getInstance().isFirstNotificationEnabled()) {
                    if(sdk >= 27 || sdk == 25) {
                        StepManager.getInstance().setNotificationEnabled(true);
                        StepManager.getInstance().setFirstNotificationEnabled(true);
                    }
                }
            }
        }
        // Arms the midnight alarm; this depends on appContext having been set earlier in onCreate.
        new MidnightService().start(this);
        LanguageManager.getInstance().init(this);
    }

    /**
     * Sets the logger tag and level, then turns logging off.
     */
    private void initLogging() {
        AppLogger.refreshContext("Workout", Log.DEBUG);
        AppLogger.setEnabled(false);
    }

    private void initAnalytics() {
        AppContext.init(getApplicationContext(), false);
    }

    /**
     * Finds this process's name by matching Process.myPid against the running processes. Returns
     * null when the service, the list or a match is missing.
     */
    public String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info != null && info.pid == myPid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Only the process named exactly after the package counts as main; a null name from
     * getCurrentProcessName yields false.
     */
    public boolean isMainProcess() {
        String currentProcessName = getCurrentProcessName(this);
        return "step.counter.tracker.pedometer".equals(currentProcessName);
    }

    private void initAfterMain() {

    }

    private void initLate() {

    }

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can
     * load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lstep/counter/tracker/pedometer/WorkoutApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        // Must come before any use of getAppContext, including MidnightService inside initModules.
        appContext = getApplicationContext();

        AudienceNetworkAds.initialize(appContext);


        AdSdkInitializer.initAdNetworks(this);


        MobileAds.initialize(this, new AdsInitListener(this));

        new AppOpenManager(this);
        new AppNativeManager(this);


        TTAdSdk.init(appContext, createAdConfig(), new PangleInitCallback(this));


        Purchases.setDebugLogsEnabled(true);
        Purchases.configure(this, "YOUR_REVENUECAT_API_KEY");

        // Second Mobile Ads initialization, reported to AdsInitListenerSecondary.
        MobileAds.initialize(this, new AdsInitListenerSecondary(this));


        // Everything in this block runs only in the main process, so other processes of the app do
        // not open the database or schedule alarms again.
        if (isMainProcess()) {
            initAnalytics();
            AppVersionTracker.recordVersionIfChanged();

            initLogging();

            WorkoutDbHelper.init(this);
            initAfterMain();
            initModules();
            NotificationHelper.getInstance().registerDynamicReceiver(getAppContext());
            // Cancelling first and then rescheduling leaves only the newly scheduled reminders
            // pending.
            ReminderScheduler.getInstance().cancelAll();
            ReminderScheduler.getInstance().rescheduleAll();
            GeoStore.refreshGeo();

        }

        initLate();
    }
}
