/*
 * Posts the workout reminder notification and prepares what it needs for that. A single lazily
 * created instance registers a ReminderAlarmReceiver at runtime and creates the notification
 * channel on API 26 and above. showNotification then reads the title, message, large icon and tap
 * target from a ReminderType and posts them under a fixed channel and id. The channel is created
 * only from registerDynamicReceiver, so on API 26+ that call has to run before the first
 * notification for the channel to exist when it is posted.
 */
package step.counter.tracker.pedometer.reminder.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import step.counter.tracker.pedometer.R;

public class NotificationHelper {
    private static final String CHANNEL_ID = "workout_reminder";
    /**
     * Every reminder is posted with this same id, so a new reminder replaces the one still showing
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID = 88;
    public static final String TAG = "b";

    private NotificationHelper() {
    }

    /**
     * Does anything only on API 26 (O) and above, where notification channels exist; on older
     * versions the channel id passed to the builder is not needed.
     */
    static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "workout";
            String description = "Workout Reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built
     * once, lazily, under the JVM's class initialisation lock.
     */
    private static final class NotificationHelperHolder {
        private static NotificationHelper instance = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return NotificationHelperHolder.instance;
    }

    public void registerDynamicReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "api >= 26 registered broadcast dynamically");
            context.registerReceiver(new ReminderAlarmReceiver(), new IntentFilter());
            createChannel(context);
        }
    }

    public void showNotification(Context context, ReminderType type) {
        int bigIconRes = type.getLargeIconRes();
        int titleRes = type.getTitleRes();
        int contentRes = type.getMessageRes();
        // The provider may return null (the gated reminder does when its check fails); then no
        // content intent is attached and tapping only dismisses the notification through
        // setAutoCancel.
        Intent intent = type.getIntentProvider().getIntent();

        PendingIntent pendingIntent = null;

        if (null != intent) {
            // setFlags replaces every flag already on the intent, including the NEW_TASK added by
            // getEntryIntent, with NEW_TASK plus CLEAR_TASK, so a tap opens the target in a fresh
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), bigIconRes))
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(contentRes))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        if (null != pendingIntent) {
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
