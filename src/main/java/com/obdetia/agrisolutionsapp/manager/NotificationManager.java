/*
 * Calls the two notification endpoints and hands the parsed replies to callbacks. allNotification
 * GETs the list for a session and, on a 200, stores the Gson-parsed NotificationBaseHolder in a
 * field and passes it on with the caller's request code. clearAllNotifications POSTs the clear
 * request and, on a 200, passes the parsed ClearAllNotificationsResponse with the status code in
 * place of a request code. In both, a body Gson rejects is passed as null. A transport failure
 * only shows a toast, and only when Connectivity reports no connection. The class shares its
 * simple name with android.app.NotificationManager, so code using both must qualify one.
 */
package com.obdetia.agrisolutionsapp.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvonor.agrisolutionsapp.holder.ClearAllNotificationsResponse;
import com.dalvonor.agrisolutionsapp.holder.NotificationBaseHolder;
import com.dalvonor.agrisolutionsapp.fragment.Connectivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.constant.ApiConstants;

/**
 * Implementing ApiConstants lets the nested AllNotificationParams and ClearAllNotificationParams
 * be named unqualified.
 */
public class NotificationManager implements ApiConstants {

    private static NotificationManager notificationManager;
    private static final String TAG = NotificationManager.class.getName();
    /**
     * Replaced at each allNotification call and again on a 200 reply; as a field of the singleton
     * it is shared by overlapping calls.
     */
    private NotificationBaseHolder notificationBaseHolder;

    public static NotificationManager getInstance() {
        if (notificationManager == null) {
            notificationManager = new NotificationManager();
        }
        return notificationManager;
    }

    public void allNotification(final Activity activity, String session_id, final AsyncTaskCallBack notificationasynchTaskCallBack, final int requestcode) {
        notificationBaseHolder = new NotificationBaseHolder();
        RequestParams params = new RequestParams();
        params.put(AllNotificationParams.SESSION_ID, session_id);

        // Passes null where the POST calls pass the activity as context; the activity is still
        // captured for the failure toast.
        AgriSolutionsRestClient.get(AllNotificationParams.ALL_NOTIFICATIONS_END_POINT, params, null, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // These logs are unconditional, unlike FacebookManager's, which check
                // AgriSolutionsLog flags.
                Log.i(TAG, "notification api call started...");
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Shows a toast only when Connectivity reports no connection; the callback is not
                // told of the failure.
                if (!Connectivity.isConnected(activity)
                        && (!Connectivity.isConnectedWifi(activity)
                        || !Connectivity.isConnectedMobile(activity))) {
                    Toast
                            .makeText(activity, "Please check your internet connection...",
                                    Toast.LENGTH_LONG).show();
                }
                super.onFailure(error, content);

            }


            @Override
            public void onSuccess(int statusCode, String response) {

                Log.i(TAG, "RESPONSE : " + response);
                Log.i(TAG, "RESPONSE CODE : " + statusCode);
                // Only 200 is parsed. The callback receives the caller's request code.
                if (statusCode == WebResponseConstants.ResponseCode.OK) {
                    Gson gson = new Gson();
                    try {
                        notificationBaseHolder = gson.fromJson(response, NotificationBaseHolder.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON is handed on as null, as an empty one is.
                        notificationBaseHolder = null;
                    }
                    // Called before super.onSuccess, so the callback runs before the library's
                    // default success handling.
                    notificationasynchTaskCallBack.onFinish(requestcode, notificationBaseHolder);
                }
                super.onSuccess(statusCode, response);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response : " + response);
                super.onSuccess(response);
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "notification api call finished");
                super.onFinish();
            }


        });
    }

    /**
     * Takes no request code: the callback's first argument is the HTTP status, which can only be
     * 200 here.
     */
    public void clearAllNotifications(final Activity activity, String session_id, final AsyncTaskCallBack clearNotificationscallBack) {
        RequestParams params = new RequestParams();
        params.put(ClearAllNotificationParams.SESSION_ID, session_id);

        AgriSolutionsRestClient.post(ClearAllNotificationParams.CLEAR_ALL_NOTIFICATIONS_END_POINT, params, activity, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                // super.onFailure runs before the log and toast, unlike allNotification, where it
                // runs last.
                super.onFailure(error, content);
                Log.i(TAG, "Clearing All Notifications api call FAILED!!! " + content);
                if (!Connectivity.isConnected(activity)
                        && (!Connectivity.isConnectedWifi(activity)
                        || !Connectivity.isConnectedMobile(activity))) {
                    Toast
                            .makeText(activity, "please check your internet connection",
                                    Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                Log.i(TAG, "Clear All Notifications api  call finished");
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.i(TAG, "Clear All Notifications api  call started");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // super.onSuccess runs first here, the reverse of the order in allNotification.
                super.onSuccess(statusCode, response);
                Log.i(TAG, "Clear All Notifications api call SUCCESS ");
                Log.i(TAG, "RESPONSE " + response);
                if (statusCode == WebResponseConstants.ResponseCode.OK) {

                    Gson gson = new Gson();
                    // This instance is never passed on, because the result of fromJson, or null,
                    // always replaces it.
                    ClearAllNotificationsResponse clearAllNotificationsResponse = new ClearAllNotificationsResponse();
                    try {
                        clearAllNotificationsResponse = gson.fromJson(response, ClearAllNotificationsResponse.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON is handed on as null, as an empty one is.
                        clearAllNotificationsResponse = null;
                    }


                    // Only this path checks the callback for null; allNotification calls its
                    // callback unchecked.
                    if (UtilValidate.isNotNull(clearNotificationscallBack)) {
                        clearNotificationscallBack.onFinish(statusCode, clearAllNotificationsResponse);
                    }
                }
            }
        });
    }


}
