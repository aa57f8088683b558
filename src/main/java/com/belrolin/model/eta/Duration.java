/*
 * Holds the text of a duration, filled by Gson from the text key and passed as a Parcelable that
 * writes only that string.
 */
package com.belrolin.model.eta;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Duration implements Parcelable {

    @SerializedName("text")
    @Expose
    private String text;

    public Duration() {
    }

    /**
     * Reads back the single string; this constructor and writeToParcel must change together if a
     * field is added.
     */
    protected Duration(Parcel in) {
        text = in.readString();
    }

    public static final Creator<Duration> CREATOR = new Creator<Duration>() {
        @Override
        public Duration createFromParcel(Parcel in) {
            return new Duration(in);
        }

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
