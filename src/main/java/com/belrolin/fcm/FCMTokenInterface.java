/*
 * Callback that receives a messaging token, or a failure when none arrives.
 */
package com.belrolin.fcm;

public interface FCMTokenInterface {
    void onTokenReceived(String token);

    void onFailure();
}
