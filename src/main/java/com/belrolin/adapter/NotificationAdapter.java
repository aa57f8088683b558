/*
 * Shows notification texts in a RecyclerView. When a tapped notification has its rating flag set
 * to 1, its job id goes to OnNotificationClick.showRatingScreen. updateList appends further
 * results to the existing list rather than replacing it.
 */
package com.belrolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.callback.OnNotificationClick;
import com.belrolin.model.notification.Result;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.DataObjectHolder> {

    /**
     * The constructor's list is kept by reference and must not be null, since getItemCount and
     * updateList use it directly. updateList grows this same object, so the caller's list grows
     * with it.
     */
    private List<Result> mNotificationList;
    private OnNotificationClick mListener;

    /**
     * Instantiates a new Notification adapter.
     *
     * @param mNotificationList the m notification list
     * @param listener          the listener
     */
    public NotificationAdapter(List<Result> mNotificationList, OnNotificationClick listener) {
        this.mNotificationList = mNotificationList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifications, parent, false);
        return new DataObjectHolder(itemView);
    }

    /**
     * Update list.
     *
     * @param newNotificationList the new notification list
     */
    public void updateList(List<Result> newNotificationList) {
        // Appends, so calls accumulate: passing the same results twice shows them twice.
        mNotificationList.addAll(newNotificationList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, int position) {
        try {
            // Position comes from the holder; the click handler re-reads it at tap time instead of
            // using this captured value.
            final int adapterPosition = holder.getAdapterPosition();
            final Result notification = mNotificationList.get(adapterPosition);
            holder.tvNotification.setText(notification.getNotificationText());
            holder.llNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only entries whose getIsRating() equals exactly 1 react to a tap; any other
                    // value makes the tap do nothing.
                    if (mNotificationList.get(holder.getAdapterPosition()).getIsRating() == 1) {
                        mListener.showRatingScreen(mNotificationList.get(holder.getAdapterPosition()).getJobId());
                    }
                }
            });
        }catch (Exception e){
            // A binding failure is logged, and the row keeps its earlier text and listener.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    /**
     * The type Data object holder.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        private TextView tvNotification;
        private LinearLayout llNotification;

        /**
         * Instantiates a new Data object holder.
         *
         * @param itemView the item view
         */
        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found once per holder and reused for each item bound to it.
            tvNotification = itemView.findViewById(R.id.tvNotification);
            llNotification = itemView.findViewById(R.id.llNotification);
        }
    }
}
