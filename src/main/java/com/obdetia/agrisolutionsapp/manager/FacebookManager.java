/*
 * Sends a Facebook login to the server and turns the reply into a callback. callUserLoginApi posts
 * the Facebook id and access token, with empty location fields, and an anonymous loopj handler
 * inspects the reply. On a 200 whose JSON status is success, Gson maps the body to
 * SignInSignUpResponse, which is returned with the caller's request code. A status of error that
 * carries a message is returned as text with the server's code, and a parsing or callback
 * exception returns null. Any other reply, and any transport failure, produces no callback.
 */
package com.obdetia.agrisolutionsapp.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvonor.agrisolutionsapp.holder.SignInSignUpResponse;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;
import com.dalvonor.agrisolutionsapp.fragment.Connectivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.util.Utils;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.constant.ApiConstants;

import org.json.JSONObject;

public class FacebookManager implements ApiConstants.Facebook{
    /**
     * Held on the singleton and replaced on every call and again on success, so overlapping logins
     * write the same field.
     */
    private SignInSignUpResponse loginResponse;
    private static final String TAG = FacebookManager.class.getSimpleName();
    private static FacebookManager mInstance = null;

    public static FacebookManager getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookManager();
        }
        return mInstance;
    }
    /**
     * The callback sees requestCode only on success or exception; the error path substitutes the
     * server's code.
     */
    public void callUserLoginApi(final Activity activity, final AsyncTaskCallBack asynchTaskCallBack, final int requestCode, String fbid, String accesstoken) {

        loginResponse = new SignInSignUpResponse();
        RequestParams params = new RequestParams();
        params.put(FacebookRequestParams.FA_ID,fbid);
        params.put(FacebookRequestParams.FB_ACCESS_TOKEN,accesstoken);
        // Location is sent as empty strings rather than omitted.
        params.put(FacebookRequestParams.CURRENT_LOCATION_LAT, "");
        params.put(FacebookRequestParams.CURRENT_LOCATION_LONG, "");

        // The activity is handed to the client as its context and is also used for the failure
        // toast.
        AgriSolutionsRestClient.post(ApiConstants.Facebook.FacebookRequestParams.LOGIN_URL, params, activity, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {

                // Shows a toast only when Connectivity reports no connection; the failure is never
                // passed to the callback.
                if(!Connectivity.isConnected(activity) && (!Connectivity.isConnectedWifi(activity) || !Connectivity.isConnectedMobile(activity))){
                    Toast.makeText(activity, "Please check your internet connection...", Toast.LENGTH_LONG).show();
                }
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(AgriSolutionsLog.IS_INFO_ENABLED){
                    Log.i(TAG, "Login api call finished.");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);

                // Logs the whole body at error level whenever error logging is enabled, including
                // successful replies.
                if(AgriSolutionsLog.IS_ERROR_ENABLED){
                    Log.e(TAG,"response : "+ response);
                    Log.e(TAG,"response code : "+ statusCode);
                }

                try {
                    // If Response Code is 200 then Response is considered as a Successful Response.
                    if(statusCode == WebResponseConstants.ResponseCode.OK &&
                            UtilValidate.isNotNull(response)){
                        JSONObject responseJSONObject = new JSONObject(response);
                        if (responseJSONObject.has(ApiConstants.STATUS)) {
                            // Compared ignoring case, so "SUCCESS" and "Success" both take the
                            // success branch.
                            String status = Utils.getJSONString(responseJSONObject, ApiConstants.STATUS);

                            // SUCCESS
                            if (status.equalsIgnoreCase(ApiConstants.SUCCESS)) {

                                if(AgriSolutionsLog.IS_INFO_ENABLED){
                                    Log.i(TAG,"Success "+status);
                                    Log.i(TAG,"skskksksskksks in succeess");
                                }

                                Gson gson = new Gson();
                                // Gson maps the whole body, not only its data field, onto
                                // SignInSignUpResponse.
                                loginResponse = gson.fromJson(response, SignInSignUpResponse.class);

                                asynchTaskCallBack.onFinish(requestCode, loginResponse);
                            }
                            // FAILURE
                            else if (status.equalsIgnoreCase(ApiConstants.ERROR)) {
                                // Defaults to 0 when the reply has no "code" field. This value,
                                // not requestCode, becomes the callback's first argument, through
                                // the String overload.
                                int code = 0;
                                if (responseJSONObject.has("code")) {
                                    code = Utils.getJSONint(responseJSONObject, "code");
                                }
                                // An error reply without a "message" field ends with no callback
                                // at all.
                                if (responseJSONObject.has("message")) {
                                    if(AgriSolutionsLog.IS_INFO_ENABLED){
                                        Log.i(TAG,"Error message from server "+status);
                                    }
                                    String message = Utils.getJSONString(responseJSONObject, "message");
                                    asynchTaskCallBack.onFinish(code, message);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Catches JSON and Gson failures as well as exceptions thrown by the callback
                    // itself; all of them are logged and end the login with a null result.
                    if(AgriSolutionsLog.IS_ERROR_ENABLED){
                        Log.e(TAG, "JSONException ", e);
                    }
                    // The cast picks onFinish(int, Object). A bare null would choose the more
                    // specific String overload and arrive as a null error message.
                    asynchTaskCallBack.onFinish(requestCode, (Object) null);
                }
            }
        });
    }
}
