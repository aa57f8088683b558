package com.belrolin.model.paymentData.getransactiondataresponse;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Field names follow the JSON keys given in the annotations; nested businessData and voucherData
 * stay null when the response omits them.
 */
public class GetTrans {

    @a_2
    @c_2(a = "authorizationCode")
    private String authorizationCode;
    /**
     * Both dates are long, unlike the String creationDate in CreatePaymentResponse; a missing key
     * leaves 0 rather than null.
     */
    @a_2
    @c_2(a = "creationDate")
    private long creationDate;
    @a_2
    @c_2(a = "authorizationDate")
    private long authorizationDate;
    @a_2
    @c_2(a = "businessData")
    private BusinessData businessData;

    @a_2
    @c_2(a = "occ")
    private String occ;
    @a_2
    @c_2(a = "commerceBuyOrder")
    private String commerceBuyOrder;
    /**
     * Type is free text from the response, separate from VoucherData.paymentType.
     */
    @a_2
    @c_2(a = "type")
    private String type;
    /**
     * Amount is kept as text, so callers must parse it before doing arithmetic or comparisons.
     */
    @a_2
    @c_2(a = "amount")
    private String amount;
    @a_2
    @c_2(a = "paymentChannel")
    private String paymentChannel;
    @a_2
    @c_2(a = "voucherData")
    private VoucherData voucherData;
    @a_2
    @c_2(a = "currency")
    private String currency;
    /**
     * Status is an uninterpreted string; this class applies no check against allowed values.
     */
    @a_2
    @c_2(a = "status")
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
