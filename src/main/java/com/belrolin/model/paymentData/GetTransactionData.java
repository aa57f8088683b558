/*
 * Mutable pair of strings, occ and appKey, whose fields are package-private, so same-package code
 * can also set them directly.
 */
package com.belrolin.model.paymentData;

public class GetTransactionData {

    String occ;
    String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOcc() {
        return occ;
    }

    public void setOcc(String occ) {
        this.occ = occ;
    }
}
