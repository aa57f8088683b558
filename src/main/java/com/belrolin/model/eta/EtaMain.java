/*
 * Wraps the getNearestDrivers answer. Gson binds its top-level data object to Data, and getData
 * returns it, or null when that key is missing.
 */
package com.belrolin.model.eta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EtaMain {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
