package step.counter.tracker.pedometer.steps.event;

public class BoolFlag {
   public static final BoolFlag TRUE = new BoolFlag(true);
   public static final BoolFlag FALSE = new BoolFlag(false);
   public BoolFlag(boolean value){
   }

   /**
    * Returns one of the two shared instances, so no new object is created.
    */
   public static BoolFlag of(boolean value) {
      return value?TRUE:FALSE;
   }
}
