/*
 * Runs the email sign-in and sign-up screen: one inflated layout holds both panels, and the
 * buttons toggle their visibility and the host heading. Each submit checks its fields on the
 * device and marks a bad field by clearing it and turning its hint red. When every field passes,
 * it calls UserManager with the device id and a callback. A successful login stores the user, then
 * requests notifications, and only that reply opens MenuSelectionActivity. A successful sign-up
 * stores the user and opens the menu at once. The Facebook images hand off to
 * FacebookLoginActivity and finish the host.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonor.agrisolutionsapp.FacebookLoginActivity;
import com.dalvonor.agrisolutionsapp.ForgotPasswordActivity;
import com.dalvonor.agrisolutionsapp.MenuSelectionActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.holder.NotificationBaseHolder;
import com.dalvonor.agrisolutionsapp.holder.NotificationObject;
import com.dalvonor.agrisolutionsapp.holder.SignInSignUpResponse;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.util.Utils;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.dalvonor.agrisolutionsapp.webservice.WebResponseConstants;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.NotificationManager;
import com.obdetia.agrisolutionsapp.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a BaseActivity, because the heading updates cast getActivity() to it.
 * Every path that leaves this screen for the menu or Facebook also finishes the host activity.
 */
public class EmailSigninFragment extends Fragment {
    private static final String TAG = EmailSigninFragment.class.getName();

    /**
     * Root of the inflated layout. initView finds every widget inside it, so it must be assigned
     * before initView runs.
     */
    private View view;

    // Sign In
    private Button signIn;
    private EditText signinEmail;
    private EditText signinPassword;
    private Button signUpinSignIn;
    private LinearLayout signup_layout;
    private LinearLayout signin_layout;
    private ImageView signinfbinsignup;
    private TextView forgotPassword;
    private ImageView signin_fb;

    // Sign Up
    private EditText fullName;
    private EditText email_signup;
    private EditText signup_password;
    private Button signinInSignUp;
    private Button signUp;

    /**
     * Created in initManager. Because both onCreateView and onActivityCreated call it, the second
     * pair of instances replaces the first.
     */
    private EmailLoginCallBack emailLoginCallBack;
    private EmailSignUpCallBack emailSignUpCallBack;

    /**
     * Each flag is rewritten on every submit click before it is read, so it only holds the result
     * of the most recent check.
     */
    private boolean signinEmailFlag;
    private boolean signinPasswordFlag;
    private boolean signUpEmailFlag;
    private boolean signUpPasswordFlag;
    private boolean fullNameFlag;

