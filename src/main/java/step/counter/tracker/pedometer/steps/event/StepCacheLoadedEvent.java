/*
 * Stateless marker event exposed as one shared instance, so posting it allocates nothing.
 */
package step.counter.tracker.pedometer.steps.event;

public  class StepCacheLoadedEvent {
   public static final StepCacheLoadedEvent INSTANCE = new StepCacheLoadedEvent();
}
