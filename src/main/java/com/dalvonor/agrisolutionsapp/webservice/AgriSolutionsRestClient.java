package com.dalvonor.agrisolutionsapp.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends every API request through one AsyncHttpClient. When the system property
 * "agrisolutions.server" is set (for example http://127.0.0.1:8080), the scheme and host of each
 * URL are replaced by it; otherwise URLs go out as written.
 */
public class AgriSolutionsRestClient {

    public static final String SERVER_PROPERTY = "agrisolutions.server";

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * loopj 1.4.4 holds a handler only weakly while its replies wait on the main looper, so each
     * is kept here until its request is done and the replies queued before that have run.
     */
    private static final Map<RequestHandle, AsyncHttpResponseHandler> inFlight = new HashMap<RequestHandle, AsyncHttpResponseHandler>();

    public static void get(String url, RequestParams params, Context context,
            AsyncHttpResponseHandler responseHandler) {
        keep(client.get(context, serverUrl(url), params, responseHandler), responseHandler);
    }

    public static void post(String url, RequestParams params, Context context,
            AsyncHttpResponseHandler responseHandler) {
        keep(client.post(context, serverUrl(url), params, responseHandler), responseHandler);
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (UtilValidate.isNotEmpty(server)) {
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            return server + (pathStart < 0 ? "" : url.substring(pathStart));
        }
        return url;
    }

    private static void keep(RequestHandle request, AsyncHttpResponseHandler responseHandler) {
        inFlight.put(request, responseHandler);
        for (final RequestHandle done : new ArrayList<RequestHandle>(inFlight.keySet())) {
            if (done.isFinished()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        inFlight.remove(done);
                    }
                });
            }
        }
    }
}
