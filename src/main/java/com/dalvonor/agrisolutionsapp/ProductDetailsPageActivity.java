/*
 * Shows one product, a Serializable Products received under "product_details" either from the
 * Intent or from saved state. onCreate fills the text fields, reformats the expiry date and loads
 * up to five image strings into a ViewPager with a circle indicator. onSaveInstanceState stores
 * the product back so a recreated screen can show it. Click handlers read the product when tapped
 * to start a purchase (only with a session id), open terms, open the website in a browser, or show
 * a call popup that dials the number.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonor.agrisolutionsapp.adapter.ProductServiceImagePageAdapter;
import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProductDetailsPageActivity extends Activity 
{
	private TextView						actualPrice,discountPrice,productExpirydate,titleDescription,productHighlight,websiteAddress, phoneNo, pageHeading, titleHead;
	private Button							buyButton;
	private ViewPager						pager;
	private CirclePageIndicator 			circlePageIndicator;
	/**
	 * Rebuilt in onCreate, holding non-empty image strings in slot order 1 to 5.
	 */
	private ArrayList<String>				imageList				 		= new ArrayList<String>();
	private ProductServiceImagePageAdapter detailImageAdapter;
	private ImageView						backButton;
	private LinearLayout					termsAndConditionsLayout;

	private static final String	TAG				= ProductDetailsPageActivity.class.getName();
	/**
	 * The product on screen; every listener reads it when clicked, not when set up.
	 */
	private Products holder;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_page);
		initView();
		initManager();
		// A recreated screen finds no extra (it was removed when first read) and takes the product
		// it saved. Must run before any holder access. Without the extra, holder stays null and the
		// first getter below throws.
		if (savedInstanceState != null) {
			holder = (Products) savedInstanceState.getSerializable("product_details");
		}
		// Runs after the saved-state restore, so when both are present the Intent's product wins.
		getIntentValue();
		
		if(UtilValidate.isNotNull(holder.getProduct_actual_price()))
		{
			// The value is shown as stored, after a "$" prefix.
			actualPrice.setText("$"+ holder.getProduct_actual_price());
		}
		if(UtilValidate.isNotNull(holder.getProduct_title()))
		{
			titleHead.setText(holder.getProduct_title() + "");
		}
		if(UtilValidate.isNotNull(holder.getProduct_offer_price()))
		{
			discountPrice.setText("$" + holder.getProduct_offer_price());
		}

		if(UtilValidate.isNotNull(holder.getProduct_description()))
		{
			titleDescription.setText(holder.getProduct_description());
		}

		if(UtilValidate.isNotNull(holder.getExpiry_date()))
		{
			// Neither format sets a locale, so the month name follows the device's default locale.
			// A value that fails to parse is logged, and the field keeps its layout text.
			SimpleDateFormat input_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat output_date = new SimpleDateFormat("dd MMM yyyy");
			try {
				Date expiry_date = input_date.parse(holder.getExpiry_date());
				productExpirydate.setText(output_date.format(expiry_date));	
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(UtilValidate.isNotNull(holder.getProduct_highlight()))
		{
			productHighlight.setText(holder.getProduct_highlight());
		}
		if(UtilValidate.isNotNull(holder.getProduct_website()))
		{
			websiteAddress.setText(holder.getProduct_website());
		}

		if(UtilValidate.isNotNull(holder.getProduct_contact_number()))
		{
			phoneNo.setText(holder.getProduct_contact_number());
		}
		imageList.clear();
		// Empty slots are skipped, not kept as blanks: with only images 1 and 3 set, the pager has
		// two pages.
		if (UtilValidate.isNotNull(holder.getProduct_image_1()) && UtilValidate.isNotEmpty(holder.getProduct_image_1()) && holder.getProduct_image_1().length() > 0)
		{
			imageList.add(holder.getProduct_image_1().toString());	
		}
		if (UtilValidate.isNotNull(holder.getProduct_image_2()) && UtilValidate.isNotEmpty(holder.getProduct_image_2()) && holder.getProduct_image_2().length() > 0)
		{
			imageList.add(holder.getProduct_image_2());	
		}

		if (UtilValidate.isNotNull(holder.getProduct_image_3()) && UtilValidate.isNotEmpty(holder.getProduct_image_3()) && holder.getProduct_image_3().length() > 0)
		{
			imageList.add(holder.getProduct_image_3());	
		}

		if (UtilValidate.isNotNull(holder.getProduct_image_4())&& UtilValidate.isNotEmpty(holder.getProduct_image_4()) && holder.getProduct_image_4().length() > 0)
		{
			imageList.add(holder.getProduct_image_4());		
		}

		if (UtilValidate.isNotNull(holder.getProduct_image_5())&& UtilValidate.isNotEmpty(holder.getProduct_image_5()) && holder.getProduct_image_5().length() > 0)
		{
			imageList.add(holder.getProduct_image_5());	
		}
		for (String img : imageList) 
		{
			Log.i(TAG, "Added Image "+img );
		}
		// The adapter gets the application context and the activity separately.
		detailImageAdapter 			= new ProductServiceImagePageAdapter(getApplicationContext(), imageList, ProductDetailsPageActivity.this);
		pager.setAdapter(detailImageAdapter);
		circlePageIndicator.setViewPager(pager);
		Log.i(TAG,"IMAGE SLIDER SIZE"+imageList.size());
		// The indicator is hidden for zero or one image, since there is nothing to page between.
		if (imageList.size() <= 1)
		{
			circlePageIndicator.setVisibility(View.GONE);
		}
		else
		{
			circlePageIndicator.setVisibility(View.VISIBLE);
		}
		// Uses titleHead's displayed text, so a null product title leaves whatever text titleHead
		// already showed. Longer than 15 characters keeps the first 16 plus "...": a 20-character
		// title becomes 19 characters, while a 15-character title stays as is.
		String ACTUAL_HEADING = titleHead.getText().toString();
		if(ACTUAL_HEADING.length()>15)
		{
			pageHeading.setText(ACTUAL_HEADING.substring(0,16)+"...");
		}else
		{
			pageHeading.setText(ACTUAL_HEADING);
		}
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// A non-null session id is the only login check. The product goes on to the
				// confirm screen under "confirm_intent".
				if(DbManager.getInstance().getUserSessionId() != null )
				{
					Intent intent =new Intent(ProductDetailsPageActivity.this, ConfirmPurchaseActivity.class);
					intent.putExtra("confirm_intent",holder);
					startActivity(intent);	
				}
				else
				{
					Toast.makeText(ProductDetailsPageActivity.this, "please login before buy...", Toast.LENGTH_SHORT).show();
				}
			}
		});


		backButton.setOnClickListener(new View.OnClickListener()  
		{			
			@Override
			public void onClick(View v) 
			{
				finish();

			}
		});

		termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Terms text on the product opens the product-specific screen with it; otherwise
				// the general terms screen opens with no extras.
				if(UtilValidate.isNotNull(holder.getProduct_terms_and_conditions()))
				{
					Intent intent=new Intent(ProductDetailsPageActivity.this, TermsAndConditionsofProductActivity.class);
					intent.putExtra("termsandcondition",holder.getProduct_terms_and_conditions());
					Log.e(TAG, ">>>>>>>>>>>>>>>>>"+ holder.getProduct_terms_and_conditions());										
					startActivity(intent);	
				}
				else
				{
					Intent intent=new Intent(ProductDetailsPageActivity.this, TermsAndConditionsActivity.class);										
					startActivity(intent);
				}

			}
		});

		websiteAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if(UtilValidate.isNotNull(holder.getProduct_website()))
				{
					// The website string is parsed as a Uri without changes, so any scheme it
					// lacks is not added.
					Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.getProduct_website().toString()));
					startActivity(viewIntent);
				}

			}
		});

		phoneNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// With no contact number, tapping the phone field does nothing.
				if(UtilValidate.isNotNull(holder.getProduct_contact_number()))
				{
					showCallPopUp(ProductDetailsPageActivity.this);
				}
			}
		});

	}

	private void getIntentValue() 
	{
		// Leaves holder unchanged when the extra is absent, so a product restored from saved state
		// is kept.
		if(getIntent().hasExtra("product_details"))
		{
			holder =(Products) getIntent().getSerializableExtra("product_details");
			// Removing the extra means any later read of this Intent finds no product; a recreated
			// screen takes it from the saved state instead.
			getIntent().removeExtra("product_details");
		}
	}

	private void initManager() 
	{

	}

	private void initView() 
	{
		actualPrice						=(TextView)findViewById(R.id.actual_price);
		discountPrice					=(TextView)findViewById(R.id.discount_price);
		buyButton						=(Button)findViewById(R.id.buy_button);
		productExpirydate				=(TextView)findViewById(R.id.product_expirydate);
		titleDescription				=(TextView)findViewById(R.id.title_desc);
		productHighlight				=(TextView)findViewById(R.id.product_highlight);
		websiteAddress					=(TextView)findViewById(R.id.website_address);
		phoneNo							=(TextView)findViewById(R.id.phone_no);
		termsAndConditionsLayout	 	=(LinearLayout)findViewById(R.id.terms_and_conditions_layout);
		titleHead						=(TextView)findViewById(R.id.title_head);
		pageHeading						=(TextView)findViewById(R.id.page_heading);
		backButton						=(ImageView)findViewById(R.id.back_menu_icon);
		circlePageIndicator				=(CirclePageIndicator)findViewById(R.id.circle_page_indicator);
		pager							=(ViewPager)findViewById(R.id.view_pager);
	}

	@Override
	protected void onResume() 
	{            
		super.onResume();     
	}

	/**
	 * Pairs with the restore at the top of onCreate. Without this, a recreated screen would have
	 * no product, because the Intent extra was removed.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("product_details", holder);
	}

	/**
	 * Inflates call_popup at full size and shows the product's number. Cancel only dismisses the
	 * popup. Call dismisses it and then starts ACTION_CALL, which Android allows only with the
	 * CALL_PHONE permission.
	 */
	public void showCallPopUp(Activity context) 
    {
    	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
    	View popupView = layoutInflater.inflate(R.layout.call_popup, null);  
    	final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	popupWindow.update();
    	popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    	TextView cancelText = (TextView)popupView.findViewById(R.id.canceltext);
    	TextView callText = (TextView)popupView.findViewById(R.id.calltext);
    	TextView callnoText = (TextView)popupView.findViewById(R.id.text);
    	callnoText.setText(holder.getProduct_contact_number().toString());
    	
    	  cancelText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              	popupWindow.dismiss();
              }
          });

    	  callText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              	popupWindow.dismiss();
            	Intent callIntent = new Intent(Intent.ACTION_CALL);
            	// The number is used exactly as stored after "tel:", with no formatting removed.
            	callIntent.setData(Uri.parse("tel:"+holder.getProduct_contact_number().toString()));
            	startActivity(callIntent);
              }

          });
    	
	}
}
