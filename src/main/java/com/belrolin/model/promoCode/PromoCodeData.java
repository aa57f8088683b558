/*
 * Wraps the applyPromo answer; Gson binds its data object to this package's coupon Data class.
 */
package com.belrolin.model.promoCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeData {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
