package com.nordelor.gpslocator.common;

/**
 * Values shared between the screens, the alarm receiver and the billing code.
 */
public class SharedValues {

    /** Outcome of the last tracking code validation by the server. */
    public static class PinValidation {
        public static String code = "";
        public static int result;
        public static String message;
    }

    /** The best location known to the app. */
    public static class GpsData {
        public static double latitude;
        public static double longitude;
        public static long time;
        public static float speed;
    }

    /** Subscription state as last told by the server. */
    public static class SubscriptionInfo {
        /** Expiry of the subscription in milliseconds, null when the server gave none. */
        public static Long expiryTime;
    }
}
