/*
 * Declares HTTP calls that Retrofit turns into Call objects. The caller runs each one with execute
 * or enqueue, and the converter maps the response body to the named model type. Calls to the app's
 * api/ paths mostly post form fields from a Map the caller builds; a few send a multipart map, a
 * request body or a single field instead. The external services are queried with GETs whose
 * parameters go in the URL. A relative path resolves against the base URL of the Retrofit instance
 * that created the interface, so each method works only through the client whose base URL matches
 * it.
 */
package com.belrolin.retrofit;

import com.belrolin.model.IonixPayment;
import com.belrolin.model.SendCardDetails;
import com.belrolin.model.addcorporateaccount.AddCorporateAccountMain;
import com.belrolin.model.addressselection.AddressDetails;
import com.belrolin.model.addressselection.AddressSuggestions;
import com.belrolin.model.addressselection.AutoComplete;
import com.belrolin.model.addressselection.RevGeocode;
import com.belrolin.model.appVersioning.AppVersionData;
import com.belrolin.model.authdetails.AuthDetailsMain;
import com.belrolin.model.booking.BookingMain;
import com.belrolin.model.cancelreason.CancelReasonMain;
import com.belrolin.model.changephonenumber.ChangeNumberMain;
import com.belrolin.model.corporate.CorporateMain;
import com.belrolin.model.eta.EtaMain;
import com.belrolin.model.favouritelocation.FavouriteLocationMain;
import com.belrolin.model.forapproval.ForApprovalMain;
import com.belrolin.model.here.ETAResponse;
import com.belrolin.model.mappath.DirectionResults;
import com.belrolin.model.mappath.TimezoneResults;
import com.belrolin.model.notification.NotificationMain;
import com.belrolin.model.payment.AddCardDetails;
import com.belrolin.model.promoCode.PromoCodeData;
import com.belrolin.model.ridedetails.RideDetailsMain;
import com.belrolin.model.rides.RidesMain;
import com.belrolin.model.route.RouteMain;
import com.belrolin.model.updatelang.UpdateLangMain;
import com.belrolin.model.updateprofile.UpdateProfileMain;
import com.belrolin.model.userdetail.UserDetailMain;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One interface for every base URL of RestClient: the app's own API (form posts to api/<method>)
 * and the Google, HERE and address-search web services.
 */
public interface ApiInterface {