    /**
     * Passed along with the notification request that the login callback makes.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Shared by every login this fragment starts. notificationList is replaced by the server's
     * list whenever a reply carries notifications.
     */
    private NotificationAsynchTaskCallBack notificationasynchTaskCallBack = new NotificationAsynchTaskCallBack();
    private List<NotificationObject> notificationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.email_sign_in, null);

        // The widgets must be looked up before the listeners below are attached to them.
        initView();
        initManager();

        ((BaseActivity) getActivity()).setHeadingText(R.string.sign_in);

        // Sign In Button
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Email fill up Or not
                if (signinEmail.getText().toString().length() > 0 && UtilValidate.isValidemail(signinEmail.getText().toString())) {
                    signinEmailFlag = true;
                    signinEmail.setHintTextColor(getResources().getColor(R.color.pale_white));
                } else {
                    signinEmailFlag = false;
                    signinEmail.setText(null);
                    signinEmail.setHintTextColor(getResources().getColor(R.color.red_cherry_red));
                }

                // Password fillup or not
                if (signinPassword.getText().toString().length() > 0) {
                    signinPasswordFlag = true;
                    signinPassword.setHintTextColor(getResources().getColor(R.color.pale_white));
                } else {
                    signinPasswordFlag = false;
                    signinPassword.setText(null);
                    signinPassword.setHintTextColor(getResources().getColor(R.color.red_cherry_red));
                }

                // Both checks above always run before this test, so one click marks every bad
                // field, not just the first.
                if (signinEmailFlag && signinPasswordFlag) {
                    // The device id is sent with the credentials, and the reply arrives in
                    // emailLoginCallBack.
                    UserManager.getInstance().EmailLogin(getActivity(), Utils.getUniqueDeviceId(getActivity()),signinEmail.getText().toString(), signinPassword.getText().toString(), emailLoginCallBack);
                }

            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is not finished here, so pressing back returns to this screen.
                Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
                startActivity(intent);

            }
        });

        /**
         * Clicking on Sign Up Button From SignIN Page
         */
        signUpinSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching panels empties the fields of the panel being hidden, so stale input is
                // gone if the user comes back to it.
                signinEmail.setText("");
                signinPassword.setText("");
                signin_layout.setVisibility(View.GONE);
                signup_layout.setVisibility(View.VISIBLE);

                ((BaseActivity) getActivity()).setHeadingText(R.string.sign_up);
            }
        });

        /**
         * Clicking on Sign In From Sign Up Page
         */
        signinInSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullName.setText("");
                email_signup.setText("");
                signup_password.setText("");
                signup_layout.setVisibility(View.GONE);
                signin_layout.setVisibility(View.VISIBLE);

                ((BaseActivity) getActivity()).setHeadingText(R.string.sign_in);
            }
        });

        // Sign Up Button On Sign Up Page
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Full Name fill or not Check
                if (fullName.getText().toString().length() > 0) {
                    fullNameFlag = true;
                    fullName.setHintTextColor(getResources().getColor(R.color.pale_white));
                } else {
                    fullNameFlag = false;
                    fullName.setText(null);
                    fullName.setHintTextColor(getResources().getColor(R.color.red_cherry_red));
                }

                // Email fill up Or not
                if (email_signup.getText().toString().length() > 0 && UtilValidate.isValidemail(email_signup.getText().toString())) {
                    signUpEmailFlag = true;
                    email_signup.setHintTextColor(getResources().getColor(R.color.pale_white));
                } else {
                    email_signup.setText(null);
                    signUpEmailFlag = false;
                    email_signup.setHintTextColor(getResources().getColor(R.color.red_cherry_red));
                }

                // Password fillup or not
                if (signup_password.getText().toString().length() > 0) {
                    signUpPasswordFlag = true;
                    signup_password.setHintTextColor(getResources().getColor(R.color.pale_white));
                } else {
                    signUpPasswordFlag = false;
                    signup_password.setText(null);
                    signup_password.setHintTextColor(getResources().getColor(R.color.red_cherry_red));
                }

                // All three checks run first, so every empty or invalid sign-up field is marked on
                // the same click.
                if (signUpEmailFlag && signUpPasswordFlag && fullNameFlag) {
                    UserManager.getInstance().EmailSignup(getActivity(), Utils.getUniqueDeviceId(getActivity()),fullName.getText().toString(), email_signup.getText().toString(), signup_password.getText().toString(), emailSignUpCallBack);
                }

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookups run again on the same view, then the Facebook listeners are attached. This
        // only works because onCreateView has already set view.
        initView();
        initManager();

        signin_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing the host means back from the Facebook screen does not return here.
                Intent facebookintent = new Intent(getActivity(), FacebookLoginActivity.class);
                startActivity(facebookintent);
                getActivity().finish();

            }
        });

        /**
         * Facebook Signing IN FACEBOOK BUTTON IMAGE
         */
        signinfbinsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent facebookintent = new Intent(getActivity(), FacebookLoginActivity.class);
                startActivity(facebookintent);
                getActivity().finish();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The sign-in fields are emptied each time the fragment resumes, for example after coming
        // back from ForgotPasswordActivity. The sign-up fields are left as they are.
        signinEmail.setText("");
        signinPassword.setText("");
    }

    /**
     * Managers initialization method
     */
    private void initManager() {
        // Each call creates fresh callback objects and overwrites the fields.
        emailLoginCallBack = new EmailLoginCallBack();
        emailSignUpCallBack = new EmailSignUpCallBack();
    }

    /**
     * All View Handlers
     */
    private void initView() {
        // Every widget for both panels comes from the same view, whichever panel is visible.
        signinEmail = (EditText) view.findViewById(R.id.signin_email);
        signinPassword = (EditText) view.findViewById(R.id.signin_password);
        signIn = (Button) view.findViewById(R.id.sign_in);
        signUpinSignIn = (Button) view.findViewById(R.id.sign_up);

        signin_layout = (LinearLayout) view.findViewById(R.id.email_sign_in_page_layout);

        signinfbinsignup = (ImageView) view.findViewById(R.id.signin_fb_in_sign_up);

        // All Mapping with SignUp layout
        fullName = (EditText) view.findViewById(R.id.full_name);
        email_signup = (EditText) view.findViewById(R.id.email);
        signup_password = (EditText) view.findViewById(R.id.password);
        signUp = (Button) view.findViewById(R.id.sign_up_button);
        signinInSignUp = (Button) view.findViewById(R.id.sign_in_button);

        signup_layout = (LinearLayout) view.findViewById(R.id.email_sign_up_page_layout);

        forgotPassword = (TextView) view.findViewById(R.id.forgot_password);

        signin_fb = (ImageView) view.findViewById(R.id.signin_fb);
    }

    /*
      *    Call Back For Email Login
      * */
    private class EmailLoginCallBack implements AsyncTaskCallBack {

        /**
         * The two-argument overload does all the work for a login reply. Nothing happens unless
         * the transport code is OK and a body is present.
         */
        @Override
        public void onFinish(int responseCode, Object result) {

            if (responseCode == WebResponseConstants.ResponseCode.OK) {
                SignInSignUpResponse emailLogin = (SignInSignUpResponse) result;
                if (UtilValidate.isNotNull(emailLogin)) {

                    // The toast does not end the method. The data and code checks below still
                    // decide whether the session is stored.
                    if (emailLogin.getStatus().equalsIgnoreCase("error")) {
                        Toast.makeText(getActivity(), "Login not Successful", Toast.LENGTH_SHORT).show();
                    }

                    if (UtilValidate.isNotNull(emailLogin.getData())) {
                        // The body's own code is compared with the same constant as the transport
                        // code. Only when both match are the current user and the user row stored,
                        // and then a notification request is sent with the session id read back
                        // from DbManager. Navigation waits for that request's callback.
                        if (emailLogin.getCode() == WebResponseConstants.ResponseCode.OK) {

                            try {
                                // This has its own try, so a failed insert is only logged and the
                                // user table insert and the notification request still go ahead.
                                DbManager.getInstance().insertIntoCurrentUser(emailLogin.getUser().getUser_id(), emailLogin.getData().getSession_id());
                            } catch (Exception e) {
                                Log.i(TAG, "Current User Table Inserted  Error" + e);
                            }

                            // Inserting Into User Table
                            try {
                                // getUser() is checked only here. The insert above already
                                // dereferenced it inside its own try.
                                if (UtilValidate.isNotNull(emailLogin.getUser())) {
                                    DbManager.getInstance().insertIntoUserTable(emailLogin.getUser());
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "User Table Inserted Error" + e);
                            }

                            // All Notification API
                            NotificationManager.getInstance().allNotification(getActivity(), DbManager.getInstance().getUserSessionId(), notificationasynchTaskCallBack, REQUEST_CODE);

                        }
                    }
                }
            }
        }

        /**
         * The login flow uses neither the paged overload nor the String overload.
         */
        @Override
        public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

        }

        @Override
        public void onFinish(int responseCode, String result) {

        }
    }

    /*
   *   Call Back For Email SignUp
   * */
    private class EmailSignUpCallBack implements AsyncTaskCallBack {

        @Override
        public void onFinish(int responseCode, Object result) {

            // The cast comes before the response code check, and the status check at the end reads
            // this object, when there is one, for every response code.
            SignInSignUpResponse emailSignUp = (SignInSignUpResponse) result;

            // The transport code must be OK, a body and its data must be present, and the body's
            // code must be OK before anything is stored or navigated.
            if (responseCode == WebResponseConstants.ResponseCode.OK) {

                if (UtilValidate.isNotNull(emailSignUp)){
                    if (UtilValidate.isNotNull(emailSignUp.getData())) {
                        if (emailSignUp.getCode() == WebResponseConstants.ResponseCode.OK) {
                            Log.i(TAG, "Logged In");

                            try {
                                // A failure here is logged, and the user table step and navigation
                                // still run.
                                DbManager.getInstance().insertIntoCurrentUser(emailSignUp.getUser().getUser_id(), emailSignUp.getData().getSession_id());
                            } catch (Exception e) {
                                Log.e(TAG, "Inserting datas into currently user table ERROR!!!! " + e);
                            }

                            // ----------------------User Table Data Inserted -------------------------//
                            try {
                                // Existing user rows are deleted before the insert, so the table
                                // holds only the new account. The login path inserts without
                                // deleting first.
                                UserManager.getInstance().deleteUserTableRows();
                                if (UtilValidate.isNotNull(emailSignUp.getUser())) {
                                        DbManager.getInstance().insertIntoUserTable(emailSignUp.getUser());
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "ERROR !!!! Inserting into User Table " + e);
                            }

                            // Sign-up goes straight to the menu with no notification request,
                            // unlike login.
                            Intent intent = new Intent(getActivity(), MenuSelectionActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            }

            // Runs for every response code with a body. The server message is shown only when the
            // body's code is 400.
            if (UtilValidate.isNotNull(emailSignUp) && emailSignUp.getStatus().equalsIgnoreCase("error")) {
                // A body whose status is "error" but whose code differs shows no message at all.
                if (emailSignUp.getCode() == WebResponseConstants.ResponseCode.UN_SUCCESSFULL) {
                    Toast.makeText(getActivity(), emailSignUp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

        }

        @Override
        public void onFinish(int responseCode, String result) {

        }
    }

    /*
 * Notification API Call Back
 * */
    private class NotificationAsynchTaskCallBack implements AsyncTaskCallBack {

        /**
         * Handles the notification reply for a login.
         */
        @Override
        public void onFinish(int responseCode, Object result) {
            if (UtilValidate.isNotNull(result)) {
                NotificationBaseHolder notificationBaseHolder = (NotificationBaseHolder) result;
                // The stored count changes only when the reply has data and a non-empty
                // notification list. A null result or an empty list leaves it untouched.
                if (UtilValidate.isNotNull(notificationBaseHolder.getData()) && UtilValidate.isNotNull(notificationBaseHolder.getData().getNotifications()) && UtilValidate.isNotEmpty(notificationBaseHolder.getData().getNotifications())) {

                    // The old list is cleared, then the field is pointed at the server's list, so
                    // it always holds the latest reply.
                    notificationList.clear();
                    notificationList = notificationBaseHolder.getData().getNotifications();
                    Log.d(TAG, "NOTIFICATION LIST SIZE IN EMAIL LOGIN PAGE " + notificationList.size());
                    // The list size is recorded against Notifications._ID. For example, 5
                    // notifications passes 5, with 0 as the third argument.
                    DbManager.getInstance().updateNotificationDetails(Notifications._ID, notificationList.size(), 0);
                }
            }

            // This runs for every reply to this overload, even a null result, so a login that
            // reaches this point always ends on the menu and finishes the host.
            Intent intent = new Intent(getActivity(), MenuSelectionActivity.class);
            startActivity(intent);
            getActivity().finish();

        }

        @Override
        public void onFinish(int responseCode, Object result, boolean isPaginationStarted) {

        }

        /**
         * Reaching this overload only logs, so no navigation happens on this path.
         */
        @Override
        public void onFinish(int responseCode, String result) {

            Log.i("NOTIFICATION", "FINISHED");
        }
    }

}
