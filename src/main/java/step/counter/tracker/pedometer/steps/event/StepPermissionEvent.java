/*
 * Event carrying a boolean step permission state; of returns the shared TRUE or FALSE instance
 * instead of building one.
 */
package step.counter.tracker.pedometer.steps.event;

public class StepPermissionEvent {
   public static final StepPermissionEvent TRUE = new StepPermissionEvent(true);
   public static final StepPermissionEvent FALSE = new StepPermissionEvent(false);
   public StepPermissionEvent(boolean value){
   }

   public static StepPermissionEvent of(boolean value) {
      return value?TRUE:FALSE;
   }
}
