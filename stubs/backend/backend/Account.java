// Stands for a passenger account held by the app's own backend, and the user data it answers with (model.userdetail.UserDatum).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Account {
    public final int customerId;
    public final String email;
    public String password;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String countryCode;
    public int otpVerified;
    /** The one-time code last sent, until it is used. */
    public String code;
    public String googleId;
    public String facebookId;
    public int lang;
    /** The language its app last asked in (content-language), for what the backend tells it unasked (socket, notifications). */
    public String language;
    public String deviceToken;
    public String timezone;
    public String profilePicOriginal;
    public String profilePicThumb;
    public int isCardAdded;
    public int isCorporateProfile;
    public int contractId;
    public String contractName;
    public int ratingCheck = 1;
    public String unratedJobId;
    /** Further user-data fields that other areas keep for this account (e.g. current_ride_details). */
    public final Map<String, Object> extra = new LinkedHashMap<>();

    Account(int customerId, String email) {
        this.customerId = customerId;
        this.email = email;
    }

    /** The user data as the app reads it, carrying the given access token. */
    public Map<String, Object> data(String accessToken) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_account_exists", true);
        data.put("customer_id", customerId);
        data.put("email", email);
        data.put("first_name", firstName);
        data.put("last_name", lastName);
        data.put("country_code", countryCode);
        data.put("phone_number", phoneNumber);
        data.put("otp_verified", otpVerified);
        data.put("access_token", accessToken);
        data.put("google_id", googleId);
        data.put("facebook_id", facebookId);
        data.put("lang", lang);
        data.put("device_token", deviceToken);
        data.put("timezone", timezone);
        data.put("profile_pic_original", profilePicOriginal);
        data.put("profile_pic_thumb", profilePicThumb);
        data.put("is_card_added", isCardAdded);
        data.put("is_corporate_profile", isCorporateProfile);
        data.put("contract_id", contractId);
        if (contractName != null)
            data.put("contract_details", Map.of("id", contractId, "contract_name", contractName));
        data.put("rating_check", ratingCheck);
        if (unratedJobId != null)
            data.put("un_rated_tasks", Map.of("job_id", unratedJobId));
        data.put("global_parameter", BookingRoutes.GLOBAL_PARAMETERS);
        data.put("booking_status", 2); // no ride in progress (a completed one's status); RideRoutes.setStatus keeps the current ride's
        data.putAll(extra);
        return data;
    }
}
