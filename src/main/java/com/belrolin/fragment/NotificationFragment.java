/*
 * Shows the user's notifications in pages of ten, with infinite scroll, pull-to-refresh and a
 * button that clears them all. Every load goes through apiCallGetNotifications with an offset.
 * Offset 0 (first open, refresh, after clearing) replaces the adapter or shows the empty state,
 * while a non-zero offset from the scroll listener appends to the existing adapter. A rating
 * notification reaches showRatingScreen through the adapter's callback and opens the rating screen
 * for that ride.
 */
package com.belrolin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolin.R;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.adapter.NotificationAdapter;
import com.belrolin.callback.OnNotificationClick;
import com.belrolin.database.CommonData;
import com.belrolin.model.notification.NotificationMain;
import com.belrolin.model.notification.Result;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.recyclerview.EndlessScrollListener;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnNotificationClick {

    private final static String TAG = NotificationFragment.class.getName();
    /**
     * Page size sent as limit on every request; for example, offset 0 asks for up to 10 items.
     */
    private static final int LIMIT_VALUE = 10;

    /**
     * Set in onAttach, which runs before onCreateView, so init can build the layout manager with
     * it.
     */
    private Context mContext;

    private TextView tvNoDataFound;
    private Button btClearAll;
    private String accessToken;

    private NotificationAdapter notificationAdapter;
    private RecyclerView rvNotifications;
    private SwipeRefreshLayout swipeRefresh;

    private LinearLayoutManager layoutManager;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvNotifications = view.findViewById(R.id.rvNotifications);
        rvNotifications.setLayoutManager(layoutManager);
        btClearAll = view.findViewById(R.id.btClearAll);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        setData();
    }

    /**
     * Reads the token before wiring the listeners and loading the first page, since every request
     * sends it.
     */
    private void setData() {
        accessToken = CommonData.getAccessToken();
        setListener();
        apiCallGetNotifications(0);
    }

    private void setListener() {
        btClearAll.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        // The scroll listener computes the offset for the next page, and onLoadMore passes it on
        // unchanged.
        rvNotifications.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, final int offset) {
                apiCallGetNotifications(offset);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btClearAll:
                apiCallClearNotifications();
                break;
        }
    }

    private void apiCallGetNotifications(final int offset) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("offset", offset)
                .add("limit", LIMIT_VALUE);
        CommonParams params = builder.build();
        RestClient.getApiInterface(false).postGetNotification(params.getMap())
                .enqueue(new ResponseResolver<NotificationMain>(mContext, true, true) {
                    @Override
                    public void success(NotificationMain notificationMainData) {
                        ArrayList<Result> data = notificationMainData.getData().getResult();
                        setNotificationList(offset, data);
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * At offset 0 the result becomes either a fresh list or the empty state, with the clear button
     * shown only when items exist. Any other offset appends through updateList on the adapter
     * built by an earlier offset-0 load.
     */
    private void setNotificationList(int offset, ArrayList<Result> data) {
        if (offset == 0) {
            if (data.size() != 0) {
                tvNoDataFound.setVisibility(View.GONE);
                rvNotifications.setVisibility(View.VISIBLE);
                btClearAll.setVisibility(View.VISIBLE);
                // The fragment is passed as the adapter's OnNotificationClick, so taps come back
                // to showRatingScreen.
                notificationAdapter = new NotificationAdapter(data, this);
                rvNotifications.setAdapter(notificationAdapter);
            } else {
                tvNoDataFound.setVisibility(View.VISIBLE);
                btClearAll.setVisibility(View.GONE);
                rvNotifications.setVisibility(View.GONE);
            }
        } else {
            notificationAdapter.updateList(data);
        }
    }

    /**
     * After the server clears all notifications, the list is reloaded from offset 0, so the empty
     * state appears if nothing remains.
     */
    private void apiCallClearNotifications() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        CommonParams params = builder.build();
        RestClient.getApiInterface(false).postClearAllNotification(params.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
                    @Override
                    public void success(CommonResponse response) {
                        try {
                            apiCallGetNotifications(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    @Override
    public void onRefresh() {
        // The pull spinner is hidden at once rather than after the reload returns.
        swipeRefresh.setRefreshing(false);
        apiCallGetNotifications(0);
    }

    @Override
    public void showRatingScreen(String rideId) {
        Intent intent = new Intent(mContext, RateDriverActivity.class);
        intent.putExtra("rate_booking_id", rideId);
        intent.putExtra("from_notification_tab", true);
        mContext.startActivity(intent);
    }
}
