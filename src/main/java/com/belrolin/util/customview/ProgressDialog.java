package com.belrolin.util.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belrolin.R;

/**
 * The app's single loading dialog: a spinner with an optional text, shown until dismissed.
 */
public class ProgressDialog {

    private static Dialog sDialog;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, context.getString(R.string.loading));
    }

    public static void showProgressDialog(Context context, String message) {
        sDialog = showLoader(sDialog, new Dialog(context), R.layout.dialog_progress, message);
    }

    public static void dismissProgressDialog() {
        sDialog = dismissLoader(sDialog);
    }

    /**
     * Closes the previous loader and shows the new one with the layout and text; shared with
     * ProgressDialogDark and CurrentBookingLoader.
     */
    static Dialog showLoader(Dialog previous, Dialog dialog, int layoutId, String message) {
        dismissLoader(previous);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        TextView tvMessage = dialog.findViewById(R.id.loader_tv_message);
        tvMessage.setText(message);
        tvMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    static Dialog dismissLoader(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return null;
    }
}
