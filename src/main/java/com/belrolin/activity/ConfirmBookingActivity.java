/*
 * Shows the summary of a drafted ride and then creates the booking on the server, charging a saved
 * card first when one is selected. onCreate pulls the draft booking and the extra-field settings
 * from CommonData, binds the views, asks for the timezone offsets of the onward and return times,
 * opens a socket and fills the screen. Coupons, a round-trip discount and a percentage banner
 * change the payable amounts kept in fields, which getRequestParams later turns into request
 * parameters. Confirming runs the extra-field checks, then either pays and then creates the
 * booking, or creates it directly. If creation fails after a card charge, the charge is reversed.
 * For immediate bookings, socket events then decide whether to open tracking or to offer retry,
 * reschedule or cancel.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.model.IonixPayment;
import com.belrolin.model.additionalField.AdditionalFieldData;
import com.belrolin.model.additionalField.UpdatedAdditionalFieldData;
import com.belrolin.model.booking.BookingMain;
import com.belrolin.model.booking.PaymentFirst;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.mappath.TimezoneResults;
import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.promoCode.Data;
import com.belrolin.model.promoCode.PromoCodeData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.sockethelper.SocketHelper;
import com.belrolin.sockethelper.SocketListener;
import com.belrolin.util.Foreground;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.LogEvent;
import com.belrolin.util.StringUtil;
import com.belrolin.util.Util;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.customview.CurrentBookingLoader;
import com.belrolin.util.dialog.ApplyCouponDialog;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.dialog.NoDriverAvailableDialog;
import com.belrolin.util.dialog.PaymentModeDialog;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes socket callbacks through onSocketReceived as the SocketListener passed to SocketHelper in
 * initSockets. Clicks from every registered view reach the single onClick override below.
 */
public class ConfirmBookingActivity extends BaseActivity implements SocketListener {

    private static final String TAG = ConfirmBookingActivity.class.getName();

    /**
     * Read once from CommonData in getSetData and sent as access_token by getRequestParams. The
     * payment, promo, reversal and continue calls read the token from CommonData again instead of
     * using this copy.
     */
    private String accessToken = null;
    /**
     * Working copy of the draft booking kept in CommonData. setData writes it back after changing
     * it. onActivityResult replaces it with whatever CommonData holds when a child screen returns
     * OK, so local edits made after the last write-back are lost at that point.
     */
    private CreateBookingData createBookingDataObj;
    private TextView tvBack, tvAuth, tvReqAuth, tvPickUp, tvDropOff, tvProfileType, tvCareType,
            tvPaymentModeValue, tvMaxPeople, tvEstimatePriceLabel, tvPrice, tvRoundTripPriceLabel, tvRoundTripPrice, tvReference;
    private TextView tvAddFields, tvCustomerName, tvCustomerNo, tvCustomerEmail, tvEta;

    private TextView tvOnwardPickupTime, tvOnwardDropTime, tvRoundPickupTime, tvRoundDropTime, tvTypeOfAgreementValue;
    private LinearLayout llRoundTripPriceType, llOnwardDropTime, llRoundPickupTime, llRoundDropTime, llPriceType, llAuth, llTypeOfAgreement,llPaymentMode;
    private ImageView ivCar;

    private TextView tvRoundLabel;

    private Button btConfirmBooking;
    private AlertDialog mDialog;
    private View viewAddFields;
    /**
     * Running tally used only by checkAvailableAdditionalFields. Because it is a field rather than
     * a local, it keeps its value from one call of that method to the next.
     */
    private int mandatoryFieldCount=0;
    private AdditionalFieldData additionalFieldData;
    private UpdatedAdditionalFieldData updatedAdditionalFieldData;
    /**
     * Sent to AddAdditionalFieldsActivity and replaced by the value that screen returns under
     * request code 104.
     */
    private boolean isFirstTime = true;
    /**
     * Set to true by checkAdditionalFieldsValidity when the first mandatory extra field is found.
     * checkAdditionalValidation reads it to block creation.
     */
    private boolean isAdditionalFieldMandatory = false;
    /**
     * mOffset and mReturnOffset are minute offsets filled in asynchronously by getTimezoneAPI;
     * until a response or the fallback arrives they stay 0. The two onward ETA values start from
     * the intent extras, and setDateData may enlarge them by the travel or shared-service time.
     */
    private int mOffset, mReturnOffset, mOnwardETAInSecs, mOnwardETAInMins;
    private SocketHelper mSocketHelper;
    private NoDriverAvailableDialog mNoDriverDialog;
    private final IonixPayment mIonixPayment = new IonixPayment();

    private TextView tvAmountPayableLabel, tvAmountPayable;

    private LinearLayout llCouponDiscount, llCouponApply, llConfirmCouponDiscount;
    private TextView tvCouponLabel, tvCouponPrice, tvCouponApply,tvCuponEliminar;

    /**
     * Onward price plus the via-controlled price total, set in setData. For round trips it briefly
     * holds the return price before being overwritten with the onward figure. apiCallApplyPromo
     * uses it as the base for percentage coupons.
     */
    double price;
    /**
     * Discount amounts in pesos, already rounded to whole units. couponPriceReturn is only filled
     * by the round-trip discount in setData; a coupon only ever sets couponPrice.
     */
    private double couponPrice = 0;
    private double couponPriceReturn = 0;
    /**
     * Amounts left to pay per leg after any discount, never below 0. Their sum is sent as
     * estimated_payment_cost.
     */
    private double payableAmount = 0;
    private double payableAmountReturn = 0;

    /**
     * True once a round-trip discount or a coupon has been accepted. It makes getRequestParams add
     * the promo parameters, and it makes setBanner hide the percentage banner.
     */
    private boolean isDiscountAvailable = false;

    private String promoId;
    /**
     * promoType is 1 for the round-trip discount and 0 for a coupon. discountType is 1 in the
     * round-trip case and otherwise copies the coupon type from the server; type 1 is the only one
     * apiCallApplyPromo treats as a percentage.
     */
    private int promoType;
    private int discountType;
    private double discountAmount;
    /**
     * Onward and return ETAs in whole minutes: the plain ETAs are the intent seconds divided by
     * 60, while the routing ETAs arrive already in minutes. The plain ones are what
     * getRequestParams sends as booking_eta for most categories.
     */
    private int mOnwardGoogleETA = 0, mOnwardRoutingETAInMins = 0;
    private int mReturnGoogleETA = 0, mReturnRoutingETAInMins = 0;

    /**
     * Peso cap on a percentage coupon. 0 means no cap.
     */
    private int tope_maximo;
    private ApplyCouponDialog applyCouponDialog;

    private PaymentModeDialog paymentModeDialog;
    /**
     * Divisor used to turn whole percentages into fractions, e.g. 15 / HUNDRED * 20000 = 3000.
     */
    private static final double HUNDRED = 100;
    private AlertDialog pendingBookingDialog;
    private LinearLayout llPayableAmount;

