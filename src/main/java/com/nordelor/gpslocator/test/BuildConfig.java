package com.nordelor.gpslocator.test;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
