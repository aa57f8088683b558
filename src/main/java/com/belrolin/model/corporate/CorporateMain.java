/*
 * Wraps the response's data array as a list of CorporateDatum; Gson leaves it null when the key is
 * missing.
 */
package com.belrolin.model.corporate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CorporateMain {

    @SerializedName("data")
    @Expose
    private ArrayList<CorporateDatum> data;

    public ArrayList<CorporateDatum> getData() {
        return data;
    }
}
