/*
 * Collects a name, phone number and email for booking on someone else's behalf and reports them
 * through onBookOK or onBookCancel. For corporate accounts (flag value 1) the name field acts as a
 * button that starts a name-picking activity on the host. The public setData and
 * addDetailsManually let the caller fill the fields with a picked person or switch to free typing.
 * Both touch views bound in init, so they must only be called after onCreate has run. mEmployeeId
 * travels with the fields and is reset to "0" when details are typed by hand.
 */
package com.belrolin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.belrolin.R;
import com.belrolin.activity.NameSuggestionsActivity;
import com.belrolin.activity.ServiceSelectionActivity;
import com.belrolin.util.ValidateEditText;

public abstract class BookingForSomeoneDialog extends Dialog implements View.OnClickListener {
    private EditText etFullName;
    private TextView tvCountryCode;
    private Button btBook, btCancel;
    private EditText etPhoneNumber;
    private EditText etEmail;
    private LinearLayout llDialogView;
    private Context mContext;
    /**
     * Compared against 1 only; any other value leaves every field editable.
     */
    private int mIsCorporateAccount;
    private int mContractId;
    /**
     * Sent as the employeeId argument of onBookOK; "0" is the default, restored by
     * addDetailsManually for details entered by hand.
     */
    private String mEmployeeId = "0";
    private LinearLayout llPhoneNumber;

    public BookingForSomeoneDialog(@NonNull Context context, int mIsCorporateAccount, int contractId) {
        super(context);
        this.mContext = context;
        this.mIsCorporateAccount = mIsCorporateAccount;
        this.mContractId = contractId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.CommonDialogThemeAnimation;
        setContentView(R.layout.dialog_booking_for_someone);
        init();
    }

    private void init() {
        llDialogView = findViewById(R.id.llDialogView);
        btCancel = findViewById(R.id.btCancel);
        btBook = findViewById(R.id.btBook);
        etFullName = findViewById(R.id.etFirstName);
        llPhoneNumber = findViewById(R.id.llPhone);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        etEmail = findViewById(R.id.etEmail);
        setListener();
        // The label is fixed, and onBookOK receives the same "+56" literal rather than this view's
        // text, so changing one means changing both.
        tvCountryCode.setText("+56");
        if (mIsCorporateAccount == 1) {
            etFullName.setBackground(mContext.getResources().getDrawable(R.drawable.common_enabled_et_bg));
            etEmail.setBackground(mContext.getResources().getDrawable(R.drawable.common_disabled_et_bg));
            llPhoneNumber.setBackground(mContext.getResources().getDrawable(R.drawable.common_disabled_et_bg));
            etEmail.setEnabled(false);
            etPhoneNumber.setEnabled(false);
            // Not focusable but clickable, so a tap raises onClick with the etFirstName id instead
            // of opening the keyboard.
            etFullName.setFocusable(false);
            etFullName.setClickable(true);
        }
    }

    private void setListener() {
        etFullName.setOnClickListener(this);
        btBook.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    public void addDetailsManually() {
        etFullName.setText("");
        etEmail.setText("");
        etPhoneNumber.setText("");
        mEmployeeId = "0";
        etFullName.setBackground(mContext.getResources().getDrawable(R.drawable.common_enabled_et_bg));
        etEmail.setBackground(mContext.getResources().getDrawable(R.drawable.common_enabled_et_bg));
        llPhoneNumber.setBackground(mContext.getResources().getDrawable(R.drawable.common_enabled_et_bg));
        etEmail.setEnabled(true);
        etPhoneNumber.setEnabled(true);
        etFullName.setFocusable(true);
        etFullName.setFocusableInTouchMode(true);
        // Removing the listener stops a tap on the name from launching the picker again, now that
        // the field is editable.
        etFullName.setOnClickListener(null);
        etFullName.requestFocus();
    }


    public void setData(String fullName, String email, String phoneNumber, String employeeId) {
        mEmployeeId = employeeId;
        etFullName.setText(fullName);
        etEmail.setText(email);
        etPhoneNumber.setText(phoneNumber);
        // Puts the cursor after the last digit, since the number stays editable.
        etPhoneNumber.setSelection(etPhoneNumber.getText().length());
        etFullName.setBackground(mContext.getResources().getDrawable(R.drawable.common_enabled_et_bg));
        // Email is locked to the picked value while the phone number can still be edited.
        etEmail.setBackground(mContext.getResources().getDrawable(R.drawable.common_disabled_et_bg));
        llPhoneNumber.setBackground(mContext.getResources().getDrawable(R.drawable.common_enabled_et_bg));
        etEmail.setEnabled(false);
        etPhoneNumber.setEnabled(true);
        etFullName.setFocusable(false);
        etFullName.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etFirstName:
                if (mIsCorporateAccount == 1) {
                    // Only a ServiceSelectionActivity context works here, as the cast fails on any
                    // other; the picked result is delivered to that activity under request code
                    // 2323, not to this dialog.
                    Intent intent = new Intent(mContext, NameSuggestionsActivity.class);
                    intent.putExtra("contract_id", mContractId);
                    ((ServiceSelectionActivity) mContext).startActivityForResult(intent, 2323);
                }
                break;
            case R.id.btBook:
                if (validateData()) {
                    // Spaces are stripped from the phone number, so "9 1234 5678" becomes
                    // "912345678"; the name and email go through as typed.
                    onBookOK(etFullName.getText().toString(), "+56", etPhoneNumber.getText().toString().trim().replace(" ", ""), etEmail.getText().toString(), mEmployeeId);
                    dismiss();
                }
                break;
            case R.id.btCancel:
                onBookCancel();
                dismiss();
                break;
        }
    }

    private boolean validateData() {
        boolean isValid = true;
        // Checks run in order and stop at the first failure, so only one Snackbar shows per tap;
        // the name is rejected when genericEmpty returns true.
        if (ValidateEditText.genericEmpty(etFullName)) {
            isValid = false;
            Snackbar.make(llDialogView, mContext.getString(R.string.error_name_field_empty), Snackbar.LENGTH_SHORT).show();
        } else if (!ValidateEditText.isValidPhoneNumberTemp(etPhoneNumber, true, false)) {
            isValid = false;
            Snackbar.make(llDialogView, mContext.getString(R.string.error_invalid_phone_number), Snackbar.LENGTH_SHORT).show();
        } else if (!ValidateEditText.isValidEmail(etEmail)) {
            isValid = false;
            Snackbar.make(llDialogView, mContext.getString(R.string.error_invalid_email), Snackbar.LENGTH_SHORT).show();
        }
        return isValid;
    }

    public abstract void onBookOK(String mEmployeeName, String mSelectedCountryCode, String phoneNumber, String email, String employeeId);

    public abstract void onBookCancel();
}
