/*
 * HTTP status codes as named constants; the managers shown accept a response body for parsing only
 * when its code equals OK, 200.
 */
package com.dalvonor.agrisolutionsapp.webservice;

public interface WebResponseConstants {

    /*
     * HTTP request status code
     *
     */
    public static interface ResponseCode {

        public static final int OK = 200;
        public static final int CREATED = 201;
        public static final int UN_SUCCESSFULL = 400;
        public static final int UN_AUTHORIZED = 401;
        public static final int SERVER_ERROR = 500;

    }

}
