/*
 * Checks that a daily step goal set through StepGoalDialog reaches StepManager and every view that
 * shows it, and that the dialog accepts only whole numbers from 1000 to 50000. The enter helper
 * drives the dialog the way a user does. Step totals are posted on EventBus before any screen is
 * built, so the progress ring starts from a known count.
 */
package step.counter.tracker.pedometer.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.white.progressview.CircleProgressView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.dialog.StepGoalDialog;
import step.counter.tracker.pedometer.steps.event.StepEvent;

@RunWith(RobolectricTestRunner.class)
public class StepGoalTest {

    /**
     * Types the value into goal_input and presses btn_set, then returns the same dialog so a
     * caller can open, fill and keep it in one statement.
     */
    private static StepGoalDialog enter(StepGoalDialog dialog, String value) {
        ((EditText) dialog.findViewById(R.id.goal_input)).setText(value);
        dialog.findViewById(R.id.btn_set).performClick();
        return dialog;
    }

    @Test
    public void goalSetFromTodaysPageReachesEveryScreenThatShowsIt() {
        StepManager.getInstance().initialize();
        // The first total only sets the baseline, and the second is 600 above it, so today has 600
        // steps.
        EventBus.getDefault().post(new StepEvent(1000, 0));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        EventBus.getDefault().post(new StepEvent(1600, 0));
        StepSettingActivity settings = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        StepActivity steps = Robolectric.buildActivity(StepActivity.class).setup().get();
        CircleProgressView ring = steps.findViewById(R.id.circle_view);
        // 600 of the default 10000 target is 6 percent.
        assertEquals(6, ring.getProgress());

        steps.findViewById(R.id.target_btn).performClick();
        StepGoalDialog dialog = (StepGoalDialog) ShadowDialog.getLatestDialog();
        // The hint shows the goal currently in force, which is 10000 here.
        assertEquals("10000", ((EditText) dialog.findViewById(R.id.goal_input)).getHint().toString());
        enter(dialog, "12000");

        assertFalse(dialog.isShowing());
        assertEquals(12000, StepManager.getInstance().getStepTarget());
        assertEquals("Target: 12000", ((TextView) steps.findViewById(R.id.target_btn)).getText().toString());
        // The same 600 steps against 12000 is 5 percent, so the ring must redraw when the goal
        // changes.
        assertEquals(5, ring.getProgress());
        BarChart chart = steps.findViewById(R.id.bar_chart);
        // Exactly one limit line is allowed, so the old goal's line must be replaced and not
        // joined by a second one.
        assertEquals(1, chart.getAxisLeft().getLimitLines().size());
        LimitLine line = chart.getAxisLeft().getLimitLines().get(0);
        assertEquals(12000f, line.getLimit(), 0f);
        assertEquals("Target 12000", line.getLabel());
        // settings was built before the change, so its label has to update without the screen
        // being rebuilt.
        assertEquals("12000", ((TextView) settings.findViewById(R.id.target_step)).getText().toString());
    }

    @Test
    public void goalMustBeAWholeNumberFrom1000To50000AndTheCloseIconSavesNothing() {
        StepSettingActivity settings = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        settings.findViewById(R.id.item_target_steps).performClick();
        StepGoalDialog dialog = (StepGoalDialog) ShadowDialog.getLatestDialog();

        // Blank input keeps the dialog open without a toast, unlike the refused values below.
        enter(dialog, "  ");
        assertTrue(dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
        // These values are below the range, above it, not a number, and too large for an int; each
        // must keep the dialog open and show invalid_number.
        for (String refused : new String[]{"999", "50001", "12a", "99999999999"}) {
            // The toast is cleared on each pass so the assertion sees this value's toast and not
            // the previous one.
            ShadowToast.reset();
            enter(dialog, refused);
            assertTrue(dialog.isShowing());
            assertEquals(settings.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(10000, StepManager.getInstance().getStepTarget());

        // Both ends of the range are accepted: 1000 here and 50000 below.
        enter(dialog, "1000");
        assertFalse(dialog.isShowing());
        assertEquals(1000, StepManager.getInstance().getStepTarget());
        settings.findViewById(R.id.item_target_steps).performClick();
        dialog = enter((StepGoalDialog) ShadowDialog.getLatestDialog(), "50000");
        assertEquals("50000", ((TextView) settings.findViewById(R.id.target_step)).getText().toString());

        settings.findViewById(R.id.item_target_steps).performClick();
        dialog = (StepGoalDialog) ShadowDialog.getLatestDialog();
        // The close icon dismisses the dialog but leaves the 50000 that was saved earlier.
        dialog.findViewById(R.id.remove_icon).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(50000, StepManager.getInstance().getStepTarget());
    }
}
