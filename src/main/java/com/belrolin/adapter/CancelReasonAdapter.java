/*
 * Lists cancellation reasons as radio buttons with at most one row shown checked, and hands the
 * chosen reason's text to the subclass through onItemClick. A tap on the row or on its button
 * stores the tapped position in mSelectedItem and rebinds every row. Binding then checks only the
 * row whose position matches, and the checked-change listener reports a button that becomes
 * checked while it is attached.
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
import com.belrolin.model.cancelreason.Datum;

import java.util.List;

public abstract class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.DataObjectHolder> {
  private List<Datum> list;
  private Context ctx;
  /**
   * -1 matches no position, so every row starts unchecked.
   */
  private int mSelectedItem = -1; // Here We use RadioButton anc set ID as -1 so That we can uncheck when new Selected

  public CancelReasonAdapter(Context ctx, List<Datum> list) {
    this.list = list;
    this.ctx = ctx;
  }


  @Override
  public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_cancel_reason, parent, false);
    return new DataObjectHolder(view);
  }

  @Override
  public void onBindViewHolder(DataObjectHolder holder, int position) {
    try {
      final int adapterPosition = holder.getAdapterPosition();
      final Datum cancelReason = list.get(adapterPosition);
      holder.rbName.setText(cancelReason.getReason());
      // The listener is detached before setChecked so that restoring a recycled row's state does
      // not call onItemClick; it is attached again afterwards for changes the user makes.
      holder.rbName.setOnCheckedChangeListener(null);
      // Example: after a tap on row 2, mSelectedItem is 2, so only row 2 binds checked and the
      // others bind unchecked.
      holder.rbName.setChecked(adapterPosition == mSelectedItem);
      holder.rbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            onItemClick(cancelReason.getReason());
          }
        }
      });

    } catch (Exception e) {
      // A failure while binding is printed and the row keeps whatever was set before the
      // exception, instead of crashing the list.
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return list == null ? 0 : list.size();
  }

  /**
   * Receives the reason text, not an id or a position.
   */
  public abstract void onItemClick(String title);

  public class DataObjectHolder extends RecyclerView.ViewHolder {
    private RadioButton rbName;

    public DataObjectHolder(View itemView) {
      super(itemView);
      rbName = itemView.findViewById(R.id.rbName);
      // One listener serves both the row and the button, so a tap on either selects the row.
      // Rebinding the whole range clears the button that was checked before.
      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //Set Seledcted ID
          mSelectedItem = getAdapterPosition();
          //NotifyDataset with Selection
          notifyItemRangeChanged(0, list.size());
        }
      };
      //On Click listener
      itemView.setOnClickListener(clickListener);
      //Radio BUtton ClickListener
      rbName.setOnClickListener(clickListener);

    }

  }
}
