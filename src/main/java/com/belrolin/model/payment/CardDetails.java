/*
 * Describes one saved card, parsed from JSON by Gson and passed between Android components as a
 * Parcelable. The nested issuer and payment method are not Parcelable themselves, so they cross
 * the Parcel as JSON strings made by Gson. writeToParcel and the Parcel constructor must keep the
 * same field order: last four digits, id, customer id, banner flag, issuer JSON, payment method
 * JSON.
 */
package com.belrolin.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardDetails implements Parcelable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("customer_id")
    public String customerId;
    @Expose
    @SerializedName("last_four_digits")
    public String lastFourDigits;
    @Expose
    @SerializedName("issuer")
    public Issuer issuer;
    @Expose
    @SerializedName("payment_method")
    public PaymentMethod paymentMethod;
    /**
     * The JSON key agreementAndPaymentCheck fills the isBannerRequired flag.
     */
    @Expose
    @SerializedName("agreementAndPaymentCheck")
    public boolean isBannerRequired;

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    protected CardDetails(Parcel in) {
        lastFourDigits = in.readString();
        id = in.readString();
        customerId = in.readString();
        // The boolean travels as one byte, where 1 means true and any other value means false.
        isBannerRequired = in.readByte() != 0;
        // A null issuer is written by Gson as the text "null", which parses back to null here.
        issuer = new Gson().fromJson(in.readString(), Issuer.class);
        paymentMethod = new Gson().fromJson(in.readString(), PaymentMethod.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastFourDigits);
        dest.writeString(id);
        dest.writeString(customerId);
        dest.writeByte((byte) (isBannerRequired ? 1 : 0));
        dest.writeString(new Gson().toJson(issuer));
        dest.writeString(new Gson().toJson(paymentMethod));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CardDetails> CREATOR = new Creator<CardDetails>() {
        @Override
        public CardDetails createFromParcel(Parcel in) {
            return new CardDetails(in);
        }

        @Override
        public CardDetails[] newArray(int size) {
            return new CardDetails[size];
        }
    };

    public class Issuer {
        @Expose
        @SerializedName("name")
        public String name;

        public String getName() {
            return name;
        }
    }

    public class PaymentMethod {
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("name")
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
