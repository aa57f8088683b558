/*
 * Maps the JSON key redirect_url onto link, which getLink returns.
 */
package com.belrolin.model;

import com.google.gson.annotations.SerializedName;

public class RatingUrlData {
    @SerializedName("redirect_url")
    private String link;


    public String getLink() {
        return link;
    }
}
