package step.counter.tracker.pedometer.datepicker;

/**
 * Called from HorizontalPicker.bindDay each time a day is bound, with that item's getDate() value.
 */
public interface OnDateSelectedListener {
    void onDateSelected(i.a.a.b date);
}
