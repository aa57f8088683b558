/*
 * Each Retrofit answer passes through here. onResponse or onFailure first closes the loading
 * dialog if one was opened, then either calls success(body) or builds an APIError and hands it to
 * fireError. fireError may show the message dialog or hand a 401 to the session restart, and in
 * every case ends in failure(error). The Context is held weakly and may be gone when the answer
 * arrives, so fireError and resolveNetworkError check it before use.
 */
package com.belrolin.retrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.belrolin.R;
import com.belrolin.util.Util;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.dialog.CustomAlertDialog;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of every Retrofit call: a 2xx body goes to success, anything else to failure as an
 * APIError. showLoading shows the progress dialog until the answer; showError shows the error
 * in a dialog, and a 401 then ends the session instead. isExternalApi marks a third-party
 * service, whose 401 (e.g. a rejected API key) is a plain error and not an expired session.
 */
public abstract class ResponseResolver<T> implements Callback<T> {

    private static final String PARSING_ERROR = "Parsing error";
    private static final String REMOTE_SERVER_FAILED_MESSAGE = "Application server could not respond. Please try later.";
    private static final String RESOLVE_NETWORK_ERROR = "Resolve Network Error = ";
    /**
     * Held weakly so a pending call does not keep the Context alive; get() returns null once it
     * has been collected.
     */
    private WeakReference<Context> weakContext = null;
    private Boolean showLoading = false, showError = false, isExternalApi = false;

    public ResponseResolver(Context context) {
        weakContext = new WeakReference<>(context);
    }

    /**
     * The progress dialog opens here, when the resolver is constructed and not when the call is
     * enqueued, and it closes in onResponse or onFailure.
     */
    public ResponseResolver(Context context, Boolean showLoading) {
        weakContext = new WeakReference<>(context);
        this.showLoading = showLoading;
        if (showLoading) {
            ProgressDialog.showProgressDialog(context, context.getString(R.string.loading));
        }
    }

    public ResponseResolver(Context context, Boolean showLoading, Boolean showError) {
        this(context, showLoading);
        this.showError = showError;
    }

    /**
     * The constructors chain, so this form also shows the loader when showLoading is true.
     */
    public ResponseResolver(Context context, Boolean showLoading, Boolean showError, Boolean isExternalApi) {
        this(context, showLoading, showError);
        this.isExternalApi = isExternalApi;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (showLoading) {
            ProgressDialog.dismissProgressDialog();
        }
        // isSuccessful covers codes 200 to 299; any other code, even with a body, goes through
        // ErrorUtils.parseError.
        if (response.isSuccessful()) {
            success(response.body());
        } else {
            fireError(ErrorUtils.parseError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (showLoading) {
            ProgressDialog.dismissProgressDialog();
        }
        // A transport failure has no HTTP code, so it gets 900, which keeps it apart from any
        // server status.
        fireError(new APIError(900, resolveNetworkError(t)));
    }

    public abstract void success(T t);

    public abstract void failure(APIError error);

    public void fireError(APIError error) {
        // The order of the checks matters. checkAuthorizationError, and with it the session
        // restart on 401, runs only when showError is set and the Context is alive. Its false
        // result then suppresses the dialog.
        if (showError && weakContext.get() != null && checkAuthorizationError(error)) {
            try {
                new CustomAlertDialog.Builder(weakContext.get())
                        .setMessage(error.getMessage())
                        .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs in every case, also after a restart or a failed dialog, so subclasses always
        // receive the error.
        failure(error);
    }

    public Boolean checkAuthorizationError(APIError apiError) {
        if (apiError.getStatusCode() == 401 && !isExternalApi) {
            Util.restartAppOnSessionExpired(weakContext.get());
            return false;
        }
        return true;
    }

    /**
     * Maps the throwable to a user message. A SocketTimeoutException gives the
     * server-not-responding text and a JsonSyntaxException gives PARSING_ERROR. Anything else
     * falls back to the generic message.
     */
    private String resolveNetworkError(Throwable t) {
        Log.e(RESOLVE_NETWORK_ERROR, String.valueOf(t.toString()));
        Context context = weakContext.get();
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            // Without a Context the string resource can't be read, so the generic message is used
            // instead.
            return context == null ? HereResponseResolver.UNEXPECTED_ERROR_OCCURRED : context.getString(R.string.error_internet_not_connected);
        } else if (t instanceof SocketTimeoutException) {
            return REMOTE_SERVER_FAILED_MESSAGE;
        } else if (t instanceof JsonSyntaxException) {
            return PARSING_ERROR;
        }
        return HereResponseResolver.UNEXPECTED_ERROR_OCCURRED;
    }
}
