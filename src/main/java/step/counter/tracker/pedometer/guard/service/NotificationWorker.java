/*
 * Shows or removes the ongoing step-progress notification for the keep-alive service. A worker
 * puts its show-or-close flag into its action intent. When the registry hands that intent back,
 * handleIntent builds the notification from StepManager's current record and step target. It then
 * either moves the service to the foreground with it or takes it out of the foreground.
 * showNotification posts the same notification id straight through NotificationManager, with no
 * service involved.
 */
package step.counter.tracker.pedometer.guard.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import step.counter.tracker.pedometer.R;

import step.counter.tracker.pedometer.WorkoutApplication;
import step.counter.tracker.pedometer.steps.StepActivity;
import step.counter.tracker.pedometer.steps.StepBean;
import step.counter.tracker.pedometer.steps.StepManager;
import step.counter.tracker.pedometer.k.ApiLevelHelper;

@RequiresApi(Build.VERSION_CODES.KITKAT)
public class NotificationWorker extends ServiceWorker {

    private boolean showOrClose;

    private final NotificationManager notificationManager;

    public NotificationWorker(boolean showOrClose) {
        this.showOrClose = showOrClose;

        notificationManager = (NotificationManager) WorkoutApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * On Oreo and later this registers a low-importance channel whose id is the package name.
     * Creating a channel that already exists only updates it, so calling this on every build keeps
     * one channel. Below Oreo no channel is made and an empty id is returned.
     */
    public static String createNotificationChannel(Context context) {
        String channelId = "";
        if (ApiLevelHelper.isOreoOrAbove()) {
            channelId = context.getPackageName();
            String channelName = "Step Counter";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);
        }
        return channelId;
    }

    @Override
    public String getAction() {
        return "action_step_show_notification";
    }

    @Override
    public Intent createActionIntent() {
        Intent intent = createBaseIntent();
        intent.setAction(getAction());
        intent.putExtra("extra_show_or_close", showOrClose);
        return intent;
    }

    @Override
    public void handleIntent(Service service, Intent intent) {
        Notification notification = buildNotification();

        if (notification != null) {
            // A missing extra counts as show. When there is no current record, neither branch
            // runs, so a close request is also skipped. Id 89 matches showNotification, so both
            // post to the same slot.
            if (intent.getBooleanExtra("extra_show_or_close", true)) {
                service.startForeground(89, notification);
            } else {
                service.stopForeground(true);
            }
        }
    }

    public Notification buildNotification() {
        StepManager stepManager = StepManager.getInstance();
        StepBean bean = stepManager.getCurrentRecord();
        if (bean == null) {
            return null;
        }
        Context context = WorkoutApplication.getAppContext();
        int stepCount = bean.getSteps();
        int target = stepManager.getStepTarget();
        // Truncated percent of target: 2,345 steps of 10,000 gives 23, and 12,000 of 10,000 gives
        // 120, so the text can pass 100%.
        int progress = (int) ((float) stepCount * 100.0f / target);
        // A nonzero count always shows at least 1%: 40 steps of 10,000 truncates to 0 and is
        // raised to 1.
        if (progress == 0 && stepCount > 0) {
            progress = 1;
        }
        String steps = String.valueOf(stepCount);
        String goal = String.valueOf(target);

        String ticker = context.getResources().getString(R.string.step_notification_ticker);

        // Opens StepActivity when the notification is tapped
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 1, StepActivity.getEntryIntent(context, 0), PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_step);
        remoteView.setTextViewText(R.id.notification_steps, steps);
        remoteView.setProgressBar(R.id.progress_bar, 100, progress, false);
        remoteView.setTextViewText(R.id.notification_percent, progress + "%");
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(remoteView);
        builder.setSmallIcon(R.drawable.ic_step_notification);
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(true); // so user cannot drag it away
        // Local-only keeps the notification from being bridged to paired wearable devices.
        builder.setLocalOnly(true);

        builder.setTicker(ticker);

        // Set the intent that will fire when the user taps the notification.
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

    /**
     * Replaces notification 89 in place; does nothing when StepManager has no current record.
     */
    public void showNotification() {
        Notification notification = buildNotification();
        if (notification != null) {
            notificationManager.notify(89, notification);
        }
    }
}
