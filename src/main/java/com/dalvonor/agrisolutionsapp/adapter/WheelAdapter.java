/*
 * Contract for a wheel's text items: count, text by index, maximum length.
 */
package com.dalvonor.agrisolutionsapp.adapter;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
