package com.belrolin.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only digits and the spaces of the "9 1234 5678" format into a phone number field.
 */
public class PhoneNumberFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c) || c == ' ') {
                builder.append(c);
            }
        }
        return builder.length() == end - start ? null : builder.toString();
    }
}
