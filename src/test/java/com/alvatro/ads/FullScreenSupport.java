package com.alvatro.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alvatro.ads.stub.StandInAdServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the full-screen ad tests share: the stand-in ad server answering ad requests with the
 * requested type under the library's own parameter name, a Main, and a listener recording events.
 */
abstract class FullScreenSupport {

	/**
	 * Synchronized because tests read this list while ad callbacks add to it.
	 */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	final Application app = RuntimeEnvironment.getApplication();
	StandInAdServer server;
	Main main;

	@Before
	public void startServer() throws Exception {
		server = StandInAdServer.start();
		server.setBannerTypeParam(AdView.bannerTypeKey());
		// Caching is static AdConfig state, so it is reset before and after each test; a test that
		// enables it must not leak into the next.
		AdConfig.setCachingEnabled(false);
		AdConfig.setAdListener(new BannerTestBase.Recorder(events));
		main = new Main(app);
	}

	@After
	public void stopServer() {
		// Clears the static listener so a later test's events never land in this list.
		AdConfig.setAdListener(null);
		AdConfig.setCachingEnabled(false);
		server.stop();
	}

	// Runs the main looper until the condition holds, for at most ten seconds.
	static void waitFor(BooleanSupplier condition) throws Exception {
		assertTrue("timed out", BannerTestBase.await(condition));
	}

	Intent startedActivity() throws Exception {
		// A one-element array because the lambda can only capture effectively final locals; the
		// intent is kept once seen, since getNextStartedActivity removes it from the queue.
		final Intent[] started = new Intent[1];
		waitFor(() -> {
			if (started[0] == null)
				started[0] = shadowOf(app).getNextStartedActivity();
			return started[0] != null;
		});
		return started[0];
	}

	BooleanSupplier heard(String event) {
		return () -> events.contains(event);
	}
}
