/*
 * Lets the user search for a person tied to the contract id given in the starting intent, shows
 * paged suggestions from the server, and returns either the chosen entry or an "add manually" flag
 * to the caller as the activity result. Each change to the search text resets paging and requests
 * the first page, and scrolling to the last row requests the next page. The response handler
 * replaces the list for a first page and appends for a later page. mSkip, mIsPaginationCalled and
 * mIsMoreDataAvailable are shared by the text watcher, the scroll listener and the network
 * callbacks, and keep them in step.
 */
package com.belrolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.adapter.NameSuggestionsAdapter;
import com.belrolin.callback.OnNameSuggestionsClick;
import com.belrolin.database.CommonData;
import com.belrolin.model.NameSuggestions;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;

import java.util.ArrayList;

public class NameSuggestionsActivity extends BaseActivity implements View.OnClickListener, OnNameSuggestionsClick {
    private ImageView ivBack, ivClear;
    private TextView tvAddManually;
    private EditText etInputs;
    private RecyclerView rvSuggestions;
    private NameSuggestionsAdapter mAdapter;
    /**
     * Stays 0 when the starting intent has no "contract_id" extra.
     */
    private int mContractId = 0;
    /**
     * Offset of the most recently requested page, sent as "offset"; it grows by LIMIT_VALUE per
     * page, e.g. 0, 15, 30.
     */
    private int mSkip = 0;
    private ArrayList<NameSuggestions.NameSuggestionsDtls> mNameSuggestionsDtls = new ArrayList<>();
    /**
     * True while a next-page request is in flight; it blocks further page requests from scrolling
     * and makes setListAdapter append rather than replace.
     */
    private boolean mIsPaginationCalled = false;
    /**
     * Cleared once a page comes back with fewer than LIMIT_VALUE items, which stops scroll paging
     * until the text changes again.
     */
    private boolean mIsMoreDataAvailable = true;

    /**
     * Page size sent as "limit" and also the step by which the offset advances.
     */
    private static final int LIMIT_VALUE = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_suggestions);
        mContractId = getIntent().getIntExtra("contract_id", 0);
        init();
    }

    private void init() {
        ivBack = findViewById(R.id.suggestions_iv_back);
        ivClear = findViewById(R.id.suggestions_iv_clear);
        tvAddManually = findViewById(R.id.suggestions_tv_add);
        etInputs = findViewById(R.id.suggestions_et_inputs);
        rvSuggestions = findViewById(R.id.suggestions_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSuggestions.setLayoutManager(linearLayoutManager);
        // Must follow setLayoutManager, because the listener reads the layout manager from the
        // RecyclerView once, when it is added.
        setScrollListener();
        mAdapter = new NameSuggestionsAdapter(this);
        rvSuggestions.setAdapter(mAdapter);
        addListeners();
    }

    private void addListeners() {
        ivClear.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAddManually.setOnClickListener(this);
        etInputs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text hides the list without a request; the adapter
                // keeps its previous rows.
                if (s.toString().trim().isEmpty()) {
                    rvSuggestions.setVisibility(View.GONE);
                } else {
                    // A new query starts again at offset 0 with paging re-enabled, so its response
                    // replaces the list.
                    mSkip = 0;
                    mIsPaginationCalled = false;
                    mIsMoreDataAvailable = true;
                    apiGetNameSuggestions(s.toString(), mSkip);
                }
            }
        });
    }

    private void setScrollListener() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvSuggestions.getLayoutManager();
        rvSuggestions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItem = linearLayoutManager.getItemCount();
                int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
                if ((!mIsPaginationCalled) && mIsMoreDataAvailable) {
                    // True when the last visible row is the final item, e.g. 15 items with
                    // position 14 visible.
                    if (totalItem == lastVisibleItemPos + 1) {
                        mIsPaginationCalled = true;
                        // E.g. moves the offset from 0 to 15 before asking for the second page.
                        mSkip = mSkip + LIMIT_VALUE;
                        apiGetNameSuggestions(etInputs.getText().toString(), mSkip);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.suggestions_iv_back:
                finish();
                break;
            case R.id.suggestions_iv_clear:
                etInputs.setText("");
                break;
            case R.id.suggestions_tv_add:
                // The returned intent is the starting intent, so its original extras go back to
                // the caller along with the new flag.
                Intent intent = getIntent();
                intent.putExtra("is_add_manualy", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /*--------------------RestApi-------------------*/
    private void apiGetNameSuggestions(String search_value, int skip) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("contract_id", mContractId)
                .add("search_value", search_value)
                .add("limit", LIMIT_VALUE)
                .add("offset", skip)
                .add("is_customer_app", 1);
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).getNameSuggestions(commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, false, false) {
            @Override
            public void success(CommonResponse responseBody) {
                NameSuggestions nameSuggestions = responseBody.toResponseModel(NameSuggestions.class);
                if (nameSuggestions.getEmployeeData() != null) {
                    setListAdapter(nameSuggestions.getEmployeeData());
                }
            }

            @Override
            public void failure(APIError error) {
                // Rolls a failed page request back, e.g. offset 15 back to 0, so the next scroll
                // to the end asks for the same page again.
                if (mIsPaginationCalled) {
                    mIsPaginationCalled = false;
                    mSkip = mSkip - LIMIT_VALUE;
                }
            }
        });
    }

    private void setListAdapter(ArrayList<NameSuggestions.NameSuggestionsDtls> nameSuggestionsDtls) {
        // A non-empty first-page response replaces the held list.
        if (nameSuggestionsDtls != null && nameSuggestionsDtls.size() > 0 && !mIsPaginationCalled) {
            rvSuggestions.setVisibility(View.VISIBLE);
            mNameSuggestionsDtls = nameSuggestionsDtls;
            mAdapter.setData(mNameSuggestionsDtls);
        } else if (nameSuggestionsDtls != null && mIsPaginationCalled) {
            if (nameSuggestionsDtls.size() < LIMIT_VALUE) {
                mIsMoreDataAvailable = false;
            } else {
                mIsMoreDataAvailable = true;
            }
            mNameSuggestionsDtls.addAll(nameSuggestionsDtls);
            mAdapter.setData(mNameSuggestionsDtls);
            mIsPaginationCalled = false;
        } else {
            // Reached for a null list, or for an empty first page, which hides the suggestions.
            rvSuggestions.setVisibility(View.GONE);
        }

    }

    /*--------------------Listeners-------------------*/
    @Override
    public void showSelectedPassengerDetails(NameSuggestions.NameSuggestionsDtls nameSuggestionsDtls) {
        // The fields are joined with "" and so always go back as strings; a null field becomes the
        // text "null".
        Intent intent = getIntent();
        intent.putExtra("is_add_manualy", false);
        intent.putExtra("name", "" + nameSuggestionsDtls.getName());
        intent.putExtra("email", "" + nameSuggestionsDtls.getEmail());
        intent.putExtra("mobile", "" + nameSuggestionsDtls.getPhoneNumber());
        intent.putExtra("intent_employee_id", "" + nameSuggestionsDtls.getEmployee_id());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper so this screen uses the app's chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
