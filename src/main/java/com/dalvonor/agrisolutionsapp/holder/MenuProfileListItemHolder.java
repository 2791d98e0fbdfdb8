package com.dalvonor.agrisolutionsapp.holder;

/**
 * Holds an entry item, a section item and a flag for one row of the signed-in menu.
 */
public class MenuProfileListItemHolder {

	private EntryItem entryItem;

	private SectionItem sectionItem;

	private boolean isSection = false;

	public EntryItem getEntryItem() {
		return entryItem;
	}

	public void setEntryItem(EntryItem entryItem) {
		this.entryItem = entryItem;
	}

	public SectionItem getSectionItem() {
		return sectionItem;
	}

	public void setSectionItem(SectionItem sectionItem) {
		this.sectionItem = sectionItem;
	}

	public boolean isSection() {
		return isSection;
	}

	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}

}
