package com.alvatro.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvatro.ads.stub.StandInAdServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the full-screen ad tests share: the stand-in ad server answering ad requests with the
 * requested type under the library's own parameter name, a Main, and a listener recording events.
 */
abstract class FullScreenSupport {

	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	final Application app = RuntimeEnvironment.getApplication();
	StandInAdServer server;
	Main main;

	@Before
	public void startServer() throws Exception {
		server = StandInAdServer.start();
		server.setBannerTypeParam(AdView.bannerTypeKey());
		AdConfig.setCachingEnabled(false);
		AdConfig.setAdListener(new AdListener() {
			public void noAdListener() { events.add("noAd"); }
			public void onAdLoadingListener() { events.add("loading"); }
			public void onAdError(String error) { events.add("error"); }
			public void onCloseListener() { events.add("close"); }
			public void onAdLoadedListener() { events.add("loaded"); }
			public void onAdClosed() { events.add("closed"); }
			public void onAdClickedListener() { events.add("clicked"); }
			public void onAdExpandedListner() { events.add("expanded"); }
			public void onIntegrationError(String error) { events.add("integrationError"); }
			public void onAdCached(AdConfig.AdType adType) { events.add("cached " + adType); }
			public void onAdShowing() { events.add("showing"); }
		});
		main = new Main(app);
	}

	@After
	public void stopServer() {
		AdConfig.setAdListener(null);
		AdConfig.setCachingEnabled(false);
		server.stop();
	}

	// Runs the main looper until the condition holds, for at most ten seconds.
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			LockSupport.parkNanos(50000000L);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	Intent startedActivity() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (started[0] == null)
					started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	Callable<Boolean> heard(final String event) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return events.contains(event);
			}
		};
	}
}
