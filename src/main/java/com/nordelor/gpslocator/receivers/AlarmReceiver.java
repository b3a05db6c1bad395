package com.nordelor.gpslocator.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.common.SharedValues;

/**
 * Receives the location alarm, reporting the best known location to the server,
 * and the expiry alarm, stopping both alarms once the subscription has expired.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SharedMethods.ACTION_EXPIRY.equals(intent.getAction())) {
            Long expiryTime = SharedMethods.getExpiryFromPref(context);
            if (expiryTime == null || expiryTime < System.currentTimeMillis()) {
                SharedMethods.stopGenieLocatorService(context);
                SharedMethods.stopExpiryService(context);
            }
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (SharedMethods.isBetterLocation(networkLocation, bestLocation)) {
            bestLocation = networkLocation;
        }
        SharedMethods.setGpsData(bestLocation);

        final String request = "http://server.example:8080/service/rest/locator/did=" + SharedMethods.getTokenFromPref(context)
                + "/lat=" + SharedValues.GpsData.latitude + "/lon=" + SharedValues.GpsData.longitude + "/time=" + SharedValues.GpsData.time
                + "/speed=" + SharedValues.GpsData.speed;
        final PendingResult pendingResult = goAsync();
        new Thread() {
            public void run() {
                SharedMethods.getRequest(request);
                pendingResult.finish();
            }
        }.start();
    }
}
