package com.belrolin.util.dialog;

import android.content.Context;

import com.belrolin.R;

/**
 * CustomAlertDialog in the newer layout, with the two buttons side by side across the dialog.
 */
public class CustomAlertNewDialog {

    public interface CustomDialogInterface {
        interface OnClickListener extends CustomAlertDialog.CustomDialogInterface.OnClickListener {
        }
    }

    public static class Builder extends CustomAlertDialog.Builder {
        public Builder(Context context) {
            super(context, R.layout.dialog_custom_alert_new);
        }
    }
}
