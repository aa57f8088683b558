/*
 * Maps the JSON key link to cancelBookingUrl and order_id to transactionId, so the Java names
 * differ from the keys they read.
 */
package com.belrolin.model;

import com.google.gson.annotations.SerializedName;

public class ReversePayment {

    @SerializedName("link")
    private String cancelBookingUrl;

    @SerializedName("order_id")
    private String transactionId;

    public String getCancelBookingUrl() {
        return cancelBookingUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
