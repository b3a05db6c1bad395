/*
 * Stand-in for the Google Analytics SDK for Android (not served by any registry
 * here): an Activity that the app's screens extend. It tracks nothing itself.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class TrackedActivity extends Activity {
}
