/*
 * Drives the signed-in user's own screens end to end and checks both what the app shows and what
 * the backend account records. Each test builds a SignedIn, which saves a fresh account's token,
 * launches the app to the Dashboard and opens a drawer entry by its label. The test then taps and
 * types through host, addressing views as "@id" or by their shown text. It asserts on the backend
 * Account fields, the app's CommonData store, toasts, field errors and the current activity. The
 * helpers error and changePassword pack repeated steps; changePassword must run before its result
 * is inspected.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.activity.ChangePasswordActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.database.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.Notifications;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Reads the error set on an EditText. String.valueOf turns a missing error into the text
     * "null", so an assertion against an expected message fails instead of throwing.
     */
    private static String error(SignedIn user, String field) {
        return String.valueOf(((EditText) user.host.find(field)).getError());
    }

    @Test
    public void editNamePhoneAndPhoto() {
        SignedIn user = new SignedIn(SignedIn.account("Ana")).open(R.string.label_edit_profile);
        // The same @ivEdit control is tapped once before the edits and once after them. The
        // assertions that follow the second tap expect the save to have reached the backend.
        user.host.tap("@ivEdit");
        user.host.type("@etFirstName", "Ana María");
        user.host.type("@etLastName", "Pérez");
        user.host.tap("@rlPhoto");
        // The image picked is a drawable from the app's own resources. The only check on it is
        // that a thumbnail now exists.
        user.host.pick("src/main/res/drawable/ic_user.png");
        user.host.tap("@ivEdit");

        assertEquals("Ana María", user.account.firstName);
        assertEquals("Pérez", user.account.lastName);
        assertNotNull(user.account.profilePicThumb);
        // The thumbnail must match in two places, the backend account and the user detail the app
        // keeps in CommonData. A save that updated only one side fails here.
        assertEquals(user.account.profilePicThumb, CommonData.getUserDetail().getData().getProfilePicThumb());
        assertEquals("Perfil actualizado", ShadowToast.getTextOfLatestToast());
        assertTrue(user.host.current() instanceof DashboardActivity);
    }

    @Test
    public void theProfileIsCheckedBeforeSaving() {
        SignedIn user = new SignedIn(SignedIn.account("Ana")).open(R.string.label_edit_profile);
        user.host.tap("@ivEdit");
        // A first name of a single space is rejected like an empty one. Each of the three invalid
        // saves sets its own field's error.
        user.host.type("@etFirstName", " ");
        user.host.tap("@ivEdit");
        assertEquals(user.text(R.string.error_first_name_empty), error(user, "@etFirstName"));
        user.host.type("@etFirstName", "Beatriz");
        user.host.type("@etLastName", "");
        user.host.tap("@ivEdit");
        assertEquals(user.text(R.string.error_last_name_empty), error(user, "@etLastName"));
        user.host.type("@etLastName", "Rojas");
        // A five-digit number is the case used for an invalid phone number. The first and last
        // names are valid by this point, so only the phone check can fail.
        user.host.type("@etPhoneNumber", "12345");
        user.host.tap("@ivEdit");
        assertEquals(user.text(R.string.error_invalid_phone_number), error(user, "@etPhoneNumber"));
        // The backend name is still "Ana", so none of the rejected saves was sent, including the
        // one whose names were valid.
        assertEquals("Ana", user.account.firstName);
    }

    /**
     * Every change starts from a new account named Eva, whose password SignedIn.account sets to
     * "secret123". The helper returns right after the save tap, so each caller checks the result
     * itself.
     */
    private static SignedIn changePassword(String old, String password, String confirmation) {
        SignedIn user = new SignedIn(SignedIn.account("Eva")).open(R.string.label_edit_profile);
        user.host.tap("@rlNext");
        assertNotNull(user.host.await(ChangePasswordActivity.class, 3000));
        user.host.type("@etOldPassword", old);
        user.host.type("@etNewPassword", password);
        user.host.type("@etConfirmPassword", confirmation);
        user.host.tap("@btSavePassword");
        return user;
    }

    @Test
    public void changePassword() {
        SignedIn user = changePassword("secret123", "newSecret9", "newSecret9");

        assertEquals("newSecret9", user.account.password);
        assertEquals("Contraseña cambiada", ShadowToast.getTextOfLatestToast());
        assertTrue(user.host.current() instanceof DashboardActivity);
    }

    @Test
    public void aWrongOldPasswordOrAMismatchKeepsThePassword() {
        SignedIn user = changePassword("secret123", "newSecret9", "newSecret8");
        // The mismatch error appears on the confirmation field. The old password was correct, so
        // the mismatch alone stops the change.
        assertEquals(user.text(R.string.error_password_mismatch), error(user, "@etConfirmPassword"));

        // After the confirmation is corrected, the wrong old password is the only fault left. It
        // is reported as the first line of the screen text rather than as a field error.
        user.host.type("@etOldPassword", "notMine123");
        user.host.type("@etConfirmPassword", "newSecret9");
        user.host.tap("@btSavePassword");
        assertEquals("La contraseña actual es incorrecta", user.host.screen().split("\n")[0]);
        assertEquals("secret123", user.account.password);
    }

    @Test
    public void changeTheLanguage() {
        Account account = SignedIn.account("Ines");
        // The account starts at lang 1. After English is chosen, the account holds 0 and
        // CommonData holds "en", and the Dashboard relaunched within 10 s shows its label in
        // English.
        account.lang = 1;
        SignedIn user = new SignedIn(account).open(R.string.label_edit_profile);
        user.host.tap("@tvChooseLanguage");
        user.host.tap("@rbEnglish");
        user.host.tap("@btChoose");

        assertNotNull(user.host.await(DashboardActivity.class, 10000));
        assertEquals(0, account.lang);
        assertEquals("en", CommonData.getLanguage());
        assertEquals("Edit profile", ((TextView) user.host.current().findViewById(R.id.tvEditProfile)).getText().toString());
    }

    @Test
    public void notificationsPageAndClear() {
        Account account = SignedIn.account("Olga");
        // Adds 25 notices with ids 1 to 25, none of them marked true in the last argument.
        for (int i = 1; i <= 25; i++) Notifications.add(account, "Notice " + i, i, false);
        SignedIn user = new SignedIn(account).open(R.string.string_notifications);
        RecyclerView list = (RecyclerView) user.host.find("@rvNotifications");
        // The newest notice is listed first, yet fewer than 25 rows are loaded at first. Scrolling
        // the list loads the rest, which brings the count to exactly 25.
        assertTrue(user.host.screen().contains("Notice 25\n"));
        assertTrue(list.getAdapter().getItemCount() < 25);

        user.host.scroll("@rvNotifications");
        assertEquals(25, list.getAdapter().getItemCount());
        user.host.tap(user.text(R.string.label_clear_all));
        assertTrue(user.host.screen().contains(user.text(R.string.label_no_data)));
    }

    @Test
    public void onlyARatingNotificationOpensTheRating() {
        Account account = SignedIn.account("Rosa");
        Notifications.add(account, "Rate your ride 41", 41, true);
        Notifications.add(account, "Your booking 42 was authorized", 42, false);
        SignedIn user = new SignedIn(account).open(R.string.string_notifications);
        // The authorized-booking row is found by the text the list shows, which differs from the
        // text it was added with. Tapping it keeps the Dashboard in front.
        user.host.tap("Tu reserva 42 fue autorizada");
        assertTrue(user.host.current() instanceof DashboardActivity);

        user.host.tap("Rate your ride 41");
        RateDriverActivity rating = user.host.await(RateDriverActivity.class, 3000);
        // Only the notice added with true opens the rating. Its id 41 arrives as the string extra
        // "41", with the flag that marks it as coming from the notification tab.
        assertEquals("41", rating.getIntent().getStringExtra("rate_booking_id"));
        assertTrue(rating.getIntent().getBooleanExtra("from_notification_tab", false));
    }

    @Test
    public void helpPages() {
        SignedIn user = new SignedIn(SignedIn.account("Tomas")).open(R.string.string_help);
        user.host.tap("@help_ll_faq");
        assertNotNull(user.host.await(WebviewActivity.class, 3000));
        // The FAQ page is served by the local backend on its own port, and the query carries lang,
        // userType and documentType. The contact page is checked only by its path.
        assertEquals("http://127.0.0.1:" + Host.backend().port() + "/frequentQuestions.html?lang=1&userType=1&documentType=FAQs", user.host.page());
        user.host.back();
        user.host.tap("@help_ll_contact_us");
        assertTrue(user.host.page().contains("/contactUs.html?"));
    }
}
