/*
 * Provides one password screen with two modes, chosen by an intent flag: signing in with the email
 * from the passed social details, or setting a new password with an access token passed in the
 * intent. manageUI sets the labels for the mode, and the next button runs the validation for that
 * mode before calling signIn or updatePassword. onTextChanged and onTouch together manage
 * mIsPasswordVisible and the show/hide drawable at the end of the field. In forgot mode
 * onTextChanged also gives live length feedback. The forgot-password link requests a code for the
 * email and, on success, opens ForgotPasswordActivity with the email and the token the server
 * returns.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.KeyboardUtil;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.LogEvent;
import com.belrolin.util.Util;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.facebookutil.SocialUserDetails;

public class PasswordActivity extends BaseActivity implements TextWatcher, View.OnTouchListener {

    private AppCompatEditText etPassword;
    private TextView tvLabel;
    private TextView tvError;
    private TextView tvForgotPassword;
    private TextView tvHeader;
    private TextView tvMessage;
    private Context mContext;
    /**
     * Read from the intent; signIn and the forgot-password link both call getEmail on it, so it
     * must be present whenever those paths run.
     */
    private SocialUserDetails mSocialUserDetails;
    /**
     * True while the mask is removed. onTouch flips it, and onTextChanged resets it to false when
     * the field is empty after trimming.
     */
    private boolean mIsPasswordVisible = false;
    private boolean mIsFromForgotPassword = false;
    /**
     * Replaced by the "intent_access_token" extra, or null if that extra is absent; only
     * updatePassword reads it.
     */
    private String mAccessToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        // mContext must be set before init, which passes it to KeyboardUtil.showKeyboard.
        mContext = this;
        init();
        setListeners();
        getIntentData();
        manageUI();
    }

    private void init() {
        tvHeader = findViewById(R.id.toolbar_tv_header);
        tvLabel = findViewById(R.id.password_tv_label);
        etPassword = findViewById(R.id.password_et_password);
        tvError = findViewById(R.id.password_tv_error);
        tvForgotPassword = findViewById(R.id.password_tv_forgot_pass);
        tvMessage = findViewById(R.id.password_tv_message);
        etPassword.setSingleLine();
        // Set after setSingleLine because setSingleLine installs its own single-line
        // transformation method, which would otherwise replace the password mask.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        KeyboardUtil.showKeyboard(mContext, etPassword);
    }

    private void setListeners() {
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);
        findViewById(R.id.password_iv_next).setActivated(true);
        findViewById(R.id.password_iv_next).setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(this);
        // The touch listener handles taps on the end drawable; onTouch returns false for other
        // touches, so normal editing still gets them.
        etPassword.setOnTouchListener(this);
    }

    private void getIntentData() {
        mSocialUserDetails = getIntent().getParcelableExtra("intent_social_details");
        mIsFromForgotPassword = getIntent().getBooleanExtra("intent_is_from_forgot_password", false);
        mAccessToken = getIntent().getStringExtra("intent_access_token");
    }

    private void manageUI() {
        // In forgot mode the forgot link is hidden and tvMessage is shown, because isValidData and
        // onTextChanged write length feedback into tvMessage.
        if (mIsFromForgotPassword) {
            tvHeader.setText(getString(R.string.password_tv_header_forgot_pass));
            tvLabel.setText(getString(R.string.password_tv_label_forgot_pass));
            tvForgotPassword.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvHeader.setText(getString(R.string.password_tv_header_signin));
            tvLabel.setText(getString(R.string.password_tv_label_signin));
            tvForgotPassword.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.password_iv_next:
                if (isValidData()) {
                    // Forgot mode calls updatePassword directly; only the sign-in path hides the
                    // keyboard first.
                    if (mIsFromForgotPassword) {
                        updatePassword();
                    } else {
                        KeyboardUtil.hideKeyboard(mContext, etPassword);
                        signIn();
                    }

                }
                break;

            case R.id.password_tv_forgot_pass:
                // The analytics event is logged right after the request is enqueued, before its
                // result is known.
                sendOTPForForgot(mSocialUserDetails.getEmail());
                Bundle parametros = new Bundle();
                parametros.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                LogEvent.log("restaurar_contrasena", parametros);
                break;

            case R.id.toolbar_onboarding_ll_back:
                finish();
                break;
        }
    }

    private boolean isValidData() {
        if (mIsFromForgotPassword) {
            // Forgot mode needs at least 8 characters and counts spaces, so a 7-character entry
            // fails and shows the short-password text in dark red with the error background.
            if (etPassword.getText().toString().length() < 8) {
                tvMessage.setText(getString(R.string.register_tv_short_password));
                tvMessage.setTextColor(mContext.getResources().getColor(R.color.darkRed));
                etPassword.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_error));
                return false;
            }
        } else {
            // Sign-in mode only needs the field to be non-empty as judged by
            // ValidateEditText.genericEmpty.
            if (ValidateEditText.genericEmpty(etPassword)) {
                showError();
                return false;
            }
        }

        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed length decides the drawable, so an entry of only spaces counts as empty: it
        // gets the disabled icon and the mask back.
        if (s.toString().trim().length() > 0) {
            if (mIsPasswordVisible) {
                etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.ic_password_hide), null);
            } else {
                etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.ic_password_show), null);
            }
        } else {
            // Resetting here means text typed next starts masked, whatever the state was before
            // the field was emptied.
            mIsPasswordVisible = false;
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.ic_password_disable), null);
        }

        if (mIsFromForgotPassword) {
            // Uses the untrimmed length, matching isValidData: 8 characters turn the message green
            // with the success background, 7 keep the orange prompt.
            if (s.length() >= 8) {
                tvMessage.setText(getString(R.string.password_tv_valid_password));
                tvMessage.setTextColor(mContext.getResources().getColor(R.color.successGreen));
                etPassword.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_success));

            } else {
                tvMessage.setText(getString(R.string.password_tv_message));
                tvMessage.setTextColor(mContext.getResources().getColor(R.color.app_color));
                etPassword.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_orange));
            }
        } else {
            // In sign-in mode the error stays visible until at least one character is typed.
            if (s.length() > 0)
                hideError();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the password field has this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.password_et_password:
                // toggle visibility when the tap ends on the right-hand drawable
                if (etPassword.getText().toString().trim().length() > 0 && event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the end drawable, and onTextChanged
                    // always sets one once the field has text, which the check above requires. A
                    // tap counts as a toggle when its x lies within that drawable's width from the
                    // field's right edge.
                    if (event.getRawX() >= (etPassword.getRight() - etPassword.getCompoundDrawables()[2].getBounds().width())) {
                        if (mIsPasswordVisible) {
                            mIsPasswordVisible = false;
                            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    mContext.getResources().getDrawable(R.drawable.ic_password_show), null);
                        } else {
                            mIsPasswordVisible = true;
                            etPassword.setTransformationMethod(null);
                            etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    mContext.getResources().getDrawable(R.drawable.ic_password_hide), null);
                        }
                        // The cursor is moved to the end after the toggle, and returning true
                        // consumes the event so the tap does not also move the cursor.
                        etPassword.setSelection(etPassword.getText().length());
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /*
     * sign in method
     * */

    private void signIn() {
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("login_id", mSocialUserDetails.getEmail());
        params.add("password", etPassword.getText().toString());
        // Sends fixed device_type and app_version values with the FCM token from CommonData.
        params.add("device_type", 0);
        params.add("app_version", Integer.toString(179));
        params.add("device_token", CommonData.getFCMToken());
        String language = CommonData.getLanguage();
        // Only "en" and "es" map to a lang code, 0 and 1; any other stored language sends no lang
        // parameter.
        if (language.equals("en")) {
            params.add("lang", 0);
        } else if (language.equals("es")) {
            params.add("lang", 1);
        }
        CommonParams mParams = params.build();
        RestClient.getApiInterface(false).postLogInCustomer(mParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, false) {
            @Override
            public void success(final UserDetailMain userDetailMain) {
                // The user object is passed to Util.userDataManager with the screen-specific value
                // 5.
                Util.userDataManager(mContext, userDetailMain, false, "", -1, 5, null);

            }

            @Override
            public void failure(APIError error) {
                // A 400 shows the inline error under the field; any other status shows the server
                // message in a dialog whose OK action is empty.
                if (error.getStatusCode() == 400)
                    showError();
                else
                    new CustomAlertDialog.Builder(mContext)
                            .setMessage(error.getMessage())
                            .setPositiveButton(R.string.text_ok, () -> {

                            })
                            .show();
            }
        });
    }

    /*
     * Function to send OTP for forgot password
     */
    private void sendOTPForForgot(final String email) {
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("email", email);

        CommonParams mParams = params.build();
        RestClient.getApiInterface(false).sendOTPForForgot(mParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                // ForgotPasswordActivity gets the email and the access token from this response;
                // the failure callback does nothing.
                Intent intent = new Intent(mContext, ForgotPasswordActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("intent_access_token", userDetailMain.getData().getAccessToken());
                startActivity(intent);
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /*
     * Update password
     */
    private void updatePassword() {
        // Authenticates with the token passed in the intent instead of CommonData's, and sends
        // only that token and the new password to updateProfile.
        CommonParams.Builder params = new CommonParams.Builder()
                .add("access_token", mAccessToken)
                .add("password", etPassword.getText().toString());
        CommonParams mParams = params.build();
        RestClient.getApiInterface(false).updateProfile(mParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                // The updated user is passed to Util.userDataManager with the screen-specific
                // value 11.
                Util.userDataManager(mContext, userDetailMain, false, "", -1, 11, null);
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Error and normal states differ only in tvError's visibility and the field's background.
     */
    private void showError() {
        tvError.setVisibility(View.VISIBLE);
        etPassword.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_error));
    }

    private void hideError() {
        tvError.setVisibility(View.GONE);
        etPassword.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_orange));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
