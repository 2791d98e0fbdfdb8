/*
 * Binds a list of PurchasedItems to purchase rows. Each row shows the product's list image loaded
 * by Picasso, its title, its expiry date reformatted for display and a shortened description.
 * Child views are found once per inflated row and kept in a Holder set as the row's tag, so
 * recycled rows skip the lookups. Every branch sets each view, so values from a recycled row do
 * not linger.
 */
package com.dalvonor.agrisolutionsapp.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.holder.PurchasedItems;
import com.dalvonor.agrisolutionsapp.util.UtilValidate;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPurchasesAdapter extends BaseAdapter {
	private static final String		tag	= MyPurchasesAdapter.class.getName();
	private LayoutInflater			inflator;
	private List<PurchasedItems>	purchaseListItems;
	private Activity				activity;

	public MyPurchasesAdapter(Activity activity, List<PurchasedItems> purchaseListItems) {
		this.purchaseListItems = purchaseListItems;
		this.activity = activity;
		inflator = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return purchaseListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A fresh row gets its child views looked up and cached in its tag; a recycled row reads
		// them back from the tag.
		if (convertView == null) {

			holder = new Holder();
			convertView = inflator.inflate(R.layout.my_purchases_list_item_page, null);
			holder.image = (ImageView) convertView.findViewById(R.id.my_purchases_item_image);
			holder.heading = (TextView) convertView.findViewById(R.id.my_purchases_item_name);
			holder.date = (TextView) convertView.findViewById(R.id.my_purchases_item_date_day);
			holder.description = (TextView) convertView.findViewById(R.id.my_purchases_item_descrption);
			convertView.setTag(holder);

		}
		else {
			holder = (Holder) convertView.getTag();
		}

		Log.e("#########", purchaseListItems.get(position).getProduct().getProduct_title() + "");

		// The URL must be both non-null and non-empty; otherwise a plain white background is set
		// directly on the recycled image view.
		if (UtilValidate.isNotNull(purchaseListItems.get(position).getProduct().getList_image_url())
				&& UtilValidate.isNotEmpty(purchaseListItems.get(position).getProduct().getList_image_url())) {

			// The same drawable serves while loading and on failure; fit() scales the image to the
			// ImageView's measured size.
			Picasso.with(activity).load(purchaseListItems.get(position).getProduct().getList_image_url()).placeholder(R.drawable.single_background_color)
					.error(R.drawable.single_background_color).fit().into(holder.image);

		}
		else {
			holder.image.setImageResource(R.drawable.white_background);
		}

		// display heading

		if (UtilValidate.isNotNull(purchaseListItems.get(position).getProduct().getProduct_title())) {

			holder.heading.setText(purchaseListItems.get(position).getProduct().getProduct_title() + "");

		}
		else {

			// Empty text clears a title left from a recycled row.
			holder.heading.setText("");
		}

		// display date in required format
		try {
			if (UtilValidate.isNotNull(purchaseListItems.get(position).getExpiry_date())) {

				Log.e(tag, "date from api@@@@@" + purchaseListItems.get(position).getExpiry_date());
				// The expiry must match "yyyy-MM-dd HH:mm:ss"; it is shown as day, short month
				// name and year, with the month name in the device's default locale.
				SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				// parse the string into Date object
				Date date;
				try {
					date = sdfSource.parse(purchaseListItems.get(position).getExpiry_date());

					SimpleDateFormat sdfDestination = new SimpleDateFormat("dd MMM yyyy");

					holder.date.setText((sdfDestination).format(date));

					Log.e(tag, "date after api@@@@@" + (sdfDestination).format(date));
				}
				catch (ParseException e2) {
					// An unparseable expiry leaves the date blank instead of showing the raw
					// string.
					e2.printStackTrace();
					holder.date.setText("");
				}

			}
			else {
				holder.date.setText("");
			}
		}
		catch (Exception e1) {
			// Any other failure while formatting is only logged, so the date view keeps whatever
			// text it had.
			Log.e(tag, "Date Format conversion ERROR!!! " + e1);

		}

		// display description
		if (UtilValidate.isNotNull(purchaseListItems.get(position).getProduct().getProduct_description())) {
			// Only descriptions over 70 characters are cut, and then to 65: a 71-character
			// description shows its first 65 characters, while one of exactly 70 is shown whole.
			if (purchaseListItems.get(position).getProduct().getProduct_description().length() > 70) {
				holder.description.setText(purchaseListItems.get(position).getProduct().getProduct_description().substring(0, 65));
			}
			else {
				holder.description.setText(purchaseListItems.get(position).getProduct().getProduct_description());
			}

		}
		else {
			holder.description.setText("");
		}

		return convertView;

	}

	/**
	 * Per-row cache of child views, stored as the row's tag by getView.
	 */
	public class Holder {
		LinearLayout	my_purchases_item_main_layout;
		ImageView		image;
		TextView		my_purchases_item_name;
		TextView		heading;
		TextView		date;
		TextView		description;

	}
}
