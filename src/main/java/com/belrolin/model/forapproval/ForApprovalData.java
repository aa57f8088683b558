/*
 * Holds a list of ForApprovalResult entries together with three integers, totalCount, bookingCount
 * and limit, read from the JSON keys of the same names. Parcelling writes the three integers first
 * and the result list last, regardless of declaration order, and the Parcel constructor reads them
 * in that same sequence. The list goes through writeTypedList and createTypedArrayList using
 * ForApprovalResult.CREATOR.
 */
package com.belrolin.model.forapproval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForApprovalData implements Parcelable {
    public static final Creator<ForApprovalData> CREATOR = new Creator<ForApprovalData>() {
        @Override
        public ForApprovalData createFromParcel(Parcel source) {
            return new ForApprovalData(source);
        }

        @Override
        public ForApprovalData[] newArray(int size) {
            return new ForApprovalData[size];
        }
    };
    @Expose
    @SerializedName("result")
    private List<ForApprovalResult> result = null;
    @Expose
    @SerializedName("totalCount")
    private int totalCount;
    @Expose
    @SerializedName("bookingCount")
    private int bookingCount;
    @Expose
    @SerializedName("limit")
    private int limit;

    public ForApprovalData() {
    }

    protected ForApprovalData(Parcel in) {
        // Integers come back in the order totalCount, bookingCount, limit, and the cast unboxes
        // each readValue result.
        this.totalCount = (int) in.readValue(int.class.getClassLoader());
        this.bookingCount = (int) in.readValue(int.class.getClassLoader());
        this.limit = (int) in.readValue(int.class.getClassLoader());
        // Read after the integers because writeToParcel puts the list last; moving either call on
        // its own shifts every later read.
        this.result = in.createTypedArrayList(ForApprovalResult.CREATOR);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<ForApprovalResult> getResult() {
        return result;
    }

    public void setResult(List<ForApprovalResult> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.totalCount);
        dest.writeValue(this.bookingCount);
        dest.writeValue(this.limit);
        dest.writeTypedList(this.result);
    }
}
