/*
 * Gives static access to two private preference files, one for workout data and one for reminders.
 * Both are opened through the application context held by WorkoutApplication.
 */
package step.counter.tracker.pedometer.data;

import android.content.Context;
import android.content.SharedPreferences;

import step.counter.tracker.pedometer.WorkoutApplication;

public class SharedPreferencesProvider {

    public static SharedPreferences getWorkoutPreferences() {
        return WorkoutApplication.getAppContext().getSharedPreferences("hhh", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getReminderPreferences() {
        return WorkoutApplication.getAppContext().getSharedPreferences("reminder_sp", Context.MODE_PRIVATE);
    }

}
