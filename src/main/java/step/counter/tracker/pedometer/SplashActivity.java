/*
 * Launch screen that sets up analytics and ad SDKs, may load an interstitial, then opens
 * StepActivity and finishes. onCreate records the install source and user properties. It always
 * schedules the hand-off after delayTime. When preferences report no first use and ads are
 * allowed, it also schedules an ad load at 1.2 s and stretches the hand-off to 7 s; otherwise the
 * hand-off comes at 3 s. A MoPub load that completes within 4.5 s of onCreate hands off at once.
 * toMainActivityAndFinishSelf starts StepActivity, shows a ready MoPub ad or else a ready Pangle
 * ad, and finishes.
 */
package step.counter.tracker.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.safedk.android.utils.Logger;

import step.counter.tracker.pedometer.base.AdSdkInitializer;
import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.base.AppUtils;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.base.ads.InterstitialManager;
import step.counter.tracker.pedometer.steps.StepActivity;
import step.counter.tracker.pedometer.k.MainThreadHandler;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "splash";
    private boolean isAdShow;
    private InterstitialAd mInterstitialAd;
    private MoPubInterstitial mInterstitial;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int delayTime;
    private long currentTime;
    private String installer;
    private InterstitialManager pangleInterstitialManger;


    /**
     * Sends the installing store as the installer user property. The Play Store package becomes
     * "gp", which is also saved in preferences; other packages are sent as they are, and no
     * installer is sent as the text "null". Any exception is swallowed so the splash carries on.
     */
    private void checkInstaller() {
        try {
            installer = getPackageManager().getInstallerPackageName(getApplicationContext().getPackageName());
            if (installer != null) {
                if (installer.equals("com.android.vending"))
                {
                    UserPreferences.getInstance(SplashActivity.this).setInstaller("gp");
                    if(mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.setUserProperty("installer", UserPreferences.getInstance(SplashActivity.this).getInstaller());
                    }
                } else {
                    if(mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.setUserProperty("installer", installer);
                    }
                }
            } else {
                if(mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.setUserProperty("installer", "null");
                }
            }
        } catch(Exception exception) {

        }
    }

    private void loadMopubAd() {
        mInterstitial = new MoPubInterstitial(SplashActivity.this, AppConstants.mopubAdUnitId);

        mInterstitial.load();
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d(TAG, "onInterstitialLoaded: ");
                mInterstitial = interstitial;
                long nowTime = System.currentTimeMillis();
                long time = nowTime - currentTime;

                // Example: a load finishing 3,000 ms after onCreate hands off immediately. One
                // finishing at 5,000 ms does nothing here and leaves the ready ad for the 7,000 ms
                // timer to show.
                if (time < 4500) {
                    toMainActivityAndFinishSelf();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode
                    errorCode) {
                // Clearing the reference makes the hand-off skip MoPub and try the Pangle branch.
                mInterstitial = null;
                Log.d(TAG, "onInterstitialFailed: " + errorCode);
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

    /**
     * MoPub takes priority, and Pangle is tried only when no MoPub ad is ready; both need
     * shouldShowAds. Only the MoPub path sets isAdShow, which later stops the delayed runnable.
     */
    private void toMainActivityAndFinishSelf() {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        startActivity(new Intent(this, StepActivity.class));
        if(mInterstitial != null && mInterstitial.isReady() && AppConstants.shouldShowAds(this)) {
            mInterstitial.show();
            isAdShow = true;
        } else if(pangleInterstitialManger.isAdReady() && AppConstants.shouldShowAds(this)) {
            pangleInterstitialManger.show();
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Start time used by the MoPub load callback to measure its 4,500 ms window.
        currentTime = System.currentTimeMillis();

        IronSource.init(this, AppConstants.ironSourceAppKey);

        AppUtils.recordFirstInstallMillis();
        AppUtils.refreshTemporaryAdFree(this);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Always stores the Google Play source, then reads it back for the pkg_from property.
        UserPreferences.getInstance(SplashActivity.this).setUserFrom(AppConstants.storeGooglePlay);

        // Must be set before checkInstaller, which sends the installer property only when this
        // field is non-null.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty("pkg_from", UserPreferences.getInstance(SplashActivity.this).getUserFrom());

        checkInstaller();
        // Created on every launch, but loaded only if the MoPub SDK is not yet initialized at the
        // 1.2 s check.
        pangleInterstitialManger = new InterstitialManager( this, AppConstants.pangleSplashSlotId, AppConstants.mopubAdUnitId);


        // Ads

        AdSdkInitializer.initAdNetworks(this);
        AppConstants.fetchRemoteConfig(this);

        // This case gets the longer 7,000 ms hand-off, which leaves an ad load started at 1,200 ms
        // up to 5.8 s to finish.
        if (!UserPreferences.getInstance(this).isFirstUserApp() && AppConstants.shouldShowAds(this)) {
            delayTime = 7000;

            MainThreadHandler.postOnMainThread(new Runnable() {
                @Override
                public void run() {

                    // The SDK picked here decides which of the two ads can be ready when the
                    // hand-off runs.
                    if (MoPub.isSdkInitialized()) {
                        loadMopubAd();
                    } else {
                        pangleInterstitialManger.load();
                        Log.d(TAG, "MoPub SDK is not init ");
                    }
                }
            }, 1200);
        } else {
            delayTime = 3000;
        }

        // Open Activity
        MainThreadHandler.postOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Skipped once the splash is finishing (that path has already opened StepActivity,
                // or the user left) or a MoPub ad was shown.
                if(!isAdShow && !isFinishing()) {
                    toMainActivityAndFinishSelf();
                }
            }
        }, delayTime);
    }

}
