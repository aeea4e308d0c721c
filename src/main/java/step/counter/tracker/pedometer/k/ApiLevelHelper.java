package step.counter.tracker.pedometer.k;

import android.os.Build;

/**
 * API level checks. Step counting needs the step counter sensor of API 19 (KITKAT), the level the
 * step classes are marked with.
 */
public class ApiLevelHelper {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
