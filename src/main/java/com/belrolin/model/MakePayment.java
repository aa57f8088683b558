/*
 * Reads a payment URL from the JSON key link, returned by getPaymentUrl.
 */
package com.belrolin.model;

import com.google.gson.annotations.SerializedName;

public class MakePayment {

    @SerializedName("link")
    private String paymentUrl;

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
