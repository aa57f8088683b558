/*
 * Checks the card fields on the device, then makes two chained calls: the card-token call, whose
 * token id feeds saveCard, and the backend addCard call. mIsFromWelcome decides every exit. In the
 * welcome flow, save, skip, toolbar back and system back all open the dashboard. Otherwise the
 * screen sets a result code and finishes.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.CardHolder;
import com.belrolin.model.Identification;
import com.belrolin.model.SendCardDetails;
import com.belrolin.model.payment.AddCardDetails;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.FourDigitCardFormatWatcher;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.ValidateEditText;

import com.mercadolibre.android.device.sdk.domain.Device;

import java.util.Calendar;

/**
 * Card entry: number, holder name, expiry, security code and the holder's RUT are checked here,
 * tokenised by the card processor and stored with addCard. Opened for result (10127) from the
 * payment screens, which get RESULT_OK when a card was added; opened from the welcome screen, it
 * goes on to the dashboard.
 */
public class AddCardNewActivity extends BaseActivity {

    private EditText etCardNumber, etHolderName, etMonth, etYear, etCvv, etRut;
    private Context mContext;
    /**
     * Read once from the intent. It decides whether each exit opens the dashboard or returns a
     * result to the caller.
     */
    private boolean mIsFromWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_new);

        mContext = this;
        init();
        getIntentData();
        setListeners();
    }

    private void init() {
        ((TextView) findViewById(R.id.toolbar_tv_header)).setText(getString(R.string.add_card_tv_header));
        etCardNumber = findViewById(R.id.add_card_et_number);
        etHolderName = findViewById(R.id.add_card_et_name);
        etMonth = findViewById(R.id.add_card_et_month);
        etYear = findViewById(R.id.add_card_et_year);
        etCvv = findViewById(R.id.add_card_et_cvv);
        etRut = findViewById(R.id.add_card_et_rut);
    }

    private void getIntentData() {
        mIsFromWelcome = getIntent().getBooleanExtra("intent_is_from_welcome", false);
        // Skip exists only in the welcome flow. Elsewhere, back is the only way out without
        // saving.
        findViewById(R.id.add_card_tv_skip).setVisibility(mIsFromWelcome ? View.VISIBLE : View.GONE);
    }

    private void setListeners() {
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);
        findViewById(R.id.add_card_tv_skip).setOnClickListener(this);
        findViewById(R.id.add_card_btn_save).setOnClickListener(this);
        // getCardNumber strips spaces before the checks and before sending, so the formatted text
        // never reaches them. checkForData only clears a stale error while the user types.
        etCardNumber.addTextChangedListener(new FourDigitCardFormatWatcher() {
            @Override
            public void checkForData() {
                etCardNumber.setError(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_card_btn_save:
                // Nothing is sent unless all fields pass. A failed check leaves the user on the
                // screen with the inline errors.
                if (isValidData())
                    addCard();
                break;

            // Skip and toolbar back share closeScreen with the system back button, so all three
            // behave alike.
            case R.id.add_card_tv_skip:
            case R.id.toolbar_onboarding_ll_back:
                closeScreen();
                break;
        }
    }

    private String getCardNumber() {
        return etCardNumber.getText().toString().replace(" ", "");
    }

    /**
     * Marks every invalid field with its own inline error.
     */
    private boolean isValidData() {
        // Each check runs even after an earlier failure, so one tap shows all problems instead of
        // one per tap.
        boolean isValid = true;
        if (!isValidCardNumber(getCardNumber())) {
            etCardNumber.setError(getString(R.string.add_card_error_number));
            isValid = false;
        }
        if (etHolderName.getText().toString().trim().isEmpty()) {
            etHolderName.setError(getString(R.string.add_card_error_name));
            isValid = false;
        }
        // The expiry error goes on the month field only, even when the year is the bad part.
        if (!isValidExpiry(etMonth.getText().toString(), etYear.getText().toString())) {
            etMonth.setError(getString(R.string.add_card_error_expiry));
            isValid = false;
        }
        // Accepts 3 or 4 digits for any card, without checking which length the card number's type
        // needs.
        if (!etCvv.getText().toString().matches("\\d{3,4}")) {
            etCvv.setError(getString(R.string.add_card_error_cvv));
            isValid = false;
        }
        // The emptiness test runs first, so checkRutNo only ever receives non-empty text.
        if (TextUtils.isEmpty(etRut.getText()) || !ValidateEditText.checkRutNo(etRut.getText().toString())) {
            etRut.setError(getString(R.string.enter_valid_rut));
            isValid = false;
        }
        return isValid;
    }

    /**
     * 15 or 16 digits passing the Luhn check: from the right, every second digit is doubled (minus
     * 9 when above 9) and the sum must end in 0.
     */
    private boolean isValidCardNumber(String number) {
        // Anything other than 15 or 16 plain digits fails before the sum, so spaces or letters
        // never reach the digit arithmetic.
        if (!number.matches("\\d{15,16}"))
            return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // i counts from the rightmost digit, so odd i marks every second digit from the right.
            // Example 4242424242424242: each 2 is kept and each 4 becomes 8. Eight 2s and eight 8s
            // sum to 80, which ends in 0, so the number passes.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * A card is valid through the last day of its expiry month.
     */
    private boolean isValidExpiry(String month, String year) {
        // The month may have one or two digits (3 or 03). The year must have four digits, so a
        // two-digit year such as 27 fails.
        if (!month.matches("\\d{1,2}") || !year.matches("\\d{4}"))
            return false;
        int expiryMonth = Integer.parseInt(month);
        int expiryYear = Integer.parseInt(year);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar months run 0 to 11, hence the +1 to compare with the entered 1 to 12.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        // If the expiry month and year equal the current ones, the card still passes. An earlier
        // month in the current year fails, as does any earlier year.
        return expiryMonth >= 1 && expiryMonth <= 12
                && (expiryYear > currentYear || (expiryYear == currentYear && expiryMonth >= currentMonth));
    }

    /**
     * The card goes to the card processor, which answers a one-time token (AddCardDetails); the
     * backend stores the card for the account from that token.
     */
    private void addCard() {
        // parseInt cannot fail here, because isValidExpiry already matched month and year as
        // digits. The card number is sent without spaces.
        SendCardDetails cardDetails = new SendCardDetails(getCardNumber(), etCvv.getText().toString(),
                Integer.parseInt(etMonth.getText().toString()), Integer.parseInt(etYear.getText().toString()),
                new CardHolder(etHolderName.getText().toString().trim(), new Identification(etRut.getText().toString(), "RUT")),
                new Device());
        // The public key comes from string resources. The call goes through
        // getApiInterfaceForMercado, not the getApiInterface client that saveCard uses.
        RestClient.getApiInterfaceForMercado().createCardToken(getString(R.string.mercado_pago_public_key), cardDetails)
                .enqueue(new ResponseResolver<AddCardDetails>(this, true, true, true) {
            @Override
            public void success(AddCardDetails addCardDetails) {
                // Only the token id goes on to the backend. The raw card fields are sent only in
                // the first call.
                saveCard(addCardDetails.getId());
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void saveCard(String token) {
        // The backend attaches the card to the account named by the saved access token.
        CommonParams mParams = new CommonParams.Builder()
                .add("access_token", CommonData.getAccessToken())
                .add("token", token)
                .build();
        RestClient.getApiInterface(false).addCard(mParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // Same split as closeScreen, but the non-welcome path reports RESULT_OK so the
                // caller knows a card was added.
                if (mIsFromWelcome) {
                    openDashboard();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void closeScreen() {
        if (mIsFromWelcome) {
            openDashboard();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void openDashboard() {
        Intent intent = new Intent(mContext, DashboardActivity.class);
        // Clearing the task means back from the dashboard returns neither here nor to the welcome
        // flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper. This happens before onCreate, so the
        // resources this screen loads come from the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
