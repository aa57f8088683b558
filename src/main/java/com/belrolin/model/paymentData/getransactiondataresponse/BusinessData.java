package com.belrolin.model.paymentData.getransactiondataresponse;

/**
 * businessData of GetTrans; none of its values is read by the app.
 */
public class BusinessData {
}
