/*
 * A Builder collects the title, message, button texts and listeners; show inflates the layout,
 * fills it and displays an AlertDialog built around it. Settings are read only in show, so the
 * order of setter calls doesn't matter, and each show call builds a new dialog.
 */
package com.belrolin.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.belrolin.R;

/**
 * The app's message dialog: an optional title, a message and up to two buttons. A button closes
 * the dialog and then calls its listener.
 */
public class CustomAlertDialog {

    /**
     * A listener without arguments, so callers need no dialog reference; the dialog is already
     * closed when it runs.
     */
    public interface CustomDialogInterface {
        interface OnClickListener {
            void onClick();
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mLayoutId;
        private String mTitle, mMessage, mPositiveText, mNegativeText;
        private CustomDialogInterface.OnClickListener mPositiveListener, mNegativeListener;
        /**
         * Cancelable by default, so a back press can close the dialog without calling any
         * listener.
         */
        private boolean mIsCancelable = true;

        public Builder(Context context) {
            this(context, R.layout.dialog_custom_alert);
        }

        /**
         * Protected so a subclass can pass another layout; that layout must hold the same four
         * view ids that show looks up.
         */
        protected Builder(Context context, @LayoutRes int layoutId) {
            mContext = context;
            mLayoutId = layoutId;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * The resource is resolved at once with the Builder's Context.
         */
        public Builder setMessage(@StringRes int message) {
            return setMessage(mContext.getString(message));
        }

        public Builder setPositiveButton(@StringRes int text, CustomDialogInterface.OnClickListener listener) {
            // Resolved at once. The listener may be null, in which case the button only closes the
            // dialog.
            mPositiveText = mContext.getString(text);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, CustomDialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(text), listener);
        }

        public Builder setNegativeButton(String text, CustomDialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mIsCancelable = cancelable;
            return this;
        }

        public AlertDialog show() {
            // Inflated without a parent, since AlertDialog.setView attaches it.
            View view = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .setCancelable(mIsCancelable)
                    .create();
            TextView tvTitle = view.findViewById(R.id.custom_alert_tv_title);
            tvTitle.setText(mTitle);
            // Hidden only when null; an empty title still takes its space.
            tvTitle.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.custom_alert_tv_message)).setText(mMessage);
            // A button without text, for example when setNegativeButton was never called, is
            // hidden.
            setButton(dialog, view.findViewById(R.id.custom_alert_btn_positive), mPositiveText, mPositiveListener);
            setButton(dialog, view.findViewById(R.id.custom_alert_btn_negative), mNegativeText, mNegativeListener);
            dialog.show();
            return dialog;
        }

        private void setButton(final AlertDialog dialog, Button button, String text,
                               final CustomDialogInterface.OnClickListener listener) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the dialog closes even if the listener throws.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
    }
}
