/*
 * Shows a no-driver prompt with a message and three choices (retry, reschedule or cancel), and
 * hands each choice to an abstract hook that a subclass supplies. The constructor only stores the
 * context and message. onCreate inflates the layout, then init finds the views, fills them from
 * the message and the stored user detail's global parameters, and routes their clicks to onClick.
 */
package com.belrolin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.GlobalParams;

import java.util.ArrayList;

/**
 * The Class NoDriverAvailableDialog.
 */
public abstract class NoDriverAvailableDialog extends Dialog implements View.OnClickListener {

    /**
     * The m context.
     */
    private Context mContext;

    /**
     * The m message.
     */
    private String mMessage;

    /**
     * The btn retry.
     */
    private Button btnRetry;

    /**
     * The btn reschedule.
     */
    private Button btnReschedule;

    /**
     * The tv message.
     */
    private TextView tvMessage;

    /**
     * The tv cancel booking.
     */
    private TextView tvCancelBooking;

    /**
     * On retry.
     */
    public abstract void onRetry();

    /**
     * On reschedule booking.
     */
    public abstract void onRescheduleBooking();

    /**
     * On cancel booking.
     */
    public abstract void onCancelBooking();


    /**
     * Instantiates a new no driver available dialog.
     *
     * @param mContext the m context
     * @param message  the message
     */
    public NoDriverAvailableDialog(Context mContext, String message) {
        super(mContext);
        this.mContext = mContext;
        mMessage = message;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because Android refuses feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_no_driver_available);
        init();
    }

    /**
     * Inits the views.
     */
    private void init() {
        btnRetry = findViewById(R.id.no_driver_btn_retry);
        btnReschedule = findViewById(R.id.no_driver_btn_schedule);
        tvMessage = findViewById(R.id.no_driver_tv_message);
        tvCancelBooking = findViewById(R.id.no_driver_tv_cancel);
        // setData and setListener both use the fields found above, so they must run after these
        // lookups.
        setData();
        setListener();
    }

    /**
     * Sets the data.
     */
    private void setData() {
        tvMessage.setText(mMessage);
        // This stays 0 when no matching parameter exists, so the button then shows 0 hours.
        int hour = 0;
        ArrayList<GlobalParams> list = CommonData.getUserDetail().getData().getGlobalParameter();
        if (list != null && list.size() > 0) {
            // Every entry is scanned without breaking out of the loop, so if several entries have
            // ratio id 9, the last one's ratio wins.
            for (GlobalParams param : list) {
                // ratio id 9 holds the reschedule value
                if (param.getRatio_id() == 9) {
                    hour = param.getRatio();
                }
            }
        }
        // The label joins prefix, hour and suffix with single spaces; a ratio of 2 gives the
        // prefix string, then " 2 ", then the suffix string.
        btnReschedule.setText(mContext.getString(R.string.btn_reschedule_prefix) + " " + hour + " " + mContext.getString(R.string.btn_reschedule_suffix));
    }

    /**
     * Sets the listener.
     */
    private void setListener() {
        btnRetry.setOnClickListener(this);
        btnReschedule.setOnClickListener(this);
        tvCancelBooking.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // No branch dismisses the dialog, so closing it after a choice is left to the subclass
        // hooks.
        switch (view.getId()) {
            case R.id.no_driver_btn_retry:
                onRetry();
                break;

            case R.id.no_driver_btn_schedule:
                onRescheduleBooking();
                break;

            case R.id.no_driver_tv_cancel:
                onCancelBooking();
                break;
        }
    }
}
