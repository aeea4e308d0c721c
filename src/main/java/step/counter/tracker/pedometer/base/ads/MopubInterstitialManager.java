/*
 * Wraps one MoPub interstitial for an activity and ad unit. load creates and requests the ad, the
 * listener records success or failure, and show displays the ad if one is held. Load and failure
 * durations go to Firebase Analytics as user properties.
 */
package step.counter.tracker.pedometer.base.ads;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MopubInterstitialManager {
    private String logTag = "MopubInterstitialManager";
    private MoPubInterstitial mopubAd;
    /**
     * Read by InterstitialManager.isAdReady. It is true after a successful load and false after a
     * failure.
     */
    public boolean isLoaded = false;
    private String adUnitId;
    private FirebaseAnalytics analytics;
    private Activity activity;
    public MopubInterstitialManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public void load() {
        mopubAd = new MoPubInterstitial(activity, adUnitId);
        mopubAd.load();
        // Taken after the load request is issued, and the listener's durations count from here. A
        // load reported 900 ms later records "900".
        long startTime = System.currentTimeMillis();
        mopubAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d(logTag, "onInterstitialLoaded: ");
                // The callback's interstitial replaces the field, so show displays the instance
                // that reported success.
                mopubAd = interstitial;
                isLoaded = true;
                analytics.setUserProperty("loadMpFullAdTime", "" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Clearing the ad turns show into a no-op until a new load succeeds.
                mopubAd = null;
                isLoaded = false;
                analytics.setUserProperty("FailMpFullAdTime", "" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {

            }
        });
    }

    public void show() {
        // mopubAd is null before load() and after a failed load.
        if (mopubAd != null) {
            mopubAd.show();
        }
    }

}
