/*
 * Holds a corporate account's settings as Gson parses them. These cover nested CorporateId and
 * EmployeeDetails objects, a set of int-valued mandatory markers, flight and discount values,
 * default-payment data, and lists of PaymentType and CardDetails. Apart from setId, every field is
 * exposed only through a getter, so a parsed instance otherwise stays fixed. writeToParcel
 * flattens the fields in declaration order, and the protected Parcel constructor reads them back
 * in that same order, handing nested objects to their own CREATORs.
 */
package com.belrolin.model.corporate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.payment.CardDetails;
import com.belrolin.model.payment.PaymentType;

import java.util.List;

public class CorporateDatum implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * A nested Parcelable object; EmployeeDetails has its own plain int corporateId, which is
     * separate from this value.
     */
    @SerializedName("corporate_id")
    @Expose
    private CorporateId corporateId;
    @SerializedName("employee_details")
    @Expose
    private EmployeeDetails employeeDetails;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("fare_to_customer")
    @Expose
    private int fareToCustomer;
    /**
     * This and the other Mandatory fields keep the raw JSON ints uninterpreted; a missing key
     * parses to 0.
     */
    @SerializedName("RUT_mendatory")
    @Expose
    private int rUTMendatory;
    @SerializedName("applicant_RUT_mendatory")
    @Expose
    private int applicantRUTMendatory;
    @SerializedName("cost_center_mandatory")
    @Expose
    private int costCenterMandatory;
    @SerializedName("cost_sub_center_mandatory")
    @Expose
    private int costSubCenterMandatory;
    @SerializedName("ROL_mandatory")
    @Expose
    private int rOLMandatory;
    @SerializedName("graph_mandatory")
    @Expose
    private int graphMandatory;
    @SerializedName("work_order_mandatory")
    @Expose
    private int workOrderMandatory;
    @SerializedName("PEP_mandatory")
    @Expose
    private int pEPMandatory;
    @SerializedName("nomina_mandatory")
    @Expose
    private int nominaMandatory;
    @SerializedName("solicitud_mandatory")
    @Expose
    private int solicitudMandatory;
    @SerializedName("number_of_voucher_mandatory")
    @Expose
    private int numberOfVoucherMandatory;
    @SerializedName("purpose_of_trip_mandatory")
    @Expose
    private int purposeOfTripMandatory;
    @SerializedName("controlled_way")
    @Expose
    private int controlledWay;
    /**
     * Held as a double, unlike the int discountValue, and parceled with writeDouble/readDouble so
     * fractions survive.
     */
    @SerializedName("rt_discount")
    @Expose
    private double rtDiscount;


    /**
     * In the default-payment block, JSON keys differ from field names, for example
     * "is_card_default" maps to isDefaultCard. Renaming a field keeps parsing working, but editing
     * the SerializedName string does not.
     */
    @SerializedName("is_card_default")
    @Expose
    private int isDefaultCard;
    @SerializedName("default_method_name")
    @Expose
    private String defaultPaymentMethodName;

    @SerializedName("default_payment_method_id")
    @Expose
    private int defaultPaymentMethodId;
    @SerializedName("default_mercado_pago_card_id")
    @Expose
    private String defaultCardId;
    @SerializedName("default_card_last_digits")
    @Expose
    private String defaultCardNo;
    @SerializedName("mercado_pago_customer_id")
    @Expose
    private String customerId;
    @SerializedName( "mercado_pago_payment_method")
    @Expose
    private String paymentMethod;

    /**
     * Both lists start null and stay null when the JSON lacks the key. The parcel round trip
     * preserves that null, because writeTypedList marks a null list and createTypedArrayList
     * returns null for it.
     */
    @SerializedName("paymentType")
    @Expose
    private List<PaymentType> paymentMethods = null;
    @SerializedName("cards")
    @Expose
    private List<CardDetails> cardList = null;


    @SerializedName("airline_mandatory")
    @Expose
    private int airlineMandatory;
    @SerializedName("flight_number_mandatory")
    @Expose
    private int flightNumMandatory;
    @SerializedName("flight_date_mandatory")
    @Expose
    private  int flightDateMandatory;
    @SerializedName("flight_type_mandatory")
    @Expose
    private int flightTypeMandatory;


    @SerializedName("via_control_include_in_tarifa")
    @Expose
    private int viaControlIncludeInTarifa;
    @SerializedName("defaultIonixtype")
    @Expose
    private int defaultIonixtype;


    /**
     * Filled from the key "defaultAgreementAndPaymentCheck"; the three discount_message keys
     * supply the banner texts read through the getters below.
     */
    @SerializedName("defaultAgreementAndPaymentCheck")
    @Expose
    private boolean isBannerRequired;
    @SerializedName("discount_message_1")
    @Expose
    private String bannerStartText;
    @SerializedName("discount_message_2")
    @Expose
    private String bannerEndText;
    @SerializedName("discount_message_3")
    @Expose
    private String bannerBottomText;


    @SerializedName("discount_value")
    @Expose
    private int discountValue;

    /**
     * Gson calls this to create the instance before setting fields.
     */
    public CorporateDatum() {
    }

    public List<PaymentType> getPaymentMethods() {
        return paymentMethods;
    }

    public List<CardDetails> getCardList() {
        return cardList;
    }

    public int getId() {
        return id;
    }

    public EmployeeDetails getEmployeeDetails() {
        return employeeDetails;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CorporateId getCorporateId() {
        return corporateId;
    }

    public String getName() {
        return name;
    }

    public int getFareToCustomer() {
        return fareToCustomer;
    }

    public int getRUTMendatory() {
        return rUTMendatory;
    }

    public int getApplicantRUTMendatory() {
        return applicantRUTMendatory;
    }

    public int getCostCenterMandatory() {
        return costCenterMandatory;
    }

    public int getCostSubCenterMandatory() {
        return costSubCenterMandatory;
    }

    public int getROLMandatory() {
        return rOLMandatory;
    }

    public int getGraphMandatory() {
        return graphMandatory;
    }

    public int getWorkOrderMandatory() {
        return workOrderMandatory;
    }

    public int getPEPMandatory() {
        return pEPMandatory;
    }

    public int getNominaMandatory() {
        return nominaMandatory;
    }

    public int getSolicitudMandatory() {
        return solicitudMandatory;
    }

    public int getNumberOfVoucherMandatory() {
        return numberOfVoucherMandatory;
    }

    public int getPurposeOfTripMandatory() {
        return purposeOfTripMandatory;
    }

    public int getControlledWay() {
        return controlledWay;
    }

    public int getAirlineMandatory() {
        return airlineMandatory;
    }

    public int getFlightNumMandatory() {
        return flightNumMandatory;
    }

    public int getFlightDateMandatory() {
        return flightDateMandatory;
    }

    public int getFlightTypeMandatory() {
        return flightTypeMandatory;
    }

    public double getRtDiscount() {
        return rtDiscount;
    }

    public int getViaControlIncludeInTarifa() {
        return viaControlIncludeInTarifa;
    }

    public int getDefaultIonixtype() {
        return defaultIonixtype;
    }

    public boolean isBannerRequired() {
        return isBannerRequired;
    }

    public String getBannerStartText() {
        return bannerStartText;
    }

    public String getBannerEndText() {
        return bannerEndText;
    }

    public String getBannerBottomText() {
        return bannerBottomText;
    }

    public int getDiscountValue() {
        return discountValue;
    }

    public int getIsDefaultCard() {
        return isDefaultCard;
    }

    public String getDefaultPaymentMethodName() {
        return defaultPaymentMethodName;
    }

    public int getDefaultPaymentMethodId() {
        return defaultPaymentMethodId;
    }

    public String getDefaultCardId() {
        return defaultCardId;
    }

    public String getDefaultCardNo() {
        return defaultCardNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }
    /**
     * Rebuilds instances through the protected Parcel constructor, which reads the sequence
     * written by writeToParcel.
     */
    public static final Creator<CorporateDatum> CREATOR = new Creator<CorporateDatum>() {
        @Override
        public CorporateDatum createFromParcel(Parcel in) {
            return new CorporateDatum(in);
        }

        @Override
        public CorporateDatum[] newArray(int size) {
            return new CorporateDatum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. A new field must go at the same position here and in
        // the constructor, or every later value lands in the wrong field.
        dest.writeInt(id);
        // writeParcelable records the nested object's class name before its data, or a null
        // marker, so either nested object may be null.
        dest.writeParcelable(corporateId, flags);
        dest.writeParcelable(employeeDetails, flags);
        dest.writeString(name);
        dest.writeInt(fareToCustomer);
        dest.writeInt(rUTMendatory);
        dest.writeInt(applicantRUTMendatory);
        dest.writeInt(costCenterMandatory);
        dest.writeInt(costSubCenterMandatory);
        dest.writeInt(rOLMandatory);
        dest.writeInt(graphMandatory);
        dest.writeInt(workOrderMandatory);
        dest.writeInt(pEPMandatory);
        dest.writeInt(nominaMandatory);
        dest.writeInt(solicitudMandatory);
        dest.writeInt(numberOfVoucherMandatory);
        dest.writeInt(purposeOfTripMandatory);
        dest.writeInt(controlledWay);
        dest.writeDouble(rtDiscount);
        dest.writeInt(isDefaultCard);
        dest.writeString(defaultPaymentMethodName);
        dest.writeInt(defaultPaymentMethodId);
        dest.writeString(defaultCardId);
        dest.writeString(defaultCardNo);
        dest.writeString(customerId);
        dest.writeString(paymentMethod);
        // Typed lists write a count and then each element without class names. That is why the
        // reader must name PaymentType.CREATOR and CardDetails.CREATOR explicitly.
        dest.writeTypedList(paymentMethods);
        dest.writeTypedList(cardList);
        dest.writeInt(airlineMandatory);
        dest.writeInt(flightNumMandatory);
        dest.writeInt(flightDateMandatory);
        dest.writeInt(flightTypeMandatory);
        dest.writeInt(viaControlIncludeInTarifa);
        dest.writeInt(defaultIonixtype);
        // The boolean travels as a 1/0 byte.
        dest.writeByte((byte) (isBannerRequired ? 1 : 0));
        dest.writeString(bannerStartText);
        dest.writeString(bannerEndText);
        dest.writeString(bannerBottomText);
        dest.writeInt(discountValue);
    }

    protected CorporateDatum(Parcel in) {
        id = in.readInt();
        // The nested type's class loader lets the parcel resolve the class name that
        // writeParcelable stored.
        corporateId = in.readParcelable(CorporateId.class.getClassLoader());
        employeeDetails= in.readParcelable(EmployeeDetails.class.getClassLoader());
        name = in.readString();
        fareToCustomer = in.readInt();
        rUTMendatory = in.readInt();
        applicantRUTMendatory = in.readInt();
        costCenterMandatory = in.readInt();
        costSubCenterMandatory = in.readInt();
        rOLMandatory = in.readInt();
        graphMandatory = in.readInt();
        workOrderMandatory = in.readInt();
        pEPMandatory = in.readInt();
        nominaMandatory = in.readInt();
        solicitudMandatory = in.readInt();
        numberOfVoucherMandatory = in.readInt();
        purposeOfTripMandatory = in.readInt();
        controlledWay = in.readInt();
        rtDiscount = in.readDouble();
        isDefaultCard = in.readInt();
        defaultPaymentMethodName = in.readString();
        defaultPaymentMethodId = in.readInt();
        defaultCardId = in.readString();
        defaultCardNo = in.readString();
        customerId = in.readString();
        paymentMethod = in.readString();
        // Each list is rebuilt as an ArrayList through the element CREATOR, or null if a null list
        // was written.
        paymentMethods = in.createTypedArrayList(PaymentType.CREATOR);
        cardList = in.createTypedArrayList(CardDetails.CREATOR);
        airlineMandatory = in.readInt();
        flightNumMandatory = in.readInt();
        flightDateMandatory = in.readInt();
        flightTypeMandatory = in.readInt();
        viaControlIncludeInTarifa = in.readInt();
        defaultIonixtype = in.readInt();
        // Any nonzero byte reads back as true.
        isBannerRequired = in.readByte() != 0;
        bannerStartText = in.readString();
        bannerEndText = in.readString();
        bannerBottomText = in.readString();
        // This is the last value read, so it must also stay last in writeToParcel.
        discountValue = in.readInt();
    }

}
