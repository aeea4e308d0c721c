/*
 * Reads and writes daily step records in the "t_step" table, with one row per date value. Each
 * call fetches the writable database from the shared helper instance. Queries turn each row into a
 * StepBean through readRecord. Saving updates the row whose date matches, or inserts a row when
 * none matched.
 */
package step.counter.tracker.pedometer.i.d;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.TreeMap;

import step.counter.tracker.pedometer.data.WorkoutDbHelper;
import step.counter.tracker.pedometer.steps.StepBean;

public class StepRecordDao {
    public static SQLiteDatabase getDatabase() {
        return  WorkoutDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * Looks up columns by name, so the column order in the table does not matter; the cursor must
     * already be positioned on a row.
     */
    private static StepBean readRecord(Cursor cursor) {
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        int step = cursor.getInt(cursor.getColumnIndex("step_count"));
        long time = cursor.getLong(cursor.getColumnIndex("step_time"));
        return new StepBean(date, step, time);
    }

    /**
     * Both bounds are inclusive, and dates are passed as strings in the selection arguments. The
     * TreeMap keeps results sorted by date in ascending order. If two rows share a date, the later
     * row read replaces the earlier one. An empty range or no matching rows gives an empty map.
     */
    public static Map<Long, StepBean> getRecordsBetween(long startDate, long endDate) {
        Map<Long, StepBean> records = new TreeMap<>();
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.query("t_step",
                null,
                String.format("%s >= ? AND %s <= ?", "date", "date"),
                new String[]{String.valueOf(startDate), String.valueOf(endDate)},
                null, null, null);
        // moveToFirst returns false on an empty result, which skips the loop so readRecord never
        // runs on an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                StepBean record = readRecord(cursor);
                records.put(record.getDate(), record);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return records;
    }

    /**
     * Upserts by date: the update is tried first, and an insert follows only when zero rows
     * matched. A second save for the same date therefore overwrites the steps and time and adds no
     * second row.
     */
    public static void saveRecord(StepBean record) {
        ContentValues values = new ContentValues();
        values.put("date", record.getDate());
        values.put("step_count", record.getSteps());
        values.put("step_time", record.getTime());
        SQLiteDatabase database = getDatabase();
        int affected = database.update("t_step",
                values,
                "date=?",
                new String[]{String.valueOf(record.getDate())});
        if (affected < 1) {
            database.insert("t_step", null, values);
        }
    }
}
