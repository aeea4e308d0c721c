/*
 * Groups static helpers for pixel conversion, install-age checks, launching view intents and
 * sharing the app's store page. The install-age checks read "first_install_millis" from workout
 * preferences and fall back to the current time. The link helpers start an activity through
 * startActivitySafe and report success as a boolean. Any failure during launch is caught inside
 * tryStartActivity.
 */
package step.counter.tracker.pedometer.k;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.ShareCompat;

import com.safedk.android.utils.Logger;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.WorkoutApplication;
import step.counter.tracker.pedometer.data.SharedPreferencesProvider;

public class AppUtils {
    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(final float dp) {
        final Context context = WorkoutApplication.getAppContext();
        final Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    public static long getFirstInstallMillis() {
        SharedPreferences prefs = SharedPreferencesProvider.getWorkoutPreferences();
        // If the key was never stored, the current time is returned, so the install looks brand
        // new.
        return prefs.getLong("first_install_millis", System.currentTimeMillis());
    }

    /**
     * The comparison is strict, and a missing key gives a difference of 0, so the result is false.
     * The multiplication is done in long because days is promoted by the L literal; for example, 3
     * days is 259200000 ms.
     */
    public static boolean isFirstInstallOlderThan(int days) {
        final SharedPreferences prefs = SharedPreferencesProvider.getWorkoutPreferences();
        long currentTime = System.currentTimeMillis();
        long first = prefs.getLong("first_install_millis", currentTime);
        long diff = currentTime - first;
        return diff > days * 86400000L;
    }

    /**
     * A missing key gives a difference of 0, so this returns true for any positive days and false
     * for 0 days.
     */
    public static boolean isFirstInstallWithin(int days) {
        final SharedPreferences prefs = SharedPreferencesProvider.getWorkoutPreferences();
        long currentTime = System.currentTimeMillis();
        long first = prefs.getLong("first_install_millis", currentTime);
        long diff = currentTime - first;
        return diff < days * 86400000L;
    }

    /**
     * Returns true once startActivity returns without throwing. Any Throwable raised while parsing
     * or starting is caught and printed, and the method returns false.
     */
    public static boolean tryStartActivity(Context context, String action, String uriString, String pkgName) {
        boolean success = false;
        try {
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(action, uri);
            // An empty or null package name leaves the intent unrestricted, so any app that
            // handles it may open it.
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!Activity.class.isInstance(context)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivitySafe(context, intent);
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Opens uri1 in the Play Store app, then in any app; if that fails, opens uri2.
     */
    public static boolean openStoreLink(Context context, String uri1, String uri2) {
        boolean success = false;
        //[BEGIN] INTENT
        if (!TextUtils.isEmpty(uri1)) {
            String action = Intent.ACTION_VIEW;
            String pkgName = "com.android.vending"; // VENDING
            success = tryStartActivity(context, action, uri1, pkgName);
            if (!success) {
                action = Intent.ACTION_VIEW;
                pkgName = null; // DEFAULT
                success = tryStartActivity(context, action, uri1, pkgName);
            }
        }
        //[END] INTENT
        //[BEGIN] INDIRECT
        if (!success && !TextUtils.isEmpty(uri2)) {
            String action = Intent.ACTION_VIEW;
            String pkgName = null;
            success = tryStartActivity(context, action, uri2, pkgName);
        }
        //[END] INDIRECT
        return success;
    }

    /**
     * Builds the text "<share_msg>: <store URL for this package>" and shows a plain-text share
     * chooser.
     */
    public static void shareApp(Activity context) {
        String msg = context.getString(R.string.share_msg);
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        String msgShare = msg + ": " + url;
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(context);
        builder
            .setType("text/plain")
            .setText(msgShare)
            .startChooser();
    }

    /**
     * A fixed trace line is logged on every call, before the null check. A null intent is then
     * silently ignored.
     */
    public static void startActivitySafe(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
