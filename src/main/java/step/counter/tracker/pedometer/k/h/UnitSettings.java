/*
 * Stores the user's metric or imperial choice separately for distance, height and weight in
 * workout preferences. Each getter maps the flag to a unit: KM or MI, CM or FT, KG or LB. When no
 * choice is stored, the default comes from the current locale's country.
 */
package step.counter.tracker.pedometer.k.h;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

import step.counter.tracker.pedometer.data.SharedPreferencesProvider;
import step.counter.tracker.pedometer.k.h.Length.LengthUnit;

public class UnitSettings {
    private final SharedPreferences prefs = SharedPreferencesProvider.getWorkoutPreferences();

    private UnitSettings() {}

    /**
     * The holder class creates the instance only when getInstance first touches InstanceHolder.
     */
    private static final class InstanceHolder {
        private static UnitSettings INSTANCE = new UnitSettings();
    }

    public static UnitSettings getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LengthUnit getDistanceUnit() {
        return isDistanceMetric()
                ? LengthUnit.KM
                : LengthUnit.MI;
    }

    public LengthUnit getHeightUnit() {
        return isHeightMetric()
                ? LengthUnit.CM
                : LengthUnit.FT;
    }

    public WeightUnit getWeightUnit() {
        return isWeightMetric()
                ? WeightUnit.KG
                : WeightUnit.LB;
    }

    public boolean isDefaultMetric() {
        return isMetricLocale(Locale.getDefault());
    }

    /**
     * A null locale or an empty country counts as metric. The check ignores case because the
     * country code is uppercased first.
     */
    public boolean isMetricLocale(Locale locale) {
        if (locale == null) return true;
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) return true;
        country = country.toUpperCase();
        // United States, Liberia and Myanmar default to imperial units
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    /**
     * The locale default is evaluated again on each call, so until the user saves a choice the
     * result follows the current default locale.
     */
    public boolean isDistanceMetric() {
        boolean defaultMetric = isDefaultMetric();
        return prefs.getBoolean("unit_distance_select_metric", defaultMetric);
    }

    public boolean isHeightMetric() {
        boolean defaultMetric = isDefaultMetric();
        return prefs.getBoolean("unit_height_select_metric", defaultMetric);
    }

    public boolean isWeightMetric() {
        boolean defaultMetric = isDefaultMetric();
        return prefs.getBoolean("unit_weight_select_metric", defaultMetric);
    }


    /**
     * apply writes in the background, but later reads through the same preferences see the new
     * value at once.
     */
    public void setDistanceMetric(boolean selected) {
        prefs.edit()
            .putBoolean("unit_distance_select_metric", selected)
            .apply();
    }

    public void setHeightMetric(boolean selected) {
        prefs.edit()
            .putBoolean("unit_height_select_metric", selected)
            .apply();
    }

    public void setWeightMetric(boolean selected) {
        prefs.edit()
            .putBoolean("unit_weight_select_metric", selected)
            .apply();
    }

}
