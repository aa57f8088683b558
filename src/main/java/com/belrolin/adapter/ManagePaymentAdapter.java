/*
 * Shows saved payment methods as RecyclerView rows, each with an icon, a label, and either a radio
 * marker or a delete label. The rows work in two modes held in mNeedToShowDelete. Normally the row
 * matching mSelectedMethod is highlighted, and a tap passes that method to
 * OnItemClick.markAsDefault. In delete mode only card rows are marked, and a tap on one goes to
 * deleteCard. changeSelectedMethod, toggleDelete and refreshList change this state and then rebind
 * every row through notifyDataSetChanged.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.model.payment.PaymentMethods;

import java.util.ArrayList;

/**
 * The type Manage payment adapter.
 */
public class ManagePaymentAdapter extends RecyclerView.Adapter<ManagePaymentAdapter.DataObjectHolder> {

    private Context mContext;
    /**
     * Held by reference and only replaced in refreshList; a null list shows no rows.
     */
    private ArrayList<PaymentMethods> mListPaymentMethods;
    /**
     * Method drawn with the radio on. Normal-mode binding calls methods on it, so it must be
     * non-null whenever delete mode is off.
     */
    private PaymentMethods mSelectedMethod;
    private OnItemClick mListener;
    /**
     * When true, rows show delete controls instead of the default marker; refreshList always
     * clears it.
     */
    private boolean mNeedToShowDelete = false;

    /**
     * Instantiates a new Manage payment adapter.
     *
     * @param mContext        the m context
     * @param mPaymentMethods the m payment methods
     * @param listener        the listener
     */
    public ManagePaymentAdapter(Context mContext, ArrayList<PaymentMethods> mPaymentMethods, PaymentMethods selectedMethod, OnItemClick listener) {
        this.mContext = mContext;
        this.mListPaymentMethods = mPaymentMethods;
        this.mListener = listener;
        this.mSelectedMethod = selectedMethod;
    }

    /**
     * The interface On item click.
     */
    public interface OnItemClick {
        /**
         * Mark as default.
         *
         * @param paymentMethods the payment methods
         */
        void markAsDefault(PaymentMethods paymentMethods);

        /**
         * Delete card.
         *
         * @param paymentMethods the payment methods
         */
        void deleteCard(PaymentMethods paymentMethods);
    }

    /**
     * Only moves the highlight; the list and delete mode stay as they are.
     */
    public void changeSelectedMethod(PaymentMethods selectedMethod) {
        mSelectedMethod = selectedMethod;
        notifyDataSetChanged();
    }

