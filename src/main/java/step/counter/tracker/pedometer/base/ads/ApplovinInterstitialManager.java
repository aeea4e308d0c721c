/*
 * Loads one AppLovin MAX interstitial for an activity and shows it on request. load must run
 * before show, because show uses the ad object that load creates. The listener only records load
 * success in isLoaded and logs failures; the display and click callbacks do nothing.
 */
package step.counter.tracker.pedometer.base.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import step.counter.tracker.pedometer.base.AppConstants;

public class ApplovinInterstitialManager {
    private String logTag = "ApplovinInterstitialManager";
    private MaxInterstitialAd applovinAd;
    private int retryCount;
    /**
     * Public so InterstitialManager can poll it; only the load callback writes it.
     */
    public boolean isLoaded = false;
    private Activity activity;
    public ApplovinInterstitialManager(Activity activity) {
        this.activity = activity;
    }

    public void load() {
         // Each call builds a new ad object, replacing any earlier one along with its listener.
         applovinAd = new MaxInterstitialAd(AppConstants.APPLOVIN_AD_UNIT_ID, activity);
        applovinAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                retryCount = 0;
                isLoaded = true;
                Log.d(logTag, "applovinAdLoaded: ");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.d(logTag, "ApplovinAdLoadFailed: ");
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }
        });
        applovinAd.loadAd();
    }

    public void show() {
        // isReady guards against showing before the SDK has finished loading, so an early call
        // does nothing.
        if (applovinAd.isReady()) {
            applovinAd.showAd();
        }
    }
}
