/*
 * Main step-counter screen: it sets up the title bar, a MoPub banner, an exit dialog and,
 * depending on a stored first-use flag, a rewarded-ad dialog, with the ads gated by
 * AppConstants.shouldShowAds. On each resume it refreshes the temporary ad-free state, hides the
 * banner when ads are off and, on API 29+, asks for the activity recognition permission. Granting
 * it starts the StepManager and posts a StepPermissionEvent. A back press shows the exit dialog,
 * whose OK sends the user to the home screen. getEntryIntent is also what reminder notifications
 * use to open this screen.
 */
package step.counter.tracker.pedometer.steps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import step.counter.tracker.pedometer.R;
import com.safedk.android.utils.Logger;

import step.counter.tracker.pedometer.BaseActivity;
import step.counter.tracker.pedometer.StatusBarUtil;
import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.base.AppUtils;
import step.counter.tracker.pedometer.base.BannerAdDialog;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.dialog.RewardedAdDialog;
import step.counter.tracker.pedometer.steps.event.StepPermissionEvent;

import org.greenrobot.eventbus.EventBus;
import step.counter.tracker.pedometer.k.MainThreadHandler;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class StepActivity extends BaseActivity implements BannerAdDialog.OkListener, MoPubView.BannerAdListener {
    private static final String TAG = "mopubad";
    private FrameLayout adContainerView;
    private static final String AD_UNIT_ID = AppConstants.interstitialAdUnitId;
    private AdView adView;
    private ViewGroup mAdContainer;
    public Context context;
    private BannerAdDialog exitDialog;
    private RewardedAdDialog rewardAdDialog;
    private View mFbContentView;
    private static final String ENTRY = "entry";
    public static final int ENTRY_MAIN = 0;
    public static final int ENTRY_NOTIFICATION = 1;
    private MoPubView moPubView;

    /**
     * Request code 1 here must match the case in onRequestPermissionsResult, which is where step
     * counting starts once the user grants the permission.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            // PERMISSION 'ACTIVITY_RECOGNITION NOT GRANTED
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
        } else {
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' GRANTED");
            // PERMISSION 'ACTIVITY_RECOGNITION' GRANTED
        }
    }


    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner; for example,
     * 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Create and return the AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as the application
     * context used by ReminderType, because starting an activity from a non-activity context needs
     * a new task.
     */
    public static Intent getEntryIntent(Context context, int from) {
        Intent intent = new Intent(context, StepActivity.class);
        intent.putExtra(ENTRY, from);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    private void loadBanner() {
        // When ads are off the container is emptied so no earlier banner stays visible.
        if(AppConstants.shouldShowAds(this)){

            adView = new AdView(this);
            adView.setAdUnitId(AD_UNIT_ID);
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }else{
            adContainerView.removeAllViews();
        }
    }

    /**
     * The unit id is set before loadAd; the listener is attached after the load call, and its
     * callbacks only log.
     */
    private void mopubBanner() {
        moPubView = findViewById(R.id.mopubView);
        moPubView.setAdUnitId(AppConstants.mopubStepBannerAdUnitId);
        moPubView.loadAd();

        moPubView.setBannerAdListener(this);
    }

    private void setTitleBar() {
        View backBtn = findViewById(R.id.title_left_iv);
        TextView titleTxt = findViewById(R.id.title_txt);
        View settingsButton = findViewById(R.id.settings_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleTxt.setText(R.string.app_name);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toSetting = StepSettingActivity.getEntryIntent(getApplicationContext(), ENTRY_MAIN);
                startActivityWithLog(StepActivity.this, toSetting);
            }
        });
    }

    /**
     * Its effect beyond returning the SDK level is the permission check on API 29 and above, where
     * ACTIVITY_RECOGNITION is a runtime permission; below that it only returns the level.
     */
    public int getSDKVersionNumber() {
        int sdkVersion;

        try {
            sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= 29) {
                checkPermission();
            }
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }

        return sdkVersion;
    }

    @Override
    public void onBackPressed() {
        exitDialog.show();
        // The listener is set each time the dialog is shown; onOkClicked is this class's
        // BannerAdDialog.OkListener implementation.
        exitDialog.setOkListener(this::onOkClicked);
    }

    @Override
    public void onBannerLoaded(@NonNull MoPubView banner) {
        Log.d(TAG, "onBannerLoaded: ");
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        Log.d(TAG, "onBannerFailed: " + errorCode);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_layout);
        context = getBaseContext();
        StatusBarUtil.setColor(this, R.color.step_status_bar);
        //Initialize top bar views
        setTitleBar();
        AppConstants.fetchRemoteConfig(this);
        adContainerView = findViewById(R.id.banner_container);
        // Created here because onBackPressed uses it unconditionally.
        exitDialog=new BannerAdDialog(this);




        if (AppConstants.shouldShowAds(this)) {
            // If the MoPub SDK has not finished initialising, the banner setup is run once more on
            // the main thread after 1000 ms, whatever the SDK state is then.
            if (MoPub.isSdkInitialized()) {
                mopubBanner();
            } else {
                MainThreadHandler.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mopubBanner();
                    }
                }, 1000L);
            }
        }
        // The flag is read before it is cleared on the next line, so this decision uses the value
        // left by earlier runs; after that every later onCreate sees it cleared and shows the
        // dialog whenever ads are allowed.
        if (!UserPreferences.getInstance(this).isFirstUserApp()&&AppConstants.shouldShowAds(this)) {
            rewardAdDialog = new RewardedAdDialog(this);
            rewardAdDialog.show();
        }
        UserPreferences.getInstance(this).setFirstUserApp(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // moPubView is set only by mopubBanner, so it stays null when ads are off or the delayed
        // setup has not run yet.
        if (moPubView != null) {
            moPubView.destroy();
        }
    }

    @Override
    public void onOkClicked(Dialog dialog) {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher, sending the app to the background
        // without finishing this activity.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivityWithLog(this, intent);
        exitDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // initialize step manager
                    StepManager manager = StepManager.getInstance();
                    // The manager is initialised before notifications are enabled and the guard
                    // starts, and only then are subscribers told that the permission is granted.
                    manager.initialize();
                    manager.setNotificationEnabled(true);
                    manager.startNotificationGuard();
                    EventBus.getDefault().post(StepPermissionEvent.of(true));
                }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The ad-free state is refreshed before shouldShowAds is read, so the banner hides as soon
        // as a temporary ad-free period applies.
        AppUtils.refreshTemporaryAdFree(this);
        if (!AppConstants.shouldShowAds(this))
        {
            if (moPubView != null)
            {
                moPubView.setVisibility(View.GONE);
            }
        }
        // Runs the permission check on every resume, so the permission is requested again each
        // time the screen returns while it is still not granted.
        getSDKVersionNumber();
    }

    /**
     * Logs a fixed call-trace message, then starts the intent unless it is null.
     */
    public static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
