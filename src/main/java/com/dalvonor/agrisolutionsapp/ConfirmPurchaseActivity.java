/*
 * Lets the user confirm buying one product and pay for it in an embedded web page. The product
 * arrives as a serialized intent extra. A popup wheel picks a quantity from 1 to 5, and the total
 * price is recomputed when Done is tapped. The confirm button asks PayPalManager for a transaction
 * using the session id, product id and quantity. PayPalTransactionCallBack receives the reply,
 * hides the confirmation layouts and loads the returned transaction URL in the web view, whose
 * client watches for the success address and then opens ThankYouActivity. The chosen quantity
 * passes from the wheel listener to the Done handler through Quantity, and from there to the
 * confirm button through countText.
 */
package com.dalvonor.agrisolutionsapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonor.agrisolutionsapp.adapter.ArrayWheelAdapter;
import com.dalvonor.agrisolutionsapp.holder.PayPalTransactionResponseHolder;
import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.listeners.OnWheelChangedListener;
import com.dalvonor.agrisolutionsapp.listeners.OnWheelScrollListener;
import com.dalvonor.agrisolutionsapp.ui.WheelView;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.obdetia.agrisolutionsapp.manager.PayPalManager;

import java.text.DecimalFormat;

public class ConfirmPurchaseActivity extends Activity {
	private static final String TAG = ConfirmPurchaseActivity.class.getName();

	private LinearLayout backIcon;

	private ImageView quantityArrow;
	private TextView countText,donetext,cancelText;
	private TextView ConfirmHeading,TotalPrice;
	private Button confirmPurchaseButton;
	private WebView webview_paypal;
	private LinearLayout paypal_webview_layout, add_payment_method_layout,
	main_confirm_layout, actionbar_layout;
	private ProgressBar progressBar;
	int position;
	private Products products;