    public void toggleDelete(boolean isShow) {
        mNeedToShowDelete = isShow;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list and selection and leaves delete mode, so a refreshed list always opens
     * in normal mode.
     */
    public void refreshList(PaymentMethods selectedMethod, ArrayList<PaymentMethods> methodsArrayList) {
        mNeedToShowDelete = false;
        mSelectedMethod = selectedMethod;
        mListPaymentMethods = methodsArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_methods, viewGroup, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, int i) {
        // Position is taken from the holder rather than the parameter. The click handler below
        // re-reads it at tap time, so a tap acts on the row's current place in the list.
        final int position = holder.getAdapterPosition();
        PaymentMethods paymentMethod = mListPaymentMethods.get(position);
        try {
            if (paymentMethod.isCard()) {
                String type;
                // A name containing lowercase "master" is labelled "mastercard"; other names are
                // used as they are.
                if (paymentMethod.getPaymentMethod().contains("master")) {
                    type = "mastercard";
                } else {
                    type = paymentMethod.getPaymentMethod();
                }
                // Capitalises the first letter and appends the masked card number, so type "visa"
                // with card number "4242" gives "Visa ••••4242". An empty type throws at substring
                // and is caught below.
                holder.tvCardName.setText(String.format("%s %s%s", type.substring(0, 1).toUpperCase() + type.substring(1), "••••", paymentMethod.getCardNo()));
                // The icon tests use the lowercased name and are checked in order: visa, master,
                // americ or amex, then disc. Anything else gets the generic card icon.
                if (paymentMethod.getPaymentMethod().toLowerCase().contains("visa")) {
                    holder.ivType.setImageResource(R.drawable.ic_card_visa);
                } else if (paymentMethod.getPaymentMethod().toLowerCase().contains("master")) {
                    holder.ivType.setImageResource(R.drawable.ic_card_master);
                } else if (paymentMethod.getPaymentMethod().toLowerCase().contains("americ") || paymentMethod.getPaymentMethod().toLowerCase().contains("amex")) {
                    holder.ivType.setImageResource(R.drawable.ic_card_amex);
                } else if (paymentMethod.getPaymentMethod().toLowerCase().contains("disc")) {
                    holder.ivType.setImageResource(R.drawable.ic_card_discover);
                }else {
                    holder.ivType.setImageResource(R.drawable.ic_card);
                }
            } else {
                // Non-card methods show their plain name and one shared icon.
                holder.tvCardName.setText(paymentMethod.getPaymentMethod());
                holder.ivType.setImageResource(R.drawable.ic_non_card);
            }

            // In delete mode the radio is hidden, and only cards get the delete label and a
            // red-stroked background.
            if (mNeedToShowDelete) {
                holder.ivDefault.setVisibility(View.GONE);
                if (paymentMethod.isCard()) {
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    holder.llParent.setBackground(mContext.getDrawable(R.drawable.bg_grey_red_stroke));
                } else {
                    holder.tvDelete.setVisibility(View.GONE);
                    holder.llParent.setBackground(mContext.getDrawable(R.drawable.bg_grey));
                }
            } else {
                holder.tvDelete.setVisibility(View.GONE);
                holder.ivDefault.setVisibility(View.VISIBLE);
                // A card selection is matched by card id and a non-card one by payment method id.
                // A row matches only if it is the same kind as the selection, so a card and a
                // non-card row never both show as selected.
                if (mSelectedMethod.isCard()) {
                    if (paymentMethod.isCard() && mSelectedMethod.getCardId().equals(paymentMethod.getCardId())) {
                        holder.ivDefault.setImageResource(R.drawable.ic_radio_on);
                        holder.llParent.setBackground(mContext.getDrawable(R.drawable.bg_grey_orange_stroke));
                    } else {
                        holder.ivDefault.setImageResource(R.drawable.ic_radio_off);
                        holder.llParent.setBackground(mContext.getDrawable(R.drawable.bg_grey));
                    }
                } else {
                    if (!paymentMethod.isCard() && mSelectedMethod.getPaymentMethodId() == paymentMethod.getPaymentMethodId()) {
                        holder.ivDefault.setImageResource(R.drawable.ic_radio_on);
                        holder.llParent.setBackground(mContext.getDrawable(R.drawable.bg_grey_orange_stroke));
                    } else {
                        holder.ivDefault.setImageResource(R.drawable.ic_radio_off);
                        holder.llParent.setBackground(mContext.getDrawable(R.drawable.bg_grey));
                    }
                }
            }

            // Set on every bind, replacing the listener left from the row's previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read when the tap happens, not when the row was bound. In delete
                    // mode, taps on non-card rows do nothing.
                    if (mNeedToShowDelete) {
                        if (mListPaymentMethods.get(holder.getAdapterPosition()).isCard()) {
                            mListener.deleteCard(mListPaymentMethods.get(holder.getAdapterPosition()));
                        }
                    } else {
                        // Does not move the highlight itself; the highlight changes only when the
                        // caller passes a new method to changeSelectedMethod or refreshList.
                        mListener.markAsDefault(mListPaymentMethods.get(holder.getAdapterPosition()));
                    }
                }
            });
        } catch (Exception e) {
            // A failure above, such as a null selection in normal mode or an empty name, is
            // logged. The rest of this row, including its click listener, stays as an earlier bind
            // left it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mListPaymentMethods == null ? 0 : mListPaymentMethods.size();
    }

    /**
     * The type Data object holder.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        private LinearLayout llParent;
        private ImageView ivType, ivDefault;
        private AppCompatTextView tvCardName, tvDelete;

        /**
         * Instantiates a new Data object holder.
         *
         * @param view the view
         */
        public DataObjectHolder(@NonNull View view) {
            super(view);
            // Views are looked up once per holder and reused for every item later bound to it.
            llParent = view.findViewById(R.id.item_payment_ll_parent);
            ivType = view.findViewById(R.id.item_payment_iv_type);
            tvCardName = view.findViewById(R.id.item_payment_tv_name);
            ivDefault = view.findViewById(R.id.item_payment_iv_default);
            tvDelete = view.findViewById(R.id.item_payment_tv_delete);
        }
    }
}
