/*
 * Pages through a list of image URLs. Each page is a new ImageView that Picasso fills from its
 * URL, showing logo_splash until the image arrives. The ImageView itself is returned as the page's
 * key, which is why isViewFromObject compares by identity and destroyItem removes that same view
 * from the container.
 */
package com.dalvonor.agrisolutionsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvonor.agrisolutionsapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager of product images: one ImageView per URL, loaded with Picasso.
 */
public class ProductServiceImagePageAdapter extends PagerAdapter {

	private Context				context;
	private ArrayList<String>	imageList;
	private Activity			activity;

	public ProductServiceImagePageAdapter(Context context, ArrayList<String> imageList, Activity activity) {
		this.context = context;
		this.imageList = imageList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// FIT_XY stretches the image to the whole page and does not keep its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(context).load(imageList.get(position)).placeholder(R.drawable.logo_splash).into(imageView);
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity holds because instantiateItem returns exactly the view it added.
		return view == object;
	}

}
