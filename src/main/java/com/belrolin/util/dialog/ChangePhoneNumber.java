/*
 * Reuses the coupon-entry layout as a phone-number change dialog, relabelling the heading, hint
 * and positive button and hiding the message text. The field is limited to digits and at most nine
 * characters, and a number accepted by ValidateEditText.checkPhoneNumber is passed as typed to the
 * subclass through onSuccess.
 */
package com.belrolin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.util.ValidateEditText;

public abstract class ChangePhoneNumber extends Dialog implements View.OnClickListener{
    private EditText etPhoneNumber;
    private Button btPositive,btCancel;
    private Context context;
    private TextView tvMessage,tvHeading;
    public ChangePhoneNumber(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_apply_coupon);
        init();
    }

    private void init() {
        btPositive=findViewById(R.id.btPositive);
        btCancel=findViewById(R.id.btCancel);
        etPhoneNumber=findViewById(R.id.etField);
        tvMessage=findViewById(R.id.tvMessage);
        tvHeading=findViewById(R.id.tvHeading);
        setListener();
    }

    private void setListener() {
        btCancel.setOnClickListener(this);
        btPositive.setOnClickListener(this);
        // setData is reached through setListener, so relabelling happens only after the views are
        // bound in init.
        setData();
    }

    private void setData() {
        etPhoneNumber.setHint(R.string.string_phone_number);
        btPositive.setText(R.string.string_change);
        tvHeading.setText(R.string.string_change_phone_number);
        // TYPE_CLASS_NUMBER brings up the numeric keyboard.
        etPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(9);
        // setFilters replaces any filters the layout set, so the nine-character LengthFilter is
        // the only one; typing a tenth digit is refused.
        etPhoneNumber.setFilters(FilterArray);
        tvMessage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btPositive:
                if (validateData())
                    onSuccess(etPhoneNumber.getText().toString());
                break;
            case R.id.btCancel:
                dismiss();
                break;
        }
    }

    private boolean validateData() {
        boolean isValid = true;
        if (!ValidateEditText.checkPhoneNumber(etPhoneNumber))
            isValid = false;
        return isValid;
    }

    public abstract void onSuccess(String phone);
}
