package com.belrolin.booking;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.ServiceSelectionActivity;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.model.additionalField.AdditionalFieldData;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.common.ServiceType;
import com.belrolin.model.payment.PaymentMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.BackendServer;
import backend.Booking;
import host.Host;

import static org.junit.Assert.assertNotNull;

/** A signed-in passenger on the home map, with the booking profile and the addresses that the earlier jobs store. */
final class Booker {
    static final String SERVICES = "[{id:1,service_name:'Taxi Ejecutivo',category:0,max_limit:4},"
            + "{id:2,service_name:'Van Compartida',category:1,max_limit:10},{id:3,service_name:'Van Exclusiva',category:0,max_limit:10}]";
    final BackendServer backend = Host.backend();
    final Host host = new Host();
    final Account account;
    /** The addresses' area has type of trip R with routing on, as at the airport: shared rides are routed to an arrival time. */
    boolean airportRouting;

    /** corporate: the account books under contract 101 (its fares, employees and additional fields); else under the personal contract 1. */
    Booker(boolean corporate) {
        for (Booking ride : backend.state.bookings.values())
            if (java.util.Arrays.asList(0, 7, 15, 4, 1).contains(ride.data.get("job_status")))
                ride.data.put("job_status", 2); // the rides of earlier tests have ended: their drivers are free
        account = backend.state.addAccount("booker" + System.nanoTime() + "@mail.cl");
        account.firstName = "Ana";
        account.lastName = "Soto";
        account.countryCode = "+56";
        account.phoneNumber = String.valueOf(900000000 + System.nanoTime() % 99999999);
        account.otpVerified = 1;
        account.isCorporateProfile = corporate ? 1 : 0;
        account.contractId = corporate ? 101 : 0;
        account.contractName = corporate ? "Constructora Andes" : null;
        CommonData.clearData(); // the app's session cache outlives a test
        CommonData.saveAccessToken(backend.state.newToken(account));
        host.printing = Boolean.getBoolean("booker.print");
        host.launch();
        assertNotNull(host.await(DashboardActivity.class, 15000));
        host.settle(1500);
        if (host.dialog() != null)
            host.dialog().dismiss(); // the booking profile's own load (issue 6's area) may answer with an error here
        profile(corporate, 0);
    }

    /** What the home screen keeps from the booking profile: prices shown, cash as the method, a 10% round-trip discount. */
    void profile(boolean corporate, int authRequired) {
        PaymentMethods cash = new PaymentMethods(false, 1, "Efectivo", false);
        CreateBookingData data = new Gson().fromJson("{isPriceShown:true,rtDiscount:10,controlledWay:1,isControlIncludedInTariff:true,"
                + "authRequired:" + authRequired + ",authName:'Jefe',profile:" + (corporate ? 1 : 0) + "}", CreateBookingData.class);
        data.setDefaultPaymentMethod(cash);
        CommonData.setBookingData(data);
        CommonData.setPaymentMethods(new ArrayList<>(List.of(cash, new PaymentMethods(false, 14, "Ionix", false))));
        CommonData.setSelectedMethod(cash);
        CommonData.setContractId(corporate ? 101 : 1);
        CommonData.setContractName(corporate ? "Constructora Andes" : "Personal");
        CommonData.setIsSomeoneElse(corporate ? 1 : 0);
        CommonData.setEmployeeId(corporate ? 77 : 0);
        CommonData.setAdditionalFeildData(new Gson().fromJson(corporate ? "{rutMandatory:1,applicantRUTMendatory:1,costCenterMandatory:1,"
                + "rutMandatoryValue:'12.345.678-5',applicantRUTMendatoryValue:'12.345.678-5',costCenterMandatoryValue:'Obras'}" : "{}",
                AdditionalFieldData.class));
    }

    ServiceSelectionActivity chooseAddresses() {
        return chooseAddresses("Aeropuerto Arturo Merino Benítez", -33.3930, -70.7858);
    }

    /** The address selection's result (issue 6's screen): pickup at Plaza de Armas, and the drop-off. */
    ServiceSelectionActivity chooseAddresses(String drop, double lat, double lng) {
        CreateBookingData data = CommonData.getBookingData();
        data.setPickupLocation("Plaza de Armas, Santiago");
        data.setPickupLat(-33.4378);
        data.setPickupLong(-70.6505);
        data.setDropLocation(drop);
        data.setDropLat(lat);
        data.setDropLong(lng);
        CommonData.setBookingData(data);
        CommonData.setCurrentLocationDetails(-33.4378, -70.6505, "Plaza de Armas, Santiago", "Santiago");
        Preferences.getInstance().setAvailableServices(new Gson().fromJson(SERVICES, new TypeToken<List<ServiceType>>() {
        }.getType()));
        Preferences.getInstance().save("prefs_type_of_route", airportRouting ? "R" : "P");
        Preferences.getInstance().save("prefs_is_routing_enabled", airportRouting ? 1 : 0);
        for (Fragment fragment : ((DashboardActivity) host.current()).getSupportFragmentManager().getFragments())
            if (fragment instanceof HomeFragment)
                fragment.onActivityResult(103, Activity.RESULT_OK, null);
        return host.await(ServiceSelectionActivity.class, 10000);
    }

    /** Another passenger's ride in progress with this driver, so that the driver is not free. */
    Booking busyDriver(int fleetId) {
        Booking ride = backend.state.addBooking(backend.state.addAccount("other" + System.nanoTime() + "@mail.cl"));
        ride.data.put("fleet_id", fleetId);
        ride.data.put("job_status", 7);
        return ride;
    }

    /** The account's booking made last. */
    Booking lastBooking() {
        Booking last = null;
        for (Booking booking : backend.state.bookings.values())
            if (booking.owner == account)
                last = booking;
        return last;
    }
}
