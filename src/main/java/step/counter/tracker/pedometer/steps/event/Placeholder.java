package step.counter.tracker.pedometer.steps.event;

public   class Placeholder {
   /**
    * The argument is accepted and not stored.
    */
   public Placeholder(@SuppressWarnings("unused") int value) {
   }
}
