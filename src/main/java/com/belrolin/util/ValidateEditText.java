/*
 * Static checks on EditText text. On failure, the check methods call showError, which puts the
 * message on the field and focuses it. isValidPhoneNumber, isValidEmail and checkRutNo only return
 * a result. setErrors restyles a Material field, and moveFrontAndBack wires focus between code
 * boxes.
 */
package com.belrolin.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belrolin.R;

/**
 * Field validators. The check* methods show their message on the field (setError) and return
 * whether the field is valid.
 */
public class ValidateEditText {

    /**
     * Compared with the untrimmed text, so spaces count towards the eight characters.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * @return true when the field is empty or blank
     */
    public static boolean genericEmpty(EditText editText) {
        // Trimmed first, so a field holding only spaces counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * @return true when the field has text; otherwise shows the message on it
     */
    public static boolean genericEmpty(EditText editText, String message) {
        if (genericEmpty(editText)) {
            showError(editText, message);
            return false;
        }
        return true;
    }

    public static boolean checkName(EditText editText, boolean isFirstName) {
        if (genericEmpty(editText)) {
            showError(editText, editText.getContext().getString(isFirstName ? R.string.error_first_name_empty : R.string.error_last_name_empty));
            return false;
        }
        return true;
    }

    public static boolean checkPhoneNumber(EditText editText) {
        if (genericEmpty(editText)) {
            showError(editText, editText.getContext().getString(R.string.error_phone_number_empty));
            return false;
        }
        // mobileOnly is true here, so only a number starting with 9 passes; for example, 2 2345
        // 6789 fails.
        if (!isValidPhoneNumber(editText, true, false)) {
            showError(editText, editText.getContext().getString(R.string.error_invalid_phone_number));
            return false;
        }
        return true;
    }

    /**
     * A Chilean number of 9 digits, spaces ignored. A mobile number (starting with 9) is always
     * valid; a fixed-line one (starting with 2 to 8) only when allowLandline and not mobileOnly.
     */
    public static boolean isValidPhoneNumber(EditText editText, boolean mobileOnly, boolean allowLandline) {
        String number = editText.getText().toString().replace(" ", "");
        // One digit from 2 to 9, then eight more digits, nine in all. A leading 0 or 1, letters,
        // or a +56 prefix fail.
        if (!number.matches("[2-9][0-9]{8}")) {
            return false;
        }
        // For example, 223456789 passes only with mobileOnly false and allowLandline true, while
        // 912345678 passes with any flags.
        return number.charAt(0) == '9' || (!mobileOnly && allowLandline);
    }

    /**
     * Gives the same result as isValidPhoneNumber for every input.
     */
    public static boolean isValidPhoneNumberTemp(EditText editText, boolean mobileOnly, boolean allowLandline) {
        return isValidPhoneNumber(editText, mobileOnly, allowLandline);
    }

    /**
     * Trims before matching, so stray spaces around the address don't make it fail.
     */
    public static boolean isValidEmail(EditText editText) {
        return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
    }

    public static boolean checkPassword(EditText editText, boolean isConfirmPassword) {
        String password = editText.getText().toString();
        if (password.trim().isEmpty()) {
            showError(editText, editText.getContext().getString(isConfirmPassword ? R.string.error_confirm_password_empty : R.string.error_password_empty));
            return false;
        }
        // For example, abc12 (5 characters) fails here after passing the blank check.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            showError(editText, editText.getContext().getString(R.string.register_tv_short_password));
            return false;
        }
        return true;
    }

    public static boolean comparePassword(EditText confirmPassword, EditText password) {
        // Exact comparison: case and surrounding spaces both count.
        if (!confirmPassword.getText().toString().equals(password.getText().toString())) {
            showError(confirmPassword, confirmPassword.getContext().getString(R.string.error_password_mismatch));
            return false;
        }
        return true;
    }

    /**
     * Chilean RUT such as "12.345.678-5": the last character is the modulo-11 check digit (0-9 or K).
     */
    public static boolean checkRutNo(String rut) {
        // Dots and the dash are dropped and k is upper-cased, so 12.345.678-k and 12345678K are
        // read alike.
        String value = rut.replace(".", "").replace("-", "").trim().toUpperCase();
        // Accepts up to eight body digits plus the check character; anything else, an empty string
        // included, fails.
        if (!value.matches("[0-9]{1,8}[0-9K]")) {
            return false;
        }
        int sum = 0;
        int factor = 2;
        // Walks the body from its last digit leftwards with weights 2, 3, 4, 5, 6, 7, repeating.
        // For 12345678 this gives 8·2+7·3+6·4+5·5+4·6+3·7+2·2+1·3 = 138.
        for (int i = value.length() - 2; i >= 0; i--) {
            sum += (value.charAt(i) - '0') * factor;
            factor = factor == 7 ? 2 : factor + 1;
        }
        // 138 % 11 = 6, so check = 5 and 12.345.678-5 is valid. A remainder of 0 gives 11, read as
        // 0, and a remainder of 1 gives 10, read as K.
        int check = 11 - sum % 11;
        char expected = check == 11 ? '0' : check == 10 ? 'K' : (char) ('0' + check);
        return value.charAt(value.length() - 1) == expected;
    }

    /**
     * Marks a field of the Material form as wrong: red frame, hint and error icon.
     */
    public static void setErrors(Context context, TextInputLayout textInputLayout, TextInputEditText editText) {
        textInputLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_et_error));
        textInputLayout.setHintTextAppearance(R.style.HintTextError);
        textInputLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.darkRed));
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_error), null);
    }

    /**
     * Chains one-character code boxes: a full box moves the focus to the next one, and delete on
     * an empty box moves it back to the previous one.
     */
    public static void moveFrontAndBack(final int maxLength, final EditText... editTexts) {
        // Each box gets its own watcher and key listener, capturing its neighbours; the last box
        // has no next box and the first has no previous one.
        for (int i = 0; i < editTexts.length; i++) {
            final EditText next = i + 1 < editTexts.length ? editTexts[i + 1] : null;
            final EditText previous = i > 0 ? editTexts[i - 1] : null;
            editTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Moves on once the box holds maxLength characters; the last box keeps the
                    // focus.
                    if (s.length() >= maxLength && next != null) {
                        next.requestFocus();
                    }
                }
            });
            editTexts[i].setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Reacts only to ACTION_DOWN, so one press of delete moves back one box.
                    // Returning true consumes the key, while other keys stay with the field.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && ((EditText) v).getText().length() == 0 && previous != null) {
                        previous.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shared by the check methods: the message appears on the field and the focus moves to it.
     */
    private static void showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }
}
