package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.util.UtilValidate;

/**
 * Shows one product's terms text, passed as the "termsandcondition" string extra. It falls back to
 * "No Private Data" when that text is null or empty.
 */
public class TermsAndConditionsofProductActivity extends Activity {

	/** AppTagger */
	private static final String TAG = TermsAndConditionsofProductActivity.class.getName();

	private ImageView backButton;

	private TextView pageHeading;

	private TextView terms1;
	
	/**
	 * Every branch in onCreate overwrites this value before it is displayed.
	 */
	String termsandcondition = "No Private Data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsandconditionofproduct);

		// init the application
		initView();
		initManager();

		// get the string from previous activity
		if (savedInstanceState == null) {
			// On a fresh start the text comes from the intent, and missing extras leave it null.
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				termsandcondition= null;
			} else {
				termsandcondition = extras.getString("termsandcondition");
			}
		} else {
			// On recreation the text is read from the saved state under the same key.
			termsandcondition= (String) savedInstanceState.getSerializable("termsandcondition");
		}

		// set the heading of the page
		pageHeading.setText("Terms & Conditions");

		// set the terms and condition text if its not empty
		if (UtilValidate.isNotEmpty(termsandcondition)) {
			terms1.setText(""+termsandcondition);
		} else {
			terms1.setText("No Private Data");
		}

		//On back button listener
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
		outState.putSerializable("termsandcondition", termsandcondition);
	}

	private void initManager() {

	}

	//This method is used for initializing uI component
	private void initView() {
		backButton = (ImageView) findViewById(R.id.back_menu_icon);
		pageHeading = (TextView) findViewById(R.id.page_heading);

		terms1 = (TextView) findViewById(R.id.terms_description1);
	}
}
