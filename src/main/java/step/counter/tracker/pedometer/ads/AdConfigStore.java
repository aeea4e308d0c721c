/*
 * Keeps the ad placement ids read from Firebase Remote Config in a private preferences file named
 * ad_pref, behind one lazily created shared instance. saveRemoteConfig copies three remote values
 * into local entries named by the public key fields.
 */
package step.counter.tracker.pedometer.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdConfigStore {

    private SharedPreferences preferences;
    private static AdConfigStore instance;

    // for remote config
    public String splashInterstitialKey = "splashInterstitialAd";
    public String homeBannerKey = "homeBanner";
    public String rewardedKey="rewardedAd";

    private AdConfigStore(Context context) {

        preferences = context.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
    }

    public static AdConfigStore getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the instance never holds on to the caller's
            // Activity.
            instance = new AdConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    public void saveRemoteConfig(FirebaseRemoteConfig config) {
        // Each value goes through its own edit and blocking commit, so the three writes are
        // separate and an earlier one stays written if a later one fails.
        preferences.edit().putString(splashInterstitialKey, config.getString("placement_splash_Interstitial")).commit();
        Log.d("firebaseRemote",config.getString("placement_splash_Interstitial"));
        preferences.edit().putString(homeBannerKey, config.getString("placement_home_banner")).commit();
        preferences.edit().putString(rewardedKey,config.getString("placement_reward")).commit();
    }
}
