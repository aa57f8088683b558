/*
 * Response whose three string fields Gson binds to the JSON keys creationDate, occ and
 * commerceBuyOrder, with setters for building one by hand. creationDate stays text here, whereas
 * GetTrans reads its creationDate into a long.
 */
package com.belrolin.model.paymentData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatePaymentResponse {
    @Expose
    @SerializedName("creationDate")
    private String creationDate;
    @Expose
    @SerializedName("occ")
    private String occ;
    @Expose
    @SerializedName("commerceBuyOrder")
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
