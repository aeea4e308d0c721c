/*
 * Main screen of the pedometer app: it drives the side drawer, the drawer step count, the bottom
 * banner ad, an update dialog driven by Firebase remote config, the remove-ads purchase through
 * RevenueCat, and the back-button flow that either prompts for a rating or sends the user to the
 * home screen. onCreate looks up views, reads the open and rate counters from the workout
 * preferences, registers with EventBus (unregistered in onDestroy), and then runs the step,
 * premium icon, Firebase, banner, permission and share-dialog setup in that order. Step, language
 * and scroll events arrive on the main thread through the @Subscribe handlers. onResume refreshes
 * the premium flag and caches RevenueCat offerings, and the remove-ads click needs those offerings
 * before it can buy. Every launch goes through startActivitySafely.
 */
package step.counter.tracker.pedometer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.Callback;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.data.SharedPreferencesProvider;
import step.counter.tracker.pedometer.dialog.RateDialog;
import step.counter.tracker.pedometer.dialog.UpdateDialog;
import step.counter.tracker.pedometer.language.event.LanguageChangedEvent;
import step.counter.tracker.pedometer.steps.StepActivity;
import step.counter.tracker.pedometer.steps.StepBean;
import step.counter.tracker.pedometer.steps.StepManager;
import step.counter.tracker.pedometer.steps.event.StepCacheLoadedEvent;
import step.counter.tracker.pedometer.steps.event.StepEvent;
import step.counter.tracker.pedometer.steps.event.StepPermissionEvent;
import step.counter.tracker.pedometer.steps.event.StepResetEvent;
import step.counter.tracker.pedometer.k.ApiLevelHelper;
import step.counter.tracker.pedometer.k.AppUtils;
import step.counter.tracker.pedometer.k.MainThreadHandler;
import step.counter.tracker.pedometer.k.UpdateDialogPolicy;
import step.counter.tracker.pedometer.view.DropView;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int NUM_PAGES = 3;
    public static final int PAGE_WORKOUT = 0;
    public static final int PAGE_COURSE = 1;
    public static final int PAGE_PERSONAL = 2;
    private static final String AD_UNIT_ID = "";
    /**
     * Extra key under which getEntryIntent stores the entry value.
     */
    private static final String ENTRY = "entry";
    public static final int ENTRY_MAIN = 0;
    public static final int SELECTWORKOUT = 1;
    public static final String TAG = "tag";

    private ImageView premiumIcon;
    private ImageView currentPlanIcon;
    private ViewGroup.LayoutParams params;
    /**
     * 底部返回两次是否触发
     */
    private boolean onBack;
    private RelativeLayout mFeelluckLayout;
    private RelativeLayout mFeelluckContainer;
    private RelativeLayout mADContainer;
    private View mADView;
    private DrawerLayout mDrawerLayout;
    private TextView mStepCountView;

    private View mTitleBarBg;
    private View mHalfRoundBg;
    private float mDeviceScaleDensity;
    private TextView mTabText1;
    private TextView mTabText2;
    private TextView mTabText3;
    private TextView mTabText4;
    private Handler handler;
    private long mPendingExitTime = 0;

    /**
     * 应用打开次数
     */
    private int mAppOpenTimes;
    /**
     * Workout preferences store that holds the app_open_times and rate_pop_times counters read in
     * onCreate and written in onBackPressed.
     */
    private SharedPreferences mSp;
    /**
     * 评价弹窗次数
     */
    private int mRatePopTimes;
    private UpdateDialog updateDialog;
    //获取firebase远程配置实例
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    //判断firebase远程配置是否成功获取
    private Boolean isFirebaseFetchAndActivate = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Last scaled scroll offset computed by refreshTitleBg, kept only while the workout page is
     * the current page.
     */
    private int mWorkoutPageLastOffset;
    /**
     * Only scroll events whose page index equals this value reach refreshTitleBg; it starts at
     * PAGE_WORKOUT.
     */
    private int sCurrentPage = PAGE_WORKOUT;

    //Firebase Analytics事件参数设置
    private Bundle bundleEvent;
    private NotSwipeViewPager mPager;

    /**
     * removeAds layout
     */
    private LinearLayout removeAds;
    private TextView removeAdsFee;
    /**
     * Null until the getOfferings callback started in onResume succeeds; while null, a remove-ads
     * click does nothing.
     */
    private Offerings myOfferings;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    private LinearLayout bottomAdLayout;
    private Button bottomCloseBtn;
    private UnifiedNativeAd nativeAd;
    /**
     * The back-press ad branch runs only when this is true, onBack is false and
     * AppConstants.shouldShowAds allows ads.
     */
    private Boolean isNativeAdAvailable = false;
    private FrameLayout adContainerView;
    private AdView mAdView;
    private AdView adView;

    /**
     * 获取软件启动Intent
     */
    public static Intent getEntryIntent(Context context, int entry) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ENTRY, entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 购买后检查 "removeads" 权益是否已生效
     */
    private void checkForProEntitlement(PurchaserInfo purchaserInfo) {
        EntitlementInfo entitlement =
                purchaserInfo.getEntitlements().get("removeads");
        if (entitlement != null && entitlement.isActive()) {
            Toast.makeText(this, "purchase successful", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests ACTIVITY_RECOGNITION when it is missing; when it is already granted this only logs,
     * so StepManager is not initialized from this path.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");
            // Request code 1 must match the check at the top of onRequestPermissionsResult, or the
            // result is ignored.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
        } else {
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' GRANTED");
        }
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner; for example, 1080 px
     * at density 3.0 gives 360 dp, which is passed as the ad width for the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The int cast truncates any fraction, so 1079 px at density 3.0 gives 359 dp, not 359.67.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Shows the ad overlay and adds a new DropView with 9 flakes to the feel-luck container; both
     * are hidden again after 2000 ms, and removeAllViews in hideFeelLuckView drops the added
     * DropView.
     */
    private void healthTipIconClick() {
        mADView.setVisibility(View.VISIBLE);
        DropView dropView = new DropView(MainActivity.this);
        dropView.addFlakes(9);
        dropView.setLayerType(View.LAYER_TYPE_NONE,null);
        mFeelluckContainer.addView(dropView);
        mFeelluckContainer.setVisibility(View.VISIBLE);
        // 2秒后隐藏动画和广告视图
        MainThreadHandler.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideFeelLuckView();
                hideADView();
            }
        }, 2000);
    }

    private void hideADView() {
        mADContainer.removeAllViews();
        mADView.setVisibility(View.GONE);
    }

    private void hideFeelLuckView() {
        mFeelluckContainer.removeAllViews();
        mFeelluckContainer.setVisibility(View.GONE);
    }

    /**
     * Sets a minimum fetch interval of 3600 seconds, loads in-app defaults from XML, then starts
     * fetchAndActivate; on success it sets the flag and immediately tries the update dialog, and
     * on failure the dialog is never shown during this launch.
     */
    private void initFirebaseFunction() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) //获取频率
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        //设置本地默认配置
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        //用于获取应用本次启动要展示的firebase远程配置
        // fetch the data  from server when app starting
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            isFirebaseFetchAndActivate = true;
                            Log.d(TAG, "获取firebase远程配置成功");
                            showUpdateDialog(MainActivity.this);
                        } else {
                            isFirebaseFetchAndActivate = false;
                            Log.d(TAG, "获取firebase远程配置失败");
                        }
                    }
                });

        //记录有关用户操作的自定义事件
        bundleEvent = new Bundle();

        //获取应用实例以记录事件
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * 底部横幅广告加载
     */
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adContainerView.setVisibility(View.VISIBLE);

    }

    /**
     * 点击购买按钮，使用revenuecat购买
     * @param packageToPurchase 要购买的套餐
     */
    private void makePurchase(com.revenuecat.purchases.Package packageToPurchase) {
        Purchases.getSharedInstance().purchasePackage(this, packageToPurchase, new MakePurchaseListener() {
            @Override
            public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                checkForProEntitlement(purchaserInfo);
                UserPreferences pre = UserPreferences.getInstance(getApplicationContext());
                pre.setRemoveAds(true); //设置用户订阅或者购买终生会员后，标记首选项不再展示广告
            }

            @Override
            public void onError(@NonNull PurchasesError error, boolean userCancelled) {
                Toast.makeText(MainActivity.this, "purchase failed", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Maps the scroll offset to scale and alpha values: the offset is divided by
     * mDeviceScaleDensity and multiplied by 4. For example, with density 2 and dishX -100,
     * percentage is -200, scale is 1 - 0.24 = 0.76, alpha is 1 - 0.6 = 0.4, and the title bar
     * alpha becomes 0.6.
     */
    private void refreshTitleBg(int dishX){
        float percentage = dishX / mDeviceScaleDensity;
        percentage = percentage * 4;
        float scale = 1 + 0.0012f * percentage;
        // Scale is clamped at 0 once percentage drops below about -833, so the half-round
        // background never gets a negative scale.
        if (scale < 0) {
            scale = 0;
        }
        mHalfRoundBg.setScaleY(scale);
        mHalfRoundBg.setScaleX(scale);

        mHalfRoundBg.setAlpha(scale);
        float alpha = 1 + 0.003f * percentage;
        // Alpha reaches its floor of 0 at percentage -333.3 and below, so the title bar stays
        // fully opaque past that point.
        if (alpha < 0) {
            alpha = 0;
        }
        mTitleBarBg.setAlpha(1 - alpha);
        if (sCurrentPage == PAGE_WORKOUT) {
            mWorkoutPageLastOffset = (int) percentage;
        }
    }
    /**
     * The tab text fields are assigned before EventBus.register, so a LanguageChangedEvent
     * delivered afterwards finds them set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mFeelluckContainer = findViewById(R.id.feel_luck_container);
        mADView = findViewById(R.id.ad_view);
        mADContainer = findViewById(R.id.ad_view_container);
        bottomAdLayout = findViewById(R.id.bottom_ad_layout);
        adContainerView = findViewById(R.id.banner_container);
        removeAds = findViewById(R.id.drawer_remove_ads);
        mTabText1 = findViewById(R.id.tab_text_1);
        mTabText2 = findViewById(R.id.tab_text_2);
        mTabText3 = findViewById(R.id.tab_text_3);
        mTabText4 = findViewById(R.id.tab_text_4);
        mSp = SharedPreferencesProvider.getWorkoutPreferences();
        // Both counters default to 0 on a first launch, which sends the first back press to the
        // rate dialog branch.
        mAppOpenTimes = mSp.getInt("app_open_times", 0);
        mRatePopTimes = mSp.getInt("rate_pop_times", 0);
        EventBus.getDefault().register(this);
        // All five ids share onClick; drawer_steps gets the same listener separately in setSteps,
        // and only when step counting is supported.
        for (int id : new int[]{R.id.drawer_feedback, R.id.drawer_share, R.id.drawer_settings, R.id.drawer_remove_ads, R.id.health_tip_icon}) {
            findViewById(id).setOnClickListener(this);
        }
        setSteps();
        showPremiumIcon();
        initFirebaseFunction();
        loadBanner();
        // Called for its side effect, which is the permission request on API 29 and above; the
        // returned version is not used here.
        getSDKVersionNumber();
        showDialogShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册EventBus监听语言变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangedEvent event) {
        TextView setting = findViewById(R.id.drawer_app_title);
        setting.setText(R.string.app_name);
        TextView supportText = findViewById(R.id.drawer_support_title);
        supportText.setText(R.string.app_name);
        TextView setText = findViewById(R.id.drawer_setting_text);
        setText.setText(R.string.drawer_setting);
        TextView faqText = findViewById(R.id.drawer_faq_text);
        faqText.setText(R.string.drawer_faq);
        TextView feedbackText = findViewById(R.id.drawer_feedback_text);
        feedbackText.setText(R.string.drawer_feedback);
        TextView followText = findViewById(R.id.drawer_follow_text);
        followText.setText(R.string.drawer_follow);
        TextView rateText = findViewById(R.id.drawer_rate_text);
        rateText.setText(R.string.drawer_rate);
        TextView shareText = findViewById(R.id.drawer_share_text);
        shareText.setText(R.string.drawer_share);
        TextView checkText = findViewById(R.id.drawer_check_text);
        checkText.setText(R.string.drawer_check_update);
        mTabText1.setText(R.string.tab_label_1);
        mTabText2.setText(R.string.tab_label_2);
        mTabText3.setText(R.string.tab_label_3);
        mTabText4.setText(R.string.tab_label_4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollChange(IntPair value) {
        if (value.second == sCurrentPage) {
            refreshTitleBg(value.first);
        }
    }

    /**
     * 用于rate reminder的弹窗
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if(mADView.getVisibility() == View.VISIBLE){
            hideFeelLuckView();
            hideADView();
        } else if (mAppOpenTimes >= 2 || mRatePopTimes >= 1) {
            // Trace with an ad available: the first press shows the bottom ad and sets onBack to
            // true; the second press takes the else branch, hides the ad, goes home and sets
            // onBack back to false.
            if(!onBack && isNativeAdAvailable && AppConstants.shouldShowAds(this)){
                //显示ad
                bottomAdLayout.setVisibility(View.VISIBLE);
                View bottomAdClose = bottomAdLayout.findViewById(R.id.bottom_ad_close);
                // A new close listener replaces the old one each time the ad is shown; pressing
                // close goes home and resets onBack just as a second back press would.
                bottomAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomAdLayout.setVisibility(View.GONE);
                        // Exiting starts the launcher's home screen instead of calling finish(),
                        // so this activity stays in its task.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startActivitySafely(MainActivity.this, startMain);
                        onBack = !onBack;
                    }
                });
                onBack = !onBack;
            } else {
                if(bottomAdLayout.getVisibility() == View.VISIBLE){
                    bottomAdLayout.setVisibility(View.GONE);
                }
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivitySafely(this, startMain);
                onBack = !onBack;
            }
        } else {
            mRatePopTimes += 1;
            // The in-memory counter is updated before apply() writes asynchronously, so the very
            // next back press already sees the new value.
            mSp.edit().putInt("rate_pop_times", mRatePopTimes).apply();
            new RateDialog(this).show();

        }
    }
    @Override
    public void onResume() {
        super.onResume();

        //check user subscription status
        checkSubscritionStatus();

        Purchases.isBillingSupported( this, new Callback<Boolean>() {
            @Override
            public void onReceived(Boolean receivedBoolean) {
                if(receivedBoolean){
                    Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
                        @Override
                        public void onReceived(@NonNull Offerings offerings) {
                            myOfferings = offerings;
                        }

                        @Override
                        public void onError(@NonNull PurchasesError error) {
                        }
                    });
                }
            }
        });
        //removeAds按钮加载的内容
        if(UserPreferences.getInstance(MainActivity.this).isRemoveAds()) {
            params = removeAds.getLayoutParams();
            // Height 0 collapses the remove-ads row; INVISIBLE alone would still reserve its
            // space. Nothing in this method restores the row if the preference later turns false.
            params.height = 0;
            removeAds.setLayoutParams(params);
            removeAds.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StepManager manager = StepManager.getInstance();
            manager.initialize();
            EventBus.getDefault().post(StepPermissionEvent.of(true));
        }
    }

    /**
     * 注册EventBus监听步数变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepEvent event) {
        if (ApiLevelHelper.isSupported()) {
            updateSteps();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(StepResetEvent event) {
        if (ApiLevelHelper.isSupported()) {
            updateSteps();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepCacheLoadedEvent event) {
        if (ApiLevelHelper.isSupported()) {
            updateSteps();
        }
    }

    /**
     * mStepCountView is assigned only in the supported branch; when unsupported, the whole step
     * row is GONE and updateSteps must not run.
     */
    private void setSteps() {
        View stepLayout = findViewById(R.id.drawer_steps);
        if (ApiLevelHelper.isSupported()) {
            stepLayout.setVisibility(View.VISIBLE);
            stepLayout.setOnClickListener(this);
            mStepCountView = findViewById(R.id.drawer_step_count);
            updateSteps();
        } else {
            stepLayout.setVisibility(View.GONE);
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private void updateSteps() {
        StepBean bean = StepManager.getInstance().getCurrentRecord();
        if(bean==null) {
            mStepCountView.setVisibility(View.GONE);
            return;
        }else {
            mStepCountView.setVisibility(View.VISIBLE);
        }

        String text = String.valueOf(bean.getSteps());
        mStepCountView.setText(text);
    }

    /**
     * Reads app_update_config as comma-separated fields and uses indexes 0 to 4 in this order:
     * currentVersionLimit, localVersionName, versionLimit, isUpdate, data; UpdateDialogPolicy
     * decides from four of them whether to show. Each time the dialog is shown, the stored remind
     * counter goes up by one and a showUpdateDialog analytics event is logged.
     */
    private void showUpdateDialog(Context context) {

        if (isFirebaseFetchAndActivate) {
            //"currentversionlimit, localVersionName,versionlimit,isUpdate,data"
            String[] updateDialogConfigs = mFirebaseRemoteConfig.getString
                    ("app_update_config").split(",");
            String updateLog = mFirebaseRemoteConfig.getString("app_update_log");

            String currentVersionLimit = updateDialogConfigs[0];
            String localVersionName = updateDialogConfigs[1];
            String versionLimit = updateDialogConfigs[2];
            String isUpdate = updateDialogConfigs[3];
            String data = updateDialogConfigs[4];

            Boolean shouldShowDialog = UpdateDialogPolicy.isDialogShouldShow(context,
                    currentVersionLimit, localVersionName, versionLimit, data);

            int remindTimes = UserPreferences.getInstance(context).getRemindTimes();
            Log.d(TAG, "是否展示更新弹窗：" + shouldShowDialog);
            Log.d("update", "remoteVersionCode: " + currentVersionLimit);

            //获取到firebase远程配置，满足条件展示弹窗
            if (shouldShowDialog) {
                updateDialog = new UpdateDialog(context, isUpdate, updateLog);
                // The match is exact: split does not trim, so a field written as " 2" keeps the
                // later button visible.
                if (versionLimit.equals("2")) {
                    updateDialog.laterButton.setVisibility(View.INVISIBLE);
                }
                updateDialog.show();
                UserPreferences.getInstance(context).setRemindTimes(remindTimes + 1);
                Log.d(TAG, "提醒次数：" + UserPreferences.getInstance(context).getRemindTimes());
                //Firebase Analytics 记录更新弹窗事件
                mFirebaseAnalytics.logEvent("showUpdateDialog", bundleEvent);

            }
        } else {
            Log.d(TAG, "没有获取到firebase远程配置，不展示更新弹窗 ");
        }

    }

    private void showPremiumIcon() {
        // When this install-age check fails, the premium icon keeps whatever the layout gives it.
        if (AppUtils.isFirstInstallOlderThan(0)) {
            premiumIcon = findViewById(R.id.premium_icon);
            premiumIcon.setImageResource(R.drawable.ic_premium);
            premiumIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_steps:
                if (ApiLevelHelper.isSupported()) {
                    startActivitySafely(this, StepActivity.getEntryIntent(MainActivity.this.getApplicationContext(), ENTRY_MAIN));
                }
                break;
            case R.id.drawer_feedback:
                startActivitySafely(this, new Intent(this, FeedbackActivity.class));
                break;
            case R.id.drawer_share:
                AppUtils.shareApp(this);
                break;
            case R.id.drawer_settings:
                startActivitySafely(this, SettingActivity.getEntryIntent(this, 0));
                break;
            case R.id.drawer_remove_ads:
                // If offerings have not arrived yet, because the onResume callback is still
                // pending or billing is unsupported, the click does nothing and shows no message.
                if (myOfferings != null) {
                    if (UserPreferences.getInstance(MainActivity.this).isRemoveAds()) {
                        Toast.makeText(MainActivity.this, "No ads will be displayed",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // check if Billing APIs are supported
                    Purchases.isBillingSupported(MainActivity.this, new Callback<Boolean>() {
                        @Override
                        public void onReceived(Boolean receivedBoolean) {
                            if (receivedBoolean) {
                                com.revenuecat.purchases.Package lifetime =
                                        myOfferings.getCurrent().getLifetime();
                                if (lifetime != null) {
                                    makePurchase(lifetime);
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "Billing Services are unavailable",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.health_tip_icon:
                healthTipIconClick();
                break;
        }
    }

    /**
     * Opens a fixed profile page with ACTION_VIEW through startActivitySafely.
     */
    public void instagramOnclick (View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_profile/"));
        startActivitySafely(MainActivity.this, browserIntent);
    }

    /**
     * 查询用户是否有订阅状态
     */
    public void checkSubscritionStatus() {
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {

                EntitlementInfo entitlement =
                        purchaserInfo.getEntitlements().get("premium");
                //设置用户首选项 是否为高级用户，订阅并且购买后值为true
                if (entitlement != null && entitlement.isActive()) {
                    UserPreferences.getInstance(
                            MainActivity.this.getApplicationContext()
                    ).setPremiumUser(true); //设置用户订阅或者购买终生会员后，标记首选项 用户类型为premium

                } else {
                    UserPreferences.getInstance(MainActivity.this.getApplicationContext()).setPremiumUser(false);
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {

            }
        });
    }

    /**
     * Reads and sets the flag in one call: the first call returns false and stores true, and every
     * later call returns true. commit() writes synchronously, so the flag is saved before the
     * dialog appears.
     */
    public boolean isDialogShown() {
        SharedPreferences preferences = getSharedPreferences("ShareDialogShown",
                Context.MODE_PRIVATE);
        boolean isDialogShown = preferences.getBoolean("isShareDialogShown", false);
        SharedPreferences.Editor editor = preferences.edit();
        if (isDialogShown) {
            return true;
        } else {
            editor.putBoolean("isShareDialogShown", true);
            editor.commit();
            return false;
        }
    }

    /**
     * isDialogShown is called only inside the install-age window, so launches outside that window
     * do not use up the one-time flag.
     */
    private void showDialogShare() {
        // show if app installed time < 3 days and > 1 day
        if (AppUtils.isFirstInstallOlderThan(1) && AppUtils.isFirstInstallWithin(3)) {
            // show share dialog only one time
            if (!isDialogShown()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
                dialog.setView(contentView);
                // The dialog is created before the listener so the listener can dismiss it after
                // sharing.
                AlertDialog alert = dialog.create();
                View shareBtn = contentView.findViewById(R.id.share_dialog_button);
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.shareApp(MainActivity.this);
                        alert.dismiss();
                    }
                });
                alert.show();
            }
        }
    }

    /**
     * Returns Build.VERSION.SDK_INT and, from API 29 (Android 10) on, where ACTIVITY_RECOGNITION
     * is a runtime permission, asks for it through checkPermission.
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

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 记录日志后启动Activity，intent为null时不做任何操作
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
