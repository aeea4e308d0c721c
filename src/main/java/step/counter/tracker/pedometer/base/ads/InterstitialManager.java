/*
 * Loads an interstitial from Pangle first and falls back to MoPub or AppLovin when that fails,
 * then shows whichever network produced an ad. load starts the Pangle request, and its error
 * callback creates a fallback manager and stores it in mopubManager or applovinManager. isAdReady
 * merges the loaded flags of the three sources, and show picks one by priority. Load and failure
 * times go to Firebase Analytics as user properties.
 */
package step.counter.tracker.pedometer.base.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.MoPub;

import step.counter.tracker.pedometer.k.MainThreadHandler;

public class InterstitialManager {
    /**
     * Once true it stays true for this object, as no code here clears it.
     */
    public boolean isLoaded = false;
    private Activity activity;
    private String pangleAdCodeId;
    private String mopubAdUnitId;
    private TTFullScreenVideoAd pangleAd;
    public ApplovinInterstitialManager applovinManager;
    public MopubInterstitialManager mopubManager;
    private FirebaseAnalytics analytics;
    public InterstitialManager(Activity activity, String pangleAdCodeId, String mopubAdUnitId) {
        this.activity = activity;
        this.pangleAdCodeId = pangleAdCodeId;
        this.mopubAdUnitId = mopubAdUnitId;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Returns true if Pangle loaded or if a fallback manager exists and reports loaded. It records
     * that result in isLoaded.
     */
    public boolean isAdReady() {
        if (mopubManager != null && mopubManager.isLoaded) {
            isLoaded = true;
        }
        if (applovinManager != null && applovinManager.isLoaded) {
            isLoaded = true;
        }
        return isLoaded;
    }

    public void load() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot interstitialSlot = new AdSlot.Builder().setCodeId(pangleAdCodeId).build();
        mTTAdNative.loadFullScreenVideoAd(interstitialSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Captured when the listener is created, just before the request starts, so both
            // callbacks measure from the same point.
            long startTime = System.currentTimeMillis();
            @Override
            public void onError(int i, String s) {
                Log.d("pangle1", "loadFail:" + s);
                // Elapsed milliseconds are stored as a string; a failure 1,250 ms after start
                // records "1250".
                analytics.setUserProperty("failTTFuAdTime", "" + (System.currentTimeMillis() - startTime));
                // Fall back to MoPub; if it is still not initialized after the delay, use AppLovin.
                if (MoPub.isSdkInitialized()) {
                    MopubInterstitialManager manager = new MopubInterstitialManager(activity, mopubAdUnitId);
                    manager.load();
                    mopubManager = manager;
                }else {
                    MainThreadHandler.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MoPub.isSdkInitialized()) {
                                MopubInterstitialManager manager = new MopubInterstitialManager(activity, mopubAdUnitId);
                                manager.load();
                                mopubManager = manager;
                            }else {
                                // AppLovin is used only when MoPub is still uninitialized at this
                                // second check.
                                ApplovinInterstitialManager manager = new ApplovinInterstitialManager(activity);
                                manager.load();
                                applovinManager = manager;
                            }
                        }
                    }, 800L);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("InterstitialManager", "loadPanglefullAdSuccess");
                analytics.setUserProperty("loadTTFuAdTime", "" + (System.currentTimeMillis() - startTime));
                // Keeping the ad gives it top priority in show over both fallbacks.
                pangleAd = ad;
                isLoaded = true;
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Chooses by which field is set, not by loaded state. A Pangle ad wins, then a MoPub manager,
     * then AppLovin, and if none is set nothing is shown.
     */
    public void show() {
        if (pangleAd != null) {
            pangleAd.showFullScreenVideoAd(activity);
        }else if (mopubManager != null) {
            mopubManager.show();
        }else if (applovinManager != null) {
            applovinManager.show();
        }
    }
}
