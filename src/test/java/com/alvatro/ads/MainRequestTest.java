package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules Main's requests rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class MainRequestTest extends FullScreenSupport {

	@Test
	public void aDisabledSdkRequestsNothing() throws Exception {
		// The disabled flag makes the request fail with "error" before anything reaches the
		// network.
		AdCacheStore.enableSDK(app, false);
		main.startInterstitialAd(AdConfig.AdType.interstitial);
		// The error is delivered through the main looper, so idle first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("error"), events);
		assertEquals(0, server.getAdRequests().size());
	}

	@Test
	public void aNewRequestWithinTenSecondsOfAnAdIsRefused() throws Exception {
		server.answerAd("{\"rich_media\":\"<div>first</div>\"}");
		main.startInterstitialAd(AdConfig.AdType.interstitial);
		assertNotNull(startedActivity());
		// Within ten seconds of the first ad, so it is refused: one "error" and still only one
		// request.
		main.startInterstitialAd(AdConfig.AdType.interstitial);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("error"), events);
		assertEquals(1, server.getAdRequests().size());
	}

	@Test
	public void anHttpErrorReachesTheListener() throws Exception {
		// An HTTP 500 ends in "error" and no ad screen.
		server.answerError(500);
		main.startInterstitialAd(AdConfig.AdType.interstitial);
		waitFor(heard("error"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anInterstitialAnswerWithoutAnAdGoesToDispatchError() throws Exception {
		// The error code and message sit in the answer body under the library's own keys; this
		// must surface as "no ad", not "error".
		server.answerAd(new JSONObject().put(AdView.errorCodeKey(), 204).put(AdView.errorMessageKey(), "No ad").toString());
		main.startInterstitialAd(AdConfig.AdType.interstitial);
		waitFor(heard("no ad"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
