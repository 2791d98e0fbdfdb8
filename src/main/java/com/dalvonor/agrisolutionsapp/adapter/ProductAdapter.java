/*
 * Binds a list of products to recycled home-page rows showing title, actual and offer price, an
 * image and a buy button. Each row's views are cached in a Holder kept as the view's tag. Tapping
 * buy opens ConfirmPurchaseActivity with the product when a user session id exists, and otherwise
 * shows a toast; tapping the image passes the product to the HomePageFragment for its detail page.
 */
package com.dalvonor.agrisolutionsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvonor.agrisolutionsapp.ConfirmPurchaseActivity;
import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.fragment.HomePageFragment;
import com.dalvonor.agrisolutionsapp.holder.Products;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.obdetia.agrisolutionsapp.manager.DbManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private final static String TAG = "ProductServicesAdapter";

	/**
	 * Caches a row's views so a recycled row skips the findViewById lookups.
	 */
	public class Holder {

		TextView commericalHeading, farmingUsersHeading, actucalPrice,
				discountPrice;
		ImageView imageview;
		Button buybutton;

	}

	private List<Products> productList;
	private Activity activity;
	private LayoutInflater inflator;
	/**
	 * Receives image taps through goToDetailPage.
	 */
	private HomePageFragment fragment;

	public ProductAdapter(Activity activity,HomePageFragment fragment,
			List<Products> productList) {
		this.activity = activity;
		this.productList = productList;
		this.fragment = fragment ;

		inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the product.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// views cached; otherwise the cached Holder is read back from the tag.
		if (convertView == null) {
			holder = new Holder();

			convertView = inflator.inflate(R.layout.home_page_list_item, null);

			holder.commericalHeading = (TextView) convertView
					.findViewById(R.id.commericaltext);

			holder.actucalPrice = (TextView) convertView
					.findViewById(R.id.actualprice);
			holder.discountPrice = (TextView) convertView
					.findViewById(R.id.discountprice);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.allproductsserviceimage);
			holder.buybutton = (Button) convertView
					.findViewById(R.id.buybutton);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Listeners are replaced on every bind so a recycled row's clicks use this position, not
		// the one the row was first built for.
		holder.buybutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A purchase starts only when a session id exists. The product travels as a
				// Serializable extra under "confirm_intent".
				if(UtilValidate.isNotNull(DbManager.getInstance().getUserSessionId())){

				Intent intentConfirm = new Intent(activity,
						ConfirmPurchaseActivity.class);
					intentConfirm.putExtra("confirm_intent",
							productList.get(position));
				activity.startActivity(intentConfirm);
				}else{

					Toast.makeText(activity,"please login before buy...",Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.goToDetailPage(productList.get(position));

			}
		});

		if (UtilValidate.isNotNull(productList.get(position).getProduct_title())) {

			// Appending an empty string turns the title into its String form for setText.
			holder.commericalHeading.setText(productList.get(position).getProduct_title()+"");
		} else {
			// Blank text clears values left from the product this recycled row last showed; the
			// price branches below do the same.
			holder.commericalHeading.setText("");
		}
		if (UtilValidate.isNotNull(productList.get(position)
				.getProduct_actual_price())) {
			// Prices get a leading dollar sign: a price whose text is 12.5 shows as "$12.5".
			holder.actucalPrice.setText(""
					+ ("$" + productList.get(position)
							.getProduct_actual_price()));
		} else {
			holder.actucalPrice.setText("");
		}
		if (UtilValidate.isNotNull(productList.get(position)
				.getProduct_offer_price())) {
			holder.discountPrice.setText(""
					+ ("$" + productList.get(position).getProduct_offer_price()));
		} else {
			holder.discountPrice.setText("");
		}

		if (UtilValidate.isNotNull(productList.get(position)
				.getProduct_image_1()) || UtilValidate.isNotEmpty(productList.get(position)
				.getProduct_image_1())) {
			Log.e(TAG, ">>>>>>>" + productList.get(position)
					.getProduct_image_1());

			// An empty product_image_1 picks the logo_splash placeholder; otherwise the image is
			// loaded from getList_image_url, a different field from the one tested.
			if (productList.get(position).getProduct_image_1().equals("")) {
				holder.imageview.setImageResource(R.drawable.logo_splash);
			} else {
				Picasso.with(activity).load(productList.get(position).getList_image_url())
						.into(holder.imageview);

			}

		} else {
			// Setting the placeholder explicitly replaces any image left on a recycled row by an
			// earlier bind.
			holder.imageview.setImageResource(R.drawable.logo_splash);
		}

		return convertView;
	}


}
