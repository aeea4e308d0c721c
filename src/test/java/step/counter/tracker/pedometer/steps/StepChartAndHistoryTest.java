/*
 * Checks the weekly bar chart on today's page and the history screen that groups past days into
 * weeks. Records are written straight through StepRecordDao, keyed by local day numbers from
 * DayUtils.toLocalDay. The install time saved in the workout preferences bounds how far back
 * history reaches. Some tests switch the default zone to New York, and the After method puts the
 * JVM zone back so later tests see the one they started with.
 */
package step.counter.tracker.pedometer.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.obbetix.base.DayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.data.SharedPreferencesProvider;
import step.counter.tracker.pedometer.i.d.StepRecordDao;

@RunWith(RobolectricTestRunner.class)
public class StepChartAndHistoryTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static long today() {
        return DayUtils.toLocalDay(System.currentTimeMillis());
    }

    /** Records the install at noon of the given local day. */
    private static void installedOn(long day) {
        // day × 86400000 is UTC midnight of that day. Subtracting the raw offset gives local
        // midnight, and 43200000 adds twelve hours. For example, with New York's raw offset of
        // -18000000, local midnight is 05:00 UTC and noon is 17:00 UTC. Noon keeps the moment
        // inside the day even if summer time shifts it by an hour.
        long noon = day * 86400000L - TimeZone.getDefault().getRawOffset() + 43200000L;
        // commit writes synchronously, so the history built next reads the value.
        SharedPreferencesProvider.getWorkoutPreferences().edit().putLong("first_install_millis", noon).commit();
    }

    /** The day's date in the device's date format, from a moment inside that local day. */
    private static String localDate(long day) {
        // Formatting at local noon keeps the intended day under any zone offset.
        return DateFormat.getDateInstance().format(
                Date.from(LocalDate.ofEpochDay(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    public void weeklyChartShowsTheLastSevenDaysOldestFirstWithTheTargetLine() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        long today = today();
        // Bars run oldest first: index 0 is today - 6, index 4 is today - 2, and a day without a
        // record, such as index 1, is 0.
        StepRecordDao.saveRecord(new StepBean(today - 6, 3000, 0));
        StepRecordDao.saveRecord(new StepBean(today - 2, 12000, 0));
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).setup().get();
        BarChart chart = activity.findViewById(R.id.bar_chart);

        BarData data = chart.getData();
        List<BarEntry> bars = data.getDataSets().get(0).getEntries();
        assertEquals(7, bars.size());
        assertEquals(3000f, bars.get(0).getY(), 0f);
        assertEquals(0f, bars.get(1).getY(), 0f);
        assertEquals(12000f, bars.get(4).getY(), 0f);
        for (int i = 0; i < 7; i++) {
            // Each bar's x value formats to its day as MM/dd.
            String date = LocalDate.ofEpochDay(today - 6 + i).format(DateTimeFormatter.ofPattern("MM/dd"));
            assertEquals(date, chart.getXAxis().getValueFormatter().getFormattedValue(bars.get(i).getX(), chart.getXAxis()));
        }
        // The left axis carries one dashed limit line at the 10000-step target.
        LimitLine target = chart.getAxisLeft().getLimitLines().get(0);
        assertEquals(10000f, target.getLimit(), 0f);
        assertEquals("Target 10000", target.getLabel());
        assertTrue(target.getDashIntervals() != null);

        // Saving today's record and reinitializing StepManager refreshes bar 6 on the open page
        // without rebuilding it.
        StepRecordDao.saveRecord(new StepBean(today, 777, 0));
        StepManager.getInstance().initialize();
        ShadowLooper.idleMainLooper();
        assertEquals(777f, chart.getData().getDataSets().get(0).getEntries().get(6).getY(), 0f);

        // The history button starts StepHistoryActivity, which the shadow application records as
        // the next started intent.
        activity.findViewById(R.id.history_button).performClick();
        assertEquals(StepHistoryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyOpenOfTodaysPageChartsTheDayWithNoRecordAsZero() {
        long today = today();
        // Every day except five days ago gets 1000 + daysAgo steps, so bar 1 (today - 5) must be 0
        // and bar 2 (today - 4) is 1004.
        for (int daysAgo : new int[] {6, 4, 3, 2, 1, 0}) {
            StepRecordDao.saveRecord(new StepBean(today - daysAgo, 1000 + daysAgo, 0));
        }
        // The page is opened twice to check that the gap is charted as 0 on every open, not only
        // the first.
        for (int open = 0; open < 2; open++) {
            BarChart chart = Robolectric.buildActivity(StepActivity.class).setup().get().findViewById(R.id.bar_chart);
            List<BarEntry> bars = chart.getData().getDataSets().get(0).getEntries();
            assertEquals(7, bars.size());
            assertEquals(0f, bars.get(1).getY(), 0f);
            assertEquals(1004f, bars.get(2).getY(), 0f);
        }
    }

    @Test
    public void historyListsPastDaysInSundayWeeksNewestFirst() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        long today = today();
        // Installed ten days ago, history covers today - 10 through yesterday: 10 past days, with
        // today left out.
        installedOn(today - 10);
        StepRecordDao.saveRecord(new StepBean(today - 1, 10000, 0));
        StepRecordDao.saveRecord(new StepBean(today - 2, 9999, 0));
        StepHistoryActivity history = Robolectric.buildActivity(StepHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ExpandableListView list = history.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.no_step_container).getVisibility());

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Weeks begin on Sunday, giving one group for the install week plus one per Sunday after
        // the install day, counted over today - 9 through yesterday.
        int sundays = 0;
        for (long day = today - 9; day < today; day++) {
            sundays += LocalDate.ofEpochDay(day).getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : 0;
        }
        assertEquals(1 + sundays, adapter.getGroupCount());
        int total = 0;
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            total += adapter.getChildrenCount(group);
        }
        assertEquals(10, total);

        int lastOfFirst = adapter.getChildrenCount(0) - 1;
        // Group 0 is the newest week and child 0 its newest day: yesterday, with 10000 steps and
        // the target icon shown.
        View newest = adapter.getChildView(0, 0, lastOfFirst == 0, null, list);
        assertEquals("10000", ((TextView) newest.findViewById(R.id.title)).getText().toString());
        assertEquals(localDate(today - 1), ((TextView) newest.findViewById(R.id.subtitle)).getText().toString());
        // getValue runs from 1 for Monday to 7 for Sunday, so % 7 gives the days since the last
        // Sunday; a Sunday subtracts 0.
        long sunday = today - 1 - LocalDate.ofEpochDay(today - 1).getDayOfWeek().getValue() % 7;
        View week = adapter.getGroupView(0, true, null, list);
        assertEquals(localDate(sunday) + " - " + localDate(today - 1),
                ((TextView) week.findViewById(R.id.group_title)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ic_target).getVisibility());
        // The newest child's background depends on whether it is also its group's last child.
        assertEquals(lastOfFirst == 0 ? R.drawable.bg_header_last_child_first : R.drawable.bg_header_child,
                shadowOf(newest.getBackground()).getCreatedFromResId());
        // 9999 falls one step short of the target, so its icon is hidden, and the group's last
        // child uses the last-child background.
        if (lastOfFirst > 0) {
            View second = adapter.getChildView(0, 1, lastOfFirst == 1, null, list);
            assertEquals("9999", ((TextView) second.findViewById(R.id.title)).getText().toString());
            assertEquals(View.GONE, second.findViewById(R.id.ic_target).getVisibility());
            View last = adapter.getChildView(0, lastOfFirst, true, null, list);
            assertEquals(R.drawable.bg_list_item_last_child, shadowOf(last.getBackground()).getCreatedFromResId());
        }

        history.findViewById(R.id.back_btn).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyWithNoPastDayShowsTheEmptyView() {
        installedOn(today());
        // Installed today, there are no past days: groupByWeek returns null, and the screen shows
        // the empty view instead of the list.
        assertNull(new StepWeekGrouper().groupByWeek());
        StepHistoryActivity history = Robolectric.buildActivity(StepHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_step_container).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void weekThatBeginsOnTheFirstDayOpensNoEmptyGroup() {
        long yesterday = today() - 1;
        // This is the Sunday that begins yesterday's week. Installing on the Sunday a week earlier
        // makes the oldest week start exactly on the first day.
        long sunday = yesterday - LocalDate.ofEpochDay(yesterday).getDayOfWeek().getValue() % 7;
        installedOn(sunday - 7);
        List<StepWeekGrouper.WeekGroup> weeks = new StepWeekGrouper().groupByWeek();

        // The result is two groups and no empty one: the full week from sunday - 7 to sunday - 1,
        // and the current week from sunday to yesterday.
        assertEquals(2, weeks.size());
        List<StepBean> oldest = weeks.get(1).getBeans();
        assertEquals(7, oldest.size());
        // Beans are newest first, so the seventh bean of the oldest week is its Sunday.
        assertEquals(sunday - 7, oldest.get(6).getDate());
        assertEquals(yesterday - sunday + 1, weeks.get(0).getBeans().size());
        assertEquals(yesterday, weeks.get(0).getBeans().get(0).getDate());
    }
}
