package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// Instrumented, so the library's clock is the host's, which the test moves on.
@Config(instrumentedPackages = "com.alvatro.ads")
@RunWith(RobolectricTestRunner.class)
public class CachedAdTest extends FullScreenSupport {

	@Test
	public void aCachedAdIsShownLaterAndEvictedOnceExpired() throws Exception {
		// With caching on, the answer is only stored: "cached interstitial" fires and no activity
		// starts until showCachedAd.
		AdConfig.setCachingEnabled(true);
		server.answerAd("{\"rich_media\":\"<div>cached</div>\"}");
		main.startInterstitialAd(AdConfig.AdType.interstitial);
		waitFor(heard("cached interstitial"));
		assertEquals(Arrays.asList("cached interstitial"), events);
		assertNull(shadowOf(app).getNextStartedActivity());

		main.showCachedAd(AdConfig.AdType.interstitial);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("<div>cached</div>", MraidAdLoader.getAdResponse().getRichMediaContent());

		// Two hours later the ad has expired.
		ShadowSystemClock.advanceBy(Duration.ofHours(2).plusSeconds(1));
		main.showCachedAd(AdConfig.AdType.interstitial);
		assertNull(shadowOf(app).getNextStartedActivity());
		// The expired entry is removed, not just skipped.
		assertNull(main.getJson(AdConfig.AdType.interstitial));
	}
}
