/*
 * Callback for the outcome of a Facebook request: success with SocialUserDetails, failure with a
 * FacebookException, or cancellation with a message.
 */
package com.belrolin.util.facebookutil;

import com.facebook.FacebookException;

public interface FacebookResponseHandler {
    public void onSuccess(SocialUserDetails results);

    public void onError(FacebookException exception);

    public void onCancel(String mMessage);
}
