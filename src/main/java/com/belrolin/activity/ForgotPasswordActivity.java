/*
 * Joins four one-character boxes into the code and sends it with the access token. A 400 reply
 * shows the wrong-code text and marks all boxes; any other failure shows the server message in a
 * dialog. Resend asks for a new code for the same e-mail, keeps the new access token from its
 * reply and empties the boxes. Any edit hides the error and unmarks every box.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolin.R;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.dialog.CustomAlertDialog;

/**
 * Forgot password, code step: the 4-digit code sent to the e-mail is checked against the access
 * token from sendOTPForForgot; on success the password screen opens in forgot mode (type 10).
 */
public class ForgotPasswordActivity extends BaseActivity implements TextWatcher {

    private EditText etOTP1;
    private EditText etOTP2;
    private EditText etOTP3;
    private EditText etOTP4;
    private TextView tvMessage;
    private TextView tvError;
    private Context mContext;
    private String mEmail = "";
    /**
     * Both start from the intent. Resend replaces mAccessToken, so later verify calls send the
     * newest token.
     */
    private String mAccessToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mContext = this;
        init();
        setListeners();
        getIntentData();
        // Built after getIntentData so the text holds the e-mail. Before it, mEmail would still be
        // the empty default.
        tvMessage.setText(getString(R.string.otp_tv_phone_message_first) + " " + mEmail);
    }

    private void init() {
        ((TextView) findViewById(R.id.toolbar_tv_header)).setText(getString(R.string.password_tv_header_forgot_pass));
        etOTP1 = findViewById(R.id.et_otp_1);
        etOTP2 = findViewById(R.id.et_otp_2);
        etOTP3 = findViewById(R.id.et_otp_3);
        etOTP4 = findViewById(R.id.et_otp_4);
        tvMessage = findViewById(R.id.forgot_tv_message);
        tvError = findViewById(R.id.forgot_tv_error);
    }

    private void setListeners() {
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);
        findViewById(R.id.forgot_btn_next).setOnClickListener(this);
        findViewById(R.id.forgot_tv_resend).setOnClickListener(this);
        ValidateEditText.moveFrontAndBack(1, etOTP1, etOTP2, etOTP3, etOTP4);
        for (EditText etOTP : getOtpBoxes()) {
            etOTP.addTextChangedListener(this);
        }
    }

    private void getIntentData() {
        mEmail = getIntent().getStringExtra("email");
        mAccessToken = getIntent().getStringExtra("intent_access_token");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forgot_btn_next:
                // Hiding the error before the call removes an earlier wrong-code message while the
                // new code is checked.
                if (isValidData()) {
                    hideError();
                    verifyOTPForForgot();
                } else
                    showError(R.string.error_otp_required);
                break;

            case R.id.forgot_tv_resend:
                sendOTPForForgot();
                break;

            case R.id.toolbar_onboarding_ll_back:
                finish();
                break;
        }
    }

    /**
     * A new array on each call, always in box order. getOtpString relies on that order to build
     * the code.
     */
    private EditText[] getOtpBoxes() {
        return new EditText[]{etOTP1, etOTP2, etOTP3, etOTP4};
    }

    /**
     * Marks every empty box, not just the first. The selected state is the error look that
     * afterTextChanged clears.
     */
    private boolean isValidData() {
        boolean isValid = true;
        for (EditText etOTP : getOtpBoxes()) {
            if (ValidateEditText.genericEmpty(etOTP)) {
                etOTP.setSelected(true);
                isValid = false;
            }
        }
        return isValid;
    }

    private void showError(int message) {
        tvError.setText(getString(message));
        // The message and the error take turns: showError and hideError always leave exactly one
        // of them visible.
        tvMessage.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        tvMessage.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    /*
     * to verify the code sent for forgot password
     * */
    private void verifyOTPForForgot() {
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("access_token", mAccessToken);
        params.add("OTP", getOtpString());

        CommonParams mParams = params.build();
        RestClient.getApiInterface(false).verifyOTPForForgot(mParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, false) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                Util.userDataManager(mContext, userDetailMain, false, "", -1, 10, null);
            }

            @Override
            public void failure(APIError error) {
                // 400 is treated as a wrong code: inline error plus all boxes marked. Other errors
                // show the server message in a dialog whose OK only closes it.
                if (error.getStatusCode() == 400) {
                    showError(R.string.forgot_tv_error);
                    for (EditText etOTP : getOtpBoxes()) {
                        etOTP.setSelected(true);
                    }
                } else {
                    new CustomAlertDialog.Builder(mContext)
                            .setMessage(error.getMessage())
                            .setPositiveButton(R.string.text_ok, () -> {

                            })
                            .show();
                }
            }
        });
    }

    /*
     * to send the code again; the new access token replaces the old one
     * */
    private void sendOTPForForgot() {
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("email", mEmail);

        CommonParams mParams = params.build();
        RestClient.getApiInterface(false).sendOTPForForgot(mParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                // Later verify calls send this token, so the newly sent code is checked against
                // it.
                mAccessToken = userDetailMain.getData().getAccessToken();
                Toast.makeText(mContext, getString(R.string.resend_success), Toast.LENGTH_SHORT).show();
                for (EditText etOTP : getOtpBoxes()) {
                    // Clearing each box fires afterTextChanged, which also hides the error and
                    // unmarks the boxes.
                    etOTP.getText().clear();
                }
                etOTP1.requestFocus();
                hideError();
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private String getOtpString() {
        // Example: boxes holding 5, 0, 7 and 1 give "5071". isValidData has already ensured none
        // is empty.
        StringBuilder builder = new StringBuilder();
        for (EditText etOTP : getOtpBoxes()) {
            builder.append(etOTP.getText().toString());
        }
        return builder.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every box, so any edit in any box clears the whole error state at once.
        hideError();
        for (EditText etOTP : getOtpBoxes()) {
            etOTP.setSelected(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved language before onCreate so this screen's strings follow it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
