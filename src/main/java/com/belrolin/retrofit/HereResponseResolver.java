/*
 * Adapts a Retrofit callback so that each finished call reaches subclasses once, either as the
 * body through success or as an APIError through failure. A constructor may show a progress dialog
 * at once, and onResponse or onFailure dismisses it, so the resolver should be created just before
 * the call is enqueued. HTTP errors, bodies without a top-level routes key and transport failures
 * all go through fireError, which may show an alert and then calls failure.
 */
package com.belrolin.retrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belrolin.R;
import com.belrolin.util.Util;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.dialog.CustomAlertDialog;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HereResponseResolver<T> implements Callback<T> {

    private static final String PARSING_ERROR = "Parsing error";
    private static final String REMOTE_SERVER_FAILED_MESSAGE = "Application server could not respond. Please try later.";
    public static final String UNEXPECTED_ERROR_OCCURRED = "Something went wrong. Please try again later";
    private static final String RESOLVE_NETWORK_ERROR = "Resolve Network Error = ";
    /**
     * Held weakly so a pending call does not keep the context alive; once it is collected, alerts
     * are skipped and network messages fall back to fixed text.
     */
    private WeakReference<Context> weakContext = null;
    private Boolean showLoading = false,showError=false;


    public HereResponseResolver(Context context) {
        weakContext = new WeakReference<>(context);
    }

    public HereResponseResolver(Context context,Boolean showLoading) {
        weakContext = new WeakReference<>(context);
        this.showLoading = showLoading;
        // showLoading is unboxed here, so passing null throws a NullPointerException.
        if (showLoading) {
            ProgressDialog.showProgressDialog(context, context.getString(R.string.loading));
        }
    }

    public HereResponseResolver(Context context,Boolean showLoading, Boolean showError) {
        weakContext = new WeakReference<>(context);
        this.showLoading = showLoading;
        this.showError = showError;
        if (showLoading) {
            ProgressDialog.showProgressDialog(context, context.getString(R.string.loading));
        }
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ProgressDialog.dismissProgressDialog();
        if (response.isSuccessful()) {
            try {
                // Re-serializes the converted body with Gson and looks for a top-level routes key,
                // so a 2xx reply without routes is still reported as an error; a null body becomes
                // the JSON text null, which JSONObject rejects.
                JSONObject obj=new JSONObject(new Gson().toJson(response.body()));
                if(obj.has("routes")){
                    success(response.body());
                }else {
                    fireError(ErrorUtils.parseError(response));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fireError(ErrorUtils.parseError(response));
            }

        } else {
            fireError(ErrorUtils.parseError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ProgressDialog.dismissProgressDialog();
        // Transport failures have no HTTP status, so they carry code 900 and a message chosen by
        // the throwable's type.
        fireError(new APIError(900, resolveNetworkError(t)));
    }

    public abstract void success(T t);
    public abstract void failure(APIError error);
    public void fireError(APIError error){

        // Short-circuit order matters: the 401 check, which restarts the app, runs only when
        // showError is set and the context is alive; otherwise a 401 just reaches failure.
        if(showError && weakContext.get()!=null && checkAuthorizationError(error)){
            // Any exception from building or showing the dialog is printed and swallowed, so
            // failure below still runs.
            try{
                new CustomAlertDialog.Builder(weakContext.get())
                        .setMessage(error.getMessage())
                        .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        failure(error);
    }

    private boolean isSuccess(int statusCode) {
        return statusCode == 200 ;
    }



    public Boolean checkAuthorizationError(APIError apiError){
        // Returning false after the session restart makes fireError skip the alert for a 401.
        if(apiError.getStatusCode() == 401){
            Util.restartAppOnSessionExpired(weakContext.get());
            return false;
        }
        return true;
    }


    private String resolveNetworkError(Throwable t) {
        Log.e(RESOLVE_NETWORK_ERROR, String.valueOf(t.toString()));
        Context context = weakContext.get();
        // With a live context, unknown host and refused connection give the no-internet string,
        // otherwise the generic message.
        if (t instanceof UnknownHostException) {
            return context == null ? UNEXPECTED_ERROR_OCCURRED : context.getString(R.string.error_internet_not_connected);
        } else if (t instanceof SocketTimeoutException) {
            return REMOTE_SERVER_FAILED_MESSAGE;
        } else if (t instanceof ConnectException) {
            return context == null ? UNEXPECTED_ERROR_OCCURRED : context.getString(R.string.error_internet_not_connected);
        } else if (t instanceof JsonSyntaxException) {
            return PARSING_ERROR;
        }
        return UNEXPECTED_ERROR_OCCURRED;
    }


}
