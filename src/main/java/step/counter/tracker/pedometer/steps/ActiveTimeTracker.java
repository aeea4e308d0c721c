/*
 * Measures walking time from step events. The first step of a burst marks its start, and a burst
 * ends after 5 s without steps or when takeActiveDuration is called. Closed bursts add up until
 * takeActiveDuration returns the sum and clears it.
 */
package step.counter.tracker.pedometer.steps;

import android.os.Handler;
import android.os.Looper;

public class ActiveTimeTracker {

    private Handler handler;
    private long lastStartMillis = -1;
    private long totalActiveMillis;

    public ActiveTimeTracker() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void accumulate(boolean delay) {
        if (lastStartMillis != -1) {
            long interval = System.currentTimeMillis() - lastStartMillis;
            if (delay) {
                // A burst closed by the idle timeout loses that 5 s wait. For example, steps from
                // 0 s to 20 s that time out at 25 s count 20 s. Any burst counts at least 1 s.
                interval = interval - 5000;
            }

            if (interval < 1000) {
                interval = 1000;
            }

            totalActiveMillis += interval;
            lastStartMillis = -1;
        }
    }

    public long takeActiveDuration() {
        handler.removeCallbacksAndMessages(null);
        accumulate(false);
        long result = totalActiveMillis;
        totalActiveMillis = 0;
        return result;
    }

    public void onStep(int curSteps) {
        if (lastStartMillis == -1) {
            lastStartMillis = System.currentTimeMillis();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                accumulate(true);
            }

        }, 5000);
    }

}
