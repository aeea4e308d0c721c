/*
 * Each of the seven shared constants links a reminder id to the ReminderRule preset with the same
 * id. The numeric arguments are resource values passed in as they are.
 */
package step.counter.tracker.pedometer.reminder;

public class ReminderType {

    public static ReminderType TYPE_ONE = new ReminderType(1,
            2131689756, 2131231225, 2131231224, ReminderRule.PRESET_ONE);
    public static ReminderType TYPE_TWO = new ReminderType(2,
            2131689753, 2131231226, 2131231224, ReminderRule.PRESET_TWO);
    public static ReminderType TYPE_THREE = new ReminderType(3,
            2131689755, 2131231227, 2131231223, ReminderRule.PRESET_THREE);
    public static ReminderType TYPE_FOUR = new ReminderType(4,
            2131689758, 2131231227, 2131231224, ReminderRule.PRESET_FOUR);
    public static ReminderType TYPE_FIVE = new ReminderType(5,
            2131689751, 2131231227, 2131231222, ReminderRule.PRESET_FIVE);
    public static ReminderType TYPE_SIX = new ReminderType(6,
            2131689754, 2131231227, 2131231224, ReminderRule.PRESET_SIX);
    public static ReminderType TYPE_SEVEN = new ReminderType(7,
            2131689757, 2131231227, 2131231224, ReminderRule.PRESET_SEVEN);

    private ReminderRule rule;

    public ReminderType(int id, int title, int icon, int image, ReminderRule rule) {
        this.rule = rule;
    }

    /**
     * Returns the shared preset object itself, not a copy. ReminderStore only serializes it, so
     * seeding leaves the preset unchanged.
     */
    public ReminderRule getRule() {
        return rule;
    }
}
