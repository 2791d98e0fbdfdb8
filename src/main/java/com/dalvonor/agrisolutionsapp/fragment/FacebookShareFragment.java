/*
 * Shows a product's title and website. The share button opens Facebook's sharer URL, with the
 * website URL-encoded as the u parameter, in whatever app handles ACTION_VIEW. The product comes
 * in through the constructor and is saved under "product_object". A fragment rebuilt through the
 * no-argument constructor therefore gets its product back in onCreate before onCreateView reads
 * it.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.holder.Products;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the product's title and website and shares the website on Facebook's web share page.
 */
public class FacebookShareFragment extends Fragment {

	/**
	 * Null when the fragment was built without a product and has no saved state; onCreateView then
	 * shows an empty title and website.
	 */
	private Products product;

	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one must
	 * exist.
	 */
	public FacebookShareFragment() {
	}

	public FacebookShareFragment(Products product) {
		this.product = product;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment recreated with its screen takes back the product it saved.
		if (savedInstanceState != null) {
			product = (Products) savedInstanceState.getSerializable("product_object");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("product_object", product);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.facebook_share, container, false);
		TextView title = (TextView) view.findViewById(R.id.share_product_title);
		TextView website = (TextView) view.findViewById(R.id.share_product_website);
		Button shareButton = (Button) view.findViewById(R.id.share_button);
		// Final so the click listener can capture it; a null product or null website becomes "",
		// which shares an empty u parameter.
		final String productWebsite = product == null || product.getProduct_website() == null ? "" : product.getProduct_website();
		title.setText(product == null ? "" : product.getProduct_title());
		website.setText(productWebsite);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// UTF-8 is a charset every Java platform must support, so the empty catch only
				// satisfies the checked exception.
				try {
					String url = "https://www.facebook.com/sharer/sharer.php?u="
							+ URLEncoder.encode(productWebsite, "UTF-8");
					// If no app handles ACTION_VIEW for this URL, startActivity throws
					// ActivityNotFoundException.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (UnsupportedEncodingException e) {
				}
			}
		});
		return view;
	}

}
