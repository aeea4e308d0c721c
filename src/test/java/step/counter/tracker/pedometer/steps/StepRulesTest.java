/*
 * Pins down StepManager's counting rules and the helpers they rest on: how sensor totals become
 * today's steps, saved steps after a restart, the once-a-day upload check, active time, day ranges
 * in StepRecordStore, local day boundaries, Length conversion, and the step length and calorie
 * formulas. totalThenSave plays a sensor total and the save delay. setBody writes the private body
 * fields of the UserBodyInfo singleton, and restore puts back the time zone and sets those fields
 * to -1 after every test.
 */
package step.counter.tracker.pedometer.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obbetix.base.DayUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import step.counter.tracker.pedometer.data.SharedPreferencesProvider;
import step.counter.tracker.pedometer.i.d.StepRecordDao;
import step.counter.tracker.pedometer.j.UserBodyInfo;
import step.counter.tracker.pedometer.k.h.Length;
import step.counter.tracker.pedometer.k.h.Length.LengthUnit;
import step.counter.tracker.pedometer.steps.event.StepEvent;

@RunWith(RobolectricTestRunner.class)
public class StepRulesTest {
    /**
     * The zone is captured when the test instance is built, before any test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(zone);
        setBody(-1, -1);
    }

    /** A step total as the sensor posts it, then the 30 s until StepManager saves. */
    private static void totalThenSave(int total) {
        EventBus.getDefault().post(new StepEvent(total, 0));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    }

    /**
     * Writes the private fields by reflection; if either field is renamed, getDeclaredField throws
     * NoSuchFieldException and every test fails in restore.
     */
    private static void setBody(float weight, float height) throws Exception {
        for (String name : new String[]{"weight", "height"}) {
            Field field = UserBodyInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setFloat(UserBodyInfo.getInstance(), name.equals("weight") ? weight : height);
        }
    }

    @Test
    public void firstTotalOnlySetsTheBaselineAndATotalBelowItAddsNothing() {
        StepManager manager = StepManager.getInstance();
        manager.initialize();
        ShadowLooper.idleMainLooper();
        totalThenSave(8000);
        assertEquals(0, manager.getTodayRecord().getSteps());
        totalThenSave(8100);
        assertEquals(100, manager.getTodayRecord().getSteps());

        // A total below the last one, as after the sensor counter restarts, adds nothing but
        // becomes the new baseline, so 70 then gives 100 + (70 - 40) = 130.
        EventBus.getDefault().post(new StepEvent(40, 0));
        assertEquals(100, manager.getCurrentRecord().getSteps());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(100, manager.getTodayRecord().getSteps());
        totalThenSave(70);
        assertEquals(130, manager.getTodayRecord().getSteps());
    }

    @Test
    public void stepsSinceTheLastSaveBeforeARestartCountAtTheFirstTotal() {
        long today = DayUtils.toLocalDay(System.currentTimeMillis());
        StepRecordDao.saveRecord(new StepBean(today, 1200, 0));
        // These values are stored before initialize, as an earlier run would leave them: a saved
        // day of 1200 steps and a baseline of 5000.
        SharedPreferencesProvider.getWorkoutPreferences().edit().putInt("step_count_system_init", 5000).commit();
        StepManager manager = StepManager.getInstance();
        manager.initialize();
        ShadowLooper.idleMainLooper();
        totalThenSave(5300);
        // The result is the 1200 saved steps plus 5300 - 5000 counted since the last save.
        assertEquals(1500, manager.getTodayRecord().getSteps());
    }

    @Test
    public void uploadIsDueOnceADay() {
        SharedPreferencesProvider.getWorkoutPreferences().edit()
                .putLong("step_count_upload_millis", System.currentTimeMillis() - 2 * 86400000L).commit();
        DailyUploadChecker checker = new DailyUploadChecker(RuntimeEnvironment.getApplication());
        // The stored time is two days old, so an upload is due; the first check must record it,
        // which makes a second check right after return false.
        assertTrue(checker.shouldUpload());
        assertFalse(checker.shouldUpload());
    }

