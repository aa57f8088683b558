/*
 * Wraps the postUpdateLanguage answer; Gson binds its data object to this package's Data class,
 * which getData returns.
 */
package com.belrolin.model.updatelang;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateLangMain {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
