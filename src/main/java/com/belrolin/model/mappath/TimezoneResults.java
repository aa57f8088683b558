/*
 * Holds one time zone lookup result parsed by Gson: two offsets, a status string and a zone id,
 * each exposed read-only through a getter.
 */
package com.belrolin.model.mappath;

import com.google.gson.annotations.SerializedName;

public class TimezoneResults {

    /**
     * Offsets are longs and stay 0 when their key is absent.
     */
    @SerializedName("dstOffset")
    private long dstOffset;

    @SerializedName("rawOffset")
    private long rawOffset;

    @SerializedName("status")
    private String status;

    @SerializedName("timeZoneId")
    private String timeZoneId;

    public long getDstOffset() {
        return dstOffset;
    }

    public long getRawOffset() {
        return rawOffset;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }
}
