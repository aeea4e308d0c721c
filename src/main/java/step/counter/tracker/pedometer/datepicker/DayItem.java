package step.counter.tracker.pedometer.datepicker;

import i.a.a.u.e_2;

import java.util.Locale;

public class DayItem {
    private i.a.a.b date;
    /**
     * Used until formatMonth gets a non-empty pattern. A non-empty pattern then replaces it for
     * later calls too.
     */
    private String format = "MMMM YYYY";
    private boolean selected;

    public DayItem(i.a.a.b date) {
        this.date = date;
    }

    public i.a.a.b getDate() {
        return date.r(0, 0, 0, 0);
    }

    public String getDayNumber() {
        return String.valueOf(date.b());
    }

    public String formatMonth(String format) {
        if (!format.isEmpty()) {
            this.format = format;
        }

        return date.i(this.format, Locale.getDefault());
    }

    public String getWeekdayName() {
        // Upper-cased with the default locale, after formatting with the default locale.
        return date.i("EEE", Locale.getDefault()).toUpperCase();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        e_2 today = new i.a.a.b().r(0, 0, 0, 0);

        return getDate().v() == today.v();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
