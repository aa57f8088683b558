/*
 * Gathers a payment record for a job, a child job and a parent job: the token, ids, transaction
 * ids, amounts, status, and card name and last digits. The fields are filled through setters and
 * serialized as JSON under snake_case keys. Only the access token and the payment status can be
 * read back through getters.
 */
package com.belrolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IonixPayment {

    @Expose
    @SerializedName("access_token")
    String access_token;

    @Expose
    @SerializedName("job_id")
    String job_id;

    /**
     * Here and below, Java names differ from JSON keys: childJobId goes out as child_job_id and
     * childTransactionId as transaction_id_2.
     */
    @Expose
    @SerializedName("child_job_id")
    String childJobId;

    @Expose
    @SerializedName("transaction_id")
    String transaction_id;

    @Expose
    @SerializedName("datetime")
    String datetime;

    @Expose
    @SerializedName("occ")
    String occ;

    /**
     * Numbers that are never set keep their defaults, so payment_status goes out as 0 and each
     * amount as 0.0 instead of being left out.
     */
    @Expose
    @SerializedName("payment_status")
    int payment_status;

    @Expose
    @SerializedName("ionix_status")
    String ionix_status;

    @Expose
    @SerializedName("payment_amount")
    double payment_amount;

    @Expose
    @SerializedName("child_job_payment_amount")
    double childJobPaymentAmount;

    @Expose
    @SerializedName("transaction_id_2")
    String childTransactionId;

    @Expose
    @SerializedName("parent_job_id")
    String parent_job_id;

    @Expose
    @SerializedName("parent_job_payment_amount")
    double parentJobPaymentAmount;

    /**
     * Declared as Object, so Gson writes whatever was set by its runtime type:
     * setPaymentMethodId(7) gives 7, setPaymentMethodId("7") gives "7", and a null is left out by
     * default.
     */
    @Expose
    @SerializedName("payment_method_id")
    private Object paymentMethodId;

    @Expose
    @SerializedName("payment_flow_type")
    private Object paymentFlowType;

    @Expose
    @SerializedName("card_name")
    String cardName;

    @Expose
    @SerializedName("card_last_digits")
    String cardLastDigits;

    /**
     * Without SerializedName it would be keyed by its own name, and without Expose it is skipped
     * whenever Gson requires that annotation; no getter or setter touches it.
     */
    private int flag_for_complete = 2;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setChildJobId(String childJobId) {
        this.childJobId = childJobId;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setOcc(String occ) {
        this.occ = occ;
    }

    public void setIonix_status(String ionix_status) {
        this.ionix_status = ionix_status;
    }

    public void setPayment_amount(double payment_amount) {
        this.payment_amount = payment_amount;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public void setChildJobPaymentAmount(double childJobPaymentAmount) {
        this.childJobPaymentAmount = childJobPaymentAmount;
    }

    public void setParent_job_id(String parent_job_id) {
        this.parent_job_id = parent_job_id;
    }

    public void setParentJobPaymentAmount(double parentJobPaymentAmount) {
        this.parentJobPaymentAmount = parentJobPaymentAmount;
    }

    public void setPaymentMethodId(Object paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setPaymentFlowType(Object paymentFlowType) {
        this.paymentFlowType = paymentFlowType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardLastDigits(String cardLastDigits) {
        this.cardLastDigits = cardLastDigits;
    }

    public void setChildTransactionId(String childTransactionId) {
        this.childTransactionId = childTransactionId;
    }
}
