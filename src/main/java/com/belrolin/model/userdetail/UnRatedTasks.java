/*
 * Wraps a single job identifier from the JSON key job_id so it can be parcelled between Android
 * components; the Parcel constructor and writeToParcel each handle exactly that one string.
 */
package com.belrolin.model.userdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnRatedTasks implements Parcelable {

    @SerializedName("job_id")
    @Expose
    private String jobId;

    /**
     * Adding a field means adding its read here and its write in writeToParcel at the same
     * position, or later values shift.
     */
    protected UnRatedTasks(Parcel in) {
        jobId = in.readString();
    }

    public static final Creator<UnRatedTasks> CREATOR = new Creator<UnRatedTasks>() {
        @Override
        public UnRatedTasks createFromParcel(Parcel in) {
            return new UnRatedTasks(in);
        }

        @Override
        public UnRatedTasks[] newArray(int size) {
            return new UnRatedTasks[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
    }

    public String getJobId() {
        return jobId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
