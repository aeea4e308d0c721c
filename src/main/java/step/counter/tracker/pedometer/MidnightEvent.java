/*
 * Stateless marker that MidnightService posts on the EventBus each time its midnight alarm fires.
 */
package step.counter.tracker.pedometer;

public class MidnightEvent {
    public static final MidnightEvent INSTANCE = new MidnightEvent();
}
