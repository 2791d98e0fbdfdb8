/*
 * Checks the About page, both as a side menu fragment and as its own activity, and the Settings
 * page reached from the side menu. The About checks compare the seven description views with their
 * string resources after HTML is stripped, and show that only the activity displays the back bar.
 * The Settings test signs in and lets the menu receive broadcasts. It then waits for the pending
 * notification count to reach the page, the database and the menu badge before tapping each
 * settings row.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.fragment.AboutAgriSolution;
import com.dalvonor.agrisolutionsapp.fragment.SettingsPageFragment;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * About (menu fragment and activity) and settings.
 */
public class SettingsAboutTest extends AppTestCase {

	/**
	 * VIEWS and TEXTS pair by index, so each description view must show the string at the same
	 * position.
	 */
	private static final int[] VIEWS = { R.id.about_description1, R.id.about_description2, R.id.about_description3,
			R.id.about_description4, R.id.about_description5, R.id.about_description6, R.id.about_description7 };
	private static final int[] TEXTS = { R.string.description1, R.string.description2, R.string.description3,
			R.string.description4, R.string.description5, R.string.description6, R.string.description7 };

	@Test
	public void aboutFromMenuAndAsActivityShowsTheDescriptions() {
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		// Row 2 of the side menu opens About.
		Fragment about = clickRow(menu, 2);
		assertTrue(about instanceof AboutAgriSolution);
		assertDescriptions(about.getView());
		// Inside the menu the back bar is hidden, and the heading is set on the menu screen
		// instead.
		assertEquals(View.GONE, about.getView().findViewById(R.id.custom_action_bar_back_layout).getVisibility());
		assertEquals("About", ((TextView) menu.findViewById(R.id.menu_heading)).getText().toString());

		AboutAgriSolutionActivity activity = Robolectric.buildActivity(AboutAgriSolutionActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		assertDescriptions(root);
		assertEquals(View.VISIBLE, root.findViewById(R.id.custom_action_bar_back_layout).getVisibility());
		assertEquals("About", ((TextView) root.findViewById(R.id.page_heading)).getText().toString());
		root.findViewById(R.id.back_icon_with_app_image).performClick();
		// The back icon finishes the About activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsShowsNameAndPendingCountAndOpensItsRows() throws Exception {
		signIn();
		// A notification row with zero counts is stored first, so the count that arrives later can
		// be read back as 2.
		DbManager.getInstance().insertNotificationDetails(Notifications._ID, 0, 0);
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		// Registers the menu screen for broadcasts, so the badge check below can see the count.
		receiveOnActivity(menu);
		// Row 5 of the side menu opens Settings.
		Fragment settings = clickRow(menu, 5);
		assertTrue(settings instanceof SettingsPageFragment);
		View view = settings.getView();
		assertEquals("Demo Farmer", ((TextView) view.findViewById(R.id.settings_user_name)).getText().toString());

		TextView count = (TextView) view.findViewById(R.id.settings_notification_count);
		// The count arrives asynchronously, so the test waits until the view shows 2.
		waitFor(() -> "2".equals(count.getText().toString()));
		assertEquals(2, DbManager.getInstance().getPendingNotificationCount());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.agrisolutions.android.intent.action.TEST", last.getAction());
		// The count travels as a string extra on the last broadcast sent.
		assertEquals("2", last.getStringExtra("notification_count"));
		// The broadcast reaches the menu screen's badge.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_icon_with_notification_image).getVisibility());

		int[] rows = { R.id.settings_user_layout, R.id.settings_notifications_layout,
				R.id.settings_about_annie_layout, R.id.settings_terms_conditions_text_layout };
		Class<?>[] opens = { UserProfileActivity.class, NotificationsActivity.class,
				AboutAgriSolutionActivity.class, TermsAndConditionsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			view.findViewById(rows[i]).performClick();
			// Each row starts its screen from the menu activity, so the intent is read from the
			// menu's shadow.
			assertEquals(opens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static Fragment clickRow(MenuSelectionActivity menu, int position) {
		ListView list = (ListView) menu.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// A condition that is always true only gives queued work, such as the fragment change, a
		// chance to run.
		waitFor(() -> true);
		return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void assertDescriptions(View root) {
		for (int i = 0; i < VIEWS.length; i++) {
			String expected = Html.fromHtml(RuntimeEnvironment.getApplication().getString(TEXTS[i])).toString();
			// Stops the check from passing when both the resource and the view are blank.
			assertTrue(expected.length() > 0);
			assertEquals(expected, ((TextView) root.findViewById(VIEWS[i])).getText().toString());
		}
	}
}
