package step.counter.tracker.pedometer.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import step.counter.tracker.pedometer.WorkoutApplication;

/**
 * Shows an AdMob app-open ad each time the process comes to the foreground, and preloads the next
 * one after dismissal.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  private static final String LOG_TAG = "AppOpenManager";

  private final static String AD_UNIT_ID = AppConstants.appOpenAdUnitId;

  private final WorkoutApplication myApplication;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private AppOpenAd appOpenAd = null;
  /**
   * Static, so the guard is shared by every instance.
   */
  private static boolean isShowingAd = false;

  private long loadTime = 0;

  private Activity currentActivity;

  public AppOpenManager(WorkoutApplication myApplication) {

    this.myApplication = myApplication;

    this.myApplication.registerActivityLifecycleCallbacks(this);

    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

  }


  private AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }

  /**
   * Utility method to check if ad was loaded less than n hours ago.
   *
   * @param numHours number of hours
   */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // Example: with numHours 4 the limit is 3600000 × 4 = 14,400,000 ms. An ad loaded 5 hours ago
    // fails this check and counts as unavailable.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /**
   * Request an ad.
   */
  public void fetchAd() {
    // Have unused ad, no need to fetch another.
    if (isAdAvailable()) {
      return;
    }

    // A new callback is built for each fetch, and its result replaces appOpenAd and restarts the
    // 4-hour window.
    loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
              /**
               * Called when an app open ad has loaded.
               *
               * @param ad the loaded app open ad.
               */
              @Override
              public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(ad);
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();

                Log.d(LOG_TAG, "onAdLoaded");
              }

              /**
               * Called when an app open ad has failed to load.
               *
               * @param loadAdError the error.
               */
              @Override
              public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(LOG_TAG, "loadAdError");
              }
            };

    // No request goes out while ads are disabled, so isAdAvailable stays false until a later
    // fetch.
    if(!AppConstants.shouldShowAds(currentActivity)) return;
    AdRequest request = getAdRequest();
    AppOpenAd.load(
            myApplication, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
  }

  /**
   * Check if ad exists and can be shown.
   */
  public boolean isAdAvailable() {
    // A cached ad older than 4 hours is treated as missing, so fetchAd will load a new one.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }




  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {}

  @Override
  public void onActivityStopped(@NonNull Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity,@NonNull Bundle outState) {}

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) { currentActivity = null;}

  /**
   * Runs once per return to the foreground, not once per activity.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d(LOG_TAG, "onStart");
  }



  /**
   * Shows the ad if one isn't already showing.
   */
  public void showAdIfAvailable() {

    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");

      FullScreenContentCallback fullScreenContentCallback =
              new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                  // Set the reference to null, so isAdAvailable() returns false.
                  AppOpenManager.this.appOpenAd = null;
                  isShowingAd = false;

                  fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                  isShowingAd = true;
                }
              };

      // The callback must be attached before show() so that dismissal clears the ad and triggers
      // the next fetch.
      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      if(!AppConstants.shouldShowAds(currentActivity)) return;
      appOpenAd.show(currentActivity);

    } else {
      Log.d(LOG_TAG, "Can not show ad.");
      // When no fresh ad is ready, this start only prefetches. The ad appears on a later
      // foreground return.
      fetchAd();
    }

  }
}
