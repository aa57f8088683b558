/*
 * Transaction details bound by Gson from JSON, with a BusinessData object nested under
 * businessData and a VoucherData object under voucherData. The two dates are read into longs,
 * while amount stays a string, so callers must parse it before any arithmetic. Each field has a
 * plain getter and setter with no checks.
 */
package com.belrolin.model.paymentData.getransactiondataresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTrans {

    @Expose
    @SerializedName("authorizationCode")
    private String authorizationCode;
    @Expose
    @SerializedName("creationDate")
    private long creationDate;
    @Expose
    @SerializedName("authorizationDate")
    private long authorizationDate;
    @Expose
    @SerializedName("businessData")
    private BusinessData businessData;

    @Expose
    @SerializedName("occ")
    private String occ;
    @Expose
    @SerializedName("commerceBuyOrder")
    private String commerceBuyOrder;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("paymentChannel")
    private String paymentChannel;
    @Expose
    @SerializedName("voucherData")
    private VoucherData voucherData;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("status")
    private String status;

    public String getOcc() {
        return occ;
    }

    public void setOcc(String occ) {
        this.occ = occ;
    }

    public String getCommerceBuyOrder() {
        return commerceBuyOrder;
    }

    public void setCommerceBuyOrder(String commerceBuyOrder) {
        this.commerceBuyOrder = commerceBuyOrder;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public long getAuthorizationDate() {
        return authorizationDate;
    }

    public void setAuthorizationDate(long authorizationDate) {
        this.authorizationDate = authorizationDate;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public BusinessData getBusinessData() {
        return businessData;
    }

    public void setBusinessData(BusinessData businessData) {
        this.businessData = businessData;
    }

    public VoucherData getVoucherData() {
        return voucherData;
    }

    public void setVoucherData(VoucherData voucherData) {
        this.voucherData = voucherData;
    }

}
