/*
 * Carries one integer value, read through a single getter; nothing here sets it.
 */
package com.belrolin.model;

public class BookingAccess {
    private int customer_booking_access;

    public int getCustomer_booking_access() {
        return customer_booking_access;
    }

}
