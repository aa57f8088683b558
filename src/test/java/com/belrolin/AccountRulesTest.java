/*
 * Robolectric tests of the checks behind the account screens and of where Util.userDataManager
 * sends the user. The screen tests feed bad input and assert the inline error, dialog or field
 * error, and that the backend account stayed unchanged. The routing test builds user data from
 * JSON, calls userDataManager directly, and compares the class of the next started activity with
 * the expected one.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.EmailActivity;
import com.belrolin.activity.OTPActivity;
import com.belrolin.activity.OTPActivityNew;
import com.belrolin.activity.PasswordActivity;
import com.belrolin.activity.PhoneNumberActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.activity.RegisterActivity;
import com.belrolin.activity.SignInActivity;
import com.belrolin.activity.WelcomeActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.util.Util;
import com.belrolin.util.facebookutil.SocialUserDetails;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.State;
import host.Host;

/** The rules the account jobs rest on: the validations of jobs.md and the routing of Util.userDataManager. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private final Host host = new Host();
    private State state;

    @Before
    public void setUp() {
        state = Host.backend().state;
        CommonData.setLanguage("es");
    }

    /**
     * True only when the view is VISIBLE. GONE and INVISIBLE both count as hidden.
     */
    private boolean shows(int id) {
        return host.current().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void typeCode(String code) {
        // Unlike the helper in AccountJobsTest, this types only as many boxes as the code has
        // characters, so "123" leaves the fourth box empty.
        for (int i = 0; i < code.length(); i++) host.type("@et_otp_" + (i + 1), code.substring(i, i + 1));
    }

    @Test
    public void registerNeedsBothNamesAndEightCharacters() {
        CommonData.clearAccessToken();
        String email = SignedIn.newEmail();
        // The register screen is entered with only an email, as if coming from the email step.
        host.start(new Intent(host.app, RegisterActivity.class).putExtra("intent_social_details", new SocialUserDetails("", "", "", email, "", false)));
        TextView message = host.current().findViewById(R.id.register_tv_msg_and_error);
        host.type("@register_et_first_name", "Ana");
        host.type("@register_et_password", "abcdefgh");
        host.tap("@register_iv_next");
        // A missing last name gives the no-data error even though the password is long enough.
        assertEquals(host.current().getString(R.string.register_tv_no_data_error), message.getText().toString());
        host.type("@register_et_last_name", "Soto");
        // Seven characters is one short of the eight that registration requires.
        host.type("@register_et_password", "abcdefg");
        host.tap("@register_iv_next");
        assertEquals(host.current().getString(R.string.register_tv_short_password), message.getText().toString());
        // Neither failed attempt may create the account.
        assertNull(state.account(email));
    }

    @Test
    public void phoneNumberRules() {
        Account other = AccountJobsTest.signedIn(SignedIn.newPhone(), 1);
        // This second call gives the signed-in account with no phone. other only supplies a number
        // that is already in use.
        AccountJobsTest.signedIn(null, 0);
        host.start(new Intent(host.app, PhoneNumberActivity.class));
        View next = host.current().findViewById(R.id.phone_iv_next);
        host.type("@phone_et_number", "81234567");
        // Eight digits is too short, so the next button stays inactive.
        assertFalse(next.isActivated());
        host.type("@phone_et_number", "812345678");
        assertFalse(next.isActivated()); // signing in takes mobile numbers only
        host.tap("@phone_iv_next");
        assertTrue(host.current() instanceof PhoneNumberActivity);

        host.type("@phone_et_number", other.phoneNumber);
        // A nine-digit number already held by another account still activates next. The refusal
        // comes from the backend, checked below.
        assertTrue(next.isActivated());
        host.tap("@phone_iv_next");
        assertTrue(shows(R.id.phone_tv_error)); // the number is taken: HTTP 400
        assertTrue(host.current() instanceof PhoneNumberActivity);

        // With intent_is_from_signup, the same 812345678 that the plain screen refused now
        // activates next.
        host.start(new Intent(host.app, PhoneNumberActivity.class).putExtra("intent_is_from_signup", true));
        host.type("@phone_et_number", "812345678");
        assertTrue(host.current().findViewById(R.id.phone_iv_next).isActivated());
    }

    @Test
    public void otpBoxesAndWrongCode() {
        Account account = AccountJobsTest.signedIn(SignedIn.newPhone(), 0);
        // Creates a real code for the account, so the "wrong" code below is chosen against it.
        state.newCode(account, account.phoneNumber);
        host.start(new Intent(host.app, OTPActivityNew.class).putExtra("email", account.email));
        typeCode("123");
        host.tap("@otp_iv_next");
        assertTrue(shows(R.id.otp_tv_error));
        // After submitting three digits, the empty fourth box is marked selected and the error is
        // shown.
        assertTrue(host.find("@et_otp_4").isSelected());
        host.type("@et_otp_4", "4");
        // Typing into a box hides the error again.
        assertFalse(shows(R.id.otp_tv_error));

        // Picks whichever of "1234" and "4321" differs from the real code, so the submit must fail
        // and the account stays unverified.
        String wrong = state.lastCode(account.email).equals("1234") ? "4321" : "1234";
        typeCode(wrong);
        host.tap("@otp_iv_next");
        assertTrue(shows(R.id.otp_tv_error));
        assertEquals(0, account.otpVerified);
    }

    @Test
    public void changedPhoneScreenRules() {
        Account account = AccountJobsTest.signedIn(SignedIn.newPhone(), 0);
        CommonData.setPhoneNumber(account.phoneNumber);
        host.start(new Intent(host.app, OTPActivity.class));
        host.tap("@rlNext");
        // Submitting with no code opens a dialog containing error_otp_required, which the test
        // closes with OK.
        assertTrue(host.screen().contains(host.current().getString(R.string.error_otp_required)));
        host.tap(host.current().getString(R.string.text_ok));

        String phone = account.phoneNumber;
        host.tapLink(host.current().getString(R.string.string_phone_change));
        host.type("@etField", "81234567");
        host.tap("@btPositive");
        // An eight-digit number is refused as a field error on etField, and the account's number
        // stays as it was.
        assertEquals(host.current().getString(R.string.error_invalid_phone_number), ((EditText) host.find("@etField")).getError().toString());
        assertEquals(phone, account.phoneNumber);
    }

    @Test
    public void passwordErrorsShowInline() {
        Account account = AccountJobsTest.signedIn(SignedIn.newPhone(), 1);
        CommonData.clearAccessToken();
        host.start(new Intent(host.app, PasswordActivity.class)
                .putExtra("intent_social_details", new SocialUserDetails("", "", "", account.email, "", false)));
        host.tap("@password_iv_next");
        // An empty submit shows the error, typing hides it, and a wrong password shows it again
        // without saving any token.
        assertTrue(shows(R.id.password_tv_error));
        host.type("@password_et_password", "wrongpassword");
        assertFalse(shows(R.id.password_tv_error));
        host.tap("@password_iv_next");
        assertTrue(shows(R.id.password_tv_error));
        assertTrue(host.current() instanceof PasswordActivity);
        assertNull(CommonData.getAccessToken());
    }

    private String route(int type, String data) {
        // A new plain Activity serves as the caller in each case. The started intent is read
        // afterwards from the application's shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A null data gives a null user. Otherwise the fields are wrapped as {"data":{...}} and
        // parsed into UserDetailMain.
        UserDetailMain user = data == null ? null : new Gson().fromJson("{\"data\":{" + data + "}}", UserDetailMain.class);
        SocialUserDetails social = new SocialUserDetails("7", "Ana", "Soto", "ana@example.com", "", false);
        // Type 0 uses the five-argument overload, without a type or social details.
        if (type == 0) Util.userDataManager(caller, user, false, "", -1);
        else Util.userDataManager(caller, user, false, "", -1, type, social);
        // getNextStartedActivity removes the intent it returns, so each case sees only the
        // activity its own call started.
        return shadowOf(host.app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userDataManagerRoutesByType() {
        // Five user shapes follow. done is a verified account with a token, a phone and
        // rating_check 1. unrated adds rating_check 0 and an unrated job, unverified has
        // otp_verified 0, noPhone lacks phone_number, and unknown has no account.
        String done = "\"is_account_exists\":true,\"access_token\":\"t\",\"phone_number\":\"912345678\",\"otp_verified\":1,\"rating_check\":1";
        String unrated = "\"is_account_exists\":true,\"access_token\":\"t\",\"phone_number\":\"912345678\",\"otp_verified\":1,\"rating_check\":0,\"un_rated_tasks\":{\"job_id\":\"5\"}";
        String unverified = "\"is_account_exists\":true,\"access_token\":\"t\",\"phone_number\":\"912345678\",\"otp_verified\":0,\"rating_check\":1";
        String noPhone = "\"is_account_exists\":true,\"access_token\":\"t\",\"otp_verified\":0,\"rating_check\":1";
        String unknown = "\"is_account_exists\":false";
        // Each row holds a type, the user JSON and the expected activity. The same data can route
        // differently by type: unverified goes to OTPActivityNew for type 5, SignInActivity for
        // type 6, and OTPActivity for type 0.
        Object[][] cases = {
                {1, done, DashboardActivity.class}, {1, noPhone, PhoneNumberActivity.class}, {1, unknown, RegisterActivity.class},
                {2, null, EmailActivity.class}, {3, done, PasswordActivity.class}, {3, unknown, RegisterActivity.class},
                {4, noPhone, PhoneNumberActivity.class}, {5, done, DashboardActivity.class}, {5, unrated, RateDriverActivity.class},
                {5, unverified, OTPActivityNew.class}, {5, noPhone, PhoneNumberActivity.class}, {6, done, DashboardActivity.class},
                {6, unrated, RateDriverActivity.class}, {6, unverified, SignInActivity.class}, {7, done, WelcomeActivity.class},
                {7, unverified, OTPActivityNew.class}, {8, done, DashboardActivity.class}, {8, unverified, OTPActivityNew.class},
                {9, done, WelcomeActivity.class}, {10, done, PasswordActivity.class}, {11, done, DashboardActivity.class},
                {0, unverified, OTPActivity.class}, {0, unrated, RateDriverActivity.class}, {0, done, DashboardActivity.class}};
        for (Object[] c : cases) {
            // The message names the type and the data, so a failing row can be found among the
            // cases.
            assertEquals("type " + c[0] + " with " + c[1], ((Class<?>) c[2]).getName(), route((Integer) c[0], (String) c[1]));
        }
    }
}
