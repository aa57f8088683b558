package com.belrolin;

import static org.junit.Assert.assertNotNull;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;

import backend.Account;
import host.Host;

/** A signed-in user with a verified phone, on the Dashboard, opening the drawer's entries. */
final class SignedIn {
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

    static Account account(String firstName) {
        Account account = Host.backend().state.addAccount(firstName + System.nanoTime() + "@mail.example");
        account.firstName = firstName;
        account.lastName = "Soto";
        account.countryCode = "+56";
        account.phoneNumber = "9" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        account.otpVerified = 1;
        account.password = "secret123";
        return account;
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
