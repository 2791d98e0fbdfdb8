/*
 * Exercises MenuSelectionActivity's sliding menu through its views: the toggle icon, the row list
 * inside menu_frame, the notification badge and the log-out popup. Rows are read by building each
 * adapter view and taking its first TextView. They are clicked through performItemClick, and the
 * fragment then in the content frame shows what the row opened. The badge and the rows depend on
 * what DbManager and signIn stored locally, and on broadcasts that receiveOnActivity has to
 * redirect before they are sent.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.fragment.AboutAgriSolution;
import com.dalvonor.agrisolutionsapp.fragment.EmailSigninFragment;
import com.dalvonor.agrisolutionsapp.fragment.HomePageFragment;
import com.dalvonor.agrisolutionsapp.fragment.SettingsPageFragment;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Side menu, notification badge and log out.
 */
public class MenuTest extends AppTestCase {

	@Test
	public void menuIconTogglesAndSignedOutRowsSwapContent() {
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		menu.findViewById(R.id.menu_icon).performClick();
		// The icon toggles, so a second click closes what the first opened.
		assertTrue(menu.getSlidingMenu().isMenuShowing());
		menu.findViewById(R.id.menu_icon).performClick();
		assertFalse(menu.getSlidingMenu().isMenuShowing());

		ListView list = menuList(menu);
		assertEquals(Arrays.asList("Sign In", "Home", "About"), rowTexts(list));
		// Rows are clicked out of order, so each check sees a real swap away from the previous
		// fragment.
		assertTrue(clickRow(menu, 0) instanceof EmailSigninFragment);
		assertTrue(clickRow(menu, 2) instanceof AboutAgriSolution);
		assertTrue(clickRow(menu, 1) instanceof HomePageFragment);

		// A stored user without a session still gets the signed-out menu.
		UserObject left = new UserObject();
		left.setUser_id(5);
		left.setFirstname("Left");
		DbManager.getInstance().insertIntoUserTable(left);
		MenuSelectionActivity again = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		assertEquals(Arrays.asList("Sign In", "Home", "About"), rowTexts(menuList(again)));
	}

	@Test
	public void signedInMenuShowsUserAndRows() throws Exception {
		signIn();
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		View menuView = menu.findViewById(R.id.menu_frame);
		assertEquals("Demo Farmer", ((TextView) menuView.findViewById(R.id.user_name)).getText().toString());
		assertEquals(DEMO_EMAIL, ((TextView) menuView.findViewById(R.id.email_id)).getText().toString());
		// Called before any broadcast reaches the menu, as receiveOnActivity requires.
		receiveOnActivity(menu);
		assertEquals(Arrays.asList("Home", "About", "My Buying", "My Purchases", "Account", "Settings", "Log Out"),
				rowTexts(menuList(menu)));
		// A section header swaps nothing.
		assertTrue(clickRow(menu, 2) instanceof HomePageFragment);
		// Index 5 is Settings in the seven-row list above.
		assertTrue(clickRow(menu, 5) instanceof SettingsPageFragment);
	}

	@Test
	public void badgeShowsPendingCountAndHidesAtZero() {
		// Three pending notifications are stored before the activity exists, so the badge must
		// read them during setup.
		DbManager.getInstance().insertNotificationDetails(Notifications._ID, 3, 0);
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		receiveOnActivity(menu);
		View holder = menu.findViewById(R.id.menu_icon_with_notification_image);
		assertEquals(View.VISIBLE, holder.getVisibility());
		// The badge is found by type, as the first BadgeView in the window's view tree.
		BadgeView badge = first(menu.getWindow().getDecorView(), BadgeView.class);
		assertTrue(badge.isShown());
		assertEquals("3", badge.getText().toString());

		DbManager.getInstance().updateNotificationDetails(Notifications._ID, 0, 0);
		// After this broadcast the menu reflects the stored zero by making the holder INVISIBLE,
		// which the next line waits for.
		menu.sendBroadcast(new Intent("com.agrisolutions.android.intent.action.TEST"));
		waitFor(() -> holder.getVisibility() == View.INVISIBLE);
		assertFalse(badge.isShown());

		// A new count after zero shows the badge again with that count.
		DbManager.getInstance().updateNotificationDetails(Notifications._ID, 4, 0);
		menu.sendBroadcast(new Intent("com.agrisolutions.android.intent.action.TEST"));
		waitFor(() -> holder.getVisibility() == View.VISIBLE);
		assertTrue(badge.isShown());
		assertEquals("4", badge.getText().toString());

		// A new screen resumed with no pending notifications hides the badge holder at once.
		DbManager.getInstance().updateNotificationDetails(Notifications._ID, 0, 0);
		MenuSelectionActivity other = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		assertEquals(View.INVISIBLE, other.findViewById(R.id.menu_icon_with_notification_image).getVisibility());
	}

	@Test
	public void logOutPopupCancelsOrEndsTheSession() throws Exception {
		String session = signIn();
		// A pending count and an open count of two each give log out something to reset.
		DbManager.getInstance().insertNotificationDetails(Notifications._ID, 2, 2);
		// An empty saved-notifications file; its removal shows that log out clears local files
		// too.
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notifications.ser");
		saved.getParentFile().mkdirs();
		assertTrue(saved.createNewFile());
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();

		// Row 6 is Log Out, which opens a popup instead of swapping content.
		clickRow(menu, 6);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Cancel must leave everything stored untouched, which the unchanged session id stands
		// for.
		popup.getContentView().findViewById(R.id.canceltext).performClick();
		assertFalse(popup.isShowing());
		assertEquals(session, DbManager.getInstance().getUserSessionId());

		clickRow(menu, 6);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.logouttext).performClick();
		// Logging out finishes asynchronously, and the started activity is the signal that it is
		// done.
		waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
		assertTrue(menu.isFinishing());
		assertNull(DbManager.getInstance().getUserSessionId());
		assertNull(DbManager.getInstance().getCurrentUserDetails().getEmail());
		assertFalse(saved.exists());
		assertEquals(0, DbManager.getInstance().getPendingNotificationCount());
		assertEquals(0, DbManager.getInstance().getOpenNotificationListCount());
		// The server's 401 for the old session shows that log out ended it on the server as well
		// as locally.
		assertEquals(401, call("/api/notifications?session_id=" + session, null).get("code").getAsInt());

		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MenuSelectionActivity.class.getName(), next.getComponent().getClassName());
		MenuSelectionActivity signedOut = Robolectric.buildActivity(MenuSelectionActivity.class, next).setup().get();
		// Three rows is the signed-out menu: Sign In, Home and About.
		assertEquals(3, menuList(signedOut).getAdapter().getCount());
	}

	private static ListView menuList(MenuSelectionActivity menu) {
		// The row list is the ListView with the platform list id inside menu_frame.
		return (ListView) menu.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
	}

	/** Clicks a menu row as a tap does and returns what the content frame then holds. */
	private static Object clickRow(MenuSelectionActivity menu, int position) {
		ListView list = menuList(menu);
		// Passing the row's own view, position and id matches a real tap, so listeners that read
		// any of them behave the same.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// A condition that is already true just idles the main looper once, so the fragment
		// transaction commits before the frame is read.
		waitFor(() -> true);
		return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a freshly built view, so this reads the adapter's data rather than what
			// is on screen.
			texts.add(first(list.getAdapter().getView(i, null, list), TextView.class).getText().toString());
		}
		return texts;
	}

	/** The first view of the type in the tree, depth first. */
	private static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// For a leaf view the instanceof check ends the loop at once; recursion returns the first
		// match found in pre-order, and null comes back when no view matches.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
