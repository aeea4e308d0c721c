/*
 * Offers two shared height options, centimetres for metric and feet for imperial, and selects one
 * with forMetric.
 */
package step.counter.tracker.pedometer.k.h.d;

import step.counter.tracker.pedometer.k.h.Length.LengthUnit;

public class HeightUnitOption {

    public static final HeightUnitOption METRIC = new HeightUnitOption(LengthUnit.CM);
    public static final HeightUnitOption IMPERIAL = new HeightUnitOption(LengthUnit.FT);

    public HeightUnitOption(LengthUnit unit) {
    }

    /**
     * Returns one of the two static instances, so the same flag always gives the same object.
     */
    public static HeightUnitOption forMetric(boolean metric) {
        return metric ? METRIC : IMPERIAL;
    }
}
