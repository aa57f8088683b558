/*
 * Loads the corporate contracts available to the current employee, shows them with one
 * preselected, and on select switches the booking profile to corporate. mContractId and
 * mContractName hold the current choice. It starts from the saved contract when the user is
 * already corporate, otherwise from the first list entry, and adapter clicks then replace it. The
 * request sends only the corporate flag. The chosen contract is stored locally through CommonData
 * once the call succeeds, and the dashboard is then restarted in a fresh task.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.adapter.CorporateContactsAdapter;
import com.belrolin.database.CommonData;
import com.belrolin.model.corporate.CorporateDatum;
import com.belrolin.model.corporate.CorporateMain;
import com.belrolin.model.updateprofile.UpdateProfileMain;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;

import java.util.ArrayList;

public class CorporateContactsActivity extends BaseActivity {

    private TextView tvBack, tvNoDataFound;
    private RecyclerView rvContracts;
    private Button btnSelect;

    private CorporateContactsAdapter corporateContactsAdapter;

    private UserDatum mUserData;
    /**
     * These defaults ("" and -1) stay in place if the list fails to load or comes back empty.
     */
    private String mContractName = "";
    private String mAccessToken;
    private int mContractId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_corporate_contacts);

        init();
        setListener();
        // The request is started after init because it needs mAccessToken and mUserData, which
        // init reads from CommonData.
        getContractList();

    }

    //-------Define Methods--------

    private void init() {
        tvBack = findViewById(R.id.tvBack);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvContracts = findViewById(R.id.contract_rv_list);
        btnSelect = findViewById(R.id.contract_btn_select);
        tvNoDataFound = findViewById(R.id.contract_tv_no_data);

        rvContracts.setLayoutManager(layoutManager);

        mAccessToken = CommonData.getAccessToken();
        // The cached user detail is read once here and is expected to be present.
        mUserData = CommonData.getUserDetail().getData();
    }

    private void setListener() {
        btnSelect.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.contract_btn_select:
                updateProfileToBusiness();
                break;
        }
    }

    private void getContractList() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", mAccessToken)
                .add("employee_id", mUserData.getCustomerId());
        RestClient.getApiInterface(false).getCorporateContactDetails(builder.build().getMap()).enqueue(new ResponseResolver<CorporateMain>(this, true, false) {
            @Override
            public void success(CorporateMain corporateMain) {
                setContactsData(corporateMain.getData());
            }

            @Override
            public void failure(APIError error) {
                // A failed request shows the same no-data state as an empty list.
                tvNoDataFound.setVisibility(View.VISIBLE);
                rvContracts.setVisibility(View.GONE);
            }
        });
    }

    private void setContactsData(ArrayList<CorporateDatum> corporateDatumList) {
        // The select button is only made visible when at least one contract is returned.
        if (corporateDatumList.size() != 0) {
            btnSelect.setVisibility(View.VISIBLE);
            // Example: for a user whose corporate flag is 1, the saved contract is preselected.
            // Otherwise, with a list [A (id 7), B (id 9)], mContractId becomes 7 and mContractName
            // "A".
            if (CommonData.getUserDetail().getData().getIsCorporateProfile() == 1) {
                mContractId = CommonData.getContractId();
                mContractName = CommonData.getContractName();
            } else {
                mContractId = corporateDatumList.get(0).getId();
                mContractName = corporateDatumList.get(0).getName();
            }

            // The adapter gets the starting id so it can mark that row. Its onItemClick override
            // only updates the two fields and makes no network call.
            corporateContactsAdapter = new CorporateContactsAdapter(this, corporateDatumList, mContractId) {
                @Override
                public void onItemClick(int contractId, String contractName) {
                    mContractId = contractId;
                    mContractName = contractName;
                }
            };
            rvContracts.setAdapter(corporateContactsAdapter);

        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
            rvContracts.setVisibility(View.GONE);
        }
    }

    private void updateProfileToBusiness() {
        CommonParams.Builder builder = new CommonParams.Builder();
        // The contract id is not part of this request; it is saved on the device only after a
        // successful response.
        builder.add("access_token", mAccessToken)
                .add("is_corporate_profile", 1);

        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).postUpdateBookingProfile(commonParams.getMap()).enqueue(new ResponseResolver<UpdateProfileMain>(this, true, true) {
            @Override
            public void success(UpdateProfileMain updateProfileMain) {
                UserDetailMain userDetailMain = CommonData.getUserDetail();
                // The cached user detail gets the chosen contract id and the corporate flag
                // returned by the server, then is written back.
                userDetailMain.getData().setContract_id(mContractId);
                userDetailMain.getData().setIsCorporateProfile(updateProfileMain.getData().getIsCorporateProfile());

                CommonData.setUserDetail(userDetailMain);
                try {
                    // The contract is also stored separately in CommonData. The intent flags clear
                    // the current task so the dashboard becomes its root and this screen is
                    // removed. Any exception is only printed.
                    CommonData.setContractId(mContractId);
                    CommonData.setContractName(mContractName);
                    Intent intent = new Intent(CorporateContactsActivity.this, DashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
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
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper so this screen's resources follow the app's
        // chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
