/*
 * Voucher details that GetTrans holds under its voucherData key, with five string fields Gson
 * binds to same-named JSON keys and a plain accessor pair for each.
 */
package com.belrolin.model.paymentData.getransactiondataresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherData {

    @Expose
    @SerializedName("paymentMethodDetail")
    private String paymentMethodDetail;
    @Expose
    @SerializedName("cardBrand")
    private String cardBrand;
    @Expose
    @SerializedName("installmentAmount")
    private String installmentAmount;
    @Expose
    @SerializedName("installmentsNumber")
    private String installmentsNumber;
    @Expose
    @SerializedName("paymentType")
    private String paymentType;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getInstallmentsNumber() {
        return installmentsNumber;
    }

    public void setInstallmentsNumber(String installmentsNumber) {
        this.installmentsNumber = installmentsNumber;
    }

    public String getInstallmentAmount() {
        return installmentAmount;
    }

    public void setInstallmentAmount(String installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getPaymentMethodDetail() {
        return paymentMethodDetail;
    }

    public void setPaymentMethodDetail(String paymentMethodDetail) {
        this.paymentMethodDetail = paymentMethodDetail;
    }
}
