/*
 * Rebuilds the whole text from its digits after every edit and writes it back only when the result
 * differs.
 */
package com.belrolin.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Formats a Chilean phone number as it is typed: "9 1234 5678" (11 characters for 9 digits).
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    /**
     * Set while this watcher rewrites the text, because s.replace calls afterTextChanged again
     * before it returns.
     */
    private boolean mIsFormatting = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mIsFormatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 2nd and 6th digit, so 912345678 becomes 9 1234 5678.
            if (i == 1 || i == 5) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            mIsFormatting = true;
            s.replace(0, s.length(), formatted);
            mIsFormatting = false;
        }
    }
}
