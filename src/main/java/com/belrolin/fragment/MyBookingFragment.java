/*
 * Shows the user's bookings in one RecyclerView and lets the user act on them. A radio group picks
 * the list: scheduled (bookingType 1), history (0) or current (2). Each list is loaded from the
 * server in pages of LIMIT_VALUE. setInitialData resets paging and fetches the first page, the
 * scroll listener fetches later pages, and the set…List methods either install a fresh adapter or
 * append to mBookingsList. Adapter callbacks start cancel, QR code, tracking, detail and
 * payment-method flows. These chain asynchronous calls (makePayment, updatePayment,
 * reversePayment, apiChangePaymentMethod, cancelBooking) that usually end in onRefresh, and they
 * share fields such as mDialog, mIonixPayment and the paging flags.
 */
package com.belrolin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.belrolin.R;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.FailPaymentActivity;
import com.belrolin.activity.RideDetailsActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.adapter.OngoingBookingAdapter;
import com.belrolin.adapter.PastBookingAdapter;
import com.belrolin.adapter.UpcomingBookingAdapter;
import com.belrolin.database.CommonData;
import com.belrolin.model.ContractPaymentMethods;
import com.belrolin.model.IonixPayment;
import com.belrolin.model.booking.BookingData;
import com.belrolin.model.cancelreason.CancelReasonMain;
import com.belrolin.model.cancelreason.Datum;
import com.belrolin.model.payment.PaymentDetails;
import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.rides.Result;
import com.belrolin.model.rides.RidesMain;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.Util;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.dialog.CancelBookingDialog;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.dialog.PaymentModeDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The fragment is itself the listener for the radio group, the swipe layout, the sort icon and
 * whichever booking adapter is attached, so all user actions arrive as methods of this class.
 */
