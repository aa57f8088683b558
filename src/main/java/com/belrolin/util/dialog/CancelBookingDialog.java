/*
 * Lets the user pick a cancellation reason from a list and confirm it before the subclass is told
 * through one of two onSuccessCancelReason overloads. Which overload runs depends on the
 * constructor used: one stores a BookingData, the other a Result. The adapter's item callback only
 * records the chosen reason text; the Cancel button then opens a yes/no confirmation, or a notice
 * when no reason has been picked. Both secondary alerts share mDialog, which is dismissed before
 * it is replaced, so at most one is shown at a time.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.adapter.CancelReasonAdapter;
import com.belrolin.constant.ApiKeyConstant;
import com.belrolin.constant.AppConstant;
import com.belrolin.model.booking.BookingData;
import com.belrolin.model.cancelreason.Datum;
import com.belrolin.model.rides.Result;

import java.util.ArrayList;

public abstract class CancelBookingDialog extends Dialog implements AppConstant, View.OnClickListener, ApiKeyConstant {
    public static final String TAG = CancelBookingDialog.class.getName();
    private Button btNotCancel;
    private Button btCancel;
    private RecyclerView rvCancel;

    /**
     * Holds whichever CustomAlertDialog is current, the missing-reason notice or the confirmation.
     */
    private AlertDialog mDialog;
    /**
     * Null until an item is tapped; each tap overwrites it, so the last tapped reason is the one
     * sent.
     */
    private String selectedReason = null;
    private CancelReasonAdapter cancelReasonAdapter;
    private Context mContext;

    private ArrayList<Datum> mListCancelReasons;
    /**
     * Only one of these two is set, by the matching constructor; the other stays null.
     */
    private BookingData mBookingData;
    private Result mBookingDetails;

    public CancelBookingDialog(Context context, BookingData bookingData, ArrayList<Datum> listCancelReasons) {
        super(context);
        mContext = context;
        mBookingData = bookingData;
        mListCancelReasons = listCancelReasons;
    }

    public CancelBookingDialog(Context context, Result bookingDetails, ArrayList<Datum> listCancelReasons) {
        super(context);
        mContext = context;
        mBookingDetails = bookingDetails;
        mListCancelReasons = listCancelReasons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_cancel_booking);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        btNotCancel = findViewById(R.id.btNotCancel);
        btCancel = findViewById(R.id.btCancel);
        rvCancel = findViewById(R.id.rvCancel);
        // Vertical list, set up before the adapter is attached in setDataToList.
        rvCancel.setLayoutManager(layoutManager);
        setListener();
        setDataToList();
    }

    private void setListener() {
        btNotCancel.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    private void setDataToList() {
        cancelReasonAdapter = new CancelReasonAdapter(mContext, mListCancelReasons) {
            @Override
            public void onItemClick(String reasonMessage) {
                selectedReason = reasonMessage;
            }
        };
        rvCancel.setAdapter(cancelReasonAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btCancel:
                // Without a reason the confirmation is not offered; an OK-only alert asks the user
                // to choose one.
                if (selectedReason != null)
                    cancelConfirmation();
                else {
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog = new CustomAlertDialog.Builder(mContext).setMessage(R.string.error_please_select_your_reason_for_cancellation).setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            mDialog.dismiss();
                        }
                    }).show();
                }
                break;
            case R.id.btNotCancel:
                // Closes without any callback.
                dismiss();
                break;
        }
    }

    private void cancelConfirmation() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = new CustomAlertDialog.Builder(mContext).setMessage(R.string.string_conformation_cancel).setPositiveButton(R.string.string_yes, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
            @Override
            public void onClick() {
                // Reads the reason that is current at the moment Yes is tapped.
                if (selectedReason != null) {
                    // A non-null mBookingDetails wins, so a dialog built from a Result always
                    // takes the Result overload; otherwise the BookingData overload runs.
                    if (mBookingDetails != null)
                        onSuccessCancelReason(mBookingDetails, selectedReason);
                    else
                        onSuccessCancelReason(mBookingData, selectedReason);
                }
                // Only the alert is dismissed here; this dialog itself stays open unless the
                // subclass closes it.
                mDialog.dismiss();
            }
        }).setNegativeButton(R.string.string_no, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
            @Override
            public void onClick() {
                mDialog.dismiss();
            }
        }).show();
    }

    public abstract void onSuccessCancelReason(BookingData bookingData, String reason);

    public abstract void onSuccessCancelReason(Result bookingDetails, String reason);
}
