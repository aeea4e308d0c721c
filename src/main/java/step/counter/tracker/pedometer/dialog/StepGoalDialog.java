/*
 * Lets the user set a step target between 1000 and 50000 inclusive, with the current target shown
 * as the input's hint. A valid entry is stored through the step manager and announced on the
 * default event bus with the new value, and then the dialog closes. Invalid entries show a toast
 * and leave the dialog open.
 */
package step.counter.tracker.pedometer.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import org.greenrobot.eventbus.EventBus;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.steps.StepManager;
import step.counter.tracker.pedometer.steps.event.TargetStepChangedEvent;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class StepGoalDialog extends AdDialogBase
{
    private EditText goalInput;

    public StepGoalDialog(@NonNull Context context)
    {
        super(context);

        int currentGoal = StepManager.getInstance().getStepTarget();
        setContentView(R.layout.dialog_goal);

        goalInput = findViewById(R.id.goal_input);
        goalInput.setHint(String.valueOf(currentGoal));

        findViewById(R.id.remove_icon).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String value = goalInput.getText().toString().trim();
                if (value.length() == 0)
                    return; // If no target is entered, we dont close the dialog

                int newTarget;
                try {
                    newTarget = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    // Too large or malformed input counts as invalid
                    newTarget = -1;
                }
                // Malformed input arrives here as -1 and fails the lower bound. For example, 999
                // or 50001 show the toast and keep the dialog open, while 1000 and 50000 are
                // accepted.
                if (newTarget > 50000 || newTarget < 1000)
                {
                    Toast.makeText(getContext(), getContext().getString(R.string.invalid_number), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The target is saved before the event is posted, so subscribers that read the
                // step manager see the new value.
                StepManager.getInstance().setStepTarget(newTarget);
                EventBus.getDefault().post(new TargetStepChangedEvent(newTarget));

                dismiss();
            }
        });
    }
}
