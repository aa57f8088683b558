/*
 * Shows a paged list of trip approvals in three modes chosen by a radio group: for approval,
 * pending and history. Two booleans record the mode. The swipe refresh, the radio group and the
 * endless scroll listener all read them to pick which of three list requests to send. Each request
 * asks for 20 rows from an offset: offset 0 replaces the adapter or shows the no-data label, and
 * any other offset appends to the current adapter. Accept, decline and reject actions raised by
 * the adapters post to the server, then reload the matching list from offset 0.
 */
package com.belrolin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrolin.R;
import com.belrolin.adapter.ForApprovalAdapter;
import com.belrolin.adapter.HistoryApprovalAdapter;
import com.belrolin.adapter.PendingApprovalAdapter;
import com.belrolin.database.CommonData;
import com.belrolin.model.forapproval.ForApprovalMain;
import com.belrolin.model.forapproval.ForApprovalResult;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.recyclerview.EndlessScrollListener;

import java.util.List;

import retrofit2.Call;

public class ApprovalOfTripFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = ApprovalOfTripFragment.class.getName();

    /**
     * Shared by the success and failure dialogs. Button handlers dismiss whatever dialog this
     * field holds at click time.
     */
    private AlertDialog mDialog;

    /**
     * Page size sent as limit on all three list requests.
     */
    private static final int LIMIT_VALUE = 20;

    private Context mContext;

    private String accessToken;

    /**
     * Mode encoding: isForApprovals true means the for-approval list. Otherwise
     * isForPendingApprovals true means pending, and both false means history. Every mode switch
     * sets both, so both are never true at once.
     */
    private boolean isForApprovals;
    private boolean isForPendingApprovals;

    private LinearLayoutManager layoutManager;

    private RecyclerView rvApproval;

    /**
     * Each adapter is created only when its mode's first page is non-empty; later pages are
     * appended to it through updateList.
     */
    private ForApprovalAdapter forApprovalAdapter;
    private PendingApprovalAdapter pendingApprovalAdapter;
    private HistoryApprovalAdapter historyApprovalAdapter;

    private RadioGroup rgApprovalType;
    private TextView tvNoDataFound;

    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_approval_of_trip, container, false);
        // onAttach runs before onCreateView, so mContext is already set when init builds the
        // layout manager and adapters use it.
        init(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void init(View view) {
        // This same layout manager instance is passed to the endless scroll listener in
        // setListener.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvApproval = view.findViewById(R.id.rvApproval);
        rvApproval.setLayoutManager(layoutManager);
        rgApprovalType = view.findViewById(R.id.rgApprovalType);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        setData();
    }

    private void setData() {
        // The token is cached once here and reused by the list requests and
        // acceptRejectForApprovals.
        accessToken = CommonData.getAccessToken();

        // Starts in pending mode and loads its first page before any listener is attached, so this
        // initial load does not go through onCheckedChanged.
        isForApprovals = false;
        isForPendingApprovals = true;
        apiCallGetPendingApproval(0);

        setListener();
    }

    private void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        // The page argument is ignored; the listener's offset is sent unchanged to the request for
        // the current mode.
        rvApproval.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int offset) {
                if (isForApprovals) {
                    apiCallGetApprovalFor(offset);
                } else {
                    if (isForPendingApprovals) {
                        apiCallGetPendingApproval(offset);
                    } else {
                        apiCallGetHistoryApproval(offset);
                    }
                }
            }
        });

        rgApprovalType.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each mode switch reloads from offset 0, which replaces the adapter with one for the new
        // mode. Unknown IDs leave the mode and the list unchanged.
        switch (checkedId) {
            case R.id.rbForApproval:
                isForApprovals = true;
                isForPendingApprovals = false;
                apiCallGetApprovalFor(0);
                break;

            case R.id.rbPendingApproval:
                isForApprovals = false;
                isForPendingApprovals = true;
                apiCallGetPendingApproval(0);
                break;

            case R.id.rbForHistory:
                isForApprovals = false;
                isForPendingApprovals = false;
                apiCallGetHistoryApproval(0);
                break;

            default:
                break;
        }
    }

    private void apiCallGetApprovalFor(final int offset) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("limit", LIMIT_VALUE)
                .add("offset", offset)
                .add("access_token", accessToken);

        CommonParams params = builder.build();

        // The query carries limit, offset and access_token; for example, the first page is limit
        // 20, offset 0.
        Call<ForApprovalMain> mGetForApprovalCall = RestClient.getApiInterface(false).getForApprovals(params.getMap());
        mGetForApprovalCall.enqueue(new ResponseResolver<ForApprovalMain>(mContext, true, true) {
            @Override
            public void success(ForApprovalMain forApprovalResult) {
                try {
                    List<ForApprovalResult> mForApprovalResult = forApprovalResult.getData().getResult();
                    // Offset 0 means a new first page. An empty result hides the list and shows
                    // the no-data label; otherwise a new adapter replaces whichever mode's adapter
                    // was shown.
                    if (offset == 0) {
                        if (mForApprovalResult.size() == 0) {
                            tvNoDataFound.setVisibility(View.VISIBLE);
                            rvApproval.setVisibility(View.GONE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                            rvApproval.setVisibility(View.VISIBLE);
                            // The anonymous subclass routes the adapter's accept or decline event
                            // for a job to acceptRejectForApprovals.
                            forApprovalAdapter = new ForApprovalAdapter(mContext, mForApprovalResult) {
                                @Override
                                public void onSuccessAcceptReject(int isAuthorized, int jobId) {
                                    acceptRejectForApprovals(isAuthorized, jobId);
                                }

                            };

                            rvApproval.setAdapter(forApprovalAdapter);
                        }
                    } else {
                        // Later pages are appended to the adapter created by the first page.
                        // Exceptions from reading or updating are printed and the list is left as
                        // it was.
                        forApprovalAdapter.updateList(mForApprovalResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Nothing on screen changes on failure; the list keeps its current contents.
            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Same paging flow as apiCallGetApprovalFor but for history, whose adapter is used without any
     * action callbacks.
     */
    private void apiCallGetHistoryApproval(final int offset) {
        CommonParams.Builder builder = new CommonParams.Builder();

        builder.add("limit", LIMIT_VALUE)
                .add("offset", offset)
                .add("access_token", accessToken);

        CommonParams params = builder.build();

        Call<ForApprovalMain> mGetHistoryApprovalCall = RestClient.getApiInterface(false).getHistoryApprovals(params.getMap());
        mGetHistoryApprovalCall.enqueue(new ResponseResolver<ForApprovalMain>(mContext, true, true) {
            @Override
            public void success(ForApprovalMain forApprovalResult) {
                try {
                    List<ForApprovalResult> mForApprovalResult = forApprovalResult.getData().getResult();
                    if (offset == 0) {
                        if (mForApprovalResult.size() == 0) {
                            tvNoDataFound.setVisibility(View.VISIBLE);
                            rvApproval.setVisibility(View.GONE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                            rvApproval.setVisibility(View.VISIBLE);
                            historyApprovalAdapter = new HistoryApprovalAdapter(mContext, mForApprovalResult);
                            rvApproval.setAdapter(historyApprovalAdapter);
                        }
                    } else {
                        historyApprovalAdapter.updateList(mForApprovalResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Same paging flow for pending approvals; its adapter's reject event goes to
     * apiCallRejectApprovalBooking.
     */
    private void apiCallGetPendingApproval(final int offset) {
        CommonParams.Builder builder = new CommonParams.Builder();

        builder.add("limit", LIMIT_VALUE)
                .add("offset", offset)
                .add("access_token", accessToken);

        CommonParams params = builder.build();

        Call<ForApprovalMain> mGetPendingApprovalCall = RestClient.getApiInterface(false).getPendingApprovals(params.getMap());
        mGetPendingApprovalCall.enqueue(new ResponseResolver<ForApprovalMain>(mContext, true, true) {
            @Override
            public void success(ForApprovalMain forApprovalResult) {
                try {
                    List<ForApprovalResult> mForApprovalResult = forApprovalResult.getData().getResult();
                    if (offset == 0) {
                        if (mForApprovalResult.size() == 0) {
                            tvNoDataFound.setVisibility(View.VISIBLE);
                            rvApproval.setVisibility(View.GONE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                            rvApproval.setVisibility(View.VISIBLE);
                            pendingApprovalAdapter = new PendingApprovalAdapter(mContext, mForApprovalResult) {
                                @Override
                                public void onSuccessRejectApproval(Integer jobId) {
                                    apiCallRejectApprovalBooking(jobId);
                                }
                            };
                            rvApproval.setAdapter(pendingApprovalAdapter);
                        }
                    } else {
                        pendingApprovalAdapter.updateList(mForApprovalResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Rejects a pending booking, reading the access token again from CommonData rather than using
     * the cached field.
     */
    private void apiCallRejectApprovalBooking(int jobId) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("job_id", jobId);

        CommonParams params = builder.build();
        Call<CommonResponse> mPostApproval = RestClient.getApiInterface(false).postRejectApproval(params.getMap());
        mPostApproval.enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    // Reloading from offset 0 rebuilds the pending adapter from the server's
                    // current list.
                    apiCallGetPendingApproval(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Sends the accept or decline decision for one job. isAuthorized is sent unchanged, and only
     * the value 1 selects the authorized wording of the message.
     */
    private void acceptRejectForApprovals(final int isAuthorized, final int jobId) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("job_id", jobId)
                .add("is_authorized", isAuthorized)
                .add("access_token", accessToken);

        CommonParams params = builder.build();

        Call<CommonResponse> postForApprovalAccept = RestClient.getApiInterface(false).postForApprovalAcceptReject(params.getMap());
        postForApprovalAccept.enqueue(new ResponseResolver<CommonResponse>(mContext, true, false) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    String message;
                    // For example, isAuthorized 1 and jobId 57 give string_reserve + "57" +
                    // string_was_successfully_authorized; isAuthorized 0 gives the declined
                    // wording.
                    if (isAuthorized == 1) {
                        message = getString(R.string.string_reserve) + jobId + getString(R.string.string_was_successfully_authorized);
                    } else {
                        message = getString(R.string.string_reservation) + jobId + getString(R.string.string_was_successfully_declined);
                    }
                    showRejectAcceptDialog(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                // Shows the server's error message. OK dismisses it and reloads the current mode
                // through onRefresh.
                mDialog = new CustomAlertDialog.Builder(mContext)
                        .setMessage(error.getMessage())
                        .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick() {
                                mDialog.dismiss();
                                onRefresh();
                            }
                        })
                        .show();
            }
        });
    }

    private void showRejectAcceptDialog(String message) {
        // Dismisses a dialog still on screen so only one is shown and the field points at the new
        // one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new CustomAlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Reloads the for-approval list from offset 0 so the decided trip's server
                        // state is shown.
                        apiCallGetApprovalFor(0);
                        mDialog.dismiss();
                    }
                })
                .show();

        // Back and outside touches do not close the dialog, so OK is the way to close it and
        // reload the list.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once rather than waiting for the response, then requests the
        // current mode's list from offset 0.
        swipeRefresh.setRefreshing(false);
        if (isForApprovals) {
            apiCallGetApprovalFor(0);
        } else {
            if (isForPendingApprovals) {
                apiCallGetPendingApproval(0);
            } else {
                apiCallGetHistoryApproval(0);
            }
        }
    }

}