public class MyBookingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener,
        UpcomingBookingAdapter.OnItemClickListener, PastBookingAdapter.OnPastItemClicked, OngoingBookingAdapter.OnOngoingItemClick {
    /**
     * Page size sent as "limit". It also serves as the threshold for deciding whether another page
     * may exist: a page shorter than this ends paging.
     */
    private static final int LIMIT_VALUE = 20;
    private RadioGroup rgBookingType;
    /**
     * Selects the active list: 1 is scheduled, 0 is history, 2 is current. The default of 1 makes
     * the first load fetch upcoming bookings, and any value other than 0 or 1 falls through to the
     * ongoing branch.
     */
    private int bookingType = 1;
    private RecyclerView rvBookings;
    private UpcomingBookingAdapter mUpcomingAdapter;
    private PastBookingAdapter mPastAdapter;
    private OngoingBookingAdapter mOngoingAdapter;
    private TextView tvNoDataFound;
    /**
     * Cancel reasons are fetched once and cached here by showCancelReasonDialog, so later cancel
     * taps skip the network call.
     */
    private ArrayList<Datum> mListCancelReasons;
    /**
     * Owned by the active adapter. Pagination appends to this same list object and then calls
     * notifyDataSetChanged, so it must be the instance the adapter was built with.
     */
    private List<Result> mBookingsList;
    private Activity activity;
    /**
     * Single slot shared by every alert dialog in this class. Click handlers dismiss through this
     * field, so they act on whichever dialog was stored last.
     */
    private AlertDialog mDialog;
    /**
     * Read once in onCreate and used only by the three list requests; payment and cancel calls
     * read CommonData.getAccessToken() each time instead.
     */
    private String accessToken;
    /**
     * Kept so that an open payment-mode dialog can be dismissed before a new one is built.
     */
    private PaymentModeDialog paymentModeDialog;
    private SwipeRefreshLayout swipeRefresh;
    private Context mContext;
    private ImageView ivSort;
    /**
     * Sent as "order_by". A value of 0 goes with the descending icon and 1 with the ascending
     * icon, as toggled in onClick.
     */
    private int mSortBy = 0;
    /**
     * One payment record reused for every payment. makePayment overwrites its request fields, the
     * response sets status and transaction id, and updatePayment sends the whole object.
     */
    private IonixPayment mIonixPayment = new IonixPayment();
    /**
     * Offset sent as "offset". It grows by LIMIT_VALUE per page (0, 20, 40 …) and is reset to 0 by
     * setInitialData.
     */
    private int mSkip = 0;
    /**
     * mIsPaginationCalled blocks further page requests while one is in flight and tells the
     * set…List methods to append rather than replace. mIsMoreDataAvailable turns paging off once a
     * short page arrives.
     */
    private boolean mIsPaginationCalled = false, mIsMoreDataAvailable = true;
    /**
     * Booking id and dialog of the QR code currently shown. checkForQRCode uses them to tell
     * whether an incoming message concerns that QR code.
     */
    private String mQRCodeBookingId = "";
    private AlertDialog mQRCodeDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured at creation, before any list request runs.
        accessToken = CommonData.getAccessToken();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity. It is used for network checks, dialogs and as
        // the ResponseResolver context.
        activity = (Activity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_booking, container, false);
        // The order matters: views must be found before setListener attaches to them, and
        // setInitialData then loads the first page of the default tab.
        init(view);
        setListener();
        setInitialData();

        return view;
    }

    private void init(View view) {
        // setScrollListener casts the layout manager back to LinearLayoutManager, so it has to
        // stay this type.
        LinearLayoutManager layoutManagerRideItems = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvBookings = view.findViewById(R.id.rvBookings);
        rvBookings.setLayoutManager(layoutManagerRideItems);

        rgBookingType = view.findViewById(R.id.rgBookingType);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        ivSort = view.findViewById(R.id.bookings_iv_sort);
    }

    private void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        rgBookingType.setOnCheckedChangeListener(this);
        ivSort.setOnClickListener(this);
        // Must run after init, because it reads the layout manager that init set.
        setScrollListener();
    }

    private void setScrollListener() {
        // Captured once; all later scroll events read positions from this manager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvBookings.getLayoutManager();
        rvBookings.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads ahead when fewer than five rows remain below the last visible one. With 20
                // items loaded, a last visible position of 15 gives 20 > 20, which is false;
                // position 16 gives 21 > 20, which triggers a request.
                if (!mIsPaginationCalled && mIsMoreDataAvailable && (mLastVisibleItem + 5) > totalItemCount) {
                    // Set before the request so that the scroll events that keep arriving do not
                    // start duplicate requests. The set…List method clears it when the page lands.
                    mIsPaginationCalled = true;
                    // Example: after the first page, mSkip goes from 0 to 20, so the server is
                    // asked for items 20 to 39.
                    mSkip = mSkip + LIMIT_VALUE;
                    if (bookingType == 1) {
                        getUpcomingBookings();
                    } else if (bookingType == 0) {
                        getPastBookings();
                    } else {
                        getOngoingBookings();
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The list stays hidden until the new tab's response arrives, when a set…List method shows
        // either the list or the empty text.
        rvBookings.setVisibility(View.GONE);
        // Each button sets the tab code and reloads from offset 0. An unknown id leaves the state
        // and the hidden list as they are.
        switch (checkedId) {
            case R.id.rbCurrentRide:
                bookingType = 2;
                setInitialData();
                break;

            case R.id.rbRideHistory:
                bookingType = 0;
                setInitialData();
                break;

            case R.id.rbScheduledRides:
                bookingType = 1;
                setInitialData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bookings_iv_sort) {
            // Flips between 0 and 1 and swaps the icon to match, then reloads from the first page
            // in the new order.
            if (mSortBy == 0) {
                mSortBy = 1;
                ivSort.setImageResource(R.drawable.ic_ascending);
            } else {
                mSortBy = 0;
                ivSort.setImageResource(R.drawable.ic_descending);
            }
            setInitialData();
        }
    }

    /*Private method to get Past bookings of user*/
    private void getPastBookings() {
        // All three list requests send the same four parameters; only the endpoint and the adapter
        // differ.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("offset", mSkip);
        builder.add("limit", LIMIT_VALUE);
        builder.add("access_token", accessToken);
        builder.add("order_by", mSortBy);
        CommonParams commonParams = builder.build();

        Call<RidesMain> call = RestClient.getApiInterface(true).getPastBookings(commonParams.getMap());
        call.enqueue(new ResponseResolver<RidesMain>(activity, true, true) {
            @Override
            public void success(final RidesMain response) {
                // If the response has no data payload, the resulting exception is caught here and
                // the list is left as it was.
                try {
                    List<Result> bookingDetails = response.getData().getResult();
                    setPastBookingList(bookingDetails);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void setPastBookingList(List<Result> lstBookings) {
        // First page with rows: build a new adapter over the returned list. Later page: append it.
        // Otherwise, meaning a null list or an empty first page, show the empty-state text.
        if (lstBookings != null && lstBookings.size() > 0 && !mIsPaginationCalled) {
            rvBookings.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            mBookingsList = lstBookings;
            mPastAdapter = new PastBookingAdapter(mContext, mBookingsList, this);
            rvBookings.setAdapter(mPastAdapter);
        } else if (lstBookings != null && mIsPaginationCalled) {
            // Example: a later page of 12 rows gives 12 >= 20, which is false, so the scroll
            // listener stops asking. A full page of 20 keeps paging on, and an empty page appends
            // nothing and turns it off.
            mIsMoreDataAvailable = lstBookings.size() >= LIMIT_VALUE;
            mBookingsList.addAll(lstBookings);
            mPastAdapter.notifyDataSetChanged();
            // Clearing the flag re-arms the scroll listener for the next page.
            mIsPaginationCalled = false;
            rvBookings.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        } else {
            rvBookings.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /*Private method to get current or ongoing bookings of user*/
    private void getOngoingBookings() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("offset", mSkip);
        builder.add("limit", LIMIT_VALUE);
        builder.add("access_token", accessToken);
        builder.add("order_by", mSortBy);
        CommonParams commonParams = builder.build();

        Call<RidesMain> call = RestClient.getApiInterface(true).getOngoingBookings(commonParams.getMap());
        call.enqueue(new ResponseResolver<RidesMain>(activity, true, true) {
            @Override
            public void success(final RidesMain response) {
                try {
                    List<Result> bookingDetails = response.getData().getResult();
                    setOngoingBookingsList(bookingDetails);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Same three cases as the past list, but backed by OngoingBookingAdapter.
     */
    private void setOngoingBookingsList(List<Result> lstBookings) {
        if (lstBookings != null && lstBookings.size() > 0 && !mIsPaginationCalled) {
            rvBookings.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            mBookingsList = lstBookings;
            mOngoingAdapter = new OngoingBookingAdapter(mContext, mBookingsList, this);
            rvBookings.setAdapter(mOngoingAdapter);
        } else if (lstBookings != null && mIsPaginationCalled) {
            mIsMoreDataAvailable = lstBookings.size() >= LIMIT_VALUE;
            mBookingsList.addAll(lstBookings);
            mOngoingAdapter.notifyDataSetChanged();
            mIsPaginationCalled = false;
            rvBookings.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        } else {
            rvBookings.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /*Private method to get upcoming bookings or scheduled booking of user*/
    private void getUpcomingBookings() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("offset", mSkip);
        builder.add("limit", LIMIT_VALUE);
        builder.add("access_token", accessToken);
        builder.add("order_by", mSortBy);
        CommonParams commonParams = builder.build();

        Call<RidesMain> call = RestClient.getApiInterface(true).getUpcomingBookings(commonParams.getMap());
        call.enqueue(new ResponseResolver<RidesMain>(activity, true, true) {
            @Override
            public void success(final RidesMain response) {
                try {
                    List<Result> bookingDetails = response.getData().getResult();
                    setUpcomingBookingList(bookingDetails);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void setUpcomingBookingList(List<Result> lstBookings) {
        if (lstBookings != null && lstBookings.size() > 0 && !mIsPaginationCalled) {
            // Unlike the other two lists, the first page also updates the more-data flag. For
            // example, 7 upcoming bookings gives false, so scrolling never requests offset 20.
            mIsMoreDataAvailable = lstBookings.size() >= LIMIT_VALUE;
            rvBookings.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            mBookingsList = lstBookings;
            // Built with the activity rather than mContext; both refer to the same host after
            // onAttach.
            mUpcomingAdapter = new UpcomingBookingAdapter(activity, mBookingsList, this);
            rvBookings.setAdapter(mUpcomingAdapter);
        } else if (lstBookings != null && mIsPaginationCalled) {
            mIsMoreDataAvailable = lstBookings.size() >= LIMIT_VALUE;
            mBookingsList.addAll(lstBookings);
            mUpcomingAdapter.notifyDataSetChanged();
            mIsPaginationCalled = false;
            rvBookings.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        } else {
            rvBookings.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Hides the pull indicator at once. The reload goes through setInitialData, so paging
        // restarts at offset 0 for the current tab.
        swipeRefresh.setRefreshing(false);
        setInitialData();
    }

    /**
     * Called with a booking id and message from outside this class, so bookingId must not be null.
     * If the QR dialog shown is for that booking, it is closed and the current-rides list (tab 2)
     * is loaded. Otherwise the message is shown, and OK closes any QR dialog and reloads the
     * active tab.
     */
    public void checkForQRCode(String bookingId, String message) {
        if (bookingId.equals(mQRCodeBookingId) && mQRCodeDialog != null && mQRCodeDialog.isShowing()) {
            mQRCodeDialog.dismiss();
            bookingType = 2;
            setInitialData();
        } else {
            mDialog = new CustomAlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (mQRCodeDialog != null && mQRCodeDialog.isShowing()) {
                                mQRCodeDialog.dismiss();
                            }
                            mDialog.dismiss();
                            onRefresh();
                        }
                    }).setCancelable(false).show();
        }
    }

    @Override
    public void showQRCodePopup(String bookingId, String QRCodeURL) {
        // Recorded so that checkForQRCode can match a later message against this popup.
        mQRCodeBookingId = bookingId;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // No parent is passed because the AlertDialog supplies its own container for the view.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_full_image, null, false);
        builder.setView(dialogView);
        mQRCodeDialog = builder.create();
        ImageView ivCode = dialogView.findViewById(R.id.qr_code_iv_code);
        ImageView ivClose = dialogView.findViewById(R.id.qr_code_iv_close);
        // Glide loads the image asynchronously, so the dialog can appear before the image is
        // ready.
        Glide.with(mContext).load(QRCodeURL).into(ivCode);
        mQRCodeDialog.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQRCodeDialog.dismiss();
            }
        });
    }

    @Override
    public void showBoardingLink() {
        // Picks the English boarding page when the stored language is "en", and the other page for
        // every other value.
        String boardingURL = RestClient.address(CommonData.getLanguage().equals("en") ? "http://www.ridecompany.example/instructivo/embarqueENG.html" : "http://www.ridecompany.example/instructivo/embarque.html");
        Intent mIntent = new Intent(mContext, WebviewActivity.class);
        mIntent.putExtra("webview_open_for", 106);
        mIntent.putExtra("webview_url", boardingURL);
        startActivity(mIntent);
    }

    /*Method to get the list of payment methods of contract and show them in the dialog*/
    @Override
    public void showPaymentMethodDialog(Result bookingDetails) {
        // Fetches the payment methods allowed by the booking's contract. The response handler
        // merges them into one list and passes it to the private overload, which opens the dialog.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        builder.add("app_type", 0);
        builder.add("contract_id", bookingDetails.getContractId());
        CommonParams commonParams = builder.build();

        Call<CommonResponse> call = RestClient.getApiInterface(true).getPaymentMethodOfContract(commonParams.getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse response) {
                // Cards go first, marked as cards and carrying card id, last four digits, customer
                // id and method id. Non-card methods follow, carrying id and type. Either part is
                // skipped when it is null.
                ContractPaymentMethods contractPaymentMethods = response.toResponseModel(ContractPaymentMethods.class);
                ArrayList<PaymentMethods> lstPaymentMethods = new ArrayList<>();
                if (contractPaymentMethods.getCards() != null) {
                    for (int index = 0; index < contractPaymentMethods.getCards().size(); index++) {
                        lstPaymentMethods.add(new PaymentMethods(true, contractPaymentMethods.getCards().get(index).id, contractPaymentMethods.getCards().get(index).lastFourDigits,
                                contractPaymentMethods.getCards().get(index).customerId, contractPaymentMethods.getCards().get(index).paymentMethod.id, false));
                    }
                }
                if (contractPaymentMethods.getPaymentMethods() != null) {
                    for (int index = 0; index < contractPaymentMethods.getPaymentMethods().size(); index++) {
                        lstPaymentMethods.add(new PaymentMethods(false, contractPaymentMethods.getPaymentMethods().get(index).getId(), contractPaymentMethods.getPaymentMethods().get(index).getType(), false));
                    }
                }
                // Resolves to the private two-argument overload below, not to this method.
                showPaymentMethodDialog(bookingDetails, lstPaymentMethods);
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /*Private method to show up the list of payment methods of contract in the dialog*/
    private void showPaymentMethodDialog(final Result bookingDetails, final ArrayList<PaymentMethods> listOfPaymentMethods) {
        // Closes any open payment dialog so that only one is on screen.
        if (paymentModeDialog != null && paymentModeDialog.isShowing()) {
            paymentModeDialog.dismiss();
        }

        // Finds the booking's current method to preselect. Flow type 0 matches on method id, and
        // any other flow matches on card id. The result is a minimal PaymentMethods holding only
        // that id, it stays null when nothing matches, and if several entries match the last one
        // wins.
        PaymentMethods selectedPaymentMethod = null;
        for (int index = 0; index < listOfPaymentMethods.size(); index++) {
            if (bookingDetails.getPaymentFlowType() == 0) {
                if (listOfPaymentMethods.get(index).getPaymentMethodId() == bookingDetails.getPaymentMethodId()) {
                    selectedPaymentMethod = new PaymentMethods(false, bookingDetails.getPaymentMethodId(), "", false);
                }
            } else {
                if (listOfPaymentMethods.get(index).getCardId().equals(bookingDetails.getCardId())) {
                    selectedPaymentMethod = new PaymentMethods(true, bookingDetails.getCardId(), "", "", "", false);
                }
            }
        }
        // The dialog's callback routes the choice. With flow 0, a card goes to makePayment and a
        // non-card to apiChangePaymentMethod. With any other flow, a different card goes to
        // makePayment with isFromPayment true, the same card does nothing, and a non-card goes to
        // reversePayment, which continues into apiChangePaymentMethod.
        paymentModeDialog = new PaymentModeDialog(mContext, selectedPaymentMethod, listOfPaymentMethods, false) {
            @Override
            protected void onSuccessPaymentMethod(PaymentMethods paymentMethod) {
                paymentModeDialog.dismiss();
                bookingDetails.setSelectedPaymentMethod(paymentMethod);
                if (bookingDetails.getPaymentFlowType() == 0) {
                    if (paymentMethod.isCard()) {
                        makePayment(bookingDetails, false);
                    } else {
                        apiChangePaymentMethod(bookingDetails);
                    }
                } else {
                    if (paymentMethod.isCard()) {
                        if (!paymentMethod.getCardId().equals(bookingDetails.getCardId())) {
                            makePayment(bookingDetails, true);
                        }
                    } else {
                        reversePayment(bookingDetails, false, false, "");
                    }
                }
            }
        };
        paymentModeDialog.show();
    }

    /*Private method to make payment*/
    private void makePayment(final Result bookingDetails, final boolean isFromPayment) {
        // Refills the shared payment record for this attempt. The method id, amount, job and card
        // details come from the booking and the card chosen for it.
        mIonixPayment.setOcc("");
        mIonixPayment.setDatetime(CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        mIonixPayment.setAccess_token(CommonData.getAccessToken());
        mIonixPayment.setPaymentMethodId(bookingDetails.getSelectedPaymentMethod().getCardId());
        // Always 1 here, because this path only charges a card.
        mIonixPayment.setPaymentFlowType(1);
        mIonixPayment.setPayment_amount(bookingDetails.getEstimatedPaymentCostCard());
        mIonixPayment.setJob_id(bookingDetails.getJobId());
        mIonixPayment.setCardName(bookingDetails.getSelectedPaymentMethod().getPaymentMethod());
        mIonixPayment.setCardLastDigits(bookingDetails.getSelectedPaymentMethod().getCardNo());

        // The charge request uses the card chosen in the dialog, which showPaymentMethodDialog
        // stored on the booking before calling here.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        builder.add("job_id", bookingDetails.getJobId());
        builder.add("card_id", bookingDetails.getSelectedPaymentMethod().getCardId());
        builder.add("customer_id", bookingDetails.getSelectedPaymentMethod().getCustomerId());
        builder.add("amount", bookingDetails.getEstimatedPaymentCostCard());
        builder.add("payment_method", bookingDetails.getSelectedPaymentMethod().getPaymentMethod());
        builder.add("card_last_digits", bookingDetails.getSelectedPaymentMethod().getCardNo());
        CommonParams commonParams = builder.build();

        Call<CommonResponse> call = RestClient.getApiInterface(false).makePayment(commonParams.getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(final CommonResponse response) {
                // Only status 200 is handled. A success records the transaction and goes on to
                // updatePayment, while a rejected charge records an error status and opens the
                // failure screen.
                if (response.getStatusCode() == 200) {
                    PaymentDetails paymentDetails = response.toResponseModel(PaymentDetails.class);
                    if (paymentDetails.isIs_success()) {
                        mIonixPayment.setTransaction_id(paymentDetails.getTransactionId());
                        mIonixPayment.setPayment_status(1);
                        mIonixPayment.setIonix_status("Success");
                        updatePayment(bookingDetails, isFromPayment);
                    } else {
                        mIonixPayment.setPayment_status(0);
                        mIonixPayment.setIonix_status("Error");
                        showScreenAfterFailure(bookingDetails);
                    }
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /*Private method to reverse payment*/
    private void reversePayment(final Result bookingDetails, final boolean isFromPayment, final boolean isFromCancel, final String cancelReason) {
        // With isFromPayment, the earlier charge is identified by the booking's reference id;
        // otherwise it is identified by job id.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        if (isFromPayment) {
            builder.add("mercado_pago_reference_id", bookingDetails.getMercadoPagoReferenceId());
        } else {
            builder.add("job_id", bookingDetails.getJobId());
        }
        CommonParams commonParams = builder.build();

        Call<CommonResponse> call = RestClient.getApiInterface(false).reversePayment(commonParams.getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(final CommonResponse response) {
                PaymentDetails paymentDetails = response.toResponseModel(PaymentDetails.class);
                // After a successful reversal, the flag decides the next step: a cancel goes on to
                // cancelBooking, a card change after a new charge just reloads, and a switch to a
                // non-card method goes on to apiChangePaymentMethod.
                if (paymentDetails.isIs_success()) {
                    if (isFromCancel) {
                        cancelBooking(bookingDetails, cancelReason);
                    } else if (isFromPayment) {
                        onRefresh();
                    } else {
                        apiChangePaymentMethod(bookingDetails);
                    }
                } else {
                    // Any unsuccessful reversal shows the same generic error, and none of the
                    // follow-up calls run.
                    mDialog = new CustomAlertDialog.Builder(mContext)
                            .setMessage(R.string.error_some_error_occurred)
                            .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {
                                    mDialog.dismiss();
                                }
                            }).show();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Entry point for every reload. When offline, it shows a non-cancelable dialog whose Retry
     * button calls this method again. When online, it resets paging and fetches the first page of
     * the active tab.
     */
    private void setInitialData() {
        if (!Util.isNetworkAvailable(activity)) {
            // Dismisses the previous dialog so that repeated retries do not stack dialogs.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.error_internet_not_connected)
                    .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            setInitialData();
                        }
                    }).show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        } else {
            // Resetting these is what makes the next set…List call take the new-adapter branch and
            // start again from offset 0.
            mSkip = 0;
            mIsPaginationCalled = false;
            mIsMoreDataAvailable = true;
            if (bookingType == 1) {
                getUpcomingBookings();
            } else if (bookingType == 0) {
                getPastBookings();
            } else {
                getOngoingBookings();
            }
        }
    }

    @Override
    public void onCancelClick(Result bookingDetails) {
        // Uses the cached reasons when they exist; otherwise fetches them, and
        // showCancelReasonDialog caches them.
        if (mListCancelReasons != null && mListCancelReasons.size() > 0) {
            showCancelReasonDialog(mListCancelReasons, bookingDetails);
        } else {
            getCancelBookingReasons(bookingDetails);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10122 matches the request code used by showScreenAfterFailure. If the failure screen
        // returns the booking, the charge is retried with isFromPayment false; otherwise the list
        // is reloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 10122) {
            Result bookingMain = data.getParcelableExtra("intent_my_rides_object");
            if (bookingMain != null) {
                makePayment(bookingMain, false);
            } else {
                onRefresh();
            }
        }
    }

    private void getCancelBookingReasons(final Result bookingDetails) {
        //region: Cancel Reasons
        //-- API Calling for get cancel booking all reasons
        CommonParams.Builder builder = new CommonParams.Builder();
        // This request sends fixed key and channel values and no access token.
        builder.add("key", 0);
        builder.add("channel", 0);
        CommonParams commonParams = builder.build();

        Call<CancelReasonMain> call = RestClient.getApiInterface(false).getCancelBookingReasons(commonParams.getMap());
        call.enqueue(new ResponseResolver<CancelReasonMain>(mContext, true, true) {
            @Override
            public void success(CancelReasonMain response) {
                showCancelReasonDialog(response.getData(), bookingDetails);
            }

            @Override
            public void failure(APIError error) {
            }
        });
        //endregion
    }

    private void showCancelReasonDialog(ArrayList<Datum> lstCancelReasons, final Result bookingDetails) {
        // Caches the reasons for later cancel taps, whether they came from the network or from the
        // cache.
        mListCancelReasons = lstCancelReasons;
        CancelBookingDialog dialog = new CancelBookingDialog(mContext, bookingDetails, lstCancelReasons) {
            @Override
            public void onSuccessCancelReason(Result bookingDetails, String cancelReason) {
                // Flow 0 cancels directly. Other flows first reverse the payment by job id, and
                // reversePayment's cancel branch then calls cancelBooking with the same reason.
                dismiss();
                if (bookingDetails.getPaymentFlowType() == 0) {
                    cancelBooking(bookingDetails, cancelReason);
                } else {
                    reversePayment(bookingDetails, false, true, cancelReason);
                }
            }

            @Override
            public void onSuccessCancelReason(BookingData bookingDetails, String cancelReason) {
            }
        };
        // Tapping outside or pressing back does not close the dialog; it ends only through the
        // dialog's own controls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*Private method to cancel a booking or ride by user*/
    private void cancelBooking(Result bookingDetails, String cancelReason) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        builder.add("job_id", bookingDetails.getJobId());
        builder.add("reason", cancelReason);
        CommonParams commonParams = builder.build();

        Call<CommonResponse> call = RestClient.getApiInterface(false).postCancelBooking(commonParams.getMap());
        // On failure the server's message is shown, and OK still reloads the list, so the screen
        // reflects the booking's real state either way.
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, false) {
            @Override
            public void success(final CommonResponse response) {
                onRefresh();
            }

            @Override
            public void failure(APIError error) {
                mDialog = new CustomAlertDialog.Builder(mContext)
                        .setMessage(error.getMessage())
                        .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick() {
                                mDialog.dismiss();
                                onRefresh();
                            }
                        }).show();
            }
        });
    }

    private void updatePayment(final Result bookingDetails, final boolean isFromPayment) {
        // Sends the whole shared payment record, as filled by makePayment and its response, as the
        // request body.
        Call<CommonResponse> call = RestClient.getApiInterface(false).updateIonixPayment(mIonixPayment);
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(final CommonResponse response) {
                // When the card was changed on a non-zero flow, the earlier charge is reversed by
                // reference id after the new one is recorded; otherwise the list just reloads.
                if (isFromPayment) {
                    reversePayment(bookingDetails, isFromPayment, false, "");
                } else {
                    onRefresh();
                }
            }

            @Override
            public void failure(APIError error) {
                Toast.makeText(activity, getString(R.string.error_some_error_occurred), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*Private method to start a payment failure screen */
    private void showScreenAfterFailure(Result bookingDetails) {
        Intent mIntent = new Intent(mContext, FailPaymentActivity.class);
        // The booking is passed under the same key that onActivityResult reads back.
        mIntent.putExtra("intent_my_rides_object", bookingDetails);
        mIntent.putExtra("intent_is_from_my_bookings", true);
        startActivityForResult(mIntent, 10122);
    }

    @Override
    public void showTrackingScreen(final String jobId, final int bookingStatus) {
        // Same offline retry pattern as setInitialData; Retry calls this method again with the
        // same job id and status.
        if (!Util.isNetworkAvailable(activity)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.error_internet_not_connected)
                    .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            showTrackingScreen(jobId, bookingStatus);
                        }
                    }).show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        } else {
            Intent intent = new Intent(activity, DashboardActivity.class);
            // Writes the job id and booking status into the stored user detail before opening the
            // dashboard.
            UserDetailMain userDetail = CommonData.getUserDetail();
            userDetail.getData().setJobId(jobId);
            userDetail.getData().setBookingStatus(bookingStatus);
            CommonData.setUserDetail(userDetail);
            // CLEAR_TOP finishes any activities above an existing DashboardActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void showBookingDetails(final String jobId) {
        // Same offline retry pattern; when online, it opens the details screen for the job id.
        if (!Util.isNetworkAvailable(activity)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.error_internet_not_connected)
                    .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            showBookingDetails(jobId);
                        }
                    }).show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        } else {
            Intent intent = new Intent(activity, RideDetailsActivity.class);
            intent.putExtra("job_id", jobId);
            startActivity(intent);
        }
    }

    private void apiChangePaymentMethod(Result bookingDetails) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        builder.add("job_id", bookingDetails.getJobId());
        CommonParams commonParams = builder.build();
        // payment_method is the card id for a card and the method id otherwise; payment_flow_type
        // is 1 for a card and 0 otherwise.
        if (bookingDetails.getSelectedPaymentMethod().isCard()) {
            builder.add("payment_method", bookingDetails.getSelectedPaymentMethod().getCardId());
        } else {
            builder.add("payment_method", bookingDetails.getSelectedPaymentMethod().getPaymentMethodId());
        }
        builder.add("payment_flow_type", bookingDetails.getSelectedPaymentMethod().isCard() ? 1 : 0);

        Call<CommonResponse> call = RestClient.getApiInterface(true).changePaymentMethod(commonParams.getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // Reloads the active tab so the booking shows its new payment method.
                onRefresh();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }


}
