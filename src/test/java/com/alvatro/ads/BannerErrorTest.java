package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BannerErrorTest extends BannerTestBase {

	/**
	 * Waits for the first event, then requires it to be the only one.
	 */
	private void loadAndAwait(String event) throws Exception {
		newAdView().loadAd();
		assertTrue(await(() -> !events.isEmpty()));
		assertEquals(Collections.singletonList(event), events);
	}

	@Test
	public void httpErrorReportsAnError() throws Exception {
		server.answerError(500);
		loadAndAwait("error");
	}

	@Test
	public void otherBannerTypeThanAskedReportsNoAd() throws Exception {
		server.answerAd("{\"image_url\":\"${server}/banner.png\"}");
		// The server sends rich media while the view asked for a medium rectangle.
		server.answerBannerType(AdView.BANNER_TYPE_RICH_MEDIA);
		loadAndAwait("no ad");
	}

	@Test
	public void disabledSdkReportsAnErrorWithoutRequest() throws Exception {
		AdCacheStore.enableSDK(activity, false);
		loadAndAwait("error");
		// A disabled SDK never reaches the server.
		assertTrue(server.getAdRequests().isEmpty());
	}

	@Test
	public void missingAdServerSettingReportsAnIntegrationError() throws Exception {
		// With the ad server setting gone, Url.getInstance throws, and this reports as an
		// integration error.
		System.clearProperty("com.alvatro.ads.server");
		loadAndAwait("integration error");
	}

	@Test
	public void missingPermissionReportsAnIntegrationError() throws Exception {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// Only network state is requested, so every other permission the library needs is missing.
		info.requestedPermissions = new String[] { Manifest.permission.ACCESS_NETWORK_STATE };
		loadAndAwait("integration error");
		// Leaves time for a stray request to arrive before checking that none came.
		Thread.sleep(1500);
		assertTrue(server.getAdRequests().isEmpty());
	}
}
