package step.counter.tracker.pedometer.k;

/**
 * Declares no members, so it holds no state and has no behavior.
 */
public class EmptyHolder {
}
