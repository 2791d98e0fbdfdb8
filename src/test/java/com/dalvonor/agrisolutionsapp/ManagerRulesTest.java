/*
 * Checks how the managers treat server replies by pointing the app at AppTestCase's fixed-reply
 * server. The first test sends a 202 whose body would otherwise sign the user in, waits for each
 * manager's finish log, and checks that nothing changed. The second collects every
 * AsyncTaskCallBack result in lists, first from the regular server, then after every app request
 * is switched to one HTML page, and expects nine nulls.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.dalvonor.agrisolutionsapp.fragment.EmailSigninFragment;
import com.dalvonor.agrisolutionsapp.holder.NotificationBaseHolder;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.NotificationManager;
import com.obdetia.agrisolutionsapp.manager.PayPalManager;
import com.obdetia.agrisolutionsapp.manager.ProductsManager;
import com.obdetia.agrisolutionsapp.manager.PurchasedItemsManager;
import com.obdetia.agrisolutionsapp.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only an HTTP 200 reply counts: a 202 reply with a success body signs nobody in and edits no
 * profile. The notifications call hands on its caller's request code, and a body that is not JSON
 * reaches every manager's caller as null.
 */
public class ManagerRulesTest extends AppTestCase {

	/**
	 * Carries a session and a user named Other Name, so an accepted 202 would store that session
	 * and rename the profile; the assertions check for neither.
	 */
	private static final String SUCCESS_BODY = "{\"status\":\"success\",\"code\":200,\"data\":{\"session_id\":\"s-202\"},"
			+ "\"user\":{\"user_id\":1,\"email\":\"" + DEMO_EMAIL + "\",\"firstname\":\"Other\",\"lastname\":\"Name\"}}";

	/**
	 * Waits on UserManager's log lines because a dropped reply leaves no toast or screen change to
	 * wait for; the filter reads the tag as the manager's class name.
	 */
	private static void waitForLog(String message) {
		waitFor(() -> ShadowLog.getLogsForTag(UserManager.class.getName()).stream()
				.anyMatch(item -> item.msg.equals(message)));
	}

	@Test
	public void repliesOtherThan200ChangeNothing() throws Exception {
		// From here on, every request the app makes gets this status and body.
		serveFixedReply(202, SUCCESS_BODY);
		// Email sign-in: the fragment ignores the reply; no new session, no menu, no toast.
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		menu.switchContent(new EmailSigninFragment());
		waitFor(() -> true);
		((EditText) menu.findViewById(R.id.signin_email)).setText(DEMO_EMAIL);
		((EditText) menu.findViewById(R.id.signin_password)).setText(DEMO_PASSWORD);
		menu.findViewById(R.id.sign_in).performClick();
		waitForLog("API Call Finished");
		// A null session shows that the session_id in the 202 body was never stored.
		assertNull(DbManager.getInstance().getUserSessionId());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());

		// Profile edit: the manager drops the reply, so the local user keeps its name.
		signIn();
		// signIn reached the regular server through call(), which ignores the server property, so
		// the user is stored while the app's own requests keep getting the 202.
		Activity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		profile.findViewById(R.id.savetext).performClick();
		waitForLog("Profile Edit api  call finished");
		// Demo is the name signIn stored; an accepted reply would have replaced it with Other.
		assertEquals("Demo", DbManager.getInstance().getCurrentUserDetails().getFirstname());
	}

	@Test
	public void notificationsReplyCarriesTheRequestCodeAndAnErrorPageReachesCallersAsNull() throws Exception {
		String session = signIn();
		Activity screen = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
		List<Integer> codes = new ArrayList<Integer>();
		List<Object> results = new ArrayList<Object>();
		AsyncTaskCallBack callBack = new AsyncTaskCallBack() {
			@Override
			public void onFinish(int requestCode, Object result) {
				codes.add(requestCode);
				results.add(result);
			}

			@Override
			public void onFinish(int requestCode, Object result, boolean shouldLog) {
			}

			@Override
			public void onFinish(int requestCode, String error) {
			}
		};
		// A code the callback must hand back unchanged.
		NotificationManager.getInstance().allNotification(screen, session, callBack, 7);
		waitFor(() -> codes.size() == 1);
		assertEquals(7, (int) codes.get(0));
		// The regular server holds two notifications for the demo user.
		assertEquals(2, ((NotificationBaseHolder) results.get(0)).getData().getNotifications().size());

		// A page that is not JSON reaches each caller as null, as an empty body does.
		results.clear();
		// Switching the property mid-test sends all nine calls below to this page.
		serveFixedReply(200, "<html><body>502 Bad Gateway</body></html>");
		NotificationManager.getInstance().allNotification(screen, session, callBack, 7);
		NotificationManager.getInstance().clearAllNotifications(screen, session, callBack);
		ProductsManager.getInstance().allProducts(screen, session, callBack, 7, new ProgressDialog(screen));
		PurchasedItemsManager.getInstance().getAllPurchasedItems(screen, session, callBack);
		PayPalManager.getInstance().getPayPalTransactionDetails(screen, session, 101, 1, callBack);
		UserManager.getInstance().EmailLogin(screen, "device", DEMO_EMAIL, DEMO_PASSWORD, callBack);
		UserManager.getInstance().EmailSignup(screen, "device", "Jane Grower", "jane@farm.test", "secret99", callBack);
		UserManager.getInstance().ResetPassword(screen, DEMO_EMAIL, callBack);
		UserManager.getInstance().userProfileEdit(screen, "device", session, "Demo", "Farmer", DEMO_EMAIL, "0", "0", callBack);
		// Nine calls and nine results means each manager reports exactly once; the list can be
		// compared without regard to order because every entry is null.
		waitFor(() -> results.size() == 9);
		assertEquals(Collections.nCopies(9, null), results);
	}
}
