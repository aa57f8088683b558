package com.belrolin;

import static org.junit.Assert.assertNotNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.google.gson.Gson;

import java.util.Map;

import backend.Account;
import backend.State;
import host.Host;

/** A signed-in user with a verified phone, on the Dashboard, opening the drawer's entries; and the accounts the tests start from. */
public final class SignedIn {
    private static int made;
    final Account account;
    final Host host = new Host();

    SignedIn(Account account) {
        this.account = account;
        CommonData.saveAccessToken(Host.backend().state.newToken(account));
        CommonData.setLanguage("es"); // the app's default (the store outlives a test)
        host.launch();
        assertNotNull(host.await(DashboardActivity.class, 15000));
        if (host.dialog() != null) host.back(); // the home screen's answer, while its routes are missing here
    }

    /** A new account as sign-up leaves it (phone null: none yet), signed in on this device: its access token saved. */
    public static Account account(String firstName, String lastName, String phone, int otpVerified) {
        State state = Host.backend().state;
        synchronized (state) {
            Account account = state.addAccount(newEmail());
            account.firstName = firstName;
            account.lastName = lastName;
            account.password = "secret123";
            account.countryCode = phone == null ? null : "+56";
            account.phoneNumber = phone;
            account.otpVerified = otpVerified;
            CommonData.saveAccessToken(state.newToken(account));
            return account;
        }
    }

    static Account account(String firstName) {
        return account(firstName, "Soto", newPhone(), 1);
    }

    /** Saves the account's user data as a sign-in does (for screens opened directly). */
    public static void saveUserData(Account account) {
        Gson gson = new Gson();
        CommonData.setUserDetail(gson.fromJson(gson.toJson(Map.of("data", account.data(CommonData.getAccessToken()))), UserDetailMain.class));
    }

    public static String newEmail() {
        return "user" + (++made) + "." + System.nanoTime() + "@example.com";
    }

    public static String newPhone() {
        return String.format("9%08d", (System.nanoTime() / 1000 + ++made) % 100000000);
    }

    /** The model as another screen gets it back from an intent: written to a Parcel and created from it. */
    public static <T extends Parcelable> T parcelled(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /** Taps the menu, then the drawer's entry showing this string. */
    SignedIn open(int entry) {
        host.tap("@tvBack");
        host.tap(text(entry));
        host.settle(1000);
        return this;
    }

    String text(int id) {
        return host.current().getString(id);
    }
}
