/*
 * Reads and writes the local SQLite user table through the shared DBHelper, handing out one
 * instance through getInstance. Every method holds DBHelper.lock for its whole body, opens a
 * database from dbHelper and closes it in a finally block, so calls run one at a time and no
 * handle is kept between them. Insert and delete run inside a transaction that commits only when
 * no exception is thrown, while update and the reads use none. Exceptions raised inside each try
 * block are caught, so callers get empty or default results rather than errors.
 */
package com.dalvonor.agrisolutionsapp.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dalvonor.agrisolutionsapp.helper.DBHelper;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.obdetia.agrisolutionsapp.constant.User;

import java.util.HashMap;

/*
 * the class is DAO for user detail table
 */
public class UserDAO implements User {

	private static final String TAG = UserDAO.class.getSimpleName();
	/**
	 * Created lazily by getInstance and then reused for every later call.
	 */
	private static UserDAO instance = null;
	private DBHelper dbHelper = DBHelper.getInstance();
	
	/*
	 * Raw queries created to get the user details
	 */
	String SELECT_ALL_ROWS_BY_USERID = new StringBuffer(" select *")
    .append(" from ").append("user")
    .append(" where ").toString();
	
	/**
	 * Unfiltered query over every user row; getUserId and getUserDetails() walk all rows and keep
	 * the values of the last one.
	 */
	String SELECT_USER_DETAILS = new StringBuffer(" select *")
    	.append(" from ").append("user").toString();

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static UserDAO getInstance() {
		if (instance == null) {
			instance = new UserDAO();
		}
		return instance;
	}
	
