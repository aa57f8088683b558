/*
 * Wraps a for-approval response made of a message, a status and a nested ForApprovalData, mapped
 * from the JSON keys message, status and data. writeToParcel and the Parcel constructor handle the
 * three fields in that same order. The nested object goes through writeParcelable and
 * readParcelable, so ForApprovalData's own writeToParcel and CREATOR handle its list and counts.
 */
package com.belrolin.model.forapproval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForApprovalMain implements Parcelable {
    public static final Creator<ForApprovalMain> CREATOR = new Creator<ForApprovalMain>() {
        @Override
        public ForApprovalMain createFromParcel(Parcel source) {
            return new ForApprovalMain(source);
        }

        @Override
        public ForApprovalMain[] newArray(int size) {
            return new ForApprovalMain[size];
        }
    };
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("data")
    private ForApprovalData data;

    public ForApprovalMain() {
    }

    protected ForApprovalMain(Parcel in) {
        this.message = in.readString();
        this.status = (int) in.readValue(int.class.getClassLoader());
        // readParcelable needs a loader that can resolve ForApprovalData by name, so that class's
        // own loader is passed here.
        this.data = in.readParcelable(ForApprovalData.class.getClassLoader());
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ForApprovalData getData() {
        return data;
    }

    public void setData(ForApprovalData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeValue(this.status);
        dest.writeParcelable(this.data, flags);
    }
}
