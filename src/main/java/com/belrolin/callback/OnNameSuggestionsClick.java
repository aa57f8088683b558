/*
 * Callback that receives the passenger details of a picked name suggestion.
 */
package com.belrolin.callback;

import com.belrolin.model.NameSuggestions;

public interface OnNameSuggestionsClick {
	void showSelectedPassengerDetails(NameSuggestions.NameSuggestionsDtls data);
}
