/*
 * Robolectric tests that drive the account screens through Host and check the outcome against the
 * backend State. Each test starts a screen, then types and taps by view id, written "@id", or by
 * visible text. It asserts which activity comes next, what the screen shows, or what the Account
 * object now holds. setUp sets the language to "es", so text assertions expect Spanish unless a
 * test switches the language. Accounts are built with SignedIn.newEmail and SignedIn.newPhone.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrolin.activity.AddCardNewActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.EmailActivity;
import com.belrolin.activity.ForgotPasswordActivity;
import com.belrolin.activity.OTPActivity;
import com.belrolin.activity.OTPActivityNew;
import com.belrolin.activity.PasswordActivity;
import com.belrolin.activity.PhoneNumberActivity;
import com.belrolin.activity.RegisterActivity;
import com.belrolin.activity.SignInActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.activity.WelcomeActivity;
import com.belrolin.database.CommonData;
import com.belrolin.util.Util;
import com.belrolin.util.facebookutil.SocialUserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import backend.Account;
import backend.State;
import host.Host;

/** The account jobs of issue 5 (A2, B1 to B10), each from the screen the user reaches it from. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Host host = new Host();
    private State state;

    @Before
    public void setUp() {
        // Each test reads the current backend state so it can look up accounts, tokens and sent
        // codes.
        state = Host.backend().state;
        // Fixes Spanish before every test, so literals such as "Acepto" and the toast text below
        // match.
        CommonData.setLanguage("es");
    }

    /** An account as the earlier jobs leave it, signed in on the device (token and user data saved). */
    static Account signedIn(String phone, int otpVerified) {
        // Static so that AccountRulesTest can reuse it. A null phone with otpVerified 0 gives an
        // account that has no number yet.
        Account account = SignedIn.account("Ana", "Soto", phone, otpVerified);
        SignedIn.saveUserData(account);
        return account;
    }

    private String text(int id) {
        return host.current().getString(id);
    }

    private void typeCode(String code) {
        // Fills the four boxes et_otp_1 to et_otp_4 with one character each, so code must have at
        // least four characters.
        for (int i = 0; i < 4; i++) host.type("@et_otp_" + (i + 1), code.substring(i, i + 1));
    }

    private void signInScreen() {
        host.start(new Intent(host.app, SignInActivity.class));
        // Every test that starts here taps the "Acepto" text before using the sign-in screen.
        host.tap("Acepto");
    }

    @Test
    public void updateGateForcesOrOffersTheStore() {
        // No token, so the final step of this test ends on SignInActivity rather than a signed-in
        // screen.
        CommonData.clearAccessToken();
        // The "forced" release keeps the update dialog up even after coming back from the store,
        // as the assertion after comeBack checks.
        Host.release("forced");
        try {
            host.launch();
            host.settle(3000);
            assertTrue(host.screen().contains(text(R.string.update_app_with_newer_version)));
            host.tap("@custom_alert_btn_positive");
            // The positive button must send ACTION_VIEW for this package's market details page,
            // and host.outside() lists the intents that left the app.
            assertTrue(host.outside().contains(Intent.ACTION_VIEW + " market://details?id=" + host.app.getPackageName()));
            host.comeBack();
            assertTrue(host.screen().contains(text(R.string.update_app_with_newer_version)));

            Host.release("optional");
            host.restart();
            host.tap(text(R.string.later));
            assertNotNull(host.await(SignInActivity.class, 10000));
        } finally {
            // Resets to "none" in finally, so later tests do not meet the update dialog even when
            // an assertion here fails.
            Host.release("none");
        }
    }

    @Test
    public void languageTabsSwitchTheSignInScreen() {
        signInScreen();
        host.tap("@signin_tv_english");
        assertEquals("en", CommonData.getLanguage());
        assertTrue(host.screen().contains("Sign in or sign up to book your ride"));
        host.tap("@signin_tv_espanol");
        assertEquals("es", CommonData.getLanguage());
        assertTrue(host.screen().contains("Inicia sesión o regístrate para reservar tu viaje"));
    }

    @Test
    public void privacyAndTermsOpenInTheWebView() {
        // Clears Util's last click time so the first tap is not ignored. settle(1600) before each
        // link leaves time between the two link taps.
        ReflectionHelpers.setStaticField(Util.class, "mLastClickTime", 0L);
        signInScreen();
        String[] links = {text(R.string.signin_tv_policy_second), text(R.string.signin_tv_policy_fourth)};
        String[] urls = {Util.getDocumentURL(3), Util.getDocumentURL(4)};
        for (int i = 0; i < 2; i++) {
            host.settle(1600);
            host.tapLink(links[i]);
            assertTrue(host.current() instanceof WebviewActivity);
            // links[i] must open WebviewActivity loading urls[i], so document 3 pairs with the
            // first link and document 4 with the second.
            assertEquals(urls[i], shadowOf((WebView) host.current().findViewById(R.id.webView)).getLastLoadedUrl());
            host.back();
        }
    }

    @Test
    public void googleSignIn() {
        signInScreen();
        String email = SignedIn.newEmail();
        host.tap("@signin_tr_google");
        // The Google row must send the GOOGLE_SIGN_IN intent with no data. host.google then
        // answers it with the given email and full name.
        assertTrue(host.outside().contains("com.google.android.gms.auth.GOOGLE_SIGN_IN null"));
        host.google(email, "Luis Pérez Rojas");
        RegisterActivity register = host.await(RegisterActivity.class, 5000);
        assertEquals("Luis", ((EditText) register.findViewById(R.id.register_et_first_name)).getText().toString());
        // "Luis Pérez Rojas" splits at the first space: "Luis" becomes the first name and "Pérez
        // Rojas" the last name.
        assertEquals("Pérez Rojas", ((EditText) register.findViewById(R.id.register_et_last_name)).getText().toString());
        assertTrue(host.screen().contains(email));
        host.back();

        // Second half: an existing, verified account signs in with Google and must reach the
        // dashboard with its Google id linked.
        Account account = signedIn(SignedIn.newPhone(), 1);
        // Clearing the token forces the sign-in to save a new one, which the assertion below ties
        // to the account.
        CommonData.clearAccessToken();
        host.tap("@signin_tr_google");
        host.google(account.email, "Ana Soto");
        assertNotNull(host.await(DashboardActivity.class, 5000));
        // == checks that the saved token belongs to this very Account object in the backend.
        assertTrue(account.googleId != null && state.byToken(CommonData.getAccessToken()) == account);
    }

    @Test
    public void emailAndPasswordSignIn() {
        Account account = signedIn(SignedIn.newPhone(), 1);
        CommonData.clearAccessToken();
        signInScreen();
        host.tap("@signin_tv_email");
        host.type("@email_et_email", account.email);
        host.tap("@email_btn_next");
        assertNotNull(host.await(PasswordActivity.class, 5000));
        host.type("@password_et_password", account.password);
        host.tap("@password_iv_next");
        assertNotNull(host.await(DashboardActivity.class, 5000));
        assertTrue(state.byToken(CommonData.getAccessToken()) == account);
    }

    @Test
    public void registerByEmail() {
        CommonData.clearAccessToken();
        String email = SignedIn.newEmail();
        host.start(new Intent(host.app, EmailActivity.class));
        host.type("@email_et_email", email);
        host.tap("@email_btn_next");
        assertNotNull(host.await(RegisterActivity.class, 5000));
        host.type("@register_et_first_name", "Ana");
        host.type("@register_et_last_name", "Soto");
        host.type("@register_et_password", "abcdefgh");
        host.tap("@register_iv_next");
        assertNotNull(host.await(PhoneNumberActivity.class, 5000));
        Account account = state.account(email);
        assertEquals("Ana", account.firstName);
        assertEquals("abcdefgh", account.password);
        assertTrue(state.byToken(CommonData.getAccessToken()) == account);
    }

    @Test
    public void addPhoneNumber() {
        Account account = signedIn(null, 0);
        String phone = SignedIn.newPhone();
        host.start(new Intent(host.app, PhoneNumberActivity.class).putExtra("intent_is_from_signup", true));
        host.type("@phone_et_number", phone);
        // For a nine-digit number such as 912345678 the field shows "9 1234 5678": one digit, the
        // next four, then the rest.
        assertEquals(phone.charAt(0) + " " + phone.substring(1, 5) + " " + phone.substring(5), ((EditText) host.find("@phone_et_number")).getText().toString());
        host.tap("@phone_iv_next");
        assertNotNull(host.await(OTPActivityNew.class, 5000));
        assertEquals(phone, account.phoneNumber);
        assertNotNull(state.lastCode(phone));
    }

    @Test
    public void verifyAccountByOtpAndResend() {
        Account account = signedIn(SignedIn.newPhone(), 0);
        host.start(new Intent(host.app, OTPActivityNew.class).putExtra("email", account.email).putExtra("mobile", account.phoneNumber)
                .putExtra("intent_country_code", "+56").putExtra("intent_is_from_signup", true));
        // This code is typed only to be cleared. After resend, the first box must be empty before
        // the real code is entered.
        typeCode("0000");
        host.tap("@otp_tv_resend");
        assertEquals(text(R.string.resend_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) host.find("@et_otp_1")).getText().toString());
        // Here the last code is looked up by email, whereas changedPhoneVerifiedByOtp looks it up
        // by the new phone.
        typeCode(state.lastCode(account.email));
        host.tap("@otp_iv_next");
        assertNotNull(host.await(WelcomeActivity.class, 5000));
        assertEquals(1, account.otpVerified);
    }

    @Test
    public void welcomeGreetsAndGoesToAddCard() {
        signedIn(SignedIn.newPhone(), 1);
        host.start(new Intent(host.app, WelcomeActivity.class));
        assertTrue(host.screen().contains("¡Ana,"));
        host.tap("@welcome_iv_next");
        assertNotNull(host.await(AddCardNewActivity.class, 3000));
    }

    @Test
    public void forgotPassword() {
        Account account = signedIn(SignedIn.newPhone(), 1);
        CommonData.clearAccessToken();
        host.start(new Intent(host.app, PasswordActivity.class)
                .putExtra("intent_social_details", new SocialUserDetails("", "", "", account.email, "", false)));
        host.tap("@password_tv_forgot_pass");
        assertNotNull(host.await(ForgotPasswordActivity.class, 5000));
        typeCode(state.lastCode(account.email));
        host.tap("@forgot_btn_next");
        // After the code, PasswordActivity returns with intent_is_from_forgot_password set to
        // true, and the password typed next must replace the account's password.
        assertTrue(host.await(PasswordActivity.class, 5000).getIntent().getBooleanExtra("intent_is_from_forgot_password", false));
        host.type("@password_et_password", "newpassword");
        host.tap("@password_iv_next");
        assertNotNull(host.await(DashboardActivity.class, 5000));
        assertEquals("newpassword", account.password);
    }

    @Test
    public void changedPhoneVerifiedByOtp() {
        Account account = signedIn(SignedIn.newPhone(), 0);
        // OTPActivity is started with no extras, so the current number is placed in CommonData
        // first.
        CommonData.setPhoneNumber(account.phoneNumber);
        host.start(new Intent(host.app, OTPActivity.class));
        host.tapLink(text(R.string.string_phone_change));
        String phone = SignedIn.newPhone();
        host.type("@etField", phone);
        host.tap("@btPositive");
        assertEquals(phone, account.phoneNumber);
        assertTrue(host.screen().contains(phone));
        host.tap("@tvResendOtp");
        // The toast prefixes the new number with the +56 country code.
        assertEquals("Se envió un código a +56" + phone, ShadowToast.getTextOfLatestToast());
        typeCode(state.lastCode(phone));
        host.tap("@rlNext");
        assertNotNull(host.await(DashboardActivity.class, 5000));
        assertEquals(1, account.otpVerified);
    }
}
