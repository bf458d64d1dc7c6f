package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class RefreshAndStopTest extends BannerTestBase {

	// An AdView whose validation has run, so that loadAd starts the timer.
	private AdView validatedAdView() {
		// Validation runs as an AsyncTask; on a paused executor it can be run to completion before
		// loadAd, and the idle delivers its result on the main looper.
		PausedExecutorService validation = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(validation);
		AdView view = newAdView();
		validation.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void refreshTimeRestartsTheTimerAndStopAdHidesTheBanner() throws Exception {
		server.answerAd("{\"image_url\":\"${server}/banner.png\",\"refresh\":1}");
		final AdView view = validatedAdView();
		// Validated: the timer starts with its first request after 1 s, then one every 30 s.
		view.loadAd();
		assertTrue(server.awaitAdRequests(1, 5000));
		// The answer's 1 s refresh time restarts the timer, so the next request comes within seconds.
		assertTrue(server.awaitAdRequests(2, 5000));
		assertTrue(await(() -> view.getChildCount() > 0));
		// The last child, because earlier banners may still be attached while the newest one comes
		// in.
		WebView banner = (WebView) view.getChildAt(view.getChildCount() - 1);
		shadowOf(banner).getWebViewClient().onPageFinished(banner, null);
		assertTrue(await(() -> view.getVisibility() == View.VISIBLE));

		view.stopAd();
		assertTrue(await(() -> events.contains("close")));
		assertEquals(View.GONE, view.getVisibility());
		// Half a second lets a request already in flight land before counting; the next two
		// seconds, longer than the 1 s refresh, must add none.
		Thread.sleep(500);
		int requests = server.getAdRequests().size();
		Thread.sleep(2000);
		assertEquals(requests, server.getAdRequests().size());
	}

	@Test
	public void aRefreshedBannerReplacesAndDestroysThePreviousOne() throws Exception {
		server.answerAd("{\"image_url\":\"${server}/banner.png\",\"refresh\":1}");
		final AdView view = validatedAdView();
		// Null sets the default animation, so old banners leave when the new one's animation ends.
		view.setBannerAnimation(null);
		view.loadAd();
		assertTrue(await(() -> view.getChildCount() == 1));
		WebView first = (WebView) view.getChildAt(0);
		assertTrue(await(() -> view.getChildCount() == 2));
		((ImageBanner) view.getChildAt(1)).onAnimationEnd();
		assertTrue(await(() -> first.getParent() == null));
		assertTrue(shadowOf(first).wasDestroyCalled());
		Field oldViews = AdView.class.getDeclaredField("oldViews");
		oldViews.setAccessible(true);
		// oldViews must end empty, or removed banners stay referenced.
		assertTrue(((List<?>) oldViews.get(view)).isEmpty());
	}
}
