/*
 * Holds one page of service types: a total count, a service count and a limit beside the result
 * list. Gson fills it, and it is passed between components as a Parcelable. The counts are written
 * with writeValue and read back as Integer, and the list follows them. The parcel constructor
 * keeps the same order as writeToParcel.
 */
package com.belrolin.model.cartype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.common.ServiceType;

import java.util.List;

public class Data implements Parcelable{

    @SerializedName("totalCount")
    @Expose
    private int totalCount;
    @SerializedName("serviceCount")
    @Expose
    private int serviceCount;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("result")
    @Expose
    private List<ServiceType> result = null;

    public Data() {
    }

    protected Data(Parcel in) {
        totalCount = (Integer) in.readValue(int.class.getClassLoader());
        serviceCount = (Integer) in.readValue(int.class.getClassLoader());
        limit = (Integer) in.readValue(int.class.getClassLoader());
        // The list always comes back as an ArrayList built through ServiceType.CREATOR, whatever
        // List type was set before writing.
        result = in.createTypedArrayList(ServiceType.CREATOR);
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<ServiceType> getResult() {
        return result;
    }

    public void setResult(List<ServiceType> result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(totalCount);
        dest.writeValue(serviceCount);
        dest.writeValue(limit);
        // Writes the size and then each ServiceType in turn; a null list is written with a size of
        // -1 and reads back as null.
        dest.writeTypedList(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
