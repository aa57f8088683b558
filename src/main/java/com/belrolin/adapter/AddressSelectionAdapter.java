/*
 * Shows address suggestions from one of two sources in a RecyclerView and reports a tapped row to
 * an OnAddressSelection listener. setData stores both lists, a pickup flag and a source flag, then
 * refreshes every row. After that, mIsGoogleSearch decides which list is counted in getItemCount,
 * which one labels each row in onBindViewHolder, and what the click handler passes on. Calling
 * setData again with the other flag switches all rows over at once.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.callback.OnAddressSelection;
import com.belrolin.model.addressselection.AddressSuggestions;
import com.belrolin.model.addressselection.AutoComplete;

import java.util.List;

public class AddressSelectionAdapter extends RecyclerView.Adapter<AddressSelectionAdapter.ViewHolder> {

    private Context mContext;
    private OnAddressSelection mListener;
    /**
     * Read only while mIsGoogleSearch is true; a null value gives zero rows through getItemCount.
     */
    private List<AutoComplete.Prediction> mSuggestionsListGoogle;

    /**
     * Read only while mIsGoogleSearch is false; a null value also gives zero rows.
     */
    private List<AddressSuggestions.Suggestions> mSuggestionsListADW;

    /**
     * Passed unchanged to the listener so it can tell whether the choice is for the pickup address
     * or the other address field.
     */
    private boolean mIsPickup = false;
    private boolean mIsGoogleSearch = true;

    public AddressSelectionAdapter(Context context, OnAddressSelection addressSelection) {
        mContext = context;
        mListener = addressSelection;
    }

    @NonNull
    @Override
    public AddressSelectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_autocomplete, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressSelectionAdapter.ViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();
        if (mIsGoogleSearch) {
            holder.tvAddress.setText(mSuggestionsListGoogle.get(adapterPosition).getDescription());
        } else {
            holder.tvAddress.setText(mSuggestionsListADW.get(adapterPosition).getLabel());
        }
        // The listener gets either the place id and description with a null suggestion, or null
        // strings with the whole suggestion object, so the receiver must branch on which arguments
        // are set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsGoogleSearch) {
                    mListener.setSelectedAddress(mIsPickup, mSuggestionsListGoogle.get(adapterPosition).getPlaceId(), mSuggestionsListGoogle.get(adapterPosition).getDescription(), null);
                } else {
                    mListener.setSelectedAddress(mIsPickup, null, null, mSuggestionsListADW.get(adapterPosition));
                }
            }
        });
    }

    /**
     * Either list may be null as long as isGoogleSearch does not select it. For example,
     * isGoogleSearch false with a null first list still shows all rows of the second list, because
     * the first list is never read.
     */
    public void setData(boolean isPickup, boolean isGoogleSearch, List<AutoComplete.Prediction> suggestionsListGoogle, List<AddressSuggestions.Suggestions> suggestionsListADW) {
        mIsPickup = isPickup;
        mIsGoogleSearch = isGoogleSearch;
        mSuggestionsListGoogle = suggestionsListGoogle;
        mSuggestionsListADW = suggestionsListADW;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mIsGoogleSearch) {
            return mSuggestionsListGoogle != null ? mSuggestionsListGoogle.size() : 0;
        } else {
            return mSuggestionsListADW != null ? mSuggestionsListADW.size() : 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tvAutoText);
        }
    }
}
