/*
 * Binds a list of past rides to row_ride_history rows, one row per Result in the list passed to
 * the constructor. onBindViewHolder turns the job status into a colored label and picks the
 * destination address. It then fills the payment, passenger, name, id, profile, time and pickup
 * fields and attaches a click handler. A click reaches the host through OnPastItemClicked with the
 * job id, but only for statuses 2, 3 and 9. The adapter keeps the caller's list reference, so the
 * rows follow whatever that list holds when the caller notifies the adapter.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.constant.AppConstant;
import com.belrolin.model.rides.Result;
import com.belrolin.util.Util;

import java.util.List;

/**
 * Class having all element for Past booking items
 */
public class PastBookingAdapter extends RecyclerView.Adapter<PastBookingAdapter.DataObjectHolder> implements AppConstant {
    /**
     * The same list object the caller passed in; getItemCount reads its size directly.
     */
    private List<Result> list;
    private Context mContext;
    /**
     * Called without a null check, so it must be set for clicks on rows with status 2, 3 or 9.
     */
    private OnPastItemClicked mListener;

    public PastBookingAdapter(Context context, List<Result> pastBookingList, OnPastItemClicked pastItemClicked) {
        this.list = pastBookingList;
        this.mContext = context;
        this.mListener = pastItemClicked;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ride_history, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {
            // The ride is read from the holder's adapter position and captured by the click
            // handler, so a click reports the item this row was bound to.
            final int pos = holder.getAdapterPosition();
            final Result ride = list.get(pos);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When Util.preventMultipleClicks returns false the click is dropped, so a
                    // quick repeated tap does not open details twice.
                    if (!Util.preventMultipleClicks()) {
                        return;
                    }
                    // Only statuses 2, 3 and 9 open details; rows with 8, 12 or any other status
                    // ignore the click.
                    if (ride.getJobStatus() == 2 || ride.getJobStatus() == 9 || ride.getJobStatus() == 3) {
                        mListener.showBookingDetails(ride.getJobId());
                    }
                }
            });

            // Each status sets both the color and the text, so a recycled row never keeps the
            // previous status. Statuses 3 and 9 share the canceled label, and an unlisted code
            // shows the raw number in red, for example status 5 shows "5".
            switch (ride.getJobStatus()) {
                case 2:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_completed));
                    // The actual job address is preferred and the job address is the fallback. If
                    // both are null or empty, an empty string is set so a recycled row does not
                    // keep the old destination.
                    String address = "";
                    if (ride.getActualJobAddress() != null && !ride.getActualJobAddress().isEmpty()) {
                        address = ride.getActualJobAddress();
                    } else if (ride.getJobAddress() != null && !ride.getJobAddress().isEmpty()) {
                        address = ride.getJobAddress();
                    }
                    holder.tvTo.setText(address);
                    break;
                case 3:
                case 9:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_canceled));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;
                case 8:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_decline));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;
                case 12:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                    holder.tvStatus.setText(mContext.getString(R.string.booking_status_no_show));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;
                default:
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                    holder.tvStatus.setText(String.valueOf(ride.getJobStatus()));
                    holder.tvTo.setText(ride.getJobAddress());
                    break;
            }
            // Appending an empty string turns the value into text whatever its type.
            holder.tvPaymentType.setText(ride.getPaymentMethod() + "");
            holder.tvPassengers.setText(String.valueOf(ride.getNumberOfPassangers()));
            holder.tvName.setText(ride.getJobPickupName());
            // The amount is shown only when fareToCustomer is 1. Any fractional part is dropped by
            // the int cast before thousandFormatter groups the digits. Visibility is set in both
            // branches because rows are reused.
            if (ride.getFareToCustomer() == 1) {
                holder.tvPayment.setVisibility(View.VISIBLE);
                holder.tvPayment.setText(mContext.getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) ride.getPaymentAmount()));
            } else {
                holder.tvPayment.setVisibility(View.GONE);
            }
            holder.tvJobId.setText(String.valueOf(ride.getJobId()));
            // Profile 0 shows personal and 1 shows business; any other value leaves the view's
            // existing text as it is.
            if (ride.getCreatorProfile() == 0) {
                holder.tvProfile.setText(mContext.getString(R.string.string_personal));
            } else if (ride.getCreatorProfile() == 1) {
                holder.tvProfile.setText(mContext.getString(R.string.string_business));
            }
            holder.tvTime.setText(ride.getDateForUI());
            holder.tvFrom.setText(ride.getJobPickupAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must be non-null.
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding only has to set their values.
     */
    class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView tvStatus, tv, tvName, tvPassengers, tvTime, tvPayment, tvJobId, tvFrom, tvTo, tvProfile, tvPaymentType;

        DataObjectHolder(View itemView) {
            super(itemView);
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

    /**
     * Implemented by the host; it receives the job id of a clicked row as a String.
     */
    public interface OnPastItemClicked {
        void showBookingDetails(String jobId);
    }
}
