package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends FullScreenSupport {

	@Test
	public void mainShowsAnInterstitialUntilItIsClosed() throws Exception {
		// Clearing the stored script means it must be fetched before the ad screen opens.
		ConfigStore.setJs(null);
		server.answerAd("{\"mraid\":true,\"rich_media\":\"<div>interstitial</div>\"}");
		main.startInterstitialAd(AdConfig.AdType.interstitial);
		Intent intent = startedActivity();
		assertEquals(AdConfig.AdType.interstitial.toString(), server.getAdRequests().get(0).get(AdView.bannerTypeKey()));
		// The missing script was asked for before the ad screen opened.
		assertEquals(1, server.getRequestPaths().size());

		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
		AdActivity activity = controller.get();
		Field field = AdActivity.class.getDeclaredField("webView");
		field.setAccessible(true);
		// webView is a static field, hence get(null).
		WebView view = (WebView) field.get(null);
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<div>interstitial</div>"));
		// The host's part: the page has loaded.
		shadowOf(view).getWebViewClient().onPageFinished(view, null);
		// Runs what onPageFinished posted before checking attachment and events.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isAttachedToWindow());
		assertEquals(Arrays.asList("showing"), events);

		// The same view id that RichMediaBannerTest uses for the close control.
		activity.findViewById(439759797).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// After destroy, "closed" must have fired, and both the loader's static response and the
		// active flag must be cleared, so nothing carries into the next ad.
		controller.destroy();
		assertEquals(Arrays.asList("showing", "closed"), events);
		assertNull(MraidAdLoader.getAdResponse());
		assertFalse(AdActivity.isActive());
	}
}
