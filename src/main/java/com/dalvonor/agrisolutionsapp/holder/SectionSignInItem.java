/*
 * Holds two int values, image and tick_icon, and a title, all set once in the constructor and
 * readable both as public final fields and through the getters.
 */
package com.dalvonor.agrisolutionsapp.holder;

public class SectionSignInItem {
	
	public final int image;
	
	public final String title;
	
	public final int tick_icon;
	
	public SectionSignInItem(int image, String title, int tick_icon) {
		super();
		this.image = image;
		this.title = title;
		this.tick_icon = tick_icon;
	}

	public int getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public int getTickIcon() {
		return tick_icon;
	}
	

}
