package step.counter.tracker.pedometer;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Logs a successful Pangle start. Failure code and message are ignored.
 */
class PangleInitCallback implements TTAdSdk.InitCallback {
    PangleInitCallback(WorkoutApplication workoutApplication) {

    }

    @Override
    public void success() {
        Log.d("pangle", "init_success");
    }

    @Override
    public void fail(int code, String msg) {

    }
}
