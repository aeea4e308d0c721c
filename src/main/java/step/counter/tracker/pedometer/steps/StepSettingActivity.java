/*
 * Settings screen for the daily step target and the step notification switch, with ad views around
 * them. The target row opens StepGoalDialog, and the shown number is refreshed by any
 * TargetStepChangedEvent received while the activity is registered. The switch writes the setting
 * to StepManager, starts or hands off a guard, and posts StepPermissionEvent. A remove-ads button
 * opens RewardedAdDialog, and a native ad is requested 3 s after creation and added to a bottom
 * frame.
 */
package step.counter.tracker.pedometer.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import step.counter.tracker.pedometer.BaseActivity;
import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.StatusBarUtil;
import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.dialog.RewardedAdDialog;
import step.counter.tracker.pedometer.dialog.StepGoalDialog;
import step.counter.tracker.pedometer.steps.event.StepPermissionEvent;
import step.counter.tracker.pedometer.steps.event.TargetStepChangedEvent;
import step.counter.tracker.pedometer.k.MainThreadHandler;

/**
 * 步数设置
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class StepSettingActivity extends BaseActivity {

    public static final int ENTRY_MAIN = 0;
    private static final String ENTRY = "entry";
    private RewardedAdDialog rewardAdDialog;
    private TextView mTargetStepView;
    private MoPubInterstitial mInterstitial;
    private MoPubNative moPubNative;
    private FrameLayout bottomBannerView;
    private MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener;
    private AdapterHelper adapterHelper;
    private ViewBinder viewBinder;


    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
     * context such as a service or the application, so it is added only in that case.
     */
    public static Intent getEntryIntent(Context context, int entry) {
        Intent intent = new Intent(context, StepSettingActivity.class);
        intent.putExtra(ENTRY, entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    /**
     * Creates and loads an interstitial for AppConstants.mopubAdUnitId. The listener only logs
     * load success or failure under the "splash" tag, and this method does not show the ad.
     */
    private void loadMopubAd() {
        mInterstitial = new MoPubInterstitial(this, AppConstants.mopubAdUnitId);
        mInterstitial.load();
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                Log.d("splash", "onInterstitialLoaded: ");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                Log.d("splash", "onInterstitialFailed: " + moPubErrorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

            }
        });
    }

    /**
     * Requests one native ad. On load it registers a static renderer bound to item_native_ad_50dp
     * and appends the view built by AdapterHelper to the bottom frame. Failures are only logged.
     */
    private void loadMopubNative() {
        moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {

            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                viewBinder = new ViewBinder.Builder(R.layout.item_native_ad_50dp)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_body)
                        .mainImageId(R.id.native_image_main)
                        .iconImageId(R.id.native_ad_icon_image)
                        .callToActionId(R.id.native_ad_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
                adapterHelper = new AdapterHelper(StepSettingActivity.this, 0, 3);
                ViewBinder viewBinder1 = new ViewBinder.Builder(0).build();
                View adView = adapterHelper.getAdView(null, bottomBannerView, nativeAd, viewBinder1);

                bottomBannerView.addView(adView);
                Log.d("native11", "onNativeLoad: ");
            }

            @Override
            public void onNativeFail(NativeErrorCode moPubErrorCode) {
                Log.d("native11", "onNativeFail: " + moPubErrorCode);
            }
        };

        moPubNative = new MoPubNative(this, "YOUR_MOPUB_NATIVE_AD_UNIT_ID", moPubNativeNetworkListener);
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        moPubNative.makeRequest(requestParameters);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_setting);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        EventBus.getDefault().register(this);
        // Must be found before the delayed native request, whose load callback adds its view to
        // this frame.
        bottomBannerView = findViewById(R.id.setting_native_ad);
        setTitleBar();
        setItemTargetSteps();
        setNotification();
        // A gone view receives no clicks, so the listener attached below has no effect while the
        // remove-ads flag is set.
        if (UserPreferences.getInstance(this).isFirebaseRemoveAds()){
            findViewById(R.id.remove_ad).setVisibility(View.GONE);
        }
        findViewById(R.id.remove_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              rewardAdDialog = new RewardedAdDialog(StepSettingActivity.this);
              rewardAdDialog.show();
            }
        });
        // Runs on the main thread after 3 s, when bottomBannerView is already set from earlier in
        // onCreate.
        MainThreadHandler.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadMopubNative();
            }
        },3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the event bus drops its reference to this
        // activity on destroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The click only opens the dialog. The shown number is read from StepManager now and again on
     * each TargetStepChangedEvent.
     */
    private void setItemTargetSteps() {
        View v = findViewById(R.id.item_target_steps);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StepGoalDialog(StepSettingActivity.this).show();
            }
        });
        mTargetStepView = findViewById(R.id.target_step);
        updateTargetStepView();
    }

    private void updateTargetStepView() {
        // getStepTarget reads StepManager's prefs, which StepManager sets only in start or
        // initialize, so one of those must have run.
        String target = String.valueOf(StepManager.getInstance().getStepTarget());
        mTargetStepView.setText(target);
    }

    /**
     * The view's selected state acts as the switch. A click flips it, stores the value, starts the
     * foreground guard or calls stopBackgroundGuard, and then announces the value.
     */
    private void setNotification() {
        StepManager manager = StepManager.getInstance();
        View switcher = findViewById(R.id.step_notification_switcher);
        switcher.setSelected(manager.isNotificationEnabled());
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean value = !switcher.isSelected();
                switcher.setSelected(value);
                // Must come before startNotificationGuard, which starts the guard only when
                // isNotificationEnabled already reads true.
                manager.setNotificationEnabled(value);
                if (value) {
                    manager.startNotificationGuard();
                } else {
                    manager.stopBackgroundGuard();
                }
                EventBus.getDefault().post(StepPermissionEvent.of(value));
            }
        });
    }

    private void setTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Any TargetStepChangedEvent refreshes the text. The event carries no value, so the target is
     * re-read from StepManager. MAIN mode is needed because this touches a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepsChanged(TargetStepChangedEvent event) {
        updateTargetStepView();
    }
}
