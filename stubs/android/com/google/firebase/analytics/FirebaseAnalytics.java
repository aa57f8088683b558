// Stand-in for firebase-analytics' FirebaseAnalytics: events are logged and the last ones kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final int KEPT_EVENTS = 100;
    private static FirebaseAnalytics sInstance;

    private final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        Log.i("FirebaseAnalytics", event);
        events.add(event);
        if (events.size() > KEPT_EVENTS) {
            events.remove(0);
        }
    }

    /** The last events, oldest first, each as its name, a space and its parameters. */
    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
