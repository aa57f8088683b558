/*
 * Collects string constants in one interface so that any class implementing it, such as the
 * booking adapter, can use them without qualifying. Fields of an interface are implicitly public,
 * static and final, so the declarations with and without those modifiers mean the same. Each value
 * is a compile-time constant that Java copies into every class that uses it; changing a value
 * takes effect there only after those classes are recompiled. Values are exact, case-sensitive
 * strings, and several names share one value.
 */
package com.belrolin.constant;

public interface ApiKeyConstant {
	/**
	 * The explicit public static final here adds nothing over the bare declarations further down.
	 */
	public static final String API_PAYMENT_METHOD_ID = "payment_method_id";
	public static final String FULL_NAME = "full_name";
	/**
	 * Upper-case values such as this one, PEP and OTP only match the same exact casing.
	 */
	public static final String RUT = "RUT";
	public static final String EMPLOYEE_ID = "employee_id";
	/**
	 * Single-letter values; both differ from the literal "Z" that the adapter compares trip types
	 * against.
	 */
	public static final String INTERNATIONAL = "I";
	public static final String NATIONAL = "N";
	public static final String TYPE_OF_AGREEMENT = "type_of_agreement";
	public static final String CORPORATE_ACCOUNT_ID = "corporate_account_id";
	public static final String RETURN_DATE_TIME = "return_date_time";
	public static final String DEPARTURE_TIME = "departure_time";
	public static final String WORK_ORDER = "work_order";
	public static final String CONTRACT_ID = "contract_id";
	public static final String PASSENGER_RUT = "passenger_rut";
	public static final String APPLICANT_RUT = "applicant_rut";
	public static final String API_PASSENGER_ID = "passenger_id";
	public static final String MESSAGE = "message";
	public static final String NUMBER_OF_PASSANGERS = "number_of_passangers";
	public static final String ROUTE_ID = "route_id";
	public static final String PEP = "PEP";
	public static final String LAT_LNG = "latlng";
	public static final String ROUTE_TYPE = "route_type";
	public static final String ORDER_ID = "order_id";
	public static final String API_IS_ROUTING = "is_routing";
	/**
	 * Declared without modifiers but identical in effect to the constants above.
	 */
	String COST_CENTER = "cost_center";
	/**
	 * COST_SUB_CENTER and SUB_COST_CENTER have similar names but different values,
	 * "cost_subcenter" and "sub_cost_center", and cannot be swapped.
	 */
	String COST_SUB_CENTER = "cost_subcenter";
	String SUB_COST_CENTER = "sub_cost_center";
	String SEARCH_VALUE = "search_value";
	String AUTH_OF = "auth_of";
	String GRAPH = "graph";
	String NOMINA = "nomina";
	String SOLICITUD = "solicitud";
	String REFERENCE_POINT = "reference_point";
	String AUTH_REQUIRED = "auth_required";
	String PROMO_ID = "promo_id";
	String GOOGLE_WAYPOINTS = "waypoints";

	String DATA = "data";

	String API_SORT = "order_by";
	String API_EMERGENCY_CONTACT = "emergencyContact";
	String LOCATION_ID = "location_id";
	String BOOKING_FOR = "booking_for";
	/**
	 * The pickup and drop-off values spell "comuna", while COMMUNA below holds "communa"; the two
	 * spellings are different strings.
	 */
	String PICKUP_COMMUNA = "job_pickup_comuna";
	String DISCOUNT_AMOUNT = "discount_amount";
	String FINAL_DISCOUNT_AMOUNT = "final_discount_amount";
	String DROP_COMMUNA = "job_dropoff_comuna";
	String COMMUNA = "communa";
	String PROMO_TYPE = "promo_type";
	/**
	 * Same value as API_RETURN_TIMEZONE further down, so either name produces the same string.
	 */
	String RETURN_TIME_ZONE = "returnTimeZone";
	String API_TOLL_ONWARD = "estimated_toll_price";
	String API_TOLL_RETURN = "estimated_toll_price_return";