	private boolean wheelScrolled = false;
	/**
	 * Wheel labels; the wheel index maps straight into this array, so index 0 is quantity 1.
	 */
	private String[] quantityid = { "1", "2", "3", "4", "5"};
	/**
	 * Last quantity picked by a finished wheel scroll; the Done handler copies it into countText,
	 * which the confirm button then parses.
	 */
	private String Quantity = "1";
	private double value;
	private PayPalTransactionCallBack callBack;
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}
		// Quantity is taken only when scrolling ends, so positions passed during a fling never
		// reach the Done handler.
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			Quantity = quantityid[wheel.getCurrentItem()];
		}
	};
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};

	/**
	 * Binds the labels to the wheel, starts it on the first item with four rows visible, and makes
	 * it cyclic so that scrolling past 5 wraps back to 1.
	 */
	private void initWheel(int id, String[] quantityid, View view) {
		ArrayWheelAdapter<String> adapter =
				new ArrayWheelAdapter<String>(ConfirmPurchaseActivity.this, quantityid);
		WheelView wheel = getWheel(id, view);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);
		wheel.setVisibleItems(4);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(true);
	}
	/**
	 * View.findViewById also matches the view it is called on, so passing the wheel together with
	 * its own id, as quantitySelectionPopup does, returns that same wheel.
	 */
	private WheelView getWheel(int id, View view) {
		return (WheelView) view.findViewById(id);
	}

	private void mixWheel(int id, View view) {
		WheelView wheel = getWheel(id, view);
		// Scrolls by a random distance between -350 and -301 over 2000 milliseconds, since the
		// cast keeps the random offset between 0 and 49.
		wheel.scroll(-350 + (int) (Math.random() * 50), 2000);
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_page);
		backIcon = (LinearLayout) findViewById(R.id.back_icon_with_app_image);
		quantityArrow=(ImageView)findViewById(R.id.quantity_details_arrow);
		countText=(TextView)findViewById(R.id.quantity_count_text);
		confirmPurchaseButton=(Button)findViewById(R.id.add_payment_method_button);
		paypal_webview_layout = (LinearLayout) findViewById(R.id.paypal_webview_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		add_payment_method_layout = (LinearLayout) findViewById(R.id.add_payment_method_layout);
		main_confirm_layout = (LinearLayout) findViewById(R.id.main_confirm_layout);
		actionbar_layout = (LinearLayout) findViewById(R.id.actionbar_layout);
		// Starts in confirmation mode: the payment web view and the spinner stay hidden until a
		// transaction URL arrives.
		paypal_webview_layout.setVisibility(View.GONE);
		add_payment_method_layout.setVisibility(View.VISIBLE);
		main_confirm_layout.setVisibility(View.VISIBLE);
		actionbar_layout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		webview_paypal = (WebView) findViewById(R.id.webview_paypal);
		initViews();
		initManagers();
		// Must follow initViews, because the product read here is written into ConfirmHeading and
		// TotalPrice right below; with no product extra, both keep their layout text.
		getIntentValue();
		if(UtilValidate.isNotNull(products)){
			if(UtilValidate.isNotNull(products.getProduct_title())){
				ConfirmHeading.setText(products.getProduct_title());
			}else{
				ConfirmHeading.setText("");
			}
			if(UtilValidate.isNotNull(products.getProduct_offer_price())){
				TotalPrice.setText("$"+products.getProduct_offer_price());
			}
			else
			{
				TotalPrice.setText("$0");
			}
		}
		quantityArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG,"QUANTITY ARROW CLICKED!!!");
				quantitySelectionPopup(ConfirmPurchaseActivity.this);
			}
		});

		backIcon.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		confirmPurchaseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(UtilValidate.isNotNull(products)){
				// The quantity is read from countText rather than Quantity, so only a value
				// confirmed with Done is sent; the reply comes back through callBack.
				PayPalManager.getInstance().getPayPalTransactionDetails(ConfirmPurchaseActivity.this, DbManager.getInstance().getUserSessionId(), products.getProduct_id(),Integer.parseInt(countText.getText().toString()), callBack);
				}
			}
		});
	}
	
	private void initManagers() {
		callBack = new PayPalTransactionCallBack();
	}

	private void initViews() {
		ConfirmHeading=(TextView)findViewById(R.id.product_service_name_text);
		TotalPrice=(TextView)findViewById(R.id.total_price);
	}

	/**
	 * Removing the extra after reading it means a second call on the same intent finds nothing and
	 * leaves products unchanged.
	 */
	private void getIntentValue() {
		if (getIntent().hasExtra("confirm_intent"))
		{
			products=(Products)getIntent().getSerializableExtra("confirm_intent");
			getIntent().removeExtra("confirm_intent");
		}

	}

	/**
	 * For handling webview with back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the payment page has history, the back key steps back through it instead of
		// closing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview_paypal.canGoBack()) {
			webview_paypal.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void quantitySelectionPopup(Activity context) {
		// We need to get the instance of the LayoutInflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.confirm_page_quantity_popup,
				null);
		// The popup fills the screen; Cancel dismisses it without touching countText or the price.
		final PopupWindow popup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popup.update();
		WheelView spinner = (WheelView)layout.findViewById(R.id.quantity);
		initWheel(R.id.quantity, quantityid, spinner);
		popup.showAtLocation(spinner, Gravity.CENTER, 0, 0);
		donetext=(TextView)layout.findViewById(R.id.done_text);
		cancelText=(TextView)layout.findViewById(R.id.cancel_text);
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// Done writes the selected quantity and recomputes the total from the offer price.
		// Quantity 1 shows the price as stored, while 2 to 5 multiply it and format the result to
		// two decimals. For example, a price of 4.5 with quantity 3 gives 13.5, shown as $13.50.
		donetext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, "QUANTITY" + Quantity);
				popup.dismiss();
				countText.setText(Quantity);
				if(Integer.parseInt(Quantity)==1)
				{
					if(UtilValidate.isNotNull((products.getProduct_offer_price())))
					{
					TotalPrice.setText("$"+products.getProduct_offer_price());
					}
				}

				if(Integer.parseInt(Quantity)==2)
				{
					if(UtilValidate.isNotNull((products.getProduct_offer_price())))
					{
					value=2*(products.getProduct_offer_price());
					}
					TotalPrice.setText("$"+adjustTwoDecimalPlaces(value));
				}
				if(Integer.parseInt(Quantity)==3)
				{
					if(UtilValidate.isNotNull((products.getProduct_offer_price())))
					{
					value=3*(products.getProduct_offer_price());
					}
					TotalPrice.setText("$"+adjustTwoDecimalPlaces(value));
				}
				if(Integer.parseInt(Quantity)==4)
				{
					if(UtilValidate.isNotNull((products.getProduct_offer_price())))
					{
					value=4*(products.getProduct_offer_price());
					}
					TotalPrice.setText("$"+adjustTwoDecimalPlaces(value));
				}
				if(Integer.parseInt(Quantity)==5)
				{
					if(UtilValidate.isNotNull((products.getProduct_offer_price())))
					{
					value=5*(products.getProduct_offer_price());
					}
					TotalPrice.setText("$"+adjustTwoDecimalPlaces(value));
				}
			}
		});
	}
	/**
	 * The pattern "#.00" always prints exactly two decimals and no leading zero below one, so 9.0
	 * becomes "9.00" and 0.5 becomes ".50".
	 */
	public String adjustTwoDecimalPlaces(double val) {
		DecimalFormat df=new DecimalFormat("#.00");
		System.out.print(df.format(val));
		Log.d(TAG, "ADJUSTED DECIMAL PLACES "+df.format(val));
		return df.format(val);
	}
	
	/**
	 * Receives the transaction reply from PayPalManager; only the Object overload reacts, and the
	 * other two overloads do nothing.
	 */
	private class PayPalTransactionCallBack implements AsyncTaskCallBack {
		@SuppressLint("SetJavaScriptEnabled") @Override
		public void onFinish(int responseCode, Object result) {
			final PayPalTransactionResponseHolder responseHolder =(PayPalTransactionResponseHolder) result;
			// The web view opens only for a non-null holder with code 200 and data; any other
			// reply leaves the confirmation screen as it is.
			if (UtilValidate.isNotNull(responseHolder)&&responseHolder.getCode()==200&&UtilValidate.isNotNull(responseHolder.getData())) {
			paypal_webview_layout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			add_payment_method_layout.setVisibility(View.GONE);
			main_confirm_layout.setVisibility(View.GONE);
			actionbar_layout.setVisibility(View.GONE);
			final String URL = responseHolder.getData().getTransaction_url().toString();
			// The web view setup and page load are posted with runOnUiThread, so they run on the
			// main thread whichever thread delivers onFinish.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Clearing the cache and history first means the back key cannot step into an
					// earlier payment session.
					webview_paypal.clearCache(true);
					webview_paypal.clearHistory();
					webview_paypal.getSettings().setJavaScriptEnabled(true);
					webview_paypal.getSettings().setBuiltInZoomControls(true);
					webview_paypal.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					webview_paypal.getSettings().setLoadWithOverviewMode(true);
					webview_paypal.getSettings().setUseWideViewPort(true);
				    webview_paypal.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
				    webview_paypal.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							// The spinner shown before loading is hidden as soon as any page
							// finishes.
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// Reaching the success address restores the confirmation layouts,
							// opens ThankYouActivity with the same product, and finishes this
							// screen so that back does not return to the payment page.
							if (url.contains("http://app.farmstore.example/api/paypal/success")) {
								paypal_webview_layout.setVisibility(View.GONE);
								add_payment_method_layout.setVisibility(View.VISIBLE);
								main_confirm_layout.setVisibility(View.VISIBLE);
								actionbar_layout.setVisibility(View.VISIBLE);
								Toast.makeText(ConfirmPurchaseActivity.this, "Payment Completed Successfully!", Toast.LENGTH_LONG).show();
								Intent returnToHome = new Intent(ConfirmPurchaseActivity.this, ThankYouActivity.class);
								returnToHome.putExtra("product_object",products);
								startActivity(returnToHome);
								finish();
							} else {
								// Every other link loads in this same web view; returning true for
								// all URLs keeps navigation inside the app.
								view.loadUrl(url);
							}
							return true; 
						}

						@Override
						public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
							super.onReceivedSslError(view, handler, error);
							Log.i(TAG, "ssl error = SSL Error received: " +error.getPrimaryError());
						}

						@Override
						public void onLoadResource(WebView view, String url) {
							super.onLoadResource(view, url);
							Log.i(TAG, "onLoadResource() " + url);
						}
					});
				    webview_paypal.loadUrl(URL);
				}
			});
			}
		}

		@Override
		public void onFinish(int responseCode, String result) {
		}

		@Override
		public void onFinish(int responseCode, Object result,
				boolean isPaginationStarted) {
		}
		
	}
}
