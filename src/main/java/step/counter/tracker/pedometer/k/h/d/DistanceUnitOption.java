/*
 * Offers two shared distance options, kilometres for metric and miles for imperial, and selects
 * one with forMetric.
 */
package step.counter.tracker.pedometer.k.h.d;

import step.counter.tracker.pedometer.k.h.Length.LengthUnit;

public class DistanceUnitOption {

    public static final DistanceUnitOption METRIC = new DistanceUnitOption(LengthUnit.KM);
    public static final DistanceUnitOption IMPERIAL = new DistanceUnitOption(LengthUnit.MI);

    public DistanceUnitOption(LengthUnit unit) {
    }

    /**
     * Returns one of the two static instances, so the same flag always gives the same object.
     */
    public static DistanceUnitOption forMetric(boolean metric) {
        return metric ? METRIC : IMPERIAL;
    }
}
