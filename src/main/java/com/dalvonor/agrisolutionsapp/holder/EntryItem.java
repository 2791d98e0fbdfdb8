package com.dalvonor.agrisolutionsapp.holder;

public class EntryItem {

	public final int image;

	public final String title;

	public EntryItem(int image, String title) {
		super();
		this.image = image;
		this.title = title;
	}

	public int getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

}
