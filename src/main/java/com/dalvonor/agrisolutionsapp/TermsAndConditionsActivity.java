/*
 * Shows the app's seven fixed terms-and-conditions paragraphs, taken from string resources and
 * rendered as HTML. initView binds the heading and the seven text views before onCreate fills
 * them. Back closes the screen.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TermsAndConditionsActivity extends Activity {
	
	
	/** AppTagger */
	private static final String TAG = TermsAndConditionsActivity.class.getName();

	private ImageView backButton;
	
	private TextView pageHeading;
	
	private TextView terms1;
	
	private TextView terms2;
	
	private TextView terms3;
	
	private TextView terms4;
	
	private TextView terms5;
	
	private TextView terms6;
	
	private TextView terms7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_and_conditions);
		
		//init the application
		initView();
		initManager();
		
		//set the heading of the page
		pageHeading.setText("Terms & Conditions");
		
		// Html.fromHtml turns markup in each resource string into styled text, so tags are not
		// shown literally.
		terms1.setText(Html.fromHtml(getResources().getString(R.string.condition1)));
		terms2.setText(Html.fromHtml(getResources().getString(R.string.condition2)));
		terms3.setText(Html.fromHtml(getResources().getString(R.string.condition3)));
		terms4.setText(Html.fromHtml(getResources().getString(R.string.condition4)));
		terms5.setText(Html.fromHtml(getResources().getString(R.string.condition5)));
		terms6.setText(Html.fromHtml(getResources().getString(R.string.condition6)));
		terms7.setText(Html.fromHtml(getResources().getString(R.string.condition7)));
		
		//On back button listener
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish and get back to the previous page
				finish();
			}
		});
		
	}
	
	
	private void initManager() {
		
	}

	//This method is used for initializing uI component
	private void initView() {
		backButton = (ImageView)findViewById(R.id.back_menu_icon);
		pageHeading = (TextView)findViewById(R.id.page_heading);
		
		// terms_description1 to terms_description7 pair in order with condition1 to condition7 set
		// in onCreate.
		terms1 = (TextView)findViewById(R.id.terms_description1);
		terms2 = (TextView)findViewById(R.id.terms_description2);
		terms3 = (TextView)findViewById(R.id.terms_description3);
		terms4 = (TextView)findViewById(R.id.terms_description4);
		terms5 = (TextView)findViewById(R.id.terms_description5);
		terms6 = (TextView)findViewById(R.id.terms_description6);
		terms7 = (TextView)findViewById(R.id.terms_description7);
	}
}
