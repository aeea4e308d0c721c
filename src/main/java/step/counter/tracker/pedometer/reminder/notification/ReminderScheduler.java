/*
 * Turns each reminder's stored rule (weekday flags and time of day) into a one-shot wake-up alarm
 * aimed at ReminderAlarmReceiver. schedule computes the delay to the next matching day and time,
 * cancel removes the alarm through an equal PendingIntent, and rescheduleAll re-arms every
 * registered type whose rule is enabled and shown. Each alarm fires once, so the receiver and the
 * reminder screen call schedule again to arm the next one.
 */
package step.counter.tracker.pedometer.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.util.Map;

import step.counter.tracker.pedometer.WorkoutApplication;
import step.counter.tracker.pedometer.reminder.ReminderRule;
import step.counter.tracker.pedometer.reminder.ReminderStore;

/**
 * {@link ReminderScheduler} schedules and cancels the alarms of the workout reminders
 * according to their {@link ReminderRule}.
 */
public class ReminderScheduler {
    private final Context context;
    private final ReminderStore recordStore;
    /**
     * Overwritten by each computeDelayMillis call with the rule just read; the single instance
     * shares it across all callers.
     */
    private ReminderRule reminderRecord;

    private ReminderScheduler() {
        context = WorkoutApplication.getAppContext();
        recordStore = new ReminderStore();
    }

    /**
     * Returns milliseconds from now to the next enabled day at the rule's time, or -1 when none is
     * found. days is indexed Monday=0 to Sunday=6; the loop starts today, or tomorrow if today's
     * time has passed. Example: on Wednesday (3) after the time, loop 1 checks (1+3-1)%7=3,
     * Thursday, and loop 5 checks (5+3-1)%7=0, Monday.
     */
    private long computeDelayMillis(ReminderType type) {
        int id = type.getReminderId();
        reminderRecord = recordStore.getRule(id);
        boolean[] days = reminderRecord.getDays();
        long time = reminderRecord.getTime();

        //Compute delay between time now and next schedule time (millisecond)
        DateTime mNow = new DateTime();
        int today = mNow.getDayOfWeek();
        //Reminder time on the current day
        DateTime mExpectTime = mNow.withDayOfWeek(today).withMillisOfSecond(0).withMillisOfDay((int) time);

        int startIndex = 0;
        if (mNow.isAfter(mExpectTime)) {
            startIndex = 1;
        }

        int i = -1;
        for (int loop = startIndex; loop < 7; loop++) {
            int nextDay = (loop + today - 1) % 7;
            if (days[nextDay]) {
                i = loop;
                break;
            }
        }

        if (i == -1) return -1;

        DateTime mScheduleTime = mExpectTime.plusDays(i);
        // The span is at most about seven days, roughly 604,800,000 ms, so the int millisecond
        // count stays in range.
        Period period = new Period(mNow, mScheduleTime, PeriodType.millis());
        return period.getMillis();
    }

    /**
     * Request code and intent depend only on the id and FLAG_UPDATE_CURRENT reuses a matching
     * PendingIntent, so a new set replaces that reminder's pending alarm and cancel can match it.
     */
    private PendingIntent createPendingIntent(ReminderType type) {
        int id = type.getReminderId();
        return PendingIntent.getBroadcast(
                context,
                id,
                ReminderAlarmReceiver.getAlarmIntent(context, id),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    private static final class SchedulerHolder {
        private static ReminderScheduler instance = new ReminderScheduler();
    }

    public static ReminderScheduler getInstance() {
        return SchedulerHolder.instance;
    }

    public void cancel(ReminderType type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createPendingIntent(type);

        if (alarmManager != null) {
            alarmManager.cancel(pi);
        }
    }

    public void cancelAll() {
        for (Map.Entry<Integer, ReminderType> entry : ReminderTypeRegistry.getAll().entrySet()) {
            cancel(entry.getValue());
        }
    }

    public void schedule(ReminderType type) {

        long assumeDelay = computeDelayMillis(type);
        if (assumeDelay == -1) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createPendingIntent(type);
        long triggerAt = System.currentTimeMillis() + assumeDelay;

        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }
    }

    /**
     * Skips types whose rule is hidden or disabled; schedule itself does not read these flags, so
     * direct calls to it are not filtered.
     */
    public void rescheduleAll() {
        for (Map.Entry<Integer, ReminderType> entry : ReminderTypeRegistry.getAll().entrySet()) {
            ReminderType type = entry.getValue();

            int id = type.getReminderId();
            ReminderRule rule = recordStore.getRule(id);
            boolean displayPage = rule.isDisplayPage();
            boolean isEnabled = rule.isEnabled();

            //Expect user did not close or turnoff this reminder
            if (!displayPage || !isEnabled) {
                continue;
            }

            schedule(type);
        }
    }
}
