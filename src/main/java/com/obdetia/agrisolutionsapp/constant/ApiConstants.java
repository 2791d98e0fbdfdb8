/*
 * Endpoint URLs and form-field names for each server call, grouped in nested interfaces, plus the
 * JSON keys of the reply envelope. Manager classes implement ApiConstants or one of its nested
 * interfaces, which lets them name the nested groups unqualified when they fill loopj
 * RequestParams.
 */
package com.obdetia.agrisolutionsapp.constant;

public interface ApiConstants {


    /**BASE URL**/
    String BASE_URL = "https://app.fieldcrop.example/";


    /**API SUCCESS/FAILURE TYPES**/
    String STATUS= "status";
    String ERROR = "error";
    String SUCCESS = "success";
    String DATA = "data";
    String SESSION_ID = "session_id";

    /**API REQUEST PARAMATERS IF EMAIL-LOGIN**/
    interface EmailSignInRequestParams {
        String EMAIL_LOGIN_BASE_URL = "https://app.fieldcrop.example/api/email-login";
        String EMAIL = "email_address";
        String PASSWORD = "password";
        String UNIQUE_DEVICE_ID = "unique_device_id";
        String CURRENT_LOCATION_LAT = "";
        String CURRENT_LOCATION_LONG = "";
    }

    /**API REQUEST PARAMATERS IF EMAIL-SIGNUP**/
    interface EmailSignUpRequestParams {
        String EMAIL_SIGNUP_BASE_URL = "https://app.fieldcrop.example/api/signup";
        String SIGNUP_FULLNAME = "name";
        String SIGNUP_EMAIL = "email_address";
        String SIGNUP_PASSWORD = "password";
        String UNIQUE_DEVICE_ID = "unique_device_id";
        String CURRENT_LOCATION_LAT = "";
        String CURRENT_LOCATION_LONG = "";
    }

    /**API REQUEST PARAMATERS FOR FORGOT PASSWORD**/
    interface ForgotPasswordRequestParams {
        String FORGOT_PASSWORD_END_POINT = "https://app.fieldcrop.example/api/reset-password";
        String FORGOT_PASSWORD_EMAIL_ADDRESS = "email_address";
    }


    /**API REQUEST PARAMATERS FOR USER PROFILE**/
    interface UserProfileEdit{
        String PROFILE_EDIT_URL = "https://app.fieldcrop.example/api/user/edit";
        String FIRST_NAME = "first_name";
        String LAST_NAME = "last_name";
        String EMAIL_ADDRESS = "email_address";
        String CURRENT_LOCATION_LAT = "current_location_lat";
        String CURRENT_LOCATION_LONG = "current_location_long";
        String UNIQUE_DEVICE_ID = "unique_device_id";
    }

    /**API REQUEST PARAMATERS FOR FACEBOOK**/
    interface Facebook{
        /**
         * FacebookManager sends only FA_ID, FB_ACCESS_TOKEN and the two location keys, the
         * location keys with empty values.
         */
        interface FacebookRequestParams{
            String LOGIN_URL = "https://app.fieldcrop.example/api/fblogin";
            String FA_ID = "facebook_id";
            String FB_ACCESS_TOKEN = "fb_access_token";
            String FB_ACCESS_EXPIRATION_DATE = "fb_access_expiration_date";
            String CURRENT_LOCATION_LAT = "current_location_lat";
            String CURRENT_LOCATION_LONG = "current_location_long";
            String DEVICETYPE = "device_type";
            String UNIQUE_DEVICE_ID = "unique_device_id";
            String ACCESS_TOKEN = "access_token";
            String FIELDS = "fields";
        }
    }

    /**API REQUEST PARAMATERS FOR ALL-PRODUCTS**/
    interface AllProductsRequestParams{
        String ALL_PRODUCTS_BASE_URL = "https://app.fieldcrop.example/api/products";
        /**
         * Every SESSION_ID key in these groups is the same string as the top-level SESSION_ID, so
         * either name produces the same form field.
         */
        String SESSION_ID = "session_id";
    }
    /**API REQUEST PARAMATERS FOR AllPURCHASE**/
    interface AllPurchaseRequestParams{
        String ALL_PURCHASE_BASE_URL = "https://app.fieldcrop.example/api/purchase/all";
        String SESSION_ID = "session_id";

    }


    /**API REQUEST PARAMATERS FOR PAYPAL TRANSACTION**/
    interface PayPalRequestParams{
        String PAY_PAL_TRANSACTION_END_POINT = "https://app.fieldcrop.example/api/paypaltransaction";
        /**
         * PayPalManager sends the item id under the key "item", and both it and the quantity go
         * out as decimal strings.
         */
        String ITEM_ID = "item";
        String QUANTITY = "quantity";
        String SESSION_ID = "session_id";
    }

    /**API REQUEST PARAMATERS FOR LOG OUT**/
    interface LogOutRequestParams{
        /**
         * Carries only an endpoint; no field names are defined for the logout call.
         */
        String LOGOUT_END_POINT = "https://app.fieldcrop.example/api/logout";
    }

    /**API REQUEST PARAMATERS FOR Notification**/
    interface AllNotificationParams{
        /**
         * NotificationManager fetches this endpoint with GET, while the clear endpoint below is
         * called with POST; both send only the session id.
         */
        String ALL_NOTIFICATIONS_END_POINT = "https://app.fieldcrop.example/api/notifications";
        String SESSION_ID = "session_id";
    }

    /**API REQUEST PARAMATERS FOR Clear All Notification**/
    interface ClearAllNotificationParams{
        String CLEAR_ALL_NOTIFICATIONS_END_POINT = "https://app.fieldcrop.example/api/notifications/clear";
        String SESSION_ID = "session_id";
    }

}
