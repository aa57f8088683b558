/*
 * Has no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing. An
 * instance crosses an Intent or Bundle as an empty record that CREATOR rebuilds on the other side.
 */
package com.belrolin.model.favouritedriver;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of FavouriteDriver.data; none of its values is read by the app.
 */
public class FavouriteDriverDatum implements Parcelable {

    public FavouriteDriverDatum() {
    }

    protected FavouriteDriverDatum(Parcel in) {
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels the class, and
     * newArray lets a Parcel rebuild typed arrays of it.
     */
    public static final Creator<FavouriteDriverDatum> CREATOR = new Creator<FavouriteDriverDatum>() {
        @Override
        public FavouriteDriverDatum createFromParcel(Parcel in) {
            return new FavouriteDriverDatum(in);
        }

        @Override
        public FavouriteDriverDatum[] newArray(int size) {
            return new FavouriteDriverDatum[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
