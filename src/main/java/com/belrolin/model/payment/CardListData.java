/*
 * Holds the card list response: saved cards, available payment types, the current default
 * selection and account identifiers. Gson fills every field from its JSON key and the class
 * exposes read-only getters. Fields whose key is absent keep Java defaults, so lists and strings
 * may be null, and ints may be 0.
 */
package com.belrolin.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.spotagreement.ContractId;

import java.util.ArrayList;

public class CardListData {

    @Expose
    @SerializedName("cards")
    private ArrayList<CardDetails> cards;

    @Expose
    @SerializedName("payment")
    private ArrayList<PaymentType> paymentMethods;

    /**
     * The default-card indicator arrives as an int, not a boolean.
     */
    @Expose
    @SerializedName("is_card_default")
    private int isDefaultCard;

    /**
     * The JSON key default_mercado_pago_card_id fills this field.
     */
    @Expose
    @SerializedName("default_mercado_pago_card_id")
    private String defaultCardId;

    /**
     * Filled from default_card_last_digits, so this holds the last digits rather than a full card
     * number.
     */
    @Expose
    @SerializedName("default_card_last_digits")
    private String defaultCardNo;

    /**
     * Default-level counterpart of the isBannerRequired flag that CardDetails carries for each
     * card.
     */
    @Expose
    @SerializedName("defaultAgreementAndPaymentCheck")
    private boolean isBannerRequired;

    /**
     * The default method is given both as an int id and, below, as a name.
     */
    @Expose
    @SerializedName("default_payment_method_id")
    private int defaultPaymentMethodId;

    @Expose
    @SerializedName("default_method_name")
    private String defaultPaymentMethodName;

    @Expose
    @SerializedName("mercado_pago_customer_id")
    private String mercadoPagoCustomerId;

    @Expose
    @SerializedName("mercado_pago_payment_method")
    private String mercadoPagoPaymentMethod;

    /**
     * Contract id object parsed from the same response.
     */
    @Expose
    @SerializedName("contract_id")
    private ContractId contractId;


    public ContractId getContractId() {
        return contractId;
    }

    public ArrayList<PaymentType> getPaymentMethods() {
        return paymentMethods;
    }

    public ArrayList<CardDetails> getCards() {
        return cards;
    }

    public int getIsDefaultCard() {
        return isDefaultCard;
    }

    public String getDefaultPaymentMethodName() {
        return defaultPaymentMethodName;
    }

    public int getDefaultPaymentMethodId() {
        return defaultPaymentMethodId;
    }

    public String getDefaultCardId() {
        return defaultCardId;
    }

    public String getDefaultCardNo() {
        return defaultCardNo;
    }

    public String getMercadoPagoCustomerId() {
        return mercadoPagoCustomerId;
    }

    public String getMercadoPagoPaymentMethod() {
        return mercadoPagoPaymentMethod;
    }

    public boolean isBannerRequired() {
        return isBannerRequired;
    }
}
