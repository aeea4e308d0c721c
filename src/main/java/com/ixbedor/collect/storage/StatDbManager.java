/*
 * Stores, reads and removes statistics rows in yd_stat_table through one shared instance built on
 * the application context. New StatItem objects with id -1 are inserted. queryItemsForUpload reads
 * one protocol's rows back with their _id set, and deleteItems removes those rows by _id. Inserts
 * and deletes each run as one transaction, and an exception there is rethrown wrapped; queries
 * instead print errors and return null.
 */
package com.ixbedor.collect.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import lib.tools.common.LogUtils;

/**
 * 统计数据库管理，提供数据库操作接口
 */
public class StatDbManager {
    /**
     * Created lazily by getInstance; only the context passed on the first call is used.
     */
    private static StatDbManager instance;

    private static Object lock = new Object();

    private SQLiteOpenHelper dbHelper;

    public static StatDbManager getInstance(Context context) {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StatDbManager(context);
                }
            }
        }
        return instance;
    }

    private StatDbManager(Context context) {
        // The application context keeps the helper from holding a shorter-lived context such as an
        // Activity.
        dbHelper = new StatDbOpenHelper(context.getApplicationContext());
    }

    /**
     * Inserts only items whose id is negative, meaning not yet stored. Returns the row id of the
     * last insert, -1 if that insert failed, or 0 when the list is null, empty or holds no such
     * item.
     */
    public long insertItems(List<StatItem> ls) throws Exception {
        long insertRowId = 0;
        if (ls == null) {
            return insertRowId;
        }

        SQLiteDatabase wdb = null;
        try {
            wdb = dbHelper.getWritableDatabase();
            wdb.beginTransaction();
            for (int i = 0; i < ls.size(); i++) {
                StatItem item = ls.get(i);
                if (item.id < 0) {
                    insertRowId = wdb.insert("yd_stat_table", null, toContentValues(item));
                }
            }
            // Without this mark, endTransaction rolls back every insert in the batch.
            wdb.setTransactionSuccessful();
        } catch (Exception e) {
            // The finally block still ends the unmarked transaction, so nothing from this batch is
            // kept.
            throw new Exception(e);
        } finally {
            if (wdb != null) {
                try {
                    // Runs whether or not the batch succeeded; an error here is only printed, so
                    // it cannot replace the exception being rethrown.
                    wdb.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return insertRowId;
    }

    /**
     * Deletes, in one transaction, each item with a non-negative id, which is one read back from
     * the table, by its _id. A null list does nothing, and items still at -1 are skipped.
     */
    public void deleteItems(List<StatItem> ls) throws Exception {
        if (ls == null) {
            return;
        }

        SQLiteDatabase wdb = null;
        try {
            wdb = dbHelper.getWritableDatabase();
            wdb.beginTransaction();
            for (int i = 0; i < ls.size(); i++) {
                StatItem item = ls.get(i);
                if (item.id >= 0) {
                    // id is an int, so the condition is plain digits; for example, id 7 gives
                    // "delete from yd_stat_table where _id = 7".
                    String sql = "delete from yd_stat_table where _id = " + item.id;
                    LogUtils.log("UploadDbManager", "deleteItems sql =" + sql);
                    wdb.execSQL(sql);
                }
            }
            // Marks the transaction successful, so that endTransaction keeps all the deletes.
            wdb.setTransactionSuccessful();
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (wdb != null) {
                try {
                    wdb.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询可上传(同一个协议)的数据
     * 
     * @param protocolId
     *            需要上传的数据的协议
     * @return ls
     */
    public List<StatItem> queryItemsForUpload(int protocolId) {
        // Stays null when no row matches or the query fails, so callers must check for null rather
        // than for an empty list.
        List<StatItem> ls = null;
        Cursor cursor = null;
        try {
            String sql = "select * from yd_stat_table where protocol_id = " + protocolId;
            LogUtils.log("UploadDbManager", "queryItemsForUpload  sql =" + sql);
            SQLiteDatabase rdb = dbHelper.getReadableDatabase();
            cursor = rdb.rawQuery(sql, null);
            // moveToFirst is false on an empty result, which leaves ls null.
            if (cursor != null && cursor.moveToFirst()) {
                ls = new ArrayList<>();
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int pid = cursor.getInt(cursor.getColumnIndex("protocol_id"));
                    String dataInfo = cursor.getString(cursor.getColumnIndex("data_info"));
                    String dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
                    StatItem uploadItem = new StatItem(pid, dataInfo, dateTime);
                    // Carries the stored _id, so deleteItems can later remove exactly these rows.
                    uploadItem.id = id;
                    ls.add(uploadItem);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released even when reading a column throws.
                cursor.close();
            }
        }

        return ls;
    }

    /**
     * Maps every column except _id, which SQLite assigns on insert because it is the INTEGER
     * PRIMARY KEY in StatTableSchema.
     */
    public ContentValues toContentValues(StatItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("protocol_id", item.protocolId);
        contentValues.put("data_info", item.dataInfo);
        contentValues.put("date_time", item.dateTime);
        return contentValues;
    }
}
