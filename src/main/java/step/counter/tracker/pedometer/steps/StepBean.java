/*
 * One day's step total and active time in milliseconds, keyed by a day number; StepWeekGrouper
 * multiplies that number by 86 400 000 to get a UTC midnight.
 */
package step.counter.tracker.pedometer.steps;

public class StepBean {

    private long date;
    private int steps;
    private long time;

    public StepBean(long date, int steps, long time) {
        this.date = date;
        this.steps = steps;
        this.time = time;
    }

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "[StepBean] (date: " + date + " steps: " + steps + " time: " + time + ")";
    }
}
