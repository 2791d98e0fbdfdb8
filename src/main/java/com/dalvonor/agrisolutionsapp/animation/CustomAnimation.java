package com.dalvonor.agrisolutionsapp.animation;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.CanvasTransformer;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;

/**
 * Base of the animated sliding menus: hands its canvas transformer to the sliding menu.
 */
public class CustomAnimation extends BaseActivity {

	private CanvasTransformer mTransformer;

	public CustomAnimation(int titleRes, CanvasTransformer transformer) {
		super(titleRes);
		mTransformer = transformer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setBehindCanvasTransformer(mTransformer);
	}
}
