/*
 * Stand-in for the Google Analytics SDK for Android (not served by any registry
 * here): a tracker that writes each event to the log instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
    private static final String TAG = "Tracker";

    public void trackEvent(String category, String action, String label, Long value) {
        Log.i(TAG, category + " / " + action + " / " + label + " / " + value);
    }
}
