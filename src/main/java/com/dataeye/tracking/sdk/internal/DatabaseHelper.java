/*
 * Owns the SQLite file holding queued event rows in dataeye_agenda_log and history rows in
 * dataeye_history_log, each an autoincrement _id plus one encoded text column. The file name
 * embeds the app id, so each app id gets its own database, and the schema version given to
 * SQLiteOpenHelper is 12. Creation and any upgrade from a version below 12 both drop and recreate
 * the two tables, so stored rows do not survive such an upgrade.
 */
package com.dataeye.tracking.sdk.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dataeye.tracking.sdk.core.AppInfo;

public class DatabaseHelper extends SQLiteOpenHelper {
	final private String dropAgendaSql = "DROP TABLE IF EXISTS dataeye_agenda_log";

	//删除 history_log 表
	final private String dropHistorySql = "DROP TABLE IF EXISTS dataeye_history_log";

	//创建 agendaSql 表
	final private String createAgendaSql = "CREATE TABLE dataeye_agenda_log " +
			" (_id INTEGER PRIMARY KEY AUTOINCREMENT, agenda_data TEXT not null default ''" +
			"   )";
	final private String createHistorySql = "CREATE TABLE dataeye_history_log " +
			" (_id INTEGER PRIMARY KEY AUTOINCREMENT, history_data VARCHAR not null default ''" +
			"   )";

	private static String DB_NAME_FORMAT = "dataeye_tracking_database_%1$s.db";

	public DatabaseHelper(Context context) {
		// For an app id of abc the file is dataeye_tracking_database_abc.db.
		super(context, String.format(DB_NAME_FORMAT, AppInfo.getAppId(context)), null, 12);
	}

	private void recreateAgendaTable(SQLiteDatabase db) {
		db.execSQL(dropAgendaSql);
		db.execSQL(createAgendaSql);
	}

	private void recreateHistoryTable(SQLiteDatabase db) {
		db.execSQL(dropHistorySql);
		db.execSQL(createHistorySql);
	}

	/**
	 * Returns a writable handle, or null when opening throws; the failure is only logged, so
	 * callers receive null and must handle it.
	 */
	public SQLiteDatabase getSQLiteDatabase(){
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
		} catch (Exception e) {
			Logger.logException("Invoke getSQLiteDatabase error, reason:" + e.getMessage(), e);
		}
		return database;
	}


	/**
	 * Accepts null so callers can close whatever getSQLiteDatabase returned.
	 */
	public void closeDatabase(SQLiteDatabase database){
		if(database != null){
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		recreateAgendaTable(db);
		recreateHistoryTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < 12) {
			recreateAgendaTable(db);
			recreateHistoryTable(db);
		}

	}
}
