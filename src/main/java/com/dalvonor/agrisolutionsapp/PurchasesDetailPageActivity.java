package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.adapter.ProductServiceImagePageAdapter;
import com.dalvonor.agrisolutionsapp.holder.PurchasedItems;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one purchased item passed in as a serializable extra: title, description, expiry,
 * highlights, contact links, an image slider, and a voucher button whose visibility depends on the
 * redeemed and expired flags.
 */
public class PurchasesDetailPageActivity extends Activity {
	/**
	 * AppTagger
	 */
	private static final String TAG = PurchasesDetailPageActivity.class.getName();

	private TextView Heading;

	private ImageView backButton;

	private CirclePageIndicator circlePageIndicator;

	private ProductServiceImagePageAdapter detailImageAdapter;

	private ArrayList<String> imageList = new ArrayList<String>();

	private TextView pageHeading;

	private ViewPager pager;

	private View view;

	private TextView purchaseExpirydate;

	private TextView purchaseHighlight;

	private PurchasedItems purchasedItems;

	private TextView purchasePhone;

	private LinearLayout purchase_termsAndConditionsLayout;

	private TextView purchaseWebsite;

	private Button viewVoucherButton;

	private TextView titleDescription;

	private ImageView redeem_on_mob;

	private ImageView red_redeem_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_purchase_detail_view_page);

		// Must run after setContentView, since the view lookups search the layout inflated there.
		initView();
		initManager();

		// Default state of an active voucher. The redeemed and expired checks below may override
		// it once the item is known.
		redeem_on_mob.setVisibility(View.VISIBLE);
		red_redeem_icon.setVisibility(View.GONE);

		// enable view voucher
		viewVoucherButton.setVisibility(View.VISIBLE);

		// The extra is removed once read, so a recreated screen takes the item it saved. If neither
		// holds one, purchasedItems stays null and the whole detail block is skipped.
		if (savedInstanceState != null) {
			purchasedItems = (PurchasedItems) savedInstanceState.getSerializable("purchaseitemserializable");
		}
		if (getIntent().hasExtra("purchaseitemserializable")) {
			purchasedItems = (PurchasedItems) getIntent().getSerializableExtra("purchaseitemserializable");
			// remove the Intent
			getIntent().removeExtra("purchaseitemserializable");
		}

		if (UtilValidate.isNotNull(purchasedItems)) {
			String ACTUAL_HEADING;
			// Heading
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_title())) {
				ACTUAL_HEADING = purchasedItems.getProduct().getProduct_title();
				// Titles longer than 15 characters are cut to their first 16 and given "...". A
				// 20-character title shows 16 characters plus "..."; a title of exactly 16
				// characters shows in full with "..." after it. Heading always gets the full
				// title.
				if (ACTUAL_HEADING.length() > 15) {
					pageHeading.setText(ACTUAL_HEADING.substring(0, 16) + "...");
				} else {
					pageHeading.setText(ACTUAL_HEADING);
				}
				Heading.setText(purchasedItems.getProduct().getProduct_title());
			} else {
				Heading.setText("");
			}

			// set the purchase item description
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_description())) {
				titleDescription.setText(purchasedItems.getProduct().getProduct_description());
			}

			// Expiry Date of the voucher
			if (UtilValidate.isNotNull(purchasedItems.getExpiry_date())) {
				// Converts the stored "yyyy-MM-dd HH:mm:ss" text to day, short month name and
				// year, with the month in the default locale. On a parse failure only the stack
				// trace is printed and the field keeps its layout text.
				SimpleDateFormat input_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat output_date = new SimpleDateFormat("dd MMM yyyy");
				Date expiry_date;
				try {
					expiry_date = input_date.parse(purchasedItems.getExpiry_date());
					purchaseExpirydate.setText(output_date.format(expiry_date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// Product highlights
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_highlight())) {
				purchaseHighlight.setText(purchasedItems.getProduct().getProduct_highlight());
			}

			// Product Web site Address
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_website())) {
				purchaseWebsite.setText(purchasedItems.getProduct().getProduct_website());
			}

			// Product Contact No
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_contact_number())) {
				purchasePhone.setText(purchasedItems.getProduct().getProduct_contact_number());
			}

			// set the Adapter
			detailImageAdapter = new ProductServiceImagePageAdapter(getApplicationContext(), imageList, this);
			pager.setAdapter(detailImageAdapter);
			circlePageIndicator.setViewPager(pager);

			Log.i(TAG, "IMAGE SLIDER SIZE" + imageList.size());

			if (imageList.size() <= 1) {
				circlePageIndicator.setVisibility(View.INVISIBLE);
			} else {
				circlePageIndicator.setVisibility(View.VISIBLE);
			}

			// Purchases Items
			if (purchasedItems.getIs_redeemed() == 1) {
				redeem_on_mob.setVisibility(View.GONE);
				red_redeem_icon.setVisibility(View.VISIBLE);
				// disable view voucher
				viewVoucherButton.setVisibility(View.INVISIBLE);
			}
			if (purchasedItems.getIs_expired() == 1) {
				redeem_on_mob.setVisibility(View.GONE);
				red_redeem_icon.setVisibility(View.GONE);
				// disable view voucher
				viewVoucherButton.setVisibility(View.INVISIBLE);
			}


			// Clearing first ensures the list holds only this item's images, in slot order 1 to 5.
			// Null or empty slots are skipped, so the list has between 0 and 5 entries.
			imageList.clear();
			/*-------------------------< For Image Slider----------------------------*/
			// view images
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_image_1())) {
				if(UtilValidate.isNotEmpty(purchasedItems.getProduct().getProduct_image_1())){
					if (purchasedItems.getProduct().getProduct_image_1().length() > 0) {
						imageList.add(purchasedItems.getProduct().getProduct_image_1().toString());
					}
				}
			}
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_image_2())) {
				if(UtilValidate.isNotEmpty(purchasedItems.getProduct().getProduct_image_2())){
					if (purchasedItems.getProduct().getProduct_image_2().length() > 0) {
						imageList.add(purchasedItems.getProduct().getProduct_image_2().toString());
					}
				}
			}
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_image_3())) {
				if(UtilValidate.isNotEmpty(purchasedItems.getProduct().getProduct_image_3())){
					if (purchasedItems.getProduct().getProduct_image_3().length() > 0) {
						imageList.add(purchasedItems.getProduct().getProduct_image_3().toString());
					}
				}
			}
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_image_4())) {
				if(UtilValidate.isNotEmpty(purchasedItems.getProduct().getProduct_image_4())){
					if (purchasedItems.getProduct().getProduct_image_4().length() > 0) {
						imageList.add(purchasedItems.getProduct().getProduct_image_4().toString());
					}
				}
			}
			if (UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_image_5())) {
				if(UtilValidate.isNotEmpty(purchasedItems.getProduct().getProduct_image_5())){
					if (purchasedItems.getProduct().getProduct_image_5().length() > 0) {
						imageList.add(purchasedItems.getProduct().getProduct_image_5().toString());
					}
				}
			}
			
			for (String img : imageList) {
				Log.i(TAG, "Added Image " + img);
			}
			// set the Adapter
			detailImageAdapter = new ProductServiceImagePageAdapter(getApplicationContext(), imageList, this);
			pager.setAdapter(detailImageAdapter);
			circlePageIndicator.setViewPager(pager);

			Log.i(TAG, "IMAGE SLIDER SIZE" + imageList.size());

			// With zero or one image the indicator is GONE, so it takes no space in the layout.
			if (imageList.size() <= 1) {
				circlePageIndicator.setVisibility(View.GONE);
			} else {
				circlePageIndicator.setVisibility(View.VISIBLE);
			}

			/*-------------------------</ For Image Slider>----------------------------*/
		}

		// On back button listener
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish and get back to the previous page
				finish();
			}
		});

		// On view voucher button
		viewVoucherButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// on click redirect to the Redeem Coupon Activity
				// with Redeem items Serializable items
				// start the Redeem Coupon Activity pass the redeem item details
				Intent intent = new Intent(PurchasesDetailPageActivity.this, RedeemCouponActivity.class);
				// Passes the same item on under the key that RedeemCouponActivity reads.
				intent.putExtra("redeemitemserializable", purchasedItems);
				startActivity(intent);
			}
		});

		// The product's own terms are shown whenever the value is non-null. An empty string still
		// opens the product terms screen, which then shows its fallback text. Only a null value, or
		// no item, opens the static terms screen.
		purchase_termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// if the product has its own terms and conditions show them
				if (UtilValidate.isNotNull(purchasedItems)
						&& UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_terms_and_conditions())) {
					// then redirect to the terms and conditions activity 
					//Create an intent for opening the  product terms and conditions
					Intent intent = new Intent(PurchasesDetailPageActivity.this, TermsAndConditionsofProductActivity.class);
					// set the Value
					intent.putExtra("termsandcondition", purchasedItems.getProduct().getProduct_terms_and_conditions());
					startActivity(intent);
				} else {
					// else get the Default static terms and conditions activity
					//Create an intent for opening the  terms and conditions activity
					Intent intent = new Intent(PurchasesDetailPageActivity.this, TermsAndConditionsActivity.class);
					startActivity(intent);
				}
				
			}
		});

		// Open the product website
		purchaseWebsite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item, its product and the website are checked before the URL is parsed.
				if (UtilValidate.isNotNull(purchasedItems) && UtilValidate.isNotNull(purchasedItems.getProduct())
						&& UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_website())) {
					Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(purchasedItems.getProduct()
							.getProduct_website().toString()));
					startActivity(viewIntent);
				}
			}
		});

		// Open the phone to call the provider number
		purchasePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilValidate.isNotNull(purchasedItems) && UtilValidate.isNotNull(purchasedItems.getProduct())
						&& UtilValidate.isNotNull(purchasedItems.getProduct().getProduct_contact_number())) {
					// ACTION_CALL dials straight away and needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + purchasedItems.getProduct()
							.getProduct_contact_number().toString()));
					startActivity(callIntent);
				}
			}
		});

	}

	private void initManager() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("purchaseitemserializable", purchasedItems);
	}

	// This method is used for initializing uI component
	private void initView() {
		viewVoucherButton = (Button) findViewById(R.id.view_voucher_button);
		backButton = (ImageView) findViewById(R.id.back_menu_icon);
		pager = ((ViewPager) findViewById(R.id.view_pager));
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
		Heading = (TextView) findViewById(R.id.title_head);
		titleDescription = (TextView) findViewById(R.id.title_desc);
		purchaseExpirydate = (TextView) findViewById(R.id.product_expirydate);
		purchaseHighlight = (TextView) findViewById(R.id.product_highlight);
		purchaseWebsite = (TextView) findViewById(R.id.website_address);
		purchasePhone = (TextView) findViewById(R.id.phone_no);
		purchase_termsAndConditionsLayout = (LinearLayout)findViewById(R.id.terms_and_conditions_layout);
		pageHeading = (TextView) findViewById(R.id.page_heading);
		redeem_on_mob = (ImageView)findViewById(R.id.redeem_on_mob);
		red_redeem_icon = (ImageView)findViewById(R.id.red_redeem_icon);
	}
}
