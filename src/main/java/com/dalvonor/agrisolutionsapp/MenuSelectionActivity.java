package com.dalvonor.agrisolutionsapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalvonor.agrisolutionsapp.animation.CustomSlideAnimation;
import com.dalvonor.agrisolutionsapp.fragment.HomePageFragment;
import com.dalvonor.agrisolutionsapp.fragment.MyPurchasesPageFragment;
import com.obdetia.agrisolutionsapp.constant.IntentConstants;

/**
 * The main screen: the side menu behind and one content fragment, the product list first, or
 * My Purchases when opened from the thank-you page.
 */
public class MenuSelectionActivity extends CustomSlideAnimation {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		if (savedInstanceState == null) {
			if (getIntent().hasExtra(IntentConstants.FROM_THANK_YOU_PAGE)) {
				switchContent(new MyPurchasesPageFragment());
			} else {
				switchContent(new HomePageFragment());
			}
		}
	}

	/**
	 * Shows the fragment in the content frame; called by the menu rows.
	 */
	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}
}
