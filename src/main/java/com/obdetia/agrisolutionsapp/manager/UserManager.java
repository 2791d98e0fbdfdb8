/*
 * Sends the account requests (email login, sign-up, password reset, logout and profile edit) as
 * POST requests through AgriSolutionsRestClient and reports each outcome to an AsyncTaskCallBack.
 * It also clears the local user table through UserDAO. Each request method builds its
 * RequestParams, posts them with the activity and returns at once, and the reply arrives later in
 * an anonymous response handler. Login, sign-up and reset call back for any success status. Logout
 * and profile edit call back only on OK and only when a callback was given.
 */
package com.obdetia.agrisolutionsapp.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvonor.agrisolutionsapp.dao.UserDAO;
import com.dalvonor.agrisolutionsapp.holder.ForgotPasswordHolder;
import com.dalvonor.agrisolutionsapp.holder.ProfileEditResponseHolder;
import com.dalvonor.agrisolutionsapp.holder.SignInSignUpResponse;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;
import com.dalvonor.agrisolutionsapp.fragment.Connectivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.constant.ApiConstants;
import com.obdetia.agrisolutionsapp.constant.User;

public class UserManager implements ApiConstants, User {

	// instance to persist this object
	private static UserManager mInstance;
	private static final String TAG = UserManager.class.getName();

	public static UserManager getInstance() {
		if (mInstance == null) {
			mInstance = new UserManager();
		}
		return mInstance;
	}
	/**
	 * Signs the user in with email address and password
	 */

	
	
	public void EmailLogin(final Activity activity,String Uniqe_device_id , String emailAddress,
			String password,final AsyncTaskCallBack emailLoginCallBack) {

		// Device id, email and password are sent as form parameters. No field is checked here
		// before sending.
		RequestParams params = new RequestParams();
	
		params.put("unique_device_id", Uniqe_device_id);
		params.put("email_address", emailAddress);
		params.put("password", password);
		AgriSolutionsRestClient.post("https://api.farmapp.example/api/email-login", params, activity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i(TAG, "API Call Failed");
						// The toast shows only when the device reports no connection and Wi-Fi or
						// mobile data is also down. The callback is not told of the failure.
						if (!Connectivity.isConnected(activity)) {

							if (!Connectivity.isConnectedWifi(activity)
									|| !Connectivity.isConnectedMobile(activity)) {

								Toast.makeText(activity,
										"please check your internet connection",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						Log.i(TAG, "API Call Finished");

					}

					@Override
					public void onStart() {
						super.onStart();
						Log.i(TAG, "API Call Started");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.i(TAG, "API Call Success");
						Log.i(TAG,"RESPONSE"+content);
						
						// This empty object is always replaced, either by the parsed reply or by
						// null.
						SignInSignUpResponse response=new SignInSignUpResponse();
						
						Gson gson=new Gson();
						try {
							response=gson.fromJson(content, SignInSignUpResponse.class);
						} catch (JsonSyntaxException e) {
							// A body that is not JSON is handed on as null, as an empty one is.
							response=null;
						}
						
						// Runs for every success status, not only OK, so the caller must check
						// statusCode before using the response.
						emailLoginCallBack.onFinish(statusCode, response);
								
									
					}

					
				});

	}

	
	
	/**
	 * Signs a new user up with name, email address and password
	 */

	
	
	public void EmailSignup(final Activity activity,String uniqueDeviceId ,String fullName, String email_Address,
			String password,final AsyncTaskCallBack emailSignUpCallBack) {

		// Follows the same flow as EmailLogin with an extra name parameter, and the reply is
		// parsed into the same SignInSignUpResponse type.
		RequestParams params = new RequestParams();
	
		params.put("unique_device_id", uniqueDeviceId);
		params.put("name", fullName);
		params.put("email_address", email_Address);
		params.put("password", password);
		AgriSolutionsRestClient.post("https://api.farmapp.example/api/signup", params, activity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i(TAG, "SIGN_UP API CAll Failed");
						if (!Connectivity.isConnected(activity)) {

							if (!Connectivity.isConnectedWifi(activity)
									|| !Connectivity.isConnectedMobile(activity)) {

								Toast.makeText(activity,
										"please check your internet connection",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						Log.i(TAG, "SIGN_UP API Call Finished");

					}

					@Override
					public void onStart() {
						super.onStart();
						Log.i(TAG, "SIGN_UP API Call Started");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.i(TAG, "SIGN_UP API Call Success");
						Log.i(TAG,"RESPONSE"+content);
						
						SignInSignUpResponse response=new SignInSignUpResponse();
						
						Gson gson=new Gson();
						try {
							response=gson.fromJson(content, SignInSignUpResponse.class);
						} catch (JsonSyntaxException e) {
							// A body that is not JSON is handed on as null, as an empty one is.
							response=null;
						}
						
						// As with login, the callback gets any success status together with the
						// parsed reply or null.
						emailSignUpCallBack.onFinish(statusCode, response);
								
									
					}

					
				});

	}


	/**
	 * Makes no network request. It only asks UserDAO to remove the stored user rows.
	 */
	public void deleteUserTableRows(){
		UserDAO dao = new UserDAO();
		dao.deleteUserRows();
	}
	
	
	/**
	 * Only the email address is sent. A failure here just logs: no connectivity toast is shown and
	 * the callback is not called.
	 */
	public void ResetPassword(final Activity activity, String emailAddress,
			final AsyncTaskCallBack forgotPasswordCallBack) {

		RequestParams params = new RequestParams();

		params.put("email_address", emailAddress);

		AgriSolutionsRestClient.post("https://api.farmapp.example/api/reset-password", params, activity,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i(TAG, "Forgot Password API call Failed");

					}

					@Override
					public void onFinish() {
						super.onFinish();
						Log.i(TAG, "Forgot Password API call Finished");

					}

					@Override
					public void onStart() {
						super.onStart();
						Log.i(TAG, "Forgot Password API call Started");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						Log.i(TAG, "Forgot Password API call Success");
						Log.i(TAG, "Response" + content);

						ForgotPasswordHolder mforgotPasswordHolder = new ForgotPasswordHolder();

						Gson json = new Gson();
						try {
							mforgotPasswordHolder = json.fromJson(content,
									ForgotPasswordHolder.class);
						} catch (JsonSyntaxException e) {
							// A body that is not JSON is handed on as null, as an empty one is.
							mforgotPasswordHolder = null;
						}

						// Called for any success status with the parsed ForgotPasswordHolder or
						// null.
						forgotPasswordCallBack.onFinish(statusCode,
								mforgotPasswordHolder);

					}
				});

	}

