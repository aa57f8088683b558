/*
 * Holds the outcome of a payment request: a success flag, a message, a transaction id, an error
 * code and a reference id.
 */
package com.belrolin.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetails {

    /**
     * Stays false when the key is absent, so a missing flag reads as failure.
     */
    @Expose
    @SerializedName("is_success")
    private boolean is_success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("transaction_id")
    private String transactionId;

    /**
     * Stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("error_code")
    private int error_code;

    /**
     * The key mercado_pago_reference_id is parsed as an int.
     */
    @Expose
    @SerializedName("mercado_pago_reference_id")
    private int referenceId;

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isIs_success() {
        return is_success;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getReferenceId() {
        return referenceId;
    }
}
