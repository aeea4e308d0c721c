/*
 * Preloads one Pangle feed ad into an inflated view and shows it in a full-screen OpenAdDialog
 * when the app comes back to the foreground. It receives both per-activity callbacks and process
 * lifecycle events. onActivityResumed records the activity, creates a new OpenAdDialog when ads
 * are allowed, and starts a load if no ad view exists yet. loadTTAdNative inflates the layout
 * through findADView; on load, the view is filled by populateNativeAdView, wired by
 * registerAdEvent and published in adView. Process ON_START shows the dialog, which reads adView
 * and sets isAdShowing; the dialog's back handling clears that flag and requests another load.
 */
package step.counter.tracker.pedometer.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.WorkoutApplication;

public class AppNativeManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  private static final String LOG_TAG = "AppNativeManager";

  private final WorkoutApplication myApplication;

  /**
   * Set on every start and resume, and set to null when any activity is destroyed, even one that
   * is not current.
   */
  private Activity currentActivity;
  private TextView mTitle;
  private TextView mDescription;
  private ImageView mIcon;
  private Button mCreativeButton;
  private ImageView mainImage;
  private FrameLayout videoView;
  private RelativeLayout mAdLogoView;

  /**
   * Replaced by each loadTTAdNative call, whereas adView keeps the last filled view until a later
   * load succeeds.
   */
  private View nativeAdView;

  private OpenAdDialog openAdDialog;


  /**
   * Read by OpenAdDialog.show. It stays null until the first feed ad loads, which is what makes
   * onActivityResumed start a load.
   */
  public View adView;

  /**
   * Set true by OpenAdDialog.show and false after its back handling. onStart skips showing while
   * it is true.
   */
  public boolean isAdShowing;


  /**
   * Registers for callbacks from every activity and for process lifecycle events for as long as
   * the application lives.
   */
  public AppNativeManager(WorkoutApplication myApplication) {

    this.myApplication = myApplication;
    myApplication.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

  }

  /**
   * Fills the fields set by findADView, so findADView must run first. Title and description are
   * always set, while the icon is loaded only when it is valid and context is non-null.
   */
  private void populateNativeAdView(Context context, TTFeedAd nativeAd) {
    mTitle.setText(nativeAd.getTitle());
    mDescription.setText(nativeAd.getDescription());
    TTImage icon = nativeAd.getIcon();
    if (icon != null && icon.isValid() && context != null) {
      Glide
          .with(context)
          .load(icon.getImageUrl())
          .into(mIcon);
    }
    // When the ad supplies button text, the button shows it on a red background; otherwise it
    // reads "view" and keeps its layout background.
    if (nativeAd.getButtonText() != null) {
      mCreativeButton.setText(nativeAd.getButtonText());
      mCreativeButton.setBackgroundColor(Color.RED);
    } else {
      mCreativeButton.setText("view");
    }
    ImageView adLogoView = (ImageView) nativeAd.getAdLogoView();
    // Video and large-image content are placed only inside this branch, so an ad without a logo
    // view shows neither.
    if (mAdLogoView != null && adLogoView != null) {
      RelativeLayout.LayoutParams layoutParams =
              new RelativeLayout.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.MATCH_PARENT);
      mAdLogoView.addView(adLogoView, layoutParams);
      // video image modes
      if ((nativeAd.getImageMode() == 5
              || nativeAd.getImageMode() == 50)
              && videoView != null) {
        View adView = nativeAd.getAdView();
        // A View can have only one parent, so the ad view is attached only while it is unattached,
        // to avoid addView throwing.
        if (adView != null && adView.getParent() == null) {
          videoView.removeAllViews();
          videoView.addView(adView);
        }
      }
      // large image modes
      if (nativeAd.getImageMode() == 3
              || nativeAd.getImageMode() == 33) {
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
          // Only the first image of the list is shown.
          TTImage image = nativeAd.getImageList().get(0);
          if (image != null && image.isValid()) {
            Glide
                    .with(context)
                    .load(image.getImageUrl())
                    .into(mainImage);
          }
        }
      }
    }
  }

  /**
   * Inflated with no parent, so the root's XML layout params are not applied until a container
   * adds the view.
   */
  private void findADView(Context context) {
    nativeAdView = LayoutInflater.from(context).inflate(R.layout.item_ad_pangle, null);

    mTitle = nativeAdView.findViewById(R.id.tv_listitem_ad_title);
    mDescription = nativeAdView.findViewById(R.id.tv_listitem_ad_desc);
    mIcon = nativeAdView.findViewById(R.id.iv_listitem_icon);
    mCreativeButton = nativeAdView.findViewById(R.id.btn_listitem_creative);
    mainImage = nativeAdView.findViewById(R.id.iv_listitem_image);
    videoView = nativeAdView.findViewById(R.id.tt_video);
    mAdLogoView = nativeAdView.findViewById(R.id.fl_ad_logo_pangle);

  }

  private void registerAdEvent(TTFeedAd ad) {
    // Title, icon and button are the click targets. The creative view is the video frame or the
    // main image, depending on the image mode.
    List<View> clickViews = new ArrayList<>();
    clickViews.add(mCreativeButton);
    clickViews.add(mIcon);
    clickViews.add(mTitle);
    List<View> creativeViews = new ArrayList<>();
    if (ad.getImageMode() == 5
            || ad.getImageMode() == 50) {
      creativeViews.add(videoView);
    }
    if (ad.getImageMode() == 3
            || ad.getImageMode() == 33) {
      creativeViews.add(mainImage);
    }

    ad.registerViewForInteraction((ViewGroup) nativeAdView, creativeViews, clickViews, new TTNativeAd.AdInteractionListener() {
      @Override
      public void onAdClicked(View view, TTNativeAd ad) {
      }

      @Override
      public void onAdCreativeClick(View view, TTNativeAd ad) {
      }

      @Override
      public void onAdShow(TTNativeAd ad) {
      }

    });

  }


  /**
   * Inflates fresh views before each request, so the callback fills and registers whichever layout
   * was inflated last.
   */
  public void loadTTAdNative(Context context) {

    findADView(context);
    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
    AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(AppConstants.pangleFeedSlotId)
            .build();

    Log.d(LOG_TAG, "loadpanglenative ");
    mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
      @Override
      public void onError(int code, String message) {
        // Only logs the error and leaves adView unchanged, so a null adView causes another load on
        // the next resume.
        Log.d(LOG_TAG, "loadmopubbanner ");

      }

      @Override
      public void onFeedAdLoad(List<TTFeedAd> ads) {
        Log.d(LOG_TAG, "loadpangelsuccess ");
        // The application context, since the activity may be destroyed before the ad returns.
        populateNativeAdView(context.getApplicationContext(), ads.get(0));
        // adView is assigned only after the view has been filled and registered for clicks.
        registerAdEvent(ads.get(0));
        adView = nativeAdView;

      }
    });

  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    Log.d(LOG_TAG, "onActivityResumed");

    currentActivity = activity;

    // Each resume builds a new dialog bound to the resumed activity and replaces the previous one.
    if (AppConstants.shouldShowAds(currentActivity) && !currentActivity.isDestroyed()){
      openAdDialog = new OpenAdDialog(currentActivity, this);
    }

    // Loads only while no ad has loaded yet; after that, new loads come from OpenAdDialog's back
    // handling.
    if(adView == null && !currentActivity.isDestroyed()) {
      loadTTAdNative(currentActivity);
    }

  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {
    Log.d(LOG_TAG, "onActivityPaused");
  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
    currentActivity = null;

  }

  /**
   * Process ON_START is dispatched before the first activity's onResume, so on a cold start
   * openAdDialog is still null and nothing is shown.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    Log.d(LOG_TAG, "onStart");


    if (openAdDialog != null && currentActivity != null && AppConstants.shouldShowAds(currentActivity)
            && !isAdShowing) {
      // Any exception from show is swallowed, and the dialog shows only when adView is non-null.
      try {
        if (adView != null)
          openAdDialog.show();

      } catch (Exception e) {

      }

    }

  }

}
