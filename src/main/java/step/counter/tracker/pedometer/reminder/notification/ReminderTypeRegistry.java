/*
 * Maps reminder ids to their ReminderType, filled once at class load with ids 1, 2 and 7 in that
 * order; getById returns null for any other id, and getAll hands out a read-only view that
 * iterates in insertion order.
 */
package step.counter.tracker.pedometer.reminder.notification;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReminderTypeRegistry {
    private static Map<Integer, ReminderType> types = new LinkedHashMap<>();

    static {
        ReminderType[] rts = new ReminderType[]{
                ReminderType.WORKOUT_REMINDER_1,
                ReminderType.WORKOUT_REMINDER_2,
                ReminderType.WORKOUT_REMINDER_7
        };

        for (ReminderType rt : rts) {
            types.put(rt.getReminderId(), rt);
        }
    }

    public static Map<Integer, ReminderType> getAll() {
        return Collections.unmodifiableMap(types);
    }

    public static ReminderType getById(int id) {
        return types.get(id);
    }
}