	/*
	 * Insert the retrieved user data into the table
	 */
	public void insertUserDetails(UserObject user) {
			// The database is opened under the lock and closed in finally, so the next call
			// reopens it through dbHelper.
			synchronized (DBHelper.lock) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				try {
					db.beginTransaction();
					ContentValues values = new ContentValues();
					// A field is written only if UtilValidate.isNotNull accepts it, so absent
					// fields are left to the table's column defaults.
					if (UtilValidate.isNotNull(user.getUser_id())) {
						values.put("user_id", user.getUser_id());
					}
					if (UtilValidate.isNotNull(user.getEmail())) {
						values.put("email", user.getEmail());
					}
					if (UtilValidate.isNotNull(user.getFirstname())) {
						values.put("firstname", user.getFirstname());
					}
					if (UtilValidate.isNotNull(user.getLastname())) {
						values.put("last_name", user.getLastname());
					}
					if (UtilValidate.isNotNull(user.getPic_url())) {
						values.put("pic_url", user.getPic_url());
					}
					if (UtilValidate.isNotNull(user.getSquare_pic_url())) {
						values.put("square_pic_url",
								user.getSquare_pic_url());
					}
					if (UtilValidate.isNotNull(user.getPhone_number())) {
						values.put("phone_number", user.getPhone_number());
					}
					if (UtilValidate.isNotNull(user.getProfile_description())) {
						values.put("profile_description",
								user.getProfile_description());
					}
					// insert reports a failed row by returning -1 rather than throwing, so only a
					// thrown exception skips setTransactionSuccessful.
					db.insert("user", null, values);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					if (AgriSolutionsLog.IS_ERROR_ENABLED)
						Log.e(TAG, "Exception while inserting in to user table",
								e);
				} finally {
					// If setTransactionSuccessful was not reached, ending the transaction rolls
					// the insert back.
					db.endTransaction();
					db.close();
				}
			}
	}

	/*
	 * From the local database get the userDetails
	 */
	public HashMap<String, String> getUserDetails(int userid) {
		synchronized (DBHelper.lock) {
			HashMap<String, String> userDetailMap = new HashMap<String, String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// SELECT_ALL_ROWS_BY_USERID ends in " where ", so the condition is appended here;
			// userid 7 gives " select * from user where user_id = '7'".
			Cursor cursor = db.rawQuery(new StringBuffer(
					SELECT_ALL_ROWS_BY_USERID).append("user_id").append(" = ")
					.append("'").append(userid).append("'").toString(), null);
			if (AgriSolutionsLog.IS_ERROR_ENABLED)
				Log.e(TAG, "cursor , userid " + cursor + " " + userid);
			try {
				// Each matching row overwrites the same keys, so the last row wins, and with no
				// match the map comes back empty.
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// user_id is read as an int and stored as its decimal text, for example
						// "7"; the other columns are stored as read.
						userDetailMap.put("user_id", String.valueOf(cursor
								.getInt(cursor.getColumnIndex("user_id"))));
						userDetailMap.put("email", cursor
								.getString(cursor
										.getColumnIndex("email")));
						userDetailMap.put("firstname", cursor
								.getString(cursor
										.getColumnIndex("firstname")));
						userDetailMap.put("last_name", cursor
								.getString(cursor
										.getColumnIndex("last_name")));
						userDetailMap
								.put("pic_url", cursor.getString(cursor
										.getColumnIndex("pic_url")));
						userDetailMap.put("square_pic_url", cursor
								.getString(cursor
										.getColumnIndex("square_pic_url")));
						userDetailMap.put("phone_number", cursor
								.getString(cursor
										.getColumnIndex("phone_number")));
						userDetailMap.put(
								"profile_description",
								cursor.getString(cursor
										.getColumnIndex("profile_description")));
					}
				}
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e("UserDao", "Exception in dao" + e);
			}finally {
				cursor.close();
				db.close();
			}

			return userDetailMap;
		}
	}
	
	/**
	 * Updates the row whose user_id equals user.getUser_id(), writing only the fields that
	 * UtilValidate.isNotNull accepts and leaving the others unchanged.
	 */
	public boolean UpdateUserTable(UserObject user) throws SQLiteException {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			boolean isSuccess = false;
			try {
				if (AgriSolutionsLog.IS_DEBUG_ENABLED)
					Log.d(TAG, "Going to update member table");
				ContentValues values = new ContentValues();
				if (UtilValidate.isNotNull(user.getEmail())) {
					values.put("email", user.getEmail());
				}
				if (UtilValidate.isNotNull(user.getFirstname())) {
					values.put("firstname", user.getFirstname());
				}
				if (UtilValidate.isNotNull(user.getLastname())) {
					values.put("last_name", user.getLastname());
				}
				if (UtilValidate.isNotNull(user.getPhone_number())) {
					values.put("phone_number",
							user.getPhone_number());
				}
				if (UtilValidate.isNotNull(user.getPic_url())) {
					values.put("pic_url", user.getPic_url());
				}
				if (UtilValidate.isNotNull(user.getProfile_description())) {
					values.put("profile_description",
							user.getProfile_description());
				}
				if (UtilValidate.isNotNull(user.getUser_id())) {
					values.put("user_id", user.getUser_id());
				}
				if (UtilValidate.isNotNull(user.getSquare_pic_url())) {
					values.put("square_pic_url",
							user.getSquare_pic_url());
				}
				// The where argument is the id as text, so an id of 7 matches "user_id= '7'".
				// update returns the number of changed rows, which this method doesn't use.
				db.update("user", values, "user_id= ?",
						new String[] { String.valueOf(user.getUser_id()) });

				// Set after update returns, so true means only that no exception was thrown, even
				// when no row had that user_id.
				isSuccess = true;
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e(TAG, "Exception while updating member table", e);
			}finally {
	            db.close();
	        }
			return isSuccess;
		}
	}
	
	/**
	 * Returns the user_id of the last row in the table, or 0 if the table is empty or reading
	 * fails.
	 */
	public int getUserId() {
		synchronized (DBHelper.lock) {
			int userId=0;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(new StringBuffer(
					SELECT_USER_DETAILS).toString(), null);
			
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// Overwritten on each row, so with several rows only the final one's id is
						// returned.
						userId =  cursor.getInt(cursor.getColumnIndex("user_id"));
					}
				}
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e("UserDao", "Exception in dao" + e);
			}finally {  
		          cursor.close();  
		          db.close();  
		     }  
			return userId;
		}
	}  
		
	/**
	 * Fills a new UserObject from the last row of the table; with no rows, or if reading fails,
	 * the object comes back with whatever values its constructor sets.
	 */
	public UserObject getUserDetails() {		
		synchronized (DBHelper.lock) {
			UserObject user= new UserObject();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(new StringBuffer(
					SELECT_USER_DETAILS).toString(), null);		
			try {
				if (cursor.getCount() > 0) {
					// Every row overwrites all eight fields, so a table holding one user yields
					// exactly that user.
					while (cursor.moveToNext()) {
						int user_id =  cursor.getInt(cursor.getColumnIndex("user_id"));
						user.setUser_id(user_id);
						
						String first_name = cursor.getString(cursor.getColumnIndex("firstname"));
						user.setFirstname(first_name);
						
						String last_name = cursor.getString(cursor.getColumnIndex("last_name"));
						user.setLastname(last_name);
						
						String email = cursor.getString(cursor.getColumnIndex("email"));
						user.setEmail(email);
						
						String phone = cursor.getString(cursor.getColumnIndex("phone_number"));
						user.setPhone_number(phone);
						
						String profile_desc = cursor.getString(cursor.getColumnIndex("profile_description"));
						user.setProfile_description(profile_desc);
						
						String square_pic_url = cursor.getString(cursor.getColumnIndex("square_pic_url"));
						user.setSquare_pic_url(square_pic_url);
						
						String pic_url = cursor.getString(cursor.getColumnIndex("pic_url"));
						user.setPic_url(pic_url);
					}
				}
			} catch (Exception e) {
				if (AgriSolutionsLog.IS_ERROR_ENABLED)
					Log.e("UserDao", "Exception in dao" + e);
			}finally {  
		          cursor.close();  
		          db.close();  
		     }  
			return user;
		}
	}  

	/**
	 * Removes every row of the user table, holding DBHelper.lock like the other methods. Exceptions
	 * are swallowed, and endTransaction then rolls the delete back.
	 */
	public void deleteUserRows() {
		synchronized (DBHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("user", null, null);
				if (AgriSolutionsLog.IS_DEBUG_ENABLED)
					Log.d(TAG, "ROW DELETED SUCCESSFULLY");
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
}
