package step.counter.tracker.pedometer.steps.event;

public  class Empty {
   /**
    * One shared instance of a class that declares no state.
    */
   public static final Empty INSTANCE = new Empty();
}
