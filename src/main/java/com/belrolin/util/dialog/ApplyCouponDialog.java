/*
 * Shows a title-less, transparent-backed dialog with one text field for a coupon code and hands a
 * validated code to the subclass through onSuccessApply. Views are bound in onCreate, so the
 * buttons only respond once the dialog has been shown; Cancel just dismisses.
 */
package com.belrolin.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.belrolin.R;
import com.belrolin.util.ValidateEditText;

public abstract class ApplyCouponDialog extends Dialog implements View.OnClickListener{
    private EditText etCouponCode;
    private Button btApply,btCancel;
    /**
     * Kept as an Activity so the error message string can be loaded during validation.
     */
    private Activity context;
    public ApplyCouponDialog(Activity context) {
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
        btApply=findViewById(R.id.btPositive);
        btCancel=findViewById(R.id.btCancel);
        etCouponCode=findViewById(R.id.etField);
        setListener();
    }

    private void setListener() {
        btCancel.setOnClickListener(this);
        btApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btPositive:
                // The dialog stays open after a successful apply; closing it is left to the
                // onSuccessApply implementation or the user. The text is passed as typed, without
                // trimming.
                if (validateData())
                    onSuccessApply(etCouponCode.getText().toString());
                break;
            case R.id.btCancel:
                dismiss();
                break;
        }
    }

    private boolean validateData() {
        boolean isValid = true;
        // The code counts as invalid whenever genericEmpty returns false for the field.
        if (!ValidateEditText.genericEmpty(etCouponCode,context.getString(R.string.error_coupon_code_empty)))
            isValid=false;
        return isValid;
    }

    public abstract void onSuccessApply(String couponCode);
}
