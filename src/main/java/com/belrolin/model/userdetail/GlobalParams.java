/*
 * Holds a ratio identifier and a ratio value as two ints and moves them between Android components
 * as a Parcelable. The Parcel constructor reads the ints in the same order writeToParcel writes
 * them.
 */
package com.belrolin.model.userdetail;

import android.os.Parcel;
import android.os.Parcelable;

public class GlobalParams implements Parcelable {

    /**
     * No setters exist, so these values come only from a Parcel or from reflective filling, such
     * as Gson deserializing the global_parameter list in UserDatum.
     */
    private int ratio_id;
    private int ratio;

    protected GlobalParams(Parcel in) {
        ratio_id = in.readInt();
        ratio = in.readInt();
    }

    public static final Creator<GlobalParams> CREATOR = new Creator<GlobalParams>() {
        @Override
        public GlobalParams createFromParcel(Parcel in) {
            return new GlobalParams(in);
        }

        @Override
        public GlobalParams[] newArray(int size) {
            return new GlobalParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ratio_id);
        dest.writeInt(ratio);
    }

    public int getRatio_id() {
        return ratio_id;
    }

    public int getRatio() {
        return ratio;
    }
}
