/*
 * Receives a task result together with the database handle, already open.
 */
package com.dataeye.tracking.sdk.internal;

import android.database.sqlite.SQLiteDatabase;

/** 在队列线程上拿到打开的数据库后回调 */
public interface ResultCallback {
    void onResult(Object result, SQLiteDatabase db);
}
