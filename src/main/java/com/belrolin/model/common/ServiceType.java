/*
 * Holds one service-type record that Gson fills from the JSON keys named in @SerializedName, and
 * that Android can pass between components as a Parcelable. The CREATOR hands a Parcel to the
 * protected constructor. That constructor must read fields in exactly the order writeToParcel
 * writes them: three boxed ints, seven strings, one boxed int, then one byte. Changing the order
 * or count in only one of the two methods shifts every later value into the wrong field.
 */
package com.belrolin.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceType implements Parcelable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("category")
    @Expose
    private int category;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("updated_on")
    @Expose
    private String updatedOn;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("service_image")
    @Expose
    private String serviceImage;
    @SerializedName("service_thumb_image")
    @Expose
    private String serviceThumbImage;
    @SerializedName("max_limit")
    @Expose
    private int maxLimit;

    private boolean isFirstClicked =false;

    public boolean isFirstClicked() {
        return isFirstClicked;
    }

    public void setFirstClicked(boolean firstClicked) {
        isFirstClicked = firstClicked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public String getServiceThumbImage() {
        return serviceThumbImage;
    }

    public void setServiceThumbImage(String serviceThumbImage) {
        this.serviceThumbImage = serviceThumbImage;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    /**
     * category has a getter but no setter, so it only changes through JSON parsing or the Parcel
     * constructor.
     */
    public int getCategory() {
        return category;
    }

    /**
     * Android calls this to rebuild single instances and arrays from a Parcel; newArray only
     * allocates slots, and every element starts as null.
     */
    public static final Creator<ServiceType> CREATOR = new Creator<ServiceType>() {
        @Override
        public ServiceType createFromParcel(Parcel in) {
            return new ServiceType(in);
        }

        @Override
        public ServiceType[] newArray(int size) {
            return new ServiceType[size];
        }
    };


    /**
     * Gson uses this constructor before filling fields, so an omitted key leaves its int at 0 and
     * its string at null.
     */
    public ServiceType() {
    }

    @Override
    public int describeContents() {
        // 0 declares that no special contents, such as file descriptors, are stored in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores each int boxed with a type tag, so these slots must be read back with
        // readValue rather than readInt.
        dest.writeValue(this.id);
        dest.writeValue(this.category);
        dest.writeValue(this.status);
        dest.writeString(this.serviceName);
        dest.writeString(this.createdOn);
        dest.writeString(this.createdBy);
        dest.writeString(this.updatedOn);
        dest.writeString(this.updatedBy);
        dest.writeString(this.serviceImage);
        dest.writeString(this.serviceThumbImage);
        dest.writeValue(this.maxLimit);
        // The boolean is flattened to 1 or 0 in a single byte.
        dest.writeByte((byte) (this.isFirstClicked ? 1 : 0));
    }


    protected ServiceType(Parcel in) {
        // Each readValue result is cast to Integer and unboxed into the int field, matching the
        // boxed writes; the strings follow in written order.
        this.id = (Integer) in.readValue(int.class.getClassLoader());
        this.category = (Integer) in.readValue(int.class.getClassLoader());
        this.status = (Integer) in.readValue(int.class.getClassLoader());
        this.serviceName = in.readString();
        this.createdOn = in.readString();
        this.createdBy = in.readString();
        this.updatedOn = in.readString();
        this.updatedBy = in.readString();
        this.serviceImage = in.readString();
        this.serviceThumbImage = in.readString();
        this.maxLimit = (Integer) in.readValue(int.class.getClassLoader());
        // Any nonzero byte reads back as true, mirroring the 1/0 written last.
        this.isFirstClicked = in.readByte() != 0;
    }
}
