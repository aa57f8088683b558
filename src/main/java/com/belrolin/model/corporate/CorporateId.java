/*
 * Holds one integer id, filled by Gson from the id key and passed as a Parcelable whose Parcel
 * form is that single int.
 */
package com.belrolin.model.corporate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorporateId implements Parcelable {

    /**
     * A primitive, so a missing id key leaves it 0 rather than null, and that 0 cannot be told
     * apart from a real id of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;

    public CorporateId() {
    }

    protected CorporateId(Parcel in) {
        id = in.readInt();
    }

    public static final Creator<CorporateId> CREATOR = new Creator<CorporateId>() {
        @Override
        public CorporateId createFromParcel(Parcel in) {
            return new CorporateId(in);
        }

        @Override
        public CorporateId[] newArray(int size) {
            return new CorporateId[size];
        }
    };

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
