/*
 * Settings screen where the user picks units for height, weight and distance and the app language.
 * Each row shows the current choice read from UnitSettings or LanguageManager. onCreate looks up
 * both singletons, registers on the EventBus and fills every row through setAll. A row click opens
 * a single-choice dialog; its handler saves the new value and posts a matching event only when the
 * choice changed. The activity receives its own events and redraws the affected row, or all rows
 * after a language change, so the text on screen follows the stored setting.
 */
package step.counter.tracker.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.adcolony.sdk.j;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import step.counter.tracker.pedometer.base.AppConstants;
import step.counter.tracker.pedometer.language.Language;
import step.counter.tracker.pedometer.language.LanguageManager;
import step.counter.tracker.pedometer.language.event.LanguageChangedEvent;
import step.counter.tracker.pedometer.k.h.Length;
import step.counter.tracker.pedometer.k.h.UnitSettings;
import step.counter.tracker.pedometer.k.h.WeightUnit;
import step.counter.tracker.pedometer.k.h.d.DistanceUnitOption;
import step.counter.tracker.pedometer.k.h.d.HeightUnitOption;
import step.counter.tracker.pedometer.k.h.d.WeightUnitOption;

public class SettingActivity extends BaseActivity {

    /**
     * Entry code a caller can pass to getEntryIntent, stored under the ENTRY extra key.
     */
    public static final int ENTRY_MAIN = 0;
    private static final String ENTRY = "entry";
    private LanguageManager mLanguageManager;
    private UnitSettings mUnitManager;
    private j adController;
    private AdView mAdView;

