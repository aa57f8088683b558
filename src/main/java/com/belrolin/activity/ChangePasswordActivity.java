/*
 * Lets the user change the account password. Setup runs as a chain: onCreate calls setToolBar,
 * setToolBar calls init, and init calls setListener. The save button runs the field checks, and
 * only when all of them pass are the old and new passwords posted with the access token. On
 * success the screen goes back and shows the server's message as a toast.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.ValidateEditText;

public class ChangePasswordActivity extends BaseActivity {

    //--------------Widgets--------------------
    private TextView tvHeader,tvBack;
    private EditText  etOldPassword, etNewPassword, etConfirmPassword;
    private Button btSavePassword;
    private ImageView ivLogo;

    //---------Activity Override Methods--------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        // Every view lookup and listener binding happens inside this chain, after setContentView,
        // so moving a step ahead of setContentView would make findViewById return null.
        setToolBar();
    }

    //---------------User-Define methods----------------

    private void setToolBar() {
        tvBack=findViewById(R.id.tvBack);
        tvHeader = findViewById(R.id.toolbar_tv_text);
        ivLogo = findViewById(R.id.toolbar_iv_logo);

        // The activity is passed as the click listener, so clicks reach the onClick override
        // below, which first calls BaseActivity's onClick.
        tvBack.setOnClickListener(this);
        tvHeader.setVisibility(View.VISIBLE);
        // The toolbar shows the text header in place of the logo.
        ivLogo.setVisibility(View.GONE);

        tvHeader.setText(getString(R.string.string_change_password));
        init();
    }

    private void init() {

        btSavePassword = findViewById(R.id.btSavePassword);
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);

        setListener();
    }

    private void setListener() {
        btSavePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.btSavePassword:
                if (passwordValidate()) {
                    apiCallChangePassword();
                }
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: old, new, confirm (only the confirm
     * check passes true), then confirm against new. For example, new "abc123" with confirm
     * "abc124" passes the first three checks, fails the comparison, and no request is made.
     */
    private boolean passwordValidate() {
        if (!ValidateEditText.checkPassword(etOldPassword, false)) {
            return false;
        } else if (!ValidateEditText.checkPassword(etNewPassword, false)) {
            return false;
        } else if (!ValidateEditText.checkPassword(etConfirmPassword, true)) {
            return false;
        } else if (!ValidateEditText.comparePassword(etConfirmPassword, etNewPassword)) {
            return false;
        } else {
            return true;
        }
    }

    private void apiCallChangePassword() {
        CommonParams.Builder builder = new CommonParams.Builder();
        // The confirm field is not sent; it is only checked locally.
        builder.add("access_token",CommonData.getAccessToken())
                .add("old_password",etOldPassword.getText())
                .add("new_password",etNewPassword.getText());
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).postChangePassword(commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this,true,true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    // The screen goes back before the toast is shown, so the message appears over
                    // the previous screen; a failure here is only printed.
                    onBackPressed();
                    Toast.makeText(ChangePasswordActivity.this, commonResponse.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    //--------------Activity override Methods--------------

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper so this screen's strings follow the app's
        // chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
