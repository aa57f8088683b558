/*
 * Shows corporate contacts as a single-choice radio list keyed by item id rather than by position.
 * mSelectedItemId holds the chosen CorporateDatum id and is seeded from the constructor, so an
 * earlier choice shows as checked. A tap on the row or on its button stores the tapped item's id
 * and rebinds all rows. Binding checks the row whose id matches, and a button that becomes checked
 * reports the item's id and name through onItemClick.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.model.corporate.CorporateDatum;

import java.util.List;

public abstract class CorporateContactsAdapter extends RecyclerView.Adapter<CorporateContactsAdapter.DataObjectHolder> {
  private List<CorporateDatum> mList;
  private Context ctx;
  /**
   * The constructor overwrites this -1; passing an id that no item has leaves all rows unchecked.
   */
  private int mSelectedItemId = - 1;
  public CorporateContactsAdapter(Context ctx, List<CorporateDatum> list, int selectedId) {
    this.mList = list;
    this.ctx = ctx;
    mSelectedItemId = selectedId;
  }


  @Override
  public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_radio_button, parent, false);
    return new DataObjectHolder(view);
  }

  @Override
  public void onBindViewHolder(DataObjectHolder holder, int position) {
    try {
      final int adapterPosition = holder.getAdapterPosition();
      final CorporateDatum corporateDatum = mList.get(adapterPosition);
      holder.rbName.setText(corporateDatum.getName());
      // The listener is detached first so that setting the checked state during binding does not
      // report a selection.
      holder.rbName.setOnCheckedChangeListener(null);
      // Matching by id keeps the right row checked even if positions shift; for example,
      // selectedId 7 checks whichever row carries id 7.
      holder.rbName.setChecked(corporateDatum.getId() == mSelectedItemId);
      holder.rbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            onItemClick(corporateDatum.getId(), corporateDatum.getName());
          }
        }
      });

    } catch (Exception e) {
      // A binding failure is printed and the row keeps what was set before it.
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }

  /**
   * Receives the chosen item's id and name.
   */
  public abstract void onItemClick(int aggreementId, String aggrementName);

  public class DataObjectHolder extends RecyclerView.ViewHolder {
    private RadioButton rbName;

    public DataObjectHolder(View itemView) {
      super(itemView);
      rbName = itemView.findViewById(R.id.rbName);
      // Serves both the row and the button. It reads the id at the current adapter position and
      // rebinds every row, so the previously checked row clears.
      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //Set Seledcted ID
          mSelectedItemId = mList.get(getAdapterPosition()).getId();
          //NotifyDataset with Selection
          notifyItemRangeChanged(0, mList.size());
        }
      };
      //On Click listener
      itemView.setOnClickListener(clickListener);
      //Radio BUtton ClickListener
      rbName.setOnClickListener(clickListener);

    }

  }
}
