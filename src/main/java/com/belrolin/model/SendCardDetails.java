/*
 * Bundles raw card data (number, security code, expiry month and year) with a CardHolder and a
 * Device from the imported device SDK into one object. Its public fields serialize to snake_case
 * JSON keys. Everything is set once in the constructor, but the fields stay public and mutable.
 */
package com.belrolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mercadolibre.android.device.sdk.domain.Device;

public class SendCardDetails {

    @Expose
    @SerializedName("card_number")
    public String card_number;

    @Expose
    @SerializedName("security_code")
    public String security_code;

    @Expose
    @SerializedName("expiration_month")
    public int expiration_month;

    @Expose
    @SerializedName("expiration_year")
    public int expiration_year;

    @Expose
    @SerializedName("cardholder")
    public CardHolder cardholder;

    @Expose
    @SerializedName("device")
    public Device device;


    /**
     * Stores each argument as given, with no checks, so the range and format of expiration_month
     * and expiration_year are up to the caller.
     */
    public SendCardDetails(String card_number, String security_code, int expiration_month, int expiration_year, CardHolder cardholder, Device device )
    {
        this.card_number=card_number;
        this.security_code=security_code;
        this.expiration_month=expiration_month;
        this.expiration_year=expiration_year;
        this.cardholder=cardholder;
        this.device=device;
    }











}
