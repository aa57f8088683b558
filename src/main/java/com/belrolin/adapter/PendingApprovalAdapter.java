/*
 * Lists bookings waiting for approval, showing the job id, route, profile, trip type, contract
 * name, approver name and time. Each row's reject button passes the row's job id to
 * onSuccessRejectApproval, which the subclass implements. updateList appends more results to the
 * same list object the caller supplied and refreshes all rows.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.constant.AppConstant;
import com.belrolin.model.forapproval.ForApprovalResult;

import java.util.List;

/**
 * Class having all element for Active pending for for approval booking item
 */
public abstract class PendingApprovalAdapter extends RecyclerView.Adapter<PendingApprovalAdapter.DataObjectHolder> implements AppConstant {
    private List<ForApprovalResult> list;
    private Context mContext;

    public PendingApprovalAdapter(Context context, List<ForApprovalResult> bookingList) {
        this.list = bookingList;
        this.mContext = context;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pending_approval, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {
            final int pos = holder.getAdapterPosition();
            final ForApprovalResult forApprovalDatum = list.get(pos);
            holder.tvJobId.setText(String.valueOf(forApprovalDatum.getJobId()));
            holder.tvFrom.setText(forApprovalDatum.getJobPickupAddress());
            holder.tvTo.setText(forApprovalDatum.getJobAddress());
            // Profile 1 shows business and 0 shows personal; any other value leaves the view's
            // existing text as it is.
            if (forApprovalDatum.getCreatorProfile() == 1) {
                holder.tvProfile.setText(mContext.getString(R.string.string_business));
            } else if (forApprovalDatum.getCreatorProfile() == 0) {
                holder.tvProfile.setText(mContext.getString(R.string.string_personal));
            }

            // Only an isRoundTrip of 0 counts as a normal booking; any other value is shown as a
            // round trip.
            if (forApprovalDatum.getIsRoundTrip() == 0) {
                holder.tvBookingType.setText(R.string.string_normal);
            } else {
                holder.tvBookingType.setText(R.string.string_round);
            }
            holder.tvAggrement.setText(forApprovalDatum.getContractName());
            // First and last name are joined with one space; a null part appears as the text
            // "null".
            holder.tvApprovalName.setText(forApprovalDatum.getFirstName()+" "+forApprovalDatum.getLastName());
            // The listener captures this row's datum, so the id handed on belongs to the item
            // bound at that time.
            holder.tvRejectApproval.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  onSuccessRejectApproval(forApprovalDatum.getJobId());
                }
            });
            holder.tvTime.setText(forApprovalDatum.getDateForUI());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it must be non-null.
        return list.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView tvTime, tvJobId, tvFrom, tvTo, tvProfile, tvBookingType,tvApprovalName,tvAggrement;
        private Button tvRejectApproval;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvJobId = itemView.findViewById(R.id.tvJobId);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvFrom = itemView.findViewById(R.id.tvFrom);
            tvProfile = itemView.findViewById(R.id.tvProfile);
            tvBookingType = itemView.findViewById(R.id.tvBookingType);
            tvTo = itemView.findViewById(R.id.tvTo);
            tvApprovalName = itemView.findViewById(R.id.tvApprovalName);
            tvAggrement = itemView.findViewById(R.id.tvAggrement);
            tvProfile = itemView.findViewById(R.id.tvProfile);
            tvRejectApproval= itemView.findViewById(R.id.tvRejectApproval);
        }
    }

    /**
     * Appends rather than replaces and does not filter duplicates; passing the same results twice
     * shows each row twice. The additions go into the caller's list, so the list must be mutable
     * and the caller sees the change too.
     */
    public void updateList(List<ForApprovalResult> approvalList) {
        list.addAll(approvalList);
        notifyDataSetChanged();
    }
    /**
     * Subclass hook; it receives getJobId() of the row whose reject button was tapped.
     */
    public abstract void onSuccessRejectApproval(Integer jobId);
}
