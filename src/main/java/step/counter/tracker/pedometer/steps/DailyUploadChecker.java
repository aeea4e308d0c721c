package step.counter.tracker.pedometer.steps;

import android.content.Context;
import android.content.SharedPreferences;

import step.counter.tracker.pedometer.data.SharedPreferencesProvider;

public class DailyUploadChecker {

    private final SharedPreferences prefs;

    public DailyUploadChecker(Context context) {
        prefs = SharedPreferencesProvider.getWorkoutPreferences();
    }

    private long getLastUploadMillis() {
        return prefs.getLong("step_count_upload_millis", -1);
    }

    private void saveUploadMillis(long time) {
        prefs.edit().putLong("step_count_upload_millis", time).apply();
    }

    /**
     * The first call only stores the current time and returns false. Later calls return true once
     * the stored time is more than 24 h away in either direction, so a clock moved backwards also
     * counts; a true result stores the current time again, so the next one is a day later.
     */
    public boolean shouldUpload() {
        long recordTime = getLastUploadMillis();
        if (recordTime == -1) {
            saveUploadMillis(System.currentTimeMillis());
            return false;
        }
        if (Math.abs(System.currentTimeMillis() - recordTime) > 86400000L) {
            saveUploadMillis(System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
