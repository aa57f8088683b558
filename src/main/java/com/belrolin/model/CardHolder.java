package com.belrolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardHolder {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("identification")
    public Identification Identification;

    public CardHolder(String name, Identification identification)
    {
       this.name= name;
       Identification= identification;
    }

}
