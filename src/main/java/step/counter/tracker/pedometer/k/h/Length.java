/*
 * Represents a length as a float value with a unit. It converts between units by scaling through
 * each unit's factor in millimetres.
 */
package step.counter.tracker.pedometer.k.h;

public class Length {
    private float value;
    private LengthUnit unit;

    public Length(float value, LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public Length convertTo(LengthUnit target) {
        // Multiplies by the source factor to get millimetres, then divides by the target factor.
        // For example, 5 KM gives 5 × 1000000 / 1609344 ≈ 3.107 MI.
        float result = 1.0f * value * unit.getFactor() / target.getFactor();
        return new Length(result, target);
    }

    public LengthUnit getUnit() {
        return unit;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Gives the value and the unit symbol separated by a space, for example "3.5 km".
        return value + " " + unit.getSymbol();
    }

    /**
     * Each factor is the number of millimetres in one unit.
     */
    public enum LengthUnit {
        MM(1.0f, "mm"),
        CM(10.0f, "cm"),
        M(1000.0f, "m"),
        KM(1000000.0f, "km"),
        IN(25.4f, "in"),
        FT(304.8f, "ft"),
        MI(1609344.0f, "mi"),
        ;

        private float factor;
        private String symbol;

        LengthUnit(float factor, String symbol) {
            this.factor = factor;
            this.symbol = symbol;
        }

        public float getFactor() {
            return factor;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
