/*
 * Table and column names for the local user profile table. The first-name column is "firstname"
 * without an underscore, unlike "last_name", so queries must use these constants.
 */
package com.obdetia.agrisolutionsapp.constant;

public interface User
{
    public static final String USER_ID = "user_id";

    public static final String FIRST_NAME = "firstname";

    public static final String LAST_NAME = "last_name";

    public static final String EMAIL = "email";

    public static final String PROFILE_DESCRIPTION = "profile_description";

    public static final String PIC_URL = "pic_url";

    public static final String SQUARE_PIC_URL = "square_pic_url";

    public static final String PHONE_NUMBER = "phone_number";

    public static final String DB_TABLE_NAME = "user";

}
