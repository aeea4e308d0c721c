/*
 * Checks workout reminders under Robolectric: the seeded preset rules, the alarms
 * ReminderScheduler sets through AlarmManager, what the alarm receiver and ReminderNotifyActivity
 * show, and the JSON form of a rule. Alarms are found in the shadow AlarmManager by the request
 * code of their broadcast PendingIntent, which equals the reminder type id. Expected times are
 * built in the zone Joda-Time treats as default, so the test and the scheduler count the same
 * local days. Each test starts from what the application's start leaves: presets stored and rule
 * 1's alarm set.
 */
package step.counter.tracker.pedometer.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.reminder.notification.ReminderAlarmReceiver;
import step.counter.tracker.pedometer.reminder.notification.ReminderNotifyActivity;
import step.counter.tracker.pedometer.reminder.notification.ReminderScheduler;
import step.counter.tracker.pedometer.reminder.notification.ReminderTypeRegistry;
import step.counter.tracker.pedometer.steps.StepActivity;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Seven flags, one per weekday; index 0 is Monday, as the next-alarm test derives from
     * getDayOfWeek().getValue() - 1.
     */
    private static final boolean[] EVERY_DAY = {true, true, true, true, true, true, true};
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);
    /**
     * java.time needs a ZoneId, so one is built from the id of Joda-Time's default zone.
     */
    private final ZoneId zone = ZoneId.of(DateTimeZone.getDefault().getID());

    /** The reminder alarm set with the type's id as request code, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(int id) {
        // Service alarms are skipped, and the first broadcast alarm whose request code matches is
        // returned.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation.isBroadcast() && shadowOf(alarm.operation).getRequestCode() == id) {
                return alarm;
            }
        }
        return null;
    }

    /** When a rule at this time of day, on the given day from today, falls. */
    private long at(int daysFromToday, long timeOfDay) {
        // Start of the local day plus an offset in milliseconds; for example, at(1, 3600000) is
        // 01:00 tomorrow.
        return LocalDate.now(zone).plusDays(daysFromToday).atStartOfDay(zone).toInstant().toEpochMilli() + timeOfDay;
    }

    private long scheduled(boolean[] days, long timeOfDay) {
        // Saves rule 2 enabled with the given days and time and a display value of 1, then
        // schedules it. The result is the trigger time, or -1 when no alarm for id 2 exists.
        new ReminderStore().saveRule(new ReminderRule(2, true, days, timeOfDay, 1));
        ReminderScheduler.getInstance().schedule(ReminderTypeRegistry.getById(2));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(2);
        return alarm == null ? -1 : alarm.getTriggerAtMs();
    }

    @Test
    public void startSeedsThePresetsAndSchedulesTheEnabledDisplayedOne() {
        ReminderStore store = new ReminderStore();
        // Preset 1 is on and displayed at 21:00 (21 × 3600000 ms) Monday to Friday; presets 2 to 7
        // are stored but off, and they get no alarm.
        ReminderRule first = store.getRule(1);
        assertTrue(first.isEnabled() && first.isDisplayPage());
        assertEquals(21 * 3600000L, first.getTime());
        assertArrayEquals(new boolean[]{true, true, true, true, true, false, false}, first.getDays());
        for (int id = 2; id <= 7; id++) {
            assertFalse(store.getRule(id).isEnabled());
        }
        assertNull(alarmOf(2));
        assertNull(alarmOf(7));

        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(1);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger is checked as local time: hour 21 on a weekday, in the future, and at most
        // three days ahead. Friday just after 21:00 next fires on Monday at 21:00, just under
        // three days away.
        ZonedDateTime when = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs()), zone);
        assertEquals(21, when.getHour());
        assertTrue(when.getDayOfWeek().getValue() <= 5);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 3 * 86400000L);
    }

    @Test
    public void alarmShowsTheReminderNotificationAndSetsTheNext() throws Exception {
        PendingIntent operation = alarmOf(1).operation;
        // Cancelling first shows that any alarm found afterwards was set anew while handling this
        // one.
        alarmManager.cancel(operation);
        assertNull(alarmOf(1));
        // Sending the PendingIntent delivers the broadcast as the alarm would.
        operation.send();
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted as notification 88 on the workout_reminder channel, and its tap
        // intent opens StepActivity.
        Notification notification = shadowOf(manager).getNotification(88);
        assertEquals("workout_reminder", notification.getChannelId());
        assertEquals(app.getString(R.string.workout_reminder_1_title), shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.workout_reminder_1_message), shadowOf(notification).getContentText());
        assertTrue(notification.getLargeIcon() != null);
        assertEquals(StepActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(alarmOf(1) != null);

        manager.cancelAll();
        // Neither an unknown type id 99 nor an intent with no id posts anything.
        app.sendBroadcast(ReminderAlarmReceiver.getAlarmIntent(app, 99));
        app.sendBroadcast(new Intent(app, ReminderAlarmReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void reminderScreenShowsItsTypeAndOpensItsScreen() {
        // Rule 1's alarm is cancelled so that opening the id-1 screen later can be seen to set it
        // again.
        alarmManager.cancel(alarmOf(1).operation);
        Intent intent = new Intent(app, ReminderNotifyActivity.class).putExtra("id", 7);
        ReminderNotifyActivity activity = Robolectric.buildActivity(ReminderNotifyActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.workout_reminder_7_title),
                ((TextView) activity.findViewById(R.id.reminder_title_txt)).getText().toString());
        assertEquals(app.getString(R.string.workout_reminder_7_message),
                ((TextView) activity.findViewById(R.id.message_txt)).getText().toString());
        assertEquals(app.getString(R.string.workout_reminder_7_button),
                ((TextView) activity.findViewById(R.id.button_txt)).getText().toString());
        // Type 7 shows workout_reminder_icon_1.
        assertEquals(R.drawable.workout_reminder_icon_1,
                shadowOf(((ImageView) activity.findViewById(R.id.icon_img)).getDrawable()).getCreatedFromResId());
        // The button closes the screen and opens today's step page.
        activity.findViewById(R.id.button_txt).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(StepActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertNull(alarmOf(1));
        ReminderNotifyActivity other = Robolectric.buildActivity(ReminderNotifyActivity.class,
                new Intent(app, ReminderNotifyActivity.class).putExtra("id", 1)).setup().get();
        assertTrue(alarmOf(1) != null);
        // Tapping the background only closes the screen and starts nothing.
        other.findViewById(R.id.rl_bg).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());

        // Without an id extra the screen finishes at once.
        assertTrue(Robolectric.buildActivity(ReminderNotifyActivity.class).setup().get().isFinishing());
    }

    @Test
    public void nextAlarmFallsOnTheNextEnabledDayAtTheRuleTime() {
        // nowOfDay is the time since local midnight. Worked case: at 10:00, laterToday is 17:00
        // and fires today, while earlierToday is 05:00, already past, so it fires tomorrow.
        long nowOfDay = System.currentTimeMillis() - at(0, 0);
        long laterToday = (nowOfDay + 86400000L) / 2;
        assertEquals(at(0, laterToday), scheduled(EVERY_DAY, laterToday), 1000);
        long earlierToday = nowOfDay / 2;
        assertEquals(at(1, earlierToday), scheduled(EVERY_DAY, earlierToday), 1000);

        // getValue runs from 1 for Monday to 7 for Sunday, so today is 0..6. For example, on
        // Saturday (5) only index 0, Monday, is enabled, and 01:00 that day is two days away.
        int today = LocalDate.now(zone).getDayOfWeek().getValue() - 1;
        boolean[] inTwoDays = new boolean[7];
        inTwoDays[(today + 2) % 7] = true;
        // A 1000 ms tolerance covers the clock moving between the reads made here and in the
        // scheduler.
        assertEquals(at(2, 3600000L), scheduled(inTwoDays, 3600000L), 1000);

        // The previous alarm for id 2 is cancelled, so -1 proves that a rule with no days sets
        // none, rather than the old alarm being found.
        alarmManager.cancel(alarmOf(2).operation);
        assertEquals(-1, scheduled(new boolean[7], 3600000L));
    }

    @Test
    public void ruleSurvivesJsonAndASavedRuleIsKeptOverItsPreset() {
        ReminderRule rule = new ReminderRule(4, true, new boolean[]{false, true, false, true, false, true, false}, 1234L, 2);
        String json = ReminderRule.toJson(rule);
        // The JSON keys are enable and displayPage, with displayPage stored as its int; a value of
        // 2 reads back as not displayed.
        assertTrue(json.contains("\"enable\":true") && json.contains("\"displayPage\":2"));
        ReminderRule back = ReminderRule.fromJson(json);
        assertEquals(4, back.getId());
        assertTrue(back.isEnabled());
        assertFalse(back.isDisplayPage());
        assertEquals(1234L, back.getTime());
        assertArrayEquals(rule.getDays(), back.getDays());

        // A saved rule replaces its preset, so a new store returns time 1234 for id 4.
        new ReminderStore().saveRule(rule);
        assertEquals(1234L, new ReminderStore().getRule(4).getTime());
    }
}
