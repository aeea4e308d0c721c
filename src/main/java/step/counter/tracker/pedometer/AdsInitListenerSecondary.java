/*
 * Listener for the second MobileAds.initialize call in WorkoutApplication; like the first, it
 * keeps no state and does not act on the status.
 */
package step.counter.tracker.pedometer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitListenerSecondary implements OnInitializationCompleteListener {
    AdsInitListenerSecondary(WorkoutApplication workoutApplication) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
