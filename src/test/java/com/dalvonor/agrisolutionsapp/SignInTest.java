/*
 * Drives email sign in and sign up from the side menu's first row, against the test server. Each
 * test types into the form fields, taps the button, and then waits on toasts, log lines or a
 * started activity, because the replies come back asynchronously. Success is checked in the app's
 * database: a stored session id, the user details and, for sign in, the pending notification
 * count.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;

import com.dalvonor.agrisolutionsapp.fragment.EmailSigninFragment;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Email sign in and email sign up, from the side menu's "Sign In" row. */
public class SignInTest extends AppTestCase {

	private MenuSelectionActivity openSignIn() {
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		ListFragment rows = (ListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// Row 0 is Sign In, and the click is made by position with no row view.
		rows.getListView().performItemClick(null, 0, 0);
		// A condition that is always true only lets the queued fragment change run before the
		// check.
		waitFor(() -> true);
		assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EmailSigninFragment);
		return menu;
	}

	private static void click(MenuSelectionActivity menu, int id) {
		menu.findViewById(id).performClick();
	}

	private static Intent waitForStart(MenuSelectionActivity menu) {
		// peek leaves the intent queued while polling, and get then consumes it.
		waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void signInValidatesThenStoresSessionAndOpensMenu() {
		// A notification row with zero counts is stored first, so a successful sign in can raise
		// the pending count, which is read back as 2 at the end.
		DbManager.getInstance().insertNotificationDetails(Notifications._ID, 0, 0);
		MenuSelectionActivity menu = openSignIn();
		EditText email = (EditText) menu.findViewById(R.id.signin_email);
		EditText password = (EditText) menu.findViewById(R.id.signin_password);

		email.setText("not-an-email");
		password.setText(DEMO_PASSWORD);
		click(menu, R.id.sign_in);
		assertEquals(menu.getResources().getColor(R.color.red_cherry_red), email.getCurrentHintTextColor());
		// A malformed address is rejected on the device: the field is cleared, its hint turns red
		// and no toast appears.
		assertEquals("", email.getText().toString());
		assertEquals(0, ShadowToast.shownToastCount());

		email.setText(DEMO_EMAIL);
		password.setText("wrong");
		click(menu, R.id.sign_in);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Login not Successful", ShadowToast.getTextOfLatestToast());
		// A wrong password shows a toast and stores no session.
		assertNull(DbManager.getInstance().getUserSessionId());

		password.setText(DEMO_PASSWORD);
		click(menu, R.id.sign_in);
		Intent next = waitForStart(menu);
		assertEquals(MenuSelectionActivity.class.getName(), next.getComponent().getClassName());
		// On success the menu screen is started again and this one finishes.
		assertTrue(menu.isFinishing());
		assertTrue(DbManager.getInstance().getUserSessionId() != null);
		assertEquals(DEMO_EMAIL, DbManager.getInstance().getCurrentUserDetails().getEmail());
		assertEquals(2, DbManager.getInstance().getPendingNotificationCount());
	}

	@Test
	public void signUpSwitchesFormsAndStoresTheNewUser() throws Exception {
		MenuSelectionActivity menu = openSignIn();
		// sign_up swaps the sign in layout for the sign up layout.
		click(menu, R.id.sign_up);
		assertEquals(View.GONE, menu.findViewById(R.id.email_sign_in_page_layout).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.email_sign_up_page_layout).getVisibility());

		((EditText) menu.findViewById(R.id.full_name)).setText("Jane Grower");
		((EditText) menu.findViewById(R.id.email)).setText(DEMO_EMAIL);
		((EditText) menu.findViewById(R.id.password)).setText("secret99");
		click(menu, R.id.sign_up_button);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// The demo email is already registered on the server, so sign up fails with the server's
		// message.
		assertEquals("Email address already registered", ShadowToast.getTextOfLatestToast());
		assertNull(DbManager.getInstance().getUserSessionId());

		// A reply with an empty body signs nobody up and shows nothing.
		serveFixedReply(200, "");
		click(menu, R.id.sign_up_button);
		waitFor(() -> ShadowLog.getLogsForTag(UserManager.class.getName()).stream()
				.filter(item -> item.msg.equals("SIGN_UP API Call Finished")).count() == 2);
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(DbManager.getInstance().getUserSessionId());
		// Pointing the client back at the test server's base URL lets the next sign up reach the
		// normal endpoint.
		System.setProperty(AgriSolutionsRestClient.SERVER_PROPERTY, server.baseUrl());

		((EditText) menu.findViewById(R.id.email)).setText("jane@farm.test");
		click(menu, R.id.sign_up_button);
		Intent next = waitForStart(menu);
		assertEquals(MenuSelectionActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(menu.isFinishing());
		assertTrue(DbManager.getInstance().getUserSessionId() != null);
		UserObject user = DbManager.getInstance().getCurrentUserDetails();
		// The full name is split at the space into a first name and a last name.
		assertEquals("Jane", user.getFirstname());
		assertEquals("Grower", user.getLastname());
		assertEquals("jane@farm.test", user.getEmail());
	}
}
