/*
 * Draws a bar chart of recent daily steps with a dashed line at the step goal, and a button that
 * opens the history screen. The data comes from StepManager.getRecentWeek as a sorted map keyed by
 * day. bindChart turns it, in key order, into bars at x = 0, 1, 2 and so on, plus a matching list
 * of MM/dd labels that XAxisFormatter looks up by bar index. mChartBound stops the chart from
 * being rebuilt more than once per view or load, and it is cleared when a new view is made or the
 * step cache finishes loading. A goal change redraws only the limit line.
 */
package step.counter.tracker.pedometer.steps;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.k.AppUtils;
import step.counter.tracker.pedometer.steps.event.StepCacheLoadedEvent;
import step.counter.tracker.pedometer.steps.event.StepEvent;
import step.counter.tracker.pedometer.steps.event.TargetStepChangedEvent;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class StepGraphFragment extends Fragment {
    private boolean mChartBound;
    private BarChart mBarChart;
    private BarDataSet mBarDataSet;
    private StepManager mStepManager;
    private SortedMap<Long, StepBean> mPast7DaysStepBeans;
    /**
     * Entry i holds the label for the bar at x = i; getData replaces the list and bindChart fills
     * it.
     */
    private ArrayList<String> mXAxisLabels;
    /**
     * Month and day digits only; onCreate sets its time zone to UTC.
     */
    DateFormat mDateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);

    private void addOrUpdateLimitLine() {
        // Returns early while the chart view does not exist, for example when a goal event arrives
        // before onViewCreated.
        if(null == mBarChart){
            return;
        }

        // Clearing old lines first means repeated goal changes leave exactly one line, at the
        // current goal.
        mBarChart.getAxisLeft().removeAllLimitLines();

        int targetSteps = mStepManager.getStepTarget();
        String label = getResources().getString(R.string.step_target_limit, String.valueOf(targetSteps));
        LimitLine limitLine = new LimitLine(targetSteps, label);
        // Dash and gap lengths of 4dp each, converted to pixels.
        float padding = AppUtils.dpToPx(4);

        limitLine.enableDashedLine(padding, padding, 0);
        limitLine.setLineColor(0xFFD1D1D1);
        limitLine.setLineWidth(1f);
        limitLine.setTextColor(0xFF9999A3);
        limitLine.setTextSize(10f);

        mBarChart.getAxisLeft().addLimitLine(limitLine);
        mBarChart.invalidate();
    }

    private void bindChart() {
        SortedMap<Long, StepBean> map = mPast7DaysStepBeans;

        // Does nothing when no week data has been loaded.
        if(null == map){
            return;
        }

        // Labels must line up with bar indices, so the old list is emptied before it is refilled.
        mXAxisLabels.clear();

        Set<Map.Entry<Long, StepBean>> entrySet = map.entrySet();
        Iterator<Map.Entry<Long, StepBean>> iterator = entrySet.iterator();
        int i = 0;
        List<BarEntry> barEntries = new ArrayList<>();

        while (iterator.hasNext()) {
            Map.Entry<Long, StepBean> next = iterator.next();
            StepBean stepBean = next.getValue();
            // The x value is the position in the map, not the day key, so the bars sit at
            // consecutive indices even if days are missing from the map.
            barEntries.add(new BarEntry(i, stepBean.getSteps()));

            String label = formatDate(next.getKey());

            mXAxisLabels.add(label);
            i++;
        }

        // This label is never shown because setBarChart disables the legend.
        mBarDataSet = new BarDataSet(barEntries, "label");
        mBarDataSet.setColor(0xFFFFB467);

        BarData barData = new BarData(mBarDataSet);

        barData.setDrawValues(false);
        barData.setHighlightEnabled(false);
        // Bar width is measured in x units, so each bar fills a quarter of its one-unit slot.
        barData.setBarWidth(0.25f);

        mBarChart.setData(barData);
        // At most seven bars are visible at once.
        mBarChart.setVisibleXRangeMaximum(7);
        mBarChart.setMaxVisibleValueCount(mXAxisLabels.size());
        mBarChart.invalidate();
    }

    // keys are days since the epoch
    private String formatDate(long epochDay) {
        // Multiplying the day count by 86,400,000 ms per day gives that day's UTC midnight; key 1
        // becomes 1970-01-02 00:00 UTC, which the UTC formatter prints as 01/02.
        return mDateFormat.format(new Date(epochDay * 86400000L));
    }

    /**
     * Replaces the week map and creates a fresh label list; the list must be non-null before
     * bindChart clears it.
     */
    private void getData() {
        mPast7DaysStepBeans = mStepManager.getRecentWeek();
        mXAxisLabels = new ArrayList<>();
    }

    private void getDataAndBindChart(){
        // Binds at most once per view and load: onViewCreated and each cache-loaded event clear
        // the flag, so a new view and newly loaded data are both bound.
        if(!mChartBound){
            getData();
            bindChart();

            mChartBound = true;
        }
    }

    private void setHistoryBtn(View rootView) {
        // Starts the history screen from the application context; getEntryIntent adds
        // FLAG_ACTIVITY_NEW_TASK because that context is not an Activity.
        rootView.findViewById(R.id.history_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();

                if (null != activity) {
                    Context applicationContext = activity.getApplicationContext();

                    applicationContext.startActivity(
                            StepHistoryActivity.getEntryIntent(applicationContext, StepHistoryActivity.ENTRY_MAIN));
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        mStepManager = StepManager.getInstance();
        // Keys count local days, so a key's UTC midnight carries that day's date.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.steps_report, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepCacheLoadedEvent event) {
        // Clearing the flag forces a rebind with the newly loaded data even if the chart was
        // already bound.
        mChartBound = false;
        getDataAndBindChart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(TargetStepChangedEvent event) {
        addOrUpdateLimitLine();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBarChart(view);
        setHistoryBtn(view);
        // A new view holds an empty chart, so the flag is reset to bind data into it.
        mChartBound = false;
        getDataAndBindChart();
    }

    private void setBarChart(View view) {
        mBarChart = view.findViewById(R.id.bar_chart);
        mBarChart.setScaleEnabled(false);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.getLegend().setEnabled(false);

        // Adds the goal line before the first draw; mBarChart is assigned just above, so the early
        // return in addOrUpdateLimitLine is not taken here.
        addOrUpdateLimitLine();

        YAxis yAxis = mBarChart.getAxisLeft();

        mBarChart.getAxisRight().setEnabled(false);

        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setTextColor(0xFF9999A3);
        yAxis.setDrawZeroLine(true);
        // The y axis starts at zero, so the bars and the goal line are measured from zero.
        yAxis.setAxisMinimum(0f);

        XAxis xAxis = mBarChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps the axis labels at whole indices, which is what XAxisFormatter needs
        // to look up its labels.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new XAxisFormatter());
        xAxis.setTextColor(0xFF9999A3);

        mBarChart.invalidate();
    }

    /**
     * Maps an x value back to its day label by truncating it to an int index into mXAxisLabels,
     * and returns an empty string before any labels exist.
     */
    public class XAxisFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (null == mXAxisLabels || mXAxisLabels.isEmpty()) {
                return "";
            }

            return mXAxisLabels.get((int) value);
        }
    }
}
