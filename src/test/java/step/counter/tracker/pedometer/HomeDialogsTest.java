/*
 * Exercises the dialogs the home screen raises and the helpers behind them: the rate dialog and
 * where its buttons lead, the store-link fallback, feedback mail, the update offer driven by
 * remote config, the one-time share prompt, and install-age checks. The open, lastStarted and
 * installedDaysAgo helpers come from HomeScreenTest, so every screen opened here reads the same
 * app-wide preferences. Remote-config answers are written to a temporary properties file named by
 * a system property, and that property is cleared after each test.
 */
package step.counter.tracker.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static step.counter.tracker.pedometer.HomeScreenTest.installedDaysAgo;
import static step.counter.tracker.pedometer.HomeScreenTest.lastStarted;
import static step.counter.tracker.pedometer.HomeScreenTest.open;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.dialog.RateDialog;
import step.counter.tracker.pedometer.dialog.UpdateDialog;
import step.counter.tracker.pedometer.k.AppUtils;
import step.counter.tracker.pedometer.k.UpdateDialogPolicy;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the property keeps one test's server answer out of the next, so the first open in
     * the update test sees no offer.
     */
    @After
    public void noServer() {
        System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
    }

    /** The remote-config server's answer for the next fetch. */
    private static void serverSays(String updateConfig) throws IOException {
        File file = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(file)) {
            // Each answer has two keys: the update config being tested and a fixed log text that
            // the dialog must show word for word.
            writer.write("app_update_config=" + updateConfig + "\napp_update_log=Faster counting\n");
        }
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, file.getPath());
    }

    /**
     * Registers an activity that resolves exactly this intent; once activity checking is on, only
     * intents registered this way can be started.
     */
    private static void resolves(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void rateDialogLeadsToFeedbackOrTheStoreAndOnlyItsButtonsCloseIt() {
        MainActivity activity = open();
        // On a fresh home screen, back shows the rate dialog instead of leaving.
        activity.onBackPressed();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        // A full back press, down then up, must not dismiss the dialog, and touching outside is
        // off too, so only its own buttons close it.
        rate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(rate.isShowing());
        assertFalse(shadowOf(rate).isCancelableOnTouchOutside());

        rate.findViewById(R.id.rate_on_store).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=step.counter.tracker.pedometer", lastStarted().getDataString());

        // Every button dismisses the dialog, so a new one is shown for each button under test.
        rate = new RateDialog(activity);
        rate.show();
        rate.findViewById(R.id.feedback).performClick();
        assertFalse(rate.isShowing());
        assertEquals(FeedbackActivity.class.getName(), lastStarted().getComponent().getClassName());

        rate = new RateDialog(activity);
        rate.show();
        rate.findViewById(R.id.btn_later).performClick();
        assertFalse(rate.isShowing());
        // lastStarted empties the queue, so null here means the later button started nothing after
        // the feedback screen.
        assertNull(lastStarted());
    }

    @Test
    public void storeLinkFallsBackToTheWebPage() {
        // With checking on, an intent that nothing resolves fails to start instead of being
        // quietly recorded.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=x";
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        // Only the web page resolves here, so the market link falls back to it and the call still
        // returns true.
        assertTrue(AppUtils.openStoreLink(app, "market://details?id=x", web));
        assertEquals(web, lastStarted().getDataString());

        // Once the store app resolves the market link, that app is chosen over the web page.
        Intent storeApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x")).setPackage("com.android.vending");
        resolves(storeApp);
        assertTrue(AppUtils.openStoreLink(app, "market://details?id=x", web));
        assertEquals("com.android.vending", lastStarted().getPackage());

        // Neither link resolves, so the call returns false.
        assertFalse(AppUtils.openStoreLink(app, "market://details?id=y", "https://nowhere.example/y"));
    }

    @Test
    public void feedbackIsSentThroughTheMailAppUnlessEmpty() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending with an empty box starts nothing and keeps the screen open.
        activity.findViewById(R.id.feedback_send).performClick();
        assertNull(lastStarted());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_input)).setText("Counts well");
        activity.findViewById(R.id.feedback_send).performClick();
        // The started intent is a chooser that wraps the mail intent as EXTRA_INTENT; the mail
        // intent has a bare mailto: address and the typed text as its body.
        Intent mail = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Counts well", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updateDialogShowsTheLogOncePerOpenWhenANewerVersionIsOffered() throws IOException {
        open();
        // With no server answer there is no update offer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // The first answer must raise the dialog showing the logged text, with a visible later
        // button and a remind count of one.
        serverSays("5,2,1,1,0");
        open();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        assertEquals("Faster counting", ((TextView) update.findViewById(R.id.update_log)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_update_later).getVisibility());
        assertEquals(1, UserPreferences.getInstance(app).getRemindTimes());
        update.findViewById(R.id.btn_update_later).performClick();
        assertFalse(update.isShowing());

        // Changing only the third field of the answer makes the later button INVISIBLE, so it
        // keeps its space, and the remind count reaches two.
        serverSays("5,2,2,1,0");
        open();
        update = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, update.findViewById(R.id.btn_update_later).getVisibility());
        assertEquals(2, UserPreferences.getInstance(app).getRemindTimes());
        // reset forgets the latest dialog, so a null after the next open proves that open raised
        // no dialog.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareDialogShowsOnceBetweenOneAndThreeDaysAfterInstall() {
        // Half a day after install is too early for the share prompt.
        installedDaysAgo(0.5);
        open();
        assertNull(ShadowDialog.getLatestDialog());

        installedDaysAgo(2);
        open();
        // At two days the prompt appears, and its button dismisses it and starts a share chooser.
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_dialog_button).performClick();
        assertFalse(share.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, lastStarted().getAction());

        ShadowDialog.reset();
        // A later open shows no second prompt.
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updatePolicyNeedsANewerVersionRemindsLeftForceAndTheChannel() {
        UserPreferences prefs = UserPreferences.getInstance(app);
        // Only the first argument differs between these two calls: "1" gives false, while "2"
        // gives true, stores "2" as the remote version and leaves the remind count at zero.
        assertFalse(UpdateDialogPolicy.isDialogShouldShow(app, "1", "3", "1", "0"));
        assertTrue(UpdateDialogPolicy.isDialogShouldShow(app, "2", "3", "1", "0"));
        assertEquals(0, prefs.getRemindTimes());
        assertEquals("2", prefs.getVersionRemote());

        // A remind count of 3 blocks the same offer, but a count of 2 does not.
        prefs.setRemindTimes(3);
        assertFalse(UpdateDialogPolicy.isDialogShouldShow(app, "2", "3", "1", "0"));
        prefs.setRemindTimes(2);
        assertTrue(UpdateDialogPolicy.isDialogShouldShow(app, "2", "3", "1", "0"));
        // A first argument that differs from the stored "2" shows the dialog even at a count of 5
        // and resets the count to zero.
        prefs.setRemindTimes(5);
        assertTrue(UpdateDialogPolicy.isDialogShouldShow(app, "3", "3", "1", "0"));
        assertEquals(0, prefs.getRemindTimes());

        // With the third argument set to "0" nothing shows. For the fourth argument, "1" blocks
        // and "2" allows, and setting the installer to "gp" swaps which of the two values is
        // allowed.
        assertFalse(UpdateDialogPolicy.isDialogShouldShow(app, "3", "3", "0", "0"));
        assertFalse(UpdateDialogPolicy.isDialogShouldShow(app, "3", "3", "1", "1"));
        assertTrue(UpdateDialogPolicy.isDialogShouldShow(app, "3", "3", "1", "2"));
        prefs.setInstaller("gp");
        assertTrue(UpdateDialogPolicy.isDialogShouldShow(app, "3", "3", "1", "1"));
        assertFalse(UpdateDialogPolicy.isDialogShouldShow(app, "3", "3", "1", "2"));
    }

    @Test
    public void installAgeIsMeasuredFromTheRecordedInstall() {
        // Without installedDaysAgo the install counts as just now: not older than zero days, and
        // within one day.
        assertFalse(AppUtils.isFirstInstallOlderThan(0));
        assertTrue(AppUtils.isFirstInstallWithin(1));
        // 1.5 days sits between the 1-day and 2-day limits, so it is older than 1 and within 2,
        // but neither older than 2 nor within 1.
        installedDaysAgo(1.5);
        assertTrue(AppUtils.isFirstInstallOlderThan(1));
        assertFalse(AppUtils.isFirstInstallOlderThan(2));
        assertTrue(AppUtils.isFirstInstallWithin(2));
        assertFalse(AppUtils.isFirstInstallWithin(1));
    }
}
