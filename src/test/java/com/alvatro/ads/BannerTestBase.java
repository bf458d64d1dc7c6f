package com.alvatro.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alvatro.ads.stub.StandInAdServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the stand-in ad server and an activity; records the banner listener's events. */
@RunWith(RobolectricTestRunner.class)
public abstract class BannerTestBase {

	StandInAdServer server;
	Activity activity;
	AdView adView;
	/**
	 * Synchronized, so adds and reads on different threads use one list.
	 */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		server = StandInAdServer.start();
		server.setBannerTypeParam(AdView.bannerTypeKey());
		// The global listener records into the same list as a banner's listener.
		AdConfig.setAdListener(new Recorder(events));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		// The banner is stopped before the server goes away.
		if (adView != null) {
			adView.stopAd();
		}
		server.stop();
		// Cleared so the next test does not inherit this test's listener.
		AdConfig.setAdListener(null);
	}

	// A medium rectangle AdView with the recording listener, as the activity's content.
	AdView newAdView() {
		adView = new AdView(activity);
		adView.setNewAdListener(new Recorder(events));
		adView.setBannerType(AdView.BANNER_TYPE_MEDIUM_RECTANGLE);
		// The AdView is the whole content view.
		activity.setContentView(adView);
		return adView;
	}

	// Runs the main looper until the condition holds; false after about 10 s. Counted rather than
	// timed, since an instrumented test's clock does not move by itself.
	static boolean await(BooleanSupplier condition) {
		// The condition is checked after each idle, and once more after the last pause.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// 20 ms (20,000,000 ns) between rounds.
			LockSupport.parkNanos(20000000L);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Records one word per callback. Error texts are dropped, so tests compare events by kind.
	 */
	static final class Recorder implements AdListener {
		private final List<String> events;

		Recorder(List<String> events) {
			this.events = events;
		}

		public void noAdListener() { events.add("no ad"); }
		public void onAdLoadingListener() { events.add("loading"); }
		public void onAdError(String error) { events.add("error"); }
		public void onCloseListener() { events.add("close"); }
		public void onAdLoadedListener() { events.add("loaded"); }
		public void onAdClosed() { events.add("closed"); }
		public void onAdClickedListener() { events.add("clicked"); }
		public void onAdExpandedListner() { events.add("expanded"); }
		public void onIntegrationError(String error) { events.add("integration error"); }
		public void onAdCached(AdConfig.AdType adType) { events.add("cached " + adType); }
		public void onAdShowing() { events.add("showing"); }
	}
}
