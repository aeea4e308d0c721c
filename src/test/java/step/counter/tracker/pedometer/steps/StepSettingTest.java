/*
 * Exercises the settings screen: the step notification switch, the back button, the remove-ads
 * item and the native ad slot. runStartedServices hands the current controller to
 * StepCountingTest.runStartedServices and keeps the one it returns, so later calls in the same
 * test reuse it. It then returns the service's shadow so the test can check foreground state.
 */
package step.counter.tracker.pedometer.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.dialog.RewardedAdDialog;
import step.counter.tracker.pedometer.guard.service.KeepAliveService;
import step.counter.tracker.pedometer.steps.event.StepEvent;

@RunWith(RobolectricTestRunner.class)
public class StepSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This stays null until the first runStartedServices call in a test.
     */
    private ServiceController<KeepAliveService> service;

    private ShadowService runStartedServices() {
        service = StepCountingTest.runStartedServices(service);
        return shadowOf(service.get());
    }

    @Test
    public void notificationSwitchShowsAndRemovesTheStepNotificationAndKeepsItsState() {
        StepManager.getInstance().initialize();
        EventBus.getDefault().post(new StepEvent(100, 0));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        StepSettingActivity activity = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        assertEquals(activity.getString(R.string.setting), ((TextView) activity.findViewById(R.id.tv_title)).getText());
        View switcher = activity.findViewById(R.id.step_notification_switcher);
        assertFalse(switcher.isSelected());

        switcher.performClick();
        assertTrue(switcher.isSelected());
        // Turning the switch on must put the service in the foreground with notification id 89.
        assertEquals(89, runStartedServices().getLastForegroundNotificationId());
        // A new activity shows the switch on, so the choice is kept outside the activity that made
        // it.
        StepSettingActivity reopened = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        assertTrue(reopened.findViewById(R.id.step_notification_switcher).isSelected());

        switcher.performClick();
        assertFalse(StepManager.getInstance().isNotificationEnabled());
        // Turning the switch off clears the StepManager flag and takes the service out of the
        // foreground.
        assertTrue(runStartedServices().isForegroundStopped());

        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeAdsItemOpensTheRewardDialogUnlessRemoteConfigRemovedAds() {
        StepSettingActivity hidden = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        // This screen is built before the preference below is set, and it hides the item.
        assertEquals(View.GONE, hidden.findViewById(R.id.remove_ad).getVisibility());

        // The flag is read when a screen is built, so only activities created after this call show
        // the item.
        UserPreferences.getInstance(app).setFirebaseRemoveAds(false);
        StepSettingActivity activity = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        View removeAds = activity.findViewById(R.id.remove_ad);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardedAdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nativeAdFillsTheBottomSlotThreeSecondsAfterOpening() {
        StepSettingActivity activity = Robolectric.buildActivity(StepSettingActivity.class).setup().get();
        ViewGroup slot = activity.findViewById(R.id.setting_native_ad);
        // At 2.9 s the slot is still empty, and by 3.1 s it holds exactly one view.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(0, slot.getChildCount());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, slot.getChildCount());
    }
}
