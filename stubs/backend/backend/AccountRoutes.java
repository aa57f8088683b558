// Stands for the account area of the app's own backend: version gate, sign-in, sign-up, profile, phone and one-time codes.
package backend;

import java.util.Map;

public final class AccountRoutes implements Routes {

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.put("/api/appVersion", r -> Route.ok("App version checked",
                Map.of("force_update", state.forceUpdate, "manual_update", state.manualUpdate)));

        table.put("/api/postLoginAccessToken", r -> {
            Account account = r.account();
            remember(account, r);
            return Route.ok("Signed in", account.data(r.get("access_token")));
        });

        table.put("/api/checkForAccount", r -> {
            Account account = state.account(r.need("email"));
            if (account == null)
                return Route.ok("No account with this e-mail", Map.of("is_account_exists", false));
            if (empty(r.get("google_id")) && empty(r.get("facebook_id")))
                return Route.ok("Account exists", account.data(null));
            // A social sign-in proves the e-mail, so it signs the account in and links the social id.
            if (!empty(r.get("google_id")))
                account.googleId = r.get("google_id");
            if (!empty(r.get("facebook_id")))
                account.facebookId = r.get("facebook_id");
            remember(account, r);
            return Route.ok("Account exists", account.data(state.newToken(account)));
        });

        table.put("/api/signUp", r -> {
            String email = r.need("email");
            String firstName = r.need("first_name");
            String password = r.need("password");
            if (state.account(email) != null)
                throw Route.refuse("An account with this e-mail already exists");
            Account account = state.addAccount(email);
            account.firstName = firstName;
            account.lastName = r.get("last_name");
            account.password = password;
            account.timezone = r.get("timezone");
            account.googleId = r.get("google_id");
            account.facebookId = r.get("facebook_id");
            remember(account, r);
            return Route.ok("Account created", account.data(state.newToken(account)));
        });

        table.put("/api/updateProfile", r -> {
            Account account = r.account();
            rename(account, r);
            if (!empty(r.get("password")))
                account.password = r.get("password");
            return Route.ok("Profile updated", account.data(r.get("access_token")));
        });

        table.put("/api/postLogInCustomer", r -> {
            Account account = state.account(r.need("login_id"));
            if (account == null)
                throw Route.refuse("No account with this e-mail");
            if (!r.need("password").equals(account.password))
                throw Route.refuse("Wrong password");
            remember(account, r);
            return Route.ok("Signed in", account.data(state.newToken(account)));
        });

        table.put("/api/sendOTPForForgot", r -> {
            Account account = state.account(r.need("email"));
            if (account == null)
                throw Route.refuse("No account with this e-mail");
            state.newCode(account, account.email);
            return Route.ok("A code was sent to " + account.email, Map.of("access_token", state.newToken(account)));
        });

        table.put("/api/verifyOTPForForgot", r -> {
            Account account = checkCode(r);
            return Route.ok("Code verified", account.data(r.get("access_token")));
        });

        table.put("/api/updatePhone", r -> {
            Account account = r.account();
            String phone = phone(r.need("phone_number"));
            if (!empty(r.get("country_code")))
                account.countryCode = r.get("country_code");
            if (!phone.equals(account.phoneNumber) || account.otpVerified == 0)
                setPhone(state, account, phone);
            return Route.ok("Phone number saved", account.data(r.get("access_token")));
        });

        table.put("/api/verifyAccountViaOTP", r -> {
            Account account = checkCode(r);
            account.otpVerified = 1;
            return Route.ok("Account verified", account.data(r.get("access_token")));
        });

        table.put("/api/resendVerifyAccountOTP", r -> {
            Account account = r.account();
            if (empty(account.phoneNumber))
                throw Route.refuse("No phone number to send a code to");
            state.newCode(account, dialled(account.countryCode, account.phoneNumber));
            return Route.ok("A new code was sent", null);
        });

        table.put("/api/verifyOTPViaPhoneEmail", r -> {
            Account account = checkCode(r);
            if (!empty(r.get("phone_number")))
                account.phoneNumber = phone(r.get("phone_number"));
            account.otpVerified = 1;
            return Route.ok("Phone number verified", account.data(r.get("access_token")));
        });

        table.put("/api/sendOTPViaPhoneEmail", r -> {
            Account account = r.account();
            String to = dialled(empty(r.get("country_code")) ? account.countryCode : r.get("country_code"),
                    empty(r.get("phone_number")) ? account.phoneNumber : phone(r.get("phone_number")));
            state.newCode(account, to);
            return Route.ok("A code was sent to " + to, null);
        });

        table.put("/api/postChangePhoneNumber", r -> {
            Account account = r.account();
            String newPhone = phone(r.need("new_phone_number"));
            if (!phone(r.need("old_phone_number")).equals(account.phoneNumber))
                throw Route.refuse("The current phone number does not match");
            if (!empty(r.get("country_code")))
                account.countryCode = r.get("country_code");
            setPhone(state, account, newPhone);
            return Route.ok("Phone number changed", Map.of("new_phone_number", newPhone));
        });

        table.put("/api/postUpdateProfile", r -> {
            Account account = r.account();
            rename(account, r);
            if (!empty(r.get("is_card_added")))
                account.isCardAdded = Integer.parseInt(r.get("is_card_added"));
            if (!empty(r.get("phone_number")) && !phone(r.get("phone_number")).equals(account.phoneNumber))
                setPhone(state, account, phone(r.get("phone_number")));
            Request.Upload picture = r.files.get("profile_pic");
            if (picture != null) {
                account.profilePicOriginal = r.fileUrl(state.putFile(picture));
                account.profilePicThumb = account.profilePicOriginal;
            }
            return Route.ok("Profile updated", account.data(r.get("access_token")));
        });

        table.put("/api/postLogout", r -> {
            r.account();
            state.dropToken(r.get("access_token"));
            return Route.ok("Signed out", null);
        });
    }

    /** The first and last name, where the request gives them. */
    private static void rename(Account account, Request r) {
        if (!empty(r.get("first_name")))
            account.firstName = r.get("first_name");
        if (!empty(r.get("last_name")))
            account.lastName = r.get("last_name");
    }

    /** The account of the token, once the field OTP matches its pending code (which is then used up). */
    private static Account checkCode(Request r) {
        Account account = r.account();
        if (account.code == null || !account.code.equals(r.need("OTP")))
            throw Route.refuse("Wrong code");
        account.code = null;
        return account;
    }

    /** A new phone number must be verified again: it gets a new code. */
    private static void setPhone(State state, Account account, String phone) {
        Account holder = state.byPhone(phone);
        if (holder != null && holder != account)
            throw Route.refuse("This phone number is already in use");
        account.phoneNumber = phone;
        account.otpVerified = 0;
        state.newCode(account, dialled(account.countryCode, phone));
    }

    private static void remember(Account account, Request r) {
        if (!empty(r.get("device_token")))
            account.deviceToken = r.get("device_token");
        if (!empty(r.get("lang")))
            account.lang = Integer.parseInt(r.get("lang"));
    }

    private static String dialled(String countryCode, String phone) {
        return (countryCode == null ? "" : countryCode) + phone;
    }

    private static String phone(String number) {
        return number.replace(" ", "");
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
