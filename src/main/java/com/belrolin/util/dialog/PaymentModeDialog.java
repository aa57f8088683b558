/*
 * Presents the available payment methods in a list, lets the user mark one, and reports it through
 * the abstract onSuccessPaymentMethod. The constructor filters the given list and stores it along
 * with the initial selection. onCreate inflates the layout, and init binds an adapter whose clicks
 * update mSelectedPaymentMethod, decides whether the add-card link is shown, and wires the three
 * clickable views to onClick. The add link leaves this dialog to open the card screen, choose
 * confirms the selection, and cancel just closes.
 */
package com.belrolin.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.activity.AddCardNewActivity;
import com.belrolin.adapter.PaymentModeAdapter;
import com.belrolin.constant.AppConstant;
import com.belrolin.database.CommonData;
import com.belrolin.model.payment.PaymentMethods;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Class PaymentModeDialog.
 */
public abstract class PaymentModeDialog extends Dialog implements AppConstant, View.OnClickListener {

    /**
     * The Constant TAG.
     */
    public static final String TAG = PaymentModeDialog.class.getName();

    /**
     * The m payment method.
     */
    private PaymentMethods mSelectedPaymentMethod;

    /**
     * The m list payment methods.
     */
    private ArrayList<PaymentMethods> mListPaymentMethods;

    /**
     * The m is button required.
     */
    private boolean mIsButtonRequired = false;

    /**
     * The m context.
     */
    private Context mContext;

    /**
     * Instantiates a new payment mode dialog.
     *
     * @param context               the m context
     * @param selectedPaymentMethod the selected payment method
     * @param listPaymentMethods    the list payment methods
     * @param isButtonRequired      the is button required
     */
    public PaymentModeDialog(Context context, PaymentMethods selectedPaymentMethod, ArrayList<PaymentMethods> listPaymentMethods, boolean isButtonRequired) {
        super(context);
        mContext = context;
        // This may be null; the choose button checks for that before reporting anything.
        mSelectedPaymentMethod = selectedPaymentMethod;
        // payment method id 14 is not offered in this dialog
        for (Iterator<PaymentMethods> iterator = listPaymentMethods.iterator(); iterator.hasNext(); ) {
            PaymentMethods paymentMethods = iterator.next();
            if (paymentMethods.getPaymentMethodId() == 14) {
                iterator.remove();
            }
        }
        mListPaymentMethods = listPaymentMethods;
        mIsButtonRequired = isButtonRequired;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_payment_mode);
        init();
    }

    /**
     * The btn choose mode.
     */
    private Button btnChooseMode;

    /**
     * The btn cancel.
     */
    private Button btnCancel;

    /**
     * The rv payment mode.
     */
    private RecyclerView rvPaymentMode;

    /**
     * The tv add.
     */
    private AppCompatTextView tvAdd;

    /**
     * The payment mode adapter.
     */
    private PaymentModeAdapter paymentModeAdapter;

    /**
     * Inits the views.
     */
    private void init() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        btnChooseMode = findViewById(R.id.dialog_payment_btn_choose);
        btnCancel = findViewById(R.id.dialog_payment_btn_cancel);
        tvAdd = findViewById(R.id.dialog_payment_tv_add);
        rvPaymentMode = findViewById(R.id.rvPaymentMode);
        rvPaymentMode.setLayoutManager(linearLayoutManager);
        // The adapter receives the initial selection, and each item click replaces
        // mSelectedPaymentMethod, which is the value the choose button later reports.
        paymentModeAdapter = new PaymentModeAdapter(mContext, mListPaymentMethods, mSelectedPaymentMethod) {
            @Override
            public void onItemClick(PaymentMethods paymentMethod) {
                mSelectedPaymentMethod = paymentMethod;
            }
        };
        rvPaymentMode.setAdapter(paymentModeAdapter);
        // The add-card link shows only when the caller asked for it and the stored data reports
        // cards as enabled; otherwise it is removed from the layout entirely.
        if (mIsButtonRequired && CommonData.isCardsEnabled()) {
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvAdd.setVisibility(View.GONE);
        }
        setListener();
    }

    /**
     * Sets the listener.
     */
    private void setListener() {
        tvAdd.setOnClickListener(this);
        btnChooseMode.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_payment_tv_add:
                // The dialog closes first, then the add-card screen starts for a result with
                // request code 10127, which the hosting activity must match in its result
                // handling. The cast means mContext must be an Activity.
                dismiss();
                ((Activity) mContext).startActivityForResult(new Intent(mContext, AddCardNewActivity.class), 10127);
                break;

            case R.id.dialog_payment_btn_choose:
                // With no method chosen, a long toast asks the user to pick one and the dialog
                // stays open.
                if (mSelectedPaymentMethod == null) {
                    Toast.makeText(mContext, R.string.error_please_select_payment_mode, Toast.LENGTH_LONG).show();
                } else {
                    // The dialog is not dismissed here, so the subclass decides whether to close
                    // it.
                    onSuccessPaymentMethod(mSelectedPaymentMethod);
                }
                break;

            case R.id.dialog_payment_btn_cancel:
                // Cancel closes the dialog without calling the success hook.
                dismiss();
                break;
        }
    }

    /**
     * On success payment method.
     *
     * @param paymentMethods the payment methods
     */
    protected abstract void onSuccessPaymentMethod(PaymentMethods paymentMethods);

}
