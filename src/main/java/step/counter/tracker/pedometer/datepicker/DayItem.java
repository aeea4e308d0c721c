/*
 * Wraps one picker date with a selection flag. It supplies the text shown for that date, meaning
 * day number, weekday and month title, in the device locale.
 */
package step.counter.tracker.pedometer.datepicker;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

import java.util.Locale;

public class DayItem {
    private DateTime date;
    /**
     * formatMonth replaces this with any non-empty pattern, and the last one given sticks for
     * later calls with "".
     */
    private String format = "MMMM YYYY";
    private boolean selected;

    public DayItem(DateTime date) {
        this.date = date;
    }

    public DateTime getDate() {
        return date.withTime(0, 0, 0, 0);
    }

    public String getDayNumber() {
        return String.valueOf(date.getDayOfMonth());
    }

    public String formatMonth(String format) {
        if (!format.isEmpty()) {
            this.format = format;
        }

        return date.toString(this.format, Locale.getDefault());
    }

    public String getWeekdayName() {
        return date.toString("EEE", Locale.getDefault()).toUpperCase();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        BaseDateTime today = new DateTime().withTime(0, 0, 0, 0);

        // Compares both dates at midnight, so any time on the current day counts as today.
        return getDate().getMillis() == today.getMillis();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
