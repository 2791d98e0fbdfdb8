/*
 * Shows the redeem details of one purchased voucher: product title, customer name, voucher code
 * and security code. The item arrives as a serializable intent extra that onCreate reads and then
 * removes. onSaveInstanceState stores it under the same key, so a recreated screen copies it back
 * into the intent before that single read. The customer name comes from the current user in the
 * database and, like every other field, is filled only when the extra is present. Otherwise the
 * views keep their layout contents.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.holder.PurchasedItems;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.obdetia.agrisolutionsapp.manager.DbManager;

public class RedeemCouponActivity extends Activity {
	/**
	 * AppTagger
	 */
	private static final String TAG = RedeemCouponActivity.class.getName();

	private ImageView backButton;

	private TextView pageHeading;

	private PurchasedItems purchasedItems;

	private TextView redeem_securitycode;

	private TextView redeem_vouchercode;

	private TextView textview_customer_name;

	private TextView textview_product_title;

	private ImageView reddembarcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem_page);

		initView();
		initManager();

		pageHeading.setText("Redeem");

		// The extra is removed once read, so a recreated screen puts back the item it saved.
		if (savedInstanceState != null && UtilValidate.isNotNull(savedInstanceState.getSerializable("redeemitemserializable"))) {
			// Putting the saved item back into the intent lets one read path serve both a first
			// launch and a recreation.
			getIntent().putExtra("redeemitemserializable", savedInstanceState.getSerializable("redeemitemserializable"));
		}
		if (getIntent().hasExtra("redeemitemserializable")) {
			// hasExtra only checks the key, so the value can still be null here; the null check
			// below covers that case.
			purchasedItems = (PurchasedItems) getIntent().getSerializableExtra("redeemitemserializable");
			// remove the Intent
			getIntent().removeExtra("redeemitemserializable");

			// get the details of the user from DB; a missing last name is left out
			UserObject customer = DbManager.getInstance().getCurrentUserDetails();
			textview_customer_name.setText(customer.getFirstname()
					+ (UtilValidate.isNotNull(customer.getLastname()) ? " " + customer.getLastname() : ""));

			// show the details of redeem
			if (UtilValidate.isNotNull(purchasedItems)) {
				// textview product title
				if (UtilValidate.isNotNull(purchasedItems.getProduct())) {
					// The title view is touched only when a product exists; with a null product it
					// keeps its layout text.
					if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_title())) {
						textview_product_title.setText(purchasedItems.getProduct().getProduct_title());
					} else {
						textview_product_title.setText("");
					}
				}

				// redeem_vouchercode
				if (UtilValidate.isNotNull(purchasedItems.getVoucher_code())) {
					// A missing voucher or security code shows as an empty field rather than
					// leaving earlier text in place.
					redeem_vouchercode.setText(purchasedItems.getVoucher_code());
				} else {
					redeem_vouchercode.setText("");
				}

				// redeem_securitycode
				if (UtilValidate.isNotNull(purchasedItems.getSecurity_code())) {
					redeem_securitycode.setText(purchasedItems.getSecurity_code());
				} else {
					redeem_securitycode.setText("");
				}

			}

		}

		// On back button listener
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish and get back to the previous page
				finish();
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null item is saved as is, and the restore step above then skips it because of its null
		// check.
		outState.putSerializable("redeemitemserializable", purchasedItems);
	}

	private void initManager() {

	}

	// This method is used for initializing uI component
	private void initView() {
		backButton = (ImageView) findViewById(R.id.back_menu_icon);
		pageHeading = (TextView) findViewById(R.id.page_heading);

		textview_product_title = (TextView) findViewById(R.id.textview_product_title);
		textview_customer_name = (TextView) findViewById(R.id.textview_customer_name);
		redeem_vouchercode = (TextView) findViewById(R.id.redeem_vouchercode);
		redeem_securitycode = (TextView) findViewById(R.id.redeem_securitycode);
		reddembarcode = (ImageView) findViewById(R.id.reddembarcode);

	}
}
