/*
 * Lists bookings in RecyclerView rows that show status, pickup and destination addresses,
 * passenger count, payment type, an optional fare, job id, profile and time. A tap passes the
 * ride's job id and status to OnOngoingItemClick.showTrackingScreen, after first passing through
 * Util.preventMultipleClicks. Rows are bound straight from the given list, which this class never
 * replaces or changes.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.constant.AppConstant;
import com.belrolin.model.rides.Result;
import com.belrolin.util.Util;

import java.util.List;

/**
 * The type Ongoing booking.
 */
public class OngoingBookingAdapter extends RecyclerView.Adapter<OngoingBookingAdapter.DataObjectHolder> implements AppConstant {

    /**
     * Callback for row taps, given the tapped ride's job id and numeric status.
     */
    public interface OnOngoingItemClick{
        void showTrackingScreen(String jobId, int jobStatus);
    }

    /**
     * Held by reference and never null-checked; getItemCount reads its size directly.
     */
    private List<Result> list;
    /**
     * Used to resolve colours and strings while binding.
     */
    private Context mContext;
    private OnOngoingItemClick mListener;

    /**
     * Instantiates a new Ongoing booking.
     *
     * @param context  the context
     * @param ongoingBookingList the ongoing booking list
     * @param listener the listener
     */
    public OngoingBookingAdapter(Context context, List<Result> ongoingBookingList, OnOngoingItemClick listener) {
        this.list = ongoingBookingList;
        this.mContext = context;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ride_history, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int i) {
        try {
            final int position = holder.getAdapterPosition();
            final Result ride = list.get(position);

            // The listener captures the ride at bind time, so the callback gets the item bound to
            // this row even if positions shift before the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Util.preventMultipleClicks() returns false, the tap is ignored and the
                    // listener is not called.
                    if(!Util.preventMultipleClicks()){
                        return;
                    }
                    mListener.showTrackingScreen(ride.getJobId(), ride.getJobStatus());
                }
            });

            // Status codes 7, 1, 4 and 15 each show their own status string in green. Any other
            // code shows its raw number in red, so status 9 appears as "9". The destination
            // address is set in every branch.
            switch (ride.getJobStatus()) {
                case 7:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_accepted));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;

                case 1:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_started));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;

                case 4:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_arrived));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;

                case 15:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_on_road));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;

                default:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                    holder.tvStatus.setText(String.valueOf(ride.getJobStatus()));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;
            }

            // Concatenating with "" turns any payment method value into text, so a null shows as
            // "null".
            holder.tvPaymentType.setText("" + ride.getPaymentMethod());
            holder.tvPassengers.setText(String.valueOf(ride.getNumberOfPassangers()));
            holder.tvName.setText(ride.getJobPickupName());
            // The fare is shown only when getFareToCustomer() is exactly 1; otherwise the view is
            // set to GONE and takes no space.
            if (ride.getFareToCustomer() == 1) {
                holder.tvPayment.setVisibility(View.VISIBLE);
                // The amount is cast to int before Util.thousandFormatter, then prefixed with the
                // currency string resource.
                holder.tvPayment.setText(mContext.getString(R.string.string_chilean_peso) + Util.thousandFormatter((int)ride.getPaymentAmount()));
            } else {
                holder.tvPayment.setVisibility(View.GONE);
            }
            holder.tvJobId.setText(String.valueOf(ride.getJobId()));
            // Profile values 0 and 1 map to the personal and business labels; any other value sets
            // no text in this bind.
            if (ride.getCreatorProfile() == 0) {
                holder.tvProfile.setText(mContext.getString(R.string.string_personal));
            } else if (ride.getCreatorProfile() == 1) {
                holder.tvProfile.setText(mContext.getString(R.string.string_business));
            }
            holder.tvTime.setText(ride.getDateForUI());
            holder.tvFrom.setText(ride.getJobPickupAddress());
        }catch (Exception e){
            // A binding failure is logged, and the fields not yet set keep their earlier values.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The type Data object holder.
     */
    class DataObjectHolder extends RecyclerView.ViewHolder {

        private TextView tvStatus, tvName, tvPayment, tvTime, tvJobId, tvFrom, tvTo, tvProfile;
        private TextView tv, tvPassengers, tvPaymentType;

        /**
         * Instantiates a new Data object holder.
         *
         * @param itemView the item view
         */
        DataObjectHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder and reused across binds.
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvName = itemView.findViewById(R.id.tvName);
            tvPassengers = itemView.findViewById(R.id.tvPassengers);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvPayment = itemView.findViewById(R.id.tvPayment);
            tvJobId = itemView.findViewById(R.id.tvJobId);
            tvFrom = itemView.findViewById(R.id.tvFrom);
            tvTo = itemView.findViewById(R.id.tvTo);
            tvProfile = itemView.findViewById(R.id.tvProfile);
            tvPaymentType = itemView.findViewById(R.id.tvPaymentType);
        }
    }
}
