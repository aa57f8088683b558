/*
 * Each value lives under its own key. Scalars are saved directly; objects go through saveObject
 * and readObject as Gson JSON, where saving null removes the key and a missing key reads back as
 * null. Getters fall back to defaults when nothing is stored: null for tokens and text, 0 for
 * numbers, es for the language, false for cards. clearData wipes the store but puts back the
 * language and the device token.
 */
package com.belrolin.database;

import com.belrolin.model.additionalField.AdditionalFieldData;
import com.belrolin.model.additionalField.UpdatedAdditionalFieldData;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.userdetail.UserDetailMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Session data shared by the screens, kept in Preferences so that it survives a restart. Objects
 * are stored as Gson JSON, so each getter returns its own copy: a change is kept only by a set.
 */
public final class CommonData {

    /**
     * These strings are the stored key names. Renaming one loses whatever was saved under the old
     * name.
     */
    private static final String ACCESS_TOKEN = "data_access_token";
    private static final String USER_DETAIL = "data_user_detail";
    private static final String LANGUAGE = "data_language";
    private static final String FCM_TOKEN = "data_fcm_token";
    private static final String BADGE_COUNT = "data_badge_count";
    private static final String PHONE_NUMBER = "data_phone_number";
    private static final String CONTRACT_ID = "data_contract_id";
    private static final String CONTRACT_NAME = "data_contract_name";
    private static final String EMPLOYEE_ID = "data_employee_id";
    private static final String IS_SOMEONE_ELSE = "data_is_someone_else";
    private static final String CARDS_ENABLED = "data_cards_enabled";
    private static final String SHARED_SERVICE_MIN_TRIP_TIME = "data_shared_service_min_trip_time";
    private static final String CURRENT_LATITUDE = "data_current_latitude";
    private static final String CURRENT_LONGITUDE = "data_current_longitude";
    private static final String CURRENT_ADDRESS = "data_current_address";
    private static final String CURRENT_CITY = "data_current_city";
    private static final String BOOKING_DATA = "data_booking_data";
    private static final String ADDITIONAL_FIELD_DATA = "data_additional_field_data";
    private static final String UPDATED_ADDITIONAL_FIELD_DATA = "data_updated_additional_field_data";
    private static final String SELECTED_METHOD = "data_selected_method";
    private static final String PAYMENT_METHODS = "data_payment_methods";

    private CommonData() {
    }

    /**
     * Every read and write goes through the shared Preferences instance; nothing is cached in this
     * class.
     */
    private static Preferences prefs() {
        return Preferences.getInstance();
    }

    private static void saveObject(String key, Object value) {
        // Removing the key rather than storing the JSON text null means a later read gets null
        // straight from getString.
        if (value == null) {
            prefs().remove(key);
        } else {
            prefs().save(key, new Gson().toJson(value));
        }
    }

    private static <T> T readObject(String key, Class<T> cls) {
        // Gson returns null for a null string, so an absent key gives null, not an empty object.
        return new Gson().fromJson(prefs().getString(key, null), cls);
    }

    // Access token

    public static String getAccessToken() {
        return prefs().getString(ACCESS_TOKEN, null);
    }

    public static void saveAccessToken(String accessToken) {
        prefs().save(ACCESS_TOKEN, accessToken);
    }

    public static void clearAccessToken() {
        prefs().remove(ACCESS_TOKEN);
    }

    // User details

    public static UserDetailMain getUserDetail() {
        return readObject(USER_DETAIL, UserDetailMain.class);
    }

    public static void setUserDetail(UserDetailMain userDetailMain) {
        saveObject(USER_DETAIL, userDetailMain);
    }

    /**
     * Forgets the booking being followed: the job id kept in the user details.
     */
    public static void clearSavedBookingId() {
        // Reads a copy, changes it and writes it back. Without setUserDetail the cleared job id
        // would be lost.
        UserDetailMain detail = getUserDetail();
        detail.getData().setJobId(null);
        setUserDetail(detail);
    }

    public static String getPhoneNumber() {
        return prefs().getString(PHONE_NUMBER, null);
    }

    public static void setPhoneNumber(String phoneNumber) {
        prefs().save(PHONE_NUMBER, phoneNumber);
    }

    // Language and device

    public static String getLanguage() {
        // With no stored choice the language is es, which EmailActivity sends as lang 1.
        return prefs().getString(LANGUAGE, "es");
    }

    public static void setLanguage(String language) {
        prefs().save(LANGUAGE, language);
    }

    public static String getFCMToken() {
        return prefs().getString(FCM_TOKEN, null);
    }

    public static void updateFCMToken(String token) {
        prefs().save(FCM_TOKEN, token);
    }

    public static int getBadgeCount() {
        return prefs().getInt(BADGE_COUNT, 0);
    }

    public static void saveBadgeCount(int badgeCount) {
        prefs().save(BADGE_COUNT, badgeCount);
    }

    public static void clearBadgeCount() {
        prefs().remove(BADGE_COUNT);
    }

    // Booking profile (personal contract or corporate agreement)

