/*
 * Holds an identification number and type, written to JSON as number and type and nested inside
 * CardHolder.
 */
package com.belrolin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Identification {

    @Expose
    @SerializedName("number")
    public String number;
    @Expose
    @SerializedName("type")
    public String type;

    public Identification(String number, String type)
    {
        this.number=number;
        this.type=type;
    }
}
