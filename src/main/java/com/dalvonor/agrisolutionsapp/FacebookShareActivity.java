/*
 * Shows a Facebook share screen for a product passed in the intent. onCreate reads the Products
 * object from the "product_object" extra and removes that extra. Only on a first creation, it then
 * adds a FacebookShareFragment built with that product when the device is connected, or shows an
 * alert asking the user to check the connection.
 */
package com.dalvonor.agrisolutionsapp;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.dalvonor.agrisolutionsapp.fragment.Connectivity;
import com.dalvonor.agrisolutionsapp.fragment.FacebookShareFragment;
import com.dalvonor.agrisolutionsapp.fragment.MyAlertDialogFragment;
import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;

@SuppressLint("NewApi")
public class FacebookShareActivity extends FragmentActivity {

	private static final String TAG = FacebookShareActivity.class.getName();
	/**
	 * Stays null when the intent has no "product_object" extra, and the fragment is then built
	 * with null.
	 */
	private Products productsHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		getIntentValue();
		// A recreated screen gets back the fragment or alert it showed, so it adds neither again.
		if (savedInstanceState != null) {
			return;
		}
		if (Connectivity.isConnected(getApplicationContext())) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new FacebookShareFragment(productsHolder)).commit();

		} else {
			showDialog();
		}
	}

	void showDialog() {
		DialogFragment newFragment = MyAlertDialogFragment
				.newInstance("Please check your Internet Connection");
		// Uses the platform getFragmentManager, not the support manager, because
		// MyAlertDialogFragment is an android.app.DialogFragment.
		newFragment.show(getFragmentManager(), "dialog");
	}

	private void getIntentValue() {
		if (getIntent().hasExtra("product_object")) {
			if (AgriSolutionsLog.IS_INFO_ENABLED) {
				Log.i(TAG,"In FacebookShareActivity getIntentValue()");
			}
			productsHolder = (Products) getIntent().
					getSerializableExtra("product_object");
			if (UtilValidate.isNull(productsHolder)) {
				if(AgriSolutionsLog.IS_INFO_ENABLED){
					Log.i(TAG,"Product Object passed is NULL!!!");
				}
			}
			// Once the extra is removed, a later call to getIntentValue on the same intent finds
			// nothing and leaves productsHolder as it is.
			getIntent().removeExtra("product_object");
		}
	}
}
