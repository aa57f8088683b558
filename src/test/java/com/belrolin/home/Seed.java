package com.belrolin.home;

import android.content.Intent;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import backend.Account;
import backend.BookingProfile;
import host.Host;

/** The state earlier jobs leave (an account signed in on this device), and the ways into the Dashboard. */
final class Seed {
    private static int count;

    static Account account(boolean withPhone) {
        count++;
        Account account = Host.backend().state.addAccount("home" + System.nanoTime() + "@example.com");
        account.firstName = "Ana";
        account.lastName = "Rojas";
        if (withPhone) {
            account.phoneNumber = String.format("9%08d", System.nanoTime() % 100000000);
            account.otpVerified = 1;
        }
        CommonData.saveAccessToken(Host.backend().state.newToken(account));
        return account;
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
        Gson gson = new Gson();
        CommonData.setUserDetail(gson.fromJson(gson.toJson(Map.of("data", account.data(CommonData.getAccessToken()))), UserDetailMain.class));
        DashboardActivity dashboard = (DashboardActivity) host.start(new Intent(host.app, DashboardActivity.class));
        host.settle();
        return dashboard;
    }
}
