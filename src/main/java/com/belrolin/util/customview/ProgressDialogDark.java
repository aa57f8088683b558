/*
 * A separate loader slot built with ProgressDialog's helpers, so it can be open at the same time
 * as the ordinary spinner.
 */
package com.belrolin.util.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.belrolin.R;

/**
 * Loading dialog on a dark panel, used while a payment result is being sent.
 */
public class ProgressDialogDark {

    private static Dialog sDialog;

    public static void showProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        sDialog = ProgressDialog.showLoader(sDialog, dialog, R.layout.dialog_progress_dark, message);
        // Set after showLoader on the local dialog, which is the one just shown. The transparent
        // window lets the dark layout draw its own panel.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void dismissProgressDialog() {
        sDialog = ProgressDialog.dismissLoader(sDialog);
    }
}
