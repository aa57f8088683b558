/*
 * Lets a user view and edit six extra corporate fields of one employee record (RUT, cost center,
 * cost subcenter, rol, graph and PEP) that arrives as an intent extra. Setup runs as a chain,
 * onCreate to setToolBar to init to setData to setHintNTextEditText, so each step finds the views
 * the earlier one bound. On save, checkValidations applies the record's mandatory flags, then
 * updateAdditionalFields posts the inputs to the server. After a successful response,
 * updateAdditionalFieldData copies the non-empty inputs into the record and returns it with its
 * position as the activity result. When the record is the logged-in employee's own, the stored
 * additional-field data is updated too.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.additionalField.AdditionalFieldData;
import com.belrolin.model.authdetails.AuthDetailsData;
import com.belrolin.model.authdetails.CorporateDetailsDatum;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.dialog.CustomAlertDialog;

import retrofit2.Call;

public class CorporateDetailsActivity extends BaseActivity {
    /**
     * Used only as the log tag for the verbose RUT logging in checkValidations.
     */
    private static final String TAG = CorporateDetailsActivity.class.getName();
    private TextView tvBack, tvHeader;
    private ImageView ivLogo;
    private TextView tvCorporateAccountID, tvRoleAuthName, tvAuthPhoneNumber, tvAuthEmailAddress, tvRut, tvCostCenter, tvCostSubCenter, tvRol, tvGraph, tvPEP;
    private EditText etRut, etCostCenter, etCostSubCenter, etRol, etGraph, etPEP;
    private Button btnSave;
    /**
     * Holds the latest error dialog so its OK listener can dismiss it; each showErrorDialog call
     * replaces it.
     */
    private Dialog mDialog;
    /**
     * Read from CommonData in setData and sent as access_token with the update request.
     */
    private String accessToken;
    /**
     * Index received with the record, 0 when the extra is absent; it is returned unchanged so the
     * caller can tell which entry was edited.
     */
    private int position;
    /**
     * Record being edited; stays null when the intent lacks the extra, and is updated in place
     * after a successful save before being returned.
     */
    private CorporateDetailsDatum corporateDetailsDatum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_details);
        // The whole screen is bound and filled from here, so setContentView must come first or
        // every findViewById in the chain finds nothing.
        setToolBar();
    }

    /**
     * binds the toolbar views and shows the header text instead of the logo
     */
    private void setToolBar() {
        tvBack = findViewById(R.id.tvBack);
        tvHeader = findViewById(R.id.toolbar_tv_text);
        ivLogo = findViewById(R.id.toolbar_iv_logo);
        tvHeader.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);
        // The activity itself handles clicks; onClick dispatches on the view id.
        tvBack.setOnClickListener(this);
        // Runs only after the toolbar views are bound, because setData writes the header text.
        init();
    }

    private void init() {
        tvCorporateAccountID = findViewById(R.id.tvCorporateAccountID);
        tvRoleAuthName = findViewById(R.id.tvRoleAuthName);
        tvAuthPhoneNumber = findViewById(R.id.tvAuthPhoneNumber);
        tvAuthEmailAddress = findViewById(R.id.tvAuthEmailAddress);
        tvRut = findViewById(R.id.tvRut);
        tvCostCenter = findViewById(R.id.tvCostCenter);
        tvCostSubCenter = findViewById(R.id.tvCostSubCenter);
        tvRol = findViewById(R.id.tvRol);
        tvGraph = findViewById(R.id.tvGraph);
        tvPEP = findViewById(R.id.tvPEP);

        etRut = findViewById(R.id.etRut);
        etCostCenter = findViewById(R.id.etCostCenter);
        etCostSubCenter = findViewById(R.id.etCostSubCenter);
        etRol = findViewById(R.id.etRol);
        etGraph = findViewById(R.id.etGraph);
        etPEP = findViewById(R.id.etPEP);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        // Runs last in init because it fills the label and input views bound above.
        setData();
    }

    private void setData() {
        accessToken = CommonData.getAccessToken();
        // The extra is read once to test it and again to store it; inputs and labels are filled
        // only when it is present.
        if (getIntent().getParcelableExtra("CORPORATE_ACCOUNT_DETAILS") != null) {
            corporateDetailsDatum = getIntent().getParcelableExtra("CORPORATE_ACCOUNT_DETAILS");
            position = getIntent().getIntExtra("CORPORATE_ACCOUNT_DETAILS_POS", 0);
            setHintNTextEditText();
        }
        // With no extra, the record is null and the first line below throws; the catch prints the
        // trace and the screen keeps its layout texts.
        try {
            tvHeader.setText(corporateDetailsDatum.getContractName());
            AuthDetailsData authDetailsData = corporateDetailsDatum.getAuthDetails();
            tvCorporateAccountID.setText(corporateDetailsDatum.getContractName());
            // A record without auth details shows the not-available string in all three auth rows.
            if (authDetailsData == null) {
                tvRoleAuthName.setText(getString(R.string.string_na));
                tvAuthEmailAddress.setText(getString(R.string.string_na));
                tvAuthPhoneNumber.setText(getString(R.string.string_na));
            } else {
                tvRoleAuthName.setText(authDetailsData.getFirstName() + " " + authDetailsData.getLastName());
                tvAuthEmailAddress.setText(authDetailsData.getEmail());
                tvAuthPhoneNumber.setText(authDetailsData.getPhoneNumber());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.btnSave:
                // The request is sent only when every check passes; a failed check has already
                // shown its own dialog.
                if (checkValidations()) {
                    updateAdditionalFields();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * For each of the six fields, copies a non-null stored value into its input and picks the
     * label by whether the matching flag equals 1; any other flag value, 0 included, picks the
     * other label. A null value leaves the input as the layout defined it.
     */
    private void setHintNTextEditText() {
        if (corporateDetailsDatum != null) {
            if (corporateDetailsDatum.getrUT() != null) {
                etRut.setText(corporateDetailsDatum.getrUT());
            }
            if (corporateDetailsDatum.getApplicantRUTMendatory() == 1) {
                tvRut.setText(getString(R.string.rut_asterisk));
            } else {
                tvRut.setText(getString(R.string.string_rut));

            }
            if (corporateDetailsDatum.getCostCenter() != null) {
                etCostCenter.setText(corporateDetailsDatum.getCostCenter());
            }
            if (corporateDetailsDatum.getCostCenterMandatory() == 1) {
                tvCostCenter.setText(getString(R.string.cost_center_asterisk));
            } else {
                tvCostCenter.setText(getString(R.string.string_cost_center));

            }
            if (corporateDetailsDatum.getCostSubcenter() != null) {
                etCostSubCenter.setText(corporateDetailsDatum.getCostSubcenter());
            }
            if (corporateDetailsDatum.getCostSubCenterMandatory() == 1) {
                tvCostSubCenter.setText(getString(R.string.string_subcost_center));
            } else {
                tvCostSubCenter.setText(getString(R.string.subcost_center));

            }
            if (corporateDetailsDatum.getrOI() != null) {
                etRol.setText(corporateDetailsDatum.getrOI());
            }
            if (corporateDetailsDatum.getrOLMandatory() == 1) {
                tvRol.setText(getString(R.string.string_rol));
            } else {
                tvRol.setText(getString(R.string.rol));

            }
            if (corporateDetailsDatum.getGraph() != null) {
                etGraph.setText(corporateDetailsDatum.getGraph());
            }
            if (corporateDetailsDatum.getGraphMandatory() == 1) {
                tvGraph.setText(getString(R.string.string_graph_text));
            } else {
                tvGraph.setText(getString(R.string.string_graph));
            }
            if (corporateDetailsDatum.getpEP() != null) {
                etPEP.setText(corporateDetailsDatum.getpEP());
            }
            if (corporateDetailsDatum.getpEPMandatory() == 1) {
                tvPEP.setText(getString(R.string.string_pep));
            } else {
                tvPEP.setText(getString(R.string.pep));
            }
        }
    }

    /**
     * Input text is sent exactly as typed, so a blank optional field goes out as an empty string.
     */
    private void updateAdditionalFields() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("employee_id", corporateDetailsDatum.getId())
                .add("RUT", etRut.getText().toString())
                .add("cost_center", etCostCenter.getText().toString())
                .add("cost_subcenter", etCostSubCenter.getText().toString())
                .add("graph", etGraph.getText().toString())
                .add("PEP", etPEP.getText().toString())
                .add("rol", etRol.getText().toString());
        CommonParams commonParams = builder.build();
        // The call runs asynchronously, and its result arrives through the ResponseResolver
        // callbacks below.
        Call<CommonResponse> call = RestClient.getApiInterface(false)
                .updateAdditionalFieldsEmployees(commonParams.getMap());
        // On success the record is updated and the activity finishes inside
        // updateAdditionalFieldData; a failure does nothing here, so the screen stays open with
        // the inputs as they were.
        call.enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    updateAdditionalFieldData();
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
     * Checks run in a fixed order, RUT, cost center, subcenter, rol, graph, PEP, and stop at the
     * first failure, so only one message shows. For example, with RUT and cost center both
     * mandatory and both blank, only the RUT message appears.
     */
    private boolean checkValidations() {
        // A mandatory RUT must be non-blank and pass ValidateEditText.checkRutNo. An optional RUT
        // may be blank, but if filled it must still pass that check.
        if (corporateDetailsDatum.getApplicantRUTMendatory() == 1) {
            if (TextUtils.isEmpty(etRut.getText())) {
                showErrorDialog("" + getString(R.string.error_passenger_rut_blank_validation));
                return false;
            } else if (!ValidateEditText.checkRutNo(etRut.getText().toString())) {
                showErrorDialog("" + getString(R.string.enter_valid_rut));
                return false;
            } else {
                Log.v(TAG, etRut.getText().toString());
            }
        } else {
            if (!TextUtils.isEmpty(etRut.getText()) && !ValidateEditText.checkRutNo(etRut.getText().toString())) {
                showErrorDialog("" + getString(R.string.enter_valid_rut));
                return false;
            } else {
                Log.v(TAG, etRut.getText().toString());
            }
        }
        // For the other five fields, only emptiness is checked, and only when the flag equals 1;
        // their contents are not checked further.
        if (corporateDetailsDatum.getCostCenterMandatory() == 1) {
            if (TextUtils.isEmpty(etCostCenter.getText())) {
                showErrorDialog("" + getString(R.string.error_cost_center_blank_validation));
                return false;
            }
        }
        if (corporateDetailsDatum.getCostSubCenterMandatory() == 1) {
            if (TextUtils.isEmpty(etCostSubCenter.getText())) {
                showErrorDialog("" + getString(R.string.error_sub_cost_center_blank_validation));
                return false;
            }
        }
        if (corporateDetailsDatum.getrOLMandatory() == 1) {
            if (TextUtils.isEmpty(etRol.getText())) {
                showErrorDialog("" + getString(R.string.error_rol_blank_validation));
                return false;
            }
        }
        if (corporateDetailsDatum.getGraphMandatory() == 1) {
            if (TextUtils.isEmpty(etGraph.getText())) {
                showErrorDialog("" + getString(R.string.error_graph_blank_validation));
                return false;
            }
        }
        if (corporateDetailsDatum.getpEPMandatory() == 1) {
            if (TextUtils.isEmpty(etPEP.getText())) {
                showErrorDialog("" + getString(R.string.error_pep_blank_validation));
                return false;
            }
        }
        return true;
    }

    private void showErrorDialog(String message) {
        // The builder's result is stored in mDialog before any click can happen, so the OK
        // listener dismisses this same dialog.
        mDialog = new CustomAlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        mDialog.dismiss();
                    }
                })
                .show();
    }

    private void updateAdditionalFieldData() {
        if (corporateDetailsDatum != null) {
            // A blank input leaves the record's previous value unchanged, even though the request
            // sent an empty string for that field.
            if (!etRut.getText().toString().isEmpty()) {
                corporateDetailsDatum.setrUT(etRut.getText().toString());
            }
            if (!etCostCenter.getText().toString().isEmpty()) {
                corporateDetailsDatum.setCostCenter(etCostCenter.getText().toString());
            }
            if (!etCostSubCenter.getText().toString().isEmpty()) {
                corporateDetailsDatum.setCostSubcenter(etCostSubCenter.getText().toString());
            }
            if (!etRol.getText().toString().isEmpty()) {
                corporateDetailsDatum.setrOI(etRol.getText().toString());
            }
            if (!etGraph.getText().toString().isEmpty()) {
                corporateDetailsDatum.setGraph(etGraph.getText().toString());
            }
            if (!etPEP.getText().toString().isEmpty()) {
                corporateDetailsDatum.setpEP(etPEP.getText().toString());
            }
            // keep the locally stored fields in sync when editing the current user's own account
            if (corporateDetailsDatum.getId() == CommonData.getEmployeeId()) {
                setAdditionalFieldData();
            }
            // The result uses the same extra keys that carried the record in, so the caller reads
            // it back with those keys; finish then closes the screen.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("CORPORATE_ACCOUNT_DETAILS", corporateDetailsDatum);
            resultIntent.putExtra("CORPORATE_ACCOUNT_DETAILS_POS", position);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private void setAdditionalFieldData() {
        // Edits the stored additional-field object for the logged-in employee; if nothing is
        // stored, nothing changes.
        AdditionalFieldData additionalFieldData = CommonData.getAdditionalFeildData();
        if (additionalFieldData != null) {
            // As with the record above, only non-empty inputs overwrite the stored values.
            if (!etRut.getText().toString().isEmpty()) {
                additionalFieldData.setApplicantRUTMendatoryValue(etRut.getText().toString());
            }
            if (!etCostCenter.getText().toString().isEmpty()) {
                additionalFieldData.setCostCenterMandatoryValue(etCostCenter.getText().toString());
            }
            if (!etCostSubCenter.getText().toString().isEmpty()) {
                additionalFieldData.setCostSubCenterMandatoryValue(etCostSubCenter.getText().toString());
            }
            if (!etRol.getText().toString().isEmpty()) {
                additionalFieldData.setRolMandatoryValue(etRol.getText().toString());
            }
            if (!etGraph.getText().toString().isEmpty()) {
                additionalFieldData.setGraphMandatoryValue(etGraph.getText().toString());
            }
            if (!etPEP.getText().toString().isEmpty()) {
                additionalFieldData.setpEPMandatoryValue(etPEP.getText().toString());
            }
            // Saves the edited object back through CommonData so later reads see the new values.
            CommonData.setAdditionalFeildData(additionalFieldData);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the one returned by LocaleHelper.onAttach, so every
        // getString in this screen, labels and error messages included, resolves against that
        // context's configuration.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
