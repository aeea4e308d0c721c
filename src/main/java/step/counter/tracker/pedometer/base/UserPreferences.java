/*
 * Wraps one private preferences file named "user_pref" in a process-wide singleton, with a typed
 * getter and setter for each key. Each getter supplies its own default when the key is absent. A
 * fresh install reads as not premium, ads not removed, installer "not set", source "gp" and remote
 * version "1", while the Firebase and first-use flags read true. Setters write with commit, so the
 * value is stored before the call returns.
 */
package step.counter.tracker.pedometer.base;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    private static UserPreferences instance;
    private String keyPremiumUser = "isPremiumUser";
    private String keyRemoveAds = "isRemoveAds";
    private String keyUserFrom = "userFrom";
    private String keyInstaller = "installer";
    private String keyRemindTimes = "remindTimes";
    private String keyVersionRemote = "versionRemote";
    private String keyRemoveAdsForever = "isRemoveAdsForever";
    private String keyRemoveAdsTemporary = "isRemoveAdsTemporary";
    private String keyAdFreeStartTime = "adFreeStartTime";
    private String keyFirebaseRemoveAds = "isFirebaseRemoveAds";
    private String keyFirstUserApp = "isFirstUserAPP";
    private SharedPreferences prefs;

    /**
     * Created on the first call only. Later calls ignore their context and return the same object,
     * which holds the application context rather than the caller's.
     */
    public static UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context.getApplicationContext());
        }
        return instance;
    }

    private UserPreferences(Context context) {
        prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    }

    public boolean isFirebaseRemoveAds() {
        // Defaults to true, unlike the other ad flags, which default to false.
        return prefs.getBoolean(keyFirebaseRemoveAds, true);
    }

    public boolean isFirstUserApp() {
        return  prefs.getBoolean(keyFirstUserApp, true);
    }


    public boolean isPremiumUser() {
        return prefs.getBoolean(keyPremiumUser, false);
    }

    public boolean isRemoveAds() {
        return prefs.getBoolean(keyRemoveAds, false);
    }

    public boolean isRemoveAdsForever() {
        return prefs.getBoolean(keyRemoveAdsForever, false);
    }
    public boolean isRemoveAdsTemporary() {
        return prefs.getBoolean(keyRemoveAdsTemporary, false);
    }

    public int getRemindTimes() {
        return prefs.getInt(keyRemindTimes, 0);
    }

    /**
     * Returns a boxed Long. 0 means no window has started, and AppUtils writes 0 again when a
     * window ends.
     */
    public Long getAdFreeStartTime() {
        return prefs.getLong(keyAdFreeStartTime, 0L);
    }

    public String getInstaller() {
        return prefs.getString(keyInstaller, "not set");
    }

    public String getUserFrom() {
        return prefs.getString(keyUserFrom, "gp");
    }

    public String getVersionRemote() {
        return prefs.getString(keyVersionRemote, "1");
    }



    public void setFirebaseRemoveAds(boolean hasFirebasePurchase) {
        // commit writes synchronously on the calling thread, so the new value is persisted before
        // the method returns.
        prefs.edit().putBoolean(keyFirebaseRemoveAds, hasFirebasePurchase).commit();
    }

    public void setFirstUserApp(boolean first) {
        prefs.edit().putBoolean(keyFirstUserApp, first).commit();
    }

    public void setPremiumUser(boolean premium) {
        prefs.edit().putBoolean(keyPremiumUser, premium).commit();
    }

    public void setRemoveAds(boolean removeAds) {
        prefs.edit().putBoolean(keyRemoveAds, removeAds).commit();
    }


    public void setRemoveAdsTemporary(boolean removeAdsTemporary) {
        prefs.edit().putBoolean(keyRemoveAdsTemporary, removeAdsTemporary).commit();
    }

    public void setRemindTimes(int remindTimes) {
        prefs.edit().putInt(keyRemindTimes, remindTimes).commit();
    }


    /**
     * adFreeStartTime must not be null, since putLong takes a primitive and unboxes it.
     */
    public void setAdFreeStartTime(Long adFreeStartTime) {
        prefs.edit().putLong(keyAdFreeStartTime, adFreeStartTime).commit();
    }

    public void setInstaller(String userInstaller) {
        prefs.edit().putString(keyInstaller, userInstaller).commit();
    }

    public void setUserFrom(String userFrom) {
        prefs.edit().putString(keyUserFrom, userFrom).commit();
    }

    public void setVersionRemote(String versionRemote) {
        prefs.edit().putString(keyVersionRemote, versionRemote).commit();
    }

}
