/*
 * Opens the database file yd_stat.db at version 1 through StatDbHelper, and runs the
 * StatTableSchema create statement both on first creation and on any upgrade.
 */
package com.ixbedor.collect.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 统计数据库: the one table of StatTableSchema.
 */
public class StatDbOpenHelper extends StatDbHelper {

    public StatDbOpenHelper(Context context) {
        super(context, "yd_stat.db", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StatTableSchema.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade runs the same statement as onCreate and does no step-by-step migration.
        db.execSQL(StatTableSchema.createTableSql);
    }
}
