/*
 * Shows a heading, two vertical radio options and a submit button, with all labels and the
 * initially checked option supplied by the caller. Checking an option stores its label text in
 * pick. Submit then opens the corporate contacts screen when that text equals the business string,
 * or otherwise passes the text to onPositive. init finds the views, setListener attaches the
 * listeners, and setData fills the labels and checks one option, so that preset check already
 * reaches onCheckedChanged and sets pick.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.CorporateContactsActivity;
import com.belrolin.constant.AppConstant;

/**
 * Dialog with two vertical radio options and a submit button.
 */
public abstract class VerticalTwoRadioDialog extends Dialog implements
        android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener, AppConstant {

    private Context mContext;

    private RadioGroup rgChoose;

    private TextView tvHeading;

    private RadioButton rbFirst, rbSecound;

    private Button btSubmit;

    private boolean isCheckedFirst;

    private String header, rbOneMessage, rbTwoMessage, btText;

    /**
     * Label of the currently checked option, filled as soon as setData checks one.
     */
    private String pick;

    public VerticalTwoRadioDialog(Context context, String header, String rbOneMessage,
                                  String rbTwoMessage, String btText, boolean isCheckedFirst) {
        super(context);
        this.mContext = context;
        this.header = header;
        this.rbOneMessage = rbOneMessage;
        this.rbTwoMessage = rbTwoMessage;
        this.btText = btText;
        this.isCheckedFirst = isCheckedFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.CommonDialogThemeAnimation;
        setContentView(R.layout.dialog_personal_profile);
        init();
    }

    private void init() {
        btSubmit = findViewById(R.id.btSubmit);
        rgChoose = findViewById(R.id.rgChoose);
        tvHeading = findViewById(R.id.tvHeading);
        rbFirst = findViewById(R.id.rbFirst);
        rbSecound = findViewById(R.id.rbSecound);
        setListener();
    }

    private void setListener() {
        // Listeners are set before setData runs so that its initial setChecked call is seen by
        // onCheckedChanged.
        btSubmit.setOnClickListener(this);
        rgChoose.setOnCheckedChangeListener(this);
        setData();
    }

    private void setData() {
        tvHeading.setText(header);
        rbFirst.setText(rbOneMessage);
        rbSecound.setText(rbTwoMessage);
        btSubmit.setText(btText);
        if (isCheckedFirst) {
            rbFirst.setChecked(true);
        } else {
            rbSecound.setChecked(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSubmit:
                // The choice is matched by label text, not by button id, so whichever option
                // carries the business string opens the contacts screen. Neither branch dismisses
                // the dialog.
                if (pick.equals(mContext.getString(R.string.string_business))) {
                    Intent intent = new Intent(mContext, CorporateContactsActivity.class);
                    mContext.startActivity(intent);
                } else
                    onPositive(pick);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbFirst:
                // Copies the label text, so pick follows whatever rbOneMessage was set to.
                pick = rbFirst.getText().toString();
                break;
            case R.id.rbSecound:
                pick = rbSecound.getText().toString();
                break;
        }
    }

    /**
     * Receives the checked label whenever it differs from the business string.
     */
    public abstract void onPositive(String msg);
}
