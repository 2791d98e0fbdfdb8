/*
 * Immutable icon and title of a menu entry row; image is a resource id that the menu adapter hands
 * to setImageResource.
 */
package com.dalvonor.agrisolutionsapp.holder;

public class EntitySignInItem {

	public final int image;

	public final String title;

	public EntitySignInItem(int image, String title) {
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
