/*
 * Shows a full-screen reminder for the ReminderType whose id arrives in the "id" extra and
 * schedules that reminder's next alarm. onCreate resolves the type, then scheduleReminder and
 * bindViews run in that order. The button closes the screen and opens the type's target, while
 * tapping the background only closes it.
 */
package step.counter.tracker.pedometer.reminder.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.safedk.android.utils.Logger;

import step.counter.tracker.pedometer.R;

public class ReminderNotifyActivity extends Activity {
    private ReminderType reminderType;

    private void bindViews() {
        ImageView imageView = findViewById(R.id.icon_img);
        TextView titleView = findViewById(R.id.reminder_title_txt);
        TextView messageView = findViewById(R.id.message_txt);
        TextView buttonView = findViewById(R.id.button_txt);
        View bgView = findViewById(R.id.rl_bg);

        imageView.setImageResource(reminderType.getImageRes());
        titleView.setText(reminderType.getTitleRes());
        messageView.setText(reminderType.getMessageRes());
        buttonView.setText(reminderType.getButtonRes());

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish runs first so this screen is off the back stack when the target opens;
                // when the provider returns null the screen just closes.
                finish();
                Intent intent = reminderType.getIntentProvider().getIntent();
                if (null != intent) {
                    startActivityWithLog(ReminderNotifyActivity.this, intent);
                }
            }
        });
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void scheduleReminder() {
        ReminderScheduler.getInstance().schedule(reminderType);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without "id" yields 0, which is not registered, so getById returns null and
        // the activity finishes below.
        reminderType = ReminderTypeRegistry.getById(getIntent().getIntExtra("id", 0));
        setContentView(R.layout.activity_reminder_notify);

        if (null == reminderType) {
            finish();
            return;
        }
        //Schedule
        scheduleReminder();
        //Initialize views
        bindViews();
    }

    /**
     * Logs a fixed call-trace message, then starts the intent unless it is null.
     */
    private static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
