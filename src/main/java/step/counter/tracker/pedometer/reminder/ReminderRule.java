/*
 * One reminder: an id, an on/off flag, seven day flags, a time of day and a display-page value,
 * turned to and from JSON by Gson under the serialized names. Seven presets supply the first
 * rules. All presets share one weekday pattern, and only the first is enabled.
 */
package step.counter.tracker.pedometer.reminder;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ReminderRule {

    // Times of day in milliseconds after midnight
    private static long NIGHT_TIME = 21 * 3600 * 1000;
    /**
     * For example 10:30 is 10 × 3,600,000 + 30 × 60,000 = 37,800,000 ms. The largest product,
     * 75,600,000, fits in int arithmetic before widening.
     */
    private static long MID_MORNING_TIME = 10 * 3600 * 1000 + 30 * 60 * 1000;
    private static long MORNING_TIME = 8 * 3600 * 1000;
    private static long EVENING_TIME = 21 * 3600 * 1000;
    private static long DUSK_TIME = 18 * 3600 * 1000 + 30 * 60 * 1000;

    @SerializedName("id")
    private int id;
    @SerializedName("enable")
    private boolean enabled;
    @SerializedName("data")
    private boolean[] days;
    @SerializedName("time")
    private long time;
    @SerializedName("displayPage")
    private int displayPage;

    /**
     * Five true flags followed by two false. Every preset holds this very array, so writing into
     * one preset's days would show in all of them.
     */
    private static boolean[] defaultDays = new boolean[]{
            true, true, true, true, true, false, false
    };

    /**
     * Preset ids match the ReminderType ids. ReminderStore saves a preset as the stored rule for
     * any id that has no saved value.
     */
    static final ReminderRule PRESET_ONE = new ReminderRule(1, true, defaultDays, NIGHT_TIME, 1);
    static final ReminderRule PRESET_TWO = new ReminderRule(2, false, defaultDays, MID_MORNING_TIME, 1);
    static final ReminderRule PRESET_THREE = new ReminderRule(3, false, defaultDays, MORNING_TIME, 1);
    static final ReminderRule PRESET_FOUR = new ReminderRule(4, false, defaultDays, NIGHT_TIME, 2);
    static final ReminderRule PRESET_FIVE = new ReminderRule(5, false, defaultDays, EVENING_TIME, 2);
    static final ReminderRule PRESET_SIX = new ReminderRule(6, false, defaultDays, NIGHT_TIME, 2);
    static final ReminderRule PRESET_SEVEN = new ReminderRule(7, false, defaultDays, DUSK_TIME, 2);

    /**
     * Gson returns null for empty input. Fields absent from the JSON stay at zero, false or null,
     * because no constructor runs.
     */
    public static ReminderRule fromJson(String json) {
        return new Gson().fromJson(json, ReminderRule.class);
    }

    public static String toJson(ReminderRule rule) {
        return new Gson().toJson(rule);
    }

    public ReminderRule(int id, boolean enabled, boolean[] days, long time, int displayPage) {
        this.id = id;
        this.enabled = enabled;
        this.days = days;
        this.time = time;
        this.displayPage = displayPage;
    }

    /**
     * Copies each field but shares the days array with the source, so a changed day flag shows in
     * both.
     */
    @Override
    public ReminderRule clone() {
        return new ReminderRule(id, enabled, days, time, displayPage);
    }

    public boolean[] getDays() {
        return days;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only 1 counts as true; the presets use 1 and 2.
     */
    public boolean isDisplayPage() {
        return displayPage == 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
