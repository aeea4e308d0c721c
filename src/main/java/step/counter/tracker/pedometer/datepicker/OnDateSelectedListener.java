/*
 * Callback given the start-of-day date each time the picker binds a day.
 */
package step.counter.tracker.pedometer.datepicker;

import org.joda.time.DateTime;

public interface OnDateSelectedListener {
    void onDateSelected(DateTime date);
}
