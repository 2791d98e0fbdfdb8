/*
 * Shows a static About screen: it inflates the layout, finds the seven description views plus the
 * heading and back controls, fills each description from a string resource rendered as HTML, and
 * closes when the back area is tapped.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutAgriSolutionActivity extends Activity {
	private static final String TAG = AboutAgriSolutionActivity.class.getName();
	private LinearLayout backButton,custom_action_bar_back_layout;
	private TextView description1,description2,description3,description4,description5,description6,description7,page_heading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_agri_solutions);
		// View lookup has to come first, because every line below dereferences fields that
		// initViews assigns.
		initViews();
		custom_action_bar_back_layout.setVisibility(View.VISIBLE);
		page_heading.setText("About");
		// Html.fromHtml turns the markup in each string resource into styled text, so tags in the
		// resources show as formatting rather than as literal characters.
		description1.setText(Html.fromHtml(getString(R.string.description1)));
		description2.setText(Html.fromHtml(getString(R.string.description2)));
		description3.setText(Html.fromHtml(getString(R.string.description3)));
		description4.setText(Html.fromHtml(getString(R.string.description4)));
		description5.setText(Html.fromHtml(getString(R.string.description5)));
		description6.setText(Html.fromHtml(getString(R.string.description6)));
		description7.setText(Html.fromHtml(getString(R.string.description7)));
		// Tapping the back area finishes this activity, which returns control to the screen that
		// started it.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each cast must match the widget type used in the about_agri_solutions layout, or the lookup
	 * throws a ClassCastException at startup.
	 */
	private void initViews() {
		description1 = (TextView) findViewById(R.id.about_description1);
		description2 = (TextView) findViewById(R.id.about_description2);
		description3 = (TextView) findViewById(R.id.about_description3);
		description4 = (TextView) findViewById(R.id.about_description4);
		description5 = (TextView) findViewById(R.id.about_description5);
		description6=(TextView)findViewById(R.id.about_description6);
		description7=(TextView)findViewById(R.id.about_description7);
		backButton = (LinearLayout) findViewById(R.id.back_icon_with_app_image);
		page_heading = (TextView)findViewById(R.id.page_heading);
		custom_action_bar_back_layout = (LinearLayout) findViewById(R.id.custom_action_bar_back_layout);
	}
}
