/*
 * Empty abstract base for step sources; StepSensor extends it.
 */
package step.counter.tracker.pedometer.steps.source;

public abstract  class AbstractStepSource {

   public AbstractStepSource() {
   }
}
