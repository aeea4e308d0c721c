package lib.tools.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Small working replacement for the lib.tools DeviceUtils (the library can't be had here), over
 * Android's own APIs: each answers what the device lets an app read.
 */
public class DeviceUtils {
    /** The device's ANDROID_ID, the id that Android gives every app. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The subscriber id, or null where the device refuses it to the app. */
    public static String getImsi(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
