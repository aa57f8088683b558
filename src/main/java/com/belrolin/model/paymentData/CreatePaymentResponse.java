package com.belrolin.model.paymentData;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Every value stays a String, including creationDate, so no date parsing happens here; absent keys
 * leave fields null.
 */
public class CreatePaymentResponse {
    @a_2
    @c_2(a = "creationDate")
    private String creationDate;
    @a_2
    @c_2(a = "occ")
    private String occ;
    /**
     * Maps the commerceBuyOrder key; the same key appears in GetTrans.
     */
    @a_2
    @c_2(a = "commerceBuyOrder")
    private String commerceBuyOrder;

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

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
}
