/*
 * Callback that receives a chosen address suggestion, its coordinates and a pickup flag.
 */
package com.belrolin.callback;

import com.belrolin.model.addressselection.AddressSuggestions;

public interface OnAddressSelection {
	void setSelectedAddress(boolean isPickupLocSelected, String latitude,
							String longitude, AddressSuggestions.Suggestions suggestionsResponse);
}
