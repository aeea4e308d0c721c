/*
 * Keeps a one-shot alarm set for just after the next local midnight. When the alarm's intent
 * arrives, it posts MidnightEvent and arms the next one. start, handleIntent and every
 * TimeChangedEvent all go through rescheduleAlarm. That method cancels the matching pending alarm
 * before setting a new one, so only one stays outstanding. The alarm uses RTC, which does not wake
 * the device; it fires at the first wake after the trigger time.
 */
package step.counter.tracker.pedometer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import step.counter.tracker.pedometer.guard.service.ServiceListenerRegistry;
import step.counter.tracker.pedometer.guard.service.ServiceWorker;
import step.counter.tracker.pedometer.k.ApiLevelHelper;
import step.counter.tracker.pedometer.k.TimeChangedEvent;

public class MidnightService extends ServiceWorker {
    private final AlarmManager alarmManager;

    /**
     * Needs getAppContext to be non-null, so construct only after Application.onCreate. Also
     * subscribes to TimeChangedEvent, posted when the clock, date or time zone changes.
     */
    public MidnightService() {
        EventBus.getDefault().register(this);
        alarmManager = (AlarmManager) WorkoutApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Example: with an offset of +8 h at 23:00 local, time of day is 82,800,000 ms, giving
     * 86,400,000 − 82,800,000 = 3,600,000. The offset includes daylight saving time.
     */
    private long millisUntilMidnight() {
        return 24*3600*1000 - (System.currentTimeMillis()+ TimeZone.getDefault().getOffset(System.currentTimeMillis()))%(24*3600*1000);
    }

    private void scheduleMidnightAlarm() {
        // The extra second puts the trigger past midnight, so the new day has begun when it fires;
        // at 23:00 local the trigger is now + 3,600,000 + 1,000 ms.
        long millis = System.currentTimeMillis() + millisUntilMidnight() + 1000;
        PendingIntent intent = createPendingIntent();

        // setExact is used when ApiLevelHelper allows it; otherwise set, which the system may
        // defer or batch.
        if (ApiLevelHelper.isSupported()) {
            alarmManager.setExact(AlarmManager.RTC, millis, intent);
        } else {
            alarmManager.set(AlarmManager.RTC, millis, intent);
        }
    }

    private void rescheduleAlarm() {
        // The cancel matches the earlier alarm because createPendingIntent rebuilds the same
        // request code and action intent each time.
        cancelAlarm();
        scheduleMidnightAlarm();
        ServiceListenerRegistry.register(this);
    }

    private void cancelAlarm() {
        PendingIntent intent = createPendingIntent();
        alarmManager.cancel(intent);
    }

    @Override
    public void handleIntent(Service service, Intent intent) {
        // Subscribers hear about the rollover first; then the next alarm is armed, since the
        // one-shot alarm has just been used up.
        EventBus.getDefault().post(MidnightEvent.INSTANCE);
        rescheduleAlarm();
    }

    @Override
    public String getAction() {
        return "action_midnight";
    }

    public PendingIntent createPendingIntent() {
        // With FLAG_ONE_SHOT the PendingIntent can be sent only once, which is why each reschedule
        // builds a fresh one.
        return PendingIntent.getService(
                WorkoutApplication.getAppContext(),
                1,
                createActionIntent(),
                PendingIntent.FLAG_ONE_SHOT
        );
    }

    /**
     * Arms the first alarm; calling it again replaces any pending alarm rather than adding a
     * second one.
     */
    public void start(Context context) {
        rescheduleAlarm();
    }

    /**
     * A clock, date or zone change moves local midnight, so the pending alarm is replaced with one
     * computed from the new time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(TimeChangedEvent event) {
        rescheduleAlarm();
    }
}
