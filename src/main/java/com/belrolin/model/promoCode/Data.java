package com.belrolin.model.promoCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An applied coupon: type 1 is a percentage, otherwise an amount; tope_maximo caps it (0 = no cap).
 */
public class Data {

    @SerializedName("coupon_number")
    @Expose
    private String couponNumber;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("discount")
    @Expose
    private double discount;
    @SerializedName("tope_maximo")
    @Expose
    private int tope_maximo;

    public String getCouponNumber() {
        return couponNumber;
    }

    public int getType() {
        return type;
    }

    public double getDiscount() {
        return discount;
    }

    public int getTope_maximo() {
        return tope_maximo;
    }
}
