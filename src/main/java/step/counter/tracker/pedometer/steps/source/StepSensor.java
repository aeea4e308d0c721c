/*
 * Reads the platform step-counter sensor and republishes each reading on the default EventBus as a
 * StepEvent. The SensorManager comes from the application context. start registers one anonymous
 * listener instance, and stop unregisters that same instance, so callbacks continue until stop is
 * called.
 */
package step.counter.tracker.pedometer.steps.source;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.RequiresApi;

import org.greenrobot.eventbus.EventBus;

import step.counter.tracker.pedometer.WorkoutApplication;
import step.counter.tracker.pedometer.steps.event.StepEvent;

@RequiresApi(19)

public class StepSensor extends AbstractStepSource {
   private final SensorManager sensorManager;
   private SensorEventListener listener = new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent event) {
         float[] values = event.values;
         // TYPE_STEP_COUNTER reports steps since boot as a float in values[0]; the cast truncates
         // it to an int.
         int steps = (int)values[0];
         // event.timestamp is in nanoseconds, matching StepEvent's timeNanos parameter, though
         // StepEvent keeps only the count.
         EventBus.getDefault().post(new StepEvent(steps, event.timestamp));
      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
      }
   };

   public StepSensor() {
      this.sensorManager = (SensorManager)WorkoutApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
   }

   public void start() {
         Sensor counterSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
         // SENSOR_DELAY_NORMAL is only a rate hint; step-counter readings arrive when the count
         // changes.
         this.sensorManager.registerListener(this.listener, counterSensor, SensorManager.SENSOR_DELAY_NORMAL);
   }

   public void stop() {
      this.sensorManager.unregisterListener(this.listener);
   }
}
