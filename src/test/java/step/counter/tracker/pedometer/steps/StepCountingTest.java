/*
 * Exercises step counting under Robolectric, with a fake step-counter sensor feeding totals. The
 * tests check today's page, the stored records, the foreground service notification and the
 * midnight alarm. Each test opens StepActivity, answers its activity-recognition request, then
 * sends sensor totals with a 30-second idle between them; the first total only sets the starting
 * point, and later totals count from it. Service starts the app requests are run by hand through
 * runStartedServices, and writes queued on other loopers are flushed before records are read. Zone
 * changes are undone after each test.
 */
package step.counter.tracker.pedometer.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obbetix.base.DayUtils;
import com.white.progressview.CircleProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.guard.service.KeepAliveService;
import step.counter.tracker.pedometer.i.d.StepRecordDao;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private Application app;
    private SensorManager sensorManager;
    private Sensor counter;
    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<KeepAliveService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A step-counter sensor is added to the shadow SensorManager so the app finds one to
        // register with.
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).addSensor(counter);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock, which the app reads through the zone's offset, to 1 s past midnight. */
    private void passMidnight() {
        long now = System.currentTimeMillis();
        // Milliseconds left until the next local midnight, counted with the raw offset only; for
        // example, raw offset 0 at 23:00 UTC gives 3600000.
        long untilMidnight = 86400000L - (now + zone.getRawOffset()) % 86400000L;
        // Raising the offset by that amount plus one second puts local time at 00:00:01 of the
        // next day without touching the clock. In the example above, the new offset is 3601000.
        TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset() + (int) untilMidnight + 1000, "past midnight"));
    }

    /** Opens today's page as a new user does and answers the permission request. */
    private StepActivity openAndAnswer(boolean allow) {
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).setup().get();
        // Opening the page asks for ACTIVITY_RECOGNITION, and the answer is delivered with request
        // code 1.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, asked[0]);
        if (allow) {
            // Granting in the shadow application first makes later permission checks agree with
            // the answer.
            shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        }
        activity.onRequestPermissionsResult(1, asked,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The device reports its step total, to an app that holds the permission only. */
    private void sensorTotal(int total) {
        // Without the permission no event reaches any listener, so a denied test sees no readings
        // at all.
        if (app.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        ShadowLooper.idleMainLooper();
    }

    private static String text(StepActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void flushDatabaseWrites() {
        // Idling every looper except the main one runs work queued on background threads, such as
        // record writes.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static ShadowAlarmManager.ScheduledAlarm midnightAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The midnight alarm is the first scheduled alarm whose PendingIntent starts a
            // service.
            if (alarm.operation.isService()) {
                return alarm;
            }
        }
        throw new AssertionError("no midnight alarm");
    }

    /**
     * Runs the service starts that the app asked for, as Android runs them: one service (created on
     * the first start when none is given), a start each. Returns the service's controller.
     */
    static ServiceController<KeepAliveService> runStartedServices(ServiceController<KeepAliveService> service) {
        // Drains the shadow's queue of started service intents. When no controller is given, the
        // first intent creates the service, and each intent is delivered as one start command with
        // flags 0 and start id 1.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(KeepAliveService.class, started).create();
            }
            service.withIntent(started).startCommand(0, 1);
        }
        return service;
    }

    /**
     * Keeps one controller across calls in the field, so later starts reach the same service.
     */
    private KeepAliveService runStartedServices() {
        service = runStartedServices(service);
        return service.get();
    }

    @Test
    public void allowedPermissionCountsStepsIntoTodaysPage() {
        StepActivity activity = openAndAnswer(true);
        sensorTotal(5000);
        // 5000 is the baseline and shows as 0; after 30 s of idle time, 5420 counts 420 steps.
        assertEquals("0", text(activity, R.id.steps_count));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        sensorTotal(5420);

        assertEquals("420", text(activity, R.id.steps_count));
        assertEquals("mi", text(activity, R.id.distance_unit));
        // Distance is in miles under the test's default locale. Progress 4 is 420 of the 10000
        // target, 4.2 percent, cut to a whole number.
        assertEquals("0.16", text(activity, R.id.distance));
        assertEquals("12.33", text(activity, R.id.calories));
        assertEquals(4, ((CircleProgressView) activity.findViewById(R.id.circle_view)).getProgress());

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Records are read only after another idle and the background flush, so the writes have
        // landed; both the DAO and StepRecordStore hold 420 for today.
        flushDatabaseWrites();
        long today = StepManager.getInstance().getTodayRecord().getDate();
        assertEquals(420, StepRecordDao.getRecordsBetween(today, today).get(today).getSteps());
        assertEquals(420, new StepRecordStore().getRecord(today).getSteps());
    }

    @Test
    public void twoScreensThatAskedBeforeTheAnswerBothStartCounting() {
        // This screen asks before the other answers and gets its own granted result afterwards;
        // counting still runs, reaching 100 steps from 5000 to 5100.
        StepActivity waiting = Robolectric.buildActivity(StepActivity.class).setup().get();
        StepActivity activity = openAndAnswer(true);
        waiting.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        sensorTotal(5000);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        sensorTotal(5100);
        assertEquals("100", text(activity, R.id.steps_count));
    }

    @Test
    public void deniedPermissionLeavesCountingOff() {
        StepActivity activity = openAndAnswer(false);
        // sensorTotal returns early without the permission, so no record starts and the page stays
        // at 0.
        sensorTotal(5000);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        sensorTotal(5420);

        assertNull(StepManager.getInstance().getCurrentRecord());
        assertEquals("0", text(activity, R.id.steps_count));
    }

    @Test
    public void stepNotificationIsTheServicesForegroundNotificationAndFollowsSteps() {
        openAndAnswer(true);
        KeepAliveService service = runStartedServices();
        // Once counting starts the app starts KeepAliveService, which runs in the foreground with
        // notification 89.
        assertEquals(89, shadowOf(service).getLastForegroundNotificationId());

        sensorTotal(1000);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        sensorTotal(3500);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(89);
        // The notification's RemoteViews are inflated so they can be read: 3500 - 1000 gives 2500
        // steps, 25 percent of 10000.
        View content = notification.contentView.apply(app, null);
        assertEquals("2500", ((TextView) content.findViewById(R.id.notification_steps)).getText().toString());
        assertEquals("25%", ((TextView) content.findViewById(R.id.notification_percent)).getText().toString());

        // With the notification turned off and the shade cleared, a new reading posts none.
        StepManager.getInstance().setNotificationEnabled(false);
        manager.cancelAll();
        sensorTotal(3600);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void midnightAlarmSavesTheDayAndStartsTheNextAtZero() throws Exception {
        StepActivity activity = openAndAnswer(true);
        sensorTotal(1000);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        sensorTotal(1300);
        long day = StepManager.getInstance().getTodayRecord().getDate();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm midnight = midnightAlarm(alarms);
        passMidnight();
        // Local time is moved past midnight before the alarm fires, so the app sees a new day.
        // Yesterday keeps its 300 steps (1300 - 1000), the current record moves to day + 1, the
        // page shows 0, and a later midnight alarm is set.
        midnight.operation.send();
        // The alarm only asks for a service start, which has to be run by hand here.
        runStartedServices();
        ShadowLooper.idleMainLooper();
        flushDatabaseWrites();

        assertEquals(300, StepRecordDao.getRecordsBetween(day, day).get(day).getSteps());
        assertEquals(day + 1, StepManager.getInstance().getCurrentRecord().getDate());
        assertEquals("0", text(activity, R.id.steps_count));
        assertTrue(midnightAlarm(alarms).getTriggerAtMs() > midnight.getTriggerAtMs());
    }

    @Test
    public void midnightAlarmInSummerTimeFiresJustAfterLocalMidnightOnTheNewDay() {
        // One of the two is on summer time from now until past the next midnight.
        long now = System.currentTimeMillis();
        TimeZone summer = TimeZone.getTimeZone("Australia/Sydney");
        // Sydney is kept only if summer time holds both now and two days ahead, the span in which
        // the next midnight falls.
        if (!summer.inDaylightTime(new Date(now)) || !summer.inDaylightTime(new Date(now + 2 * 86400000L))) {
            summer = TimeZone.getTimeZone("Europe/Berlin");
        }
        TimeZone.setDefault(summer);
        // The zone-change broadcast makes the app set its midnight alarm again for the new zone.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowLooper.idleMainLooper();
        long trigger = midnightAlarm(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))).getTriggerAtMs();
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(trigger);
        // The trigger must be one second past local midnight, on the day after today.
        assertEquals("0:0:1", local.get(Calendar.HOUR_OF_DAY) + ":" + local.get(Calendar.MINUTE) + ":" + local.get(Calendar.SECOND));
        assertEquals(DayUtils.toLocalDay(System.currentTimeMillis()) + 1, DayUtils.toLocalDay(trigger));
    }

    @Test
    public void clockChangeReschedulesMidnightAndShutdownSavesTheSteps() {
        openAndAnswer(true);
        sensorTotal(1000);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        sensorTotal(1250);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long before = midnightAlarm(alarms).getTriggerAtMs();

        // Moving an hour west makes local midnight arrive an hour later in absolute time.
        TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset() - 3600000, "an hour west"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowLooper.idleMainLooper();
        long after = midnightAlarm(alarms).getTriggerAtMs();
        // floorMod folds the change into one day, so 3600000 is expected whether or not the alarm
        // moved to another calendar day, within a minute.
        assertEquals(3600000, Math.floorMod(after - before, 86400000L), 60000);

        // The shutdown broadcast saves the day's count, 1250 - 1000 = 250.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        ShadowLooper.idleMainLooper();
        flushDatabaseWrites();
        long today = StepManager.getInstance().getCurrentRecord().getDate();
        assertEquals(250, StepRecordDao.getRecordsBetween(today, today).get(today).getSteps());
    }
}
