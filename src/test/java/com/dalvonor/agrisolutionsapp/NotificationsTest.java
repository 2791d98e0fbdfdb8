/*
 * Walks NotificationsActivity end to end for a signed-in user: the list filled from the server,
 * taps that open product or purchase detail, and Clear. After clearing, it checks that the list,
 * the local pending count, the last broadcast and the server's list all agree on zero. It then
 * builds a NotificationsAdapter directly from rows that lack their payload, to check that each
 * still gets a view of its own.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.adapter.NotificationsAdapter;
import com.dalvonor.agrisolutionsapp.holder.NotificationObject;
import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.holder.PurchasedItems;
import com.google.gson.Gson;
import com.obdetia.agrisolutionsapp.constant.Notifications;
import com.obdetia.agrisolutionsapp.manager.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The notifications list by type, taps into product / purchase detail, and Clear.
 */
public class NotificationsTest extends AppTestCase {

	@Test
	public void listsByTypeOpensTheTargetAndClears() throws Exception {
		signIn();
		DbManager.getInstance().insertNotificationDetails(Notifications._ID, 0, 0); // the splash's row
		NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.notifications_list);
		// Rows arrive asynchronously, so the test waits for both before reading any count.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The local pending count now matches the server's two, not the zero that was inserted.
		assertEquals(2, DbManager.getInstance().getPendingNotificationCount());

		View product = list.getAdapter().getView(0, null, list);
		assertEquals("Drip Irrigation Starter Kit",
				((TextView) product.findViewById(R.id.notifications_item_product_name)).getText().toString());
		View voucher = list.getAdapter().getView(1, null, list);
		assertEquals("Organic Tomato Seedlings",
				((TextView) voucher.findViewById(R.id.notifications_item_voucher_name)).getText().toString());

		list.performItemClick(product, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailsPageActivity.class.getName(), started.getComponent().getClassName());
		// The detail screen receives the whole product as a serializable extra under
		// product_details.
		assertEquals(102, ((Products) started.getSerializableExtra("product_details")).getProduct_id());
		// The id argument stays 0, so the target screen follows from position alone.
		list.performItemClick(voucher, 1, 0);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PurchasesDetailPageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1001, ((PurchasedItems) started.getSerializableExtra("purchaseitemserializable")).getTransaction_id());

		View clear = activity.findViewById(R.id.cleartext);
		clear.performClick();
		waitFor(() -> "Notifications Cleared Successfully...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, DbManager.getInstance().getPendingNotificationCount());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the newest broadcast matters; earlier ones carried the count from before clearing.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.agrisolutions.android.intent.action.TEST", last.getAction());
		// The count travels as a string extra, so it is "0" and not 0.
		assertEquals("0", last.getStringExtra("notification_count"));
		// The server is asked directly, so the server side of the clear is checked and not just
		// the local list.
		assertEquals(0, call("/api/notifications?session_id=" + DbManager.getInstance().getUserSessionId(), null)
				.getAsJsonObject("data").getAsJsonArray("notifications").size());

		// A second Clear on an empty list answers at once with a toast, with no wait.
		clear.performClick();
		assertEquals("No notifications to clear!", ShadowToast.getTextOfLatestToast());

		// A product row without its product, a voucher row without its voucher and a row of an
		// unknown type each get a row of their own, none of them an earlier row's.
		NotificationObject[] odd = new Gson().fromJson("[{\"notification_type\":\"1\"},"
				+ "{\"notification_type\":\"2\"},{\"notification_type\":\"3\"}]", NotificationObject[].class);
		NotificationsAdapter adapter = new NotificationsAdapter(activity, Arrays.asList(odd));
		assertEquals("", ((TextView) adapter.getView(0, null, list)
				.findViewById(R.id.notifications_item_product_name)).getText().toString());
		assertEquals("", ((TextView) adapter.getView(1, null, list)
				.findViewById(R.id.notifications_item_voucher_name)).getText().toString());
		// Passing the product row as convertView checks that an unknown type does not reuse a view
		// built for another type.
		View unknown = adapter.getView(2, product, list);
		assertTrue(unknown != null && unknown != product);
	}
}
