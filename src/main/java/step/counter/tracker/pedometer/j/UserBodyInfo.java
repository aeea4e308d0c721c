/*
 * Holds the user's weight and height, read once from workout preferences when the single instance
 * is built. The getters return those cached values and never read preferences again.
 */
package step.counter.tracker.pedometer.j;

import android.content.SharedPreferences;

import step.counter.tracker.pedometer.data.SharedPreferencesProvider;

public class UserBodyInfo {
    SharedPreferences prefs;
    private float weight;
    private float height;

    private UserBodyInfo() {
        prefs = SharedPreferencesProvider.getWorkoutPreferences();
        // -1 stands for a value that was never saved, for both weight and height.
        weight = prefs.getFloat("personal_weight", -1);
        height = prefs.getFloat("personal_height", -1);
    }

    /**
     * Built eagerly at class initialization, so the preferences provider must already be usable
     * when this class first loads.
     */
    private static final UserBodyInfo INSTANCE = new UserBodyInfo();

    public static UserBodyInfo getInstance() {
        return INSTANCE;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }
}
