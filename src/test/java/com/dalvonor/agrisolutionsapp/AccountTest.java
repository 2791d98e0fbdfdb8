/*
 * Drives three account screens through Robolectric against the local API server that AppTestCase
 * starts, and checks both what the screens show and what DbManager's local store ends up holding.
 * Sign-in form links are clicked on a MenuSelectionActivity showing EmailSigninFragment, and the
 * intent each link starts is then built into its own activity. Server replies arrive
 * asynchronously, so checks after a click wait with waitFor until the toast or the started
 * activity appears.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvonor.agrisolutionsapp.fragment.EmailSigninFragment;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.facebook.Session;
import com.obdetia.agrisolutionsapp.manager.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, Facebook login and the user profile. */
public class AccountTest extends AppTestCase {

	/** Clicks a link of the sign-in form and returns the activity it starts. */
	private static Intent clickOnSignInForm(int id) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the fragment swap.
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		menu.switchContent(new EmailSigninFragment());
		// A condition that is already true still idles the main looper once, which lets the
		// fragment transaction commit before the link is looked up.
		waitFor(() -> true);
		menu.findViewById(id).performClick();
		// getNextStartedActivity also takes the intent off the shadow's queue.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void forgotPasswordValidatesAndReportsTheReply() {
		Intent intent = clickOnSignInForm(R.id.forgot_password);
		assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());
		Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
		EditText email = (EditText) forgot.findViewById(R.id.forgotPassword_email);

		forgot.findViewById(R.id.resetPassword_button).performClick();
		// An empty field is flagged by recoloring the hint, with no toast.
		assertEquals(forgot.getResources().getColor(R.color.red_cherry_red), email.getCurrentHintTextColor());
		assertEquals(0, ShadowToast.shownToastCount());

		email.setText("nobody@farm.test");
		forgot.findViewById(R.id.resetPassword_button).performClick();
		// This first toast is already there when the click returns; the server's reply later
		// replaces it with an error for this address.
		assertEquals("please check mail to reset", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "Error in Password reset".equals(ShadowToast.getTextOfLatestToast()));

		email.setText(DEMO_EMAIL);
		forgot.findViewById(R.id.resetPassword_button).performClick();
		waitFor(() -> "Please check email to reset".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void facebookLoginPostsTheSignInUserAndOpensMenu() throws Exception {
		Intent intent = clickOnSignInForm(R.id.signin_fb);
		assertEquals(FacebookLoginActivity.class.getName(), intent.getComponent().getClassName());
		Session.setStandInUser("fb-4242", "token-4242");
		try {
			Activity login = Robolectric.buildActivity(FacebookLoginActivity.class, intent).setup().get();
			// peek leaves the intent queued, so the next assertion can still take it.
			waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			assertEquals(MenuSelectionActivity.class.getName(),
					shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			assertTrue(login.isFinishing());
			assertEquals("token-4242", FacebookLoginActivity.accesstoken);
		} finally {
			// Runs in finally so that a failed assertion does not leave this Facebook user set for
			// later tests.
			Session.setStandInUser("100000000000001", "stand-in-token");
		}
		// The stored user is the one the stand-in's Facebook id belongs to on the server.
		int userId = call("/api/fblogin", "facebook_id=fb-4242").getAsJsonObject("user").get("user_id").getAsInt();
		assertEquals(userId, DbManager.getInstance().getCurrentUserDetails().getUser_id());
		assertTrue(DbManager.getInstance().getUserSessionId() != null);
	}

	@Test
	public void profileShowsStoredUserAndSavesEdits() throws Exception {
		signIn();
		Activity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		EditText first = (EditText) profile.findViewById(R.id.user_profile_first_name);
		EditText last = (EditText) profile.findViewById(R.id.user_profile_sur_name);
		EditText email = (EditText) profile.findViewById(R.id.user_profile_email);
		assertEquals("Demo", first.getText().toString());
		assertEquals("Farmer", last.getText().toString());
		assertEquals(DEMO_EMAIL, email.getText().toString());
		// The email is shown but locked, so only the names can be edited.
		assertFalse(email.isEnabled());

		first.setText("Dana");
		last.setText("Fields");
		profile.findViewById(R.id.savetext).performClick();
		// This waits for any toast rather than a given text, so a wrong message reaches the next
		// assertion and fails there showing its text.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("User Profile Updated", ShadowToast.getTextOfLatestToast());
		// The edit reaches the local user record, and the email stays as it was.
		UserObject user = DbManager.getInstance().getCurrentUserDetails();
		assertEquals("Dana", user.getFirstname());
		assertEquals("Fields", user.getLastname());
		assertEquals(DEMO_EMAIL, user.getEmail());
	}
}
