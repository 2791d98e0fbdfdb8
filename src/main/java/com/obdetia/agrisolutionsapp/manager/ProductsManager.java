/*
 * Fetches the product list from the server with one GET request, parses the JSON reply into a
 * ProductsBaseHolder and hands it to the caller's AsyncTaskCallBack. getInstance supplies one
 * shared instance. allProducts starts the request and returns at once, and the rest happens later
 * in the response handler's callbacks. An optional progress dialog is shown when the request
 * starts and dismissed when it ends, on success or failure.
 */
package com.obdetia.agrisolutionsapp.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvonor.agrisolutionsapp.holder.ProductsBaseHolder;
import com.dalvonor.agrisolutionsapp.fragment.Connectivity;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.constant.ApiConstants;

public class ProductsManager implements ApiConstants {

    private static final String TAG = ProductsManager.class.getSimpleName();

    private static ProductsManager mInstance = null;

    /**
     * Holder for product base object
     */
    private ProductsBaseHolder productsBaseHolder;


    public static ProductsManager getInstance() {

        if (mInstance == null) {
            mInstance = new ProductsManager();
        }
        return mInstance;
    }


    /**
     * requestCode comes back unchanged as the first callback argument, so one callback can tell
     * this result apart from others. activity is used only for the connectivity check and the
     * toast.
     */
    public void allProducts(final Activity activity, String session_id, final AsyncTaskCallBack asyncTaskCallBack, final int requestCode, final ProgressDialog pDialog) {

        // The shared holder is reset before each request. The success path then replaces it with
        // the parsed reply or with null.
        productsBaseHolder = new ProductsBaseHolder();

        AgriSolutionsRestClient.get("https://api.farmapp.example/api/products", null, null, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if(pDialog!=null){
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

                // A toast needs both tests to pass. For example, with no connection and Wi-Fi down
                // it shows, while a device that reports itself connected never gets one.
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
                Log.i(TAG, "RESPONSE : "+content);
                Log.i(TAG, "RESPONSE CODE : "+statusCode );
                // Any other success status ends here without calling the callback, so the caller
                // hears nothing back.
                if (statusCode == WebResponseConstants.ResponseCode.OK) {
                    Gson g = new Gson();
                    try {
                        productsBaseHolder = g.fromJson(content, ProductsBaseHolder.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON is handed on as null, as an empty one is.
                        productsBaseHolder = null;
                    }
                    asyncTaskCallBack.onFinish(requestCode, productsBaseHolder);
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
                Log.i(TAG, "product api call finished");
                // Runs after both success and failure, so a dialog shown in onStart is also closed
                // on failure.
                if(pDialog!=null){
                    pDialog.dismiss();
                }
                super.onFinish();
            }
        });
    }
}
