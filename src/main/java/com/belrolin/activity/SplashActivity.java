/*
 * Runs the launch checks and then routes the user to the next screen. It reads notification
 * extras, clears notifications, and checks for a network connection and for Play services. If both
 * pass, it registers for an FCM token. Everything after that is driven by callbacks:
 * onTokenReceived stores the token and asks the server for version flags. checkVersion then shows
 * a forced or optional update dialog, or moves on to checkAccessToken. With a stored token the
 * token is verified and Util.userDataManager picks the screen; without one, SignInActivity opens.
 * All dialogs share mDialog, and each path dismisses the shown one before replacing it.
 */
package com.belrolin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.fcm.FCMTokenInterface;
import com.belrolin.fcm.MyFirebaseMessagingService;
import com.belrolin.model.appVersioning.AppVersionData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.dialog.CustomAlertDialog.CustomDialogInterface;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Implements FCMTokenInterface so MyFirebaseMessagingService can call back into it with
 * onTokenReceived or onFailure once setCallback has registered it.
 */
public class SplashActivity extends BaseActivity implements FCMTokenInterface {

    /**
     * Re-read from CommonData on every init. A null or empty value sends the user to sign-in
     * instead of token verification.
     */
    private String accessToken;
    /**
     * The single dialog this screen shows at a time. Every branch that builds a dialog first
     * dismisses any one still showing, so retries never stack dialogs.
     */
    private Dialog mDialog;
    /**
     * Set to 1 only by the app-version response. The default of 0 makes checkVersion fall straight
     * through to checkAccessToken.
     */
    private int mForceUpdate = 0;
    private int mManualUpdate = 0;
    /**
     * Filled from the launching intent. getStringExtra gives null when the extra is absent, so the
     * empty default is overwritten then too.
     */
    private String mJobId = "";
    /**
     * These three values are only forwarded to Util.userDataManager after a successful token
     * check, together with the job id.
     */
    private int mNotificationFlag = -1;
    private boolean mIsFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Extras are read before init so they are already set when any later callback passes them
        // on.
        getIntentData();
        init();

