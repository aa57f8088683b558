/*
 * Shows saved locations as address rows. Tapping a row calls onItemClick, and tapping its delete
 * icon calls onLocationDelete; both are abstract, so the subclass decides what happens. The
 * adapter never removes items itself, so the rows change only when the caller edits the shared
 * list and notifies the adapter. The delete icon is hidden for entries whose getAggreementAddress
 * is 1.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.model.favouritelocation.LocationId;

import java.util.List;

public abstract class SavedPlacesAdapter extends RecyclerView.Adapter<SavedPlacesAdapter.DataObjectHolder> {
    private List<LocationId> list;
    private Context ctx;

    public SavedPlacesAdapter(Context ctx, List<LocationId> savedPlacesList) {
        this.list = savedPlacesList;
        this.ctx = ctx;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_saved_places, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        try {
            final int pos = holder.getAdapterPosition();
            // Captured by both click listeners, so each callback receives the item this row was
            // bound to.
            final LocationId locationId = list.get(pos);
            holder.tvPlaceLocation.setText(locationId.getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(locationId);
                }
            });

            // A flag of 1 hides delete, so those entries cannot be removed from this list; any
            // other value shows it. Both branches set visibility because holders are recycled.
            if (locationId.getAggreementAddress() == 1) {
                holder.ivDelete.setVisibility(View.GONE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLocationDelete(locationId);
                }
            });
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
        private TextView tvPlaceLocation;
        private ImageView ivDelete;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvPlaceLocation = itemView.findViewById(R.id.tvPlaceLocation);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    public abstract void onItemClick(LocationId locationId);

    /**
     * Receives the tapped entry; removing it from the list and refreshing is left to the
     * implementer.
     */
    public abstract void onLocationDelete(LocationId locationId);
}
