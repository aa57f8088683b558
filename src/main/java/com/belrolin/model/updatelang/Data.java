/*
 * Gson maps the JSON key lang onto one int field, which the getter returns and the setter
 * replaces.
 */
package com.belrolin.model.updatelang;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("lang")
    @Expose
    private int lang;

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }
}
