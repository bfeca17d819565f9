package com.talvalio.ui.adapter;

/**
 * Source of text items for a date wheel, read by index.
 */
public interface DateWheelAdapter {
	public int getMaximumLength();

	/**
	 * Gets items count
	 *
	 * @return the count of wheel items
	 */
	public abstract int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 *
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

}
