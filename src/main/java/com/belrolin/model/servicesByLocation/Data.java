/*
 * Carries the payload of a services-by-location response: Gson fills the fields from the JSON keys
 * given in each @SerializedName, and the Parcelable half lets the same object be passed between
 * Android components through a Parcel. The Parcel constructor and writeToParcel must read and
 * write fields in exactly the same sequence, which is not the declaration sequence.
 */
package com.belrolin.model.servicesByLocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.common.ServiceType;

import java.util.List;

public class Data implements Parcelable {

    @SerializedName("typeOfService")
    @Expose
    private List<ServiceType> typeOfService = null;

    @SerializedName("time_trip_shared_service")
    @Expose
    private int timeTripSharedService;

    @SerializedName("type_of_trip")
    @Expose
    private String typeOfTrip;

    @SerializedName("show_error_message")
    @Expose
    private int showErrorMessage;

    @SerializedName("method_range_pickup")
    @Expose
    private int methodRangePickup;

    /**
     * Reads in the order writeToParcel writes: one string, three ints, then the typed list; moving
     * any one line shifts every later value.
     */
    protected Data(Parcel in) {
        typeOfTrip = in.readString();
        timeTripSharedService = in.readInt();
        methodRangePickup = in.readInt();
        showErrorMessage = in.readInt();
        typeOfService = in.createTypedArrayList(ServiceType.CREATOR);
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeOfTrip);
        dest.writeInt(timeTripSharedService);
        dest.writeInt(methodRangePickup);
        dest.writeInt(showErrorMessage);
        dest.writeTypedList(typeOfService);
    }

    public List<ServiceType> getTypeOfService() {
        return typeOfService;
    }

    public int getTimeTripSharedService() {
        return timeTripSharedService;
    }

    public String getTypeOfTrip() {
        return typeOfTrip;
    }

    public int getMethodRangePickup() {
        return methodRangePickup;
    }

    public int getShowErrorMessage() {
        return showErrorMessage;
    }
}
