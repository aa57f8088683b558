/*
 * Shows passenger counts as radio buttons and checks the entry equal to mSelectedPassenger.
 * Subclasses supply onItemClick. A tap calls it with the chosen count, then rebinds every row so
 * only that count stays checked.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;

import java.util.List;

/**
 * The type Passenger list adapter.
 */
public abstract class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.DataObjectHolder> {

    private List<Integer> list;
    private Context ctx;
    /**
     * Holds a count value, not a list index; each row compares its own value against it.
     */
    private int mSelectedPassenger = 0;
    private boolean isFirstTime = true;

    /**
     * Instantiates a new Passenger list adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public PassengerListAdapter(Context context, List<Integer> list, int selectedPassenger) {
        this.list = list;
        this.ctx = context;
        this.mSelectedPassenger = selectedPassenger;
    }

    /**
     * On item click.
     *
     * @param count the count
     */
    public abstract void onItemClick(int count);

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio_button, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerListAdapter.DataObjectHolder holder, int position) {
        try {
            final int adapterPosition = holder.getAdapterPosition();
            final int count = list.get(adapterPosition);

            holder.rbName.setText(String.valueOf(count));

            // Matching is by value. Duplicate counts in the list would all be checked, and a
            // selection not in the list checks none.
            if (mSelectedPassenger == count) {
                holder.rbName.setChecked(true);
            } else {
                holder.rbName.setChecked(false);
            }

            holder.rbName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the value at the holder's current position, so the stored selection is
                    // a count such as 3, not index 2.
                    mSelectedPassenger = list.get(holder.getAdapterPosition());
                    onItemClick(mSelectedPassenger);

                    // The full rebind unchecks the previously selected row, which nothing else
                    // here would do.
                    notifyDataSetChanged();

                }
            });
        } catch (Exception e) {
            // A binding failure is logged, and the row keeps its earlier state.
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
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        private RadioButton rbName;

        /**
         * Instantiates a new Data object holder.
         *
         * @param itemView the item view
         */
        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            rbName = itemView.findViewById(R.id.rbName);
        }
    }
}
