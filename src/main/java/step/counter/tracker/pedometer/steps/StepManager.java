/*
 * Keeps per-day step totals by turning the sensor's running count into deltas against a baseline
 * stored in preferences, and writes them to StepRecordStore. A StepEvent updates the live count,
 * feeds ActiveTimeTracker and schedules a save within 30 s. Midnight and ShutdownEvent save the
 * day that ended and start the new one. The async load saves once, so getCurrentRecord has a base.
 * start must run before the other instance methods, since it creates the store, prefs, tracker and
 * guards they use.
 */
package step.counter.tracker.pedometer.steps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.obbetix.base.DayUtils;
import com.obbetix.base.receiver.event.ShutdownEvent;

import step.counter.tracker.pedometer.MidnightEvent;
import step.counter.tracker.pedometer.data.SharedPreferencesProvider;
import step.counter.tracker.pedometer.guard.service.NotificationWorker;
import step.counter.tracker.pedometer.guard.service.ServiceListenerRegistry;
import step.counter.tracker.pedometer.steps.event.StepCacheLoadedEvent;
import step.counter.tracker.pedometer.steps.event.StepEvent;
import step.counter.tracker.pedometer.steps.event.StepResetEvent;
import step.counter.tracker.pedometer.steps.source.StepSensor;
import step.counter.tracker.pedometer.j.UserBodyInfo;
import step.counter.tracker.pedometer.k.AppUtils;
import step.counter.tracker.pedometer.k.h.Length;

public class StepManager {

    /**
     * Holder idiom: the single instance is built the first time getInstance touches this class,
     * under the JVM's class-initialization locking.
     */
    private static final class InstanceHolder {
        private static StepManager instance = new StepManager();
    }

    public static StepManager getInstance() {
        return InstanceHolder.instance;
    }

    private StepSensor recorder;
    private SharedPreferences prefs;
    private StepRecordStore store;

    private NotificationWorker backgroundGuard;
    private NotificationWorker foregroundGuard;

    private ActiveTimeTracker activeTimer;

    /**
     * Day of the last rollover. onDayChanged saves the ended day under it before moving it to
     * today.
     */
    private long dayStart;
    private int systemSteps;
    /**
     * Sensor count that lastRecord already includes, so getCurrentRecord can add only the steps
     * after it.
     */
    private int lastSystemSteps;
    private StepBean lastRecord;
    private boolean saveScheduled;
    private Handler handler = new Handler();
    private DailyUploadChecker uploadTimer;

    private int sdkVersion;

    private StepManager() {
    }

    /**
     * For example, 100 steps over 10 000 ms is 10 steps/s, which gives 50 000 ms, while 100 steps
     * over 60 000 ms keeps 60 000. With steps and zero duration the speed is infinite, so the
     * result is steps × 500. Zero steps and zero duration give NaN, which fails the test and
     * returns 0.
     */
    private long adjustDuration(int steps, long duration) {
        float speed = steps / (duration / 1000.0F);
        // More than 4 steps per second: count 500 ms per step instead
        return speed > 4 ? steps * 500 : duration;
    }

