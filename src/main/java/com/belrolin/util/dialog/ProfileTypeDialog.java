/*
 * Asks the user to choose between two profile options on radio buttons and, on submit, calls
 * onBusinessSelected or onPersonalSelected. All texts, and which button starts checked, come from
 * the constructor. onCreate sets up a no-title transparent window with a custom animation and
 * inflates the layout; init then finds the views, and setListener registers the listeners before
 * setData fills them. The radio group's change callback keeps mSelectedProfile equal to the
 * checked button's text, and the submit click compares that text with the business string.
 */
package com.belrolin.util.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.belrolin.constant.AppConstant;

public abstract class ProfileTypeDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AppConstant {

    private Context mContext;
    private Button btSubmit;
    private RadioButton rbFirst, rbSecound;
    private RadioGroup rgChoose;
    private TextView tvHeading;
    /**
     * Holds the visible text of the checked radio button, not its id.
     */
    private String mSelectedProfile;
    private String header, rbOneMessage, rbTwoMessage;
    private String btText;
    private boolean isCheckedFirst;

    public ProfileTypeDialog(Context mContext, String header, String rbOneMessage, String rbTwoMessage, String btText, boolean isCheckedFirst) {
        super(mContext);
        this.mContext = mContext;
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
        // Sets the enter and exit animation style on this dialog's window attributes.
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
        btSubmit.setOnClickListener(this);
        rgChoose.setOnCheckedChangeListener(this);
        // The checked-change listener is registered before setData checks a button, so that
        // initial check fires onCheckedChanged and fills mSelectedProfile before any submit.
        setData();
    }

    private void setData() {
        tvHeading.setText(header);
        rbFirst.setText(rbOneMessage);
        rbSecound.setText(rbTwoMessage);
        btSubmit.setText(btText);

        // Exactly one button starts checked, chosen by isCheckedFirst.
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
                // The business path is taken only when the checked button's text equals the
                // business string resource; any other text, on either button, leads to
                // onPersonalSelected. Neither path dismisses the dialog.
                if (mSelectedProfile.equals(mContext.getString(R.string.string_business)))
                    onBusinessSelected();
                else
                    onPersonalSelected();
                break;
        }
    }

    public abstract void onBusinessSelected();

    public abstract void onPersonalSelected();

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any other checked id leaves mSelectedProfile unchanged.
        switch (checkedId) {
            case R.id.rbFirst:
                mSelectedProfile = rbFirst.getText().toString();
                break;
            case R.id.rbSecound:
                mSelectedProfile = rbSecound.getText().toString();
                break;

        }
    }
}
