/*
 * Shows the registration form for a user arriving from social sign-in. The e-mail comes from the
 * launching intent and is shown read-only. First and last name are prefilled from that intent
 * where available, and the user adds a password. Text watchers and touch handlers keep the
 * password hint, the status message and the Next button's activated state in step as the user
 * types. On Next, the inputs are validated, then sent as a sign-up request when no access token is
 * stored, or as a profile update when one exists. Both paths hand the server reply to
 * Util.userDataManager.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.LogEvent;
import com.belrolin.util.Util;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.facebookutil.SocialUserDetails;

/**
 * Registers itself as the focus and touch listener for the form fields and as the click listener
 * inherited from BaseActivity, so all input routing goes through the overridden methods below.
 */
public class RegisterActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Its activated state gates submission: onClick ignores taps unless it is activated, and the
     * password watcher and isValidData switch it on and off.
     */
    private ImageView ivNext;
    private TextView tvHeader, tvEmail, tvMsgAndError;
    private TextInputLayout tilFirstName, tilLastName, tilPassword;
    private TextInputEditText etFirstName, etLastName, etPassword;
    private Context mContext;
    /**
     * Read from the intent in getIntentData and dereferenced without a null check in setData and
     * the request builders, so the launching intent must carry it.
     */
    private SocialUserDetails mSocialUserDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        // The order matters: listeners need the views found by init, and setData runs last so its
        // setText calls already trigger the name watchers, which then show the clear icons for
        // prefilled names.
        init();
        setListeners();
        getIntentData();
        setData();
    }


    private void init() {
        tvHeader = findViewById(R.id.toolbar_tv_header);
        tvEmail = findViewById(R.id.register_tv_email);
        tilFirstName = findViewById(R.id.register_til_first_name);
        tilLastName = findViewById(R.id.register_til_last_name);
        tilPassword = findViewById(R.id.register_til_password);
        etFirstName = findViewById(R.id.register_et_first_name);
        etLastName = findViewById(R.id.register_et_last_name);
        etPassword = findViewById(R.id.register_et_password);
        tvMsgAndError = findViewById(R.id.register_tv_msg_and_error);
        ivNext = findViewById(R.id.register_iv_next);
        etFirstName.setSingleLine(true);
        etLastName.setSingleLine(true);
        etPassword.setSingleLine(true);
        // Keeps the password masked from the start; the masking is toggled later by onTouch and
        // reset when the field is emptied.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tvHeader.setText(getString(R.string.register_tv_header));
    }

    private void setListeners() {
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);
        // Starts activated so Next can be tapped before any password is typed; isValidData then
        // reports the missing or short password.
        ivNext.setActivated(true);
        ivNext.setOnClickListener(this);
        etFirstName.setOnFocusChangeListener(this);
        etLastName.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        // Touches on the e-mail label and the three fields go to onTouch, which decides whether
        // the tap landed on the right-hand drawable.
        tvEmail.setOnTouchListener(this);
        etFirstName.setOnTouchListener(this);
        etLastName.setOnTouchListener(this);
        etPassword.setOnTouchListener(this);
        etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the first name clears an earlier error by restoring the neutral
                // password hint in the app colour and dropping the error icon.
                tvMsgAndError.setText(getString(R.string.register_tv_password_msg));
                tvMsgAndError.setTextColor(mContext.getResources().getColor(R.color.app_color));
                tvMsgAndError.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Whitespace-only text counts as empty here, so "  " gets the placeholder drawable
                // instead of the clear icon, and onTouch still finds a drawable in slot 2 to
                // measure.
                if (charSequence.toString().trim().length() > 0) {
                    etFirstName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_clear_text), null);
                } else {
                    etFirstName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_clear_text_dummy), null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same reset and icon logic as the first-name watcher, applied to the last-name
                // field.
                tvMsgAndError.setText(getString(R.string.register_tv_password_msg));
                tvMsgAndError.setTextColor(mContext.getResources().getColor(R.color.app_color));
                tvMsgAndError.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (charSequence.toString().trim().length() > 0) {
                    etLastName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_clear_text), null);
                } else {
                    etLastName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_clear_text_dummy), null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-blank text re-enables Next and shows the icon matching the current
                // visibility; the hide icon appears while the text is visible, and the show icon
                // while it is masked.
                if (charSequence.toString().trim().length() > 0) {
                    ivNext.setActivated(true);
                    if (mIsPasswordVisible) {
                        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_password_hide), null);
                    } else {
                        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_password_show), null);
                    }
                } else {
                    ivNext.setActivated(false);
                    // Emptying the field also forgets the visible state and re-masks, so the next
                    // typed password starts hidden.
                    mIsPasswordVisible = false;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_password_disable), null);
                }
                // Uses the untrimmed length, unlike the blank check above: eight spaces pass this
                // branch and show the success style, yet the trimmed check has already deactivated
                // Next.
                if (charSequence.length() >= 8) {
                    tilPassword.setHintTextAppearance(R.style.HintTextSuccess);
                    tilPassword.setBoxStrokeColor(mContext.getResources().getColor(R.color.successGreen));
                    tvMsgAndError.setText(getString(R.string.register_tv_valid_password));
                    tvMsgAndError.setTextColor(mContext.getResources().getColor(R.color.successGreen));
                    tvMsgAndError.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    tilPassword.setHintTextAppearance(R.style.HintText);
                    tilPassword.setBoxStrokeColor(mContext.getResources().getColor(R.color.app_color));
                    tvMsgAndError.setText(getString(R.string.register_tv_password_msg));
                    tvMsgAndError.setTextColor(mContext.getResources().getColor(R.color.app_color));
                    tvMsgAndError.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shared between the password watcher and onTouch; true means the password is currently shown
     * as plain text.
     */
    private boolean mIsPasswordVisible = false;
    /**
     * Taken from the intent with a default of false; when true, setData strips the e-mail label's
     * drawable, which also disables the edit-tap branch in onTouch.
     */
    private boolean mNeedToHideEditIcon = false;

    private void getIntentData() {
        mSocialUserDetails = getIntent().getParcelableExtra("intent_social_details");
        mNeedToHideEditIcon = getIntent().getBooleanExtra("intent_hide_edit_icon", false);
    }

    private void setData() {
        // The e-mail is formatted into a resource string and is never editable on this screen.
        tvEmail.setText(String.format(getString(R.string.register_tv_mail_first), mSocialUserDetails.getEmail()));
        // Both names present fills both fields and puts the cursor at the end of the last name;
        // otherwise only whichever single name is non-empty is filled. A null or empty name leaves
        // its field blank.
        if (mSocialUserDetails.getFirstName() != null && !mSocialUserDetails.getFirstName().isEmpty() && mSocialUserDetails.getLastName() != null && !mSocialUserDetails.getLastName().isEmpty()) {
            etFirstName.setText(mSocialUserDetails.getFirstName());
            etLastName.setText(mSocialUserDetails.getLastName());
            etLastName.setSelection(mSocialUserDetails.getLastName().length());
        } else if (mSocialUserDetails.getFirstName() != null && !mSocialUserDetails.getFirstName().isEmpty()) {
            etFirstName.setText(mSocialUserDetails.getFirstName());
            etFirstName.setSelection(mSocialUserDetails.getFirstName().length());
        } else if (mSocialUserDetails.getLastName() != null && !mSocialUserDetails.getLastName().isEmpty()) {
            etLastName.setText(mSocialUserDetails.getLastName());
            etLastName.setSelection(mSocialUserDetails.getLastName().length());
        }
        if (mNeedToHideEditIcon) {
            tvEmail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_onboarding_ll_back:
                onBackPressed();
                break;
            case R.id.register_iv_next:
                // Both conditions must hold; isValidData runs only when Next is activated, so its
                // error styling is not reapplied on taps while Next is off.
                if (ivNext.isActivated() && isValidData()) {
                    checkForNextOperation();
                }
                break;
        }
    }

    /**
     * Returns true only when both names are non-empty and the password has at least 8 characters.
     * Each failing field is marked through ValidateEditText.setErrors, and each passing field is
     * passed to onFocusChange to reset its layout background.
     */
    private boolean isValidData() {
        // tracks only the name fields; the password is checked separately below
        boolean areNamesValid = true;
        // Uses an exact empty-string test, so a name of only spaces passes validation and is sent
        // as is.
        if (etFirstName.getText().toString().equals("")) {
            ValidateEditText.setErrors(mContext, tilFirstName, etFirstName);
            areNamesValid = false;
        } else {
            onFocusChange(etFirstName, true);
        }
        if (etLastName.getText().toString().equals("")) {
            ValidateEditText.setErrors(mContext, tilLastName, etLastName);
            areNamesValid = false;
        } else {
            onFocusChange(etLastName, true);
        }
        if (etPassword.getText().toString().length() < 8) {
            ValidateEditText.setErrors(mContext, tilPassword, etPassword);
        } else {
            onFocusChange(etPassword, true);
        }
        if (areNamesValid) {
            // Reached only with valid names. A 7-character password, for example, gets the
            // short-password message, error styling and a deactivated Next, which the password
            // watcher re-activates on the next non-blank edit.
            if (etPassword.getText().toString().length() < 8) {
                tvMsgAndError.setText(getString(R.string.register_tv_short_password));
                tvMsgAndError.setTextColor(mContext.getResources().getColor(R.color.darkRed));
                tvMsgAndError.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_error), null, null, null);
                tilPassword.setHintTextAppearance(R.style.HintTextError);
                tilPassword.setBoxStrokeColor(mContext.getResources().getColor(R.color.darkRed));
                ivNext.setActivated(false);
                return false;
            }
            return true;
        } else {
            // Missing names take priority: this generic message replaces any short-password
            // message, although the password layout may still have been marked by setErrors above.
            tvMsgAndError.setText(getString(R.string.register_tv_no_data_error));
            tvMsgAndError.setTextColor(mContext.getResources().getColor(R.color.darkRed));
            tvMsgAndError.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return false;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.register_et_first_name:
                tilFirstName.setBackground(null);
                break;

            case R.id.register_et_last_name:
                tilLastName.setBackground(null);
                break;

            case R.id.register_et_password:
                tilPassword.setBackground(null);
                // The icon tells the field's state, as the password's watcher does: none typed, shown or masked.
                etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(etPassword.getText().toString().trim().isEmpty()
                        ? R.drawable.ic_password_disable : mIsPasswordVisible ? R.drawable.ic_password_hide : R.drawable.ic_password_show), null);
                break;
        }
    }

    private void checkForNextOperation() {
        // A null or empty stored access token selects sign-up; any other value selects a profile
        // update, which sends that token.
        if (CommonData.getAccessToken() == null || CommonData.getAccessToken().isEmpty()) {
            register();
        } else {
            updateProfile();
        }
    }

    private void register() {
        // The social ID goes under facebook_id when isFacebookLogin is true and under google_id
        // otherwise, so exactly one of the two keys is sent.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("first_name", etFirstName.getText().toString())
                .add("last_name", etLastName.getText().toString())
                .add("email", mSocialUserDetails.getEmail())
                .add("password", etPassword.getText().toString())
                .add("device_token", CommonData.getFCMToken())
                .add("device_type", 0)
                .add("app_version", Integer.toString(179))
                .add("timezone", CalenderUtils.getCurrentZoneOffset())
                .add(mSocialUserDetails.isFacebookLogin() ? "facebook_id" : "google_id", mSocialUserDetails.getId());
        // Maps "en" to 0 and "es" to 1; for any other language the lang parameter is left out of
        // the request.
        String language = CommonData.getLanguage();
        if (language.equals("en")) {
            builder.add("lang", 0);
        } else if (language.equals("es")) {
            builder.add("lang", 1);
        }
        CommonParams commonParams = builder.build();
        // The call is asynchronous; the empty failure callback adds no handling of its own beyond
        // whatever ResponseResolver does.
        RestClient.getApiInterface(false).signUp(commonParams.getMap()).enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
            @Override
            public void success(UserDetailMain userDetailMain) {
                // Passes the same fixed arguments as updateProfile, so both paths hand the reply
                // and the social details to Util.userDataManager in the same way.
                Util.userDataManager(mContext, userDetailMain, false, "", -1, 4, mSocialUserDetails);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    private void updateProfile() {
        // Sends only the names, the password and the stored access token; the e-mail and device
        // fields from register are not included.
        CommonParams commonParams = new CommonParams.Builder()
                .add("first_name", etFirstName.getText().toString())
                .add("access_token", CommonData.getAccessToken())
                .add("last_name", etLastName.getText().toString())
                .add("password", etPassword.getText().toString())
                .build();
        RestClient.getApiInterface(false).updateProfile(commonParams.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
                    @Override
                    public void success(UserDetailMain userDetailMain) {
                        // Any exception thrown while handling the reply is printed and swallowed
                        // here, unlike the sign-up path.
                        try {
                            Util.userDataManager(mContext, userDetailMain, false, "", -1, 4, mSocialUserDetails);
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
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each case treats a touch as a tap on the right-hand drawable when its raw X lies within
        // one drawable width of the view's right edge. For example, with getRight() at 600 and a
        // 48-pixel icon, any X of 552 or more counts.
        switch (view.getId()) {
            case R.id.register_et_first_name:
                // The name cases do not filter by action, so the first matching event, usually
                // ACTION_DOWN, clears the text and consumes the touch.
                if (motionEvent.getRawX() >= etFirstName.getRight() - etFirstName.getCompoundDrawables()[2].getBounds().width()) {
                    etFirstName.getText().clear();
                    return true;
                }
                break;
            case R.id.register_et_last_name:
                if (motionEvent.getRawX() >= etLastName.getRight() - etLastName.getCompoundDrawables()[2].getBounds().width()) {
                    etLastName.getText().clear();
                    return true;
                }
                break;
            case R.id.register_et_password:
                // The toggle works only when the password has non-blank text, and it reacts only
                // on ACTION_UP. Other touches fall through and return false, so normal cursor
                // placement still works.
                if (etPassword.getText().toString().trim().length() > 0) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (motionEvent.getRawX() >= etPassword.getRight() - etPassword.getCompoundDrawables()[2].getBounds().width()) {
                            if (mIsPasswordVisible) {
                                mIsPasswordVisible = false;
                                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_password_show), null);
                            } else {
                                mIsPasswordVisible = true;
                                etPassword.setTransformationMethod(null);
                                etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_password_hide), null);
                            }
                            // Changing the transformation method can move the cursor, so it is put
                            // back at the end of the text.
                            etPassword.setSelection(etPassword.getText().length());
                            return true;
                        }
                    }
                }
                break;
            // A null drawable in slot 2 means setData removed it, and the tap is then ignored.
            case R.id.register_tv_email:
                // the edit icon is removed when editing the e-mail is not allowed
                if (tvEmail.getCompoundDrawables()[2] != null
                        && motionEvent.getRawX() >= tvEmail.getRight() - tvEmail.getCompoundDrawables()[2].getBounds().width()) {
                    // Closes this screen so the user returns to the previous one to change the
                    // e-mail, then logs the event with a UTC-style timestamp.
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    LogEvent.log("registro_editar_correo", bundle);
                    return true;
                }
                // Returning false lets a touch that misses the icon be handled normally.
                return false;
        }
        return false;
    }
    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity is set up, so the
     * getString and getResources calls in this class use the returned context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
