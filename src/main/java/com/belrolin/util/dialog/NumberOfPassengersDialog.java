/*
 * Lets the user pick a passenger count from a vertical list running from 1 to number, and returns
 * the pick through the abstract onSuccessPassenger. The constructor stores the limit and the
 * initial selection, and onCreate inflates the layout. setData then builds the list, attaches an
 * adapter whose clicks overwrite mSelectedPassenger, and wires the select button, which reports
 * the current value and closes the dialog.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.adapter.PassengerListAdapter;
import com.belrolin.constant.AppConstant;

import java.util.ArrayList;
import java.util.List;

public abstract class NumberOfPassengersDialog extends Dialog implements AppConstant, View.OnClickListener {


    private Context mContext;
    private int number;
    private TextView tvTitle;
    private RecyclerView rvPassengers;
    private Button btSelect;
    /**
     * The default of 1 is always overwritten by the constructor with the caller's
     * selectedPassenger.
     */
    private int mSelectedPassenger = 1;
    private PassengerListAdapter passengerListAdapter;


    public NumberOfPassengersDialog(Context mContext, int number, int selectedPassenger) {
        super(mContext);
        this.mContext = mContext;
        this.number = number;
        mSelectedPassenger = selectedPassenger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_passenger);
        init();
    }

    private void init() {

        LinearLayoutManager manager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);

        tvTitle = findViewById(R.id.tvTitle);
        rvPassengers = findViewById(R.id.rvPassengers);
        btSelect = findViewById(R.id.btSelect);
        rvPassengers.setLayoutManager(manager);

        setData();
    }

    private void setData() {

        try {
            List<Integer> passengers = new ArrayList<>();
            // Numbers start at 1: a number of 4 yields [1, 2, 3, 4], and a number of 0 or less
            // yields an empty list.
            for (int i = 0; i < number; i++) {

                passengers.add(i + 1);
            }
            passengerListAdapter = new PassengerListAdapter(
                    mContext, passengers, mSelectedPassenger) {
                @Override
                public void onItemClick(int position) {
                    // Whatever value the adapter passes becomes the new selection, replacing the
                    // caller's initial one.
                    mSelectedPassenger = position;
                }
            };
            rvPassengers.setAdapter(passengerListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try block, so the select button is still wired even if
        // building the list or adapter throws.
        setListener();
    }

    /**
     * Set listener.
     */
    private void setListener() {
        btSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btSelect:
                // A selection of 0 is ignored: nothing is reported and the dialog stays open.
                if (mSelectedPassenger != 0) {
                    onSuccessPassenger(mSelectedPassenger);
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    public abstract void onSuccessPassenger(int mPassenger);
}
