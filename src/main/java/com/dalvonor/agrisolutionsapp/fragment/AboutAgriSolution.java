/*
 * Inflates the about layout, sets the host activity's heading and fills seven description
 * TextViews with HTML-formatted text. The two arrays are paired by index, so DESCRIPTION_VIEWS[i]
 * receives DESCRIPTION_TEXTS[i]. A new paragraph must be added to both arrays at the same
 * position, and DESCRIPTION_TEXTS must be at least as long as DESCRIPTION_VIEWS.
 */
package com.dalvonor.agrisolutionsapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvonor.agrisolutionsapp.R;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;

/**
 * About screen shown from the side menu. Reuses the about_agri_solutions layout; its back bar
 * stays gone here.
 */
public class AboutAgriSolution extends Fragment {

	private static final int[] DESCRIPTION_VIEWS = { R.id.about_description1, R.id.about_description2,
			R.id.about_description3, R.id.about_description4, R.id.about_description5,
			R.id.about_description6, R.id.about_description7 };
	private static final int[] DESCRIPTION_TEXTS = { R.string.description1, R.string.description2,
			R.string.description3, R.string.description4, R.string.description5,
			R.string.description6, R.string.description7 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_agri_solutions, container, false);
		((BaseActivity) getActivity()).setHeadingText(R.string.about);
		for (int i = 0; i < DESCRIPTION_VIEWS.length; i++) {
			TextView description = (TextView) view.findViewById(DESCRIPTION_VIEWS[i]);
			// Html.fromHtml renders markup in the string resource, such as <b>, as styled text
			// rather than showing the tags.
			description.setText(Html.fromHtml(getString(DESCRIPTION_TEXTS[i])));
		}
		return view;
	}

}