    public static int getContractId() {
        return prefs().getInt(CONTRACT_ID, 0);
    }

    public static void setContractId(int contractId) {
        prefs().save(CONTRACT_ID, contractId);
    }

    public static String getContractName() {
        return prefs().getString(CONTRACT_NAME, "");
    }

    public static void setContractName(String contractName) {
        prefs().save(CONTRACT_NAME, contractName);
    }

    public static int getEmployeeId() {
        return prefs().getInt(EMPLOYEE_ID, 0);
    }

    public static void setEmployeeId(int employeeId) {
        prefs().save(EMPLOYEE_ID, employeeId);
    }

    /**
     * Stored as an int, not a boolean; 0 when nothing is stored.
     */
    public static int getIsSomeoneElse() {
        return prefs().getInt(IS_SOMEONE_ELSE, 0);
    }

    public static void setIsSomeoneElse(int isSomeoneElse) {
        prefs().save(IS_SOMEONE_ELSE, isSomeoneElse);
    }

    public static boolean isCardsEnabled() {
        return prefs().getBoolean(CARDS_ENABLED, false);
    }

    public static void setCardsEnabled(boolean cardsEnabled) {
        prefs().save(CARDS_ENABLED, cardsEnabled);
    }

    public static int getSharedServiceMinTripTime() {
        return prefs().getInt(SHARED_SERVICE_MIN_TRIP_TIME, 0);
    }

    public static void setSharedServiceMinTripTime(int minutes) {
        prefs().save(SHARED_SERVICE_MIN_TRIP_TIME, minutes);
    }

    // Current location

    public static void setCurrentLocationDetails(double latitude, double longitude, String address, String city) {
        // Coordinates are saved as their String.valueOf text; the getters parse them back.
        prefs().save(CURRENT_LATITUDE, String.valueOf(latitude));
        prefs().save(CURRENT_LONGITUDE, String.valueOf(longitude));
        prefs().save(CURRENT_ADDRESS, address);
        prefs().save(CURRENT_CITY, city);
    }

    public static double getCurrentLatitude() {
        // An absent value parses the default "0", giving 0.0.
        return Double.parseDouble(prefs().getString(CURRENT_LATITUDE, "0"));
    }

    public static double getCurrentLongitude() {
        return Double.parseDouble(prefs().getString(CURRENT_LONGITUDE, "0"));
    }

    public static String getCurrentAddress() {
        return prefs().getString(CURRENT_ADDRESS, null);
    }

    public static String getCurrentCity() {
        return prefs().getString(CURRENT_CITY, null);
    }

    // Booking draft

    public static CreateBookingData getBookingData() {
        return readObject(BOOKING_DATA, CreateBookingData.class);
    }

    public static void setBookingData(CreateBookingData createBookingData) {
        saveObject(BOOKING_DATA, createBookingData);
    }

    public static void clearBookingData() {
        // Passing null makes saveObject remove the key, so getBookingData returns null afterwards.
        setBookingData(null);
    }

    public static AdditionalFieldData getAdditionalFeildData() {
        return readObject(ADDITIONAL_FIELD_DATA, AdditionalFieldData.class);
    }

    public static void setAdditionalFeildData(AdditionalFieldData data) {
        saveObject(ADDITIONAL_FIELD_DATA, data);
    }

    public static void clearAdditionalFieldData() {
        setAdditionalFeildData(null);
    }

    public static UpdatedAdditionalFieldData getUpdatedAdditionalFieldData() {
        return readObject(UPDATED_ADDITIONAL_FIELD_DATA, UpdatedAdditionalFieldData.class);
    }

    public static void setUpdatedAdditionalFieldData(UpdatedAdditionalFieldData data) {
        saveObject(UPDATED_ADDITIONAL_FIELD_DATA, data);
    }

    public static void clearUpdatedAdditionalFieldData() {
        setUpdatedAdditionalFieldData(null);
    }

    // Payment methods of the booking profile

    public static PaymentMethods getSelectedMethod() {
        return readObject(SELECTED_METHOD, PaymentMethods.class);
    }

    public static void setSelectedMethod(PaymentMethods method) {
        saveObject(SELECTED_METHOD, method);
    }

    public static ArrayList<PaymentMethods> getPaymentMethods() {
        // The TypeToken keeps the element type, so the list holds PaymentMethods objects rather
        // than Gson maps. An absent key gives null, not an empty list.
        return new Gson().fromJson(prefs().getString(PAYMENT_METHODS, null),
                new TypeToken<ArrayList<PaymentMethods>>() {
                }.getType());
    }

    public static void setPaymentMethods(ArrayList<PaymentMethods> methods) {
        saveObject(PAYMENT_METHODS, methods);
    }

    /**
     * Ends the session (logout or expiry): everything is cleared except the language and the
     * device token.
     */
    public static void clearData() {
        // Both are read before prefs().clear() and written back after it. Reading them afterwards
        // would give the defaults es and null.
        String language = getLanguage();
        String fcmToken = getFCMToken();
        prefs().clear();
        setLanguage(language);
        updateFCMToken(fcmToken);
    }
}
