/*
 * Singleton front for the tracking database: init() creates the one instance together with the
 * shared DatabaseHelper. insertAgendaLog queues an encoded event row on the TaskQueue thread,
 * while the other methods work on a database handle the caller already holds. Rows are stored as
 * StringCodec-encoded JSON and decoded back into EventRecord or HistoryRecord when loaded.
 * loadAgendaLogs adds each loaded row id to the static pendingIds list, which clearPendingIds
 * empties.
 */
package com.dataeye.tracking.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dataeye.tracking.model.EventRecord;
import com.dataeye.tracking.model.HistoryRecord;
import com.dataeye.tracking.common.EventJson;
import com.dataeye.tracking.common.StringCodec;
import com.dataeye.tracking.common.TrackingRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日志管理
 */
public class LogStore {
	private static LogStore instance;

	private static DatabaseHelper dbHelper;

	private LogStore(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public static LogStore getInstance() {
		return instance;
	}

	/**
	 * Only the first call creates the instance; later calls keep the DatabaseHelper built from the
	 * first context.
	 */
	public static void init(Context context) {
		if (instance != null) {
			return;
		}
		instance = new LogStore(context);
	}

	//已加载到内存的 agenda_log 的 _id
	public static ArrayList pendingIds = new ArrayList();

	public static void clearPendingIds() {
		pendingIds.clear();
	}

	public static DatabaseHelper getDbHelper() {
		return dbHelper;
	}

	public ArrayList loadAgendaLogs(Context context, SQLiteDatabase database) {
		// Newest rows come first because of the _id desc order.
		Cursor cursor = database.query("dataeye_agenda_log",
				null, null,
				null, null,
				null, " _id desc ", null);
		ArrayList events = new ArrayList();
		// Any error while reading stops the loop; the events gathered so far are still returned,
		// and the cursor is always closed.
		try {
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();

				String agendaDataStr;
				do {
					Integer agendaLogId = cursor.getInt(cursor.getColumnIndex("_id"));
					// The id is added before its row is decoded, so a row that fails to decode
					// still has its id in pendingIds while no event is added for it.
					pendingIds.add(agendaLogId);
					agendaDataStr = cursor.getString(cursor.getColumnIndex("agenda_data"));
					EventRecord event = new EventRecord();
					event.fromJson(new EventJson(StringCodec.decode(agendaDataStr)));
					events.add(event);
				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {

		} finally {
			cursor.close();
		}
		return events;
	}

	public void insertHistoryLog(Context context, SQLiteDatabase database, TrackingRecord record) {
		if (instance == null) {
			init(context);
		}
		database.execSQL("insert  or replace into dataeye_history_log( history_data ) " +
						" values( ? )",
				new Object[]{StringCodec.encode(record.toJson())});
	}

	public void deleteHistoryLog(Context context, SQLiteDatabase database, Integer historyLogId) {
		if (instance == null) {
			init(context);
		}
		// The id is formatted directly into the SQL; a null id gives _id = null, which matches no
		// row.
		database.execSQL(String.format("DELETE FROM dataeye_history_log WHERE _id = %s",
				historyLogId + ""));
	}


	//批量删除 agenda_log
	public void deleteAgendaLogs(Context context, SQLiteDatabase database, List ids) {
		if (instance == null) {
			init(context);
		}
		// For ids [3, 5, 9] this runs DELETE FROM dataeye_agenda_log WHERE _id IN (3,5,9).
		database.execSQL(String.format("DELETE FROM dataeye_agenda_log WHERE _id IN (%s)",
				TextUtils.join(",", ids.toArray())));

	}

	public void insertAgendaLog(Context context, TrackingRecord record) {
		if (instance == null) {
			init(context);
		}

		// Returns at once; the row is written later on the TaskQueue thread, and nothing is
		// written when 500 tasks are already pending.
		TaskQueue.submit("insert  or replace into dataeye_agenda_log(agenda_data) " +
						" values(?)",
				new Object[]{StringCodec.encode(record.toJson())});

	}

	public HashMap loadHistoryLogs(Context context, SQLiteDatabase database) {
		if (instance == null) {
			init(context);
		}


		Cursor cursor = database.query("dataeye_history_log",
				new String[]{"*"}, null,
				null, null,
				null, " _id desc ", null);
		// Keys are row _id values, the form deleteHistoryLog takes.
		HashMap map = new HashMap();
		try {
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				do {
					Integer historyId = cursor.getInt(cursor.getColumnIndex("_id"));
					String historyDataStr = cursor.getString(cursor.getColumnIndex("history_data"));
					HistoryRecord historyRecord = new HistoryRecord();
					historyRecord.fromJson(new EventJson(StringCodec.decode(historyDataStr)));
					map.put(historyId, historyRecord);
				} while (cursor.moveToNext());
			}
		} catch (Throwable e) {

		} finally {
			cursor.close();
		}
		return map;
	}
}
