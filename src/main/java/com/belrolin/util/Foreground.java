/*
 * Counts activities between onActivityStarted and onActivityStopped and reports the app as
 * foreground while the count is above zero. get registers one shared instance with the
 * Application; the other lifecycle callbacks are left empty.
 */
package com.belrolin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether any activity of the app is started, i.e. whether the app is in the foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;
    private final Application mApplication;
    /**
     * Holds started minus stopped activities. Moving from one activity to another keeps it above
     * zero, because the new activity starts before the old one stops.
     */
    private int mStartedActivities = 0;

    private Foreground(Application application) {
        mApplication = application;
    }

    public static Foreground get(Application application) {
        // A call with a different Application replaces the shared instance and registers the new
        // one.
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new Foreground(application);
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mStartedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
