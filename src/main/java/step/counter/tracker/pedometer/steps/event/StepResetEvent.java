/*
 * Stateless marker event with no fields, offered as one shared instance.
 */
package step.counter.tracker.pedometer.steps.event;

public  class StepResetEvent {
   public static final StepResetEvent INSTANCE = new StepResetEvent();
}
