/*
 * Receives the id and status returned after a card is added; only the id has a getter, though both
 * fields are public.
 */
package com.belrolin.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCardDetails {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("status")
    public String status;

    public String getId() {
        return id;
    }
}
