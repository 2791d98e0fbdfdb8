/*
 * Keeps notification counts in one SQLite table through the shared DBHelper.
 * insertNotificationDetails adds a row, updateNotificationDetails rewrites the row whose USER_ID
 * matches, and the two getters each read one column through readCount. Reads select the row whose
 * USER_ID equals the constant _ID, not a caller-given user. Every call holds DBHelper.lock and
 * closes the database; errors are logged and swallowed, and a failed read gives 0.
 */
package com.dalvonor.agrisolutionsapp.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvonor.agrisolutionsapp.helper.DBHelper;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;
import com.obdetia.agrisolutionsapp.constant.Notifications;

/*
 * the class is DAO for the notification counts table; the app keeps one row, _id 1
 */
public class NotificationDAO implements Notifications {

	private static final String TAG = NotificationDAO.class.getSimpleName();
	private static NotificationDAO instance = null;
	private DBHelper dbHelper = DBHelper.getInstance();

	public static NotificationDAO getInstance() {
		if (instance == null) {
			instance = new NotificationDAO();
		}
		return instance;
	}

	/**
	 * No check for an existing row is made, so a second call for the same user may add another row
	 * unless the table's schema refuses it.
	 */
	public void insertNotificationDetails(int user_id, int notificationCount, int notificationListCount) {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.insert(DB_TABLE_NAME, null, countValues(user_id, notificationCount, notificationListCount));
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e(TAG, "Exception while inserting in to notifications table", e);
			} finally {
				db.close();
			}
		}
	}

	public void updateNotificationDetails(int user_id, int notificationCount, int notificationListCount) {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// Matches on USER_ID; when no row matches, nothing is changed and no row is
				// created, so the first row has to come from insertNotificationDetails.
				db.update(DB_TABLE_NAME, countValues(user_id, notificationCount, notificationListCount),
						USER_ID + " = ?", new String[] { String.valueOf(user_id) });
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e(TAG, "Exception while updating notifications table", e);
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Insert and update share this, so both always write all three columns.
	 */
	private ContentValues countValues(int user_id, int notificationCount, int notificationListCount) {
		ContentValues values = new ContentValues();
		values.put(USER_ID, user_id);
		values.put(PENDING_NOTIFICATIONS, notificationCount);
		values.put(LIST_COUNT, notificationListCount);
		return values;
	}

	public int getPendingNotificationCount() {
		return readCount(PENDING_NOTIFICATIONS);
	}

	public int getNotificationListCount() {
		return readCount(LIST_COUNT);
	}

	/**
	 * Reads one count column of the row _ID; 0 when the row is missing.
	 */
	private int readCount(String column) {
		synchronized (DBHelper.lock) {
			int count = 0;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The constant _ID is passed as text through String.valueOf to the USER_ID selection
			// argument.
			Cursor cursor = db.query(DB_TABLE_NAME, new String[] { column }, USER_ID + " = ?",
					new String[] { String.valueOf(_ID) }, null, null, null);
			try {
				// Only the first matching row is read; when there is none, count stays 0.
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e(TAG, "Exception in dao" + e);
			} finally {
				cursor.close();
				db.close();
			}
			return count;
		}
	}

	public long fetchNotificationTableCount() {
		// Counts every row in the table, whatever its user id.
		return dbHelper.countRows(DB_TABLE_NAME);
	}

	public void deleteRow() {
		dbHelper.deleteRows(DB_TABLE_NAME);
	}
}
