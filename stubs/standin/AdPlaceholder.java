package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins of stubs/ (no SDK is reachable here): what a stand-in ad shows
 * is a solid amber block marked "Ad", and every ad result is reported later on the main thread,
 * as the real SDKs report theirs.
 */
public final class AdPlaceholder {
    /** The error code reported when an ad is asked for with an empty ad unit id. */
    public static final int ERROR_INVALID_REQUEST = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    public static View create(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFC107);
        view.setMinimumHeight(120);
        return view;
    }

    /** A request with no ad unit id never fills. */
    public static boolean fills(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
