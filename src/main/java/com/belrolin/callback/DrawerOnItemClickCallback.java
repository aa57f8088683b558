/*
 * Callback that reports a drawer item click by its position.
 */
package com.belrolin.callback;

public interface DrawerOnItemClickCallback {
	void onItemClick(int position);
}