    /**
     * Coalesces step events into at most one pending save. The first event after a save arms a
     * save 30 s later, and events inside that window are covered by it.
     */
    private void scheduleSave() {
        if (!saveScheduled) {
            saveScheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveCurrentSteps();
                    saveScheduled = false;
                }
            }, 30000L);
        }
    }

    /**
     * The pending save is dropped, since the two explicit saves below replace it, and
     * removeCallbacksAndMessages clears this handler's only job.
     */
    private void onDayChanged() {
        if (saveScheduled) {
            saveScheduled = false;
            handler.removeCallbacksAndMessages(null);
        }

        // dayStart still holds the day that just ended, so the steps since the last save are
        // credited to it and the baseline moves to the current sensor value.
        saveSteps(dayStart);

        // With the baseline just moved, this writes today's record with a delta of 0. That creates
        // the new day's entry, and lastRecord points at it, so getCurrentRecord restarts from it.
        saveCurrentSteps();

        startNotification();

        dayStart = currentDayStart();

        EventBus.getDefault().post(StepResetEvent.INSTANCE);
    }

    private long currentDayStart() {
        return DayUtils.toLocalDay(System.currentTimeMillis());
    }

    /**
     * Day of first install, which is where getHistoryBeforeToday starts.
     */
    private long lastAccessDayStart() {
        return DayUtils.toLocalDay(AppUtils.getFirstInstallMillis());
    }

    /**
     * Warms the store cache with today's record off the main thread. The save, the
     * StepCacheLoadedEvent post and the guard start then happen on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private AsyncTask<Void, Void, Void> newLoadTask() {
        // A new task each time, since an AsyncTask can be executed only once and initialize()
        // loads again after start().
        return new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... voids) {
            // On a miss, store.getRecord reads today and the six days before it from the DAO, so
            // the save in onPostExecute finds today cached.
            getTodayRecord();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This save sets lastRecord, so getCurrentRecord stops returning null. If no sensor
            // value has arrived yet, the delta is 0 and the stored baseline is kept.
            saveCurrentSteps();
            EventBus.getDefault().post(StepCacheLoadedEvent.INSTANCE);
            startNotificationGuard();
        }
        };
    }


    private void loadStepsAsync() {
        newLoadTask().execute();
    }

    private void saveCurrentSteps() {
        saveSteps(currentDayStart());
    }

    /**
     * Adds sensor steps since the stored baseline to the day's record. Example: record 1200,
     * baseline 5000, sensor 5300 gives 1500, and the baseline becomes 5300. A baseline of 0 means
     * none is set yet, so the delta is 0 and only the baseline is stored. A sensor value below the
     * baseline is clamped to a delta of 0. Before the first sensor value of this process
     * (systemSteps 0) the stored baseline is kept, so steps taken since the last save still count.
     */
    private void saveSteps(long date) {
        StepBean record = store.getRecord(date);

        int todaySteps = record != null ? record.getSteps() : 0;
        int initSteps = prefs.getInt("step_count_system_init", 0);
        int stepChange = stepChangeSince(initSteps);
        todaySteps += stepChange;

        long currentTime = record != null ? record.getTime() : 0;
        // The tracker's active time since the last save is taken and cleared here, passed through
        // adjustDuration and added to the stored time.
        long timeSpent = adjustDuration(stepChange, activeTimer.takeActiveDuration()) + currentTime;

        StepBean bean = new StepBean(date, todaySteps, timeSpent);
        store.saveRecord(bean);
        if (systemSteps != 0) {
            prefs.edit().putInt("step_count_system_init", systemSteps).apply();
        }

        // The saved total is paired with the sensor value it covers, for getCurrentRecord.
        lastRecord = bean;
        lastSystemSteps = systemSteps;
    }

    /**
     * Sensor steps since a baseline: 0 while no baseline is set (0), and never below 0.
     */
    private int stepChangeSince(int baseline) {
        return baseline != 0 ? Math.max(systemSteps - baseline, 0) : 0;
    }

    /**
     * Only this method creates the upload checker and both guards, so initialize, checkUpload and
     * the notification methods depend on it having run. Registering with EventBus first lets step,
     * midnight and shutdown events arrive from then on.
     */
    public void start(Context context) {
        EventBus.getDefault().register(this);

        uploadTimer = new DailyUploadChecker(context);

        recorder = new StepSensor();
        recorder.start();

        store = new StepRecordStore();

        prefs = SharedPreferencesProvider.getWorkoutPreferences();

        activeTimer = new ActiveTimeTracker();

        foregroundGuard = new NotificationWorker(true);
        backgroundGuard = new NotificationWorker(false);

        dayStart = currentDayStart();

        loadSdkVersion();
        // From Android Q, activity recognition is a runtime permission. Without it the load is
        // skipped, and lastRecord stays null until a save from a step event or initialize().
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            int perm = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACTIVITY_RECOGNITION);
            if (perm == PackageManager.PERMISSION_GRANTED) {
                loadStepsAsync();
            }
        } else {
            loadStepsAsync();
        }

        checkUpload();
    }

    /**
     * Stops the old sensor and rebuilds the sensor, cache and tracker, then loads without the
     * permission check. The old cache and any active time not yet taken are discarded with the old
     * objects.
     */
    public void initialize() {
        if (recorder != null) {
            recorder.stop();
        }
        recorder = new StepSensor();
        recorder.start();

        store = new StepRecordStore();

        prefs = SharedPreferencesProvider.getWorkoutPreferences();

        activeTimer = new ActiveTimeTracker();

        dayStart = currentDayStart();

        loadStepsAsync();

        checkUpload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMidnight(MidnightEvent event) {
        onDayChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(ShutdownEvent event) {
        onDayChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent event) {
        // The event carries the sensor's running count, not a delta. It becomes part of a stored
        // total only at the next save.
        systemSteps = event.getSteps();
        activeTimer.onStep(systemSteps);
        scheduleSave();
        startNotification();
    }

    public SortedMap<Long, StepBean> getRecentWeek() {
        long today = currentDayStart();
        // Day numbers are consecutive, so today − 6 to today is seven days, and the store fills
        // missing days with zero records.
        return store.getRange(today - 6L, today);
    }

    public SortedMap<Long, StepBean> getHistoryBeforeToday() {
        long dateFrom = lastAccessDayStart();
        long todayEnd = currentDayStart();
        // Empty when the app was installed today or the clock is before the install day; otherwise
        // the range ends yesterday.
        if (dateFrom >= todayEnd) {
            return new TreeMap<>();
        }
        return store.getRange(dateFrom, todayEnd - 1);
    }

    public StepBean getTodayRecord() {
        long today = currentDayStart();
        return store.getRecord(today);
    }

    /**
     * Live total between saves: the last saved steps plus sensor steps since that save, by the
     * same baseline rule as saveSteps (0 means no baseline yet). Returns null until the first save.
     */
    public StepBean getCurrentRecord() {
        if (lastRecord == null) {
            return null;
        }
        int todaySteps = lastRecord.getSteps() + stepChangeSince(lastSystemSteps);
        return new StepBean(currentDayStart(), todaySteps, lastRecord.getTime());
    }

    /**
     * @param steps 步数
     * @return float 卡路里
     */
    public float calcCalories(int steps) {
        // A negative weight means it is unset and falls back to 55. For example, 10 000 steps at
        // the default 65 cm stride is 650 000 cm = 6.5 km, and 55 × 6.5 × 0.8214 ≈ 293.7.
        float weight = UserBodyInfo.getInstance().getWeight();
        if (weight < 0) {
            weight = 55;
        }
        int length = stepsToDistance(steps);
        float km = new Length(length, Length.LengthUnit.CM).convertTo(Length.LengthUnit.KM).getValue();
        return weight * km * 0.8214f;
    }

    public int stepsToDistance(int steps) {
        return steps * getStepLength();
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("step_notification_enable", false);
    }

    public void setNotificationEnabled(boolean enable) {
        prefs.edit().putBoolean("step_notification_enable", enable).apply();
    }

    public boolean isFirstNotificationEnabled() {
        return prefs.getBoolean("step_first_notification_enable", false);
    }

    public void setFirstNotificationEnabled(boolean enable) {
        prefs.edit().putBoolean("step_first_notification_enable", enable).apply();
    }

    public int loadSdkVersion() {
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    public void startNotification() {
        if (isNotificationEnabled()) {
            foregroundGuard.showNotification();
        }
    }

    public void startNotificationGuard() {
        if (isNotificationEnabled()) {
            ServiceListenerRegistry.registerAndStart(foregroundGuard);
        }
    }

    /**
     * Passes the worker built with false to ServiceListenerRegistry.registerAndStart. Unlike
     * startNotificationGuard, it does not check the notification setting.
     */
    public void stopBackgroundGuard() {
        ServiceListenerRegistry.registerAndStart(backgroundGuard);
    }

    public int getStepTarget() {
        return prefs.getInt("step_target", 10000);
    }

    public void setStepTarget(int target) {
        prefs.edit().putInt("step_target", target).apply();
    }

    /**
     * When DailyUploadChecker allows it, this reads the last entry of the filled history, which is
     * yesterday, and takes its steps. The checker's first call only records the time.
     */
    public void checkUpload() {
        if (uploadTimer.shouldUpload()) {
            SortedMap<Long, StepBean> map = getHistoryBeforeToday();
            int yesterdaySteps = 0;
            if (map != null && !map.isEmpty()) {
                StepBean lastBean = map.get(map.lastKey());
                yesterdaySteps = lastBean.getSteps();
            }
        }
    }

    /**
     * Stride in cm. A negative height means it is unset and gives 65; otherwise the stride is 41.3
     * % of the height, truncated, so 170 gives 70.
     */
    public int getStepLength() {
        float height = UserBodyInfo.getInstance().getHeight();
        if (height < 0) {
            return 65;
        } else {
            return (int) (height * 0.413f);
        }
    }
}
