/*
 * Shows and closes one full-screen loader through ProgressDialog's shared helpers, keeping its
 * dialog apart from the ordinary one.
 */
package com.belrolin.util.customview;

import android.app.Dialog;
import android.content.Context;

import com.belrolin.R;

/**
 * Full-screen loader shown while an immediate booking waits for a driver.
 */
public class CurrentBookingLoader {

    private static Dialog sDialog;

    public static void showProgressDialog(Context context, String message) {
        // A new show first closes the loader still open in sDialog.
        sDialog = ProgressDialog.showLoader(sDialog,
                new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen),
                R.layout.view_current_booking_loader, message);
    }

    public static void dismissProgressDialog() {
        sDialog = ProgressDialog.dismissLoader(sDialog);
    }
}
