/*
 * Describes one contract of a spot agreement as sent by the server: Gson binds each field to its
 * JSON key through @SerializedName, and the Parcel constructor and writeToParcel copy all
 * twenty-nine fields to and from a Parcel so the object can cross Android component boundaries.
 * Field declarations are scattered among the methods, which neither Gson nor the Parcel code cares
 * about; what matters is that the read sequence in the constructor and the write sequence in
 * writeToParcel stay identical, including the one double and the one boolean carried as a byte.
 */
package com.belrolin.model.spotagreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractId implements Parcelable
{

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Rebuilds an instance from a Parcel in the write order of writeToParcel; Parcel values carry
     * no field names, so adding a field means inserting its read here and its write there at the
     * same position, otherwise every later field receives a neighbour's bytes.
     */
    protected ContractId(Parcel in) {
        id = in.readInt();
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
        // rtDiscount is the only double in the sequence; reading it as an int would misalign every
        // field after it.
        rtDiscount = in.readDouble();
        airlineMandatory = in.readInt();
        flightNumMandatory = in.readInt();
        flightDateMandatory = in.readInt();
        flightTypeMandatory = in.readInt();
        viaControlIncludeInTarifa = in.readInt();
        defaultIonixtype = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte is
        // read back as true.
        isBannerRequired = in.readByte() != 0;
        isDiscountBanner = in.readInt();
        bannerStartText = in.readString();
        bannerEndText = in.readString();
        bannerBottomText = in.readString();
        discountValue = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild ContractId instances, for example through readParcelable in
     * SpotAgreementData, and newArray to allocate typed arrays.
     */
    public static final Creator<ContractId> CREATOR = new Creator<ContractId>() {
        @Override
        public ContractId createFromParcel(Parcel in) {
            return new ContractId(in);
        }

        @Override
        public ContractId[] newArray(int size) {
            return new ContractId[size];
        }
    };

    /**
     * No-argument constructor, which Gson uses to create the instance before it fills the
     * annotated fields from JSON.
     */
    public ContractId() {

    }

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("fare_to_customer")
    @Expose
    private int fareToCustomer;

    /**
     * The JSON key is spelled RUT_mendatory and must match the server exactly; the field and
     * getter keep the same spelling.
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

    /**
     * Only getters follow; the class has no setters, so values come from Gson, a Parcel, or stay
     * at their defaults.
     */
    public int getId() {
        return id;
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

    public double getRtDiscount() {
        return rtDiscount;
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

    public int getViaControlIncludeInTarifa() {
        return viaControlIncludeInTarifa;
    }

    public int getDefaultIonixtype() {
        return defaultIonixtype;
    }

    public boolean isBannerRequired() {
        return isBannerRequired;
    }

    public int getIsDiscountBanner() {
        return isDiscountBanner;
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

    /**
     * These flag fields are declared after the getters but are serialized and parcelled like the
     * ones above; their position in the class has no effect on either format.
     */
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

    @SerializedName("rt_discount")
    @Expose
    private double rtDiscount;

    @SerializedName("airline_mandatory")
    @Expose
    private int airlineMandatory;

    @SerializedName("flight_number_mandatory")
    @Expose
    private int flightNumMandatory;

    @SerializedName("flight_date_mandatory")
    @Expose
    private int flightDateMandatory;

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
     * Bound to the JSON key defaultAgreementAndPaymentCheck rather than a key matching its name,
     * so renaming the field alone keeps the JSON mapping while changing the key breaks it.
     */
    @SerializedName("defaultAgreementAndPaymentCheck")
    @Expose
    private boolean isBannerRequired;

    /**
     * Read from show_banner as an int, not a boolean, so whatever integer the server sends is kept
     * unchanged.
     */
    @SerializedName("show_banner")
    @Expose
    private int isDiscountBanner;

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

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes in the same order the Parcel constructor reads, with id first and discountValue
        // last.
        dest.writeInt(id);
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
        dest.writeInt(airlineMandatory);
        dest.writeInt(flightNumMandatory);
        dest.writeInt(flightDateMandatory);
        dest.writeInt(flightTypeMandatory);
        dest.writeInt(viaControlIncludeInTarifa);
        dest.writeInt(defaultIonixtype);
        // Packs the flag into a byte that the constructor decodes with != 0.
        dest.writeByte((byte) (isBannerRequired ? 1 : 0));
        dest.writeInt(isDiscountBanner);
        dest.writeString(bannerStartText);
        dest.writeString(bannerEndText);
        dest.writeString(bannerBottomText);
        dest.writeInt(discountValue);
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() { return 0; }
}
