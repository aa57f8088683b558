/*
 * Shows the user's referral code from the stored user detail. Tapping the invite button shares the
 * app through Util.referAppToOther, using the host activity captured in onAttach.
 */
package com.belrolin.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.util.Util;

public class ReferFragment extends BaseFragment {

    private Activity activity;
    private TextView tvRefer;
    private Button btSendInvites;
    private UserDatum userData;

    public ReferFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_refer, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        tvRefer = view.findViewById(R.id.tvRefer);
        btSendInvites = view.findViewById(R.id.btSendInvites);
        setListener();
    }

    private void setListener() {
        btSendInvites.setOnClickListener(this);
        setData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btSendInvites:
                Util.referAppToOther(activity);
                break;
        }
    }

    /**
     * Reads the stored user detail once, when the view is built, so a code changed later appears
     * only after the view is recreated.
     */
    private void setData() {
        userData = CommonData.getUserDetail().getData();
        tvRefer.setText(userData.getReferralCode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to Activity. onAttach runs before onCreateView, so activity is set before
        // the invite button can be tapped.
        this.activity = (Activity) context;
    }
}
