/*
 * Wraps one SQL statement and its bind arguments as a database task.
 */
package com.dataeye.tracking.sdk.internal;

import android.database.sqlite.SQLiteDatabase;

/** 执行一条 SQL */
class SqlTask extends DatabaseTask {
    private final String sql;
    private final Object[] params;

    SqlTask(String sql, Object[] params) {
        this.sql = sql;
        this.params = params;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // Binds params to the placeholders in order; returns null because execSQL yields no rows.
        db.execSQL(sql, params);
        return null;
    }
}
