/*
 * Offers two shared weight options, kilograms for metric and pounds for imperial, and selects one
 * with forMetric.
 */
package step.counter.tracker.pedometer.k.h.d;

import step.counter.tracker.pedometer.k.h.WeightUnit;

public class WeightUnitOption {

    public static final WeightUnitOption METRIC = new WeightUnitOption(WeightUnit.KG);
    public static final WeightUnitOption IMPERIAL = new WeightUnitOption(WeightUnit.LB);

    public WeightUnitOption(WeightUnit unit) {
    }

    /**
     * Returns one of the two static instances, so the same flag always gives the same object.
     */
    public static WeightUnitOption forMetric(boolean metric) {
        return metric ? METRIC : IMPERIAL;
    }
}
