/*
 * Lets the user enter a new phone number, checks it on every edit, and sends it to the
 * profile-update endpoint. onTextChanged keeps mIsValidPhone, the error label and the status icon
 * in step with the field. The submit button and the status icon both act on that flag. On a
 * successful response only the phone number in the cached user detail is replaced and saved back,
 * and the activity finishes with RESULT_OK.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.MultipartParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.PhoneNumberFilter;
import com.belrolin.util.PhoneNumberTextWatcher;
import com.belrolin.util.ValidateEditText;

public class AddPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView tvBack;
    private AppCompatTextView tvInvalidPhone;
    private AppCompatEditText etPhone;
    private AppCompatImageView ivStatus;
    private AppCompatButton btnSubmit;

    /**
     * Set only in onTextChanged and false until the field first holds a valid number; it decides
     * whether submit sends anything and whether tapping the status icon clears the field.
     */
    private boolean mIsValidPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_phone);

        init();
        setListener();
    }

    private void init() {
        tvBack = findViewById(R.id.tvBack);
        tvInvalidPhone = findViewById(R.id.add_phone_tv_invalid);

        etPhone = findViewById(R.id.add_phone_et_phone);
        ivStatus = findViewById(R.id.add_phone_iv_status);

        btnSubmit = findViewById(R.id.add_phone_btn_submit);

    }

    private void setListener() {
        tvBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivStatus.setOnClickListener(this);

        // Two watchers run on each edit: this activity's validation and PhoneNumberTextWatcher.
        etPhone.addTextChangedListener(this);
        etPhone.addTextChangedListener(new PhoneNumberTextWatcher());
        // LengthFilter(11) counts every character in the field, spaces included, because spaces
        // are only removed when the number is submitted.
        etPhone.setFilters(new InputFilter[]{new PhoneNumberFilter(), new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.add_phone_btn_submit:
                apiCallUpdatePhone();
                break;
            case R.id.add_phone_iv_status:
                // The icon clears the text only while it marks the number as invalid; clearing
                // fires onTextChanged with empty text, which hides both the icon and the error
                // label.
                if (!mIsValidPhone) {
                    etPhone.getText().clear();
                }
                break;
            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text resets the flag and hides both indicators rather than showing an error.
        if (s.length() > 0) {
            ivStatus.setVisibility(View.VISIBLE);
            // Validity is checked on the whole field rather than on the changed part, so each
            // keystroke re-evaluates the full number.
            if (ValidateEditText.isValidPhoneNumber(etPhone, true, false)) {
                mIsValidPhone = true;
                tvInvalidPhone.setVisibility(View.INVISIBLE);
                ivStatus.setImageResource(R.drawable.ic_check_circle);
            } else {
                mIsValidPhone = false;
                tvInvalidPhone.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.ic_close_black);
            }
        } else {
            mIsValidPhone = false;
            tvInvalidPhone.setVisibility(View.INVISIBLE);
            ivStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void apiCallUpdatePhone() {
        // With an invalid or empty number, tapping submit does nothing and shows no message.
        if (mIsValidPhone) {
            UserDetailMain userDetailMain = CommonData.getUserDetail();
            UserDatum userDatum = userDetailMain.getData();
            MultipartParams.Builder builder = new MultipartParams.Builder();
            // The first and last names are taken from the cached profile so they go out with the
            // new number; spaces are stripped, e.g. "612 345 678" becomes "612345678".
            builder.add("access_token", CommonData.getAccessToken())
                    .add("last_name", userDatum.getLastName())
                    .add("first_name", userDatum.getFirstName())
                    .add("phone_number", etPhone.getText().toString().replace(" ", ""));
            RestClient.getApiInterface(false).postUpdateProfile(builder.build().getMap()).enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
                @Override
                public void success(UserDetailMain user) {
                    try {
                        UserDatum updatedUser = user.getData();
                        UserDetailMain userDetailMain = CommonData.getUserDetail();
                        // Only the phone number is copied from the response; the rest of the
                        // cached user detail stays as it was before it is stored again.
                        userDetailMain.getData().setPhoneNumber(updatedUser.getPhoneNumber());
                        CommonData.setUserDetail(userDetailMain);
                        // The result is set before finish so the calling screen can tell the
                        // number was changed.
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {

                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before it is attached, so this screen's
        // resources load in the app's chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
