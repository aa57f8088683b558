/*
 * Carries a distance as display text plus a whole number of metres, read from the JSON keys text
 * and metres and passed between components through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: text, then metres.
 */
package com.belrolin.model.eta;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Distance implements Parcelable {
    public static final Creator<Distance> CREATOR = new Creator<Distance>() {
        @Override
        public Distance createFromParcel(Parcel source) {
            return new Distance(source);
        }

        @Override
        public Distance[] newArray(int size) {
            return new Distance[size];
        }
    };
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("metres")
    private int metres;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMetres() {
        return metres;
    }

    public void setMetres(int metres) {
        this.metres = metres;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // writeValue boxes metres into an Integer and writes a type tag ahead of the number; the
        // constructor's readValue relies on that tag.
        dest.writeValue(this.metres);
    }

    public Distance() {
    }

    protected Distance(Parcel in) {
        this.text = in.readString();
        // int.class.getClassLoader() is null, and the Integer read does not need a loader; the
        // cast unboxes the returned Integer.
        this.metres = (int) in.readValue(int.class.getClassLoader());
    }
}
