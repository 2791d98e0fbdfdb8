/*
 * Shows a thank-you screen that keeps one Products object, read in onCreate from saved state and
 * then from the launching intent, and offers ways to share it or leave. Share opens a full-screen
 * popup. Its Facebook option starts FacebookShareActivity with the product. Its email option looks
 * for an installed app that accepts plain-text sends and opens a chooser prefilled from the
 * product, or else offers to open that app's market page. View purchase and the close icon both go
 * to MenuSelectionActivity and finish this screen.
 */
package com.dalvonor.agrisolutionsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.util.AgriSolutionsLog;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;

import java.util.List;

public class ThankYouActivity extends Activity {

	private static final String		TAG	= ThankYouActivity.class.getName();

	private LinearLayout			back_button;
	private TextView				heading;
	private TextView				share, view_purchase, cancel;
	private LinearLayout			fb_layout, email_lay;
	/**
	 * The product shared by the popup and written to saved state; it may stay null, and the share
	 * paths pass it on as it is.
	 */
	private Products				productsHolder;
	private ImageView				close_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thank_you_main_page);
		back_button = (LinearLayout) findViewById(R.id.back_icon_with_app_image);
		close_button = (ImageView) findViewById(R.id.cross_icon);
		share = (TextView) findViewById(R.id.share_text);
		view_purchase = (TextView) findViewById(R.id.view_purchase_text);
		heading = (TextView) findViewById(R.id.page_heading);

		// The back row is hidden and the cross icon shown, so the cross and view purchase are the
		// on-screen ways to leave.
		back_button.setVisibility(View.GONE);
		close_button.setVisibility(View.VISIBLE);
		heading.setText("Thank You");

		// This runs before the share listener is set, so the popup gets whatever was read here. A
		// recreated screen takes the product it saved; productsHolder stays null when neither has one.
		if (savedInstanceState != null) {
			productsHolder = (Products) savedInstanceState.getSerializable("product_object");
		}
		// Runs after the saved-state read, so when the launching intent still carries the extra,
		// that value replaces the saved one.
		getIntentValue();

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopup(productsHolder);
			}
		});

		view_purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ThankYouActivity.this, MenuSelectionActivity.class);
				in.putExtra("from_thank_you", "thank_you");
				startActivity(in);
				// finish closes this screen, so going back from the menu does not return to it.
				finish();
			}
		});

		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same navigation as view purchase: the menu gets the same "from_thank_you" extra.
				Intent in = new Intent(ThankYouActivity.this, MenuSelectionActivity.class);
				in.putExtra("from_thank_you", "thank_you");
				startActivity(in);
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "product_object" key that onCreate reads back, even when the value
		// is null.
		outState.putSerializable("product_object", productsHolder);
	}

	/**
	 * Copies the product extra into productsHolder, then removes the extra from the intent so a
	 * later read of it finds nothing.
	 */
	private void getIntentValue() {
		if (getIntent().hasExtra("product_object")) {
			if (AgriSolutionsLog.IS_INFO_ENABLED)
				Log.i(TAG, "In Thankyou Page getIntentValue()");

			productsHolder = (Products) getIntent().getSerializableExtra("product_object");
			// A null product is only logged; the share popup then runs with null.
			if (UtilValidate.isNull(productsHolder)) {
				if (AgriSolutionsLog.IS_INFO_ENABLED)
					Log.i(TAG, "Product Object passed is NULL!!!");
			}
			// To Not Receive the same Intent extras if in future this Activity is Re-Created
			getIntent().removeExtra("product_object");
		}
	}

	private void sharePopup(final Products product) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.share_with_popup, null);
		// MATCH_PARENT in both directions makes the popup cover the screen; it is shown centred on
		// its own inflated layout.
		final PopupWindow pop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.update();
		pop.showAtLocation(layout, Gravity.CENTER, 0, 0);

		/* Update popup view objects start */
		email_lay = (LinearLayout) layout.findViewById(R.id.email_lay);
		fb_layout = (LinearLayout) layout.findViewById(R.id.fb_layout);
		cancel = (TextView) layout.findViewById(R.id.cancel_text);

		/* Update popup view objects end */

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		fb_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				Intent fbShare = new Intent(ThankYouActivity.this, FacebookShareActivity.class);
				fbShare.putExtra("product_object", product);
				startActivity(fbShare);
			}
		});

		email_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String packageName;
				pop.dismiss();
				Intent email = findGmailClient(ThankYouActivity.this);
				// A null result means no app matched the package list, so the user is offered the
				// market page instead; 0 means the dialog has no title.
				if (email == null) {
					packageName = "com.google.android.gm";
					showAlertBox(packageName, 0, "Would You Like To Install A Gmail Client API Now....");
				}
				else {
					// The subject is the product title and the body is its website; without a
					// product both are left empty.
					if (UtilValidate.isNotNull(product)) {
						email.putExtra(Intent.EXTRA_SUBJECT, product.getProduct_title());
						email.putExtra(Intent.EXTRA_TEXT, product.getProduct_website());
					}
					// The chooser wraps the send intent, which findGmailClient has already pinned
					// to one package.
					startActivity(Intent.createChooser(email, "Share"));
				}
			}
		});
	}

	/************************************************************
	 * Method to check gmail client is installed or not
	 ************************************************************/
	public Intent findGmailClient(Activity activity) {
		// we search for gmail client app
		Intent gmailIntent = null;
		String packageName = null;

		// Package-name prefixes checked in order. The first installed activity whose package
		// starts with a prefix wins, and the returned send intent is pinned to it with setPackage.
		String[] gmailApps = { "com.google.android.gm" };
		gmailIntent = new Intent(android.content.Intent.ACTION_SEND);
		gmailIntent.setType("text/plain");

		final PackageManager pm = getPackageManager();
		// MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, the same
		// set a plain startActivity could reach.
		final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(gmailIntent, PackageManager.MATCH_DEFAULT_ONLY);

		for (int i = 0; i < gmailApps.length; ++i) {
			for (ResolveInfo ri : resolveInfos) {
				packageName = ri.activityInfo.packageName;
				Log.d("package....", "packages *****" + packageName);
				if (packageName != null && packageName.startsWith(gmailApps[i])) {
					gmailIntent.setPackage(packageName);
					return gmailIntent;
				}
			}
		}
		return null;
	}

	/************************************************************
	 * Asks the user whether to open the market page of the given package
	 ************************************************************/

	public void showAlertBox(final String packageName, int textheader, String textmessage) {
		// textheader is a string resource id passed to setTitle; textmessage is shown as literal
		// text.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ThankYouActivity.this);

		// a title resource id of 0 means no title
		if (textheader != 0) {
			alertDialogBuilder.setTitle(textheader);
		}
		alertDialogBuilder.setMessage(textmessage).setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Builds a market details URI for the given package; NEW_TASK starts it in
						// its own task, and 1 is the request code.
						Intent android_market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
						android_market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(android_market, 1);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					// No does nothing beyond closing the dialog; setCancelable(true) also lets
					// Back dismiss it.
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
}
