/*
 * Gson binds one entry of NotificationMain's result list from job_id, notification_text and
 * is_rating. A missing string stays null, and a missing is_rating stays 0.
 */
package com.belrolin.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("job_id")
    @Expose
    private String jobId;
    @SerializedName("notification_text")
    @Expose
    private String notificationText;
    @SerializedName("is_rating")
    @Expose
    private int isRating;

    public String getJobId() {
        return jobId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public int getIsRating() {
        return isRating;
    }
}
