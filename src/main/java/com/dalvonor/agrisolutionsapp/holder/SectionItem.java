/*
 * Immutable title of a section header row in the signed-in menu.
 */
package com.dalvonor.agrisolutionsapp.holder;

public class SectionItem {

	public final String title;

	public SectionItem(String title) {
		super();
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

}
