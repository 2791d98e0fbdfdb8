/*
 * Builds the signed-in side menu rows from a list of MenuProfileListItemHolder: a section row
 * shows only a title, and an entry row shows a title and an icon. getItem and getItemId return
 * null and 0, so a click handler has to look the row up by position in the same list it gave this
 * adapter.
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
import com.dalvonor.agrisolutionsapp.holder.EntryItem;
import com.dalvonor.agrisolutionsapp.holder.MenuProfileListItemHolder;
import com.dalvonor.agrisolutionsapp.holder.SectionItem;

import java.util.List;

/**
 * Signed-in menu adapter mixing section rows and entry rows, chosen per
 * MenuProfileListItemHolder.isSection().
 */
public class CustomMenuSectionProfileAdapter extends BaseAdapter {

	private List<MenuProfileListItemHolder>	items;
	private Context					context;
	private LayoutInflater				vi;

	public CustomMenuSectionProfileAdapter(List<MenuProfileListItemHolder> items, Context context) {
		this.items = items;
		this.context = context;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A fresh layout is inflated on every call rather than reusing convertView, because section
	 * and entry rows use different layouts and a recycled view may be of the other kind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		MenuProfileListItemHolder listItem = items.get(position);
		// A null holder skips both branches and returns convertView unchanged, which can itself be
		// null.
		if (listItem != null) {
			if (listItem.isSection()) {
				SectionItem si = listItem.getSectionItem();
				// Inflating with a null parent means the row layout's root layout parameters are
				// not applied.
				v = vi.inflate(R.layout.custom_menu_profile_list_item_section, null);
				TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());
			}
			else {
				EntryItem ei = listItem.getEntryItem();
				v = vi.inflate(R.layout.custom_menu_profile_list_item_entry, null);
				TextView titleView = (TextView) v.findViewById(R.id.home_menu_text);
				ImageView imageView = (ImageView) v.findViewById(R.id.home_menu_icon);
				titleView.setText(ei.getTitle());
				// getImage is a resource id, as setImageResource expects.
				imageView.setImageResource(ei.getImage());
			}
		}
		return v;
	}

}
