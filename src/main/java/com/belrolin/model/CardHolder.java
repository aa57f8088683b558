/*
 * Pairs a cardholder name with an Identification, written to JSON under the keys name and
 * identification, and nested in SendCardDetails as cardholder.
 */
package com.belrolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardHolder {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("identification")
    public Identification identification;

    public CardHolder(String name, Identification identification)
    {
       this.name= name;
       this.identification= identification;
    }

}
