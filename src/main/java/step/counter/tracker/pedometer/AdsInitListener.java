/*
 * Listener passed to the first MobileAds.initialize call in WorkoutApplication; it stores nothing
 * from the application and ignores the reported status.
 */
package step.counter.tracker.pedometer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitListener implements OnInitializationCompleteListener {
    AdsInitListener(WorkoutApplication workoutApplication) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
