/*
 * Keeps the Application instance and the analytics instance in static fields at start-up, so code
 * without a Context can reach them. The getters work only after onCreate has run.
 */
package com.belrolin;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrolin.util.Foreground;

public class MyApplication extends Application {

    private static MyApplication sInstance;
    private static FirebaseAnalytics sFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getAppContext dereferences it and would fail before this line runs.
        sInstance = this;
        Foreground.get(this);
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // AppEventsLogger (LogEvent) needs the initialised SDK; its init provider is not in our manifest.
        FacebookSdk.sdkInitialize(this);
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Application getApplication() {
        return sInstance;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return sFirebaseAnalytics;
    }
}
