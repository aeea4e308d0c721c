/*
 * Decides whether an update dialog should show from four remote string settings: target version,
 * reminder count limit, force flag and channel. All four checks must pass. They run in a fixed
 * order with short-circuit evaluation, and the reminder check may write the stored remote version
 * and reset the reminder count in UserPreferences.
 */
package step.counter.tracker.pedometer.k;

import android.content.Context;
import android.util.Log;

import step.counter.tracker.pedometer.base.AppUtils;
import step.counter.tracker.pedometer.base.UserPreferences;

public class UpdateDialogPolicy {
    private static String TAG = "tag";
    /**
     * Channel "0" always passes. Channel "1" passes only when the installer is "gp". Any other
     * channel value passes only when the installer is not "gp".
     */
    private static boolean isChannelPass(Context context, String channel){
        if (channel.equals("0")){
            Log.d(TAG, "isChannelPass:true");
            return  true;
        }else if (channel.equals("1")){
            if (UserPreferences.getInstance(context).getInstaller().equals("gp")){
                Log.d(TAG, "isChannelPass:true");
                return  true;
            }else{
                Log.d(TAG, "isChannelPass:false");
                return  false;
            }
        }else{
            if (UserPreferences.getInstance(context).getInstaller().equals("gp")){
                Log.d(TAG, "isChannelPass:false");
                return  false;
            }else {
                Log.d(TAG, "isChannelPass:true");
                return  true;
            }
        }
    }

    public static boolean isDialogShouldShow(Context context,String remindVersion
            ,String remindTimes,String forceToShow,String channel){
        // The order matters: isRemindTimesPass, which can change stored preferences, runs only
        // when the remote version is newer than the installed one. The channel check runs last.
        if (isRemindVersionPass(context,remindVersion)&&isRemindTimesPass(context,remindTimes,remindVersion)&&isForceToShowPass(forceToShow)&&isChannelPass(context,channel)){
            Log.d(TAG, "isDialogShouldShow:true");
            return true;
        }else {
            Log.d(TAG, "isDialogShouldShow:false");

            return false;
        }
    }

    /**
     * Only the exact string "0" fails, and any other value passes.
     */
    private static boolean isForceToShowPass(String force){
        if (force.equals("0")){
            Log.d(TAG, "isForceToShowPass:false");

            return false;
        }else {
            Log.d(TAG, "isForceToShowPass:true");

            return true;
        }
    }

    /**
     * When the remote version differs from the stored one, the count is reset to 0, the new
     * version is saved and the check passes. Otherwise it passes while the limit exceeds the
     * stored count; for example, a limit of "3" passes at count 2 and fails at 3. Integer.valueOf
     * throws NumberFormatException on non-numeric input.
     */
    private static boolean isRemindTimesPass(Context context, String times, String remindVersion){
        if (!remindVersion.equals(UserPreferences.getInstance(context).getVersionRemote())){
            UserPreferences.getInstance(context).setRemindTimes(0);
            UserPreferences.getInstance(context).setVersionRemote(remindVersion);
            return  true;
        }
        if (Integer.valueOf(times) > UserPreferences.getInstance(context).getRemindTimes()){
            Log.d(TAG, "isRemindTimesPass:true");

            return  true;
        }else {
            Log.d(TAG, "isRemindTimesPass:false");

            return false;
        }
    }


    /**
     * Passes only when the remote version is strictly greater than the installed version code. For
     * example, remote 12 with installed 12 fails, and remote 13 passes.
     */
    private static boolean isRemindVersionPass(Context context, String version){
        if (Integer.valueOf(version) <= AppUtils.getVersionCode(context)){
            Log.d(TAG, "isRemindVersionPass:false");

            return  false;
        }else {
            Log.d(TAG, "isRemindVersionPass:true");

            return  true;
        }
    }
}
