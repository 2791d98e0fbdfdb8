/*
 * Loads the product list from the server when the view is created and shows only the items whose
 * product type is 1. onCreateView inflates the layout, looks up the list view, builds the
 * callback, reads the session id and passes them to ProductsManager.allProducts together with a
 * progress dialog. The result comes back through AllproductsAsynchTaskCallBack, which fills
 * productList and attaches a new ProductAdapter to the list view. goToDetailPage opens the detail
 * screen for one product, and the notification file helpers read a serialized NotificationData
 * from the app's files directory.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvonor.agrisolutionsapp.ProductDetailsPageActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.adapter.ProductAdapter;
import com.dalvonor.agrisolutionsapp.dao.CurrentlyLoggedUserDAO;
import com.dalvonor.agrisolutionsapp.holder.NotificationData;
import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.holder.ProductsBaseHolder;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.dalvonor.agrisolutionsapp.webservice.AsyncTaskCallBack;
import com.obdetia.agrisolutionsapp.manager.ProductsManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment {

	private static final String TAG = HomePageFragment.class.getName();

	private View view;

	private ProgressDialog pDialog;

	private ListView productsListview;
	
	/**
	 * Created in initManagers before the request is sent, so it is never null when ProductsManager
	 * receives it.
	 */
	private AllproductsAsynchTaskCallBack asynchTaskCallBack;
	
	private ProductAdapter productserviceadapter;
	
	/**
	 * Passed with the request and handed back to onFinish, but onFinish does not check it.
	 */
	private static final int REQUEST_CODE = 1;
	
	/**
	 * Holds only the type 1 products from the latest response, and is the list the adapter shows.
	 */
	private List<Products> productList = new ArrayList<Products>();
	
	private List<ProductsBaseHolder> allproducts = new ArrayList<ProductsBaseHolder>();

	/**
	 * Points at the product list from the latest response, which productList is filtered from.
	 */
	private List<Products> productItemListall = new ArrayList<Products>();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The layout must be inflated before initView, because initView looks up the list view
		// inside it.
		view = inflater.inflate(R.layout.home_page, container, false);
		// set the heading title
		((BaseActivity) getActivity()).setHeadingText(R.string.app_title);

		initView();
		
		initManagers();

		// Stays null if the lookup throws, and the request is still sent with a null session id.
		String SESSION_ID = null;
		try {
			SESSION_ID = CurrentlyLoggedUserDAO.getInstance().getSessionId();
			Log.e(TAG, "SESSION_ID fetched");
		} catch (Exception e) {
			Log.e(TAG, "ERROR!!! Fetching user SESSION_ID from DB " + e);
		}
		
		// Passed to the manager along with the request; this method only sets its message and
		// never shows or dismisses it itself.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");

		ProductsManager.getInstance().allProducts(getActivity(), SESSION_ID,
				asynchTaskCallBack, REQUEST_CODE, pDialog);
		
		return view;
	}

	private void initManagers() {
		asynchTaskCallBack = new AllproductsAsynchTaskCallBack();
	}
	
	
	/**
	 * Get reference to all the elements on this screen.
	 */
	private void initView() {
		productsListview = (ListView) view
				.findViewById(R.id.allproductservicelist);
	}
	
	/**
	 * Fills the list view with the received products of type 1.
	 */
	private class AllproductsAsynchTaskCallBack implements
			AsyncTaskCallBack {

		@Override
		public void onFinish(int requestCode, Object object) {
			// A null result changes nothing, and the previous adapter and list stay on screen.
			if (UtilValidate.isNotNull(object)) {
				ProductsBaseHolder allproductsBaseHolder = (ProductsBaseHolder) object;
				allproducts.clear();
				productList.clear();
				// If the data or its item list is null or empty, productList stays empty after the
				// clear, and an empty adapter replaces the old one.
				if (UtilValidate.isNotNull(allproductsBaseHolder.getData()) 
						&& UtilValidate.isNotNull(allproductsBaseHolder.getData().getProduct_items()) 
						&& UtilValidate.isNotEmpty(allproductsBaseHolder.getData().getProduct_items())) {
					
					productItemListall.clear();
					productItemListall = allproductsBaseHolder.getData()
							.getProduct_items();

					// Keeps only items with product type 1; for example, items of types 1, 2, 1
					// give a list of two.
					for (Products item : productItemListall) {
						if (item.getProduct_type() == 1) {
							productList.add(item);
						}
					}
					
				}
				// A new adapter is built on each response rather than refreshing the old one; the
				// fragment itself is passed in along with the filtered list.
				productserviceadapter = new ProductAdapter(getActivity(), HomePageFragment.this, productList);
				productsListview.setAdapter(productserviceadapter);
			}

		}

		/**
		 * Results delivered through this overload or the String overload are ignored.
		 */
		@Override
		public void onFinish(int requestCode, Object object,
				boolean isPaginationStarted) {
		}

		@Override
		public void onFinish(int requestCode, String object) {
		}
	}
	
	public void goToDetailPage(Products item){
		Intent i = new Intent(getActivity(), ProductDetailsPageActivity.class);
		// The product is attached under the key "product_details".
		i.putExtra("product_details",item);
		startActivity(i);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Reads one NotificationData object from notifications.ser in the app's files directory; a
	 * missing file, a bad stream or an unknown class is thrown to the caller rather than handled
	 * here.
	 */
	public NotificationData readFile() throws StreamCorruptedException,
			FileNotFoundException, IOException, ClassNotFoundException {

		NotificationData notificationData = null;
		ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(
				new FileInputStream(getActivity().getFilesDir()
						+ "/notifications.ser")));

		try {
			notificationData = (NotificationData) ois.readObject();
		} finally {
			ois.close();
		}
		return notificationData;
	}
	
	/**
	 * Checks for the same notifications.ser path that readFile opens, so callers can test for it
	 * before reading.
	 */
	public boolean isFileExist() {
		File myFile = new File(getActivity().getFilesDir()
				+ "/notifications.ser");
		return myFile.exists();
	}
	
	
}
