/*
 * Drives the settings screen under Robolectric. Each test builds SettingActivity, clicks a row to
 * open its single-choice dialog, picks an item, and then checks three things: the row's label, the
 * stored choice, and what screens opened later show. The helpers keep that order: open clicks the
 * row and reads the latest dialog's list, and pick clicks an item and runs the main looper so the
 * resulting updates land before the asserts. The last two tests call UnitSettings and
 * LanguageManager directly to check locale-based unit defaults and the mapping from language ids
 * to the Language array.
 */
package step.counter.tracker.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.base.UserPreferences;
import step.counter.tracker.pedometer.k.h.UnitSettings;
import step.counter.tracker.pedometer.language.Language;
import step.counter.tracker.pedometer.language.LanguageManager;
import step.counter.tracker.pedometer.steps.StepActivity;
import step.counter.tracker.pedometer.steps.StepManager;
import step.counter.tracker.pedometer.steps.event.StepEvent;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads a TextView's current text as a String; the cast fails if the id belongs to another
     * kind of view.
     */
    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a row's dialog and returns its list, checking the item that should be checked. */
    private static ListView open(SettingActivity activity, int row, int checked) {
        activity.findViewById(row).performClick();
        // The dialog is taken from the shadow's record of the most recently shown one, so the row
        // click must show a dialog or this reads an earlier one.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // getCheckedItemPosition gives -1 when nothing is checked, as for the language list before
        // any choice.
        assertEquals(checked, list.getCheckedItemPosition());
        return list;
    }

    private static void pick(ListView list, int position) {
        // The position doubles as the item id, as for a plain list whose ids equal positions.
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs posted main-thread work so label changes and dialog dismissal are visible to the
        // caller.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unitChoicesAreSavedShownAndUsedOnTodaysPage() {
        // With the remove-ads flag off the banner container gets one ad view; left at its default,
        // as the next test shows, the container stays empty.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirebaseRemoveAds(false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.adView1)).getChildCount());
        // The test's default locale starts every unit on imperial.
        assertEquals("ft", text(activity, R.id.height_right));
        assertEquals("lb", text(activity, R.id.weight_right));
        assertEquals("mi", text(activity, R.id.distance_right));

        // Each unit dialog opens with item 1 checked, and picking item 0 switches that unit to
        // metric.
        pick(open(activity, R.id.height, 1), 0);
        pick(open(activity, R.id.weight, 1), 0);
        pick(open(activity, R.id.distance, 1), 0);
        assertEquals("cm", text(activity, R.id.height_right));
        assertEquals("kg", text(activity, R.id.weight_right));
        assertEquals("km", text(activity, R.id.distance_right));
        // The distance choice is stored in UnitSettings, which other screens read.
        assertTrue(UnitSettings.getInstance().isDistanceMetric());

        // Reopening shows km checked at 0; picking the checked item again closes the dialog and
        // leaves the label unchanged.
        ListView again = open(activity, R.id.distance, 0);
        pick(again, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("km", text(activity, R.id.distance_right));

        // StepManager is initialized and a StepEvent posted on the default EventBus before today's
        // page is built; the 30-second idle runs the timed work that follows.
        StepManager.getInstance().initialize();
        EventBus.getDefault().post(new StepEvent(100, 0));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        StepActivity steps = Robolectric.buildActivity(StepActivity.class).setup().get();
        // Today's page reads the same UnitSettings, so its distance unit is km too.
        assertEquals("km", ((TextView) steps.findViewById(R.id.distance_unit)).getText().toString());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerStaysEmptyWhileAdsAreOff() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.adView1)).getChildCount());
    }

    @Test
    public void chosenLanguageIsShownAndScreensOpenedLaterUseIt() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Before any choice the row label is empty, and the dialog opens with nothing checked (-1)
        // over 28 entries.
        assertEquals("", text(activity, R.id.language_right));
        ListView list = open(activity, R.id.language, -1);
        assertEquals(28, list.getCount());

        // Item 7 is Deutsch: its id is stored in LanguageManager, and an activity built afterwards
        // gets a German locale in its configuration.
        pick(list, 7);
        assertEquals("Deutsch", text(activity, R.id.language_right));
        assertEquals(7, LanguageManager.getInstance().getSelectedLanguageId());
        StepActivity steps = Robolectric.buildActivity(StepActivity.class).setup().get();
        assertEquals("de", steps.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Picking the already checked language dismisses the dialog and keeps id 7.
        pick(open(activity, R.id.language, 7), 7);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, LanguageManager.getInstance().getSelectedLanguageId());
    }

    @Test
    public void unitsFollowTheLocaleUntilChosen() {
        UnitSettings units = UnitSettings.getInstance();
        // isMetricLocale is false for the US, Liberia and Myanmar country codes, and true for the
        // UK, for a language-only French locale and for null.
        assertFalse(units.isMetricLocale(Locale.US));
        assertFalse(units.isMetricLocale(new Locale("en", "LR")));
        assertFalse(units.isMetricLocale(new Locale("my", "MM")));
        assertTrue(units.isMetricLocale(Locale.UK));
        assertTrue(units.isMetricLocale(new Locale("fr")));
        assertTrue(units.isMetricLocale(null));

        // With no stored choice, weight and height follow the default locale; setting weight to
        // imperial changes only weight, and height still follows Germany.
        Locale.setDefault(Locale.GERMANY);
        assertTrue(units.isWeightMetric());
        units.setWeightMetric(false);
        assertFalse(units.isWeightMetric());
        assertTrue(units.isHeightMetric());
    }

    @Test
    public void languageIdsFollowTheArrayOrder() {
        LanguageManager manager = LanguageManager.getInstance();
        Language[] all = Language.values();
        // Names and Language values line up by index, so id n is Language.values()[n].
        assertEquals(all.length, manager.getLanguageNames().length);
        for (int id = 0; id < all.length; id++) {
            assertSame(all[id], manager.getLanguage(id));
            assertEquals(all[id].getName(), manager.getLanguageNames()[id]);
        }
        // Ids outside 0..length-1 give an empty name rather than an exception.
        assertEquals("", manager.getLanguageName(-1));
        assertEquals("", manager.getLanguageName(all.length));
    }
}
