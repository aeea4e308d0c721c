/*
 * Operations a picker exposes: toggle its indicator and display one day.
 */
package step.counter.tracker.pedometer.datepicker;

public interface PickerView {
    void showIndicator();
    void hideIndicator();
    void bindDay(DayItem item);
}