        // Runs on every launch, whether or not the network and Play services checks pass.
        clearNotificationsAndBadge();
    }

    private void getIntentData() {
        mJobId = getIntent().getStringExtra("job_id");
        mNotificationFlag = getIntent().getIntExtra("intent_notification_flag", -1);
        mIsFromNotification = getIntent().getBooleanExtra("intent_is_from_notification", false);
    }

    /**
     * Re-entered from the retry button and from onActivityResult. With no network it waits on the
     * dialog. If Play services fail it returns without registering the callback, so the flow stops
     * until that dialog's result comes back. Otherwise it ends after setCallback, and the flow
     * only continues through onTokenReceived or onFailure.
     */
    private synchronized void init() {

        accessToken = CommonData.getAccessToken();

        // Retry runs the whole of init again, including re-reading the access token. Exit just
        // finishes the splash.
        if (!Util.isNetworkAvailable(SplashActivity.this)) {

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new CustomAlertDialog.Builder(SplashActivity.this)
                    .setMessage(R.string.error_internet_not_connected)
                    .setPositiveButton(R.string.text_retry, new CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            init();
                        }
                    })
                    .setNegativeButton(getString(R.string.text_exit), new CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    }).show();

            // Outside touches and back are blocked, so the user has to pick Retry or Exit.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        } else {

            if (!checkPlayServices())
                return;

            MyFirebaseMessagingService.setCallback(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches the request code of the screen it returns from, as the comments below
        // name them.
        switch (requestCode) {
            // overlay permission screen
            case 10101:
                // When the permission is still not granted, nothing happens and the splash stays
                // on screen.
                if (Settings.canDrawOverlays(this)) {
                    init();
                }
                break;

            // play services resolution dialog
            case 16061:
                // A successful resolution restarts the checks from init. Any other result closes
                // the app's splash.
                if (resultCode == Activity.RESULT_OK) {
                    init();
                } else {
                    finish();
                }
                break;

            // returning from the store page
            case 10202:
                // Re-runs checkVersion with the flags from the last version response; they are not
                // fetched again. If the force flag is still 1, the update dialog appears again.
                checkVersion();
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable error shows the platform
     * dialog, whose outcome comes back under request code 16061. An unresolvable one shows a
     * message whose OK button finishes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability mGoogleAPI = GoogleApiAvailability.getInstance();
        int result = mGoogleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (mGoogleAPI.isUserResolvableError(result)) {
                mGoogleAPI.getErrorDialog(this, result, 16061).show();
            } else {

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = new CustomAlertDialog.Builder(SplashActivity.this)
                        .setMessage(R.string.error_device_not_supported)
                        .setPositiveButton(R.string.text_ok, new CustomDialogInterface.OnClickListener() {

                            @Override
                            public void onClick() {
                                finish();
                            }
                        }).show();
            }
            return false;
        }
        return true;
    }

    private void checkVersion() {

        // Force update takes precedence: if both flags are 1, only this dialog shows, and it
        // offers Exit rather than Later.
        if (mForceUpdate == 1) {

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog = new CustomAlertDialog.Builder(SplashActivity.this)
                    .setCancelable(false)
                    .setMessage(R.string.update_app_with_newer_version)
                    .setPositiveButton(R.string.update, new CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            openPlayStore();
                        }
                    })
                    .setNegativeButton(R.string.text_exit, new CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    }).show();

        } else if (mManualUpdate == 1) {

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog = new CustomAlertDialog.Builder(SplashActivity.this)
                    .setCancelable(false)
                    .setMessage(R.string.update_app_with_newer_version)
                    .setPositiveButton(R.string.update, new CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            openPlayStore();
                        }
                    })
                    .setNegativeButton(R.string.later, new CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            // Choosing Later continues the normal launch as if no update were
                            // offered.
                            checkAccessToken();
                        }
                    }).show();
        } else {
            checkAccessToken();
        }

    }

    /**
     * Tries the store app's market scheme first. If starting it throws, it retries with the web
     * listing URL. If that also throws, the call does nothing. Both launches use request code
     * 10202, so returning lands in checkVersion.
     */
    private void openPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivityForResult(intent, 10202);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            try {
                startActivityForResult(intent, 10202);
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public void onTokenReceived(String token) {

        Log.d("FCM_Token", token);

        // The stored token is later sent as device_token in apiCallVerifyAccessToken.
        CommonData.updateFCMToken(token);

        // The version request is the step that moves the launch forward after a token arrives.
        getAppVersionApi();
    }

    private void checkAccessToken() {
        if (accessToken != null && !accessToken.isEmpty()) {
            apiCallVerifyAccessToken();
        } else {
            // Finishing here removes the splash from the back stack once sign-in opens.
            startActivity(new Intent(SplashActivity.this, SignInActivity.class));
            finish();
        }
    }

    /**
     * Sends the cached access token with the stored FCM token, device type and app version. On
     * success it applies the locale, then passes the user data and the notification extras to
     * Util.userDataManager, which decides the next screen.
     */
    private void apiCallVerifyAccessToken() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("device_token", CommonData.getFCMToken())
                .add("device_type", 0)
                .add("app_version", Integer.toString(179));
        CommonParams params = builder.build();
        RestClient.getApiInterface(false).postLoginAccessToken(params.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {

            @Override
            public void success(final UserDetailMain userDetailMain) {
                Util.updateLocale(SplashActivity.this);
                Util.userDataManager(SplashActivity.this, userDetailMain, mIsFromNotification, mJobId, mNotificationFlag, 6, null);
            }

            @Override
            public void failure(APIError error) {

            }
        });

    }

    @Override
    public void onFailure() {

        // A finishing activity does not ask for the token again.
        if (isFinishing())
            return;

        // The retry is posted to the main thread whichever thread delivered the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyFirebaseMessagingService.retry(SplashActivity.this);
            }
        });
    }

    private void getAppVersionApi() {

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("app_type", 1);
        builder.add("device_type", 0);
        builder.add("app_version", Integer.toString(179));

        CommonParams params = builder.build();

        // Falls back to "es" and saves it when no language is stored, so later reads of
        // CommonData.getLanguage find a value.
        String language = CommonData.getLanguage() != null ? CommonData.getLanguage() : "es";
        if (CommonData.getLanguage() != null)
            language = CommonData.getLanguage();
        else
            CommonData.setLanguage("es");

        RestClient.getApiInterface(false).appVersion(language, params.getMap()).enqueue(new ResponseResolver<AppVersionData>(this, true, true) {
            @Override
            public void success(AppVersionData appVersionData) {
                // Kept in fields so a return from the store page can re-run checkVersion without
                // another request.
                mForceUpdate = appVersionData.getData().getForceUpdate();
                mManualUpdate = appVersionData.getData().getManualUpdate();
                Util.updateLocale(SplashActivity.this);
                checkVersion();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Resets the stored badge count, removes the launcher badge through ShortcutBadger, and
     * cancels all notifications this app has posted.
     */
    public void clearNotificationsAndBadge() {
        if (CommonData.getBadgeCount() != 0)
            CommonData.clearBadgeCount();

        ShortcutBadger.removeCount(this);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        nm.cancelAll();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before it is attached, so
        // resources load through the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
