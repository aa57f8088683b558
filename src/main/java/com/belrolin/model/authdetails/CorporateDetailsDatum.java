/*
 * One contract entry of an auth details reply, filled by Gson from JSON keys and passed between
 * Android components as a Parcelable. Besides identifiers, contact data and cost fields, it
 * carries a run of int mandatory flags and a nested AuthDetailsData object. It has a public
 * no-argument constructor and a setter for every field, so code can build or edit an entry before
 * parcelling it. The Parcel constructor and writeToParcel walk all 33 fields in one fixed order,
 * which is also the order of the field declarations.
 */
package com.belrolin.model.authdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorporateDetailsDatum implements Parcelable {

    /**
     * Contracts passes this CREATOR to createTypedArrayList to rebuild each entry of its list.
     */
    public static final Creator<CorporateDetailsDatum> CREATOR = new Creator<CorporateDetailsDatum>() {
        @Override
        public CorporateDetailsDatum createFromParcel(Parcel in) {
            return new CorporateDetailsDatum(in);
        }

        @Override
        public CorporateDetailsDatum[] newArray(int size) {
            return new CorporateDetailsDatum[size];
        }
    };
    /**
     * The JSON keys mix upper case and snake_case, so each field depends on its SerializedName
     * string. Renaming a Java field is harmless, but changing a key string leaves that field unset
     * on parsing.
     */
    @SerializedName("RUT")
    @Expose
    private String rUT;
    /**
     * Flags and ids are ints: a missing key leaves 0, and Gson accepts a JSON number or a numeric
     * string here but rejects a boolean such as true.
     */
    @SerializedName("thirdBooking")
    @Expose
    private int thirdBooking;
    @SerializedName("employee_id")
    @Expose
    private int employeeId;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("approval_required")
    @Expose
    private int approvalRequired;
    @SerializedName("contract_id")
    @Expose
    private int contractId;
    @SerializedName("corporate_id")
    @Expose
    private int corporateId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("uniquecode")
    @Expose
    private String uniquecode;
    /**
     * Kept as the raw string from JSON, with no parsing or format check in this class.
     */
    @SerializedName("activation_date")
    @Expose
    private String activationDate;
    @SerializedName("auth_RUT")
    @Expose
    private String authRUT;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("is_vip")
    @Expose
    private int isVip;
    @SerializedName("is_deleted")
    @Expose
    private int isDeleted;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("cost_center")
    @Expose
    private String costCenter;
    @SerializedName("cost_subcenter")
    @Expose
    private String costSubcenter;
    @SerializedName("ROI")
    @Expose
    private String rOI;
    @SerializedName("graph")
    @Expose
    private String graph;
    @SerializedName("order_of_work")
    @Expose
    private String orderOfWork;
    @SerializedName("PEP")
    @Expose
    private String pEP;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("contract_name")
    @Expose
    private String contractName;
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
    @SerializedName("PEP_mandatory")
    @Expose
    private int pEPMandatory;
    /**
     * id is declared after all the flags, and the Parcel order follows declaration order, not the
     * order of the accessors below.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * The nested object is parcelled through its own Parcelable code; null is allowed and stays
     * null after the round trip.
     */
    @SerializedName("auth_details")
    @Expose
    private AuthDetailsData authDetails;

    /**
     * Gson can use this no-argument constructor, so any key missing from the JSON leaves the field
     * at its Java default: 0 for ints, null for Strings and for authDetails.
     */
    public CorporateDetailsDatum() {
    }

    /**
     * Called through CREATOR. It reads the 33 values in exactly the order writeToParcel writes
     * them, because a Parcel carries no field tags. For example, a value inserted after email only
     * in writeToParcel would be read here as uniquecode, and every later string would land one
     * slot late.
     */
    protected CorporateDetailsDatum(Parcel in) {
        // writeString and readString carry a null String through unchanged, so nullable text
        // fields need no extra marker.
        rUT = in.readString();
        thirdBooking = in.readInt();
        employeeId = in.readInt();
        status = in.readInt();
        approvalRequired = in.readInt();
        contractId = in.readInt();
        corporateId = in.readInt();
        email = in.readString();
        uniquecode = in.readString();
        activationDate = in.readString();
        authRUT = in.readString();
        name = in.readString();
        phoneNumber = in.readString();
        // isVip and isDeleted travel as plain ints, so any value, not only 0 or 1, survives the
        // round trip.
        isVip = in.readInt();
        isDeleted = in.readInt();
        lastName = in.readString();
        costCenter = in.readString();
        costSubcenter = in.readString();
        rOI = in.readString();
        graph = in.readString();
        orderOfWork = in.readString();
        pEP = in.readString();
        comments = in.readString();
        contractName = in.readString();
        // The seven mandatory flags are read back to back, matching the run of writeInt calls near
        // the end of writeToParcel.
        rUTMendatory = in.readInt();
        applicantRUTMendatory = in.readInt();
        costCenterMandatory = in.readInt();
        costSubCenterMandatory = in.readInt();
        rOLMandatory = in.readInt();
        graphMandatory = in.readInt();
        pEPMandatory = in.readInt();
        // id comes after the flags, not first, even though its accessors open the class.
        id = in.readInt();
        // Must stay last, matching the final write. The class loader lets the Parcel find the
        // nested class by the name written with it.
        authDetails = in.readParcelable(AuthDetailsData.class.getClassLoader());
    }

    /**
     * Getters return fields as stored. Parcelling copies whatever the fields hold at that moment,
     * including any values changed through setters.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getrUT() {
        return rUT;
    }

    /**
     * String setters accept null, which is parcelled and read back as null.
     */
    public void setrUT(String rUT) {
        this.rUT = rUT;
    }

    public int getThirdBooking() {
        return thirdBooking;
    }

    public void setThirdBooking(int thirdBooking) {
        this.thirdBooking = thirdBooking;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getApprovalRequired() {
        return approvalRequired;
    }

    public void setApprovalRequired(int approvalRequired) {
        this.approvalRequired = approvalRequired;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public int getCorporateId() {
        return corporateId;
    }

    public void setCorporateId(int corporateId) {
        this.corporateId = corporateId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUniquecode() {
        return uniquecode;
    }

    public void setUniquecode(String uniquecode) {
        this.uniquecode = uniquecode;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getAuthRUT() {
        return authRUT;
    }

    public void setAuthRUT(String authRUT) {
        this.authRUT = authRUT;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public String getCostSubcenter() {
        return costSubcenter;
    }

    public void setCostSubcenter(String costSubcenter) {
        this.costSubcenter = costSubcenter;
    }

    public String getrOI() {
        return rOI;
    }

    public void setrOI(String rOI) {
        this.rOI = rOI;
    }

    public String getGraph() {
        return graph;
    }

    public void setGraph(String graph) {
        this.graph = graph;
    }

    public String getOrderOfWork() {
        return orderOfWork;
    }

    public void setOrderOfWork(String orderOfWork) {
        this.orderOfWork = orderOfWork;
    }

    public String getpEP() {
        return pEP;
    }

    public void setpEP(String pEP) {
        this.pEP = pEP;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public int getrUTMendatory() {
        return rUTMendatory;
    }

    public void setrUTMendatory(int rUTMendatory) {
        this.rUTMendatory = rUTMendatory;
    }

    public int getApplicantRUTMendatory() {
        return applicantRUTMendatory;
    }

    public void setApplicantRUTMendatory(int applicantRUTMendatory) {
        this.applicantRUTMendatory = applicantRUTMendatory;
    }

    public int getCostCenterMandatory() {
        return costCenterMandatory;
    }

    public void setCostCenterMandatory(int costCenterMandatory) {
        this.costCenterMandatory = costCenterMandatory;
    }

    public int getCostSubCenterMandatory() {
        return costSubCenterMandatory;
    }

    public void setCostSubCenterMandatory(int costSubCenterMandatory) {
        this.costSubCenterMandatory = costSubCenterMandatory;
    }

    public int getrOLMandatory() {
        return rOLMandatory;
    }

    public void setrOLMandatory(int rOLMandatory) {
        this.rOLMandatory = rOLMandatory;
    }

    public int getGraphMandatory() {
        return graphMandatory;
    }

    public void setGraphMandatory(int graphMandatory) {
        this.graphMandatory = graphMandatory;
    }

    public int getpEPMandatory() {
        return pEPMandatory;
    }

    public void setpEPMandatory(int pEPMandatory) {
        this.pEPMandatory = pEPMandatory;
    }

    /**
     * Returns the stored reference, so changes made through it affect this entry and anything
     * parcelled from it afterwards.
     */
    public AuthDetailsData getAuthDetails() {
        return authDetails;
    }

    /**
     * Stores the given reference as is, so the caller and this entry then share that object.
     */
    public void setAuthDetails(AuthDetailsData authDetails) {
        this.authDetails = authDetails;
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order as the Parcel constructor reads. A new field has to be added at the
     * same position in both methods and in the same read or write type, int or String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rUT goes first, followed by the run of six ints from thirdBooking to corporateId,
        // mirroring the first reads in the constructor.
        dest.writeString(rUT);
        dest.writeInt(thirdBooking);
        dest.writeInt(employeeId);
        dest.writeInt(status);
        dest.writeInt(approvalRequired);
        dest.writeInt(contractId);
        dest.writeInt(corporateId);
        // Eleven Strings and two ints follow in mixed order; a single swapped call type here would
        // make the constructor read an int where a String was written.
        dest.writeString(email);
        dest.writeString(uniquecode);
        dest.writeString(activationDate);
        dest.writeString(authRUT);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeInt(isVip);
        dest.writeInt(isDeleted);
        dest.writeString(lastName);
        dest.writeString(costCenter);
        dest.writeString(costSubcenter);
        dest.writeString(rOI);
        dest.writeString(graph);
        dest.writeString(orderOfWork);
        dest.writeString(pEP);
        dest.writeString(comments);
        dest.writeString(contractName);
        // The flag run and then id are written as seven plus one ints, mirroring the back-to-back
        // reads in the constructor.
        dest.writeInt(rUTMendatory);
        dest.writeInt(applicantRUTMendatory);
        dest.writeInt(costCenterMandatory);
        dest.writeInt(costSubCenterMandatory);
        dest.writeInt(rOLMandatory);
        dest.writeInt(graphMandatory);
        dest.writeInt(pEPMandatory);
        dest.writeInt(id);
        // Passes the incoming flags to the nested object so it is written under the same
        // conditions as this entry.
        dest.writeParcelable(authDetails, flags);
    }
}
