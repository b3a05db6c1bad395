/*
 * Stand-in for the Google Analytics SDK for Android (not served by any registry
 * here): hands out the tracker that the app's screens report their events to.
 */
package com.google.analytics.tracking.android;

public class EasyTracker {
    private static final Tracker tracker = new Tracker();

    public static Tracker getTracker() {
        return tracker;
    }
}
