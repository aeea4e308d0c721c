package step.counter.tracker.pedometer.steps.event;

public  class Sentinel {
   /**
    * One shared instance of a class that declares no state.
    */
   public static final Sentinel INSTANCE = new Sentinel();
}
