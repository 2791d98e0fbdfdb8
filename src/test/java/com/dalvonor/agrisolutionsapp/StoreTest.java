/*
 * Checks two rules of the local store through DbManager. The session row written by
 * insertIntoCurrentUser reports the session id and user id until CurrentlyLoggedUserDAO deletes
 * it. The notification row reports the pending and open-list counts last written by
 * updateNotificationDetails until deleteNotification removes it. Both tests first assert an empty
 * store, so each relies on starting with no rows.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvonor.agrisolutionsapp.dao.CurrentlyLoggedUserDAO;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;

import org.junit.Test;

/**
 * Local store rules: the session row and the notification counts row.
 */
public class StoreTest extends AppTestCase {

	@Test
	public void sessionRowGivesTheSessionUntilDeleted() {
		DbManager store = DbManager.getInstance();
		assertNull(store.getUserSessionId());
		assertFalse(store.isUserExisting());

		store.insertIntoCurrentUser(7, "s-123");
		assertEquals("s-123", store.getUserSessionId());
		// The user id goes in as the int 7 but comes back from the details map under "user_id" as
		// the string "7".
		assertEquals("7", store.getCurrentUserDetailsfromCurrentlyLoggedUser().get("user_id"));
		assertTrue(store.isUserExisting());

		CurrentlyLoggedUserDAO.getInstance().deleteRow();
		assertNull(store.getUserSessionId());
		assertFalse(store.isUserExisting());
	}

	@Test
	public void notificationRowHoldsTheCountsTheBadgeReads() {
		DbManager store = DbManager.getInstance();
		assertEquals(0L, store.fetchNotificationTableCount());
		assertEquals(0, store.getPendingNotificationCount());

		// Insert makes the row with zero counts, and the update on the same _ID sets pending to 5
		// and open-list to 2. The row count staying at 1 shows the update did not add a row.
		store.insertNotificationDetails(Notifications._ID, 0, 0);
		store.updateNotificationDetails(Notifications._ID, 5, 2);
		assertEquals(1L, store.fetchNotificationTableCount());
		assertEquals(5, store.getPendingNotificationCount());
		assertEquals(2, store.getOpenNotificationListCount());

		// With the row gone, the pending count falls back to 0, the same value the store gave
		// before any row existed.
		store.deleteNotification();
		assertEquals(0L, store.fetchNotificationTableCount());
		assertEquals(0, store.getPendingNotificationCount());
	}
}