	/**
	 * The underscore and hyphen forms differ, so API_APP_VERSION and HEADER_APP_VERSION are not
	 * interchangeable.
	 */
	String API_APP_VERSION = "app_version";
	String HEADER_APP_VERSION = "app-version";

	String LIMIT = "limit";
	String OFFSET = "offset";
	String PUSH_DATA = "pushData";

	String LANG = "lang";
	/**
	 * The value is "status", not the name's wording, so a search for "status_code" will not find
	 * it.
	 */
	String STATUS_CODE = "status";
	String TIMEZONE = "timezone";
	String ACCESS_TOKEN = "access_token";
	String SERVICE_TYPE = "service_type";
	String CUSTOMER_ID = "customer_id";
	String PICKUP_LOCATION = "pickup_location";
	String DROP_LOCATION = "drop_location";
	String PICKUP_LAT = "pickup_lat";
	String PICKUP_LONG = "pickup_long";
	String DROP_LAT = "drop_lat";
	String DROP_LONG = "drop_long";
	String ESTIMATED_PAYMENT_COST = "estimated_payment_cost";
	/**
	 * Same value as GOOGLE_LANGUAGE, while LANG holds the shorter "lang".
	 */
	String LANGUAGE = "language";
	String TIME = "time";
	String TIMESTAMP = "timestamp";
	String APP_TYPE = "app_type";

	String PHONE = "phone";
	String API_PHONE_NUMBER = "phone_number";
	String ADDRESS = "address";
	String API_EMAIL = "email";
	String DEVICE_TOKEN = "device_token";
	String DEVICE_TYPE = "device_type";
	String API_PASSWORD = "password";
	String NEW_PASSWORD = "new_password";
	String API_FIRST_NAME = "first_name";
	String API_LAST_NAME = "last_name";
	String API_OTP = "OTP";
	String ROL = "rol";

	String LATITUDE = "latitude";
	String ROUND_TRIP = "round_trip";
	String ROUND_JOB_ID = "round_job_id";

	String LONGITUDE = "longitude";
	/**
	 * Camel case, unlike PUSH_BOOKING_ID, which holds "booking_id"; the two names give different
	 * strings.
	 */
	String BOOKING_ID = "bookingId";
	String PROFILE_PIC = "profile_pic";
	String OLD_PASSWORD = "old_password";
	String IS_CUSTOMER = "is_customer";

	String API_FACEBOOK_ID = "facebook_id";
	String OLD_PHONE_NUMBER = "old_phone_number";
	String NEW_PHONE_NUMBER = "new_phone_number";
	String API_GOOGLE_ID = "google_id";
	String PAYMENT_METHOD = "payment_method";
	/**
	 * Same value as GOOGLE_KEY further down.
	 */
	String KEY = "key";
	String REASON = "reason";
	String CHANNEL = "channel";

	String AMOUNT = "amount";

	String SCHEDULE_RIDE = "schedule_ride";
	String IS_CARD_REMOVED = "is_card_removed";
	String IS_CARD_ADDED = "is_card_added";
	String RATING = "rating";

	/**
	 * Same value as API_REACCURRING; either constant yields the same string.
	 */
	String REACCURRING = "reaccurring";
	String API_JOB_ID = "job_id";

	String PUSH_BOOKING_ID = "booking_id";
	String PUSH_JOB_STATUS = "job_status";
	String PUSH_IS_IONIX = "is_ionix";
	/**
	 * Duplicates the value of BOOKING_FOR declared earlier.
	 */
	String PUSH_BOOKING_FOR = "booking_for";
	String PUSH_BOOKING_AMT = "payment_amount";

	String FAVOURITE_DRIVER_ID = "favourite_driver_id";
	String IS_AUTHORIZED = "is_authorized";

	public static final String UNIQUE_CODE = "uniquecode";
	public static final String NAME = "name";

	/**
	 * Hyphenated lower-case values, as with HEADER_DEVICE_TYPE, unlike the underscore style of
	 * most other keys.
	 */
	public static final String HEADER_LANGUAGE = "content-language";
	public static final String HEADER_DEVICE_TYPE = "device-type";

