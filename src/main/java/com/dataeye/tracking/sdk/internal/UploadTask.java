/*
 * Callback that, once handed the open database, uploads cached events through DataUploader with
 * the stored context; the result argument is ignored.
 */
package com.dataeye.tracking.sdk.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** 上报缓存的事件（A） */
class UploadTask implements ResultCallback {
    private final Context context;

    UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Object result, SQLiteDatabase db) {
        DataUploader.uploadCached(context, db);
    }
}
