package com.belrolin.home;

import android.content.Intent;

import com.belrolin.SignedIn;
import com.belrolin.activity.DashboardActivity;
import com.google.gson.JsonObject;

import backend.Account;
import backend.BookingProfile;
import host.Host;

/** The state earlier jobs leave (an account signed in on this device), and the ways into the Dashboard. */
final class Seed {
    private static int count;

    static Account account(boolean withPhone) {
        count++;
        return SignedIn.account("Ana", "Rojas", withPhone ? SignedIn.newPhone() : null, withPhone ? 1 : 0);
    }

    /** Makes the account an employee of the contract, as attaching a corporate account does. */
    static void employee(Account account, int contractId) {
        JsonObject employee = new JsonObject();
        employee.addProperty("id", 500 + count);
        employee.addProperty("status", 1);
        employee.addProperty("contract_id", contractId);
        employee.addProperty("approval_required", 0);
        employee.addProperty("thirdBooking", 1);
        BookingProfile.of(account).employees.put(contractId, employee);
    }

    /** Signed in by the splash with the stored token (A1). */
    static DashboardActivity launch(Host host) {
        host.launch();
        DashboardActivity dashboard = host.await(DashboardActivity.class, 10000);
        host.settle();
        return dashboard;
    }

    /** The Dashboard opened right after a sign-in that stored the user data (e.g. a new password, type 11). */
    static DashboardActivity open(Host host, Account account) {
        SignedIn.saveUserData(account);
        DashboardActivity dashboard = (DashboardActivity) host.start(new Intent(host.app, DashboardActivity.class));
        host.settle();
        return dashboard;
    }
}
