package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageBannerTest extends BannerTestBase {

	@Test
	public void loadAdShowsTheImageAndReportsTheImpression() throws Exception {
		// "${server}" is expanded to this server's address, which the banner HTML must then
		// contain.
		server.answerAd("{\"image_url\":\"${server}/banner.png\",\"status_url\":\"${server}/status\","
				+ "\"impression_urls\":[\"${server}/impression\"]}");
		final AdView view = newAdView();
		view.loadAd();
		assertTrue(await(() -> view.getChildCount() > 0));
		ImageBanner banner = (ImageBanner) view.getChildAt(0);
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains(server.url("/banner.png")));

		// Robolectric's WebView loads nothing, so page finish is signalled by hand; the impression
		// and status requests are awaited after it.
		shadowOf(banner).getWebViewClient().onPageFinished(banner, null);
		assertTrue(server.awaitPath("/impression", 5000));
		assertTrue(server.awaitPath("/status", 5000));
		assertTrue(await(() -> events.contains("loaded")));
		// Exactly these two events in this order; a repeated "loaded" would fail.
		assertEquals(Arrays.asList("loading", "loaded"), events);
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void aBannerThatFailsToLoadReportsOnlyTheError() throws Exception {
		server.answerAd("{\"image_url\":\"${server}/banner.png\"}");
		final AdView view = newAdView();
		view.loadAd();
		assertTrue(await(() -> view.getChildCount() > 0));
		ImageBanner banner = (ImageBanner) view.getChildAt(0);
		// The WebView reports the page finished after the error too.
		WebViewClient client = shadowOf(banner).getWebViewClient();
		// The error comes first and page finish follows, as a real WebView does; the banner must
		// not report "loaded" after the error.
		client.onReceivedError(banner, WebViewClient.ERROR_CONNECT, "unreachable", server.url("/banner.png"));
		client.onPageFinished(banner, null);
		// Drains posted work so that a late "loaded" would show up before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("loading", "error"), events);
	}

	@Test
	public void clickOnHtmlBannerOpensTheLinkAndReportsTheClick() throws Exception {
		String landing = "https://example.org/landing";
		server.answerAd("{\"template_id\":1,\"template\":\"<a href='" + landing + "'>Go</a>\","
				+ "\"status_url\":\"${server}/status\",\"click_urls\":[\"${server}/click\"]}");
		final AdView view = newAdView();
		view.loadAd();
		assertTrue(await(() -> view.getChildCount() > 0));
		ImageBanner banner = (ImageBanner) view.getChildAt(0);

		// The touch comes before the navigation, so the link is handled as a click.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, landing);
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The ad server's click address, which leads on to the link.
		assertTrue(browser.getDataString().startsWith(server.url("/status?event=13")));
		// The landing address is appended URL-encoded, so it is matched encoded, e.g. ':' as %3A
		// and '/' as %2F.
		assertTrue(browser.getDataString().endsWith(URLEncoder.encode(landing, "UTF-8")));
		assertTrue(server.awaitPath("/click", 5000));
		assertTrue(await(() -> events.contains("clicked")));
	}
}
