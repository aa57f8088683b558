/*
 * Handles Firebase Cloud Messaging for the app: a one-shot token request and the display of
 * incoming pushes. A caller passes a callback to setCallback, which stores it in a static field,
 * arms a 20-second timeout on a static Handler and asks the instance-ID service for the token.
 * Whichever comes first reports to the callback and clears it, so it fires once: token delivery
 * (from that request or from onNewToken) or the timeout. Incoming messages are routed by their
 * numeric "flag" data entry. While the app is in the foreground, some are sent as a local
 * broadcast, some are shown as a system notification and some get both. In the background each one
 * is shown. showNotification also updates cached booking state and the launcher badge count.
 */
package com.belrolin.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belrolin.R;
import com.belrolin.activity.SplashActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.util.Foreground;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * One channel ID used both to create the channel on Android 8+ and to tag every notification
     * built here.
     */
    private final String DEFAULT_CHANNEL_ID = "default";

    /**
     * Vibration timings in milliseconds: Android reads the first value as the delay before
     * vibrating, then alternates on and off durations.
     */
    private final long[] NOTIFICATION_VIBRATION_PATTERN = {
            100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400
    };

    /**
     * Pending token callback shared by the static request path and the service instance. Null
     * means no request is waiting, and every path that reports to it resets it to null so only the
     * first result is delivered.
     */
    private static FCMTokenInterface sFcmTokenCallback;
    private NotificationManager notificationManager;
    private static final String TAG = MyFirebaseMessagingService.class.getName();
    /**
     * Milliseconds before the pending callback is told onFailure: 20000 ms is 20 seconds.
     */
    private static final int FCM_CALL_TIMEOUT = 20000;
    /**
     * Static so the timeout posted by startHandler can be cancelled from both static code and
     * onNewToken.
     */
    private static Handler timeoutHandler = new Handler();

    /**
     * Entry point for a token request. The callback is stored before the timeout and the request
     * start, so neither sees a null callback. Calling it again replaces any waiting callback and
     * posts one more timeout.
     */
    public static void setCallback(FCMTokenInterface fcmTokenCallback) {
        sFcmTokenCallback = fcmTokenCallback;
        startHandler();
        initFCM();
    }

    private static void initFCM() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                // The null check makes a late success do nothing, whether it comes after the
                // timeout or after onNewToken already answered.
                if (sFcmTokenCallback != null) {
                    sFcmTokenCallback.onTokenReceived(instanceIdResult.getToken());
                    sFcmTokenCallback = null;
                    // Cancels the pending timeout so onFailure is not reported after a token was
                    // delivered.
                    clearHandler();
                }
            }
        });
    }

    private static void startHandler() {
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only reports failure if no token arrived within FCM_CALL_TIMEOUT, since the
                // success paths null the callback first.
                if (sFcmTokenCallback != null) {
                    sFcmTokenCallback.onFailure();
                    sFcmTokenCallback = null;
                }
            }
        }, FCM_CALL_TIMEOUT);
    }


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // A freshly issued token can also satisfy a waiting request. When none is waiting, the
        // token only goes to the superclass.
        if (sFcmTokenCallback != null) {
            sFcmTokenCallback.onTokenReceived(token);
            sFcmTokenCallback = null;
            clearHandler();
        }

    }

    private static void clearHandler() {
        // A null token removes every pending callback and message on this handler, not just the
        // latest timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Same as setCallback: starts a new request with a new timeout.
     */
    public static void retry(FCMTokenInterface fcmTokenInterface) {
        setCallback(fcmTokenInterface);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, getString(R.string.log_fcm_message_id) + remoteMessage.getMessageId());
        Log.d(TAG, getString(R.string.log_fcm_notification_message) + remoteMessage.getNotification());
        Log.d(TAG, getString(R.string.log_fcm_data) + remoteMessage.getData());
        Log.d(TAG, getString(R.string.log_fcm_data_message) + remoteMessage.getData().get("message"));
        // Foreground messages are routed by flag; in the background every message becomes a
        // notification.
        if (Foreground.get(getApplication()).isForeground()) {
            // Local broadcast carrying every data entry as a string extra, for in-app receivers
            // registered for this action.
            Intent localBrodCastIntent = new Intent("notification_received");
            Bundle bundle = new Bundle();
            for (String key : remoteMessage.getData().keySet()) {
                bundle.putString(key, remoteMessage.getData().get(key));
            }
            // Stays -1 when "flag" is absent or not a number, because parseInt throws
            // NumberFormatException for null too. A -1 falls into the final else and shows a
            // notification.
            int flag = -1;
            try {
                flag = Integer.parseInt(bundle.getString("flag"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Flags 4 and 20: notification only, no broadcast.
            if (flag == 4 || flag == 20) {
                showNotification(remoteMessage.getData());
            } else if (flag == 15 || flag == 2 || flag == 1 || flag == 3) {
                // Flags 15, 2, 1 and 3 are always broadcast, but only shown as a notification when
                // pushData's booking_for equals the signed-in customer's ID. Any exception here,
                // such as missing pushData or no stored user detail, is caught before the
                // broadcast, so nothing is sent or shown.
                try {
                    String pushData = remoteMessage.getData().get("pushData");
                    JSONObject jsonObject = new JSONObject(pushData);
                    int bookingFor = jsonObject.getInt("booking_for");
                    if (CommonData.getUserDetail().getData().getCustomerId() == bookingFor) {
                        localBrodCastIntent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(localBrodCastIntent);
                        showNotification(remoteMessage.getData());
                    } else {
                        localBrodCastIntent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(localBrodCastIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (flag == 30 || flag == 25 || flag == 8 || flag == 12 || flag == 16) {
                // Flags 30, 25, 8, 12 and 16: broadcast and notification.
                localBrodCastIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localBrodCastIntent);
                showNotification(remoteMessage.getData());
            } else if (flag == 21) {
                // Flag 21: broadcast only.
                localBrodCastIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localBrodCastIntent);
            } else {
                showNotification(remoteMessage.getData());
            }
        } else {
            showNotification(remoteMessage.getData());
        }
    }

    /**
     * Builds and posts the system notification for a message's data, first copying job_status and
     * booking_id from pushData into the cached user detail.
     */
    public void showNotification(Map<String, String> data) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String jobId = "";
        int flag = -1;
        Intent intent;
        try {
            // flag is parsed before pushData, so a malformed pushData still leaves a valid flag
            // for choosing the intent. Any exception skips the remaining cache updates.
            flag = Integer.parseInt(data.get("flag"));
            JSONObject jsonObject = new JSONObject(data.get("pushData"));
            UserDetailMain userDetailData = CommonData.getUserDetail();

            // The cache is only written when a user detail exists. jobId stays empty unless
            // pushData has booking_id; for example, booking_id "57" sets jobId to "57".
            if (userDetailData != null) {
                if (jsonObject.has("job_status")) {
                    int jobStatus = Integer.parseInt(jsonObject.getString("job_status"));
                    userDetailData.getData().setBookingStatus(jobStatus);
                }
                if (jsonObject.has("booking_id")) {
                    userDetailData.getData().setJobId(jsonObject.getString("booking_id"));
                    jobId = jsonObject.getString("booking_id");
                }
                CommonData.setUserDetail(userDetailData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Flags 28 and 29 open the splash screen with the notification flag and the job ID. The
        // listed booking flags pass only the flag, and all others open it with no extras.
        if (flag == 28 || flag == 29) {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.putExtra("intent_is_from_notification", true);
            intent.putExtra("intent_notification_flag", flag);
            intent.putExtra("job_id", jobId);
        } else if (flag == 30 || flag == 25 || flag == 15 || flag == 2 || flag == 1 || flag == 3
                || flag == 8 || flag == 12 || flag == 16) {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.putExtra("intent_is_from_notification", true);
            intent.putExtra("intent_notification_flag", flag);
        } else {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by those of the newest notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android 8 (API 26); registering an existing ID again does not
        // create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(DEFAULT_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription("Latest Updates");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(NOTIFICATION_VIBRATION_PATTERN);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Resources res = getResources();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, DEFAULT_CHANNEL_ID)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")))
                .setSmallIcon(R.mipmap.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(res.getString(R.string.app_name))
                .setContentText(data.get("message"))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);

        notificationBuilder.setChannelId(DEFAULT_CHANNEL_ID);
        // The badge count is stored and incremented by one for every notification shown; for
        // example, a saved count of 3 becomes 4 before being applied.
        int badgeCount = CommonData.getBadgeCount() + 1;
        CommonData.saveBadgeCount(badgeCount);
        ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
        ShortcutBadger.applyNotification(getApplicationContext(), notificationBuilder.build(), badgeCount);
        // Fixed ID 0 means each new notification replaces the one still shown rather than
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
