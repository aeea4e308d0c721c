/*
 * Opens the SQLite database workout_db at schema version 3, which makes SQLiteOpenHelper call
 * onCreate on a new install and onUpgrade when a stored version is lower. init must run before
 * getInstance, which throws until then. Both callbacks scan the class for SchemaVersion-tagged
 * methods, order them by version in a TreeMap, and invoke each with the open database.
 */
package step.counter.tracker.pedometer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import step.counter.tracker.pedometer.i.c.SchemaVersion;

/**
 * Creates weight_record directly. Every other table comes from private methods marked with
 * SchemaVersion, which are found by reflection.
 */
public class WorkoutDbHelper extends SQLiteOpenHelper {

    public static final String TAG = WorkoutDbHelper.class.getSimpleName();

    private static WorkoutDbHelper instance;

    /**
     * Keyed by version, so iteration runs in ascending order; two methods tagged with the same
     * version would leave only the last one found.
     */
    private TreeMap<Integer, Method> createMigrations = new TreeMap<>();
    private TreeMap<Integer, Method> upgradeMigrations = new TreeMap<>();

    public WorkoutDbHelper(Context context) {
        super(context, "workout_db", null, 3);
        // Forcing a writable open here runs onCreate or onUpgrade at once instead of on the first
        // query.
        getWritableDatabase();
    }

    public static WorkoutDbHelper getInstance() {
        // Logs an error and throws NullPointerException when init has not been called yet.
        if (instance == null) {
            Log.e(TAG, "需要先初始化操作");
            throw new NullPointerException();
        }
        return instance;
    }

    public static void init(Context context) {
        // Each call replaces the shared helper with a new one built on the application context.
        instance = new WorkoutDbHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "db onCreate");
        createMigrations.clear();
        db.execSQL("CREATE TABLE weight_record (id INTEGER PRIMARY KEY,weight FLOAT,date INTEGER)");

        // Collect every method annotated with a schema version and run them in version order
        for (Method method : WorkoutDbHelper.class.getDeclaredMethods()) {
            SchemaVersion annotation = method.getAnnotation(SchemaVersion.class);
            if (annotation != null) {
                int version = annotation.version();
                createMigrations.put(version, method);
            }
        }

        for (Map.Entry<Integer, Method> entry : createMigrations.entrySet()) {
            Method method = entry.getValue();

            // A failing migration is only printed and the loop goes on, so the versions after it
            // still run.
            try {
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeMigrations.clear();

        // Only migrations newer than the old version and up to the new version are run
        for (Method method : WorkoutDbHelper.class.getDeclaredMethods()) {
            SchemaVersion annotation = method.getAnnotation(SchemaVersion.class);
            if (annotation != null) {
                int version = annotation.version();
                // Example: an upgrade from 1 to 3 collects version 2, while one from 2 to 3
                // collects nothing, since version2 is the only tagged method.
                if (version > oldVersion && version <= newVersion) {
                    upgradeMigrations.put(version, method);
                }
            }
        }

        for (Map.Entry<Integer, Method> entry : upgradeMigrations.entrySet()) {
            Method method = entry.getValue();

            try {
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * IF NOT EXISTS lets this run on either the create path or the upgrade path without failing
     * when t_step is already there.
     */
    @SchemaVersion(version = 2)
    private void version2(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_step (date INTEGER PRIMARY KEY,step_count INTEGER,step_time INTEGER)");
    }
}
