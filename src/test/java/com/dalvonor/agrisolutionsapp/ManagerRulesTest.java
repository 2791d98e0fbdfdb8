package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dalvonor.agrisolutionsapp.fragment.EmailSigninFragment;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.UserManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Only an HTTP 200 reply counts: a 202 reply with a success body signs nobody in and edits no
 * profile.
 */
public class ManagerRulesTest extends AppTestCase {

	private static final String SUCCESS_BODY = "{\"status\":\"success\",\"code\":200,\"data\":{\"session_id\":\"s-202\"},"
			+ "\"user\":{\"user_id\":1,\"email\":\"" + DEMO_EMAIL + "\",\"firstname\":\"Other\",\"lastname\":\"Name\"}}";

	private static void waitForLog(String message) {
		waitFor(() -> ShadowLog.getLogsForTag(UserManager.class.getName()).stream()
				.anyMatch(item -> item.msg.equals(message)));
	}

	@Test
	public void repliesOtherThan200ChangeNothing() throws Exception {
		HttpServer accepted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		accepted.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = SUCCESS_BODY.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(202, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		accepted.start();
		System.setProperty(AgriSolutionsRestClient.SERVER_PROPERTY, "http://127.0.0.1:" + accepted.getAddress().getPort());
		try {
			// Email sign-in: the fragment ignores the reply; no new session, no menu, no toast.
			MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
			menu.switchContent(new EmailSigninFragment());
			waitFor(() -> true);
			((EditText) menu.findViewById(R.id.signin_email)).setText(DEMO_EMAIL);
			((EditText) menu.findViewById(R.id.signin_password)).setText(DEMO_PASSWORD);
			menu.findViewById(R.id.sign_in).performClick();
			waitForLog("API Call Finished");
			assertNull(DbManager.getInstance().getUserSessionId());
			assertNull(shadowOf(menu).getNextStartedActivity());
			assertEquals(0, ShadowToast.shownToastCount());

			// Profile edit: the manager drops the reply, so the local user keeps its name.
			signIn();
			Activity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
			profile.findViewById(R.id.savetext).performClick();
			waitForLog("Profile Edit api  call finished");
			assertEquals("Demo", DbManager.getInstance().getCurrentUserDetails().getFirstname());
		} finally {
			accepted.stop(0);
		}
	}
}
