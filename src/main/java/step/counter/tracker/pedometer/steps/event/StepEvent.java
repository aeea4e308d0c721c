/*
 * Carries a step count; the timestamp given to the constructor is not kept.
 */
package step.counter.tracker.pedometer.steps.event;

public class StepEvent {
    private int steps;

    public StepEvent(int steps, long timeNanos){
        this.steps = steps;
    }


    public int getSteps() {
        return this.steps;
    }
}
