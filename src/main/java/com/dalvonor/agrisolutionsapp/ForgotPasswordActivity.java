/*
 * Asks the server to send a password-reset email. The Send button checks the typed address. An
 * empty or invalid address clears the field and turns its hint red. A valid address shows a toast
 * and passes the address to UserManager.ResetPassword with ForgotPasswordCallBack. That callback
 * toasts success or an error according to the reply's status, and the back icon just closes the
 * screen.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonor.agrisolutionsapp.holder.ForgotPasswordHolder;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.manager.UserManager;

public class ForgotPasswordActivity extends Activity {

	private static final String TAG = ForgotPasswordActivity.class.getName();
	private Button send;
	private EditText emailAddress;
	private ImageView backButton;
	/**
	 * Worked out again on every Send click; it is not kept between clicks.
	 */
	private boolean emailFlag;
	private ForgotPasswordHolder forgotPasswordHolder;
	private ForgotPasswordCallBack forgotPasswordCallBack;
	private TextView pageHeading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		initView();
		initManager();
		pageHeading.setText("Forgot Password");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field fails the length test, so isValidemail is not called for it.
				if(emailAddress.getText().toString().length()>0 && UtilValidate.isValidemail(emailAddress.getText().toString()))
				{
					emailFlag=true;
					emailAddress.setHintTextColor(getResources().getColor(R.color.pale_white));					
				}
				else
				{
					emailFlag=false;
					// Clearing the text makes the hint visible, so the red hint colour shows the
					// error.
					emailAddress.setText(null);
					emailAddress.setHintTextColor(getResources().getColor(R.color.red_cherry_red));
				}

				if (emailFlag) {
					// This toast appears before the request is sent, so a successful reply shows a
					// second, similar toast.
					Toast.makeText(ForgotPasswordActivity.this, "please check mail to reset",Toast.LENGTH_SHORT).show();
					UserManager.getInstance().ResetPassword(ForgotPasswordActivity.this, emailAddress.getText().toString(), forgotPasswordCallBack);
				}
			}
		});
	}

	/**
	 * Has to run before Send can be clicked; onCreate calls it before the user can act.
	 */
	private void initManager() {
		forgotPasswordCallBack = new ForgotPasswordCallBack();
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.back_menu_icon);
		emailAddress=(EditText) findViewById(R.id.forgotPassword_email);
		send=(Button) findViewById(R.id.resetPassword_button);
		pageHeading = (TextView) findViewById(R.id.page_heading);
	}

	/*ForgotPasswordCallBack handles the password reset response*/
	public class ForgotPasswordCallBack implements AsyncTaskCallBack{

		@Override
		public void onFinish(int responseCode, Object result) {
			// Only an OK code with a non-null result is handled; any other reply gives no message.
			if (responseCode==WebResponseConstants.ResponseCode.OK && UtilValidate.isNotNull(result)) {
				forgotPasswordHolder=(ForgotPasswordHolder) result;
				// A null status gives no toast. Any status other than "success", in any letter
				// case, gives the error toast.
				if(UtilValidate.isNotNull(forgotPasswordHolder.getStatus())){
					if(forgotPasswordHolder.getStatus().equalsIgnoreCase("success"))
					{
						Toast.makeText(ForgotPasswordActivity.this, "Please check email to reset",Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(ForgotPasswordActivity.this, "Error in Password reset", Toast.LENGTH_SHORT).show();

					}
				}

			}
		}

		/**
		 * The reset reply is handled only in the Object variant; this variant and the paginated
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
}
