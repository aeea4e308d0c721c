/*
 * Base SQLiteOpenHelper that passes the name and version with no cursor factory; subclasses supply
 * creation and upgrade.
 */
package com.ixbedor.collect.storage;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计数据库helper
 */
public abstract class StatDbHelper extends SQLiteOpenHelper {
    public StatDbHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }
}
