package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class LocationTest extends BannerTestBase {

	LocationManager locationManager;

	@Before
	public void enableGps() {
		// Declares both location permissions on the package's mutable info; each flag 2 is
		// PackageInfo.REQUESTED_PERMISSION_GRANTED and lines up with the name at the same index.
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
		info.requestedPermissionsFlags = new int[] { 2, 2, 2, 2 };
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// With no enabled provider, no listener is registered and the waits below would time out.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void requestCarriesTheFixLocationFinderReports() throws Exception {
		server.answerAd("{\"image_url\":\"${server}/banner.png\"}");
		AdView view = newAdView();
		view.loadAd();
		// The first ad request starts LocationFinder; the provider's fix (the host's part) follows.
		assertTrue(await(() -> events.contains("loading")));
		assertTrue(await(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty()));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8566);
		fix.setLongitude(2.3522);
		fix.setAccuracy(12);
		shadowOf(locationManager).simulateLocation(fix);
		// Waits for the listener to go, but does not fail if it stays.
		await(() -> shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

		// A second request, because the first one was sent before any fix existed.
		view.stopAd();
		view.loadAd();
		assertTrue(await(() -> server.getAdRequests().size() == 2));
		Map<String, String> request = server.getAdRequests().get(1);
		assertEquals("48.8566", request.get("lat"));
		assertEquals("2.3522", request.get("lng"));
		// A float accuracy of 12 is sent as "12.0".
		assertEquals("12.0", request.get("accuracy"));
		assertEquals("2", request.get("location_source"));
	}

	@Test
	public void stopAdEndsARequestThatGotNoFix() throws Exception {
		server.answerAd("{\"image_url\":\"${server}/banner.png\"}");
		AdView view = newAdView();
		view.loadAd();
		assertTrue(await(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty()));
		// Checked without waiting: stopAd must remove the listener before it returns.
		view.stopAd();
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}
}
