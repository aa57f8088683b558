/*
 * Shows requests that have already been decided, laid out like the pending approval cards but
 * ending with a status line instead of accept and reject buttons. The status line joins an
 * accepted or rejected label, the decision time and an hours suffix. CalenderUtils reformats the
 * decision time from ISO form into day, abbreviated month, year and 24-hour time. updateList
 * appends further results onto the same list and redraws. A failure while binding is printed, and
 * the row keeps what was set before it.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.constant.AppConstant;
import com.belrolin.model.forapproval.ForApprovalResult;
import com.belrolin.util.calander.CalenderUtils;

import java.util.List;

public class HistoryApprovalAdapter  extends RecyclerView.Adapter<HistoryApprovalAdapter.ViewHolder> implements AppConstant {
  private List<ForApprovalResult> list;
  private Context mContext;

  public HistoryApprovalAdapter(Context context, List<ForApprovalResult> list) {
    this.list = list;
    mContext = context;
  }

  @Override
  public HistoryApprovalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_history_approval, parent, false);
    return new HistoryApprovalAdapter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(HistoryApprovalAdapter.ViewHolder holder, int position) {
    try {
      final int adapterPosition = holder.getAdapterPosition();
      final ForApprovalResult forApprovalDatum = list.get(adapterPosition);
      holder.tvJobId.setText(String.valueOf(forApprovalDatum.getJobId()));
      holder.tvFrom.setText(forApprovalDatum.getJobPickupAddress());
      holder.tvTo.setText(forApprovalDatum.getJobAddress());
      // Only 1 and 0 are mapped; other values leave the text a recycled holder already carried.
      if(forApprovalDatum.getCreatorProfile() == 1) {
        holder.tvProfile.setText(mContext.getString(R.string.string_business));
      } else if (forApprovalDatum.getCreatorProfile() == 0) {
        holder.tvProfile.setText(mContext.getString(R.string.string_personal));
      }

      // Any nonzero flag counts as a round trip.
      if(forApprovalDatum.getIsRoundTrip() == 0) {
        holder.tvBookingType.setText(R.string.string_normal);
      } else {
        holder.tvBookingType.setText(R.string.string_round);
      }

      holder.tvAggrement.setText(forApprovalDatum.getContractName());
      holder.tvApprovalName.setText(forApprovalDatum.getFirstName() + " " + forApprovalDatum.getLastName());
      // Only 1 reads as accepted; every other value shows the rejected label. Both branches format
      // the time with the "dd-MMM-yyyy HH:mm" pattern, giving a two-digit day, short month name,
      // four-digit year and 24-hour clock, followed by the hours suffix.
      if (forApprovalDatum.getIsAuth() == 1) {
        holder.tvStatusTime.setText(mContext.getText(R.string.accepted) + " " + CalenderUtils.convertDateFromISOFormat(forApprovalDatum.getAuthTiming(), "dd-MMM-yyyy HH:mm", true) + " " + mContext.getText(R.string.hrs));
      } else {
        holder.tvStatusTime.setText(mContext.getText(R.string.rejected) + " " + CalenderUtils.convertDateFromISOFormat(forApprovalDatum.getAuthTiming(), "dd-MMM-yyyy HH:mm", true) + " " + mContext.getText(R.string.hrs));
      }

      // The request time comes from getDateForUI as is, separate from the decision time above.
      holder.tvTime.setText(forApprovalDatum.getDateForUI());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    // The list is read without a null check, so the constructor must receive a non-null list.
    return list.size();
  }

  /**
   * Appends rather than replaces, so repeating the same results shows each of them twice.
   */
  public void updateList(List<ForApprovalResult> mainList) {
    list.addAll(mainList);
    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView tvJobId;
    private TextView tvTime;
    private TextView tvFrom;
    private TextView tvProfile;
    private TextView tvBookingType;
    private TextView tvTo;
    private TextView tvApprovalName;
    private TextView tvAggrement;
    private TextView tvStatusTime;

    /**
     * Looks up the views once per holder so that binding only sets text.
     */
    public ViewHolder(View itemView) {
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
      tvStatusTime = itemView.findViewById(R.id.tvStatusTime);
    }
  }
}
