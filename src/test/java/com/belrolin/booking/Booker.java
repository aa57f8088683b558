package com.belrolin.booking;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.belrolin.SignedIn;
import com.belrolin.activity.ConfirmBookingActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.NameSuggestionsActivity;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.model.additionalField.AdditionalFieldData;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.common.ServiceType;
import com.belrolin.model.payment.PaymentMethods;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Account;
import backend.BackendServer;
import backend.Booking;
import backend.BookingProfile;
import host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A signed-in passenger on the home map, with what the earlier jobs store: the booking profile and the addresses. */
final class Booker {
    final BackendServer backend = Host.backend();
    final Host host = new Host();
    final Account account;
    /** The area's trip type is R with routing on (as at the airport): shared rides are routed to an arrival time. */
    boolean airportRouting;

    /** corporate: books under contract 101 (its fares, employees, additional fields); else under the personal contract 1. */
    Booker(boolean corporate) {
        for (Booking ride : backend.state.bookings.values())
            if (Arrays.asList(0, 7, 15, 4, 1).contains(ride.data.get("job_status")))
                ride.data.put("job_status", 2); // the rides of earlier tests have ended: their drivers are free
        CommonData.clearData(); // the app's session cache outlives a test
        account = SignedIn.account("Ana", "Soto", SignedIn.newPhone(), 1);
        account.isCorporateProfile = corporate ? 1 : 0;
        account.contractId = corporate ? 101 : 0;
        account.contractName = corporate ? "Constructora Andes" : null;
        host.printing = Boolean.getBoolean("booker.print");
        host.launch();
        await(DashboardActivity.class);
        host.settle(1500);
        if (corporate) // the stand-in's employee data of the id that the profile below keeps
            BookingProfile.of(account).employees.put(101, new Gson().fromJson("{id:77,status:1,cost_center:'Obras'}", JsonObject.class));
        profile(corporate, 0);
    }

    /** The booking profile as the home screen keeps it: prices shown, a 10% round-trip discount, a method that is not a card. */
    void profile(boolean corporate, int authRequired) {
        PaymentMethods method = new PaymentMethods(false, corporate ? 12 : 1, corporate ? "Cuenta corriente empresa" : "Efectivo", false);
        CreateBookingData data = new Gson().fromJson("{isPriceShown:true,rtDiscount:10,controlledWay:1,isControlIncludedInTariff:true,"
                + "authRequired:" + authRequired + ",authName:'Pedro Soto',profile:" + (corporate ? 1 : 0) + "}", CreateBookingData.class);
        data.setDefaultPaymentMethod(method);
        CommonData.setBookingData(data);
        CommonData.setPaymentMethods(new ArrayList<>(List.of(method, corporate ? new PaymentMethods(false, 20, "Transferencia", false)
                : new PaymentMethods(false, 14, "Pago en línea", false))));
        CommonData.setSelectedMethod(method);
        CommonData.setContractId(corporate ? 101 : 1);
        CommonData.setContractName(corporate ? "Constructora Andes" : "Personal");
        CommonData.setIsSomeoneElse(corporate ? 1 : 0);
        CommonData.setEmployeeId(corporate ? 77 : 0);
        CommonData.setAdditionalFeildData(new Gson().fromJson(corporate ? "{rutMandatory:1,applicantRUTMendatory:1,costCenterMandatory:1,"
                + "rutMandatoryValue:'12.345.678-5',applicantRUTMendatoryValue:'12.345.678-5',costCenterMandatoryValue:'Obras'}" : "{}",
                AdditionalFieldData.class));
    }

    void chooseAddresses() {
        chooseAddresses("Aeropuerto Arturo Merino Benítez", -33.3930, -70.7858);
    }

    /** The address selection's result (issue 6's screen): from Plaza de Armas, where the device is, to the drop-off. */
    void chooseAddresses(String drop, double lat, double lng) {
        CreateBookingData data = CommonData.getBookingData();
        data.setPickupLocation("Plaza de Armas, Santiago");
        data.setPickupLat(-33.4378);
        data.setPickupLong(-70.6505);
        data.setDropLocation(drop);
        data.setDropLat(lat);
        data.setDropLong(lng);
        CommonData.setBookingData(data);
        CommonData.setCurrentLocationDetails(-33.4378, -70.6505, "Plaza de Armas, Santiago", "Santiago");
        Preferences.getInstance().setAvailableServices(new Gson().fromJson("[{id:1,service_name:'Taxi Ejecutivo',category:0,max_limit:4},"
                + "{id:2,service_name:'Van Compartida',category:1,max_limit:10},{id:3,service_name:'Van Exclusiva',category:0,max_limit:10}]",
                new TypeToken<List<ServiceType>>() {
                }.getType()));
        Preferences.getInstance().save("prefs_type_of_route", airportRouting ? "R" : "P");
        Preferences.getInstance().save("prefs_is_routing_enabled", airportRouting ? 1 : 0);
        for (Fragment fragment : ((DashboardActivity) host.current()).getSupportFragmentManager().getFragments())
            if (fragment instanceof HomeFragment)
                fragment.onActivityResult(103, Activity.RESULT_OK, null);
        host.settle(1500);
    }

    void toSummary() {
        host.tap("@btBookNow");
        await(ConfirmBookingActivity.class);
        host.settle(1000);
    }

    /** The booking as the stand-in stored it. */
    Booking confirm() {
        host.tap("@btConfirmBooking");
        Booking last = null;
        for (Booking booking : backend.state.bookings.values())
            if (booking.owner == account)
                last = booking;
        return last;
    }

    void await(Class<? extends Activity> screen) {
        assertNotNull(screen.getSimpleName(), host.await(screen, 10000));
    }

    void sees(String... texts) {
        for (String text : texts)
            assertTrue(text, host.screen().contains(text));
    }

    /** Turns the schedule dialog's wheels to tomorrow at hour:minute; the date as the stand-in shows it. */
    String pickTomorrow(String hour, String minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 1);
        host.turn("@schedule_np_date", new SimpleDateFormat("dd/MM/yy").format(day.getTime()));
        host.turn("@schedule_np_hours", hour);
        host.turn("@schedule_np_mint", minute);
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    /** "Book later" tomorrow at 10:30, on to the summary; the date as the stand-in shows it. */
    String scheduleTomorrow() {
        host.tap("@btBookLater");
        String tomorrow = pickTomorrow("10", "30");
        host.tap("@schedule_btn_submit");
        await(ConfirmBookingActivity.class);
        host.settle(1000);
        return tomorrow;
    }

    /** Van Exclusiva as a round trip, tomorrow at 10:30 and back at 18:30, on to the summary. */
    void roundTripTomorrow() {
        swipeTo(2);
        host.tap("@tbRoundTrip");
        host.tap("@btBookLater");
        pickTomorrow("10", "30");
        host.tap("@schedule_btn_submit");
        host.turn("@schedule_np_hours", "18"); // the return
        host.tap("@schedule_btn_submit");
        await(ConfirmBookingActivity.class);
    }

    /** "For someone else" and the name field open the colleague search. */
    void searchColleagues() {
        host.tap("@book_tb_for_someone");
        host.tap("@etFirstName");
        await(NameSuggestionsActivity.class);
    }

    void applyCoupon(String code) {
        host.tap("@confirm_tv_coupon_apply");
        host.type("@etField", code);
        host.tap("@btPositive");
    }

    /** Swipes the services to the page: 1 the shared van, 2 Van Exclusiva. */
    void swipeTo(int page) {
        for (int i = 0; i < page; i++)
            host.swipe("@myviewpager", "left");
    }
}
