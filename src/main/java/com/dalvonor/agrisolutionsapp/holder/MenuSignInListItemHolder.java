/*
 * Pairs an EntitySignInItem and a SectionSignInItem with a flag, so one list of holders can carry
 * both kinds of row and callers read isSection to choose which getter to use.
 */
package com.dalvonor.agrisolutionsapp.holder;

public class MenuSignInListItemHolder {
	
	private EntitySignInItem entitySignInItem;
	
	private SectionSignInItem sectionSignInItem;
	
	/**
	 * Defaults to false, so a new holder reads as a non-section row until setSection(true) is
	 * called.
	 */
	private boolean isSection = false;

	public EntitySignInItem getEntitySignInItem() {
		return entitySignInItem;
	}

	public void setEntitySignInItem(EntitySignInItem entitySignInItem) {
		this.entitySignInItem = entitySignInItem;
	}

	public SectionSignInItem getSectionSignInItem() {
		return sectionSignInItem;
	}

	public void setSectionSignInItem(SectionSignInItem sectionSignInItem) {
		this.sectionSignInItem = sectionSignInItem;
	}

	public boolean isSection() {
		return isSection;
	}

	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}

}
