/*
 * Lists corporate contract names. Tapping a name opens CorporateDetailsActivity for a result
 * through the owning MyProfileFragment, passing the item and its position as extras. When the
 * fragment forwards the result to onActivityResult, an OK result carries back an updated item and
 * the same position. That item replaces the list entry before the list is redrawn. The extra keys
 * written in the click handler and read in onActivityResult must stay identical for this round
 * trip to work.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.activity.CorporateDetailsActivity;
import com.belrolin.fragment.MyProfileFragment;
import com.belrolin.model.authdetails.CorporateDetailsDatum;

import java.util.List;

public class CorporateNameAdapter extends RecyclerView.Adapter<CorporateNameAdapter.DataObjectHolder> {
  private List<CorporateDetailsDatum> list;
  private MyProfileFragment fragment;
  /**
   * Request code supplied by the fragment and passed to startActivityForResult, so the fragment
   * can tell which result to forward here.
   */
  private int requestCodeCorporateScreen;
  private int mSelectedItem = -1;

  public CorporateNameAdapter(MyProfileFragment fragment, List<CorporateDetailsDatum> list,
      int codeCorporateScreen) {
    this.list = list;
    this.fragment = fragment;
    requestCodeCorporateScreen = codeCorporateScreen;
  }


  @Override
  public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_corporate_name, parent, false);
    return new DataObjectHolder(view);
  }

  @Override
  public void onBindViewHolder(DataObjectHolder holder, int position) {
    try {
      //Holding the AdapterPosition
      final int adapterPosition = holder.getAdapterPosition();
      final CorporateDetailsDatum corporateDatum = list.get(adapterPosition);
      holder.tvItemName.setText(corporateDatum.getContractName());
      holder.tvItemName.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The launch goes through the fragment, so the result arrives at the fragment's
          // onActivityResult, which has to pass it on to this adapter.
          Intent intent = new Intent(fragment.getActivity(), CorporateDetailsActivity.class);
          intent.putExtra("CORPORATE_ACCOUNT_DETAILS", corporateDatum);
          // The position tells the result which row to replace; for example, tapping row 3 sends
          // 3, and the returned item overwrites list index 3.
          intent.putExtra("CORPORATE_ACCOUNT_DETAILS_POS", adapterPosition);
          fragment.startActivityForResult(intent, requestCodeCorporateScreen);
        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return list == null ? 0 : list.size();
  }

  public class DataObjectHolder extends RecyclerView.ViewHolder {
    private TextView tvItemName;

    public DataObjectHolder(View itemView) {
      super(itemView);
      tvItemName = itemView.findViewById(R.id.tvItemName);

    }

  }

  /**
   * Only resultCode is checked; any other result leaves the list untouched. If the position extra
   * is absent, position 0 is used.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    if(resultCode == Activity.RESULT_OK) {
      Log.d("MyAdapter", "onActivityResult");
      CorporateDetailsDatum corporateDetails =
          data.getParcelableExtra("CORPORATE_ACCOUNT_DETAILS");
      int position = data.getIntExtra(("CORPORATE_ACCOUNT_DETAILS_POS"), 0);

      // set replaces the entry in place, so the list must be mutable and the position must be
      // within its bounds.
      list.set(position, corporateDetails);
      notifyDataSetChanged();
    }
  }
}
