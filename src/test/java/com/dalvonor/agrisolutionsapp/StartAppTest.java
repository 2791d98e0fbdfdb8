package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.fragment.HomePageFragment;
import com.obdetia.agrisolutionsapp.manager.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher seeds the notification row once and opens the menu screen with the product
 * list. Also the README's start command: it prints what the menu screen shows.
 */
public class StartAppTest extends AppTestCase {

	@Test
	public void splashSeedsOnceAndOpensTheProductList() throws Exception {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		assertEquals(1L, DbManager.getInstance().fetchNotificationTableCount());
		assertEquals(0, DbManager.getInstance().getPendingNotificationCount());

		// The progress thread opens the menu screen, then finishes the splash.
		waitFor(() -> splash.get().isFinishing());
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MenuSelectionActivity.class.getName(), next.getComponent().getClassName());

		// A second start finds the row and adds none; a rotation meanwhile opens the menu screen once.
		ActivityController<SplashScreenActivity> rotated = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		assertEquals(1L, DbManager.getInstance().fetchNotificationTableCount());
		rotated.recreate();
		waitFor(() -> rotated.get().isFinishing());
		Thread.sleep(200);
		assertEquals(MenuSelectionActivity.class.getName(),
				shadowOf(rotated.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(rotated.get()).getNextStartedActivity());

		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class, next).setup().get();
		assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomePageFragment);
		ListView products = (ListView) menu.findViewById(R.id.allproductservicelist);
		waitFor(() -> products.getAdapter() != null);
		assertEquals(3, products.getAdapter().getCount());

		System.out.println("MenuSelectionActivity shows:");
		for (int i = 0; i < products.getAdapter().getCount(); i++) {
			android.view.View row = products.getAdapter().getView(i, null, products);
			System.out.println("  " + ((TextView) row.findViewById(R.id.commericaltext)).getText()
					+ "  " + ((TextView) row.findViewById(R.id.actualprice)).getText()
					+ "  " + ((TextView) row.findViewById(R.id.discountprice)).getText());
		}
	}
}
