/*
 * Verifies a four-box code for the stored phone number, lets the user request a new code, and lets
 * them change the phone number through a clickable link in the heading. Setup runs as a chain:
 * onCreate calls setToolBar, which calls init, which calls setListener; setListener wires the
 * clicks, builds the heading and sets up focus movement between the boxes. The phoneNumber field
 * is shared by the verify, resend and change requests, and it is reloaded from CommonData after a
 * successful change. A verified response is passed to Util.userDataManager.
 */
package com.belrolin.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.changephonenumber.ChangeNumberMain;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;
import com.belrolin.util.dialog.ChangePhoneNumber;
import com.belrolin.util.dialog.CustomAlertDialog;

/**
 * Passes itself to setOnClickListener without implementing the interface here, so click handling
 * comes through BaseActivity and is routed back to the onClick override below.
 */
public class OTPActivity extends BaseActivity {
    /**
     * Single error dialog; any copy still showing is dismissed before a new one is built, so
     * alerts don't stack.
     */
    private Dialog mDialog;
    private String phoneNumber;
    /**
     * Kept in a field so the change-number success callback can dismiss it.
     */
    private ChangePhoneNumber changePhoneNumber;
    private LinearLayout llOTP;
    private TextView tvResendOtp, tvHeading, tvBack;
    private RelativeLayout rlNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // setToolBar hides the back text and then continues the setup chain through init.
        setToolBar();
    }

    private void setToolBar() {
        tvBack = findViewById(R.id.tvBack);
        tvBack.setVisibility(View.GONE);
        init();
    }

    private void init() {
        llOTP = findViewById(R.id.llOTP);
        tvResendOtp = findViewById(R.id.tvResendOtp);
        tvHeading = findViewById(R.id.tvHeading);
        rlNext = findViewById(R.id.rlNext);
        setListener();
    }

    private void setData() {
       // Read again on every call, so after a number change setData picks up the stored value.
       phoneNumber = CommonData.getPhoneNumber();
        this.setTextHeadingText();

    }

    private void setListener() {
        tvResendOtp.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        // Must run after init has bound tvHeading, because setData writes the heading.
        setData();
        handelOTP();
    }

    /*------------------------------------------------ validation------------------------------------*/
    private String otpString() {
        // Takes the first four children of llOTP as EditTexts and joins them in order, e.g. "1",
        // "2", "", "4" gives "124".
        return ((EditText) llOTP.getChildAt(0)).getText().toString() +
                ((EditText) llOTP.getChildAt(1)).getText().toString() +
                ((EditText) llOTP.getChildAt(2)).getText().toString() +
                ((EditText) llOTP.getChildAt(3)).getText().toString();
    }


    /*------------------------------------------------ OnClick ------------------------------------*/
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rlNext:
                otpString();
                // Rejects only a completely empty code; a partly filled code is still sent.
                if (validateOTPData()) {
                    apiCallVerifyOTP();

                }
                break;
            case R.id.tvResendOtp:

                // Empties the boxes first, so the user types the new code from the first box.
                clearOTPData();
                resendOtp();
                break;
        }
    }


    /*---------apiCall-----------*/
    private void apiCallVerifyOTP() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        // Reads the boxes again at request time, so the sent code matches what is on screen.
        builder.add("OTP", otpString());
        builder.add("phone_number", phoneNumber);
        CommonData.getLanguage();
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).verifyOTPViaPhoneEmail(commonParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
                    @Override
                    public void success(UserDetailMain responseModel) {
                        try {
                            Util.userDataManager(OTPActivity.this, responseModel, false, "", -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(APIError error) {
                        try {
                            // A rejected code empties all boxes and puts focus back on the first
                            // one.
                            clearOTPData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Setting empty text fires the boxes' watchers, but those only advance focus on non-empty
     * text, so the final requestFocus decides where the cursor ends up.
     */
    private void clearOTPData() {
        ((EditText) llOTP.getChildAt(0)).setText("");
        ((EditText) llOTP.getChildAt(1)).setText("");
        ((EditText) llOTP.getChildAt(2)).setText("");
        ((EditText) llOTP.getChildAt(3)).setText("");
        ((EditText) llOTP.getChildAt(0)).requestFocus();
    }


    private boolean validateOTPData() {
        // Whitespace-only input counts as empty.
        if (otpString().trim().isEmpty()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new CustomAlertDialog.Builder(this)
                    .setMessage(R.string.error_otp_required)
                    .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    }).show();
            return false;
        }

        return true;
    }


    private void handelOTP() {
        // Starts input in the first box.
        llOTP.getChildAt(0).requestFocus();
        for (int i = 0; i < 4; i++) {
            final EditText editText = (EditText) llOTP.getChildAt(i);
            final int index = i;
            if (i < 4) {
                editText.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // Delete pressed in an empty box moves focus to the previous box;
                        // returning false leaves the key event unconsumed, so the box still
                        // handles it normally.
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The first box has no previous box to move to.
                            if (editText.getText().toString().isEmpty() && index != 0) {
                                llOTP.getChildAt(index - 1).requestFocus();

                            }
                        }

                        return false;
                    }

                });


                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any text in a box moves focus to the next one, e.g. typing in box 1
                        // jumps to box 2; the last box (index 3) keeps focus.
                        if (!editText.getText().toString().isEmpty() && index != 3) {
                            llOTP.getChildAt(index + 1).requestFocus();
                        }

                    }
                });
            }
        }
    }

    private void resendOtp() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        // The country code is a fixed literal and is not read from stored data.
        builder.add("country_code", "+56");
        builder.add("phone_number", phoneNumber);
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).sendOTPViaPhoneEmail(commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                    @Override
                    public void success(CommonResponse responseModel) {
                        try {
                            // Shows the server's message from the resend response as a long toast.
                            Toast.makeText(OTPActivity.this, responseModel.getMessage(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /*------------------------------------ change phone number ----------------------------*/
    private void setTextHeadingText() {
        String codeSentText = getString(R.string.enter_the_4_digit_code_we_sent_to) + " " + phoneNumber + " ";
        String changeText = getString(R.string.string_phone_change);
        String message = codeSentText + changeText;
        String fullStop = ".";
        // The full stop is appended outside message, so the span range below never covers it.
        SpannableString spanString = new SpannableString(message + fullStop);
        ClickableSpan changePhoneSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showChangePhoneNumberDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true); // set to false to remove underline
            }
        };
        // Start is the trimmed code-sent length plus one, which skips the separating space; end is
        // the trimmed message length. E.g. codeSentText "A 5 " trims to length 3, giving start 4;
        // with message "A 5 change" (length 10) the span covers exactly "change".
        spanString.setSpan(changePhoneSpan, codeSentText.trim().length() + 1, message.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorSkyBlue)), codeSentText.trim().length() + 1, message.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHeading.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvHeading.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void showChangePhoneNumberDialog() {
        // Dismisses any earlier change-number dialog before building a new one.
        if (changePhoneNumber != null && changePhoneNumber.isShowing()) {
            changePhoneNumber.dismiss();
        }
        changePhoneNumber =
                new ChangePhoneNumber(this) {
                    @Override
                    public void onSuccess(String number) {
                        apiCallChangePhoneNumber(number);
                    }
                };
        // The back key and taps outside the dialog won't close it.
        changePhoneNumber.setCanceledOnTouchOutside(false);
        changePhoneNumber.setCancelable(false);
        changePhoneNumber.show();
    }

    private void apiCallChangePhoneNumber(String number) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("country_code", "+56");
        builder.add("access_token", CommonData.getAccessToken());
        builder.add("old_phone_number", phoneNumber);
        builder.add("new_phone_number", number);

        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).postChangePhoneNumber(commonParams.getMap())
                .enqueue(new ResponseResolver<ChangeNumberMain>(this, true, true) {
                    @Override
                    public void success(ChangeNumberMain responseModel) {
                        // The dialog closes only on success; after a failed change it stays open.
                        changePhoneNumber.dismiss();
                        try {
                            // Stores the server's new number, then setData reloads phoneNumber and
                            // rebuilds the heading with it.
                            CommonData.setPhoneNumber(responseModel.getData().getNewPhoneNumber());
                            setData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper so this screen uses the app's chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }


}
