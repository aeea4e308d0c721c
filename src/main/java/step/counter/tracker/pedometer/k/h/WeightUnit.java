/*
 * Lists gram, kilogram and pound weight units, each exposing its display symbol through getSymbol.
 */
package step.counter.tracker.pedometer.k.h;

public enum WeightUnit {
    G(1, "g"),
    KG(1000, "kg"),
    LB(453.59238f, "lb"),
    ;

    private String symbol;

    WeightUnit(float factor, String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
