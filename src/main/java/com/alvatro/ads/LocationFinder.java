package com.alvatro.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Requests one fix from up to two providers and reports whichever arrives first. After the first
 * fix, both listeners are removed, so later fixes from either provider are not delivered.
 */
final class LocationFinder {
    private static final byte[] encodedStrings = {92, -32, -25, -70, 2, -13, -3, 18, -12, 5, -2, 44, -1, -4, 2, -83, 78, -13, -1, 17, -4, -1, -14, -2, -69, 86, -16, 0, 2, -8, -70, 69, -2, 14, -18, 4, 0, 4, -8, -72, 75, 2, -13, -3, 18, -12, 5, -2, -53, -27, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 18, 1, -1, 1, 13, -1, 11, -26, 2, 4, -10, 25, -20, 2, -13, -3, 18, -12, 5, -2, 8, 2, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 18, 1, -1, 1, 13, -1, 11, -29, 11, -15, 16, 0, -15, 25, -20, 2, -13, -3, 18, -12, 5, -2, -10, 14, 2, -9, 2, -8, 32, 3, -12, 5, -2, -14, 10, -77, 75, 2, -13, -3, 18, -12, 5, -2, -79, 79, -12, 12, -6, -5, 9, -1, -11, 5, -2, 4, -84, 77, 0, 4, -85, 69, 8, 5, -8, -11, -55};
    private static int seed = 14;

    interface LocationCallback {
        void onLocation(Location location, int provider);
    }

    LocationCallback callback;
    boolean gpsEnabled = false;
    LocationManager locationManager;
    boolean networkEnabled = false;
    /**
     * This listener reports its fixes with tag 2; the other listener uses tag 1. If removing
     * listeners throws, the error is only logged, because the callback has already run.
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            try {
                LocationFinder.this.callback.onLocation(location, 2);
                LocationFinder.this.locationManager.removeUpdates(this);
                LocationFinder.this.locationManager.removeUpdates(LocationFinder.this.networkListener);
            } catch (Exception e) {
                AdLog.logWarning("Error occurred while removing location updates: " + e.getMessage());
            }
        }

        @Override
        public final void onProviderDisabled(String str) {
        }

        @Override
        public final void onProviderEnabled(String str) {
        }

        @Override
        public final void onStatusChanged(String str, int i, Bundle bundle) {
        }
    };
    /**
     * This listener has no try block, so an exception from the callback or from removeUpdates
     * propagates out of onLocationChanged.
     */
    private LocationListener networkListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            LocationFinder.this.callback.onLocation(location, 1);
            LocationFinder.this.locationManager.removeUpdates(this);
            LocationFinder.this.locationManager.removeUpdates(LocationFinder.this.gpsListener);
        }

        @Override
        public final void onProviderDisabled(String str) {
        }

        @Override
        public final void onProviderEnabled(String str) {
        }

        @Override
        public final void onStatusChanged(String str, int i, Bundle bundle) {
        }
    };

    /**
     * Returns true only when at least one provider was enabled and updates were requested. It
     * returns false when neither permission is granted, when no provider is enabled, or on any
     * exception. The callback is stored before registration, so listeners always find it set.
     */
    public final boolean requestLocation(Context context, LocationReporter locationReporter) {
        try {
            PackageManager packageManager = context.getPackageManager();
            boolean hasNetworkPermission = packageManager.checkPermission(decodeString(32 | seed, encodedStrings[27], 28 | encodedStrings[27]), context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean hasGpsPermission = context.getPackageManager().checkPermission(decodeString(encodedStrings[25], encodedStrings[4], seed << 1), context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (hasNetworkPermission || hasGpsPermission) {
                this.callback = locationReporter;
                // The manager is fetched once and reused on later calls.
                if (this.locationManager == null) {
                    this.locationManager = (LocationManager) context.getSystemService(decodeString(132, 33, 39));
                }
                if (hasGpsPermission) {
                    try {
                        // The enabled flags are fields and are never reset. A probe that throws
                        // keeps the previous value, so a flag set true by an earlier call stays
                        // true.
                        this.gpsEnabled = this.locationManager.isProviderEnabled(decodeString(48, 38, 34));
                    } catch (Exception e) {
                    }
                }
                if (hasNetworkPermission || hasGpsPermission) {
                    try {
                        this.networkEnabled = this.locationManager.isProviderEnabled(decodeString(-encodedStrings[55], 34, 41));
                    } catch (Exception e2) {
                    }
                }
                if (!this.gpsEnabled && !this.networkEnabled) {
                    return false;
                }
                if (this.gpsEnabled) {
                    // A minimum time of 0 and a minimum distance of 0 deliver fixes as fast as the
                    // provider produces them. The first fix ends the request through the
                    // listeners; without a fix, cancel ends it.
                    this.locationManager.requestLocationUpdates(decodeString(48, 38, 34), 0L, 0.0f, this.gpsListener);
                }
                if (this.networkEnabled) {
                    this.locationManager.requestLocationUpdates(decodeString(-encodedStrings[55], 34, 41), 0L, 0.0f, this.networkListener);
                }
                return true;
            }
            AdLog.logWarning(decodeString(encodedStrings[27], encodedStrings[69], encodedStrings[142]));
            return false;
        } catch (Exception e3) {
            AdLog.logWarning(decodeString(125, encodedStrings[69], encodedStrings[27]) + e3.getMessage());
            return false;
        }
    }

    /**
     * Ends a request that no fix has ended yet: both listeners are removed.
     */
    final void cancel() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.gpsListener);
            this.locationManager.removeUpdates(this.networkListener);
        }
    }

    // Rebuilds a string as a running sum over the encoded table.
    private static String decodeString(int offset, int lengthKey, int valueKey) {
        // Length is 41 - lengthKey and must be at least 1. For example, lengthKey 38 gives 3
        // bytes, built from 2 table entries starting at index 136 - offset. Offset 48 reads
        // entries 88 and 89.
        int length = 41 - lengthKey;
        int value = valueKey + 69;
        int index = 136 - offset;
        byte[] text = new byte[length];
        int stopIndex = length - 1;
        int i = 0;
        text[i] = (byte) value;
        while (i != stopIndex) {
            // Each byte is the previous byte plus the table entry plus 1.
            value += encodedStrings[index] + 1;
            index++;
            i++;
            text[i] = (byte) value;
        }
        // The hibyte of 0 maps each byte to the char 0x00–0xFF. intern returns the canonical
        // instance.
        return new String(text, 0).intern();
    }
}
