package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppWallAdTest extends FullScreenSupport {

	@Test
	public void anAppWallTheServerRefusesReachesTheListenerAsNoAd() throws Exception {
		// The server answers with status 204 in the body, not as the HTTP status.
		server.answerAd(new JSONObject().put(AppWallDialog.statusKey(), 204)
				.put(AppWallDialog.messageKey(), "No ad to show").toString());
		main.startInterstitialAd(AdConfig.AdType.appwall);
		waitFor(heard("no ad"));
		// The request names appwall as its banner type.
		assertEquals(AdConfig.AdType.appwall.toString(), server.getAdRequests().get(0).get(AdView.bannerTypeKey()));
		assertEquals(Arrays.asList("no ad"), events);
		// A refused app wall starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
