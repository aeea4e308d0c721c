/*
 * Splits the history before today into Sunday-to-Saturday weeks, newest week first and newest day
 * first within each week, and formats each week's date span. Day numbers become UTC midnights, so
 * Calendar and DateFormat both read them in UTC.
 */
package step.counter.tracker.pedometer.steps;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class StepWeekGrouper {

    private SortedMap<Long, StepBean> dailyRecords;
    private Calendar calendar;

    /**
     * Static so WeekGroup can reach it. It is created only in the grouper's constructor, so
     * getRangeLabel needs a grouper to exist, and each new grouper replaces it.
     */
    private static DateFormat dateFormat;

    public StepWeekGrouper() {
        dateFormat = DateFormat.getDateInstance();
        // Days count local days, so a day's UTC midnight carries that day's date and weekday.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Returns null when there is no history. For example, Fri, Sat, Sun, Mon, Tue give [[Tue, Mon,
     * Sun], [Sat, Fri]], because each record is prepended and each Sunday closes the group before
     * it.
     */
    public List<WeekGroup> groupByWeek() {
        dailyRecords = StepManager.getInstance().getHistoryBeforeToday();
        if (dailyRecords == null || dailyRecords.isEmpty()) {
            return null;
        }

        List<WeekGroup> weekGroups = new ArrayList<>();
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        int index = 0;
        List<StepBean> weekRecords = new ArrayList<>();
        for (Map.Entry<Long, StepBean> dailyEntry : dailyRecords.entrySet()) {
            long date = dailyEntry.getKey();
            StepBean item = dailyEntry.getValue();
            long time = date * 86400000L;

            // index != 0 stops a Sunday first day from closing an empty group, which WeekGroup
            // could not read with get(0).
            if (isSunday(time) && index != 0) {
                weekGroups.add(0, new WeekGroup(weekRecords));
                weekRecords = new ArrayList<>();
            }
            weekRecords.add(0, item);

            index++;
        }
        weekGroups.add(0, new WeekGroup(weekRecords));
        return weekGroups;
    }

    private boolean isSunday(long time) {
        calendar.setTime(new Date(time));
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week == Calendar.SUNDAY;
    }

    public static class WeekGroup {

        private List<StepBean> beans;
        private long latestDate;
        private long earliestDate;

        /**
         * beans are newest first, so index 0 holds the latest date and the last item the earliest.
         * An empty list throws.
         */
        public WeekGroup(List<StepBean> beans) {
            this.beans = beans;
            latestDate = this.beans.get(0).getDate();
            earliestDate = this.beans.get(this.beans.size() - 1).getDate();
        }

        public String getRangeLabel() {
            String startDate = dateFormat.format(new Date(earliestDate * 86400000L));
            String endDate = dateFormat.format(new Date(latestDate * 86400000L));
            return startDate + " - " + endDate;
        }

        public List<StepBean> getBeans() {
            return beans;
        }
    }
}
