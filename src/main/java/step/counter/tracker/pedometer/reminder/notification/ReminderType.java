/*
 * Describes each workout reminder: its id, the string and drawable resources for title, message,
 * button, notification icon and screen image, and an IntentProvider that builds the screen a tap
 * opens. Three instances with ids 1, 2 and 7 are declared here and listed by ReminderTypeRegistry.
 * NotificationHelper and ReminderNotifyActivity read the resources, and ReminderScheduler keys
 * alarms by the id.
 */
package step.counter.tracker.pedometer.reminder.notification;

import android.content.Context;
import android.content.Intent;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.WorkoutApplication;
import step.counter.tracker.pedometer.steps.StepActivity;
import step.counter.tracker.pedometer.k.ApiLevelHelper;

public class ReminderType {
    /**
     * Builds the target intent when it is needed rather than when the type is created; returning
     * null means there is nothing to open.
     */
    interface IntentProvider {
        Intent getIntent();
    }

    /**
     * Passes the application context, which is not an Activity, so getEntryIntent adds
     * FLAG_ACTIVITY_NEW_TASK to the returned intent.
     */
    private static final IntentProvider entryIntentProvider = new IntentProvider() {
        @Override
        public Intent getIntent() {
            return StepActivity.getEntryIntent(WorkoutApplication.getAppContext(), StepActivity.ENTRY_MAIN);
        }
    };

    private static final IntentProvider secondEntryIntentProvider = new IntentProvider() {
        @Override
        public Intent getIntent() {
            return StepActivity.getEntryIntent(WorkoutApplication.getAppContext(), StepActivity.ENTRY_MAIN);
        }
    };

    /**
     * Returns the main entry intent only when ApiLevelHelper.isSupported() is true; otherwise
     * null, so the notification gets no tap target and the reminder button just closes the screen.
     */
    private static final IntentProvider gatedEntryIntentProvider = new IntentProvider() {
        @Override
        public Intent getIntent() {
            Context context = WorkoutApplication.getAppContext();
            boolean isAvailable = ApiLevelHelper.isSupported();
            if (isAvailable) {
                return StepActivity.getEntryIntent(context, StepActivity.ENTRY_MAIN);
            }
            return null;
        }
    };

    public static ReminderType WORKOUT_REMINDER_1 = new ReminderType(1,
            R.string.workout_reminder_1_title, R.string.workout_reminder_1_message, R.string.workout_reminder_1_button,
            R.drawable.workout_reminder_big_1, R.drawable.workout_reminder_icon_1,
            1, entryIntentProvider);

    public static ReminderType WORKOUT_REMINDER_2 = new ReminderType(2,
            R.string.workout_reminder_2_title, R.string.workout_reminder_2_message, R.string.workout_reminder_2_button,
            R.drawable.workout_reminder_big_2, R.drawable.workout_reminder_icon_1,
            1, secondEntryIntentProvider);

    public static ReminderType WORKOUT_REMINDER_7 = new ReminderType(7,
            R.string.workout_reminder_7_title, R.string.workout_reminder_7_message, R.string.workout_reminder_7_button,
            R.drawable.workout_reminder_big_7, R.drawable.workout_reminder_icon_1,
            1, gatedEntryIntentProvider);

    /**
     * The id doubles as the registry key, the alarm PendingIntent request code and the "id" extra
     * read back by ReminderAlarmReceiver.
     */
    private int reminderId;
    private int titleRes;
    private int messageRes;
    private int buttonRes;
    private int largeIconRes;
    private int imageRes;
    private IntentProvider intentProvider;

    public ReminderType(int reminderId, int titleRes, int messageRes, int buttonRes, int largeIconRes, int imageRes, int group, IntentProvider intentProvider) {
        this.reminderId = reminderId;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.buttonRes = buttonRes;
        this.largeIconRes = largeIconRes;
        this.imageRes = imageRes;
        this.intentProvider = intentProvider;
    }

    public IntentProvider getIntentProvider() {
        return intentProvider;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getButtonRes() {
        return buttonRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public int getReminderId() {
        return reminderId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public String toString() {
        // Prints only the id, for example "[mId: 7] ".
        return "[mId: " + reminderId + "] ";
    }

}
