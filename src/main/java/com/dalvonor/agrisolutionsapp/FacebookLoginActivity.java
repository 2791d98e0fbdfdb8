/*
 * Signs the user in through Facebook and then through the app's own login service. onCreate opens
 * a Facebook session that asks for the email and read_stream permissions. Once that session is
 * open, a Graph "me" request gives the user's id, and the id and the session token are sent to
 * FacebookManager's login call while a progress dialog shows. AsynchTaskCallBack stores the
 * returned user through DbManager and UserManager, then asks NotificationManager for
 * notifications. NotificationAsynchTaskCallBack records the notification count and opens
 * MenuSelectionActivity. Each lifecycle event is forwarded to UiLifecycleHelper, and a session
 * that turns closed finishes the activity.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.dalvonor.agrisolutionsapp.holder.NotificationBaseHolder;
import com.dalvonor.agrisolutionsapp.holder.NotificationObject;
import com.dalvonor.agrisolutionsapp.holder.SignInSignUpResponse;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.obdetia.agrisolutionsapp.constant.ApiConstants;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.FacebookManager;
import com.obdetia.agrisolutionsapp.manager.NotificationManager;
import com.obdetia.agrisolutionsapp.manager.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacebookLoginActivity extends FragmentActivity implements ApiConstants  {
	private static final String TAG=FacebookLoginActivity.class.getSimpleName();

	private ProgressDialog pDialog;
	/**
	 * Public and static, so other classes can read it without this instance; it is set here only
	 * when the Graph request returns a user.
	 */
	public static String accesstoken;
	private String fbid;
	/**
	 * The same code tags both the login call and the notification call.
	 */
	private static final int REQUEST_CODE=1;
	private SignInSignUpResponse loginResponse;
	private AsynchTaskCallBack asynchTaskCallBack;
	/**
	 * Built when the field is declared, while asynchTaskCallBack is built in initManager, which
	 * onCreate runs before any login request can start.
	 */
	private NotificationAsynchTaskCallBack notificationasynchTaskCallBack = new NotificationAsynchTaskCallBack();

	private UiLifecycleHelper uiHelper;
	private List<NotificationObject> notificationList=new ArrayList<NotificationObject>();
	/**
	 * Handed to UiLifecycleHelper, so session status changes it reports reach
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_page);
		initManager();
		// The helper has to exist before onCreate is forwarded to it, and before the later
		// lifecycle methods and onActivityResult call it.
		uiHelper=new UiLifecycleHelper(this,callback);
		uiHelper.onCreate(savedInstanceState);
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		permissions.add("read_stream");
		// allowLoginUI is true, so openActiveSession always makes the new session active and opens
		// it; this inline callback, not the field callback, is the one that starts the login.
		openActiveSession(FacebookLoginActivity.this, true,new Session.StatusCallback() {
			@Override
			public void call(final Session session, SessionState state,
					Exception exception) {
				if (session.isOpened()) {
					Log.e("sessionopened", "true");
					// The user arrives asynchronously; if it is null, no dialog is shown and no
					// login call is made, so the splash screen stays.
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(final GraphUser user, Response response) {
							if (user !=null){
								fbid=user.getId();
								accesstoken=session.getAccessToken();
								Log.e("fbid", fbid);
								pDialog =new ProgressDialog(FacebookLoginActivity.this);
								pDialog.setMessage("Loading...");
								pDialog.show();

								// AsynchTaskCallBack.onFinish ignores a response that does not carry
								// REQUEST_CODE.
								FacebookManager.getInstance().callUserLoginApi(FacebookLoginActivity.this,asynchTaskCallBack, REQUEST_CODE,fbid,accesstoken);
							}
						}
					});
				}
			}
		},permissions);

	}
	private void initManager() {
		asynchTaskCallBack = new AsynchTaskCallBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of the Facebook login screen to the session made active in
		// openActiveSession, so that its openForRead can complete.
		Session.getActiveSession().onActivityResult(FacebookLoginActivity.this, requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a new session and opens it for reading only when a cached token was loaded
	 * (CREATED_TOKEN_LOADED) or login UI is allowed; otherwise it returns null without setting an
	 * active session.
	 */
	private static Session openActiveSession(Activity activity,boolean allowLoginUI,Session.StatusCallback callback,List<String> permissions) {
		Session.OpenRequest openRequest = new Session.OpenRequest(activity).setPermissions(permissions).setCallback(callback);
		Session session = new Session.Builder(activity).build();
		if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
			Session.setActiveSession(session);
			session.openForRead(openRequest);
			return session;
		}
		return null;
	}


	public void onResume() {
		super.onResume();

		// An open or closed session is replayed through onSessionStateChange on every resume, so a
		// closed session also finishes the activity here.
		Session session = Session.getActiveSession();
		if (session != null &&  (session.isOpened() || session.isClosed()) ){
			onSessionStateChange(session, session.getState(), null);
		}
		uiHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Only a closed state has an effect, finishing the activity; an opened state is just logged,
	 * and states that are neither are ignored.
	 */
	private void onSessionStateChange(Session session, SessionState state,Exception exception) {
		if (state.isOpened()) {
			Log.i(TAG, "Logged in...");
		} else if (state.isClosed()) {
			Log.i(TAG, "Logged out...");
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG,"backpressed");
		finish();
		super.onBackPressed();
	}

	private class AsynchTaskCallBack implements AsyncTaskCallBack {

		@Override
		public void onFinish(int responseCode, Object result) {
			// The dialog is dismissed first, so it goes away whether or not the login succeeded.
			if (pDialog != null) {
				pDialog.dismiss();				
			}
			// The cast expects the login call to pass a SignInSignUpResponse or null.
			loginResponse=(SignInSignUpResponse) result;
			// All three must hold: a non-null response, REQUEST_CODE, and a status of "success"
			// in any letter case. Otherwise the dialog is dismissed and nothing else happens.
			if (UtilValidate.isNotNull(loginResponse)  && responseCode==REQUEST_CODE && loginResponse.getStatus().equalsIgnoreCase("success")) {
				// Without a user object nothing is stored and no notification request is made, so
				// the app never moves on to the menu.
				if (UtilValidate.isNotNull(loginResponse.getUser())) {
					//current user table
					try {
						// Each storage step has its own try block, so a failed current-user insert
						// still lets the user table be refreshed; both failures are only logged.
						DbManager.getInstance().insertIntoCurrentUser(loginResponse.getUser().getUser_id(),loginResponse.getData().getSession_id());
					} catch (Exception e) {
						Log.e(TAG,"Inserting datas into currently user table ERROR!!!! "+e);
					}
					//user table
					try {
						//clear the user table
						UserManager.getInstance().deleteUserTableRows();
						// The table was just emptied, so after this insert it holds only this
						// login's user.
						if(UtilValidate.isNotNull(loginResponse.getUser())) {
							DbManager.getInstance().insertIntoUserTable(loginResponse.getUser());
						}
					} catch (Exception e) {
						Log.e(TAG,"ERROR !!!! Inserting into User Table "+e);
					}
					//get notification
					NotificationManager.getInstance().allNotification(FacebookLoginActivity.this, DbManager.getInstance().
							getUserSessionId(),notificationasynchTaskCallBack, REQUEST_CODE);
				}
			}
		}
		/**
		 * The login reply is handled only in the Object variant; this variant and the paginated
		 * one do nothing.
		 */
		@Override
		public void onFinish(int responseCode, String result) {

		}

		@Override
		public void onFinish(int responseCode, Object result,
				boolean isPaginationStarted) {

		}
	}

	/**
	 * Checks for notifications.ser in the app's internal files directory.
	 */
	public boolean isFileExist(){
		File myFile = new File(this.getFilesDir()+"/notifications.ser");
		return myFile.exists();
	}

	private class NotificationAsynchTaskCallBack implements AsyncTaskCallBack {

		@Override
		public void onFinish(int responseCode, Object result) {
			// A null result, or missing or empty notifications, skips the count update, but the
			// menu still opens below.
			if(UtilValidate.isNotNull(result)){
				NotificationBaseHolder notificationBaseHolder=(NotificationBaseHolder) result;
				if(UtilValidate.isNotNull(notificationBaseHolder.getData()) 
						&& UtilValidate.isNotNull(notificationBaseHolder.getData().getNotifications())
						&& UtilValidate.isNotEmpty(notificationBaseHolder.getData().getNotifications())){
					notificationList.clear();
					// The field is pointed at the server's list after the old list is emptied.
					notificationList=notificationBaseHolder.getData().getNotifications();

					Log.d(TAG,"NOTIFICATION LIST SIZE IN EMAIL LOGIN PAGE "+notificationList.size());	

					// The list size is passed as the second argument, for example 5 notifications
					// gives (Notifications._ID, 5, 0).
					DbManager.getInstance().updateNotificationDetails(Notifications._ID,notificationList.size(), 0);
				}

			}
			// This runs whatever the notification result was, and finish removes the login screen,
			// so Back does not return to it.
			Intent intent=new Intent(FacebookLoginActivity.this,MenuSelectionActivity.class);
			startActivity(intent);
			finish();

		}

		@Override
		public void onFinish(int responseCode, String result) {
			// Only logs; the navigation is in the Object variant.
			Log.i("NOTIFICATION", "FINISHED");

		}

		@Override
		public void onFinish(int responseCode, Object result,
				boolean isPaginationStarted) {

		}

	}
}
