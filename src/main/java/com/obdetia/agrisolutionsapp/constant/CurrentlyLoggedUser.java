/*
 * Table and column names for the local table holding the logged-in user's id and session id.
 */
package com.obdetia.agrisolutionsapp.constant;

public interface CurrentlyLoggedUser {

    public static final String DB_TABLE_NAME = "currentlyloggeduser";

    public static final String _ID = "_id";
    public static final String USER_USERID = "user_id";
    public static final String USER_SESSIONID = "session_id";

}
