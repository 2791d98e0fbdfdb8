/*
 * Requests PayPal transaction details for an item purchase. getPayPalTransactionDetails posts the
 * session id, item id and quantity. Its loopj handler maps a 200 body with Gson to
 * PayPalTransactionResponseHolder and gives it to the callback, passing null for a body Gson
 * rejects. Non-200 successes produce no callback. Transport failures only log and, when
 * Connectivity reports no connection, show a toast.
 */
package com.obdetia.agrisolutionsapp.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvonor.agrisolutionsapp.holder.PayPalTransactionResponseHolder;
import com.dalvonor.agrisolutionsapp.fragment.Connectivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.obdetia.agrisolutionsapp.constant.ApiConstants;

public class PayPalManager implements ApiConstants {
    private static PayPalManager payPalManager;
    private static final String TAG = PayPalManager.class.getName();

    public static PayPalManager getInstance() {
        if (payPalManager == null) {
            payPalManager = new PayPalManager();
        }
        return payPalManager;
    }

    /**
     * Ids and quantities go out as decimal strings: item_id 7 and quantity 2 become "item"="7" and
     * "quantity"="2".
     */
    public void getPayPalTransactionDetails(final Activity activity, String session_id, int item_id, int quantity, final AsyncTaskCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put(PayPalRequestParams.SESSION_ID, session_id);
        params.put(PayPalRequestParams.ITEM_ID, String.valueOf(item_id));
        params.put(PayPalRequestParams.QUANTITY, String.valueOf(quantity));
        // The activity serves as the request context and as the toast context on failure.
        AgriSolutionsRestClient.post(PayPalRequestParams.PAY_PAL_TRANSACTION_END_POINT, params, activity, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.i(TAG, "paypal transaction api call started");
            }
            @Override
            public void onFailure(Throwable error, String content) {
                // super.onFailure runs before the log and the connectivity check.
                super.onFailure(error, content);
                Log.i(TAG, "paypal transaction api call FAILED!!! " + content);
                // Shows a toast only when Connectivity reports no connection; the callback is not
                // told of the failure.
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
                Log.i(TAG, "paypal transaction api call finished");
            }
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                Log.i(TAG, "paypal transaction api call SUCCESS!!!");
                Log.i(TAG, "STATUS CODE " + statusCode);
                Log.i(TAG, "RESPONSE " + response);
                // The literal 200 equals WebResponseConstants.ResponseCode.OK; 201 and other
                // success codes end without a callback.
                if (statusCode == 200) {
                    // Never passed on as built, because the result of fromJson, or null, always
                    // replaces it.
                    PayPalTransactionResponseHolder palTransactionResponseHolder = new PayPalTransactionResponseHolder();
                    Gson gson = new Gson();
                    try {
                        palTransactionResponseHolder = gson.fromJson(response, PayPalTransactionResponseHolder.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON is handed on as null, as an empty one is.
                        palTransactionResponseHolder = null;
                    }
                    // A null callback is skipped rather than dereferenced.
                    if (UtilValidate.isNotNull(callBack)) {
                        // The status code, always 200 here, takes the request-code slot, so
                        // callers cannot tell this reply from other 200 replies by that argument.
                        callBack.onFinish(statusCode, palTransactionResponseHolder);
                    }
                }
            }
        });
    }
}
