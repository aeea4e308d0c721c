/*
 * Keeps two install-level facts in shared preferences and reads the app's own version code. The
 * temporary ad-free flag is cleared once its window has passed, and the first-install time is
 * written only once.
 */
package step.counter.tracker.pedometer.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import step.counter.tracker.pedometer.data.SharedPreferencesProvider;

public class AppUtils {


    // A temporary ad-free period lasts one day from its start time.
    public static void refreshTemporaryAdFree(Context context) {
        if (UserPreferences.getInstance(context).isRemoveAdsTemporary()) {
            // Elapsed time is now minus the stored start, and 86,400,000 ms is one day. A start at
            // 1,000 stays ad-free while now is below 86,401,000.
            if (System.currentTimeMillis() - UserPreferences.getInstance(context).getAdFreeStartTime() < 24 * 60 * 60 * 1000L) {
                UserPreferences.getInstance(context).setRemoveAdsTemporary(true);
            }else {
                UserPreferences.getInstance(context).setRemoveAdsTemporary(false);
                // Resetting the start to 0 leaves no old window behind once the flag is off.
                UserPreferences.getInstance(context).setAdFreeStartTime(0L);
            }
        }
    }

    public static void recordFirstInstallMillis() {
        SharedPreferences preferences = SharedPreferencesProvider.getWorkoutPreferences();
        long oldInstallMillis = preferences.getLong("first_install_millis", -1L);
        // -1 is the read default, so only a missing key counts as a first run, and later calls
        // leave the stored time alone.
        if (oldInstallMillis < 0L) {
            preferences.edit().putLong("first_install_millis", System.currentTimeMillis())
                    .apply();
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws, so callers then get 100.
        return 100;
    }

}
