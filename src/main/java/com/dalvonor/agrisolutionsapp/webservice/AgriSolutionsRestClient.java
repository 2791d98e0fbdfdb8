package com.dalvonor.agrisolutionsapp.webservice;

import android.content.Context;

import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends every API request through one AsyncHttpClient. When the system property
 * "agrisolutions.server" is set (for example http://127.0.0.1:8080), the scheme and host of each
 * URL are replaced by it; otherwise URLs go out as written.
 */
public class AgriSolutionsRestClient {

    public static final String SERVER_PROPERTY = "agrisolutions.server";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, Context context,
            AsyncHttpResponseHandler responseHandler) {
        client.get(context, serverUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, Context context,
            AsyncHttpResponseHandler responseHandler) {
        client.post(context, serverUrl(url), params, responseHandler);
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (UtilValidate.isNotEmpty(server)) {
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            return server + (pathStart < 0 ? "" : url.substring(pathStart));
        }
        return url;
    }
}
