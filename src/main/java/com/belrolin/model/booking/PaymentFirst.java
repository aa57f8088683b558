/*
 * Carries the result of a payment call as parsed by Gson: a success flag, plus a transaction id
 * and a reference id, each in a parent and a child form. It has no setters or constructor, so only
 * Gson sets the fields.
 */
package com.belrolin.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentFirst {
    @SerializedName("is_success")
    @Expose
    private boolean isSuccess;

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    @SerializedName("transaction_id_child")
    @Expose
    private String transactionIdChild;

    /**
     * Mapped to an int, so the JSON value must fit an int.
     */
    @SerializedName("mercado_pago_reference_id")
    @Expose
    private int referenceId;

    @SerializedName("mercado_pago_reference_id_child")
    @Expose
    private int referenceIdChild;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getChildTransactionId() {
        return transactionIdChild;
    }
    public int getReferenceId() {
        return referenceId;
    }

    public int getChildReferenceId() {
        return referenceIdChild;
    }

}
