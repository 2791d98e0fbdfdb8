/*
 * Checks the signed-in user's purchases: the my purchases page in the menu, its three tab lists
 * and their order, the purchase detail screen and the voucher screen it opens. The server starts
 * with purchases 1001 to 1003, and one test adds a fourth through the PayPal endpoints. The order
 * of rows is read by clicking each row and collecting the transaction id carried by the started
 * detail intent.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.holder.MyPurchaseBaseHolder;
import com.dalvonor.agrisolutionsapp.holder.PurchasedItems;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * My purchases (tabs, sorting, row -> detail), purchase detail and redeem.
 */
public class PurchasesTest extends AppTestCase {

	@Test
	public void myPurchasesListsTabsAndOpensTheDetail() throws Exception {
		String session = signIn();
		// A paid purchase of product 102 (expiry 2035-09-15) comes last from the server but must sort first.
		call("/api/paypaltransaction", "session_id=" + session + "&item=102&quantity=1");
		// The new transaction is expected to be 1004, and marking it paid adds it to the user's
		// purchases.
		call("/api/paypal/success?transaction_id=1004", null);
		Activity menu = Robolectric.buildActivity(MenuSelectionActivity.class,
				new Intent().putExtra("from_thank_you", true)).setup().get();
		ListView all = (ListView) menu.findViewById(R.id.alllist);
		ListView available = (ListView) menu.findViewById(R.id.usedlist);
		ListView expired = (ListView) menu.findViewById(R.id.expiredlist);
		waitFor(() -> all.getAdapter() != null);

		// Rows run by expiry with the latest first: 1004 on 15 Sep 2035, then 1001 on 30 Jun 2035,
		// with 1003, which expired in March 2021, last.
		assertEquals("[1004, 1001, 1002, 1003]", ids(menu, all).toString());
		// The available tab drops the redeemed 1002 and the expired 1003, and the expired tab
		// holds only 1003, so the redeemed purchase appears in neither tab.
		assertEquals("[1004, 1001]", ids(menu, available).toString());
		assertEquals("[1003]", ids(menu, expired).toString());
		// Row 0 is 1004, a purchase of product 102, so it shows that product's title.
		assertEquals("Drip Irrigation Starter Kit", ((TextView) all.getAdapter().getView(0, null, all)
				.findViewById(R.id.my_purchases_item_name)).getText().toString());

		assertEquals(View.VISIBLE, all.getVisibility());
		// Each tab shows its own list and hides the one that was showing before.
		menu.findViewById(R.id.expired_tab).performClick();
		assertEquals(View.VISIBLE, expired.getVisibility());
		assertEquals(View.GONE, all.getVisibility());
		menu.findViewById(R.id.used_tab).performClick();
		assertEquals(View.VISIBLE, available.getVisibility());
		assertEquals(View.GONE, expired.getVisibility());
		menu.findViewById(R.id.All_tab).performClick();
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(View.GONE, available.getVisibility());

		// An expiry date that does not read as a date sorts as the oldest instead of stopping the screen.
		JsonObject reply = call("/api/purchase/all?session_id=" + session, null);
		// Item 0 of the reply is 1001. With its expiry unreadable, the order becomes 1004, 1002,
		// 1003, 1001, so only 1001 moves, to the end.
		reply.getAsJsonObject("data").getAsJsonArray("purchases").get(0).getAsJsonObject().addProperty("expiry_date", "soon");
		// The edited reply is then served as a fixed reply, so the new menu screen loads it.
		serveFixedReply(200, reply.toString());
		Activity odd = Robolectric.buildActivity(MenuSelectionActivity.class,
				new Intent().putExtra("from_thank_you", true)).setup().get();
		ListView oddAll = (ListView) odd.findViewById(R.id.alllist);
		waitFor(() -> oddAll.getAdapter() != null);
		assertEquals("[1004, 1002, 1003, 1001]", ids(odd, oddAll).toString());
	}