    @Test
    public void activeTimeCountsHalfASecondAStepAboveFourStepsASecond() {
        StepManager manager = StepManager.getInstance();
        manager.initialize();
        ShadowLooper.idleMainLooper();
        totalThenSave(500);
        long start = manager.getTodayRecord().getTime();
        totalThenSave(503);
        // Against the 500 baseline, 3 steps are expected to add 1000 ms of active time, and the
        // next 100 steps 100 × 500 ms.
        assertEquals(start + 1000, manager.getTodayRecord().getTime());
        totalThenSave(603);
        assertEquals(start + 1000 + 100 * 500, manager.getTodayRecord().getTime());
    }

    @Test
    public void storeRangeFillsMissingDaysAndRefusesAnInvertedRange() {
        StepRecordStore store = new StepRecordStore();
        store.saveRecord(new StepBean(100, 700, 0));
        store.saveRecord(new StepBean(102, 900, 0));

        // Both ends are inclusive, so days 99 to 102 give 4 entries, with zero-step records for
        // the days never saved.
        SortedMap<Long, StepBean> range = store.getRange(99, 102);
        assertEquals(4, range.size());
        assertEquals(0, range.get(99L).getSteps());
        assertEquals(700, range.get(100L).getSteps());
        assertEquals(0, range.get(101L).getSteps());
        assertEquals(900, range.get(102L).getSteps());
        // A single missing day also gives a zero-step record rather than null.
        assertEquals(0, store.getRecord(101).getSteps());
        assertThrows(IllegalArgumentException.class, () -> store.getRange(102, 101));
    }

    @Test
    public void localDayStartsAtTheZonesMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // At GMT+8, local day 1 starts at 86400000 - 8 h = 57600000 ms UTC, so the millisecond
        // before it is still day 0.
        assertEquals(0, DayUtils.toLocalDay(57599999L));
        assertEquals(1, DayUtils.toLocalDay(57600000L));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-5"));
        // At GMT-5, local day 1 starts at 86400000 + 5 h = 104400000 ms UTC, so one millisecond
        // earlier is still day 0.
        assertEquals(0, DayUtils.toLocalDay(86400000L + 17999999L));
    }

    @Test
    public void lengthConvertsThroughMillimetres() {
        // 1 mi is 1609344 mm and 1 km is 1000000 mm, so the ratio is exact and the tolerance only
        // absorbs float rounding.
        assertEquals(1.609344f, new Length(1, LengthUnit.MI).convertTo(LengthUnit.KM).getValue(), 1e-6f);
        assertEquals(1f, new Length(100000, LengthUnit.CM).convertTo(LengthUnit.KM).getValue(), 1e-6f);
        // 1 ft is 304.8 mm and 1 in is 25.4 mm, which gives 12.
        assertEquals(12f, new Length(1, LengthUnit.FT).convertTo(LengthUnit.IN).getValue(), 1e-5f);
        assertEquals("1.5 km", new Length(1.5f, LengthUnit.KM).toString());
    }

    @Test
    public void stepLengthAndCaloriesUseBodyDataWhenThereIsSome() throws Exception {
        StepManager manager = StepManager.getInstance();
        assertEquals(65, manager.getStepLength());
        // 10000 steps of 65 cm are 6.5 km, and the expected calories are 55 × 6.5 × 0.8214.
        assertEquals(55 * 6.5f * 0.8214f, manager.calcCalories(10000), 0.01f);

        setBody(70, 170);
        assertEquals(70, manager.getStepLength());
        // With body data set, step length becomes 70 cm, so 10000 steps are 7.0 km, and the weight
        // of 70 replaces the 55 used above.
        assertEquals(70 * 7.0f * 0.8214f, manager.calcCalories(10000), 0.01f);
    }
}