    LinearLayout llDiscountBanner;
    TextView tvDiscountPercentage, tvDiscountMessage, tvDiscountSubMessage;
    double newPaymentAmount= 0;
    /**
     * Captured from CommonData when the activity object is constructed, before onCreate runs. The
     * payment dialog updates it for any method except id 14, and removing a coupon restores it as
     * the selected method.
     */
    PaymentMethods ultimoMetodoDePago = CommonData.getSelectedMethod();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the activity in a fixed order. The draft and extra-field data are read before
        // the views are bound, listeners need the bound views, and the timezone and socket
        // requests start before the screen is filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_booking);
        // The onward ETA arrives in seconds and the routing ETA in minutes. For example, 1500 s
        // becomes mOnwardETAInMins = 25, and the same 25 is kept in mOnwardGoogleETA before
        // setDateData can change mOnwardETAInMins.
        mOnwardETAInSecs = getIntent().getIntExtra("intent_onward_eta", 0);
        mOnwardRoutingETAInMins = getIntent().getIntExtra("intent_onward_routing_eta", 0);
        mOnwardETAInMins = mOnwardETAInSecs / 60;
        mOnwardGoogleETA = mOnwardETAInMins;
        // The return ETA extra is in seconds, so 2700 becomes 45 minutes. Integer division drops
        // any leftover seconds.
        mReturnGoogleETA = getIntent().getIntExtra("intent_return_eta", 0) / 60;
        mReturnRoutingETAInMins = getIntent().getIntExtra("intent_return_routing_eta", 0);
        // ultimoMetodoDePago was read at construction time and must be non-null here, or toString
        // throws before the screen is built.
        Log.e("MEtodo", ultimoMetodoDePago.toString());
        // getSetData has to run first, because setData, getTimezone and the click handlers all
        // read createBookingDataObj and additionalFieldData.
        getSetData();
        init();
        setListener();
        // The offset requests are asynchronous. setData therefore runs with mOffset and
        // mReturnOffset still at 0; they are only read later, when getRequestParams builds the
        // booking request.
        getTimezone();
        initSockets();
        setData();
    }



    /**
     * Loads the shared draft booking and extra-field settings, then copies each stored extra-field
     * value into the draft. Later, additionalFieldData(builder) reads those values back from the
     * draft when the booking request is built.
     */
    private void getSetData() {
        accessToken = CommonData.getAccessToken();
        createBookingDataObj = CommonData.getBookingData();
        additionalFieldData = CommonData.getAdditionalFeildData();
        // Without extra-field settings, nothing is copied, and the confirm button skips the
        // extra-field checks entirely.
        if (additionalFieldData!=null) {
            createBookingDataObj.setrUTMendatory(additionalFieldData.getRutMandatoryValue());
            createBookingDataObj.setApplicantRUTMendatory(additionalFieldData.getApplicantRUTMendatoryValue());
            createBookingDataObj.setCostCenterMandatory(additionalFieldData.getCostCenterMandatoryValue());
            createBookingDataObj.setCostSubCenterMandatory(additionalFieldData.getCostSubCenterMandatoryValue());
            createBookingDataObj.setrOLMandatory(additionalFieldData.getRolMandatoryValue());
            createBookingDataObj.setGraphMandatory(additionalFieldData.getGraphMandatoryValue());
            createBookingDataObj.setWorkOrderMandatory(additionalFieldData.getWorkOrderMandatoryValue());
            createBookingDataObj.setpEPMandatory(additionalFieldData.getpEPMandatoryValue());
            createBookingDataObj.setPurposeOfTripMandatory(additionalFieldData.getPurposeOfTripMandatoryValue());
            createBookingDataObj.setNominaMandatory(additionalFieldData.getNominaMandatoryValue());
            createBookingDataObj.setSolicitudMandatory(additionalFieldData.getSolicitudMandatoryValue());
            createBookingDataObj.setNoOfVoucherMandatory(additionalFieldData.getNumberOfVoucherMandatoryValue());
            // Flight-related values are copied only when the trip type is not "P", compared
            // ignoring case. The trip type must be non-null here.
            if (!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")) {
                createBookingDataObj.setAirlineMandatoryValue(additionalFieldData.getAirlineMandatoryValue());
                createBookingDataObj.setFlightNumMandatoryValue(additionalFieldData.getFlightNumMandatoryValue());
                createBookingDataObj.setFlightDateMandatoryValue(additionalFieldData.getFlightDateMandatoryValue());
                createBookingDataObj.setFlightTypeMandatoryValue(additionalFieldData.getFlightTypeMandatoryValue());
            }
        }
    }



    /**
     * Binds every view field. It must run before setListener, setData and setBanner, which all
     * touch these references.
     */
    private void init() {
        tvBack = findViewById(R.id.tvBack);

        tvRoundTripPriceLabel = findViewById(R.id.tvRoundTripPriceLabel);
        tvRoundTripPrice = findViewById(R.id.tvRoundTripPrice);
        llRoundTripPriceType = findViewById(R.id.llRoundTripPriceType);
        llTypeOfAgreement = findViewById(R.id.llTypeOfAgreement);
        llAuth = findViewById(R.id.llAuth);
        btConfirmBooking = findViewById(R.id.btConfirmBooking);
        tvPickUp = findViewById(R.id.tvPickUp);
        tvDropOff = findViewById(R.id.tvDropOff);
        tvProfileType = findViewById(R.id.tvProfileType);
        tvTypeOfAgreementValue = findViewById(R.id.tvTypeOfAgreementValue);
        tvEstimatePriceLabel = findViewById(R.id.tvEstimatePriceLabel);
        tvMaxPeople = findViewById(R.id.tvMaxPeople);
        tvPrice = findViewById(R.id.tvPrice);
        tvCareType = findViewById(R.id.tvCareType);
        tvPaymentModeValue = findViewById(R.id.tvPaymentModeValue);
        tvReqAuth = findViewById(R.id.tvReqAuth);
        tvAuth = findViewById(R.id.tvAuth);
        tvRoundLabel = findViewById(R.id.confirm_tv_round_label);
        tvOnwardPickupTime = findViewById(R.id.tvOnwardPickupTime);
        llOnwardDropTime = findViewById(R.id.llOnwardDropTime);
        tvOnwardDropTime = findViewById(R.id.tvOnwardDropTime);
        llRoundPickupTime = findViewById(R.id.llRoundPickupTime);
        tvRoundPickupTime = findViewById(R.id.tvRoundPickupTime);
        llRoundDropTime = findViewById(R.id.llRoundDropTime);
        tvRoundDropTime = findViewById(R.id.tvRoundDropTime);
        llPriceType = findViewById(R.id.llPriceType);
        tvReference = findViewById(R.id.tvReference);


        tvAddFields = findViewById(R.id.tvAddFields);
        viewAddFields = findViewById(R.id.tvAddFieldsView);

        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvCustomerNo = findViewById(R.id.tvCustomerNo);
        tvCustomerEmail = findViewById(R.id.tvCustomerEmail);

        llPayableAmount= findViewById(R.id.llPayableAmount);
        tvAmountPayableLabel = findViewById(R.id.tvAmountPayableLabel);
        tvAmountPayable = findViewById(R.id.tvAmountPayable);

        // llCouponDiscount and llConfirmCouponDiscount are bound to the same layout id below, so
        // both names refer to one view.
        llCouponDiscount = findViewById(R.id.confirm_ll_coupon_discount);
        tvCouponLabel = findViewById(R.id.confirm_tv_coupon_label);
        tvCouponPrice = findViewById(R.id.confirm_tv_coupon_price);
        tvEta = findViewById(R.id.tvEta);
        llCouponApply = findViewById(R.id.confirm_ll_coupon_apply);
        tvCouponApply = findViewById(R.id.confirm_tv_coupon_apply);
        tvCuponEliminar = findViewById(R.id.confirm_tv_cupon_eliminar);
        llConfirmCouponDiscount = findViewById(R.id.confirm_ll_coupon_discount);
        llPaymentMode = findViewById(R.id.llPaymentMode);
        ivCar = findViewById(R.id.ivCar);
        llDiscountBanner = findViewById(R.id.confirm_ll_discount_banner);
        tvDiscountPercentage = findViewById(R.id.confirm_tv_discount_per);
        tvDiscountMessage = findViewById(R.id.confirm_tv_discount_message);
        tvDiscountSubMessage = findViewById(R.id.confirm_tv_discount_sub_msg);
    }

    /**
     * Shows or hides the percentage-discount banner tied to the selected payment method, and
     * recomputes the shown payable amount from the preference-stored percentage. It does not touch
     * couponPrice or payableAmount, so the request parameters are not changed by it.
     */
    private void setBanner(boolean isBannerNeedToShow){
        // An accepted coupon or round-trip discount takes priority: only the banner is hidden, and
        // the coupon rows keep whatever state setData or apiCallApplyPromo gave them.
        if (isDiscountAvailable){
            llDiscountBanner.setVisibility(View.GONE);
        }
        else if(isBannerNeedToShow && (createBookingDataObj.getRoundTrip() != 1)){
            llCouponDiscount.setVisibility(View.VISIBLE);
            llDiscountBanner.setVisibility(View.VISIBLE);
            llPayableAmount.setVisibility(View.VISIBLE);
            llConfirmCouponDiscount.setVisibility(View.VISIBLE);
            // The remove-coupon link is hidden because this discount comes from the payment
            // method, not from a coupon.
            tvCuponEliminar.setVisibility(View.GONE);
            //Onward Amount Discount Calculation
            tvCouponLabel.setText(Preferences.getInstance().getInt("prefs_discount_percentage",0)+"% "+getString(R.string.confirm_tv_discount));
            // Percentage of the onward price plus the via-controlled price. With totals 10000 +
            // 2000 and a stored percentage of 10, the discount is 12000 / 100 * 10 = 1200.
            double bannerDiscount = (createBookingDataObj.getPriceTotal()+createBookingDataObj.getViaControlledPriceTotal()) / HUNDRED * (Preferences.getInstance().getInt("prefs_discount_percentage",0));
            tvCouponPrice.setText("- " + getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) Util.round(bannerDiscount, 0)));
            // The payable amount is the same base minus the discount, so 12000 - 1200 = 10800 is
            // shown. It is rounded to whole pesos only for display.
            double onwardAmount = (createBookingDataObj.getPriceTotal()+createBookingDataObj.getViaControlledPriceTotal()) - bannerDiscount;
            //Final Amount Total
            tvAmountPayable.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) Util.round(onwardAmount, 0)));
            //Setting Banner Content
            Spannable startText = new SpannableString(Preferences.getInstance().getString("prefs_banner_start_text","")+ " ");
            // The bold font is loaded from the assets. If loading throws, a plain bold StyleSpan
            // is applied instead, so the start text is still emphasised.
            try {
                Typeface typeface = TypefaceUtils.load(getAssets(),"fonts/ProximaNovaBold.ttf");
                startText.setSpan(new CalligraphyTypefaceSpan(typeface), 0, startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){
                startText.setSpan(new StyleSpan(Typeface.BOLD), 0, startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                e.printStackTrace();
            }
            // The span covers the whole start text, including the trailing space added above.
            startText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGreyBrownish)), 0, startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDiscountMessage.setText(startText);

            // The end text gets the app colour and is appended after the grey start text, so the
            // message view shows both parts in sequence.
            Spannable endText = new SpannableString((Preferences.getInstance().getString("prefs_banner_end_text","")));
            endText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, endText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvDiscountMessage.append(endText);

            tvDiscountPercentage.setText(Preferences.getInstance().getInt("prefs_discount_percentage",0)+"%");
            tvDiscountSubMessage.setText(Preferences.getInstance().getString("prefs_banner_bottom_text",""));
        }else{
            llDiscountBanner.setVisibility(View.GONE);
            llCouponDiscount.setVisibility(View.GONE);
            llPayableAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the back link, the confirm button, the apply-coupon and remove-coupon links, the
     * payment-mode value and the extra-fields link to onClick.
     */
    private void setListener() {
        tvBack.setOnClickListener(this);
        btConfirmBooking.setOnClickListener(this);
        tvCouponApply.setOnClickListener(this);
        tvPaymentModeValue.setOnClickListener(this);

        tvAddFields.setOnClickListener(this);

        tvCuponEliminar.setOnClickListener(this);
    }

    /**
     * Fills every summary view from the draft, computes the round-trip discount when one applies,
     * and stores the adjusted draft back in CommonData. Later calls depend on the fields it sets:
     * price, payableAmount and the ETA values.
     */
    private void setData() {
        // Decides whether the extra-fields link and its view are visible, based on how many
        // mandatory extra fields are counted.
        if (checkAvailableAdditionalFields()){
            tvAddFields.setVisibility(View.VISIBLE);
            viewAddFields.setVisibility(View.VISIBLE);
        }else{
            tvAddFields.setVisibility(View.GONE);
            viewAddFields.setVisibility(View.GONE);
        }

        if (createBookingDataObj.isPriceShown()) {
            llPriceType.setVisibility(View.VISIBLE);
        } else {
            llPriceType.setVisibility(View.GONE);
        }
        // The vehicle image is loaded only when the car type has one. Otherwise ivCar keeps its
        // layout default.
        if (createBookingDataObj.getCarType().getServiceImage() != null) {
            Glide.with(this).load(createBookingDataObj.getCarType().getServiceImage()).into(ivCar);
        }
        if (createBookingDataObj.getReferencePoint() != null) {
            tvReference.setText(createBookingDataObj.getReferencePoint());
        } else {
            tvReference.setText("");
        }

        // Forces a one-off booking. getRequestParams then adds the time array only for scheduled
        // rides.
        createBookingDataObj.setReaccurring(0);

        // Round trips switch both labels to their round-trip strings and hide the coupon entry, so
        // coupons apply only to one-way trips.
        if (createBookingDataObj.getRoundTrip() == 1) {
            tvAmountPayableLabel.setText(R.string.amount_payable_round_trip);
            tvRoundTripPriceLabel.setText(R.string.round_trip_price_round_trip);
            if (createBookingDataObj.isPriceShown()) {
                llRoundTripPriceType.setVisibility(View.VISIBLE);
                // Return leg price plus its via-controlled total. It is truncated to int for
                // display, and price is overwritten with the onward figure further down.
                price = createBookingDataObj.getFinalResultReturn().getPriceTotal() + createBookingDataObj.getFinalResultReturn().getViaControlledPriceTotal();
                tvRoundTripPrice.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) price));
            } else {
                llRoundTripPriceType.setVisibility(View.GONE);
            }

            llCouponApply.setVisibility(View.GONE);
            tvCuponEliminar.setVisibility(View.GONE);
        } else {
            tvAmountPayableLabel.setText(R.string.amount_payable);
            tvRoundTripPriceLabel.setText(R.string.round_trip_price);
            llRoundTripPriceType.setVisibility(View.GONE);
            llCouponApply.setVisibility(View.VISIBLE);
        }

        setDateData();

        // A card is shown as its capitalised brand plus a masked number. Any brand name containing
        // "master" is shown as "mastercard", and "visa" becomes "Visa". The brand name must be
        // non-empty, or substring throws.
        if (CommonData.getSelectedMethod().isCard()) {
            String cardName = "";
            if (CommonData.getSelectedMethod().getPaymentMethod().contains("master")) {
                cardName = "mastercard";
            } else {
                cardName = CommonData.getSelectedMethod().getPaymentMethod();
            }

            tvPaymentModeValue.setText(String.format("%s %s%s", cardName.substring(0, 1).toUpperCase() + cardName.substring(1), "\u2022\u2022\u2022\u2022", CommonData.getSelectedMethod().getCardNo()));
        } else if (CommonData.getSelectedMethod().getPaymentMethodId() == 14){
            tvPaymentModeValue.setText(createBookingDataObj.getDefaultPaymentMethod().getPaymentMethod());

            CommonData.setSelectedMethod(createBookingDataObj.getDefaultPaymentMethod());

        }
        else{
            tvPaymentModeValue.setText(CommonData.getSelectedMethod().getPaymentMethod());
        }

        tvCareType.setText(createBookingDataObj.getCarType().getServiceName());

        // The grey prefix and the coloured passenger count are built as two spans, and the count
        // is appended so only the number takes the app colour.
        Spannable prefix = new SpannableString(getString(R.string.string_max_people) + " ");
        prefix.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_grey)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMaxPeople.setText(prefix);

        Spannable person = new SpannableString(String.valueOf(createBookingDataObj.getCarType().getMaxLimit()));
        person.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, person.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMaxPeople.append(person);

        // Authorisation rows appear only when getAuthRequired is 1. The auth name must be non-null
        // then, because it is upper-cased.
        if (createBookingDataObj.getAuthRequired() == 1) {
            llAuth.setVisibility(View.VISIBLE);
            tvReqAuth.setVisibility(View.VISIBLE);
            tvAuth.setText(createBookingDataObj.getAuthName().toUpperCase());
        } else {
            llAuth.setVisibility(View.GONE);
            tvReqAuth.setVisibility(View.GONE);
        }

        // Profile 0 is shown as personal with no agreement row. Any other value is shown as
        // business, with the contract name from CommonData.
        if (createBookingDataObj.getProfile() == 0) {
            tvProfileType.setText(getText(R.string.string_personal).toString());
            llTypeOfAgreement.setVisibility(View.GONE);
        } else {
            tvProfileType.setText(getText(R.string.string_business).toString());
            llTypeOfAgreement.setVisibility(View.VISIBLE);
            tvTypeOfAgreementValue.setText(CommonData.getContractName());
        }

        tvCustomerName.setText(createBookingDataObj.getFullName());

        String customerNo = StringUtil.phoneNumberFormatter(createBookingDataObj.getCountryCode(), createBookingDataObj.getPhoneNumber());
        tvCustomerNo.setText(customerNo);

        tvCustomerEmail.setText(createBookingDataObj.getEmail());

        tvPickUp.setText(createBookingDataObj.getPickupLocation());
        tvDropOff.setText(createBookingDataObj.getDropLocation());

        // From here on, price holds the onward price including the via-controlled total.
        // apiCallApplyPromo and the single-trip payableAmount below rely on this value.
        price = createBookingDataObj.getPriceTotal() + createBookingDataObj.getViaControlledPriceTotal();
        tvPrice.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) price));

        // Route type 1 always reads as fixed price. Route type 0 reads as fixed only for round
        // trips and estimated otherwise. Any other route type leaves the label as in the layout.
        if (createBookingDataObj.getRouteType() == 1) {
            if (createBookingDataObj.getRoundTrip() == 1) {
                tvEstimatePriceLabel.setText(getString(R.string.string_fixed_price_round) + ":");
            } else {
                tvEstimatePriceLabel.setText(getString(R.string.string_fixed_price) + ":");
            }

        } else if (createBookingDataObj.getRouteType() == 0) {
            if (createBookingDataObj.getRoundTrip() == 1) {
                tvEstimatePriceLabel.setText(getString(R.string.string_fixed_price_round) + ":");
            } else {
                tvEstimatePriceLabel.setText(getString(R.string.string_estimated_price) + ":");
            }
        }

        // Must follow setDateData, because that method may have added travel or shared-service
        // minutes to mOnwardETAInSecs, and the ETA text is built from that value.
        setEtaText();
        // -1 means no favourite driver, and getRequestParams then leaves out favourite_driver_id.
        createBookingDataObj.setFavouriteDriver(-1);
        // Persists setReaccurring, setFavouriteDriver and the extra-field values to CommonData.
        // onActivityResult reloads the draft from there.
        CommonData.setBookingData(createBookingDataObj);

        // A non-zero round-trip discount is a percentage applied to each leg's price total,
        // without the via-controlled part. It is marked as a promo of type 1, so getRequestParams
        // sends it like a coupon.
        if (createBookingDataObj.getRoundTrip() == 1) {
            if (createBookingDataObj.getRtDiscount() != 0) {
                isDiscountAvailable = true;
                promoType = 1;
                discountType = 1;
                discountAmount = createBookingDataObj.getRtDiscount();
                if (createBookingDataObj.isPriceShown()) {
                    llPayableAmount.setVisibility(View.VISIBLE);
                    llCouponDiscount.setVisibility(View.VISIBLE);
                } else {
                    llPayableAmount.setVisibility(View.GONE);
                    llCouponDiscount.setVisibility(View.GONE);
                }

                double estimatePrice = createBookingDataObj.getPriceTotal();
                double estimateReturnPrice = createBookingDataObj.getFinalResultReturn().getPriceTotal();

                Log.e(TAG, "discountRl" + createBookingDataObj.getRtDiscount());
                Log.e(TAG, "estimatePrice" + estimatePrice);
                Log.e(TAG, "estimateReturnPrice" + estimateReturnPrice);
                // With a discount of 10, an onward total of 20000 and a return total of 15000, the
                // discounts are 2000 and 1500, each rounded to whole pesos.
                couponPrice = createBookingDataObj.getRtDiscount() / HUNDRED * estimatePrice;
                couponPrice = Util.round(couponPrice, 0);
                couponPriceReturn = createBookingDataObj.getRtDiscount() / HUNDRED * estimateReturnPrice;
                couponPriceReturn = Util.round(couponPriceReturn, 0);

                // Each payable amount is clamped at 0. For example, a 100 percent discount on
                // 20000 gives a coupon of 20000, which is not below the price, so payableAmount
                // becomes 0.
                if (couponPrice < createBookingDataObj.getPriceTotal()) {
                    payableAmount = createBookingDataObj.getPriceTotal() - couponPrice;
                } else {
                    payableAmount = 0;
                }

                if (couponPriceReturn < createBookingDataObj.getFinalResultReturn().getPriceTotal()) {
                    payableAmountReturn = createBookingDataObj.getFinalResultReturn().getPriceTotal() - couponPriceReturn;
                } else {
                    payableAmountReturn = 0;
                }

                // The discount row shows both legs together, e.g. 2000 + 1500 shown as 3500.
                tvCouponPrice.setText("- " + getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) Util.round(couponPrice + couponPriceReturn, 0)));
                tvCouponLabel.setText(getString(R.string.round_trip_discount));
                // The onward via-controlled total is added back on top of both discounted legs.
                // With a via total of 1000, this gives 18000 + 13500 + 1000 = 32500.
                double totalAmount = payableAmount + payableAmountReturn + createBookingDataObj.getViaControlledPriceTotal();
                tvAmountPayable.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) Util.round(totalAmount, 0)));
            } else {
                llCouponDiscount.setVisibility(View.GONE);
                llPayableAmount.setVisibility(View.GONE);
                payableAmount = price;
                payableAmountReturn = createBookingDataObj.getFinalResultReturn().getPriceTotal() + createBookingDataObj.getFinalResultReturn().getViaControlledPriceTotal();
            }
        }else{
            // Without a round trip, the full onward price is payable until a coupon changes it.
            // That value is what estimated_payment_cost carries when no coupon is used.
            llCouponDiscount.setVisibility(View.GONE);
            llPayableAmount.setVisibility(View.GONE);
            payableAmount = price;
        }
        Log.e("O Controll Via",""+createBookingDataObj.getViaControlledPriceForServer() );
        Log.e("R Controll Via",""+createBookingDataObj.getFinalResultReturn().getViaControlledPriceForServer() );
        // The banner decision runs last, so an active round-trip discount (isDiscountAvailable)
        // suppresses it.
        setBanner(CommonData.getSelectedMethod().isBannerRequired());
    }

    /**
     * Writes the onward and return pickup and drop times for the three booking layouts: grouping
     * allowed with category 0, other category 0 bookings, and category 1. Every date is parsed
     * with the same ISO pattern. Any parse failure jumps to the catch at the end, leaving later
     * views as they were.
     */
    private void setDateData() {
        try{
            // The first branch also handles external grouping and tolerance windows. The next
            // branch covers category 0 without grouping, and the last covers category 1.
            if ((createBookingDataObj.getIsGroupAllowed() == 1) && (createBookingDataObj.getCategory() == 0)) {
                if (createBookingDataObj.getIsScheduledSelected() == 1) {
                    if (createBookingDataObj.getTypeOfTrip().equals("R")) {
                        llOnwardDropTime.setVisibility(View.VISIBLE);

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        Date date = format.parse(createBookingDataObj.getScheduleTimeLocalDate());
                        calendar.setTime(date);
                        // The travel time to pickup is added to both ETA fields. Both are read
                        // later: setEtaText uses the seconds, and the return pickup below plus
                        // booking_eta for category 1 use the minutes.
                        mOnwardETAInSecs = mOnwardETAInSecs + (createBookingDataObj.getTravel_time_service_pick_up() * 60);
                        mOnwardETAInMins = mOnwardETAInMins + createBookingDataObj.getTravel_time_service_pick_up();
                        // Shifts the scheduled time back by the enlarged ETA. For example, 10:00
                        // with a 30-minute ETA and 15 minutes of travel gives 09:15.
                        calendar.add(Calendar.MINUTE, -mOnwardETAInMins);
                        String dateTime;
                        // If not externally grouped and a withdrawal tolerance exists, the shown
                        // range runs from the scheduled time to the scheduled time plus the
                        // tolerance. For example, 10:00 with tolerance 15 shows as "10:00 -
                        // 10:15"; the shifted calendar value is not used in this case.
                        if((createBookingDataObj.getIsGroupedExternal() == 0) && (createBookingDataObj.getTolerance_time_withdrawal_pickup() > 0)) {
                            Calendar upperCalendar = Calendar.getInstance();
                            SimpleDateFormat upperFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            Date upperDate = upperFormat.parse(createBookingDataObj.getScheduleTimeLocalDate());
                            upperCalendar.setTime(upperDate);
                            upperCalendar.add(Calendar.MINUTE, createBookingDataObj.getTolerance_time_withdrawal_pickup());
                            Date upperRange = upperCalendar.getTime();
                            dateTime = CalenderUtils.changeDateFromISOFormat(format.format(date), "dd MMM HH:mm", false) + " - " +
                                    CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);
                        } else {
                            dateTime = CalenderUtils.changeDateFromISOFormat(format.format(calendar.getTime()), "dd MMM HH:mm", false);
                        }

                        tvOnwardPickupTime.setText(dateTime + " " + getString(R.string.hrs));
                        // The drop text is filled in, but the row is hidden again right after it
                        // was made visible, so only the pickup row shows.
                        tvOnwardDropTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));

                        llOnwardDropTime.setVisibility(View.GONE);
                    }
                    else if (createBookingDataObj.getTypeOfTrip().equals("P")){
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        Date date = format.parse(createBookingDataObj.getScheduleTimeLocalDate());
                        calendar.setTime(date);

                        String pickupDate;
                        // For type "P", the tolerance window is symmetric around the scheduled
                        // time. It steps back by the tolerance and then forward by twice the
                        // tolerance, so 10:00 with 10 gives "09:50 - 10:10".
                        if((createBookingDataObj.getIsGroupedExternal() == 0) && (createBookingDataObj.getPickup_tolerance_time_pap() > 0)) {
                            calendar.add(Calendar.MINUTE, -createBookingDataObj.getPickup_tolerance_time_pap());
                            Date lowerRange = calendar.getTime();
                            calendar.add(Calendar.MINUTE, (createBookingDataObj.getPickup_tolerance_time_pap() * 2));
                            Date upperRange = calendar.getTime();
                            pickupDate = CalenderUtils.changeDateFromISOFormat(format.format(lowerRange), "dd MMM HH:mm", false) + " - " +
                                    CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);

                        } else {
                            pickupDate = CalenderUtils.changeDateFromISOFormat(format.format(calendar.getTime()), "dd MMM HH:mm", false);
                        }
                        tvOnwardPickupTime.setText(pickupDate + " " + getString(R.string.hrs));
                    }
                    else {
                        llOnwardDropTime.setVisibility(View.GONE);
                        tvOnwardPickupTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                    }
                } else {
                    // Immediate rides show the current device time as the pickup, formatted
                    // through the same ISO pattern.
                    llOnwardDropTime.setVisibility(View.GONE);
                    Calendar mCalendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    tvOnwardPickupTime.setText(CalenderUtils.changeDateFromISOFormat(format.format(mCalendar.getTime()), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                }

                if (createBookingDataObj.getRoundTrip() == 1) {
                    tvRoundLabel.setVisibility(View.VISIBLE);

                    // When wait time is included, there is no separate return pickup, so its row
                    // is hidden.
                    if (createBookingDataObj.getIsWaitTimeIncluded() == 1) {
                        tvRoundLabel.setText(getString(R.string.string_round_trip_with_wait_time));
                        llRoundPickupTime.setVisibility(View.GONE);
                    } else {
                        tvRoundLabel.setText(getString(R.string.string_round_trip_without_wait_time));
                        llRoundPickupTime.setVisibility(View.VISIBLE);

                        if (createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("R")) {
                            llRoundDropTime.setVisibility(View.VISIBLE);

                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            calendar.setTime(format.parse(createBookingDataObj.getReturnTimeLocalDate()));
                            // The return pickup is the return time minus the travel time and the
                            // current mOnwardETAInMins, which the onward branch may already have
                            // enlarged. For example, 18:00 minus (15 + 45) gives 17:00.
                            calendar.add(Calendar.MINUTE, -(createBookingDataObj.getTravel_time_service_pick_up() + mOnwardETAInMins));
                            String returnTime;
                            // Same withdrawal-tolerance rule as the onward leg, but symmetric: the
                            // time is moved back by the tolerance, then forward by twice the
                            // tolerance.
                            if((createBookingDataObj.getIsGroupedExternal() == 0) && (createBookingDataObj.getTolerance_time_withdrawal_pickup() > 0)) {
                                calendar.add(Calendar.MINUTE, -createBookingDataObj.getTolerance_time_withdrawal_pickup());
                                Date lowerRange = calendar.getTime();
                                calendar.add(Calendar.MINUTE, (createBookingDataObj.getTolerance_time_withdrawal_pickup() * 2));
                                Date upperRange = calendar.getTime();
                                returnTime = CalenderUtils.changeDateFromISOFormat(format.format(lowerRange), "dd MMM HH:mm", false) + " - " +
                                        CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);
                            } else {
                                returnTime = CalenderUtils.changeDateFromISOFormat(format.format(calendar.getTime()), "dd MMM HH:mm", false);
                            }
                            tvRoundPickupTime.setText(returnTime + " " + getString(R.string.hrs));
                            tvRoundDropTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getReturnTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                        }
                        else if (createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("P")) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            Date date = format.parse(createBookingDataObj.getReturnTimeLocalDate());
                            calendar.setTime(date);
                            String returnTime;
                            // A "P" return gets the ±pap-tolerance window around the return time
                            // itself, with no ETA subtracted.
                            if((createBookingDataObj.getIsGroupedExternal() == 0) && (createBookingDataObj.getPickup_tolerance_time_pap() > 0)) {
                                calendar.add(Calendar.MINUTE, -createBookingDataObj.getPickup_tolerance_time_pap());
                                Date lowerRange = calendar.getTime();
                                calendar.add(Calendar.MINUTE, (createBookingDataObj.getPickup_tolerance_time_pap() * 2));
                                Date upperRange = calendar.getTime();
                                returnTime = CalenderUtils.changeDateFromISOFormat(format.format(lowerRange), "dd MMM HH:mm", false) + " - " +
                                        CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);

                            } else {
                                returnTime = CalenderUtils.changeDateFromISOFormat(format.format(calendar.getTime()), "dd MMM HH:mm", false);
                            }
                            tvRoundPickupTime.setText(returnTime + " " + getString(R.string.hrs));
                        }
                        else {
                            llRoundDropTime.setVisibility(View.GONE);
                            tvRoundPickupTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getReturnTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                        }
                    }
                } else {
                    tvRoundLabel.setVisibility(View.GONE);
                    llRoundPickupTime.setVisibility(View.GONE);
                    llRoundDropTime.setVisibility(View.GONE);
                }
            } else if ((createBookingDataObj.getCategory() == 0)) {
                if (createBookingDataObj.getIsScheduledSelected() == 1) {
                    if (createBookingDataObj.getTypeOfTrip().equals("R")) {
                        llOnwardDropTime.setVisibility(View.VISIBLE);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        Date date = format.parse(createBookingDataObj.getScheduleTimeLocalDate());
                        calendar.setTime(date);

                        Log.e("HORA: ",date.toString());
                        String startDate;
                        // A withdrawal tolerance of 0 shows a single time. Otherwise the range
                        // runs from the schedule to the schedule plus the tolerance, e.g. 10:00
                        // and 20 gives "10:00 - 10:20".
                        if (createBookingDataObj.getTolerance_time_withdrawal_pickup() == 0) {
                            startDate = CalenderUtils.changeDateFromISOFormat(format.format(date), "dd MMM HH:mm", false);
                        } else {
                            Date lowerRange = calendar.getTime();
                            calendar.add(Calendar.MINUTE, createBookingDataObj.getTolerance_time_withdrawal_pickup());
                            Date upperRange = calendar.getTime();
                            startDate = CalenderUtils.changeDateFromISOFormat(format.format(lowerRange), "dd MMM HH:mm", false) + " - " +
                                    CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);
                        }

                        tvOnwardPickupTime.setText(startDate + " " + getString(R.string.hrs));
                        tvOnwardDropTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                        llOnwardDropTime.setVisibility(View.GONE);
                    }
                    else if (createBookingDataObj.getTypeOfTrip().equals("P")){
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        Date date = format.parse(createBookingDataObj.getScheduleTimeLocalDate());
                        calendar.setTime(date);

                        // The pap tolerance is always added here, even when it is 0; the range
                        // then reads like "10:00 - 10:00".
                        calendar.add(Calendar.MINUTE, createBookingDataObj.getPickup_tolerance_time_pap());
                        Date upperRange = calendar.getTime();
                        String pickupDate = CalenderUtils.changeDateFromISOFormat(format.format(date), "dd MMM HH:mm", false) + " - " +
                                CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);
                        tvOnwardPickupTime.setText(pickupDate + " " + getString(R.string.hrs));
                    }
                    else {
                        llOnwardDropTime.setVisibility(View.GONE);
                        tvOnwardPickupTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                    }
                } else {
                    llOnwardDropTime.setVisibility(View.GONE);
                    // For an immediate "R" trip, the travel time is still added to the ETA, so the
                    // ETA text includes it even though the pickup shows the current time.
                    if (createBookingDataObj.getTypeOfTrip().equals("R")) {
                        mOnwardETAInSecs = mOnwardETAInSecs + (createBookingDataObj.getTravel_time_service_pick_up() * 60);
                        mOnwardETAInMins = mOnwardETAInMins +createBookingDataObj.getTravel_time_service_pick_up();
                    }
                    Calendar mCalendar = Calendar.getInstance();

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    tvOnwardPickupTime.setText(CalenderUtils.changeDateFromISOFormat(format.format(mCalendar.getTime()), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                }

                if (createBookingDataObj.getRoundTrip() == 1) {
                    tvRoundLabel.setVisibility(View.VISIBLE);

                    if (createBookingDataObj.getIsWaitTimeIncluded() == 1) {
                        tvRoundLabel.setText(getString(R.string.string_round_trip_with_wait_time));
                        llRoundPickupTime.setVisibility(View.GONE);
                    } else {
                        tvRoundLabel.setText(getString(R.string.string_round_trip_without_wait_time));
                        llRoundPickupTime.setVisibility(View.VISIBLE);

                        if (createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("R")) {
                            llRoundDropTime.setVisibility(View.VISIBLE);

                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            calendar.setTime(format.parse(createBookingDataObj.getReturnTimeLocalDate()));
                            calendar.add(Calendar.MINUTE, -(createBookingDataObj.getTravel_time_service_pick_up() + mOnwardETAInMins));
                            Date lowerRange = calendar.getTime();

                            calendar.add(Calendar.MINUTE, createBookingDataObj.getTolerance_time_withdrawal_pickup());
                            Date upperRange = calendar.getTime();
                            String returnDate = CalenderUtils.changeDateFromISOFormat(format.format(lowerRange), "dd MMM HH:mm", false) + " - " +
                                    CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);
                            tvRoundPickupTime.setText(returnDate + " " + getString(R.string.hrs));

                            llRoundDropTime.setVisibility(View.GONE);
                        }
                        else if (createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("P")) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            Date date = format.parse(createBookingDataObj.getReturnTimeLocalDate());
                            calendar.setTime(date);

                            calendar.add(Calendar.MINUTE, createBookingDataObj.getPickup_tolerance_time_pap());
                            Date upperRange = calendar.getTime();
                            String returnTime = CalenderUtils.changeDateFromISOFormat(format.format(date), "dd MMM HH:mm", false) + " - " +
                                    CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);

                            tvRoundPickupTime.setText(returnTime + " " + getString(R.string.hrs));
                        }
                        else {
                            llRoundDropTime.setVisibility(View.GONE);
                            tvRoundPickupTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getReturnTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                        }
                    }
                } else {
                    tvRoundLabel.setVisibility(View.GONE);
                    llRoundPickupTime.setVisibility(View.GONE);
                    llRoundDropTime.setVisibility(View.GONE);
                }
            } else if ((createBookingDataObj.getCategory() == 1)) {
                if (createBookingDataObj.getTypeOfTrip().equals("R")) {
                    // With routing enabled, both onward ETA fields are replaced by the routing
                    // minutes from the intent. The pickup text is converted from the UTC routing
                    // pickup date.
                    if (Preferences.getInstance().getInt("prefs_is_routing_enabled", 0) == 1) {
                        llOnwardDropTime.setVisibility(View.VISIBLE);
                        mOnwardETAInSecs = mOnwardRoutingETAInMins * 60;
                        mOnwardETAInMins = mOnwardRoutingETAInMins;
                        tvOnwardPickupTime.setText(CalenderUtils.getLocalDateFromUTC(createBookingDataObj.getRoutingPickupDate(), false) + " " + getString(R.string.hrs));
                        tvOnwardDropTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                    } else {
                        llOnwardDropTime.setVisibility(View.VISIBLE);

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        calendar.setTime(format.parse(createBookingDataObj.getScheduleTimeLocalDate()));
                        // Without routing, the shared-service trip time is added to the ETA, and a
                        // ±tolerance window is drawn around (schedule minus ETA). For example,
                        // 10:00 with ETA 20, shared time 25 and tolerance 10 gives "09:05 -
                        // 09:25".
                        mOnwardETAInSecs = mOnwardETAInSecs + (createBookingDataObj.getTime_trip_shared_service() * 60);
                        mOnwardETAInMins = mOnwardETAInMins + createBookingDataObj.getTime_trip_shared_service();
                        calendar.add(Calendar.MINUTE, -mOnwardETAInMins);
                        calendar.add(Calendar.MINUTE, -createBookingDataObj.getTolerance());
                        Date lowerRange = calendar.getTime();
                        calendar.add(Calendar.MINUTE, (createBookingDataObj.getTolerance() * 2));
                        Date upperRange = calendar.getTime();
                        String dateTime = CalenderUtils.changeDateFromISOFormat(format.format(lowerRange), "dd MMM HH:mm", false) + " - " +
                                CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);

                        tvOnwardPickupTime.setText(dateTime + " " + getString(R.string.hrs));
                        tvOnwardDropTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                    }
                } else {
                    llOnwardDropTime.setVisibility(View.GONE);
                    tvOnwardPickupTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                }

                if (createBookingDataObj.getRoundTrip() == 1) {
                    tvRoundLabel.setVisibility(View.VISIBLE);

                    if (createBookingDataObj.getIsWaitTimeIncluded() == 1) {
                        tvRoundLabel.setText(getString(R.string.string_round_trip_with_wait_time));
                        llRoundPickupTime.setVisibility(View.GONE);
                    } else {
                        tvRoundLabel.setText(getString(R.string.string_round_trip_without_wait_time));
                        llRoundPickupTime.setVisibility(View.VISIBLE);

                        if (createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("R")) {
                            llRoundDropTime.setVisibility(View.VISIBLE);
                            // In the routing case, the return pickup also comes from the onward
                            // routing pickup date, and the onward ETA fields are set to the
                            // routing minutes again.
                            if (Preferences.getInstance().getInt("prefs_is_routing_enabled", 0) == 1) {
                                mOnwardETAInSecs = mOnwardRoutingETAInMins * 60;
                                mOnwardETAInMins = mOnwardRoutingETAInMins;

                                tvRoundPickupTime.setText(CalenderUtils.getLocalDateFromUTC(createBookingDataObj.getRoutingPickupDate(), false) + " " + getString(R.string.hrs));
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                calendar.setTime(format.parse(createBookingDataObj.getReturnTimeLocalDate()));
                                // The return window subtracts the shared-service time plus
                                // mOnwardETAInMins, which the onward branch may already include,
                                // and then applies the same ±tolerance as the onward leg.
                                calendar.add(Calendar.MINUTE, -(createBookingDataObj.getTime_trip_shared_service() + mOnwardETAInMins));
                                calendar.add(Calendar.MINUTE, -createBookingDataObj.getTolerance());
                                Date lowerRange = calendar.getTime();
                                calendar.add(Calendar.MINUTE, (createBookingDataObj.getTolerance() *2));
                                Date upperRange = calendar.getTime();
                                String returnTime = CalenderUtils.changeDateFromISOFormat(format.format(lowerRange), "dd MMM HH:mm", false) + " - " +
                                        CalenderUtils.changeDateFromISOFormat(format.format(upperRange), "HH:mm", false);
                                tvRoundPickupTime.setText(returnTime + " " + getString(R.string.hrs));
                            }
                            tvRoundDropTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getReturnTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));

                        } else {
                            llRoundDropTime.setVisibility(View.GONE);
                            tvRoundPickupTime.setText(CalenderUtils.changeDateFromISOFormat(createBookingDataObj.getReturnTimeLocalDate(), "dd MMM HH:mm", false) + " " + getString(R.string.hrs));
                        }
                    }

                } else {
                    // Without a round trip, only the return label and pickup row are hidden here;
                    // llRoundDropTime keeps its current visibility.
                    tvRoundLabel.setVisibility(View.GONE);
                    llRoundPickupTime.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats mOnwardETAInSecs as zero-padded hours and minutes. A value of 0 clears the text
     * instead.
     */
    private void setEtaText() {
        if (mOnwardETAInSecs != 0) {
            // 5400 s gives hours 1 and minutes 30, shown as "01h 30 min". 3600 s gives "01h". 59 s
            // falls through to "0 min", because both parts are 0.
            int hours = mOnwardETAInSecs / 3600;
            int minutes = (mOnwardETAInSecs % 3600) / 60;

            String eta;
            if (hours > 0 && minutes > 0) {
                DecimalFormat formatMin = new DecimalFormat("00");
                String minText = formatMin.format(minutes);
                DecimalFormat formatHours = new DecimalFormat("00");
                String hourText = formatHours.format(hours);
                eta = hourText + "h " + minText + " min " + getString(R.string.suffix_eta);
            } else if (hours > 0 && minutes <= 0) {
                DecimalFormat formatHours = new DecimalFormat("00");
                String hourText = formatHours.format(hours);
                eta = hourText + "h " + getString(R.string.suffix_eta);
            } else if (minutes > 0 && hours <= 0) {
                DecimalFormat formatMin = new DecimalFormat("00");
                String minText = formatMin.format(minutes);
                eta = minText + " min " + getString(R.string.suffix_eta);
            } else {
                eta = "0 min " + getString(R.string.suffix_eta);
            }
            tvEta.setText(eta);
        }
        else {
            tvEta.setText("");
        }
    }

    /**
     * Chooses the extra-field check. Values saved by AddAdditionalFieldsActivity are checked field
     * by field. Otherwise any mandatory flag blocks creation until that screen has been used.
     */
    private void checkAdditionalValidation(){
        if (CommonData.getUpdatedAdditionalFieldData() != null) {
            updatedAdditionalFieldData = CommonData.getUpdatedAdditionalFieldData();
            // checkUpdateAdditionalFieldsValidity shows its own error dialog, so only the success
            // path needs handling here.
            if(checkUpdateAdditionalFieldsValidity()){
                validateAndCreateBooking();
            }
        } else {
            checkAdditionalFieldsValidity();
            if (isAdditionalFieldMandatory) {
                showErrorDialog(getString(R.string.enter_additional_data));
            } else {
                validateAndCreateBooking();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Lets BaseActivity handle the click first; the switch below then acts on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.btConfirmBooking:
                // When offline, any open dialog is replaced by a non-cancellable retry dialog. Its
                // button re-clicks the confirm button, which runs this same check again.
                if (!Util.isNetworkAvailable(this)){
                    if (mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    mDialog = new CustomAlertDialog.Builder(this)
                            .setMessage(R.string.error_internet_not_connected)
                            .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {
                                    btConfirmBooking.performClick();
                                }
                            })
                            .show();
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setCancelable(false);
                }else{
                    // Extra-field checks run only when extra-field settings were loaded in
                    // getSetData.
                    if (additionalFieldData != null){
                        checkAdditionalValidation();
                    }else{
                        validateAndCreateBooking();
                    }
                }
                break;
            case R.id.confirm_tv_coupon_apply:
                openApplyCouponDialog();
                break;
            case R.id.tvPaymentModeValue:
                openPaymentModeDialog();
                break;
            case R.id.tvAddFields:
                if (checkAvailableAdditionalFields()) {
                    Intent mIntent = new Intent(this, AddAdditionalFieldsActivity.class);
                    // Categories 1 and 2 open the extra-fields screen in booking mode. The result
                    // arrives under request code 104 in onActivityResult.
                    if (createBookingDataObj.getCategory() == 1 || createBookingDataObj.getCategory() == 2) {
                        mIntent.putExtra("for_booking", true);
                    } else {
                        mIntent.putExtra("for_booking", false);
                    }
                    mIntent.putExtra("isFirstTime", isFirstTime);
                    startActivityForResult(mIntent, 104);
                } else {
                    // Reached when no mandatory extra field is counted. The dialog only dismisses
                    // itself.
                    mDialog = new CustomAlertDialog.Builder(this)
                            .setMessage(R.string.no_additional_fields)
                            .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {
                                    mDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.confirm_tv_cupon_eliminar:
                //Elimina el cupon
                CommonData.setSelectedMethod(ultimoMetodoDePago);
                // The draft's default method takes the restored id before the screen is rebuilt.
                // Finishing and restarting with the same intent resets every coupon field to its
                // initial value.
                createBookingDataObj.getDefaultPaymentMethod().setPaymentMethodId(ultimoMetodoDePago.getPaymentMethodId());
                setBanner(ultimoMetodoDePago.isBannerRequired());
                this.finish();
                startActivity(this.getIntent());
                break;
        }
    }



    /**
     * Replaces any open coupon dialog with a new, non-cancellable one. Its success callback closes
     * it and sends the entered code to apiCallApplyPromo.
     */
    private void openApplyCouponDialog() {
        if (applyCouponDialog != null && applyCouponDialog.isShowing()) {
            applyCouponDialog.dismiss();
        }
        applyCouponDialog = new ApplyCouponDialog(this) {
            @Override
            public void onSuccessApply(String couponName) {
                applyCouponDialog.dismiss();
                apiCallApplyPromo(couponName);
            }
        };
        applyCouponDialog.setCanceledOnTouchOutside(false);
        applyCouponDialog.setCancelable(false);
        applyCouponDialog.show();
    }

    /**
     * Card payments are charged first, and checkAndPay creates the booking only after a successful
     * charge. Every other method creates the booking directly, with no payment references.
     */
    private void validateAndCreateBooking() {
        if (CommonData.getSelectedMethod().isCard()) {
            checkAndPay(getRequestParams());
        } else {
            createBooking(false, 0, 0);
        }
    }

    /**
     * Builds the full create-booking parameter map from the draft and this screen's fields.
     * createBooking and checkAndPay both call it, so it runs again after a failed payment is
     * retried.
     */
    private CommonParams.Builder getRequestParams() {
        CommonParams.Builder builder = new CommonParams.Builder();
        try {
            // A non-blank reference-point text is copied back into the draft so it can be sent as
            // reference_point further down.
            if(!tvReference.getText().toString().trim().isEmpty()){
                createBookingDataObj.setReferencePoint(tvReference.getText().toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Base parameters sent for every booking. Several come from CommonData rather than the
        // draft, e.g. contract_id.
        builder.add("access_token", accessToken)
                .add("profile", createBookingDataObj.getProfile())
                .add("type_of_agreement", createBookingDataObj.getProfile())
                .add("booking_for", createBookingDataObj.getBookingFor())
                .add("schedule_ride", createBookingDataObj.getIsScheduledSelected())
                .add("reaccurring", createBookingDataObj.getReaccurring())
                .add("round_trip", createBookingDataObj.getRoundTrip())
                .add("pickup_location", createBookingDataObj.getPickupLocation())
                .add("drop_location", createBookingDataObj.getDropLocation())
                .add("pickup_lat", createBookingDataObj.getPickupLat())
                .add("pickup_long", createBookingDataObj.getPickupLong())
                .add("job_pickup_comuna", createBookingDataObj.getPickupCommuna())
                .add("drop_lat", createBookingDataObj.getDropLat())
                .add("drop_long", createBookingDataObj.getDropLong())
                .add("job_dropoff_comuna", createBookingDataObj.getDropCommuna())
                .add("route_id", createBookingDataObj.getRouteId())
                .add("route_type", createBookingDataObj.getRouteType())
                .add("service_type", createBookingDataObj.getTransportTypeId())
                .add("contract_id", CommonData.getContractId())
                .add("reaccurring", createBookingDataObj.getReaccurring())
                .add("auth_required", createBookingDataObj.getAuthRequired())
                .add("booking_type", createBookingDataObj.getCategory())
                .add("created_by_admin", 0)
                .add("number_of_passangers", createBookingDataObj.getNumberOfPassenger());

        // Cards send their card id as payment_method; other methods send the payment method id.
        // payment_flow_type below marks the card flow with 1.
        if (CommonData.getSelectedMethod().isCard()) {
            builder.add("payment_method", CommonData.getSelectedMethod().getCardId());
        } else {
            builder.add("payment_method", CommonData.getSelectedMethod().getPaymentMethodId());
        }

        builder.add("payment_flow_type", CommonData.getSelectedMethod().isCard() ? 1 : 0);

        // The timezone is sent as the negated minute offset, so an mOffset of -180 is sent as
        // "180". If the timezone lookup has not answered yet, this is "0".
        if (createBookingDataObj.getIsScheduledSelected() == 1) {
            builder.add("timezone", String.valueOf(-mOffset));
        } else {
            builder.add("timezone", String.valueOf(-mOffset));
        }
        // Category 1 prefers mOnwardETAInMins, which setDateData may have set to the routing ETA
        // or enlarged. When it is 0, the shared-service trip time is sent instead.
        if (createBookingDataObj.getCategory() == 1) {
            if (mOnwardETAInMins != 0) {
                builder.add("booking_eta", mOnwardETAInMins);
            } else {
                builder.add("booking_eta", createBookingDataObj.getTime_trip_shared_service());
            }
        } else {
            if (createBookingDataObj.getCategory() == 0) {
                // Category 0 "R" trips, and "Z" round trips without included wait time, send the
                // withdrawal tolerance and the travel time with the plain ETA. "P" trips send
                // their pap tolerance and travel time.
                if (createBookingDataObj.getTypeOfTrip().equals("R") || (createBookingDataObj.getRoundTrip() == 1 && createBookingDataObj.getIsWaitTimeIncluded() == 0 && createBookingDataObj.getTypeOfTrip().equals("Z"))) {
                    builder.add("tolerance_time", createBookingDataObj.getTolerance_time_withdrawal_pickup());
                    builder.add("booking_eta", mOnwardGoogleETA);
                    builder.add("travel_time", createBookingDataObj.getTravel_time_service_pick_up());
                }
                else if (createBookingDataObj.getTypeOfTrip().equals("P")){
                    builder.add("pickup_tolerance_time_pap", createBookingDataObj.getPickup_tolerance_time_pap());
                    builder.add("booking_eta", mOnwardGoogleETA);
                    builder.add("pickup_travel_time_pap", createBookingDataObj.getPickup_travel_time_pap());
                }
                else {
                    builder.add("booking_eta", mOnwardGoogleETA);
                }
            } else {
                builder.add("booking_eta", mOnwardGoogleETA);
            }
        }

        //For Tarifa Controlada
        if(createBookingDataObj.getControlledWay() == 1 && createBookingDataObj.getTypeOfTrip().equals("Z") && createBookingDataObj.getControlledWayFlag() == 1){
            // The via-controlled price is sent only for "Z" trips where both the controlled-way
            // value and its flag are 1.
            builder.add("via_controlled_price",createBookingDataObj.getViaControlledPriceForServer() );

        }

        // Adds one parameter for each extra field flagged as mandatory, taking the value stored in
        // the draft.
        additionalFieldData(builder);

        if (createBookingDataObj.getRoundTrip() == 1) {
            int estimatedPaymentCost;
            if (isDiscountAvailable){
                // With a discount, the return cost is the discounted return amount plus the return
                // via-controlled total. For example, 13500 + 500 is rounded to 14000.
                estimatedPaymentCost = (int) Math.round(payableAmountReturn+createBookingDataObj.getFinalResultReturn().getViaControlledPriceTotal());
            }else {
                estimatedPaymentCost = (int) Math.round(createBookingDataObj.getFinalResultReturn().getPriceTotal()+createBookingDataObj.getFinalResultReturn().getViaControlledPriceTotal());
            }
            // The return discount is sent even for one-way coupons; it stays 0 there because only
            // setData's round-trip branch sets it.
            builder.add("route_type_return", createBookingDataObj.getFinalResultReturn().getTypeOfRoute())
                    .add("route_id_return", createBookingDataObj.getFinalResultReturn().getId())
                    .add("final_discount_amount_return", couponPriceReturn)
                    .add("estimated_payment_cost_return", estimatedPaymentCost);


            if(createBookingDataObj.isReturn_flag() && createBookingDataObj.getControlledWay() == 1 && createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("Z") && createBookingDataObj.getFinalResultReturn().getControlledWayFlag() == 1){
                builder.add("via_controlled_price_return",createBookingDataObj.getFinalResultReturn().getViaControlledPriceForServer() );
            }

            // Return toll parameters apply only to a separately scheduled return, i.e. when wait
            // time is not included. When per-toll charging is off, the counts are sent as 0.
            if (createBookingDataObj.getIsWaitTimeIncluded() == 0) {
                builder.add("estimated_toll_price_return", createBookingDataObj.getTollPriceReturn());
                builder.add("heremaps_toll_details_return", createBookingDataObj.getTollResponseReturn());

                if (createBookingDataObj.getApplyChargeByToll() == 1) {
                    builder.add("heremaps_estimated_tolls_return", createBookingDataObj.getTollCountForReturn());
                    builder.add("item_of_charge_tolls_price_return", createBookingDataObj.getFinalResultReturn().getPerTollPrice());
                } else {
                    builder.add("heremaps_estimated_tolls_return", 0);
                    builder.add("item_of_charge_tolls_price_return", 0);
                }
            }
            builder.add("est_distance_return", createBookingDataObj.getEstDistanceReturn());
            builder.add("return_booking_eta", mReturnGoogleETA);
        }

        // The total payable is the sum of both legs, rounded half up. For example, 10799.6 + 0
        // gives 10800.
        double estimatedCost = payableAmount+payableAmountReturn;
        if (isDiscountAvailable) {
            // Both promo_id and discount_code carry the coupon number. For a round-trip discount,
            // promoId is never set, so its current value is sent as is.
            builder.add("promo_type", promoType)
                    .add("discount_type", discountType)
                    .add("discount_amount", discountAmount)
                    .add("final_discount_amount", couponPrice)
                    .add("promo_id", promoId)
                    .add("discount_code", promoId)
                    .add("tope_maximo", tope_maximo);

        }
        int paymentCost = (int) Math.round(estimatedCost);
        builder.add("estimated_payment_cost", paymentCost);
        // When per-toll charging is off, the onward toll price and details are left out, and the
        // count and per-toll price are sent as 0.
        if (createBookingDataObj.getApplyChargeByToll() == 1) {
            builder.add("estimated_toll_price", createBookingDataObj.getTollPriceOnward());
            builder.add("heremaps_toll_details", createBookingDataObj.getTollResponseOnward());
            builder.add("heremaps_estimated_tolls", createBookingDataObj.getTollCountForOnward());
            builder.add("item_of_charge_tolls_price", createBookingDataObj.getPerTollPrice());
        } else {
            builder.add("heremaps_estimated_tolls", 0);
            builder.add("item_of_charge_tolls_price", 0);
        }

        // The distance-variable fare flag is only sent for route type 0.
        if(createBookingDataObj.getRouteType() == 0)
            builder.add("apply_estimated_distance_variable_fare", createBookingDataObj.getApplEstimatedDistanceVariableFare());

        builder.add("collect_estimated_tag", createBookingDataObj.getCollectEstimatedTag());
        builder.add("apply_charge_by_toll", createBookingDataObj.getApplyChargeByToll());
        builder.add("est_distance", createBookingDataObj.getEstDistance());

        // When booking for someone else, the passenger's name, phone, email and employee id are
        // sent.
        if (createBookingDataObj.getBookingFor() == 1) {
            builder.add("full_name", createBookingDataObj.getFullName())
                    .add("phone_number", createBookingDataObj.getPhoneNumber())
                    .add("email", createBookingDataObj.getEmail())
                    .add("passenger_id", createBookingDataObj.getEmployeeId());
        }
        builder.add("is_wait_time_included", createBookingDataObj.getIsWaitTimeIncluded());
        // A separately scheduled return also sends its own time, shifted by the negated return
        // offset, and that offset as returnTimeZone.
        if (createBookingDataObj.getRoundTrip() == 1) {
            if (createBookingDataObj.getIsWaitTimeIncluded() == 0) {
                builder.add("return_date_time", CalenderUtils.addOffsetToISODate(createBookingDataObj.getReturnTimeLocalDate(), -mReturnOffset));
                builder.add("returnTimeZone", String.valueOf(-mReturnOffset));
            }
        }
        // Only business profiles send the authoriser and corporate account.
        if (createBookingDataObj.getProfile() == 1) {
            builder.add("auth_of", createBookingDataObj.getAuthOf());
            builder.add("corporate_account_id", createBookingDataObj.getCorporateAccountId());
        }

        if(createBookingDataObj.getReferencePoint() != null){
            builder.add("reference_point", createBookingDataObj.getReferencePoint());
        }

        // A one-element time array holds the scheduled local time shifted by -mOffset. Since
        // setData forces reaccurring to 0, in practice it is only sent for scheduled rides.
        JSONArray timeArray = new JSONArray();
        if (createBookingDataObj.getIsScheduledSelected() == 1 || createBookingDataObj.getReaccurring() == 1) {
            timeArray.put(CalenderUtils.addOffsetToISODate(createBookingDataObj.getScheduleTimeLocalDate(), -mOffset));
            builder.add("time", timeArray);
        }

        // The favourite driver is sent only for scheduled rides. setData sets it to -1, which
        // suppresses the parameter.
        if (createBookingDataObj.getFavouriteDriver() != -1) {
            if (createBookingDataObj.getIsScheduledSelected() == 1) {
                builder.add("favourite_driver_id", createBookingDataObj.getFavouriteDriver());
            }
        }

        // The routing parameters depend on the routing preference and category 1. An onward "R"
        // trip adds booking_eta a second time, with the routing ETA in minutes.
        boolean isEnabled = (Preferences.getInstance().getInt("prefs_is_routing_enabled", 0) == 1);
        if (isEnabled) {
            if (createBookingDataObj.getCategory() == 1) {
                // round trip with a separately scheduled return
                boolean hasSeparateReturn = false;
                if (createBookingDataObj.getRoundTrip() == 1) {
                    if (createBookingDataObj.getIsWaitTimeIncluded() == 0) {
                        hasSeparateReturn = true;
                    }
                }
                if (createBookingDataObj.getTypeOfTrip().equals("R")) {
                    builder.add("is_routing", 1);
                    builder.add("tolerance_before_route", CalenderUtils.addOffsetToISODate(createBookingDataObj.getRoutingToleranceBefore(), -mOffset));
                    builder.add("tolerance_after_route", CalenderUtils.addOffsetToISODate(createBookingDataObj.getRoutingToleranceAfter(), -mOffset));
                    JSONArray timePickupArray = new JSONArray();
                    timePickupArray.put(CalenderUtils.addOffsetToISODate(createBookingDataObj.getRoutingPickupDate(), -mOffset));
                    builder.add("time_pickup_array", timePickupArray);
                    JSONArray timeZonePickupArray = new JSONArray();
                    timeZonePickupArray.put(String.valueOf(-mOffset));
                    builder.add("timezone_pickup_array", timeZonePickupArray);
                    builder.add("travel_distance_route", createBookingDataObj.getRoutingDistance());
                    // Adds booking_eta a second time, now with the routing ETA from the intent in
                    // place of the value added earlier.
                    builder.add("booking_eta", mOnwardRoutingETAInMins);
                } else {
                    // For a non-"R" onward leg with a separate "R" return, the routing times are
                    // sent as return parameters. They use the onward offset, while returnTimeZone
                    // uses the return offset.
                    if (hasSeparateReturn) {
                        if (createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("R")) {
                            builder.add("is_routing", 1);

                            builder.add("tolerance_before_route_return", CalenderUtils.addOffsetToISODate(createBookingDataObj.getRoutingToleranceBefore(), -mOffset));
                            builder.add("tolerance_after_route_return", CalenderUtils.addOffsetToISODate(createBookingDataObj.getRoutingToleranceAfter(), -mOffset));
                            builder.add("time_pickup_return_route", CalenderUtils.addOffsetToISODate(createBookingDataObj.getRoutingPickupDate(), -mOffset));
                            builder.add("returnTimeZone", String.valueOf(-mReturnOffset));
                            builder.add("travel_distance_route_return", createBookingDataObj.getRoutingDistance());
                            builder.add("return_booking_eta", mReturnRoutingETAInMins);
                        }
                    }
                }
            }
        }


        return builder;
    }

    /**
     * Sends the booking. For card payments, it adds the payment reference ids from checkAndPay; a
     * child id of 0 is left out. Any failure after a charge goes through reversePayment, which
     * shows the server's message once the reversal succeeds.
     */
    private void createBooking(boolean isPaymentCard, int paymentReferenceId, int paymentChildRefId) {
        CommonParams.Builder builder = getRequestParams();
        if (isPaymentCard) {
            builder.add("mercado_pago_reference_id", paymentReferenceId);
            if (paymentChildRefId != 0)
                builder.add("mercado_pago_reference_id_child", paymentChildRefId);
        }
        RestClient.getApiInterface().createBooking(builder.build().getMap()).enqueue(new ResponseResolver<BookingMain>(this, true, false) {
            @Override
            public void success(final BookingMain bookingMain) {
                // A delivered response with a status other than 200 still counts as a failure.
                if (bookingMain.getStatus() != 200) {
                    if (isPaymentCard)
                        reversePayment(false, "", paymentReferenceId, paymentChildRefId, bookingMain.getMessage());
                    else
                        showErrorDialog(bookingMain.getMessage());
                }else{
                    validateCreateBookingResponse(bookingMain);
                }
            }

            @Override
            public void failure(APIError error) {
                // Transport or server errors follow the same rule: card charges are reversed
                // first, and other methods just show the message.
                if (isPaymentCard)
                    reversePayment(false, "", paymentReferenceId, paymentChildRefId, error.getMessage());
                else
                    showErrorDialog(error.getMessage());
            }
        });
    }

    /**
     * Adds the card details to the full booking parameters and asks the server to charge. On
     * success it creates the booking with the returned reference ids. A declined charge opens the
     * failure screen, whose OK result retries through onActivityResult.
     */
    private void checkAndPay(CommonParams.Builder builder) {
        builder.add("access_token", CommonData.getAccessToken())
                .add("mercado_pago_card_id", CommonData.getSelectedMethod().getCardId())
                .add("mercado_pago_customer_id", CommonData.getSelectedMethod().getCustomerId())
                .add("mercado_pago_payment_method", CommonData.getSelectedMethod().getPaymentMethod())
                .add("card_last_digits", CommonData.getSelectedMethod().getCardNo());

        RestClient.getApiInterface().checkAndPay(builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                PaymentFirst payment = commonResponse.toResponseModel(PaymentFirst.class);
                // The generic response is converted to PaymentFirst to read the success flag and
                // the reference ids.
                if (payment.isSuccess()) {
                    createBooking(true, payment.getReferenceId(), payment.getChildReferenceId());
                } else {
                    showScreenAfterFailure();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Logs the successful creation, then decides the next screen. Immediate rides of any trip type
     * other than "Z" wait for a driver behind the loader, and socket events take over from there.
     * Every other booking goes straight to the dashboard.
     */
    private void validateCreateBookingResponse(BookingMain response){
        try {
            logEvent(response.getData().getJobId(), true,false,false,false, false);
            if (!isFinishing()){
                if (createBookingDataObj.getIsScheduledSelected() == 0) {
                    if (!response.getData().getTypeOfTrip().equalsIgnoreCase("Z")) {
                        showCurrentBookingLoader();
                    }else{
                       nextScreenIntent(response.getData().getJobId());
                    }

                } else {
                    // Both branches open the dashboard with the job id; recurring and single
                    // scheduled rides are treated the same way.
                    if (createBookingDataObj.getIsScheduledSelected() == 1 && createBookingDataObj.getReaccurring() == 1) {
                        nextScreenIntent(response.getData().getJobId());
                    } else {
                        nextScreenIntent(response.getData().getJobId());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the new job id in the cached user details with pre-assignment 0, then clears the
     * draft and both extra-field stores, so a new booking starts empty. The dashboard opens in a
     * fresh task, with its bookings list requested.
     */
    private void nextScreenIntent(String jobId){
        if (!isFinishing()){
            try {
                UserDetailMain detailMain = CommonData.getUserDetail();
                detailMain.getData().setJobId(jobId);
                detailMain.getData().setPreAssignment(0);
                CommonData.setUserDetail(detailMain);
                CommonData.clearBookingData();
                CommonData.clearAdditionalFieldData();
                CommonData.clearUpdatedAdditionalFieldData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent mIntent = new Intent(this, DashboardActivity.class);
            mIntent.putExtra("intent_is_bookings_need_to_open",true);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }
    }

    /**
     * Replaces any open payment-mode dialog. On selection it stores the new method, updates the
     * displayed text in the same format as setData, and re-evaluates the banner for that method.
     */
    private void openPaymentModeDialog() {
        if (paymentModeDialog != null && paymentModeDialog.isShowing()) {
            paymentModeDialog.dismiss();
        }
        paymentModeDialog = new PaymentModeDialog(this, CommonData.getSelectedMethod(), CommonData.getPaymentMethods(), true) {
            @Override
            protected void onSuccessPaymentMethod(PaymentMethods paymentMethods) {
                paymentModeDialog.dismiss();
                CommonData.setSelectedMethod(paymentMethods);
                // Verifica cual fue el ultimo metodo de pago ingresado
                if(paymentMethods.getPaymentMethodId() != 14){
                    // Remembered so that removing a coupon can restore this method.
                    ultimoMetodoDePago = paymentMethods;
                }
                // Permite actualizar el textView dependiendo del metodo de pago ingresado
                if (paymentMethods.isCard()){
                    // Same card label rule as setData: "master..." becomes "mastercard", the first
                    // letter is upper-cased, and the mask and card number follow.
                    String cardName = "";
                    if (paymentMethods.getPaymentMethod().contains("master")) {
                        cardName = "mastercard";
                    }else{
                        cardName = paymentMethods.getPaymentMethod();
                    }
                    tvPaymentModeValue.setText(String.format("%s %s%s", cardName.substring(0, 1).toUpperCase() + cardName.substring(1), "\u2022\u2022\u2022\u2022", paymentMethods.getCardNo()));
                }
                else{
                    tvPaymentModeValue.setText(paymentMethods.getPaymentMethod());
                }
                setBanner(paymentMethods.isBannerRequired());
            }
        };
        paymentModeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any OK result reloads the draft from CommonData before handling the request code.
            createBookingDataObj = CommonData.getBookingData();
            switch (requestCode) {
                case 104:
                    // Request 104 comes from the extra-fields screen. data must be non-null here,
                    // because the flag is read from it before the saved values are copied into the
                    // draft.
                    isFirstTime = data.getBooleanExtra("isFirstTime",false);
                    setAdditionalFieldData();
                    break;
                case 10122:
                    // Request 10122 comes from the failed-payment screen. An OK result retries the
                    // charge with freshly built parameters.
                    checkAndPay(getRequestParams());
                    break;
            }
        }
    }

    /**
     * Asks the server to undo a charge, keyed either by job id or by the payment reference ids; a
     * child id of 0 is left out. After success, the job-id path clears the saved booking and
     * returns home, while the reference path shows the message passed in.
     */
    private void reversePayment(final boolean isByJob, final String jobId, final int referenceId, final int childRefId, final String mShowMessage) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        if (isByJob) {
            builder.add("job_id", jobId);
        } else {
            builder.add("mercado_pago_reference_id", referenceId);
            if (childRefId != 0)
                builder.add("mercado_pago_reference_id_child", childRefId);
        }

        CommonParams params = builder.build();
        RestClient.getApiInterface(false).reversePayment(params.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                if (isByJob) {
                    CommonData.clearSavedBookingId();
                    showHomeScreen();
                } else {
                    showErrorDialog(mShowMessage);
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }


    /**
     * Counts the mandatory extra-field flags. The four flight flags count only for trips not typed
     * "P", ignoring case. Returns false when no settings were loaded.
     */
    private boolean checkAvailableAdditionalFields() {
        if (additionalFieldData != null) {
            if (additionalFieldData.getRutMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getApplicantRUTMendatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getCostCenterMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getCostSubCenterMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getRolMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getGraphMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getWorkOrderMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getpEPMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getPurposeOfTripMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getNominaMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getSolicitudMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if (additionalFieldData.getNumberOfVoucherMandatory() == 1) {
                mandatoryFieldCount++;
            }

            if(!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")){
                if (additionalFieldData.getFlightNumMandatory() == 1) {
                    mandatoryFieldCount++;
                }

                if (additionalFieldData.getAirlineMandatory() == 1) {
                    mandatoryFieldCount++;
                }

                if (additionalFieldData.getFlightTypeMandatory() == 1) {
                    mandatoryFieldCount++;
                }

                if (additionalFieldData.getFlightDateMandatory() == 1) {
                    mandatoryFieldCount++;
                }
            }


            // Any counted flag makes the result true. The tally lives in the mandatoryFieldCount field
            // rather than starting from 0 inside this method.
            return mandatoryFieldCount != 0;
        } else {
            return false;
        }
    }

    /**
     * Copies the values saved by the extra-fields screen into the draft, so that
     * additionalFieldData(builder) sends them. It requires CommonData to hold updated data, which
     * the OK result for request 104 implies.
     */
    private void setAdditionalFieldData(){
        updatedAdditionalFieldData = CommonData.getUpdatedAdditionalFieldData();
        createBookingDataObj.setrUTMendatory(updatedAdditionalFieldData.getRutMandatoryValue());
        createBookingDataObj.setApplicantRUTMendatory(updatedAdditionalFieldData.getApplicantRUTMendatoryValue());
        createBookingDataObj.setCostCenterMandatory(updatedAdditionalFieldData.getCostCenterMandatoryValue());
        createBookingDataObj.setCostSubCenterMandatory(updatedAdditionalFieldData.getCostSubCenterMandatoryValue());
        createBookingDataObj.setrOLMandatory(updatedAdditionalFieldData.getRolMandatoryValue());
        createBookingDataObj.setGraphMandatory(updatedAdditionalFieldData.getGraphMandatoryValue());
        createBookingDataObj.setWorkOrderMandatory(updatedAdditionalFieldData.getWorkOrderMandatoryValue());
        createBookingDataObj.setpEPMandatory(updatedAdditionalFieldData.getpEPMandatoryValue());
        createBookingDataObj.setPurposeOfTripMandatory(updatedAdditionalFieldData.getPurposeOfTripMandatoryValue());
        createBookingDataObj.setNominaMandatory(updatedAdditionalFieldData.getNominaMandatoryValue());
        createBookingDataObj.setSolicitudMandatory(updatedAdditionalFieldData.getSolicitudMandatoryValue());
        createBookingDataObj.setNoOfVoucherMandatory(updatedAdditionalFieldData.getNumberOfVoucherMandatoryValue());
        // Flight values are copied only for trips not typed "P", matching the rule used when they
        // are counted and sent.
        if(!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")){
            createBookingDataObj.setAirlineMandatoryValue(updatedAdditionalFieldData.getAirlineMandatoryValue());
            createBookingDataObj.setFlightNumMandatoryValue(updatedAdditionalFieldData.getFlightNumMandatoryValue());
            createBookingDataObj.setFlightDateMandatoryValue(updatedAdditionalFieldData.getFlightDateMandatoryValue());
            createBookingDataObj.setFlightTypeMandatoryValue(updatedAdditionalFieldData.getFlightTypeMandatoryValue());
        }
    }

    /**
     * Sets isAdditionalFieldMandatory at the first mandatory flag and stops there. It reads only
     * the flags, not any values, so it is used only when nothing was entered on the extra-fields
     * screen.
     */
    private void checkAdditionalFieldsValidity(){
        if (additionalFieldData.getRutMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getApplicantRUTMendatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getCostCenterMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getCostSubCenterMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getRolMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getGraphMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getWorkOrderMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getpEPMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getPurposeOfTripMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getNominaMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getSolicitudMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if (additionalFieldData.getNumberOfVoucherMandatory() == 1) {
            isAdditionalFieldMandatory = true;
            return;
        }
        if(!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")){
            if (additionalFieldData.getFlightNumMandatory() == 1) {
                isAdditionalFieldMandatory = true;
                return;
            }
            if (additionalFieldData.getAirlineMandatory() == 1) {
                isAdditionalFieldMandatory = true;
                return;
            }
            if (additionalFieldData.getFlightTypeMandatory() == 1) {
                isAdditionalFieldMandatory = true;
                return;
            }
            if (additionalFieldData.getFlightDateMandatory() == 1) {
                isAdditionalFieldMandatory = true;
            }
        }
    }

    /**
     * Shows a single-button message dialog. The dialog is stored in mDialog, replacing any earlier
     * reference held there.
     */
    private void showErrorDialog(String showMessage){
        mDialog = new CustomAlertDialog.Builder(this)
                .setMessage(showMessage)
                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        mDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Adds one request parameter for each extra field flagged mandatory in the loaded settings.
     * The value comes from the draft, filled either by getSetData or by setAdditionalFieldData.
     * Flight fields are skipped for trips typed "P".
     */
    private void additionalFieldData(CommonParams.Builder builder){
        if (additionalFieldData != null) {
            if (additionalFieldData.getRutMandatory() == 1) {
                builder.add("passenger_rut", createBookingDataObj.getrUTMendatory());
            }

            if (additionalFieldData.getApplicantRUTMendatory() == 1) {
                builder.add("applicant_rut", createBookingDataObj.getApplicantRUTMendatory());
            }

            if (additionalFieldData.getCostCenterMandatory() == 1) {
                builder.add("cost_center", createBookingDataObj.getCostCenterMandatory());
            }

            if (additionalFieldData.getCostSubCenterMandatory() == 1) {
                builder.add("sub_cost_center", createBookingDataObj.getCostSubCenterMandatory());
            }

            if (additionalFieldData.getWorkOrderMandatory() == 1) {
                builder.add("work_order", createBookingDataObj.getWorkOrderMandatory());
            }

            if (additionalFieldData.getRolMandatory() == 1) {
                builder.add("rol", createBookingDataObj.getrOLMandatory());
            }

            if (additionalFieldData.getpEPMandatory() == 1) {
                builder.add("PEP", createBookingDataObj.getpEPMandatory());
            }

            if (additionalFieldData.getGraphMandatory() == 1) {
                builder.add("graph", createBookingDataObj.getGraphMandatory());
            }

            if (additionalFieldData.getPurposeOfTripMandatory() == 1) {
                builder.add("purpose_of_trip", createBookingDataObj.getPurposeOfTripMandatory());
            }

            if (additionalFieldData.getNominaMandatory() == 1) {
                builder.add("nomina", createBookingDataObj.getNominaMandatory());
            }

            if (additionalFieldData.getSolicitudMandatory() == 1) {
                builder.add("solicitud", createBookingDataObj.getSolicitudMandatory());
            }

            if (additionalFieldData.getNumberOfVoucherMandatory() == 1) {
                builder.add("number_of_voucher", createBookingDataObj.getNoOfVoucherMandatory());
            }

            if(!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")){
                if (additionalFieldData.getFlightNumMandatory() == 1) {
                    builder.add("flight_number", createBookingDataObj.getFlightNumMandatoryValue());
                }

                if (additionalFieldData.getAirlineMandatory() == 1) {
                    builder.add("airline", createBookingDataObj.getAirlineMandatoryValue());
                }

                if (additionalFieldData.getFlightTypeMandatory() == 1) {
                    builder.add("flight_type", createBookingDataObj.getFlightTypeMandatoryValue());
                }

                if (additionalFieldData.getFlightDateMandatory() == 1) {
                    builder.add("flight_date", createBookingDataObj.getFlightDateMandatoryValue());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Entered values from the extra-fields screen are dropped on leaving, so a later visit
        // starts from the stored settings again.
        super.onBackPressed();
        CommonData.clearUpdatedAdditionalFieldData();
        finish();
    }

    /**
     * Checks each mandatory flag in the entered data against its value. The first empty one shows
     * the shared "enter additional data" dialog and returns false. Each value must be non-null,
     * because isEmpty is called on it.
     */
    private Boolean checkUpdateAdditionalFieldsValidity() {
        if (updatedAdditionalFieldData.getRutMandatory() == 1) {
            if (updatedAdditionalFieldData.getRutMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getApplicantRUTMendatory() == 1) {
            if (updatedAdditionalFieldData.getApplicantRUTMendatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getCostCenterMandatory() == 1) {
            if (updatedAdditionalFieldData.getCostCenterMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getCostSubCenterMandatory() == 1) {
            if (updatedAdditionalFieldData.getCostSubCenterMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getRolMandatory() == 1) {
            if (updatedAdditionalFieldData.getRolMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getGraphMandatory() == 1) {
            if (updatedAdditionalFieldData.getGraphMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getWorkOrderMandatory() == 1) {
            if (updatedAdditionalFieldData.getWorkOrderMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getpEPMandatory() == 1) {
            if (updatedAdditionalFieldData.getpEPMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getPurposeOfTripMandatory() == 1) {
            if (updatedAdditionalFieldData.getPurposeOfTripMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getNominaMandatory() == 1) {
            if (updatedAdditionalFieldData.getNominaMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getSolicitudMandatory() == 1) {
            if (updatedAdditionalFieldData.getSolicitudMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }
        if (updatedAdditionalFieldData.getNumberOfVoucherMandatory() == 1) {
            if (updatedAdditionalFieldData.getNumberOfVoucherMandatoryValue().isEmpty()) {
                showErrorDialog(getString(R.string.enter_additional_data));
                return false;
            }
        }

        // Flight values are checked only for trips not typed "P".
        if(!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")){
            if (updatedAdditionalFieldData.getAirlineMandatory() == 1) {
                if (updatedAdditionalFieldData.getAirlineMandatoryValue().isEmpty()) {
                    showErrorDialog(getString(R.string.enter_additional_data));
                    return false;
                }
            }
            if (updatedAdditionalFieldData.getFlightNumMandatory() == 1) {
                if (updatedAdditionalFieldData.getFlightNumMandatoryValue().isEmpty()) {
                    showErrorDialog(getString(R.string.enter_additional_data));
                    return false;
                }
            }
            if (updatedAdditionalFieldData.getFlightTypeMandatory() == 1) {
                if (updatedAdditionalFieldData.getFlightTypeMandatoryValue().isEmpty()) {
                    showErrorDialog(getString(R.string.enter_additional_data));
                    return false;
                }
            }
            if (updatedAdditionalFieldData.getFlightDateMandatory() == 1) {
                if (updatedAdditionalFieldData.getFlightDateMandatoryValue().isEmpty()) {
                    showErrorDialog(getString(R.string.enter_additional_data));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends the coupon code. If the server returns a non-zero discount, it recomputes the onward
     * discount and the payable amount and shows them. Only when nothing is left to pay does it
     * switch the selection to the method with id 14. Failure keeps the discount flag of an
     * earlier coupon and re-evaluates the banner.
     */
    private void apiCallApplyPromo(String mPromoCode) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("flag", 0)
                .add("contract_id", CommonData.getContractId())
                .add("coupon_number", mPromoCode);
        CommonParams param = builder.build();
        RestClient.getApiInterface(false).applyPromo(param.getMap()).enqueue(new ResponseResolver<PromoCodeData>(this, true, true) {
            @Override
            public void success(PromoCodeData promoCodeData) {
                try {
                    Data data = promoCodeData.getData();
                    // A discount of 0 leaves every amount unchanged; only the banner is
                    // re-evaluated.
                    if (data.getDiscount() != 0) {
                        isDiscountAvailable = true;
                        promoType = 0;
                        discountType = data.getType();
                        discountAmount = data.getDiscount();
                        promoId = data.getCouponNumber();
                        // Any non-zero cap is stored, and 0 keeps meaning no cap.
                        tope_maximo = data.getTope_maximo() != 0 ? data.getTope_maximo() : 0;
                        if (createBookingDataObj.isPriceShown()) {
                            llCouponDiscount.setVisibility(View.VISIBLE);
                            llPayableAmount.setVisibility(View.VISIBLE);
                            tvCuponEliminar.setVisibility(View.VISIBLE);
                        } else {
                            llCouponDiscount.setVisibility(View.GONE);
                            llPayableAmount.setVisibility(View.GONE);
                        }

                        // Type 1 is a percentage of the onward price. For example, 20 percent of
                        // 50000 gives 10000; with a cap of 8000 the discount becomes 8000, and
                        // with a cap of 0 it stays 10000.
                        if (data.getType() == 1) {
                            couponPrice = data.getDiscount() / HUNDRED * price;
                            couponPrice = Util.round(couponPrice, 0);

                            if (couponPrice >= tope_maximo && tope_maximo == 0){
                                couponPrice = data.getDiscount() / HUNDRED * price;
                                couponPrice = Util.round(couponPrice, 0);
                            }
                            if (couponPrice >= tope_maximo && tope_maximo != 0){
                                couponPrice = tope_maximo;
                            }

                        } else {
                            // Any other type is a fixed peso amount, limited to the price. For
                            // example, 60000 off a 50000 ride becomes 50000.
                            couponPrice = data.getDiscount();
                            if (couponPrice > price) {
                                couponPrice = price;
                            }
                        }
                        payableAmount = 0;
                        payableAmountReturn = 0;
                        // The payable amount is the price minus the discount. A discount equal to
                        // the price leads to the zero-payment path below.
                        if (couponPrice < price) {
                            payableAmount = price - couponPrice;

                        } else {
                            // When nothing is left to pay, the payment row is hidden, and any
                            // method with id 14 in the stored list becomes the selected one. The
                            // draft's default method and the selected method are both given id 14,
                            // and the label shows the selected method's name.
                            payableAmount = 0;
                            llPaymentMode.setVisibility(View.GONE);
                            ArrayList<PaymentMethods> listaMetodoPago = CommonData.getPaymentMethods();
                            Log.e("ID metodo PAgo ",""+createBookingDataObj.getDefaultPaymentMethod().getPaymentMethodId() );
                            for (PaymentMethods metodo : listaMetodoPago) {
                                if(metodo.getPaymentMethodId() == 14){
                                    CommonData.setSelectedMethod(metodo);
                                    llPaymentMode.setVisibility(View.GONE);
                                }
                            }
                            CommonData.setSelectedMethod(CommonData.getSelectedMethod());
                            createBookingDataObj.getDefaultPaymentMethod().setPaymentMethodId(14);
                            tvPaymentModeValue.setText(CommonData.getSelectedMethod().getPaymentMethod());
                            changePayment(true);
                        }

                        // couponPriceReturn is only set by setData's round-trip discount, and
                        // coupons are offered only for one-way trips. The return amount here comes
                        // from the return price minus that stored value.
                        if (couponPriceReturn < createBookingDataObj.getFinalResultReturn().getPriceTotal()) {
                            payableAmountReturn = createBookingDataObj.getFinalResultReturn().getPriceTotal() - couponPriceReturn;
                        } else {
                            payableAmountReturn = 0;
                        }
                        tvCouponLabel.setText(getString(R.string.coupon_applied));
                        tvCouponPrice.setText("- " + getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) Util.round(couponPrice + couponPriceReturn, 0)));

                        // The shown total and newPaymentAmount are the sum of both legs, rounded
                        // to whole pesos for display.
                        double totalAmount = payableAmount + payableAmountReturn;

                        newPaymentAmount =  payableAmount + payableAmountReturn;

                        tvAmountPayable.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) Util.round(totalAmount, 0)));
                    }
                    setBanner(CommonData.getSelectedMethod().isBannerRequired());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                // A rejected coupon leaves the earlier amounts in place, and with them an earlier
                // coupon's discount, then re-evaluates the banner.
                isDiscountAvailable = couponPrice != 0;
                setBanner(CommonData.getSelectedMethod().isBannerRequired());
            }
        });
    }

    /**
     * Forces the currently selected method's id to 14 when asked. With false, nothing changes.
     */
    private void changePayment(boolean changeToIonix) {
        if (changeToIonix){
            CommonData.getSelectedMethod().setPaymentMethodId(14);
        }
    }

    private void showScreenAfterFailure() {

        Intent intent = new Intent(this, FailPaymentActivity.class);
        // The failure screen's OK result comes back as request 10122 and triggers a new charge
        // attempt.
        startActivityForResult(intent, 10122);
    }

    /**
     * Requests the onward offset for the scheduled time, or for now if the ride is immediate. The
     * return offset is requested only for round trips, at the return time.
     */
    private void getTimezone(){
        if (createBookingDataObj.getIsScheduledSelected() == 1) {
            getTimezoneAPI(false, CalenderUtils.convertISODateToSeconds(createBookingDataObj.getScheduleTimeLocalDate(),false));
        }else{
            getTimezoneAPI(false, CalenderUtils.convertISODateToSeconds(Calendar.getInstance().getTime(),false));
        }

        if (createBookingDataObj.getRoundTrip() == 1) {
            getTimezoneAPI(true, CalenderUtils.convertISODateToSeconds(createBookingDataObj.getReturnTimeLocalDate(),false));
        }
    }

    /**
     * Asks the timezone web service for the offset at the current device location and the given
     * time. The answer goes into mOffset or mReturnOffset, depending on isReturn. Both fields stay
     * 0 until a callback runs.
     */
    private void getTimezoneAPI(final boolean isReturn, long timeInSeconds) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("location", CommonData.getCurrentLatitude()+","+CommonData.getCurrentLongitude())
                .add("timestamp", timeInSeconds)
                .add("key", getResources().getString(R.string.google_api_premium_key));

        CommonParams params = builder.build();
        RestClient.getApiInterfaceForGoogle().getTimezone(params.getMap()).enqueue(new ResponseResolver<TimezoneResults>(this, false, false) {
            @Override
            public void success(TimezoneResults timezoneResults) {
                // The raw and daylight-saving offsets are added and divided by 60. A combined
                // -10800 is stored as -180.
                int offset = (int) (timezoneResults.getRawOffset() + timezoneResults.getDstOffset()) / 60;
                if (isReturn){
                    mReturnOffset = offset;
                    Log.e("Return Timezone", ""+offset);
                }else {
                    mOffset = offset;
                    Log.e("Timezone", ""+offset);
                }
            }

            @Override
            public void failure(APIError error) {
                if (isReturn){
                    // On failure, the offset is worked out on the device from the local date
                    // instead; for the return time, "Hrs" is stripped first.
                    mReturnOffset = CalenderUtils.getSelectedDateZoneOffset(createBookingDataObj.getReturnTimeLocalDate().replaceAll("Hrs",""));
                    Log.e("Return Timezone", ""+mReturnOffset);
                }else {
                    if (createBookingDataObj.getIsScheduledSelected() == 1) {
                        mOffset = CalenderUtils.getSelectedDateZoneOffset(createBookingDataObj.getScheduleTimeLocalDate());
                    }else{
                        mOffset = CalenderUtils.getSelectedDateZoneOffset(Calendar.getInstance().getTime());
                    }
                    Log.e("Timezone", ""+mOffset);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale, so string resources follow the
        // language setting.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Show Current Booking Loader*/
    private void showCurrentBookingLoader() {
        // Shows the loader while an immediate booking waits for a driver. The socket events or the
        // no-driver popup dismiss it.
        CurrentBookingLoader.showProgressDialog(this, getString(R.string.string_finding_your_ride));
    }

    private void hideCurrentBookingLoader() {
        CurrentBookingLoader.dismissProgressDialog();
    }

    /**
     * Sends the passenger's answer to a no-driver event for the given job. 2 means search again, 1
     * means schedule it, and any other value cancels. Each answer logs its own analytics event.
     * isCreatedByCard is carried along but not sent.
     */
    private void agreeForBookingContinue(final int acceptanceFlag, final String bookingId, final boolean isCreatedByCard) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("acceptance_flag", acceptanceFlag)
                .add("job_id", bookingId);

        CommonParams params = builder.build();
        RestClient.getApiInterface(false).agreeForBookingContinue(params.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    // Retrying shows the loader again and keeps the socket open for the next
                    // accept or no-driver event.
                    if (acceptanceFlag == 2) {
                        logEvent(bookingId, false, false, true,false, false);
                        showCurrentBookingLoader();
                    } else if (acceptanceFlag == 1) {
                        logEvent(bookingId, false, false, false, true, false);
                        hideCurrentBookingLoader();
                        // Scheduling opens the dashboard's bookings list, without clearing the
                        // task.
                        Intent mIntent = new Intent(ConfirmBookingActivity.this, DashboardActivity.class);
                        mIntent.putExtra("intent_is_bookings_need_to_open",true);
                        startActivity(mIntent);
                    } else {
                        // Cancelling clears the saved booking id and returns home in a fresh task.
                        logEvent(bookingId, false, false, false, false, true);
                        CommonData.clearSavedBookingId();
                        showHomeScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    private void showHomeScreen() {
        // Opens the dashboard as the root of a new task, dropping this screen and everything below
        // it.
        Intent mIntent = new Intent(this, DashboardActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
    }

    /**
     * Hides the loader and shows a non-cancellable choice for the job, unless such a dialog is
     * already visible. Cancel and reschedule disconnect the socket before answering. Retry keeps
     * it connected, so later events still arrive.
     */
    private void showNoDriverFoundPopup(final String finalJobId, final boolean isCreatedByCard, String message) {
        hideCurrentBookingLoader();
        if (mNoDriverDialog == null || !mNoDriverDialog.isShowing()) {
            mNoDriverDialog = new NoDriverAvailableDialog(this, message) {
                @Override
                public void onCancelBooking() {
                    dismiss();
                    disconnectSockets();
                    agreeForBookingContinue(0, finalJobId, isCreatedByCard);
                }

                @Override
                public void onRescheduleBooking() {
                    dismiss();
                    disconnectSockets();
                    agreeForBookingContinue(1, finalJobId, isCreatedByCard);
                }

                @Override
                public void onRetry() {
                    dismiss();
                    agreeForBookingContinue(2, finalJobId, isCreatedByCard);
                }
            };
            mNoDriverDialog.setCancelable(false);
            mNoDriverDialog.setCanceledOnTouchOutside(false);
            mNoDriverDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the socket when the screen is destroyed. disconnectSockets copes with a helper
        // that was never created.
        disconnectSockets();
    }

    private void initSockets() {
        // Registers the four server events this screen reacts to, with this activity as the
        // listener. The connection opens right away.
        mSocketHelper = new SocketHelper.Builder("https://liveapi.example/")
                .addEvent("messageFromClientTrans", "messageFromServerTrans", "bookingAccepted", "noDriverFound")
                .addListener(this)
                .build();
        mSocketHelper.connect();
    }

    /**
     * Disconnects and destroys the helper. The field keeps its reference, so a second call repeats
     * both steps on the same helper.
     */
    private void disconnectSockets() {
        if (mSocketHelper != null) {
            mSocketHelper.disconnect();
            mSocketHelper.destroy();
        }
    }

    @Override
    public void onSocketReceived(final String eventName, final JSONObject jsonObject) {
        int eventId;
        switch (eventName) {
            case "connect":
                eventId = 0;
                break;
            case "messageFromClientTrans":
                eventId = 1;
                break;
            case "messageFromServerTrans":
                eventId = 2;
                break;
            case "bookingAccepted":
                eventId = 3;
                break;
            case "noDriverFound":
                eventId = 4;
                break;
            default:
                eventId = -1;
                break;
        }
        switch (eventId) {
            case 0:
                // On connect, the access token is sent so the server can tie this socket to the
                // user.
                try {
                    JSONObject object = new JSONObject();
                    object.put("token", CommonData.getAccessToken());
                    mSocketHelper.send("messageFromClientTrans", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                Log.e("Socket", "Socket-Emitted-Success");
                break;

            case 2:
                Log.e("Socket", "Connection-Established");
                break;

            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Socket", "Booking-Accepted");
                        try {
                            // Acceptance ends the wait, so the socket is closed before moving on.
                            disconnectSockets();
                            String message = jsonObject.getString("message");
                            // In the foreground, tracking opens at once. Otherwise the flag and
                            // message are saved in preferences, and onResume handles them when the
                            // screen returns.
                            if (Foreground.get(ConfirmBookingActivity.this.getApplication()).isForeground()) {
                                saveDataAndShowTracking(message);
                            } else {
                                Preferences.getInstance().save("prefs_is_driver_accepted", true);
                                Preferences.getInstance().save("prefs_driver_accepted_data", message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case 4:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Socket", "No-Driver-Found");
                        try {
                            // The no-driver message is shown now, or saved for onResume, by the
                            // same foreground rule. The socket stays open.
                            String message = jsonObject.getString("message");
                            if (Foreground.get(ConfirmBookingActivity.this.getApplication()).isForeground()) {
                                parseDataAndShowPopup(message);
                            } else {
                                Preferences.getInstance().save("prefs_is_no_driver_available", true);
                                Preferences.getInstance().save("prefs_no_driver_data", message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reads the booking id (optional, "" when missing), the required is_ionix integer and the
     * text, then shows the no-driver popup. Missing required keys are caught and only printed, so
     * no popup appears.
     */
    private void parseDataAndShowPopup(String message) {
        try {
            JSONObject mainData = new JSONObject(message);
            JSONObject data = mainData.getJSONObject("data");
            String bookingId = "";
            if (data.has("booking_id")) {
                bookingId = data.getString("booking_id");
            }
            boolean isIonix = data.getInt("is_ionix") != 0;
            String text = mainData.getString("text");
            showNoDriverFoundPopup(bookingId, isIonix, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the accepted job id and its status in the cached user details, logs the acceptance
     * and opens the dashboard in a fresh task. A missing status stays 0, and a non-numeric status
     * throws NumberFormatException, which this catch does not handle.
     */
    private void saveDataAndShowTracking(String message) {
        try {
            JSONObject mainData = new JSONObject(message);
            JSONObject data = mainData.getJSONObject("data");
            String jobId = "";
            int bookingStatus = 0;
            if (data.has("booking_id")) {
                jobId = data.getString("booking_id");
            }
            if (data.has("job_status")) {
                // The status arrives as a string and is parsed to an int, e.g. "3" becomes 3.
                bookingStatus = Integer.parseInt(data.getString("job_status"));
            }

            logEvent(jobId, false, true, false,false, false);

            UserDetailMain detailMain = CommonData.getUserDetail();
            detailMain.getData().setJobId(jobId);
            detailMain.getData().setBookingStatus(bookingStatus);
            CommonData.setUserDetail(detailMain);

            hideCurrentBookingLoader();
            Intent mIntent = new Intent(ConfirmBookingActivity.this, DashboardActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles events saved while in the background. A pending no-driver event wins over an
        // acceptance. Each flag is cleared before its handler runs, so the event is processed
        // once.
        if (Preferences.getInstance().getBoolean("prefs_is_no_driver_available", false)) {
            Preferences.getInstance().save("prefs_is_no_driver_available", false);
            parseDataAndShowPopup(Preferences.getInstance().getString("prefs_no_driver_data", ""));
        } else {
            if (Preferences.getInstance().getBoolean("prefs_is_driver_accepted", false)) {
                Preferences.getInstance().save("prefs_is_driver_accepted", false);
                saveDataAndShowTracking(Preferences.getInstance().getString("prefs_driver_accepted_data", ""));
            }
        }
    }

    /**
     * Sends one analytics event. The name is chosen by the first true flag, in the order accept,
     * created, new search, schedule and cancel; if none is true, the name stays "". Every event
     * carries the booking id and the current timestamp.
     */
    private void logEvent(String bookingId, boolean isBookingCreated, boolean isBookingAccept,
                          boolean isNewDriverSearch, boolean isScheduledFromMinute,boolean isCancelScheduledFromMinute) {
        Bundle bundle = new Bundle();
        String eventName = "";
        if (isBookingAccept) {
            eventName = "reserva_aceptada";
        } else {
            if (isBookingCreated) {
                eventName = "creacion_reserva_exitosa";
                // Creation events also record whether the ride was scheduled or immediate, and the
                // app language as "eng" or "esp".
                bundle.putString("tipo_reserva", createBookingDataObj.getIsScheduledSelected() == 1 ? "programada" : "minuto");
                bundle.putString("idioma", CommonData.getLanguage().equals("en") ? "eng" : "esp");
            } else {
                if (isNewDriverSearch) {
                    eventName = "nueva_busqueda_vehiculo";
                }else{
                    if (isScheduledFromMinute){
                        eventName = "programar_reserva_de_minuto";
                    }else{
                        if (isCancelScheduledFromMinute){
                            eventName = "cancelar_solitud_de_minuto";
                        }
                    }
                }
            }
        }
        bundle.putString("numero_reserva", bookingId);
        bundle.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        LogEvent.log(eventName, bundle);
    }
}
