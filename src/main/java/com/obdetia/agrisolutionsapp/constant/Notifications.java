/*
 * Table and column names for the local notifications table; USER_ID maps to the column literally
 * named _id.
 */
package com.obdetia.agrisolutionsapp.constant;

public interface Notifications {

    public static final int _ID = 1;

    public static final String PENDING_NOTIFICATIONS = "pending_count";

    public static final String LIST_COUNT = "list_count";

    public static final String USER_ID = "_id";

    public static final String DB_TABLE_NAME = "notifications";

}