	public static final String FLAG = "flag";
	public static final String IS_CUSTOMER_APP = "is_customer_app";
	public static final String TRAFFIC_MODEL = "traffic_model";
	public static final String COUPON_NUMBER = "coupon_number";
	public static final String LOGIN_ID = "login_id";
	public static final String DISCOUNT_CODE = "discount_code";
	public static final String DISCOUNT_TYPE = "discount_type";
	public static final String API_TOLERANCE_TIME = "tolerance_time";
	public static final String API_IS_ADMIN = "is_admin";
	public static final String API_LOCATION = "location";
	public static final String TOPE_MAXIMO = "tope_maximo";

	public static final String API_REACCURRING = "reaccurring";
	public static final String API_DESTINATION_LATITUDE = "destination_latitude";
	public static final String API_DESTINATION_LONGITUDE = "destination_longitude";
	public static final String API_TRAVEL_TIME = "travel_time";
	public static final String API_DESTINATION_AT = "destination_at";
	public static final String API_BOOKING_ETA = "booking_eta";
	public static final String API_RETURN_BOOKING_ETA = "return_booking_eta";
	public static final String API_ORIGIN_LATITUDE = "origin_latitude";
	public static final String API_ORIGIN_LONGITUDE = "origin_longitude";
	public static final String API_TRAVEL_DISTANCE_ROUTE = "travel_distance_route";
	public static final String API_TRAVEL_DISTANCE_ROUTE_RETURN = "travel_distance_route_return";
	public static final String API_TOLERANCE_BEFORE_ROUTE = "tolerance_before_route";
	public static final String API_TOLERANCE_AFTER_ROUTE = "tolerance_after_route";
	public static final String API_TOLERANCE_BEFORE_ROUTE_RETURN = "tolerance_before_route_return";
	public static final String API_TOLERANCE_AFTER_ROUTE_RETURN = "tolerance_after_route_return";
	public static final String API_TIME_PICKUP_RETURN_ROUTE = "time_pickup_return_route";
	public static final String API_PICKUP_TRAVEL_TIME_PAP = "pickup_travel_time_pap";
	public static final String API_PICKUP_TOLERANCE_TIME_PAP = "pickup_tolerance_time_pap";
	/**
	 * Duplicates RETURN_TIME_ZONE declared earlier.
	 */
	public static final String API_RETURN_TIMEZONE = "returnTimeZone";
	public static final String API_TIMEZONE_PICKUP_ARRAY = "timezone_pickup_array";
	public static final String API_TIME_PICKUP_ARRAY = "time_pickup_array";
	public static final String API_CARD_ID = "card_id";
	public static final String API_CARD_TOKEN = "card_token";

	public static final String GOOGLE_ORIGIN = "origin";
	public static final String GOOGLE_DESTINATION = "destination";
	public static final String GOOGLE_LANGUAGE = "language";
	public static final String GOOGLE_MODE = "mode";
	public static final String GOOGLE_SENSOR = "sensor";
	public static final String GOOGLE_KEY = "key";
	public static final String IS_WAIT_TIME_INCLUDED = "is_wait_time_included";
	public static final String ROUND_JOB_AMOUNT = "round_job_amount";
	/**
	 * Camel-case values, unlike the snake case used for LATITUDE and LONGITUDE.
	 */
	public static final String CURRLAT="currLat";
	public static final String CURRLONG="currLong";

	public static final String CREATED_BY_ADMIN = "created_by_admin";
	public static final String API_COUNTRY_CODE ="country_code";
	public static final String IS_CORPORATE_PROFILE = "is_corporate_profile";
	public static final String ACCEPTANCE_FLAG = "acceptance_flag";
	public static final String NO_OF_VOUCHER = "number_of_voucher";
	public static final String PURPOSE_OF_TRIP = "purpose_of_trip";
	public static final String NOTIFICATION_CHECK = "notification_check";

	public static final String PROFILE = "profile";

	}