	/**
	 * Logs the user out of the given session
	 */
	public void userLogOut(final Activity activity, String session_id,
			final AsyncTaskCallBack callBack) {

		RequestParams params = new RequestParams();
		// Logout sends only the session id. The local user rows are left alone, and clearing them
		// is a separate call to deleteUserTableRows.
		params.put("session_id", session_id);

		AgriSolutionsRestClient.post("https://api.farmapp.example/api/logout", params, activity,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Logging in this handler depends on AgriSolutionsLog.IS_INFO_ENABLED,
						// while the login, sign-up and reset handlers log every time.
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "LogOut api call FAILED!!! " + content);
						}
						if (!Connectivity.isConnected(activity)) {

							if (!Connectivity.isConnectedWifi(activity)
									|| !Connectivity.isConnectedMobile(activity)) {

								Toast.makeText(activity,
										"please check your internet connection",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "LogOut api  call finished");
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "LogOut api  call started");
						}
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "LogOut api call SUCCESS ");
							Log.i(TAG, "RESPONSE " + content);
						}
						// The reply body is never parsed. On OK the callback receives the plain
						// string SUCCESS, and any other status reaches no callback.
						if (statusCode == WebResponseConstants.ResponseCode.OK) {

							if (UtilValidate.isNotNull(callBack)) {
								callBack.onFinish(statusCode, "SUCCESS");
							}
						}
					}

				});
	}

	/**
	 * Sends the edited user profile to the server
	 */
	public void userProfileEdit(final Activity activity,String unique_device_id ,
			 String session_id, String first_name, String last_name, String email_address,
			 String current_location_lat, String current_location_long,
			final AsyncTaskCallBack callBack) {

		// All seven values, including the coordinates as strings, go out as form parameters
		// without being checked or converted here.
		RequestParams params = new RequestParams();
		params.put("session_id", session_id);
		params.put("first_name", first_name);
		params.put("last_name", last_name);
		params.put("email_address", email_address);
		params.put("unique_device_id", unique_device_id);
		params.put("current_location_lat", current_location_lat);
		params.put("current_location_long", current_location_long);

		AgriSolutionsRestClient.post("https://api.farmapp.example/api/user/edit", params, activity,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "Profile Edit api call FAILED!!! " + content);
						}
						if (!Connectivity.isConnected(activity)) {

							if (!Connectivity.isConnectedWifi(activity)
									|| !Connectivity.isConnectedMobile(activity)) {

								Toast.makeText(activity,
										"please check your internet connection",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "Profile Edit api  call finished");
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "Profile Edit api  call started");
						}
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (AgriSolutionsLog.IS_INFO_ENABLED) {
							Log.i(TAG, "Profile Edit api call SUCCESS ");
							Log.i(TAG, "RESPONSE " + content);
						}
						// Only an OK status leads to parsing and a callback. Other success codes
						// end after logging.
						if (statusCode == WebResponseConstants.ResponseCode.OK) {
							ProfileEditResponseHolder mprofileEditResponseHolder = new ProfileEditResponseHolder();

							Gson json = new Gson();
							try {
								mprofileEditResponseHolder = json.fromJson(content,
										ProfileEditResponseHolder.class);
							} catch (JsonSyntaxException e) {
								// A body that is not JSON is handed on as null, as an empty one is.
								mprofileEditResponseHolder = null;
							}

							// A null callback is skipped, so callers may pass null when they don't
							// need the result.
							if (UtilValidate.isNotNull(callBack)) {
								callBack.onFinish(statusCode, mprofileEditResponseHolder);
							}
						}
					}

				});
	}

	

}
