/*
 * TextWatcher that splits typed text into groups of four by inserting spaces at indexes 4, 9 and
 * 14, then calls the subclass's checkForData.
 */
package com.belrolin.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class FourDigitCardFormatWatcher implements TextWatcher {
    private static final char DIVIDER = '-';
    private static final int DIVIDER_POSITION = 4;
    private static final int DIVIDER_MODULO = DIVIDER_POSITION + 1;
    private static final int TOTAL_SYMBOLS = 19;
    private static final int TOTAL_DIGITS = 16;
    /**
     * Set while spaces are inserted, because s.insert fires afterTextChanged again on this watcher
     * and the nested call must return at once.
     */
    private boolean lock;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text longer than 19 characters (16 digits, 3 spaces) is neither formatted nor reported to checkForData.
        if (lock || s.length() > TOTAL_SYMBOLS) {
            return;
        }
        lock = true;
        // For example "12345": index 4 holds '5', so a space goes in to give "1234 5", and the
        // next check is at index 9.
        for (int i = DIVIDER_POSITION; i < s.length(); i += DIVIDER_MODULO) {
            if (s.toString().charAt(i) != ' ') {
                s.insert(i, " ");
            }
        }
        lock = false;
        checkForData();
    }

    public abstract void checkForData();
}
