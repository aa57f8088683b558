/*
 * Wraps the response's data object, which Gson maps into a ChangeNumberData; it stays null when
 * the key is absent.
 */
package com.belrolin.model.changephonenumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeNumberMain {

    @SerializedName("data")
    @Expose
    private ChangeNumberData data;

    public ChangeNumberData getData() {
        return data;
    }
}
