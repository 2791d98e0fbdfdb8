/*
 * Provides one shared SQLiteOpenHelper for agrisolutions.db, whose three tables hold the logged-in
 * session, the user's details and the notification counts. The schema is built on first open, and
 * any version change drops all three tables and rebuilds them. countRows and deleteRows work on a
 * named table inside the static lock and close the database after each call.
 */
package com.dalvonor.agrisolutionsapp.helper;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalvonor.agrisolutionsapp.AgriSolutionsApp;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;

/**
 *  This is a SINGLETON class to return only ONE instance of dbhelper.
 */
public class DBHelper extends SQLiteOpenHelper {

    // tables in the db:
    // 1. currentlyloggeduser - session of the logged in user
    // 2. user - details of the logged in user
    // 3. notifications - notification counts

    public static final Object lock = new Object();

    /**
     * Raising this number makes onUpgrade run, which drops all stored rows.
     */
    private static final int DB_VERSION_NO = 1;

    private static DBHelper mInstance = null;

    private static final String TAG = DBHelper.class.getSimpleName();

    private static final String DB_NAME = "agrisolutions.db";

    /**
     * The constructor is private, so getInstance is the only way to get an instance; the context
     * comes from AgriSolutionsApp at first creation.
     */
    private DBHelper() {
        super(AgriSolutionsApp.getCurrentcontext(), DB_NAME, null, DB_VERSION_NO);
    }

    public static DBHelper getInstance() {
        // The first call creates the helper, and every later call returns that same object.
        if (mInstance == null) {
        	
            // Logs the context used for creation at error level only when that flag is on.
            if (AgriSolutionsLog.IS_ERROR_ENABLED)
                Log.e(TAG, "Context in DBhelper **************** :" + AgriSolutionsApp.getCurrentcontext());
            mInstance = new DBHelper();
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (AgriSolutionsLog.IS_DEBUG_ENABLED)
            Log.d(TAG, "in onCreate for creating db");

            // Session table: an autoincrement user_id plus the session_id string.
            db.execSQL(new StringBuilder(" CREATE TABLE ").append("currentlyloggeduser")
                    .append(" (")
                    .append("user_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("session_id").append(" Varchar(20) ")
                    .append(");")
                    .toString());

            // The user_id here also references currentlyloggeduser.user_id; SQLite enforces this
            // only when foreign keys are enabled on the connection, and it does not enforce
            // Varchar lengths.
            db.execSQL(new StringBuilder(" CREATE TABLE ").append("user")
                    .append(" (")
                    .append("user_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                    .append("email").append(" Varchar(20),")
                    .append("firstname").append(" Varchar(20),")
                    .append("last_name").append(" Varchar(20),")
                    .append("phone_number").append(" Varchar(20),")
                    .append("pic_url").append(" Varchar(20),")
                    .append("square_pic_url").append(" Varchar(20),")
                    .append("profile_description").append(" Varchar(20),")
                    .append(" FOREIGN KEY ")
                    .append("(").append("user_id").append(")")
                    .append(" REFERENCES ").append("currentlyloggeduser")
                    .append(" ( ").append("user_id").append(" )")
                    .append(");")
                    .toString());

            // This table has no primary key, and the Varchar columns give both counts text
            // affinity.
            db.execSQL(new StringBuilder(" CREATE TABLE ").append("notifications").append(" (")
                    .append("_id").append(" INTEGER ,")
                    .append("list_count").append(" Varchar(20) ,")
                    .append("pending_count").append(" Varchar(20) ")
                    .append(");")
                    .toString());
            
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Drops every table whatever oldVersion and newVersion are, so no data survives an
            // upgrade.
            db.execSQL(new StringBuilder(" DROP TABLE IF EXISTS ").append("currentlyloggeduser")
                    .toString());
            db.execSQL(new StringBuilder(" DROP TABLE IF EXISTS ").append("user")
                    .toString());
            db.execSQL(new StringBuilder(" DROP TABLE IF EXISTS ").append("notifications")
                    .toString());

            // Rebuilds the schema with the same statements used on first creation.
            onCreate(db);
    }

    /**
     * Number of rows in the table, under the lock the DAOs share.
     */
    public long countRows(String table) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            try {
                // queryNumEntries runs a COUNT(*) on the named table.
                return DatabaseUtils.queryNumEntries(db, table);
            } finally {
                // The database is closed after each call, and the next call reopens it.
                db.close();
            }
        }
    }

    /**
     * Removes every row of the table, under the lock the DAOs share.
     */
    public void deleteRows(String table) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // A null where clause deletes every row while keeping the table.
                db.delete(table, null, null);
            } finally {
                db.close();
            }
        }
    }

}
