/*
 * Event whose constructor accepts an int but stores nothing, so receivers learn only that it was
 * posted.
 */
package step.counter.tracker.pedometer.steps.event;

public   class TargetStepChangedEvent {
   public TargetStepChangedEvent(@SuppressWarnings("unused") int value) {
   }
}
