/*
 * Shows payment methods as radio-button rows and keeps a single selection. The selection starts as
 * the method passed to the constructor. Clicking a row replaces mSelectedPaymentMethod, hands it
 * to the subclass's onItemClick, then rebinds every row so the radio icon moves. Card methods are
 * shown as a capitalized brand name plus a masked card number; other methods show their plain
 * name.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.model.payment.PaymentMethods;

import java.util.List;

/**
 * Payment mode adapter
 */
public abstract class PaymentModeAdapter extends RecyclerView.Adapter<PaymentModeAdapter.DataObjectHolder> {
    private Context mContext;
    /**
     * The current selection. While it is null, binding sets no radio icon at all, so rows keep the
     * layout's default image.
     */
    private PaymentMethods mSelectedPaymentMethod;
    private List<PaymentMethods> mPaymentMethodList;


    public PaymentModeAdapter(Context context, List<PaymentMethods> paymentMethodList, PaymentMethods selectedPaymentMethod) {
        this.mContext = context;
        this.mPaymentMethodList = paymentMethodList;
        this.mSelectedPaymentMethod = selectedPaymentMethod;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_payment_modes, parent, false);
        return new DataObjectHolder(view);
    }

    /**
     * Method to bind data with textView with data item
     *
     * @param holder   of type DataObjectHolder
     * @param position of type int
     */
    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        try {
            final int pos = holder.getAdapterPosition();
            PaymentMethods paymentMethod = mPaymentMethodList.get(pos);
            if (paymentMethod.isCard()) {
                // Any name containing "master" becomes "mastercard", and the first letter is
                // upper-cased; "visa" with card number "4242" shows "Visa ••••4242". An empty name
                // makes substring throw, and the catch below leaves that row unfilled.
                String cardName = paymentMethod.getPaymentMethod().contains("master") ? "mastercard" : paymentMethod.getPaymentMethod();
                holder.tvPaymentMethod.setText(String.format("%s %s%s", cardName.substring(0, 1).toUpperCase() + cardName.substring(1), "••••", paymentMethod.getCardNo()));
            } else {
                holder.tvPaymentMethod.setText(paymentMethod.getPaymentMethod());
            }

            // A selected card matches a row by card id using equals; other methods match by
            // payment method id. The non-matching rows get the off icon explicitly so recycled
            // rows reset.
            if (mSelectedPaymentMethod != null) {
                if (mSelectedPaymentMethod.isCard()) {
                    if (mSelectedPaymentMethod.getCardId().equals(paymentMethod.getCardId())) {
                        holder.ivSelected.setImageResource(R.drawable.ic_radio_on);
                    } else {
                        holder.ivSelected.setImageResource(R.drawable.ic_radio_off);
                    }
                } else {
                    if (mSelectedPaymentMethod.getPaymentMethodId() == paymentMethod.getPaymentMethodId()) {
                        holder.ivSelected.setImageResource(R.drawable.ic_radio_on);
                    } else {
                        holder.ivSelected.setImageResource(R.drawable.ic_radio_off);
                    }
                }
            }

            holder.llClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so the selection matches the
                    // row's current item. The subclass is notified before the full refresh turns
                    // the old row's icon off.
                    mSelectedPaymentMethod = mPaymentMethodList.get(holder.getAdapterPosition());
                    onItemClick(mSelectedPaymentMethod);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hook; it receives the new selection after the field has already been updated.
     */
    protected abstract void onItemClick(PaymentMethods selectedPaymentMethod);

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mPaymentMethodList == null ? 0 : mPaymentMethodList.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView tvPaymentMethod;
        private ImageView ivSelected;
        private LinearLayout llClickable;

        public DataObjectHolder(View itemView) {
            super(itemView);
            llClickable = itemView.findViewById(R.id.item_ll_clickable);
            tvPaymentMethod = itemView.findViewById(R.id.item_tv_payment_method);
            ivSelected = itemView.findViewById(R.id.item_iv_selected);
        }
    }
}
