/*
 * Runs the payment-methods screen: it loads the user's saved cards and other payment options from
 * the server and shows them in a RecyclerView through ManagePaymentAdapter. It also handles edit
 * mode, adding and deleting cards, and choosing a default. init sets up the list and starts the
 * first load, and getCardList fetches and merges the data and hands it to renderCardDetail.
 * renderCardDetail creates the adapter on the first load and refreshes it after that. The adapter
 * calls back through deleteCard and markAsDefault, and a successful change reloads the list or
 * updates the caches in CommonData.
 */
package com.belrolin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.activity.AddCardNewActivity;
import com.belrolin.adapter.ManagePaymentAdapter;
import com.belrolin.database.CommonData;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.payment.CardListData;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.dialog.CustomAlertNewDialog;

import java.util.ArrayList;

public class ManagePaymentFragment extends BaseFragment implements ManagePaymentAdapter.OnItemClick {

    /**
     * Set in onAttach and used for drawables, colors, toasts, dialogs and the progress dialog.
     */
    private Context mContext;
    private RecyclerView rvManagePayment;
    private TextView tvEdit;
    private RelativeLayout rlEdit;
    /**
     * Stays null until the first successful load. Edit clicks are ignored until then, and the
     * refresh and default paths call it directly.
     */
    private ManagePaymentAdapter mPaymentAdapter;
    /**
     * Edit-mode flag: true while delete controls are shown and the button reads save. Every
     * refresh resets it to false.
     */
    private boolean mNeedToShowDelete = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /*Inflate the layout for this fragment */
        View v = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        init(v);
        return v;
    }

    private void init(View view) {
        tvEdit = view.findViewById(R.id.payment_methods_tv_edit);
        rlEdit = view.findViewById(R.id.payment_methods_rl_edit);
        rvManagePayment = view.findViewById(R.id.payment_methods_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvManagePayment.setLayoutManager(layoutManager);
        rlEdit.setOnClickListener(this);
        View tvAdd = view.findViewById(R.id.payment_methods_tv_add);
        tvAdd.setOnClickListener(this);
        // The first load passes isRefresh false, so renderCardDetail builds a new adapter instead
        // of refreshing one that doesn't exist yet.
        getCardList(false);
    }

    private void getCardList(final boolean isRefresh) {
        // The progress dialog appears at once, but the request starts only 2000 ms later, posted
        // on this thread's Handler. Both success and failure dismiss the dialog.
        ProgressDialog.showProgressDialog(mContext, mContext.getString(R.string.loading));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetches with the cached access token. The response body is converted to
                // CardListData below.
                RestClient.getApiInterface(true).getPersonalContactDetails(CommonData.getAccessToken()).enqueue(new ResponseResolver<CommonResponse>(mContext, false, true) {
                    @Override
                    public void success(final CommonResponse commonResponse) {
                        ProgressDialog.dismissProgressDialog();
                        try {
                            final CardListData cardResponse = commonResponse.toResponseModel(CardListData.class);
                            if (cardResponse != null) {

                                // mList is what the screen shows: cards first, in server order,
                                // then the non-card methods that pass the filter below.
                                ArrayList<PaymentMethods> mList = new ArrayList<>();
                                if (cardResponse.getCards() != null) {
                                    for (int i = 0; i < cardResponse.getCards().size(); i++) {
                                        mList.add(new PaymentMethods(true, cardResponse.getCards().get(i).id,
                                                cardResponse.getCards().get(i).lastFourDigits,
                                                cardResponse.getCards().get(i).customerId,
                                                cardResponse.getCards().get(i).paymentMethod.id,
                                                cardResponse.getCards().get(i).isBannerRequired));
                                    }
                                }
                                if (cardResponse.getPaymentMethods() != null) {
                                    for (int i = 0; i < cardResponse.getPaymentMethods().size(); i++) {
                                        for (int j = 0; j < cardResponse.getPaymentMethods().get(i).getMapping().size(); j++) {
                                            // A non-card method is added once for each of its
                                            // mappings whose channel id is 0. The method with id
                                            // 14 is skipped entirely.
                                            if (cardResponse.getPaymentMethods().get(i).getMapping().get(j).getChannelId() == 0 && cardResponse.getPaymentMethods().get(i).getId() != 14) {
                                                mList.add(new PaymentMethods(false,
                                                        cardResponse.getPaymentMethods().get(i).getId(),
                                                        cardResponse.getPaymentMethods().get(i).getType(),
                                                        cardResponse.getPaymentMethods().get(i).isAgreementAndPaymentCheck()
                                                ));
                                            }
                                        }
                                    }
                                }
                                // When cards are enabled, the cached method list in CommonData is
                                // rebuilt. Old card entries are dropped, the cards from this
                                // response go first, and the remaining cached non-card entries
                                // follow.
                                if (CommonData.isCardsEnabled()) {
                                    ArrayList<PaymentMethods> others = CommonData.getPaymentMethods();
                                    ArrayList<PaymentMethods> list = new ArrayList<>();
                                    for (int i = 0; i < others.size(); i++) {
                                        if (others.get(i).isCard()) {
                                            others.remove(i);
                                            // Steps back after a removal so the element that
                                            // shifted into index i is checked too. Example: with
                                            // [card, card, cash], i=0 removes a card, i drops back
                                            // to 0 and removes the second card, and cash stays.
                                            i--;
                                        }
                                    }
                                    if (cardResponse.getCards() != null) {
                                        for (int i = 0; i < cardResponse.getCards().size(); i++) {
                                            list.add(new PaymentMethods(true, cardResponse.getCards().get(i).id,
                                                    cardResponse.getCards().get(i).lastFourDigits,
                                                    cardResponse.getCards().get(i).customerId,
                                                    cardResponse.getCards().get(i).paymentMethod.id,
                                                    cardResponse.getCards().get(i).isBannerRequired));
                                        }
                                    }
                                    list.addAll(others);
                                    CommonData.setPaymentMethods(list);
                                }
                                PaymentMethods selectedMethod;
                                // If getIsDefaultCard returns 1, the selection is a card built
                                // from the default-card fields. Any other value selects the
                                // default non-card method by its id and name.
                                if (cardResponse.getIsDefaultCard() == 1) {
                                    selectedMethod = new PaymentMethods(true,
                                            cardResponse.getDefaultCardId(),
                                            cardResponse.getDefaultCardNo(),
                                            cardResponse.getMercadoPagoCustomerId(),
                                            cardResponse.getMercadoPagoPaymentMethod(),
                                            cardResponse.isBannerRequired());
                                } else {
                                    selectedMethod = new PaymentMethods(false, cardResponse.getDefaultPaymentMethodId(), cardResponse.getDefaultPaymentMethodName(), cardResponse.isBannerRequired());
                                }
                                renderCardDetail(mList, selectedMethod, isRefresh);
                            }
                        } catch (Exception e) {
                            // Any exception while converting or building the lists is only
                            // printed. The progress dialog is already dismissed and the shown list
                            // stays unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                });
            }
        }, 2000);
    }

    private void renderCardDetail(ArrayList<PaymentMethods> mList, PaymentMethods selectedMethod, boolean isRefresh) {
        // A refresh leaves edit mode and restores the edit button's normal look before passing the
        // new data to the existing adapter, so the button and the adapter stay in step.
        if (isRefresh) {
            mNeedToShowDelete = false;
            rlEdit.setBackground(mContext.getDrawable(R.drawable.bg_white_orange_stroke));
            tvEdit.setText(getString(R.string.payment_tv_edit));
            tvEdit.setTextColor(mContext.getResources().getColor(R.color.app_color));
            tvEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_orange, 0, 0, 0);
            mPaymentAdapter.refreshList(selectedMethod, mList);
        } else {
            try {
                // First load only: the adapter receives this fragment as its OnItemClick callback.
                mPaymentAdapter = new ManagePaymentAdapter(mContext, mList, selectedMethod, this);
                rvManagePayment.setAdapter(mPaymentAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.payment_methods_rl_edit:
                // Ignored until the first load has created the adapter.
                if (mPaymentAdapter == null) break;
                // Switches edit mode. Leaving it restores the outlined edit button with its icon;
                // entering it shows a filled save button with white text and no icon. Either way,
                // the adapter is told the new state.
                if (mNeedToShowDelete) {
                    mNeedToShowDelete = false;
                    rlEdit.setBackground(mContext.getDrawable(R.drawable.bg_white_orange_stroke));
                    tvEdit.setText(getString(R.string.payment_tv_edit));
                    tvEdit.setTextColor(mContext.getResources().getColor(R.color.app_color));
                    tvEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_orange, 0, 0, 0);
                } else {
                    mNeedToShowDelete = true;
                    rlEdit.setBackground(mContext.getDrawable(R.drawable.bg_orange));
                    tvEdit.setText(getString(R.string.payment_tv_save));
                    tvEdit.setTextColor(Color.WHITE);
                    tvEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                mPaymentAdapter.toggleDelete(mNeedToShowDelete);
                break;
            case R.id.payment_methods_tv_add:
                Intent intent = new Intent(mContext, AddCardNewActivity.class);
                // The request code 10127 is matched in onActivityResult to reload the list after a
                // card is added.
                startActivityForResult(intent, 10127);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK for this request code triggers a refresh. Any other result leaves the
        // list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10127) {
                getCardList(true);
            }
        }
    }

    @Override
    public void deleteCard(final PaymentMethods cardDetails) {
        // The button roles are swapped against their labels. The positive button shows "no" and
        // has an empty handler, while the negative button shows "yes" and sends the removal.
        new CustomAlertNewDialog.Builder(mContext)
                .setMessage(R.string.delete_card_message)
                .setCancelable(false).setPositiveButton(R.string.string_no, new CustomAlertNewDialog.CustomDialogInterface.OnClickListener() {
            @Override
            public void onClick() {

            }
        }).setNegativeButton(R.string.string_yes, new CustomAlertNewDialog.CustomDialogInterface.OnClickListener() {
            @Override
            public void onClick() {
                // The card is identified by both its card id and its customer id, taken from the
                // adapter's item.
                CommonParams commonParams = new CommonParams.Builder()
                        .add("access_token", CommonData.getAccessToken())
                        .add("card_id", cardDetails.getCardId())
                        .add("customer_id", cardDetails.getCustomerId())
                        .build();
                RestClient.getApiInterface(true).removeCard(commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(getContext(), true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // On success the list reloads from the server as a refresh, which also
                        // leaves edit mode.
                        getCardList(true);
                    }

                    @Override
                    public void failure(APIError error) {
                        Toast.makeText(mContext, getString(R.string.error_some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).show();
    }

    @Override
    public void markAsDefault(final PaymentMethods selectedMethod) {
        // A card sends card_id and any other method sends payment_method_id, so exactly one of
        // those keys goes with the access token.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("access_token", CommonData.getAccessToken());
        if (selectedMethod.isCard()) {
            builder.add("card_id", selectedMethod.getCardId());
        } else {
            builder.add("payment_method_id", selectedMethod.getPaymentMethodId());
        }
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(true).markCardAsDefault(commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(getContext(), true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // On success the adapter's selection changes. The stored booking data is read,
                // given the new default and written back, and the method is also saved as the
                // selected method in CommonData.
                mPaymentAdapter.changeSelectedMethod(selectedMethod);
                CreateBookingData createBookingData = CommonData.getBookingData();
                createBookingData.setDefaultPaymentMethod(selectedMethod);
                CommonData.setBookingData(createBookingData);
                CommonData.setSelectedMethod(selectedMethod);
            }

            @Override
            public void failure(APIError error) {
                Toast.makeText(mContext, getString(R.string.error_some_error_occurred), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
