/*
 * Supplies WheelView with one row view per array element, showing the element's toString(), and a
 * blank row for indexes past either end of the array. getTextView reuses any TextView the wheel
 * hands back as convertView and builds a styled one otherwise, so each wheel row keeps one view
 * across redraws. Observers are only kept in a list.
 */
package com.dalvonor.agrisolutionsapp.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over an array: each item is a centred TextView showing the item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context context;
	private final T[] items;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView text = getTextView(convertView);
		// index must lie in 0..items.length-1 and the element must be non-null; WheelView asks for
		// getItem only inside that range and uses getEmptyItem for the rest.
		text.setText(items[index].toString());
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView text = getTextView(convertView);
		text.setText("");
		return text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Only a TextView is reused, since the caller may pass null or another kind of view.
	 */
	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// 40 dp turned into pixels, e.g. 40 × density 2.0 = 80 px; WheelView measures item 0 to
		// find its row height, so this minimum sets the wheel's spacing.
		text.setMinHeight((int) (40 * context.getResources().getDisplayMetrics().density));
		return text;
	}
}
