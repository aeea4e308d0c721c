/*
 * Tests the home screen end to end: the drawer entries and the live step count, the remove-ads
 * purchase flow, the health-tip drop animation, the order in which back closes things, and premium
 * and banner state on resume. The class also holds the static helpers that HomeDialogsTest
 * imports. open builds a resumed MainActivity through its main entry intent and drains the main
 * looper. installedDaysAgo backdates the stored install time. lastStarted returns the newest
 * started activity and empties the queue.
 */
package step.counter.tracker.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.revenuecat.purchases.PaidPurchases;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.data.SharedPreferencesProvider;
import step.counter.tracker.pedometer.dialog.RateDialog;
import step.counter.tracker.pedometer.language.Language;
import step.counter.tracker.pedometer.language.event.LanguageChangedEvent;
import step.counter.tracker.pedometer.steps.StepActivity;
import step.counter.tracker.pedometer.steps.StepManager;
import step.counter.tracker.pedometer.steps.event.StepEvent;
import step.counter.tracker.pedometer.view.DropView;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs the activity through create, start and resume, and idling afterwards lets posted
     * work finish before any assertion.
     */
    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getEntryIntent(RuntimeEnvironment.getApplication(), MainActivity.ENTRY_MAIN)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void installedDaysAgo(double days) {
        // Writes the install time directly as days × 86,400,000 ms before now, so 0.5 means
        // 43,200,000 ms ago; commit is synchronous, so the next read already sees the new value.
        SharedPreferencesProvider.getWorkoutPreferences().edit()
                .putLong("first_install_millis", System.currentTimeMillis() - (long) (days * 86400000L)).commit();
    }

    /** The activity the app started last (Robolectric hands the newest first), leaving none behind. */
    static Intent lastStarted() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Because the queue is cleared after the read, a null from the next call proves nothing
        // else was started in between.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last;
    }

    private static String nextStarted() {
        return lastStarted().getComponent().getClassName();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndShowTodaysSteps() {
        // Today's count is measured from the first total seen. 1000 becomes the baseline, so 1100
        // shows as 100, and with the screen open 1150 updates the label to 150 without reopening.
        StepManager.getInstance().initialize();
        EventBus.getDefault().post(new StepEvent(1000, 0));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        EventBus.getDefault().post(new StepEvent(1100, 0));
        MainActivity activity = open();
        assertEquals("100", text(activity, R.id.drawer_step_count));
        EventBus.getDefault().post(new StepEvent(1150, 0));
        assertEquals("150", text(activity, R.id.drawer_step_count));

        // Each drawer item starts its own screen, and nextStarted also empties the queue, so each
        // check sees only the latest click.
        activity.findViewById(R.id.drawer_steps).performClick();
        assertEquals(StepActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.drawer_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.drawer_settings).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.drawer_share).performClick();
        Intent chooser = lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the localized share message, a colon, and the app's store web
        // address.
        assertEquals(activity.getString(R.string.share_msg)
                        + ": https://play.google.com/store/apps/details?id=step.counter.tracker.pedometer",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        TextView feedbackLabel = activity.findViewById(R.id.drawer_feedback_text);
        // Blanking the label first proves that the language event sets the drawer and tab texts
        // again from resources.
        feedbackLabel.setText("");
        EventBus.getDefault().post(new LanguageChangedEvent(Language.German));
        assertEquals(activity.getString(R.string.drawer_feedback), feedbackLabel.getText().toString());
        assertEquals(activity.getString(R.string.tab_label_1), text(activity, R.id.tab_text_1));
    }

    @Test
    public void removeAdsBuysTheLifetimePackageOnceOfferingsHaveLoaded() {
        // create alone leaves the activity unresumed, and a click there shows no toast at all.
        MainActivity early = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getEntryIntent(app, MainActivity.ENTRY_MAIN)).create().get();
        early.findViewById(R.id.drawer_remove_ads).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        MainActivity activity = open();
        activity.findViewById(R.id.drawer_remove_ads).performClick();
        ShadowLooper.idleMainLooper();
        // On a resumed screen the purchase ends in failure and leaves ads on.
        assertEquals("purchase failed", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPreferences.getInstance(app).isRemoveAds());
        // With both the purchase flag and the remote switch off, ads are shown.
        UserPreferences.getInstance(app).setFirebaseRemoveAds(false);
        assertTrue(AppConstants.shouldShowAds(app));

        // Once ads are already removed, the button answers with a toast at once, without idling
        // the looper.
        UserPreferences.getInstance(app).setRemoveAds(true);
        activity.findViewById(R.id.drawer_remove_ads).performClick();
        assertEquals("No ads will be displayed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completedPurchaseRemovesAds() {
        // After PaidPurchases.install() the same click completes the purchase, sets removeAds and
        // stops ads.
        PaidPurchases.install();
        UserPreferences.getInstance(app).setFirebaseRemoveAds(false);
        MainActivity activity = open();
        activity.findViewById(R.id.drawer_remove_ads).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("purchase successful", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPreferences.getInstance(app).isRemoveAds());
        assertFalse(AppConstants.shouldShowAds(app));
        // StepActivity's ad container stays empty after a second of looper time, and a reopened
        // home screen hides the remove-ads entry while keeping its space.
        StepActivity today = Robolectric.buildActivity(StepActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((ViewGroup) today.findViewById(R.id.mopubView)).getChildCount());

        MainActivity reopened = open();
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.drawer_remove_ads).getVisibility());
    }

    @Test
    public void healthTipDropsFallForTwoSecondsOverTheScreen() {
        MainActivity activity = open();
        ViewGroup drops = activity.findViewById(R.id.feel_luck_container);
        activity.findViewById(R.id.health_tip_icon).performClick();
        assertEquals(View.VISIBLE, drops.getVisibility());
        assertEquals(1, drops.getChildCount());
        // One-element arrays let the anonymous listeners store results that the test reads
        // afterwards.
        boolean[] stopped = {false};
        ((DropView) drops.getChildAt(0)).animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                stopped[0] = true;
            }
        });
        // Two seconds of looper time hide and empty the drop container, and the ad view is GONE
        // afterwards as well.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, drops.getVisibility());
        assertEquals(0, drops.getChildCount());
        assertTrue(stopped[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void backClosesDrawerThenHealthTipThenRatesOnceThenGoesHome() {
        MainActivity activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation puts the drawer fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // -1 means no state change has been seen yet.
        int[] state = {-1};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // The first back only starts closing the drawer (SETTLING) and raises no dialog.
        activity.onBackPressed();
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // Finishing the close without animation lets the next back reach the health tip.
        drawer.closeDrawer(GravityCompat.START, false);

        activity.findViewById(R.id.health_tip_icon).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.feel_luck_container).getVisibility());

        // With nothing left open, the third back shows the rate dialog and records one pop in
        // rate_pop_times.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        assertEquals(1, SharedPreferencesProvider.getWorkoutPreferences().getInt("rate_pop_times", 0));

        // On a new screen, back now goes to the launcher home instead, and the counter stays at
        // one.
        MainActivity again = open();
        again.onBackPressed();
        Intent home = lastStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(1, SharedPreferencesProvider.getWorkoutPreferences().getInt("rate_pop_times", 0));
    }

    @Test
    public void eachResumeStoresTheUnpaidSubscriptionAndTheBannerStaysEmpty() {
        // A premium flag set before opening is cleared on resume, so the premium icon is GONE; the
        // banner is visible but its inner container holds no views.
        UserPreferences.getInstance(app).setPremiumUser(true);
        MainActivity fresh = open();
        assertFalse(UserPreferences.getInstance(app).isPremiumUser());
        assertEquals(View.GONE, fresh.findViewById(R.id.premium_icon).getVisibility());
        ViewGroup banner = fresh.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());

        // With the install backdated 0.01 days (864,000 ms, or 14.4 minutes), the same open shows
        // the premium icon.
        installedDaysAgo(0.01);
        assertEquals(View.VISIBLE, open().findViewById(R.id.premium_icon).getVisibility());
    }
}
