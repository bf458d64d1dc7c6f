package com.alvatro.ads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps the last fix LocationFinder reports and adds it to ad requests. The first request starts a
 * LocationFinder, so the fix it reports reaches later requests; each fix lets the next request ask
 * for a fresh one.
 */
final class LocationReporter implements LocationFinder.LocationCallback {

	private static final LocationReporter reporter = new LocationReporter();
	private static LocationFinder finder;
	private static volatile Location location;
	/**
	 * volatile: written by the finder's callback and read by request threads without the lock.
	 */
	private static volatile int source;

	@Override
	public void onLocation(Location fix, int provider) {
		location = fix;
		source = provider;
		synchronized (LocationReporter.class) {
			// Clearing the finder lets the next request start a new one.
			finder = null;
		}
	}

	// Location updates need a looper, so the finder is started on the main thread.
	static List<NameValuePair> collectParams(Context context) {
		synchronized (LocationReporter.class) {
			if (finder == null) {
				final LocationFinder newFinder = new LocationFinder();
				final Context appContext = context.getApplicationContext();
				// Stored before posting, so requests arriving meanwhile see a finder and start no
				// second one.
				finder = newFinder;
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						synchronized (LocationReporter.class) {
							// Cancelled before it started.
							if (finder != newFinder) {
								return;
							}
						}
						// When the request cannot start, the finder is cleared so a later call
						// tries again.
						if (!newFinder.requestLocation(appContext, reporter)) {
							synchronized (LocationReporter.class) {
								finder = null;
							}
						}
					}
				});
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Read once, so all four values describe the same fix. No location parameters are sent
		// until a first fix arrives.
		Location fix = location;
		if (fix != null) {
			params.add(new BasicNameValuePair("lat", String.valueOf(fix.getLatitude())));
			params.add(new BasicNameValuePair("lng", String.valueOf(fix.getLongitude())));
			params.add(new BasicNameValuePair("accuracy", String.valueOf(fix.getAccuracy())));
			params.add(new BasicNameValuePair("location_source", String.valueOf(source)));
		}
		return params;
	}

	// Ends the location request still waiting for a fix, so the providers stop while no ad is
	// fetched; the next request starts a new one.
	static synchronized void cancel() {
		if (finder != null) {
			finder.cancel();
			finder = null;
		}
	}
}
