/*
 * Static string helpers: word capitalisation and country-aware phone number formatting.
 */
package com.belrolin.util;

import android.os.Build;
import android.telephony.PhoneNumberUtils;

import java.util.Locale;

public final class StringUtil {

    private StringUtil() {
        // Unused constructor
    }

    /**
     * Uppercases the first character and every character after a space, and lowercases the rest,
     * so "hELLO wORLD" gives "Hello World". Null or empty input gives "".
     */
    public static String toCamelCase(String s) {
        String camelCaseString = "";
        if(s != null && !s.isEmpty()) {
            camelCaseString = camelCaseString + Character.toUpperCase(s.charAt(0));
            for (int i = 1; i < s.length(); i++) {
                if (s.charAt(i - 1) == ' ') {
                    camelCaseString = camelCaseString + Character.toUpperCase(s.charAt(i));
                } else {
                    camelCaseString = camelCaseString + Character.toLowerCase(s.charAt(i));
                }
            }
        }
        return camelCaseString;
    }

    public static String phoneNumberFormatter(String countryCode, String phoneNumber) {
        try {
            // Above API 21, the joined code and number are formatted for the default locale's
            // country; otherwise the result is simply "code-number". If an exception is thrown,
            // the method returns "".
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? PhoneNumberUtils.formatNumber(countryCode + phoneNumber, Locale.getDefault().getCountry()) : countryCode + "-" + phoneNumber;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
