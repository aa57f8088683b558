/*
 * Runs the account verification step: the user types a code into four boxes and it is sent to the
 * server together with the stored access token. onCreate binds the views and listeners, reads the
 * email and sign-up flag from the intent, then builds the message and header from them. The next
 * button checks that all boxes are filled before calling verifyAccountViaOTP; otherwise it shows
 * the error text. The resend link asks the server for a new code and, on success, empties the
 * boxes. Any edit in a box clears the error state through afterTextChanged.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.LogEvent;
import com.belrolin.util.Util;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.dialog.CustomAlertDialog;

public class OTPActivityNew extends BaseActivity implements TextWatcher {

    private EditText etOTP1;
    private EditText etOTP2;
    private EditText etOTP3;
    private EditText etOTP4;
    private TextView tvHeader;
    private TextView tvPhoneMessage;
    private TextView tvError;
    private TextView tvResend;
    private Context mContext;
    /**
     * Replaced in getIntentData; the intent must carry an "email" extra, because
     * setCheckOTPMessage calls length() on this value.
     */
    private String mEmail = "";
    /**
     * Chooses the header text and whether sign-up analytics events are logged on resend and on
     * successful verification.
     */
    private boolean mIsFromSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_new);

        mContext = this;
        // Order matters: the views must be bound before listeners are set, and getIntentData must
        // run before setCheckOTPMessage and setHeaderText, which read mEmail and mIsFromSignup.
        init();
        setListeners();
        getIntentData();
        setCheckOTPMessage();
        setHeaderText();
    }

    private void init() {
        tvHeader = findViewById(R.id.toolbar_tv_header);
        etOTP1 = findViewById(R.id.et_otp_1);
        etOTP2 = findViewById(R.id.et_otp_2);
        etOTP3 = findViewById(R.id.et_otp_3);
        etOTP4 = findViewById(R.id.et_otp_4);
        tvPhoneMessage = findViewById(R.id.otp_tv_phone_msg);
        tvError = findViewById(R.id.otp_tv_error);
        tvResend = findViewById(R.id.otp_tv_resend);
    }

    private void setListeners() {
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);
        findViewById(R.id.otp_iv_next).setActivated(true);
        findViewById(R.id.otp_iv_next).setOnClickListener(this);
        tvResend.setOnClickListener(this);
        // The same activity is registered as the TextWatcher of all four boxes, so a change in any
        // box runs afterTextChanged.
        ValidateEditText.moveFrontAndBack(1, etOTP1, etOTP2, etOTP3, etOTP4);
        etOTP1.addTextChangedListener(this);
        etOTP2.addTextChangedListener(this);
        etOTP3.addTextChangedListener(this);
        etOTP4.addTextChangedListener(this);
    }

    private void getIntentData() {
        mEmail = getIntent().getStringExtra("email");
        mIsFromSignup = getIntent().getBooleanExtra("intent_is_from_signup", false);
    }

    private void setHeaderText() {
        if (mIsFromSignup)
            tvHeader.setText(getString(R.string.phone_tv_header_signup));
        else
            tvHeader.setText(getString(R.string.phone_tv_header_signin));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.otp_iv_next:
                // Empty boxes block the request; the error text then replaces the phone message
                // until the user edits a box.
                if (isValidData()) {
                    hideError();
                    verifyAccountViaOTP();

                } else
                    showError();
                break;

            case R.id.otp_tv_resend:
                // The event is logged as soon as the request is enqueued, so it is recorded
                // whether or not the resend later succeeds.
                resendVerifyAccountOTP();
                if (mIsFromSignup) {
                    Bundle parametros = new Bundle();
                    parametros.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    LogEvent.log("registro_reenvio_otp", parametros);
                }

                break;

            case R.id.toolbar_onboarding_ll_back:
                finish();
                break;
        }
    }

    /**
     * Checks all four boxes instead of stopping at the first empty one, so every empty box is
     * marked selected in one pass. A filled box gets the default OTP background back. For example,
     * boxes "1", "", "3", "" mark boxes 2 and 4 and return false.
     */
    private boolean isValidData() {
        boolean isValid = true;
        if (ValidateEditText.genericEmpty(etOTP1)) {
            etOTP1.setSelected(true);
            isValid = false;
        } else
            etOTP1.setBackground(getResources().getDrawable(R.drawable.selector_et_otp));

        if (ValidateEditText.genericEmpty(etOTP2)) {
            etOTP2.setSelected(true);
            isValid = false;
        } else
            etOTP2.setBackground(getResources().getDrawable(R.drawable.selector_et_otp));


        if (ValidateEditText.genericEmpty(etOTP3)) {
            etOTP3.setSelected(true);
            isValid = false;
        } else
            etOTP3.setBackground(getResources().getDrawable(R.drawable.selector_et_otp));


        if (ValidateEditText.genericEmpty(etOTP4)) {
            etOTP4.setSelected(true);
            isValid = false;
        } else
            etOTP4.setBackground(getResources().getDrawable(R.drawable.selector_et_otp));

        return isValid;
    }

    private void setCheckOTPMessage() {
        SpannableString spannableString;
        spannableString = new SpannableString(mEmail);
        // The span covers the whole email, from 0 to mEmail.length(). Its onClick does nothing, so
        // it serves only to style the email without an underline, in the app colour.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false);
                                        ds.setColor(getResources().getColor(R.color.app_color));
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                    }
                                }, 0, mEmail.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPhoneMessage.setText("");
        // The fixed prefix and a space come first, and the styled email is appended after them.
        tvPhoneMessage.setText(getString(R.string.otp_tv_phone_message_first) + " ");
        tvPhoneMessage.append(spannableString);
        // A ClickableSpan gets touch events only with LinkMovementMethod; a highlight colour of 0
        // is fully transparent, so tapping shows no highlight.
        tvPhoneMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvPhoneMessage.setHighlightColor(0);

    }

    private void showError() {
        tvPhoneMessage.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        tvPhoneMessage.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    /*
     * to verify account via otp
     * */

    private void verifyAccountViaOTP() {
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("access_token", CommonData.getAccessToken());
        // Built from the four boxes in order; isValidData has already made sure none of them is
        // empty.
        params.add("OTP", getOtpString());

        CommonParams mParams = params.build();
        // Focus is removed from every box before the request, so no box stays focused while the
        // response is pending.
        etOTP1.clearFocus();
        etOTP2.clearFocus();
        etOTP3.clearFocus();
        etOTP4.clearFocus();
        RestClient.getApiInterface(false).verifyAccountViaOTP(mParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, false) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                // The parsed user is passed to Util.userDataManager with the screen-specific value
                // 9; PasswordActivity passes 5 and 11 for its own calls.
                Util.userDataManager(mContext, userDetailMain, false, "", -1, 9, null);
                if (mIsFromSignup) {
                    Bundle parametros = new Bundle();
                    parametros.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    LogEvent.log("registro_ingreso_otp", parametros);
                }


            }

            @Override
            public void failure(APIError error) {
                // A 400 marks all four boxes as selected and shows the inline error; setting the
                // selected state does not change the text, so afterTextChanged does not undo it.
                // Any other status shows the server message in a dialog whose OK action is empty.
                if (error.getStatusCode() == 400) {
                    showError();
                    showError();
                    etOTP1.setSelected(true);
                    etOTP2.setSelected(true);
                    etOTP3.setSelected(true);
                    etOTP4.setSelected(true);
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
     * to resend the otp
     * */

    private void resendVerifyAccountOTP() {
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("access_token", CommonData.getAccessToken());

        CommonParams mParams = params.build();
        RestClient.getApiInterface(false).resendVerifyAccountOTP(mParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, false) {
            @Override
            public void success(CommonResponse commonResponse) {
                Toast.makeText(mContext, getString(R.string.resend_success), Toast.LENGTH_SHORT).show();
                // Clearing each box runs afterTextChanged, which hides the error and unselects the
                // boxes; focus then returns to the first box for re-entry.
                etOTP1.getText().clear();
                etOTP2.getText().clear();
                etOTP3.getText().clear();
                etOTP4.getText().clear();
                etOTP1.requestFocus();
                hideError();
            }

            @Override
            public void failure(APIError error) {
            }
        });

    }

    /**
     * method to get concatenate all otp digit as string
     */
    private String getOtpString() {
        // Joins the boxes in field order, so "1", "2", "3", "4" give "1234".
        StringBuilder builder = new StringBuilder();
        builder.append(etOTP1.getText().toString());
        builder.append(etOTP2.getText().toString());
        builder.append(etOTP3.getText().toString());
        builder.append(etOTP4.getText().toString());
        return builder.toString();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The framework receives the context returned by LocaleHelper.onAttach in place of the one
        // it supplied.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for an edit in any of the four boxes, so typing in one box clears the selected
        // state of all of them.
        hideError();
        etOTP1.setSelected(false);
        etOTP2.setSelected(false);
        etOTP3.setSelected(false);
        etOTP4.setSelected(false);
    }
}
