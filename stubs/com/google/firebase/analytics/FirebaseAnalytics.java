// Stand-in for Firebase Analytics (not served): it logs each call with its parameters and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static final class Event {
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    /**
     * The context is ignored here, whereas the real getInstance uses it to reach the app's
     * Firebase setup.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }
}
