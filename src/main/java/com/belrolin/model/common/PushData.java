/*
 * Holds a message string and an int flag, and turns them into an Android Parcel and back through
 * writeToParcel, the Parcel constructor and CREATOR.
 */
package com.belrolin.model.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 *     Holds push notification data
 * </p>
 */
public class PushData implements Parcelable {

    String message;
    int flag;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, then int) must match the read order in the Parcel constructor,
        // or the fields will come back mismatched.
        dest.writeString(this.message);
        dest.writeInt(this.flag);
    }

    public PushData() {
    }

    protected PushData(Parcel in) {
        this.message = in.readString();
        this.flag = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
