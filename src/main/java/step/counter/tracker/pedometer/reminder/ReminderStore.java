/*
 * Saves reminder rules as JSON strings in the reminder preferences file, one entry per rule under
 * "reminder_" plus the id. Building a store seeds the preset rule of every known reminder type
 * whose id has no saved value. Rules that are already saved are left as they are.
 */
package step.counter.tracker.pedometer.reminder;

import android.content.SharedPreferences;
import android.text.TextUtils;

import step.counter.tracker.pedometer.data.SharedPreferencesProvider;

public class ReminderStore {

    private final SharedPreferences preferences;

    public ReminderStore() {
        preferences = SharedPreferencesProvider.getReminderPreferences();
        initDefaults();
    }

    private void initDefaults() {
        for (Integer typeId : ReminderTypes.getTypeIds()) {
            ReminderRule rule = getRule(typeId);
            if (rule == null) {
                rule = ReminderTypes.getType(typeId).getRule();
                saveRule(rule);
            }
        }
    }

    public ReminderRule getRule(int id) {
        String json = preferences.getString("reminder_" + id, "");
        if (!TextUtils.isEmpty(json)) {
            return ReminderRule.fromJson(json);
        }
        return null;
    }

    public void saveRule(ReminderRule rule) {
        String json = ReminderRule.toJson(rule);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getRule right after returns the new rule.
        preferences.edit().putString("reminder_" + rule.getId(), json).apply();
    }
}
