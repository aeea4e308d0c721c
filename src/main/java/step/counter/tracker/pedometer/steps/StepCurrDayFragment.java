/*
 * Shows today's step count, distance, calories, active minutes and progress toward the step goal,
 * and a button that opens a goal dialog. onCreate registers with EventBus and gets the shared
 * StepManager and UnitSettings. onViewCreated looks up the views, then labels the target button
 * and fills in the numbers. After that, cache-loaded, step and reset events each redraw the
 * numbers through refresh on the main thread, and a goal change also relabels the button.
 */
package step.counter.tracker.pedometer.steps;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.dialog.StepGoalDialog;
import step.counter.tracker.pedometer.data.SharedPreferencesProvider;
import step.counter.tracker.pedometer.k.h.Length;
import step.counter.tracker.pedometer.k.h.UnitSettings;
import step.counter.tracker.pedometer.steps.event.StepCacheLoadedEvent;
import step.counter.tracker.pedometer.steps.event.StepEvent;
import step.counter.tracker.pedometer.steps.event.StepResetEvent;
import step.counter.tracker.pedometer.steps.event.TargetStepChangedEvent;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class StepCurrDayFragment extends Fragment {

    private CircleProgressView mCircleView;
    private TextView mStepsCountView;
    private TextView mDistanceView;
    private TextView mDistanceUnitView;
    private TextView mCalView;
    private TextView mTimeView;
    private TextView mTargetBtn;
    private StepManager mStepManager;
    private DecimalFormat mDecimalFormat;
    private SharedPreferences mGlobalSp;
    private UnitSettings mUnitManager;

    /**
     * Reads today's record from StepManager and writes steps, distance in the user's unit,
     * calories, active minutes and percent of goal into the views; returns without touching them
     * when there is no record yet.
     */
    private void refresh() {
        StepBean stepBean = mStepManager.getCurrentRecord();

        if (null == stepBean) {
            return;
        }

        int currSteps = stepBean.getSteps();
        // The Length built next treats this value as centimetres.
        int currDistance = mStepManager.stepsToDistance(currSteps);

        // Converts from centimetres to the unit chosen in UnitSettings, and the symbol shown
        // beside the number comes from the converted Length, so the number and the unit always
        // agree.
        Length length = new Length(currDistance, Length.LengthUnit.CM)
                .convertTo(mUnitManager.getDistanceUnit());
        float dValue = length.getValue();
        String dString = mDecimalFormat.format(dValue);
        String unitString = length.getUnit().getSymbol();

        // Time is in milliseconds, and integer division gives whole minutes, so 150000 ms shows as
        // 2.
        long time = stepBean.getTime() / 60000;
        float calVal = mStepManager.calcCalories(currSteps);
        String calString = mDecimalFormat.format(calVal);

        int targetVal = mStepManager.getStepTarget();
        // Percent of goal, truncated toward zero: 2500 steps against a 10000 goal gives 2500 * 100
        // / 10000 = 25. The float cast means the multiplication by 100 cannot overflow an int.
        int completion = (int) ((float) currSteps * 100 / targetVal);

        mStepsCountView.setText(String.valueOf(currSteps));
        mCalView.setText(calString);
        mTimeView.setText(String.valueOf(time));
        mDistanceView.setText(dString);
        mDistanceUnitView.setText(unitString);

        // show at least a sliver of progress once any steps are counted
        if (completion == 0 && currSteps > 0) {
            // For example, 40 steps against a 10000 goal truncates to 0 and is raised to 1.
            completion = 1;
        }

        // Completion is not capped, so beating the goal passes values over 100.
        mCircleView.setProgress(completion);

    }

    /**
     * Labels the button with the current goal and wires it to open the goal dialog; it runs again
     * on each goal change so the label stays current.
     */
    private void setTargetBtn() {
        String target = String.valueOf(mStepManager.getStepTarget());

        mTargetBtn.setText(getResources().getString(R.string.set_step_target, target));
        mTargetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTargetDialog();
            }
        });
    }

    private void showTargetDialog() {
        FragmentActivity activity = getActivity();

        // Skipped when the fragment has no activity, because the dialog is built from one.
        if (null != activity) {
            StepGoalDialog dialog = new StepGoalDialog(activity);

            dialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; the four @Subscribe methods below receive events
        // from this point on.
        EventBus.getDefault().register(this);
        mStepManager = StepManager.getInstance();
        mUnitManager = UnitSettings.getInstance();
        mGlobalSp = SharedPreferencesProvider.getWorkoutPreferences();
        mDecimalFormat = new DecimalFormat("0.00");
        // FLOOR rounding with the 0.00 pattern truncates instead of rounding, so 1.239 shows as
        // 1.23; both distance and calories use this format.
        mDecimalFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.steps_current_day, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, so refresh can update views even when the event
     * was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCachedLoaded(StepCacheLoadedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(StepResetEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(TargetStepChangedEvent event) {
        // A goal change alters both the button label and the percent, so both are redone.
        setTargetBtn();
        refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCircleView = view.findViewById(R.id.circle_view);
        mStepsCountView = view.findViewById(R.id.steps_count);
        mDistanceView = view.findViewById(R.id.distance);
        mDistanceUnitView = view.findViewById(R.id.distance_unit);
        mCalView = view.findViewById(R.id.calories);
        mTimeView = view.findViewById(R.id.active);
        mTargetBtn = view.findViewById(R.id.target_btn);

        // Fills the views right away instead of waiting for the first event.
        setTargetBtn();
        refresh();
    }

    private void addDataInDebugMode() {
    }
}
