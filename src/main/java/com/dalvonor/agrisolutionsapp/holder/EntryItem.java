package com.dalvonor.agrisolutionsapp.holder;

/**
 * An entry row of the signed-in menu: the same icon and title as a signed-out entry row.
 */
public class EntryItem extends EntitySignInItem {

	public EntryItem(int image, String title) {
		super(image, title);
	}

}
