/*
 * Holds the app's ad identifiers as public static, non-final strings and decides whether ads may
 * be shown. fetchRemoteConfig sets the Firebase remove-ads preference. For installs recorded as
 * "gp" or as the Samsung store value, it clears the preference at once. For any other installer,
 * it fetches Firebase Remote Config, saves it to AdConfigStore and sets the preference from
 * "ad_version_switch". shouldShowAds combines that preference with three other UserPreferences
 * flags, and the ad managers and dialogs check it before loading or showing ads.
 */
package step.counter.tracker.pedometer.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.ads.AdConfigStore;

public class AppConstants {
    //play store install
    public static String storeGooglePlay = "google play";
    //samsung store install
    public static String storeSamsung = "samsung";

    //admob
    public static String appOpenAdUnitId = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    //pangle
    public static String pangleAppId = "YOUR_PANGLE_APP_ID";
    public static  String pangleSplashSlotId = "YOUR_PANGLE_SPLASH_SLOT_ID";
    public static  String pangleFeedSlotId = "YOUR_PANGLE_FEED_SLOT_ID";
    //ironSource
    public static String ironSourceAppKey = "YOUR_IRONSOURCE_APP_KEY";
    //chartboost
    public static String chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
    public static String chartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    //adColony
    public static String adColonyAppId = "YOUR_ADCOLONY_APP_ID";
    public static String adColonyZoneIdOne = "YOUR_ADCOLONY_ZONE_ID_ONE";
    public static String adColonyZoneIdTwo = "YOUR_ADCOLONY_ZONE_ID_TWO";
    public static String adColonyZoneIdThree = "YOUR_ADCOLONY_ZONE_ID_THREE";
    //vungle
    public static String vungleAppId = "YOUR_VUNGLE_APP_ID";
    public static String unusedAppId = "YOUR_APP_ID";
    //mintegral
    public static String mintegralAppKey = "YOUR_MINTEGRAL_APP_KEY";
    public static String mintegralAppId ="YOUR_MINTEGRAL_APP_ID";
    //mopub
    public static String mopubAdUnitId = "YOUR_MOPUB_AD_UNIT_ID";
    public static String mopubStepBannerAdUnitId = "YOUR_AD_UNIT_ID";
    public static String mopubBannerAdUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID"; //banner for mopub
    //applovin
    public static String APPLOVIN_AD_UNIT_ID = "YOUR_APPLOVIN_AD_UNIT_ID";

    public static String mopubRewardedAdUnitId = "YOUR_TOKEN";

    /**
     * Only the non-store branch is asynchronous. Its listener is bound to the activity, so Play
     * Services removes it when the activity stops, and a fetch that completes afterwards updates
     * nothing here.
     */
    public static void fetchRemoteConfig(Activity activity) {
        // Calls equals on getInstaller's result, so that result must not be null.
        if(UserPreferences.getInstance(activity).getInstaller().equals("gp")
                || UserPreferences.getInstance(activity).getInstaller().equals(storeSamsung))
        {
            // For these installers the remove-ads preference is always false, so remote config can
            // never hide ads for them.
            UserPreferences.getInstance(activity).setFirebaseRemoveAds(false);
        }
        else {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Fetched values are cached for at least 3600 s (one hour). A call within that window
            // activates cached values instead of going to the network.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600).
                    build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Values from remote_config_defaults apply before any fetch activates, and for keys
            // the server does not send.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            Log.d("firebaseRemote", "t1" + System.currentTimeMillis()  );
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        Log.d("firebaseRemote", "t2" + System.currentTimeMillis());
                        // true means newly fetched values were activated. false can still come
                        // with a successful task when nothing changed, and the value is only
                        // logged.
                        boolean updated = task.getResult();
                        Log.d("firebaseRemote", "Config params updated: " + updated);
                        AdConfigStore adConfigStore = AdConfigStore.getInstance(activity);
                        // Saved before the switch is parsed, so AdConfigStore holds the same
                        // activated values this method reads.
                        adConfigStore.saveRemoteConfig(firebaseRemoteConfig);
                        int versionCode = AppUtils.getVersionCode(activity);
                        //versionCode controls whether ads are shown
                        String adVersion = firebaseRemoteConfig.getString("ad_version_switch");
                        // Read as "minVersionCode,flag". Example: "12,0" with versionCode 15
                        // removes ads; "12,1", versionCode 10, or a value not of that form keeps them.
                        String[] vArray =  adVersion.split(",");

                        Log.d("firebaseRemote", adVersion + versionCode);
                        // The regex allows 1 to 9 digits, so Integer.valueOf always fits an int
                        // and cannot throw here. The flag must equal "0" exactly, so for example
                        // "12,0 " with a trailing space keeps ads.
                        if (vArray.length > 1 && vArray[0].matches("\\d{1,9}")
                                && versionCode >= Integer.valueOf(vArray[0]) && vArray[1].equals( "0")  ) {
                            Log.d("firebaseRemote", "firebase = 0" );
                            UserPreferences.getInstance(activity).setFirebaseRemoveAds(true);
                        }
                        else  {
                            Log.d("firebaseRemote", "firebase = 1"  );

                            UserPreferences.getInstance(activity).setFirebaseRemoveAds(false);
                        }


                    } else {
                        // On a failed fetch the preference keeps whatever value an earlier run
                        // stored.
                        Log.d("firebaseRemote", "fetch Failed"   );
                    }

                }
            });
        }


    }

    /**
     * Ads are allowed only when all four flags are false; any single flag set hides them.
     */
    public static boolean shouldShowAds(Context context) {
        return !UserPreferences.getInstance(context).isPremiumUser()
                && !UserPreferences.getInstance(context).isRemoveAds()
                && !UserPreferences.getInstance(context).isRemoveAdsTemporary()
                && !UserPreferences.getInstance(context).isFirebaseRemoveAds();
    }


}
