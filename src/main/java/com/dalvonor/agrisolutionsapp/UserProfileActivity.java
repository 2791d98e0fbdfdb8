/*
 * Edits the signed-in user's first and last name. The form is filled from DbManager's current user
 * details, and the email is shown but cannot be edited. Save sends all three fields, the device id
 * and the session id through UserManager.userProfileEdit, with a spinner shown until
 * UpdateProfileCallBack answers. On a success reply with a user, the callback writes the returned
 * names and email into the local database under the current user's id and shows a toast.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonor.agrisolutionsapp.holder.ProfileEditResponseHolder;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.util.Utils;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.UserManager;

public class UserProfileActivity extends Activity {

	private LinearLayout		backButton;
	private TextView			pageHeading;
	private ProgressDialog		pDialog;
	private UpdateProfileCallBack	profileCallBack;
	private EditText			firstName, lastName, email;
	private TextView			saveUserDetails;
	private int				userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);

		// initViews must run first, because every line below uses the views it finds; initManager
		// creates the callback that the save click hands to UserManager.
		initViews();
		initManager();

		// The disabled email field still feeds its text into the save request.
		email.setEnabled(false);

		pageHeading.setText("User profile");
		saveUserDetails.setVisibility(View.VISIBLE);
		userID = DbManager.getInstance().getCurrentUserDetails().getUser_id();
		firstName.setText(DbManager.getInstance().getCurrentUserDetails().getFirstname());
		lastName.setText(DbManager.getInstance().getCurrentUserDetails().getLastname());
		email.setText(DbManager.getInstance().getCurrentUserDetails().getEmail());

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		saveUserDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String FirstName = firstName.getText().toString();
				String LastName = lastName.getText().toString();
				String Email = email.getText().toString();

				// A new dialog is created on each click and kept in pDialog so the callback can
				// dismiss it.
				pDialog = new ProgressDialog(UserProfileActivity.this);
				pDialog.setMessage("Loading.Please wait...");
				pDialog.show();

				// The two null arguments are passed through as they are; the callback runs with
				// profileCallBack's Object overload.
				UserManager.getInstance().userProfileEdit(
					UserProfileActivity.this, Utils.getUniqueDeviceId(UserProfileActivity.this),
					DbManager.getInstance().getUserSessionId(), FirstName, LastName, Email, null, null, profileCallBack);

			}
		});

	}

	private void initManager() {
		profileCallBack = new UpdateProfileCallBack();
	}

	private void initViews() {
		firstName = (EditText) findViewById(R.id.user_profile_first_name);
		lastName = (EditText) findViewById(R.id.user_profile_sur_name);
		email = (EditText) findViewById(R.id.user_profile_email);

		backButton = (LinearLayout) findViewById(R.id.back_icon_with_app_image);
		pageHeading = (TextView) findViewById(R.id.page_heading);

		saveUserDetails = (TextView) findViewById(R.id.savetext);

	}

	/*
	 * CallBack for UpdateProfile Response
	 */
	private class UpdateProfileCallBack implements AsyncTaskCallBack {

		@Override
		public void onFinish(int responseCode, Object result) {

			// The spinner is dismissed before the result is checked, so it closes on every reply
			// routed to this overload.
			if (pDialog != null)
				pDialog.dismiss();

			ProfileEditResponseHolder editResponseHolder = (ProfileEditResponseHolder) result;

			if (UtilValidate.isNotNull(editResponseHolder)) {
				// Status is compared without case, and the local copy is written only when the
				// reply also carries a user.
				if (editResponseHolder.getStatus().equalsIgnoreCase("success")
					&& UtilValidate.isNotNull(editResponseHolder.getUser())) {
					// Set the values to the user object
					UserObject new_User_Details = new UserObject();
					new_User_Details.setFirstname(editResponseHolder.getUser().getFirstname());
					new_User_Details.setLastname(editResponseHolder.getUser().getLastname());
					new_User_Details.setEmail(editResponseHolder.getUser().getEmail());

					// Save the details to the database
					new_User_Details.setUser_id(DbManager.getInstance().getCurrentUserDetails().getUser_id());
					// The toast appears only when the database update reports true.
					if (DbManager.getInstance().updateUserDetails(new_User_Details)) {
						Toast.makeText(UserProfileActivity.this, "User Profile Updated", Toast.LENGTH_LONG).show();
					}
				}
				// Checked apart from the status test, so a server-error code shows its toast
				// whatever the status field says.
				if (editResponseHolder.getCode() == WebResponseConstants.ResponseCode.SERVER_ERROR) {
					Toast.makeText(UserProfileActivity.this, "Server Down", Toast.LENGTH_SHORT).show();
				}
			}

		}

		/**
		 * These overloads are left empty, so only the Object overload acts on a reply.
		 */
		@Override
		public void onFinish(int responseCode, String result) {
		}

		@Override
		public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

		}

	}
}
