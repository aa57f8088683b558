/*
 * Pairs a channel id with a channel name. It is Serializable so that PaymentType can put its list
 * of mappings into a Parcel with writeList.
 */
package com.belrolin.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Mapping implements Serializable {
    /**
     * An Integer, so an absent id stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("channel_id")
    private Integer channelId;
    @Expose
    @SerializedName("channel_name")
    private String channelName;

    public Integer getChannelId() {
        return channelId;
    }
}