    /**
     * The only api/ call with a query parameter: lang goes into the URL, while the map's entries
     * go into the form body.
     */
    @FormUrlEncoded
    @POST("api/appVersion")
    Call<AppVersionData> appVersion(@Query("lang") String language, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getPersonalContactDetails")
    Call<CommonResponse> getPersonalContactDetails(@Field("access_token") String accessToken);

    /**
     * Multipart: each map entry becomes a part named by its key, and its RequestBody supplies both
     * the content and the media type, so binary content can travel with text fields.
     */
    @Multipart
    @POST("api/postUpdateProfile")
    Call<UserDetailMain> postUpdateProfile(@PartMap Map<String, RequestBody> map);

    /**
     * Not form-encoded. The configured converter serializes the IonixPayment object into the
     * request body.
     */
    @POST("api/updateIonixPayment")
    Call<CommonResponse> updateIonixPayment(@Body IonixPayment body);

    @FormUrlEncoded
    @POST("api/agreeForBookingContinue")
    Call<CommonResponse> agreeForBookingContinue(@FieldMap Map<String, String> map);

    /**
     * Answers with PromoCodeData, whose data carries the coupon's number, type, discount and
     * tope_maximo.
     */
    @FormUrlEncoded
    @POST("api/applyPromo")
    Call<PromoCodeData> applyPromo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/changePaymentMethod")
    Call<CommonResponse> changePaymentMethod(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/checkAndPay")
    Call<CommonResponse> checkAndPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/checkForAccount")
    Call<UserDetailMain> checkForAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/createBooking")
    Call<BookingMain> createBooking(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getAllAttachedCorporate")
    Call<AuthDetailsMain> getAllAttachedCorporate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getBookingDetails")
    Call<BookingMain> getBookingDetails(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getCancelBookingReasons")
    Call<CancelReasonMain> getCancelBookingReasons(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getCorporateContactDetails")
    Call<CorporateMain> getCorporateContactDetails(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getCurrentBookingStatus")
    Call<CommonResponse> getCurrentBookingStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getCustomerBookingAccess")
    Call<CommonResponse> getCustomerBookingAccess(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getDirectionDetails")
    Call<CommonResponse> getDirectionDetails(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getFavouriteLocation")
    Call<FavouriteLocationMain> getFavouriteLocation(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getForApprovals")
    Call<ForApprovalMain> getForApprovals(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getHistoryApprovals")
    Call<ForApprovalMain> getHistoryApprovals(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getNameSuggestions")
    Call<CommonResponse> getNameSuggestions(@FieldMap Map<String, String> map);

    /**
     * Answers with EtaMain, a wrapper around one data object.
     */
    @FormUrlEncoded
    @POST("api/getNearestDrivers")
    Call<EtaMain> getNearestDrivers(@FieldMap Map<String, String> map);

    /**
     * getOngoingBookings, getPastBookings and getUpcomingBookings all answer with RidesMain, so
     * one Result row type serves all three lists.
     */
    @FormUrlEncoded
    @POST("api/getOngoingBookings")
    Call<RidesMain> getOngoingBookings(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getPastBookings")
    Call<RidesMain> getPastBookings(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getPaymentMethodOfContract")
    Call<CommonResponse> getPaymentMethodOfContract(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getPendingApprovals")
    Call<ForApprovalMain> getPendingApprovals(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getRatingUrl")
    Call<CommonResponse> getRatingUrl(@FieldMap Map<String, String> map);

    /**
     * Answers with RideDetailsMain rather than the RidesMain used by the booking lists.
     */
    @FormUrlEncoded
    @POST("api/getRideDetails")
    Call<RideDetailsMain> getRideDetails(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getRoutingDetails")
    Call<CommonResponse> getRoutingDetails(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getServiceByAddress")
    Call<CommonResponse> getServiceByAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getUpcomingBookings")
    Call<RidesMain> getUpcomingBookings(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/makePayment")
    Call<CommonResponse> makePayment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/markCardAsDefault")
    Call<CommonResponse> markCardAsDefault(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postAttachedCorporateContacts")
    Call<AddCorporateAccountMain> postAttachedCorporateContacts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postCancelBooking")
    Call<CommonResponse> postCancelBooking(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postChangePassword")
    Call<CommonResponse> postChangePassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postChangePhoneNumber")
    Call<ChangeNumberMain> postChangePhoneNumber(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postClearAllNotification")
    Call<CommonResponse> postClearAllNotification(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postDeleteLocation")
    Call<CommonResponse> postDeleteLocation(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postForApprovalAcceptReject")
    Call<CommonResponse> postForApprovalAcceptReject(@FieldMap Map<String, String> map);

    /**
     * Answers with NotificationMain; its data.result list holds the notification entries.
     */
    @FormUrlEncoded
    @POST("api/postGetNotification")
    Call<NotificationMain> postGetNotification(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postLogInCustomer")
    Call<UserDetailMain> postLogInCustomer(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postLoginAccessToken")
    Call<UserDetailMain> postLoginAccessToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postLogout")
    Call<CommonResponse> postLogout(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postRejectApproval")
    Call<CommonResponse> postRejectApproval(@FieldMap Map<String, String> map);

    /**
     * Answers with RouteMain, a type used by no other call here.
     */
    @FormUrlEncoded
    @POST("api/postSearchFixedVariable")
    Call<RouteMain> postSearchFixedVariable(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/postSetFavouriteLocation")
    Call<CommonResponse> postSetFavouriteLocation(@FieldMap Map<String, String> map);

    /**
     * Answers with UpdateProfileMain, whose data holds is_corporate_profile.
     */
    @FormUrlEncoded
    @POST("api/postUpdateBookingProfile")
    Call<UpdateProfileMain> postUpdateBookingProfile(@FieldMap Map<String, String> map);

    /**
     * Answers with UpdateLangMain, a wrapper around one data object.
     */
    @FormUrlEncoded
    @POST("api/postUpdateLanguage")
    Call<UpdateLangMain> postUpdateLanguage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/removeCard")
    Call<CommonResponse> removeCard(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/resendVerifyAccountOTP")
    Call<CommonResponse> resendVerifyAccountOTP(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/reversePayment")
    Call<CommonResponse> reversePayment(@FieldMap Map<String, String> map);

    /**
     * sendOTPForForgot and verifyOTPForForgot both answer with UserDetailMain, the same type as
     * login and sign-up.
     */
    @FormUrlEncoded
    @POST("api/sendOTPForForgot")
    Call<UserDetailMain> sendOTPForForgot(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sendOTPViaPhoneEmail")
    Call<CommonResponse> sendOTPViaPhoneEmail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/signUp")
    Call<UserDetailMain> signUp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/skipRating")
    Call<CommonResponse> skipRating(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updateAdditionalFieldsEmployees")
    Call<CommonResponse> updateAdditionalFieldsEmployees(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updatePhone")
    Call<UserDetailMain> updatePhone(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updateProfile")
    Call<UserDetailMain> updateProfile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/verifyAccountViaOTP")
    Call<UserDetailMain> verifyAccountViaOTP(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/verifyOTPViaPhoneEmail")
    Call<UserDetailMain> verifyOTPViaPhoneEmail(@FieldMap Map<String, String> map);

    // Used by the card-entry (AddCardNewActivity) and forgot-password (ForgotPasswordActivity) screens
    @FormUrlEncoded
    @POST("api/addCard")
    Call<CommonResponse> addCard(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/verifyOTPForForgot")
    Call<UserDetailMain> verifyOTPForForgot(@FieldMap Map<String, String> map);

    // Mercado Pago card tokens (base https://api.mercadopago.com/)
    @POST("v1/card_tokens")
    Call<AddCardDetails> createCardToken(@Query("public_key") String publicKey, @Body SendCardDetails cardDetails);

    // Google Maps web services (base https://maps.googleapis.com/maps/api/)
    @GET("place/autocomplete/json")
    Call<AutoComplete> searchLocation(@Query("key") String key, @Query("input") String input, @Query("components") String components);

    /**
     * Typed as Object, so Gson yields generic maps and lists (LinkedTreeMap, ArrayList, Double for
     * numbers), and the caller walks the keys itself. Every query parameter, including the key,
     * comes from the map.
     */
    @GET("geocode/json")
    Call<Object> getAddressFromLatLng(@QueryMap Map<String, String> map);

    /**
     * All query parameters come from the map. Retrofit URL-encodes each one and rejects a null
     * map, key or value.
     */
    @GET("timezone/json")
    Call<TimezoneResults> getTimezone(@QueryMap Map<String, String> map);

    /**
     * Parameters come only from the map. The result is read through DirectionResults as routes,
     * then the overview polyline, then points.
     */
    @GET("directions/json")
    Call<DirectionResults> getGoogleDirections(@QueryMap Map<String, String> map);

    // HERE reverse geocoding v1 (base https://revgeocode.search.hereapi.com/) and routing v8 (full URL)
    @GET("v1/revgeocode")
    Call<RevGeocode> getDetailsFromCoordinates(@Query("apiKey") String apiKey, @Query("lang") String lang, @Query("at") String at);

    @GET
    Call<ETAResponse> getETAFromHere(@Url String url, @QueryMap Map<String, String> map);

    // Address search service (base https://address-api.example/pr/)
    @GET("search")
    Call<AddressSuggestions> searchLocations(@Query("key") String key, @Query("type") int type, @Query("email") String email,
                                             @Query("text") String text, @Query("location") String location);

    /**
     * Sends six query parameters. A null String among them is left out of the URL, while type, an
     * int, is always sent.
     */
    @GET("detail")
    Call<AddressDetails> getLocationDetail(@Query("key") String key, @Query("type") int type, @Query("email") String email,
                                           @Query("origin") String origin, @Query("id_origin") String idOrigin, @Query("label") String label);
}
