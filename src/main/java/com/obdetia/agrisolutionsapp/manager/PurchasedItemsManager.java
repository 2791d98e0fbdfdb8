/*
 * Loads the user's purchases with a GET request that carries the session id, parses the JSON reply
 * into a MyPurchaseBaseHolder and passes it to the caller's AsyncTaskCallBack. getInstance
 * supplies one shared instance. Its myPurchaseBaseHolder field is reset on each call and then set
 * from the reply. The callback runs only when the status is OK. A failed request may show a
 * connectivity toast and otherwise ends with no word to the caller.
 */
package com.obdetia.agrisolutionsapp.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvonor.agrisolutionsapp.holder.MyPurchaseBaseHolder;
import com.dalvonor.agrisolutionsapp.fragment.Connectivity;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.constant.ApiConstants;

public class PurchasedItemsManager implements ApiConstants {

    private static PurchasedItemsManager purchasedItemsManager;

    private static final String TAG = PurchasedItemsManager.class.getName();

    /**
     * Holds the latest parsed reply. It becomes null when the body is empty or cannot be parsed.
     */
    MyPurchaseBaseHolder myPurchaseBaseHolder = new MyPurchaseBaseHolder();

    public static PurchasedItemsManager getInstance() {
        if (purchasedItemsManager == null) {
            purchasedItemsManager = new PurchasedItemsManager();
        }
        return purchasedItemsManager;
    }

    public void getAllPurchasedItems(final Activity activity, String session_id, final AsyncTaskCallBack asyncTaskCallBack) {

        myPurchaseBaseHolder = new MyPurchaseBaseHolder();
        RequestParams params = new RequestParams();
        params.put("session_id", session_id);
        AgriSolutionsRestClient.get("https://api.farmapp.example/api/purchase/all", params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {

                // The toast shows only when the device reports no connection and either Wi-Fi or
                // mobile data is also down, for example no connection with Wi-Fi off.
                if (!Connectivity.isConnected(activity)) {
                    if (!Connectivity.isConnectedWifi(activity)
                            || !Connectivity.isConnectedMobile(activity)) {
                        Toast.makeText(activity, "Please check your internet connection...", Toast.LENGTH_LONG).show();
                    }
                }

                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                Log.i(TAG, "RESPONSE : " + content);
                Log.i(TAG, "RESPONSE CODE : " + statusCode);

                if (statusCode == WebResponseConstants.ResponseCode.OK) {
                    Gson g = new Gson();
                    try {
                        myPurchaseBaseHolder = g.fromJson(content, MyPurchaseBaseHolder.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON is handed on as null, as an empty one is.
                        myPurchaseBaseHolder = null;
                    }
                    // The first callback argument is the HTTP status itself, not a caller-chosen
                    // request code, so a caller that matches on it sees the OK value.
                    asyncTaskCallBack.onFinish(statusCode, myPurchaseBaseHolder);
                }
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onSuccess(String content) {

                Log.i(TAG, "response : " + content);
                super.onSuccess(content);
            }

            @Override
            public void onFinish() {

                // No progress dialog is managed here, so finishing only logs.
                super.onFinish();
                Log.i(TAG, "purchase api call finished");

            }
        });

    }
}
