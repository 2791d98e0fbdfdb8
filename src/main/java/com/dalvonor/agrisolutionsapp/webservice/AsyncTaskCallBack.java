/*
 * Callback through which the managers return a parsed response, or a server error message, to
 * their caller.
 */
package com.dalvonor.agrisolutionsapp.webservice;

public interface AsyncTaskCallBack {
    public void onFinish(int requestCode, Object result);
    public void onFinish(int requestCode, Object result, boolean shouldLog);
    public void onFinish(int requestCode, String error);
}
