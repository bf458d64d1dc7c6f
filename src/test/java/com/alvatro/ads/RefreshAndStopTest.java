package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class RefreshAndStopTest extends BannerTestBase {

	@Test
	public void refreshTimeRestartsTheTimerAndStopAdHidesTheBanner() throws Exception {
		server.answerAd("{\"image_url\":\"${server}/banner.png\",\"refresh\":1}");
		PausedExecutorService validation = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(validation);
		final AdView view = newAdView();
		validation.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Validated: the timer starts with its first request after 1 s, then one every 30 s.
		view.loadAd();
		assertTrue(server.awaitAdRequests(1, 5000));
		// The answer's 1 s refresh time restarts the timer, so the next request comes within seconds.
		assertTrue(server.awaitAdRequests(2, 5000));
		assertTrue(await(() -> view.getChildCount() > 0));
		WebView banner = (WebView) view.getChildAt(view.getChildCount() - 1);
		shadowOf(banner).getWebViewClient().onPageFinished(banner, null);
		assertTrue(await(() -> view.getVisibility() == View.VISIBLE));

		view.stopAd();
		assertTrue(await(() -> events.contains("close")));
		assertEquals(View.GONE, view.getVisibility());
		Thread.sleep(500);
		int requests = server.getAdRequests().size();
		Thread.sleep(2000);
		assertEquals(requests, server.getAdRequests().size());
	}
}
