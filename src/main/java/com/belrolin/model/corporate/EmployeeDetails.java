/*
 * Holds one employee's corporate-booking record as Gson parses it: ids, status and approval ints,
 * author data, and free-text strings such as RUT, cost centers, PEP, work order and graph. Every
 * field has a getter and setter, so instances stay mutable after parsing. CorporateDatum nests it
 * and parcels it through writeParcelable. writeToParcel and the Parcel constructor must walk the
 * fields in the same order, which follows declaration order, including autherId declared in the
 * middle of the list.
 */
package com.belrolin.model.corporate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeDetails  implements Parcelable
{

/**
 * When the JSON omits a key, the int fields stay 0 and the string fields stay null.
 */
@SerializedName("id")
@Expose
private int id;
@SerializedName("RUT")
@Expose
private String rUT;
/**
 * thirdBooking, status and approvalRequired are kept as the raw JSON ints; this class does not
 * interpret them.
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
@SerializedName("auther_name")
@Expose
private String autherName;
@SerializedName("contract_id")
@Expose
private int contractId;
/**
 * A plain int here, whereas CorporateDatum holds its corporate_id as a nested CorporateId object.
 */
@SerializedName("corporate_id")
@Expose
private int corporateId;
@SerializedName("inactivation_date")
@Expose
private String inactivationDate;
@SerializedName("email")
@Expose
private String email;
@SerializedName("uniquecode")
@Expose
private String uniquecode;
@SerializedName("activation_date")
@Expose
private String activationDate;
@SerializedName("auth_RUT")
@Expose
private String authRUT;
/**
 * Declared after authRUT and parceled in that same slot, between authRUT and updatedOn.
 */
@SerializedName("auther_id")
@Expose
private String autherId;

/**
 * This accessor pair sits among the field declarations; its placement affects neither Gson mapping
 * nor parcel order.
 */
public String getAutherId() {
return autherId;
}

public void setAutherId(String autherId) {
this.autherId = autherId;
}
@SerializedName("updated_on")
@Expose
private String updatedOn;
@SerializedName("updated_by")
@Expose
private String updatedBy;
@SerializedName("created_by")
@Expose
private String createdBy;
@SerializedName("created_on")
@Expose
private String createdOn;
@SerializedName("name")
@Expose
private String name;
@SerializedName("phone_number")
@Expose
private String phoneNumber;
/**
 * Kept as whatever string the JSON carries; no conversion to boolean happens in this class.
 */
@SerializedName("is_vip")
@Expose
private String isVip;
@SerializedName("ROI")
@Expose
private String rOI;
@SerializedName("PEP")
@Expose
private String pEP;
@SerializedName("order_of_work")
@Expose
private String orderOfWork;
@SerializedName("cost_center")
@Expose
private String costCenter;
@SerializedName("cost_subcenter")
@Expose
private String costSubcenter;
@SerializedName("graph")
@Expose
private String graph;

    /**
     * Gson uses this constructor, then assigns fields by their SerializedName keys.
     */
    public EmployeeDetails() {
    }

    public int getId() {
return id;
}

public void setId(int id) {
this.id = id;
}

public String getRUT() {
return rUT;
}

public void setRUT(String rUT) {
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

public String getInactivationDate() {
return inactivationDate;
}

public void setInactivationDate(String inactivationDate) {
this.inactivationDate = inactivationDate;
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

public String getCreatedBy() {
return createdBy;
}

public void setCreatedBy(String createdBy) {
this.createdBy = createdBy;
}

public String getCreatedOn() {
return createdOn;
}

public void setCreatedOn(String createdOn) {
this.createdOn = createdOn;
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

public String getIsVip() {
return isVip;
}

public void setIsVip(String isVip) {
this.isVip = isVip;
}

public String getROI() {
return rOI;
}

public void setROI(String rOI) {
this.rOI = rOI;
}

public String getPEP() {
return pEP;
}

public void setPEP(String pEP) {
this.pEP = pEP;
}

public String getOrderOfWork() {
return orderOfWork;
}

public void setOrderOfWork(String orderOfWork) {
this.orderOfWork = orderOfWork;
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

public String getGraph() {
return graph;
}

public void setGraph(String graph) {
this.graph = graph;
}

public String getAutherName() {
return autherName;
}

public void setAutherName(String autherName) {
this.autherName = autherName;
}
    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the parcel.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor read order exactly: ints with writeInt,
        // strings with writeString.
        dest.writeInt(id);
        dest.writeString(rUT);
        dest.writeInt(thirdBooking);
        dest.writeInt(employeeId);
        dest.writeInt(status);
        dest.writeInt(approvalRequired);
        // autherName goes right after approvalRequired, matching its declaration spot rather than
        // where its getter sits near the end.
        dest.writeString(autherName);
        dest.writeInt(contractId);
        dest.writeInt(corporateId);
        dest.writeString(inactivationDate);
        dest.writeString(email);
        dest.writeString(uniquecode);
        dest.writeString(activationDate);
        dest.writeString(authRUT);
        // autherId's slot. Moving it here without moving the matching read shifts every later
        // string by one.
        dest.writeString(autherId);
        dest.writeString(updatedOn);
        dest.writeString(updatedBy);
        dest.writeString(createdBy);
        dest.writeString(createdOn);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(isVip);
        dest.writeString(rOI);
        dest.writeString(pEP);
        dest.writeString(orderOfWork);
        dest.writeString(costCenter);
        dest.writeString(costSubcenter);
        dest.writeString(graph);
    }
    protected EmployeeDetails(Parcel in) {
        // Reads mirror the writes one to one; readString returns null where a null string was
        // written, so absent values survive the round trip.
        id = in.readInt();
        rUT = in.readString();
        thirdBooking = in.readInt();
        employeeId = in.readInt();
        status = in.readInt();
        approvalRequired = in.readInt();
        autherName = in.readString();
        contractId = in.readInt();
        corporateId = in.readInt();
        inactivationDate = in.readString();
        email = in.readString();
        uniquecode = in.readString();
        activationDate = in.readString();
        authRUT = in.readString();
        autherId = in.readString();
        updatedOn = in.readString();
        updatedBy = in.readString();
        createdBy = in.readString();
        createdOn = in.readString();
        name = in.readString();
        phoneNumber = in.readString();
        isVip = in.readString();
        rOI = in.readString();
        pEP = in.readString();
        orderOfWork = in.readString();
        costCenter = in.readString();
        costSubcenter = in.readString();
        graph = in.readString();

    }

    /**
     * CorporateDatum's readParcelable reaches this CREATOR after resolving the class name it
     * wrote, and it rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<EmployeeDetails> CREATOR = new Creator<EmployeeDetails>() {
        @Override
        public EmployeeDetails createFromParcel(Parcel in) {
            return new EmployeeDetails(in);
        }

        @Override
        public EmployeeDetails[] newArray(int size) {
            return new EmployeeDetails[size];
        }
    };
}
