package com.nordelor.gpslocator.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nordelor.gpslocator.receivers.AlarmReceiver;
import com.nordelor.gpslocator.test.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Helpers shared by the screens, the alarm receiver and the billing code.
 */
public class SharedMethods {
    private static final String TAG = "SharedMethods";
    private static final String PREFS = "GpsLocatorPrefs";
    private static final String PREF_TOKEN = "token";
    private static final String PREF_EXPIRY = "expiry";
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private static final long LOCATION_INTERVAL = 1000 * 60 * 5;
    public static final String ACTION_EXPIRY = "com.nordelor.gpslocator.EXPIRY";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getTokenFromPref(Context context) {
        return prefs(context).getString(PREF_TOKEN, "");
    }

    public static void storeTokenInPref(Context context, String token) {
        prefs(context).edit().putString(PREF_TOKEN, token).commit();
    }

    /** Stores the subscription expiry; null clears it. */
    public static void storeExpiryInPref(Context context, Long expiryTime) {
        if (expiryTime == null) {
            prefs(context).edit().remove(PREF_EXPIRY).commit();
        } else {
            prefs(context).edit().putLong(PREF_EXPIRY, expiryTime).commit();
        }
    }

    /** @return the stored subscription expiry, or null when none is stored */
    public static Long getExpiryFromPref(Context context) {
        SharedPreferences preferences = prefs(context);
        return preferences.contains(PREF_EXPIRY) ? preferences.getLong(PREF_EXPIRY, 0) : null;
    }

    /**
     * Determines whether one location reading is better than the current best one.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (location == null) {
            return false;
        }
        if (currentBestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        } else if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        boolean isNewer = timeDelta > 0;
        float accuracyDelta = location.getAccuracy() - currentBestLocation.getAccuracy();
        boolean isFromSameProvider = TextUtils.equals(location.getProvider(), currentBestLocation.getProvider());
        if (accuracyDelta < 0) {
            return true;
        } else if (isNewer && accuracyDelta <= 0) {
            return true;
        }
        return isNewer && accuracyDelta <= 200 && isFromSameProvider;
    }

    /** Copies the location into GpsData; null leaves GpsData as it is. */
    public static void setGpsData(Location location) {
        if (location != null) {
            SharedValues.GpsData.latitude = location.getLatitude();
            SharedValues.GpsData.longitude = location.getLongitude();
            SharedValues.GpsData.time = location.getTime();
            SharedValues.GpsData.speed = location.getSpeed();
        }
    }

    /** @return a stable 3-character suffix for this device */
    public static String generateUUID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(device.getBytes()).toString().substring(0, 3);
    }

    /** Sends a GET request; the reply is read and dropped. */
    public static void getRequest(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Request failed: " + url, e);
        }
    }

    public static void shareNordelor(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareSubject));
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shareBody));
        Intent chooser = Intent.createChooser(share, context.getString(R.string.shareTitle));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent locatorIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
    }

    private static PendingIntent expiryIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_EXPIRY);
        return PendingIntent.getBroadcast(context, 1, intent, 0);
    }

    public static void startAlarmForLocation(Context context) {
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                LOCATION_INTERVAL, locatorIntent(context));
    }

    public static void stopGenieLocatorService(Context context) {
        PendingIntent pendingIntent = locatorIntent(context);
        alarmManager(context).cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public static void startAlarmForExpiry(Context context) {
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, expiryIntent(context));
    }

    public static void stopExpiryService(Context context) {
        PendingIntent pendingIntent = expiryIntent(context);
        alarmManager(context).cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
