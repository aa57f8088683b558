/*
 * Uses the same link key as MakePayment, mapped to paymentUrl, plus a nested CardDetails under
 * card_details; either getter returns null when its key is absent.
 */
package com.belrolin.model;

import com.google.gson.annotations.SerializedName;
import com.belrolin.model.payment.CardDetails;

public class PaymentData {

    @SerializedName("link")
    private String paymentUrl;

    @SerializedName("card_details")
    private CardDetails cardDetails;

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
