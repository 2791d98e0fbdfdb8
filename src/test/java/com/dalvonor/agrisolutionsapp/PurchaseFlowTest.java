/*
 * Walks a signed-in purchase from the confirm screen, through the PayPal web page, to the thank
 * you screen. It then covers that screen's share options and the Facebook share screen, both
 * online and offline. The tests hand real activities the product 101 parsed from /api/products,
 * tap views and popups, and read each started intent from the activity's shadow, which consumes
 * it. The PayPal step checks both the app's handling of the return URL and the server state it
 * leaves, by counting the user's purchases before and after a direct call to the success endpoint.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.adapter.ArrayWheelAdapter;
import com.dalvonor.agrisolutionsapp.fragment.FacebookShareFragment;
import com.dalvonor.agrisolutionsapp.fragment.MyPurchasesPageFragment;
import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.holder.ProductsBaseHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Confirm purchase with the PayPal page, thank you, Facebook share.
 */
public class PurchaseFlowTest extends AppTestCase {

	@Test
	public void wheelQuantityThenPayPalPageThenSuccessReturnOpensThankYou() throws Exception {
		String session = signIn();
		Activity confirm = open(ConfirmPurchaseActivity.class, "confirm_intent", product());
		// The arrow opens a popup that holds the quantity wheel and a done button.
		confirm.findViewById(R.id.quantity_details_arrow).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View wheel = popup.findViewById(R.id.quantity);
		// One wheel row is built and measured with no constraint, to learn the row height the
		// wheel scrolls by.
		View item = new ArrayWheelAdapter<String>(confirm, new String[] { "1" }).getItem(0, null, null);
		item.measure(0, 0);
		int h = item.getMeasuredHeight();
		long t = SystemClock.uptimeMillis();
		float y0 = 4 * h;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		// Dragging up by two row heights moves the selection two rows, from the starting 1 to 3.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y0 - 2 * h, 0));
		// Down, move and up share one down time, so the wheel treats them as a single drag
		// gesture.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y0 - 2 * h, 0));
		popup.findViewById(R.id.done_text).performClick();
		assertEquals("3", text(confirm, R.id.quantity_count_text));
		// A quantity of 3 at the $18.49 offer gives 3 × 18.49 = 55.47, shown as $55.47.
		assertEquals("$55.47", text(confirm, R.id.total_price));

		confirm.findViewById(R.id.add_payment_method_button).performClick();
		WebView web = (WebView) confirm.findViewById(R.id.webview_paypal);
		// The checkout page loads only once the transaction exists, so the test waits for the web
		// view to load any URL.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String checkout = server.baseUrl() + "/paypal/checkout?transaction_id=";
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(checkout));
		// Everything after the checkout prefix is the transaction id, which is reused below to
		// build the return URL.
		String id = url.substring(checkout.length());
		// The page is fetched straight from the test server instead of rendered, to check that it
		// shows an unpaid order for three items.
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("Payment pending") && page.contains("x 3") && page.contains("Not paid yet."));

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://app.farmstore.example/api/paypal/success?transaction_id=" + id));
		assertEquals("Payment Completed Successfully!", ShadowToast.getTextOfLatestToast());
		Intent thanks = shadowOf(confirm).getNextStartedActivity();
		assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
		assertEquals(101, ((Products) thanks.getSerializableExtra("product_object")).getProduct_id());
		// After starting the thank you screen with the same product, the confirm screen finishes.
		assertTrue(confirm.isFinishing());

		// Only the return URL's server side marks the transaction paid and adds the purchase.
		assertEquals(3, purchases(session));
		assertEquals("success", call("/api/paypal/success?transaction_id=" + id, null).get("status").getAsString());
		// Only this direct call raises the count from 3 to 4.
		assertEquals(4, purchases(session));
	}

	@Test
	public void thankYouSharesAndOpensMyPurchases() throws Exception {
		signIn();
		Activity thanks = open(ThankYouActivity.class, "product_object", product());
		// Opens the share popup and taps the Facebook option, which passes the product on to the
		// Facebook share screen.
		share(thanks, R.id.fb_layout);
		Intent fb = shadowOf(thanks).getNextStartedActivity();
		assertEquals(FacebookShareActivity.class.getName(), fb.getComponent().getClassName());
		assertEquals(101, ((Products) fb.getSerializableExtra("product_object")).getProduct_id());
		// No Gmail client here: email offers its store page.
		share(thanks, R.id.email_lay);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would You Like To Install A Gmail Client API Now....", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through a handler message, so the main looper is
		// idled before the market intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.google.android.gm", shadowOf(thanks).getNextStartedActivity().getDataString());

		// Both buttons finish the thank you screen, so each one gets a fresh screen.
		for (int button : new int[] { R.id.view_purchase_text, R.id.cross_icon }) {
			Activity screen = open(ThankYouActivity.class, "product_object", product());
			screen.findViewById(button).performClick();
			Intent menu = shadowOf(screen).getNextStartedActivity();
			assertEquals(MenuSelectionActivity.class.getName(), menu.getComponent().getClassName());
			assertTrue(screen.isFinishing());
			// Launching the menu from the started intent must open the my purchases page instead
			// of the default content.
			MenuSelectionActivity shown = Robolectric.buildActivity(MenuSelectionActivity.class, menu).setup().get();
			assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.content_frame)
					instanceof MyPurchasesPageFragment);
		}

		// With a Gmail client, email shares the product, also once a rotation has recreated the screen.
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		// Registering an activity of the Gmail package for plain text sends makes the package
		// manager report an email client.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
		ActivityController<ThankYouActivity> rotated = Robolectric.buildActivity(ThankYouActivity.class,
				new Intent().putExtra("product_object", product())).setup();
		rotated.recreate();
		share(rotated.get(), R.id.email_lay);
		// The started intent is a chooser that wraps the real send intent under EXTRA_INTENT, so
		// the package and subject are read from the inner intent.
		Intent email = shadowOf(rotated.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.google.android.gm", email.getPackage());
		assertEquals("Organic Tomato Seedlings", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// Opened without a product, email still opens, with no subject.
		Activity bare = Robolectric.buildActivity(ThankYouActivity.class, new Intent()).setup().get();
		share(bare, R.id.email_lay);
		email = shadowOf(bare).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// With no product, the subject extra is simply left out.
		assertEquals(null, email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void facebookShareOnlineSharesSiteOfflineAlerts() throws Exception {
		FacebookShareActivity share = (FacebookShareActivity) open(FacebookShareActivity.class, "product_object", product());
		// When online, the share page is a FacebookShareFragment placed in the activity's content
		// view.
		assertTrue(share.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FacebookShareFragment);
		assertEquals("Organic Tomato Seedlings", text(share, R.id.share_product_title));
		assertEquals("http://example.com/seedlings", text(share, R.id.share_product_website));
		share.findViewById(R.id.share_button).performClick();
		Intent view = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The product's site is URL-encoded into the sharer's u parameter.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fexample.com%2Fseedlings", view.getDataString());
		// A rotation keeps the one share page for the product.
		ActivityController<FacebookShareActivity> rotated = Robolectric.buildActivity(FacebookShareActivity.class,
				new Intent().putExtra("product_object", product())).setup();
		rotated.recreate();
		assertEquals("Organic Tomato Seedlings", text(rotated.get(), R.id.share_product_title));

		// Clearing the active network leaves the app with no connection for the rest of this test,
		// which is why this case comes last.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FacebookShareActivity offline = (FacebookShareActivity) open(FacebookShareActivity.class, "product_object", product());
		// When offline, no share fragment is added and an alert asks the user to check the
		// connection.
		assertFalse(offline.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FacebookShareFragment);
		assertEquals("Please check your Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static void share(Activity thanks, int choice) {
		// share_text opens the share popup, and choice is the id of an option inside it.
		thanks.findViewById(R.id.share_text).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(choice).performClick();
	}

	private int purchases(String session) throws Exception {
		// Counts the user's purchases as the server lists them for this session.
		return call("/api/purchase/all", "session_id=" + session).getAsJsonObject("data").getAsJsonArray("purchases").size();
	}

	private static Activity open(Class<? extends Activity> screen, String key, Products product) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra(key, product);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Seed product 101 (offer $18.49) as the app parses it from /api/products. */
	private Products product() throws Exception {
		// Takes the first parsed item, so it relies on product 101 coming first in the server's
		// list.
		return new Gson().fromJson(call("/api/products", null), ProductsBaseHolder.class).getData().getProduct_items().get(0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
