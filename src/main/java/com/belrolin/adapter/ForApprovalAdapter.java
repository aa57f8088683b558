/*
 * Shows trip requests waiting for approval, one card per ForApprovalResult, and passes accept or
 * reject decisions to the subclass through onSuccessAcceptReject. updateList appends further
 * results onto the list held from the constructor and redraws, so that list must be non-null and
 * mutable before updateList is called. Binding maps numeric flags to labels: creator profile,
 * round-trip flag and route type each pick a string resource, and the price line always shows the
 * estimated cost. An exception during binding is printed, and the row keeps whatever had already
 * been set.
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

public abstract class ForApprovalAdapter extends RecyclerView.Adapter<ForApprovalAdapter.DataObjectHolder> implements
    AppConstant {
  private List<ForApprovalResult> list;
  private Context mContext;

  public ForApprovalAdapter(Context context, List<ForApprovalResult> list) {
    this.list = list;
    mContext = context;
  }

  /**
   * Appends rather than replaces, so passing the same results twice shows them twice; for example,
   * 10 rows plus a page of 10 gives 20.
   */
  public void updateList(List<ForApprovalResult> mainList) {
    list.addAll(mainList);
    notifyDataSetChanged();
  }

  @Override
  public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_for_approval, parent, false);
    return new DataObjectHolder(view);
  }

  @Override
  public void onBindViewHolder(DataObjectHolder holder, int position) {
    try {
      final int adapterPosition = holder.getAdapterPosition();

      final ForApprovalResult forApprovalDatum = list.get(adapterPosition);
      holder.tvJobId.setText(String.valueOf(forApprovalDatum.getJobId()));
      holder.tvFrom.setText(forApprovalDatum.getJobPickupAddress());
      holder.tvTo.setText(forApprovalDatum.getJobAddress());
      // Only 1 and 0 are mapped. Any other value leaves tvProfile with the text from the holder's
      // previous binding, because recycled holders keep their old text.
      if (forApprovalDatum.getCreatorProfile() == 1) {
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
      // Both price views are made visible on every bind, whatever state a recycled holder arrives
      // in.
      holder.tvPriceType.setVisibility(View.VISIBLE);
      holder.tvPriceTypeValue.setVisibility(View.VISIBLE);
      // The cost follows a fixed dollar prefix in its default string form; for example, 12.5 shows
      // as "$ 12.5".
      holder.tvPriceTypeValue.setText("$ " + forApprovalDatum.getEstimatedPaymentCost());

      // Route type 0 gets the variable label, and any other value gets the fixed label.
      if(forApprovalDatum.getRouteType() ==0 ){
        holder.tvPriceType.setText(R.string.variable);
      }else{
        holder.tvPriceType.setText(R.string.fixed);
      }

      holder.tvAggrement.setText(forApprovalDatum.getContractName());
      holder.tvApp.setText(R.string.req_by);
      holder.tvApprovalName.setText(
          forApprovalDatum.getFirstName() + " " + forApprovalDatum.getLastName());
      // The accept button sends decision code 1 and the reject button sends 2, each together with
      // the job id.
      holder.btAccept.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onSuccessAcceptReject(1, forApprovalDatum.getJobId());
        }
      });

      holder.btReject.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onSuccessAcceptReject(2, forApprovalDatum.getJobId());
        }
      });

      // The time text comes from getDateForUI without further formatting here.
      holder.tvTime.setText(forApprovalDatum.getDateForUI());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return list == null ? 0 : list.size();
  }

  /**
   * isAuthorized is 1 for accept and 2 for reject, as the two buttons send it.
   */
  public abstract void onSuccessAcceptReject(int isAuthorized, int jobId);

  public class DataObjectHolder extends RecyclerView.ViewHolder {
    private TextView tvJobId;
    private TextView tvTime;
    private TextView tvFrom;
    private TextView tvProfile;
    private TextView tvBookingType;
    private TextView tvTo;
    private TextView tvApprovalName;
    private TextView tvAggrement;
    private TextView tvPriceType;
    private TextView tvPriceTypeValue;
    private TextView tvApp;
    private Button btAccept;
    private Button btReject;

    /**
     * Looks up every view once when the holder is created, so binding only sets text and
     * listeners.
     */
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
      tvPriceType = itemView.findViewById(R.id.tvPriceType);
      tvPriceTypeValue = itemView.findViewById(R.id.tvPriceTypeValue);
      tvApp = itemView.findViewById(R.id.tvApp);
      btAccept = itemView.findViewById(R.id.btAccept);
      btReject = itemView.findViewById(R.id.btReject);

    }

  }
}
