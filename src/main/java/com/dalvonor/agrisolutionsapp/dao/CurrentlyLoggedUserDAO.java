/*
 * Stores and reads the signed-in user's id and session id in one SQLite table through the shared
 * DBHelper. Every read and write holds DBHelper.lock and closes the database it opened before
 * leaving the lock. insertCurrentlyLoggedUserDetails adds a row without clearing the table, and
 * deleteRow empties it. A user counts as present whenever the table has any row.
 */
package com.dalvonor.agrisolutionsapp.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvonor.agrisolutionsapp.helper.DBHelper;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;
import com.obdetia.agrisolutionsapp.constant.CurrentlyLoggedUser;

import java.util.HashMap;

/*
 * the class is DAO for the currently logged user table: the user id and session id
 */
public class CurrentlyLoggedUserDAO implements CurrentlyLoggedUser {

	private static final String TAG = CurrentlyLoggedUserDAO.class.getSimpleName();
	/**
	 * Created on the first getInstance call and returned to every later caller.
	 */
	private static CurrentlyLoggedUserDAO instance = null;
	private DBHelper dbHelper = DBHelper.getInstance();

	public static CurrentlyLoggedUserDAO getInstance() {
		if (instance == null) {
			instance = new CurrentlyLoggedUserDAO();
		}
		return instance;
	}

	public void insertCurrentlyLoggedUserDetails(int user_id, String session_id) {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// The transaction is marked successful only after the insert; if an exception
				// occurs, endTransaction rolls it back, and the error is only logged, so the
				// caller gets no sign of failure.
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put(USER_USERID, user_id);
				values.put(USER_SESSIONID, session_id);
				db.insert(DB_TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e(TAG, "Exception while inserting in to currently logged user table", e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Returns the session id of the stored row, or null when no user is signed in.
	 */
	public String getSessionId() {
		// HashMap.get gives null when the map is empty, which is how "no stored row" reaches the
		// caller.
		return getCurrentUserDetails().get(USER_SESSIONID);
	}

	public boolean isAnyUserInCurrentTable() {
		return dbHelper.countRows(DB_TABLE_NAME) > 0;
	}

	public boolean isUserExistingInCurrentlyUsed() {
		return isAnyUserInCurrentTable();
	}

	/**
	 * Map of user_id and session_id of the stored row; empty when there is none.
	 */
	public HashMap<String, String> getCurrentUserDetails() {
		synchronized (DBHelper.lock) {
			HashMap<String, String> details = new HashMap<String, String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// No selection is given, so every row is read; the loop overwrites the same two keys,
			// so when several rows exist the last one read wins.
			Cursor cursor = db.query(DB_TABLE_NAME, new String[] { USER_USERID, USER_SESSIONID },
					null, null, null, null, null);
			try {
				while (cursor.moveToNext()) {
					// The id is stored in the map as text, e.g. 42 becomes "42".
					details.put(USER_USERID, String.valueOf(cursor.getInt(0)));
					details.put(USER_SESSIONID, cursor.getString(1));
				}
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e(TAG, "Exception in dao" + e);
			} finally {
				// Cursor and database are closed even after an exception, in which case the map
				// may hold only what was read before it.
				cursor.close();
				db.close();
			}
			return details;
		}
	}

	public void deleteRow() {
		dbHelper.deleteRows(DB_TABLE_NAME);
	}
}
