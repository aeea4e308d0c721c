package step.counter.tracker.pedometer.k;

/**
 * Posted when the clock, the date or the time zone changes. It carries no data.
 */
public class TimeChangedEvent {
}
