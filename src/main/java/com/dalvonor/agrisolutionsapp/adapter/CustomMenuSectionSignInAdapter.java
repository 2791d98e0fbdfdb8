/*
 * Draws a menu list that mixes two row kinds, chosen per item by isSection. Section rows show the
 * section title with a fixed profile picture and tick. Entry rows show the entry's title and its
 * own image resource.
 */
package com.dalvonor.agrisolutionsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.holder.EntitySignInItem;
import com.dalvonor.agrisolutionsapp.holder.MenuSignInListItemHolder;
import com.dalvonor.agrisolutionsapp.holder.SectionSignInItem;

import java.util.List;

public class CustomMenuSectionSignInAdapter extends BaseAdapter {

	private static final String			TAG	= CustomMenuSectionSignInAdapter.class.getName();
	private List<MenuSignInListItemHolder>	items;
	private Context					context;
	private LayoutInflater				vi;

	public CustomMenuSectionSignInAdapter(List<MenuSignInListItemHolder> items, Context context) {
		this.items = items;
		this.context = context;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// One row per list entry, null entries included.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers cannot fetch items or ids through the adapter and must use the items list
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		MenuSignInListItemHolder listItem = items.get(position);
		// A null entry returns convertView as it was passed in.
		if (listItem != null) {
			if (listItem.isSection()) {
				SectionSignInItem si = listItem.getSectionSignInItem();
				// Each row is inflated fresh instead of reusing convertView, so a recycled row of
				// the other kind is never rebound with the wrong layout.
				v = vi.inflate(R.layout.custom_menu_signin_list_item_section, null);
				TextView titleSignInView = (TextView) v.findViewById(R.id.sign_in_text);
				ImageView imageSignInView = (ImageView) v.findViewById(R.id.sign_in_image);
				ImageView imageTickView = (ImageView) v.findViewById(R.id.tick_image);
				// toString on the title means a null title throws here instead of showing blank
				// text.
				titleSignInView.setText(si.getTitle().toString());
				imageSignInView.setImageResource(R.drawable.sign_in_profile_pic);
				imageTickView.setImageResource(R.drawable.tick_icon);
			}
			else {
				EntitySignInItem ei = listItem.getEntitySignInItem();
				v = vi.inflate(R.layout.custom_menu_signin_list_item_entry, null);
				TextView titleView = (TextView) v.findViewById(R.id.home_menu_text_sign_in);
				ImageView imageView = (ImageView) v.findViewById(R.id.home_menu_icon_sign_in);

				titleView.setText(ei.getTitle().toString());
				// getImage is used as a drawable resource id.
				imageView.setImageResource(ei.getImage());
			}
		}

		return v;
	}

}
