/*
 * Describes the chosen payment method and is passed between Android components as a Parcelable. It
 * is built by hand, not parsed from JSON. One constructor builds a method chosen by id, and
 * another builds a card with its id, number and customer. Fields that a constructor does not set
 * keep their initial values.
 */
package com.belrolin.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentMethods implements Parcelable {

    private boolean isCard = false;
    private boolean isBannerRequired = false;
    /**
     * The empty-string defaults mean the id-based constructor leaves the card strings empty rather
     * than null.
     */
    private String cardId = "";
    private String cardNo = "";
    private String customerId = "";
    /**
     * Stays 0 after the card constructor unless setPaymentMethodId is called.
     */
    private int paymentMethodId;
    private String paymentMethod = "";

    /**
     * Reads in the same order writeToParcel writes: id, card flag, banner flag, then card id, card
     * number, customer id and method name.
     */
    protected PaymentMethods(Parcel in) {
        paymentMethodId = in.readInt();
        isCard = in.readByte() != 0;
        isBannerRequired = in.readByte() != 0;
        cardId = in.readString();
        cardNo = in.readString();
        customerId = in.readString();
        paymentMethod = in.readString();
    }

    /**
     * Leaves cardId, cardNo and customerId as empty strings.
     */
    public PaymentMethods(boolean isCard, int paymentMethodId, String paymentMethod, boolean isBannerRequired) {
        this.isCard = isCard;
        this.paymentMethodId = paymentMethodId;
        this.paymentMethod = paymentMethod;
        this.isBannerRequired = isBannerRequired;
    }

    /**
     * Leaves paymentMethodId at 0.
     */
    public PaymentMethods(boolean isCard, String cardId, String cardNo, String customerId, String paymentMethod, boolean isBannerRequired) {
        this.isCard = isCard;
        this.cardId = cardId;
        this.cardNo = cardNo;
        this.customerId = customerId;
        this.paymentMethod = paymentMethod;
        this.isBannerRequired = isBannerRequired;
    }

    public static final Creator<PaymentMethods> CREATOR = new Creator<PaymentMethods>() {
        @Override
        public PaymentMethods createFromParcel(Parcel in) {
            return new PaymentMethods(in);
        }

        @Override
        public PaymentMethods[] newArray(int size) {
            return new PaymentMethods[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Any new field must be added at the same position in the Parcel constructor.
        dest.writeInt(paymentMethodId);
        dest.writeByte((byte) (isCard ? 1 : 0));
        dest.writeByte((byte) (isBannerRequired ? 1 : 0));
        dest.writeString(cardId);
        dest.writeString(cardNo);
        dest.writeString(customerId);
        dest.writeString(paymentMethod);
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public boolean isCard() {
        return isCard;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * The only setter; it lets a card-based instance get a method id after construction.
     */
    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public boolean isBannerRequired() {
        return isBannerRequired;
    }
}
