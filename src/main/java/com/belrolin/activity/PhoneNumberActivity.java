/*
 * Collects a phone number and sends it to the update-phone API, in one of two modes chosen by an
 * intent extra: signup or changing the account phone. Each text change hides any error and
 * activates the next arrow only when ValidateEditText accepts the number for the current mode. A
 * click on the arrow validates again and then sends the number without spaces, a fixed country
 * code and the stored access token. On success the stored user detail gets the new number and
 * Util.userDataManager runs with a mode-specific value; a 400 reply shows the inline error and
 * other failures show a dialog.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belrolin.util.PhoneNumberFilter;
import com.belrolin.util.PhoneNumberTextWatcher;
import com.belrolin.util.Util;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.dialog.CustomAlertDialog;

/**
 * PhoneNumberActivity Screen
 */

public class PhoneNumberActivity extends BaseActivity implements TextWatcher {

    private TextView tvHeader, tvError;
    private LinearLayout llPhoneNumber;
    private EditText etPhoneNumber;
    private ImageView ivNext;
    private Context mContext;

    // If from signup, then true otherwise account phone update.
    private boolean mIsFromSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        mContext = this;
        // Views must be bound before setListeners attaches to them; getIntentData must run before
        // setHeaderText, which reads mIsFromSignup.
        init();
        setListeners();
        getIntentData();
        setHeaderText();
    }

    /**
     * Initialize all the views.
     */
    private void init() {
        tvHeader = findViewById(R.id.toolbar_tv_header);
        llPhoneNumber = findViewById(R.id.phone_ll_number);
        etPhoneNumber = findViewById(R.id.phone_et_number);
        tvError = findViewById(R.id.phone_tv_error);
        ivNext = findViewById(R.id.phone_iv_next);

        etPhoneNumber.setSingleLine();
        KeyboardUtil.showKeyboard(mContext, etPhoneNumber);
    }

    /**
     * Setup the listeners.
     */
    private void setListeners() {
        // Passing this compiles only because BaseActivity supplies View.OnClickListener, since
        // this class itself declares only TextWatcher.
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);
        ivNext.setOnClickListener(this);
        etPhoneNumber.addTextChangedListener(this);
        // Two watchers are attached: this activity handles error and arrow state, and
        // PhoneNumberTextWatcher is added after it.
        etPhoneNumber.addTextChangedListener(new PhoneNumberTextWatcher());
        // PhoneNumberFilter runs before the length filter. The limit of 11 counts every character
        // in the field, including any spaces, which updatePhone strips before sending.
        etPhoneNumber.setFilters(new InputFilter[]{new PhoneNumberFilter(), new InputFilter.LengthFilter(11)});
    }

    /**
     * Get the intent data.
     */
    private void getIntentData() {
        mIsFromSignup = getIntent().getBooleanExtra("intent_is_from_signup", false);
    }

    /**
     * Method to set the header text on basis of views from which this screen opens.
     */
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
            case R.id.toolbar_onboarding_ll_back:
                finish();
                break;

            case R.id.phone_iv_next:
                // isActivated reflects validity after the last text change; isValidData checks
                // again and shows the error if the check fails, so both must pass before the API
                // call.
                if (ivNext.isActivated() && isValidData())
                    updatePhone();
                break;
        }
    }

    /**
     * Check if the data entered in edit text is valid or not
     *
     * @return true if the phone number is valid, otherwise shows the error and returns false
     */
    private boolean isValidData() {
        // Signup checks with the flags (false, true) and account update with (true, false); the
        // same pair is used in onTextChanged so the arrow state and the click check agree.
        if (mIsFromSignup) {
            if (ValidateEditText.isValidPhoneNumber(etPhoneNumber, false, true))
                return true;

            else {
                showError();
                return false;
            }
        } else {
            if (ValidateEditText.isValidPhoneNumber(etPhoneNumber, true, false))
                return true;

            else {
                showError();
                return false;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text clears the error, even if still invalid; emptying the field leaves a
        // visible error in place.
        if (s.length() > 0)
            hideError();

        if (mIsFromSignup) {
            if (ValidateEditText.isValidPhoneNumber(etPhoneNumber, false, true))
                ivNext.setActivated(true);

            else
                ivNext.setActivated(false);
        } else {
            if (ValidateEditText.isValidPhoneNumber(etPhoneNumber, true, false))
                ivNext.setActivated(true);

            else
                ivNext.setActivated(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Method to show the error
     */
    private void showError() {
        tvError.setVisibility(View.VISIBLE);
        // The field's background and trailing icon switch to error styling together with the
        // message; hideError restores the normal background and removes the icon.
        llPhoneNumber.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_error));
        etPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_error), null);
    }

    /**
     * Method to hide the error.
     */
    private void hideError() {
        // INVISIBLE rather than GONE keeps the message's space in the layout, so the field does
        // not shift when the error toggles.
        tvError.setVisibility(View.INVISIBLE);
        llPhoneNumber.setBackground(mContext.getResources().getDrawable(R.drawable.bg_et_orange));
        etPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Update Phone api call.
     */

    private void updatePhone() {
        CommonParams.Builder builder = new CommonParams.Builder();
        // Surrounding whitespace and inner spaces are removed, so "9 1234 5678" is sent as
        // "912345678".
        builder.add("phone_number", etPhoneNumber.getText().toString().trim().replace(" ", ""));
        builder.add("country_code", "+56");
        builder.add("access_token", CommonData.getAccessToken());

        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).updatePhone(commonParams.getMap()).enqueue(new ResponseResolver<UserDetailMain>(this, true, false) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                UserDetailMain storedUserDetail = CommonData.getUserDetail();
                // The stored detail gets the field text as shown, spaces included, not the
                // stripped value sent in the request.
                storedUserDetail.getData().setPhoneNumber(etPhoneNumber.getText().toString());
                CommonData.setUserDetail(storedUserDetail);
                // The two branches differ only in the sixth argument, 7 for signup and 8 for
                // account update.
                if (mIsFromSignup)

                    Util.userDataManager(mContext, userDetailMain, false, "", -1, 7, null);

                else
                    Util.userDataManager(mContext, userDetailMain, false, "", -1, 8, null);
            }

            @Override
            public void failure(APIError error) {
                // Status 400 is shown as the inline field error; any other failure shows the
                // server message in a dialog whose OK button only closes it.
                if (error.getStatusCode() == 400)
                    showError();

                else
                    new CustomAlertDialog.Builder(mContext).setMessage(error.getMessage()).setPositiveButton(R.string.text_ok,
                            new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            }).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LocaleHelper.onAttach returns, so string lookups
        // such as the header text use that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
