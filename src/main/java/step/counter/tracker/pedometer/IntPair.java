/*
 * Mutable holder of two ints with public fields, both zero until assigned.
 */
package step.counter.tracker.pedometer;

public class IntPair {
    public int first;
    public int second;
}
