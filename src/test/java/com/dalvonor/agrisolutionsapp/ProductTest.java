/*
 * Drives the home product list, the product details screen and both terms screens with
 * Robolectric, using products that the test server returns from /api/products. Each test builds
 * real activities, clicks their views, and then checks the shown text or reads the next started
 * intent from the activity's shadow. Reading that intent consumes it, so each check sees only the
 * intent of the latest click. Products are fetched and parsed with Gson on every call, and signIn,
 * waitFor and call come from the shared base test case.
 */
package com.dalvonor.agrisolutionsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.holder.ProductsBaseHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Home product list, product details and the terms screens.
 */
public class ProductTest extends AppTestCase {

	@Test
	public void homeListsType1ProductsAndRoutesImageAndBuyTaps() throws Exception {
		MenuSelectionActivity menu = Robolectric.buildActivity(MenuSelectionActivity.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.allproductservicelist);
		// The adapter appears only after the list loads, so the test polls for it instead of
		// reading rows straight after setup.
		waitFor(() -> list.getAdapter() != null);
		// Rows 0 to 2 must hold the first three products in server order, read through each row's
		// title view.
		String[] titles = { "Organic Tomato Seedlings", "Drip Irrigation Starter Kit", "Soil Nutrient Test" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.commericaltext));
		}
		// Row 1 is product 102. Its view is kept and clicked below, so its listeners must act on
		// that row's own product.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("$89.95", text(row, R.id.actualprice));
		// The offer shows as $64.5, not $64.50, so the price format drops a trailing zero instead
		// of padding to two decimals.
		assertEquals("$64.5", text(row, R.id.discountprice));

		row.findViewById(R.id.allproductsserviceimage).performClick();
		// Tapping the image opens the details screen with the product under the product_details
		// key. The started helper checks the target class and returns that product.
		assertEquals(102, started(menu, ProductDetailsPageActivity.class, "product_details").getProduct_id());

		row.findViewById(R.id.buybutton).performClick();
		// Without a session, the buy button only shows a toast. The null check below proves that
		// nothing was started.
		assertEquals("please login before buy...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		signIn();
		// The same row view is clicked again after signIn, so the login check runs at click time
		// and not when the row was bound. It now opens the confirm screen with the product under
		// confirm_intent.
		row.findViewById(R.id.buybutton).performClick();
		assertEquals(102, started(menu, ConfirmPurchaseActivity.class, "confirm_intent").getProduct_id());
	}

	@Test
	public void detailsShowFieldsAndOpenTermsWebsiteAndCall() throws Exception {
		Activity details = details(product(101));
		assertEquals("Organic Tomato Seedlings", text(details, R.id.title_head));
		// The page heading keeps the first 16 of the title's 24 characters and adds three dots.
		assertEquals("Organic Tomato S...", text(details, R.id.page_heading));
		assertEquals("$24.99", text(details, R.id.actual_price));
		assertEquals("$18.49", text(details, R.id.discount_price));
		assertEquals("30 Jun 2035", text(details, R.id.product_expirydate));
		assertEquals("Save 26% on spring planting", text(details, R.id.product_highlight));
		// Product 101 has two images, so the slider has two pages and the dot indicator is shown.
		// Product 103 further down has only one.
		assertEquals(2, ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, details.findViewById(R.id.circle_page_indicator).getVisibility());

		details.findViewById(R.id.terms_and_conditions_layout).performClick();
		Intent terms = shadowOf(details).getNextStartedActivity();
		assertEquals(TermsAndConditionsofProductActivity.class.getName(), terms.getComponent().getClassName());
		// The terms reach the product terms screen as a plain string extra, not as the whole
		// product.
		assertEquals("One voucher per tray. Collect at the nursery.", terms.getStringExtra("termsandcondition"));

		details.findViewById(R.id.website_address).performClick();
		Intent site = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		// The website row opens the product's site with a generic view intent.
		assertEquals("http://example.com/seedlings", site.getDataString());

		details.findViewById(R.id.phone_no).performClick();
		// The phone row opens a popup instead of calling at once. Its content is taken from the
		// application shadow's latest popup window.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("+1 555 0101", text(popup, R.id.text));
		popup.findViewById(R.id.calltext).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number follows tel: exactly as stored, spaces included.
		assertEquals("tel:+1 555 0101", call.getDataString());

		// A rotation recreates the screen with the same intent; the product is still shown.
		ActivityController<ProductDetailsPageActivity> rotated = Robolectric.buildActivity(
				ProductDetailsPageActivity.class, new Intent().putExtra("product_details", product(101))).setup();
		rotated.recreate();
		assertEquals("Organic Tomato Seedlings", text(rotated.get(), R.id.title_head));

		// One image: a one-page slider without dots.
		Activity single = details(product(103));
		assertEquals(1, ((ViewPager) single.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(View.GONE, single.findViewById(R.id.circle_page_indicator).getVisibility());
	}

	@Test
	public void termsScreensShowSectionsOrProductTextOrNoPrivateData() throws Exception {
		Activity general = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
		int[] ids = { R.id.terms_description1, R.id.terms_description2, R.id.terms_description3,
				R.id.terms_description4, R.id.terms_description5, R.id.terms_description6, R.id.terms_description7 };
		int[] strings = { R.string.condition1, R.string.condition2, R.string.condition3, R.string.condition4,
				R.string.condition5, R.string.condition6, R.string.condition7 };
		for (int i = 0; i < ids.length; i++) {
			String section = text(general, ids[i]);
			assertFalse(section.isEmpty());
			// Each section must equal its string resource with the HTML markup stripped. The
			// non-empty check stops the pair from passing when both sides are blank.
			assertEquals(Html.fromHtml(general.getString(strings[i])).toString(), section);
		}

		// Product 103's terms pass through its details page to the product terms screen unchanged.
		assertEquals("Sample bag sent by post after purchase.", productTerms(product(103)));
		Intent terms = new Intent(RuntimeEnvironment.getApplication(), TermsAndConditionsofProductActivity.class)
				.putExtra("termsandcondition", "One voucher per tray.");
		ActivityController<TermsAndConditionsofProductActivity> rotated = Robolectric
				.buildActivity(TermsAndConditionsofProductActivity.class, terms).setup();
		// The recreated screen must show the same text, which it reads again from the same intent.
		rotated.recreate();
		assertEquals("One voucher per tray.", text(rotated.get(), R.id.terms_description1));
		// Product 102 has empty terms: the product terms screen still opens and says so.
		assertEquals("No Private Data", productTerms(product(102)));
	}

	/** Opens the product's terms through its details page and returns the shown text. */
	private String productTerms(Products product) {
		Activity details = details(product);
		details.findViewById(R.id.terms_and_conditions_layout).performClick();
		// The terms activity is built from the intent the click produced, which reproduces what
		// the system would launch.
		Intent terms = shadowOf(details).getNextStartedActivity();
		assertEquals(TermsAndConditionsofProductActivity.class.getName(), terms.getComponent().getClassName());
		return text(Robolectric.buildActivity(TermsAndConditionsofProductActivity.class, terms).setup().get(),
				R.id.terms_description1);
	}

	private Activity details(Products product) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsPageActivity.class);
		intent.putExtra("product_details", product);
		return Robolectric.buildActivity(ProductDetailsPageActivity.class, intent).setup().get();
	}

	private Products product(int id) throws Exception {
		// Each call fetches the list again and parses it with the app's own holder types, so the
		// product matches what the app itself receives.
		for (Products p : new Gson().fromJson(call("/api/products", null), ProductsBaseHolder.class)
				.getData().getProduct_items()) {
			if (p.getProduct_id() == id) {
				return p;
			}
		}
		// A missing id fails the test here instead of passing null on to an activity.
		throw new AssertionError("no product " + id);
	}

	private static Products started(Activity from, Class<?> target, String key) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(target.getName(), next.getComponent().getClassName());
		// Consumes the next started intent, so a second call for the same click would find
		// nothing.
		return (Products) next.getSerializableExtra(key);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