	@Test
	public void detailHidesTheVoucherUnlessAvailableAndRedeemShowsTheCodes() throws Exception {
		String session = signIn();
		List<PurchasedItems> items = new Gson().fromJson(call("/api/purchase/all?session_id=" + session, null),
				MyPurchaseBaseHolder.class).getData().getPurchases();
		for (int i : new int[] { 1, 2 }) { // 1002 redeemed, 1003 expired
			Activity done = detail(items.get(i));
			// INVISIBLE, not GONE, so the button still takes its space in the layout.
			assertEquals(View.INVISIBLE, done.findViewById(R.id.view_voucher_button).getVisibility());
		}
		// The voucher's own expiry, not its product's (product 104 runs to 2035).
		assertEquals("31 Mar 2021", text(detail(items.get(2)), R.id.product_expirydate));

		// Item 0 is 1001, the available purchase of product 101.
		Activity detail = detail(items.get(0));
		assertEquals("Organic Tomato Seedlings", text(detail, R.id.title_head));
		assertEquals("Organic Tomato S...", text(detail, R.id.page_heading));
		assertEquals("30 Jun 2035", text(detail, R.id.product_expirydate));
		assertEquals("Save 26% on spring planting", text(detail, R.id.product_highlight));
		assertEquals("+1 555 0101", text(detail, R.id.phone_no));
		View voucher = detail.findViewById(R.id.view_voucher_button);
		assertEquals(View.VISIBLE, voucher.getVisibility());
		// Only an available purchase shows the voucher button, and tapping it opens the redeem
		// screen.
		voucher.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(RedeemCouponActivity.class.getName(), next.getComponent().getClassName());

		// Built from the intent the detail screen started, so the redeem screen gets the purchase
		// the detail passed on.
		Activity redeem = Robolectric.buildActivity(RedeemCouponActivity.class, next).setup().get();
		assertEquals("Demo Farmer", text(redeem, R.id.textview_customer_name));
		assertEquals("Organic Tomato Seedlings", text(redeem, R.id.textview_product_title));
		assertEquals("AGR-7Q2K9D", text(redeem, R.id.redeem_vouchercode));
		assertEquals("4821", text(redeem, R.id.redeem_securitycode));

		// A rotation recreates the detail and voucher screens with the same intent; both still show the purchase.
		ActivityController<PurchasesDetailPageActivity> rotated = Robolectric.buildActivity(PurchasesDetailPageActivity.class,
				new Intent().putExtra("purchaseitemserializable", items.get(0))).setup();
		rotated.recreate();
		assertEquals("Organic Tomato Seedlings", text(rotated.get(), R.id.title_head));
		ActivityController<RedeemCouponActivity> rotatedRedeem = Robolectric.buildActivity(RedeemCouponActivity.class,
				new Intent().putExtra("redeemitemserializable", items.get(0))).setup();
		rotatedRedeem.recreate();
		assertEquals("AGR-7Q2K9D", text(rotatedRedeem.get(), R.id.redeem_vouchercode));

		// Opened without a purchase, the links do nothing and the terms row opens the general terms.
		Activity empty = Robolectric.buildActivity(PurchasesDetailPageActivity.class, new Intent()).setup().get();
		empty.findViewById(R.id.website_address).performClick();
		empty.findViewById(R.id.phone_no).performClick();
		empty.findViewById(R.id.terms_and_conditions_layout).performClick();
		assertEquals(TermsAndConditionsActivity.class.getName(),
				shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
	}

	/** Clicks each row of the list and collects the transaction ids the detail screen is started with. */
	private static List<Integer> ids(Activity activity, ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row click consumes exactly one started intent, so the ids come back in display
			// order.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(PurchasesDetailPageActivity.class.getName(), started.getComponent().getClassName());
			ids.add(((PurchasedItems) started.getSerializableExtra("purchaseitemserializable")).getTransaction_id());
		}
		return ids;
	}

	private static Activity detail(PurchasedItems item) {
		return Robolectric.buildActivity(PurchasesDetailPageActivity.class,
				new Intent().putExtra("purchaseitemserializable", item)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
