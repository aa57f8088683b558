/*
 * Checks the e-mail field, then sends the e-mail to checkForAccount with the device token, device
 * type, app version, language and, after a social login, the social id. The reply and the social
 * details built from the typed e-mail go to Util.userDataManager. A failed check turns the field
 * red with a message. Typing again restores it.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.KeyboardUtil;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.facebookutil.SocialUserDetails;

/**
 * Sign-in by e-mail: checks whether an account exists for the e-mail and hands over to the
 * password screen or to registration (Util.userDataManager type 3). Also opened after a social
 * sign-in that gave no e-mail, in which case the social id goes with the check.
 */
public class EmailActivity extends BaseActivity implements TextWatcher {

    private EditText etEmail;
    private TextView tvError;
    private Context mContext;
    /**
     * Set only after a social sign-in. It is read only when mIsFromSocialSignin is true.
     */
    private SocialUserDetails mSocialUserDetails;
    private boolean mIsFromSocialSignin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);

        mContext = this;
        init();
        setListeners();
        // Reads the intent before any tap can happen, so checkForAccount always sees these values.
        getIntentData();
    }

    private void init() {
        ((TextView) findViewById(R.id.toolbar_tv_header)).setText(getString(R.string.password_tv_header_signin));
        etEmail = findViewById(R.id.email_et_email);
        tvError = findViewById(R.id.email_tv_error);
        etEmail.setSingleLine();
        KeyboardUtil.showKeyboard(mContext, etEmail);
    }

    private void setListeners() {
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);
        findViewById(R.id.email_btn_next).setOnClickListener(this);
        etEmail.addTextChangedListener(this);
    }

    private void getIntentData() {
        mSocialUserDetails = getIntent().getParcelableExtra("intent_social_details");
        mIsFromSocialSignin = getIntent().getBooleanExtra("intent_is_from_social_signin", false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.email_btn_next:
                // isValidEmail checks the field itself; the trimmed text is what is sent.
                if (ValidateEditText.isValidEmail(etEmail)) {
                    KeyboardUtil.hideKeyboard(mContext, etEmail);
                    checkForAccount(etEmail.getText().toString().trim());
                } else {
                    showError();
                }
                break;

            case R.id.toolbar_onboarding_ll_back:
                finish();
                break;
        }
    }

    private void checkForAccount(final String email) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder
                .add("email", email)
                .add("device_token", CommonData.getFCMToken())
                .add("device_type", 0)
                .add("app_version", Integer.toString(179));
        if (mIsFromSocialSignin) {
            // The key names the provider: facebook_id for a Facebook login, otherwise google_id.
            builder.add(mSocialUserDetails.isFacebookLogin() ? "facebook_id" : "google_id", mSocialUserDetails.getId());
        }
        // en maps to lang 0 and es to lang 1. Any other stored code sends no lang at all, and the
        // stored default is es.
        String language = CommonData.getLanguage();
        if (language.equals("en")) {
            builder.add("lang", 0);
        } else if (language.equals("es")) {
            builder.add("lang", 1);
        }
        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).checkForAccount(commonParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                // Type 3 marks this as the e-mail step for userDataManager. The social details
                // always carry the e-mail just entered.
                Util.userDataManager(mContext, userDetailMain, false, "", -1, 3, getSocialDetails(email));
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * The social details handed on with the entered e-mail; a plain e-mail sign-in has no social id.
     */
    private SocialUserDetails getSocialDetails(String email) {
        if (mIsFromSocialSignin) {
            // Keeps the id, names and provider from the social login, replaces the e-mail with the
            // typed one and leaves the fifth field empty.
            return new SocialUserDetails(mSocialUserDetails.getId(), mSocialUserDetails.getFirstName(),
                    mSocialUserDetails.getLastName(), email, "", mSocialUserDetails.isFacebookLogin());
        }
        return new SocialUserDetails("", "", "", email, "", false);
    }

    private void showError() {
        tvError.setVisibility(View.VISIBLE);
        // Red background alongside the visible message; hideError puts back the orange one.
        etEmail.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_error));
    }

    private void hideError() {
        tvError.setVisibility(View.GONE);
        etEmail.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_orange));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text hides the error, even before the e-mail is valid again. Clearing the
        // field leaves the error showing.
        if (s.length() > 0)
            hideError();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved language before onCreate so this screen's strings follow it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
