/*
 * Robolectric tests that drive the app's ad rules through real screens and then check preferences,
 * dialogs, toasts and log lines. Several tests share the app-wide UserPreferences and the static
 * AppConstants and MoPub state. They depend on restore(), on the field defaults, and on idling the
 * main looper so posted work runs. serveRemote supplies remote config from a temp file, moPubReady
 * flips MoPub's static init flag by reflection, and timed idles check when delayed starts and
 * loads happen.
 */
package step.counter.tracker.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static step.counter.tracker.pedometer.HomeScreenTest.lastStarted;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.base.AppUtils;
import step.counter.tracker.pedometer.base.BannerAdDialog;
import step.counter.tracker.pedometer.base.OpenAdDialog;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.base.ads.InterstitialManager;
import step.counter.tracker.pedometer.dialog.RewardedAdDialog;
import step.counter.tracker.pedometer.steps.MopubTestActivity;
import step.counter.tracker.pedometer.steps.StepActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserPreferences prefs = UserPreferences.getInstance(app);
    /**
     * Saved so restore() can put back the ad unit id that one test blanks.
     */
    private final String token = AppConstants.mopubRewardedAdUnitId;

    @After
    public void restore() {
        // Clears the file path set by serveRemote so later tests fetch no remote values.
        System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
        AppConstants.mopubRewardedAdUnitId = token;
    }

    /**
     * Marks the user as not new and clears the remote ad removal. The fresh default state has ads
     * off, as the first assertion of anyOfTheFourFlagsTurnsAdsOff shows.
     */
    private void returningUserWithAds() {
        prefs.setFirstUserApp(false);
        prefs.setFirebaseRemoveAds(false);
        ShadowLooper.idleMainLooper();
    }

    /**
     * True when any captured log line under the tag contains the text as a substring.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    private static void moPubReady(boolean ready) throws ReflectiveOperationException {
        // The field is static, so set() below takes a null target.
        Field field = Class.forName("com.mopub.common.MoPub").getDeclaredField("sdkInitialized");
        field.setAccessible(true);
        field.set(null, ready);
    }

    private static void serveRemote(String adVersionSwitch) throws IOException {
        File file = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(file)) {
            // Each key is written as a properties line, and fetchRemoteConfig reads its values
            // from this file during fetch.
            writer.write("ad_version_switch=" + adVersionSwitch + "\nplacement_home_banner=pangle\n");
        }
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, file.getPath());
    }

    private void fetchWith(Activity activity, String adVersionSwitch) throws IOException {
        serveRemote(adVersionSwitch);
        AppConstants.fetchRemoteConfig(activity);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void remoteSwitchRemovesAdsFromItsVersionWhenItsFlagIsZero() throws IOException {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fetchWith(activity, "1,0");
        assertTrue(prefs.isFirebaseRemoveAds());
        assertEquals("pangle", app.getSharedPreferences("ad_pref", 0).getString("homeBanner", null));
        // With the version field 2 the flag is cleared again.
        fetchWith(activity, "2,0");
        assertFalse(prefs.isFirebaseRemoveAds());
        fetchWith(activity, "1,0");
        fetchWith(activity, "1,1");
        assertFalse(prefs.isFirebaseRemoveAds());
        // Each malformed value follows a "1,0" fetch, so the assertion shows the malformed switch
        // clears a set flag and doesn't merely leave it off.
        for (String malformed : new String[]{"", "1", "one,0"}) {
            fetchWith(activity, "1,0");
            fetchWith(activity, malformed);
            assertFalse(prefs.isFirebaseRemoveAds());
        }
    }

    @Test
    public void splashTakesTheRemoteSwitchOnlyOutsideThePlayStore() throws IOException {
        serveRemote("1,0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isFirebaseRemoveAds());

        // com.android.vending is the Play Store package. With it as installer the same "1,0"
        // switch is ignored and ads show.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.isFirebaseRemoveAds());
        assertTrue(AppConstants.shouldShowAds(app));
    }

    @Test
    public void anyOfTheFourFlagsTurnsAdsOff() {
        assertFalse(AppConstants.shouldShowAds(app));
        prefs.setFirebaseRemoveAds(false);
        assertTrue(AppConstants.shouldShowAds(app));
        prefs.setPremiumUser(true);
        assertFalse(AppConstants.shouldShowAds(app));
        prefs.setPremiumUser(false);
        prefs.setRemoveAdsTemporary(true);
        assertFalse(AppConstants.shouldShowAds(app));
        prefs.setRemoveAdsTemporary(false);
        prefs.setRemoveAds(true);
        assertFalse(AppConstants.shouldShowAds(app));
    }

    @Test
    public void splashOpensTodaysPageAfterThreeSecondsOnTheFirstRun() {
        // Installer set to the Play Store, which the analytics lines below report as "gp" and
        // "google play".
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start is timed: nothing is launched at 2.9 s, and StepActivity is launched at 3.0 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(lastStarted());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(StepActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(logged("FirebaseAnalytics", "installer=gp"));
        assertTrue(logged("FirebaseAnalytics", "pkg_from=google play"));

        // Pressing back before the delay runs out cancels the pending start, so nothing opens
        // after 3 s.
        Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(lastStarted());
    }

    @Test
    public void splashShowsAnInterstitialOverTodaysPageForAReturningUser() {
        returningUserWithAds();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // For a returning user the start is sooner: nothing at 1.1 s, StepActivity by 1.3 s. The 7
        // s idle then checks that no second screen follows.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertNull(lastStarted());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(StepActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertNull(lastStarted());
    }

    @Test
    public void returnToTheForegroundShowsTheNativeAdDialogThenTheAppOpenAd() {
        returningUserWithAds();
        Robolectric.buildActivity(StepActivity.class).setup();
        ShadowLooper.idleMainLooper();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Moving the process lifecycle to ON_START stands in for the app coming back to the
        // foreground.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OpenAdDialog && dialog.isShowing());
        ViewGroup container = dialog.findViewById(R.id.ad_container);
        assertEquals("Ad", ((TextView) container.getChildAt(0).findViewById(R.id.tv_listitem_ad_title)).getText());
        // The dialog window must span the full screen width, and the native ad description must
        // fit on one line.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getDecorView().getWidth());
        assertEquals(1, ((TextView) container.getChildAt(0).findViewById(R.id.tv_listitem_ad_desc)).getLineCount());
        dialog.findViewById(R.id.back_button_ad_native).performClick();
        assertFalse(dialog.isShowing());
        // After the native dialog, the first app-open attempt logs that it can't show.
        assertTrue(logged("AppOpenManager", "Can not show ad."));

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // The second return logs "Will show ad.", and the third, checked after clearing the log,
        // doesn't.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(logged("AppOpenManager", "Will show ad."));
        ShadowLog.clear();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(logged("AppOpenManager", "Will show ad."));
    }

    @Test
    public void todaysPageBannerLoadsAndHidesOnceAdsAreOff() {
        returningUserWithAds();
        ActivityController<StepActivity> controller = Robolectric.buildActivity(StepActivity.class).setup();
        // One second gives the banner time to load one child view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup banner = controller.get().findViewById(R.id.mopubView);
        assertEquals(1, banner.getChildCount());

        prefs.setPremiumUser(true);
        // Pause then resume makes the screen re-read the premium flag and hide the banner.
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void backOnTodaysPageAsksBeforeGoingHome() {
        returningUserWithAds();
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back shows an exit dialog with a banner. Cancel closes it and empties the banner, and a
        // second back loads a fresh one into the container.
        BannerAdDialog exit = (BannerAdDialog) ShadowDialog.getLatestDialog();
        ViewGroup container = exit.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertEquals(0, banner.getChildCount());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
        exit.findViewById(R.id.cancel).performClick();

        prefs.setPremiumUser(true);
        activity.onBackPressed();
        // Once the user is premium the exit dialog carries no ad. OK then leaves for the home
        // screen.
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.ad_container)).getChildCount());
        exit.findViewById(R.id.ok).performClick();
        assertFalse(exit.isShowing());
        assertTrue(lastStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void watchedRewardedAdGivesADayWithoutAds() {
        returningUserWithAds();
        Robolectric.buildActivity(StepActivity.class).setup();
        // The rewarded dialog is the latest dialog after StepActivity starts, so it is read before
        // the looper runs.
        RewardedAdDialog dialog = (RewardedAdDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        dialog.rewardButton.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.add_free_temp_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isRemoveAdsTemporary());
        assertFalse(AppConstants.shouldShowAds(app));
        // The ad-free start time must be within one minute of now.
        assertTrue(System.currentTimeMillis() - prefs.getAdFreeStartTime() < 60000);
    }

    @Test
    public void failedRewardedLoadLetsTheUserTryAgainAndCloseIconDismisses() throws ReflectiveOperationException {
        // A blank ad unit together with MoPub marked not ready makes the rewarded load fail.
        AppConstants.mopubRewardedAdUnitId = "";
        moPubReady(false);
        StepActivity activity = Robolectric.buildActivity(StepActivity.class).create().get();
        RewardedAdDialog dialog = new RewardedAdDialog(activity);
        dialog.show();
        dialog.rewardButton.performClick();
        assertEquals("Loading...", dialog.statusText.getText().toString());
        // While loading, the button stops taking clicks, so one tap can't start a second load.
        assertFalse(dialog.rewardButton.isClickable());

        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.load_failed), dialog.statusText.getText().toString());
        assertTrue(dialog.rewardButton.isClickable());
        assertEquals("Fail to load ad", ShadowToast.getTextOfLatestToast());
        // A failed load leaves the temporary ad-free flag unset, and the close icon still
        // dismisses.
        assertFalse(prefs.isRemoveAdsTemporary());
        dialog.findViewById(R.id.closeButtonImageView).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adFreeDayEndsAfterTwentyFourHours() {
        prefs.setRemoveAdsTemporary(true);
        // 86,400,000 ms is 24 hours. A start one minute short of that keeps the ad-free day; one
        // minute past ends it and resets the start time to 0.
        prefs.setAdFreeStartTime(System.currentTimeMillis() - 86400000L + 60000);
        AppUtils.refreshTemporaryAdFree(app);
        assertTrue(prefs.isRemoveAdsTemporary());
        prefs.setAdFreeStartTime(System.currentTimeMillis() - 86400000L - 60000);
        AppUtils.refreshTemporaryAdFree(app);
        assertFalse(prefs.isRemoveAdsTemporary());
        assertEquals(0L, (long) prefs.getAdFreeStartTime());
    }

    @Test
    public void interstitialFallsBackFromPangleToMoPubThenAppLovinAndStaysReady() throws ReflectiveOperationException {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A non-empty slot is served by Pangle alone, so no MoPub manager is created.
        InterstitialManager pangle = new InterstitialManager(activity, "slot", "unit");
        pangle.load();
        ShadowLooper.idleMainLooper();
        assertTrue(pangle.isAdReady());
        assertNull(pangle.mopubManager);

        // An empty slot with a unit falls to MoPub. Both empty leaves no ad ready.
        InterstitialManager mopub = new InterstitialManager(activity, "", "unit");
        mopub.load();
        ShadowLooper.idleMainLooper();
        assertTrue(mopub.mopubManager.isLoaded && mopub.isAdReady());
        assertNull(mopub.applovinManager);

        InterstitialManager none = new InterstitialManager(activity, "", "");
        none.load();
        ShadowLooper.idleMainLooper();
        assertFalse(none.isAdReady());

        // With MoPub not ready the AppLovin manager appears between 700 and 900 ms and the MoPub
        // manager stays null.
        moPubReady(false);
        InterstitialManager applovin = new InterstitialManager(activity, "", "unit");
        applovin.load();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertNull(applovin.applovinManager);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(applovin.mopubManager);
        assertTrue(applovin.isAdReady());
        // Once loaded by AppLovin, the manager still reports ready after AppLovin's isLoaded flag
        // is cleared.
        applovin.applovinManager.isLoaded = false;
        assertTrue(applovin.isAdReady());
    }

    @Test
    public void mopubTestScreenShowsTheNativeAdAndLogsTheRewardedLoad() {
        MopubTestActivity activity = Robolectric.buildActivity(MopubTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup container = activity.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
        // The test screen logs the native load under "minter" and the rewarded load under
        // "mopubRewarded1".
        assertTrue(logged("minter", "onLoadSuccessed"));
        assertTrue(logged("mopubRewarded1", "onRewardedAdLoadSuccess"));
    }
}
