/*
 * Lookup of the seven reminder types, keyed by ids 1 to 7 and filled once when the class loads.
 */
package step.counter.tracker.pedometer.reminder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReminderTypes {

    /**
     * LinkedHashMap keeps insertion order, so getTypeIds always lists 1 through 7 in that order,
     * and ReminderStore seeds in that order.
     */
    private static Map<Integer, ReminderType> types = new LinkedHashMap<>();

    static {
        types.put(1, ReminderType.TYPE_ONE);
        types.put(2, ReminderType.TYPE_TWO);
        types.put(3, ReminderType.TYPE_THREE);
        types.put(4, ReminderType.TYPE_FOUR);
        types.put(5, ReminderType.TYPE_FIVE);
        types.put(6, ReminderType.TYPE_SIX);
        types.put(7, ReminderType.TYPE_SEVEN);
    }

    public static List<Integer> getTypeIds() {

        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, ReminderType> entry : types.entrySet()) {
            list.add(entry.getKey());
        }
        return list;
    }

    public static ReminderType getType(int id) {
        // Returns null for any id outside 1 to 7.
        return types.get(id);
    }
}
