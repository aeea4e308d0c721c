package lib.tools.common;

import android.util.Log;

/** Small working replacement for the lib.tools LogUtils (the library can't be had here): writes to the Android log. */
public class LogUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
