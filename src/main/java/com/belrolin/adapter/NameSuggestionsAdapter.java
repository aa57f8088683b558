/*
 * Lists passenger suggestions, each row showing a name and an "email - phone" line, and passes the
 * tapped entry to OnNameSuggestionsClick.showSelectedPassengerDetails. Starts empty; setData
 * replaces the whole list and redraws every row.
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
import com.belrolin.callback.OnNameSuggestionsClick;
import com.belrolin.model.NameSuggestions;

import java.util.ArrayList;

public class NameSuggestionsAdapter extends RecyclerView.Adapter<NameSuggestionsAdapter.DataObjectHolder> {

    /**
     * Starts as an empty list so the adapter can be attached before data arrives. setData may
     * later set it to null, which getItemCount treats as no rows.
     */
    private ArrayList<NameSuggestions.NameSuggestionsDtls> mList;
    private OnNameSuggestionsClick mListener;

    /**
     * Instantiates a new Name suggestions adapter.
     *
     * @param listener the listener
     */
    public NameSuggestionsAdapter(OnNameSuggestionsClick listener) {
        this.mListener = listener;
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_name_suggestions, viewGroup, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, int i) {
        final int position = holder.getAdapterPosition();
        try {
            NameSuggestions.NameSuggestionsDtls suggestionsDtls = mList.get(position);
            holder.tvName.setText(suggestionsDtls.getName());
            holder.tvEmail.setText(suggestionsDtls.getEmail() + " - " + suggestionsDtls.getPhoneNumber());
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the entry up at tap time by the holder's current position, so the
                    // callback gets the item now shown in that row.
                    mListener.showSelectedPassengerDetails(mList.get(holder.getAdapterPosition()));
                }
            });
        } catch (Exception e) {
            // A binding failure is logged, and the row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Sets data.
     *
     * @param list the list
     */
    public void setData(ArrayList<NameSuggestions.NameSuggestionsDtls> list) {
        // Stores the caller's list object itself, so later changes the caller makes to it are read
        // on the next bind.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The type Data object holder.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvEmail;
        private LinearLayout llMain;

        /**
         * Instantiates a new Data object holder.
         *
         * @param itemView the item view
         */
        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.suggestion_ll_main);
            tvName = itemView.findViewById(R.id.suggestion_tv_name);
            tvEmail = itemView.findViewById(R.id.suggestion_tv_email);
        }
    }
}