    /**
     * A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
     * added, as Android requires in that case.
     */
    public static Intent getEntryIntent(Context context, int entry) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra(ENTRY, entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Sets every title and value from resources, so calling it again redraws the page with
     * whatever strings the resources then resolve to. Repeated calls replace the click listeners
     * rather than stacking them, since setOnClickListener keeps only one.
     */
    private void setAll() {
        setToolbar();
        setGroupTitle();
        setHeight();
        setWeight();
        setDistance();
        setLanguage();
    }

    /**
     * Shows the stored distance unit's symbol; runs from setAll and again on each
     * DistanceUnitOption event.
     */
    private void setDistance() {
        View distance = findViewById(R.id.distance);
        ((TextView) findViewById(R.id.distance_title)).setText(R.string.unit_distance);
        Length.LengthUnit unit = mUnitManager.getDistanceUnit();
        ((TextView) findViewById(R.id.distance_right)).setText(unit.getSymbol());
        distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistanceDialog();
            }
        });
    }

    /**
     * Headers for the unit group and the other-settings group.
     */
    private void setGroupTitle() {
        TextView unit = findViewById(R.id.unit);
        TextView other = findViewById(R.id.last);
        unit.setText(R.string.text_unit);
        other.setText(R.string.others);
    }

    /**
     * Shows the stored height unit's symbol; rerun on each HeightUnitOption event.
     */
    private void setHeight() {
        View height = findViewById(R.id.height);
        ((TextView) findViewById(R.id.height_title)).setText(R.string.height);
        Length.LengthUnit unit = mUnitManager.getHeightUnit();
        ((TextView) findViewById(R.id.height_right)).setText(unit.getSymbol());
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeightDialog();
            }
        });
    }

    /**
     * The right-hand text is the display name LanguageManager gives for the saved language id.
     */
    private void setLanguage() {
        View language = findViewById(R.id.language);
        ((TextView) findViewById(R.id.language_title)).setText(R.string.workout_setting_language);
        int id = mLanguageManager.getSelectedLanguageId();
        String languageName = mLanguageManager.getLanguageName(id);
        ((TextView) findViewById(R.id.language_right)).setText(languageName);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
    }

    /**
     * Toolbar title, plus a back button that simply finishes the activity.
     */
    private void setToolbar() {
        ((TextView) findViewById(R.id.right_title)).setText(R.string.settings);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the stored weight unit's symbol; rerun on each WeightUnitOption event.
     */
    private void setWeight() {
        View weight = findViewById(R.id.weight);
        ((TextView) findViewById(R.id.weight_title)).setText(R.string.weight);
        WeightUnit unit = mUnitManager.getWeightUnit();
        ((TextView) findViewById(R.id.weight_right)).setText(unit.getSymbol());

        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightDialog();
            }
        });
    }

    /**
     * Index 0 of R.array.human_distance is treated as metric and index 1 as the other unit, so the
     * array must keep that order. Example: the stored unit is metric and the user taps index 1.
     * newMetric becomes false, which differs from current, so the setting is saved and a
     * DistanceUnitOption is posted. Tapping the item that is already checked only closes the
     * dialog.
     */
    private void showDistanceDialog() {
        final boolean current = mUnitManager.isDistanceMetric();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style
                .MyAlertDialogTheme);
        dialog.setTitle(R.string.unit_distance)
                .setSingleChoiceItems(R.array.human_distance, current ? 0 : 1, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean newMetric = which == 0;

                                // No save or event when the choice is unchanged; the dialog closes
                                // in both cases.
                                if (current != newMetric) {
                                    mUnitManager.setDistanceMetric(newMetric);
                                    EventBus.getDefault().post(DistanceUnitOption.forMetric(newMetric));
                                }
                                dialog.dismiss();
                            }
                        });
        dialog.create().show();
    }

    /**
     * Same pattern as the distance dialog: index 0 of R.array.human_height means metric, and a
     * change saves and posts HeightUnitOption.
     */
    private void showHeightDialog() {
        final boolean current = mUnitManager.isHeightMetric();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style
                .MyAlertDialogTheme);
        dialog.setTitle(R.string.height)
                .setSingleChoiceItems(R.array.human_height, current ? 0 : 1, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean newMetric = which == 0;

                                if (current != newMetric) {
                                    mUnitManager.setHeightMetric(newMetric);
                                    EventBus.getDefault().post(HeightUnitOption.forMetric(newMetric));
                                }
                                dialog.dismiss();
                            }
                        });
        dialog.create().show();
    }

    /**
     * The list index doubles as the language id, both for the checked item and for what gets
     * saved, so getLanguageNames must be ordered by id.
     */
    private void showLanguageDialog() {
        final int selected = mLanguageManager.getSelectedLanguageId();
        CharSequence[] choices = mLanguageManager.getLanguageNames();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style
                .MyAlertDialogTheme);
        dialog.setTitle(R.string.workout_setting_language)
                .setSingleChoiceItems(choices, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean switchLanugage = which != selected;
                        if (switchLanugage) {
                            // The id is saved before updateContext and applyLanguageLegacy run.
                            // The event is posted last, so subscribers such as onLanguageChanged
                            // redraw after both have run.
                            mLanguageManager.saveSelectedLanguageId(which);
                            Language language = mLanguageManager.getLanguage(which);
                            mLanguageManager.updateContext();
                            mLanguageManager.applyLanguageLegacy(which);
                            EventBus.getDefault().post(new LanguageChangedEvent(language));
                        }
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }

    /**
     * R.array.human_weight_distance supplies the two weight choices with metric first; a change
     * saves and posts WeightUnitOption.
     */
    private void showWeightDialog() {
        final boolean current = mUnitManager.isWeightMetric();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style
                .MyAlertDialogTheme);

        dialog.setTitle(R.string.weight)
                .setSingleChoiceItems(R.array.human_weight_distance, current ? 0 : 1, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean newMetric = which == 0;

                                if (current != newMetric) {
                                    mUnitManager.setWeightMetric(newMetric);
                                    EventBus.getDefault().post(WeightUnitOption.forMetric(newMetric));
                                }
                                dialog.dismiss();
                            }
                        });
        dialog.create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The content view must exist and both managers must be fetched before setAll, which looks up
     * views and reads settings. Registering here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        StatusBarUtil.setColor(this, R.color.colorPrimary);
        EventBus.getDefault().register(this);
        mUnitManager = UnitSettings.getInstance();
        mLanguageManager = LanguageManager.getInstance();


        setAll();

        // The request is built every time, but the ad is loaded only when shouldShowAds allows;
        // otherwise no ad is requested.
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        if (AppConstants.shouldShowAds(this)) {
            mAdView.loadAd(adRequest);
        }

    }

    /**
     * Unregistering drops the EventBus's reference to this activity, so events posted later no
     * longer reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers these on the UI thread, whichever thread posted them, so the views
     * can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDistanceUnitChanged(DistanceUnitOption option) {
        setDistance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeightUnitChanged(HeightUnitOption option) {
        setHeight();
    }

    /**
     * A language change can alter every label, so every row is redrawn, not just the language row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangedEvent event) {
        setAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightUnitChanged(WeightUnitOption option) {
        setWeight();
    }
}
