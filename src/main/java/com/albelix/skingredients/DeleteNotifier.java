package com.albelix.skingredients;

/**
 * Used to notify that an item at a position has been deleted
 * 
 *
 */
public interface DeleteNotifier {
	/**
	 * Receives the list position of the item that was removed.
	 */
	public void onDelete(int position);
}
