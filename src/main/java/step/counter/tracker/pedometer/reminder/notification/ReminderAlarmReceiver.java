package step.counter.tracker.pedometer.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the workout reminder alarms and shows the reminder notification.
 **/

public class ReminderAlarmReceiver extends BroadcastReceiver {

    /**
     * The "id" extra key must match the one read in onReceive; the reminder id is the only payload
     * the alarm carries.
     */
    public static Intent getAlarmIntent(Context context, int reminderId) {
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        intent.putExtra("id", reminderId);
        return intent;
    }

    //Reschedule reminder, after alarm received, we need to reschedule the next reminder
    private void rescheduleReminder(ReminderType type) {
        ReminderScheduler.getInstance().schedule(type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //Show Notification
        ReminderType type = ReminderTypeRegistry.getById(intent.getIntExtra("id", 0));
        // A missing or unknown id reads as 0, which no registered type uses, so such an alarm is
        // dropped and nothing is rescheduled.
        if (null == type) return;
        NotificationHelper.getInstance().showNotification(context, type);
        //Schedule the next reminder
        rescheduleReminder(type);
    }
}
