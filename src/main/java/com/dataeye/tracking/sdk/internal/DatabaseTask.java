/*
 * Base for database work run on the TaskQueue thread: run() opens a database, calls the subclass's
 * execute(), passes the result and the still-open database to callback when one is set, then
 * always closes the database and any cursor a subclass stored in the cursor field.
 */
package com.dataeye.tracking.sdk.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

abstract class DatabaseTask implements Runnable {

	public abstract Object execute(SQLiteDatabase db);


	protected SQLiteDatabase database ;
	protected Cursor cursor;

	public ResultCallback callback;


	public void closeResources(SQLiteDatabase database, Cursor cursor){
		try{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				LogStore.getDbHelper().closeDatabase(database);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void run() {
		try {
			// This can be null when opening failed; execute then receives null.
			database = LogStore.getDbHelper().getSQLiteDatabase();

			//如果设置了，则需要回调结果
			if (callback != null) {
				callback.onResult(execute(database), database);
			} else {
				//没有回调，只执行SQL语句
				execute(database);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Releases the slot TaskQueue.isQueueFull reserved for this task; being in finally, it
			// also runs when execute throws.
			TaskQueue.pendingCount.decrementAndGet();
			closeResources(database,cursor);
		}
	}

}
