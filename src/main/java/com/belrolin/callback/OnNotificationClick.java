/*
 * Callback that passes an order id to open a rating screen.
 */
package com.belrolin.callback;

public interface OnNotificationClick {
	public void showRatingScreen(String orderId);
}
