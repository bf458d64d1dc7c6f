package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

public class RichMediaBannerTest extends BannerTestBase {

	private static final int CLOSE_CONTROL = 439759797;

	@Test
	public void showsTheContentWithTheFetchedScriptAndClosesThroughItsControl() throws Exception {
		String script = "window.mraid = {};";
		ConfigStore.setReferrer(null);
		// Served at the library's own scriptUrl(), so the fetch reaches this server.
		server.serveFile(MraidScriptFetchTask.scriptUrl(), script.getBytes("UTF-8"), "application/javascript");
		server.answerAd("{\"rich_media\":\"<div>Rich ad</div>\",\"mraid\":true,\"close_url\":\"${server}/closed\"}");
		final AdView view = newAdView();
		view.setBannerType(AdView.BANNER_TYPE_RICH_MEDIA);
		view.loadAd();
		assertTrue(await(() -> view.getChildCount() > 0));
		MraidView mraidView = (MraidView) view.getChildAt(0);
		String page = shadowOf(mraidView).getLastLoadDataWithBaseURL().data;
		// The script and the content must be in the same page.
		assertTrue(page.contains(script) && page.contains("<div>Rich ad</div>"));

		shadowOf(mraidView).getWebViewClient().onPageFinished(mraidView, null);
		assertTrue(await(() -> activity.findViewById(CLOSE_CONTROL) != null));
		activity.findViewById(CLOSE_CONTROL).performClick();
		// Both the banner and its close control must be gone.
		assertTrue(await(() -> view.getChildCount() == 0 && activity.findViewById(CLOSE_CONTROL) == null));
		assertTrue(server.awaitPath("/closed", 5000));
		// Exact order, with "close" only once.
		assertEquals(Arrays.asList("loading", "loaded", "close"), events);
	}

	@Test
	public void showsTheContentWhenTheScriptCannotBeFetched() throws Exception {
		ConfigStore.setReferrer(null);
		server.answerAd("{\"rich_media\":\"<div>Rich ad</div>\",\"mraid\":true}");
		final AdView view = newAdView();
		view.setBannerType(AdView.BANNER_TYPE_RICH_MEDIA);
		view.loadAd();
		assertTrue(await(() -> view.getChildCount() > 0));
		// With no script served, the page is the bare content with nothing added.
		assertEquals("<div>Rich ad</div>", shadowOf((MraidView) view.getChildAt(0)).getLastLoadDataWithBaseURL().data);
	}
}
