/*
 * Maps a contract's allowed payment methods and saved cards from JSON into two lists, where each
 * PaymentMethod carries an integer id and a type string.
 */
package com.belrolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.payment.CardDetails;

import java.util.ArrayList;

public class ContractPaymentMethods {

    @SerializedName("paymentMethods")
    private ArrayList<PaymentMethod> paymentMethods;

    @Expose
    @SerializedName("cards")
    private ArrayList<CardDetails> cards;

    /**
     * Returns null, not an empty list, when the response lacks paymentMethods, and the same holds
     * for getCards with cards.
     */
    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public ArrayList<CardDetails> getCards() {
        return cards;
    }

    public class PaymentMethod {
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("type")
        private String type;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
