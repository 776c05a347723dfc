/*
 * Stores the callback in the inherited field; execute runs no SQL and returns null.
 */
package com.dataeye.tracking.sdk.internal;

import android.database.sqlite.SQLiteDatabase;

/** 打开数据库并交给回调 */
class CallbackTask extends DatabaseTask {

    CallbackTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return null;
    }
}
