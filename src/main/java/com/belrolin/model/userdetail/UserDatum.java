/*
 * Holds one customer's account, device and booking state as Gson fills it from a JSON object,
 * including nested contract, current-ride, extra-data and unrated-task objects and a list of
 * GlobalParams. Getters and setters expose most fields, but globalParameter, unRatedTasks,
 * ratingCheck and isAccountExists have getters only. The class is also Parcelable: writeToParcel
 * writes every field in declaration order, and the protected Parcel constructor reads them back in
 * exactly that order. CREATOR connects the platform to that constructor. Nested objects go through
 * their own Parcelable code, so each nested type must keep its own read and write order consistent
 * too.
 */
package com.belrolin.model.userdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDatum implements Parcelable {

    /**
     * Primitive int, so when the JSON lacks customer_id the field keeps its default 0 instead of
     * becoming null; the same holds for every int field below.
     */
    @SerializedName("customer_id")
    @Expose
    private int customerId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Flag-style keys such as is_corporate_profile, otp_verified, is_blocked, is_deleted,
     * is_active and is_card_added are stored as ints exactly as received, so callers compare
     * numbers; only isAccountExists is a real boolean.
     */
    @SerializedName("is_corporate_profile")
    @Expose
    private int isCorporateProfile;
    @SerializedName("corporate_account_id")
    @Expose
    private String corporateAccountId;
    @SerializedName("corporate_account_password")
    @Expose
    private String corporateAccountPassword;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("device_type")
    @Expose
    private int deviceType;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    @SerializedName("app_version")
    @Expose
    private int appVersion;
    /**
     * Timestamps stay raw strings; nothing in this class parses them, so their format is whatever
     * the JSON supplies.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("profile_pic_original")
    @Expose
    private String profilePicOriginal;
    @SerializedName("profile_pic_thumb")
    @Expose
    private String profilePicThumb;
    @SerializedName("referral_code")
    @Expose
    private String referralCode;
    @SerializedName("facebook_id")
    @Expose
    private String facebookId;
    @SerializedName("google_id")
    @Expose
    private String googleId;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("otp_verified")
    @Expose
    private int otpVerified;
    @SerializedName("is_blocked")
    @Expose
    private int isBlocked;
    @SerializedName("is_deleted")
    @Expose
    private int isDeleted;
    @SerializedName("is_active")
    @Expose
    private int isActive;
    @SerializedName("lang")
    @Expose
    private int lang;
    /**
     * The underscore in the field name carries into getContract_id and setContract_id. The JSON
     * key comes from SerializedName, so renaming the field or its accessors leaves the mapping
     * intact.
     */
    @SerializedName("contract_id")
    @Expose
    private int contract_id;
    @SerializedName("booking_status")
    @Expose
    private int bookingStatus;
    /**
     * A top-level copy of a job_id key; CurrentRideDetails and UnRatedTasks each map their own
     * job_id inside their nested objects, and nothing here keeps these values in sync.
     */
    @SerializedName("job_id")
    @Expose
    private String jobId;

    /**
     * Nested objects stay null when their keys are absent. writeParcelable and readParcelable
     * carry a null through the parcel, so the parcel code needs no null check.
     */
    @SerializedName("contract_details")
    @Expose
    private ContractDetails contractDetails;

    @SerializedName("current_ride_details")
    @Expose
    private CurrentRideDetails currentRideDetails;

    /**
     * The extra_data key is parsed as AuthData. Because writeParcelable accepts only Parcelable
     * values, AuthData and ContractDetails must implement Parcelable for this class to compile.
     */
    @SerializedName("extra_data")
    @Expose
    private AuthData extraData;

    @SerializedName("pre_assignment")
    @Expose
    private int preAssignment;

    /**
     * Null when global_parameter is absent. In that case writeTypedList writes a -1 length and
     * createTypedArrayList gives back null, so the null survives a round trip instead of becoming
     * an empty list.
     */
    @SerializedName("global_parameter")
    @Expose
    private ArrayList<GlobalParams> globalParameter;

    /**
     * A single object, not a list: if un_rated_tasks arrives as a JSON array, Gson cannot bind it
     * to this field and parsing fails.
     */
    @SerializedName("un_rated_tasks")
    @Expose
    private UnRatedTasks unRatedTasks;

    @SerializedName("rating_check")
    @Expose
    private int ratingCheck;

    @SerializedName("is_card_added")
    @Expose
    private int isCardAdded;

    /**
     * The only boolean field; the parcel carries it as one byte, 1 for true and 0 for false.
     */
    @SerializedName("is_account_exists")
    @Expose
    private boolean isAccountExists;

    public ContractDetails getContractDetails() {
        return contractDetails;
    }

    public void setContractDetails(ContractDetails contractDetails) {
        this.contractDetails = contractDetails;
    }

    public CurrentRideDetails getCurrentRideDetails() {
        return currentRideDetails;
    }

    public void setCurrentRideDetails(CurrentRideDetails currentRideDetails) {
        this.currentRideDetails = currentRideDetails;
    }

    public AuthData getExtraData() {
        return extraData;
    }

    public void setExtraData(AuthData extraData) {
        this.extraData = extraData;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(int bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public int getContract_id() {
        return contract_id;
    }

    public void setContract_id(int contract_id) {
        this.contract_id = contract_id;
    }

    public int getLang() {
        return lang;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsCorporateProfile() {
        return isCorporateProfile;
    }

    public void setIsCorporateProfile(int isCorporateProfile) {
        this.isCorporateProfile = isCorporateProfile;
    }

    public String getCorporateAccountId() {
        return corporateAccountId;
    }

    public void setCorporateAccountId(String corporateAccountId) {
        this.corporateAccountId = corporateAccountId;
    }

    public String getCorporateAccountPassword() {
        return corporateAccountPassword;
    }

    public void setCorporateAccountPassword(String corporateAccountPassword) {
        this.corporateAccountPassword = corporateAccountPassword;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getProfilePicOriginal() {
        return profilePicOriginal;
    }

    public void setProfilePicOriginal(String profilePicOriginal) {
        this.profilePicOriginal = profilePicOriginal;
    }

    public String getProfilePicThumb() {
        return profilePicThumb;
    }

    public void setProfilePicThumb(String profilePicThumb) {
        this.profilePicThumb = profilePicThumb;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getOtpVerified() {
        return otpVerified;
    }

    public void setOtpVerified(int otpVerified) {
        this.otpVerified = otpVerified;
    }

    public int getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(int isBlocked) {
        this.isBlocked = isBlocked;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getPreAssignment() {
        return preAssignment;
    }

    public void setPreAssignment(int preAssignment) {
        this.preAssignment = preAssignment;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's state.
     */
    public ArrayList<GlobalParams> getGlobalParameter() {
        return globalParameter;
    }

    /**
     * This getter, getRatingCheck and isAccountExists have no matching setters, so those fields
     * change only through Gson or the Parcel constructor.
     */
    public UnRatedTasks getUnRatedTasks() {
        return unRatedTasks;
    }

    public int getRatingCheck() {
        return ratingCheck;
    }

    public int getIsCardAdded() {
        return isCardAdded;
    }

    public void setIsCardAdded(int isCardAdded) {
        this.isCardAdded = isCardAdded;
    }

    public boolean isAccountExists() {
        return isAccountExists;
    }

    /**
     * Leaves every field at its default of 0, null or false, giving Gson and callers a way to
     * build an instance before filling it.
     */
    public UserDatum() {
    }

    /**
     * Writes all 39 fields in declaration order. The Parcel holds no field names, so the Parcel
     * constructor must read the same types in the same sequence. The i flags pass unchanged to the
     * nested writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(customerId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        dest.writeString(password);
        dest.writeInt(isCorporateProfile);
        dest.writeString(corporateAccountId);
        dest.writeString(corporateAccountPassword);
        dest.writeString(timezone);
        dest.writeInt(deviceType);
        dest.writeString(deviceToken);
        dest.writeInt(appVersion);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(profilePicOriginal);
        dest.writeString(profilePicThumb);
        dest.writeString(referralCode);
        dest.writeString(facebookId);
        dest.writeString(googleId);
        dest.writeString(accessToken);
        dest.writeInt(otpVerified);
        dest.writeInt(isBlocked);
        dest.writeInt(isDeleted);
        dest.writeInt(isActive);
        dest.writeInt(lang);
        dest.writeInt(contract_id);
        dest.writeInt(bookingStatus);
        dest.writeString(jobId);
        // writeParcelable records the object's class name before its contents so the reader can
        // find its CREATOR; a null value writes only a null name.
        dest.writeParcelable(contractDetails, i);
        dest.writeParcelable(currentRideDetails, i);
        dest.writeParcelable(extraData, i);
        dest.writeInt(preAssignment);
        // writeTypedList stores the size and then each element without class names, which is why
        // the reader must name GlobalParams.CREATOR explicitly.
        dest.writeTypedList(globalParameter);
        dest.writeParcelable(unRatedTasks, i);
        dest.writeInt(ratingCheck);
        dest.writeInt(isCardAdded);
        // Stored as a byte, so true becomes 1 and false becomes 0.
        dest.writeByte((byte) (isAccountExists ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel line for line, so dropping or reordering one read shifts every later
     * value. For example, skipping the lastName read would put the email into lastName and the
     * country code into email.
     */
    protected UserDatum(Parcel in) {
        customerId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        countryCode = in.readString();
        phoneNumber = in.readString();
        password = in.readString();
        isCorporateProfile = in.readInt();
        corporateAccountId = in.readString();
        corporateAccountPassword = in.readString();
        timezone = in.readString();
        deviceType = in.readInt();
        deviceToken = in.readString();
        appVersion = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        profilePicOriginal = in.readString();
        profilePicThumb = in.readString();
        referralCode = in.readString();
        facebookId = in.readString();
        googleId = in.readString();
        accessToken = in.readString();
        otpVerified = in.readInt();
        isBlocked = in.readInt();
        isDeleted = in.readInt();
        isActive = in.readInt();
        lang = in.readInt();
        contract_id = in.readInt();
        bookingStatus = in.readInt();
        jobId = in.readString();
        // The class loader lets readParcelable resolve the recorded class name to its CREATOR; it
        // returns null when a null was written.
        contractDetails = in.readParcelable(ContractDetails.class.getClassLoader());
        currentRideDetails = in.readParcelable(CurrentRideDetails.class.getClassLoader());
        extraData = in.readParcelable(AuthData.class.getClassLoader());
        preAssignment = in.readInt();
        // Reads the size written by writeTypedList and builds each element through
        // GlobalParams.CREATOR; a size of -1 yields null.
        globalParameter = in.createTypedArrayList(GlobalParams.CREATOR);
        unRatedTasks = in.readParcelable(UnRatedTasks.class.getClassLoader());
        ratingCheck = in.readInt();
        isCardAdded = in.readInt();
        // Any nonzero byte counts as true, so only 0 reads back as false.
        isAccountExists = in.readByte() != 0;
    }

    /**
     * The platform looks up this static field by name to rebuild UserDatum instances, and newArray
     * supplies typed arrays when UserDatum arrays are parcelled.
     */
    public static final Creator<UserDatum> CREATOR = new Creator<UserDatum>() {
        @Override
        public UserDatum createFromParcel(Parcel in) {
            return new UserDatum(in);
        }

        @Override
        public UserDatum[] newArray(int size) {
            return new UserDatum[size];
        }
    };
}
