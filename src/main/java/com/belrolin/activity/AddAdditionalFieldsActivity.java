/*
 * Collects a booking's extra fields (RUTs, cost centers, work order, flight details and similar)
 * on one screen, showing only the inputs whose mandatory flag equals 1. init reads the access
 * token, user detail, booking data and both field objects from CommonData. When the updated copy
 * exists, init uses it instead of the base object to reveal inputs and prefill them, unless the
 * intent's isFirstTime extra holds prefilling back. Pressing add runs checkValidations on the
 * visible inputs and rebuilds an UpdatedAdditionalFieldData from the base flags and the typed
 * text. It then either stores that object in CommonData and finishes with RESULT_OK, or first
 * posts the employee inputs to the server and finishes only on a successful reply. Flight inputs
 * are revealed, checked and saved only when the booking's trip type is not "P".
 */
package com.belrolin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.additionalField.AdditionalFieldData;
import com.belrolin.model.additionalField.UpdatedAdditionalFieldData;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.dialog.listdialog.ListDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Every click on the back text, add button, type view and date view arrives in onClick below,
 * because setToolBar and init register this activity as their click listener.
 */
public class AddAdditionalFieldsActivity extends BaseActivity {
    private static final String TAG = AddAdditionalFieldsActivity.class.getName();
    private TextView tvBack;
    /**
     * Each input is made visible only when its matching mandatory flag is 1, and checkValidations
     * examines only the visible ones, so the flags decide what is required.
     */
    private EditText etPassengerRut, etApplicantRut, etCostCenter, etSubCostCenter, etRol, etGraph, etWorkOrder,
            etPep, etFLightNum, etAirline, etPurposeOfTrip,etSolicitud,etNoOfVocuher,etNomina;
    /**
     * tvType holds the label picked from the type list dialog; tvDoj holds the date and time text
     * set by Util.showDateTimePicker, which the add button reads back with the dd/MM/yy, HH:mm
     * pattern.
     */
    private TextView tvType, tvDoj;
    private Button btAdd;
    /**
     * Base field definitions and stored values from CommonData; setUpdatedAddFieldData copies its
     * flags, so it must be non-null by the time add is pressed.
     */
    private AdditionalFieldData additionalFieldData;
    /**
     * Current booking from CommonData; its bookingFor value of 1 and its trip type control
     * prefilling, flight inputs and whether the server is called.
     */
    private CreateBookingData createBookingDataObj;
    private String mAccessToken;
    /**
     * The most recent error dialog, kept in a field so the anonymous OK listener can dismiss it.
     */
    private Dialog mDialog;
    /**
     * Copied from the intent extra in init; when true, the prefill methods leave several inputs
     * empty.
     */
    private boolean isFirstTime;
    private UserDetailMain userDetail;
    /**
     * Edited copy held in CommonData, if any; pressing add replaces it with a fresh object built
     * by setUpdatedAddFieldData.
     */
    private UpdatedAdditionalFieldData updatedAdditionalFieldData;
    /**
     * Raised in checkValidations once for each visible employee input (applicant RUT, cost center,
     * sub cost center, rol, graph, PEP), and a value above zero lets add consider the server
     * update. It is never reset, so repeated presses keep adding to it.
     */
    private int employeeFieldCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_additional_fields);
        // The layout must be set before this call, because setToolBar and then init look up every
        // view by id.
        setToolBar();
    }

    /**
     * method to set toolbar
     */
    private void setToolBar() {
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(this);
        // init runs only after the back view is bound, so the whole setup chain starts from
        // onCreate through this call.
        init();
    }

    /**
     * method to init views and event listeners
     */
    private void init() {
        // Token, user detail and booking are read once per launch; later steps use these copies,
        // not fresh reads.
        mAccessToken = CommonData.getAccessToken();
        userDetail = CommonData.getUserDetail();
        createBookingDataObj = CommonData.getBookingData();
        btAdd = findViewById(R.id.bt_add);
        etPassengerRut = findViewById(R.id.et_passenger_rut);
        etApplicantRut = findViewById(R.id.et_applicant_rut);
        etCostCenter = findViewById(R.id.et_cost_center);
        etSubCostCenter = findViewById(R.id.et_subcost_center);
        etRol = findViewById(R.id.et_rol);
        etGraph = findViewById(R.id.et_graph);
        etWorkOrder = findViewById(R.id.et_work_order);
        etPep = findViewById(R.id.et_pep);
        etPurposeOfTrip = findViewById(R.id.et_purpose_of_trip);
        etNoOfVocuher = findViewById(R.id.etNoOfVoucher);
        etNomina = findViewById(R.id.etNomina);
        etSolicitud = findViewById(R.id.etSolicitud);
        etFLightNum = findViewById(R.id.et_flight_num);
        etAirline = findViewById(R.id.et_airline);
        tvType = findViewById(R.id.tv_type);
        tvDoj = findViewById(R.id.tv_doj);
        btAdd.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvDoj.setOnClickListener(this);

        // The updated copy is taken only when CommonData holds one; otherwise the field stays null
        // and the base object drives the screen.
        additionalFieldData = CommonData.getAdditionalFeildData();
        if (CommonData.getUpdatedAdditionalFieldData() != null) {
            updatedAdditionalFieldData = CommonData.getUpdatedAdditionalFieldData();
        }
        // A missing extra counts as false, which is the path where stored values are prefilled in
        // full.
        isFirstTime = getIntent().getBooleanExtra("isFirstTime", false);
        // Visibility comes from the updated copy's flags when it exists, otherwise from the base
        // flags.
        if (updatedAdditionalFieldData != null) {
            initializeUpdatedEtFields();
        } else {
            initializeEditTextFields();
        }

        // Example paths: a first visit with bookingFor 1 only logs, so every shown input starts
        // empty. A first visit with any other bookingFor prefills with isFirstTime true. Any later
        // visit prefills fully from whichever object exists.
        if (isFirstTime) {
            if (createBookingDataObj.getBookingFor() == 1) {
                Log.v(TAG, "firstTimeForSomeoneElse");
            } else {
                if (updatedAdditionalFieldData != null) {
                    setUpdatedAdditionalFieldData(updatedAdditionalFieldData, true);
                } else {
                    setAdditionalFieldData(additionalFieldData, true);
                }
            }
        } else {
            if (updatedAdditionalFieldData != null) {
                setUpdatedAdditionalFieldData(updatedAdditionalFieldData, false);
            } else {
                setAdditionalFieldData(additionalFieldData, false);
            }
        }
    }

    /**
     * method to init edit text fields
     */
    private void initializeEditTextFields() {
        // Inputs are only switched to VISIBLE here, never hidden, so an input whose flag is not 1
        // keeps the layout's visibility. A null base object leaves every input as laid out.
        if (additionalFieldData != null) {
            if (additionalFieldData.getRutMandatory() == 1) {
                etPassengerRut.setVisibility(View.VISIBLE);
            }
            if (additionalFieldData.getApplicantRUTMendatory() == 1) {
                etApplicantRut.setVisibility(View.VISIBLE);
            }
            if (additionalFieldData.getCostCenterMandatory() == 1) {
                etCostCenter.setVisibility(View.VISIBLE);
            }
            if (additionalFieldData.getCostSubCenterMandatory() == 1) {
                etSubCostCenter.setVisibility(View.VISIBLE);
            }
            if (additionalFieldData.getRolMandatory() == 1) {
                etRol.setVisibility(View.VISIBLE);
            }
            if (additionalFieldData.getGraphMandatory() == 1) {
                etGraph.setVisibility(View.VISIBLE);
            }
            if (additionalFieldData.getWorkOrderMandatory() == 1) {
                etWorkOrder.setVisibility(View.VISIBLE);
            }
            if (additionalFieldData.getpEPMandatory() == 1) {
                etPep.setVisibility(View.VISIBLE);
            }
            if(additionalFieldData.getNumberOfVoucherMandatory() == 1){
                etNoOfVocuher.setVisibility(View.VISIBLE);
            }
            if(additionalFieldData.getNominaMandatory() == 1){
                etNomina.setVisibility(View.VISIBLE);

            }
            if(additionalFieldData.getSolicitudMandatory() == 1){
                etSolicitud.setVisibility(View.VISIBLE);

            }
            if(additionalFieldData.getPurposeOfTripMandatory() == 1){
                etPurposeOfTrip.setVisibility(View.VISIBLE);

            }
            // Flight inputs are revealed only when the trip type is not "P", compared
            // case-insensitively; a null trip type would throw here.
            if (!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")) {
                if (additionalFieldData.getFlightNumMandatory() == 1) {
                    etFLightNum.setVisibility(View.VISIBLE);
                }
                if (additionalFieldData.getAirlineMandatory() == 1) {
                    etAirline.setVisibility(View.VISIBLE);
                }
                if (additionalFieldData.getFlightTypeMandatory() == 1) {
                    tvType.setVisibility(View.VISIBLE);
                }
                if (additionalFieldData.getFlightDateMandatory() == 1) {
                    tvDoj.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * method to init updated edit text fields
     */
    private void initializeUpdatedEtFields() {
        // Same reveal rules as initializeEditTextFields, but the non-flight flags are taken from
        // the updated copy.
        if (updatedAdditionalFieldData != null) {
            if (updatedAdditionalFieldData.getRutMandatory() == 1) {
                etPassengerRut.setVisibility(View.VISIBLE);
            }
            if (updatedAdditionalFieldData.getApplicantRUTMendatory() == 1) {
                etApplicantRut.setVisibility(View.VISIBLE);
            }
            if (updatedAdditionalFieldData.getCostCenterMandatory() == 1) {
                etCostCenter.setVisibility(View.VISIBLE);
            }
            if (updatedAdditionalFieldData.getCostSubCenterMandatory() == 1) {
                etSubCostCenter.setVisibility(View.VISIBLE);
            }
            if (updatedAdditionalFieldData.getRolMandatory() == 1) {
                etRol.setVisibility(View.VISIBLE);
            }
            if (updatedAdditionalFieldData.getGraphMandatory() == 1) {
                etGraph.setVisibility(View.VISIBLE);
            }
            if (updatedAdditionalFieldData.getWorkOrderMandatory() == 1) {
                etWorkOrder.setVisibility(View.VISIBLE);
            }
            if (updatedAdditionalFieldData.getpEPMandatory() == 1) {
                etPep.setVisibility(View.VISIBLE);
            }
            if(updatedAdditionalFieldData.getNumberOfVoucherMandatory() == 1){
                etNoOfVocuher.setVisibility(View.VISIBLE);
            }
            if(updatedAdditionalFieldData.getNominaMandatory() == 1){
                etNomina.setVisibility(View.VISIBLE);

            }
            if(updatedAdditionalFieldData.getSolicitudMandatory() == 1){
                etSolicitud.setVisibility(View.VISIBLE);

            }
            if(updatedAdditionalFieldData.getPurposeOfTripMandatory() == 1){
                etPurposeOfTrip.setVisibility(View.VISIBLE);
            }
            // The four flight flags in this block are read from additionalFieldData, so that
            // object must also be non-null whenever the trip type is not "P".
            if (!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")) {
                if (additionalFieldData.getFlightNumMandatory() == 1) {
                    etFLightNum.setVisibility(View.VISIBLE);
                }
                if (additionalFieldData.getAirlineMandatory() == 1) {
                    etAirline.setVisibility(View.VISIBLE);
                }
                if (additionalFieldData.getFlightTypeMandatory() == 1) {
                    tvType.setVisibility(View.VISIBLE);
                }
                if (additionalFieldData.getFlightDateMandatory() == 1) {
                    tvDoj.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * onClick callback method
     *
     * @param v view which is clicked
     */
    @Override
    public void onClick(View v) {
        // super.onClick receives every click before the cases below handle the ids of this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;

            case R.id.tv_doj:
                // A pick_up_time extra in yyyy-MM-dd'T'HH:mm:ss form seeds the picker; the
                // for_booking extra decides how its hour and minute are worked out.
                if (getIntent().hasExtra("pick_up_time")) {
                    if (getIntent().getBooleanExtra("for_booking", false)) {
                        String pickUpTime = getIntent().getStringExtra("pick_up_time");
                        // No zone is set on this format, so the string is parsed in the device's
                        // default zone.
                        DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        long pickUpMillis = 0;
                        try {
                            // If parsing fails, pickUpMillis stays 0 and the identical parse in
                            // the next try fails too, so the picker is not opened at all.
                            pickUpMillis = isoFormat.parse(pickUpTime).getTime();
                            System.out.println(pickUpMillis);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Date.toString gives text in EEE MMM dd HH:mm:ss zzz yyyy form. For a
                            // time of 14:30, characters 11 to 13 give "14" and 14 to 16 give "30",
                            // zero-padded and in the device zone.
                            Util.showDateTimePicker(this, tvDoj, pickUpMillis, isoFormat.parse(pickUpTime).toString().substring(11, 13), isoFormat.parse(pickUpTime).toString().substring(14, 16));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String pickUpTime = getIntent().getStringExtra("pick_up_time");
                        DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // Here the millis treat the pick-up string as device local time.
                        localFormat.setTimeZone(Calendar.getInstance().getTimeZone());
                        long pickUpMillis = 0;
                        try {
                            pickUpMillis = localFormat.parse(pickUpTime).getTime();
                            System.out.println(pickUpMillis);
                            // The hour and minute instead treat the same string as UTC and convert
                            // it into the device zone. For example, 10:00 with the device at UTC-3
                            // gives hour 7 and minute 0, passed without padding.
                            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(utcFormat.parse(pickUpTime).getTime());
                            int hour = c.get(Calendar.HOUR_OF_DAY);
                            int minute = c.get(Calendar.MINUTE);

                            Util.showDateTimePicker(this, tvDoj, pickUpMillis, String.valueOf(hour), String.valueOf(minute));


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Without a pick-up time, the picker gets 0 millis and "0" for both hour and
                    // minute.
                    Util.showDateTimePicker(this, tvDoj, 0, "0", "0");
                }

                break;

            case R.id.tv_type:
                // Options come from the type string array; the chosen text is later saved as "I"
                // only when it equals the international string.
                String[] typeArray = getResources().getStringArray(R.array.type);
                ArrayList<String> typeList = new ArrayList<>(Arrays.asList(typeArray));
                ListDialog.with(AddAdditionalFieldsActivity.this).
                        show(getString(R.string.string_type), typeList, new ListDialog.OnListItemClickListener() {
                            @Override
                            public void onListItemSelected(int index, String selectedItem) {
                                tvType.setText(selectedItem);
                            }
                        });
                break;

            case R.id.bt_add:
                // Worked out before validation; any "Hrs" text is removed so the date text matches
                // the dd/MM/yy, HH:mm pattern before conversion to ISO form.
                String flightDate = CalenderUtils.changeDateToISOFormat(tvDoj.getText().toString().replaceAll("Hrs", ""), "dd/MM/yy, HH:mm", true);
                if (checkValidations()) {
                    // Starts from a fresh object carrying the base flags, so values saved on an
                    // earlier visit are replaced by what the inputs hold now. Hidden inputs also
                    // contribute their current text.
                    setUpdatedAddFieldData();
                    updatedAdditionalFieldData.setRutMandatoryValue(etPassengerRut.getText().toString());
                    updatedAdditionalFieldData.setApplicantRUTMendatoryValue(etApplicantRut.getText().toString());
                    updatedAdditionalFieldData.setCostCenterMandatoryValue(etCostCenter.getText().toString());
                    updatedAdditionalFieldData.setCostSubCenterMandatoryValue(etSubCostCenter.getText().toString());
                    updatedAdditionalFieldData.setRolMandatoryValue(etRol.getText().toString());
                    updatedAdditionalFieldData.setGraphMandatoryValue(etGraph.getText().toString());
                    updatedAdditionalFieldData.setWorkOrderMandatoryValue(etWorkOrder.getText().toString());
                    updatedAdditionalFieldData.setpEPMandatoryValue(etPep.getText().toString());
                    updatedAdditionalFieldData.setPurposeOfTripMandatoryValue(etPurposeOfTrip.getText().toString());
                    updatedAdditionalFieldData.setNumberOfVoucherMandatoryValue(etNoOfVocuher.getText().toString());
                    updatedAdditionalFieldData.setNominaMandatoryValue(etNomina.getText().toString());
                    updatedAdditionalFieldData.setSolicitudMandatoryValue(etSolicitud.getText().toString());
                    // Flight values are set only for non-"P" trips; an empty type label or the
                    // national label both map to "N".
                    if (!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")) {
                        updatedAdditionalFieldData.setAirlineMandatoryValue(etAirline.getText().toString());
                        updatedAdditionalFieldData.setFlightNumMandatoryValue(etFLightNum.getText().toString());
                        updatedAdditionalFieldData.setFlightDateMandatoryValue(flightDate);
                        updatedAdditionalFieldData.setFlightTypeMandatoryValue(tvType.getText().toString().equals(getString(R.string.international)) ? "I" : "N");
                    }
                    // The server update runs only when at least one employee input was visible,
                    // the profile is corporate (1) and bookingFor is not 1. Every other
                    // combination stores the object in CommonData and finishes at once.
                    if(employeeFieldCount>0) {
                        if (userDetail.getData().getIsCorporateProfile() == 1) {
                            if (createBookingDataObj.getBookingFor() == 1) {
                                // A corporate profile booking with bookingFor 1 keeps the values
                                // local and skips the server.
                                CommonData.setUpdatedAdditionalFieldData(updatedAdditionalFieldData);
                                setResultOk();
                            } else {
                                // This path finishes only from the network success callback, so
                                // the screen stays open while the request runs.
                                updateAdditionalFields();
                            }
                        } else {
                            CommonData.setUpdatedAdditionalFieldData(updatedAdditionalFieldData);
                            setResultOk();
                        }
                    }else{
                        CommonData.setUpdatedAdditionalFieldData(updatedAdditionalFieldData);
                        setResultOk();
                    }

                }
                break;
        }
    }

    /**
     * method to set result
     */
    private void setResultOk() {
        // The returned intent always carries isFirstTime false together with RESULT_OK, and finish
        // closes the screen right after.
        Intent intent = new Intent();
        intent.putExtra("isFirstTime", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * method to check validations
     */
    private boolean checkValidations() {
        // Checks run top to bottom and stop at the first failure, so the user sees one message per
        // press; hidden inputs are never checked.
        if (etPassengerRut.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(etPassengerRut.getText())) {
                showErrorDialog(getString(R.string.error_passenger_rut_blank_validation));
                return false;
            } else if (!ValidateEditText.checkRutNo(etPassengerRut.getText().toString())) {
                showErrorDialog(getString(R.string.enter_valid_rut));
                return false;
            }
            Log.v(TAG, etPassengerRut.getText().toString());
        }

        if (etApplicantRut.getVisibility() == View.VISIBLE) {
            // The count rises before the emptiness test, so a press that fails on this input still
            // adds one to employeeFieldCount.
            employeeFieldCount++;
            if (TextUtils.isEmpty(etApplicantRut.getText())) {
                showErrorDialog(getString(R.string.error_applicant_rut_blank_validation));
                return false;
            } else if (!ValidateEditText.checkRutNo(etApplicantRut.getText().toString())) {
                showErrorDialog(getString(R.string.enter_valid_rut));
                return false;
            }

            Log.v(TAG, etApplicantRut.getText().toString());
        }
        if (etCostCenter.getVisibility() == View.VISIBLE) {
            employeeFieldCount++;
            if (TextUtils.isEmpty(etCostCenter.getText())) {
                showErrorDialog(getString(R.string.error_cost_center_blank_validation));
                return false;
            }
        }
        if (etSubCostCenter.getVisibility() == View.VISIBLE) {
            employeeFieldCount++;
            if (TextUtils.isEmpty(etSubCostCenter.getText())) {
                showErrorDialog(getString(R.string.error_sub_cost_center_blank_validation));
                return false;
            }
        }
        if (etRol.getVisibility() == View.VISIBLE) {
            employeeFieldCount++;
            if (TextUtils.isEmpty(etRol.getText())) {
                showErrorDialog(getString(R.string.error_rol_blank_validation));
                return false;
            }
        }
        if (etGraph.getVisibility() == View.VISIBLE) {
            employeeFieldCount++;
            if (TextUtils.isEmpty(etGraph.getText())) {
                showErrorDialog(getString(R.string.error_graph_blank_validation));
                return false;
            }
        }
        // Work order, voucher, nomina, solicitud and purpose are required when visible, but they
        // do not count as employee inputs.
        if (etWorkOrder.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(etWorkOrder.getText())) {
                showErrorDialog(getString(R.string.error_work_order_blank_validation));
                return false;
            }
        }
        if (etPep.getVisibility() == View.VISIBLE) {
            employeeFieldCount++;
            if (TextUtils.isEmpty(etPep.getText())) {
                showErrorDialog(getString(R.string.error_pep_blank_validation));
                return false;
            }
        }
        if(etNoOfVocuher.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(etNoOfVocuher.getText())) {
                showErrorDialog(getString(R.string.error_no_of_voucher));
                return false;
            }
        }
        if(etNomina.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(etNomina.getText())) {
                showErrorDialog(getString(R.string.error_nomina));
                return false;
            }
        }
        if(etSolicitud.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(etSolicitud.getText())) {
                showErrorDialog(getString(R.string.error_solicitud));
                return false;
            }
        }
        if(etPurposeOfTrip.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(etPurposeOfTrip.getText())) {
                showErrorDialog(getString(R.string.error_purpose_of_trip_blank_validation));
                return false;
            }
        }
        // Flight checks are skipped for "P" trips, matching the reveal rule in the initialize
        // methods.
        if (!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")) {
            if (etFLightNum.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(etFLightNum.getText())) {
                    showErrorDialog(getString(R.string.error_flight_num_blank_validation));
                    return false;
                }
            }
            if (etAirline.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(etAirline.getText())) {
                    showErrorDialog(getString(R.string.error_airline_blank_validation));
                    return false;
                }
            }
            if (tvType.getVisibility() == View.VISIBLE) {
                // tvType stays empty until a list item is picked, and tvDoj stays empty until the
                // picker sets it.
                if (TextUtils.isEmpty(tvType.getText())) {
                    showErrorDialog(getString(R.string.error_type_blank_validation));
                    return false;
                }
            }
            if (tvDoj.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(tvDoj.getText())) {
                    showErrorDialog(getString(R.string.error_doj_blank_validation));
                    return false;
                }
            }
        }
        // Reached only when every visible and applicable input passed its check.
        return true;
    }

    /**
     * method to show alert dialog
     *
     * @param msg message to display
     */
    private void showErrorDialog(String msg) {
        // Each call builds a new dialog and overwrites mDialog, so the OK listener dismisses
        // whichever dialog was shown last.
        mDialog = new CustomAlertDialog.Builder(this).
                setMessage(msg).
                setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        mDialog.dismiss();
                    }
                }).show();
    }

    /**
     * method to set add field data
     *
     * @param addFieldData object of AdditionalFieldData
     * @param isFirstTime  boolean isFirstTime
     */
    private void setAdditionalFieldData(AdditionalFieldData addFieldData, boolean isFirstTime) {
        // A stored value overwrites an input only when it is non-null and non-empty; a null object
        // leaves every input untouched.
        if (addFieldData != null) {
            // When bookingFor is 1, the passenger RUT is never prefilled and only gets the hint.
            if (createBookingDataObj.getBookingFor() == 1) {
                etPassengerRut.setHint(getString(R.string.string_passenger_rut));
            } else {
                if (addFieldData.getRutMandatoryValue() != null && !addFieldData.getRutMandatoryValue().isEmpty()) {
                    etPassengerRut.setText(addFieldData.getRutMandatoryValue());
                }
            }
            // The employee values are prefilled whether or not this is a first visit.
            if (addFieldData.getApplicantRUTMendatoryValue() != null && !addFieldData.getApplicantRUTMendatoryValue().isEmpty()) {
                etApplicantRut.setText(addFieldData.getApplicantRUTMendatoryValue());
            }
            if (addFieldData.getCostCenterMandatoryValue() != null && !addFieldData.getCostCenterMandatoryValue().isEmpty()) {
                etCostCenter.setText(addFieldData.getCostCenterMandatoryValue());
            }
            if (addFieldData.getCostSubCenterMandatoryValue() != null && !addFieldData.getCostSubCenterMandatoryValue().isEmpty()) {
                etSubCostCenter.setText(addFieldData.getCostSubCenterMandatoryValue());
            }
            if (addFieldData.getRolMandatoryValue() != null && !addFieldData.getRolMandatoryValue().isEmpty()) {
                etRol.setText(addFieldData.getRolMandatoryValue());
            }
            if (addFieldData.getGraphMandatoryValue() != null && !addFieldData.getGraphMandatoryValue().isEmpty()) {
                etGraph.setText(addFieldData.getGraphMandatoryValue());
            }
            if (addFieldData.getWorkOrderMandatoryValue() != null && !addFieldData.getWorkOrderMandatoryValue().isEmpty()) {
                etWorkOrder.setText(addFieldData.getWorkOrderMandatoryValue());
            }
            if (addFieldData.getpEPMandatoryValue() != null && !addFieldData.getpEPMandatoryValue().isEmpty()) {
                etPep.setText(addFieldData.getpEPMandatoryValue());
            }
            // On a first visit, voucher, nomina, solicitud, purpose and all four flight values
            // stay empty for the user to fill.
            if(!isFirstTime && addFieldData.getNumberOfVoucherMandatoryValue() !=null && !addFieldData.getNumberOfVoucherMandatoryValue().isEmpty()){
                etNoOfVocuher.setText(addFieldData.getNumberOfVoucherMandatoryValue());
            }
            if(!isFirstTime && addFieldData.getNominaMandatoryValue() !=null && !addFieldData.getNominaMandatoryValue().isEmpty()){
                etNomina.setText(addFieldData.getNominaMandatoryValue());
            }
            if(!isFirstTime && addFieldData.getSolicitudMandatoryValue()!=null && !addFieldData.getSolicitudMandatoryValue().isEmpty()){
                etSolicitud.setText(addFieldData.getSolicitudMandatoryValue());
            }
            if(!isFirstTime && addFieldData.getPurposeOfTripMandatoryValue()!= null && !addFieldData.getPurposeOfTripMandatoryValue().isEmpty()){
                etPurposeOfTrip.setText(addFieldData.getPurposeOfTripMandatoryValue());
            }
            if (!isFirstTime) {
                if (addFieldData.getFlightNumMandatoryValue() != null && !addFieldData.getFlightNumMandatoryValue().isEmpty()) {
                    etFLightNum.setText(addFieldData.getFlightNumMandatoryValue());
                }
            }
            if (!isFirstTime) {
                if (addFieldData.getAirlineMandatoryValue() != null && !addFieldData.getAirlineMandatoryValue().isEmpty()) {
                    etAirline.setText(addFieldData.getAirlineMandatoryValue());
                }
            }
            if (!isFirstTime) {
                // A stored "N" shows the national label; any other non-empty value shows the
                // international label.
                if (addFieldData.getFlightTypeMandatoryValue() != null && !addFieldData.getFlightTypeMandatoryValue().isEmpty() && !addFieldData.getFlightTypeMandatoryValue().isEmpty()) {
                    if (addFieldData.getFlightTypeMandatoryValue().equals("N")) {
                        tvType.setText(getText(R.string.national));
                    } else {
                        tvType.setText(getText(R.string.international));
                    }
                }
            }
            if (!isFirstTime) {
                if (addFieldData.getFlightDateMandatoryValue() != null && !addFieldData.getFlightDateMandatoryValue().isEmpty()) {
                    // The stored ISO value is turned back into dd/MM/yy, HH:mm text, the same
                    // pattern the add button parses.
                    tvDoj.setText(CalenderUtils.convertDateFromISOFormat(addFieldData.getFlightDateMandatoryValue(), "dd/MM/yy, HH:mm", true));
                }
            }
        }
    }

    /**
     * method to set updated add field data
     *
     * @param updatedAdditionalFieldData object of UpdatedAdditionalFieldData
     * @param isFirstTime                boolean isFirstTime
     */
    private void setUpdatedAdditionalFieldData(UpdatedAdditionalFieldData updatedAdditionalFieldData, boolean isFirstTime) {
        if (updatedAdditionalFieldData != null) {
            // Same prefill rules as setAdditionalFieldData, except that work order is also left
            // empty on a first visit.
            if (createBookingDataObj.getBookingFor() == 1) {
                etPassengerRut.setHint(getString(R.string.string_passenger_rut));
            } else {
                if (updatedAdditionalFieldData.getRutMandatoryValue() != null && !updatedAdditionalFieldData.getRutMandatoryValue().isEmpty()) {
                    etPassengerRut.setText(updatedAdditionalFieldData.getRutMandatoryValue());
                }
            }
            if (updatedAdditionalFieldData.getApplicantRUTMendatoryValue() != null && !updatedAdditionalFieldData.getApplicantRUTMendatoryValue().isEmpty()) {
                etApplicantRut.setText(updatedAdditionalFieldData.getApplicantRUTMendatoryValue());
            }
            if (updatedAdditionalFieldData.getCostCenterMandatoryValue() != null && !updatedAdditionalFieldData.getCostCenterMandatoryValue().isEmpty()) {
                etCostCenter.setText(updatedAdditionalFieldData.getCostCenterMandatoryValue());
            }
            if (updatedAdditionalFieldData.getCostSubCenterMandatoryValue() != null && !updatedAdditionalFieldData.getCostSubCenterMandatoryValue().isEmpty()) {
                etSubCostCenter.setText(updatedAdditionalFieldData.getCostSubCenterMandatoryValue());
            }
            if (updatedAdditionalFieldData.getRolMandatoryValue() != null && !updatedAdditionalFieldData.getRolMandatoryValue().isEmpty()) {
                etRol.setText(updatedAdditionalFieldData.getRolMandatoryValue());
            }
            if (updatedAdditionalFieldData.getGraphMandatoryValue() != null && !updatedAdditionalFieldData.getGraphMandatoryValue().isEmpty()) {
                etGraph.setText(updatedAdditionalFieldData.getGraphMandatoryValue());
            }
            if (!isFirstTime) {
                if (updatedAdditionalFieldData.getWorkOrderMandatoryValue() != null && !updatedAdditionalFieldData.getWorkOrderMandatoryValue().isEmpty()) {
                    etWorkOrder.setText(updatedAdditionalFieldData.getWorkOrderMandatoryValue());
                }
            }
            if (updatedAdditionalFieldData.getpEPMandatoryValue() != null && !updatedAdditionalFieldData.getpEPMandatoryValue().isEmpty()) {
                etPep.setText(updatedAdditionalFieldData.getpEPMandatoryValue());
            }
            if(!isFirstTime && updatedAdditionalFieldData.getNumberOfVoucherMandatoryValue() !=null && !updatedAdditionalFieldData.getNumberOfVoucherMandatoryValue().isEmpty()){
                etNoOfVocuher.setText(updatedAdditionalFieldData.getNumberOfVoucherMandatoryValue());
            }
            if(!isFirstTime && updatedAdditionalFieldData.getNominaMandatoryValue() !=null && !updatedAdditionalFieldData.getNominaMandatoryValue().isEmpty()){
                etNomina.setText(updatedAdditionalFieldData.getNominaMandatoryValue());
            }
            if(!isFirstTime && updatedAdditionalFieldData.getSolicitudMandatoryValue()!=null && !updatedAdditionalFieldData.getSolicitudMandatoryValue().isEmpty()){
                etSolicitud.setText(updatedAdditionalFieldData.getSolicitudMandatoryValue());
            }
            if(!isFirstTime && updatedAdditionalFieldData.getPurposeOfTripMandatoryValue() != null && !updatedAdditionalFieldData.getPurposeOfTripMandatoryValue().isEmpty()){
                etPurposeOfTrip.setText(updatedAdditionalFieldData.getPurposeOfTripMandatoryValue());
            }
            if (!isFirstTime) {
                if (updatedAdditionalFieldData.getFlightNumMandatoryValue() != null && !updatedAdditionalFieldData.getFlightNumMandatoryValue().isEmpty()) {
                    etFLightNum.setText(updatedAdditionalFieldData.getFlightNumMandatoryValue());
                }
            }
            if (!isFirstTime) {
                if (updatedAdditionalFieldData.getAirlineMandatoryValue() != null && !updatedAdditionalFieldData.getAirlineMandatoryValue().isEmpty()) {
                    etAirline.setText(updatedAdditionalFieldData.getAirlineMandatoryValue());
                }
            }
            if (!isFirstTime) {
                if (updatedAdditionalFieldData.getFlightTypeMandatoryValue() != null && !updatedAdditionalFieldData.getFlightTypeMandatoryValue().isEmpty()) {
                    if (updatedAdditionalFieldData.getFlightTypeMandatoryValue().equals("N")) {
                        tvType.setText(getText(R.string.national));
                    } else {
                        tvType.setText(getText(R.string.international));
                    }
                }
            }
            if (!isFirstTime) {
                if (updatedAdditionalFieldData.getFlightDateMandatoryValue() != null && !updatedAdditionalFieldData.getFlightDateMandatoryValue().isEmpty()) {
                    tvDoj.setText(CalenderUtils.convertDateFromISOFormat(updatedAdditionalFieldData.getFlightDateMandatoryValue(), "dd/MM/yy, HH:mm", true));
                }
            }
        }
    }

    /**
     * method for web service call to update additional fields of employee
     */
    private void updateAdditionalFields() {
        // Sends the token, employee id and the six employee inputs; the applicant RUT goes under
        // the RUT key, and the passenger RUT and other inputs are not sent.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", mAccessToken)
                .add("employee_id", CommonData.getEmployeeId())
                .add("RUT", etApplicantRut.getText().toString())
                .add("cost_center", etCostCenter.getText().toString())
                .add("cost_subcenter", etSubCostCenter.getText().toString())
                .add("graph", etGraph.getText().toString())
                .add("PEP", etPep.getText().toString())
                .add("rol", etRol.getText().toString());
        CommonParams params = builder.build();
        RestClient.getApiInterface(false).updateAdditionalFieldsEmployees(params.getMap()).
                enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                    @Override
                    public void success(CommonResponse msg) {
                        try {
                            // Typed values are written back into the base object only after the
                            // server accepts them, so a failed request leaves the base object as
                            // it was.
                            additionalFieldData.setRutMandatoryValue(etPassengerRut.getText().toString());
                            additionalFieldData.setApplicantRUTMendatoryValue(etApplicantRut.getText().toString());
                            additionalFieldData.setCostCenterMandatoryValue(etCostCenter.getText().toString());
                            additionalFieldData.setCostSubCenterMandatoryValue(etSubCostCenter.getText().toString());
                            additionalFieldData.setRolMandatoryValue(etRol.getText().toString());
                            additionalFieldData.setGraphMandatoryValue(etGraph.getText().toString());
                            additionalFieldData.setWorkOrderMandatoryValue(etWorkOrder.getText().toString());
                            additionalFieldData.setpEPMandatoryValue(etPep.getText().toString());
                            additionalFieldData.setPurposeOfTripMandatoryValue(etPurposeOfTrip.getText().toString());
                            additionalFieldData.setNumberOfVoucherMandatoryValue(etNoOfVocuher.getText().toString());
                            additionalFieldData.setNominaMandatoryValue(etNomina.getText().toString());
                            additionalFieldData.setSolicitudMandatoryValue(etSolicitud.getText().toString());
                            if (!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")) {
                                // Flight values go only to the updated copy; the base object keeps
                                // whatever flight values it had.
                                updatedAdditionalFieldData.setAirlineMandatoryValue(etAirline.getText().toString());
                                updatedAdditionalFieldData.setFlightNumMandatoryValue(etFLightNum.getText().toString());
                                updatedAdditionalFieldData.setFlightDateMandatoryValue(CalenderUtils.changeDateToISOFormat(tvDoj.getText().toString(), "dd/MM/yy, HH:mm", true));
                                updatedAdditionalFieldData.setFlightTypeMandatoryValue(tvType.getText().toString().equals(getString(R.string.international)) ? "I" : "N");

                            }
                            // Both objects are stored in CommonData before the screen finishes
                            // with RESULT_OK.
                            CommonData.setUpdatedAdditionalFieldData(updatedAdditionalFieldData);
                            CommonData.setAdditionalFeildData(additionalFieldData);
                            setResultOk();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * method to create a new UpdatedAdditionalFieldData holding the mandatory flags of AdditionalFieldData
     */
    private void setUpdatedAddFieldData() {
        // Requires additionalFieldData to be non-null; only flags are copied here, and the values
        // are filled in by the add handler.
        updatedAdditionalFieldData = new UpdatedAdditionalFieldData();
        updatedAdditionalFieldData.setRutMandatory(additionalFieldData.getRutMandatory());
        updatedAdditionalFieldData.setApplicantRUTMendatory(additionalFieldData.getApplicantRUTMendatory());
        updatedAdditionalFieldData.setCostCenterMandatory(additionalFieldData.getCostCenterMandatory());
        updatedAdditionalFieldData.setCostSubCenterMandatory(additionalFieldData.getCostSubCenterMandatory());
        updatedAdditionalFieldData.setRolMandatory(additionalFieldData.getRolMandatory());
        updatedAdditionalFieldData.setGraphMandatory(additionalFieldData.getGraphMandatory());
        updatedAdditionalFieldData.setWorkOrderMandatory(additionalFieldData.getWorkOrderMandatory());
        updatedAdditionalFieldData.setpEPMandatory(additionalFieldData.getpEPMandatory());
        updatedAdditionalFieldData.setPurposeOfTripMandatory(additionalFieldData.getPurposeOfTripMandatory());
        updatedAdditionalFieldData.setNumberOfVoucherMandatory(additionalFieldData.getNumberOfVoucherMandatory());
        updatedAdditionalFieldData.setNominaMandatory(additionalFieldData.getNominaMandatory());
        updatedAdditionalFieldData.setSolicitudMandatory(additionalFieldData.getSolicitudMandatory());
        // For "P" trips the flight flags are not copied and keep whatever the new object starts
        // with.
        if (!createBookingDataObj.getTypeOfTrip().equalsIgnoreCase("P")) {
            updatedAdditionalFieldData.setAirlineMandatory(additionalFieldData.getAirlineMandatory());
            updatedAdditionalFieldData.setFlightNumMandatory(additionalFieldData.getFlightNumMandatory());
            updatedAdditionalFieldData.setFlightDateMandatory(additionalFieldData.getFlightDateMandatory());
            updatedAdditionalFieldData.setFlightTypeMandatory(additionalFieldData.getFlightTypeMandatory());
        }
    }

    @Override
    protected void attachBaseContext(Context c) {
        // The base context is passed through LocaleHelper.onAttach before the activity attaches to
        // it, so resource lookups on this screen use the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(c));
    }
}
